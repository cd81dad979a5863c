package com.ibm.im.ims.workbench.model;

/**
 * Enumeration DBDconstants indicates possible parameter values for use
 * in Model classes.
 * 
 */
public enum DBDConstants {

    Y, N, NONE, SNGL, DBLE, SYMB, INDX, LAST, FIRST, HERE, CHAR, BIT, BINARY,
    BYTE, UBYTE, SHORT, USHORT, INT, UINT, LONG, ULONG, OTHER, FLOAT, DOUBLE,
    CLOB, BLOB, ARRAY, STRUCT, DBCS, PACKEDDECIMAL, ZONEDDECIMAL, XML_CLOB,
    DATE, TIME, TIMESTAMP, DECIMAL, XML, USER, U, M, C, X, P, H, F, VIRTUAL,
    PHYSICAL, SHSAM, GSAM, LOGICAL, HSAM, HISAM, SHISAM, HDAM, PHDAM, HIDAM,
    PHIDAM, MSDB, DEDB, INDEX, PSINDEX, LOGICALPARENT, SEQ, DIR, FB, V, VB,
    JAVA, COBOL, PL_I, ASSEM, PASCAL, BLANK, SINGLE, S, MULTIPLE, A, AE, AEP,
    AEPH, AEH, AH, AP, G, GE, GS, GP, GO, GN, GT, GH, I, R, D, K, O, T, E, L,
    LS, TYPE, PATTERN, ENCODING, PRECISION, SCALE, ISSIGNED, ISVIRTUALDEC,
    OVERFLOW, USERCLASS, USERNAME, VALUE, REMARK, PROPERTIES, MODEL, NO, COND,
    PROT, NOPROT, LPARNT, CTR, PAIRED, HIER, HIERBWD, TWIN, TWINBWD, NOTWIN,
    LTWIN, LTWINBWD, PCB_NAME_LABEL_GROUP, PCB_LTERM_TRANCODE_GROUP, END,
    DBDGEN, PSBGEN , 
    OSAM, VSAM, WTOR
    ;
    /**
     * @return the name of the Enum.
     */
    public String value() {
        return name();
    }
    /**
     * @param v input string for enum value
     * @return enum representing string; NONE for an empty string.
     */
    public static DBDConstants fromValue(String v) {
        if (v.equals("")) { //$NON-NLS-1$
            return DBDConstants.NONE;
        } else {
            return valueOf(v);
        }
    }
}
