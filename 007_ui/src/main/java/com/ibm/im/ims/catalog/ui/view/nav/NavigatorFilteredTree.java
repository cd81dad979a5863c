package com.ibm.im.ims.catalog.ui.view.nav;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.FilteredTree;

/**
 * The catalog navigator's tree with a name filter above it.
 */
public class NavigatorFilteredTree extends FilteredTree {

	public NavigatorFilteredTree(Composite parent, int treeStyle, NavigatorFilter filter) {
		super(parent, treeStyle, filter, true, true);
	}
}
