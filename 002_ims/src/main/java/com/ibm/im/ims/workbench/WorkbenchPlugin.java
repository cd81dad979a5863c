package com.ibm.im.ims.workbench;

import com.ibm.etools.zusage.core.UsagePlugin;
import com.ibm.etools.zusage.core.model.IOfferingUsageRegistry;
import com.ibm.im.ims.workbench.editors.figures.FigureConstants;
import com.ibm.im.ims.workbench.editors.preferences.GetNodePreferences;
import com.ibm.im.ims.workbench.perspective.IMSPerspectiveAdapter;
import com.ibm.im.ims.workbench.resources.utilities.BundleHelper;
import com.ibm.im.ims.workbench.resources.utilities.MessageBundleWithInserts;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivity;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator of the IMS Explorer for Development
 */
public class WorkbenchPlugin extends AbstractUIPlugin
{	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
		+ "5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " //$NON-NLS-1$
		+ "US Government Users Restricted Rights - Use, " //$NON-NLS-1$
        + "duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
        + "Contract with IBM Corp."; //$NON-NLS-1$
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	/* Preference keys and activity ids used for the capability defaults */
	private static final String COM_IBM_CICS_EXPLORER_CAPABILITY_DEFAULTS_SET = "com.ibm.cics.explorer.capability.defaults.set"; //$NON-NLS-1$
	private static final String COM_IBM_CICS_EXPLORER_SYSTEMADMIN = "com.ibm.cics.explorer.systemadmin.activity"; //$NON-NLS-1$
	private static final String COM_IBM_CICS_EXPLORER_DEVELOPER = "com.ibm.cics.explorer.developer.activity"; //$NON-NLS-1$
	private static final String COM_IBM_CICS_EXPLORER_REQUIRED_ACTIVITIES = "com.ibm.cics.explorer.required.activities"; //$NON-NLS-1$
	
	/**
	 * The activity support and manager are set in start() once the workbench is running. They stay
	 * null before that.
	 */
	private IWorkbenchActivitySupport workbenchActivitySupport;
	private IActivityManager activityManager;
	/**
	 * Parallel arrays: forcedActivities[i] is true when activities[i] was listed with a leading
	 * '@'.
	 */
	private String[] activities;
	private boolean[] forcedActivities;

	// The shared instance
	private static WorkbenchPlugin plugin;
	
	/**
	 *	Segments of the base names of the message bundles
	 */ 
	
	private static final String MESSAGE_BUNDLE_LOCATION1 = "com.ibm.im.ims.workbench.";  //$NON-NLS-1$
	private static final String MESSAGE_BUNDLE_LOCATION3 = "resources.";  //$NON-NLS-1$
	private static final String MESSAGE_BUNDLE_LOCATION4 = "properties.";  //$NON-NLS-1$
	
	public static ResourceBundle icons;
	
	public static ResourceBundle noxlatlabels;
	
	public static MessageBundleWithInserts errors;
	
	public static MessageBundleWithInserts labels;
	
	public static MessageBundleWithInserts descriptions;
	
	public static MessageBundleWithInserts colon;

	/** Eclipse plugin ID */
	public static final String PLUGIN_ID = "com.ibm.im.ims.workbench"; //$NON-NLS-1$
	
	/** IMS wizards ids */
	public static final String NewProjectWizard = ".NewProjectWizard";
	public static final String NewPSBWizard = ".ies1_wb_createpsb";
	public static final String ImportResourceWizard = ".ImportResourceWizard"; 
	public static final String ImportDLIModelWizard = ".ies1_wb_dmumigration1";
	public static final String NewDatabaseConnection = ".ies1_wb_newconnection";
	public static final String ProjectExplorer = ".ies1_wb_projectexplorer";
	public static final String DBDEditor = ".DBDEditorView";
	public static final String CreateNewPHIDAMWizard = ".CreateNewPHIDAMWizard";
	
