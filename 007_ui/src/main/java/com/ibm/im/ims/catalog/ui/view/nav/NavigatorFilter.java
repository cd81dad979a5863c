package com.ibm.im.ims.catalog.ui.view.nav;

import org.eclipse.ui.dialogs.PatternFilter;

/**
 * The name filter of the catalog navigator's filtered tree.
 */
public class NavigatorFilter extends PatternFilter {
}
