package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for alignmentType: the storage boundary of a field.
 */
@XmlType(name = "alignmentType")
@XmlEnum
public enum AlignmentType {

	NATURAL,
	HALFWORD,
	FULLWORD,
	DOUBLEWORD;

	public String value() {
		return name();
	}

	public static AlignmentType fromValue(String v) {
		return valueOf(v);
	}
}
