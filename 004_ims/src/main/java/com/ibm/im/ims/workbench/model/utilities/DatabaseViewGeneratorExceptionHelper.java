package com.ibm.im.ims.workbench.model.utilities;

import java.util.Vector;

/**
 * Gathers the problems of several database view generations into one message for the user.
 */
public class DatabaseViewGeneratorExceptionHelper {

	private Vector<DatabaseViewGeneratorException> exceptions = new Vector<DatabaseViewGeneratorException>();

	/** Adds the problems of one generation; null (no problems) adds nothing. */
	public void addExceptions(Vector<DatabaseViewGeneratorException> newExceptions) {
		if (newExceptions != null) {
			exceptions.addAll(newExceptions);
		}
	}

	/**
	 * @param skipWarnings leave out the warnings (problems about named resources)
	 * @return one line per problem, each warning followed by its resources, or null when there is
	 *         nothing to show
	 */
	public String getExceptionMessage(boolean skipWarnings) {
		StringBuilder message = new StringBuilder();
		for (DatabaseViewGeneratorException e : exceptions) {
			boolean warning = !e.getResourceList().isEmpty();
			if (warning && skipWarnings) {
				continue;
			}
			if (message.length() > 0) {
				message.append('\n');
			}
			message.append(e.getMessage());
			if (warning) {
				message.append(' ').append(e.getResourceList());
			}
		}
		return message.length() == 0 ? null : message.toString();
	}
}
