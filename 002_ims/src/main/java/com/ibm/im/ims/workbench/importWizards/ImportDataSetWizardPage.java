/*
 * Builds a wizard page where the user picks members or sequential data sets from a z/OS connection
 * to import. The page tracks the current connectable and enables the filter box and tree only
 * while one is set. Pressing Enter in the filter cleans the text, records it in a history
 * drop-down and gives the tree mediator a new DataSetRequestFilter root. The mediator fills the
 * tree asynchronously and reports back through updateItemCount, which writes the result count
 * beside the filter. Tree selections are kept in selectedDataSetsItems, which decides page
 * completion, and a connection-service listener added with the controls resets the page on
 * connect, disconnect and errors.
 */
package com.ibm.im.ims.workbench.importWizards;

import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionWidgetManager;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.internal.ConnectionStatus;
import com.ibm.cics.eclipse.common.ui.EnsureUppercaseListener;
import com.ibm.cics.eclipse.common.ui.Utilities;
import com.ibm.cics.eclipse.common.ui.fieldassist.HistoryDropDown;
import com.ibm.cics.zos.comm.IZOSConstants;
import com.ibm.cics.zos.model.DataEntry;
import com.ibm.cics.zos.model.IZOSConnectable;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.SequentialDataSet;
import com.ibm.cics.zos.ui.ZOSCoreUIMessages;
import com.ibm.cics.zos.ui.ZOSUIUtilities;
import com.ibm.cics.zos.ui.views.DataEntryLabelDecorator;
import com.ibm.cics.zos.ui.views.DataEntryLabelProvider;
import com.ibm.cics.zos.ui.views.DataSetRequestFilter;
import com.ibm.cics.zos.ui.views.TreeAsynchronousMediator;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.utilities.Utility;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.progress.PendingUpdateAdapter;

public class ImportDataSetWizardPage extends WizardPage implements IZOSConstants {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	private IZOSConnectable zOSConnectable;
	private Text filterText;
	private Label searchLabel;
	private Tree tree;
	private DataEntryLabelProvider dataSetLabelProvider;

	private TreeAsynchronousMediator treeMediator;

	/**
	 * Package-visible selection that decides page completion; it is null before any selection and
	 * after a connection change, and it can hold trailing null slots for entries that were neither
	 * a Member nor a SequentialDataSet.
	 */
	DataEntry[] selectedDataSetsItems;
	private ConnectionServiceListener connectionServiceListener;
	private Composite composite;

	public ImportDataSetWizardPage() {
		super("Import from data set wizard"); //$NON-NLS-1$
		setTitle(WorkbenchPlugin.labels.getString("WB606")); //$NON-NLS-1$
		setDescription(WorkbenchPlugin.descriptions.getString("WB60A")); //$NON-NLS-1$
		setImageDescriptor(Utility
				.getImageDescriptor(WorkbenchPlugin.icons
						.getString("import_zos"))); //$NON-NLS-1$
		// can be null
		zOSConnectable = (IZOSConnectable) ConnectionsPlugin.getDefault()
				.getConnectionService().getConnectable("com.ibm.cics.zos.comm.connection"); //$NON-NLS-1$
	}

	@Override
	public void createControl(Composite parent) {

		// Kept in a field because the connection listener uses its display to post page updates.
		composite = new Composite(parent, SWT.NONE);

		setControl(composite);

		// Three columns: the connection label plus a status widget spanning two; then the search
		// label, filter text and result count; then the tree spanning all three.
		GridLayout gridLayout = new GridLayout(3, false);
		composite.setLayout(gridLayout);

		createConnectableArea(composite);

		createDataSetsArea(composite);

		// Registered only after the widgets exist, because events end in setConnectable and the
		// listener reads composite; the lazily created listener is the same instance that dispose
		// removes.
		ConnectionsPlugin.getDefault().getConnectionService()
				.addConnectionServiceListener(getConnectionServiceListener());
	}

	@Override
	public void dispose() {
		// The listener posts to this page's widgets, so it leaves with them.
		ConnectionsPlugin.getDefault().getConnectionService()
				.removeConnectionServiceListener(getConnectionServiceListener());
		super.dispose();
	}

	@Override
	public boolean isPageComplete() {
		// Only the first slot is checked because the selection handler fills the array from the
		// front; selecting a single entry that is neither a member nor a sequential data set gives
		// [null], so the page stays incomplete.
		if (selectedDataSetsItems == null || selectedDataSetsItems.length == 0 || selectedDataSetsItems[0] == null) {
			return false;
		}
		return true;
	}

