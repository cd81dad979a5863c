package com.ibm.im.ims.transaction.controller.datastructure;

/**
 * Enumeration describing the DBD attribute values
 * 
 */
public enum DBDConstants {

	/**
	 * DBDConstants - A Y or N flag (Y is yes, N is no)
	 */
	Y, N, NONE,

	SNGL,

	DBLE,

	SYMB,

	INDX,

	LAST,

	FIRST,

	HERE,

	/**
	 * DBDConstants - Field Data Attributes: Character
	 */
	CHAR,
	BIT, BINARY,

	/**
	 * DBDConstants - Field Data Attributes: Single byte integer value
	 */
	BYTE,

	/**
	 * DBDConstants - Field Data Attributes: Single byte unsigned integer value
	 */
	UBYTE,

	/**
	 * DBDConstants - Field Data Attributes: Two byte (16-bit) integer value
	 */
	SHORT,

	/**
	 * DBDConstants - Field Data Attributes: Two byte (16-bit) unsigned integer value
	 */
	USHORT,

	/**
	 * DBDConstants - Field Data Attributes: 4 byte Integer
	 */
	INT,

	/**
	 * DBDConstants - Field Data Attributes: 4 byte unsigned Integer
	 */
	UINT,

	/**
	 * DBDConstants - Field Data Attributes: 8 byte Integer
	 */
	LONG,

	/**
	 * DBDConstants - Field Data Attributes: 8 byte unsigned Integer
	 */
	ULONG,

	/**
	 * DBDConstants - Field Data Attributes: Other Type Not Explicitly Enumerated
	 */
	OTHER,

	/**
	 * DBDConstants - Field Data Attributes: Floating Point
	 */
	FLOAT,

	/**
	 * DBDConstants - Field Data Attributes: Double
	 */
	DOUBLE,

	/**
	 * DBDConstants - Field Data Attributes: Character Large Object
	 */
	CLOB,
	/**
	 * DBDConstants - Field Data Attributes: Binary Large Object
	 */
	BLOB,

	/**
	 * DBDConstants - Field Data Attributes: Array
	 */
	ARRAY,

	/**
	 * DBDConstants - Field Data Attributes: Structure
	 */
	STRUCT,

	/**
	 * DBDConstants - Field Data Attributes: Packed decimal - a standard internal mainframe data type.
	 */
	PACKEDDECIMAL, ZONEDDECIMAL,

	XML_CLOB,
	/**
	 * DBDConstants - Field Data Attributes: Date, Time and Timestamp
	 */
	DATE, TIME, TIMESTAMP,

	/**
	 * DBDConstants - Field Data Attributes: Big Number
	 */
	DECIMAL,

	/**
	 * DBDConstants - Field Data Attributes: XML
	 */
	XML,

	/**
	 * DBDConstants - Field Data Attributes: User-Defined
	 */
	USER,

	/**
	 * DBDConstants - Field Usage: Unique Key
	 */
	U,

	/**
	 * DBDConstants - Field Usage: Multiple Key
	 */
	M,

	C,

	X,

	P,

	H,

	F,

	VIRTUAL,

	PHYSICAL,

	/**
	 * DBDConstants - Database Block Type: Sequential Access
	 */
	SHSAM, GSAM,

	/**
	 * DBDConstants - Database Block Type: Logical
	 */
	LOGICAL,

	HSAM,

	/**
	 * DBDConstants - Database Block Type: Hierarchical Indexed Sequential
	 */
	HISAM,

	/**
	 * DBDConstants - Database Block Type: Simple Hierarchical Sequential
	 */
	SHISAM,

	/**
	 * DBDConstants - Database Block Type: Full Function Hierarchical Direct Access
	 */

	HDAM,

	/**
	 * DBDConstants - Database Block Type: Partitioned Hierarchical Direct Access
	 */
	PHDAM,

	/**
	 * DBDConstants - Database Block Type: Full Function Hierarchical Indexed Direct Access
	 */
	HIDAM,

	/**
	 * DBDConstants - Database Block Type: Partitioned Hierarchical Indexed Direct Access
	 */
	PHIDAM,

	/**
	 * DBDConstants - Database Block Type: Main Storage Database
	 */
	MSDB,

