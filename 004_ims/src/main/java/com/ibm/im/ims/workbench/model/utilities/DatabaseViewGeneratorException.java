package com.ibm.im.ims.workbench.model.utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * A problem found while generating a database view. One made with a resource (the PSB or DBD it
 * is about) is a warning that may name several resources; one without is an error.
 */
public class DatabaseViewGeneratorException extends Exception {

	private static final long serialVersionUID = 1L;

	private List<String> resourceList = new ArrayList<String>();

	public DatabaseViewGeneratorException(String message) {
		super(message);
	}

	public DatabaseViewGeneratorException(String message, String resource) {
		super(message);
		resourceList.add(resource);
	}

	/** The live list of the resources the message is about. */
	public List<String> getResourceList() {
		return resourceList;
	}
}
