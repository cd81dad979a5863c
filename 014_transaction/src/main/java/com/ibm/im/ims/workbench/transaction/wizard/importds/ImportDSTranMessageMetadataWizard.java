/*
 * Runs a single-page wizard that builds data structure to segment associations through a
 * TranDataStructureController. The constructor restores the last source mode, language and folder
 * from the plugin's dialog settings and passes them to the controller along with the selected
 * message and segment; the page works on that same controller. On finish, the current values are
 * saved back, the user is asked about each association whose name collides, the controller builds
 * the model, and its associations are kept as the import result.
 */
package com.ibm.im.ims.workbench.transaction.wizard.importds;

import com.ibm.im.ims.transaction.controller.datastructure.DataStructureSegmentAssociation;
import com.ibm.im.ims.transaction.controller.datastructure.TranDataStructureController;
import com.ibm.im.ims.workbench.transaction.Activator;
import com.ibm.im.ims.workbench.transaction.editors.TransactionEditorPage;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;

public class ImportDSTranMessageMetadataWizard extends Wizard {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. " + //$NON-NLS-1$
	"All Rights Reserved. US Government Users Restricted Rights - " + //$NON-NLS-1$
	"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	protected static final String STORE_IMPORT_DATA_STRUCTURE_ID = "ImportDSTranMessageMetadataWizard.STORE_IMPORT_DATA_STRUCTURE_ID";  //$NON-NLS-1$
	
	private static final String STORE_LAST_FOLDER_ID = "ImportDSTranMessageMetadataWizard.STORE_LAST_FOLDER_ID";  //$NON-NLS-1$
	
	private static final String STORE_LAST_SOURCE_TYPE_ID = "ImportDSTranMessageMetadataWizard.STORE_LAST_SOURCE_TYPE_ID"; //$NON-NLS-1$
	
	private static final String STORE_LAST_SOURCE_LANGUAGE_ID = "ImportDSTranMessageMetadataWizard.STORE_LAST_SOURCE_LANGUAGE_ID"; //$NON-NLS-1$
	
	private ImportDSTranMessageMetadataWizardPage page;
	private TranDataStructureController controller;
	//import result
	private Vector<DataStructureSegmentAssociation> importResult;
	
	/**
	 * import mode
	 */
	private boolean isLocalSource;
	
	private String importLanguage;
	
	private String lastDirectory;
	
	/**
	 * Null until performFinish has run; after that it holds the controller's associations
	 * following doFinishModel.
	 */
	public Vector<DataStructureSegmentAssociation> getImportResult() {
		return importResult;
	}
	
	public ImportDSTranMessageMetadataWizard(TransactionEditorPage parentEditor, String selectedMessageName, String selectedSegmentName) {
		setWindowTitle(TranMessages.getLabel().getString("IDSW_WINDOW_TITLE"));
		// Must run before the controller is built, because the restored fields are its constructor
		// arguments.
		restoreWidgetValues();
		controller = new TranDataStructureController(parentEditor.getController().getTran(), parentEditor.getParent().getProjectName(), isLocalSource, importLanguage, lastDirectory, selectedMessageName, selectedSegmentName);
	}
	
	public void addPages() {
		logger.entering(this.getClass().getName(), "addPages()", new Object[0]); //$NON-NLS-1$
		try {
			page = new ImportDSTranMessageMetadataWizardPage(TranMessages.getLabel().getString("IDSW_TITLE"), controller); //$NON-NLS-1$
			addPage(page);
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "addPages()", e); //$NON-NLS-1$
		}
		logger.exiting(this.getClass().getName(), "addPages()", new Object[0]); //$NON-NLS-1$
	}
	
	public boolean performFinish() {
		logger.entering(this.getClass().getName(), "performFinish()", new Object[0]); //$NON-NLS-1$
		
		// Settings are stored only here, so a cancelled wizard keeps the values from the last
		// finished import.
		saveWidgetValues();
		Vector<DataStructureSegmentAssociation> dssaList = controller.getAssociations();
		//message collision
		for(int i=0;i<dssaList.size();i++){
			DataStructureSegmentAssociation currDssa = dssaList.get(i);
			String collideName = currDssa.dataStructure.getName();					
			// For a colliding name such as X the user is asked whether to replace X; a yes sets
			// replace, and a no leaves the flag as it was.
			if(currDssa.nameCollision){
				Object[] inserts = new Object[1];
				inserts[0] = collideName;
				//ask whether the colliding one should be replaced
				if(MessageDialog.openQuestion(getShell(), TranMessages.getLabel().getString("TNT_REPLACE_DIALOG_TITLE"), TranMessages.getDescription().getString("ITMW_CONFIRM", inserts))){
					currDssa.replace = true;
				}
			}
		}
		controller.doFinishModel();
		importResult = controller.getAssociations();
		
		logger.exiting(this.getClass().getName(), "performFinish()", new Object[0]); //$NON-NLS-1$
		// Always returns true, so the wizard closes after the model is built.
		return true;
	}
	
	/**
	 * Restore the last used values, or the defaults
	 */
	private void restoreWidgetValues() {
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			// getBoolean gives false when the key has no stored value.
			isLocalSource = settings.getBoolean(STORE_LAST_SOURCE_TYPE_ID);
			importLanguage = settings.get(STORE_LAST_SOURCE_LANGUAGE_ID);
			lastDirectory = settings.get(STORE_LAST_FOLDER_ID);
		}
		// A missing language is taken to mean nothing was stored, so all three fall back together:
		// local source, the first source language and an empty folder.
		if (importLanguage == null) {
			isLocalSource = true;
			importLanguage = TranDataStructureController.sourceLanguages[0];
			lastDirectory = "";
		}
	}
	
	/**
	 * Save the current values
	 */
	private void saveWidgetValues() {
		// Read back from the controller so the choices made on the page are what gets stored.
		isLocalSource = controller.isLocalImport();
		importLanguage = controller.getImportLanguage();
		lastDirectory = controller.getLastDirectory();
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			settings.put(STORE_LAST_SOURCE_TYPE_ID, isLocalSource);
			settings.put(STORE_LAST_SOURCE_LANGUAGE_ID, importLanguage);
			settings.put(STORE_LAST_FOLDER_ID, lastDirectory);
		}
	}
	
	public IDialogSettings getDialogSettings() {
		return getDialogSettings(STORE_IMPORT_DATA_STRUCTURE_ID);
	}
	
	public static IDialogSettings getDialogSettings(String sectionID) {
		Activator plugin = Activator.getDefault();
		IDialogSettings settings = plugin.getDialogSettings();
		if (settings == null) {
			settings = plugin.getDialogSettings().addNewSection(sectionID);
		} else {
			// Returns the named section of the plugin settings, creating it on first use so later
			// calls find it.
			settings = plugin.getDialogSettings().getSection(sectionID);
			if (settings == null) {
				settings = plugin.getDialogSettings().addNewSection(sectionID);
			}
		}
		return settings;
	}
}
