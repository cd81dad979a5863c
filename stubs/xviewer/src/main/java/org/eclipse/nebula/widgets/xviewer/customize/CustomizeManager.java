// Stand-in for the outside Nebula XViewer class org.eclipse.nebula.widgets.xviewer.customize.CustomizeManager, written from its callers.
package org.eclipse.nebula.widgets.xviewer.customize;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The viewer's current customization: the filter text of its filter box and whether that text is a regular
 * expression. It starts from the first saved customization, if any.
 */
public class CustomizeManager {

	private String filterText = ""; //$NON-NLS-1$
	private boolean filterTextRegularExpression;

	public CustomizeManager(XViewerCustomizations customizations) {
		try {
			List<CustomizeData> saved = customizations == null ? null : customizations.getSavedCustDatas();
			if (saved != null && !saved.isEmpty()) {
				CustomizeData first = saved.get(0);
				setFilterText(first.getFilterText(), first.isFilterTextRegularExpression());
			}
		} catch (Exception e) {
			Logger.getLogger(CustomizeManager.class.getName()).log(Level.WARNING, "Saved customizations", e); //$NON-NLS-1$
		}
	}

	public String getFilterText() {
		return filterText;
	}

	public boolean isFilterTextRegularExpression() {
		return filterTextRegularExpression;
	}

	public void setFilterText(String filterText, boolean regularExpression) {
		this.filterText = filterText == null ? "" : filterText; //$NON-NLS-1$
		this.filterTextRegularExpression = regularExpression;
	}
}
