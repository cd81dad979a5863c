/*
 * Builds and runs the extra tabs that a connection dialog shows for a database JDBC driver. The
 * tabs are driver options (current schema plus a metadata source of catalog, project or file),
 * tracing options, and optional properties. getContributedDriverUI builds the widgets once.
 * setConfiguration then binds a ConnectionConfiguration, and loadProperties copies its extended
 * attributes into the widgets while listeners are detached. Later widget events reach handleEvent,
 * which applies the change and writes every value back through updateCurrentConfiguration. The
 * metadata area holds only the current source's widgets, and extra properties round-trip as one
 * "name=value;" string under ADDITIONAL_PROPERTIES.
 */
package com.ibm.im.ims.workbench.imsdb.connections.customizers;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.AbstractConnectionCustomizer;
import com.ibm.im.ims.workbench.imsdb.connections.ImsDbConnectionsPlugin;
import com.ibm.im.ims.workbench.imsdb.connections.drivers.Clipboard;
import com.ibm.im.ims.workbench.imsdb.connections.drivers.IMSJDBCDriverInformation;
import com.ibm.im.ims.workbench.imsdb.connections.drivers.IMSJDBCDriverTracingOptionsPane;
import com.ibm.im.ims.workbench.imsdb.connections.properties.ResourceLoader;
import com.ibm.im.ims.workbench.imsdb.connections.utils.ImsDbUtils;
import com.ibm.im.ims.workbench.imsdb.connections.utils.TextFocusHightlightListener;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.swt.XSwt;
import com.ibm.ims.explorer.files.ProjectTreeFileHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * This class provides the additional UI which the IMS database plugin wishes to
 * contribute to the main Connections dialog.
 */
public class ImsDbCustomizer extends AbstractConnectionCustomizer implements Listener, FocusListener, VerifyListener, ModifyListener {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Which source the metadata area shows. currMetadataState holds one of these values, and that
     * value decides which widget set exists, which attributes updateCurrentConfiguration writes,
     * and which fields validateMetadataSource checks.
     */
    public static enum MetadataStates {
        CATALOG, PROJECT, FILE
    }

    // logger
    private static final IExplorerLogger logger = ExplorerLogger.instance();
    /**
     * Display strings come from ResourceLoader; these constants re-export them as public members
     * of this class.
     */
    public static final String IMS_NEWCW_DEFAULT_DBNAME = ResourceLoader.IMS_NEWCW_DEFAULT_DBNAME;
    public static final String IMS_NEWCW_PROPERTIES_LBL = ResourceLoader.IMS_NEWCW_PROPERTIES_LBL;
    public static final String IMS_NEWCW_SCHEMA_LOC_LBL = ResourceLoader.IMS_NEWCW_SCHEMA_LOC_LBL;

    // Metadata related
    public static final String IMS_NEWCW_RADIO_CATALOG_LBL = ResourceLoader.IMS_NEWCW_RADIO_CATALOG_LBL;
    public static final String IMS_NEWCW_RADIO_LOCAL_LBL = ResourceLoader.IMS_NEWCW_RADIO_LOCAL_LBL;
    public static final String IMS_NEWCW_META_CLASS_LBL = ResourceLoader.IMS_NEWCW_META_CLASS_LBL;
    public static final String IMS_NEWCW_PROJECT_LBL = ResourceLoader.IMS_NEWCW_PROJECT_LBL;
    public static final String IMS_NEWCW_RADIO_FILE_LBL = ResourceLoader.IMS_NEWCW_RADIO_FILE_LBL;
    public static final String IMS_NEWCW_CONNECTION_PROP_LBL = ResourceLoader.IMS_NEWCW_CONNECTION_PROP_LBL;
    public static final String IMS_NEWCW_DATASTORE_LBL = ResourceLoader.IMS_NEWCW_DATASTORE_LBL;
    public static final String IMS_NEWCW_CONN_NAME_LBL = ResourceLoader.IMS_NEWCW_CONN_NAME_LBL;
    public static final String IMS_NEWCW_PORT_LBL = ResourceLoader.IMS_NEWCW_PORT_LBL;
    /**
     * The leading spaces indent the label text. The current-schema and metadata-source labels
     * built in getContributedDriverUI use padded strings like this one.
     */
    public static final String IMS_NEWCW_USERID_LBL = "  " + ResourceLoader.IMS_NEWCW_USERID_LBL;
    public static final String IMS_NEWCW_PASSWORD_LBL = "  " + ResourceLoader.IMS_NEWCW_PASSWORD_LBL;
    public static final String IMS_NEWCW_CURR_SCHEMA_LBL = "  " + ResourceLoader.IMS_NEWCW_CURR_SCHEMA_LBL;
    public static final String IMS_NEWCW_URL_LBL = ResourceLoader.IMS_NEWCW_URL_LBL;
    public static final String IMS_METADATASOURCE_LBL = "  " + ResourceLoader.IMS_METADATASOURCE_LBL;
    public static final String IMS_METADATASOURCE_CATALOG = ResourceLoader.IMS_METADATASOURCE_CATALOG;
    public static final String IMS_METADATASOURCE_PROJECT = ResourceLoader.IMS_METADATASOURCE_PROJECT;
    public static final String IMS_METADATASOURCE_FILE = ResourceLoader.IMS_METADATASOURCE_FILE;
    public static final String IMS_METADATASOURCE_FILE_NO_PSB = ResourceLoader.IMS_METADATASOURCE_FILE_NO_PSB;
    public static final String IMS_METADATASOURCE_FILE_SELECT_PROJECT = ResourceLoader.IMS_METADATASOURCE_FILE_SELECT_PROJECT;

    // Summary labels and values
    public static final String IMS_NEWCW_RADIO_LOCAL_SUMMARY_DATA_TEXT = ResourceLoader.IMS_NEWCW_RADIO_LOCAL_SUMMARY_DATA_TEXT;
    public static final String IMS_NEWCW_PROJECT_SUMMARY_DATA_TEXT = ResourceLoader.IMS_NEWCW_PROJECT_SUMMARY_DATA_TEXT;
    public static final String IMS_NEWCW_RADIO_REMOTE_SUMMARY_DATA_TEXT = ResourceLoader.IMS_NEWCW_RADIO_REMOTE_SUMMARY_DATA_TEXT;
    public static final String IMS_NEWCW_DATASTORE_SUMMARY_DATA_TEXT = ResourceLoader.IMS_NEWCW_DATASTORE_SUMMARY_DATA_TEXT;
    public static final String IMS_NEWCW_PORT_SUMMARY_DATA_TEXT = ResourceLoader.IMS_NEWCW_PORT_SUMMARY_DATA_TEXT;
    public static final String IMS_NEWCW_USERID_SUMMARY_DATA_TEXT = ResourceLoader.IMS_NEWCW_USERID_SUMMARY_DATA_TEXT;
    public static final String IMS_NEWCW_PASSWORD_SUMMARY_DATA_TEXT = ResourceLoader.IMS_NEWCW_PASSWORD_SUMMARY_DATA_TEXT;
    public static final String IMS_NEWCW_URL_SUMMARY_DATA_TEXT = ResourceLoader.IMS_NEWCW_URL_SUMMARY_DATA_TEXT;

    // Validation messages
    public static final String IMS_NEWCW_VALIDATE_DATABASE_REQ_UI = ResourceLoader.IMS_NEWCW_VALIDATE_DATABASE_REQ_UI;
    public static final String IMS_NEWCW_VALIDATE_DATASTORE_REQ_UI = ResourceLoader.IMS_NEWCW_VALIDATE_DATASTORE_REQ_UI;
    public static final String IMS_NEWCW_VALIDATE_HOST_REQ_UI = ResourceLoader.IMS_NEWCW_VALIDATE_HOST_REQ_UI;
    public static final String IMS_NEWCW_VALIDATE_PORT_REQ_UI = ResourceLoader.IMS_NEWCW_VALIDATE_PORT_REQ_UI;
    public static final String IMS_NEWCW_VALIDATE_USERID_REQ_UI = ResourceLoader.IMS_NEWCW_VALIDATE_USERID_REQ_UI;
    public static final String IMS_NEWCW_VALIDATE_PASSWORD_REQ_UI = ResourceLoader.IMS_NEWCW_VALIDATE_PASSWORD_REQ_UI;

    public static final String IMS_NEWCW_SAVE_PASSWORD_LBL = ResourceLoader.IMS_NEWCW_SAVE_PASSWORD_LBL;
    public static final String IMS_NEWCW_HOST_LBL = ResourceLoader.IMS_NEWCW_HOST_LBL;
    public static final String IMS_NEWCW_METADATA_LBL = ResourceLoader.IMS_NEWCW_METADATA_LBL;
    /**
     * Padded with leading spaces for the catalog PSB label, which sits after a two-column spacer;
     * the file layout's class label reuses it. PSB_LBL2 is the same text unpadded, used by the
     * project layout.
     */
    public static final String IMS_NEWCW_PSB_LBL = "              " + ResourceLoader.IMS_NEWCW_PSB_LBL;
    public static final String IMS_NEWCW_PSB_LBL2 = ResourceLoader.IMS_NEWCW_PSB_LBL;
    public static final String IMS_NEWCW_FILELOCATION_LBL = ResourceLoader.IMS_NEWCW_FILELOCATION_LBL;
    public static final String IMS_NEWCW_BROWSE_LBL = ResourceLoader.IMS_NEWCW_BROWSE_LBL;
    public static final String IMS_NEWCW_LINK_SUMMARY_LBL = ResourceLoader.IMS_NEWCW_LINK_SUMMARY_LBL;

    private static final String IMS_NEWCW_DRIVER_OPTIONS_TAB_LBL = ResourceLoader.IMS_NEWCW_DRIVER_OPTIONS_TAB_LBL;
    private static final String IMS_NEWCW_TRACING_OPTIONS_TAB_LBL = ResourceLoader.IMS_NEWCW_TRACING_OPTIONS_TAB_LBL;
    private static final String IMS_NEWCW_OPTIONAL_TAB_LBL = ResourceLoader.IMS_NEWCW_OPTIONAL_TAB_LBL;
    private static final String IMS_NEWCW_LOGINTIMEOUT_LBL = ResourceLoader.IMS_NEWCW_LOGINTIMEOUT_LBL;

