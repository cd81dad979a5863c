/*
 * Binds a field of a message layout. Position, size and descriptive values are child elements,
 * names and occurrence limits are attributes, and nested fields form a list of the same type, so
 * one instance can root a tree of any depth. The copy constructor and removeField both recurse
 * along the child lists, so their depth follows the depth of the tree.
 */
package com.ibm.im.ims.metadata.transaction;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for fieldType: a field of a message segment; a STRUCT or ARRAY field holds its child fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldType", propOrder = { "startPos", "relativeStart", "startAfter", "bytes", "maxBytes", "remarks", "marshaller", "applicationDatatype", "field" })
public class FieldType {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected Integer startPos;
	protected Integer relativeStart;
	protected String startAfter;
	protected Integer bytes;
	protected Integer maxBytes;
	protected String remarks;
	protected MarshallerType marshaller;
	protected ApplicationDatatypeType applicationDatatype;
	// May stay null on a leaf field; removeFields reads it directly so that leaf fields do not
	// gain empty lists.
	protected List<FieldType> field;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "originalName")
	protected String originalName;
	@XmlAttribute(name = "path")
	protected String path;
	@XmlAttribute(name = "dependsOn")
	protected String dependsOn;
	@XmlAttribute(name = "dependsOnPath")
	protected String dependsOnPath;
	// Boolean wrapper: null when the attribute is absent, and isDependedOn returns that null.
	@XmlAttribute(name = "dependedOn")
	protected Boolean dependedOn;
	@XmlAttribute(name = "redefines")
	protected String redefines;
	// The occurrence limits are null when absent, and the class does not check that minOccurs is
	// at most maxOccurs.
	@XmlAttribute(name = "minOccurs")
	protected Integer minOccurs;
	@XmlAttribute(name = "maxOccurs")
	protected Integer maxOccurs;

	public FieldType() {
	}

	/**
	 * Deep copy: the marshaller, the application data type and every child field are copied too.
	 */
	public FieldType(FieldType orig) {
		this.startPos = orig.startPos;
		this.relativeStart = orig.relativeStart;
		this.startAfter = orig.startAfter;
		this.bytes = orig.bytes;
		this.maxBytes = orig.maxBytes;
		this.remarks = orig.remarks;
		// Each nested object gets its own copy, so changing the copy's marshaller or data type
		// leaves orig unchanged.
		this.marshaller = (orig.marshaller == null) ? null : new MarshallerType(orig.marshaller);
		this.applicationDatatype = (orig.applicationDatatype == null) ? null : new ApplicationDatatypeType(orig.applicationDatatype);
		// If orig has no list, or an empty one, the copy's list stays null until getField is
		// called; getField hides the difference.
		if (orig.field != null) {
			for (FieldType child : orig.field) {
				// Recursion copies each child's own subtree and keeps the children in order.
				getField().add(new FieldType(child));
			}
		}
		// Strings, Integer and Boolean are immutable, so the copy and orig never affect each other
		// through these shared values.
		this.name = orig.name;
		this.originalName = orig.originalName;
		this.path = orig.path;
		this.dependsOn = orig.dependsOn;
		this.dependsOnPath = orig.dependsOnPath;
		this.dependedOn = orig.dependedOn;
		this.redefines = orig.redefines;
		this.minOccurs = orig.minOccurs;
		this.maxOccurs = orig.maxOccurs;
	}
	public Integer getStartPos() {
		return startPos;
	}

	public void setStartPos(Integer value) {
		this.startPos = value;
	}

	public Integer getRelativeStart() {
		return relativeStart;
	}

	public void setRelativeStart(Integer value) {
		this.relativeStart = value;
	}

	public String getStartAfter() {
		return startAfter;
	}

	public void setStartAfter(String value) {
		this.startAfter = value;
	}

	public Integer getBytes() {
		return bytes;
	}

	public void setBytes(Integer value) {
		this.bytes = value;
	}

	public Integer getMaxBytes() {
		return maxBytes;
	}

	public void setMaxBytes(Integer value) {
		this.maxBytes = value;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	public MarshallerType getMarshaller() {
		return marshaller;
	}

	public void setMarshaller(MarshallerType value) {
		this.marshaller = value;
	}

	public ApplicationDatatypeType getApplicationDatatype() {
		return applicationDatatype;
	}

	public void setApplicationDatatype(ApplicationDatatypeType value) {
		this.applicationDatatype = value;
	}

	public List<FieldType> getField() {
		if (field == null) {
			field = new ArrayList<FieldType>();
		}
		return this.field;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(String value) {
		this.originalName = value;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String value) {
		this.path = value;
	}

	public String getDependsOn() {
		return dependsOn;
	}

	public void setDependsOn(String value) {
		this.dependsOn = value;
	}

	public String getDependsOnPath() {
		return dependsOnPath;
	}

	public void setDependsOnPath(String value) {
		this.dependsOnPath = value;
	}

	public Boolean isDependedOn() {
		return dependedOn;
	}

	public void setDependedOn(Boolean value) {
		this.dependedOn = value;
	}

	public String getRedefines() {
		return redefines;
	}

	public void setRedefines(String value) {
		this.redefines = value;
	}

	public Integer getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(Integer value) {
		this.minOccurs = value;
	}

	public Integer getMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(Integer value) {
		this.maxOccurs = value;
	}

	/**
	 * Removes the child fields with the given name, at any depth below this field.
	 */
	public void removeField(String fieldName) {
		// Calling this on a field with no children creates an empty child list. A null name
		// matches nothing, and this field's own name is not compared.
		removeFields(getField(), new String[] { fieldName });
	}

	/**
	 * Removes the fields whose names are listed from the list, and from the children of the fields
	 * that stay.
	 */
	static void removeFields(List<FieldType> fields, String[] fieldNames) {
		// Walks from the end, so removing index i leaves the indexes still to visit unchanged.
		// Example: children [A, B], where B holds [A, C], with names {A}. At i=1, B is kept and
		// the walk recurses, removing B's A to leave [C]. At i=0, A is removed, leaving [B] with B
		// holding [C].
		for (int i = fields.size() - 1; i >= 0; i--) {
			FieldType f = fields.get(i);
			boolean removed = false;
			for (String n : fieldNames) {
				// Null entries in fieldNames are skipped, and a field with a null name never
				// matches. Every match is removed, duplicates included.
				if (n != null && n.equals(f.getName())) {
					fields.remove(i);
					removed = true;
					break;
				}
			}
			// A removed field's children go with it and are not searched.
			if (!removed && f.field != null) {
				removeFields(f.field, fieldNames);
			}
		}
	}

}
