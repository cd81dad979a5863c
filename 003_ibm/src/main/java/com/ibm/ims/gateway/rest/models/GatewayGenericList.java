package com.ibm.ims.gateway.rest.models;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of values in a reply of the IMS gateway (the transaction codes, say).
 *
 * @param <T> the type of the values
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gatewayGenericList", propOrder = { "list" })
public class GatewayGenericList<T> {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected List<T> list;

	public List<T> getList() {
		if (list == null) {
			list = new ArrayList<T>();
		}
		return this.list;
	}
}
