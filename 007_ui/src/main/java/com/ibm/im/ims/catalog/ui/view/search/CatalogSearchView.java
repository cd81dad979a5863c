package com.ibm.im.ims.catalog.ui.view.search;

import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeConnection;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeObject;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeParent;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.ViewPart;

/**
 * Shows the results of catalog searches: one tree per connection, with the DBDs and PSBs whose names
 * matched, and the DBDs that a PSB references. Its nodes carry their connection node, so the
 * navigator's commands (open, import, referenced DBDs) work on them from this view's popup menu.
 */
public class CatalogSearchView extends ViewPart {

	public static final String ID = "com.ibm.im.ims.catalog.ui.view.search.CatalogSearchView"; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/** The view's last selection, for the property tester of the popup menu. */
	public static ISelection selection;

	private TreeViewer viewer;

	/** Holds one result tree per connection, named by the connection. */
	private final CatalogTreeParent root = new CatalogTreeParent("", CatalogTreeObject.TYPE_NONE); //$NON-NLS-1$

	private Throwable searchException;

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				return getChildren(input);
			}

			@Override
			public Object[] getChildren(Object parentElement) {
				return (parentElement instanceof CatalogTreeObject) ? ((CatalogTreeObject) parentElement).getChildren() : new Object[0];
			}

			@Override
			public Object getParent(Object element) {
				return ((CatalogTreeObject) element).getParent();
			}

			@Override
			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}
		});
		viewer.setLabelProvider(new CatalogSearchLabelProvider());
		viewer.setInput(root);
		viewer.addSelectionChangedListener(event -> selection = event.getSelection());
		getSite().setSelectionProvider(viewer);
		MenuManager menuMgr = new MenuManager();
		menuMgr.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		viewer.getControl().setMenu(menuMgr.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menuMgr, viewer);
	}

	/** Shows the names a search found on a connection, in place of that connection's earlier results. */
	public void buildSearchResult(CatalogTreeConnection connNode, List<String> dbdNames, List<String> psbNames, String pattern) {
		deleteTree(connNode.getName());
		CatalogTreeParent connResult = new CatalogTreeParent(connNode.getName(), CatalogTreeObject.TYPE_CATALOG_CONNECTION, connNode);
		addFolder(connResult, CatNavMessages.getLabel().getString("CNSD_DBD"), CatalogTreeObject.TYPE_DBD_FOLDER, CatalogTreeObject.TYPE_DBD, dbdNames); //$NON-NLS-1$
		addFolder(connResult, CatNavMessages.getLabel().getString("CNSD_PSB"), CatalogTreeObject.TYPE_PSB_FOLDER, CatalogTreeObject.TYPE_PSB, psbNames); //$NON-NLS-1$
		root.addChild(connResult);
		setContentDescription(connNode.getName() + ": " + pattern); //$NON-NLS-1$
		viewer.setInput(root);
		viewer.refresh();
		viewer.expandToLevel(connResult, 2);
	}

	private static void addFolder(CatalogTreeParent connResult, String label, String folderType, String type, List<String> names) {
		if (names == null || names.isEmpty()) {
			return;
		}
		CatalogTreeConnection connNode = connResult.getTreeConnectionNode();
		CatalogTreeParent folder = new CatalogTreeParent(label, folderType, connNode);
		for (String name : names) {
			folder.addChild(new CatalogTreeParent(name, type, connNode));
		}
		connResult.addChild(folder);
	}

	/**
	 * A new tree root holding a node for the PSB with the DBDs that its DB PCBs reference. Runs
	 * outside the UI thread; a failure is kept for getSearchException.
	 */
	public CatalogTreeParent buildPsbWithDbds(CatalogTreeParent psbNode) {
		CatalogTreeConnection connNode = psbNode.getTreeConnectionNode();
		CatalogTreeParent newRoot = new CatalogTreeParent("", CatalogTreeObject.TYPE_NONE); //$NON-NLS-1$
		CatalogTreeParent psb = new CatalogTreeParent(psbNode.getName(), CatalogTreeObject.TYPE_PSB, connNode);
		newRoot.addChild(psb);
		try {
			byte[] xml = connNode.getConnection().getPsbXml(psbNode.getName());
			PsbModel psbModel = new PsbModel(new ByteArrayInputStream(xml));
			Set<String> dbdNames = new LinkedHashSet<String>();
			if (psbModel.getDBPcbList() != null) { // none without DB PCBs
				for (PcbDBModel dbPcb : psbModel.getDBPcbList()) {
					dbdNames.add(dbPcb.getDbdName());
				}
			}
			for (String dbdName : dbdNames) {
				psb.addChild(new CatalogTreeParent(dbdName, CatalogTreeObject.TYPE_DBD, connNode));
			}
		} catch (Exception e) {
			searchException = e;
		}
		return newRoot;
	}

	/** Drops the results of the named connection. */
	public void deleteTree(String connName) {
		for (CatalogTreeObject child : root.getChildren()) {
			if (child.getName().equals(connName)) {
				root.removeChild(child);
			}
		}
		if (getContentDescription().startsWith(connName + ": ")) { //$NON-NLS-1$
			setContentDescription(""); //$NON-NLS-1$
		}
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
	}

	public void setText(CatalogTreeObject node, String text) {
		node.setName(text);
	}

	public void clearSearchException() {
		searchException = null;
	}

	public Throwable getSearchException() {
		return searchException;
	}

	/** Reports the failure of the last search in a dialog. */
	public void processException() {
		if (searchException != null) {
			logger.error(searchException);
			MessageDialog.openError(getSite().getShell(), CatNavMessages.getError().getString("CATNAV_ERROR"), searchException.getMessage()); //$NON-NLS-1$
		}
	}

	public TreeViewer getViewer() {
		return viewer;
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
