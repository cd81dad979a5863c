// Stand-in for the outside Nebula XViewer class org.eclipse.nebula.widgets.xviewer.XViewer, written from its callers.
package org.eclipse.nebula.widgets.xviewer;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.widgets.xviewer.customize.CustomizeManager;
import org.eclipse.nebula.widgets.xviewer.edit.XViewerMultiEditAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A tree table whose columns come from an {@link IXViewerFactory}. Under the tree is a bar with a status label and
 * a filter box (text, and whether it is a regular expression). The context menu is filled by
 * {@link #updateMenuActionsForTable()} each time it opens, for the row it opened on; a left click on a cell goes to
 * {@link #handleLeftClick} or, on the cell's image, {@link #handleLeftClickInIconArea}.
 */
public class XViewer extends TreeViewer {

	private CustomizeManager customizeMgr;
	private XViewerTextFilter textFilter;
	private MenuManager menuManager;
	private TreeItem rightClickSelectedItem;
	private Label statusLabel;
	private XViewerMultiEditAdapter editAdapter;

	public XViewer(Composite parent, int style, IXViewerFactory xViewerFactory) {
		this(parent, style, xViewerFactory, false, false);
	}

	/**
	 * @param filterRealTime whether the filter applies as the text is typed, rather than on Enter
	 * @param searchRealTime kept for callers; the stand-in has no search box
	 */
	public XViewer(Composite parent, int style, IXViewerFactory xViewerFactory, boolean filterRealTime,
			boolean searchRealTime) {
		super(createTree(parent, style));
		init(xViewerFactory, filterRealTime);
	}

	public XViewer(Tree tree, IXViewerFactory xViewerFactory) {
		this(tree, xViewerFactory, false, false);
	}

	public XViewer(Tree tree, IXViewerFactory xViewerFactory, boolean filterRealTime, boolean searchRealTime) {
		super(tree);
		init(xViewerFactory, filterRealTime);
	}

	/** The tree goes into a composite of its own, with the status and filter bar under it. */
	private static Tree createTree(Composite parent, int style) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		if (parent.getLayout() instanceof GridLayout) {
			composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		}
		Tree tree = new Tree(composite, style);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return tree;
	}

	private void init(IXViewerFactory factory, boolean filterRealTime) {
		Tree tree = getTree();
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		for (XViewerColumn column : factory.getColumns()) {
			if (column.isShow()) {
				TreeColumn treeColumn = new TreeColumn(tree, column.getAlign());
				treeColumn.setText(column.getName());
				treeColumn.setWidth(column.getWidth());
				treeColumn.setData(column);
			}
		}
		customizeMgr = new CustomizeManager(factory.getXViewerCustomizations());
		textFilter = getXViewerTextFilter();
		createBar(tree.getParent(), filterRealTime);
		applyFilter();

		menuManager = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(manager -> updateMenuActionsForTable());
		tree.setMenu(menuManager.createContextMenu(tree));
		tree.addListener(SWT.MenuDetect, this::menuDetected);
		tree.addListener(SWT.MouseDown, this::mouseDown);
		tree.addListener(SWT.EraseItem, this::paintGradient);
		tree.addListener(SWT.Dispose, e -> menuManager.dispose());
	}

	private void createBar(Composite parent, boolean filterRealTime) {
		Composite bar = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(4, false);
		layout.marginHeight = 2;
		bar.setLayout(layout);
		if (parent.getLayout() instanceof GridLayout) {
			bar.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
		}
		statusLabel = new Label(bar, SWT.NONE);
		statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(bar, SWT.NONE).setText("Filter:"); //$NON-NLS-1$
		Text filterText = new Text(bar, SWT.BORDER | SWT.SEARCH);
		GridData textData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		textData.widthHint = 180;
		filterText.setLayoutData(textData);
		filterText.setText(customizeMgr.getFilterText());
		Button regex = new Button(bar, SWT.CHECK);
		regex.setText("Regular expression"); //$NON-NLS-1$
		regex.setSelection(customizeMgr.isFilterTextRegularExpression());
		Runnable apply = () -> {
			customizeMgr.setFilterText(filterText.getText(), regex.getSelection());
			applyFilter();
		};
		filterText.addListener(SWT.DefaultSelection, e -> apply.run());
		if (filterRealTime) {
			filterText.addListener(SWT.Modify, e -> apply.run());
		}
		regex.addListener(SWT.Selection, e -> apply.run());
	}

	/** Filters the rows by the customize manager's filter text; a bad regular expression is shown in the status. */
	private void applyFilter() {
		try {
			textFilter.update();
		} catch (RuntimeException e) {
			statusLabel.setText(e.getMessage() == null ? e.toString() : e.getMessage());
			return;
		}
		boolean active = !customizeMgr.getFilterText().isEmpty();
		if (active != java.util.Arrays.asList(getFilters()).contains(textFilter)) {
			if (active) {
				addFilter(textFilter);
			} else {
				removeFilter(textFilter);
			}
		} else if (active && getInput() != null) {
			refresh();
		}
	}

	private void menuDetected(Event event) {
		Point point = getTree().toControl(event.x, event.y);
		TreeItem item = event.detail == SWT.MENU_MOUSE ? getTree().getItem(point) : null;
		if (item == null && getTree().getSelectionCount() > 0) {
			item = getTree().getSelection()[0];
		}
		rightClickSelectedItem = item;
	}

	private void mouseDown(Event event) {
		if (event.button != 1) {
			return;
		}
		Point point = new Point(event.x, event.y);
		TreeItem item = getTree().getItem(point);
		TreeColumn column = getColumnUnderMouseClick(point);
		if (item == null || column == null) {
			return;
		}
		int index = getTree().indexOf(column);
		if (item.getImage(index) != null && item.getImageBounds(index).contains(point)) {
			handleLeftClickInIconArea(column, item);
		} else {
			handleLeftClick(column, item);
		}
	}

	private void paintGradient(Event event) {
		if (!(getLabelProvider() instanceof XViewerLabelProvider) || event.item == null) {
			return;
		}
		int percent = ((XViewerLabelProvider) getLabelProvider()).getColumnGradient(event.item.getData(), event.index);
		if (percent > 0) {
			Rectangle bounds = ((TreeItem) event.item).getBounds(event.index);
			Color old = event.gc.getBackground();
			event.gc.setBackground(event.display.getSystemColor(SWT.COLOR_GREEN));
			event.gc.fillRectangle(bounds.x, bounds.y, bounds.width * Math.min(percent, 100) / 100, bounds.height);
			event.gc.setBackground(old);
			event.detail &= ~SWT.BACKGROUND;
		}
	}

	/** The column of the cell at this point of the tree, or null. */
	public TreeColumn getColumnUnderMouseClick(Point point) {
		TreeItem item = getTree().getItem(point);
		if (item == null) {
			item = getTree().getTopItem();
		}
		if (item == null) {
			return null;
		}
		// The first column shown also takes the indent and expander at the left of its cells.
		int[] order = getTree().getColumnOrder();
		for (int k = 0; k < order.length; k++) {
			Rectangle bounds = item.getBounds(order[k]);
			if ((k == 0 || point.x >= bounds.x) && point.x < bounds.x + bounds.width) {
				return getTree().getColumn(order[k]);
			}
		}
		return null;
	}

	/** The viewer column shown in the tree column at this index. */
	public XViewerColumn getXViewerColumn(int columnIndex) {
		return (XViewerColumn) getTree().getColumn(columnIndex).getData();
	}

	/** A left click on a cell; true when handled. */
	public boolean handleLeftClick(TreeColumn treeColumn, TreeItem treeItem) {
		return false;
	}

	/** A left click on a cell's image; true when handled. */
	public boolean handleLeftClickInIconArea(TreeColumn treeColumn, TreeItem treeItem) {
		return false;
	}

	/** Fills the context menu ({@link #getMenuManager()}) for {@link #getRightClickSelectedItem()}. */
	public void updateMenuActionsForTable() {
	}

	/** Refreshes the row of this item (and, unless it is only labels, the rows under it). */
	public void refresh(TreeItem item, boolean updateLabels) {
		Object element = item == null || item.isDisposed() ? null : item.getData();
		if (element == null) {
			refresh(updateLabels);
		} else {
			refresh(element, updateLabels);
		}
	}

	/** The row that the context menu was last opened on, or null. */
	public TreeItem getRightClickSelectedItem() {
		return rightClickSelectedItem;
	}

	public MenuManager getMenuManager() {
		return menuManager;
	}

	public Label getStatusLabel() {
		return statusLabel;
	}

	public CustomizeManager getCustomizeMgr() {
		return customizeMgr;
	}

	/** The filter that the filter box drives; subclasses give their own. */
	public XViewerTextFilter getXViewerTextFilter() {
		return new XViewerTextFilter(this);
	}

	public void setXViewerEditAdapter(XViewerMultiEditAdapter editAdapter) {
		this.editAdapter = editAdapter;
	}
}
