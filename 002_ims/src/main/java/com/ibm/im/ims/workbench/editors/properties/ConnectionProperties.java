/*
 * Shows a parent-child link between two segments as three read-only properties in the Eclipse
 * property sheet, all grouped under one category. The parent and child values are the segment
 * names at each end of the ConnectionGEFModel. The physical type is worked out from the child
 * segment's pairing and logical-pointer settings.
 */
package com.ibm.im.ims.workbench.editors.properties;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.ConnectionGEFModel;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.SegmentModel;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ConnectionProperties implements IPropertySource {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private ConnectionGEFModel connectionModel;

	private static final String PARENT = WorkbenchPlugin.labels.getString("WB485");

	private static final String CHILD = WorkbenchPlugin.labels.getString("WB486");

	private static final String PHYSICALTYPE = WorkbenchPlugin.labels.getString("WB465");

	/**
	 * Both the descriptors and getPropertyValue index this array: position 0 is parent, 1 is child
	 * and 2 is physical type. Reordering it changes both together.
	 */
	private static final String[] properties = { PARENT, CHILD, PHYSICALTYPE };

	public ConnectionProperties(ConnectionGEFModel connectionModel) {
		this.connectionModel = connectionModel;
	}

	public Object getEditableValue() {
		return this;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[properties.length];
		for (int i = 0; i < properties.length; i++) {
			PropertyDescriptor descriptor = new PropertyDescriptor(properties[i],
					properties[i]);
			// Every descriptor gets the same category, so the sheet groups all three entries under
			// one heading.
			descriptor.setCategory(WorkbenchPlugin.labels.getString("WB464"));
			descriptors[i] = descriptor;
		}
		return descriptors;
	}

	public Object getPropertyValue(Object property) {
		// Ids are compared with equals, so a null property throws NullPointerException.
		if (property.equals(properties[0])) {
			return connectionModel.getParent().getSegmentName();
		} else if (property.equals(properties[1])) {
			return connectionModel.getChild().getSegmentName();
		} else if (property.equals(properties[2])) {
			// The physical type depends only on the child segment; the parent is not consulted.
			SegmentModel segmentModel = connectionModel.getChild().getSegmentModel();
			// Pairing is tested first, so a paired child yields the first label even if it also
			// has a logical pointer. An unpaired child with no logical pointer gets the second
			// label, and an LTWIN or LTWINBWD pointer gets the third. Any other combination falls
			// through to null.
			if(segmentModel.getPaired() == DBDConstants.Y) {
				return WorkbenchPlugin.labels.getString("WB467");
			} else if (segmentModel.getPaired() == DBDConstants.N && segmentModel.getLogicalPointer() == null) { 					
				return WorkbenchPlugin.labels.getString("WB466");
			} else if(segmentModel.getLogicalPointer() == DBDConstants.LTWIN || 
					segmentModel.getLogicalPointer() == DBDConstants.LTWINBWD){ 	
				return WorkbenchPlugin.labels.getString("WB468");
			}
		}
		return null;
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {

	}

	/**
	 * Connections are display-only here, and no value is written back to the model.
	 */
	public void setPropertyValue(Object id, Object value) {

	}

}