    // Hovertext
    public static final String IMS_NEWCW_DATASTORE_HOVERTEXT = ResourceLoader.IMS_NEWCW_DATASTORE_HOVERTEXT;
    public static final String IMS_NEWCW_HOST_HOVERTEXT = ResourceLoader.IMS_NEWCW_HOST_HOVERTEXT;
    public static final String IMS_NEWCW_PORT_HOVERTEXT = ResourceLoader.IMS_NEWCW_PORT_HOVERTEXT;
    public static final String IMS_NEWCW_USER_HOVERTEXT = ResourceLoader.IMS_NEWCW_USER_HOVERTEXT;
    public static final String IMS_NEWCW_PASSWORD_HOVERTEXT = ResourceLoader.IMS_NEWCW_PASSWORD_HOVERTEXT;
    public static final String IMS_NEWCW_CURR_SCHEMA_HOVERTEXT = ResourceLoader.IMS_NEWCW_CURR_SCHEMA_HOVERTEXT;
    public static final String IMS_NEWCW_METADATACLASS_HOVERTEXT = ResourceLoader.IMS_NEWCW_METADATACLASS_HOVERTEXT;
    public static final String IMS_NEWCW_CATALOGPSB_HOVERTEXT = ResourceLoader.IMS_NEWCW_CATALOGPSB_HOVERTEXT;
    public static final String IMS_NEWCW_FILELOCATION_HOVERTEXT = ResourceLoader.IMS_NEWCW_FILELOCATION_HOVERTEXT;
    public static final String IMS_NEWCW_LOGINTIMEOUT_HOVERTEXT = ResourceLoader.IMS_NEWCW_LOGINTIMEOUT_HOVERTEXT;

    // Property names
    public static final String IMS_NEWCW_PROPERTY_PROJECT = ResourceLoader.IMS_NEWCW_PROPERTY_PROJECT;
    public static final String IMS_NEWCW_PROPERTY_PSB = ResourceLoader.IMS_NEWCW_PROPERTY_PSB;
    public static final String IMS_NEWCW_PROPERTY_DBVIEW = ResourceLoader.IMS_NEWCW_PROPERTY_DBVIEW;
    public static final String IMS_NEWCW_PROPERTY_FILELOCATION = ResourceLoader.IMS_NEWCW_PROPERTY_FILELOCATION;
    public static final String IMS_NEWCW_PROPERTY_METADATACLASS = ResourceLoader.IMS_NEWCW_PROPERTY_METADATACLASS;
    public static final String IMS_NEWCW_PROPERTY_CATALOG_PSB = ResourceLoader.IMS_NEWCW_PROPERTY_CATALOG_PSB;

    // Property values
    public static final String IMS_NEWCW_YES = ResourceLoader.IMS_NEWCW_YES;
    public static final String IMS_NEWCW_NO = ResourceLoader.IMS_NEWCW_NO;
    public static final String IMS_NEWCW_SECONDS_LBL = ResourceLoader.IMS_NEWCW_SECONDS_LBL;

    // Error messages
    public static final String IMS_HOST_CONNECTIONS_ERROR_TITLE = ResourceLoader.IMS_HOST_CONNECTIONS_ERROR_TITLE;
    public static final String IMS_METADATA_ERROR_MESSAGE = ResourceLoader.IMS_METADATA_ERROR_MESSAGE;
    public static final String IMS_DRIVER_MISMATCH = ResourceLoader.IMS_DRIVER_MISMATCH;
    public static final String IMS_PORTNUM_ERROR_MESSAGE = ResourceLoader.IMS_PORTNUM_ERROR_MESSAGE;
    public static final String IMS_IPADDR_ERROR_MESSAGE = ResourceLoader.IMS_IPADDR_ERROR_MESSAGE;
    public static final String IMS_CONNECTION_NAME_ERROR_MESSAGE = ResourceLoader.IMS_CONNECTION_NAME_ERROR_MESSAGE;

    // Driver property names
    public static final String TRACE_DIRECTORY_PROPERTY_NAME = "traceDirectory";
    public static final String TRACE_FILE_PROPERTY_NAME = "traceFile";
    public static final String TRACE_FILE_APPEND_PROPERTY_NAME = "traceFileAppend";
    public static final String TRACE_LEVEL_PROPERTY_NAME = "traceLevel";
    public static final String SSL_CONNECTION_PROPERTY_NAME = "sslConnection";
    public static final String LOGIN_TIMEOUT_PROPERTY_NAME = "loginTimeout";
    public static final String DPSB_ON_COMMIT = "dpsbOnCommit";
    public static final String TREAT_INVALID_DECIMAL_AS_NULL = "treatInvalidDecimalAsNull";
    public static final String DBVIEW_LOCATION = "dbViewLocation";
    public static final String XML_METADATA_LOCATION = "xmlMetadataLocation";
    public static final String CURRENT_SCHEMA = "currentSchema";
    public static final String DATASTORE_NAME = "datastoreName";
    public static final String FETCH_SIZE = "fetchSize";

    /**
     * Extra pixels passed to ImsDbUtils.getTextHeight when the Browse button's height hint is
     * worked out.
     */
    public static final int MARGIN = 5;
    /**
     * Runs of spaces used as the text of spacer labels in the first cells of the metadata rows;
     * the longer BUFFERSPACES2 is used by the file layout.
     */
    public static final String BUFFERSPACES = "                ";
    public static final String BUFFERSPACES2 = "                     ";

    // Local state variables
    private ConnectionConfiguration configuration;

    protected Composite optionalPropsComposite;
    private IMSJDBCDriverTracingOptionsPane tracingOptionsComposite;
    /**
     * Nature identifiers handed to ProjectTreeFileHelper.getProjectList when the project drop-down
     * is filled.
     */
    private String[] projectNature = new String[] { "com.ibm.im.ims.workbench.nature", "org.eclipse.jdt.core.javanature" };
    /**
     * Plugin-wide dialog settings. The file-location history is stored here under the key
     * "previouslyUsed".
     */
    private DialogSettings settings;
    /**
     * In-memory copy of the file-location history. addFileWidgets seeds it from settings, and
     * workspaceChange extends it and writes it back.
     */
    private ArrayList<String> knownDirs;
    /**
     * One focus listener instance shared by several text fields; addListeners and
     * addMetadataListeners attach it, and the remove methods detach the same instance.
     */
    private TextFocusHightlightListener textFocusHighLight;
    /**
     * Root of the contributed UI. While it exists and is not disposed, getContributedDriverUI
     * returns it instead of building again.
     */
    private Composite parentComposite;
    /**
     * Driver properties supplied by setDriverUIContributorInformation; handleEvent records the DB
     * view checkbox state in this object.
     */
    private Properties properties;
    private Label datastoreLabel;
    private Text datastoreText;
    private Label currSchemaLabel;
    private Text currSchemaText;
    private Label fileMetadataClassLabel;
    private Text fileMetadataClassText;
    private Text nameText;
    private Text valueText;
    private Composite driverOptionsComposite;
    private Label metadataSourceLabel;
    private Combo metadataSourceCombo;
    private Composite metadataComposite;
    /**
     * Spacer labels at the start of metadata rows. Every source uses dummyLabel, project and file
     * also use dummyLabel2, and only project uses dummyLabel3; each dispose method frees just the
     * spacers its layout made.
     */
    private Label dummyLabel;
    private Label dummyLabel2;
    private Label dummyLabel3;
    /**
     * Bounds of the parent at build time. addFileWidgets sizes the location combo from this width,
     * not from the parent's current size.
     */
    private Rectangle parentBounds;
    /**
     * Guards loadProperties so the metadata source and its values are read from the configuration
     * only once per widget build. getContributedDriverUI resets it to false.
     */
    private boolean metadataAlreadyInitialized;
    private Button browseButton;
    private Button checkboxDbview;
    private Label projectLabel;
    private Label psbLabel;
    private Label fileLocationLabel;
    private Label loginTimeoutLabel;
    private Label secondsLabel;
    private Label catalogPsbLabel;
    private Text catalogPsbText;
    private Combo projectCombo;
    private Combo projectPsbCombo;
    private Combo fileLocationCombo;
    private Text loginTimeoutText;
    private Button addButton;
    private Button moveUpButton;
    private Button moveDownButton;
    private Button removeButton;
    private Button clearAllButton;
    private Table propertiesTable;
    /**
     * Last string that updateProperties built from the table rows.
     */
    private String propertieStr;
    /**
     * Login timeout parsed by modifyText. It holds the last text that parsed as a number and stays
     * unchanged on non-numeric text.
     */
    private Integer loginTimeoutValue;
    /**
     * Size passed to setSize of the Add button before layout; the button's GridData then governs
     * the bounds it gets in the grid.
     */
    private static final int BUTTON_WIDTH = 150;
    private static final int BUTTON_HEIGHT = 30;
    /**
     * Which metadata widget set currently exists. It starts as CATALOG when the UI is built and
     * changes only together with the widgets.
     */
    private MetadataStates currMetadataState;

    /**
     * Sets the configuration.
     * 
     * @param connectionConfiguration
     *            the new configuration
     */

    @Override
    public void setConfiguration(ConnectionConfiguration connectionConfiguration) {
        // The tracing pane and every widget touched below are created in getContributedDriverUI,
        // so the UI must be built before a configuration is set.
        this.configuration = connectionConfiguration;

        // The tracing pane gets the same configuration object; loadProperties later calls its
        // initWidgets.
        tracingOptionsComposite.setConfiguration(configuration);

        // Listeners are added back by loadProperties below.
        removeListeners();

        // Listeners are off here, so setting the PSB and schema text sends no events to
        // handleEvent, which would write half-loaded widgets back into the configuration. The null
        // check covers a metadata area showing project or file widgets, where catalogPsbText has
        // been disposed and cleared.
        String psbName = configuration.getExtendedAttribute("PSB_NAME");
        if (!StringUtils.isBlank(psbName) && catalogPsbText != null) {
            catalogPsbText.setText(psbName);
        }

        // A blank or missing CURRENT_SCHEMA leaves the field as it is. A currentSchema entry
        // inside ADDITIONAL_PROPERTIES can still override this value later, in parseProperties.
        String currSchemaName = configuration.getExtendedAttribute("CURRENT_SCHEMA");
        if (!StringUtils.isBlank(currSchemaName)) {
            currSchemaText.setText(currSchemaName);
        }

        // Restores the metadata source, optional fields and properties table, then attaches every
        // listener again.
        loadProperties();
    }

