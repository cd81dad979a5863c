package com.ibm.im.ims.workbench.editors.preferences;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.model.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FontFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for customizing the DBD Graphical Editor colors and
 * fonts.
 */
public class NodePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    // IDs used as the key for retrieving the specified color from the preferences
    // store.
    public static final String DBD_LABEL_COLOR = "explorer_dbd_label_color";
    public static final String DBD_BACKGROUND_COLOR = "explorer_dbd_background_color";
    public static final String SEGMENT_LABEL_COLOR = "explorer_segment_color";
    public static final String FIELD_LABEL_COLOR = "explorer_field_color";
    public static final String FIELD_SELECTED_COLOR = "explorer_field_selected_color";
    public static final String CONNECTION_PHYSICAL_COLOR = "explorer_connection_physical_color";
    public static final String CONNECTION_LOGICAL_COLOR = "explorer_connection_logical_color";
    public static final String CONNECTION_SELECTED_LOGICAL_COLOR = "explorer_selected_connection_logical_color";
    
    // IDs used as the key for retrieving the specified font from the preferences
    // store.
    public static final String DBD_LABEL_FONT = "explorer_dbd_font";
    public static final String SEGMENT_LABEL_FONT = "explorer_segment_font";
    public static final String FIELD_FONT = "explorer_field_font";
    public static final String SEGMENT_EXPAND_ALL_FLAG = "explorer_segment_expand_all_flag";
    public static final String ENABLE_IMS_JDBC = "explorer_enable_ims_jdbc";

    public static final String ENABLE_IMS_CATALOG = "explorer_enable_ims_catalog";
    public static final String WIZARD_SKIP_WARNING_FLAG = "explorer_wizard_skip_warning_flag";

    public static final String DBD_ENCODING_SELECTION = "explorer_dbd_encoding_selection";
    public static final String DEFAULT_ENCODING = "Cp1047";

    // Private values
    private IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();

    // Fields associated with the color values the preference page uses
    private ColorFieldEditor dbdLabelColor;
    private ColorFieldEditor dbdBackgroundColor;
    private ColorFieldEditor segmentLabelColor;
    private ColorFieldEditor fieldBackgroundColor;
    private ColorFieldEditor fieldSelectedColor;
    private ColorFieldEditor connectionPhysicalColor;
    private ColorFieldEditor connectionLogicalColor;
    private ColorFieldEditor connectionSelectedLogicalColor;

    // Fields associated with the font values the preference page uses
    private FontFieldEditor dbdFont;
    private FontFieldEditor segmentFont;
    private FontFieldEditor fieldFont;
    
    // Fields associated with the automatically expand all Segments on Load setting.
    private BooleanFieldEditor isExpand;
    private BooleanFieldEditor enableIMSJDBC;

    private StringFieldEditor dbdEncodingSelection;
    /**
     * Baseline encoding read once when the page is built. performOk compares against it to decide
     * whether existing DBDs need rewriting. It is empty when no value has been stored yet.
     */
    private String encoding = WorkbenchPlugin.getDefault().getPreferenceStore()
            .getString(DBD_ENCODING_SELECTION);

    /**
     * Contructor to create the NodePreferencePage and register the IPreferenceStore with
     * this page
     */
	public NodePreferencePage()
	{
	    // The page and every field editor use the plugin's store, so store() and loadDefault()
	    // read and write the same preferences.
	    setPreferenceStore(store);
	}
	
	/**
	 * Creates the preference page and initializes all of the color and font
	 * preference items listed in the plugins preferences page as well as
	 * loading the stored preferences.
	 * 
	 * @param parent Composite object to hold this object
	 * 
	 * @return the top-level control of the page
	 */
	protected Control createContents(Composite parent) {

	    Composite top =  new Composite(parent,SWT.NONE);
	    GridLayout layout = new GridLayout();
	    layout.numColumns = 1;
	    layout.verticalSpacing = 5;
	    layout.horizontalSpacing = 5;
	    top.setLayout(layout);
	    top.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	    
	    // Create the composite object to hold the IMS feature setting parameters
	    // 
	    Group imsFeatureGroup = new Group(top, SWT.NONE);
        // The same GridLayout instance is shared by the top composite and both groups, so changing
        // it affects all three.
        imsFeatureGroup.setLayout(layout);
        imsFeatureGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        imsFeatureGroup.setText(WorkbenchPlugin.labels.getString("WB498K"));
        
        // Create the JDBC-enablement field editor
        //
        Composite jdbcPanel = new Composite(imsFeatureGroup, SWT.NONE);
        enableIMSJDBC = new BooleanFieldEditor(
                ENABLE_IMS_JDBC, WorkbenchPlugin.labels
                .getString("WB498L"), jdbcPanel);
        enableIMSJDBC.setPage(this);
        enableIMSJDBC.setPreferenceStore(store);
        // Each editor gets the page and the store before load(). load() reads from the store set
        // here, and setPage routes validation messages to this page.
        enableIMSJDBC.load();
        
        // Create the encoding field editor
        //
        Composite encodingPanel = new Composite(imsFeatureGroup, SWT.NONE);
        dbdEncodingSelection = new StringFieldEditor(
                DBD_ENCODING_SELECTION, WorkbenchPlugin.labels
                .getString("WB027A") + WorkbenchPlugin.colon.getString("COLON"), 
                25, encodingPanel);
        dbdEncodingSelection.setPage(this);
        dbdEncodingSelection.setPreferenceStore(store);
        dbdEncodingSelection.load();
        // Blank encodings are rejected, so the stored preference is never set to an empty string
        // from this page.
        dbdEncodingSelection.setEmptyStringAllowed(false);
        // Validation re-runs on every edit of the encoding field. The page's error message and
        // valid state follow the current text, so OK is blocked while the name is unsupported.
        dbdEncodingSelection
                .setPropertyChangeListener(new IPropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent event) {
                        setErrorMessage(getEncodingErrorMessage());
                    }
                });

        // With nothing stored, the field is pre-filled with Cp1047. Because the baseline stays
        // empty, the first OK then counts as an encoding change and shows the update prompt.
        if (encoding.isEmpty())
            dbdEncodingSelection.setStringValue(DEFAULT_ENCODING);
	    
	    // Create the composite object to hold the graphics model setting parameters
        //
        Group diagramGroup = new Group(top, SWT.NONE);
        diagramGroup.setText(WorkbenchPlugin.labels.getString("WB236"));
        diagramGroup.setLayout(layout);
        diagramGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
	    // Create the composite object to hold the color field editors
	    //
	    Composite colorPanel = new Composite(diagramGroup, SWT.NONE);

        // Create the color field editor for the database labels
        //
	    dbdLabelColor = new ColorFieldEditor(
	            DBD_LABEL_COLOR, WorkbenchPlugin.labels
	            .getString("WB498"), colorPanel);
	    dbdLabelColor.setPage(this);
	    dbdLabelColor.setPreferenceStore(store);
	    dbdLabelColor.load();
	    
        // Create the color field editor for the database background
        //
	    dbdBackgroundColor = new ColorFieldEditor(
	            DBD_BACKGROUND_COLOR, WorkbenchPlugin.labels
	            .getString("WB498A"), colorPanel);
	    dbdBackgroundColor.setPage(this);
	    dbdBackgroundColor.setPreferenceStore(store);
	    dbdBackgroundColor.load();
	    
        // Create the color field editor for the segment labels
        //
	    segmentLabelColor = new ColorFieldEditor(
	            SEGMENT_LABEL_COLOR, WorkbenchPlugin.labels
	            .getString("WB498B"), colorPanel);
	    segmentLabelColor.setPage(this);
	    segmentLabelColor.setPreferenceStore(store);
	    segmentLabelColor.load();

        // Create the color field editor for the field labels
        //
	    fieldBackgroundColor = new ColorFieldEditor(
	            FIELD_LABEL_COLOR, WorkbenchPlugin.labels
	            .getString("WB498C"), colorPanel);
	    fieldBackgroundColor.setPage(this);
	    fieldBackgroundColor.setPreferenceStore(store);
	    fieldBackgroundColor.load();
	    
        // Create the color field editor for the selected field labels
        //
	    fieldSelectedColor = new ColorFieldEditor(
	            FIELD_SELECTED_COLOR, WorkbenchPlugin.labels
	            .getString("WB498D"), colorPanel);
	    fieldSelectedColor.setPage(this);
	    fieldSelectedColor.setPreferenceStore(store);
	    fieldSelectedColor.load();
	    
        // Create the color field editor for the physical connection lines
        //
	    connectionPhysicalColor = new ColorFieldEditor(
	            CONNECTION_PHYSICAL_COLOR, WorkbenchPlugin.labels
	            .getString("WB498E"), colorPanel);
	    connectionPhysicalColor.setPage(this);
	    connectionPhysicalColor.setPreferenceStore(store);
	    connectionPhysicalColor.load();

        // Create the color field editor for the logical connection lines
        //
	    connectionLogicalColor = new ColorFieldEditor(
	            CONNECTION_LOGICAL_COLOR, WorkbenchPlugin.labels
	            .getString("WB498F"), colorPanel);
	    connectionLogicalColor.setPage(this);
	    connectionLogicalColor.setPreferenceStore(store);
	    connectionLogicalColor.load();
	    
        // Create the color field editor for the selected logical connection lines
        //
	    connectionSelectedLogicalColor = new ColorFieldEditor(
	            CONNECTION_SELECTED_LOGICAL_COLOR, WorkbenchPlugin.labels
	            .getString("WB498M"), colorPanel);
	    connectionSelectedLogicalColor.setPage(this);
	    connectionSelectedLogicalColor.setPreferenceStore(store);
	    connectionSelectedLogicalColor.load();
	    
	    // Create the composite object to hold the font field editors
	    //
	    Composite fontPanel = new Composite(diagramGroup, SWT.NONE);

	    // Create the font field editor for the database labels
	    //
	    dbdFont = new FontFieldEditor(DBD_LABEL_FONT, WorkbenchPlugin.labels
	            .getString("WB498G"), fontPanel);
	    dbdFont.setPage(this);
	    // The change-button text is set before load(), while the font editor is being set up.
	    dbdFont.setChangeButtonText(WorkbenchPlugin.labels.getString("WB042A"));
	    dbdFont.setPreferenceStore(store);
	    dbdFont.load();
	    
        // Create the font field editor for the segment labels
        //
	    segmentFont = new FontFieldEditor(SEGMENT_LABEL_FONT,
	            WorkbenchPlugin.labels.getString("WB498H"), fontPanel);
	    segmentFont.setPage(this);
	    segmentFont.setChangeButtonText(WorkbenchPlugin.labels.getString("WB042A"));
	    segmentFont.setPreferenceStore(store);
	    segmentFont.load();
	    
        // Create the font field editor for the field labels
        //
	    fieldFont = new FontFieldEditor(FIELD_FONT,
	            WorkbenchPlugin.labels.getString("WB498I"), fontPanel);
	    fieldFont.setPage(this);
	    fieldFont.setChangeButtonText(WorkbenchPlugin.labels.getString("WB042A"));
	    fieldFont.setPreferenceStore(store);
	    fieldFont.load();
	    
        // Create the composite object to hold the auto-expand segment fields
        //
        Composite expandPanel = new Composite(diagramGroup, SWT.NONE);
	    isExpand = new BooleanFieldEditor(SEGMENT_EXPAND_ALL_FLAG, WorkbenchPlugin.labels
	            .getString("WB498J"), expandPanel);
	    isExpand.setPage(this);
	    isExpand.setPreferenceStore(store);
	    isExpand.load();

	    return top;
	}

	/**
	 * Method called when the default button is pressed and will reset all of the 
	 * preference items to their default setting as listed in the
	 * plugins preferences page.
	 */
	@Override
    protected void performDefaults()
	{
	    dbdLabelColor.loadDefault();
	    dbdBackgroundColor.loadDefault();
	    segmentLabelColor.loadDefault();
	    fieldBackgroundColor.loadDefault();
	    fieldSelectedColor.loadDefault();
	    connectionPhysicalColor.loadDefault();
	    connectionLogicalColor.loadDefault();
	    connectionSelectedLogicalColor.loadDefault();
	    dbdFont.loadDefault();
	    segmentFont.loadDefault();
	    fieldFont.loadDefault();
	    isExpand.loadDefault();
        enableIMSJDBC.loadDefault();
        dbdEncodingSelection.loadDefault();
	    // The field editors are reset first; the superclass call then completes the default-button
	    // handling. Defaults are only written to the store when OK is pressed.
	    super.performDefaults();
	}

	/**
	 * Method called when the OK button is pressed.  It will update the stored
	 * preference store with the values listed on the preference page and, if the
	 * encoding changed and the user agrees, update the encoding of existing DBDs.
	 * 
	 * @return the result of the superclass performOk
	 */
	@Override
    public boolean performOk()
	{	    
        dbdLabelColor.store();
        dbdBackgroundColor.store();
	    segmentLabelColor.store();
	    fieldBackgroundColor.store();
	    fieldSelectedColor.store();
	    connectionPhysicalColor.store();
	    connectionLogicalColor.store();
	    connectionSelectedLogicalColor.store();
	    dbdFont.store();
	    segmentFont.store();
	    fieldFont.store();
	    isExpand.store();
        enableIMSJDBC.store();

	    // The new encoding is saved before the comparison, so the preference changes even if the
	    // user later declines to update existing DBDs.
	    dbdEncodingSelection.setStringValue(dbdEncodingSelection.getStringValue().trim());
	    dbdEncodingSelection.store();
	    if (!encoding.equals(dbdEncodingSelection.getStringValue())) {
            // The baseline moves to the new value, so pressing OK again without further edits does
            // not prompt a second time.
            encoding = dbdEncodingSelection.getStringValue();
	        // Only a yes answer rewrites files. Declining keeps the new preference, and existing
	        // DBD metadata keeps its old encoding.
	        if (MessageDialog.openQuestion(getShell(), WorkbenchPlugin.labels
                .getString("WB498Q"), WorkbenchPlugin.labels
                    .getString("WB498P"))) {
                
                IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
                        .getProjects();
                for (IProject project : projects) {
                    // Closed projects are skipped; their resources cannot be read or written
                    // through the workspace.
                    if (project.isOpen()) {
                        String projectName = project.getName();
                        IFolder dbdFolder = ProjectTreeFileHelper
                                .getDatabaseFolder(projectName);
                        try {
                            // Only open projects that have a database folder and carry the
                            // workbench nature are updated. getNature throws CoreException for a
                            // closed or missing project, which is logged and skips that project.
                            if (dbdFolder.exists() && (project
                                    .getNature("com.ibm.im.ims.workbench.nature") != null)) {
                                // Every file in the database folder on disk is passed along,
                                // listed through java.io rather than the workspace API.
                                updateEncodinginDBDs(projectName,
                                        new File(dbdFolder.getLocation()
                                                .toOSString()).listFiles());
                            }
                        } catch (CoreException e) {
                            logger.error(e);
                        }
                    }
                }
            }            
	    }

	    // The superclass result is returned even if some DBD updates failed; those failures are
	    // only logged.
	    return super.performOk();
	}

    /**
     * Update DBD encoding with the new encoding value.
     * 
     * @param projectName the project containing the DBDs
     * @param dbdFiles the DBDs to update encoding
     */
    private void updateEncodinginDBDs(String projectName, File[] dbdFiles) {
        // Each file is handled on its own. Any failure is logged and the loop moves on, so one bad
        // DBD does not stop the rest.
        for (File dbdFile : dbdFiles) {
            try {
                // The metadata file is located by the DBD name, which is the file name without its
                // extension.
                String dbdName = Utility.removeFileExt(dbdFile.getName());
                IFile metadataFile = ProjectTreeFileHelper
                        .getDbdMetadataFile(projectName, dbdName);
                // The model is rebuilt from the current metadata, so only the encoding differs
                // from what was stored.
                DbdModel dbdModel = new DbdModel(metadataFile.getContents());
                dbdModel.setEncoding(dbdEncodingSelection.getStringValue());
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                dbdModel.marshall(outputStream);
                InputStream inputStream = new ByteArrayInputStream(
                        outputStream.toByteArray());

                // The first flag forces the write even if the workspace is out of sync with the
                // file system. The second keeps a local history entry of the old contents.
                metadataFile.setContents(inputStream, true, true,
                        new NullProgressMonitor());

                // The generated DBD, DDL and catalog-enabled DBD outputs are regenerated from the
                // updated model, so they match the new encoding.
                ProjectTreeFileHelper.marshallGeneratedDbdFile(projectName,
                        dbdModel);
                ProjectTreeFileHelper.marshallGeneratedDdlFile(projectName,
                        dbdModel);
                ProjectTreeFileHelper
                        .marshallCatalogEnabledGeneratedDbdFile(projectName,
                                dbdModel);

                // The streams are closed only after a fully successful update. If an earlier step
                // throws, they are left to garbage collection; both are in-memory streams.
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                logger.error(e);
            }
        }
    }
	
	/**
	 * dispose of all field editors
	 */
	@Override
    public void dispose() {
        // Each field editor is disposed here. This assumes createContents has run, since the
        // editors are null until then.
        dbdLabelColor.dispose();
        dbdBackgroundColor.dispose();
	    segmentLabelColor.dispose();
	    fieldBackgroundColor.dispose();
	    fieldSelectedColor.dispose();
	    connectionPhysicalColor.dispose();
	    connectionLogicalColor.dispose();
	    connectionSelectedLogicalColor.dispose();
	    dbdFont.dispose();
	    segmentFont.dispose();
	    fieldFont.dispose();
	    isExpand.dispose();
	    enableIMSJDBC.dispose();

	    dbdEncodingSelection.dispose();
	}
	
    /**
     * Add value validation submitted from the preference page. mainly check if
     * the encoding value in the preference page is valid or not.
     * 
     * @return the error message for an unsupported encoding, or null if valid
     */
	private String getEncodingErrorMessage() {
        // The listener can fire before the editor is assigned. In that case there is nothing to
        // check and the page counts as valid.
        if (dbdEncodingSelection != null) {
            String encodingText = dbdEncodingSelection.getStringValue().trim();
            try {
                // The text itself is used as the charset name. Encoding it in that charset throws
                // UnsupportedEncodingException only when the JVM does not know the name, e.g.
                // "Cp1047" passes on a JVM with EBCDIC support. The resulting bytes are discarded.
                encodingText.getBytes(encodingText);
            } catch (UnsupportedEncodingException e) {
                setValid(false);
                return WorkbenchPlugin.errors.getString("EISRC21");
            }
        }
        // Every call that does not hit the exception resets the page to valid, clearing any
        // earlier error state.
        setValid(true);
        return null;
    }

	/**
     * Method necessary to be implemented in order to use the 
     * IWorkbenchPreferencePage plugin extension.
     */
	public void init(IWorkbench workbench) {
	    // Intentionally blank
	}
}
