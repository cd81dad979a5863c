/*
 * Shows one database PCB in the Eclipse Properties view as nine read-only rows. Each row's display
 * label also serves as its property id. getPropertyDescriptors builds the descriptors from the
 * static label array, and getPropertyValue matches an incoming id back against that array by
 * position to choose which PcbDBModel getter to read. Flag-like model values pass through
 * getLongName and come out as localized words. The mutators do nothing and isPropertySet answers
 * false, so nothing can be edited or reset from the view.
 */
package com.ibm.im.ims.workbench.editors.properties;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.PcbDBModel;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * The read-only property source for a database PCB.
 */
public class PcbProperties implements IPropertySource {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Wrapper that holds the PCB. getPropertyValue fetches the PcbDBModel from it on each call, so
	 * the rows follow the model's current state.
	 */
	private DbGEFModel dliPcbModel;
	/**
	 * Each entry is a translated label followed by an untranslated one in parentheses. The same
	 * string is both the descriptor id and its display name, so the position of an entry here
	 * fixes which getter it maps to in getPropertyValue. The array is built once, when the class
	 * loads.
	 */
	private static final String[] properties = {
			WorkbenchPlugin.labels.getString("WB430") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB420") + ")", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			WorkbenchPlugin.labels.getString("WB422") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB422") + ")", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			WorkbenchPlugin.labels.getString("WB423") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB423") + ")", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			WorkbenchPlugin.labels.getString("WB425") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB425") + ")", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
			WorkbenchPlugin.labels.getString("WB428") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB428") + ")", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			WorkbenchPlugin.labels.getString("WB424") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB424") + ")", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			WorkbenchPlugin.labels.getString("WB427") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB427") + ")", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			WorkbenchPlugin.labels.getString("WB429") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB429") + ")", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ 
			WorkbenchPlugin.labels.getString("WB421") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB421") + ")"  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	};
	
	
	public PcbProperties(DbGEFModel dliPcbModel) {
		super();
		this.dliPcbModel = dliPcbModel;
	}

	/**
	 * No separate editable value exists, so the source returns itself.
	 */
	public Object getEditableValue() {
		return this;
	}

	/**
	 * Builds a new descriptor for every label on each call. A plain PropertyDescriptor has no cell
	 * editor, so every row is read-only. All rows go into the same category.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		IPropertyDescriptor[] descriptors =
			new IPropertyDescriptor[properties.length];
		for (int i = 0; i < properties.length; i++) {
			PropertyDescriptor descriptor =
				new PropertyDescriptor(properties[i], properties[i]);
			descriptor.setCategory(WorkbenchPlugin.labels.getString("WB432") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB432") + ")"); //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
			descriptors[i] = descriptor;
		}
		return descriptors;
	}

	public Object getPropertyValue(Object property) {
		PcbDBModel pcbModel = dliPcbModel.getPcbModel();
		// An empty or null PCB name falls back to the model label. For example, a pcbName of ""
		// shows getLabel() instead.
		if (property.equals(properties[0])) {
			return pcbModel.getPcbName() != null && pcbModel.getPcbName().length() > 0 ? pcbModel.getPcbName() : pcbModel.getLabel();
		} else if (property.equals(properties[1])) {
			return pcbModel.getDbdName();
		} else if (property.equals(properties[2])) {
			return pcbModel.getProcopt();
		} else if (property.equals(properties[3])) {
			return pcbModel.getKeyLength();
		} else if (property.equals(properties[4])) {
			return pcbModel.getProcSequence();
		} else if (property.equals(properties[5])) {
			return getLongName(pcbModel.getSb());
		} else if (property.equals(properties[6])) {
			return getLongName(pcbModel.getPos());
		} else if (property.equals(properties[7])) {
			// Only whether a view object exists matters here. Any non-null view shows the long
			// name for Y, and a null view shows the one for N.
			return pcbModel.getView() != null ? getLongName(DBDConstants.Y) : getLongName(DBDConstants.N);
		} else if (property.equals(properties[8])) {
			return getLongName(pcbModel.getList());
		} 
		


		// An id that matches none of the nine labels yields null.
		return null;
	}

	/**
	 * Maps a short DBD constant to a localized word. N and NO both become the word for NO. Both a
	 * null input and an unmatched constant give an empty string, so those rows show blank.
	 */
	private String getLongName(DBDConstants shortName) {
		if (shortName == null) {
			return ""; //$NON-NLS-1$		
		} else if (shortName.equals(DBDConstants.Y)) {
			return WorkbenchPlugin.labels.getString("YES"); //$NON-NLS-1$
		} else if (shortName.equals(DBDConstants.N) || shortName.equals(DBDConstants.NO)) {
			return WorkbenchPlugin.labels.getString("NO"); //$NON-NLS-1$
		} else if (shortName.equals(DBDConstants.S)) {
			return WorkbenchPlugin.labels.getString("SINGLE"); //$NON-NLS-1$
		} else if (shortName.equals(DBDConstants.M)) {
			return WorkbenchPlugin.labels.getString("MULTIPLE"); //$NON-NLS-1$
		} else if (shortName.equals(DBDConstants.COND)) {
			return WorkbenchPlugin.labels.getString("YES_CONDITIONALLY"); //$NON-NLS-1$
		} 


		
		return ""; //$NON-NLS-1$
	}

	/**
	 * Returning false tells the view that no row holds a non-default value to reset.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
		
	}

	/**
	 * Left empty because every row is read-only.
	 */
	public void setPropertyValue(Object id, Object value) {
		
	}

}
