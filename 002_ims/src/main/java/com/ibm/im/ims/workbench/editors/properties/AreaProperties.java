/*
 * Exposes one area statement as a read-only property source for the Eclipse property sheet. Six
 * fixed label strings serve as both the descriptor ids and their display names. getPropertyValue
 * matches the requested id against those same strings to pick which AreaStmt getter to read.
 * DbdProperties creates one instance per area, so each area can be shown nested under its
 * database.
 */
package com.ibm.im.ims.workbench.editors.properties;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.AreaStmt;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class AreaProperties implements IPropertySource {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private AreaStmt areaStmt;

	/**
	 * Each label joins a translated prefix with the start of an untranslated label. That
	 * untranslated label must be at least as long as the substring end (five here, then eight and
	 * six below), or class initialization throws StringIndexOutOfBoundsException.
	 */
	private static final String DD1 = WorkbenchPlugin.labels.getString("WB051") + " " + 
			WorkbenchPlugin.noxlatlabels.getString("WB019").substring(0,5);

	private static final String DEVICE = WorkbenchPlugin.labels.getString("WB052") + " " + 
			WorkbenchPlugin.noxlatlabels.getString("WB020").substring(0,8);

	private static final String SIZE = WorkbenchPlugin.labels.getString("WB053") + " " + 
			WorkbenchPlugin.noxlatlabels.getString("WB021").substring(0,6);

	private static final String UOW = WorkbenchPlugin.labels.getString("WB055") + " " + 
			WorkbenchPlugin.noxlatlabels.getString("WB022");

	private static final String ROOT = WorkbenchPlugin.labels.getString("WB057") + " " + 
			WorkbenchPlugin.noxlatlabels.getString("WB025");

	private static final String REMARKS = WorkbenchPlugin.labels.getString("WB019A") + " (" + 
			WorkbenchPlugin.noxlatlabels.getString("WB478") + ")";

	/**
	 * This array sets the order of the descriptors returned, and the same strings are the ids
	 * compared in getPropertyValue, so the two stay in step.
	 */
	private static final String[] properties = { DD1, DEVICE, SIZE, UOW, ROOT, REMARKS	};

	public AreaProperties(AreaStmt areaStmt) {
		this.areaStmt = areaStmt;
	}

	/**
	 * Returning this lets the sheet use the source itself as the value when it appears nested
	 * inside another source.
	 */
	public Object getEditableValue() {
		return this;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Plain PropertyDescriptor instances carry no cell editor, so every property is shown
		// read-only.
		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[properties.length];
		for (int i = 0; i < properties.length; i++) {
			PropertyDescriptor descriptor = new PropertyDescriptor(properties[i], properties[i]);
			descriptors[i] = descriptor;
		}
		return descriptors;
	}

	/**
	 * The id is compared with equals, so property must be non-null. An id not in the list returns
	 * null.
	 */
	public Object getPropertyValue(Object property) {
		if (property.equals(DD1)) {
			return areaStmt.getDd1();
		} 
		else if (property.equals(DEVICE)) {
			return areaStmt.getDevice();
		} 
		else if (property.equals(SIZE)) {
			return areaStmt.getSize();
		} 
		else if (property.equals(ROOT)) {
			// Root and UOW values are pairs formatted as "(number,overflow)": a number of 10 and
			// an overflow of 5 give "(10,5)".
			return "("+areaStmt.getRootNumber2()+","+areaStmt.getRootOverflow2()+")";
		} 
		else if (property.equals(UOW)) {
			return "("+areaStmt.getUowNumber1()+","+areaStmt.getUowOverflow1()+")";
		} 
		else if (property.equals(REMARKS)) {
			// When the area has no backing JAXB object, this returns an empty string instead of
			// dereferencing null.
			return areaStmt.getJaxbArea() != null ? areaStmt.getJaxbArea().getRemarks(): "";
		}
		return null;
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {

	}

	/**
	 * No value is written back to the AreaStmt, and the descriptors offer no editor that would
	 * call this.
	 */
	public void setPropertyValue(Object id, Object value) {

	}

}
