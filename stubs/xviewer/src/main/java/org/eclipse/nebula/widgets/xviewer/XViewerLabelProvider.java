// Stand-in for the outside Nebula XViewer class org.eclipse.nebula.widgets.xviewer.XViewerLabelProvider, written from its callers.
package org.eclipse.nebula.widgets.xviewer;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider of an XViewer: it answers per {@link XViewerColumn} rather than per column index.
 */
public abstract class XViewerLabelProvider implements ITableLabelProvider, ITableColorProvider {

	private static final Logger LOGGER = Logger.getLogger(XViewerLabelProvider.class.getName());
	private final XViewer viewer;

	public XViewerLabelProvider(XViewer viewer) {
		this.viewer = viewer;
	}

	public abstract String getColumnText(Object element, XViewerColumn xCol, int columnIndex) throws Exception;

	public abstract Image getColumnImage(Object element, XViewerColumn xCol, int columnIndex) throws Exception;

	/**
	 * How much of the cell (0..100 percent) the viewer fills as a bar behind the text; 0 for none.
	 */
	public abstract int getColumnGradient(Object element, XViewerColumn xCol, int columnIndex) throws Exception;

	@Override
	public String getColumnText(Object element, int columnIndex) {
		try {
			String text = getColumnText(element, viewer.getXViewerColumn(columnIndex), columnIndex);
			return text == null ? "" : text; //$NON-NLS-1$
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Column text", e); //$NON-NLS-1$
			return e.toString();
		}
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		try {
			return getColumnImage(element, viewer.getXViewerColumn(columnIndex), columnIndex);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Column image", e); //$NON-NLS-1$
			return null;
		}
	}

	int getColumnGradient(Object element, int columnIndex) {
		try {
			return getColumnGradient(element, viewer.getXViewerColumn(columnIndex), columnIndex);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Column gradient", e); //$NON-NLS-1$
			return 0;
		}
	}

	@Override
	public Color getBackground(Object element, int columnIndex) {
		return null;
	}

	@Override
	public Color getForeground(Object element, int columnIndex) {
		return null;
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void dispose() {
	}
}
