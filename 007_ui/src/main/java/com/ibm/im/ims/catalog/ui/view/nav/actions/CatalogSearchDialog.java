package com.ibm.im.ims.catalog.ui.view.nav.actions;

import com.ibm.im.ims.catalog.access.Cat;
import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogNav;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeConnection;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeObject;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeParent;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogViewContentProvider;
import com.ibm.im.ims.catalog.ui.view.search.CatalogSearchView;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 *This Class shows a search dialog on CatalogNav view that allows user to search
 *for a DBD or PSB by any given search pattern
 *
 */
public class CatalogSearchDialog extends Dialog implements ModifyListener, SelectionListener, VerifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp."
			+ " 2010, 2014. All Rights Reserved. US Government Users Restricted " +
			"Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
			"Contract with Example Corp."; //$NON-NLS-1$
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private static final String STORE_CATALOG_SEARCH_DIALOG = "STORE_CATALOG_SEARCH_DIALOG"; //$NON-NLS-1$
	private static final String STORE_LAST_CONNECTION_NAME = "STORE_LAST_CONNECTION_NAME"; //$NON-NLS-1$
	private static final String STORE_LAST_SEARCH_PATTERN = "STORE_LAST_SEARCH_PATTERN"; //$NON-NLS-1$
	private static final String STORE_DBD_SEARCH_OPTION = "STORE_DBD_SEARCH_OPTION"; //$NON-NLS-1$
	private static final String STORE_PSB_SEARCH_OPTION = "STORE_PSB_SEARCH_OPTION"; //$NON-NLS-1$

	private String searchDialogTitle;
	private final static int margin = 10;
	private UIHelper uih;

	// Global variables to access the widget's values.
	private Text searchText;
	private org.eclipse.swt.widgets.Combo connectionCombo;
	private Button dbdCheckbox, psbCheckbox;

	private boolean dbdSearch, psbSearch;

	private List<CatalogTreeConnection> conns = new ArrayList<CatalogTreeConnection>();

	private String connName, searchPattern, connectionName;

	/**
	 * The selection is resolved into the connection list before any widget exists, because
	 * createDialogArea fills the combo from that list.
	 */
	public CatalogSearchDialog(Shell parentShell,String searchDialogTitle, List<CatalogTreeParent> selTreeObjs) throws Exception {
		super(parentShell);
		this.searchDialogTitle = searchDialogTitle;
		this.init(selTreeObjs);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.uih = new UIHelper();
	}

	/**
	 * Initialize the connections list and the default connection name
	 * which may be : 
	 *                empty string in case of ALL CONNECTIONS object selected
	 *                or valid connection object in case of connection object selected
	 * @param selTreeObjs
	 * @throws Exception
	 */
	private void init(List<CatalogTreeParent> selTreeObjs) throws Exception{
		// Both flags start false so that restoreWidgetValues can take the stored check box states;
		// a flag already true is never overwritten there.
		this.dbdSearch = false;
		this.psbSearch = false;
		this.connectionName = "";
		for(CatalogTreeParent obj: selTreeObjs){ 
			// Under the all connections node only children with an open JDBC connection are
			// offered; children whose connection is null or closed are skipped.
			if (obj.getType().equals("ALL CONNECTIONS")){
				CatalogTreeObject[] children = obj.getChildren();
				for (int i=0; i < children.length; i++){
					CatalogTreeConnection currChild = (CatalogTreeConnection)children[i];
					Connection currConn = currChild.getImsConnection();
					if (currConn != null){
						if (!Cat.isConnectionClosed(currConn))
							this.conns.add(currChild);
					}
				}
			} else if (obj.getType().equals("IMS CATALOG CONNECTION")) {
				CatalogTreeConnection conn = ((CatalogTreeConnection)obj);
				// The contains check keeps a connection from being listed twice when several nodes
				// under it are selected.
				if (!this.conns.contains(conn))
					this.conns.add(conn);
			} else {
				// Non connection object selected, find its connection.
				Object theParent = obj.getParent();
				// Walks up from a nested node until it reaches its connection node; the cast
				// assumes every ancestor below the connection is a CatalogTreeParent.
				while (!(theParent instanceof CatalogTreeConnection))
					theParent = ((CatalogTreeParent)theParent).getParent();
				CatalogTreeConnection conn = (CatalogTreeConnection) theParent;
				if (!this.conns.contains(conn))
					this.conns.add(conn);
			}
		}
		// If no connections found getting from "All Connections" node in CatalogView
		if(this.conns.isEmpty()) {
			CatalogNav catNav = CatalogNav.getSingletonInstance();
			CatalogViewContentProvider contentProv = (CatalogViewContentProvider) catNav.getViewer().getContentProvider();
			this.conns = contentProv.getAllConnections();
		}
		// If only 1 connection object is selected
		// getting that connection object as default object for search
		if(selTreeObjs.size() == 1) {
			CatalogTreeParent parent = selTreeObjs.get(0);
			if (parent.getType().equals("IMS CATALOG CONNECTION")){
				this.connectionName = parent.getName();
				CatalogTreeConnection conn = ((CatalogTreeConnection)parent);
				if (!this.conns.contains(conn))
					this.conns.add(conn);
			}
		}
		// if default connection object not found and exactly 1
		// connection object found, then selecting that connection object
		// as default
		if(this.connectionName.isEmpty() && this.conns.size() ==1) {
			this.connectionName = this.conns.get(0).getName();
		}
	}

	/**
	 * Set the shell title dynamically.
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(this.searchDialogTitle);
	}

	/**
	 * Create Search and Cancel Button.
	 */	
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, CatNavMessages.getLabel().getString("CNSD_SEARCH"), true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Adjust the dialog size and create the dialog widgets.
	 */
	@Override
	protected Control createDialogArea(Composite dialogParent) {
		Composite parent = (Composite) super.createDialogArea(dialogParent);		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd.widthHint = 500;
		gd.heightHint = 250;
		parent.setLayoutData(gd);
		FormLayout formLayout = new FormLayout();
		formLayout.marginWidth = margin;
		parent.setLayout(formLayout);	
		Display display = parent.getDisplay();
		uih.setDisplay(display);
		//Restore widgets values from last searches. 
		this.restoreWidgetValues();
		
		// Creating Connection label
		FormData fd_connection = uih.genFormData(new FormAttachment(0, margin), null, new FormAttachment(0, margin), null);
		Label connectionLabel = new Label(parent, SWT.WRAP);
		connectionLabel.setText(CatNavMessages.getLabel().getString("CICW_PAGE_CONNECTION_NAME") +
				CatNavMessages.getColon().getString("COLON"));
		connectionLabel.setToolTipText(CatNavMessages.getLabel().getString("CICW_PAGE_CONNECTION_NAME"));
		connectionLabel.setLayoutData(fd_connection);
		// Creating Connections Combo	
		FormData fd_connectionCombo = uih.genFormData(new FormAttachment(0, margin), null, new FormAttachment
				(connectionLabel, margin), new FormAttachment(100, 0));
		connectionCombo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
		connectionCombo.setLayoutData(fd_connectionCombo);
		connectionCombo.setText(CatNavMessages.getLabel().getString("CICW_PAGE_CONNECTION_NAME")); 
		connectionCombo.setToolTipText(CatNavMessages.getLabel().getString("CICW_PAGE_CONNECTION_NAME"));
		// The combo is read only, so setText afterwards only takes effect for a name that is among
		// these items; a stored name whose connection is gone leaves the combo empty.
		this.connectionCombo.setItems(this.getConnectionnames(this.conns));
		if (this.connectionName != null && !this.connectionName.isEmpty()){
			this.connectionCombo.setText(this.connectionName);
		}
		// Creating Checkboxes
		FormData fd_dbdButton = uih.genFormData(new FormAttachment(this.connectionCombo, 2*margin), null, new FormAttachment(0, margin), null);
		this.dbdCheckbox = new Button(parent, SWT.CHECK);
		this.dbdCheckbox.setText(CatNavMessages.getLabel().getString("CNSD_DBD"));
		this.dbdCheckbox.setToolTipText(CatNavMessages.getLabel().getString("CNSD_DBD"));
		this.dbdCheckbox.setLayoutData(fd_dbdButton);
		this.dbdCheckbox.setSelection(this.dbdSearch);

		FormData fd_psbButton = uih.genFormData(new FormAttachment(this.dbdCheckbox, (int)(0.5*margin)), 
				null, new FormAttachment(0, margin), null);
		this.psbCheckbox = new Button(parent, SWT.CHECK);
		this.psbCheckbox.setText(CatNavMessages.getLabel().getString("CNSD_PSB"));
		this.psbCheckbox.setToolTipText(CatNavMessages.getLabel().getString("CNSD_PSB"));
		this.psbCheckbox.setLayoutData(fd_psbButton);
		this.psbCheckbox.setSelection(this.psbSearch);
		// Creating Search label
		FormData fd_search = uih.genFormData(new FormAttachment(this.psbCheckbox, 2*margin), null, new FormAttachment(0, margin), null);
		Label searchLabel = new Label(parent, SWT.WRAP);
		searchLabel.setText(CatNavMessages.getLabel().getString("CNSD_SEARCHTEXT") +
				CatNavMessages.getColon().getString("COLON"));
		searchLabel.setToolTipText(CatNavMessages.getLabel().getString("CNSD_SEARCHTEXT"));
		searchLabel.setLayoutData(fd_search);
		// Creating Search Text
		FormData fd_searchTxt = uih.genFormData(new FormAttachment(this.psbCheckbox, 2*margin), null, new FormAttachment
				(searchLabel, margin), new FormAttachment(100, 0));
		this.searchText = new Text(parent, SWT.BORDER | SWT.WRAP | SWT.SINGLE);
		this.searchText.setLayoutData(fd_searchTxt);
		// Search text is capped at 8 characters, the same limit used for the DBD and PSB names it
		// is matched against.
		this.searchText.setTextLimit(8);
		this.searchText.setText(this.searchPattern);

		// Determine initial focus
		String connection = connectionCombo.getText();
		// Focus goes to the search text only when a connection and at least one object type are
		// already chosen, so the user can type the pattern right away.
		if (connection != null && !connection.isEmpty() && 
				(dbdCheckbox.getSelection() || psbCheckbox.getSelection()))
			this.searchText.forceFocus();
		else
			this.connectionCombo.forceFocus();

		// Listeners are added after all initial values are set, so setting them does not fire
		// updateOKButton before the button bar exists.
		this.addListeners();

		return parent;
	}

	private void addListeners() {
		this.connectionCombo.addModifyListener(this);
		this.dbdCheckbox.addSelectionListener(this);
		this.psbCheckbox.addSelectionListener(this);
		this.searchText.addModifyListener(this);
		this.searchText.addVerifyListener(this);
	}

	private void removeListeners() {
		this.connectionCombo.removeModifyListener(this);
		this.dbdCheckbox.removeSelectionListener(this);
		this.psbCheckbox.removeSelectionListener(this);
		this.searchText.removeModifyListener(this);
		this.searchText.removeVerifyListener(this);
	}

	/**
	 * Get connection names from the given list of Catalog connections.
	 * @param conns connections list.
	 * @return connection names in string array.
	 */
	private String[] getConnectionnames(List<CatalogTreeConnection> conns) {
		String[] connectionNames = new String[conns.size()];
		for (int i=0;i< conns.size(); i++)
			connectionNames[i] = conns.get(i).getName();
		return connectionNames;
	}


	/**
	 * OK button pressed.
	 */
	@Override
	protected void okPressed() {
		// The values are read before the widgets are disposed by super.okPressed, which closes the
		// dialog.
		this.connName = connectionCombo.getText();
		this.searchPattern = this.searchText.getText();
		
		try {

			//Execute the search in back ground with progress monitor.
			SearchRunnable popOp = new SearchRunnable(this.searchPattern);
			ProgressMonitorDialog dlg = new ProgressMonitorDialog(this.getShell());
			// Runs in a forked thread and cannot be cancelled; it blocks until the search
			// finishes, so the result lists are complete when read below.
			dlg.run(true, false, popOp);
			
			//Show the results in the search view.
			List<String> foundDbdNames = popOp.getFoundDbdNames();
			List<String> foundPsbNames = popOp.getFoundPsbNames();
			CatalogTreeConnection connNode = this.getConnectionWithName(this.connName);
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			CatalogSearchView view = (CatalogSearchView)page.showView("com.ibm.im.ims.catalog.ui.view.search.CatalogSearchView");
			view.buildSearchResult(connNode, foundDbdNames, foundPsbNames, this.searchPattern);
			
		}catch (InvocationTargetException e){
			logger.throwing(this.getClass().getName(), "okPressed()", e);
			logger.error(e);
			MessageDialog.openError(this.getShell(), this.searchDialogTitle, e.getTargetException().toString());
		}catch (Exception e){
			logger.throwing(this.getClass().getName(), "okPressed()", e);
			logger.error(e);		
		}
		super.okPressed();
	}

	/**
	 * Geting Connection object from given connName
	 * @param connName
	 * @return connection actual connection object
	 */
	private CatalogTreeConnection getConnectionWithName(String connName) {
		for (CatalogTreeConnection c: this.conns)
			if (c.getName().equals(connName))
				return c;
		// Returns null when no connection has that name.
		return null;
	}

	/**
	 * Called on search text or connection change.
	 */
	public void modifyText(ModifyEvent event) {
		try {
			updateOKButton();
		}catch (Throwable e){
			logger.error(e);
		}
	}

	/**
	 * Enable or disable the OK button depending to the widget input.
	 */
	private void updateOKButton(){
		// Every widget change refreshes the cached fields, which are what saveWidgetValues stores
		// and what the background search reads.
		this.searchPattern = this.searchText.getText();
		this.connectionName = this.connectionCombo.getText();
		this.psbSearch = this.psbCheckbox.getSelection();
		this.dbdSearch = this.dbdCheckbox.getSelection();

		// Search is enabled only with a connection, a non empty pattern and at least one of DBD or
		// PSB checked.
		if (this.connectionName != null && !this.connectionName.isEmpty() && 
				this.searchPattern != null && !this.searchPattern.isEmpty() && (this.dbdSearch || this.psbSearch))
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		else
			getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	public void widgetDefaultSelected(SelectionEvent arg0) {
		// Required for SelectionListener null Implementation
	}

	/**
	 * Calling updateOKButton on Checkboxes state change
	 */
	public void widgetSelected(SelectionEvent arg0) {
		updateOKButton();
	}

	@Override
	/**
	 * Disable the OK button at start
	 * because no data is present to search.
	 */
	protected Control createButtonBar(Composite parent) {
		// The OK button only exists after the button bar is built, so its initial state is set
		// here; updateOKButton then enables it when restored values are already complete.
		Control bBar = super.createButtonBar(parent);
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		updateOKButton();
		return bBar;
	}

	/**
	 * Background searching class.
	 */
	class SearchRunnable implements IRunnableWithProgress {

		private String pattern;
		private List<String> foundDbdNames, foundPsbNames;

		public SearchRunnable(String pattern) {
			this.pattern = pattern;
		}

		/**
		 * Runs off the UI thread, so the dialog fields it reads must not be changed meanwhile; a
		 * thrown error is logged and passed on to the caller.
		 */
		public void run(IProgressMonitor monitor) throws InterruptedException, InvocationTargetException {
			try{
				foundDbdNames = new ArrayList<String>();
				foundPsbNames = new ArrayList<String>();
				monitor.beginTask(CatNavMessages.getLabel().getString("CNS_SEARCH_PROGRESS_INDICATOR", new String[]{this.pattern}), -1);

				CatalogNav catNav = CatalogNav.getSingletonInstance();
				CatalogTreeConnection connNode = getConnectionWithName(connName);
				CatalogTreeObject[] folders = connNode.getChildren();

				// When the tree holds no DBD names yet the DBD folder, the first child of the
				// connection node, is loaded first; a closed or missing connection shows an error
				// asynchronously on the UI thread and the search runs on the empty list.
				if (dbdSearch) {
					List<String> dbdList = catNav.getDbdListFromTreeNodes(connNode);

					if (dbdList.size() == 0) {
						Connection connImpl = connNode.getImsConnection();
						if (connImpl != null && !connImpl.isClosed()) {

							//Populate the DBD folder of used connection.
							catNav.populateDbdFolder((CatalogTreeParent) folders[0]);
							//Get the DBD list again from tree nodes.
							dbdList = catNav.getDbdListFromTreeNodes(connNode);
						} else {
							Display.getDefault().asyncExec(new Runnable() {
								public void run() {
									MessageDialog.openError(PlatformUI.getWorkbench()
											.getDisplay().getActiveShell(),
											CatNavMessages.getError().getString(
													"CATNAV_CONNECT_ERROR"),
													CatNavMessages.getError().getString(
															"CATNAV_ERROR"));
								}
							});
						}
					}

					// Get DBD Names matching with search pattern.
					foundDbdNames = this.search(dbdList);
				}

				// Same as for DBDs, with the PSB folder as the second child of the connection
				// node.
				if (psbSearch) {

					List<String> psbList = catNav.getPsbListFromTreeNodes(connNode);
					if (psbList.size() == 0) {
						Connection connImpl = connNode.getImsConnection();
						if(connImpl != null && !connImpl.isClosed()) {
							//Populating the PSB folder of used connection
							catNav.populatePsbFolder((CatalogTreeParent)folders[1]);
							psbList = catNav.getPsbListFromTreeNodes(connNode);
						}else {
							Display.getDefault().asyncExec ( new Runnable () {
								public void run() {
									MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), 
											CatNavMessages.getError().getString("CATNAV_CONNECT_ERROR"),
											CatNavMessages.getError().getString("CATNAV_ERROR"));
								}
							});
						}
					}

					// Get PSB Names matching with search pattern.
					foundPsbNames =  this.search(psbList);
				}
				monitor.done();
			}catch (Throwable e) {
				logger.throwing(this.getClass().getName(), "run()", e);
				logger.error(e);		
				throw new InvocationTargetException(e);
			}
		}

		/**
		 * Serch take place for search pattern on given list of names
		 * @param allCandidates list of DBD or PSB names
		 * @return the names containing the search pattern
		 */
		private List<String> search(List<String> allCandidates) {
			// Matching is a case insensitive substring test; for example pattern "CUST" finds
			// "DBCUST01" and "custdb".
			Vector<String> results= new Vector<String>();
			if (allCandidates != null && !allCandidates.isEmpty())
				for (String name: allCandidates) {
					if (name.toUpperCase().contains(this.pattern.toUpperCase() )) {
						results.add(name);
					}
				}
			return results;
		}

		public List<String> getFoundDbdNames() {
			return this.foundDbdNames;
		}

		public List<String> getFoundPsbNames() {
			return this.foundPsbNames;
		}
	}

	/**
	 * Converting everything to uppercase.
	 */
	public void verifyText(VerifyEvent event) {
		try {
			// Only typed lower case letters are upper cased; pasted text has a character of zero
			// and passes unchanged.
			if (event.character >= 'a' && event.character <= 'z') {
				event.text = event.text.toUpperCase();
			}
		}catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "verifyText(VerifyEvent event)", e);
			logger.error(e);		
		}
	}

	/**
	 * Restoring dialog and widget values from the previous searches.
	 */
	private void restoreWidgetValues(){
		IDialogSettings settings = getDialogSettings();
		if (settings != null){
			// A default connection set from the selection takes precedence over the stored one,
			// whereas the stored pattern always replaces the current one.
			if (this.connectionName == null || this.connectionName.isEmpty())
				this.connectionName = settings.get(STORE_LAST_CONNECTION_NAME);
			this.searchPattern = settings.get(STORE_LAST_SEARCH_PATTERN);
			if (!this.dbdSearch)
				this.dbdSearch = settings.getBoolean(STORE_DBD_SEARCH_OPTION);
			if (!this.psbSearch)
				this.psbSearch = settings.getBoolean(STORE_PSB_SEARCH_OPTION);
		}
		// Null values are replaced by empty strings because setText and isEmpty are later called
		// on them.
		if (this.searchPattern == null)
			this.searchPattern = "";
		if (this.connectionName == null)
			this.connectionName = "";
	}

	/**
	 * Saving the dialog and widget value for future dialogs.
	 */
	private void saveWidgetValues(){
		IDialogSettings settings = getDialogSettings();
		if (settings != null){
			settings.put(STORE_LAST_CONNECTION_NAME, this.connectionCombo.getText());
			settings.put(STORE_LAST_SEARCH_PATTERN, this.searchPattern);
			settings.put(STORE_DBD_SEARCH_OPTION, this.dbdSearch);
			settings.put(STORE_PSB_SEARCH_OPTION, this.psbSearch);
		}
	}

	/**
	 * Built up a new IDialogSettings for CatalogSearchDialog, if not available.
	 * @return The CatalogSearchDialog IDialogSettings.
	 */
	public IDialogSettings getDialogSettings() {
		return Utility.getDialogSettings(STORE_CATALOG_SEARCH_DIALOG);
	}

	@Override
	public boolean close() {
		// Saving happens on every close, also on cancel, so the last inputs are offered next time.
		this.saveWidgetValues();
		this.removeListeners();
		return super.close();
	}

}
