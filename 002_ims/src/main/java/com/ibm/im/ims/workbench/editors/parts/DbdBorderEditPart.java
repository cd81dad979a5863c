/*
 * Draws the rectangle that frames one database view, with a title bar describing either the
 * database or the program view and with colours and font read from workbench preferences.
 * createFigure builds the figure once, hands it to the border model and keeps the rectangle and
 * title bar in fields. Between activate and deactivate the part listens to the preference store,
 * and propertyChange updates those same fields when a matching key changes. propertyChange
 * therefore relies on createFigure having already run.
 */
package com.ibm.im.ims.workbench.editors.parts;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.form.PsbSummaryPage;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.DbdBorderModel;
import com.ibm.im.ims.workbench.editors.preferences.GetNodePreferences;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.utilities.DBDSourceGenerator;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.TitleBarBorder;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * Represents the dbd instance around each dl/i database view.
 * Primary responsibility is to listen for changes to label and background colors and font.
 * 
 */
public class DbdBorderEditPart extends AbstractGraphicalEditPart implements IPropertyChangeListener, IMSResourceEditorPart{

	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft. 5655-TDA (C) Copyright Examplesoft Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * Set by createFigure and later recoloured by propertyChange.
	 */
	private RectangleFigure dbdBorderFigure;
	/**
	 * Holds the title text, label colour and font; propertyChange changes it in place rather than
	 * rebuilding it.
	 */
	private TitleBarBorder titleBarBorder;

	/**
	 * @see org.eclipse.gef.EditPart#createFigure()
	 */
	protected IFigure createFigure() {
		dbdBorderFigure = new RectangleFigure();
		DbdBorderModel dbdBorderModel = (DbdBorderModel)getModel();
		// Stores the rectangle on the border model so code that holds only the model can reach its
		// figure.
		dbdBorderModel.setFigure(dbdBorderFigure);

		// The title is a row of segments separated by "|"; by default it begins with a localized
		// label and the DBD name.
		String title = "|   "+WorkbenchPlugin.labels.getString("WB114")+" "+dbdBorderModel.getDbGefModel().getDbdName()+"   |   ";
		
		// The access segment is added only when a DBD model is present.
		if(dbdBorderModel.getDbGefModel().getDbdModel() != null){
			title += WorkbenchPlugin.labels.getString("WB023")+WorkbenchPlugin.colon.getString("COLON")+DBDSourceGenerator.getACCESSString(dbdBorderModel.getDbGefModel().getDbdModel())+"   |   ";
		}
		if(dbdBorderModel.getDbGefModel().getPcbModel() != null){
			DbGEFModel dbGEFModel = dbdBorderModel.getDbGefModel();
			PcbDBModel pcbModel = dbGEFModel.getPcbModel();
			String pcbName = pcbModel.getPcbNameOrLabel();
			String pageName = PsbSummaryPage.createPageName(pcbName, pcbModel.getPcbNum());
			// When a PCB model exists the title is replaced, not extended: the DBD-name and access
			// segments built above are discarded and the title restarts from a page name made from
			// the PCB name or label and its number.
			title = "|    "+WorkbenchPlugin.labels.getString("WB430")+WorkbenchPlugin.colon.getString("COLON")+pageName+"   |   ";
			String procopt = pcbModel.getProcopt();
			// A null or empty processing option is shown as "A" in the title; the PCB model itself
			// is not changed.
			if(procopt == null || procopt.isEmpty()){
				procopt = "A";
			}
			title += WorkbenchPlugin.labels.getString("WB022")+WorkbenchPlugin.colon.getString("COLON")+pcbModel.getDbdName()+"   |   ";
			title += WorkbenchPlugin.labels.getString("WB423")+WorkbenchPlugin.colon.getString("COLON")+procopt+"   |   ";
			// The last segment uses one of two labels, chosen by isApplicationView.
			if(dbdBorderModel.getDbGefModel().isApplicationView()){
				title+=WorkbenchPlugin.labels.getString("WB446")+"   |   ";
			}else {
				title+=WorkbenchPlugin.labels.getString("WB447")+"   |   ";
			}
		}
		
		titleBarBorder = new TitleBarBorder(title); 
		// These keys are the same ones propertyChange watches, so the initial look and later
		// updates come from one source.
		titleBarBorder.setFont(GetNodePreferences.fetchPreferenceFont("explorer_dbd_font")); //$NON-NLS-1$
		titleBarBorder.setBackgroundColor(GetNodePreferences.fetchPreferenceColor("explorer_dbd_label_color")); //$NON-NLS-1$
		
		dbdBorderFigure.setBorder(titleBarBorder);
		dbdBorderFigure.setBackgroundColor(GetNodePreferences.fetchPreferenceColor("explorer_dbd_background_color")); //$NON-NLS-1$
		dbdBorderFigure.setOpaque(true);
		return dbdBorderFigure;
	}

