/*
 * Shows the type-specific details of one field's physical data type as read-only properties. The
 * physical type picks one of four label sets: CHAR, XML_CLOB, USER, or PACKEDDECIMAL and
 * ZONEDDECIMAL together. getPropertyDescriptors and getPropertyValue branch on that type the same
 * way and match ids by position in the chosen array. Any other type gets no descriptors and no
 * values.
 */
package com.ibm.im.ims.workbench.editors.properties;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class FieldPhysicalDataTypeProperties implements IPropertySource {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * The second id is a literal rather than a translated label, so it reads the same in every
	 * locale.
	 */
	private static final String[] properties1 = { WorkbenchPlugin.labels
			.getString("WB027A"), "DBCS" };

	private static final String[] properties2 = {
			WorkbenchPlugin.labels.getString("WB028A"),
			WorkbenchPlugin.labels.getString("WB029A") };

	private static final String[] properties3 = {
			WorkbenchPlugin.labels.getString("WB030A"),
			WorkbenchPlugin.labels.getString("WB032A") };

	/**
	 * Its four entries line up, in getPropertyValue, with precision, scale, the signed flag, and a
	 * value that always shows YES.
	 */
	private static final String[] properties4 = {
			WorkbenchPlugin.labels.getString("WB023A"),
			WorkbenchPlugin.labels.getString("WB024A"),
			WorkbenchPlugin.labels.getString("WB025A"),
			WorkbenchPlugin.labels.getString("WB026A") };

	/**
	 * The field model is read on every call, so the descriptors follow the field's current
	 * physical type.
	 */
	private FieldModel fieldModel = null;

	public FieldPhysicalDataTypeProperties(FieldModel fieldModel) {
		this.fieldModel = fieldModel;
	}

	public Object getEditableValue() {
		return this;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {

		// getPhysicalDataType must return non-null, because equals is called on its result
		// directly.
		if (fieldModel.getPhysicalDataType().equals(DBDConstants.CHAR)) {
			IPropertyDescriptor[] descriptors = new IPropertyDescriptor[properties1.length];
			for (int i = 0; i < properties1.length; i++) {
				PropertyDescriptor descriptor = new PropertyDescriptor(
						properties1[i], properties1[i]);
				// The category is the data type's own value string, so all entries sit under a
				// heading named after the type.
				descriptor.setCategory(fieldModel.getPhysicalDataType()
						.value());
				descriptors[i] = descriptor;
			}
			return descriptors;
		} else if (fieldModel.getPhysicalDataType()
				.equals(DBDConstants.XML_CLOB)) {
			IPropertyDescriptor[] descriptors = new IPropertyDescriptor[properties2.length];
			for (int i = 0; i < properties2.length; i++) {
				PropertyDescriptor descriptor = new PropertyDescriptor(
						properties2[i], properties2[i]);
				descriptor.setCategory(fieldModel.getPhysicalDataType()
						.value());
				descriptors[i] = descriptor;
			}
			return descriptors;
		} else if (fieldModel.getPhysicalDataType().equals(DBDConstants.USER)) {
			IPropertyDescriptor[] descriptors = new IPropertyDescriptor[properties3.length];
			for (int i = 0; i < properties3.length; i++) {
				PropertyDescriptor descriptor = new PropertyDescriptor(
						properties3[i], properties3[i]);
				descriptor.setCategory(fieldModel.getPhysicalDataType()
						.value());
				descriptors[i] = descriptor;
			}
			return descriptors;
		} else if (fieldModel.getPhysicalDataType().equals(
				DBDConstants.PACKEDDECIMAL)
				|| fieldModel.getPhysicalDataType().equals(
						DBDConstants.ZONEDDECIMAL)) {
			IPropertyDescriptor[] descriptors = new IPropertyDescriptor[properties4.length];
			for (int i = 0; i < properties4.length; i++) {
				PropertyDescriptor descriptor = new PropertyDescriptor(
						properties4[i], properties4[i]);
				descriptor.setCategory(fieldModel.getPhysicalDataType()
						.value());
				descriptors[i] = descriptor;
			}
			return descriptors;
		}

		// Types outside the four handled groups return null instead of a descriptor array.
		return null;
	}

	public Object getPropertyValue(Object property) {
		// These branches mirror getPropertyDescriptors. An id is found only while the field still
		// has the type that produced it; otherwise null is returned.
		if (fieldModel.getPhysicalDataType().equals(DBDConstants.CHAR)) {
			if (property.equals(properties1[0])) {
				return fieldModel.getEncoding();
			} else if (property.equals(properties1[1])) {
				// Only Y counts as DBCS; any other value, including null, shows NO.
				if(fieldModel.getIsDbcs() == DBDConstants.Y) {
					return WorkbenchPlugin.labels.getString("YES");
				} else {
				return WorkbenchPlugin.labels.getString("NO");
				}
			}
		} else if (fieldModel.getPhysicalDataType().equals(
				DBDConstants.XML_CLOB)) {
			if (property.equals(properties2[0])) {
				return fieldModel.getUrl();
			} else if (property.equals(properties2[1])) {
				return fieldModel.getOverflow();
			}
		} else if (fieldModel.getPhysicalDataType().equals(DBDConstants.USER)) {
			if (property.equals(properties3[0])) {
				return fieldModel.getUserTypeConverter();
			} else if (property.equals(properties3[1])) {
				// Each pair becomes name=value, joined by commas with no trailing comma. Pairs a=1
				// and b=2 give "a=1,b=2", and an empty list gives an empty string.
				String properties = "";
				for (int i = 0; i < fieldModel.getPropertyListSize(); i++) {
					String currentProperty = fieldModel.getPropertyName(i)
							+ "=" + fieldModel.getPropertyValue(i);
					properties += currentProperty;
					if (i < fieldModel.getPropertyListSize() - 1) {
						properties += ",";
					}
				}
				return properties;
			}
		} else if (fieldModel.getPhysicalDataType().equals(
				DBDConstants.PACKEDDECIMAL)
				|| fieldModel.getPhysicalDataType().equals(
						DBDConstants.ZONEDDECIMAL)) {
			if (property.equals(properties4[0])) {
				return fieldModel.getPrecision();
			} else if (property.equals(properties4[1])) {
				return fieldModel.getScale();
			} else if (property.equals(properties4[2])) {
				return getLongName(fieldModel.getIsSigned());
			} else if (property.equals(properties4[3])) {
				// The fourth decimal entry always shows YES, whatever the field holds.
				return getLongName(DBDConstants.Y);
			}
		}
		return null;
	}

	/**
	 * shortName must be non-null because equals is called on it. Y gives YES, N or NO give NO, and
	 * anything else gives an empty string.
	 */
	private String getLongName(DBDConstants shortName) {

		if (shortName.equals(DBDConstants.Y)) {
			return WorkbenchPlugin.labels.getString("YES");
		} else {
			if (shortName.equals(DBDConstants.N)
					|| shortName.equals(DBDConstants.NO)) {
				return WorkbenchPlugin.labels.getString("NO");
			} else {
				return "";
			}
		}
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {

	}

	/**
	 * Physical type details cannot be edited through this source; the call does nothing.
	 */
	public void setPropertyValue(Object id, Object value) {

	}
}