    /**
     * Create Control.
     * 
     * @param parent
     *            the parent composite
     */
    @Override
    public void createControl(Composite parent) {
        // Create a base holder SWT object for the additional UI we are
        // going to be adding to the dialog.
        Composite baseComposite = new Composite(parent, SWT.NONE);
        // A single-column grid that holds the contributed UI; the 600-pixel width hint is the
        // preferred width of the whole block.
        baseComposite.setLayout(new GridLayout());
        GridData gridData = new GridData(GridData.FILL_BOTH);
        gridData.widthHint = 600;
        baseComposite.setLayoutData(gridData);

        // Add the driver options UI to the base holder
        Composite contributedComposite = getContributedDriverUI(baseComposite);
        // On the first call getContributedDriverUI creates parentComposite under baseComposite.
        // When it already exists it is returned unchanged, and setParent moves it under this new
        // base.
        contributedComposite.setParent(baseComposite);
    }

    /**
     * Validate metadata source
     * 
     * @return retVal
     */
    private boolean validateMetadataSource() {
        // Stays false for a state outside the three branches. Each branch trims the active
        // source's inputs. Project needs both a project name and a PSB, file needs a location and
        // a metadata class, and catalog needs the PSB. Example: project "P1" with PSB "  " gives
        // false.
        boolean retVal = false;

        if (currMetadataState == MetadataStates.PROJECT) {
            String projectName = projectCombo.getText().trim();
            String psbName = projectPsbCombo.getText().trim();

            if (projectName == null || projectName.length() <= 0) {
                retVal = false;
            } else if (psbName == null || psbName.length() <= 0) {
                retVal = false;
            } else {
                retVal = true;
            }
        } else if (currMetadataState == MetadataStates.FILE) {
            String fileLocation = fileLocationCombo.getText().trim();
            String metadataClassName = fileMetadataClassText.getText().trim();

            if (fileLocation == null || fileLocation.length() <= 0) {
                retVal = false;
            } else if (metadataClassName == null || metadataClassName.length() <= 0) {
                retVal = false;
            } else {
                retVal = true;
            }
        } else if (currMetadataState == MetadataStates.CATALOG) {
            String catalogPsbName = catalogPsbText.getText().trim();

            if (catalogPsbName == null || catalogPsbName.length() <= 0) {
                retVal = false;
            } else {
                retVal = true;
            }
        }

        return retVal;
    }

    /**
     * Contributed Driver UI
     * 
     * @param parent
     * @return
     */
    public Composite getContributedDriverUI(Composite parent) {
        try {
            // Builds everything only when no live root exists, so repeated calls keep the same
            // widgets and their current values.
            if (parentComposite == null || parentComposite.isDisposed()) {

                // The history list starts empty; addFileWidgets loads it from settings each time
                // the file widgets are built.
                knownDirs = new ArrayList<String>();
                settings = ImsDbConnectionsPlugin.getDefault().getGlobalDialogSettings();

                parentComposite = new Composite(parent, SWT.NONE);
                parentComposite.setLayout(new FillLayout());
                GridData gridData = new GridData(GridData.FILL_BOTH);
                parentComposite.setLayoutData(gridData);

                textFocusHighLight = new TextFocusHightlightListener();

                // create Tab Folder composite
                TabFolder tabComposite = new TabFolder(parentComposite, SWT.TOP);

                // Three tabs, in the order driver options, tracing options, optional properties.
                // Each TabItem gets as its control a composite created as a child of the same
                // TabFolder.
                TabItem driverOptionsTab = new TabItem(tabComposite, SWT.NONE);
                driverOptionsTab.setText(IMS_NEWCW_DRIVER_OPTIONS_TAB_LBL);

                TabItem tracingOptionsTab = new TabItem(tabComposite, SWT.NONE);
                tracingOptionsTab.setText(IMS_NEWCW_TRACING_OPTIONS_TAB_LBL);

                TabItem optionalPropsTab = new TabItem(tabComposite, SWT.NONE);
                optionalPropsTab.setText(IMS_NEWCW_OPTIONAL_TAB_LBL);

                // Create a composite for the contributed driver options
                driverOptionsComposite = new Composite(tabComposite, SWT.NONE);

                GridLayout layout = new GridLayout();
                // Four columns. The schema and source labels and fields each span two, and
                // metadataComposite spans all four below them.
                layout.numColumns = 4;
                driverOptionsComposite.setLayout(layout);
                driverOptionsTab.setControl(driverOptionsComposite);

                // Tracing options
                tracingOptionsComposite = new IMSJDBCDriverTracingOptionsPane(tabComposite, SWT.NONE);
                tracingOptionsTab.setControl(tracingOptionsComposite);

                // Current Schema
                currSchemaLabel = new Label(driverOptionsComposite, SWT.NONE);
                currSchemaLabel.setText(IMS_NEWCW_CURR_SCHEMA_LBL);
                GridData gd = new GridData();
                gd.verticalAlignment = SWT.BEGINNING;
                gd.horizontalSpan = 2;
                gd.horizontalAlignment = SWT.BEGINNING;
                currSchemaLabel.setLayoutData(gd);

                currSchemaText = new Text(driverOptionsComposite, SWT.SINGLE | SWT.BORDER);
                currSchemaText.setToolTipText(IMS_NEWCW_CURR_SCHEMA_HOVERTEXT);
                // focusGained acts only on the project PSB combo. The highlight listener for this
                // field is attached separately by addListeners.
                currSchemaText.addFocusListener(this);
                gd = new GridData();
                gd.horizontalAlignment = SWT.FILL;
                gd.verticalAlignment = SWT.BEGINNING;
                gd.grabExcessHorizontalSpace = true;
                gd.horizontalSpan = 2;
                currSchemaText.setLayoutData(gd);

                // Metadata source
                metadataAlreadyInitialized = false;

                metadataSourceLabel = new Label(driverOptionsComposite, SWT.NONE);

                metadataSourceLabel.setText(IMS_METADATASOURCE_LBL);
                gd = new GridData();
                gd.verticalAlignment = SWT.BEGINNING;
                gd.horizontalSpan = 2;
                gd.horizontalAlignment = SWT.FILL;
                metadataSourceLabel.setLayoutData(gd);

                // Read-only, so the user can only pick one of the three source labels;
                // disposeAndCreateMetadataWidgets matches the chosen text against these same
                // labels.
                metadataSourceCombo = new Combo(driverOptionsComposite, SWT.READ_ONLY);
                metadataSourceCombo.add(IMS_METADATASOURCE_CATALOG);
                metadataSourceCombo.add(IMS_METADATASOURCE_PROJECT);
                metadataSourceCombo.add(IMS_METADATASOURCE_FILE);

                gd = new GridData();
                gd.verticalAlignment = SWT.BEGINNING;
                gd.horizontalAlignment = SWT.FILL;
                gd.horizontalSpan = 2;
                metadataSourceCombo.setLayoutData(gd);

                // Catalog is the starting source, and addCatalogWidgets below builds the widgets
                // to match. initMetadataState may switch the source later when a configuration
                // names a project or a file.
                currMetadataState = MetadataStates.CATALOG;
                metadataSourceCombo.setText(IMS_METADATASOURCE_CATALOG);

                // Holds only the current source's widgets and is refilled in place on each switch;
                // its own four columns line up with the outer grid.
                metadataComposite = new Composite(driverOptionsComposite, SWT.NONE);
                layout = new GridLayout();
                layout.numColumns = 4;
                // updating the default margins from (5 5 5 5)
                // to (-1 -1 0 0). -1 is used to implement the negative
                // margins.
                layout.marginLeft = -1;
                layout.marginRight = -1;
                layout.marginTop = 0;
                layout.marginBottom = 0;
                metadataComposite.setLayout(layout);

                gd = new GridData();
                gd.horizontalSpan = 4;
                gd.horizontalAlignment = SWT.FILL;
                metadataComposite.setLayoutData(gd);
                // Captured once here. File widgets built later use this width.
                parentBounds = parent.getBounds();

                // Initialize the project and file widgets
                projectLabel = null;
                // Every project and file widget starts as null. The listener methods and
                // setConfiguration test these fields for null to tell which source's widgets
                // exist.
                projectCombo = null;
                psbLabel = null;
                projectPsbCombo = null;
                checkboxDbview = null;

                fileLocationLabel = null;
                fileLocationCombo = null;
                browseButton = null;
                fileMetadataClassLabel = null;
                fileMetadataClassText = null;
                dummyLabel = null;
                dummyLabel2 = null;

                // Initialize the catalog widget
                addCatalogWidgets();

                // Set data from data model within the customizer
                initMetadataWidgetValues();

                // Optional properties
                optionalPropsComposite = new Composite(tabComposite, SWT.NONE);
                GridLayout layout4 = new GridLayout();
                // Three columns: label, field, and a third cell, which the seconds label uses in
                // the timeout row.
                layout4.numColumns = 3;
                optionalPropsComposite.setLayout(layout4);
                optionalPropsTab.setControl(optionalPropsComposite);

                loginTimeoutLabel = new Label(optionalPropsComposite, SWT.NONE);
                loginTimeoutLabel.setText(IMS_NEWCW_LOGINTIMEOUT_LBL);
                gd = new GridData();
                gd.verticalAlignment = SWT.BEGINNING;
                gd.horizontalAlignment = SWT.FILL;
                loginTimeoutLabel.setLayoutData(gd);

                loginTimeoutText = new Text(optionalPropsComposite, SWT.SINGLE | SWT.BORDER);
                loginTimeoutText.setToolTipText(IMS_NEWCW_LOGINTIMEOUT_HOVERTEXT);
                loginTimeoutText.addFocusListener(this);
                gd = new GridData();
                gd.verticalAlignment = SWT.BEGINNING;
                gd.horizontalAlignment = SWT.FILL;
                gd.grabExcessHorizontalSpace = true;
                loginTimeoutText.setLayoutData(gd);

                // Seconds Label
                secondsLabel = new Label(optionalPropsComposite, SWT.NONE);
                secondsLabel.setText(IMS_NEWCW_SECONDS_LBL);
                gd = new GridData();
                // verticalAlignment takes one alignment constant.
                gd.verticalAlignment = SWT.BOTTOM;
                secondsLabel.setLayoutData(gd);

                datastoreLabel = new Label(optionalPropsComposite, SWT.NONE);
                datastoreLabel.setText(IMS_NEWCW_DATASTORE_LBL);
                gd = new GridData();
                gd.verticalAlignment = SWT.BEGINNING;
                gd.horizontalAlignment = SWT.FILL;
                datastoreLabel.setLayoutData(gd);

                datastoreText = new Text(optionalPropsComposite, SWT.SINGLE | SWT.BORDER);
                datastoreText.setToolTipText(IMS_NEWCW_DATASTORE_HOVERTEXT);
                datastoreText.addFocusListener(this);
                gd = new GridData();
                gd.verticalAlignment = SWT.BEGINNING;
                gd.horizontalAlignment = SWT.FILL;
                gd.grabExcessHorizontalSpace = true;
                datastoreText.setLayoutData(gd);

                // Add group for additional properties
                Group propertiesGroup = new Group(optionalPropsComposite, SWT.NONE);
                propertiesGroup.setText(ResourceLoader.ADDITIONAL_PROPERTIES);

                gd = new GridData();
                // Spans all three columns. The datastore row above uses only two cells, so the
                // group starts on a new row below it.
                gd.horizontalSpan = 3;
                gd.grabExcessHorizontalSpace = true;
                propertiesGroup.setLayoutData(gd);

                GridLayout layout5 = new GridLayout();
                // Five columns. The first row holds the name label, name field, value label, value
                // field and Add button. Below them the table spans four columns and four rows,
                // which leaves the fifth column for Move Up, Move Down, Remove and Clear All, one
                // per row.
                layout5.numColumns = 5;
                propertiesGroup.setLayout(layout5);

                Label nameLabel = new Label(propertiesGroup, SWT.NONE);
                nameLabel.setText(ResourceLoader.IMS_NEWCW_PROP_NAME);
                nameLabel.setToolTipText(ResourceLoader.IMS_NEWCW_OPTIONAL_PROPERTIES_1);

                nameText = new Text(propertiesGroup, SWT.LEAD | SWT.BORDER);
                nameText.setToolTipText(ResourceLoader.IMS_NEWCW_OPTIONAL_PROPERTIES_2);

                Label valueLabel = new Label(propertiesGroup, SWT.NONE);
                valueLabel.setText(ResourceLoader.IMS_NEWCW_PROP_VALUE);
                valueLabel.setToolTipText(ResourceLoader.IMS_NEWCW_OPTIONAL_PROPERTIES_3);

                valueText = new Text(propertiesGroup, SWT.LEAD | SWT.BORDER);
                valueText.setToolTipText(ResourceLoader.IMS_NEWCW_OPTIONAL_PROPERTIES_4);

                addButton = new Button(propertiesGroup, SWT.PUSH);
                gd = new GridData();
                gd.verticalAlignment = SWT.BEGINNING;
                gd.horizontalAlignment = SWT.FILL;
                gd.grabExcessHorizontalSpace = true;
                addButton.setLayoutData(gd);
                addButton.setText(ResourceLoader.ADD);
                addButton.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);

                // Single selection, so Remove and the move buttons act on at most one row.
                propertiesTable = new Table(propertiesGroup, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
                propertiesTable.setSize(450, 100);

                gd = new GridData();
                gd.verticalAlignment = SWT.FILL;
                gd.horizontalAlignment = SWT.FILL;
                gd.horizontalSpan = 4;
                gd.grabExcessHorizontalSpace = true;
                gd.grabExcessVerticalSpace = true;
                gd.verticalSpan = 4;
                propertiesTable.setLayoutData(gd);

                moveUpButton = new Button(propertiesGroup, SWT.PUSH);
                gd = new GridData();
                gd.verticalAlignment = SWT.BEGINNING;
                gd.horizontalAlignment = SWT.FILL;
                gd.grabExcessHorizontalSpace = true;

                moveUpButton.setLayoutData(gd);
                moveUpButton.setText(ResourceLoader.MOVE_UP);

                moveDownButton = new Button(propertiesGroup, SWT.PUSH);
                gd = new GridData();
                gd.verticalAlignment = SWT.BEGINNING;
                gd.horizontalAlignment = SWT.FILL;
                gd.grabExcessHorizontalSpace = true;

                moveDownButton.setLayoutData(gd);
                moveDownButton.setText(ResourceLoader.MOVE_DOWN);

                removeButton = new Button(propertiesGroup, SWT.PUSH);
                gd = new GridData();
                gd.verticalAlignment = SWT.BEGINNING;
                gd.horizontalAlignment = SWT.FILL;
                gd.grabExcessHorizontalSpace = true;

                removeButton.setLayoutData(gd);
                removeButton.setText(ResourceLoader.REMOVE);

                clearAllButton = new Button(propertiesGroup, SWT.PUSH);
                gd = new GridData();
                gd.verticalAlignment = SWT.BEGINNING;
                gd.horizontalAlignment = SWT.FILL;
                gd.grabExcessHorizontalSpace = true;

                clearAllButton.setLayoutData(gd);
                clearAllButton.setText(ResourceLoader.CLEAR_ALL);

                // tabComposite was already created under parentComposite, so this leaves it where
                // it is.
                tabComposite.setParent(parentComposite);

                // initialize the project UI components
                initialize();
            }
        } catch (Throwable e) {
            // Any failure while building is logged and swallowed. The caller still gets
            // parentComposite, which may be only partly filled.
            logger.error(this.getClass().getName(), new Object[] { "getContributedDriverUI(Composite parent, boolean isReadOnly)", e });
            logger.error(e);
        }

        return parentComposite;
    }

