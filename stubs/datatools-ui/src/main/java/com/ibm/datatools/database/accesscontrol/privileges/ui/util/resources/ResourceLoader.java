// Stand-in for the outside data-tools UI class com.ibm.datatools.database.accesscontrol.privileges.ui.util.resources.ResourceLoader, written from its callers.
package com.ibm.datatools.database.accesscontrol.privileges.ui.util.resources;

/**
 * Texts of the privileges UI.
 */
public final class ResourceLoader {

	/** The accessible name of a privileges table. */
	public static final String PRIV_TABLE_TEXT = "Privileges"; //$NON-NLS-1$

	private ResourceLoader() {
	}
}
