// Stand-in for the outside Nebula XViewer class org.eclipse.nebula.widgets.xviewer.customize.CustomizeData, written from its callers.
package org.eclipse.nebula.widgets.xviewer.customize;

/**
 * A saved customization of a viewer: its name and the filter text it applies.
 */
public class CustomizeData {

	private final String name;
	private final String filterText;
	private final boolean filterTextRegularExpression;

	public CustomizeData(String name, String filterText, boolean filterTextRegularExpression) {
		this.name = name;
		this.filterText = filterText;
		this.filterTextRegularExpression = filterTextRegularExpression;
	}

	public String getName() {
		return name;
	}

	public String getFilterText() {
		return filterText;
	}

	public boolean isFilterTextRegularExpression() {
		return filterTextRegularExpression;
	}
}
