/*
 * Adds label suffixes to IMS database nodes in an Eclipse data explorer tree: a table gets the
 * name of its parent segment or a root marker, and a schema gets its PCB's processing option. The
 * decorate entry point dispatches on node type, and both paths first load the PSB model for the
 * node's connection profile through initPsbModel, which reads a catalog or local project cache and
 * fills it on a miss. Table decoration searches the PCB's sensitive-segment tree with the
 * recursive getParentOf, and on no match maps the name through the DBD model and searches again.
 * Any exception is logged instead of propagated.
 */
package com.ibm.im.ims.modelexplorer.decorator;

import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.im.ims.workbench.model.utilities.CatDbdCache;
import com.ibm.im.ims.workbench.model.utilities.CatPsbCache;
import com.ibm.im.ims.workbench.model.utilities.ConnectionMetadataHelper;
import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.im.ims.workbench.model.utilities.LocalDbdCache;
import com.ibm.im.ims.workbench.model.utilities.LocalPsbCache;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.ims.dli.DLIException;
import com.ibm.im.ims.workbench.imsdb.connections.utils.JDBCURL;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.core.connection.ConnectionInfo;
import org.eclipse.datatools.connectivity.sqm.core.internal.ui.explorer.providers.decorators.IColumnDecorationService;
import org.eclipse.datatools.connectivity.sqm.core.internal.ui.explorer.providers.decorators.impl.AbstractDecorationService;
import org.eclipse.datatools.connectivity.sqm.core.rte.jdbc.JDBCSchema;
import org.eclipse.datatools.connectivity.sqm.core.rte.jdbc.JDBCTable;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionAdapter;
import org.eclipse.jface.viewers.IDecoration;

/**
 * Holds no instance state beyond constants; parsed PSB and DBD models are kept in the static cache
 * classes it calls.
 */
public class IMSDecorator extends AbstractDecorationService implements IColumnDecorationService {

    public static final String COPYRIGHT = 
        "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. " +  
        "All Rights Reserved. US Government Users Restricted Rights - " +  
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +  
        "Contract with Example Corp.";

    /**
     * Prefix for a non-root parent, giving suffixes such as " [->PARENT]".
     */
    private final static String OPEN_BRACKET = " [->";

    /**
     * Prefix shared by the root marker and the processing option, giving " [**ROOT**]" or "
     * [PROCOPT=A]".
     */
    private final static String OPEN_BRACKET_ROOT = " [";

    private final static String CLOSE_BRACKET = "]";

    /**
     * Returned by getParentOf for the root segment; the identity comparison in decorateTable works
     * because that method returns this very constant object.
     */
    private final static String ROOT_DECORATION = "**ROOT**";

    private final static String PROCOPT = "PROCOPT=";

    /**
     * The schema name is the key for finding the database PCB in the PSB, and the table name is
     * matched against sensitive-segment names; with no PSB model or no matching PCB, no suffix is
     * added.
     */
    private void decorateTable(JDBCTable table, IDecoration decoration) throws CoreException, ModelException, SQLException, DLIException {
        JDBCSchema jdbcSchema = (JDBCSchema)table.getSchema();

        PsbModel psbModel = initPsbModel(jdbcSchema);
        if (psbModel != null) {
            String schemaName = table.getSchema().getName();
            PcbDBModel dbPcb = psbModel.getDBPcb(schemaName);
            String tableName = table.getName();
            if (dbPcb != null) {
                SensegModel rootSenseg = dbPcb.getRootSenseg();
                String parentSegment = getParentOf(tableName, rootSenseg, null);
                // The table name did not match any sensitive segment, so it is translated through
                // the DBD named by the PCB into the segment's IMS name before a second search.
                if (parentSegment == null) {
                    // Retry the lookup with the IMS segment name from the DBD.
                    DbdModel dbdModel = initDbdModel(jdbcSchema, dbPcb.getDbdName());
                    tableName = dbdModel.getSegment(tableName).getImsName();
                    parentSegment = getParentOf(tableName, rootSenseg, null);
                }
                // Chooses the bracket form: the root marker is shown without the arrow, any real
                // parent name with it.
                if (parentSegment == ROOT_DECORATION)
                    decoration.addSuffix(new StringBuilder(OPEN_BRACKET_ROOT).append(parentSegment).append(CLOSE_BRACKET).toString());
                else
                    decoration.addSuffix(new StringBuilder(OPEN_BRACKET).append(parentSegment).append(CLOSE_BRACKET).toString());
            }
        }
    }

