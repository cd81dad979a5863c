package com.ibm.im.ims.cam.walkers.cobol.util;

import com.ibm.im.ims.cam.walkers.cobol.ICOBOLModelConstants;
import com.ibm.im.ims.cam.walkers.util.IValueClauseBuilder;

/**
 * This is a VALUE clause builder for COBOL
 *
 */
public class COBOLValueClauseBuilder implements IValueClauseBuilder, ICOBOLModelConstants {
	public static final String COPYRIGHT = "__COPYRIGHT__"; //$NON-NLS-1$
	
	public COBOLValueClauseBuilder() {
	}

	/**
	 * Create a VALUE declaration from a portion of a constant literal.
	 * This builds an orphan VALUE clause with no PIC clause
	 * 
	 * @param level   level number of the field
	 * @param size    number of characters in the PIC clause
	 * @param value   portion of the field value which will be here
	 * @param unicode is string from Unicode field
	 * @param dbcs    is string from DBCS field
	 * @param hex     is string already in Hex format
	 * @return        generated VALUE clause
	 */	
	@Override
	public String createValueDecl(
			int  level, 
			int  size,
			String value,
			boolean unicode,
			boolean dbcs,
			boolean hex) {
		StringBuffer dcl = new StringBuffer();
		
		// Unlike the declaration helper, this emits only the literal, with no PIC clause, level
		// line or closing period.
		if (value != null) { // "value" will be null if there are more FILLERS
			String litType = unicode ? ( hex?"NX":"N" ) : (hex?"X":"");	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			dcl.append( litType + "'" + value + "'");			//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		else {
			// Filler is written as SPACES, indented to the VALUE column.
			dcl.append( "           SPACES");						//$NON-NLS-1$
		}
		return dcl.toString();
	}
}
