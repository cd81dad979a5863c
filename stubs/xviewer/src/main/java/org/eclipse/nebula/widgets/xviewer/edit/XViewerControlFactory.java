// Stand-in for the outside Nebula XViewer interface org.eclipse.nebula.widgets.xviewer.edit.XViewerControlFactory, written from its callers.
package org.eclipse.nebula.widgets.xviewer.edit;

/**
 * Makes the controls that edit a viewer's cells. The stand-in has no editable columns (the viewers that use it edit
 * their rows through menus), so it asks nothing of a factory.
 */
public interface XViewerControlFactory {
}
