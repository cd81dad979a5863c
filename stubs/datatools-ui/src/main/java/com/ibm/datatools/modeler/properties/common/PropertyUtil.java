// Stand-in for the outside data-tools UI class com.ibm.datatools.modeler.properties.common.PropertyUtil, written from its callers.
package com.ibm.datatools.modeler.properties.common;

import org.eclipse.datatools.connectivity.sqm.core.containment.ContainmentService;
import org.eclipse.datatools.connectivity.sqm.internal.core.RDBCorePlugin;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.emf.ecore.EObject;

/**
 * Helpers for the properties view of database objects.
 */
public final class PropertyUtil {

	private PropertyUtil() {
	}

	/**
	 * The database that holds the object, found by walking up its containment (DTP's containment service, else
	 * the EMF container); null when there is none.
	 */
	public static Database getDatabase(SQLObject obj) {
		ContainmentService containment = RDBCorePlugin.getDefault() == null ? null
				: RDBCorePlugin.getDefault().getContainmentService();
		EObject current = obj;
		while (current != null && !(current instanceof Database)) {
			EObject container = containment == null ? null : containment.getContainer(current);
			current = container != null ? container : current.eContainer();
		}
		return (Database) current;
	}
}