    private void addCatalogWidgets() {
        // One row in the four-column metadataComposite: a spacer spanning two, the PSB label
        // aligned right, and the PSB text filling the last column (2+1+1=4).
        GridData gd = new GridData();

        // spacing
        dummyLabel = new Label(metadataComposite, SWT.NONE);
        gd.horizontalSpan = 2;
        dummyLabel.setText(BUFFERSPACES);
        dummyLabel.setLayoutData(gd);

        catalogPsbLabel = new Label(metadataComposite, SWT.NONE);
        catalogPsbLabel.setText(IMS_NEWCW_PSB_LBL);
        gd = new GridData();
        gd.horizontalSpan = 1;
        gd.horizontalAlignment = SWT.RIGHT;
        catalogPsbLabel.setLayoutData(gd);

        catalogPsbText = new Text(metadataComposite, SWT.SINGLE | SWT.BORDER);
        catalogPsbText.setToolTipText(IMS_NEWCW_CATALOGPSB_HOVERTEXT);
        catalogPsbText.addFocusListener(this);
        // verifyText uppercases typed lowercase letters. The Modify listener that copies the value
        // to Clipboard is added by addMetadataListeners.
        catalogPsbText.addVerifyListener(this);
        gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.horizontalSpan = 1;
        gd.grabExcessHorizontalSpace = true;
        catalogPsbText.setLayoutData(gd);
    }

    private void addProjectWidgets() {
        // Create project related widgets
        GridData gd = new GridData();

        // spacing
        dummyLabel = new Label(metadataComposite, SWT.NONE);
        gd.horizontalSpan = 1;
        dummyLabel.setText(BUFFERSPACES);
        dummyLabel.setLayoutData(gd);

        // Project
        projectLabel = new Label(metadataComposite, SWT.NONE);
        projectLabel.setText(IMS_NEWCW_PROJECT_LBL);
        gd = new GridData();
        gd.horizontalSpan = 1;
        gd.horizontalAlignment = SWT.LEFT;
        projectLabel.setLayoutData(gd);

        projectCombo = new Combo(metadataComposite, SWT.NONE);

        gd = new GridData();
        gd.horizontalSpan = 2;
        // Starts disabled. initMetadataWidgetValues enables it, and only when a configuration is
        // set.
        projectCombo.setEnabled(false);
        gd.horizontalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        projectCombo.setLayoutData(gd);

        // spacing
        dummyLabel2 = new Label(metadataComposite, SWT.NONE);
        gd = new GridData();
        gd.horizontalSpan = 1;
        dummyLabel2.setText(BUFFERSPACES);
        dummyLabel2.setLayoutData(gd);

        // PSB
        psbLabel = new Label(metadataComposite, SWT.NONE);
        psbLabel.setText(IMS_NEWCW_PSB_LBL2);
        gd = new GridData();
        gd.horizontalSpan = 1;
        gd.horizontalAlignment = SWT.LEFT;
        psbLabel.setLayoutData(gd);

        // An editable combo. updatePSBList fills it when the project or the checkbox changes.
        projectPsbCombo = new Combo(metadataComposite, SWT.NONE);

        gd = new GridData();
        gd.horizontalSpan = 2;
        gd.horizontalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        projectPsbCombo.setLayoutData(gd);

        // spacing
        dummyLabel3 = new Label(metadataComposite, SWT.NONE);
        gd = new GridData();
        gd.horizontalSpan = 1;
        dummyLabel3.setText(BUFFERSPACES);
        dummyLabel3.setLayoutData(gd);

        // DBView checkbox
        checkboxDbview = new Button(metadataComposite, SWT.CHECK);
        gd = new GridData();
        gd.horizontalSpan = 3;
        // The label is the DBVIEW property name string. The checkbox state chooses database-view
        // PSBs over plain PSBs in updatePSBList and is saved as the DBVIEW attribute.
        checkboxDbview.setText(IMS_NEWCW_PROPERTY_DBVIEW);
        checkboxDbview.setLayoutData(gd);
    }

