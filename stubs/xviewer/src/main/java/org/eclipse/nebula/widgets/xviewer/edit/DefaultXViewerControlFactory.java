// Stand-in for the outside Nebula XViewer class org.eclipse.nebula.widgets.xviewer.edit.DefaultXViewerControlFactory, written from its callers.
package org.eclipse.nebula.widgets.xviewer.edit;

/**
 * The default cell-editor factory.
 */
public class DefaultXViewerControlFactory implements XViewerControlFactory {
}
