/*
 * Shows catalog connections as a tree view and keeps that tree in step with the connections
 * plugin. The constructor subscribes listeners to the connection manager, the connection service
 * and the credentials manager, and dispose removes them again. createPartControl builds the
 * TreeViewer around a CatalogViewContentProvider and then wires up the context menu, double-click
 * handling and the collapse, search and refresh actions. Connection events come back through the
 * connProfile* callbacks, which change the matching CatalogTreeConnection node on the calling
 * thread and queue the viewer work on the display thread with asyncExec. The folder fillers and
 * the DBD/PSB query helpers each go through the node's IImsDbConnection and give null when the
 * node is not connected.
 */
package com.ibm.im.ims.catalog.ui.view.nav;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.ICredentialsManager;
import com.ibm.cics.eclipse.common.ui.DelegateLabelProvider;
import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;
import com.ibm.im.ims.catalog.ui.utilities.Utility;
import com.ibm.im.ims.catalog.ui.view.nav.actions.CatalogSearchDialog;
import com.ibm.im.ims.catalog.ui.view.search.CatalogSearchView;
import com.ibm.im.ims.workbench.imsdb.connections.exceptions.ImsDbConnectionException;
import com.ibm.im.ims.workbench.imsdb.connections.listeners.IConnManagerListener;
import com.ibm.im.ims.workbench.imsdb.connections.listeners.IConnServiceListener;
import com.ibm.im.ims.workbench.imsdb.connections.listeners.ImsDbConnectionManagerListener;
import com.ibm.im.ims.workbench.imsdb.connections.listeners.ImsDbConnectionServiceListener;
import com.ibm.im.ims.workbench.imsdb.connections.listeners.ImsDbCredentialsManagerListener;
import com.ibm.im.ims.workbench.imsdb.connections.types.IImsDbConnection;
import com.ibm.im.ims.catalog.ui.wizard.importConnection.CatalogNavigatorImportConnectionWizard;
import com.ibm.im.ims.catalog.ui.wizard.password.PasswordWizard;
import com.ibm.im.ims.workbench.imsdb.connections.utils.ImsDbUtils;
import com.ibm.im.ims.workbench.imsdb.connections.utils.JDBCURL;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.swt.XSwt;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IDecoratorManager;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * The view listens for its own double-clicks, and for connection service and manager events
 * through the ImsDbConnection*Listener wrappers that the constructor builds with this.
 */
public class CatalogNav extends ViewPart implements IDoubleClickListener, IConnServiceListener, IConnManagerListener {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public static final String ID = "com.ibm.im.ims.catalog.ui.view.nav.CatalogNav";
	
	public static final String ResourceMultiPageEditorPsbId = "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd";
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();	
	
	/**
	 * Set in createPartControl or through setViewer; the tree methods and the queued refresh
	 * runnables use it without a null check, so it must be set before they run.
	 */
	private TreeViewer viewer;
	
	private Action actionCollapse;
	private Action actionSearch;
	private Action actionRefresh;	
	
	private NavigatorFilteredTree filteredTree;
	private NavigatorFilter patternFilter;
	
	/**
	 * Kept so that dispose can unregister exactly the instances the constructor added; a field
	 * left null means the constructor failed before that registration.
	 */
	private ImsDbConnectionManagerListener connManagerListener;
	private ImsDbConnectionServiceListener connServiceListener;
	private ConnectionServiceListener passwordListener;
	private ImsDbCredentialsManagerListener credentialsListener;
			
	private IPath stateLocationPath;