    private void addFileWidgets() {
        // Create file Metadata
        GridData gd = new GridData();

        // spacing
        dummyLabel = new Label(metadataComposite, SWT.NONE);
        gd.horizontalSpan = 1;
        dummyLabel.setText(BUFFERSPACES2);
        dummyLabel.setLayoutData(gd);

        // file location
        fileLocationLabel = new Label(metadataComposite, SWT.NONE);
        fileLocationLabel.setText(IMS_NEWCW_FILELOCATION_LBL);
        gd = new GridData();
        gd.horizontalSpan = 1;
        gd.horizontalAlignment = SWT.LEFT;
        fileLocationLabel.setLayoutData(gd);

        // Read-only, so a location can come only from the history list or from browse.
        fileLocationCombo = new Combo(metadataComposite, SWT.READ_ONLY);
        fileLocationCombo.setText("");
        fileLocationCombo.setToolTipText(IMS_NEWCW_FILELOCATION_HOVERTEXT);

        gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalSpan = 1;

        // History saved by workspaceChange. Each entry also goes into knownDirs, so later saves
        // keep it.
        String[] prevWorkspaces = settings.getArray("previouslyUsed");

        if (prevWorkspaces != null && prevWorkspaces.length > 0) {
            for (String ws : prevWorkspaces) {
                fileLocationCombo.add(ws);
                knownDirs.add(ws);
            }
        }

        // The location combo gets 30% of the parent width seen at build time; a width of 800
        // pixels gives a hint of 240.
        gd.widthHint = (int) (parentBounds.width * .30);
        fileLocationCombo.setLayoutData(gd);

        browseButton = new Button(metadataComposite, SWT.PUSH);
        gd = new GridData();
        gd.horizontalSpan = 1;
        browseButton.setText(IMS_NEWCW_BROWSE_LBL);
        // Height hint taken from ImsDbUtils.getTextHeight for this composite, with MARGIN added.
        gd.heightHint = ImsDbUtils.getTextHeight(metadataComposite, SWT.NONE, MARGIN);
        browseButton.setLayoutData(gd);

        // spacing
        dummyLabel2 = new Label(metadataComposite, SWT.NONE);
        // gd still refers to the Browse button's GridData here, so the spacer shares that object,
        // including its height hint.
        gd.horizontalSpan = 1;
        dummyLabel2.setText(BUFFERSPACES2);
        dummyLabel2.setLayoutData(gd);

        // metadataclass
        fileMetadataClassLabel = new Label(metadataComposite, SWT.NONE);
        fileMetadataClassLabel.setText(IMS_NEWCW_PSB_LBL);
        gd = new GridData();
        gd.horizontalSpan = 1;
        gd.horizontalAlignment = SWT.LEFT;
        fileMetadataClassLabel.setLayoutData(gd);

        fileMetadataClassText = new Text(metadataComposite, SWT.SINGLE | SWT.BORDER);
        fileMetadataClassText.setToolTipText(IMS_NEWCW_METADATACLASS_HOVERTEXT);
        fileMetadataClassText.addFocusListener(this);
        gd = new GridData();
        gd.horizontalSpan = 2;
        gd.horizontalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        fileMetadataClassText.setLayoutData(gd);
    }

    /**
     * Initialize
     */
    private void initialize() throws CoreException {
        // The project list is loaded only when the current source is project.
        if (currMetadataState == MetadataStates.PROJECT) {
            updateProjectList();
        }
    }

    /**
     * Initialize the metadata state based on having a property/setting
     */
    private void initMetadataState() {
        // Picks the source by which attribute is non-empty, checked in the order PSB_NAME,
        // PROJECT_NAME, FILE_LOCATION, and a later match replaces an earlier one.
        // updateCurrentConfiguration blanks the attributes of inactive sources, so normally just
        // one is set.
        if (configuration != null) {
            String projectName = configuration.getExtendedAttribute("PROJECT_NAME");
            String fileLocation = configuration.getExtendedAttribute("FILE_LOCATION");
            String catalogPsbName = configuration.getExtendedAttribute("PSB_NAME");

            // Reset the metadata source and widgets if necessary
            if (catalogPsbName != null && !catalogPsbName.isEmpty()) {
                // Each "nothing to dispose" branch returns from the whole method, not just from
                // this block. When the widgets already match this source, the later attributes are
                // not examined. Example: a fresh UI in CATALOG with PSB_NAME set returns here.
                if (currMetadataState == MetadataStates.PROJECT) {
                    disposeProjectWidgets();
                } else if (currMetadataState == MetadataStates.FILE) {
                    disposeFileWidgets();
                } else {
                    // nothing to dispose
                    return;
                }

                // Add the catalog widgets
                currMetadataState = MetadataStates.CATALOG;
                metadataSourceCombo.setText(IMS_METADATASOURCE_CATALOG);
                addCatalogWidgets();
            }

            // Example: PSB_NAME is empty, PROJECT_NAME is "P1" and the state is CATALOG. The
            // catalog widgets are disposed and the project set is built.
            if (projectName != null && !projectName.isEmpty()) {
                if (currMetadataState == MetadataStates.CATALOG) {
                    disposeCatalogWidgets();
                } else if (currMetadataState == MetadataStates.FILE) {
                    disposeFileWidgets();
                } else {
                    // nothing to dispose
                    return;
                }

                // Add the project widgets
                currMetadataState = MetadataStates.PROJECT;
                metadataSourceCombo.setText(IMS_METADATASOURCE_PROJECT);
                addProjectWidgets();
            }

            // Reached in state PROJECT when both PROJECT_NAME and FILE_LOCATION are set, so the
            // file source wins.
            if ((fileLocation != null) && (!fileLocation.isEmpty())) {
                if (currMetadataState == MetadataStates.CATALOG) {
                    disposeCatalogWidgets();
                } else if (currMetadataState == MetadataStates.PROJECT) {
                    disposeProjectWidgets();
                } else {
                    // nothing to dispose
                    return;
                }

                currMetadataState = MetadataStates.FILE;
                metadataSourceCombo.setText(IMS_METADATASOURCE_FILE);
                addFileWidgets();
            }
        }
    }

    /**
     * Initialize the widget(s) with persisted values (if non null)
     * 
     * @throws CoreException
     */
    private void initMetadataWidgetValues() throws CoreException {
        // Fills only the current source's widgets, so it must run after initMetadataState or
        // disposeAndCreateMetadataWidgets has built them.
        if (configuration != null) {
            if (currMetadataState == MetadataStates.CATALOG) {
                String catalogPsbName = configuration.getExtendedAttribute("PSB_NAME");

                // Set values from the persist
                catalogPsbText.setEnabled(true);

                if (catalogPsbName != null && !catalogPsbName.isEmpty()) {
                    catalogPsbText.setText(catalogPsbName);
                } else {
                    // See if the value is based on carry over values
                    String clipBoardPsbName = Clipboard.getSingletonInstance().catalogPsbName;
                    if (clipBoardPsbName != null) {
                        catalogPsbText.setText(clipBoardPsbName);
                    }
                }
            } else if (currMetadataState == MetadataStates.PROJECT) {
                String projectName = configuration.getExtendedAttribute("PROJECT_NAME");
                String psbName = configuration.getExtendedAttribute("PROJECT_PSB_NAME");
                String useDbviewStr = configuration.getExtendedAttribute("DBVIEW");

                // Set values from the persist
                projectCombo.setEnabled(true);
                projectPsbCombo.setEnabled(true);

                if (projectName != null && !projectName.isEmpty()) {
                    projectCombo.setText(projectName);
                }

                // PSBs are listed only when a PSB name was saved. The list follows the saved
                // DBVIEW flag, and Boolean.valueOf gives true only for "true", in any letter case.
                if (psbName != null && !psbName.isEmpty()) {
                    Vector<String> psbList = null;

                    if (useDbviewStr != null) {
                        if (Boolean.valueOf(useDbviewStr) == true) {
                            psbList = ProjectTreeFileHelper.getDatabaseViewPSBNames(projectName);
                        } else {
                            psbList = ProjectTreeFileHelper.getPSBNames(projectName);
                        }
                    } else {
                        psbList = ProjectTreeFileHelper.getPSBNames(projectName);
                    }

                    // An empty list returns from the method, so the DBVIEW checkbox below is not
                    // set in that case.
                    if (psbList == null || psbList.isEmpty()) {
                        return;
                    }

                    for (int i = 0; i < psbList.size(); i++) {
                        projectPsbCombo.add(psbList.get(i));
                    }

                    // Set after the items are added, so the saved name shows as the combo's text.
                    projectPsbCombo.setText(psbName);
                }

                if (useDbviewStr != null) {
                    if (Boolean.valueOf(useDbviewStr) == true) {
                        checkboxDbview.setSelection(true);
                    }
                }
            } else if (currMetadataState == MetadataStates.FILE) {
                String metadataClass = configuration.getExtendedAttribute("METADATA_CLASS");
                String fileLocation = configuration.getExtendedAttribute("FILE_LOCATION");

                fileMetadataClassText.setEnabled(true);
                fileLocationCombo.setEnabled(true);

                if (fileLocation != null && !fileLocation.isEmpty()) {
                    // fileLocationCombo is read-only, and SWT ignores setText on a read-only combo
                    // when the string is not in its list. A location missing from the history
                    // therefore shows blank.
                    fileLocationCombo.setText(fileLocation);
                }

                if (metadataClass != null && !metadataClass.isEmpty()) {
                    fileMetadataClassText.setText(metadataClass);
                }
            }
        }
    }

    /**
     * Clears any information that is no longer valid for this dialog.
     */
    @Override
    public void clear() {
        if (this.configuration == null) {
            return;
        }
    }

    /**
     * Updates configuration from the currently entered values.
     */
    @Override
    public void updateCurrentConfiguration() {
        // Does nothing before setConfiguration.
        if (this.configuration == null) {
            return;
        }

        // Each source writes its own attributes and blanks the others', so initMetadataState finds
        // just one non-empty source on reload. CURRENT_SCHEMA is kept only for the catalog source.
        // DBVIEW is not blanked when the source is not project.
        if (currMetadataState == MetadataStates.CATALOG) {
            configuration.setExtendedAttribute("METADATA_SOURCE", "CATALOG");
            configuration.setExtendedAttribute("CURRENT_SCHEMA", currSchemaText.getText());
            configuration.setExtendedAttribute("PSB_NAME", catalogPsbText.getText());
        } else {
            configuration.setExtendedAttribute("CURRENT_SCHEMA", "");
            configuration.setExtendedAttribute("PSB_NAME", "");
        }

        if (currMetadataState == MetadataStates.PROJECT) {
            configuration.setExtendedAttribute("METADATA_SOURCE", "PROJECT");
            configuration.setExtendedAttribute("PROJECT_NAME", projectCombo.getText());
            configuration.setExtendedAttribute("PROJECT_PSB_NAME", projectPsbCombo.getText());

            // getSelection returns a boolean, which is boxed here and saved as the text "true" or
            // "false".
            Boolean useDbviewStr = checkboxDbview.getSelection();
            if (useDbviewStr == true) {
                configuration.setExtendedAttribute("DBVIEW", "true");
            } else {
                configuration.setExtendedAttribute("DBVIEW", "false");
            }
        } else {
            configuration.setExtendedAttribute("PROJECT_NAME", "");
            configuration.setExtendedAttribute("PROJECT_PSB_NAME", "");
        }

        if (currMetadataState == MetadataStates.FILE) {
            configuration.setExtendedAttribute("METADATA_SOURCE", "FILE");
            configuration.setExtendedAttribute("FILE_LOCATION", fileLocationCombo.getText());
            configuration.setExtendedAttribute("METADATA_CLASS", fileMetadataClassText.getText());
        } else {
            configuration.setExtendedAttribute("FILE_LOCATION", "");
            configuration.setExtendedAttribute("METADATA_CLASS", "");
        }

        // Trace values come from the tracing pane's getters, so its widgets must exist.
        configuration.setExtendedAttribute("TRACE_LEVEL", tracingOptionsComposite.getTraceLevel());
        configuration.setExtendedAttribute("TRACE_DIRECTORY", tracingOptionsComposite.getTraceDirectory());
        configuration.setExtendedAttribute("TRACE_FILE", tracingOptionsComposite.getTraceFile());
        configuration.setExtendedAttribute("TRACE_APPEND", tracingOptionsComposite.getTraceAppend());
        // Login timeout and datastore are stored as typed, with no numeric check.
        configuration.setExtendedAttribute("LOGIN_TIMEOUT", loginTimeoutText.getText());
        configuration.setExtendedAttribute("DATASTORE", datastoreText.getText());

        // The properties table is written to ADDITIONAL_PROPERTIES last.
        updateProperties();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.events.ModifyListener#modifyText(org
     * .eclipse.swt.events.ModifyEvent)
     */
    @Override
    public void modifyText(ModifyEvent event) {

        // Keeps loginTimeoutValue at the last text that parsed as an integer. "30" sets 30, while
        // "3a" or an empty field leaves the previous value.
        Object source = event.getSource();
        if (source == loginTimeoutText && XSwt.isEnabled(loginTimeoutText)) {

            String loginTimeoutString = XSwt.getText(loginTimeoutText);

            try {
                loginTimeoutValue = Integer.valueOf(loginTimeoutString);
            } catch (NumberFormatException nfe) {
                // Character not a digit
            }
        }
    }

