/*
 * Builds the list of data-tool connection profiles that may be imported into the Catalog navigator
 * and hands the user's choice back to the caller. The constructor runs
 * populateEligibleDseConnNames once, which fills three public fields that the wizard page reads
 * while building its controls. importConnComboItems and connProfileNames are parallel arrays
 * indexed alike. existingKeyHash maps a host_port[_datastore] key to the names of connections
 * already in the view. performFinish copies the page's connection name and profile name into
 * fields, so getConnectionName and getConnectionProfileName return null until Finish is pressed.
 */
package com.ibm.im.ims.catalog.ui.wizard.importConnection;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;
import com.ibm.im.ims.catalog.ui.utilities.Utility;
import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogNav;
import com.ibm.im.ims.metadata.driver.connections.UnivDriverConnectionType;
import com.ibm.im.ims.workbench.model.utilities.JDBCHelper;
import com.ibm.im.ims.workbench.imsdb.connections.utils.JDBCURL;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class CatalogNavigatorImportConnectionWizard extends Wizard implements INewWizard{
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	/**
	 * Static but reassigned by every constructor call; populateEligibleDseConnNames needs it set
	 * before it runs.
	 */
	private static Logger logger;
	private CatalogNavigatorImportConnectionWizardPage newConnectionPage;
	private String connName;
	private String profileName;
	private CatalogNav catNav;
	/**
	 * Combo entries of the form "profileName: key", at the same index as the matching entry in
	 * connProfileNames; the page relies on this to map a selection back to a profile.
	 */
	public String[] importConnComboItems = null;
	/**
	 * Value is a comma-separated list of the names of existing navigator connections that share
	 * the key, for example "A, B".
	 */
	public Hashtable<String, String> existingKeyHash;
	public String[] connProfileNames = null;
	
	
	public CatalogNavigatorImportConnectionWizard(CatalogNav parent) {
		logger = Logger.getLogger(getClass().getName());
		setWindowTitle(CatNavMessages.getLabel().getString("CICW_WINDOW_TITLE")); //$NON-NLS-1$
		catNav = parent;
		// Must run after catNav is assigned, because it reads the view's connection profiles.
		populateEligibleDseConnNames();
	}
	
	protected CatalogNav getCatalogView() {
		return catNav;
	}
	
	public void addPages() {
		try{
			newConnectionPage = new CatalogNavigatorImportConnectionWizardPage(CatNavMessages.getLabel().getString("CICW_WINDOW_TITLE"), catNav);  //$NON-NLS-1$
			addPage(newConnectionPage);
			// Re-applies the page's current flag; createControl later replaces it with the result
			// of validatePage.
			newConnectionPage.setPageComplete(newConnectionPage.isPageComplete());
		} catch (Throwable e){
			logger.throwing(getClass().getName(), "addPages()", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
		}
	}
	
	private void populateEligibleDseConnNames() {
		connProfileNames = null;
	    importConnComboItems = null;
	    // A fresh table on each run, so no keys from a previous population survive.
	    existingKeyHash = new Hashtable<String, String>();
		  
	    String lineSep = null;
        StringBuffer existingKeysBuff = null;
        // The debug buffers exist only when FINEST is enabled, and every later append is guarded
        // by the same check, so they are null otherwise.
        if (logger.isLoggable(Level.FINEST)) {
            lineSep = System.getProperty("line.separator"); //$NON-NLS-1$
            existingKeysBuff = new StringBuffer("Keys from existing CatNav connections:"+lineSep); //$NON-NLS-1$
        }
					  
		// First get list of IMS connections that already exist in the Catalog navigator
		// view.  Do not include them in the list of IMS connections that can be
		// imported from.
		List<UnivDriverConnectionType> imsConns = new ArrayList<UnivDriverConnectionType>();
		for (ConnectionProfile profile : catNav.getConnectionProfiles()) {
			UnivDriverConnectionType imsConn = Utility.toUnivDriverConnection(profile);
			// A null profile name becomes "" so that connProfAlreadySelected can call equals on it
			// without a null check.
			if (imsConn.getDtpConnProfileName() == null) {
				imsConn.setDtpConnProfileName(""); //$NON-NLS-1$
			}
			imsConns.add(imsConn);
		}
			   
		// First check the existing connections which User will see in Catalog navigator view
		for (int i = 0; i < imsConns.size(); i++) {
			UnivDriverConnectionType currImsConn = imsConns.get(i);
			
			// For host host1, port 5555 and datastore DS1 the key is host1_5555_DS1; with a null
			// or empty datastore it is host1_5555.
			String uniqueKey = currImsConn.getIpAddr() + "_" + currImsConn.getPort(); //$NON-NLS-1$
			String datastoreName = currImsConn.getDatastoreName();
			if(datastoreName != null && !datastoreName.isEmpty()) {
				uniqueKey += "_" + datastoreName;
			} 
			
			// A second connection with the same key does not overwrite the first; its name is
			// appended, so "A" becomes "A, B".
			if(!existingKeyHash.containsKey(uniqueKey)) {
				existingKeyHash.put(uniqueKey, currImsConn.getConnName());
				if (logger.isLoggable(Level.FINEST)) {
					existingKeysBuff.append("Adding key: "+uniqueKey+" for connection "+currImsConn.getConnName()+lineSep);
				}
			} else {
				String connNameList = existingKeyHash.get(uniqueKey);
				connNameList = connNameList + ", " + currImsConn.getConnName(); //$NON-NLS-1$
				existingKeyHash.put(uniqueKey, connNameList);
	            if (logger.isLoggable(Level.FINEST)) {
		            existingKeysBuff.append("Key already exists: "+uniqueKey+" for connection "+currImsConn.getConnName()+lineSep);
	            }
			}
 			
		}
			  
		// The list of connection profiles from the DTP JDBC
		Vector<IConnectionProfile> connProfList = JDBCHelper.getIMSConnectionProfiles();

		// Go through all Connection Profiles and only keep those that are not already in
		// the stored local list of connection profiles
		Vector<IConnectionProfile> availableConnProfs = new Vector<IConnectionProfile>();
	 			 
		for (int i = 0; i < connProfList.size(); i++) {
			IConnectionProfile currConnProf = connProfList.get(i);
  		   
			// Filtering is by profile name only, so a profile that points at the same host and
			// port under a different name is still offered; the page warns about that case
			// instead.
			if (!connProfAlreadySelected(imsConns, currConnProf)) {
				availableConnProfs.add(currConnProf);
			}
		}
	 			  
		StringBuffer potentialNonCatalogConnsBuff = null;	
		if (logger.isLoggable(Level.FINEST)) {
			lineSep = System.getProperty("line.separator");
			potentialNonCatalogConnsBuff = new StringBuffer("Potentially non-Catalog connections:"+lineSep);
			StringBuffer sb = new StringBuffer("Potential IMS DSE Connections for CatNav import:"+lineSep);
			for (int i = 0; i < availableConnProfs.size(); i++) {
				IConnectionProfile connection = availableConnProfs.get(i);
				sb.append(connection.getName()+lineSep);
			}
			logger.finest(sb.toString());
		}		  
		// Build the combo items and the matching profile names
		int numAvailConProfs = availableConnProfs.size();
		// Both arrays are sized to the filtered list, so with nothing to import they are empty and
		// connProfsAvailableForImport returns false.
		importConnComboItems = new String[numAvailConProfs];
		connProfileNames = new String[numAvailConProfs];
		 for (int i = 0; i < numAvailConProfs; i++) {
			IConnectionProfile connection = availableConnProfs.get(i);
			String connectionName = connection.getName();
			Properties prop = connection.getBaseProperties();
			// The key is rebuilt from the profile's JDBC URL in the same host_port[_datastore]
			// form as for existing connections, so the page can look it up in existingKeyHash.
			JDBCURL jdbcUrl = new JDBCURL(prop.getProperty("org.eclipse.datatools.connectivity.db.URL")); //$NON-NLS-1$
			String hostName = jdbcUrl.getDatastoreServer();
			String port = jdbcUrl.getPort();
			String datastoreName = jdbcUrl.getAdditionalProperties().getProperty("datastoreName");
			String uniqueKey = hostName + "_" + port;
			if(datastoreName != null && !datastoreName.isEmpty()) {
				uniqueKey += "_" + datastoreName;
			} 
			// A profile whose URL is not catalog enabled is still offered; it only adds a FINEST
			// warning.
			if(!jdbcUrl.isCatalogEnabled()) {
				if (logger.isLoggable(Level.FINEST)) {
					potentialNonCatalogConnsBuff.append("Warning: " + connection.getName() +
							" does not get its metadata from the Catalog, so possibly not a connection to a Catalog enabled IMS").append(lineSep);
				}				
			}
			importConnComboItems[i] = connectionName + ": " + uniqueKey;  //$NON-NLS-1$
			connProfileNames[i] = connectionName;
		 }
		 if (logger.isLoggable(Level.FINEST)) {
			logger.finest(existingKeysBuff.toString());
			logger.finest(potentialNonCatalogConnsBuff.toString());
		}		 
	}
	
	/**
	 * Only valid after construction, because it reads the array that the constructor fills.
	 */
	public boolean connProfsAvailableForImport() {
		if(importConnComboItems.length > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Linear search over the existing connections; it needs every dtpConnProfileName to be
	 * non-null, which the population step ensures.
	 */
	private boolean connProfAlreadySelected(List<UnivDriverConnectionType> imsConns,
			  								IConnectionProfile connection) {
		
		boolean retVal = false;

		for (int i = 0; i < imsConns.size(); i++) {
			UnivDriverConnectionType currUnivDriverConn = imsConns.get(i);
		   
			if (currUnivDriverConn.getDtpConnProfileName().equals(connection.getName())) {
				retVal = true;
				break;
			}
		}
	   
		return retVal;
	}

	
	/**
	 * Empty: everything the wizard needs comes from the view passed to the constructor.
	 */
	@Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
		
	}
	
	@Override
	public boolean performCancel() {
		return true;
	}

	@Override
	public boolean performFinish() {
		// Reads the page's widgets, so the page's controls must already have been created.
		connName = newConnectionPage.getConnectionNameText();
		profileName = newConnectionPage.getConnectionProfileName();
		return true;
	}
	
	public String getConnectionName() {
		return connName;
	}
	
	public String getConnectionProfileName() {
		return profileName;
	}

}
