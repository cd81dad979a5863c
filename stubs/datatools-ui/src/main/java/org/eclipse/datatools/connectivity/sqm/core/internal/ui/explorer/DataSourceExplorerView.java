// Stand-in for the DTP Data Source Explorer (DTP UI, not published on Maven Central): the smallest screen that shows
// the database objects of the connection profiles, so that their decorators and property sections can be reached.
package org.eclipse.datatools.connectivity.sqm.core.internal.ui.explorer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.IProfileListener;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.sqm.core.connection.ConnectionInfo;
import org.eclipse.datatools.connectivity.IManagedConnection;
import org.eclipse.datatools.connectivity.sqm.internal.core.util.ConnectionUtil;
import org.eclipse.datatools.modelbase.sql.schema.Catalog;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.datatools.modelbase.sql.tables.Table;
import org.eclipse.datatools.sqltools.sqlbuilder.semanticassist.SemanticAssist;
import org.eclipse.datatools.sqltools.sqlbuilder.semanticassist.SemanticException;
import org.eclipse.datatools.sqltools.sqlbuilder.semanticassist.TableName;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Lists the connection profiles; a connected profile shows its database's schemas and their tables. Labels go
 * through the workbench's decorators, and the Properties view shows the tabbed property sections registered for
 * this view's contributor id (the view id). New... defines a profile (NewProfileDialog); Connect, Disconnect and
 * Refresh act on the selected profile; Check Tables asks the query builder's rules about the selected tables.
 */
public class DataSourceExplorerView extends ViewPart implements ITabbedPropertySheetPageContributor {

	public static final String ID = "org.eclipse.datatools.connectivity.DataSourceExplorerNavigator"; //$NON-NLS-1$

