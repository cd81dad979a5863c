/*
 * Tree node for one message segment that keeps the segment's interface object next to its name and
 * parent; the interface is set once at construction and only read afterwards.
 */
package com.ibm.ims.gw.ui.model;

import com.ibm.im.ims.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * Represents a single message segment in the message navigator
 *
 */
public class SegmentNode extends GwTreeParent
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private ServiceInterfaceSegmentType segmentInterface;
	
	/**
	 * The interface is stored as passed without any check, so a null value is kept and
	 * getSegmentInterface later returns null.
	 */
	public SegmentNode(String name, GwTreeParent parent, ServiceInterfaceSegmentType segmentInterface)
	{
		super(name, parent);
		this.segmentInterface= segmentInterface;
	}
	
	public ServiceInterfaceSegmentType getSegmentInterface()
	{
		return segmentInterface;
	}
}
