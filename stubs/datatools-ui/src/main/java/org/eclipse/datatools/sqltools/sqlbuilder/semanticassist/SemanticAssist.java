// Stand-in for the DTP UI class org.eclipse.datatools.sqltools.sqlbuilder.semanticassist.SemanticAssist (not published on Maven Central), written from its callers.
package org.eclipse.datatools.sqltools.sqlbuilder.semanticassist;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.datatools.connectivity.IConnectionProfile;

/**
 * The rules of a database that a query builder applies while a query is put together: which tables may be added
 * to a query and which clauses it may have. This base allows everything; a database's subclass narrows it.
 */
public class SemanticAssist {

	/** Reads what the rules need from the connection the query is built on. */
	public void initialize(IConnectionProfile connProfile) {
	}

	/**
	 * Checks that the selected tables may be added to a query that already holds the existing ones.
	 *
	 * @throws SemanticException when they may not; its message says why
	 */
	public void validateTableList(List<TableName> existingTables, List<TableName> selectedTables)
			throws SemanticException {
	}

	/** The tables whose schemas may still be offered, given the tables already in the query. */
	public List<TableName> getValidSchemaList(List<TableName> existingTables) {
		return new ArrayList<>(existingTables);
	}

	/**
	 * The tables that may still be added, given the tables already in the query; an empty list means no
	 * restriction.
	 */
	public List<TableName> getValidTableList(List<TableName> existingTables) throws SemanticException {
		return new ArrayList<>();
	}

	/** Whether queries may have a HAVING clause. */
	public boolean isHavingSupported() {
		return true;
	}
}