    /**
     * Validates the values entered into the UI elements held by this customizer.
     * 
     * @return always null
     */
    @Override
    public String validateEnteredData() {
        return null;
    }

    /**
     * Remove all listeners
     */
    private void removeListeners() {
        // Detaches what addListeners attaches, group for group, so a load can set widget text
        // without events reaching handleEvent. SWT ignores removal of a listener that is not
        // attached, so calling this twice in a row does no harm.
        datastoreText.removeListener(SWT.Modify, this);
        datastoreText.removeFocusListener(textFocusHighLight);

        currSchemaText.removeListener(SWT.Modify, this);
        currSchemaText.removeFocusListener(textFocusHighLight);

        // Remove metadata listeners
        removeMetadataListeners();

        loginTimeoutText.removeListener(SWT.Modify, this);
        loginTimeoutText.removeFocusListener(textFocusHighLight);

        // Selection listeners on the table and buttons; Modify listeners on the name and value
        // fields below.
        propertiesTable.removeListener(SWT.Selection, this);
        addButton.removeListener(SWT.Selection, this);
        moveUpButton.removeListener(SWT.Selection, this);
        moveDownButton.removeListener(SWT.Selection, this);
        removeButton.removeListener(SWT.Selection, this);
        clearAllButton.removeListener(SWT.Selection, this);

        nameText.removeListener(SWT.Modify, this);
        nameText.removeFocusListener(textFocusHighLight);
        valueText.removeListener(SWT.Modify, this);
        valueText.removeFocusListener(textFocusHighLight);

    }

    /**
     * Adds the controller as a listener.
     */
    private void addListeners() {
        // Every Modify and Selection listener is this object, so all such events go into
        // handleEvent, which then writes the whole configuration.
        datastoreText.addListener(SWT.Modify, this);
        datastoreText.addFocusListener(textFocusHighLight);

        currSchemaText.addListener(SWT.Modify, this);
        currSchemaText.addFocusListener(textFocusHighLight);

        // Add metadata listeners
        addMetadataListeners();

        loginTimeoutText.addListener(SWT.Modify, this);
        loginTimeoutText.addFocusListener(textFocusHighLight);

        propertiesTable.addListener(SWT.Selection, this);
        addButton.addListener(SWT.Selection, this);
        moveUpButton.addListener(SWT.Selection, this);
        moveDownButton.addListener(SWT.Selection, this);
        removeButton.addListener(SWT.Selection, this);
        clearAllButton.addListener(SWT.Selection, this);

        // Name and value edits match no branch in handleEvent. They reach its common tail, where
        // enableButtons enables Add only when both fields have text.
        nameText.addListener(SWT.Modify, this);
        nameText.addFocusListener(textFocusHighLight);
        valueText.addListener(SWT.Modify, this);
        valueText.addFocusListener(textFocusHighLight);
    }

    /**
     * Remove all metadata listeners
     */
    private void removeMetadataListeners() {
        // The null checks skip widgets of sources that are not built, because the dispose methods
        // set those fields to null.
        metadataSourceCombo.removeListener(SWT.Modify, this);

        if (catalogPsbText != null) {
            catalogPsbText.removeListener(SWT.Modify, this);
            catalogPsbText.removeFocusListener(textFocusHighLight);
        }

        if (projectCombo != null) {
            projectCombo.removeListener(SWT.Modify, this);
        }

        if (projectPsbCombo != null) {
            // The PSB combo is watched for Selection and for focus; focusGained warns when the
            // combo is empty.
            projectPsbCombo.removeListener(SWT.Selection, this);
            projectPsbCombo.removeFocusListener(this);
        }

        if (browseButton != null) {
            browseButton.removeListener(SWT.Selection, this);
        }

        if (fileMetadataClassText != null) {
            fileMetadataClassText.removeListener(SWT.Modify, this);
            fileMetadataClassText.removeFocusListener(textFocusHighLight);
        }

        if (checkboxDbview != null) {
            checkboxDbview.removeListener(SWT.Selection, this);
        }
    }

    /**
     * Add all metadata listeners.
     */
    private void addMetadataListeners() {
        // The source combo's Modify event is what triggers a source switch in handleEvent.
        metadataSourceCombo.addListener(SWT.Modify, this);

        if (catalogPsbText != null) {
            catalogPsbText.addListener(SWT.Modify, this);
            catalogPsbText.addFocusListener(textFocusHighLight);
        }

        if (projectCombo != null) {
            // Typing or choosing a project raises Modify, which reloads the PSB list in
            // handleEvent.
            projectCombo.addListener(SWT.Modify, this);
        }

        if (projectPsbCombo != null) {
            projectPsbCombo.addListener(SWT.Selection, this);
            projectPsbCombo.addFocusListener(this);
        }

        if (checkboxDbview != null) {
            checkboxDbview.addListener(SWT.Selection, this);
        }

        if (browseButton != null) {
            browseButton.addListener(SWT.Selection, this);
        }

        if (fileMetadataClassText != null) {
            fileMetadataClassText.addListener(SWT.Modify, this);
            fileMetadataClassText.addFocusListener(textFocusHighLight);
        }
    }

    /**
     * Get the summary data.
     * 
     * @return List
     */
    public List getSummaryData() {
        return null;
    }

    /**
     * Load the properties (setting of the various UI items).
     */
    public void loadProperties() {
        // Any failure is logged and swallowed. Listeners then stay detached, because addListeners
        // is reached only on success.
        try {
            // Remove all listeners before attempting to change a value
            removeListeners();

            // The metadata source and its values come from the configuration only on the first
            // load after the UI is built; later loads keep what the user has chosen.
            if (!metadataAlreadyInitialized) {
                initMetadataState();
                initMetadataWidgetValues();
            }

            metadataAlreadyInitialized = true;

            // Optional properties
            String loginTimeoutStr = configuration.getExtendedAttribute("LOGIN_TIMEOUT");
            logger.info("loginTimeoutStr: " + loginTimeoutStr);
            // An empty or missing attribute leaves the field as it is.
            if (loginTimeoutStr != null && !loginTimeoutStr.isEmpty()) {
                loginTimeoutText.setText(loginTimeoutStr);
            }

            String datastoreStr = configuration.getExtendedAttribute("DATASTORE");
            logger.info("datastore: " + datastoreStr);
            if (datastoreStr != null && !datastoreStr.isEmpty()) {
                datastoreText.setText(datastoreStr);
            }

            // Runs before parseProperties below, so trace values inside ADDITIONAL_PROPERTIES
            // override what initWidgets set.
            tracingOptionsComposite.initWidgets();

            // Cleared before it is refilled, so a reload does not duplicate rows.
            propertiesTable.removeAll();

            String addProperties = configuration.getExtendedAttribute("ADDITIONAL_PROPERTIES");
            logger.info("additional properties: " + addProperties);

            Properties additionalProperties = new Properties();
            if ((addProperties != null) && (!addProperties.isEmpty())) {
                // parseProperties also pushes trace, loginTimeout and currentSchema values into
                // their widgets, and returns only the remaining pairs.
                additionalProperties = parseProperties(addProperties);

                // Properties keeps no fixed key order, so rows may come back in a different order
                // from the saved string.
                Iterator<String> propNames = additionalProperties.stringPropertyNames().iterator();
                while (propNames.hasNext()) {
                    String propName = propNames.next();
                    // These two keys are kept off the table. Since updateProperties saves only
                    // table rows, they are not written back.
                    if ((propName.equals(DBVIEW_LOCATION)) || (propName.equals(XML_METADATA_LOCATION))) {
                        // don't display DBVIEW_LOCATION or XML_METADATA_LOCATION
                    } else {
                        String propValue = additionalProperties.getProperty(propName);
                        TableItem propertyItem = new TableItem(propertiesTable, SWT.LEFT);
                        // Each row's text is exactly "name=value;", the form that updateProperties
                        // concatenates back. Name fetchSize with value 100 gives "fetchSize=100;".
                        propertyItem.setText(propName + '=' + propValue + ';');
                    }
                }
            }

            addListeners();
        } catch (Throwable e) {
            logger.error(this.getClass().getName(), new Object[] { "", e });
            logger.error(e);
        }
    }