	/**
	 * Registers in a fixed order: manager, service, password prompt, credentials. If any step
	 * throws, the Throwable is logged, the later fields stay null and singletonInstance is not
	 * changed.
	 */
	public CatalogNav() {	
		
		try {
			
			setTitleToolTip(CatNavMessages.getLabel().getString("CN_VIEW_TITLE"));
		
			IConnectionManager connectionManager = ConnectionsPlugin.getDefault().getConnectionManager();
			connManagerListener = new ImsDbConnectionManagerListener(this);
			connectionManager.addListener(connManagerListener);

			IConnectionService connectionService = ConnectionsPlugin.getDefault().getConnectionService();
			connServiceListener = new ImsDbConnectionServiceListener(this);
			connectionService.addConnectionServiceListener(connServiceListener);
			// A connect refused for its credentials leaves them invalidated (no password): ask for a new one.
			passwordListener = new ConnectionServiceListener() {
				public void event(ConnectionServiceEvent event) {
					// Only ExceptionEvents are examined; for every other event cred stays null and
					// the handler does nothing.
					final CredentialsConfiguration cred = (event instanceof ExceptionEvent) ? event.getConnectionProfile().getCredentials() : null;
					// The category id check keeps profiles of other connection kinds from
					// triggering the prompt.
					if (cred != null && cred.getPasswordAsCharArray().length == 0
							&& "com.ibm.im.ims.workbench.imsdb.connections.category".equals(event.getConnectionCategoryId())) {
						final ConnectionProfile profile = event.getConnectionProfile();
						// The event need not arrive on the UI thread, so the wizard is queued on
						// the default display; profile and cred are final so the lambda can
						// capture them.
						Display.getDefault().asyncExec(() -> askPassword(profile, cred));
					}
				}
			};
			connectionService.addConnectionServiceListener(passwordListener);

			ICredentialsManager credentialsManager = ConnectionsPlugin.getDefault().getCredentialsManager();
			credentialsListener = new ImsDbCredentialsManagerListener();
			credentialsManager.addCredentialsManagerListener(credentialsListener);
		
			// Assigned only after every registration succeeded; searchOrRefresh reaches the view
			// through this field.
			singletonInstance = this;
		}
		catch( Throwable e) {
			logger.throwing(this.getClass().getName(), "CatalogNav()", e);
			logger.error(e);
		}
	}
	
	@Override
	public void dispose() {
		// Each removal is guarded by its field, so a view whose constructor failed partway can
		// still be disposed. The catch swallows failures so that super.dispose always runs.
		try {
			if (connManagerListener != null)
				ConnectionsPlugin.getDefault().getConnectionManager().removeListener(connManagerListener);
			IConnectionService connectionService = ConnectionsPlugin.getDefault().getConnectionService();
			if (connServiceListener != null)
				connectionService.removeConnectionServiceListener(connServiceListener);
			if (passwordListener != null)
				connectionService.removeConnectionServiceListener(passwordListener);
			if (credentialsListener != null)
				ConnectionsPlugin.getDefault().getCredentialsManager().removeCredentialsManagerListener(credentialsListener);
		}
		catch( Throwable e) {
			logger.error(e);
		}
		super.dispose();
	}

	/** Asks for the password of a refused connection, keeps it in its credentials and connects again. */
	private void askPassword(ConnectionProfile profile, CredentialsConfiguration cred) {
		PasswordWizard wizard = new PasswordWizard("WB027"); //$NON-NLS-1$
		if (new WizardDialog(XSwt.getActiveShell(), wizard).open() == Window.OK) {
			// The new CredentialsConfiguration keeps cred's id, name and user ID and changes only
			// the password.
			ConnectionsPlugin.getDefault().getCredentialsManager().save(new CredentialsConfiguration(cred.getID(),
					cred.getName(), cred.getUserID(), wizard.getPassword().toCharArray()));
			// Reconnects only after the save, so the new attempt can use the new password; on
			// Cancel nothing is saved and no connect is tried.
			ImsDbUtils.doConnect(profile, true);
		}
	}

	/**
	 * Returns the last CatalogNav whose constructor completed every registration, or null if none
	 * has.
	 */
	public static CatalogNav getSingletonInstance()
	{
		return singletonInstance;
	}
	private static CatalogNav singletonInstance;
	

	public void clearSelection()
	{
		CatalogViewContentProvider contentProvider = (CatalogViewContentProvider) viewer.getContentProvider();
		// Replaces the current selection with the content provider's invisible root, so no visible
		// node stays selected.
		viewer.setSelection(new StructuredSelection(contentProvider.getInvisibleRoot()), true);
	}
	
	/**
	 * The folder's parent must be a CatalogTreeConnection, or the cast throws. A null or empty
	 * list leaves the folder unchanged. Otherwise one "DBD" node per name is appended in list
	 * order, without clearing first, which is why refresh(List) empties the folders beforehand.
	 */
	public void populateDbdFolder( CatalogTreeParent dbdFolder ) throws ImsDbConnectionException	{
		CatalogTreeConnection treeConnectionNode = (CatalogTreeConnection)dbdFolder.getParent();
		List<String> dbdList = getDbdList(treeConnectionNode);

		if (dbdList == null || dbdList.isEmpty())
			return;
			
		for ( Iterator<String> it = dbdList.iterator(); it.hasNext();) {
			String dbdName = it.next();
			// The connection node, not the folder, is passed to each new node.
			CatalogTreeParent newDbd = new CatalogTreeParent(dbdName, "DBD", treeConnectionNode );
			dbdFolder.addChild( newDbd );
		}
	}
	
