// Stand-in for the DTP UI class org.eclipse.datatools.sqltools.sqlbuilder.semanticassist.TableName (not published on Maven Central), written from its callers.
package org.eclipse.datatools.sqltools.sqlbuilder.semanticassist;

/**
 * A table of a query, named by its schema and table name.
 */
public class TableName {

	public String schemaName;
	public String tableName;

	public TableName(String schemaName, String tableName) {
		this.schemaName = schemaName;
		this.tableName = tableName;
	}

	@Override
	public String toString() {
		return schemaName == null ? tableName : schemaName + "." + tableName; //$NON-NLS-1$
	}
}
