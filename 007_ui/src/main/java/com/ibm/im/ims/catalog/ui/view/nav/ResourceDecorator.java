/*
 * Lightweight decorator for catalog navigator nodes. decorate dispatches on the node's class: it
 * adds a padded text suffix to sensitive-segment and DB PCB nodes and a server overlay icon to
 * connection nodes that hold a connection. Any Throwable from the helpers is logged and swallowed,
 * so a node whose decoration fails just stays undecorated.
 */
package com.ibm.im.ims.catalog.ui.view.nav;

import com.ibm.im.ims.catalog.ui.utilities.Utility;
import com.ibm.im.ims.workbench.imsdb.connections.types.IImsDbConnection;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.sql.SQLException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;

public class ResourceDecorator extends LabelProvider implements ILightweightLabelDecorator {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final IExplorerLogger logger = ExplorerLogger.instance();

    private static final String OPEN_BRACKET = " [->";
    private static final String OPEN_BRACKET_ROOT = " [";
    private static final String CLOSE_BRACKET = "]";
    private static final String ROOT_DECORATION = "**ROOT**";
    private static final String PROCOPT = "PROCOPT=";

    @Override
    public void decorate(Object obj, IDecoration decoration) {
        try {
            // Only the first matching branch applies, and other element types get no decoration.
            if (obj instanceof CatTreeSenseg) {
                decorateTable((CatTreeSenseg) obj, decoration);
            } else if (obj instanceof CatTreeDbPcb) {
                decorateSchema((CatTreeDbPcb) obj, decoration);
            } else if (obj instanceof CatalogTreeConnection) {
                decorateConnNode((CatalogTreeConnection) obj, decoration);
            }
        } catch (Throwable e) {
            logger.error(e);
        }

    }

    /*
     * Add the name of this table's parent table or appropriate indication, if
     * none.
     */
    private void decorateTable(CatTreeSenseg table, IDecoration decoration) throws Exception {

        String prependedBlanks = " ";
        String tableName = table.getName();
        // Pads the suffix so it starts at the same column for names up to 11 characters. A
        // 4-character name adds 7 blanks to the initial one, giving 8, while a name of 11 or more
        // characters keeps just the single leading blank.
        int numBlanksToPrepend = 11 - tableName.length();
        for (int i = 0; i < numBlanksToPrepend; i++) {
            prependedBlanks = prependedBlanks + " ";
        }

        // Get the name of the parent of a given segment.
        String parentSegmentName = table.getParentSegmentName();

        // Decorate the table itself, given status of its parent

        if (parentSegmentName != null && !parentSegmentName.isEmpty()) {
            // For segment SEG1 under ROOTSEG this gives eight blanks followed by " [->ROOTSEG]".
            decoration.addSuffix(prependedBlanks + OPEN_BRACKET + parentSegmentName + CLOSE_BRACKET);
        } else {
            // handle ROOT case
            decoration.addSuffix(prependedBlanks + OPEN_BRACKET_ROOT + ROOT_DECORATION + CLOSE_BRACKET);

        }

    }

    /*
     * Add the procopt to this db schema
     */
    private void decorateSchema(CatTreeDbPcb schema, IDecoration decoration) throws Exception {

        String prependedBlanks = " ";
        String schemaName = schema.getName();
        // Same padding rule as decorateTable, so PCB suffixes line up the same way segment
        // suffixes do.
        int numBlanksToPrepend = 11 - schemaName.length();
        for (int i = 0; i < numBlanksToPrepend; i++) {
            prependedBlanks = prependedBlanks + " ";
        }

        String procopt = schema.getProcopt();
        // The procopt is concatenated as returned, so a null from getProcopt shows as
        // PROCOPT=null.
        decoration.addSuffix(prependedBlanks + OPEN_BRACKET_ROOT + PROCOPT + procopt + CLOSE_BRACKET);
    }

    /*
     * Add a server overlay to a connection node that has a connection
     */
    private void decorateConnNode(CatalogTreeConnection connNode, IDecoration decoration) throws SQLException {

        IImsDbConnection conn = connNode.getConnection();
        // Only connection nodes whose connection is non-null get the server overlay.
        if (conn != null) {
            ImageDescriptor overlayImage = Utility.getImageDescriptor("obj_ovr_server.gif");
            decoration.addOverlay(overlayImage);

        }
    }

}
