/*
 * Edits the driver settings of one catalog connection in a scrolled page with three tabs: driver
 * options, tracing options and optional properties. setElement adapts the selected node, converts
 * its connection and passes it to setProperties, which copies it into univDriverConnection.
 * createContents then builds the widgets once and, when a copy exists, loadProperties fills them
 * and attaches this page as Modify and Selection listener. Each later event reaches handleEvent,
 * which edits the property table, revalidates the page, toggles the Add button and rebuilds the
 * read-only URL preview. performOk writes the widget values back into the same copy, which
 * getUnivDriverConnection returns, and dispose detaches the listeners; setElement has to run
 * before createContents, or the page shows default widgets with no listeners.
 */
package com.ibm.im.ims.catalog.ui.page;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.im.ims.catalog.ui.utilities.Utility;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeConnection;
import com.ibm.im.ims.metadata.driver.connections.UnivDriverConnectionType;
import com.ibm.im.ims.workbench.imsdb.connections.drivers.IIMSJDBCDriverProvider;
import com.ibm.im.ims.workbench.imsdb.connections.drivers.IMSJDBCDriverTracingOptionsPane;
import com.ibm.im.ims.workbench.utilities.TextFocusHightlightListener;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.metadata.db.connections.ConnectionProfile;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPropertyPage;

/**
 * The DriverPropertyPage shows and edits the IMS JDBC driver settings of a connection.
 * 
 */
