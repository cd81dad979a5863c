// Stand-in for the outside WTP Servers view (org.eclipse.wst.server.ui), the place where a person reaches the server editor.
package org.eclipse.wst.server.ui.internal.view;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerLifecycleListener;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.ui.internal.editor.ServerEditorDialog;
import org.eclipse.wst.server.ui.internal.wizard.NewServerWizard;

/**
 * Lists the defined servers (name, type, host); New defines one with the new-server wizard, Open (or a double
 * click) edits one in the server editor, Delete removes it.
 */
public class ServersView extends ViewPart {

	private TableViewer viewer;
	private final IServerLifecycleListener listener = new IServerLifecycleListener() {
		@Override
		public void serverAdded(IServer server) {
			refresh();
		}

		@Override
		public void serverChanged(IServer server) {
			refresh();
		}

		@Override
		public void serverRemoved(IServer server) {
			refresh();
		}
	};

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TableViewer(parent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		viewer.getTable().setHeaderVisible(true);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		column("Name", 200, s -> s.getName()); //$NON-NLS-1$
		column("Type", 200, s -> s.getServerType() == null ? "" : s.getServerType().getName()); //$NON-NLS-1$ //$NON-NLS-2$
		column("Host", 150, s -> s.getHost()); //$NON-NLS-1$
		viewer.setInput(ServerCore.getServers());
		viewer.addDoubleClickListener(e -> open());
		ServerCore.addServerLifecycleListener(listener);

		IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
		toolBar.add(new Action("New") { //$NON-NLS-1$
			@Override
			public void run() {
				NewServerWizard wizard = new NewServerWizard();
				wizard.init(PlatformUI.getWorkbench(), null);
				new WizardDialog(getSite().getShell(), wizard).open();
			}
		});
		toolBar.add(new Action("Open") { //$NON-NLS-1$
			@Override
			public void run() {
				open();
			}
		});
		toolBar.add(new Action("Delete") { //$NON-NLS-1$
			@Override
			public void run() {
				IServer server = selected();
				if (server != null && MessageDialog.openConfirm(getSite().getShell(), "Delete Server", //$NON-NLS-1$
						"Delete the server " + server.getName() + "?")) { //$NON-NLS-1$ //$NON-NLS-2$
					try {
						server.delete();
					} catch (CoreException e) {
						MessageDialog.openError(getSite().getShell(), "Delete Server", e.getStatus().getMessage()); //$NON-NLS-1$
					}
				}
			}
		});
	}

	private void column(String title, int width, java.util.function.Function<IServer, String> text) {
		TableViewerColumn column = new TableViewerColumn(viewer, SWT.LEFT);
		column.getColumn().setText(title);
		column.getColumn().setWidth(width);
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return text.apply((IServer) element);
			}
		});
	}

	private IServer selected() {
		return (IServer) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	private void open() {
		IServer server = selected();
		if (server != null) {
			new ServerEditorDialog(getSite().getShell(), server).open();
		}
	}

	private void refresh() {
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.getControl().getDisplay().asyncExec(() -> {
				if (!viewer.getControl().isDisposed()) {
					viewer.setInput(ServerCore.getServers());
				}
			});
		}
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		ServerCore.removeServerLifecycleListener(listener);
		super.dispose();
	}
}
