package com.ibm.im.ims.workbench.builder;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, per warning type, whether the builder's pop-up for that type is showing, so that
 * builds running while a pop-up is open do not queue a second one of the same type. The builder
 * sets the flag when it posts a pop-up and MessageDialogRunner clears it when the pop-up closes.
 */
public class PopupMessageTester {

	private static final PopupMessageTester instance = new PopupMessageTester();

	private final Map<String, Boolean> displayed = new HashMap<String, Boolean>();

	private PopupMessageTester() {
	}

	public static PopupMessageTester getSingletonInstance() {
		return instance;
	}

	/**
	 * Sets the flag of a warning type and returns its value before the call (false for a type not
	 * seen yet).
	 */
	public synchronized boolean testAndSetMessageDisplayed(String warningType, boolean isDisplayed) {
		Boolean previous = displayed.put(warningType, Boolean.valueOf(isDisplayed));
		return previous != null && previous.booleanValue();
	}
}