	/** General Editor ID's */
	public static final String DBD_EDITOR_ID = "com.ibm.im.ims.workbench.ui.editors.graphicalviews." +
           "ResourceMultiPageEditorDbd"; 
	public static final String WFM_EDITOR_ID = "com.ibm.im.ims.catalog.ui.workflow.WorkflowManager"; 
	public static final String SubmitChangesToIMS = ".wb_submittoims";
		 
	/** Overlay folder names */
	private static String[] overLayFolderNames;
	
	public static final String OFFERING_ID = "5655TDA"; //$NON-NLS-1$
	public static final String OFFERING_NAME = "IBM IMS Enterprise Suite Explorer for Development"; //$NON-NLS-1$



	public WorkbenchPlugin()
	{
		super();
		try
		{
			// The shared instance is set before the bundles load, so getDefault() works even if a
			// bundle fails to load. A failure leaves that bundle and every later one null.
			plugin = this;
						
			// The bundle base names are built from the segments. For example, the first one
			// becomes "com.ibm.im.ims.workbench.resources.properties.Errors".
			errors         = new MessageBundleWithInserts(MESSAGE_BUNDLE_LOCATION1+MESSAGE_BUNDLE_LOCATION3+MESSAGE_BUNDLE_LOCATION4+"Errors"); //$NON-NLS-1$
			icons          = BundleHelper.getResourceBundle(MESSAGE_BUNDLE_LOCATION1+MESSAGE_BUNDLE_LOCATION3+MESSAGE_BUNDLE_LOCATION4+"Icons"); //$NON-NLS-1$
			descriptions   = new MessageBundleWithInserts(MESSAGE_BUNDLE_LOCATION1+MESSAGE_BUNDLE_LOCATION3+MESSAGE_BUNDLE_LOCATION4+"Descriptions"); //$NON-NLS-1$
			noxlatlabels   = BundleHelper.getResourceBundle(MESSAGE_BUNDLE_LOCATION1+MESSAGE_BUNDLE_LOCATION3+MESSAGE_BUNDLE_LOCATION4+"NoXlatLabels"); //$NON-NLS-1$
			labels         = new MessageBundleWithInserts(MESSAGE_BUNDLE_LOCATION1+MESSAGE_BUNDLE_LOCATION3+MESSAGE_BUNDLE_LOCATION4+"Labels"); //$NON-NLS-1$
			colon          = new MessageBundleWithInserts(MESSAGE_BUNDLE_LOCATION1+MESSAGE_BUNDLE_LOCATION3+MESSAGE_BUNDLE_LOCATION4+"Colon"); //$NON-NLS-1$
		} catch (Throwable t) {
			logger.error(t);
		}
	}

	/**
	 * Returns the shared instance.
	 */
	public static WorkbenchPlugin getDefault() {
		return plugin;
	}
	
	public static String[] getOverlayFolderNames(){
		return overLayFolderNames;
	}
	
	/**
	 * Each call copies the whole array to append one name, so n additions cost O(n²). Duplicates
	 * and null are stored as given.
	 */
	public static String[] addNewOverlayFolderName(String newFolderName){
		// The list starts as null, so getOverlayFolderNames returns null until the first name is
		// added.
		if(overLayFolderNames == null){
			overLayFolderNames = new String[1];
			overLayFolderNames[0] = newFolderName; 
		}else{
			int oldLength = overLayFolderNames.length;
			String[] newItems = new String[oldLength+1];	
			System.arraycopy(overLayFolderNames,0, newItems, 0, oldLength);
			newItems[oldLength]= newFolderName;
			overLayFolderNames = newItems;
		}
		return overLayFolderNames;
		
	 }	



