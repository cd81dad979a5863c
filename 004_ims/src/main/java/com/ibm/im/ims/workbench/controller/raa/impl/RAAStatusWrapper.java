package com.ibm.im.ims.workbench.controller.raa.impl;

import com.ibm.im.ims.metadata.raa.RAAStatus;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Wraps RAA status entity.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class RAAStatusWrapper
{
	/**
	 * RAA status.
	 */
	@XmlAttribute(name = "status", required = true)
	private RAAStatus status;

	/**
	 * @return the raaStatus
	 */
	public RAAStatus getStatus()
	{
		return this.status;
	}

	/**
	 * @param raaStatus
	 *        the raaStatus to set
	 */
	public void setStatus(RAAStatus raaStatus)
	{
		this.status = raaStatus;
	}
}
