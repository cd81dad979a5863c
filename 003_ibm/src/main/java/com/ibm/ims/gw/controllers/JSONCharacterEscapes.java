package com.ibm.ims.gw.controllers;

import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.io.CharacterEscapes;
import com.fasterxml.jackson.core.io.SerializedString;

public class JSONCharacterEscapes extends CharacterEscapes {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;

	private final int[] escapeCodesForASCII;

	/**
	 * Jackson's standard table already escapes the double quote, backslash and control characters;
	 * getEscapeSequence is consulted only for characters marked as custom escapes.
	 */
	public JSONCharacterEscapes() {
		// start with set of characters known to require escaping (double-quote,
		// backslash etc)
		escapeCodesForASCII = CharacterEscapes.standardAsciiEscapesForJSON();
	}

	@Override
	public int[] getEscapeCodesForAscii() {
		return escapeCodesForASCII;
	}

	@Override
	public SerializableString getEscapeSequence(int ch) {
		// escape as a four-digit hex unicode sequence
		return new SerializedString(String.format("\\u%04x", ch));
	}
}
