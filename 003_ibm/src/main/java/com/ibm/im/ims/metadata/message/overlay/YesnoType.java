/*
 * Maps the Y and N XML tokens; fromValue throws IllegalArgumentException for any other string,
 * such as lowercase y.
 */
package com.ibm.im.ims.metadata.message.overlay;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for yesnoType.
 */
@XmlType(name = "yesnoType")
@XmlEnum
public enum YesnoType {

	Y,
	N;

	public String value() {
		return name();
	}

	public static YesnoType fromValue(String v) {
		return valueOf(v);
	}
}
