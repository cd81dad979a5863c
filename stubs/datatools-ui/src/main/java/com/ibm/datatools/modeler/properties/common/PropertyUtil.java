// Stand-in for the outside data-tools UI class com.ibm.datatools.modeler.properties.common.PropertyUtil, written from its callers.
package com.ibm.datatools.modeler.properties.common;

import org.eclipse.core.runtime.Platform;
import org.eclipse.datatools.connectivity.sqm.core.containment.ContainmentService;
import org.eclipse.datatools.connectivity.sqm.internal.core.RDBCorePlugin;
import org.eclipse.datatools.modelbase.sql.schema.Catalog;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.datatools.modelbase.sql.tables.Column;
import org.eclipse.datatools.modelbase.sql.tables.Table;
import org.eclipse.emf.ecore.EObject;

/**
 * Helpers for the properties view of database objects.
 */
public final class PropertyUtil {

	private PropertyUtil() {
	}

	/**
	 * The database that holds the object, found by walking up its containment (DTP's containment service, else a
	 * column's table, a table's schema, a schema's catalog or database, a catalog's database, or the EMF
	 * container); null when there is none.
	 */
	public static Database getDatabase(SQLObject obj) {
		ContainmentService containment = Platform.isRunning() && RDBCorePlugin.getDefault() != null
				? RDBCorePlugin.getDefault().getContainmentService() : null;
		EObject current = obj;
		while (current != null && !(current instanceof Database)) {
			EObject container = containment == null ? null : containment.getContainer(current);
			current = container != null ? container : parentOf(current);
		}
		return (Database) current;
	}

	private static EObject parentOf(EObject obj) {
		EObject parent = null;
		if (obj instanceof Column) {
			parent = ((Column) obj).getTable();
		} else if (obj instanceof Table) {
			parent = ((Table) obj).getSchema();
		} else if (obj instanceof Schema) {
			Schema schema = (Schema) obj;
			parent = schema.getCatalog() != null ? schema.getCatalog() : schema.getDatabase();
		} else if (obj instanceof Catalog) {
			parent = ((Catalog) obj).getDatabase();
		}
		return parent != null ? parent : obj.eContainer();
	}
}
