package com.ibm.im.ims.workbench.model.utilities;

/**
 * Thrown when a model object refers to a segment or DBD that cannot be found.
 */
public class InvalidRefException extends ModelException {

	private static final long serialVersionUID = 1L;

	public InvalidRefException() {
		super();
	}

	public InvalidRefException(String message) {
		super(message);
	}
}
