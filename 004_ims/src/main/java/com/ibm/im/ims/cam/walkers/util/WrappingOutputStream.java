package com.ibm.im.ims.cam.walkers.util;

import com.ibm.im.ims.cam.walkers.cobol.ICOBOLModelConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Buffers text as bytes in the given charset so that each output line holds at most
 * rightByteMargin - leftByteMargin + 1 bytes after the left margin. Writes go only to the
 * in-memory buffer.
 */
public class WrappingOutputStream extends
		ByteArrayOutputStream {

	/************************************************************************
	 *                                                                      *
	 *  Java class:   WrappingOutputStream                                  *
	 *                                                                      *
	 *  Description:  Subclass of ByteArrayOutputStream that wraps written  *
	 *                text between a left and a right byte margin.          *
	 *                                                                      *
	 *                Usage:                                                *
	 *                                                                      *
	 *                WrappingOutputStream wos =                            *
	 *                    new WrappingOutputStream(                         *
	 *                                lMarg,                                *
	 *                                rMarg);                               *
	 *                    wos.write(text1,0,0); // can assign leading       *
	 *                                          // & trailing n/lines       *
	 *                    wos.write(text2,0,2); // 2 trailing n/lines       *
	 *                      .                                               *
	 *                      .                                               *
	 *                      .                                               *
	 *                    wos.clear(); // can clear output for re-use       *
	 *                                                                      *
	 ************************************************************************/

	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA "
		+ "(C) Copyright Sample Vendor 2010, 2014. "
		+ "All Rights Reserved. US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
		+ "Contract with Sample Vendor.";
	
	public static enum WrappingStyle {
		NORMAL,
		COBOL
	}
	
	// Instance Variables ...
	
	// Line margins (bytes)...
	private Integer leftByteMargin = 1;
	/**
	 * Margins are 1-based byte columns. With lMarg 8 and rMarg 72, each line holds 72 - 8 + 1 = 65
	 * bytes after 7 leading spaces.
	 */
	private Integer rightByteMargin = 0;

	// # of bytes remaining in line...
	private Integer lineBytesRemain = 0;

	// output stream charset...
	private Charset charset =
			Charset.defaultCharset();

	// End-Of-Line bytes string ...
	private String _eol =
			System.getProperty("line.separator");
	/**
	 * Encoded with the stream charset, so the EOL bytes match the text encoding.
	 */
	private byte[] _eol_bytes = null;
	
	// Wrapping style - normal or COBOL ...
	private WrappingStyle wrappingStyle = WrappingStyle.NORMAL;
	
	// Support for DBCS Locales ...
	private boolean localeIsDBCS =
			isJVMLocaleDBCS();
	/**
	 * Shift state for DBCS locales. getLocaleCharByteCnt sets needSO or needSI when a character
	 * changes width, and the next write emits the shift byte before that character.
	 */
	private boolean inSBCS = false;
	private boolean needSI = false;
	private boolean inDBCS = false;
	private boolean needSO = false;
	
	// Writing first character on a line ...
	private boolean initial = true;

	// Constructors ...
	public WrappingOutputStream(
			Integer rMarg) {
		super();
		this.leftByteMargin = 1;
		this.rightByteMargin = rMarg;

		// The single-argument constructor fixes the left margin at 1, so the whole line from
		// column 1 to rMarg is usable.
		this.lineBytesRemain =
				(rightByteMargin-leftByteMargin + 1);

		// This constructor never assigns charset, so toBytes uses the JVM default charset.
		this._eol_bytes = _eol.getBytes();
	}
	public WrappingOutputStream(
			Integer lMarg,
			Integer rMarg,
			Charset charset) {
		super();
		this.leftByteMargin = lMarg;
		this.rightByteMargin = rMarg;

		this.lineBytesRemain =
				(rightByteMargin-leftByteMargin + 1);
		if ( charset != null ) {
			this.charset = charset;
		}
		this._eol_bytes = _eol.getBytes(this.charset);
	}

	public WrappingOutputStream(
			Integer lMarg,
			Integer rMarg) {
		this(lMarg,rMarg,null);
	}

	// METHODS - write (String/prefix, n/lines) ...
	public void write(String text1,
			int preLineCnt,
			int postLineCnt) {
		write(null,text1,preLineCnt,postLineCnt);
	}

	// METHODS - write (String/prefix, text1, n/lines) ...
	public void write(String prefix,
			String text1,
			int preLineCnt,
			int postLineCnt) {
		try {
			write(prefix,
					text1,
					preLineCnt,
					postLineCnt,
					null);
		} catch ( IOException e ) {
			// writes go to the in-memory buffer; ignored
		}
	}

	// METHODS - write ...
	private void write(
			String prefix,
			String text1,
			int preLineCnt,
			int postLineCnt,
			Object dummy)
			throws IOException {

		// initialize...
		if ( (text1 == null) ||
				(text1.isEmpty()) ) {
			// Null and empty text are treated alike, so preLineCnt and postLineCnt still emit
			// their newlines.
			text1 = "";
		}

		// *LeadingMargin*...
		if ( this.initial ) {
			// Pads only the very first line. Later lines get their padding from startNewLine.
			for ( int i = 1; i < this.leftByteMargin; i++ ) {
				char nextChr = ' ';
				byte[] nextCharBytes = toBytes(nextChr);
				super.write(nextCharBytes);		// <--- *Write*
			}
		}

		// *NewLine*
		for ( int i = 0; i < preLineCnt; i++ ) {
			startNewLine(
					prefix,
					false,
					null,null,null);
		}

		// open a wrapped new line if the current line is full...
		if ( this.lineBytesRemain == 0 ) {
			// A line filled exactly by the previous call is wrapped before any new text, so a
			// fragment never begins on a full line.
			startNewLine(
					prefix,
					true,
					null,null,null);
		}

		// strip any EOL characters...
		String _text1 =
				text1.replaceAll(_eol,"");

		// append prefix to first fragment on first invocation...
		if ( (this.initial == true ) &&
				(prefix != null) ) {
			// The prefix goes in front of the text only on the first call. On later calls it
			// appears only at the start of each new line opened by startNewLine.
			_text1 = prefix.concat(_text1);
		}

		// write text fragments ...
		char _textChars[] = _text1.toCharArray();

		char nextChr = ' ';
		char prevChr = ' ';
		char dlimChr = ' ';
		int dlimCnt = 0;

		for ( int i = 0; i < _textChars.length; i++ ) {

			nextChr = _textChars[i];
			byte[] nextCharBytes = toBytes(nextChr);
			// This must run before the fit check, because it updates the shift state and adds the
			// cost of the shift bytes to the count.
			int nextCharByteCnt = getLocaleCharByteCnt(nextChr);

			// -- check for string delimiters --
			if ( (nextChr == '\'') &&
					(prevChr != '\'') &&
					(dlimChr != '"') ) {
				// A quote that directly follows another quote does not count as a delimiter, so
				// doubled quotes inside a literal keep the count balanced.
				dlimChr = '\'';
				dlimCnt++;
			} else if ( (nextChr == '"') &&
					(dlimChr != '\'') ) {
				dlimChr = '"';
				dlimCnt++;
			}

			// -- open a new line --
			if ( this.lineBytesRemain < nextCharByteCnt ) {
				// With an odd delimiter count the wrap happens inside a literal, so dlimChar is
				// passed to startNewLine and re-inserted at the Area B column in COBOL style. The
				// second operand reduces to nextChr != dlimChr, so a closing quote that lands on
				// the wrap gets no re-insertion.
				if ( (isUnbalanced(dlimCnt)) &&
						(!(isUnbalanced(dlimCnt)) || (nextChr != dlimChr)) ) {
					startNewLine(
							prefix,
							true,
							prevChr,nextChr,dlimChr);
				} else {
					startNewLine(
							prefix,
							true,
							prevChr,nextChr,null);
				}
			}

			// -- process SO/SI ...
			else {
				if ( this.localeIsDBCS == true ) {
					// The shift byte is emitted only when the character fits on the current line.
					// On a wrap, startNewLine has already closed the DBCS run.
					if ( this.needSI == true ) {
						super.write('\u001F');
						this.needSI = false;
					} else if ( this.needSO == true ) {
						super.write('\u001E');
						this.needSO = false;
					}
				}
			}

			// -- write one character --
			super.write(nextCharBytes);
			// The count can go negative when shift bytes are written and not counted, so the
			// lineBytesRemain == 0 check at the start of write may miss a full line.
			this.lineBytesRemain =
					(this.lineBytesRemain - nextCharByteCnt);

			// -- update previous character --
			prevChr = nextChr;

		}

		// *NewLine*
		for ( int i = 0; i < postLineCnt; i++ ) {
			startNewLine(
					prefix,
					false,
					null,null,null);
		}

		// update flag(s)...
		this.initial = false;
	}

	// METHODS - getLocaleChrByteCnt...
	private int getLocaleCharByteCnt(
			char localeChar) {

		byte[] localeCharBytes =
				toBytes(localeChar);
		int localeCharByteCnt =
				localeCharBytes.length;

		if ( this.localeIsDBCS == true ) {
			// The parity of the encoded length classifies the character: an even byte count is
			// double-byte, an odd one is single-byte. Entering DBCS from SBCS costs 2 extra bytes,
			// returning costs 1.
			switch ( (localeCharByteCnt % 2) ) {
			case 0:
				this.inDBCS = true;
				if ( this.inSBCS == true ) {
					this.inSBCS = false;
					this.needSO = true;
					localeCharByteCnt += 2;	// w/SO/SI.
				}
				break;
			default:
				this.inSBCS = true;
				if ( this.inDBCS == true ) {
					this.inDBCS = false;
					this.needSI = true;
					localeCharByteCnt++;	// w/SO/SI.
				}
				break;
			}
		}

		return localeCharByteCnt;

	}

	// METHOD - startNewLine...
	private void startNewLine(
			String prefix,
			boolean isWrap,
			Character prevChar,
			Character nextChar,
			Character dlimChar)
			throws IOException {

		// --- Close all SO(DBCS) byte sequence ...
		if ( (this.localeIsDBCS == true) &&
				(this.inDBCS == true) ) {
			// Closes any open DBCS run before the EOL so that each line ends in single-byte mode.
			super.write('\u001F');
			this.needSO = this.needSI = false;
			this.inDBCS = false;
			this.inSBCS = true;
		}

		// --- write EOL ...
		super.write(_eol_bytes);

		// --- initialize leading CoLumn ...
		this.lineBytesRemain =
				(rightByteMargin-leftByteMargin+1);

		// --- isLeadingMargin ---
		for ( int i = 1; i < leftByteMargin; i++ ) {
			// check for COBOL continuation indicator column
			if ( (isWrap == true) &&
					(wrappingStyle == WrappingStyle.COBOL) ) {
				// In COBOL style, a wrap between two non-blank characters puts '-' in the
				// indicator column, marking a continuation line.
				if ( i == ICOBOLModelConstants.INDICATOR_COL ) {
					if ( (prevChar != null) &&
							(nextChar != null) ) {
						if ( (prevChar != ' ') &&
								(nextChar != ' ') ) {
							char nextChr = '-';	// wrapped line dash...
							byte[] nextCharBytes = toBytes(nextChr);
							super.write(nextCharBytes);
							continue;	// back to top of i-loop...
						}
					}
				}
			}
			// --- default to space char ...
			char nextChr = ' ';
			byte[] nextCharBytes = toBytes(nextChr);
			super.write(nextCharBytes);		// <--- *Write*
		}

		// --- isAreaB (for COBOL partial/wrapped lines) ---
		if ( (isWrap == true) &&
				wrappingStyle == WrappingStyle.COBOL &&
				leftByteMargin < ICOBOLModelConstants.AREA_B_BGN_COL) {
			// -- Fill in any remaining Area A ...
			for (int i = 0; i <
					ICOBOLModelConstants.AREA_B_BGN_COL - leftByteMargin; i++) {
				// Pads a wrapped COBOL line out to the Area B column and takes that padding out of
				// the line's byte budget.
				super.write(toBytes(' '));
			}
			this.lineBytesRemain -= ICOBOLModelConstants.AREA_B_BGN_COL - leftByteMargin;
			// -- Assume any dlimChar needs to be inserted at Area B boundary ...
			if ( (dlimChar != null) &&
					(dlimChar != ' ') ) {
				super.write(toBytes(dlimChar));
				this.lineBytesRemain -= 1;
			}
		}

		// --- isPrefix ---
		if ( ((prefix != null) &&
				(!(prefix.isEmpty()))) ) {
			// strip any EOL characters...
			String _prefix =
					prefix.replaceAll(_eol,"");
			// check for line size violation ...
			if ( getStringByteCnt(_prefix,this.charset) > this.lineBytesRemain ) {
				// The prefix must fit on a fresh line. Otherwise it is rejected with an exception,
				// not wrapped.
				throw new IllegalArgumentException(
						"|prefix| > lineBytesRemain");
			}
			// write prefix byte sequence ...
			for (char pfxChar : _prefix.toCharArray()) {
				byte[] pfxCharBytes = toBytes(pfxChar);
				int pfxCharByteCnt =
						this.getLocaleCharByteCnt(pfxChar);
				if ( this.localeIsDBCS == true ) {
					if ( this.needSI == true ) {
						super.write('\u001F');
						this.needSI = false;
					} else if ( this.needSO == true ) {
						super.write('\u001E');
						this.needSO = false;
					}
				}
				super.write(pfxCharBytes);		// <--- *Write*
				this.lineBytesRemain =
						(this.lineBytesRemain - pfxCharByteCnt);
			}
		}

	}
	
	// METHOD - toBytes[Char] ...
	private byte[] toBytes(
			char chr) {
		byte[] retVal =
				String.valueOf(chr).getBytes(this.charset);
		return retVal;

	}	
	public static byte[] toBytes(
			char chr,
			Charset charset) {
		Charset _charset;
		if ( charset != null ) {
			_charset = charset;
		} else {
			_charset = Charset.defaultCharset();
		}
		byte[] retVal =
				String.valueOf(chr).getBytes(_charset);
		return retVal;

	}

	// METHOD - isJVMLocaleDBCS ...
	public static boolean isJVMLocaleDBCS() {
		boolean retVal = false;
		String language = Locale.getDefault().getLanguage();
		// Only the language is compared, so any Japanese, Korean or Chinese default locale enables
		// DBCS shift handling.
		if ( language.equals(Locale.JAPANESE.getLanguage()) ||
				language.equals(Locale.KOREAN.getLanguage()) ||
				language.equals(Locale.CHINESE.getLanguage()) ||
				language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage()) ||
				language.equals(Locale.TRADITIONAL_CHINESE.getLanguage()) ) {
			retVal = true;
		}
		return retVal;
	}

	// METHOD - getStringByteCnt [static] ...
	public static int getStringByteCnt(
			String string,			// (may contain SBC/DBC characters)
			Charset charset) {		// (may be null)
		// Null or empty input counts as 0 bytes.
		if ( (string == null) ||
				(string.isEmpty()) ) {
			return 0;
		}
		// default charset if required  ...
		Charset _charset; 
		if ( charset == null ) {
			_charset = Charset.defaultCharset();
		} else {
			_charset = charset;
		}
		// intialize byte count to return string ...
		int strByteCnt = 0;
		// use default locale ...
		boolean strLocaleIsDBCS = isJVMLocaleDBCS();
		// Uses the same parity rule as getLocaleCharByteCnt but with local shift state, so
		// measuring a string does not disturb the stream's state.
		boolean strInSBCS = false;
		boolean strInDBCS = false;
		// iterate over characters in string ...
		for (char strChar : string.toCharArray()) {
			// get string char bytes and length ...
			byte[] strCharBytes = toBytes(strChar,_charset);
			int strCharByteCnt = strCharBytes.length;
			// get Locale byte count (including SO/SI if necessary)...
			// DBCS/SBCS ...
			if ( strLocaleIsDBCS == true ) {
				switch ( (strCharByteCnt % 2) ) {
				case 0:
					strInDBCS = true;
					if ( strInSBCS == true ) {
						strInSBCS = false;
						strCharByteCnt += 2;
					}
					break;
				default:
					strInSBCS = true;
					if ( strInDBCS == true ) {
						strInDBCS = false;
						strCharByteCnt++;
					}
					break;
				}
			}
			// increment string byte count ...
			strByteCnt += strCharByteCnt; 
		}
		return strByteCnt;
	}
	
	// METHOD - reset ...
	@Override
	public synchronized void reset() {
		// Clears the buffer and the shift state and restores the first-line margin and prefix
		// behavior. Margins and wrapping style are kept.
		super.reset();
		// reinitialize DBCS controls ...
		this.initial = true;
		this.needSI = false;
		this.inSBCS = false;
		this.needSO = false;
		this.inDBCS = false;
		// reinitialize right column ...
		this.lineBytesRemain =
				(rightByteMargin-leftByteMargin + 1);
	}

	// METHOD - clear ...
	public synchronized void clear() {
		// Unlike reset, keeps initial and the shift state, so the next write continues as a later
		// line without leading margin padding.
		super.reset();
		this.lineBytesRemain =
				(rightByteMargin-leftByteMargin + 1);
	}
		
	// METHOD - update margins ...
	public void updateMargins(Integer lMarg, Integer rMarg) {
		this.leftByteMargin = lMarg;
		this.rightByteMargin = rMarg;
		// The remaining count is capped by the new line width, but the current line is not
		// reflowed.
		this.lineBytesRemain =
				Math.min(this.lineBytesRemain,(rightByteMargin-leftByteMargin + 1));
	}
	
	// METHOD - update wrapping style ...
	public void updateWrappingStyle(WrappingStyle wrappingStyle) {
		this.wrappingStyle = wrappingStyle;
	}

	// METHOD - hex encode string ...
	public static String hexEncode(
			String inputString,
			Charset charSet) {
		byte[] inputBytes =
				inputString.getBytes(charSet);
		String retVal = hexEncode(inputBytes);
		return retVal;
	}
	
	// METHOD - hex encode byte array ... 
	public static String hexEncode(byte[] inputBytes) {
		StringBuffer output =
				new StringBuffer(2 * inputBytes.length);
		for (byte nextByte : inputBytes) {
			output.append(String.format("%02X", nextByte));
		}
		return output.toString();
	}

	// METHOD - hex decode ... 
	public static byte[] hexDecode(String inputHex)
			throws Exception {
		// An odd number of hex digits is rejected, since every byte needs two.
		if ( (inputHex.length() % 2) != 0 ) {
			throw new IllegalArgumentException(
					"WrappingOuputStream#hexDecode: input.length() % 2 != 0.");
		}
		byte[] output =
				new byte[inputHex.length()/2];
		byte[] inputBytes = inputHex.getBytes();
		byte[] hexVal = new byte[2];
		for ( int i = 0, o = 0; i < inputBytes.length; i += 2, o++ ) {
			hexVal[0] = inputBytes[i];
			hexVal[1] = inputBytes[i+1];
			// The hex digits are read from bytes in the default charset, so input must be ASCII
			// hex. A bad digit throws NumberFormatException.
			output[o] = (byte) Integer.parseInt(new String(hexVal),16);
		}
		return output;
	}
	
	// METHOD - isUnbalanced ...
	private boolean isUnbalanced(int count) {
		boolean retVal = false;
		// An odd count means a string literal is still open.
		if ( (count > 0) && (count % 2) != 0 ) {
			retVal = true;
		}
		return retVal;
	}
	
}