	private void createDataSetsArea(Composite c) {
		{ // Search label
			Label l = new Label(c, SWT.NONE);
			l.setText(WorkbenchPlugin.labels.getString("WB608")); //$NON-NLS-1$
			GridData data = new GridData(SWT.NONE, SWT.CENTER, false,
					false);
			data.horizontalIndent = 5;
			l.setLayoutData(data);
		}

		// filter text entry box
		filterText = new Text(c, SWT.BORDER);
		EnsureUppercaseListener.attach(filterText);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		filterText.setLayoutData(data);
		// Stays disabled until setConnectable receives a non-null connectable.
		filterText.setEnabled(false);
		filterText.setData("ERROR_NAME", ZOSCoreUIMessages.DataSetsExplorer_dataSetQualifier); //$NON-NLS-1$
		filterText.setToolTipText(ZOSCoreUIMessages.DataSetsExplorer_specifyAFilter);
		final HistoryDropDown historyDropDown = HistoryDropDown
				.attachContentAssist(filterText, "com.ibm.cics.eclipse.common.datasethistory"); //$NON-NLS-1$

		// Enter in the filter box: the text is cleaned first, so the history keeps the cleaned
		// value, and then the tree is reloaded with it.
		filterText.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				validateSearchText();
				historyDropDown.addValue(filterText.getText());
				refresh();
			}

		});

		// Result-count label in the third column; refresh hides it, and it is shown again with a
		// value such as "(12)" once the mediator reports the count.
		searchLabel = new Label(c, SWT.NONE);
		data = new GridData(SWT.END, SWT.CENTER, false, false);
		data.horizontalIndent = HistoryDropDown.getIndentSpace();
		searchLabel.setLayoutData(data);

		tree = new Tree(c, SWT.VIRTUAL | SWT.BORDER | SWT.MULTI);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 3;
		tree.setLayoutData(gd);
		tree.setEnabled(false);

		dataSetLabelProvider = new DataEntryLabelProvider();
		// The mediator starts with a null root; a real root is set only by refresh once a
		// connectable is present.
		treeMediator = new TreeAsynchronousMediator(tree, null,
				dataSetLabelProvider) {
			@Override
			protected void updateItemCount() {
				// The mediator's own count handling runs first, and then the page's count label is
				// updated.
				super.updateItemCount();
				ImportDataSetWizardPage.this.updateItemCount();
			}

		};
		treeMediator.setLabelDecorator(new DataEntryLabelDecorator());
		tree.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Sized to the full selection count, but only members and sequential data sets are
				// copied in; selecting a member, a sequential data set and one other entry gives
				// two filled slots followed by one null.
				DataEntry[] selectedTreeItems = new DataEntry[tree
						.getSelectionCount()];
				int i = 0;
				for (TreeItem selectedTreeItem : tree.getSelection()) {
					if (selectedTreeItem.getData() instanceof Member || selectedTreeItem.getData() instanceof SequentialDataSet) {
						selectedTreeItems[i] = (DataEntry) selectedTreeItem.getData();
						i++;
					}
				}
				setSelectedItems(selectedTreeItems);
			}
		});
	}

	private void setSelectedItems(DataEntry... selectedTreeItems) {
		selectedDataSetsItems = selectedTreeItems;
		// Re-evaluates the wizard buttons, which read isPageComplete.
		getContainer().updateButtons();
	}

	/*
	 * A tree holding only a single pending update node counts as empty.
	 */
	private void updateItemCount() {
		// Counts only top-level items; for example, 12 loaded entries show as "(12)".
		int itemCount = tree.getItemCount();
		if (tree.getItemCount() == 1
				&& tree.getItem(0).getData() instanceof PendingUpdateAdapter) {
			itemCount = 0;
		}

		if (itemCount == 0) {
			clearSearchCount();
		} else {
			setSearchCount(itemCount);
		}
	}

	private void clearSearchCount() {
		searchLabel.setVisible(true);
		setSearchCount(0);
	}

	private void setSearchCount(int searchCount) {
		searchLabel.setVisible(true);
		StringBuffer sb = new StringBuffer();
		sb.append("("); //$NON-NLS-1$
		sb.append(String.valueOf(searchCount));
		sb.append(")"); //$NON-NLS-1$
		searchLabel.setText(sb.toString());
		// Lays out the parent again so the label resizes when the text widens, for example from
		// "(9)" to "(10)".
		searchLabel.getParent().layout();
	}

	private void refresh() {
		// Hidden until the mediator's next count callback shows it again with the new total.
		searchLabel.setVisible(false);
		treeMediator.setRoot(getRoot());
	}

	/**
	 * Builds the tree root from the current filter text; with no connectable it yields null.
	 */
	private DataSetRequestFilter getRoot() {
		if (zOSConnectable != null) {
			return new DataSetRequestFilter(filterText.getText(), zOSConnectable);
		} else {
			return null;
		}
	}

	private void validateSearchText() {
		String textValue = filterText.getText();
		// Invalid filter characters are removed; if nothing remains and the connection is up, the
		// connection's user ID is used, so an empty filter becomes the user ID.
		if (Utilities.hasContent(filterText.getText())) {
			textValue = ZOSUIUtilities.removeInvalidDataSetFilterCharacters(filterText.getText());
		}
		if (!Utilities.hasContent(textValue) && zOSConnectable.isConnected()) {
			textValue = zOSConnectable.getConnection().getConfiguration().getUserID();
		}
		filterText.setText(textValue);
	}

	private void createConnectableArea(Composite c) {

		// Connectable Label
		Label l = new Label(c, SWT.NONE);
		l.setText(WorkbenchPlugin.labels.getString("WB609")); //$NON-NLS-1$

		// Connectable widget
		ConnectionWidgetManager connectionWidgetManager = new ConnectionWidgetManager(
				ConnectionsPlugin.getDefault().getConnectionService());
		ConnectionStatus connectionStatus = new ConnectionStatus(c, SWT.NONE,
				connectionWidgetManager.getConnectionStatusController());
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.horizontalSpan = 2;
		connectionStatus.setLayoutData(data);

		connectionWidgetManager.setCurrentCategory("com.ibm.cics.zos.comm.connection"); //$NON-NLS-1$

	}

	private void setConnectable(IZOSConnectable aZOSConnectable) {
		this.zOSConnectable = aZOSConnectable;
		// The selection is cleared on every connectable change because entries from an earlier
		// connection no longer apply.
		selectedDataSetsItems = null;

		// filterText is null until createControl has built the widgets; in that case only the
		// connectable and the cleared selection are stored, and the buttons are not updated.
		if (filterText == null) {
			return;
		}

		if (zOSConnectable == null) {

			// With no connectable, the tree root is cleared and all the filter widgets are
			// disabled.
			treeMediator.setRoot(null);

			// Disable all the filter widgets.
			filterText.setEnabled(false);
			tree.setEnabled(false);
			searchLabel.setVisible(false);

		} else {
			// Connected to an environment
			aZOSConnectable.getConnection();

			// Enabled all the filter widgets.
			filterText.setEnabled(true);
			tree.setEnabled(true);

			// populate with the user ID of the connection.
			if (!Utilities.hasContent(filterText.getText())) {
				filterText.setText(aZOSConnectable.getConnection()
						.getConfiguration().getUserID());
			}

			// Reloads the tree for the new connection using the current filter.
			refresh();
		}
		getWizard().getContainer().updateButtons();
	}

	private ConnectionServiceListener getConnectionServiceListener() {
		// Created once and cached so that addConnectionServiceListener and
		// removeConnectionServiceListener receive the same instance.
		if (connectionServiceListener == null) {
			connectionServiceListener = new ConnectionServiceListener() {
				public void event(final ConnectionServiceEvent event) {

					// Check connectable is a z/OS connectable
					String connectionCategoryId = event
							.getConnectionCategoryId();
					// Events for other connection categories are ignored.
					if (connectionCategoryId
							.equals("com.ibm.cics.zos.comm.connection")) { //$NON-NLS-1$

						// Posted with asyncExec so the page update runs on the display's UI
						// thread, where SWT widgets may be touched.
						composite.getDisplay().asyncExec(new Runnable() {
							public void run() {
								// An exception drops the connectable and shows the exception
								// message as the page error; a connect clears that error and
								// installs the new connectable; a disconnect drops it; a
								// connecting event changes nothing.
								if (event instanceof ExceptionEvent) {
									setConnectable(null);
									setErrorMessage(((ExceptionEvent) event).getException().getMessage());
								} else if (event instanceof ConnectingEvent) {
									// Do nothing
								} else if (event instanceof ConnectedEvent) {
									setErrorMessage(null);
									setConnectable((IZOSConnectable) event
											.getConnectable());
								} else if (event instanceof DisconnectedEvent) {
									setConnectable(null);
								}
							}
						});
					}

				}

			};
		}
		return connectionServiceListener;
	}
}
