/*
 * Wizard page where the user picks one of the connection profiles offered by
 * CatalogNavigatorImportConnectionWizard and names the new navigator connection. createControl
 * lays out a read-only combo filled from the wizard's importConnComboItems and a name field, and
 * registers the page as ModifyListener on both. Choosing a profile copies its name into the name
 * field and builds its host_port[_datastore] key. If that key is in the wizard's existingKeyHash,
 * an information dialog names the matching connections. Editing the name re-runs validatePage,
 * which sets the message and the page's completion.
 */
package com.ibm.im.ims.catalog.ui.wizard.importConnection;

import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;
import com.ibm.im.ims.catalog.ui.page.DriverPropertyPage;
import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.im.ims.catalog.ui.utilities.UIHelper;
import com.ibm.im.ims.catalog.ui.utilities.Utility;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogNav;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.im.ims.workbench.model.utilities.JDBCHelper;
import com.ibm.im.ims.workbench.imsdb.connections.utils.JDBCURL;

import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class CatalogNavigatorImportConnectionWizardPage extends WizardPage implements ModifyListener {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	/**
	 * Static but reassigned by each constructor call.
	 */
	private static Logger logger;
	private Combo connectionProfileCombo;
	private Text connectionNameText;
	private UIHelper uih;
	/**
	 * The view whose existing connection names validatePage checks against.
	 */
	private CatalogNav parent;
	
	/**
	 * 
	 * @param pageName the name of the page
	 * @param parent the Catalog navigator view holding the existing connections
	 */
	public CatalogNavigatorImportConnectionWizardPage(String pageName, CatalogNav parent) {
		super(pageName);
		logger = Logger.getLogger(getClass().getName());
		setTitle(CatNavMessages.getLabel().getString("CICW_PAGE_TITLE")); //$NON-NLS-1$
		setDescription(CatNavMessages.getDescription().getString("CICW_PAGE_DESCRIPTION_FINISH")); //$NON-NLS-1$
		setImageDescriptor(Utility.getImageDescriptor("import_wizard_64.gif")); //$NON-NLS-1$
		uih = new UIHelper();
		this.parent = parent;
	}

    /**
     * @see IDialogPage#createControl(Composite)
     */
	@Override
    public void createControl(Composite parent)
	{
	    try {
	   	    Composite composite = new Composite(parent, SWT.NONE);
	        Display display = parent.getDisplay();
	        uih.setDisplay(display);
	        
	        FormLayout layout = new FormLayout();
		    layout.marginHeight = 5;
		    layout.marginWidth = 5;
		    composite.setLayout(layout);
		    composite.setFont(parent.getFont());
		    
	        /* Get and Set the helpSystem and the Context Sensitive Help */
		    IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
			helpSystem.setHelp(composite, "com.ibm.im.ims.catalog.ui.import_connection"); //$NON-NLS-1$

			FormData fd;
		    int[] labelSizes = { 
				Utility.getTextWidth(parent, SWT.NONE, CatNavMessages.getLabel().getString("CICW_PAGE_CONNECTION_PROFILE")),  //$NON-NLS-1$
				Utility.getTextWidth(parent, SWT.NONE, CatNavMessages.getLabel().getString("CICW_PAGE_CONNECTION_NAME"))  //$NON-NLS-1$
			};
			int requiredLabelWidth = Utility.getTextWidth(parent, SWT.NONE, "*"); //$NON-NLS-1$
			int colonWidth = Utility.getTextWidth(parent, SWT.NONE,CatNavMessages.getColon().getString("COLON")); //$NON-NLS-1$
			// The field column starts after the widest label plus the widths of the "*" required
			// marker and the colon, so both fields line up; labels of 80 and 95 pixels with a
			// 6-pixel "*" and a 3-pixel colon give 104.
			int labelWidth = Utility.getMaxSize(labelSizes) + requiredLabelWidth + colonWidth;
	
			fd = uih.genFormData(
				new FormAttachment(0, 0),
				null,
				new FormAttachment(0, 0),
				null);
			uih.genRequiredLabel(composite, SWT.LEFT, CatNavMessages.getLabel().getString("CICW_PAGE_CONNECTION_PROFILE") + CatNavMessages.getColon().getString("COLON"), uih.black, fd); //$NON-NLS-1$ //$NON-NLS-2$ 

			fd = uih.genFormData(
				new FormAttachment(0, 0),
				null,
				new FormAttachment(0, labelWidth),
				new FormAttachment(100, 0));
			connectionProfileCombo = new Combo(composite,  SWT.BORDER | SWT.READ_ONLY);
			connectionProfileCombo.setLayoutData(fd);
			// getWiz depends on the wizard having been set on the page, which Wizard.addPage does
			// before the controls are created.
			connectionProfileCombo.setItems(getWiz().importConnComboItems);
			// This preselection happens before the listener is added on the next line, so the
			// duplicate-key check in modifyText does not run for it.
			if(connectionProfileCombo.getItemCount() == 1) {
				//if only one connection can be imported, make it the default
				connectionProfileCombo.select(0);
			} 
			connectionProfileCombo.addModifyListener(this);

			fd = uih.genFormData(
					new FormAttachment(connectionProfileCombo, 5),
					null,
					new FormAttachment(0, 0),
					null);
				uih.genRequiredLabel(composite, SWT.LEFT, CatNavMessages.getLabel().getString("CICW_PAGE_CONNECTION_NAME") + CatNavMessages.getColon().getString("COLON"), uih.black, fd); //$NON-NLS-1$ //$NON-NLS-2$ 

				fd = uih.genFormData(
					new FormAttachment(connectionProfileCombo, 5),
					null,
					new FormAttachment(0, labelWidth),
					new FormAttachment(100, 0));
			connectionNameText = new Text(composite,  SWT.SINGLE | SWT.BORDER);
			connectionNameText.setLayoutData(fd);
			connectionNameText.addModifyListener(this);
			
			/** Default the connection name to the selected profile name */
			connectionNameText.setText(getConnectionProfileName());

			// Computes the initial completion from both widgets after they exist, so the Finish
			// state is right before the user edits anything.
			setPageComplete(validatePage());

			setControl(composite);
	    } catch (Throwable e) {
			logger.throwing(getClass().getName(), "createControl(Composite parent)", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
		}
    }
	
	 private CatalogNavigatorImportConnectionWizard getWiz() {
		    return (CatalogNavigatorImportConnectionWizard)getWizard();
	 }
	 
	 /**
	  * Returns "" when the combo shows no text. Otherwise it maps the selection index through the
	  * wizard's parallel connProfileNames array, looks the profile up, and takes its name. If that
	  * name is null it falls back to the databaseName base property. It stays "" when the lookup
	  * finds no profile.
	  */
	 public String getConnectionProfileName()
	 {
		 	    String retVal = ""; //$NON-NLS-1$
		 		// In a read-only combo the text is that of the selected item, so non-empty text
		 		// means selIx indexes a real entry.
		 		if(!connectionProfileCombo.getText().isEmpty()) {
		 			int selIx = connectionProfileCombo.getSelectionIndex();
		 			IConnectionProfile connectionProfile = JDBCHelper.getConnProfile(getWiz().connProfileNames[selIx]);
				    
			         if (connectionProfile != null)
			         {
			             retVal = connectionProfile.getName();
			            	  
			             if (retVal == null)
			             {
			                 Properties properties = connectionProfile.getBaseProperties();
			                 
			                 if (properties != null)
			                 {
			                     retVal = properties.getProperty("org.eclipse.datatools.connectivity.db.databaseName");
			                 }
			             }
			         }
		 		}
		 		
		        return retVal;
	 }
	 
	 
	   /**
		 * Verifies the entered data and display a message
		 * @return true if the page is complete and false otherwise
		 */
	 private boolean validatePage()
	 {
		// Both messages are reset on every call so that an error from an earlier edit does not
		// linger once the input is fixed.
		setErrorMessage(null);
		setMessage(CatNavMessages.getDescription().getString("CICW_PAGE_DESCRIPTION_FINISH")); //$NON-NLS-1$

		   // A missing profile is not shown as an error; the page just stays incomplete under the
		   // normal description.
		   if(connectionProfileCombo == null || connectionProfileCombo.getText().isEmpty()) {
		   	setMessage(CatNavMessages.getDescription().getString("CICW_PAGE_DESCRIPTION_FINISH")); //$NON-NLS-1$
		   	return false;
		   } else if(connectionNameText == null || connectionNameText.getText().isEmpty()) {
			   	setErrorMessage(CatNavMessages.getError().getString("CNIC_NAME_MISSING")); //$NON-NLS-1$
			   	return false;
		   } else {
			   String currentConnectionName = connectionNameText.getText();
			   List<ConnectionProfile> profiles = parent.getConnectionProfiles();
			   // The comparison with every connection already in the view is exact and
			   // case-sensitive; any match blocks Finish with the duplicate-name error.
			   for (int i = 0; i < profiles.size(); i++) {
				   String connectionName = profiles.get(i).getName();
				   if(currentConnectionName.equals(connectionName)){
						setErrorMessage(DriverPropertyPage.IMS_CONNECTION_NAME_DUPLICATE_ERROR_MESSAGE);
						return false;
				   }
			   }
		   }

		   return true;
	 }
	 
		/**
		 * Read by the wizard's performFinish.
		 */
		protected String getConnectionNameText() {
			return connectionNameText.getText();
		}

	 public void modifyText(ModifyEvent e) {
		 if (e.widget == connectionProfileCombo) 
		 {
			    // Replaces whatever name the user typed with the newly selected profile's name.
			    String connProfName = getConnectionProfileName();
			    connectionNameText.setText(connProfName);
				IConnectionProfile connection = JDBCHelper.getConnProfile(connProfName);
				Properties prop = connection.getBaseProperties();
				JDBCURL jdbcUrl = new JDBCURL(prop.getProperty("org.eclipse.datatools.connectivity.db.URL")); //$NON-NLS-1$
				String hostName = jdbcUrl.getDatastoreServer();
				String port = jdbcUrl.getPort();
				String datastoreName = jdbcUrl.getAdditionalProperties().getProperty("datastoreName");
				// The key is built the same way as in the wizard, so it matches entries of
				// existingKeyHash for connections with the same host, port and datastore.
				String uniqueKey = hostName + "_" + port;
				if(datastoreName != null && !datastoreName.isEmpty()) {
					uniqueKey += "_" + datastoreName;
				} 
				String connsWithSameKey = getWiz().existingKeyHash.get(uniqueKey);
				// A hit only informs the user; it neither sets an error nor changes the page's
				// completion.
				if(connsWithSameKey != null) {
                    logger.finer("These connections have the same key as the selected connection: " + connsWithSameKey); 
					Object[] inserts = {connProfName, connsWithSameKey};

					MessageDialog.openInformation(getShell(), 
							CatNavMessages.getLabel().getString("CD_INFORMATION"), //$NON-NLS-1$
							CatNavMessages.getDescription().getString("CNIC_DUP_CONN", inserts)); //$NON-NLS-1$
				}

		 }else if (e.widget == connectionNameText)
		 {
		    // Only edits to the name field change completion here; validatePage also sets the
		    // message the user sees.
		    boolean pageComplete = validatePage();
			setPageComplete(pageComplete);
			if (pageComplete) {
				getWizard().canFinish();
			}
		  }
	 }
}
