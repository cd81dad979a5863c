// Stand-in for the outside data-tools UI class com.ibm.datatools.modeler.properties.common.AbstractDMDetailsSection, written from its callers.
package com.ibm.datatools.modeler.properties.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * A tabbed-properties section for a database object: it holds property elements and hands each the selected
 * object on every refresh.
 */
public abstract class AbstractDMDetailsSection extends AbstractPropertySection {

	private final List<IPropertyElement> elements = new ArrayList<>();
	private TabbedPropertySheetWidgetFactory widgetFactory;
	private SQLObject sqlObject;

	/**
	 * Keeps the widget factory that the section's controls are built with.
	 */
	public void createControls(Composite parent, TabbedPropertySheetWidgetFactory factory) {
		this.widgetFactory = factory;
	}

	@Override
	public TabbedPropertySheetWidgetFactory getWidgetFactory() {
		return widgetFactory != null ? widgetFactory : super.getWidgetFactory();
	}

	/** Adds an element that shows the selected object. */
	public void addGUIElement(IPropertyElement element) {
		elements.add(element);
	}

	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		sqlObject = null;
		if (selection instanceof IStructuredSelection) {
			Object first = ((IStructuredSelection) selection).getFirstElement();
			Object obj = DataToolsFilter.toEObject(first);
			if (obj instanceof SQLObject) {
				sqlObject = (SQLObject) obj;
			}
		}
	}

	@Override
	public void refresh() {
		for (IPropertyElement element : elements) {
			element.update(sqlObject, true);
		}
	}

	@Override
	public void dispose() {
		elements.clear();
		super.dispose();
	}
}
