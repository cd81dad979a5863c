/*
 * Wraps a SysRelFieldType metadata object so that it can be handled through the FieldModel
 * interface like any other field model. Only the name, IMS name, start position, byte length and
 * remarks are read from or written to the wrapped object. Every other interface method returns a
 * fixed value (null, 0, true or false) or ignores its argument. Some getters fill in a default and
 * write it back into the wrapped object, so a read can change that object. isSysRelField returning
 * true is how callers can tell this model apart.
 */
package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.dbd.FieldType;
import com.ibm.im.ims.metadata.dbd.MarshallerType;
import com.ibm.im.ims.metadata.dbd.PhysicalDatatypeType;
import com.ibm.im.ims.metadata.dbd.SysRelFieldType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;

import java.util.Vector;

public class SysRelFieldModel implements FieldModel {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems. " + //$NON-NLS-1$
			"5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. " +  //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " +  //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Acme Systems.";  //$NON-NLS-1$

	
	/**
	 * Every stored value lives in this object; the model keeps no fields of its own besides it.
	 */
	private SysRelFieldType sysRelFieldType;

	/**
	 * The given object is wrapped as is, so changes made through this model show up in the
	 * caller's object. A null argument makes every accessor that reads it throw
	 * NullPointerException.
	 */
	public SysRelFieldModel(SysRelFieldType field) {
		sysRelFieldType = field;
	}

	/**
	 * Wraps whatever SegmentModel.cloneSysRelFieldType returns for the other model's object,
	 * instead of sharing that object directly.
	 */
	public SysRelFieldModel(SysRelFieldModel field) {
		sysRelFieldType = SegmentModel.cloneSysRelFieldType(field.getSysRelFieldType());
	}

	/**
	 * Starts from a fresh SysRelFieldType so the accessors never meet a null wrapped object.
	 */
	public SysRelFieldModel() {
		sysRelFieldType = new SysRelFieldType();
	}

	@Override
	public String getAlias() {
		// Returns the raw stored name, which may be null or empty, unlike getName, which falls
		// back to the IMS name.
		return (sysRelFieldType.getName());
	}

	@Override
	public String getImsName() {
		String retVal = sysRelFieldType.getImsName();

		// A missing IMS name becomes "" and is stored back, so later reads of the wrapped object
		// see "" rather than null.
		if (retVal == null) {
			retVal = ""; //$NON-NLS-1$

			sysRelFieldType.setImsName(retVal);
		}

		return (retVal);
	}

	@Override
	public int getStartPos() {
		int retVal = 0;

		Integer startPos = sysRelFieldType.getStartPos();

		// A missing start position reads as 0 but, unlike in getBytes, nothing is written back.
		if (startPos != null) {
			retVal = startPos.intValue();
		}

		return (retVal);
	}

	@Override
	public int getBytes() {
		Integer bytes = sysRelFieldType.getBytes();

		// A missing length becomes 0 and is stored, so the wrapped object holds 0 from then on.
		if (bytes == null) {
			bytes = 0;

			sysRelFieldType.setBytes(bytes);
		}

		return (bytes.intValue());
	}


	@Override
	public String getRemarks() {
		return (sysRelFieldType.getRemarks());
	}

	@Override
	public String getName() {
		String retVal = sysRelFieldType.getName();

		// A null or empty name falls back to the raw IMS name, which is then saved as the name.
		// For example, name "" and IMS name "KEYFLD" returns "KEYFLD", and getAlias then returns
		// "KEYFLD" too. If the IMS name is also null, null is returned and stored, because the raw
		// getter skips the "" default that getImsName applies.
		if (retVal == null || (retVal != null && retVal.length() == 0)) {
			retVal = sysRelFieldType.getImsName();

			sysRelFieldType.setName(retVal);
		}

		return (retVal);
	}


	@Override
	public void setImsName(String value) {
		sysRelFieldType.setImsName(value);
	}

	@Override
	public void setName(String value) {
		sysRelFieldType.setName(value);
	}

	@Override
	public void setBytes(int value) {
		sysRelFieldType.setBytes(value);
	}

	@Override
	public void setStartPos(int value) {
		sysRelFieldType.setStartPos(value);
	}

	@Override
	public boolean isSysRelField() {
		return (true);
	}

	@Override
	public SysRelFieldType getSysRelFieldType() {
		return (sysRelFieldType);
	}

	// not used
	@Override
	public void addField(FieldModel newField) throws ModelException {
		
	}

	// not used
	@Override
	public void addNewProperty(String name, String value) {
		
	}

	// not used
	@Override
	public void clearFieldList() {
		
	}

	// not used
	@Override
	public void clearProperties() {
		
	}

	@Override
	public DBDConstants getAppDatatype() {
		return (null);
	}

	/**
	 * Child fields come back as null rather than an empty Vector, and hasSubFields is false, so
	 * callers that iterate them must check for null.
	 */
	@Override
	public Vector<FieldModel> getChildFields() {
		return (null);
	}

	@Override
	public String getDecimalPattern() {
		return (null);
	}



	
	@Override
	public String getDependsOn() {
		return (null);
	}

	@Override
	public String getEncoding() {
		return (null);
	}

	@Override
	public Vector<FieldModel> getFieldList() throws ModelException {
		return (null);
	}

	@Override
	public Vector<FieldModel> getFieldListUnOrdered() throws ModelException {
		return (null);
	}

	@Override
	public FieldType getFieldType() {
		return (null);
	}

	@Override
	public DBDConstants getImsDatatype() {
		return (null);
	}

	@Override
	public String getImsNameOrAlias() {
		// Gives null even though getImsName and getAlias return real values for this field.
		return (null);
	}