	/**
	 * DBDConstants - Database Block Type: Data Entry Database
	 */
	DEDB,

	INDEX,

	PSINDEX,

	LOGICALPARENT,

	/**
	 * DBDConstants - Database Organizational Type: Sequential Access
	 */
	SEQ,

	/**
	 * DBDConstants - Database Organizational Type: Direct Access
	 */
	DIR,

	/**
	 * DBDConstants - Database Organizational Type: Fixed Block
	 */
	FB,

	V,

	VB,

	/**
	 * DBDConstants - Database Usage Class: Java
	 */
	JAVA,

	/**
	 * DBDConstants - Database Usage Class: Cobol
	 */
	COBOL,

	/**
	 * DBDConstants - Database Usage Class: PL/I
	 */
	PL_I,

	/**
	 * DBDConstants - Database Usage Class: Assembler
	 */
	ASSEM,

	/**
	 * DBDConstants - Database Usage Class: Pascal
	 */
	PASCAL,

	BLANK,

	/**
	 * S and A appear next to SINGLE and MULTIPLE as separate constants; fromValue does not alias
	 * them, so each stays distinct.
	 */
	SINGLE, S,

	MULTIPLE, A,

	AE,

	AEP,

	AEPH,

	AEH,

	AH,

	AP,

	G,

	GE,

	GS,

	GP,

	GO,
	GN,
	GT,

	GH,

	I,

	R,

	D,

	K,

	O,

	T,

	E,

	L,

	LS,

	/**
	 * DBDConstants - Database Sub-Field Attribute: Type Designator
	 */
	TYPE,
	/**
	 * DBDConstants - Database Sub-Field Attribute: Pattern Descriptor
	 */
	PATTERN,
	/**
	 * DBDConstants - Database Sub-Field Attribute: Encoding Format
	 */
	ENCODING,
	/**
	 * DBDConstants - Database Sub-Field Attribute: Precision
	 */
	PRECISION,
	/**
	 * DBDConstants - Database Sub-Field Attribute: Scale
	 */
	SCALE,
	/**
	 * DBDConstants - Database Sub-Field Attribute: Signed
	 */
	ISSIGNED,
	/**
	 * DBDConstants - Database Sub-Field Attribute: Virtual
	 */
	ISVIRTUALDEC,
	/**
	 * DBDConstants - Database Sub-Field Attribute: Overflow
	 */
	OVERFLOW,
	/**
	 * DBDConstants - Database Sub-Field Attribute: User Class
	 */
	USERCLASS,
	/**
	 * DBDConstants - Database Sub-Field Attribute: User Name
	 */
	USERNAME,
	/**
	 * DBDConstants - Database Sub-Field Attribute: Value
	 */
	VALUE,
	/**
	 * DBDConstants - Database Sub-Field Attribute: Remarks
	 */
	REMARK,
	/**
	 * DBDConstants - Database Sub-Field Attribute: Properties
	 */
	PROPERTIES,

	MODEL,

	NO,

	COND,

	PROT,

	NOPROT,

	LPARNT,

	CTR,

	PAIRED,

	/**
	 * DBDConstants - DBD Flag: Hierarchical pointers
	 */
	HIER,

	/**
	 * DBDConstants - DBD Flag: Hierarchical backward pointers
	 */
	HIERBWD,

	TWIN,

	TWINBWD,

	NOTWIN,

	LTWIN,

	LTWINBWD,

	PCB_NAME_LABEL_GROUP, PCB_LTERM_TRANCODE_GROUP,

	/**
	 * Constant order fixes ordinal(), so insert new values only at the end if anything relies on
	 * ordinals.
	 */
	END, DBDGEN, PSBGEN, OSAM, VSAM, WTOR;

	/**
	 * The external value is exactly the constant name, so renaming a constant changes the stored
	 * or parsed text.
	 */
	public String value() {

		return name();

	}

	public static DBDConstants fromValue(String v) {

		// The empty string maps to NONE, any other unknown name throws IllegalArgumentException
		// from valueOf, and null throws NullPointerException.
		if (v.equals("")) {
			return NONE;
		}

		return valueOf(v);

	}
}