	private TreeViewer viewer;
	private final IProfileListener profileListener = new IProfileListener() {
		@Override
		public void profileAdded(IConnectionProfile profile) {
			refresh();
		}

		@Override
		public void profileDeleted(IConnectionProfile profile) {
			refresh();
		}

		@Override
		public void profileChanged(IConnectionProfile profile) {
			refresh();
		}
	};

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.BORDER);
		viewer.setContentProvider(new Content());
		viewer.setLabelProvider(new DecoratingLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof IConnectionProfile) {
					IConnectionProfile profile = (IConnectionProfile) element;
					return profile.getName() + (profile.getConnectionState() == IConnectionProfile.CONNECTED_STATE
							? " (connected)" : ""); //$NON-NLS-1$ //$NON-NLS-2$
				}
				return element instanceof SQLObject ? ((SQLObject) element).getName() : String.valueOf(element);
			}
		}, PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));
		viewer.setInput(ProfileManager.getInstance());
		getSite().setSelectionProvider(viewer);
		ProfileManager.getInstance().addProfileListener(profileListener);

		IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
		toolBar.add(new Action("New...") { //$NON-NLS-1$
			@Override
			public void run() {
				new NewProfileDialog(getSite().getShell()).open();
			}
		});
		toolBar.add(new Action("Connect") { //$NON-NLS-1$
			@Override
			public void run() {
				IConnectionProfile profile = selectedProfile();
				if (profile != null) {
					show(profile.connect());
				}
			}
		});
		toolBar.add(new Action("Disconnect") { //$NON-NLS-1$
			@Override
			public void run() {
				IConnectionProfile profile = selectedProfile();
				if (profile != null) {
					show(profile.disconnect());
				}
			}
		});
		toolBar.add(new Action("Check Tables") { //$NON-NLS-1$
			@Override
			public void run() {
				checkTables();
			}
		});
		toolBar.add(new Action("Refresh") { //$NON-NLS-1$
			@Override
			public void run() {
				refresh();
			}
		});
	}

	private IConnectionProfile selectedProfile() {
		Object first = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		return first instanceof IConnectionProfile ? (IConnectionProfile) first : null;
	}

	/**
	 * Asks the query builder's semantic assist of the selected tables' database (extension point semanticAssist, by
	 * the database's vendor) whether the tables may be queried together, and shows its answer.
	 */
	private void checkTables() {
		List<TableName> tables = new ArrayList<>();
		Table first = null;
		for (Object element : ((IStructuredSelection) viewer.getSelection()).toList()) {
			if (element instanceof Table) {
				first = (first == null) ? (Table) element : first;
				tables.add(new TableName(((Table) element).getSchema().getName(), ((Table) element).getName()));
			}
		}
		if (first == null) {
			MessageDialog.openInformation(getSite().getShell(), "Check Tables", "Select the tables of a query."); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		String vendor = first.getSchema().getCatalog().getDatabase().getVendor();
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("datatools.ui.semanticAssist")) { //$NON-NLS-1$
			if (e.getAttribute("vendor").equals(vendor)) { //$NON-NLS-1$
				try {
					SemanticAssist assist = (SemanticAssist) e.createExecutableExtension("class"); //$NON-NLS-1$
					assist.initialize(ConnectionUtil.getConnectionForEObject(first).getConnectionProfile());
					assist.validateTableList(new ArrayList<>(), tables);
					MessageDialog.openInformation(getSite().getShell(), "Check Tables", "The tables " + tables //$NON-NLS-1$ //$NON-NLS-2$
							+ " may be queried together."); //$NON-NLS-1$
				} catch (SemanticException ex) {
					MessageDialog.openError(getSite().getShell(), "Check Tables", ex.getMessage()); //$NON-NLS-1$
				} catch (CoreException ex) {
					ErrorDialog.openError(getSite().getShell(), "Check Tables", null, ex.getStatus()); //$NON-NLS-1$
				}
				return;
			}
		}
		MessageDialog.openInformation(getSite().getShell(), "Check Tables", "No query rules for " + vendor + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private void show(IStatus status) {
		if (status != null && !status.isOK()) {
			ErrorDialog.openError(getSite().getShell(), getPartName(), null, status);
		}
		refresh();
	}

	private void refresh() {
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.getControl().getDisplay().asyncExec(() -> {
				if (!viewer.getControl().isDisposed()) {
					viewer.refresh();
				}
			});
		}
	}

	/** The database of a connected profile, or null. */
	private static Database database(IConnectionProfile profile) {
		if (profile.getConnectionState() != IConnectionProfile.CONNECTED_STATE) {
			return null;
		}
		IManagedConnection managed = profile.getManagedConnection(ConnectionInfo.class.getName());
		if (managed == null || !managed.isConnected() || managed.getConnection() == null
				|| !(managed.getConnection().getRawConnection() instanceof ConnectionInfo)) {
			return null;
		}
		return ((ConnectionInfo) managed.getConnection().getRawConnection()).getSharedDatabase();
	}

	/**
	 * This stub's tree holds only profiles, their schemas and the schemas' tables. Tables have no
	 * children here, and views, routines and columns are never listed, unlike the Data Source
	 * Explorer, which shows those kinds of objects too.
	 */
	private static final class Content implements ITreeContentProvider {
		@Override
		public Object[] getElements(Object input) {
			return ProfileManager.getInstance().getProfiles();
		}

		@Override
		public Object[] getChildren(Object parent) {
			List<Object> children = new ArrayList<>();
			if (parent instanceof IConnectionProfile) {
				Database database = database((IConnectionProfile) parent);
				if (database != null) {
					children.addAll(database.getSchemas());
					for (Object catalog : database.getCatalogs()) {
						children.addAll(((Catalog) catalog).getSchemas());
					}
				}
			} else if (parent instanceof Schema) {
				children.addAll(((Schema) parent).getTables());
			}
			return children.toArray();
		}

		/**
		 * This stub always answers null, while the Data Source Explorer's tree gives each element
		 * its containing node.
		 */
		@Override
		public Object getParent(Object element) {
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			return element instanceof IConnectionProfile || element instanceof Schema;
		}
	}

	@Override
	public String getContributorId() {
		return ID;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IPropertySheetPage.class) {
			return adapter.cast(new TabbedPropertySheetPage(this));
		}
		return super.getAdapter(adapter);
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		ProfileManager.getInstance().removeProfileListener(profileListener);
		super.dispose();
	}
}
