// Stand-in for the outside Nebula XViewer interface org.eclipse.nebula.widgets.xviewer.IXViewerFactory, written from its callers.
package org.eclipse.nebula.widgets.xviewer;

import java.util.List;

import org.eclipse.nebula.widgets.xviewer.customize.XViewerCustomizations;

/**
 * Gives an XViewer its columns and its saved customizations.
 */
public interface IXViewerFactory {

	/** The viewer's columns, in their order; a column that is not shown gets no tree column. */
	List<XViewerColumn> getColumns();

	/** The store of the viewer's saved customizations. */
	XViewerCustomizations getXViewerCustomizations();
}