	/**
	 * Registers the offering, waits for the workbench and installs the perspective listener.
	 * Any error is logged and not rethrown.
	 */	
	public void start(BundleContext context) throws Exception 
	{
		try 
		{
			if (logger.isLoggable(Level.FINER)) { logger.entering(this.getClass().getName(), "start(BundleContext context)", new Object[] {}); } //$NON-NLS-1$
			// super.start must run before the preference store and dialog settings are used. Any
			// failure here is only logged, so the bundle still counts as started.
			super.start(context);	
			
			/* Register this plugin's offering with ZUsage framework */
			 IOfferingUsageRegistry usageRegistry = UsagePlugin.getOfferingRegistry();  
			 usageRegistry.findOrRegisterOffering(OFFERING_ID, OFFERING_NAME);
		
			 /* Wait until the workbench is running, off the thread that activates this bundle (that thread
			  * may be the one starting the workbench), then hook it on the UI thread */
			new Thread(() -> { try {
			while (!PlatformUI.isWorkbenchRunning()) {
				Thread.sleep(2000); // Allow the workbench to start
			}
			PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			
			workbenchActivitySupport = PlatformUI.getWorkbench().getActivitySupport();
			activityManager = workbenchActivitySupport.getActivityManager();
			
			// There may be no active window yet. In that case no perspective listener is
			// installed, and nothing retries later.
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (window != null) {
				window.addPerspectiveListener(new IMSPerspectiveAdapter());
			}
			});
			} catch (Throwable t) { logger.error(t); } }, "IMS workbench start").start(); //$NON-NLS-1$
			
