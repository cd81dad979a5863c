package com.ibm.im.ims.workbench.controller.workflow.field;

/**
 * A segment status change that the workflow refuses (ERROR) or allows with a warning (WARNING).
 */
public class WFMStateChangeException extends Exception {

	private static final long serialVersionUID = 1L;

	public enum ExceptionType {
		ERROR, WARNING
	}

	private final ExceptionType exceptionType;

	public WFMStateChangeException(String message, ExceptionType exceptionType) {
		super(message);
		this.exceptionType = exceptionType;
	}

	public ExceptionType getExceptionType() {
		return exceptionType;
	}
}
