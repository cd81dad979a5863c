/*
 * Shared constants for writing or reading fixed-format COBOL source: indentation prefixes, level
 * numbers, clause keywords, USAGE names, figurative constants, XML entity escapes and column
 * limits. Interface fields are implicitly public static final, so implementing or importing
 * classes read them directly.
 */
package com.ibm.im.ims.cam.walkers.cobol;

/**
 *
 * COBOL Descriptor model constants.
 *
 */
public interface ICOBOLModelConstants
{
    /** COBOL keywords **/
    
    String AREA_A = "       ";
    /**
     * Eleven spaces, so text that follows starts at column 12 (AREA_B_BGN_COL); the seven-space
     * AREA_A likewise puts its text at column 8.
     */
    String AREA_B = "           ";
    /**
     * Six spaces put the asterisk in column 7 (INDICATOR_COL), which marks the whole line as a
     * comment.
     */
    String COMNT = "      *";
    /**
     * The hyphen lands in the indicator column to mark a continuation line, and the four trailing
     * spaces bring the continued text to column 12; CONTINUATION_PREFIX holds the same string.
     */
    String CONT = "      -    ";
    String LVL_1 = "1 ";
    String LVL_2 = "2 ";
    String LVL_3 = "3 ";
    String LVL_77 = "77 ";
    String LVL_88 = "88 ";
    /**
     * Read from the JVM when the interface is initialized, so generated lines end with the host
     * platform's line separator.
     */
    String EOL = System.getProperty("line.separator"); //$NON-NLS-1$
    String INDEXED_BY = "INDEXED BY"; //$NON-NLS-1$
    String ASCENDING = "ASCENDING"; //$NON-NLS-1$
    String DEPENDING_ON = "DEPENDING ON"; //$NON-NLS-1$
    String FILLER = "FILLER"; //$NON-NLS-1$
    String FILLER_PREFIX = "FILL_"; //$NON-NLS-1$
    String OCCURS = "OCCURS"; //$NON-NLS-1$
    String OF = "OF"; //$NON-NLS-1$
    String PICTURE = "PICTURE"; //$NON-NLS-1$
    String PIC = "PIC"; //$NON-NLS-1$
    String REDEFINES = "REDEFINES"; //$NON-NLS-1$
    String SIGN_IS_LEADING_SEPARATE = "SIGN IS LEADING SEPARATE"; //$NON-NLS-1$
    String SIGN_IS_TRAILING_SEPARATE = "SIGN IS TRAILING SEPARATE"; //$NON-NLS-1$
    String SPACES = "SPACES"; //$NON-NLS-1$
    String SYNCHRONIZED = "SYNCHRONIZED"; //$NON-NLS-1$
    String THRU = "THRU"; //$NON-NLS-1$
    String TIMES = "TIMES"; //$NON-NLS-1$
    String TO = "TO"; //$NON-NLS-1$
    String USAGE = "USAGE"; //$NON-NLS-1$
    String VALUE = "VALUE"; //$NON-NLS-1$

    /** XML escape sequences **/
    
    String APOSTROPHE_ESCAPE = "&apos;";
    /**
     * These are the five predefined XML entities, for text that must be embedded in XML markup.
     */
    String QUOTE_ESCAPE = "&quot;";
    String LESSTHAN_ESCAPE = "&lt;";
    String GREATERTHAN_ESCAPE = "&gt;";
    String AMPERSAND_ESCAPE = "&amp;";
    
    /** Literal value type **/
    
    String INITIAL_VALUE_KIND_HIGH = "HIGH-VALUES"; //$NON-NLS-1$
    String INITIAL_VALUE_KIND_LOW = "LOW-VALUES"; //$NON-NLS-1$
    String INITIAL_VALUE_KIND_NULLS = "NULLS"; //$NON-NLS-1$
    String INITIAL_VALUE_KIND_QUOTES = "QUOTES"; //$NON-NLS-1$
    String INITIAL_VALUE_KIND_SPACES = "SPACES"; //$NON-NLS-1$
    String INITIAL_VALUE_KIND_ZEROS = "ZEROS"; //$NON-NLS-1$

    /**  Usage name **/
    
    String USAGE_BINARY = "COMP"; //$NON-NLS-1$
    String USAGE_BINARY_NATIVE = "COMP-5"; //$NON-NLS-1$
    String USAGE_DOUBLE = "COMP-2"; //$NON-NLS-1$
    String USAGE_DBCS = "DISPLAY-1"; //$NON-NLS-1$
    String USAGE_NATIONAL = "NATIONAL"; //$NON-NLS-1$
    String USAGE_DISPLAY = "DISPLAY"; //$NON-NLS-1$
    String USAGE_FLOAT = "COMP-1"; //$NON-NLS-1$
    String USAGE_INDEX = "INDEX"; //$NON-NLS-1$
    String USAGE_OBJECT_REFERENCE = "OBJECT REFERENCE"; //$NON-NLS-1$
    String USAGE_PACKED_DECIMAL = "COMP-3"; //$NON-NLS-1$
    String USAGE_POINTER = "POINTER"; //$NON-NLS-1$
    String USAGE_PROCEDURE_POINTER = "PROCEDURE-POINTER"; //$NON-NLS-1$
    String USAGE_FUNCTION_POINTER = "FUNCTION-POINTER"; //$NON-NLS-1$
    
    /** Register name **/
    
    String XML_TEXT_REGISTER = "XML-TEXT";
    String XML_NTEXT_REGISTER = "XML-NTEXT";
    String XML_NAMESPACE_REGISTER = "XML-NAMESPACE";
    String XML_NNAMESPACE_REGISTER = "XML-NNAMESPACE";

    /** Column number **/
    
    Integer AREA_A_BGN_COL = Integer.valueOf(8);
    Integer AREA_A_END_COL = Integer.valueOf(11);
    Integer AREA_B_BGN_COL = Integer.valueOf(12);
    /**
     * Column 72 is the last column of Area B in fixed-format source; text past it is outside the
     * program text area.
     */
    Integer AREA_B_END_COL = Integer.valueOf(72);
    Integer INDICATOR_COL = Integer.valueOf(7);
    
    /** Other constants **/
    
    String CONTINUATION_PREFIX = "      -    ";
    String DELIMITERST = "'";
    char DELIMITERCH = '\'';
    /**
     * COBOL writes an apostrophe inside an apostrophe-delimited literal by doubling it, for
     * example IT'S becomes 'IT''S'.
     */
    String ESCAPED_DELIMITER = "''";
    int LIT_VALUE_LEN = 48;
}
