/*
 * Groups shared RGB colours for attribute names, comments, default text, processing instructions,
 * strings, tags and a text-assist background. It also holds integer indexes numbered 0 to 6,
 * declared in the same order as the colours.
 */
package com.ibm.im.ims.workbench.utilities;

import org.eclipse.swt.graphics.RGB;

public interface WSColorConstants {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
		+ "5655-TDA "
		+ "(C) Copyright IBM Corp. 2010, 2014. "
		+ "All Rights Reserved. US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
		+ "Contract with IBM Corp.";
	
    RGB ATTRIBUTE_NAME = new RGB(127, 0, 127); //DARK PURPLE
    RGB COMMENT = new RGB(63, 95, 191); //DARK BLUE GREY
    RGB DEFAULT = new RGB(0, 0, 0); //BLACK
    RGB PROC_INSTR = new RGB(128, 128, 128); //GREY
    RGB STRING = new RGB(42, 0, 255); //DARK BLUE
    RGB TAG = new RGB(0, 128, 128); //GREEN CYAN
    RGB TEXT_ASSIST = new RGB(255, 255, 225); //VERY LIGHT YELLOW
    
    /**
     * The indexes run consecutively from 0 through 6 with no gaps, so they can serve as positions
     * in a seven-entry array; a new colour would take the next number, 7.
     */
    int ATTRIBUTE_INDEX = 0;
    int COMMENT_INDEX = 1;
    int DEFAULT_INDEX = 2;
    int PROC_INSTR_INDEX = 3;
    int STRING_INDEX = 4;
    int TAG_INDEX = 5;
    int TEXT_ASSIST_INDEX = 6;
    
	
}
