// Stand-in for the DTP UI class org.eclipse.datatools.sqltools.sqlbuilder.semanticassist.SemanticException (not published on Maven Central), written from its callers.
package org.eclipse.datatools.sqltools.sqlbuilder.semanticassist;

/**
 * A query that the database's rules do not allow; the message says why.
 */
public class SemanticException extends Exception {

	private static final long serialVersionUID = 1L;

	public SemanticException(String message) {
		super(message);
	}
}
