/*
 * Keeps one shared list of test case editor controllers so that a change to a test case can be
 * flagged on every registered controller showing it. Callers register and unregister controllers,
 * and markUpdated sets the updated flag on each one whose project name and test case file name
 * both match.
 */
package com.ibm.im.ims.workbench.transaction.wizard.runtimeconsole;

import com.ibm.im.ims.transaction.controller.editor.TestcaseEditorController;

import java.util.Iterator;
import java.util.Vector;

public class RuntimeConsoleManager {
	public final static String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2016. " + 
	"All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " + 
	"restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static RuntimeConsoleManager rcManager = null;
	
	private Vector<TestcaseEditorController> runtimeConsoleTceControllerList = new Vector<TestcaseEditorController>();

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static RuntimeConsoleManager getSingletonInstance() {
		if (rcManager == null)
			rcManager = new RuntimeConsoleManager();
		
		return rcManager;
	}

	public void addController(TestcaseEditorController controller) {
		runtimeConsoleTceControllerList.add(controller);
	}
	
	public void removeController(TestcaseEditorController controller) {
		// Vector.remove drops only the first entry equal to the argument, so a controller added
		// twice stays listed once.
		runtimeConsoleTceControllerList.remove(controller);
	}
	
	public void markUpdated(String projName, String testcaseName) {
		Iterator<TestcaseEditorController> iter = runtimeConsoleTceControllerList.iterator();
		
		while (iter.hasNext()) {
			TestcaseEditorController currController = iter.next();
			
			// Both names must match by exact, case-sensitive equality, and every matching entry is
			// flagged.
			if (currController.getProjectName().equals(projName) && currController.getTestcaseFilename().equals(testcaseName))
				currController.setTestcaseUpdated(true);
		}
	}
}
