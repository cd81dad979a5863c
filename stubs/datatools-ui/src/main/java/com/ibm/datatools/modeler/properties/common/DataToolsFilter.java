// Stand-in for the outside data-tools UI class com.ibm.datatools.modeler.properties.common.DataToolsFilter, written from its callers.
package com.ibm.datatools.modeler.properties.common;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IFilter;

import com.ibm.datatools.core.internal.ui.util.PrivilegesWrapper;

/**
 * Base of the filters that decide whether a properties-view tab applies to the selected database object.
 */
public abstract class DataToolsFilter implements IFilter {

	/**
	 * The model object that the selected element stands for: the element itself, the object an adapter gives, or
	 * null.
	 */
	public EObject getObject(Object element) {
		Object obj = toEObject(element);
		return obj instanceof EObject ? (EObject) obj : null;
	}

	static Object toEObject(Object element) {
		if (element instanceof PrivilegesWrapper) {
			element = ((PrivilegesWrapper) element).getSourceObj();
		}
		if (element instanceof EObject || element == null) {
			return element;
		}
		return Adapters.adapt(element, EObject.class);
	}
}
