// Stand-in for the outside Nebula XViewer interface org.eclipse.nebula.widgets.xviewer.edit.XViewerConverter, written from its callers.
package org.eclipse.nebula.widgets.xviewer.edit;

/**
 * Moves values between a row's element and the control that edits one of its cells. The stand-in has no editable
 * columns, so it asks nothing of a converter.
 */
public interface XViewerConverter {
}