	/**
	 * Mirrors populateDbdFolder for PSB names: a disconnected node gives null and no change, and
	 * each name becomes an appended "PSB" node.
	 */
	public void populatePsbFolder( CatalogTreeParent psbFolder ) throws ImsDbConnectionException {
		CatalogTreeConnection treeConnectionNode = (CatalogTreeConnection)psbFolder.getParent();
		List<String> psbList = getPsbList(treeConnectionNode);
		
		if (psbList == null || psbList.isEmpty())
			return;
			
		// add a node for each PSB to the folder
		for ( Iterator<String> it = psbList.iterator(); it.hasNext();) {
			String psbName = it.next();
			CatalogTreeParent newPsb = new CatalogTreeParent(psbName, "PSB", treeConnectionNode );
			psbFolder.addChild( newPsb );
		}
	}
	
	/**
	 * Maps selected nodes to the connection nodes they belong to, in first-seen order. Example:
	 * selecting a DBD node under connection A and A itself gives [A]; the single-connection
	 * branches skip a node already in the list.
	 */
	public static List<CatalogTreeConnection> getImplicatedConns( List<CatalogTreeParent> selTreeObjs) throws Exception
	{
		List<CatalogTreeConnection> conns = new ArrayList<CatalogTreeConnection>();
		CatalogTreeObject[] children;
		CatalogTreeParent obj;
		for (Iterator<CatalogTreeParent> it = selTreeObjs.iterator(); it.hasNext();) {
			obj = it.next();
			// all connections: take those that are connected
			if (obj.getType().equals("ALL CONNECTIONS")) {
				// Every child of this node is cast to CatalogTreeConnection.
				children = obj.getChildren();
				for (int i = 0; i < children.length; i++) {
					CatalogTreeConnection currChild = (CatalogTreeConnection)children[i];
					IImsDbConnection currConn = currChild.getConnection();
					// A null connection means not connected, so through this node only live
					// connections are taken; a directly selected connection is taken either way.
					if (currConn != null) {
						conns.add(currChild);
					}
				}
			}
			// an actual connection
			else if (obj.getType().equals("IMS CATALOG CONNECTION")) {
				CatalogTreeConnection conn = (CatalogTreeConnection)obj;
				if ( !conns.contains(conn)) {
					conns.add(conn);
				}
			}
			// any other node: walk up to its owning connection
			else {
				// Climbs parents until it reaches a CatalogTreeConnection; every ancestor in
				// between must be a CatalogTreeParent, or the cast throws.
				Object theParent = obj.getParent();
				while (!(theParent instanceof CatalogTreeConnection))
					theParent = ((CatalogTreeParent)theParent).getParent();
				CatalogTreeConnection conn = (CatalogTreeConnection)theParent;
				if ( !conns.contains(conn)) {
					conns.add(conn);
				}
			}
		}
		return conns;
	}
	
	/**
	 * Providers come before setInput because the viewer needs its content provider to fill the
	 * tree. The actions are created before the bars are filled, since the menu and toolbar add the
	 * action fields.
	 */
	public void createPartControl(Composite parent) {

		IDecoratorManager decoratorManager = PlatformUI.getWorkbench().getDecoratorManager();
		ILabelDecorator decorator = decoratorManager.getLabelDecorator();

		viewer = new TreeViewer(parent);
		// Also kept in a field; the connProfile* callbacks use it to find, add and remove
		// connection nodes.
		contentProvider = new CatalogViewContentProvider(this);
		viewer.setContentProvider (contentProvider);
		// The workbench label decorator wraps the catalog label provider, so decorations are added
		// on top of the catalog labels; no decoration context is passed.
		viewer.setLabelProvider(new NavDecoratingStyledCellLabelProvider( new DelegateLabelProvider (new CatalogViewLabelProvider() ), decorator, null));
		viewer.setComparator(new CatNavComparator());
		// The view site is the input; the content provider's getElements receives it, as
		// actionCollapse also relies on.
		viewer.setInput(getViewSite());
		// Publishing the viewer as selection provider makes the selected nodes visible to other
		// workbench parts and to the registered context menu.
		getSite().setSelectionProvider(viewer);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(viewer.getControl(), "com.ibm.im.ims.workbench.catalog.nav.viewer");

		makeActions();
		hookContextMenu();
		hookDoubleClickAction();
		contributeToActionBars();
		
	}

	
	/**
	 * Adds ILabelProvider to the styled decorating provider, so code that expects plain labels
	 * gets the styled string's text without its styles.
	 */
	private class NavDecoratingStyledCellLabelProvider extends
			DecoratingStyledCellLabelProvider implements ILabelProvider {

		public NavDecoratingStyledCellLabelProvider(DelegatingStyledCellLabelProvider.IStyledLabelProvider labelProvider,
				ILabelDecorator decorator, IDecorationContext decorationContext) {
			super(labelProvider, decorator, decorationContext);
		}

		@Override
		public String getText(Object element) {
			return getStyledText(element).getString();
		}

	}

