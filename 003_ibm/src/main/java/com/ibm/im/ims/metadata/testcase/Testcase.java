/*
 * Binds the root element of a test case file, whose only content is an ordered list of message
 * pair elements.
 */
package com.ibm.im.ims.metadata.testcase;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root of a .ttc file: the message pairs of a test case.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ioMessagePair" })
@XmlRootElement(name = "testcase")
public class Testcase {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Each pair is a separate ioMessagePair element, and list order is document order both when
	// reading and when writing.
	protected List<IoMessagePairType> ioMessagePair;

	// Created on the first call and returned live, never null. An empty list writes a root element
	// with no children.
	public List<IoMessagePairType> getIoMessagePair() {
		if (ioMessagePair == null) {
			ioMessagePair = new ArrayList<IoMessagePairType>();
		}
		return this.ioMessagePair;
	}
}
