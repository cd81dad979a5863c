package com.ibm.im.ims.metadata.testcase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for fieldValueType: the value given to one input field, by field path.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldValueType", propOrder = {  })
public class FieldValueType {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	@XmlAttribute(name = "fieldName")
	protected String fieldName;
	@XmlAttribute(name = "fieldValue")
	protected String fieldValue;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String value) {
		this.fieldName = value;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String value) {
		this.fieldValue = value;
	}
}