	public void refresh( CatalogTreeObject node )
	{
		viewer.refresh(node);
	}
	
	public void expand( CatalogTreeObject node )
	{
		viewer.setExpandedState(node, true);
	}
	
	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager();
		// With remove-all-when-shown the menu is emptied each time it opens, so the listener
		// rebuilds it with only the additions group marker.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(manager -> manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS)));
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Registering the menu with the viewer lets other plug-ins contribute actions into that
		// group for the current selection.
		getSite().registerContextMenu(menuMgr, viewer);
	}

	private void fillLocalPullDown(IMenuManager manager) {
		// The pull-down menu and the toolbar hold the same three action instances.
		manager.add(actionCollapse);	
		manager.add(actionSearch);
		manager.add(actionRefresh);
	}


	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(actionCollapse);	
		manager.add(actionSearch);
		manager.add(actionRefresh);
	
	}

	private void makeActions() {
		actionCollapse = new Action (){
			@Override
			public void run() {
				CatalogViewContentProvider contentProvider = (CatalogViewContentProvider) viewer.getContentProvider();
				Object[] elems = contentProvider.getElements(getViewSite());
				// Collapses the first top-level element, then expands the tree back to level 2, so
				// top nodes stay open with their children closed. This needs at least one
				// top-level element.
				viewer.collapseToLevel(elems[0], 3 );	
				viewer.expandToLevel( 2 );
			}
		};
		actionCollapse.setText("Collapse");
		actionCollapse.setToolTipText("Collapse");
		actionCollapse.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ELCL_COLLAPSEALL));
		actionRefresh = new Action() {
			
			@Override
			public void run() {				
				try {
					// Refresh and search share searchOrRefresh; the flag picks the branch, and any
					// throw is logged here.
					searchOrRefresh( false );		
				}
				catch( Throwable e) {			
					e.printStackTrace();
					logger.error(e);
				}
			}			
		};
		actionRefresh.setText(CatNavMessages.getLabel().getString("CN_REFRESH"));
		actionRefresh.setToolTipText(CatNavMessages.getLabel().getString("CN_REFRESH"));		
		actionRefresh.setImageDescriptor(Utility.getImageDescriptor("refresh.gif"));
		
		actionSearch = new Action() {
			
			@Override
			public void run() {				
				try {
					searchOrRefresh( true );		
				}
				catch( Throwable e) {			
					e.printStackTrace();
					logger.error(e);
				}
			}			
		};
		actionSearch.setText(CatNavMessages.getLabel().getString("CNSD_SEACH_MENU"));
		actionSearch.setToolTipText(CatNavMessages.getLabel().getString("CNSD_SEACH_MENU"));		
		actionSearch.setImageDescriptor(Utility.getImageDescriptor("searchGeneral_16.gif"));
	}
		
	public IImsDbConnection getUpdatedConnection()
	{
			return this.updatedConnection;
	}
	
	
	private void hookDoubleClickAction() {
		viewer.addDoubleClickListener(this );
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	public NavigatorFilteredTree getFilteredTree() {
		return filteredTree;
	}
	
	public NavigatorFilter getPatternFilter() {
		return patternFilter;
	}
	
	public TreeViewer getViewer() {
		return this.viewer;
	}
	public void setViewer(TreeViewer treeViewer) {
		this.viewer = treeViewer;
	}
	
	
	/**
	 * Dispatches on the clicked node's type. A connection node connects only when it has no live
	 * connection. DBD, PSB and PCB DB nodes open their editors, and any other parent node toggles
	 * one level of expansion. Other objects are ignored.
	 */
	public void doubleClick(DoubleClickEvent event) {

		try {
		
			ISelection selection = event.getSelection();
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if ( ((CatalogTreeObject) obj).getType() == "IMS CATALOG CONNECTION" ) {
					CatalogTreeConnection connNode = (CatalogTreeConnection) obj;
					IImsDbConnection conn = connNode.getConnection();
					if (conn == null) {
						// The node's connection is filled in by connProfileConnected when the
						// connect is reported, not here.
						ImsDbUtils.doConnect(connNode.getConnectionProfile(), true);
					}
					
				}
				else if (obj instanceof CatalogTreeParent) {
					if ( ((CatalogTreeObject) obj).getType() == "DBD" ) {
						Utility.openDBDEditor (  (CatalogTreeParent) obj);
					}
					else if( ((CatalogTreeObject) obj).getType() == "PSB" ) {
						Utility.openPSBEditor (  (CatalogTreeParent) obj);
					}
					else if( ((CatalogTreeObject) obj).getType() == "PCB DB" ) {
						Utility.openPCBEditor ( (CatalogTreeParent)  obj);
					}
					else {
	
						// Reads the expanded state of the first selected SWT tree item and flips
						// it one level.
						if (viewer.getTree().getSelection()[0].getExpanded())
							viewer.collapseToLevel( obj, 1 );
						else
							viewer.expandToLevel( obj, 1 );
					}
				}
			} catch (Exception e) {
				// Any failure, including one from opening an editor, is logged and shown in an
				// error dialog with the exception's message.
				logger.error(e);
				MessageDialog.openError(XSwt.getActiveShell(),  CatNavMessages.getError().getString("CATNAV_ERROR"),e.getMessage());
			}
	}

	
	/** Disconnects the node's connection; the node is cleared when the disconnect is reported. */
	public void disconnectConnection(CatalogTreeConnection connNode) throws SQLException {
		ImsDbUtils.doDisconnect(connNode.getConnectionProfile());
	}

	/** Disconnects the node's connection and removes its profile; the node goes with the profile. */
	public void deleteConnection(CatalogTreeConnection connNode) {
		if (connNode.getConnection() != null) {
			// Disconnects synchronously, so the connection is closed before its profile is
			// removed; a node without a live connection skips this step.
			ImsDbUtils.doDisconnectSync(connNode.getConnectionProfile());
		}
		ConnectionsPlugin.getDefault().getConnectionManager().removeConnectionProfile(connNode.getConnectionProfileId());
	}

	/**
	 * Makes an IMS DB connection from a database-explorer (DTP) connection profile that the import
	 * wizard picks: the profile's JDBC URL gives host, port, PSB and datastore, its user and password
	 * become the connection's credentials.
	 */
	public void importDSEConnection() {
		CatalogNavigatorImportConnectionWizard wizard = new CatalogNavigatorImportConnectionWizard(this);
		// Cancel leaves the profiles and credentials unchanged.
		if (new WizardDialog(getSite().getShell(), wizard).open() != Window.OK) {
			return;
		}
		// Looks up the chosen DTP profile by name; its base properties hold the JDBC URL and the
		// login.
		IConnectionProfile dseProfile = ProfileManager.getInstance().getProfileByName(wizard.getConnectionProfileName());
		Properties props = dseProfile.getBaseProperties();
		JDBCURL url = new JDBCURL(props.getProperty("org.eclipse.datatools.connectivity.db.URL")); //$NON-NLS-1$
		// One random UUID serves as both the profile id and the credentials id, which ties the two
		// together.
		String id = UUID.randomUUID().toString();
		ConnectionConfiguration config = new ConnectionConfiguration(id, wizard.getConnectionName());
		config.setHost(url.getDatastoreServer());
		// Integer.parseInt throws NumberFormatException when the URL's port is not a number, and
		// then nothing is saved.
		config.setPort(Integer.parseInt(url.getPort()));
		config.setExtendedAttribute("METADATA_SOURCE", "CATALOG"); //$NON-NLS-1$ //$NON-NLS-2$
		config.setExtendedAttribute("PSB_NAME", url.getPsbName()); //$NON-NLS-1$
		config.setExtendedAttribute("CURRENT_SCHEMA", url.getCurrentSchema()); //$NON-NLS-1$
		config.setExtendedAttribute("DATASTORE", url.getAdditionalProperties().getProperty("datastoreName")); //$NON-NLS-1$ //$NON-NLS-2$
		config.setExtendedAttribute("DTP_PROFILE_NAME", dseProfile.getName()); //$NON-NLS-1$
		String user = props.getProperty("org.eclipse.datatools.connectivity.db.username"); //$NON-NLS-1$
		// Credentials are saved only for a non-empty user name; a missing password becomes an
		// empty char array. Without a user the profile gets no credentials ID.
		if (user != null && !user.isEmpty()) {
			String password = props.getProperty("org.eclipse.datatools.connectivity.db.password", ""); //$NON-NLS-1$ //$NON-NLS-2$
			ConnectionsPlugin.getDefault().getCredentialsManager().save(
					new CredentialsConfiguration(id, wizard.getConnectionName(), user, password.toCharArray()));
			config.setCredentialsID(id);
		}
		ConnectionsPlugin.getDefault().getConnectionManager().addConnectionProfile("com.ibm.im.ims.workbench.imsdb.connections.type", config); //$NON-NLS-1$
	}

	public List<ConnectionProfile> getConnectionProfiles() {
		return ImsDbUtils.getConnectionProfiles();
	}


	public List<String> getConnectionProfileNames() {
		return ImsDbUtils.getConnectionProfileNames();
	}
		

	public boolean connNameExists( String connName )
	{
		boolean retVal = false;
		return retVal;
	}


	/**
	 * Searches only live connections: a profile whose connection lookup gives null is skipped, so
	 * a disconnected name yields null. The first exact name match wins.
	 */
	public IImsDbConnection getImsConnection( String connName )
	{
		IImsDbConnection retVal = null;
		List<IImsDbConnection> connsList = new ArrayList<IImsDbConnection>();
		for (ConnectionProfile profile : getConnectionProfiles()) {
			IImsDbConnection conn = ImsDbUtils.getConnectionById(profile.getId(), false);
			if (conn != null)
				connsList.add(conn);
		}
		
		for( int i=0; i< connsList.size(); i++ )
		{
			IImsDbConnection currConn = connsList.get(i);
			if( currConn.getName().equals( connName ))
			{
				retVal = currConn;				
				break;
			}
		}
		return retVal;
	}
	
	/**
	 * Set in createPartControl; the connProfile* callbacks use it without a null check, so they
	 * expect the part control to exist.
	 */
	private CatalogViewContentProvider contentProvider = null;
	
	private IImsDbConnection updatedConnection;

	
	/**
	 * Removes the parent-type children from the viewer, drops all children from the model, then
	 * clears the node's DBD/PSB folders and PSB nodes. A null node does nothing.
	 */
	private void clearConnNode(CatalogTreeConnection connNode) {
		if (connNode != null) {
			CatalogTreeObject[] childNodes = ((CatalogTreeObject) connNode)
					.getChildren();
			if (childNodes != null) {
				for (int i = 0; i < childNodes.length; i++) {
					clearTree( childNodes[i]);
				}
				((CatalogTreeParent) connNode).removeChildren();
			}
			connNode.clearDbdPsbFolders();
			connNode.clearPsbNodes();
		}
	}

	
	public void refresh() {
		viewer.refresh();
	}

	/**
	 * The folders are emptied before the one viewer refresh; populateDbdFolder and
	 * populatePsbFolder append, so filling them without this would repeat names.
	 */
	public void refresh(List<CatalogTreeConnection> conns) {
		for (CatalogTreeConnection conn : conns) {
			conn.getDbdFolder().removeChildren();
			conn.getPsbFolder().removeChildren();
		
			conn.clearPsbNodes();
		}
		viewer.refresh();
	}

	
	private void clearTree(CatalogTreeObject parent) {
		// Only CatalogTreeParent nodes are removed from the viewer; other nodes are left as they
		// are.
		if (parent instanceof CatalogTreeParent) {
			viewer.remove(parent);
		}
	}

	
	/**
	 * Gives null rather than an empty list for a disconnected node; populatePsbFolder treats both
	 * the same way.
	 */
	public List<String> getPsbList(CatalogTreeConnection treeConnectionNode) throws ImsDbConnectionException
	{
		IImsDbConnection imsConn = treeConnectionNode.getConnection();
		return (imsConn != null) ? imsConn.getPsbList() : null;
	}
	
	
	public List<String> getDbdListFromTreeNodes (CatalogTreeConnection treeConnectionNode) {
		// Reads names already in the tree without a query. Child 0 of a connection node must be
		// the DBD folder, and child 1 the PSB folder, as getPsbListFromTreeNodes assumes.
		CatalogTreeParent dbdFolder = (CatalogTreeParent)treeConnectionNode.getChildren()[0];
		CatalogTreeObject[] dbdNodes = dbdFolder.getChildren();
		List<String> retVal = new ArrayList<String>(dbdNodes.length);
		for (int i = 0; i < dbdNodes.length; i++) {
			retVal.add(dbdNodes[i].getName());
		}

		return retVal;
	}
	

	
	public List<String> getPsbListFromTreeNodes (CatalogTreeConnection treeConnectionNode) {
		// Uses the same fixed child layout as getDbdListFromTreeNodes, taking child 1 as the PSB
		// folder.
		CatalogTreeParent psbFolder = (CatalogTreeParent)treeConnectionNode.getChildren()[1];
		CatalogTreeObject[] psbNodes = psbFolder.getChildren();
		List<String> retVal = new ArrayList<String>(psbNodes.length);
		for (int i = 0; i < psbNodes.length; i++) {
			retVal.add(psbNodes[i].getName());
		}

		return retVal;
	}

	
	public List<String> getDbdList(CatalogTreeConnection treeConnectionNode) throws ImsDbConnectionException
	{
		// Null when the node is not connected; populateDbdFolder then leaves the DBD folder empty.
		IImsDbConnection imsConn = treeConnectionNode.getConnection();
		return (imsConn != null) ? imsConn.getDbdList() : null;
	}
	
	/*
	 * utility methods
	 */
	
	
	public Vector<String[]> getReferencingPsbs(CatalogTreeConnection treeConnectionNode, String dbdName ) throws ImsDbConnectionException
	{
		// This helper and the ones below share one rule: null when the node has no live
		// connection, otherwise the call goes straight to the IImsDbConnection.
		IImsDbConnection imsConn = treeConnectionNode.getConnection();
		return (imsConn != null) ? imsConn.getReferencingPsbs( dbdName ) : null;
	}

	

	public byte[] getActiveDbdXml(CatalogTreeConnection treeConnectionNode, String dbdName ) throws ImsDbConnectionException 
	{
		IImsDbConnection imsConn = treeConnectionNode.getConnection();
		return (imsConn != null) ? imsConn.getActiveDbdXml( dbdName ) : null;
	}

	

	public byte[] getActivePsbXml(CatalogTreeConnection treeConnectionNode, String psbName ) throws ImsDbConnectionException 
	{
		IImsDbConnection imsConn = treeConnectionNode.getConnection();
		return (imsConn != null) ? imsConn.getActivePsbXml( psbName ) : null;
	}
	
	public List<String> getDbdAllTSVersions(CatalogTreeConnection treeConnectionNode, String dbdName) throws ImsDbConnectionException {
		IImsDbConnection imsConn = treeConnectionNode.getConnection();
		return (imsConn != null) ? imsConn.getDbdAllTSVersions( dbdName ) : null;
	}
	
	public List<String> getPsbAllTSVersions(CatalogTreeConnection treeConnectionNode, String psbName) throws ImsDbConnectionException {
		IImsDbConnection imsConn = treeConnectionNode.getConnection();
		return (imsConn != null) ? imsConn.getPsbAllTSVersions( psbName ) : null;
	}
	
	public byte[] getDbdXml(CatalogTreeConnection treeConnectionNode, String dbdName) throws ImsDbConnectionException{
		IImsDbConnection imsConn = treeConnectionNode.getConnection();
		return (imsConn != null) ? imsConn.getDbdXml(dbdName) : null;
	}
	
	/**
	 * Unlike the neighbouring helpers, this and getPsbXmlByTS declare Exception, so callers must
	 * handle any failure from the timestamped lookup.
	 */
	public byte[] getDbdXmlByTS(CatalogTreeConnection treeConnectionNode, String dbdName, String timestamp) throws Exception{
		IImsDbConnection imsConn = treeConnectionNode.getConnection();
		return (imsConn != null) ? imsConn.getDbdXmlByTS(dbdName, timestamp) : null;
	}
	
	public byte[] getPsbXmlByTS(CatalogTreeConnection treeConnectionNode, String psbName, String timestamp) throws Exception{
		IImsDbConnection imsConn = treeConnectionNode.getConnection();
		return (imsConn != null) ? imsConn.getPsbXmlByTS(psbName, timestamp) : null;
	}
	

	/**
	 * Logs the exception, then opens a dialog on the site's shell, so it must be called on the UI
	 * thread.
	 */
	public void processException( Exception e )
	{
		logger.error(e);	
		MessageDialog.openError (getSite().getShell(), CatNavMessages.getError().getString("CATNAV_ERROR"),e.getMessage());
	}		
	

	/**
	 * Both toolbar actions end here. The selection becomes its implicated connection nodes; if
	 * none are found but profiles exist, all connections under the first top-level node are
	 * selected and used instead. Example: nothing selected with two profiles gives both connection
	 * nodes, and refresh empties both their folders.
	 */
	private void searchOrRefresh( boolean isSearch ) throws Exception {
		CatalogNav catNav = CatalogNav.getSingletonInstance();
		ISelection selection = viewer.getSelection();
		
		
		List<CatalogTreeParent> selTreeObjs = Utility.getSelectedNodes( selection );
		List<CatalogTreeConnection> conns = getImplicatedConns( selTreeObjs );

		// If nothing is selected but connections exist, expand the root
		// node and select all of its connections
		if ((conns.size() == 0) && (catNav.getConnectionProfiles().size() > 0)) {
			TreeViewer viewer = catNav.getViewer();
			// Refreshing the whole tree, labels included, before the root's first child is read.
			viewer.refresh(true);	
		   
			CatalogViewContentProvider contentProvider = (CatalogViewContentProvider) viewer.getContentProvider();
			// Child 0 of the invisible root is taken as the node that holds every connection; each
			// of its children is cast to CatalogTreeConnection.
			CatalogTreeParent parent = (CatalogTreeParent) (contentProvider
					.getInvisibleRoot().getChildren())[0];
			viewer.setExpandedState(parent, true);
			if (parent.hasChildren()) {
				Object[] connections = parent.getChildren();
				for (int i = 0; i < connections.length; i++) {
					conns.add((CatalogTreeConnection) connections[i]);
				}	
				viewer.setSelection(new StructuredSelection(conns), true);
		
			}			
		}
		try
		{	
			// if search button is pressed, call the CatalogSearchDialog
			if (isSearch) {					
					Shell activeShell = PlatformUI.getWorkbench()
							.getActiveWorkbenchWindow().getShell();
					CatalogSearchDialog catSearchDialog = new CatalogSearchDialog(
							activeShell,
							CatNavMessages.getLabel().getString("CNSD_TITLE"),
							selTreeObjs); // do not use conns here
					catSearchDialog.open();
								
			} else { // refresh button is pressed
				    catNav.refresh(conns);			
			}			
			
		} catch( Exception e) {
			logger.error(e);
		}

	}
	
	/**
	 * A profile without a node is ignored. Clearing the connection on the calling thread makes the
	 * query helpers return null at once, while the tree cleanup waits for the UI thread.
	 */
	public void connProfileDisconnected(ConnectionProfile connProf) {
		CatalogTreeConnection connNode = contentProvider.getConnNode(connProf
				.getId());
		
		if (connNode != null) {
			connNode.setConnection(null);
			final CatalogTreeConnection fconnNode = connNode;
			Display.getDefault().asyncExec(new Runnable() {
			
				@Override
				public void run() {
					clearConnNode(fconnNode);
					// Level 2 keeps the top of the tree open; this connection is then collapsed,
					// since its folders are now empty.
					viewer.expandToLevel( 2 );
					viewer.setExpandedState (fconnNode, false);
					viewer.refresh();	
					// Also drops this connection's results from the search view when that view is
					// open, matching on the node's name.
					CatalogSearchView searchView = (CatalogSearchView)XSwt.getActivePage().findView( "com.ibm.im.ims.catalog.ui.view.search.CatalogSearchView" );		
					if (searchView != null) searchView.deleteTree(fconnNode.getName());					
				}
			});			
		}
	
	}
	
	

	/**
	 * Unlike the disconnect path there is no null check, so the profile must already have a node.
	 * The live connection is stored at once, and the node is expanded later on the UI thread.
	 */
	public void connProfileConnected(ConnectionProfile connProf) {
		CatalogTreeConnection connNode = contentProvider.getConnNode(connProf
				.getId());
		connNode.setConnection(ImsDbUtils.getConnectionById(connProf.getId(),
				false));
		final CatalogTreeConnection fconnNode = connNode;
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {	
				viewer.expandToLevel( 2 );
				viewer.setExpandedState (fconnNode, true);
				viewer.refresh();				
			}
		});		
	}

	/*
	 * Called when a connection profile is updated; the node takes over the
	 * profile and its name is reflected in the navigator view.
	 */
	
	public void connProfileUpdated(ConnectionProfile connProf) {
		CatalogTreeConnection connNode = contentProvider.getConnNode(connProf
				.getId());
		// The node must exist. Only its name and profile change, so folders that are already
		// loaded stay as they are.
		connNode.setName(connProf.getName());
		connNode.setConnectionProfile(connProf);
		
		Display.getDefault().asyncExec(new Runnable() {
			
			@Override
			public void run() {	
				viewer.expandToLevel( 2 );
				viewer.refresh();				
			}
		});		
	}

	
	
	public void connProfileAdded(ConnectionProfile connProfile) {
		// The model changes at once, while the viewer refresh is queued, so the new node shows on
		// a later UI cycle.
		contentProvider.addConnection(connProfile);	
		
		Display.getDefault().asyncExec(new Runnable() {
			
			@Override
			public void run() {	
				viewer.expandToLevel( 2 );
				viewer.refresh();				
			}
		});		
		
	}

	public void connProfileRemoved (ConnectionProfile connProfile) {
		
		// Removes the node from the model now; the queued refresh then takes it out of the tree on
		// the UI thread.
		contentProvider.removeConnection(connProfile);		
		
		Display.getDefault().asyncExec(new Runnable() {		
			@Override
			public void run() {	
				viewer.expandToLevel( 2 );
				viewer.refresh();				
			}
		});		
		
	}

}
