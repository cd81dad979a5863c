package com.ibm.im.ims.transaction.controller.editor;

import com.ibm.im.ims.metadata.transaction.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MarshallerType;
import com.ibm.im.ims.metadata.transaction.PhysicalDatatypeType;
import com.ibm.im.ims.metadata.transaction.YesnoType;
import com.ibm.ims.dli.types.ByteConverter;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.StringConverter;
import com.ibm.ims.dli.types.UByteConverter;
import com.ibm.ims.dli.types.UIntegerConverter;
import com.ibm.ims.dli.types.ULongConverter;
import com.ibm.ims.dli.types.UShortConverter;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.ims.dli.types.ZonedDecimalConverter;
import com.ibm.ims.transaction.messages.MessagePayloadManager;

import java.io.IOException;

/**
 * The FieldValueEditorController class is the controller class for the editing a field
 *  value.
 * 
 */
public class FieldValueEditorController {

	/**
	 * Never read in this class; it is a public constant kept only as a license notice.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
	private String newFieldValue; // new value to be edit for a matched field
	private FieldType fieldType; // the type of a matched field
	private String origValue; // the original value to be edit for a matched field
	private String encoding; // the encoding for the matched field
	/**
	 * Defaults to false until setIsHex is called; no method here reads it, so choosing hex
	 * validation is up to the caller.
	 */
	private boolean isHex; // true if the field value uses hexadecimal bytes

	/**
	 * the constructor for the FieldValueEditorController
	 * 
	 * @param fieldType the type of the field
	 * @param origValue the original value of the field
	 * @param encoding encoding of the session
	 */
	public FieldValueEditorController(FieldType fieldType, String origValue,
			String encoding) {

		this.fieldType = fieldType;
		this.origValue = origValue;
		this.encoding = encoding;
	}

	/**
	 * get the original value of the field being edited
	 * 
	 * @return the original value of the field being edited
	 */
	public String getOrigFieldValue() {
		return origValue;
	}

	/**
	 * get the new value of the field being edited
	 * 
	 * @return the new value of the field being edited
	 */
	public String getNewFieldValue() {
		return newFieldValue;
	}

	/**
	 * set the new value for the field being edited
	 * 
	 * @param newFieldValue the new field value
	 */
	public void setNewFieldValue(String newFieldValue) {
		this.newFieldValue = newFieldValue;
	}

	/**
	 * get the isHex value for the field being edited
	 * 
	 * @return the isHex boolean value of the field being edited
	 */
	public boolean getIsHex() {
		return isHex;
	}

	/**
	 * set the isHex boolean value for the field being edited
	 * 
	 * @param isHex the boolean value of whether the field is represented by bytes
	 */
	public void setIsHex(boolean isHex) {
		this.isHex = isHex;
	}

	/**
	 * get the data type of the field being edited
	 * 
	 * @return the data type of the field being edited
	 */
	public String getDataType() {
		// Throws NullPointerException if the field has no application datatype or that datatype
		// has no datatype value.
		return fieldType.getApplicationDatatype().getDatatype().name();
	}

	/**
	 * Returns the encoding for the field to be edited
	 * 
	 * @return the string value of the encoding
	 */
	public String getEncoding() {
		return encoding;
	}

	/**
	 * Returns the name of the field being edited
	 * 
	 * @return the name of the field being edited
	 */
	public String getFieldName() {
		return fieldType.getName();
	}

