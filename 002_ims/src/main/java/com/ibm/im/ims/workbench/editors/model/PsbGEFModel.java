/*
 * Wraps a PsbModel for the graphical editor, adding a package name and a list of DbGEFModel
 * entries exposed through DbdOrPcbList.getList. The string constants name the elements and
 * attributes used for PSB, PCB, DBD, segment and field nodes; FieldGEFModel passes ALIAS when a
 * field's alias changes. DATA_TYPE and XML_TYPES list the accepted values for field data types and
 * the xmltype attribute.
 */
package com.ibm.im.ims.workbench.editors.model;

import com.ibm.im.ims.workbench.model.PsbModel;

import java.util.Vector;

/**
 * PsbModel Enriched with GEF info
 *
 */
public class PsbGEFModel implements DbdOrPcbList {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static final String ALIAS			= "alias";
	public static final String PACKAGE			= "package";
	public static final String PSB				= "PSB";
	public static final String PCB				= "PCB";
	public static final String DBD				= "DBD";
	public static final String SEGMENT			= "Segment";
	public static final String GSAMRECORD		= "GSAMRecord";
	public static final String FIELD			= "Field";
	public static final String NAME				= "name";
	public static final String START			= "startpos";
	public static final String BYTES			= "bytes";
	public static final String LENGTH			= "length";
	public static final String TYPE				= "type";
	public static final String TYPEQ			= "typeQualifier";
	public static final String KEY				= "uniqueInd";
	public static final String MAX_BYTES		= "bytesMax";
	public static final String XML_TYPE			= "xmlType";
	public static final String FROM_DBD			= "fromDbd";
	
	/**
	 * The allowed values for PSB Segment Field data types
	 * 
	 */
	public static final String[] DATA_TYPE = {"BIGINT", "BINARY", "BIT", 
											"CHAR", "CLOB", "DATE", 
											"DOUBLE", "FLOAT", "INTEGER", 
											"PACKEDDECIMAL", "SMALLINT", "TIME", 
											"TIMESTAMP", "TINYINT", "VARCHAR",
											"ZONEDDECIMAL"};
	
	/**
	 * The allowed values for the "xmltype" attribute 
	 */
	public static final String[] XML_TYPES = {"element", "attribute", "none"};

	private PsbModel psb;
	
	private String packageName;
	
	/**
	 * Starts empty and is never reassigned, so getList always returns this same vector, and
	 * changes made through the returned vector alter this model's list since no copy is made.
	 */
	private Vector<DbGEFModel> dbList = new Vector<DbGEFModel>();	
	
	public PsbGEFModel(PsbModel psb) {
		this.psb = psb;
	}

	public PsbModel getPsb() {
		return psb;
	}
	
	/**
	 * Delegates to the wrapped PsbModel, so the constructor argument must not have been null when
	 * this is called.
	 */
	public String getPsbName() {
		return psb.getPsbName();
	}

	public String getPackageName() {
		return packageName;
	}

	@Override
	public Vector<DbGEFModel> getList() {
		return dbList;
	}

}
