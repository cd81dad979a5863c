// Stand-in for the outside Nebula XViewer class org.eclipse.nebula.widgets.xviewer.customize.XViewerCustomizations, written from its callers.
package org.eclipse.nebula.widgets.xviewer.customize;

import java.util.ArrayList;
import java.util.List;

/**
 * The store of a viewer's saved customizations; this base keeps none.
 */
public class XViewerCustomizations {

	/** The saved customizations; the viewer starts with the first one. */
	public List<CustomizeData> getSavedCustDatas() throws Exception {
		return new ArrayList<>();
	}
}
