// Stand-in for the outside Nebula XViewer class org.eclipse.nebula.widgets.xviewer.util.XViewerUtil, written from its callers.
package org.eclipse.nebula.widgets.xviewer.util;

import org.eclipse.swt.widgets.Display;

/**
 * Viewer-wide settings.
 */
public final class XViewerUtil {

	private XViewerUtil() {
	}

	/**
	 * Says that viewers run in a plain SWT program (not in the workbench), on this display. The stand-in viewer uses
	 * no workbench service, so it works the same either way and keeps nothing.
	 */
	public static void setStandaloneXViewer(boolean standaloneXViewer, Display display) {
	}
}
