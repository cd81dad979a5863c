package com.ibm.im.ims.workbench.editors.properties;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.FieldModel;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Read-only detail row of a DATE, TIME or TIMESTAMP field's application data type: its pattern.
 */
public class FieldApplicationDataTypeProperties implements IPropertySource {

	private static final String[] properties = { WorkbenchPlugin.labels.getString("WB022A") };

	private FieldModel fieldModel = null;

	public FieldApplicationDataTypeProperties(FieldModel fieldModel) {
		this.fieldModel = fieldModel;
	}

	/** The row itself shows the data type; its pattern is the nested row. */
	public Object getEditableValue() {
		return fieldModel.getAppDatatype().value();
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor descriptor = new PropertyDescriptor(properties[0], properties[0]);
		descriptor.setCategory(fieldModel.getAppDatatype().value());
		return new IPropertyDescriptor[] { descriptor };
	}

	public Object getPropertyValue(Object property) {
		if (property.equals(properties[0])) {
			return fieldModel.getPattern();
		}
		return null;
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {
	}
}
