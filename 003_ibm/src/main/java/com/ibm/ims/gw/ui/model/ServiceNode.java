package com.ibm.ims.gw.ui.model;

import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * This node is stored in the Services folder and represents an individual
 * service of the Gateway server instance, along with its status.
 * 
 */
public class ServiceNode extends GwTreeParent
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	// Current status code of the service mapped to this node.
	private Integer status;
	
	public ServiceNode(String name, GwTreeParent parent)
	{
		super(name, parent);
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
