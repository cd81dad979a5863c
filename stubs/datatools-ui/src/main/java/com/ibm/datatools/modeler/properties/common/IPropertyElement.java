// Stand-in for the outside data-tools UI interface com.ibm.datatools.modeler.properties.common.IPropertyElement, written from its callers.
package com.ibm.datatools.modeler.properties.common;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;

/**
 * A part of a properties-view section that shows one database object.
 */
public interface IPropertyElement {

	/**
	 * Shows the object that the section now holds.
	 *
	 * @param obj the database object selected
	 * @param isPrimaryElement whether it is the selection itself rather than an object reached from it
	 */
	void update(SQLObject obj, boolean isPrimaryElement);
}