public class DriverPropertyPage extends PreferencePage implements IIMSJDBCDriverProvider, IWorkbenchPropertyPage,
        Listener, VerifyListener {
    /**
     * Legal notice held as a public constant; nothing in this class reads it.
     */
    public static final String COPYRIGHT =
            "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    /**
     * Shared logger used by the two SWT callbacks, verifyText and handleEvent, which log a caught
     * Throwable instead of letting it leave the callback.
     */
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * Backs isValid and setValid. It starts true so the page counts as complete before any event;
     * loadProperties sets it false when the named profile is missing, and handleEvent resets it
     * from validatePage after every event.
     */
    private boolean isValid = true;

    /**
     * These are some commonly used strings that exist in properties files.
     */

    public static final String IMS_NEWCW_PROPERTY_CATALOG_PSB = ResourceLoader.IMS_NEWCW_PROPERTY_CATALOG_PSB;
    public static final String IMS_NEWCW_YES = ResourceLoader.IMS_NEWCW_YES;

    public static final String IMS_NEWCW_NO = ResourceLoader.IMS_NEWCW_NO;

    public static final String IMS_NEWCW_SECONDS_LBL = ResourceLoader.IMS_NEWCW_SECONDS_LBL;

    public static final String IMS_NEWCW_DATASTORE_LBL = ResourceLoader.IMS_NEWCW_DATASTORE_LBL;

    public static final String IMS_NEWCW_CONN_PROFILE_LBL = ResourceLoader.IMS_NEWCW_CONN_PROFILE_LBL;

    public static final String IMS_NEWCW_CONN_NAME_LBL = ResourceLoader.IMS_NEWCW_CONN_NAME_LBL;

    public static final String IMS_NEWCW_PORT_LBL = ResourceLoader.IMS_NEWCW_PORT_LBL;

    /**
     * The two leading spaces indent these labels against the unpadded ones in the first grid
     * column.
     */
    public static final String IMS_NEWCW_USERID_LBL =
            "  " + ResourceLoader.IMS_NEWCW_USERID_LBL; //$NON-NLS-1$

    public static final String IMS_NEWCW_PASSWORD_LBL =
            "  " + ResourceLoader.IMS_NEWCW_PASSWORD_LBL; //$NON-NLS-1$

    public static final String IMS_NEWCW_CURR_SCHEMA_LBL =
            "  " + ResourceLoader.IMS_NEWCW_CURR_SCHEMA_LBL; //$NON-NLS-1$

    public static final String IMS_NEWCW_URL_LBL = ResourceLoader.IMS_NEWCW_URL_LBL;

    public static final String IMS_METADATASOURCE_LBL =
            "  " + ResourceLoader.IMS_METADATASOURCE_LBL; //$NON-NLS-1$
    public static final String IMS_METADATASOURCE_CATALOG = ResourceLoader.IMS_METADATASOURCE_CATALOG;
    public static final String IMS_NEWCW_RADIO_LOCAL_SUMMARY_DATA_TEXT =
            ResourceLoader.IMS_NEWCW_RADIO_LOCAL_SUMMARY_DATA_TEXT;
    public static final String IMS_NEWCW_PROJECT_SUMMARY_DATA_TEXT = ResourceLoader.IMS_NEWCW_PROJECT_SUMMARY_DATA_TEXT;
    public static final String IMS_NEWCW_RADIO_REMOTE_SUMMARY_DATA_TEXT =
            ResourceLoader.IMS_NEWCW_RADIO_REMOTE_SUMMARY_DATA_TEXT;
    public static final String IMS_NEWCW_DATASTORE_SUMMARY_DATA_TEXT =
            ResourceLoader.IMS_NEWCW_DATASTORE_SUMMARY_DATA_TEXT;
    public static final String IMS_NEWCW_PORT_SUMMARY_DATA_TEXT = ResourceLoader.IMS_NEWCW_PORT_SUMMARY_DATA_TEXT;
    public static final String IMS_NEWCW_USERID_SUMMARY_DATA_TEXT = ResourceLoader.IMS_NEWCW_USERID_SUMMARY_DATA_TEXT;
    public static final String IMS_NEWCW_PASSWORD_SUMMARY_DATA_TEXT =
            ResourceLoader.IMS_NEWCW_PASSWORD_SUMMARY_DATA_TEXT;
    public static final String IMS_NEWCW_URL_SUMMARY_DATA_TEXT = ResourceLoader.IMS_NEWCW_URL_SUMMARY_DATA_TEXT;
    public static final String IMS_NEWCW_VALIDATE_DATABASE_REQ_UI =
            ResourceLoader.IMS_NEWCW_VALIDATE_DATABASE_REQ_UI;
    public static final String IMS_NEWCW_VALIDATE_DATASTORE_REQ_UI =
            ResourceLoader.IMS_NEWCW_VALIDATE_DATASTORE_REQ_UI;
    public static final String IMS_NEWCW_VALIDATE_HOST_REQ_UI = ResourceLoader.IMS_NEWCW_VALIDATE_HOST_REQ_UI;
    public static final String IMS_NEWCW_VALIDATE_PORT_REQ_UI = ResourceLoader.IMS_NEWCW_VALIDATE_PORT_REQ_UI;
    public static final String IMS_NEWCW_VALIDATE_USERID_REQ_UI = ResourceLoader.IMS_NEWCW_VALIDATE_USERID_REQ_UI;
    public static final String IMS_NEWCW_VALIDATE_PASSWORD_REQ_UI = ResourceLoader.IMS_NEWCW_VALIDATE_PASSWORD_REQ_UI;
    public static final String IMS_NEWCW_SAVE_PASSWORD_LBL = ResourceLoader.IMS_NEWCW_SAVE_PASSWORD_LBL;
    public static final String IMS_NEWCW_HOST_LBL = ResourceLoader.IMS_NEWCW_HOST_LBL;
    public static final String IMS_NEWCW_METADATA_LBL = ResourceLoader.IMS_NEWCW_METADATA_LBL;
    /**
     * The wide padding lines the PSB label up inside the nested metadata composite;
     * IMS_NEWCW_PSB_LBL2 holds the same text without padding.
     */
    public static final String IMS_NEWCW_PSB_LBL =
            "              " + ResourceLoader.IMS_NEWCW_PSB_LBL; //$NON-NLS-1$
    public static final String IMS_NEWCW_PSB_LBL2 = ResourceLoader.IMS_NEWCW_PSB_LBL;
    public static final String IMS_NEWCW_FILELOCATION_LBL = ResourceLoader.IMS_NEWCW_FILELOCATION_LBL;
    public static final String IMS_NEWCW_BROWSE_LBL = ResourceLoader.IMS_NEWCW_BROWSE_LBL;
    public static final String IMS_NEWCW_LINK_SUMMARY_LBL = ResourceLoader.IMS_NEWCW_LINK_SUMMARY_LBL;

    // Hover text
    public static final String IMS_NEWCW_DATASTORE_HOVERTEXT = ResourceLoader.IMS_NEWCW_DATASTORE_HOVERTEXT;
    public static final String IMS_NEWCW_HOST_HOVERTEXT = ResourceLoader.IMS_NEWCW_HOST_HOVERTEXT;
    public static final String IMS_NEWCW_PORT_HOVERTEXT = ResourceLoader.IMS_NEWCW_PORT_HOVERTEXT;
    public static final String IMS_NEWCW_USER_HOVERTEXT = ResourceLoader.IMS_NEWCW_USER_HOVERTEXT;
    public static final String IMS_NEWCW_PASSWORD_HOVERTEXT = ResourceLoader.IMS_NEWCW_PASSWORD_HOVERTEXT;
    public static final String IMS_NEWCW_CURR_SCHEMA_HOVERTEXT = ResourceLoader.IMS_NEWCW_CURR_SCHEMA_HOVERTEXT;
    public static final String IMS_NEWCW_METADATACLASS_HOVERTEXT = ResourceLoader.IMS_NEWCW_METADATACLASS_HOVERTEXT;
    public static final String IMS_NEWCW_CATALOGPSB_HOVERTEXT = ResourceLoader.IMS_NEWCW_CATALOGPSB_HOVERTEXT;

    public static final String IMS_NEWCW_LOGINTIMEOUT_HOVERTEXT = ResourceLoader.IMS_NEWCW_LOGINTIMEOUT_HOVERTEXT;

    /**
     * validatePage shows the first four of these messages and loadProperties the profile message;
     * each call to setErrorMessage replaces the message shown before.
     */
    public static final String IMS_METADATA_ERROR_MESSAGE = ResourceLoader.IMS_METADATA_ERROR_MESSAGE;
    public static final String IMS_PORTNUM_ERROR_MESSAGE = ResourceLoader.IMS_PORTNUM_ERROR_MESSAGE;
    public static final String IMS_IPADDR_ERROR_MESSAGE = ResourceLoader.IMS_IPADDR_ERROR_MESSAGE;
    public static final String IMS_CONNECTION_NAME_ERROR_MESSAGE =
            ResourceLoader.IMS_CONNECTION_NAME_ERROR_MESSAGE;
    public static final String IMS_CONNECTION_NAME_DUPLICATE_ERROR_MESSAGE =
            ResourceLoader.IMS_CONNECTION_NAME_DUPLICATE_ERROR_MESSAGE;
    public static final String IMS_CONNECTION_PROFILE_ERROR_MESSAGE =
            ResourceLoader.IMS_CONNECTION_PROFILE_ERROR_MESSAGE;

    /**
     * Titles of the three tabs built in getContributedDriverUI.
     */
    private static final String IMS_NEWCW_DRIVER_OPTIONS_TAB_LBL =
            ResourceLoader.IMS_NEWCW_DRIVER_OPTIONS_TAB_LBL;
    private static final String IMS_NEWCW_TRACING_OPTIONS_TAB_LBL =
            ResourceLoader.IMS_NEWCW_TRACING_OPTIONS_TAB_LBL;
    private static final String IMS_NEWCW_OPTIONAL_TAB_LBL = ResourceLoader.IMS_NEWCW_OPTIONAL_TAB_LBL;
    private static final String IMS_NEWCW_SSLCONNECTION_LBL = ResourceLoader.IMS_NEWCW_SSLCONNECTION_LBL;
    private static final String IMS_NEWCW_LOGINTIMEOUT_LBL = ResourceLoader.IMS_NEWCW_LOGINTIMEOUT_LBL;

    /**
     * Text of the spacer label that addCatalogWidgets puts in front of the PSB label, so the label
     * starts further right instead of at the left edge.
     */
    public static final String BUFFERSPACES = "                "; //$NON-NLS-1$

    /**
     * Root of the page's widget tree; getContributedDriverUI builds everything only while this is
     * null or disposed, so a second call returns the existing tree.
     */
    private ScrolledComposite parentComposite;

    /**
     * Read-only combo whose items come only from loadProperties, which adds the stored profile
     * name when the profile exists; validatePage accepts an empty selection only while it has no
     * items.
     */
    private Combo connectionProfileCombo;
    private Text connectionNameText;
    private Label datastoreLabel;
    private Text datastoreText;
    private Label hostLabel;
    /**
     * hostText, portText, useridText, passwordText and currSchemaText are created disabled, so the
     * user sees but cannot edit them; host, port and schema text come from loadProperties.
     */
    private Text hostText;
    private Label portLabel;
    private Text portText;
    private Label useridLabel;
    private Text useridText;
    private Label passwordLabel;
    private Text passwordText;
    private Label currSchemaLabel;
    private Text currSchemaText;
    private Label urlLabel;
    /**
     * Read-only, multi-line preview of the JDBC URL, rewritten by updateURL after every handled
     * event.
     */
    private Text urlText;
    /**
     * Entry boxes for one additional property; doAddTableItem joins them into a table row and
     * clears them.
     */
    private Text nameText;
    private Text valueText;

    // in order to align within the master composite, need to nest
    // the tab UI within the master composite
    private Composite driverOptionsComposite;

    private Label metadataSourceLabel;
    /**
     * Offers the single catalog source, preselected and disabled.
     */
    private Combo metadataSourceCombo;
    private Composite metadataComposite;
    private Composite optionalPropsComposite;
    private Button browseButton;
    private Button savePasswordButton;
    private Label sslConnectionLabel;
    private Label loginTimeoutLabel;
    private Label secondsLabel;
    private Label catalogPsbLabel;
    /**
     * Catalog PSB name, shown with a default value; it is neither editable nor enabled, and it
     * feeds validateMetadataSource and the PSB part of the URL.
     */
    private Text catalogPsbText;
    /**
     * Holds the yes and no strings; setConnectionInformation and updateURL treat only an exact
     * match with IMS_NEWCW_YES as an SSL connection.
     */
    private Combo sslConnectionCombo;
    private Text loginTimeoutText;
    private Button addButton;
    private Button moveUpButton;
    private Button moveDownButton;
    private Button removeButton;
    private Button clearAllButton;
    /**
     * Single-selection table of "name=value;" rows; a row that contains "fetchSize=" maps to the
     * fetch size, every other row is stored as an additional property.
     */
    private Table propertiesTable;
    /**
     * Passed to addButton.setSize; the grid layout of the properties group sets the button's final
     * bounds when it lays the group out.
     */
    private static final int BUTTON_WIDTH = 150;
    private static final int BUTTON_HEIGHT = 30;



    /**
     * Tracing tab; loadProperties feeds it the stored trace settings, and setConnectionInformation
     * and updateURL read them back from it.
     */
    private IMSJDBCDriverTracingOptionsPane tracingOptionsComposite;

    /**
     * Object that contains the UnivDriverConnection
     */
    private UnivDriverConnectionType univDriverConnection;


    /**
     * Only tested for null by loadProperties, to tell whether the stored profile name refers to an
     * existing profile.
     */
    private ConnectionProfile connectionProfile;
    /**
     * One focus listener shared by all the text fields and combos that addListeners registers.
     */
    private TextFocusHightlightListener textFocusHighLight;
    /**
     * Adaptable selection handed to setElement and returned by getElement.
     */
    private IAdaptable element;


    /**
     * Builds the widget tree directly on parent through getContributedDriverUI and returns a
     * separate empty composite. Properties are loaded only when setElement found a connection;
     * since addListeners runs only inside loadProperties, a page without a connection keeps its
     * default widgets and does not react to events.
     */
    @Override
    protected Control createContents(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        composite.setLayout(layout);
        GridData data = new GridData(SWT.FILL);
        data.grabExcessHorizontalSpace = true;
        composite.setLayoutData(data);
        this.getContributedDriverUI(parent, false);
        if (univDriverConnection != null) {
            this.loadProperties();
        }
        return composite;
    }

    /**
     * Writes the widgets into the working copy and returns true so the dialog may close; whether
     * OK can be pressed follows isValid, which the container reads when updateButtons runs.
     */
    @Override
    public boolean performOk() {
        this.setConnectionInformation();
        return true;
    }

    /**
     * Registered only on catalogPsbText. A typed lowercase letter is replaced in the inserted text
     * by its uppercase form, so typing q inserts Q; text whose event.character is not a to z, such
     * as a digit, passes unchanged.
     */
    @Override
    public void verifyText(VerifyEvent event) {
        try {
            if (event.character >= 'a' && event.character <= 'z') {
                event.text = event.text.toUpperCase();
            }
        } catch (Throwable e) {
            logger.throwing(this.getClass().getName(), "verifyText(VerifyEvent event)", e); //$NON-NLS-1$
            logger.error(e);
        }
    }

    /**
     * Single listener for Modify events from the text fields and combos and Selection events from
     * the table and buttons, as registered by addListeners. Button events first change the
     * property table; then every event revalidates the page, updates the Add button and rebuilds
     * the URL.
     */
    @Override
    public void handleEvent(Event event) {
        try {
            boolean connectionNameModified = false;

            // Modify events from the profile combo go straight to validation; everything else is
            // dispatched by its source widget first.
            if (event.widget != connectionProfileCombo) {
                // Add only acts when both boxes hold text, which enableButtons already ensures by
                // enabling the button only then.
                if (event.widget == addButton) {
                    this.doAddTableItem();
                } else if (event.widget == removeButton) {
                    // With no selection, getSelectionIndices returns an empty array and nothing is
                    // removed.
                    propertiesTable.remove(propertiesTable.getSelectionIndices());
                } else if (event.widget == clearAllButton) {
                    propertiesTable.removeAll();
                } else if (event.widget == moveUpButton) {
                    // Move up swaps the selected row with the one above it; with rows 0 to 2 and
                    // row 2 selected it calls moveTableItem(2, 1), while a selected row 0 gives a
                    // target of -1 and nothing moves.
                    int movefrompos = 0;
                    int movetopos = 0;
                    movefrompos = propertiesTable.getSelectionIndex();
                    if (movefrompos >= 0) {
                        movetopos = movefrompos - 1;
                        if (movetopos >= 0) {
                            this.moveTableItem(propertiesTable, movefrompos, movetopos);
                        }
                    }
                } else if (event.widget == moveDownButton) {
                    // Move down swaps the selected row with the one below; with three rows, row 1
                    // moves to 2, but row 2 gives a target of 3, which is not below the count of
                    // 3, so nothing moves.
                    int movefrompos = 0;
                    int movetopos = 0;
                    int itemCnt = 0;
                    if (propertiesTable != null) {
                        itemCnt = propertiesTable.getItemCount();
                    }
                    movefrompos = propertiesTable.getSelectionIndex();
                    if (movefrompos >= 0) {
                        movetopos = movefrompos + 1;
                        if (movetopos < itemCnt) {
                            this.moveTableItem(propertiesTable, movefrompos, movetopos);
                        }
                    }
                } else if (event.widget == connectionNameText) {
                    // The connection name is validated like every other field.
                    connectionNameModified = false;
                }
            }
            // Every event revalidates the whole page.
            if (!connectionNameModified) {
                // setValid refreshes the dialog buttons only when the result differs from the
                // current validity.
                this.setValid(this.validatePage());
            }

            this.enableButtons();
            // update the URL after each change to a field
            this.updateURL();
        } catch (Throwable e) {
            // Catching Throwable keeps a failure here from propagating out of the SWT event
            // dispatch; it is only logged, and the table, Add button or URL may be left partly
            // updated.
            logger.throwing(this.getClass().getName(), "handleEvent(Event event)", e); //$NON-NLS-1$
            logger.error(e);
        }
    }

    /**
     * Swaps the text of two neighbouring rows by inserting two new rows and disposing the old
     * ones. With rows A, B, C and from 2, to 1: a new row at 1 gives A, new, B, C; a new row at 2
     * gives A, new, new, B, C; after copying C and B into them and disposing the originals the
     * table reads A, C, B with C selected. The trace relies on adjacent indices, which both
     * callers pass, and only the row text is carried over.
     */
    private void moveTableItem(Table table, int from, int to) {
        TableItem item2MoveDown = table.getItem(from);
        TableItem item2MoveUp = table.getItem(to);
        TableItem newTableItemDown = new TableItem(table, SWT.NONE, to);
        TableItem newTableItemUp = new TableItem(table, SWT.NONE, from);
        newTableItemUp.setText(item2MoveUp.getText());
        newTableItemDown.setText(item2MoveDown.getText());
        table.setSelection(newTableItemDown);
        item2MoveUp.dispose();
        item2MoveDown.dispose();
    }

    /**
     * Add is enabled only when both the name and the value box are non-empty; a box holding only
     * spaces still counts as filled.
     */
    private void enableButtons() {
        String propStr = nameText.getText();
        String valueStr = valueText.getText();

        if ((propStr != null) && (!propStr.isEmpty()) && (valueStr != null) && (!valueStr.isEmpty())) {
            addButton.setEnabled(true);
        } else {
            addButton.setEnabled(false);
        }
    }

    /**
     * With name foo and value 1 the new last row reads "foo=1;"; the trailing semicolon lets
     * updateURL concatenate rows straight into the URL. Clearing both boxes fires Modify events
     * that disable Add again, and the selection moves to row 0, not to the new row.
     */
    private void doAddTableItem() {
        String propName = nameText.getText();
        String propValue = valueText.getText();

        if ((propName.length() > 0) && (propValue.length() > 0)) {
            String itemTableStr = propName + "=" + propValue + ";"; //$NON-NLS-1$ //$NON-NLS-2$
            TableItem propertyItem = new TableItem(propertiesTable, SWT.LEFT);
            propertyItem.setText(itemTableStr);

            nameText.setText(""); //$NON-NLS-1$
            valueText.setText(""); //$NON-NLS-1$
            propertiesTable.setSelection(0);
        }
    }

    /**
     * This method validates the metadata source, port number, host, connection profile and connection name.
     * 
     * @return true if all of them are valid, false if not.
     */
    private boolean validatePage() {
        // Every failing check overwrites the error message, so the message left showing comes from
        // the last failing check in the order metadata source, port, host, connection name; with a
        // blank host and a bad port the host message wins. The message is cleared only when all
        // four checks pass.
        boolean retVal = false;
        boolean validConnectionName = false;
        boolean validIpAddr = false;
        boolean validPortNum = false;
        boolean validMetadataSource = false;

        // Check the metadata source
        validMetadataSource = this.validateMetadataSource();
        if (!validMetadataSource) {
            this.setErrorMessage(IMS_METADATA_ERROR_MESSAGE);
        }

        // Check port number
        String portNumStr = portText.getText().trim();
        if ((portNumStr != null) && (portNumStr.length() > 0)) {
            try {
                // Any int parses, so "-5" or "99999" counts as a valid port; only non-numeric or
                // out-of-int-range text fails.
                Integer.parseInt(portNumStr);
                validPortNum = true;
            } catch (NumberFormatException nfe) {
                // do nothing
            }
        }
        if (!validPortNum) {
            this.setErrorMessage(IMS_PORTNUM_ERROR_MESSAGE);
        }

        // Check ip address
        String ipAddrStr = hostText.getText().trim();
        if ((ipAddrStr != null) && (ipAddrStr.length() > 0)) {
            validIpAddr = true;
        } else {
            this.setErrorMessage(IMS_IPADDR_ERROR_MESSAGE);
        }

        // Check connection profile and connection name; a connection with no profile to choose needs none
        String connectionProfileStr = connectionProfileCombo.getText().trim();
        String connectionNameStr = connectionNameText.getText().trim();
        // A blank profile passes only when the combo has no items, which is the case unless
        // loadProperties added the stored profile name; the connection name must be non-blank
        // after trimming either way.
        if ((connectionProfileStr != null) && ((connectionProfileStr.length() > 0) || (connectionProfileCombo.getItemCount() == 0)) && (connectionNameStr != null)
                && (connectionNameStr.length() > 0)) {
            validConnectionName = true;
        } else {
            this.setErrorMessage(IMS_CONNECTION_NAME_ERROR_MESSAGE);
        }

        retVal = validConnectionName && validIpAddr && validPortNum && validMetadataSource;

        if (retVal) {
            this.setErrorMessage(null);
        }

        return retVal;
    }

    /**
     * Reports the stored flag without recomputing it, so it reflects the last setValid call.
     */
    @Override
    public boolean isValid() {
        return this.isValid;
    }

    /**
     * Sets the page validity and refreshes the container buttons when it changes.
     * 
     * @param b
     *            the new validity
     */
    @Override
    public void setValid(boolean b) {
        // getContainer is null until the page sits in a dialog, and updateButtons runs only when
        // the value flips, for example from true to false.
        boolean oldValue = this.isValid;
        this.isValid = b;
        if (oldValue != this.isValid && this.getContainer() != null) {
            this.getContainer().updateButtons();
        }
    }

    /**
     * Determine if the catalog PSB name is there.
     * 
     * @return true if the catalog PSB name is not empty, false if not.
     */
    private boolean validateMetadataSource() {
        // Passes for any PSB text that is non-blank after trimming; "  " fails.
        boolean retVal = false;

        // Make sure the catalog psb name is not empty
        String catalogPsbName = catalogPsbText.getText().trim();
        if ((catalogPsbName != null) && (catalogPsbName.length() > 0)) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * Builds the whole widget tree once under a ScrolledComposite. The driver tab uses a
     * four-column grid in which most labels and fields each span two columns; the optional tab
     * uses three columns of label, field and filler or unit label.
     */
    private Composite getContributedDriverUI(Composite parent, boolean isReadOnly) {
        if ((parentComposite == null) || parentComposite.isDisposed()) {
            GridData gd = new GridData();
            gd.verticalAlignment = GridData.FILL;
            gd.horizontalAlignment = SWT.FILL;
            gd.grabExcessHorizontalSpace = true;
            gd.grabExcessVerticalSpace = true;

            // Extra style bits OR'ed into the password field; zero adds none.
            int additionalStyles = 0;

            parentComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
            parentComposite.setExpandHorizontal(true);
            parentComposite.setExpandVertical(true);
            parentComposite.setLayout(new GridLayout());
            parentComposite.setLayoutData(gd);

            textFocusHighLight = new TextFocusHightlightListener();

            // Tab items are created first and each receives its control through setControl once
            // that control exists.
            TabFolder tabComposite = new TabFolder(parentComposite, SWT.TOP);

            TabItem driverOptionsTab = new TabItem(tabComposite, SWT.NONE);
            driverOptionsTab.setText(IMS_NEWCW_DRIVER_OPTIONS_TAB_LBL);

            TabItem tracingOptionsTab = new TabItem(tabComposite, SWT.NONE);
            tracingOptionsTab.setText(IMS_NEWCW_TRACING_OPTIONS_TAB_LBL);

            TabItem optionalPropsTab = new TabItem(tabComposite, SWT.NONE);
            optionalPropsTab.setText(IMS_NEWCW_OPTIONAL_TAB_LBL);

            driverOptionsComposite = new Composite(tabComposite, SWT.NONE);
            GridLayout layout = new GridLayout();
            layout.numColumns = 4;
            driverOptionsComposite.setLayout(layout);
            driverOptionsTab.setControl(driverOptionsComposite);

            // The tracing pane is a self-contained widget; this page only hands it a configuration
            // and reads its values and URL properties back.
            tracingOptionsComposite = new IMSJDBCDriverTracingOptionsPane(tabComposite, SWT.NONE);
            tracingOptionsTab.setControl(tracingOptionsComposite);

            Label connectionProfileLabel = new Label(driverOptionsComposite, SWT.NONE);
            connectionProfileLabel.setText(IMS_NEWCW_CONN_PROFILE_LBL);
            gd = new GridData();

            gd.horizontalSpan = 2;
            gd.horizontalAlignment = SWT.BEGINNING;

            connectionProfileLabel.setLayoutData(gd);

            connectionProfileCombo = new Combo(driverOptionsComposite, SWT.BORDER | SWT.READ_ONLY);

            gd = new GridData();
            gd.verticalAlignment = GridData.CENTER;
            gd.horizontalAlignment = SWT.FILL;
            gd.horizontalSpan = 2;
            connectionProfileCombo.setLayoutData(gd);

            Label connectionNameLabel = new Label(driverOptionsComposite, SWT.NONE);
            connectionNameLabel.setText(IMS_NEWCW_CONN_NAME_LBL);
            gd = new GridData();
            gd.horizontalSpan = 2;
            gd.horizontalAlignment = SWT.BEGINNING;
            connectionNameLabel.setLayoutData(gd);

            connectionNameText = new Text(driverOptionsComposite, SWT.SINGLE | SWT.BORDER);

            gd = new GridData();
            gd.verticalAlignment = GridData.CENTER;
            gd.horizontalAlignment = SWT.FILL;
            gd.horizontalSpan = 2;
            connectionNameText.setLayoutData(gd);

            hostLabel = new Label(driverOptionsComposite, SWT.NONE);
            hostLabel.setText(IMS_NEWCW_HOST_LBL);
            gd = new GridData();
            gd.verticalAlignment = GridData.CENTER;
            gd.horizontalSpan = 2;
            gd.horizontalAlignment = SWT.BEGINNING;
            hostLabel.setLayoutData(gd);

            hostText = new Text(driverOptionsComposite, SWT.SINGLE | SWT.BORDER);
            hostText.setToolTipText(IMS_NEWCW_HOST_HOVERTEXT);

            gd = new GridData();
            gd.horizontalAlignment = SWT.FILL;
            gd.verticalAlignment = GridData.CENTER;
            gd.horizontalSpan = 2;
            gd.grabExcessHorizontalSpace = true;
            hostText.setLayoutData(gd);
            // Host, port, user ID, password, save-password and schema controls are disabled, so
            // they only display values.
            hostText.setEnabled(false);

            portLabel = new Label(driverOptionsComposite, SWT.NONE);
            portLabel.setText(IMS_NEWCW_PORT_LBL);
            gd = new GridData();
            gd.verticalAlignment = GridData.CENTER;
            gd.horizontalSpan = 2;
            gd.horizontalAlignment = SWT.BEGINNING;
            portLabel.setLayoutData(gd);

            portText = new Text(driverOptionsComposite, SWT.SINGLE | SWT.BORDER);
            portText.setToolTipText(IMS_NEWCW_PORT_HOVERTEXT);
            gd = new GridData();
            gd.horizontalAlignment = SWT.FILL;
            gd.verticalAlignment = GridData.CENTER;
            gd.grabExcessHorizontalSpace = true;
            gd.horizontalSpan = 2;
            portText.setLayoutData(gd);
            portText.setEnabled(false);

            useridLabel = new Label(driverOptionsComposite, SWT.NONE);
            useridLabel.setText(IMS_NEWCW_USERID_LBL);
            gd = new GridData();
            gd.verticalAlignment = GridData.CENTER;
            gd.horizontalSpan = 2;
            gd.horizontalAlignment = SWT.BEGINNING;
            useridLabel.setLayoutData(gd);

            useridText = new Text(driverOptionsComposite, SWT.SINGLE | SWT.BORDER);
            useridText.setToolTipText(IMS_NEWCW_USER_HOVERTEXT);

            gd = new GridData();
            gd.horizontalAlignment = SWT.FILL;
            gd.verticalAlignment = SWT.BEGINNING;
            gd.grabExcessHorizontalSpace = true;
            gd.horizontalSpan = 2;
            useridText.setLayoutData(gd);
            useridText.setEnabled(false);

            passwordLabel = new Label(driverOptionsComposite, SWT.NONE);
            passwordLabel.setText(IMS_NEWCW_PASSWORD_LBL);
            gd = new GridData();
            gd.verticalAlignment = SWT.BEGINNING;
            gd.horizontalSpan = 2;
            gd.horizontalAlignment = SWT.BEGINNING;
            passwordLabel.setLayoutData(gd);

            passwordText =
                    new Text(driverOptionsComposite, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD | additionalStyles);
            passwordText.setToolTipText(IMS_NEWCW_PASSWORD_HOVERTEXT);
            gd = new GridData();
            gd.horizontalAlignment = SWT.FILL;
            gd.verticalAlignment = SWT.BEGINNING;
            gd.grabExcessHorizontalSpace = true;
            gd.horizontalSpan = 2;
            passwordText.setLayoutData(gd);
            passwordText.setEnabled(false);

            savePasswordButton = new Button(driverOptionsComposite, SWT.CHECK);
            savePasswordButton.setText(IMS_NEWCW_SAVE_PASSWORD_LBL);
            gd = new GridData();
            gd.horizontalAlignment = SWT.FILL;
            gd.verticalAlignment = SWT.BEGINNING;
            // Spans three of the four columns, so the schema label that follows wraps to the next
            // row and the last cell of this row stays empty.
            gd.horizontalSpan = 3;
            gd.grabExcessHorizontalSpace = true;
            savePasswordButton.setLayoutData(gd);
            savePasswordButton.setEnabled(false);

            currSchemaLabel = new Label(driverOptionsComposite, SWT.NONE);
            currSchemaLabel.setText(IMS_NEWCW_CURR_SCHEMA_LBL);
            gd = new GridData();
            gd.verticalAlignment = SWT.BEGINNING;
            gd.horizontalSpan = 2;
            gd.horizontalAlignment = SWT.BEGINNING;
            currSchemaLabel.setLayoutData(gd);

            currSchemaText = new Text(driverOptionsComposite, SWT.SINGLE | SWT.BORDER);
            currSchemaText.setToolTipText(IMS_NEWCW_CURR_SCHEMA_HOVERTEXT);

            gd = new GridData();
            gd.horizontalAlignment = SWT.FILL;
            gd.verticalAlignment = SWT.BEGINNING;
            gd.grabExcessHorizontalSpace = true;
            gd.horizontalSpan = 2;
            currSchemaText.setLayoutData(gd);
            currSchemaText.setEnabled(false);

            metadataSourceLabel = new Label(driverOptionsComposite, SWT.NONE);
            metadataSourceLabel.setText(IMS_METADATASOURCE_LBL);
            gd = new GridData();
            gd.verticalAlignment = SWT.BEGINNING;
            gd.horizontalSpan = 2;
            gd.horizontalAlignment = SWT.FILL;
            metadataSourceLabel.setLayoutData(gd);

            metadataSourceCombo = new Combo(driverOptionsComposite, SWT.READ_ONLY);
            // The combo offers the single catalog source and is disabled with that entry selected.
            metadataSourceCombo.add(IMS_METADATASOURCE_CATALOG);

            gd = new GridData();
            gd.verticalAlignment = SWT.BEGINNING;
            gd.horizontalAlignment = SWT.FILL;
            gd.horizontalSpan = 2;
            metadataSourceCombo.setLayoutData(gd);
            metadataSourceCombo.setText(IMS_METADATASOURCE_CATALOG);
            metadataSourceCombo.setEnabled(false);

            // nested composite due to 4 column layout
            metadataComposite = new Composite(driverOptionsComposite, SWT.NONE);
            layout = new GridLayout();
            // no margins in nested composite
            layout.numColumns = 4;
            layout.marginLeft = -1;
            layout.marginRight = -1;
            layout.marginTop = 0;
            layout.marginBottom = 0;
            metadataComposite.setLayout(layout);
            gd = new GridData();
            // Spanning all four outer columns gives the nested composite a full row for its own
            // four-column grid.
            gd.horizontalSpan = 4;
            gd.horizontalAlignment = SWT.FILL;
            metadataComposite.setLayoutData(gd);

            addCatalogWidgets();

            urlLabel = new Label(driverOptionsComposite, SWT.NONE);
            urlLabel.setText(IMS_NEWCW_URL_LBL);
            gd = new GridData();
            gd.verticalAlignment = SWT.BEGINNING;
            // The URL label takes one column and the preview the other three, with heightHint 45
            // giving it room for wrapped lines.
            gd.horizontalSpan = 1;
            urlLabel.setLayoutData(gd);

            urlText =
                    new Text(driverOptionsComposite, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER | SWT.WRAP | SWT.READ_ONLY);

            gd = new GridData();
            gd.horizontalAlignment = SWT.FILL;
            gd.verticalAlignment = SWT.BEGINNING;
            gd.grabExcessHorizontalSpace = true;
            gd.horizontalSpan = 3;
            gd.heightHint = 45;
            urlText.setLayoutData(gd);
            urlText.setEnabled(false);

            optionalPropsComposite = new Composite(tabComposite, SWT.NONE);
            GridLayout layout4 = new GridLayout();
            layout4.numColumns = 3;
            optionalPropsComposite.setLayout(layout4);
            optionalPropsTab.setControl(optionalPropsComposite);

            // Rows in this three-column grid are SSL label, combo and an empty filler; login
            // timeout label, field and seconds label; datastore label and field; then the
            // properties group, which spans all three columns and so starts its own row.
            sslConnectionLabel = new Label(optionalPropsComposite, SWT.NONE);
            sslConnectionLabel.setText(IMS_NEWCW_SSLCONNECTION_LBL);
            gd = new GridData();
            gd.verticalAlignment = SWT.BEGINNING;
            gd.horizontalAlignment = SWT.FILL;

            sslConnectionLabel.setLayoutData(gd);

            sslConnectionCombo = new Combo(optionalPropsComposite, SWT.READ_ONLY);
            sslConnectionCombo.add(IMS_NEWCW_YES);
            sslConnectionCombo.add(IMS_NEWCW_NO);
            gd = new GridData();
            gd.verticalAlignment = SWT.BEGINNING;
            gd.horizontalAlignment = SWT.FILL;

            sslConnectionCombo.setLayoutData(gd);

            Label fillerLabel = new Label(optionalPropsComposite, SWT.NONE);
            fillerLabel.setText(""); //$NON-NLS-1$
            fillerLabel.setCapture(false);
            gd = new GridData();
            gd.verticalAlignment = SWT.BEGINNING;
            gd.horizontalAlignment = SWT.FILL;
            gd.grabExcessHorizontalSpace = true;

            fillerLabel.setLayoutData(gd);


            loginTimeoutLabel = new Label(optionalPropsComposite, SWT.NONE);
            loginTimeoutLabel.setText(IMS_NEWCW_LOGINTIMEOUT_LBL);
            gd = new GridData();
            gd.verticalAlignment = SWT.BEGINNING;
            gd.horizontalAlignment = SWT.FILL;

            loginTimeoutLabel.setLayoutData(gd);

            loginTimeoutText = new Text(optionalPropsComposite, SWT.BORDER | SWT.SINGLE);
            loginTimeoutText.setToolTipText(IMS_NEWCW_LOGINTIMEOUT_HOVERTEXT);
            gd = new GridData();
            gd.verticalAlignment = SWT.BEGINNING;
            gd.horizontalAlignment = SWT.FILL;
            gd.grabExcessHorizontalSpace = true;

            loginTimeoutText.setLayoutData(gd);

            secondsLabel = new Label(optionalPropsComposite, SWT.NONE);
            secondsLabel.setText(IMS_NEWCW_SECONDS_LBL);
            gd = new GridData();
            gd.verticalAlignment = SWT.LEFT | SWT.BOTTOM;
            secondsLabel.setLayoutData(gd);

            datastoreLabel = new Label(optionalPropsComposite, SWT.NONE);
            datastoreLabel.setText(IMS_NEWCW_DATASTORE_LBL);
            gd = new GridData();
            gd.verticalAlignment = SWT.BEGINNING;
            gd.horizontalAlignment = SWT.FILL;

            datastoreLabel.setLayoutData(gd);

            datastoreText = new Text(optionalPropsComposite, SWT.BORDER | SWT.SINGLE);
            datastoreText.setToolTipText(IMS_NEWCW_DATASTORE_HOVERTEXT);
            gd = new GridData();
            gd.verticalAlignment = SWT.BEGINNING;
            gd.horizontalAlignment = SWT.FILL;
            gd.grabExcessHorizontalSpace = true;

            datastoreText.setLayoutData(gd);
            // Unlike the driver-tab fields, the datastore name stays editable; its Modify events
            // reach handleEvent and change the datastoreName part of the URL.
            datastoreText.setEnabled(true);

            // Additional Properties Group
            Group propertiesGroup = new Group(optionalPropsComposite, SWT.NONE);
            propertiesGroup.setText(ResourceLoader.ADDITIONAL_PROPERTIES);
            gd = new GridData();
            gd.horizontalSpan = 3;
            gd.grabExcessHorizontalSpace = true;

            propertiesGroup.setLayoutData(gd);
            GridLayout layout5 = new GridLayout();
            // Five columns: the first row holds name label, name box, value label, value box and
            // Add; the table then spans four columns and four rows, so Move Up, Move Down, Remove
            // and Clear All stack in the fifth column beside it.
            layout5.numColumns = 5;
            propertiesGroup.setLayout(layout5);

            // Property Name TextBox
            Label nameLabel = new Label(propertiesGroup, SWT.NONE);
            nameLabel.setText(ResourceLoader.IMS_NEWCW_PROP_NAME);
            nameLabel.setToolTipText(ResourceLoader.IMS_NEWCW_OPTIONAL_PROPERTIES_1);
            nameText = new Text(propertiesGroup, SWT.LEFT | SWT.BORDER);
            nameText.setToolTipText(ResourceLoader.IMS_NEWCW_OPTIONAL_PROPERTIES_2);

            // Property Value TextBox
            Label valueLabel = new Label(propertiesGroup, SWT.NONE);
            valueLabel.setText(ResourceLoader.IMS_NEWCW_PROP_VALUE);
            valueLabel.setToolTipText(ResourceLoader.IMS_NEWCW_OPTIONAL_PROPERTIES_3);
            valueText = new Text(propertiesGroup, SWT.LEFT | SWT.BORDER);
            valueText.setToolTipText(ResourceLoader.IMS_NEWCW_OPTIONAL_PROPERTIES_4);

            addButton = new Button(propertiesGroup, SWT.PUSH);
            gd = new GridData();
            gd.verticalAlignment = SWT.BEGINNING;
            gd.horizontalAlignment = SWT.FILL;
            gd.grabExcessHorizontalSpace = true;
            addButton.setLayoutData(gd);
            addButton.setText(ResourceLoader.ADD);
            addButton.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);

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


            // setMinSize follows filling the tab folder because it measures the finished content;
            // when the page is smaller than that size the scrolled composite shows scrollbars.
            parentComposite.setContent(tabComposite);
            parentComposite.setMinSize(tabComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        }
        return parentComposite;
    }

    /**
     * This method adds the CATALOG Composite Widgets with the metadata composite.
     */

    private void addCatalogWidgets() {
        // For alignment within the master composite, nested composites
        // with different layouts would be used.
        GridData gd = new GridData();

        // The spacer spans the first two nested columns, so the right-aligned PSB label and its
        // field take columns three and four.
        Label dummyLabel = new Label(metadataComposite, SWT.NONE);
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
        // Default PSB name; the field is disabled and not editable, and nothing in this class
        // changes its text after creation.
        catalogPsbText.setText("DFSCP000"); //$NON-NLS-1$
        catalogPsbText.setToolTipText(IMS_NEWCW_CATALOGPSB_HOVERTEXT);
        // Uppercases typed letters through verifyText.
        catalogPsbText.addVerifyListener(this);
        gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.horizontalSpan = 1;
        gd.grabExcessHorizontalSpace = true;
        catalogPsbText.setLayoutData(gd);
        catalogPsbText.setEditable(false);
        catalogPsbText.setEnabled(false);
    }

    /**
     * Returns the working copy made by setProperties, which setConnectionInformation updates, not
     * the object passed in; null until setProperties has run.
     */
    public UnivDriverConnectionType getUnivDriverConnection() {
        return univDriverConnection;
    }

    /**
     * Mirror of addListeners; loadProperties calls it first so that filling the widgets does not
     * fire handleEvent for every field, and dispose calls it to detach the page.
     */
    private void removeListeners() {
        connectionProfileCombo.removeListener(SWT.Modify, this);
        connectionProfileCombo.removeFocusListener(this.textFocusHighLight);
        connectionNameText.removeListener(SWT.Modify, this);
        connectionNameText.removeFocusListener(this.textFocusHighLight);
        datastoreText.removeListener(SWT.Modify, this);
        datastoreText.removeFocusListener(this.textFocusHighLight);
        removeMetadataListeners();
        loginTimeoutText.removeListener(SWT.Modify, this);
        loginTimeoutText.removeFocusListener(this.textFocusHighLight);
        sslConnectionCombo.removeListener(SWT.Modify, this);
        propertiesTable.removeListener(SWT.Selection, this);
        addButton.removeListener(SWT.Selection, this);
        moveUpButton.removeListener(SWT.Selection, this);
        moveDownButton.removeListener(SWT.Selection, this);
        removeButton.removeListener(SWT.Selection, this);
        clearAllButton.removeListener(SWT.Selection, this);
        nameText.removeListener(SWT.Modify, this);
        nameText.removeFocusListener(this.textFocusHighLight);
        valueText.removeListener(SWT.Modify, this);
        valueText.removeFocusListener(this.textFocusHighLight);
        urlText.removeFocusListener(this.textFocusHighLight);
    }

    /**
     * Registers this page for Modify on the text fields and combos and for Selection on the table
     * and buttons, plus the shared focus listener; it must be paired with removeListeners, since
     * SWT keeps a second registration of the same listener and would deliver each event twice.
     */
    private void addListeners() {
        connectionProfileCombo.addListener(SWT.Modify, this);
        connectionProfileCombo.addFocusListener(this.textFocusHighLight);
        connectionNameText.addListener(SWT.Modify, this);
        connectionNameText.addFocusListener(this.textFocusHighLight);
        datastoreText.addListener(SWT.Modify, this);
        datastoreText.addFocusListener(this.textFocusHighLight);
        addMetadataListeners();
        loginTimeoutText.addListener(SWT.Modify, this);
        loginTimeoutText.addFocusListener(this.textFocusHighLight);
        sslConnectionCombo.addListener(SWT.Modify, this);
        propertiesTable.addListener(SWT.Selection, this);
        addButton.addListener(SWT.Selection, this);
        moveUpButton.addListener(SWT.Selection, this);
        moveDownButton.addListener(SWT.Selection, this);
        removeButton.addListener(SWT.Selection, this);
        clearAllButton.addListener(SWT.Selection, this);
        nameText.addListener(SWT.Modify, this);
        nameText.addFocusListener(this.textFocusHighLight);
        valueText.addListener(SWT.Modify, this);
        valueText.addFocusListener(this.textFocusHighLight);
        urlText.addFocusListener(this.textFocusHighLight);
    }

    private void removeMetadataListeners() {
        metadataSourceCombo.removeListener(SWT.Modify, this);
        if (catalogPsbText != null) {
            catalogPsbText.removeListener(SWT.Modify, this);
            catalogPsbText.removeFocusListener(this.textFocusHighLight);
        }
        if (browseButton != null) {
            browseButton.removeListener(SWT.Modify, this);
        }
    }

    private void addMetadataListeners() {
        metadataSourceCombo.addListener(SWT.Modify, this);
        if (catalogPsbText != null) {
            catalogPsbText.addListener(SWT.Modify, this);
            catalogPsbText.addFocusListener(this.textFocusHighLight);
        }
    }

    /**
     * Copies each field of udb into a new UnivDriverConnectionType, so edits on the page never
     * reach udb; udb must not be null, as it is read at once.
     */
    public void setProperties(UnivDriverConnectionType udb, ConnectionProfile connectionProfile) {
        this.connectionProfile = connectionProfile;

        univDriverConnection = new UnivDriverConnectionType();

        univDriverConnection.setConnName(udb.getConnName());
        univDriverConnection.setCurrentSchema(udb.getCurrentSchema());
        univDriverConnection.setDatastoreName(udb.getDatastoreName());
        univDriverConnection.setDbViewLocation(udb.getDbViewLocation());
        // The copied value is replaced a few lines below by true, matching the fixed
        // dpsbOnCommit=true part that updateURL writes.
        univDriverConnection.setDpsbOnCommit(udb.isDpsbOnCommit());

        univDriverConnection.setDtpConnProfileName(udb.getDtpConnProfileName());
        univDriverConnection.setFetchSize(udb.getFetchSize());
        univDriverConnection.setIpAddr(udb.getIpAddr());
        univDriverConnection.setLoginTimeout(udb.getLoginTimeout());
        univDriverConnection.setMetadataClassName(udb.getMetadataClassName());
        univDriverConnection.setPort(udb.getPort());
        univDriverConnection.setPsbName(udb.getPsbName());
        univDriverConnection.setSslConnection(udb.isSslConnection());
        univDriverConnection.setTraceLevel(udb.getTraceLevel());
        univDriverConnection.setTraceDirectory(udb.getTraceDirectory());
        univDriverConnection.setTraceFile(udb.getTraceFile());
        univDriverConnection.setTraceFileAppend(udb.isTraceFileAppend());
        // dpsbOnCommit always defaults to true
        univDriverConnection.setDpsbOnCommit(true);

        // Additional properties are copied by adding each entry of udb's list to the list returned
        // by the copy's getter; setConnectionInformation later clears and refills that same list.
        List<String> newPropList = univDriverConnection.getAdditionalProperty();

        List<String> origPropList = udb.getAdditionalProperty();

        for (int i = 0; i < origPropList.size(); i++) {
            newPropList.add(origPropList.get(i));
        }
    }

    /**
     * Fills every widget from univDriverConnection with listeners detached, then rebuilds the URL
     * once and reattaches them; it needs the widgets from getContributedDriverUI and a non-null
     * univDriverConnection.
     */
    public void loadProperties() {
        this.removeListeners();

        String profileName = univDriverConnection.getDtpConnProfileName();
        // A stored profile name with no matching profile shows the profile error with the name
        // appended and marks the page invalid; otherwise the name is added as an item before
        // setText, since a read-only combo only shows text that matches one of its items.
        if (profileName != null) {
            if (connectionProfile == null) {
                this.setErrorMessage(IMS_CONNECTION_PROFILE_ERROR_MESSAGE + " " + profileName + "."); //$NON-NLS-1$ //$NON-NLS-2$
                connectionProfileCombo.setText(""); //$NON-NLS-1$
                this.setValid(false);
            } else {
                connectionProfileCombo.add(profileName);
                connectionProfileCombo.setText(profileName);
            }
        } else {
            connectionProfileCombo.setText(""); //$NON-NLS-1$
        }

        String connName = univDriverConnection.getConnName();
        // Each null string field is shown as an empty box.
        if (connName != null) {
            connectionNameText.setText(connName);
        } else {
            connectionNameText.setText(""); //$NON-NLS-1$
        }

        String host = univDriverConnection.getIpAddr();
        if (host != null) {
            hostText.setText(host);
        } else {
            hostText.setText(""); //$NON-NLS-1$
        }

        String port = univDriverConnection.getPort();
        if (port != null) {
            portText.setText(port);
        } else {
            portText.setText(""); //$NON-NLS-1$
        }

        String currentSchema = univDriverConnection.getCurrentSchema();
        if (currentSchema != null) {
            currSchemaText.setText(currentSchema);
        } else {
            currSchemaText.setText(""); //$NON-NLS-1$
        }

        // The boolean maps to exactly one of the two combo items, which setConnectionInformation
        // maps back.
        boolean sslConnection = univDriverConnection.isSslConnection();
        if (sslConnection) {
            sslConnectionCombo.setText(IMS_NEWCW_YES);
        } else {
            sslConnectionCombo.setText(IMS_NEWCW_NO);
        }

        // Shown in BigInteger string form, so 30 becomes "30"; setConnectionInformation parses it
        // back as an int.
        BigInteger loginTimeout = univDriverConnection.getLoginTimeout();
        if (loginTimeout != null) {
            loginTimeoutText.setText(String.valueOf(loginTimeout));
        } else {
            loginTimeoutText.setText(""); //$NON-NLS-1$
        }

        // The tracing pane takes its settings as extended attributes; a null trace level stays
        // null instead of becoming the string "null", and the append flag becomes "true" or
        // "false".
        ConnectionConfiguration traceConfig = new ConnectionConfiguration(null, null);
        traceConfig.setExtendedAttribute("TRACE_LEVEL", univDriverConnection.getTraceLevel() == null ? null : String.valueOf(univDriverConnection.getTraceLevel())); //$NON-NLS-1$
        traceConfig.setExtendedAttribute("TRACE_DIRECTORY", univDriverConnection.getTraceDirectory()); //$NON-NLS-1$
        traceConfig.setExtendedAttribute("TRACE_FILE", univDriverConnection.getTraceFile()); //$NON-NLS-1$
        traceConfig.setExtendedAttribute("TRACE_APPEND", String.valueOf(univDriverConnection.isTraceFileAppend())); //$NON-NLS-1$
        tracingOptionsComposite.setConfiguration(traceConfig);
        tracingOptionsComposite.initWidgets();

        String dataStoreName = univDriverConnection.getDatastoreName();
        if (dataStoreName != null) {
            datastoreText.setText(dataStoreName);
        } else {
            datastoreText.setText(""); //$NON-NLS-1$
        }

        // The fetch size, when set, becomes the first row as "fetchSize=N;", for example
        // "fetchSize=100;", so it can be moved or removed like any other row;
        // setConnectionInformation parses it back out.
        propertiesTable.removeAll();
        TableItem propertyItem;
        BigInteger fetchSize = univDriverConnection.getFetchSize();
        if (fetchSize != null) {
            propertyItem = new TableItem(propertiesTable, SWT.LEFT);
            propertyItem.setText("fetchSize=" + fetchSize + ";"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Each stored additional property becomes one row with its text unchanged, and
        // setConnectionInformation stores rows back unchanged, so the text round-trips.
        Iterator<String> propNames = univDriverConnection.getAdditionalProperty().iterator();
        while (propNames.hasNext()) {
            String propName = propNames.next();
            propertyItem = new TableItem(propertiesTable, SWT.LEFT);
            propertyItem.setText(propName);
        }

        // Listeners are still detached here, so the URL is built once from the filled widgets.
        this.updateURL();

        this.addListeners();
    }

    /**
     * Copies the widget values into the working copy; called by performOk. Fields not written
     * here, such as host, port, schema and PSB name, keep the values copied by setProperties.
     */
    @Override
    public void setConnectionInformation() {
        // The trimmed combo text is stored even when empty, so a connection without a profile gets
        // "" rather than null.
        univDriverConnection.setDtpConnProfileName(connectionProfileCombo.getText().trim());

        univDriverConnection.setConnName(connectionNameText.getText().trim());

        String traceProperties = this.tracingOptionsComposite.getTracingURLProperties();

        // An empty string from getTracingURLProperties means tracing is off: the append flag is
        // reset and the level cleared, while directory and file keep their previous values.
        if (!traceProperties.isEmpty()) {
            univDriverConnection.setTraceDirectory(this.tracingOptionsComposite.getTraceDirectory());
            univDriverConnection.setTraceFile(this.tracingOptionsComposite.getTraceFile());
            univDriverConnection.setTraceFileAppend(Boolean.valueOf(this.tracingOptionsComposite.getTraceAppend()));
            univDriverConnection.setTraceLevel(new BigInteger(this.tracingOptionsComposite.getTraceLevel()));
        } else {
            univDriverConnection.setTraceFileAppend(false);
            univDriverConnection.setTraceLevel(null);
        }

        // Stores true only when the combo text exactly equals IMS_NEWCW_YES; an empty selection
        // gives false.
        univDriverConnection.setSslConnection(sslConnectionCombo.getText().equals(IMS_NEWCW_YES));

        String loginTimeoutStr = loginTimeoutText.getText();

        // An empty timeout field clears the stored login timeout. Text that is not an
        // int, such as "abc" or a value above 2147483647, clears it too.
        if ((loginTimeoutStr != null) && (loginTimeoutStr.length() > 0)) {
            try {
                int loginTimeout = Integer.parseInt(loginTimeoutStr);
                univDriverConnection.setLoginTimeout(BigInteger.valueOf(loginTimeout));
            } catch (NumberFormatException e) {
                univDriverConnection.setLoginTimeout(null);
            }
        } else {
            univDriverConnection.setLoginTimeout(null);
        }

        // The datastore name is stored untrimmed, as typed.
        univDriverConnection.setDatastoreName(datastoreText.getText());
        // The list and fetch size are reset, then rebuilt from the current table rows in table
        // order.
        univDriverConnection.getAdditionalProperty().clear();
        univDriverConnection.setFetchSize(null);
        TableItem items[] = propertiesTable.getItems();
        for (int i = 0; i < items.length; i++) {
            String property = items[i].getText();
            int index = property.indexOf("fetchSize="); //$NON-NLS-1$
            // The fetch size is cleared before this loop, so it is set only when a fetchSize row
            // is present. If the user removed that row, the fetch size stays cleared.
            if (index > -1) {
                // "fetchSize=" has 10 characters, so the value starts at index + 10 and the final
                // character, the row's semicolon, is dropped; "fetchSize=100;" yields "100", and
                // "fetchSize=abc;" clears the fetch size. When several rows match, the last one
                // decides.
                String fetchSize = property.substring(index + 10, property.length() - 1);
                try {
                    int loginTimeout = Integer.parseInt(fetchSize);
                    univDriverConnection.setFetchSize(BigInteger.valueOf(loginTimeout));
                } catch (NumberFormatException e) {
                    univDriverConnection.setFetchSize(null);
                }
            } else {
                univDriverConnection.getAdditionalProperty().add(property);
            }
        }
    }

    @Override
    public void updateURL() {
        String url = "jdbc:ims://" + hostText.getText().trim() + ":" + portText.getText().trim() + "/"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        String catalogPsbStr = catalogPsbText.getText().trim();
        // A blank PSB gives the placeholder "<psbName>" so the preview still shows where the name
        // goes.
        if (catalogPsbStr.equals("")) { //$NON-NLS-1$
            url = url + "<psbName>"; //$NON-NLS-1$
        } else {
            url = url + catalogPsbStr;
        }
        url = url + ":dpsbOnCommit=true;"; //$NON-NLS-1$
        String datastoreName = datastoreText.getText();
        if ((datastoreName != null) && (datastoreName.length() > 0)) {
            url = url + "datastoreName=" + datastoreName + ";"; //$NON-NLS-1$ //$NON-NLS-2$
        }

        url = url + tracingOptionsComposite.getTracingURLProperties();

        if (sslConnectionCombo.getText().equals(IMS_NEWCW_YES)) {
            url = url + "sslConnection=true;"; //$NON-NLS-1$
        }

        String currSchema = currSchemaText.getText();
        if ((currSchema != null) && (!currSchema.isEmpty())) {
            url = url + "currentSchema=" + currSchema + ";"; //$NON-NLS-1$ //$NON-NLS-2$
        }

        String loginTimeoutStr = loginTimeoutText.getText();
        // A timeout is appended only when it parses as an int, so "abc" leaves the loginTimeout
        // part out.
        if ((loginTimeoutStr != null) && (loginTimeoutStr.length() > 0)) {
            try {
                Integer.parseInt(loginTimeoutStr);
                url = url + "loginTimeout=" + loginTimeoutStr + ";"; //$NON-NLS-1$ //$NON-NLS-2$
            } catch (NumberFormatException nfe) {
                // do nothing
            }
        }

        // Rows are appended verbatim and in table order, including any fetchSize row; their own
        // trailing semicolons separate them.
        TableItem items[] = propertiesTable.getItems();
        for (int i = 0; i < items.length; i++) {
            url = url + items[i].getText();
        }
        urlText.setText(url);

    }

    public IAdaptable getElement() {
        return element;
    }

    /**
     * Adapts element to a catalog tree connection; when the adapter yields none, nothing is loaded
     * and createContents skips loadProperties. It must run before createContents for the page to
     * show the connection.
     */
    public void setElement(IAdaptable element) {
        this.element = element;
        CatalogTreeConnection connNode = element.getAdapter(CatalogTreeConnection.class);
        if (connNode != null) {
            UnivDriverConnectionType udb = Utility.toUnivDriverConnection(connNode.getConnectionProfile());
            // A connection imported from a Data Source Explorer profile names it; the page reports
            // the profile as missing unless it is given here.
            ConnectionProfile dtpProfile = null;
            // The profile is looked up by name in the Data Tools ProfileManager; only its name is
            // put into the ConnectionProfile, since loadProperties only tests that object for
            // null.
            if (udb.getDtpConnProfileName() != null && ProfileManager.getInstance().getProfileByName(udb.getDtpConnProfileName()) != null) {
                dtpProfile = new ConnectionProfile();
                dtpProfile.profileName = udb.getDtpConnProfileName();
            }
            setProperties(udb, dtpProfile);
        }
    }

    /**
     * Detaches this page from every widget listener and the shared focus listener registered by
     * addListeners.
     */
    public void dispose() {
        this.removeListeners();
    }
}
