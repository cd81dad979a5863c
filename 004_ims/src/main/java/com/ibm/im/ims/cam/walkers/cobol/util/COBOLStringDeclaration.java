/*
 * Builds COBOL data declarations for a text constant. The text is either written with each
 * apostrophe doubled or turned into hex digits, then cut into literal-sized chunks. Each chunk
 * gets a PIC line and a VALUE clause, followed by a SPACES filler when the requested character
 * count is larger than the text. The shorter create overloads pass null for the builder, and
 * optionally the size, to the full one. A given IValueClauseBuilder replaces the local
 * createValueDecl, and a given PictureSize is increased by each piece's PIC count.
 */
package com.ibm.im.ims.cam.walkers.cobol.util;

import com.ibm.im.ims.cam.walkers.cobol.ICOBOLModelConstants;
import com.ibm.im.ims.cam.walkers.util.IValueClauseBuilder;
import com.ibm.im.ims.cam.walkers.util.PictureSize;

public class COBOLStringDeclaration
	implements
		ICOBOLModelConstants {

	public static final String			COPYRIGHT	= "__COPYRIGHT__"; //$NON-NLS-1$

	/**
	 * Zero strings used by convertToHex to left-pad hex codes to a fixed width.
	 */
	public static final String			Z1			= "0";								//$NON-NLS-1$
	public static final String			Z2			= "00";								//$NON-NLS-1$
	public static final String			Z3			= "000";							//$NON-NLS-1$
	public static final String			Z4			= "0000";							//$NON-NLS-1$

	/*
	 * Public methods
	 */

	public static String create (
								  String text,
								  int level,
								  int charCnt,
								  boolean unicode,
								  boolean dbcs,
								  boolean hex)
			throws Exception {
		// A null builder makes create use the local createValueDecl, and a null PictureSize skips
		// size accumulation.
		return create (text, level, charCnt, unicode, dbcs, hex, null, null);
	}

	public static String create (
								  String text,
								  int level,
								  int charCnt,
								  boolean unicode,
								  boolean dbcs,
								  boolean hex,
								  PictureSize picSize)
			throws Exception {
		return create (text, level, charCnt, unicode, dbcs, hex, null, picSize);
	}

	public static String create (
								  String text,
								  int level,
								  int charCnt,
								  boolean unicode,
								  boolean dbcs,
								  boolean hex,
								  IValueClauseBuilder vb,
								  PictureSize picSize)
			throws Exception {
		final int lineMax = LIT_VALUE_LEN;
		String str = hex ? convertToHex (text, unicode) : new String (
				escapeDelimiter (text));
		StringBuffer dcl = new StringBuffer ();
		// Chunks are cut while at least a full literal remains, and the shorter tail is emitted
		// after the loop, so empty text emits no literal VALUE clause.
		while ((str.length () >= lineMax)) {
			// When the run of quotes ending at the 48th character has odd length, the chunk is
			// extended by one so that a doubled quote ('') stays in one literal.
			int quoteRun = 0;
			while (!hex && quoteRun < lineMax
					&& str.charAt (lineMax - 1 - quoteRun) == '\'')
				quoteRun++;
			int shiftRt = quoteRun % 2;
			String subStr = str.substring (0, lineMax + shiftRt);
			// Each doubled apostrophe holds one character of data, so the declared size drops by
			// one per pair; hex digits contain no apostrophes, so in hex mode the adjustment is
			// zero.
			int sizeAdj = countDelimiterSizeAdjust (subStr);
			int size = lineMax + shiftRt - sizeAdj;
			if (vb != null)
				dcl.append (vb.createValueDecl (level, size, subStr, unicode,
						dbcs, hex));
			else
				dcl.append (createValueDecl (level, size, subStr, unicode, dbcs,
						hex));
			str = str.substring (lineMax + shiftRt);
			// Accumulate the sizes
			if (picSize != null) {
				picSize.addTo (getCntOut (size, unicode, dbcs, hex));
			}
		}
		if (str.length () > 0) {
			int sizeAdj = countDelimiterSizeAdjust (str);
			if (vb != null)
				dcl.append (vb.createValueDecl (level, str.length () - sizeAdj,
						str, unicode, dbcs, hex));
			else
				dcl.append (createValueDecl (level, str.length () - sizeAdj,
						str, unicode, dbcs, hex));
			if (picSize != null) {
				picSize.addTo (getCntOut (str.length () - sizeAdj, unicode,
						dbcs, hex));
			}
		}
		// Padding is measured against the original text, not its escaped or hex form: for text
		// "ABC" and charCnt 8, five characters of SPACES filler follow, declared with hex false.
		int padding = charCnt - text.length ();
		if (padding > 0) {
			if (vb != null)
				dcl.append (vb.createValueDecl (level, padding, null, unicode,
						dbcs, false));
			else
				dcl.append (createValueDecl (level, padding, null, unicode,
						dbcs, false));
			// Accumulate the sizes
			if (picSize != null) {
				picSize.addTo (getCntOut (padding, unicode, dbcs, false));
			}
		}
		return dcl.toString ();
	}

	/*
	 * This method allows you to see what the PIC clause will be for the outcome
	 * of this field.
	 */
	private static int getCntOut (
								   int size,
								   boolean unicode,
								   boolean dbcs,
								   boolean hex) {
		// Turns a count of written characters into the PIC count. Hex digits are halved (two per
		// byte), or quartered for Unicode (four per character). DBCS doubles the size and adds
		// two, so size 10 gives 22, and plain text is unchanged.
		return unicode ? hex ? (size / 4) : size : hex ? (size / 2) : dbcs ? (size * 2) + 2
				: size;
	}

	/*
	 * Private methods
	 */
	private static String createValueDecl (
											int level,
											int size,
											String value,
											boolean unicode,
											boolean dbcs,
											boolean hex) {
		// The PIC line is always written. A null value gives VALUE SPACES; otherwise the literal
		// is prefixed NX, N, X or nothing, depending on the unicode and hex flags.
		int charCnt = getCntOut (size, unicode, dbcs, hex);
		StringBuffer dcl = new StringBuffer ();
		dcl.append ("       " + level + " PIC " + (unicode ? "N" : "X") + "(" + charCnt + ") USAGE " + (unicode ? "NATIONAL" : "DISPLAY") + EOL); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		if (value != null) {
			String litType = unicode ? hex ? "NX" : "N" : hex ? "X" : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			dcl.append ("           VALUE " + litType + "'" + value + "'." + EOL); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		}
		else
			dcl.append ("           VALUE SPACES." + EOL); //$NON-NLS-1$
		return dcl.toString ();
	}

	public static String convertToHex (
										String text,
										boolean unicode) {
		// Each character becomes its uppercase hex code, left-padded with zeros to this width, so
		// 'A' gives 41, or 0041 for Unicode; a code with more digits than the width is appended
		// unpadded.
		int hxChLen = unicode ? 4 : 2;
		StringBuffer hexText = new StringBuffer ();
		char[] textCh = text.toCharArray ();
		for (int nx = 0; nx < textCh.length; nx++) {
			String hexChar = Integer.toHexString (textCh[nx]).toUpperCase ();
			switch (hxChLen - hexChar.length ()) {
				case 0:
					break;
				case 1:
					hexChar = Z1 + hexChar;
					break;
				case 2:
					hexChar = Z2 + hexChar;
					break;
				case 3:
					hexChar = Z3 + hexChar;
					break;
				case 4:
					hexChar = Z4 + hexChar;
					break;
			}
			hexText.append (hexChar);
		}
		return hexText.toString ();
	}

	private static int countDelimiterSizeAdjust (
												  String str) {
		// Counts every apostrophe and halves the total, since escapeDelimiter doubled each one;
		// for AB''C the count is 2 and the adjustment 1.
		int result = 0;
		if (str.indexOf ('\'') != -1) {
			for (int nxtDelim = str.indexOf ('\''); nxtDelim != -1; nxtDelim = str
					.indexOf ('\'')) {
				result++;
				str = str.substring (nxtDelim + 1);
			}
		}
		return result / 2;
	}

	private static String escapeDelimiter (
											String str) {
		// Returns the input itself when it holds no apostrophe; otherwise each apostrophe is
		// written twice, which is how COBOL puts one inside a quoted literal.
		String result = str;
		if (str.indexOf ('\'') != -1) {
			StringBuffer sb = new StringBuffer ();
			char[] strch = str.toCharArray ();
			for (int ndx = 0; ndx < strch.length; ndx++) {
				switch (strch[ndx]) {
					case '\'':
						sb.append ('\'');
						sb.append ('\'');
						break;
					default:
						sb.append (strch[ndx]);
				}
			}
			result = sb.toString ();
		}
		return result;
	}

}
