// Stand-in for the outside Nebula XViewer class org.eclipse.nebula.widgets.xviewer.XViewerColumn, written from its callers.
package org.eclipse.nebula.widgets.xviewer;

import org.eclipse.swt.widgets.TreeColumn;

/**
 * A column of an XViewer: its id, header text, width, SWT alignment (SWT.LEFT, SWT.CENTER, SWT.RIGHT) and whether
 * it is shown. The viewer keeps the column in the data of the tree column it makes for it.
 */
public class XViewerColumn {

	private final String id;
	private final String name;
	private final int width;
	private final int align;
	private final boolean show;

	public XViewerColumn(String id, String name, int width, int align, boolean show) {
		this.id = id;
		this.name = name;
		this.width = width;
		this.align = align;
		this.show = show;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getWidth() {
		return width;
	}

	public int getAlign() {
		return align;
	}

	public boolean isShow() {
		return show;
	}

	/** Whether the tree column is the one the viewer made for this column. */
	public boolean is(TreeColumn treeColumn) {
		return treeColumn != null && !treeColumn.isDisposed() && treeColumn.getData() == this;
	}

	@Override
	public String toString() {
		return id;
	}
}
