// Stand-in for the outside Nebula XViewer class org.eclipse.nebula.widgets.xviewer.edit.XViewerMultiEditAdapter, written from its callers.
package org.eclipse.nebula.widgets.xviewer.edit;

/**
 * Ties a viewer to the factory and converter that edit its cells. The stand-in viewer has no editable columns,
 * so the adapter only keeps them.
 */
public class XViewerMultiEditAdapter {

	private final XViewerControlFactory controlFactory;
	private final XViewerConverter converter;

	public XViewerMultiEditAdapter(XViewerControlFactory controlFactory, XViewerConverter converter) {
		this.controlFactory = controlFactory;
		this.converter = converter;
	}
}
