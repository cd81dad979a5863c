/*
 * Presents a logical child in the Eclipse Properties view as read-only rows, where the set of rows
 * depends on the access type passed in and on whether the model has an XDFLD.
 * getPropertyDescriptors collects the row labels, which also serve as ids, in a fixed order and
 * places them all in one category. getPropertyValue matches the requested id against the same
 * static labels. When the XDNAME row is present it is always last: a label provider shows the
 * bracketed XDFLD name, and its value is a nested XdfldProperties source.
 */
package com.ibm.im.ims.workbench.editors.properties;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.LogicalChildModel;
import com.ibm.im.ims.workbench.model.utilities.DBDSourceGenerator;

import java.util.Vector;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Properties View Model for Logical Child
 */
public class LchildProperties implements IPropertySource {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	private LogicalChildModel logicalChildModel;
	/**
	 * Decides which rows appear and which generator builds the NAME value.
	 */
	private DBDConstants accessType;

	/**
	 * Each label constant below also serves as the property id, so getPropertyValue depends on
	 * these exact strings.
	 */
	private static final String NAME = WorkbenchPlugin.labels.getString("WB494") +
			" (" + WorkbenchPlugin.noxlatlabels.getString("WB415") + ")";
	private static final String POINTER = WorkbenchPlugin.labels.getString("WB475") +
			" (" + WorkbenchPlugin.noxlatlabels.getString("WB439") + ")";
	private static final String PAIR = WorkbenchPlugin.labels.getString("WB489") +
			" (" + WorkbenchPlugin.noxlatlabels.getString("WB455") + ")";
	private static final String RULES = WorkbenchPlugin.labels.getString("WB490") +
			" (" + WorkbenchPlugin.noxlatlabels.getString("WB440") + ")";
	private static final String INDEX = WorkbenchPlugin.labels.getString("WB491") +
			" (" + WorkbenchPlugin.noxlatlabels.getString("WB456") + ")";
	private static final String RKSIZE = WorkbenchPlugin.labels.getString("WB492") +
			" (" + WorkbenchPlugin.noxlatlabels.getString("WB457") + ")";
	private static final String XDNAME = WorkbenchPlugin.labels.getString("WB484") +
			" (" + WorkbenchPlugin.noxlatlabels.getString("WB446") + ")";
	private static final String REMARKS = WorkbenchPlugin.labels.getString("WB019A") +
			" (" + WorkbenchPlugin.noxlatlabels.getString("WB478") + ")";
	private static final String MULTISEG = WorkbenchPlugin.labels.getString("WB498T") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB482") + ")";

	public LchildProperties(LogicalChildModel logicalChildModel, DBDConstants accessType) {
		this.logicalChildModel = logicalChildModel;
		this.accessType = accessType;
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#getEditableValue()
	 */
	public Object getEditableValue() {
		return this;
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Insertion order sets the row order; NAME, POINTER and REMARKS are always present.
		Vector<String> lchildProperties = new Vector<String>();
		lchildProperties.add(NAME);
		lchildProperties.add(POINTER);
		lchildProperties.add(REMARKS);
		// The hierarchical access types in this test add PAIR and RULES.
		if (accessType.equals(DBDConstants.HISAM) ||
				accessType.equals(DBDConstants.HDAM) || accessType.equals(DBDConstants.PHDAM) ||
				accessType.equals(DBDConstants.PHIDAM) || accessType.equals(DBDConstants.HIDAM)) {
			lchildProperties.add(PAIR);
			lchildProperties.add(RULES);
		} else if (accessType.equals(DBDConstants.INDEX) ||
				accessType.equals(DBDConstants.PSINDEX)) {
			// Both index types get INDEX, and only PSINDEX adds RKSIZE. For example, PSINDEX gives
			// NAME, POINTER, REMARKS, INDEX, RKSIZE.
			lchildProperties.add(INDEX);
			if (accessType.equals(DBDConstants.PSINDEX)) {
				lchildProperties.add(RKSIZE);
			}
		} else 	if (accessType.equals(DBDConstants.DEDB)) {
			// DEDB adds MULTISEG; any access type not tested here gets only the three common rows.
			lchildProperties.add(MULTISEG);
		}
				
		if (logicalChildModel.hasXdfld()) {
			// Added after every other row, which the last-index test in the loop below relies on.
			lchildProperties.add(XDNAME);
		}

		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[lchildProperties.size()];
		PropertyDescriptor descriptor = null;
		for (int i = 0; i < lchildProperties.size(); i++) {
			descriptor = new PropertyDescriptor(lchildProperties.get(i), lchildProperties.get(i));
			// Every row goes into the same category.
			descriptor.setCategory(WorkbenchPlugin.labels.getString("WB488"));
			// Identifies the XDNAME row by position. For example, HIDAM with an XDFLD gives six
			// rows, and index 5 is XDNAME.
			if (logicalChildModel.hasXdfld() && i == lchildProperties.size() - 1) {
				// The name is captured when the descriptors are built, so later model changes
				// appear only after descriptors are requested again.
				final String xdfldName = logicalChildModel.getXdfldName();
				descriptor.setLabelProvider(
					new LabelProvider() {
						public String getText(Object element) {
							// A null name shows as empty text; otherwise the name appears in
							// square brackets.
							return xdfldName == null ? "" : "[" + xdfldName + "]";
						}
					}
				);
			}
			descriptors[i] = descriptor;
		}

		return descriptors;
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
	 */
	public Object getPropertyValue(Object property) {
		if (property.equals(NAME)) {
			// DEDB uses getFPLchildNAME, and every other access type uses getLchildNAME.
			if (accessType.equals(DBDConstants.DEDB)) {
				return DBDSourceGenerator.getFPLchildNAME(logicalChildModel);
			} else {
				return DBDSourceGenerator.getLchildNAME(logicalChildModel);
			}
		} else if (property.equals(POINTER)) {
			return logicalChildModel.getPointer();
		} else if (property.equals(PAIR)) {
			return logicalChildModel.getPair();
		} else if (property.equals(RULES)) {
			return logicalChildModel.getRules();
		} else if (property.equals(INDEX)) {
			return logicalChildModel.getIndex();
		} else if (property.equals(RKSIZE)) {
			return logicalChildModel.getRootKeySize();
		} else if (property.equals(REMARKS)) { 
			return logicalChildModel.getLchildRemarks(); 
		} else if (property.equals(XDNAME)) {
			// A new nested source is returned on each call, so the sheet can expand the XDFLD
			// details.
			return new XdfldProperties(logicalChildModel, accessType);
		} else if (property.equals(MULTISEG)) {
			// The multi-segment flag is shown as a localized yes/no word.
			return getLongName(logicalChildModel.getMultiSeg());
		}
		// Unknown ids, and ids for rows not built for this access type, return null.
		return null;
	}

	/**
	 *  For MultiSeg in DEDB segment property
	 *  @param shortValue : String - Y or N
	 *  @return String - Yes or No for property
	 */
	private String getLongName(String shortValue) {
		// Null or empty input shows NO.
		if (shortValue == null || shortValue.isEmpty()) 
			return WorkbenchPlugin.labels.getString("NO");
		// Only the first character is checked, ignoring case: "y" or "Yes" gives YES, while "N" or
		// "X" gives NO.
		if (shortValue.substring(0,1).toUpperCase().equals("Y"))
			return WorkbenchPlugin.labels.getString("YES");
		else 	
			return WorkbenchPlugin.labels.getString("NO");
	}
	
	
	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#isPropertySet(java.lang.Object)
	 */
	public boolean isPropertySet(Object id) {
		// No row is ever reported as changed from a default.
		return false;
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#resetPropertyValue(java.lang.Object)
	 */
	public void resetPropertyValue(Object id) {
		// not used 
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(java.lang.Object, java.lang.Object)
	 */
	public void setPropertyValue(Object id, Object value) {
		// not used
	}

}
