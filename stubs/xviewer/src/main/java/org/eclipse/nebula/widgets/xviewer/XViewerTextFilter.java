// Stand-in for the outside Nebula XViewer class org.eclipse.nebula.widgets.xviewer.XViewerTextFilter, written from its callers.
package org.eclipse.nebula.widgets.xviewer;

import java.util.regex.Pattern;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * The filter that the text of the viewer's filter box sets: a row is shown when the text is found in one of its
 * cells or in a row below it.
 */
public class XViewerTextFilter extends ViewerFilter {

	protected final XViewer xViewer;
	/** The filter text as a pattern (case-insensitive; literal unless it is a regular expression); null for none. */
	protected Pattern textPattern;

	public XViewerTextFilter(XViewer xViewer) {
		this.xViewer = xViewer;
	}

	/** Reads the filter text again from the viewer's customize manager. */
	public void update() {
		String text = xViewer.getCustomizeMgr().getFilterText();
		if (text == null || text.isEmpty()) {
			textPattern = null;
		} else {
			int flags = Pattern.CASE_INSENSITIVE;
			if (!xViewer.getCustomizeMgr().isFilterTextRegularExpression()) {
				flags |= Pattern.LITERAL;
			}
			textPattern = Pattern.compile(text, flags);
		}
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (textPattern == null) {
			return true;
		}
		IBaseLabelProvider labels = xViewer.getLabelProvider();
		if (labels instanceof ITableLabelProvider) {
			for (int i = 0; i < xViewer.getTree().getColumnCount(); i++) {
				String text = ((ITableLabelProvider) labels).getColumnText(element, i);
				if (text != null && textPattern.matcher(text).find()) {
					return true;
				}
			}
		}
		IContentProvider content = xViewer.getContentProvider();
		if (content instanceof ITreeContentProvider) {
			Object[] children = ((ITreeContentProvider) content).getChildren(element);
			for (Object child : children == null ? new Object[0] : children) {
				if (select(viewer, element, child)) {
					return true;
				}
			}
		}
		return false;
	}
}