    /**
     * Looks up the PCB the same way as decorateTable, by schema name, and shows its PROCOPT value
     * verbatim.
     */
    private void decorateSchema(JDBCSchema schema, IDecoration decoration) throws CoreException, ModelException, SQLException, DLIException {
        PsbModel psbModel = initPsbModel(schema);
        if (psbModel != null) {
            String schemaName = schema.getName();
            PcbDBModel dbPcb = psbModel.getDBPcb(schemaName);
            if (dbPcb != null) {
                String procopt = dbPcb.getProcopt();
                decoration.addSuffix(new StringBuilder(OPEN_BRACKET_ROOT).append(PROCOPT).append(procopt).append(CLOSE_BRACKET).toString());
            }
        }
    }

    /**
     * Depth-first pre-order search from potentialSegMatch, with potentialParent as the node above
     * it or null at the tree's top; the first match wins. Example: root A with children B and C,
     * and D under C; searching D checks A, B, C, then D, and returns "C"; searching A returns the
     * root marker; a name absent from the tree gives null.
     */
    private String getParentOf(String childSegName, SensegModel potentialSegMatch, SensegModel potentialParent) {
        String retVal = null;

        if (potentialSegMatch.getName().equals(childSegName)) {
            // Found a match.  Decorate with the name of the parent
            if (potentialParent == null) {
                // This segment is literally the root.  Display "**ROOT**"
                retVal = ROOT_DECORATION;
            }
            else {
                retVal = potentialParent.getName();
            }
        }
        // Children are searched only when the current node did not match, so a match higher up
        // stops the descent.
        if (retVal == null) {
            List<SensegModel> children = potentialSegMatch.getChildren();
            // Children are tried in list order and the loop stops at the first non-null result, so
            // an earlier branch hides a same-named segment in a later one.
            for (int i=0; i<children.size(); i++) {
                SensegModel currChild = children.get(i);
                String parentName = getParentOf(childSegName, currChild, potentialSegMatch);
                if (parentName != null) {
                    retVal = parentName;
                    break;
                }
            }
        }

        return retVal;
    }

    /**
     * Returns null unless the schema's connection is a ConnectionAdapter whose profile has the IMS
     * workbench provider id; otherwise the connection URL stored in the profile decides which
     * cache and key are used.
     */
    private PsbModel initPsbModel(JDBCSchema schema) throws CoreException, ModelException, SQLException, DLIException {
        PsbModel psbModel = null;
        Connection obj = schema.getConnection();
        if (obj instanceof ConnectionAdapter) {
            ConnectionAdapter connAdapter = (ConnectionAdapter)obj;
            ConnectionInfo connInfo = connAdapter.getConnectionInfo();
            IConnectionProfile connProf = connInfo.getConnectionProfile();
            String providerId = connProf.getProviderId();
            if (providerId != null && providerId.equals("com.ibm.im.ims.workbench.dtp.connectionProfile")) {
                Properties props = connProf.getBaseProperties();
                String connURL = props.getProperty("org.eclipse.datatools.connectivity.db.URL");
                JDBCURL url = new JDBCURL(connURL);
                // Catalog-enabled connections key the cache by server, port, datastore name and
                // the URL's metadata value used as the PSB name; the PSB is parsed from raw bytes
                // fetched through the profile.
                if (url.isCatalogEnabled()) {
                    String ipAddr = url.getDatastoreServer();
                    String port = url.getPort();
                    String dataStoreName = url.getAdditionalProperties().getProperty("datastoreName");
                    String psbName = url.getMetadataURL();
                    psbModel = CatPsbCache.getPsbModel(ipAddr, port, dataStoreName, psbName);
                    // On a cache miss the model is built once and stored, so later decorations of
                    // the same connection reuse it.
                    if (psbModel == null) {
                        byte[] psbBytes = ConnectionMetadataHelper.getPsbBytes(connProf);
                        ByteArrayInputStream is = new ByteArrayInputStream(psbBytes);
                        psbModel = new PsbModel(is);
                        CatPsbCache.putPsbModel(psbModel, ipAddr, port, dataStoreName, psbName);
                    }
                }
                else {
                    // Without the catalog the key is the project name and the PSB name taken from
                    // the URL.
                    String projectName = url.getProjectName();
                    String psbName = url.getPsbName();
                    psbModel = LocalPsbCache.getPsbModel(projectName, psbName);
                    if (psbModel == null) {
                        psbModel = ConnectionMetadataHelper.getPsb(connProf);
                        LocalPsbCache.putPsbModel(psbModel, projectName, psbName);
                    }
                }
            }
        }

        return psbModel;
    }

