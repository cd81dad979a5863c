package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.metadata.transaction.FieldType;

/**
 * Base of the visitors that turn a transaction message into JSON or a service interface and back.
 * The walker asks it how many occurrences a variable-length array has, since that count comes from
 * the data the visitor converts.
 */
public abstract class JSONConversionVisitor implements IMessageVisitor {

	public JSONConversionVisitor() {
		super();
	}

	/**
	 * @return the number of occurrences of the variable-length array field in the data being converted
	 */
	public abstract int getVariableArrayOccurrenceCount(FieldType dynArrayField) throws MessageWalkerException;
}
