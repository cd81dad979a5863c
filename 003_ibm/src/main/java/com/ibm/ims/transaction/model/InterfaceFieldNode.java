package com.ibm.ims.transaction.model;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;

/**
 * A field of a service interface in the gateway tree; the fields of a group are its children.
 */
public class InterfaceFieldNode extends GwTreeParent {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private final InterfaceFieldType interfaceField;

	public InterfaceFieldNode(String name, InterfaceFieldType interfaceField) {
		super(name, null);
		this.interfaceField = interfaceField;
	}

	public InterfaceFieldType getInterfaceField() {
		return interfaceField;
	}
}