    /**
     * Splits a "name=value;name=value;" string. Example: "traceLevel=3;fetchSize=100;" sends 3 to
     * the tracing pane and returns {fetchSize=100}. Parsing stops at the first pair whose name is
     * empty, or that has no '=' or ';' left. Any text after the last
     * ';' is ignored.
     */
    private Properties parseProperties(String propertiesStr) {
        logger.entering(this.getClass().getName(), "parseProperties()");
        logger.info("properties: " + propertiesStr);

        Properties properties = new Properties();

        // indexOf with -1 as the start searches from 0. An input with no '=' therefore gives
        // equalsIx -1, and the loop ends on that check.
        int equalsIx = propertiesStr.indexOf("=");
        int semicolonIx = propertiesStr.indexOf(";", equalsIx);

        // An '=' at index 0 also ends the loop, so a pair beginning with '=' stops the parse.
        while (semicolonIx > 0 && equalsIx > 0) {
            // The name is the text before the first '=', and the value runs up to the next ';'. So
            // "url=a=b;" gives name url and value "a=b", and a value cannot hold ';'. A repeated
            // name keeps its last value.
            properties.setProperty(propertiesStr.substring(0, equalsIx), propertiesStr.substring(equalsIx + 1, semicolonIx));
            // Drops the consumed pair. For "a=1;b=2;" the rest becomes "b=2;", then "", where both
            // searches give -1.
            propertiesStr = propertiesStr.substring(semicolonIx + 1);
            equalsIx = propertiesStr.indexOf("=");
            semicolonIx = propertiesStr.indexOf(";", equalsIx);
        }

        Iterator<String> propNames = properties.stringPropertyNames().iterator();
        Properties additionalProperties = new Properties();

        // Routes each parsed name: trace keys to the tracing pane, loginTimeout and currentSchema
        // to their text fields, two keys dropped, and everything else kept for the table. An empty
        // value for a routed key is skipped and not kept either.
        while (propNames.hasNext()) {
            String propName = propNames.next();

            if (propName.equals(TRACE_DIRECTORY_PROPERTY_NAME)) {
                String traceDirectoryStr = properties.getProperty(TRACE_DIRECTORY_PROPERTY_NAME);
                if (traceDirectoryStr != null && !traceDirectoryStr.isEmpty()) {
                    tracingOptionsComposite.setTraceDirectory(traceDirectoryStr);
                    logger.info("traceDirectory: " + traceDirectoryStr);
                }
            } else if (propName.equals(TRACE_FILE_PROPERTY_NAME)) {
                String traceFileStr = properties.getProperty(TRACE_FILE_PROPERTY_NAME);
                if (traceFileStr != null && !traceFileStr.isEmpty()) {
                    tracingOptionsComposite.setTraceFile(traceFileStr);
                    logger.info("traceFile: " + traceFileStr);
                }
            } else if (propName.equals(TRACE_FILE_APPEND_PROPERTY_NAME)) {
                String traceFileAppendStr = properties.getProperty(TRACE_FILE_APPEND_PROPERTY_NAME);
                if (traceFileAppendStr != null && !traceFileAppendStr.isEmpty()) {
                    tracingOptionsComposite.setTraceAppend(traceFileAppendStr);
                    logger.info("traceFileAppend: " + traceFileAppendStr);
                }
            } else if (propName.equals(TRACE_LEVEL_PROPERTY_NAME)) {
                String traceLevelStr = properties.getProperty(TRACE_LEVEL_PROPERTY_NAME);
                if (traceLevelStr != null && !traceLevelStr.isEmpty()) {
                    tracingOptionsComposite.setTraceLevel(traceLevelStr);
                    logger.info("traceLevel: " + traceLevelStr);
                }
            } else if (propName.equals(LOGIN_TIMEOUT_PROPERTY_NAME)) {
                String loginTimeoutStr = properties.getProperty(LOGIN_TIMEOUT_PROPERTY_NAME);
                if (loginTimeoutStr != null && !loginTimeoutStr.isEmpty()) {
                    // Applied while listeners are off in loadProperties, and after the
                    // LOGIN_TIMEOUT attribute was shown, so this value wins.
                    loginTimeoutText.setText(loginTimeoutStr);
                    logger.info("loginTimeout: " + loginTimeoutStr);
                }
            } else if (propName.equals(CURRENT_SCHEMA)) {
                String currentSchemaStr = properties.getProperty(CURRENT_SCHEMA);
                if (currentSchemaStr != null && !currentSchemaStr.isEmpty()) {
                    // Overrides the CURRENT_SCHEMA attribute that setConfiguration set before
                    // loadProperties ran.
                    currSchemaText.setText(currentSchemaStr);
                    logger.info("currentSchema: " + currentSchemaStr);
                }
            } else {
                // These two names are neither shown nor returned, so updateProperties does not
                // write them back.
                if (propName.equals(DPSB_ON_COMMIT) || (propName.equals(TREAT_INVALID_DECIMAL_AS_NULL))) {
                    // don't display DPSB_ON_COMMIT and TREAT_INVALID_DECIMAL_AS_NULL
                } else {
                    additionalProperties.setProperty(propName, properties.getProperty(propName));
                }
            }
        }

        logger.exiting(this.getClass().getName(), "parseProperties()");

        return additionalProperties;
    }

    /**
     * Update properties
     */
    public void updateProperties() {
        // Rebuilt from scratch on each call. Rows are joined in table order, so "a=1;" and "b=2;"
        // give "a=1;b=2;", which parseProperties reads back. An empty table stores an empty
        // string.
        propertieStr = "";

        TableItem[] items = propertiesTable.getItems();
        for (int i = 0; i < items.length; i++) {
            propertieStr += items[i].getText();
        }

        // Needs a non-null configuration.
        configuration.setExtendedAttribute("ADDITIONAL_PROPERTIES", propertieStr);
    }

    /**
     * This method will set the IMSJDBCDriverInformation customizer class.
     * 
     * @param contributorInformation
     *            IMSJDBCDriverInformation
     */
    public void setDriverUIContributorInformation(IMSJDBCDriverInformation contributorInformation) {

        // Must run before the DB view checkbox is toggled, because handleEvent writes into this
        // Properties object.
        properties = contributorInformation.getProperties();
    }

    /**
     * Dispose all catalog widgets
     */
    private void disposeCatalogWidgets() {
        // Fields are cleared after dispose so the null checks elsewhere know the catalog widgets
        // are gone; layout then reflows what remains.
        catalogPsbLabel.dispose();
        catalogPsbText.dispose();

        catalogPsbLabel = null;
        catalogPsbText = null;

        // The catalog layout uses only dummyLabel, so only that spacer is freed.
        dummyLabel.dispose();
        dummyLabel = null;

        metadataComposite.layout();
    }

    /**
     * Dispose all project widgets
     */
    private void disposeProjectWidgets() {
        projectLabel.dispose();
        projectCombo.dispose();
        psbLabel.dispose();
        projectPsbCombo.dispose();
        checkboxDbview.dispose();

        projectLabel = null;
        projectCombo = null;
        psbLabel = null;
        projectPsbCombo = null;
        checkboxDbview = null;

        // The project layout built three spacers, so all three are freed here.
        dummyLabel.dispose();
        dummyLabel = null;
        dummyLabel2.dispose();
        dummyLabel2 = null;
        dummyLabel3.dispose();
        dummyLabel3 = null;

        metadataComposite.layout();
    }

    /**
     * Dispose all file widgets
     */
    private void disposeFileWidgets() {
        fileLocationLabel.dispose();
        fileLocationCombo.dispose();
        browseButton.dispose();
        fileMetadataClassLabel.dispose();
        fileMetadataClassText.dispose();

        fileLocationLabel = null;
        fileLocationCombo = null;
        browseButton = null;
        fileMetadataClassLabel = null;
        fileMetadataClassText = null;

        // The file layout built two spacers, so dummyLabel3 is not touched.
        dummyLabel.dispose();
        dummyLabel = null;
        dummyLabel2.dispose();
        dummyLabel2 = null;
        metadataComposite.layout();
    }

    /**
     * This method will dispose and then add widgets pertaining to the metadata
     * source selected (i.e. project, catalog, or file).
     */
    private void disposeAndCreateMetadataWidgets() throws CoreException {
        // Runs after the source combo changes. Its text is one of the three labels, because the
        // combo is read-only.
        String metadataSourceStr = metadataSourceCombo.getText().trim();

        if (metadataSourceStr.equalsIgnoreCase(IMS_METADATASOURCE_CATALOG)) {
            // When the chosen source is already current, the method returns before any layout call
            // and leaves the widgets as they are.
            if (currMetadataState == MetadataStates.PROJECT) {
                disposeProjectWidgets();
            } else if (currMetadataState == MetadataStates.FILE) {
                disposeFileWidgets();
            } else {
                // nothing to dispose
                return;
            }

            // The previous set was fully disposed, so metadataComposite is empty and the new
            // widgets fill its grid from the first cell.
            addCatalogWidgets();

            currMetadataState = MetadataStates.CATALOG;
        } else if (metadataSourceStr.equalsIgnoreCase(IMS_METADATASOURCE_PROJECT)) {
            if (currMetadataState == MetadataStates.CATALOG) {
                disposeCatalogWidgets();
            } else if (currMetadataState == MetadataStates.FILE) {
                disposeFileWidgets();
            } else {
                // nothing to dispose
                return;
            }

            addProjectWidgets();

            // set the list of values
            updateProjectList();
            // The state is set only after the widgets exist.
            currMetadataState = MetadataStates.PROJECT;
        } else if (metadataSourceStr.equalsIgnoreCase(IMS_METADATASOURCE_FILE)) {
            if (currMetadataState == MetadataStates.PROJECT) {
                disposeProjectWidgets();
            } else if (currMetadataState == MetadataStates.CATALOG) {
                disposeCatalogWidgets();
            } else {
                // nothing to dispose
                return;
            }

            addFileWidgets();

            currMetadataState = MetadataStates.FILE;
        }

        metadataComposite.layout();
        // The parent is laid out too, because the metadata rows change in number between sources:
        // one for catalog, three for project, two for file.
        metadataComposite.getParent().layout();
    }

