/*
 * Shows the processing-option string (PROCOPT) of a selected schema or table as one row of a
 * four-column table, with one decoded letter per column. update disposes the previous table,
 * builds a fresh one and fills it. The string is found by loading a PsbModel for the schema's
 * connection, taking the PcbDBModel named after the schema and, for a table, its SensegModel named
 * after the table. Lookup failures are logged and leave the row empty or missing.
 */
package com.ibm.im.ims.workbench.dse.properties;

import com.ibm.datatools.database.accesscontrol.privileges.ui.util.resources.ResourceLoader;
import com.ibm.datatools.modeler.properties.common.AbstractGUIElement;
import com.ibm.datatools.modeler.properties.common.IPropertyElement;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.im.ims.workbench.model.utilities.CatPsbCache;
import com.ibm.im.ims.workbench.model.utilities.ConnectionMetadataHelper;
import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.im.ims.workbench.model.utilities.LocalPsbCache;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.ims.dli.DLIException;
import com.ibm.im.ims.workbench.imsdb.connections.utils.JDBCURL;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.core.connection.ConnectionInfo;
import org.eclipse.datatools.connectivity.sqm.core.rte.jdbc.JDBCSchema;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionAdapter;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class PrivilegesTable extends AbstractGUIElement implements IPropertyElement {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    //Logger	
  	private static Logger logger;
    /**
     * Current table widget; replaced on every accepted update and set to null by clearControls.
     */
    private Table pTable;
    private TableLayout tableLayout;
    private Composite parent;    
    /**
     * Schema or table last accepted by update; null after clearControls, and returned by
     * getObject.
     */
    private SQLObject m_sqlObject          = null;
    /**
     * Header texts, one per column, read by createTable.
     */
    private String[] columnNames = {"PROCOPT1", "PROCOPT2", "PROCOPT3", "PROCOPT4"};
    
    // IMS-Specific
    private static String all_A = "A (All)";
    private static String delete_D = "D (Delete)";
    private static String exclusive_E = "E (Exclusive)";
    private static String get_G = "G (Get)";
    private static String hssp_H = "H (HSSP)";
    private static String insert_I = "I (Insert)";
    private static String load_L = "L (Load)";
    private static String reduce_Abends_N = "N (Reduce abends)";
    private static String readonly_O = "O (Read-without-integrity)";
    private static String position_P = "P (Position)";
    private static String replace_R = "R (Replace)";
    private static String sequential_S = "S (Sequential)";
    private static String reduce_Abends_T = "T (Reduce abends)";
    
    
    public PrivilegesTable(Composite parent) {
        logger = Logger.getLogger(this.getClass().getName());
        this.parent = parent;
        // A one-column grid, so the title bar and the table stack vertically in creation order.
        GridLayout layout = new GridLayout(1, false);
        parent.setLayout(layout);
        createTitleBar();
        createTable();
    }

    private void createTable() {
        pTable = new Table(parent, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
        pTable.setHeaderVisible(true);
        // Supplies the accessible name that screen readers announce for the table, taken from
        // ResourceLoader.
        pTable.getAccessible().addAccessibleListener(new AccessibleAdapter() {
            public void getName(AccessibleEvent e) {
                e.result = ResourceLoader.PRIV_TABLE_TEXT;
            }
        });
        pTable.setLayoutData(new GridData(GridData.FILL_BOTH));
        pTable.setLinesVisible(false);

        // A fresh layout for each new table, so weight data from a disposed table does not pile
        // up.
        tableLayout = new TableLayout();
        
        for (int i = 0; i < columnNames.length; i++) {           
            createColumn(i, columnNames);            
        }
    }
    
    /**
     * Fills the table with a single row whose column i shows the label for procopt character i.
     * For example, "GR" puts "G (Get)" under PROCOPT1 and "R (Replace)" under PROCOPT2 and leaves
     * the rest blank; an unknown letter gives an empty cell.
     */
    private void populateTable() {
    	try {
            // Stays empty when the object is neither a schema nor a table, which gives a row with
            // no text.
            String procopt = "";
            if (m_sqlObject instanceof JDBCSchema) {
                procopt = getProcoptFromSchema((JDBCSchema) m_sqlObject);
            } else if (m_sqlObject instanceof org.eclipse.datatools.modelbase.sql.tables.Table) {
                procopt = getProcoptFromTable((org.eclipse.datatools.modelbase.sql.tables.Table) m_sqlObject);
            }
            
            // Old rows are cleared only after the lookup succeeds; if the lookup throws, the catch
            // below runs and no new row is added.
            pTable.removeAll();
            
          //populate table with procopt
            TableItem currentTableItem = new TableItem(pTable, SWT.NONE, 0);
          //set text for each procopt char
            for(int i = 0; i < procopt.length(); i++) {
                currentTableItem.setText(i, getProcopt(procopt.charAt(i)));                
            }
        } catch (Exception e) {
            // Records the exception in both the java.util.logging logger and the Eclipse error
            // log.
            logger.throwing(this.getClass().getName(), "populateTable()", e);        	 	//$NON-NLS-1$
            EclipseLogger.logError(e);
        } 
    }
    
    /**
     * Adds a text widget reading "Processing options:" above the table, with the parent's
     * background.
     */
    private void createTitleBar() {
        Text titleBar = new Text(parent, 1);
        titleBar.setBackground(parent.getBackground());
        titleBar.setText("Processing options:");
    }

    /**
     * Inserts the column at index iColumn with header and tooltip both names[iColumn], a fixed
     * width of 100 and no resizing, and records weight data (weight 100, minimum 100, resizable)
     * in tableLayout.
     */
    protected void createColumn(int iColumn, String[] names) {

        TableColumn tableColumn = null;
        ColumnWeightData weightData = null;
            

        tableColumn = new TableColumn(pTable, SWT.LEFT, iColumn);
        tableColumn.setText(names[iColumn]);
        tableColumn.setToolTipText(names[iColumn]);
        
        tableColumn.setResizable(false);
        tableColumn.setWidth(100);      
        weightData = new ColumnWeightData(
                100,
                100, 
                true);
        tableLayout.addColumnData(weightData);
    }
    
    /**
     * Rebuilds the view for a new selection. clearControls runs first, so any earlier table is
     * disposed; only schemas and tables get a new table.
     */
    public void update(SQLObject obj, boolean isPrimaryElement) {
        clearControls();
        if ((obj instanceof JDBCSchema) || (obj instanceof org.eclipse.datatools.modelbase.sql.tables.Table)) {

            m_sqlObject = obj;

            // Must be restored here: clearControls has just set columnNames to null, and
            // createTable reads its length.
            columnNames = new String[]{"PROCOPT1", "PROCOPT2", "PROCOPT3", "PROCOPT4"};

            createTable();
            populateTable();
            //force refresh of panel            
            Composite packableParent = parent.getParent().getParent().getParent();
            // Packs the composite three levels above the table's parent so its size follows the
            // new table; this needs that many ancestors to exist.
            packableParent.pack();
        }
        super.update(obj, true);
    }

    /**
     * Obtain the procopt for a JDBCSchema (Database) 
     * @param schema
     * @return
     * @throws CoreException
     * @throws ModelException
     * @throws SQLException
     * @throws DLIException
     */
    private String getProcoptFromSchema(JDBCSchema schema) throws CoreException, ModelException, SQLException,
            DLIException {
        // Null unless the schema's connection uses the expected connection profile provider; see
        // initPsbModel.
        PsbModel psbModel = this.initPsbModel(schema);
        String retVal = "";
        if (psbModel != null) {
            String schemaName = schema.getName();
            // The schema name is the key for the PcbDBModel; with no match the result stays empty.
            PcbDBModel dbPcb = psbModel.getDBPcb(schemaName);
            if (dbPcb != null) {
                retVal = dbPcb.getProcopt();
            }
        } 
        return retVal;
    }

    /**
     * Obtain the procopt for a org.eclipse.datatools.modelbase.sql.tables.Table (Segment)
     * @param table
     * @return
     * @throws CoreException
     * @throws ModelException
     * @throws SQLException
     * @throws DLIException
     */
    private String getProcoptFromTable(org.eclipse.datatools.modelbase.sql.tables.Table table) throws CoreException,
            ModelException, SQLException, DLIException {

        // Result is the procopt of the SensegModel named after the table, inside the PcbDBModel
        // named after its schema, or empty if any step finds nothing.
        String retVal = "";
        // Without a JDBCSchema there is no connection to load a PsbModel from, so the result stays
        // empty.
        if (table.getSchema() instanceof JDBCSchema) {
            JDBCSchema schema = (JDBCSchema) table.getSchema();
            PsbModel psbModel = this.initPsbModel(schema);            
            if (psbModel != null) {
                String schemaName = schema.getName(); // db name
                PcbDBModel dbPcb = psbModel.getDBPcb(schemaName);
                if (dbPcb != null) {
                    SensegModel senseg = dbPcb.getSensegModel(table.getName());
                    // A null segment procopt is kept out, so populateTable gets a non-null string
                    // from this method.
                    if ((senseg != null) && (senseg.getProcopt() != null)) {
                        retVal = senseg.getProcopt();
                    }
                }
            }
        } 
        return retVal;
    }
    
    /**
     * Returns the PsbModel for the schema's connection, or null when the connection is not a
     * ConnectionAdapter or its profile has another provider id. Catalog-enabled URLs use
     * CatPsbCache; other URLs use LocalPsbCache.
     */
    private PsbModel initPsbModel(JDBCSchema schema) throws CoreException, ModelException, SQLException, DLIException {
        
        PsbModel psbModel = null;
        Connection obj = schema.getConnection();
        if (obj instanceof ConnectionAdapter) {
            ConnectionAdapter connAdapter = (ConnectionAdapter) obj;
            ConnectionInfo connInfo = connAdapter.getConnectionInfo();
            IConnectionProfile connProf = connInfo.getConnectionProfile();

            String providerId = connProf.getProviderId();
            if ((providerId != null) && (providerId.equals("com.ibm.im.ims.workbench.dtp.connectionProfile")))
            {
                Properties props = connProf.getBaseProperties();
                String connURL = props.getProperty("org.eclipse.datatools.connectivity.db.URL");

                // get the metadata URL
                JDBCURL url = new JDBCURL(connURL);
                if (url.isCatalogEnabled() == true) {                // Catalog Connection

                    // get cached PsbModel metadata from same catalog location if it exists
                    String ipAddr = url.getDatastoreServer();
                    String port = url.getPort();
                    String dataStoreName =  url.getAdditionalProperties().getProperty("datastoreName");
                    String psbName = url.getMetadataURL();
                    // A hit skips the catalog fetch; on a miss the same four values are used to
                    // store the new model.
                    psbModel = CatPsbCache.getPsbModel(ipAddr, port, dataStoreName, psbName);
                    if (psbModel == null) {

                    // no cached metadata, must retrieve artifact from System Catalog. Cache it for possible future use.
                        byte[] psbBytes = ConnectionMetadataHelper.getPsbBytes(connProf);
                        // The raw bytes from the catalog are parsed into a PsbModel, which is then
                        // cached under the same key.
                        ByteArrayInputStream is = new ByteArrayInputStream(psbBytes);
                        psbModel = new PsbModel(is);
                        CatPsbCache.putPsbModel(psbModel, ipAddr, port, dataStoreName, psbName);
                    }
                } else {
                    String projectName = url.getProjectName();
                    String psbName = url.getPsbName();
    
                     // get cached PsbModel metadata from same project if it exists
                    psbModel = LocalPsbCache.getPsbModel(projectName, psbName);
    
                    if (psbModel == null) {
                   
                    // get from connection. Then cache it for possible future use.
                        psbModel = ConnectionMetadataHelper.getPsb(connProf);
                        // Stored under the same key that was looked up above, so the next
                        // selection in this project reuses it.
                        LocalPsbCache.putPsbModel(psbModel, projectName, psbName);
                    }
                }
            }
        }
        return psbModel;
    }

    /**
     * Maps one procopt letter to its label; matching is case-sensitive, so 'g' falls to the
     * default.
     */
    private String getProcopt(char procoptChar) {
        switch (procoptChar) {
        case 'G':
            return get_G;
        case 'I':
            return insert_I;
        case 'R':
            return replace_R;
        case 'D':
            return delete_D;
        case 'A':
            return all_A;
        case 'L':
            return load_L;
        case 'O':
            return readonly_O;
        case 'S':
            return sequential_S;
        case 'E':
            return exclusive_E;
        case 'P':
            return position_P;
        case 'H':
            return hssp_H;
        case 'T': 
            return reduce_Abends_T;
        case 'N': 
            return reduce_Abends_N;
        default:
        return "";
        }
    }

    /**
     * Disposes the current table and forgets the selection; afterwards getObject returns null, and
     * columnNames must be reset before createTable is called again.
     */
    public void clearControls() {
        m_sqlObject = null;
        if (pTable != null) {
            pTable.dispose();
        }
        pTable = null;        
        columnNames = null;
    }
    
    public EObject getObject() {
        return m_sqlObject;
    }
}
