/*
 * Lets the user connect to z/OS, filter data sets and pick entries in a tree, and keeps the picked
 * entries for the wizard's finish step. A connection service listener is registered when the
 * controls are created. It moves connect, disconnect and error events onto the UI thread and
 * passes them to setConnectable, which resets the selection, enables or disables the controls and
 * reloads the tree. Pressing Enter in the filter field and a new connection both lead to refresh,
 * which gives the mediator a new root. Tree selection then fills selectedEntries, shows the last
 * member's text and decides whether Finish is allowed.
 */
package com.ibm.ims.explorer.wizard.importdataset;

import com.ibm.cics.core.comm.IConnectable;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionWidgetManager;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.internal.ConnectionStatus;
import com.ibm.cics.eclipse.common.ui.EnsureUppercaseListener;
import com.ibm.cics.eclipse.common.ui.Utilities;
import com.ibm.cics.eclipse.common.ui.fieldassist.HistoryDropDown;
import com.ibm.cics.zos.comm.IZOSConstants;
import com.ibm.cics.zos.model.DataEntry;
import com.ibm.cics.zos.model.IZOSConnectable;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.cics.zos.ui.ZOSCoreUIMessages;
import com.ibm.cics.zos.ui.ZOSUIUtilities;
import com.ibm.cics.zos.ui.views.DataEntryLabelDecorator;
import com.ibm.cics.zos.ui.views.DataEntryLabelProvider;
import com.ibm.cics.zos.ui.views.DataSetRequestFilter;
import com.ibm.cics.zos.ui.views.TreeAsynchronousMediator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The page of ImportDataSetWizard: the z/OS connection, a data set filter, the tree of data sets
 * and members, and the text of the member selected last.
 */
class ImportDataSetWizardPage extends WizardPage {

	/**
	 * Only events of this category reach the page. The same id also sets the category shown by the
	 * status widget.
	 */
	private static final String CATEGORY_ID = "com.ibm.cics.zos.comm.connection"; //$NON-NLS-1$

	private final int mode;
	private final boolean multipleSelection;
	private final String initialFilter;
	private final IConnectionService service = ConnectionsPlugin.getDefault().getConnectionService();
	/**
	 * Null while there is no live connection; the filter field and the tree are disabled then.
	 */
	private IZOSConnectable connectable;
	private Text filterText;
	private Tree tree;
	private Text preview;
	private TreeAsynchronousMediator mediator;
	private ConnectionServiceListener listener;
	/**
	 * Cleared by every refresh, connection change and selection change, so it holds only entries
	 * from the current tree's selection.
	 */
	private final List<DataEntry> selectedEntries = new ArrayList<DataEntry>();

	ImportDataSetWizardPage(int mode, boolean multipleSelection, String initialFilter) {
		super("importDataSet"); //$NON-NLS-1$
		this.mode = mode;
		this.multipleSelection = multipleSelection;
		this.initialFilter = initialFilter;
		setTitle(mode == ImportDataSetWizard.SELECT_DATA_SET ? "Select a partitioned data set" : "Select members"); //$NON-NLS-1$ //$NON-NLS-2$
		setDescription("Connect to z/OS, enter a data set filter and press Enter, then select in the tree."); //$NON-NLS-1$
		// Finish stays off until selectionChanged accepts a selection.
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		setControl(c);

		new Label(c, SWT.NONE).setText("Connection:"); //$NON-NLS-1$
		ConnectionWidgetManager widgetManager = new ConnectionWidgetManager(service);
		ConnectionStatus status = new ConnectionStatus(c, SWT.NONE, widgetManager.getConnectionStatusController());
		status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		widgetManager.setCurrentCategory(CATEGORY_ID);

		new Label(c, SWT.NONE).setText(ZOSCoreUIMessages.DataSetsExplorer_qualifier);
		filterText = new Text(c, SWT.BORDER);
		filterText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		filterText.setToolTipText(ZOSCoreUIMessages.DataSetsExplorer_specifyAFilter);
		EnsureUppercaseListener.attach(filterText);
		final HistoryDropDown history = HistoryDropDown.attachContentAssist(filterText, "com.ibm.cics.eclipse.common.datasethistory"); //$NON-NLS-1$
		// On Enter, strips characters that are not valid in a filter, stores the cleaned value in
		// the drop-down history, then reloads the tree with it.
		filterText.addListener(SWT.DefaultSelection, e -> {
			filterText.setText(ZOSUIUtilities.removeInvalidDataSetFilterCharacters(filterText.getText()));
			history.addValue(filterText.getText());
			refresh();
		});

		// VIRTUAL lets the mediator fill items as they are needed. MULTI is used only when the
		// wizard allows several entries.
		tree = new Tree(c, SWT.BORDER | SWT.VIRTUAL | (multipleSelection ? SWT.MULTI : SWT.SINGLE));
		GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, true);
		treeData.horizontalSpan = 2;
		treeData.heightHint = 200;
		tree.setLayoutData(treeData);
		mediator = new TreeAsynchronousMediator(tree, null, new DataEntryLabelProvider());
		mediator.setLabelDecorator(new DataEntryLabelDecorator());
		// Each selection change rebuilds the accepted entries from the whole tree selection.
		tree.addListener(SWT.Selection, e -> selectionChanged());