	/**
	 * Validate if the field is valid and if its format matches its data type, will add padding for CHAR data type if the input string's length is less than the field length
	 * 
	 * @param fieldValue the string value to be validated
	 * @throws UnsupportedTypeConversion, if the value's typing is broken
	 * @throws IOException, if an input/output operation fails
	 * @throws ConversionException, if converting to or from ims data types fails
	 */
	public void validateFieldValue(String fieldValue)
			throws UnsupportedTypeConversion, IOException, ConversionException {
		// The application datatype is assumed non-null here, even though the datatype it holds may
		// be null and is checked below.
		DatatypeType dataType = fieldType.getApplicationDatatype().getDatatype();
		Integer size = fieldType.getBytes();
		// The scratch buffer has exactly the field's byte length; each converter writes into it
		// only to prove the value fits and parses, and the bytes are then thrown away.
		byte[] ioarea = new byte[size.intValue()];

		// A field with no datatype, or a datatype not matched by any branch below, passes
		// validation without any check.
		if (dataType != null) {

			if (dataType == DatatypeType.CHAR) {
				// Null is treated as empty text, so a CHAR field validates as all blanks.
				if (fieldValue == null)
					fieldValue = "";

				// For example, size 8 and "ABC" gives 5, so the value is padded to 8 characters; a
				// longer value is left as is and must be rejected by the converter.
				int uninitializedChars = size.intValue() - fieldValue.length();
				if (uninitializedChars > 0)
					fieldValue = MessagePayloadManager.stringPad(fieldValue, ' ', size);
				new StringConverter(encoding).writeObject(ioarea, 0, size,
						fieldValue, null);

			} else if (dataType == DatatypeType.BYTE) {
				new ByteConverter().writeObject(ioarea, 0, size,
						fieldValue, null);

			} else if (dataType == DatatypeType.SHORT) {
				new ShortConverter().writeObject(ioarea, 0, size,
						fieldValue, null);

			} else if (dataType == DatatypeType.INT) {
				new IntegerConverter().writeObject(ioarea, 0, size,
						fieldValue, null);
			} else if (dataType == DatatypeType.LONG) {
				new LongConverter().writeObject(ioarea, 0, size,
						fieldValue, null);
			} else if (dataType == DatatypeType.UBYTE) {
				new UByteConverter().writeObject(ioarea, 0, size,
						fieldValue, null);
			} else if (dataType == DatatypeType.USHORT) {
				new UShortConverter().writeObject(ioarea, 0, size,
						fieldValue, null);
			} else if (dataType == DatatypeType.UINT) {
				new UIntegerConverter().writeObject(ioarea, 0, size,
						fieldValue, null);
			} else if (dataType == DatatypeType.ULONG) {
				new ULongConverter().writeObject(ioarea, 0, size,
						fieldValue, null);
			} else if (dataType == DatatypeType.FLOAT) {
				new FloatConverter().writeObject(ioarea, 0, size,
						fieldValue, null);
			} else if (dataType == DatatypeType.DOUBLE) {
				new DoubleConverter().writeObject(ioarea, 0, size,
						fieldValue, null);
			} else if (dataType == DatatypeType.DECIMAL) {
				// The marshaller is assumed non-null for DECIMAL fields.
				MarshallerType marshaller = fieldType.getMarshaller();
				YesnoType ynType = marshaller.getIsSigned();
				boolean isSigned;
				// Only Y counts as signed; N or a missing value both give unsigned.
				if(ynType == YesnoType.Y)
					isSigned = true;
				else
					isSigned = false;
				ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
				Integer precision = adt.getPrecision();
				Integer scale = adt.getScale();
				PhysicalDatatypeType pdt = marshaller.getTypeConverter();
				// Any other physical type for a DECIMAL field passes without a check.
				if (pdt == PhysicalDatatypeType.PACKEDDECIMAL) {
					// Scale is passed before precision, which is the order these converter
					// constructors take here.
					new PackedDecimalConverter(scale, precision,
							isSigned).writeObject(ioarea, 0, size, fieldValue,
							null);
				} else if (pdt == PhysicalDatatypeType.ZONEDDECIMAL) {
					new ZonedDecimalConverter(scale, precision,
							isSigned).writeObject(ioarea, 0, size, fieldValue,
							null);
				}
			}

		}

	}

	/**
	 * Validate if the hexadecimal field is valid, and also if it has exactly two characters per byte of the field
	 * 
	 * @param fieldValue the hex value to be validated
	 * @throws UnsupportedTypeConversion, if the value's typing is broken
	 * @throws IOException, if the value is not valid hexadecimal or has the wrong length
	 * @throws ConversionException, if converting to or from ims data types fails
	 */
	public void validateFieldValueHex(String fieldValue)
			throws UnsupportedTypeConversion, IOException, ConversionException {

		// The hex text must have two characters per byte, for example a 4-byte field needs exactly
		// 8 characters.
		Integer size = fieldType.getBytes();

		// A null value throws NullPointerException here rather than an IOException.
		for (int i = 0; i < fieldValue.length(); i++) {
			// Only uppercase digits are allowed; lowercase a to f are rejected.
			if (!(fieldValue.charAt(i) == '0' || fieldValue.charAt(i) == '1'
					|| fieldValue.charAt(i) == '2'
					|| fieldValue.charAt(i) == '3'
					|| fieldValue.charAt(i) == '4'
					|| fieldValue.charAt(i) == '5'
					|| fieldValue.charAt(i) == '6'
					|| fieldValue.charAt(i) == '7'
					|| fieldValue.charAt(i) == '8'
					|| fieldValue.charAt(i) == '9'
					|| fieldValue.charAt(i) == 'A'
					|| fieldValue.charAt(i) == 'B'
					|| fieldValue.charAt(i) == 'C'
					|| fieldValue.charAt(i) == 'D'
					|| fieldValue.charAt(i) == 'E' || fieldValue.charAt(i) == 'F')) {
				throw new IOException("Field value must contain only hexadecimal characters ");
			}
		}

		// The character check runs first, so a short value with a bad character reports the
		// character error and not the length.
		if (fieldValue.length() < size.intValue() * 2)
			throw new IOException(
					"ERROR: Need to add padding to have exactly a total of "
							+ size.intValue() * 2 + " characters");
		else if (fieldValue.length() > size.intValue() * 2)
			throw new IOException(
					"ERROR: Field value is too long, reduce total size to be exactly "
							+ size.intValue() * 2 + " characters");

	}

}
