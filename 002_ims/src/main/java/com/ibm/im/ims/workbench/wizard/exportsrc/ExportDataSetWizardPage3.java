/*
 * Lets the user pick a partitioned data set on the current z/OS connection as the export target.
 * createControl builds a connection status row, then a filter field, a match count and a tree of
 * data sets. A cached connection service listener moves connect, disconnect and error events onto
 * the UI thread and calls setConnectable. setConnectable enables the widgets, fills an empty
 * filter with the connection's user ID and reloads the tree through the mediator. Choosing one
 * PartitionedDataSet in the tree marks the page complete, and the wizard then reads selectedItem
 * and zOSConnectable.
 */
package com.ibm.im.ims.workbench.wizard.exportsrc;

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
import com.ibm.cics.zos.model.PartitionedDataSet;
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
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.progress.PendingUpdateAdapter;

public class ExportDataSetWizardPage3 extends WizardPage implements IZOSConstants {
	public final static String		COPYRIGHT = 
		"Licensed Material - Property of Example Corp. " + 
		"5655-TDA " +
		"(C) Copyright Example Corp. 2010, 2014. " +
		"All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, " + 
		"duplication or disclosure restricted by GSA ADP " +
		"Schedule Contract with Example Corp.";	
	private ConnectionServiceListener connectionServiceListener;

	private Composite composite;
	/**
	 * Package-private so the wizard's export runnable can read it directly. setConnectable sets it
	 * to null after a disconnect or a connection error.
	 */
	IZOSConnectable zOSConnectable;

	// Partitioned data set explorer parts
	private Text filterText;
	private Label searchLabel;
	private Tree tree;
	private DataEntryLabelProvider dataSetLabelProvider;
	private TreeAsynchronousMediator treeMediator;

