package com.ibm.im.ims.workbench.transaction.nav;

import com.ibm.im.ims.workbench.transaction.model.TestCase;

import java.util.HashMap;

/**
 * Static cache of TestCase tree nodes keyed by project name, "/" and test case file name, so equal
 * file names in different projects have their own entries. The map is created lazily on first use.
 */
public class CurrentTestcaseNodes {

	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private static HashMap<String, TestCase> testcaseNodes;
	
	public static TestCase getTestcaseForFile(String fileName) {
		if (testcaseNodes==null) {
			testcaseNodes = new HashMap<String, TestCase>();
		}
		// Returns null for a name not yet cached.
		return testcaseNodes.get(fileName);
	}
	
	public static void putTestcaseForFile(String fileName, TestCase tc) {
		if (testcaseNodes==null) {
			testcaseNodes = new HashMap<String, TestCase>();
		}
		// Replaces any node already held under this name.
		testcaseNodes.put(fileName, tc);
	}

}
