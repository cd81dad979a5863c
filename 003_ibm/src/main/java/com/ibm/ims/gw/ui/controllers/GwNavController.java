/*
 * Keeps the navigation tree of gateway admin connections and stores the list of those connections
 * as formatted XML in a file under a state directory. Call setStateLocation before the single
 * instance is built; getSingletonInstance or createSingletonInstance then runs the constructor,
 * which loads or creates that file and adds one server node per connection under a visible servers
 * folder beneath an invisible root. Adding, updating or deleting an admin connection changes the
 * in-memory connection list, rewrites the whole file, adjusts the tree and then notifies the
 * admin-connection listeners and the folder listeners. Each server node gets connections,
 * properties-profile and services folders from populateServerNodeWithFolders, which the
 * controllers of that node fill by querying the gateway.
 */
package com.ibm.ims.gw.ui.controllers;

import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.ims.gateway.rest.models.GatewayConnection;
import com.ibm.ims.gateway.rest.models.GatewayProperties;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.impl.ConnectionProfileController;
import com.ibm.ims.gw.controllers.impl.PropertiesController;
import com.ibm.ims.gw.controllers.impl.ServiceController;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.metadata.connection.AdminConnection;
import com.ibm.ims.gw.metadata.connection.ImsGatewayConnections;
import com.ibm.ims.gw.ui.model.ConnectionProfileNode;
import com.ibm.ims.gw.ui.model.ConnectionsFolder;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.GwServersFolder;
import com.ibm.ims.gw.ui.model.PropertiesNode;
import com.ibm.ims.gw.ui.model.PropertiesProfilesFolder;
import com.ibm.ims.gw.ui.model.ServiceNode;
import com.ibm.ims.gw.ui.model.ServicesFolder;
import com.ibm.ims.transaction.model.GwTreeObject;
import com.ibm.ims.transaction.model.GwTreeParent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class GwNavController
{
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Used only for finer-level tracing; failures to build the singleton also go to EclipseLogger.
     */
    private static final Logger logger = Logger.getLogger(GwNavController.class.getName());

    /**
     * Set only by createSingletonInstance; getSingletonInstance creates it on first use and
     * retries while it is still null.
     */
    private static GwNavController singletonInstance = null;
    /**
     * Directory of the connections file, shared by all instances; it must be set before
     * construction, because a null value is concatenated as the text "null" into the file path.
     */
    private static String stateLocation = null;

    /**
     * Shared by marshall and unmarshall and bound to the connection metadata package; whichever of
     * the two runs first creates it.
     */
    private static JAXBContext connsContext = null;
    /**
     * Created once with formatted output and shared by every instance; marshall is static
     * synchronized, so only one thread uses it at a time.
     */
    private static Marshaller connsMarshaller = null;
    /**
     * Per-instance reader, created on the first call to unmarshall.
     */
    private Unmarshaller connsUnmarshaller = null;
    private static final String CONNS_FILE = "ImsGwConnections.xml";
    /**
     * Fixed when the instance is built; every later save rewrites this same file, even if the
     * state location changes afterwards.
     */
    private File connsFile;

    /**
     * In-memory copy of the persisted connections; the add, update and delete methods change its
     * getConnection list and then write the whole object back.
     */
    private ImsGatewayConnections imsgwAdminConns;

    /**
     * Parent with an empty name and no parent of its own; its only child is root, and
     * getInvisibleRoot hands it out as the top of the tree.
     */
    private GwTreeParent invisibleRoot = new GwTreeParent("", null);
    /**
     * Visible servers folder, labelled from the message bundle; every child is a GwServerNode,
     * which getServerNodes depends on when it casts.
     */
    private GwServersFolder root = new GwServersFolder(GwMessages.getLabel().getString("GW_NAV_SERVERS_FOLDER"),
            invisibleRoot);

    /**
     * Told about added, updated and deleted connections, always after the file has been written.
     */
    Vector<IAdminConnChangeListener> adminConnChangeListeners;

    /**
     * Each listener receives the folder whose children changed: root for connection changes, or a
     * server node's subfolder for profile and service changes.
     */
    private List<IGwFolderChangeListener> gwFolderChangeListeners;

    /**
     * Null until setAuthenticator runs; it is applied to connections added or updated later, and
     * setAuthenticator also pushes it to existing nodes.
     */
    private Authenticator authenticator;

    /**
     * Loads the persisted admin connections, creating the connections file if
     * it does not exist yet.
     * 
     * @throws IOException
     * @throws JAXBException
     */
    public GwNavController() throws JAXBException, IOException
    {
        // create invisible root and server folder
        invisibleRoot.addChild(root); // this is the only child of the invisible
                                      // root
        // Open persisted file and close
        logger.finer("stateLocation: " + stateLocation);
        // Uses the static stateLocation as it stands now, so setStateLocation must already have
        // been called.
        connsFile = new File(stateLocation + File.separator + CONNS_FILE);
        // An existing file is parsed; otherwise an empty connections document is written at once,
        // so the next start finds a readable XML file and not an empty one.
        if (connsFile.exists()) // file exists
        {
            // parse file and construct admin connection list
            imsgwAdminConns = unmarshall(connsFile);
        } else // does not exist
        {
            // create new file, and empty admin connection list
            connsFile.createNewFile();
            imsgwAdminConns = new ImsGatewayConnections();

            // The stream truncates the new file; marshall closes it in its finally block, even
            // when writing fails.
            FileOutputStream fos = new FileOutputStream(connsFile);
            // persist object to file
            marshall(imsgwAdminConns, fos);
        }

        // Runs before the listener collections exist, which is harmless because building the tree
        // here sends no notifications.
        refreshAdminConnNodes();

        adminConnChangeListeners = new Vector<IAdminConnChangeListener>();

        gwFolderChangeListeners = new ArrayList<IGwFolderChangeListener>();

    }

    /**
     * Refresh the admin connection folders
     */
    public void refreshAdminConnNodes()
    {
        logger.entering(getClass().getName(), "refreshAdminConnNodes()");
        // remove children
        root.removeChildren();
        // Rebuilds from scratch: removeChildren drops every old server node, including any folders
        // filled under it. For example, two stored connections give root exactly two children, in
        // list order.
        List<AdminConnection> connList = imsgwAdminConns.getConnection();
        for (AdminConnection adminConnection : connList)
        {
            // create GwServerNodes (clients) for each admin connection
            GwServerNode newServerNode = new GwServerNode(adminConnection, root);
            logger.finer("Adding admin connection: " + newServerNode.getName());
            // add a node for this admin connection
            root.addChild(newServerNode);
        }
        logger.exiting(getClass().getName(), "refreshAdminConnNodes()");
    }

    /**
     * Returns the result of the same getConnection call that the add, update and delete methods
     * change and then persist.
     */
    public List<AdminConnection> getAdminConnList()
    {
        return imsgwAdminConns.getConnection();
    }

    /**
     * @return the list of server nodes from the root's children list
     */
    public List<GwServerNode> getServerNodes()
    {
        // Builds a new list sized to root's child count; each child is cast, so root must hold
        // only GwServerNode children, as every method here ensures.
        GwTreeObject[] serverNodes = root.getChildren();
        ArrayList<GwServerNode> retVal = new ArrayList<GwServerNode>(serverNodes.length);
        for (int i = 0; i < serverNodes.length; i++)
            retVal.add((GwServerNode) serverNodes[i]);

        return retVal;
    }

    /**
     * Linear, case-sensitive search by node name; the first match wins, and null means no server
     * has that name.
     */
    public GwServerNode getServerNode(String serverName)
    {
        GwServerNode retVal = null;

        List<GwServerNode> servers = getServerNodes();
        for (GwServerNode gatewayServerConnectionNode : servers)
            if (gatewayServerConnectionNode.getName().equals(serverName))
            {
                retVal = gatewayServerConnectionNode;
                break;
            }

        return retVal;
    }

    /**
     * Delete the indicated service
     * 
     * @param serviceNode
     * @return
     * @throws GatewayResourceException
     */
    public boolean deleteService(final ServiceNode serviceNode) throws GatewayResourceException
    {
        // The casts assume the layout made by populateServerNodeWithFolders: service node, then
        // services folder, then server node.
        GwServerNode serverNode = (GwServerNode) serviceNode.getParent().getParent();
        ServiceController serviceController = serverNode.getServiceController();

        // The gateway delete runs first. If it throws, the tree is left as it was; if it returns
        // false, the node is still removed below and that false is returned.
        boolean retVal = serviceController.deleteService(serviceNode.getName());
        // The folder is looked up again from the server node rather than taken from the service
        // node's parent.
        ServicesFolder servicesFolder = getServicesFolder(serverNode);
        servicesFolder.removeChild(serviceNode);
        // notify all listeners of folder changes
        for (IGwFolderChangeListener listener : gwFolderChangeListeners)
            listener.folderChanged(servicesFolder);
        return retVal;
    }

    /**
     * Return the singleton instance, creating it on first use. Creation errors
     * are logged and null is returned.
     * 
     * @return
     */
    public static GwNavController getSingletonInstance()
    {

        // Lazy creation with no synchronization; the check and the assignment are not atomic.
        if (singletonInstance == null)
        {
            try
            {
                // Any Throwable from the constructor, such as a JAXB or IO failure, is logged and
                // swallowed, so callers may get null. singletonInstance stays null, so the next
                // call tries again.
                createSingletonInstance();
            }
            catch (Throwable e)
            {
                logger.throwing(GwNavController.class.getName(), "", e);
                EclipseLogger.logError(e);
            }
        }

        return singletonInstance;
    }

    /**
     * Set the authenticator to be used with gateway requests
     * 
     * @param authenticator
     */
    public void setAuthenticator(Authenticator authenticator)
    {
        // Kept for connections added or updated later and handed to every server node's admin
        // connection that exists now.
        this.authenticator = authenticator;
        // set the new authenticator on all gateway connections
        List<GwServerNode> serverNodes = getServerNodes();
        for (GwServerNode gwServerNode : serverNodes)
        {
            gwServerNode.getAdminConn().setAuthenticator(authenticator);
        }
    }

    /**
     * The model root node is constructed here
     * 
     * @throws JAXBException
     * @throws IOException
     */
    public static void createSingletonInstance() throws JAXBException, IOException
    {
        // Replaces any existing instance without a check; the new one reloads the file and starts
        // with no listeners, so listeners registered on the old instance are no longer told of
        // changes.
        singletonInstance = new GwNavController();
    }

    public GwTreeParent getInvisibleRoot()
    {
        return invisibleRoot;
    }

    // Method to set state location at startup
    public static void setStateLocation(String loc)
    {
        // Affects only instances built afterwards, because each instance fixes connsFile in its
        // constructor.
        stateLocation = loc;
    }

    /**
     * Writes the whole connections object to the given stream and always closes it, so the caller
     * must not use the stream again.
     */
    public static synchronized void marshall(ImsGatewayConnections conns, FileOutputStream fileOutputStream)
            throws JAXBException, IOException
    {
        // The context and marshaller are created on the first call and reused for every later
        // write.
        if (connsContext == null)
        {
            connsContext = JAXBContext.newInstance("com.ibm.ims.gw.metadata.connection");
        }

        if (connsMarshaller == null)
        {
            connsMarshaller = connsContext.createMarshaller();
            // Formatted output produces indented XML in the file.
            connsMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, new Boolean(true));
        }

        try
        {
            // Whether marshal succeeds or throws, the finally block closes the stream; a JAXB
            // failure can leave the file truncated or partly written.
            connsMarshaller.marshal(conns, fileOutputStream);
        }
        finally
        {
            fileOutputStream.close();
        }
    }

    private ImsGatewayConnections unmarshall(File connsFile) throws JAXBException, FileNotFoundException
    {
        ImsGatewayConnections retVal = null;
        // Shares connsContext with marshall, so whichever of the two runs first creates it.
        if (connsContext == null)
        {
            connsContext = JAXBContext.newInstance("com.ibm.ims.gw.metadata.connection");
        }
        if (connsUnmarshaller == null)
            connsUnmarshaller = connsContext.createUnmarshaller();

        // Throws FileNotFoundException if the file cannot be opened; the constructor calls this
        // only after exists() is true.
        FileInputStream fis = new FileInputStream(connsFile);
        try
        {
            // The root element must unmarshal to ImsGatewayConnections; anything else makes the
            // cast throw ClassCastException.
            retVal = (ImsGatewayConnections) connsUnmarshaller.unmarshal(fis);
        }
        finally
        {
            // A failure to close is only logged, so a successful parse is still returned.
            try
            {
                fis.close();
            }
            catch (IOException e)
            {
                logger.finer("Unable to close connections file: " + e.getMessage());
            }
        }

        return retVal;
    }

    public ImsGatewayConnections getImsgwAdminConns()
    {
        return imsgwAdminConns;
    }

    public void deleteAdminConn(GwServerNode serverNode) throws FileNotFoundException, JAXBException, IOException
    {
        // The connection is removed from the persisted list first; the tree node is removed
        // afterwards.
        List<AdminConnection> adminConns = imsgwAdminConns.getConnection();
        AdminConnection adminConn = serverNode.getAdminConn();

        for (Iterator<AdminConnection> iterator = adminConns.iterator(); iterator.hasNext();)
        {
            AdminConnection adminConnection = iterator.next();
            // Compares identity, not equals, so only the exact object held by the node is removed.
            // Calling remove and then breaking at once avoids a ConcurrentModificationException,
            // because the iterator is never advanced again.
            if (adminConnection == adminConn)
            {
                adminConns.remove(adminConnection);
                break;
            }
        }
        // remove the server node from the tree
        root.removeChild(serverNode);

        // Runs after the node has left the tree. If it throws, the change in memory and in the
        // tree stays and no listener is notified.
        saveConnChanges();

        // notify all listeners of admin conn changes
        for (IAdminConnChangeListener listener : adminConnChangeListeners)
            listener.adminConnDeleted(serverNode);

        // notify all listeners of folder changes
        for (IGwFolderChangeListener listener : gwFolderChangeListeners)
            listener.folderChanged(root);
    }

    public GwServerNode addAdminConnection(AdminConnection newConn) throws FileNotFoundException, JAXBException,
            IOException
    {
        // New connections go to the end of the list; this method does not check for duplicate
        // names.
        List<AdminConnection> adminConns = imsgwAdminConns.getConnection();
        // set the current authenticator on the connection
        newConn.setAuthenticator(authenticator);
        adminConns.add(newConn);

        // write the list of admin conns to the persistent file
        saveConnChanges();

        // create GwServerNodes (clients) for new admin connection
        GwServerNode newServerNode = new GwServerNode(newConn, root);
        // add a node for this admin connection
        root.addChild(newServerNode);

        // notify all listeners of admin conn changes
        for (IAdminConnChangeListener listener : adminConnChangeListeners)
            listener.adminConnAdded(newServerNode);

        // notify all listeners of folder changes
        for (IGwFolderChangeListener listener : gwFolderChangeListeners)
            listener.folderChanged(root);
        // The node has no folders yet; populateServerNodeWithFolders or populateAllNodes must run
        // before the folder lookups return anything but null.
        return newServerNode;
    }

    public void addAdminConnChangeListener(IAdminConnChangeListener listener)
    {
        // Vector is synchronized; the same listener added twice is notified twice.
        adminConnChangeListeners.add(listener);
    }

    public void addGwFolderChangeListener(IGwFolderChangeListener listener)
    {
        // Nothing guards against duplicates; each registration gets its own callback.
        gwFolderChangeListeners.add(listener);
    }

    /**
     * Add a connection node for the passed connection profile to the
     * connections folder of the indicated server node
     * 
     * @param newConn
     * @param serverNode
     * @return
     */
    public ConnectionProfileNode addGatewayConnection(GatewayConnection newConn, GwServerNode serverNode)
    {
        // Only the local tree changes; no controller is called. The server node must already have
        // a connections folder, or the null return from getConnsFolder causes a
        // NullPointerException.
        ConnectionsFolder connsFolder = getConnsFolder(serverNode);
        ConnectionProfileNode newNode = new ConnectionProfileNode(newConn.getProfileName(), connsFolder);
        connsFolder.addChild(newNode);
        // notify all listeners of folder changes
        for (IGwFolderChangeListener listener : gwFolderChangeListeners)
            listener.folderChanged(connsFolder);
        return newNode;
    }

    public PropertiesNode addGatewayProperties(GatewayProperties newProps, GwServerNode serverNode)
    {
        // Same as addGatewayConnection, for the properties-profile folder; the node is named after
        // the profile.
        PropertiesProfilesFolder propsFolder = getPropsFolder(serverNode);
        PropertiesNode newNode = new PropertiesNode(newProps.getProfileName(), propsFolder);
        propsFolder.addChild(newNode);
        // notify all listeners of folder changes
        for (IGwFolderChangeListener listener : gwFolderChangeListeners)
            listener.folderChanged(propsFolder);
        return newNode;
    }

    public ServiceNode addGatewayService(GatewayService newService, GwServerNode serverNode)
    {
        ServicesFolder serviceFolder = getServicesFolder(serverNode);
        // The label comes from getServiceName, while populateServiceNodes labels nodes with
        // getEntityName; getServiceNode finds nodes by that label.
        ServiceNode newNode = new ServiceNode(newService.getServiceName(), serviceFolder);
        newNode.setStatus(newService.getStatus());
        serviceFolder.addChild(newNode);
        // notify all listeners of folder changes
        for (IGwFolderChangeListener listener : gwFolderChangeListeners)
            listener.folderChanged(serviceFolder);
        return newNode;
    }

    /**
     * Replace the current admin connection for the indicated server node with
     * the provided updated connection instance
     * 
     * @param updatedConn
     * @param serverNode
     * @throws JAXBException
     * @throws FileNotFoundException
     * @throws IOException
     */
    public void updateAdminConnection(AdminConnection updatedConn, GwServerNode serverNode)
            throws FileNotFoundException, JAXBException, IOException
    {
        // Matches by name, and remove followed by add at the same index keeps the position: with
        // stored [A, B, C] and an updated B, the list becomes [A, B', C]. If no name matches, the
        // list is unchanged but the file is still rewritten.
        updatedConn.setAuthenticator(authenticator);
        List<AdminConnection> adminConns = imsgwAdminConns.getConnection();
        for (int i = 0; i < adminConns.size(); i++)
        {
            AdminConnection currConn = adminConns.get(i);
            if (currConn.getName().equals(updatedConn.getName()))
            {
                adminConns.remove(i);
                adminConns.add(i, updatedConn);
                break;
            }
        }
        // save the updated connection list
        saveConnChanges();

        // The node now uses the new connection, whose authenticator was set above.
        serverNode.replaceAdminConnection(updatedConn);

        // clear out all child nodes of serverNode
        clearConnectionNodes(serverNode);
        clearPropertiesNodes(serverNode);
        clearServiceNodes(serverNode);
        // notify all listeners of admin conn changes
        for (IAdminConnChangeListener listener : adminConnChangeListeners)
            listener.adminConnUpdated(serverNode);

        // notify all listeners of folder changes
        for (IGwFolderChangeListener listener : gwFolderChangeListeners)
            listener.folderChanged(root);
    }

    /**
     * Delete connection profile with the indicated name
     * 
     * @param connNode
     * @return
     * @throws GatewayResourceException
     */
    public boolean deleteConnProfile(final ConnectionProfileNode connNode) throws GatewayResourceException
    {
        // The casts assume a profile node sits in a connections folder directly under its server
        // node.
        ConnectionsFolder connFolder = (ConnectionsFolder) connNode.getParent();
        GwServerNode serverNode = (GwServerNode) connFolder.getParent();
        ConnectionProfileController connProfileController = serverNode.getConnController();
        // delete the connection profile on the gateway
        boolean retVal = connProfileController.deleteProfileByName(connNode.getName());
        // remove the node from the tree
        deleteConnNodeFromTree(connNode, serverNode);
        // notify all listeners of folder changes
        for (IGwFolderChangeListener listener : gwFolderChangeListeners)
            listener.folderChanged(connFolder);
        return retVal;
    }

    public void deleteConnNodeFromTree(ConnectionProfileNode connNode, GwServerNode serverNode)
    {
        // The removal happens only in the local tree; the gateway is not called.
        ConnectionsFolder connsFolder = getConnsFolder(serverNode);
        connsFolder.removeChild(connNode);
    }

    public void deletePropsNodeFromTree(PropertiesNode propsNode, GwServerNode serverNode)
    {
        PropertiesProfilesFolder propsFolder = getPropsFolder(serverNode);
        propsFolder.removeChild(propsNode);
    }

    public void deleteServNodeFromTree(ServiceNode servNode, GwServerNode serverNode)
    {
        ServicesFolder servFolder = getServicesFolder(serverNode);
        servFolder.removeChild(servNode);
    }

    /**
     * Query gateway server for connection profile by indicated name (using
     * the connection controller of the indicated server node)
     * 
     * @param profileName
     * @param serverNode
     * @return
     * @throws GatewayResourceException
     */
    public GatewayConnection getConnProfileByName(String profileName, GwServerNode serverNode)
            throws GatewayResourceException
    {
        // Each call goes to the gateway through the controller of the server node; the tree does
        // not change.
        ConnectionProfileController connProfileController = serverNode.getConnController();
        return connProfileController.getProfileByName(profileName);
    }

    /**
     * Query gateway server for a service listed by the passed name using the
     * service controller of the passed server node.
     * 
     * @param name
     * @param serverNode
     * @return
     * @throws GatewayResourceException
     */
    public GatewayService getServiceByName(String name, GwServerNode serverNode) throws GatewayResourceException
    {
        ServiceController serviceController = serverNode.getServiceController();
        return serviceController.getServiceByName(name);
    }

    /**
     * Return the connection profile names known to the gateway of the
     * indicated server node
     * 
     * @param serverNode
     * @return
     * @throws GatewayResourceException
     */
    public List<String> getConnProfileNames(GwServerNode serverNode) throws GatewayResourceException
    {
        // Asks the gateway directly; the tree nodes are not read or changed.
        ConnectionProfileController connProfileController = serverNode.getConnController();
        return connProfileController.getProfileNames();
    }

    public List<ConnectionProfileNode> getConnNodes(GwServerNode serverNode)
    {
        // Requires the folders to exist; if they don't, the null folder causes a
        // NullPointerException when its children are read.
        ConnectionsFolder connFolder = getConnsFolder(serverNode);

        GwTreeObject[] connObjects = connFolder.getChildren();
        ArrayList<ConnectionProfileNode> retVal = new ArrayList<ConnectionProfileNode>(connObjects.length);
        for (GwTreeObject connObject : connObjects)
            retVal.add((ConnectionProfileNode) connObject);

        return retVal;
    }

    /**
     * Exact, case-sensitive name match; returns the first match, or null when no child has the
     * name.
     */
    public ConnectionProfileNode getConnNode(String connName, GwServerNode serverNode)
    {
        ConnectionsFolder connFolder = getConnsFolder(serverNode);
        GwTreeObject[] connObjects = connFolder.getChildren();
        ConnectionProfileNode retVal = null;
        for (GwTreeObject connObject : connObjects)
            if (((ConnectionProfileNode) connObject).getName().equals(connName))
            {
                retVal = (ConnectionProfileNode) connObject;
                break;
            }

        return retVal;
    }

    public PropertiesNode getPropsNode(String propsName, GwServerNode serverNode)
    {
        // Same search as getConnNode, in the properties-profile folder.
        PropertiesProfilesFolder propsFolder = getPropsFolder(serverNode);
        GwTreeObject[] propsObjects = propsFolder.getChildren();
        PropertiesNode retVal = null;
        for (GwTreeObject propsObject : propsObjects)
            if (((PropertiesNode) propsObject).getName().equals(propsName))
            {
                retVal = (PropertiesNode) propsObject;
                break;
            }

        return retVal;
    }

    public ConnectionsFolder getConnsFolder(GwServerNode serverNode)
    {
        // Returns the first ConnectionsFolder child, or null until populateServerNodeWithFolders
        // has run for this server node.
        GwTreeObject[] children = serverNode.getChildren();
        ConnectionsFolder connFolder = null;
        for (GwTreeObject gwTreeObject : children)
            if (gwTreeObject instanceof ConnectionsFolder)
            {
                connFolder = (ConnectionsFolder) gwTreeObject;
                break;
            }
        return connFolder;
    }

    public PropertiesProfilesFolder getPropsFolder(GwServerNode serverNode)
    {
        // Returns null until the folders have been added; most callers use the result without
        // checking.
        GwTreeObject[] children = serverNode.getChildren();
        PropertiesProfilesFolder propsFolder = null;
        for (GwTreeObject gwTreeObject : children)
            if (gwTreeObject instanceof PropertiesProfilesFolder)
            {
                propsFolder = (PropertiesProfilesFolder) gwTreeObject;
                break;
            }
        return propsFolder;
    }

    public ServicesFolder getServicesFolder(GwServerNode serverNode)
    {
        // Returns null until the folders have been added, as with the other two folder lookups.
        GwTreeObject[] children = serverNode.getChildren();
        ServicesFolder servicesFolder = null;
        for (GwTreeObject gwTreeObject : children)
            if (gwTreeObject instanceof ServicesFolder)
            {
                servicesFolder = (ServicesFolder) gwTreeObject;
                break;
            }
        return servicesFolder;
    }

    /**
     * Queries the gateway for all available connection profiles, properties
     * profiles, and available services.
     * 
     * @param serverNode
     * @throws GatewayResourceException
     */
    public void populateAllNodes(GwServerNode serverNode) throws GatewayResourceException
    {
        // Works on the singleton and not on this instance; when getSingletonInstance returns null,
        // this line throws a NullPointerException.
        GwNavController gwNav = GwNavController.getSingletonInstance();
        // Adds a new set of three folders on each call, so it expects a server node without
        // folders; after a second call the lookups would find only the first set.
        gwNav.populateServerNodeWithFolders(serverNode);

        // Children come back in the order they were added, so the folders are filled connections
        // first, then properties, then services.
        GwTreeObject[] children = serverNode.getChildren();

        for (GwTreeObject gwTreeObject : children)
        {

            if (gwTreeObject instanceof ConnectionsFolder)
            {
                try
                {
                    gwNav.populateConnectionNodes((ConnectionsFolder) gwTreeObject);
                }
                catch (GatewayResourceException gre)
                {
                    // Only connectivity or security failures are rethrown, after
                    // updateExceptionForUser; that stops the loop and leaves later folders empty.
                    // Other gateway errors are swallowed and leave only this folder empty.
                    if (gre.isCausedByConnectivityException() || gre.isCausedBySecurityException())
                    {
                        gre.updateExceptionForUser();
                        throw gre;
                    }
                }
            }

            else if (gwTreeObject instanceof PropertiesProfilesFolder)
            {
                try
                {
                    gwNav.populatePropertiesNodes((PropertiesProfilesFolder) gwTreeObject);
                }
                catch (GatewayResourceException gre)
                {
                    // Same filter as for the connections folder: connectivity or security failures
                    // are rethrown, and other errors leave this folder empty.
                    if (gre.isCausedByConnectivityException() || gre.isCausedBySecurityException())
                    {
                        gre.updateExceptionForUser();
                        throw gre;
                    }
                }
            }

            else if (gwTreeObject instanceof ServicesFolder)
            {
                try
                {
                    gwNav.populateServiceNodes((ServicesFolder) gwTreeObject);
                }
                catch (GatewayResourceException gre)
                {
                    // Same filter again; other errors leave the services folder empty.
                    if (gre.isCausedByConnectivityException() || gre.isCausedBySecurityException())
                    {
                        gre.updateExceptionForUser();
                        throw gre;
                    }
                }
            }
        }

    }

    public List<PropertiesNode> getPropsNodes(GwServerNode serverNode)
    {
        // Needs the folders to exist; every child is cast to PropertiesNode.
        PropertiesProfilesFolder propsFolder = getPropsFolder(serverNode);

        GwTreeObject[] propsObjects = propsFolder.getChildren();
        ArrayList<PropertiesNode> retVal = new ArrayList<PropertiesNode>(propsObjects.length);
        for (GwTreeObject propsObject : propsObjects)
            retVal.add((PropertiesNode) propsObject);

        return retVal;
    }

    public ServiceNode getServiceNode(String servName, GwServerNode serverNode)
    {
        // Exact name match against the node label, which comes from getEntityName or
        // getServiceName depending on how the node was added.
        ServicesFolder servFolder = getServicesFolder(serverNode);
        GwTreeObject[] servObjects = servFolder.getChildren();
        ServiceNode retVal = null;
        for (GwTreeObject servObject : servObjects)
            if (((ServiceNode) servObject).getName().equals(servName))
            {
                retVal = (ServiceNode) servObject;
                break;
            }

        return retVal;
    }

    /**
     * Return the service nodes for the indicated server node
     * 
     * @param serverNode
     * @return
     */
    public List<ServiceNode> getServiceNodes(GwServerNode serverNode)
    {
        ServicesFolder servicesFolder = getServicesFolder(serverNode);
        // Throws NullPointerException if the server node has no services folder yet.
        GwTreeObject[] servicesObjects = servicesFolder.getChildren();
        ArrayList<ServiceNode> retVal = new ArrayList<ServiceNode>(servicesObjects.length);
        for (GwTreeObject serviceObject : servicesObjects)
            retVal.add((ServiceNode) serviceObject);

        return retVal;
    }

    public GatewayProperties getPropProfileByName(String profileName, GwServerNode serverNode)
            throws GatewayResourceException
    {
        PropertiesController propProfileController = serverNode.getPropsController();
        return propProfileController.getProfileByName(profileName);
    }

    public List<String> getPropProfileNames(GwServerNode servernode) throws GatewayResourceException
    {
        PropertiesController propController = servernode.getPropsController();
        // Names come back in the order the controller's list gives them; an empty list gives an
        // empty result.
        List<GatewayProperties> existingProperties = propController.getProperties();
        List<String> names = new ArrayList<String>();
        for (Iterator<GatewayProperties> iterator = existingProperties.iterator(); iterator.hasNext();)
        {
            GatewayProperties prop = iterator.next();
            names.add(prop.getProfileName());
        }
        return names;
    }

    public Object[] populateConnectionNodes(ConnectionsFolder connsFolder) throws GatewayResourceException
    {
        // The folder must sit directly under its server node, whose connection controller answers
        // the query.
        GwServerNode serverNode = (GwServerNode) connsFolder.getParent();
        ConnectionProfileController connController = serverNode.getConnController();
        List<String> connNames = connController.getProfileNames();
        Object[] retVal = new Object[connNames.size()];

        // The folder is not cleared first, so a second call appends a duplicate set of nodes
        // unless clearConnectionNodes ran in between. For example, names [P1, P2] add two nodes
        // and return an array of length 2.
        for (int i = 0; i < retVal.length; i++)
        {
            String connName = connNames.get(i);
            ConnectionProfileNode connNode = new ConnectionProfileNode(connName, connsFolder);
            // add node to folder
            connsFolder.addChild(connNode);
            retVal[i] = connNode; // add to array of nodes

        }
        return retVal;
    }

    /**
     * Removing all connection nodes associated with the server
     * 
     * @param serverNode
     */
    public void clearConnectionNodes(GwServerNode serverNode)
    {
        // Empties only the first connections folder and keeps the folder itself; a server node
        // without folders is left unchanged.
        GwTreeObject[] childNodes = serverNode.getChildren();
        for (GwTreeObject gwTreeObject : childNodes)
        {
            if (gwTreeObject instanceof ConnectionsFolder)
            {
                ((ConnectionsFolder) gwTreeObject).removeChildren();
                break;
            }
        }
    }

    /**
     * Removing all properties nodes associated with the server
     * 
     * @param serverNode
     */
    public void clearPropertiesNodes(GwServerNode serverNode)
    {
        // Same as clearConnectionNodes, for the properties-profile folder.
        GwTreeObject[] childNodes = serverNode.getChildren();
        for (GwTreeObject gwTreeObject : childNodes)
        {
            if (gwTreeObject instanceof PropertiesProfilesFolder)
            {
                ((PropertiesProfilesFolder) gwTreeObject).removeChildren();
                break;
            }
        }
    }

    /**
     * Removing all service nodes associated with the server
     * 
     * @param serverNode
     */
    public void clearServiceNodes(GwServerNode serverNode)
    {
        // Same as clearConnectionNodes, for the services folder.
        GwTreeObject[] childNodes = serverNode.getChildren();
        for (GwTreeObject gwTreeObject : childNodes)
        {
            if (gwTreeObject instanceof ServicesFolder)
            {
                ((ServicesFolder) gwTreeObject).removeChildren();
                break;
            }
        }
    }

    /**
     * Adds a node for each properties profile of the gateway owning the
     * indicated folder to that folder.
     * 
     * @param propsFolder
     * @return Object array of the created properties nodes
     * @throws GatewayResourceException
     */
    public Object[] populatePropertiesNodes(PropertiesProfilesFolder propsFolder) throws GatewayResourceException
    {
        GwServerNode serverNode = (GwServerNode) propsFolder.getParent();
        PropertiesController propsController = serverNode.getPropsController();
        // Node labels come from getPropertyNameStrings; like populateConnectionNodes, this appends
        // without clearing the folder.
        List<String> propNames = propsController.getPropertyNameStrings();
        Object[] retVal = new Object[propNames.size()];

        for (int i = 0; i < retVal.length; i++)
        {
            String propName = propNames.get(i);
            PropertiesNode propNode = new PropertiesNode(propName, propsFolder);
            // add node to folder
            propsFolder.addChild(propNode);
            retVal[i] = propNode; // add to array of nodes

        }
        return retVal;
    }

    public Object[] populateServiceNodes(ServicesFolder servicesFolder) throws GatewayResourceException
    {
        GwServerNode serverNode = (GwServerNode) servicesFolder.getParent();
        // A single getServices call gives both the names and the statuses, so each node shows the
        // status from that same response.
        List<GatewayService> services = getServices(serverNode);
        Object[] retVal = new Object[services.size()];

        for (int i = 0; i < retVal.length; i++)
        {

            GatewayService service = services.get(i);
            // Labelled with getEntityName; status is copied so the node can show it without
            // another request.
            ServiceNode serviceNode = new ServiceNode(service.getEntityName(), servicesFolder);
            serviceNode.setStatus(service.getStatus());
            servicesFolder.addChild(serviceNode);
            retVal[i] = serviceNode; // add to array of nodes
        }
        return retVal;
    }

    public List<String> getServiceNames(GwServerNode serverNode) throws GatewayResourceException
    {
        ServiceController servicesController = serverNode.getServiceController();
        return servicesController.getServiceNames();
    }

    public List<GatewayService> getServices(GwServerNode serverNode) throws GatewayResourceException
    {
        ServiceController servicesController = serverNode.getServiceController();
        return servicesController.getServices();
    }

    /**
     * Add the connections, properties profiles and services folder nodes to
     * the indicated server node
     * 
     * @param serverNode
     * @return
     */
    public Object[] populateServerNodeWithFolders(GwServerNode serverNode)
    {
        // Fixed order: index 0 is connections, 1 is properties profiles and 2 is services, and the
        // server node's children are added in the same order.
        Object[] retVal = new Object[3];
        ConnectionsFolder connsFolder = new ConnectionsFolder(serverNode);
        serverNode.addChild(connsFolder);
        retVal[0] = connsFolder;
        PropertiesProfilesFolder propsFolder = new PropertiesProfilesFolder(serverNode);
        serverNode.addChild(propsFolder);
        retVal[1] = propsFolder;
        ServicesFolder servicesFolder = new ServicesFolder(serverNode);
        serverNode.addChild(servicesFolder);
        retVal[2] = servicesFolder;
        return retVal;
    }

    public List<GatewayProperties> getGwProperties(PropertiesController propController) throws GatewayResourceException
    {
        return (List) propController.getPropertyNames();
    }

    public boolean deletePropertiesProfile(PropertiesNode propsNode) throws GatewayResourceException
    {
        // The casts assume a properties node sits in a properties-profile folder directly under
        // its server node.
        PropertiesProfilesFolder propsFolder = (PropertiesProfilesFolder) propsNode.getParent();
        GwServerNode serverNode = (GwServerNode) propsFolder.getParent();
        PropertiesController propsController = serverNode.getPropsController();
        // Deleted on the gateway first; an exception leaves the tree unchanged, and a false result
        // still removes the node.
        boolean retVal = propsController.deletePropertyByName(propsNode.getName());
        propsFolder.removeChild(propsNode);
        // notify all listeners of folder changes
        for (IGwFolderChangeListener listener : gwFolderChangeListeners)
            listener.folderChanged(propsFolder);
        return retVal;
    }

    /**
     * Rewrites the whole file from the in-memory list: the new stream truncates it, and marshall
     * closes the stream.
     */
    private void saveConnChanges() throws FileNotFoundException, JAXBException, IOException
    {
        marshall(imsgwAdminConns, new FileOutputStream(connsFile));
    }

    /**
     * Return the directory used to store connections data. This directory is
     * part of the metadata of the gateway UI.
     * 
     * @return
     */
    public String getStateLocation()
    {
        // Instance accessor for the static value; it may differ from the directory this instance's
        // connsFile was built from if setStateLocation ran later.
        return stateLocation;
    }

    /**
     * Return the authenticator used with gateway requests.
     * 
     * @return
     */
    public Authenticator getAuthenticator()
    {
        return authenticator;
    }

}