	/**
	 * Non-null only while exactly one tree item whose data is a PartitionedDataSet is selected. A
	 * change of connection clears it.
	 */
	PartitionedDataSet selectedItem;
	private ConnectionWidgetManager connectionWidgetManager;
	private IConnectionService connService;
	public ExportDataSetWizardPage3() {
		super("Import from data set wizard"); //$NON-NLS-1$
		setTitle(WorkbenchPlugin.labels.getString("WB820"));
		setDescription(WorkbenchPlugin.descriptions.getString("WB62A"));
		setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("export_zos")));
		// Only the connectable that exists at construction time. Later connection events replace
		// it through setConnectable.
		zOSConnectable = (IZOSConnectable)ConnectionsPlugin.getDefault().getConnectionService().getConnectable("com.ibm.cics.zos.comm.connection");
	}

	/**
	 * Creates the contents of this wizard page
	 */
	public void createControl(Composite parent) {
		// Configure the parent composite
		composite = new Composite(parent, SWT.NONE);
		setControl(composite);
		// Three columns: a label, the filter field and the count label. The connection status and
		// the tree span the remaining columns.
		GridLayout gridLayout = new GridLayout(3, false);
		composite.setLayout(gridLayout);

		// Create the body of the window
		createConnectableArea(composite);
		createDataSetsArea(composite);

		// The page stays incomplete until a data set is selected in the tree.
		setPageComplete(false);
		// Registers the same cached listener that createConnectableArea passed to the service,
		// because getConnectionServiceListener returns one instance.
		ConnectionsPlugin.getDefault().getConnectionService().addConnectionServiceListener(getConnectionServiceListener());

	}

	private void createDataSetsArea(Composite c){

		Label l = new Label(c, SWT.NONE);
		l.setText(ZOSCoreUIMessages.DataSetsExplorer_qualifier);

		GridData data = new GridData(SWT.NONE, SWT.CENTER, false, false);
		data.horizontalIndent = 5;
		l.setLayoutData(data);

		filterText = new Text(c, SWT.BORDER);
		EnsureUppercaseListener.attach(filterText);

		data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		filterText.setLayoutData(data);
		// The filter and the tree stay disabled until setConnectable receives a non-null
		// connectable.
		filterText.setEnabled(false);      
		filterText.setData("ERROR_NAME", ZOSCoreUIMessages.DataSetsExplorer_dataSetQualifier); //$NON-NLS-1$
		filterText.setToolTipText(ZOSCoreUIMessages.DataSetsExplorer_specifyAFilter);

		HistoryDropDown historyDropDown =
			HistoryDropDown.attachContentAssist(filterText, "com.ibm.cics.eclipse.common.datasethistory");
		
		// Fires when Enter is pressed. The text is cleaned first, so the history stores the
		// cleaned value and refresh queries with it.
		filterText.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				validateSearchText();
				historyDropDown.addValue(filterText.getText());
				refresh();
			}
		});

		searchLabel = new Label(c, SWT.NONE);
		data = new GridData(SWT.END, SWT.CENTER, false, false);
		data.horizontalIndent = HistoryDropDown.getIndentSpace();
		searchLabel.setLayoutData(data);

		// VIRTUAL lets the mediator fill items on demand as they are shown.
		tree = new Tree(c, SWT.VIRTUAL | SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 3;
		tree.setLayoutData(gd);
		tree.setEnabled(false);

		dataSetLabelProvider = new DataEntryLabelProvider();
		treeMediator = new TreeAsynchronousMediator(tree, null, dataSetLabelProvider){
			// Override updateItemCount() to set the searchLabel
			@Override
			protected void updateItemCount() {
				// The mediator's own count handling runs first, and then the page's label is
				// updated.
				super.updateItemCount();
				ExportDataSetWizardPage3.this.updateItemCount();
			}
		};
		treeMediator.setLabelDecorator(new DataEntryLabelDecorator());

		tree.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Any selection other than a single item clears the chosen data set.
				if (tree.getSelectionCount() == 1) {
					setSelectedItem(tree.getSelection()[0].getData());
				} else {
					setSelectedItem(null);
				}
				setPageComplete(validatePage());
			}

		});

	}

	/**
	 * Validate the pds
	 */

	private boolean validatePage(){
		if(selectedItem != null){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @return the selected PDS instance
	 */
	public DataEntry getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Objects that are not a PartitionedDataSet, such as a pending placeholder, give null.
	 * updateButtons makes the container re-ask the wizard's canFinish.
	 */
	private void setSelectedItem(Object aSelectedItem) {
		if (aSelectedItem instanceof PartitionedDataSet) {
			selectedItem = (PartitionedDataSet)aSelectedItem;
		} else {
			selectedItem = null;
		}
		getContainer().updateButtons();
	}

	private void updateItemCount() {
		// Don't count the pending-update placeholder item
		int itemCount = tree.getItemCount();
		// While a query is running, the tree holds a single PendingUpdateAdapter item. This check
		// makes the label show "(0)" instead of "(1)".
		if (tree.getItemCount() == 1) {
			if (tree.getItem(0).getData() instanceof PendingUpdateAdapter) {
				itemCount = 0;
			}
		}
		if (itemCount == 0) {
			clearSearchCount();
		} else {
			setSearchCount(itemCount);
		}
	}

	/**
	 * An empty result still shows "(0)" rather than hiding the label.
	 */
	private void clearSearchCount() {
		searchLabel.setVisible(true);
		setSearchCount(0);
	}

	private void setSearchCount(int searchCount) {
		searchLabel.setVisible(true);
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append(String.valueOf(searchCount));
		sb.append(")");
		searchLabel.setText(sb.toString());
		// Lays out the parent again so the label resizes for longer text, for example going from
		// "(9)" to "(12)".
		searchLabel.getParent().layout();
	}


	private void refresh() {
		// Hides the count until the mediator's updateItemCount shows the new total.
		searchLabel.setVisible(false);
		treeMediator.setRoot(getRoot());
	}

	private DataSetRequestFilter getRoot() {

		// Without a connection the mediator gets a null root, which is the same root
		// setConnectable uses to empty the tree.
		if(zOSConnectable != null) {
			return new DataSetRequestFilter(filterText.getText(),zOSConnectable);
		} else {
			return null;
		}

	}

	private void validateSearchText() {

		String textValue = filterText.getText();

		// Only non-empty text is cleaned. If cleaning leaves nothing, the user ID fallback below
		// applies.
		if (Utilities.hasContent(filterText.getText())) {

			textValue = ZOSUIUtilities.removeInvalidDataSetFilterCharacters(filterText.getText());
		} 
		// An empty filter defaults to the user ID of the connection
		if (!Utilities.hasContent(textValue)  && zOSConnectable.isConnected()) {
			textValue = zOSConnectable.getConnection().getConfiguration().getUserID();
		}

		filterText.setText(textValue);

	}

	private void createConnectableArea(Composite c) {

		Label l = new Label(c, SWT.NONE);
		l.setText("Connection:");

		connService = ConnectionsPlugin.getDefault().getConnectionService();
		connectionWidgetManager = new ConnectionWidgetManager(connService);
		ConnectionStatus connectionStatus = new ConnectionStatus(c, SWT.NONE, connectionWidgetManager.getConnectionStatusController());
		connService.addConnectionServiceListener(getConnectionServiceListener());
		
		connectionWidgetManager.setConnectionStateViewer(connectionStatus);
		
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.horizontalSpan = 2;
		connectionStatus.setLayoutData(data);
		// Uses the same category id that the listener filters events on.
		connectionWidgetManager.setCurrentCategory("com.ibm.cics.zos.comm.connection");
		
		// On disposal, the widget manager is disposed and the shared listener is marked stale.
		c.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				connectionWidgetManager.dispose();				
				getConnectionServiceListener().makeStale();
			}
		});
	}

	private void setConnectable(IZOSConnectable aZOSConnectable) {
		zOSConnectable = aZOSConnectable;
		// A different connection invalidates the previous data set. The selection is dropped, and
		// page completion is recomputed here.
		selectedItem = null;
		// Page completion is updated before the filterText check, so it happens even before
		// createControl has run.
		setPageComplete(validatePage());
		// A null filterText means the controls do not exist yet, so only the page state is
		// updated.
		if (filterText == null) return;

		if (zOSConnectable == null) {
			treeMediator.setRoot(null);
			filterText.setEnabled(false);
			tree.setEnabled(false);
			searchLabel.setVisible(false);
		} else {
			aZOSConnectable.getConnection();
			filterText.setEnabled(true);
			tree.setEnabled(true);
			// A filter the user already typed is kept. Only an empty one is filled with the
			// connection's user ID.
			if(!Utilities.hasContent(filterText.getText())) {
				filterText.setText(aZOSConnectable.getConnection().getConfiguration().getUserID());
			}
			
			refresh();
		}

		// Button states are re-evaluated after both the widgets and the selection have changed.
		getWizard().getContainer().updateButtons();
	}

	private	ConnectionServiceListener getConnectionServiceListener() {
		// Created once and cached. Both registrations and the dispose handler's makeStale call
		// therefore act on the same object.
		if (connectionServiceListener == null) {
			connectionServiceListener = 
				new ConnectionServiceListener() {
				public void event(final ConnectionServiceEvent event) {
					if (event.getConnectionCategoryId().equals("com.ibm.cics.zos.comm.connection")) {
						// The event is handled later on the display thread through asyncExec, so
						// setConnectable and the message updates touch widgets on that thread.
						composite.getDisplay().asyncExec(new Runnable(){
							@Override
							public void run(){
								
								// An error clears the connection and shows its message. A
								// ConnectingEvent changes nothing. Only a ConnectedEvent supplies
								// a new connectable.
								if (event instanceof ExceptionEvent) {
									setConnectable(null);
									setErrorMessage(((ExceptionEvent)event).getException().getMessage());
								} else if (event instanceof ConnectingEvent){
								}else if (event instanceof ConnectedEvent){
									setConnectable((IZOSConnectable)((ConnectedEvent)event).getConnectable());
								} else if (event instanceof DisconnectedEvent){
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
