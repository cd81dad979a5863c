/*
 * Carries a walker failure with an optional message code, insert arguments and cause. Callers set
 * these on a Builder from builder() and then call build(). The constructor copies the builder's
 * fields once, so later calls on the builder do not change an exception already built, though the
 * args array is the same object. getMessage fills the inserts on every call rather than storing
 * the formatted text.
 */
package com.ibm.ims.transaction.messages.walkers;

import com.ibm.ims.transaction.tools.messages.MessageBundles;

import java.text.MessageFormat;

/**
 * Thrown when a message cannot be walked or converted. Built with {@link #builder()}: the message
 * text may hold inserts {0}, {1}, ... that are filled from the arguments.
 */
public class MessageWalkerException extends Exception {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final long serialVersionUID = 1L;

	private final MessageBundles.MW messageCode;
	private final Object[] args;

	/**
	 * The text and cause go to Exception, so getCause and the raw text behave as usual; only
	 * getMessage adds the formatting.
	 */
	private MessageWalkerException(Builder builder) {
		super(builder.message, builder.cause);
		this.messageCode = builder.messageCode;
		this.args = builder.args;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public String getMessage() {
		String message = super.getMessage();
		// Formatting runs only when there is text and at least one argument. Otherwise the raw
		// text comes back, so "Field {0} too long" with no args keeps its braces, while args
		// {"QTY"} gives "Field QTY too long".
		if (message != null && args != null && args.length > 0) {
			message = MessageFormat.format(message, args);
		}
		return message;
	}

	public MessageBundles.MW getMessageCode() {
		return messageCode;
	}

	public Object[] getArgs() {
		return args;
	}

	/**
	 * Builds a {@link MessageWalkerException}.
	 */
	public static class Builder {
		private String message;
		private MessageBundles.MW messageCode;
		private Object[] args;
		private Throwable cause;

		/**
		 * Package-private, so code outside this package gets a builder only through builder().
		 */
		Builder() {
		}

		public Builder message(String message) {
			this.message = message;
			return this;
		}

		public Builder messageCode(MessageBundles.MW messageCode) {
			this.messageCode = messageCode;
			return this;
		}

		public Builder args(Object[] args) {
			this.args = args;
			return this;
		}

		public Builder cause(Throwable cause) {
			this.cause = cause;
			return this;
		}

		public MessageWalkerException build() {
			return new MessageWalkerException(this);
		}
	}
}