	@Override
	public DBDConstants getIsSigned() {
		return (null);
	}

	@Override
	public MarshallerType getMarshaller() {
		return (null);
	}

	@Override
	public String getMarshallerRemarks() {
		return (null);
	}

	@Override
	public int getMaxBytes() {
		return (0);
	}

	@Override
	public Integer getMaxOccurs() {
		return (null);
	}

	@Override
	public Integer getMinOccurs() {
		return (null);
	}

	@Override
	public String getOverflow() {
		return (null);
	}

	@Override
	public FieldModel getParentField() {
		return (null);
	}

	@Override
	public String getPattern() {
		return (null);
	}

	@Override
	public DBDConstants getPhysicalDataType() {
		return (null);
	}

	/**
	 * Precision and scale come back as boxed 0, while getMaxOccurs and getMinOccurs give null.
	 */
	@Override
	public Integer getPrecision() {
		return (0);
	}

	@Override
	public int getPropertyListSize() {
		return (0);
	}

	@Override
	public String getPropertyName(int pos) {
		return (null);
	}

	@Override
	public String getPropertyValue(int pos) {
		return (null);
	}

	@Override
	public String getRedefines() {
		return (null);
	}

	@Override
	public int getRelativeStart() {
		return (0);
	}

	@Override
	public Integer getScale() {
		return (0);
	}

	@Override
	public DBDConstants getSeqType() {
		return (null);
	}


	@Override
	public String getStartAfter() {
		return (null);
	}

	@Override
	public int getStartOrRelstart() throws ModelException {
		return (0);
	}

	@Override
	public PhysicalDatatypeType getTypeConverter() {
		return (null);
	}

	@Override
	public String getUrl() {
		return (null);
	}

	@Override
	public String getUserTypeConverter() {
		return (null);
	}

	@Override
	public boolean hasSubFields() {
		return (false);
	}

	@Override
	public boolean isIMSField() {
		// Fixed at true; setIMSFieldSelected ignores its argument, so isIMSFieldSelected stays
		// true as well.
		return (true);
	}

	@Override
	public boolean isSeq() {
		return (false);
	}

	// not used
	@Override
	public void removeAllProperties() {
		
	}

	// not used
	@Override
	public void removeAllSubFields() {
		
	}

	// not used
	@Override
	public void setAppDatatype(DBDConstants value) {
		
	}

	// not used
	@Override
	public void setChildFields(Vector<FieldModel> childFields) {
		
	}

	// not used
	@Override
	public void setDependsOn(String dependsOn) {
		
	}

	// not used
	@Override
	public void setEncoding(String value) {
		
	}

	// not used
	@Override
	public void setImsDatatype(DBDConstants value) {
		
	}

	// not used
	@Override
	public void setIsSigned(String value) {
		
	}

	// not used
	@Override
	public void setMarshallerRemarks(String value) {
		
	}

	// not used
	@Override
	public void setMaxBytes(int maxBytes) {
		
	}

	// not used
	@Override
	public void setMaxOccurs(Integer maxOccurs) {
		
	}

	// not used
	@Override
	public void setMinOccurs(Integer minOccurs) {
		
	}

	// not used
	@Override
	public void setOverflow(String value) {
		
	}

	// not used
	@Override
	public void setPackeddecimalSubparms(String picString) {
		
	}

	// not used
	@Override
	public void setParentField(FieldModel parentField) {
		
	}

	// not used
	@Override
	public void setPattern(String value) {
		
	}

	// not used
	@Override
	public void setPhysicalDataType(DBDConstants value) {
		
	}

	// not used
	@Override
	public void setPrecision(String value) {
		
	}


	// not used
	@Override
	public void setRedefines(String redefines) {
		
	}

	// not used
	@Override
	public void setRelativeStart(int relStart) {
	
	}

	/**
	 * One of the few setters that writes through to the wrapped object; getRemarks reads the same
	 * value back.
	 */
	@Override
	public void setRemarks(String remarks) {
		sysRelFieldType.setRemarks(remarks);
	}

	// not used
	@Override
	public void setScale(String value) {
	}

	// not used
	@Override
	public void setSegmentModel(SegmentModel segmentModel) {
	}

	// not used
	@Override
	public void setSeqType(DBDConstants value) {
		
	}

	// not used
	@Override
	public void setStartAfter(String startAfter) {
	}

	// not used
	@Override
	public void setUrl(String value) {
	}

	// not used
	@Override
	public void setUserTypeConverer(String value) {
	}

	@Override
	public void setZoneddecimalSubparms(String picString) {
	}

	@Override
	public void setMappingCaseModel(MappingCaseModel caseModel) {
	}

	/**
	 * Always null, because setSegmentModel discards its argument.
	 */
	@Override
	public SegmentModel getSegmentModel() {
		return (null);
	}

	@Override
	public void setStartAfterSelected(boolean isStartAfter) {
	}

	@Override
	public boolean isStartAfterSelected() {
		return (false);
	}

	@Override
	public void setIMSFieldSelected(boolean isIMSField) {
	}

	@Override
	public boolean isIMSFieldSelected() {
		return (true);
	}

	@Override
	public void setUserSelected(boolean isUser) {
	}

	@Override
	public boolean isUserSelected() {
		return (false);
	}

	// not used
	@Override
	public void removeMarshallerIfEmpty() {
	}

	@Override
	public DBDConstants getPhysicalOrAppDataType() {
		return null;
	}
	
	@Override
	public void setIsDbcs(String isDbcs) {
		
	}

	@Override
	public DBDConstants getIsDbcs() {
		return null;
	}

}