		preview = new Text(c, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData previewData = new GridData(SWT.FILL, SWT.FILL, true, true);
		previewData.horizontalSpan = 2;
		previewData.heightHint = 150;
		preview.setLayoutData(previewData);
		// A fixed-width text font keeps the columns of member contents aligned.
		preview.setFont(JFaceResources.getTextFont());

		listener = new ConnectionServiceListener() {
			@Override
			public void event(final ConnectionServiceEvent event) {
				// Events may arrive off the UI thread, so the work is posted with asyncExec. The
				// disposed check is repeated inside because the page may close before the runnable
				// runs.
				if (CATEGORY_ID.equals(event.getConnectionCategoryId()) && !tree.isDisposed()) {
					tree.getDisplay().asyncExec(() -> {
						if (tree.isDisposed()) {
							return;
						}
						if (event instanceof ConnectedEvent) {
							setConnectable(event.getConnectable());
						} else if (event instanceof DisconnectedEvent) {
							setConnectable(null);
						} else if (event instanceof ExceptionEvent) {
							setConnectable(null);
							// An error drops the connection state and shows the exception's
							// message in the page header.
							setErrorMessage(((ExceptionEvent) event).getException().getMessage());
						}
					});
				}
			}
		};
		service.addConnectionServiceListener(listener);
		c.addDisposeListener(e -> listener.makeStale());
		// Picks up a connection that was open before the page was shown. A known but disconnected
		// connectable counts as none.
		IConnectable current = service.getConnectable(CATEGORY_ID);
		setConnectable(current != null && current.isConnected() ? current : null);
	}

	private void setConnectable(IConnectable newConnectable) {
		connectable = (IZOSConnectable) newConnectable;
		// Entries from an earlier state are dropped on every change, whether the connection is
		// gained or lost.
		selectedEntries.clear();
		filterText.setEnabled(connectable != null);
		tree.setEnabled(connectable != null);
		preview.setText(""); //$NON-NLS-1$
		if (connectable == null) {
			mediator.setRoot(null);
		} else {
			setErrorMessage(null);
			// A filter already in the field is kept across reconnects. Only an empty field is
			// filled: first with the filter given to the wizard, otherwise with the connection's
			// user ID, and a null user ID becomes empty text.
			if (!Utilities.hasContent(filterText.getText())) {
				String filter = Utilities.hasContent(initialFilter) ? initialFilter : connectable.getConnection().getConfiguration().getUserID();
				filterText.setText(filter == null ? "" : filter); //$NON-NLS-1$
			}
			refresh();
		}
		// Runs on both branches, so any connection change needs a new selection before Finish is
		// allowed again.
		setPageComplete(false);
	}

	private void refresh() {
		selectedEntries.clear();
		setPageComplete(false);
		// Without a connection the tree's root is left as it is.
		if (connectable != null) {
			mediator.setRoot(new DataSetRequestFilter(filterText.getText(), connectable));
		}
	}

	private void selectionChanged() {
		selectedEntries.clear();
		for (TreeItem item : tree.getSelection()) {
			Object data = item.getData();
			// Only members are accepted, plus partitioned data sets in SELECT_DATA_SET mode; other
			// items stay selected in the tree but are ignored. For example, in SELECT_MEMBERS
			// mode, selecting one data set and two members yields two entries.
			if (data instanceof Member || (mode == ImportDataSetWizard.SELECT_DATA_SET && data instanceof PartitionedDataSet)) {
				selectedEntries.add((DataEntry) data);
			}
		}
		// The preview follows the last accepted entry; an empty selection clears it.
		showContents(selectedEntries.isEmpty() ? null : selectedEntries.get(selectedEntries.size() - 1));
		boolean complete = !selectedEntries.isEmpty();
		// SELECT_MEMBER needs exactly one accepted entry, so two selected members in a
		// multi-selection tree keep Finish off.
		if (mode == ImportDataSetWizard.SELECT_MEMBER) {
			complete = selectedEntries.size() == 1;
		}
		setPageComplete(complete);
	}

	private void showContents(DataEntry entry) {
		// Data sets and null clear the preview; only members are read.
		if (!(entry instanceof Member)) {
			preview.setText(""); //$NON-NLS-1$
			return;
		}
		try {
			// Reads the member as ASCII through its own connection, on the UI thread. A successful
			// read also clears any earlier error message.
			preview.setText(entry.getZOSConnectable().getContents(entry, IZOSConstants.FileType.ASCII).toString());
			setErrorMessage(null);
		} catch (Exception e) {
			preview.setText(""); //$NON-NLS-1$
			// A failed read leaves the selection and the Finish state unchanged; it only clears
			// the preview and shows the message.
			setErrorMessage(e.getMessage());
		}
	}

	IZOSConnectable getConnectable() {
		return connectable;
	}

	/**
	 * Returns the live list rather than a copy, which the wizard reads in performFinish.
	 */
	List<DataEntry> getSelectedEntries() {
		return selectedEntries;
	}
}
