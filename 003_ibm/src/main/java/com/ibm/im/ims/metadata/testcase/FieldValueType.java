package com.ibm.im.ims.metadata.testcase;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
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
	/**
	 * The value's characters as hexadecimal UTF-16, written in place of fieldValue when the value
	 * holds characters that an XML attribute cannot keep (the control bytes a hex value names).
	 */
	@XmlAttribute(name = "fieldValueHex")
	protected String fieldValueHex;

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

	void beforeMarshal(Marshaller marshaller) {
		if (fieldValue != null && !fieldValue.matches("[\\x20-\\uD7FF\\uE000-\\uFFFD\\x{10000}-\\x{10FFFF}]*")) { //$NON-NLS-1$
			fieldValueHex = HexFormat.of().formatHex(fieldValue.getBytes(StandardCharsets.UTF_16BE));
			fieldValue = null;
		}
	}

	void afterMarshal(Marshaller marshaller) {
		afterUnmarshal(null, null);
	}

	void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
		if (fieldValueHex != null) {
			fieldValue = new String(HexFormat.of().parseHex(fieldValueHex), StandardCharsets.UTF_16BE);
			fieldValueHex = null;
		}
	}
}