			if (logger.isLoggable(Level.FINER)) { logger.exiting(this.getClass().getName(), "start(BundleContext context)", new Object[] {}); } //$NON-NLS-1$
		} catch (Throwable t) {
			logger.error(t);
		}
	}

	/**
	 * Returns the plugin's dialog settings as a <code>DialogSettings</code>.
	 *
	 * @see org.eclipse.jface.dialogs.DialogSettings
	 */
	public DialogSettings getGlobalDialogSettings()
	{
		// The cast assumes the dialog settings object is a DialogSettings instance. A
		// ClassCastException would show otherwise.
		return (DialogSettings)getDialogSettings();
	}

	public void stop(BundleContext context) throws Exception
	{
		try 
		{
			if (logger.isLoggable(Level.FINER)) { logger.entering(this.getClass().getName(), "stop(BundleContext context)", new Object[] {}); } //$NON-NLS-1$
			super.stop(context);
			// Static bundles and the instance are cleared so that callers after stop see null and
			// no stale data. GetNodePreferences is disposed last.
			plugin = null;
			labels = null;
			icons = null;
			errors = null;
			descriptions = null;
			noxlatlabels = null;
			colon = null;
			GetNodePreferences.dispose();
			if (logger.isLoggable(Level.FINER)) { logger.exiting(this.getClass().getName(), "stop(BundleContext context)", new Object[] {}); } //$NON-NLS-1$
		} catch (Throwable t) {
			logger.error(t);
		}
	}
	 /**
	  * This method reads activityManager and workbenchActivitySupport, so it must run after
	  * start() has set them. Otherwise it fails with a NullPointerException.
	  */
	 private void setCapabilityDefaults() {
	    	final IPreferenceStore prefStore = this.getPreferenceStore();
	    	
	    	String requiredActivityIds = prefStore.getString(COM_IBM_CICS_EXPLORER_REQUIRED_ACTIVITIES);
	    	
	    	if ((requiredActivityIds != null) && (!requiredActivityIds.equals(""))) { //$NON-NLS-1$

	    		// add any required activities, prefixing with '@' means that it will be forced - that is if it is disabled then 
	    		// it is re-enabled.
	    		activities = requiredActivityIds.split(",\\s*");
	    		forcedActivities = new boolean[activities.length];
    			for (int i=0; i < activities.length; i++) {
    				// charAt(0) throws StringIndexOutOfBoundsException on an empty entry, for
    				// example one produced by a leading ", " in the preference value.
    				if (activities[i].charAt(0) == '@') {
    					activities[i] = activities[i].substring(1); // Strip off leading '@'
    					forcedActivities[i] = true;
    					// Only forced ids get a listener. An id the activity manager does not know
    					// is stripped and marked forced but otherwise ignored.
    					IActivity devActivity = activityManager.getActivity(activities[i]);
    					if (devActivity != null) {
    						// The listener only ever re-enables an activity. It rebuilds the full
    						// enabled set from the manager, because setEnabledActivityIds replaces
    						// the whole set rather than adding to it.
    						devActivity.addActivityListener(new IActivityListener() {
								@Override
								public void activityChanged(ActivityEvent activityEvent) {
									IActivity activity = activityEvent.getActivity();
									if (!activity.isEnabled()) {
										// In which case we need to loop round and check everything
										for (int i=0; i < activities.length; i++) {
											// The listener reads the activities and
											// forcedActivities fields when an event arrives, not
											// when it is registered. Both arrays must keep the
											// same length and order.
											if (activity.getId().equals(activities[i])) {
												// Is the activity one of those we force to be enabled
												if (forcedActivities[i] == true) {		    	
													// Renable
													Set<String> enabledActivityIds = new HashSet<String>(activityManager.getEnabledActivityIds());
													enabledActivityIds.add(activities[i]);
													workbenchActivitySupport.setEnabledActivityIds(enabledActivityIds);
												}
												// Nothing more to do because we have found it
												return;
											}
										}
									} // Completely ignore all the interesting events where the activity is enabled
								}
							});
    					}
    				} else {
    					forcedActivities[i] = false;
    				}
    			}
	    	}
	    	
	    	// The marker preference makes the default capability set apply once per preference
	    	// store. After the marker is written, later runs leave the user's choices alone except
	    	// for forced re-enables.
	    	if (prefStore.getString(COM_IBM_CICS_EXPLORER_CAPABILITY_DEFAULTS_SET).equals("")) { //$NON-NLS-1$
	    		Set<String> enabledActivityIds = new HashSet<String>(activityManager.getEnabledActivityIds());

	    		// Enabling the required list here uses the already stripped ids, so "@x" and "x"
	    		// both enable x on the first run.
	    		if ((requiredActivityIds != null) && (!requiredActivityIds.equals(""))) { //$NON-NLS-1$
		    		for (int i=0; i < activities.length; i ++) {
	    				enabledActivityIds.add(activities[i]);
	    			}
	    		} else {
	    			enabledActivityIds.add(COM_IBM_CICS_EXPLORER_DEVELOPER);
	    			enabledActivityIds.add(COM_IBM_CICS_EXPLORER_SYSTEMADMIN);
	    		}
				workbenchActivitySupport.setEnabledActivityIds(enabledActivityIds);
	    		// The key itself is stored as the marker value. Any non-empty value counts as set.
	    		prefStore.setValue(COM_IBM_CICS_EXPLORER_CAPABILITY_DEFAULTS_SET, COM_IBM_CICS_EXPLORER_CAPABILITY_DEFAULTS_SET);
	    	}
			
	    }
	
	/**
	 * Returns the <code>IWorkspace</code> associated with this plugin.
	 * Convenience method for <code>ResourcesPlugin.getWorkspace()</code>.
	 * return the workspace
	 */
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}
	
	/**
	 * Initialize the default preferences, this is the central location for these defaults
	 */
	protected void initializeDefaultPreferences(IPreferenceStore store){
		
		// The store argument is replaced with this plugin's own store, so getDefault() must
		// already be non-null, which the constructor ensures.
		store = WorkbenchPlugin.getDefault().getPreferenceStore();
		
		// Initialize the default preferences
		//
		// ColorPreferences
		store.setDefault("explorer_dbd_label_color", //$NON-NLS-1$
				StringConverter.asString(FigureConstants.DBD_LABEL_COLOR));
		store.setDefault("explorer_dbd_background_color", //$NON-NLS-1$
				StringConverter.asString(FigureConstants.DBD_BACKGROUND_COLOR));
		store.setDefault("explorer_segment_color", //$NON-NLS-1$
				StringConverter.asString(FigureConstants.SEGM_LABEL_COLOR));
		store.setDefault("explorer_field_color", //$NON-NLS-1$
				StringConverter.asString(FigureConstants.FIELD_LABEL_COLOR));
		store.setDefault("explorer_field_selected_color", //$NON-NLS-1$
				StringConverter.asString(FigureConstants.FIELD_SELECTED_COLOR));
		store.setDefault("explorer_connection_physical_color", //$NON-NLS-1$
				StringConverter.asString(FigureConstants.CONNECTION_PHYSICAL_COLOR));
		store.setDefault("explorer_connection_logical_color", //$NON-NLS-1$
				StringConverter.asString(FigureConstants.CONNECTION_LOGICAL_COLOR));
		store.setDefault("explorer_selected_connection_logical_color", //$NON-NLS-1$
				StringConverter.asString(FigureConstants.CONNECTION_SELECTED_LOGICAL_COLOR));
		
		// FontPreferences
		PreferenceConverter.setDefault(store, "explorer_dbd_font", //$NON-NLS-1$
				new FontData("Tahoma", 12, SWT.BOLD)); //$NON-NLS-1$
		PreferenceConverter.setDefault(store, "explorer_segment_font", //$NON-NLS-1$
				new FontData("Tahoma", 10, SWT.BOLD)); //$NON-NLS-1$
		PreferenceConverter.setDefault(store, "explorer_field_font", //$NON-NLS-1$
				new FontData("Tahoma", 10, SWT.NORMAL)); //$NON-NLS-1$
		
		// Segment expand/collapse flag
		store.setDefault("explorer_segment_expand_all_flag", false); //$NON-NLS-1$
		
		// Skip Warning when running wizard flag
		store.setDefault("explorer_wizard_skip_warning_flag", false); //$NON-NLS-1$
				
		// IMS JDBC Connection Toggle
		store.setDefault("explorer_enable_ims_jdbc", false); //$NON-NLS-1$
		
		// Encoding Selection is Cp1047 by default 
		store.setDefault("explorer_dbd_encoding_selection", "Cp1047"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// EDITORS_READ_ONLY
		store.setDefault("EDITORS_READ_ONLY", false); //$NON-NLS-1$
		
		// WFM_DS_IMPORT_WARNING
		store.setDefault("WFM_DS_IMPORT_WARNING", false); //$NON-NLS-1$
		
		// EDITORS_SENSEG_WARNING
		store.setDefault("EDITORS_SENSEG_WARNING", false); //$NON-NLS-1$
				
		// Message Warning preferences
		store.setDefault("MISSING_CONV_INFO", false); //$NON-NLS-1$
		store.setDefault("SEGS_WITHOUT_USER_FIELDS", false); //$NON-NLS-1$
		store.setDefault("BAD_PSB_NAME", false); //$NON-NLS-1$
		store.setDefault("BAD_PCB_NAME", false); //$NON-NLS-1$
		store.setDefault("PCB_WITHOUT_NAME", false); //$NON-NLS-1$
		store.setDefault("PSB_MISSING_DBD", false); //$NON-NLS-1$
		store.setDefault("FIELDS_DO_NOT_FIT", false); //$NON-NLS-1$
		store.setDefault("NO_PCBS_HAVE_NAMES", false); //$NON-NLS-1$
		store.setDefault("ALL_DBDS_MISSING", false); //$NON-NLS-1$
		store.setDefault("DDL_SUCCESSFULLY_RAN", false); //$NON-NLS-1$
		store.setDefault("GSAM_NO_SEGM", false); //$NON-NLS-1$
		
	}
	
	
}