    /**
     * Mirrors initPsbModel, but the DBD name comes from the caller's PCB instead of the URL, and
     * catalog entries are keyed by server, port, datastore name and that DBD name.
     */
    private DbdModel initDbdModel(JDBCSchema schema, String dbdName) throws CoreException, ModelException, SQLException, DLIException {
        DbdModel dbdModel = null;
        Connection obj = schema.getConnection();
        if (obj instanceof ConnectionAdapter) {
            ConnectionAdapter connAdapter = (ConnectionAdapter)obj;
            ConnectionInfo connInfo = connAdapter.getConnectionInfo();
            IConnectionProfile connProf = connInfo.getConnectionProfile();
            String providerId = connProf.getProviderId();
            if (providerId != null && providerId.equals("com.ibm.im.ims.workbench.dtp.connectionProfile")) {
                Properties props = connProf.getBaseProperties();
                String connURL = props.getProperty("org.eclipse.datatools.connectivity.db.URL");
                JDBCURL url = new JDBCURL(connURL);
                if (url.isCatalogEnabled()) {
                    String ipAddr = url.getDatastoreServer();
                    String port = url.getPort();
                    String dataStoreName = url.getAdditionalProperties().getProperty("datastoreName");
                    dbdModel = CatDbdCache.getDbdModel(ipAddr, port, dataStoreName, dbdName);
                    if (dbdModel == null) {
                        byte[] dbdBytes = ConnectionMetadataHelper.getDbdBytes(connProf, dbdName);
                        ByteArrayInputStream is = new ByteArrayInputStream(dbdBytes);
                        dbdModel = new DbdModel(is);
                        CatDbdCache.putDbdModel(dbdModel, ipAddr, port, dataStoreName, dbdName);
                    }
                }
                else {
                    String projectName = url.getProjectName();
                    dbdModel = LocalDbdCache.getDbdModel(projectName, dbdName);
                    if (dbdModel == null) {
                        // On a local cache miss the model is built from the profile and then
                        // stored under the project and DBD name.
                        dbdModel = ConnectionMetadataHelper.getDbdModel(connProf, dbdName);
                        LocalDbdCache.putDbdModel(dbdModel, projectName, dbdName);
                    }
                }
            }
        }
        
        return dbdModel;
    }

    /**
     * Decoration callback: tables are checked before schemas, and any other object gets no suffix.
     */
    public void decorate(Object obj, IDecoration decoration) {
        try {
            if (obj instanceof JDBCTable) {
                decorateTable((JDBCTable)obj, decoration);
            }
            else if (obj instanceof JDBCSchema) {
                decorateSchema((JDBCSchema)obj, decoration);
            }
        }
        catch (Throwable e) {
            EclipseLogger.logError(e);
        }
    }
    
}
