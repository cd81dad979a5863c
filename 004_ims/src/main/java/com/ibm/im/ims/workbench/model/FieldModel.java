/*
 * Declares the contract for one field of a segment's layout: its names (name, alias, IMS name),
 * its start position and length, its datatypes and marshaller settings, a list of name/value
 * properties, and occurrence and redefinition details. Fields form a tree through the parent and
 * child links, and each field can be tied to a segment model and a mapping case model. The
 * field-list and start-position getters that need more than stored data are declared to throw
 * ModelException, so callers must handle that failure. Two separate flags record whether a field
 * was chosen as an IMS field and whether a user chose it.
 */
package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.dbd.FieldType;
import com.ibm.im.ims.metadata.dbd.MarshallerType;
import com.ibm.im.ims.metadata.dbd.PhysicalDatatypeType;
import com.ibm.im.ims.metadata.dbd.SysRelFieldType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;

import java.util.Vector;

public interface FieldModel {
	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	public String getName();

	public String getAlias();

	public void addField(FieldModel field) throws ModelException;

	public void clearFieldList();

	public String getImsNameOrAlias();

	public void setName(String name);

	public String getImsName();

	public void setImsName(String imsName);

	public int getBytes();

	public int getMaxBytes();

	public void setBytes(int bytes);

	public int getStartPos();

	/**
	 * Unlike getStartPos, this is declared to throw ModelException, so any caller must handle the
	 * case where a start value cannot be produced.
	 */
	public int getStartOrRelstart() throws ModelException;

	public void setStartPos(int startPos);

	public DBDConstants getSeqType();

	public boolean isSeq();

	public void setSeqType(DBDConstants seqType);

	public DBDConstants getImsDatatype();

	public void setImsDatatype(DBDConstants imsDatatype);

	public void setEncoding(String encoding);

	public void setPhysicalDataType(DBDConstants physicalDataType);

	public DBDConstants getPhysicalDataType();

	public DBDConstants getPhysicalOrAppDataType();

	public void removeMarshallerIfEmpty();

	public String getEncoding();

	public String getUrl();

	public void setUrl(String url);

	public String getOverflow();

	public void setOverflow(String overflow);

	public String getPattern();

	public String getDecimalPattern();

	public void setPattern(String pattern);

	/**
	 * Precision and scale are set from text but read back as Integer, so an implementation must
	 * convert between the two forms.
	 */
	public void setPrecision(String precision);

	public Integer getPrecision();

	public Integer getScale();

	public void setScale(String scale);

	/**
	 * The signed and DBCS flags are also set from text but returned as DBDConstants values.
	 */
	public void setIsSigned(String isSigned);

	public DBDConstants getIsSigned();

	public void setIsDbcs(String isDbcs);

	public DBDConstants getIsDbcs();

	public void setPackeddecimalSubparms(String subparms);

	public void setZoneddecimalSubparms(String subparms);

	/**
	 * Properties are addressed by position: valid indexes for getPropertyName and getPropertyValue
	 * run from 0 to getPropertyListSize() minus one.
	 */
	public int getPropertyListSize();

	public void clearProperties();

	public void addNewProperty(String name, String value);

	public void removeAllProperties();

	public String getPropertyName(int index);

	public String getPropertyValue(int index);

	public void setUserTypeConverer(String converter);

	public String getUserTypeConverter();

	public void setAppDatatype(DBDConstants datatype);

	public DBDConstants getAppDatatype();

	public void setMarshallerRemarks(String remarks);

	public String getMarshallerRemarks();

	public void setRemarks(String remarks);

	public String getRemarks();

	public FieldType getFieldType();

	public SysRelFieldType getSysRelFieldType();

	public MarshallerType getMarshaller();

	public boolean isIMSField();

	public PhysicalDatatypeType getTypeConverter();

	public void setRedefines(String redefines);

	public String getRedefines();

	public void setMaxOccurs(Integer maxOccurs);

	public Integer getMaxOccurs();

	public void setMinOccurs(Integer minOccurs);

	public Integer getMinOccurs();

	public void setDependsOn(String dependsOn);

	public String getDependsOn();

	public void setRelativeStart(int relativeStart);

	public int getRelativeStart();

	public void setStartAfter(String startAfter);

	public String getStartAfter();

	public void setMaxBytes(int maxBytes);

	public boolean hasSubFields();

	/**
	 * Both sub-field list getters are declared to throw ModelException, unlike getChildFields,
	 * which exposes the child list directly.
	 */
	public Vector<FieldModel> getFieldList() throws ModelException;

	public Vector<FieldModel> getFieldListUnOrdered() throws ModelException;

	public boolean isSysRelField();

	public void setSegmentModel(SegmentModel segmentModel);

	/**
	 * A mapping case model can be assigned, but this interface declares no getter for it, unlike
	 * the segment model.
	 */
	public void setMappingCaseModel(MappingCaseModel mappingCaseModel);

	public SegmentModel getSegmentModel();

	/**
	 * Parent and child links are set through separate methods, so this interface alone does not
	 * keep the two directions of the tree in step.
	 */
	public void setParentField(FieldModel parentField);

	public FieldModel getParentField();

	public Vector<FieldModel> getChildFields();

	public void setChildFields(Vector<FieldModel> childFields);

	public void removeAllSubFields();

	/**
	 * The parameter is named dependsOnSelected, but the value it sets is the one
	 * isStartAfterSelected reads back.
	 */
	public void setStartAfterSelected(boolean dependsOnSelected);

	public boolean isStartAfterSelected();

	/**
	 * Answers true if field was selected by user.
	 *
	 */
	public boolean isUserSelected();

	/**
	 * These three lack the public modifier, but interface methods are implicitly public, so they
	 * are as visible as the others.
	 */
	void setIMSFieldSelected(boolean isSelected);

	void setUserSelected(boolean isSelected);

	boolean isIMSFieldSelected();
}