    /**
     * Handle Events
     * 
     * @param event
     */
    @Override
    public void handleEvent(Event event) {
        // Any error is logged and swallowed, and the common tail below is then skipped for that
        // event.
        try {
            if (event.widget == metadataSourceCombo) {
                // Switch source: rebuild the widgets, fill them with listeners off so setting
                // their text fires no nested events, then attach listeners to the new widgets.
                disposeAndCreateMetadataWidgets();
                removeMetadataListeners();
                initMetadataWidgetValues();
                addMetadataListeners();
            } else if (event.widget == fileLocationCombo) {
                String selectedJarFile = fileLocationCombo.getText();
                workspaceChange(selectedJarFile);
            } else if (event.widget == browseButton) {
                browse();
            } else if (event.widget == projectCombo || event.widget == checkboxDbview) {

                if (event.widget == checkboxDbview) {
                    Boolean checkboxDbviewSelection = checkboxDbview.getSelection();
                    String useDbviewStr = String.valueOf(checkboxDbviewSelection);
                    // This stores the checkbox value in the driver properties object.
                    // updatePSBList reads the checkbox itself.
                    properties.setProperty(IMS_NEWCW_PROPERTY_DBVIEW, useDbviewStr);
                }

                // A project change or a checkbox toggle clears the PSB list and refills it with
                // the project's plain or database-view PSBs.
                String projectName = projectCombo.getText();
                projectPsbCombo.removeAll();
                updatePSBList(projectName);
            } else if (event.widget == addButton) {
                doAddTableItem();
            } else if (event.widget == projectPsbCombo) {
                String projectName = projectCombo.getText().trim();
                String projectPSB = projectPsbCombo.getText().trim();
            } else if (event.widget == removeButton) {
                // getSelectionIndices is empty when nothing is selected, and then nothing is
                // removed.
                propertiesTable.remove(propertiesTable.getSelectionIndices());
            } else if (event.widget == clearAllButton) {
                propertiesTable.removeAll();
            } else if (event.widget == moveUpButton) {
                int movefrompos = 0;
                int movetopos = 0;

                // Example: a selection at row 2 swaps rows 2 and 1. Row 0, or no selection (-1),
                // does nothing.
                movefrompos = propertiesTable.getSelectionIndex();
                if (movefrompos >= 0) {
                    movetopos = movefrompos - 1;
                    if (movetopos >= 0) {
                        moveTableItem(propertiesTable, movefrompos, movetopos);
                    }
                }
            } else if (event.widget == moveDownButton) {
                int movefrompos = 0;
                int movetopos = 0;
                int itemCnt = 0;

                // Example with 4 rows: a selection at 2 swaps with 3. A selection at 3 would
                // target 4, which is not less than 4, so nothing moves.
                if (propertiesTable != null) {
                    itemCnt = propertiesTable.getItemCount();
                }
                movefrompos = propertiesTable.getSelectionIndex();
                if (movefrompos >= 0) {
                    movetopos = movefrompos + 1;
                    if (movetopos < itemCnt) {
                        moveTableItem(propertiesTable, movefrompos, movetopos);
                    }
                }
            } else if (event.widget == catalogPsbText) {
                // Each edit of the catalog PSB is copied to the shared Clipboard, which
                // initMetadataWidgetValues uses for configurations with no PSB_NAME.
                Clipboard clipBoard = Clipboard.getSingletonInstance();
                clipBoard.catalogPsbName = catalogPsbText.getText();
                // Note: If there are additional Clipboard entries, they can be done as shown
                // above in catalogPsbText
            }

            // Common tail for every event: refresh the Add button, then write the table and all
            // widget values into the configuration.
            enableButtons();
            updateProperties();
            updateCurrentConfiguration();
        } catch (Throwable e) {
            logger.error(this.getClass().getName(), new Object[] { "handleEvent(Event event)", e });
            logger.error(e);
        }
    }

    /**
     * Enable buttons
     */
    private void enableButtons() {
        // Checks the raw text. A name made only of spaces enables Add, while doAddTableItem, which
        // trims, then adds nothing.
        String propStr = nameText.getText();
        String valueStr = valueText.getText();

        if ((propStr == null || propStr.isEmpty()) || (valueStr == null || valueStr.isEmpty())) {
            addButton.setEnabled(false);
        } else {
            addButton.setEnabled(true);
        }
    }

    /**
     * @param table
     *            the table to move adjacent rows
     * @param from
     *            the index of the first row
     * @param to
     *            the index of the second row
     */
    public void moveTableItem(Table table, int from, int to) {
        // Swaps two rows by copying. Example: from=2 (A) and to=1 (B). Inserting at 1 pushes B to
        // 2 and A to 3. Inserting at 2 then gives [new1, new2, B, A]. new2 gets B's text and new1
        // gets A's, and disposing B and A leaves A at 1 and B at 2.
        TableItem item2MoveDown = table.getItem(from);
        TableItem item2MoveUp = table.getItem(to);

        TableItem newTableItemDown = new TableItem(table, SWT.NONE, to);
        TableItem newTableItemUp = new TableItem(table, SWT.NONE, from);

        newTableItemUp.setText(item2MoveUp.getText());
        newTableItemDown.setText(item2MoveDown.getText());

        // The selection follows the moved row to its new index, so repeated clicks keep moving the
        // same row.
        table.setSelection(newTableItemDown);

        // The originals are disposed only after their text is copied. Both new rows were inserted
        // first, so the indexes used above stayed valid.
        item2MoveUp.dispose();
        item2MoveDown.dispose();
    }

    private void doAddTableItem() {
        // The trimmed name and value must both be non-empty, so "a" and " 1 " give the row "a=1;".
        // parseProperties reads rows back, so a ';' in the value or an '=' in the name splits
        // differently on reload.
        String propName = nameText.getText().trim();
        String propValue = valueText.getText().trim();

        if (propName.length() > 0 && propValue.length() > 0) {
            String itemTableStr = propName + '=' + propValue + ';';
            TableItem propertyItem = new TableItem(propertiesTable, SWT.LEFT);
            propertyItem.setText(itemTableStr);
            nameText.setText("");
            valueText.setText("");
            // Selects the first row. The new row is appended at the end, so this is not the row
            // just added.
            propertiesTable.setSelection(0);
        }
    }

    /**
     * Opens a file dialog and selects the chosen file as the metadata location.
     */
    public void browse() {
        // A temporary Shell is the dialog's parent and is disposed once the dialog returns.
        Shell shell = new Shell();

        FileDialog fDialog = new FileDialog(shell, SWT.OPEN);
        String curDir = ProjectTreeFileHelper.getCurrentDir();

        if (curDir != null && curDir.length() > 0) {
            fDialog.setFilterPath(curDir);
        }

        // open returns null on cancel, and the location is then left unchanged.
        String selectedJarFile = fDialog.open();
        shell.dispose();

        if (selectedJarFile != null) {
            // The path must be in the list before workspaceChange, because setText on this
            // read-only combo only takes a listed value. New paths go to the top.
            if (fileLocationCombo.indexOf(selectedJarFile) == -1) {
                fileLocationCombo.add(selectedJarFile, 0);
            }
            workspaceChange(selectedJarFile);
        }
    }

    /**
     * Selects the given location and remembers it in the dialog settings.
     * 
     * @param newDir
     */
    private void workspaceChange(String newDir) {
        fileLocationCombo.setText(newDir);

        // knownDirs skips duplicates here, and the whole list is saved as the history that
        // addFileWidgets loads next time.
        if (!knownDirs.contains(newDir)) {
            knownDirs.add(newDir);
        }

        String[] temp = new String[knownDirs.size()];
        temp = knownDirs.toArray(temp);
        settings.put("previouslyUsed", temp);
    }

    /**
     * Update the project list
     */
    private void updateProjectList() throws CoreException {
        // Appends to projectCombo without clearing it; the callers use it on a freshly created
        // combo.
        ArrayList<String> projectList = null;

        projectList = ProjectTreeFileHelper.getProjectList(projectNature);
        if (projectList == null || projectList.isEmpty()) {
            return;
        }

        for (int i = 0; i < projectList.size(); i++) {
            projectCombo.add(projectList.get(i));
        }
    }

    /**
     * Update the PSB list
     */
    private void updatePSBList(String projectName) throws CoreException {
        logger.entering(this.getClass().getName(), "updatePSBList(String projectName)", new Object[] { projectName });

        // The caller clears projectPsbCombo first; this method only appends.
        Vector<String> psbList = null;
        // The choice between database-view and plain PSBs follows the live checkbox.
        String useDbviewStr = String.valueOf(checkboxDbview.getSelection());

        if (useDbviewStr != null) {
            if (Boolean.valueOf(useDbviewStr) == true) {
                psbList = ProjectTreeFileHelper.getDatabaseViewPSBNames(projectName);
            } else {
                psbList = ProjectTreeFileHelper.getPSBNames(projectName);
            }
        } else {
            psbList = ProjectTreeFileHelper.getPSBNames(projectName);
        }

        // When nothing is found the list stays empty, and focusGained then warns the user once the
        // PSB combo gets focus.
        if (psbList == null || psbList.isEmpty()) {
            return;
        }

        for (int i = 0; i < psbList.size(); i++) {
            projectPsbCombo.add(psbList.get(i));
        }

        logger.exiting(this.getClass().getName(), "updatePSBList(String projectName)");
    }

    @Override
    public void focusGained(FocusEvent e) {
        logger.entering(this.getClass().getName(), "focusGained(FocusEvent e)");

        // Only the project PSB combo reacts. Other fields that register this listener produce just
        // the trace log entries.
        if (e.widget == projectPsbCombo) {
            int numPsbs = projectPsbCombo.getItemCount();

            // An empty PSB list sends focus back to the project combo. The message then asks the
            // user to pick a project when the project text is blank, or reports that the project
            // has no PSBs.
            if (numPsbs == 0) {
                projectCombo.forceFocus();
                String selectedProjectStr = projectCombo.getText().trim();

                if (selectedProjectStr.isEmpty()) {
                    MessageDialog.openInformation(e.widget.getDisplay().getActiveShell(), "Message", IMS_METADATASOURCE_FILE_SELECT_PROJECT);
                } else {
                    MessageDialog.openInformation(e.widget.getDisplay().getActiveShell(), "Message", IMS_METADATASOURCE_FILE_NO_PSB);
                }
            }
        }

        logger.exiting(this.getClass().getName(), "focusGained(FocusEvent e)");
    }

    @Override
    public void focusLost(FocusEvent e) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.swt.events.VerifyListener#verifyText(org.eclipse.swt.events.VerifyEvent
     * )
     */
    @Override
    public void verifyText(VerifyEvent event) {
        try {
            // Applies to catalogPsbText, the only widget given this verify listener. The test
            // reads the typed character, so an insert whose character is not a lowercase letter
            // keeps its case.
            if (event.character >= 'a' && event.character <= 'z') {
                event.text = event.text.toUpperCase();
            }
        } catch (Throwable e) {
            logger.error(this.getClass().getName(), new Object[] { "verifyText(VerifyEvent event)", e });
            logger.error(e);
        }
    }

    @Override
    public void performDefaults() {
    }
}
