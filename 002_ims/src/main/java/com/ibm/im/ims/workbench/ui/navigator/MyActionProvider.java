/*
 * Adds context-menu entries to the navigator according to the kind of IMS tree node selected. The
 * constructor creates two actions that only print a message when run, and init prepares the New
 * wizard action and wizard group when the site belongs to a common viewer in a workbench window.
 * fillContextMenu reads the first selected element and adds action1 for a segment, action2 for a
 * PCB, and both for a PCB folder.
 */
package com.ibm.im.ims.workbench.ui.navigator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;
import org.eclipse.ui.navigator.WizardActionGroup;

public class MyActionProvider extends CommonActionProvider {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 
	
	private ActionFactory.IWorkbenchAction showDlgAction;
	private WizardActionGroup newWizardActionGroup;
	private boolean contribute = false;

	/**
	 * Always null, so the segment branch of fillContextMenu skips the viewer menu setup.
	 */
	public static final TreeViewer treeViewer = null;

	Action action1 = null;
	IAction action2 = null;

	public MyActionProvider() {
		// The actions are created here so they exist before init or any fillContextMenu call.
		initActions();
	}

	private void initActions() {
		action1 = new Action("action 1") { //$NON-NLS-1$
			public void run() {
				System.out.println("Executing action 1"); //$NON-NLS-1$
			}
		};
		action2 = new Action("action 2") { //$NON-NLS-1$
			public void run() {
				System.out.println("Executing action 2"); //$NON-NLS-1$
			}
		};

	}
	public void init(ICommonActionExtensionSite aSite) {
		super.init(aSite);
		// When the view site is not a common viewer workbench site, the New action and wizard
		// group stay null and contribute stays false.
		if (aSite.getViewSite() instanceof ICommonViewerWorkbenchSite) {
			IWorkbenchWindow window = ((ICommonViewerWorkbenchSite) aSite.getViewSite()).getWorkbenchWindow();
			showDlgAction = ActionFactory.NEW.create(window);
			newWizardActionGroup = new WizardActionGroup(window, 
					PlatformUI.getWorkbench().getNewWizardRegistry(), 
					"new", //$NON-NLS-1$
					aSite.getContentService());
			contribute = true;
		}
	}

	public void fillContextMenu(IMenuManager menu) {
		// The base menu entries are added before this provider's own entries.
		super.fillContextMenu(menu);
		MenuManager menuMgr = new MenuManager();
		Object selObject = getSelectedObject();

		if (selObject instanceof IMSExplorerSegmentTreeObject) {
			if (treeViewer != null) {
				menu = (IMenuManager) menuMgr.createContextMenu(treeViewer.getControl());
				treeViewer.getControl().setMenu((Menu) menu);
				((ICommonViewerWorkbenchSite)getSite()).registerContextMenu("com.ibm.im.ims.workbench.ui.popup.actions.contribution.test", menuMgr, treeViewer); //$NON-NLS-1$
			}
			// With no viewer set up, action1 goes into the menu passed in by the navigator.
			menu.add(action1);
		} 
		// The tests are separate ifs, but segment, PCB and folder nodes are distinct subclasses of
		// IMSExplorerTreeParent, so a single selection adds entries from one branch only;
		// selecting a PCB, for example, adds just action2.
		if (selObject instanceof IMSExplorerPCBTreeObject) {
			menu.add(action2);
		} 
		if (selObject instanceof IMSExplorerTreeFolder) {
			menu.add(action1);
			menu.add(action2);
		}
	}

	private Object getSite() {
		return null;
	}

	private Object getSelectedObject() {
		// The cast requires a structured selection; with an empty selection getFirstElement
		// returns null, no branch matches and only the base entries appear.
		IStructuredSelection selection = (IStructuredSelection) getContext().getSelection();
		return selection.getFirstElement();
	}
}
