/*
 * Shows one field of a segment as a FieldFigure and keeps it in step with the field model and with
 * the field-font preference. While active the part listens on two channels: java.beans events from
 * the field model change the label text or the sensitivity check box, and JFace preference events
 * change the font. activate and deactivate test isActive, so repeated calls neither register nor
 * remove the listeners twice. Selection switches the figure to opaque, and component-role requests
 * go to ModelComponentEditPolicy.
 */
package com.ibm.im.ims.workbench.editors.parts;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.figures.FieldFigure;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.policies.ModelComponentEditPolicy;
import com.ibm.im.ims.workbench.editors.preferences.GetNodePreferences;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.beans.PropertyChangeListener;
import java.util.logging.Level;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * EditPart for a {@link FieldGEFModel}
 * 
 */
public class FieldEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener, IPropertyChangeListener,IMSResourceEditorPart{

	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft. 5655-TDA (C) Copyright Examplesoft Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; //$NON-NLS-1$
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	/**
	 * @see org.eclipse.gef.EditPart#createFigure()
	 */
	protected IFigure createFigure() {
		// The figure is built from the field model and reads its own text from it.
		FieldFigure columnFigure = new FieldFigure((FieldGEFModel)getModel());
		
		return columnFigure;
	}

	public void activate() {
		try {
			if (logger.isLoggable(Level.FINER)) {
				Object[] parms = new Object[2];
				parms[0] = "Hash code: " + Integer.toHexString(this.hashCode()); //$NON-NLS-1$
				parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
				logger.entering(this.getClass().getName(), "activate()", //$NON-NLS-1$ 
						parms);
			}
			// The guard keeps a second activate call from adding both listeners again.
			if(!isActive()){
				super.activate();
				((FieldGEFModel)getModel()).addPropertyChangeListener(this);
				
				IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
				store.addPropertyChangeListener(this);
			}
			if (logger.isLoggable(Level.FINER)) 
				logger.exiting(this.getClass().getName(), "activate()", //$NON-NLS-1$
						new Object[]{});
		} catch (Throwable e) {
			// Failures are logged and swallowed, so a partly completed activation is not reported
			// to GEF.
			logger.throwing(this.getClass().getName(), "activate()", e); //$NON-NLS-1$
			logger.error(e);
		}
	}
	
	public void deactivate() {
		try {
			if (logger.isLoggable(Level.FINER)) {
				Object[] parms = new Object[2];
				parms[0] = "Hash code: " + Integer.toHexString(this.hashCode()); //$NON-NLS-1$
				parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
				logger.entering(this.getClass().getName(), "deactivate()", //$NON-NLS-1$ 
						parms);
			}
			if(isActive()){
				// Both listeners are removed only if the part was active, matching what activate
				// registered.
				super.deactivate();
				((FieldGEFModel)getModel()).removePropertyChangeListener(this);
				
				IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
				store.removePropertyChangeListener(this);
			}
			if (logger.isLoggable(Level.FINER)) 
				logger.exiting(this.getClass().getName(), "deactivate()", //$NON-NLS-1$
						new Object[]{});
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "deactivate()", e); //$NON-NLS-1$
			logger.error(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.editparts.AbstractEditPart#setSelected(int)
	 */
	public void setSelected(int value) {
		try {
			super.setSelected(value);
			FieldFigure fieldLabel = (FieldFigure)getFigure();
			// Any selection state other than none makes the figure opaque; the repaint below makes
			// the change visible at once.
			if (value != EditPart.SELECTED_NONE) {
				fieldLabel.setOpaque(true);
			} else {
				fieldLabel.setOpaque(false);
			}
			
			fieldLabel.repaint();
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "setSelected(int value)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ModelComponentEditPolicy());
	}
	
	/**
	 * Only the field-font key is handled; setting the size to -1 by -1 lets the figure take a size
	 * for the new font.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		String prefKey = event.getProperty();
		if (prefKey.equals("explorer_field_font")) { //$NON-NLS-1$
			((FieldFigure) getFigure()).setFont(GetNodePreferences.fetchPreferenceFont(prefKey));
			((FieldFigure)getFigure()).setSize(new Dimension(-1,-1));
		} 
	}

	/**
	 * Before branching, this reads the access type through segment, database and DBD models; if
	 * any link in that chain is missing, the exception is caught and logged and the event has no
	 * effect, even for an alias change.
	 */
	public void propertyChange(java.beans.PropertyChangeEvent event) {
		try {
			String prop = event.getPropertyName();
			FieldGEFModel model = (FieldGEFModel)getModel();
			SegmentGEFModel segmentGEFModel = model.getSegmentGEFModel();
			DBDConstants accessType = segmentGEFModel.getDbGEFModel().getDbdModel().getAccessType();

			if (prop.equals("Alias")) { //$NON-NLS-1$
				((FieldFigure)getFigure()).setText(model.getAlias());
			} else if (prop.equals("Senfld")) { //$NON-NLS-1$
				((FieldFigure)getFigure()).setCheckBox();
				// setCheckBox may still leave no check box, hence the guard. The box is enabled
				// only if the segment is sensitive, has a SenSeg whose procopt is null, empty or
				// anything but "K", and the access type is neither DEDB nor MSDB; it is visible
				// whenever the segment is sensitive. For example, procopt "G" with another access
				// type enables it, while "K" leaves it visible but disabled.
				if(((FieldFigure)getFigure()).getCheckBox() != null){
					((FieldFigure)getFigure()).getCheckBox().setEnabled(segmentGEFModel.isSenseg() && segmentGEFModel.getSenSeg() != null &&
							((segmentGEFModel.getSenSeg().getProcopt() != null && (segmentGEFModel.getSenSeg().getProcopt().length() == 0 ||
							!(segmentGEFModel.getSenSeg().getProcopt().equals("K")))) || segmentGEFModel.getSenSeg().getProcopt() == null)  &&
							!accessType.equals(DBDConstants.DEDB) && !accessType.equals(DBDConstants.MSDB));
					((FieldFigure)getFigure()).getCheckBox().setVisible(model.getSegmentGEFModel().isSenseg());
				}
			} else if (prop.equals("SenfldRootDisable")) { //$NON-NLS-1$
				((FieldFigure)getFigure()).setCheckBox();
				// For this event the box is shown but disabled regardless of segment sensitivity
				// or access type.
				if(((FieldFigure)getFigure()).getCheckBox() != null){
					((FieldFigure)getFigure()).getCheckBox().setEnabled(false);
					((FieldFigure)getFigure()).getCheckBox().setVisible(true);
				}
			} else if (prop.equals("SenfldRootEnable")) { //$NON-NLS-1$
				((FieldFigure)getFigure()).setCheckBox();
				// For this event the box is shown and enabled, skipping the procopt and
				// access-type checks of the "Senfld" case.
				if(((FieldFigure)getFigure()).getCheckBox() != null){
					((FieldFigure)getFigure()).getCheckBox().setEnabled(true);
					((FieldFigure)getFigure()).getCheckBox().setVisible(true);
				}
			}
		} catch (Throwable e) {
			// Errors from any branch are logged here and not rethrown.
			logger.throwing(this.getClass().getName(), " propertyChange(PropertyChangeEvent event)", e); //$NON-NLS-1$
			logger.error(e);
		}		
	}
	
	@Override
	public DbGEFModel getDbGefModel() {
		// Walks field model to segment model to database model; a field with no segment makes this
		// throw.
		FieldGEFModel gefField = (FieldGEFModel)getModel();
		
		return gefField.getSegmentGEFModel().getDbGEFModel();
	}
}