	/**
	 * No edit policies are installed, so the border handles no edit requests itself.
	 */
	protected void createEditPolicies() {}
	
	@Override
	public DbGEFModel getDbGefModel() {
		return ((DbdBorderModel)getModel()).getDbGefModel();
	}

    public void activate() {
		try {
			if (logger.isLoggable(Level.FINER)) {
				Object[] parms = new Object[2];
				parms[0] = "Hash code: " + Integer.toHexString(this.hashCode()); //$NON-NLS-1$
				parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
				logger.entering(this.getClass().getName(), "activate()",  //$NON-NLS-1$
						parms);
			}
             super.activate();

						
			// Registered after super.activate and removed in deactivate; the store would otherwise
			// keep a reference to this part.
			IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
			store.addPropertyChangeListener(this);

			if (logger.isLoggable(Level.FINER)) 
				logger.exiting(this.getClass().getName(), "activate()", //$NON-NLS-1$
						new Object[]{});
		} catch (Throwable e) {
			// Errors are logged and not rethrown, so a failed activation leaves the part without
			// preference updates.
			logger.throwing(this.getClass().getName(), "activate()", e); //$NON-NLS-1$
			logger.error(e);
		}
    } 
    
    public void deactivate()
    {
		try {
			if (logger.isLoggable(Level.FINER)) {
				Object[] parms = new Object[2];
				parms[0] = "Hash code: " + Integer.toHexString(this.hashCode()); //$NON-NLS-1$
				parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
				logger.entering(this.getClass().getName(), "deactivate()", //$NON-NLS-1$ 
						parms);
			}
			
			
		    IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
			// The listener is removed before the superclass deactivation so no preference change
			// reaches the part once it is torn down.
			store.removePropertyChangeListener(this);
        
			super.deactivate();

		if (logger.isLoggable(Level.FINER)) 
			logger.exiting(this.getClass().getName(), "deactivate()", //$NON-NLS-1$
					new Object[]{});
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "deactivate()", e); //$NON-NLS-1$
			logger.error(e);
	}	
    }
    
	public void propertyChange(PropertyChangeEvent event) {
		String prefKey = event.getProperty();
		// Each key updates only the piece that uses it, and any other key is ignored.
		if (prefKey.equals("explorer_dbd_background_color")) { //$NON-NLS-1$
			dbdBorderFigure.setBackgroundColor(GetNodePreferences.fetchPreferenceColor(prefKey));
		} else if (prefKey.equals("explorer_dbd_label_color")) { //$NON-NLS-1$
			titleBarBorder.setBackgroundColor(GetNodePreferences.fetchPreferenceColor(prefKey));
			// The colour is held by the border, not the figure, so the figure is repainted
			// explicitly to show it.
			dbdBorderFigure.repaint();
		} else if (prefKey.equals("explorer_dbd_font")) { //$NON-NLS-1$
			titleBarBorder.setFont(GetNodePreferences.fetchPreferenceFont(prefKey));
			// A new font can change the title bar's height, so the size is reset to -1 by -1
			// instead of only repainting.
			dbdBorderFigure.setSize(-1, -1);
		} 
	}
	
}
