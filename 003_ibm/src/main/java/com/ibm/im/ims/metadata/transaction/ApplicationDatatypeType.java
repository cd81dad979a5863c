/*
 * Binds the application data type of a field as three attributes and no child elements, as the
 * empty propOrder shows. A copy constructor lets a caller duplicate it.
 */
package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for applicationDatatypeType: the data type, precision and scale that the application sees.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "applicationDatatypeType", propOrder = {  })
public class ApplicationDatatypeType {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Null when the attribute is absent.
	@XmlAttribute(name = "datatype")
	protected DatatypeType datatype;
	// Integer, so a missing precision or scale stays null instead of 0.
	@XmlAttribute(name = "precision")
	protected Integer precision;
	@XmlAttribute(name = "scale")
	protected Integer scale;

	public ApplicationDatatypeType() {
	}

	// The enum and Integer values are immutable, so copying the references gives an independent
	// copy. A null orig makes this throw NullPointerException.
	public ApplicationDatatypeType(ApplicationDatatypeType orig) {
		this.datatype = orig.datatype;
		this.precision = orig.precision;
		this.scale = orig.scale;
	}
	public DatatypeType getDatatype() {
		return datatype;
	}

	public void setDatatype(DatatypeType value) {
		this.datatype = value;
	}

	public Integer getPrecision() {
		return precision;
	}

	public void setPrecision(Integer value) {
		this.precision = value;
	}

	public Integer getScale() {
		return scale;
	}

	public void setScale(Integer value) {
		this.scale = value;
	}
}
