/*
 * Shows the XDFLD settings of one logical child as read-only rows in the Eclipse Properties view.
 * The access type given at construction decides the row set: the constant row is added only for
 * HSAM, HDAM and HIDAM. getPropertyDescriptors builds the rows from static label strings on each
 * call. getPropertyValue matches an id against those same constants. Some values come straight
 * from LogicalChildModel getters, while SRCH, SUBSEQ and DDATA text is formatted by
 * DBDSourceGenerator. The mutators are no-ops.
 */
package com.ibm.im.ims.workbench.editors.properties;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.LogicalChildModel;
import com.ibm.im.ims.workbench.model.utilities.DBDSourceGenerator;

import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * The read-only property source for an XDFLD of a logical child.
 */
public class XdfldProperties implements IPropertySource {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	private LogicalChildModel logicalChildModel;
	/**
	 * Decides whether the CONST row appears. It must be non-null, because getPropertyDescriptors
	 * calls equals on it.
	 */
	private DBDConstants accessType;
	
	/**
	 * Unlike the other labels, this one has no parentheses. It joins a translated label, a space,
	 * and the first six characters of another label. That second label must be at least six
	 * characters long, or substring throws while the class initializes.
	 */
	private static final String XDNAME = WorkbenchPlugin.
			labels.getString("WB304") + " " + WorkbenchPlugin.noxlatlabels.getString("WB001").substring(0, 6);   //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	/**
	 * Each remaining label is a translated name followed by an untranslated one in parentheses.
	 * The whole string is both the descriptor id and the displayed name.
	 */
	private static final String SEGMENT = WorkbenchPlugin.labels.getString("WB463") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB447") + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	private static final String CONST = WorkbenchPlugin.labels.getString("WB339") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB448") + ")"; //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	private static final String SRCH = WorkbenchPlugin.labels.getString("WB309") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB449") + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	private static final String SUBSEQ = WorkbenchPlugin.labels.getString("WB329") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB450") + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	private static final String DDATA = WorkbenchPlugin.labels.getString("WB330") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB451") + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	private static final String NULLVAR = WorkbenchPlugin.labels.getString("WB327") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB452") + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	private static final String EXTRTN = WorkbenchPlugin.labels.getString("WB328") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB453") + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	private static final String REMARKS = WorkbenchPlugin.labels.getString("WB019A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB478") + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	
	public XdfldProperties(LogicalChildModel logicalChildModel, DBDConstants accessType) {
		super();
		this.logicalChildModel = logicalChildModel;
		this.accessType = accessType;
	}

	public Object getEditableValue() {
		return this;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		// The insertion order is the display order. CONST is appended last when it applies, so
		// HSAM, HDAM or HIDAM produce nine rows and any other access type produces eight.
		Vector<String> xdfldProperties = new Vector<String>();
		xdfldProperties.add(XDNAME);
		xdfldProperties.add(SEGMENT);
		xdfldProperties.add(SRCH);
		xdfldProperties.add(SUBSEQ);
		xdfldProperties.add(DDATA);
		xdfldProperties.add(NULLVAR);
		xdfldProperties.add(EXTRTN);
		xdfldProperties.add(REMARKS);
		
		if (accessType.equals(DBDConstants.HSAM) || accessType.equals(DBDConstants.HDAM)
				|| accessType.equals(DBDConstants.HIDAM)) {
			xdfldProperties.add(CONST);
		}
		
		IPropertyDescriptor[] descriptors =
			new IPropertyDescriptor[xdfldProperties.size()];
		PropertyDescriptor descriptor = null;
		for (int i = 0;i < xdfldProperties.size();i++) {
			descriptor =
				new PropertyDescriptor(xdfldProperties.get(i), xdfldProperties.get(i));
			// Every row goes into a single category, keyed by one label.
			descriptor.setCategory(WorkbenchPlugin.labels.getString("WB484")); //$NON-NLS-1$
			descriptors[i] = descriptor;
		}
		return descriptors;
	}

	public Object getPropertyValue(Object property) {
		if (property.equals(XDNAME)) {
			return logicalChildModel.getXdfldName();
		} else if (property.equals(SEGMENT)) {
			return logicalChildModel.getXfldSourceSegment();
		} else if (property.equals(CONST)) {
			return logicalChildModel.getXfldConst();
		} else if (property.equals(SRCH)) {
			// These three values are not single fields. DBDSourceGenerator derives each string
			// from the whole logical child model.
			return DBDSourceGenerator.getXdfldSRCHString(logicalChildModel);
		} else if (property.equals(SUBSEQ)) {
			return DBDSourceGenerator.getXdfldSUBSEQString(logicalChildModel);
		} else if (property.equals(DDATA)) {
			return DBDSourceGenerator.getXdfldDDATAString(logicalChildModel);
		} else if (property.equals(NULLVAR)) {
			return logicalChildModel.getXfldNullval();
		} else if (property.equals(EXTRTN)) {
			return logicalChildModel.getXfldIndexExitRoutine();
		} else if (property.equals(REMARKS)) {
			// Remarks are read from the XDFLD object itself. An empty string is returned when
			// there is none.
			return logicalChildModel.getXdfld() != null ? logicalChildModel.getXdfld().getRemarks() : ""; //$NON-NLS-1$
		}
		
		// An id that matches none of the label constants gives null.
		return null;
	}

	/**
	 * Returning false means no row reports a resettable value.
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
