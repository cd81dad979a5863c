/*
 * Supplies a CopyAction to a common navigator view. init builds it from the site's page and
 * selection provider, and the fill methods then offer it, so init must run before them.
 */
package com.ibm.im.ims.workbench.transaction.nav;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonMenuConstants;
import org.eclipse.ui.navigator.ICommonViewerSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;

public class CopyActionProvider extends CommonActionProvider {

	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private CopyAction copyAction;
	
	public CopyActionProvider() {
	}
	
	public void init(ICommonActionExtensionSite aSite) {
        ICommonViewerSite viewSite = aSite.getViewSite();
        // Only a workbench site provides the page and the selection provider that the action is
        // built from.
        if (viewSite instanceof ICommonViewerWorkbenchSite) {
            ICommonViewerWorkbenchSite workbenchSite = (ICommonViewerWorkbenchSite) viewSite;
            copyAction = new CopyAction(workbenchSite.getPage(), workbenchSite.getSelectionProvider());
        }
      }

	 /**
	  * Registers the action for the global Copy command only while it reports itself enabled.
	  */
	 public void fillActionBars(IActionBars actionBars) {
		if (copyAction.isEnabled()) {
			actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(),
					copyAction);
		}
	}

	/**
	 * Places the action in the edit group, likewise only when it is enabled.
	 */
	public void fillContextMenu(IMenuManager menu) {
	 	if (copyAction.isEnabled()) {
	 		menu.appendToGroup(ICommonMenuConstants.GROUP_EDIT, copyAction);
	 	}
	}
}
