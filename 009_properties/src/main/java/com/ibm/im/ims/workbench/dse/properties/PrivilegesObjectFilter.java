package com.ibm.im.ims.workbench.dse.properties;

import com.ibm.datatools.core.internal.ui.util.PrivilegesWrapper;
import com.ibm.datatools.modeler.properties.common.DataToolsFilter;
import com.ibm.datatools.modeler.properties.common.PropertyUtil;

import org.eclipse.datatools.connectivity.sqm.core.containment.ContainmentService;
import org.eclipse.datatools.connectivity.sqm.core.rte.jdbc.JDBCSchema;
import org.eclipse.datatools.connectivity.sqm.internal.core.RDBCorePlugin;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.datatools.modelbase.sql.tables.Table;
import org.eclipse.emf.ecore.EObject;

public class PrivilegesObjectFilter extends DataToolsFilter {
/**
 * ObjectFilter for the PrivilegesDetails table tab.
 * 
 * 
 */
   public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
   

    ContainmentService containment = RDBCorePlugin.getDefault().getContainmentService();
    public PrivilegesObjectFilter() {
        super();
    }

    // Only IMS schemas and tables are selected
    public boolean select(Object toTest) {
        // A PrivilegesWrapper replaces the object getObject found with its source object, which
        // must be an EObject or the cast fails.
        EObject eObj = getObject(toTest);
        if (toTest instanceof PrivilegesWrapper) {
            PrivilegesWrapper wrapper = (PrivilegesWrapper) toTest;
            eObj = (EObject) wrapper.getSourceObj();
        }
        

        // Only JDBC schemas and model tables whose database vendor is IMS pass; any other type, or
        // a null object, hides the tab.
        if  (eObj != null && (eObj instanceof JDBCSchema || eObj instanceof Table) && isSupportedDatabase(eObj)) {
            return true;
        } else {
            return false;
        }
    }  
    
    /**
     * Determine if the Database vendor is supported by the Privileges Table
     * tab
     * 
     * @param eObj
     * 
     * @return true if the Database vendor is supported
     */
    private static boolean isSupportedDatabase(EObject eObj) {
        String vendor = getDbObjectDbVendor(eObj);
        if (vendor != null) {
            // The match is exact and case-sensitive. A null vendor, meaning the object is not an
            // SQLObject or has no database, is treated as unsupported.
            if (vendor.equals("IMS")) { //$NON-NLS-1$
                return true;
            }
            
        }
        return false;
    }

    /**
     * Return the Database vendor if eObj is a database object
     * 
     * @param eObj
     * 
     * @return the Database vendor
     */
    private static String getDbObjectDbVendor(EObject eObj) {
        // Stays null unless the object is an SQLObject whose owning Database can be found.
        String vendor = null;
        if (eObj instanceof SQLObject) {
            Database db = PropertyUtil.getDatabase((SQLObject) eObj);
            if (db != null) {
                vendor = db.getVendor();
            }
        }
        return vendor;
    }

}
