// Stand-in for the outside data-tools UI class com.ibm.datatools.modeler.properties.common.AbstractGUIElement, written from its callers.
package com.ibm.datatools.modeler.properties.common;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;

/**
 * Base of the controls that a properties-view section holds.
 */
public abstract class AbstractGUIElement {

	/**
	 * Shows the object; subclasses rebuild their controls for it and then call this. This base holds no controls,
	 * so it has nothing to show.
	 */
	public void update(SQLObject obj, boolean isPrimaryElement) {
	}
}
