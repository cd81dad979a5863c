/*
 * Keeps a navigation tree of gateway servers and their transactions, built from the connection
 * list stored in an XML file under the state location. Construction loads that file, or writes an
 * empty one, and then makes one server node per connection under a visible folder that hangs from
 * a hidden root. Transaction folders and nodes are filled on demand from each server node's
 * transaction controller, and editTran also caches full message objects by entity name. Connection
 * add, update and delete callbacks keep the tree and the in-memory connection list in step and
 * then notify folder-change listeners.
 */
package com.ibm.ims.gw.ui.controllers;

import com.ibm.im.ims.metadata.transaction.Message;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.impl.TransactionController;
import com.ibm.ims.gw.controllers.impl.TransactionMessageController;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.metadata.connection.AdminConnection;
import com.ibm.ims.gw.metadata.connection.ImsGatewayConnections;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.GwServersFolder;
import com.ibm.ims.gw.ui.model.TransactionNode;
import com.ibm.ims.gw.ui.model.TransactionsFolder;
import com.ibm.ims.transaction.model.GwTreeObject;
import com.ibm.ims.transaction.model.GwTreeParent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

public class TranNavController implements IAdminConnChangeListener{

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems. 5655-TDA (C) Copyright Acme Systems 2010, 2014."+
						 " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems."; //$NON-NLS-1$
	
	private static final Logger logger = Logger.getLogger(GwNavController.class.getName());

	/**
	 * Created lazily by getSingletonInstance; stays null if construction failed.
	 */
	private static TranNavController singletonInstance = null;

	/**
	 * Must be set through setStateLocation before the first instance is built, because the
	 * constructor reads it to locate the connections file.
	 */
	private static String stateLocation = null;

	private JAXBContext connsContext = null;

	private Unmarshaller connsUnmarshaller = null;

	private static final String CONNS_FILE = "ImsGwConnections.xml"; //$NON-NLS-1$
	/**
	 * Resolved once in the constructor as the state location joined with CONNS_FILE.
	 */
	private File connsFile;

	/**
	 * Holds the connection list that backs the server nodes; the callbacks below edit this list in
	 * memory.
	 */
	private ImsGatewayConnections imsgwAdminConns;

	/**
	 * Hidden parent of the servers folder; the constructor makes root its child.
	 */
	private GwTreeParent invisibleRoot = new GwTreeParent("", null);
	private GwServersFolder root = new GwServersFolder(
			GwMessages.getLabel().getString("GW_NAV_SERVERS_FOLDER"), //$NON-NLS-1$
					invisibleRoot);

	/**
	 * Full messages fetched by editTran, keyed by entity name; a later fetch with the same key
	 * replaces the entry, and the shown code never removes entries.
	 */
	private Hashtable<String, GatewayTransactionMessage> tranMessagesBeingEdited;
	Authenticator authenticator;
	
	private List<IGwFolderChangeListener> gwFolderChangeListeners;

	public TranNavController() throws JAXBException, IOException {

		invisibleRoot.addChild(root);

		this.tranMessagesBeingEdited  = new Hashtable<String, GatewayTransactionMessage>();

		this.gwFolderChangeListeners = new ArrayList<IGwFolderChangeListener>();
		
		logger.finer("stateLocation: " + stateLocation); //$NON-NLS-1$

		this.connsFile = new File(stateLocation + File.separator + CONNS_FILE);
		// A missing file is created holding an empty connection list, so the file exists on every
		// later start and the tree starts with no servers.
		if (this.connsFile.exists()) {
			this.imsgwAdminConns = unmarshall(this.connsFile);
		} else {
			this.imsgwAdminConns = new ImsGatewayConnections();
			FileOutputStream fos = new FileOutputStream(this.connsFile);
			GwNavController.marshall(this.imsgwAdminConns, fos);
		}
		
		// Builds the server nodes only after the connection list has been loaded or created.
		refreshAdminConnNodes();

	} 

	/**
	 * Stores the authenticator for connections added or updated later and also applies it at once
	 * to every server node already in the tree.
	 */
	public void setAuthenticator(Authenticator authenticator) {

		this.authenticator = authenticator;
		List <GwServerNode> serverNodes = getServerNodes();
		
		for (GwServerNode gwServerNode : serverNodes) {
			gwServerNode.getAdminConn().setAuthenticator(authenticator);
		}
	}

	/**
	 * Rebuilds the servers folder from scratch with one node per stored connection, in list order;
	 * any transaction folders built earlier are dropped with their nodes.
	 */
	public void refreshAdminConnNodes(){

		this.root.removeChildren();
		List<AdminConnection> connList = this.imsgwAdminConns.getConnection();
		for (AdminConnection adminConnection : connList) {
			GwServerNode newServerNode = new GwServerNode(adminConnection, this.root);
			this.root.addChild(newServerNode);
		}
	}
	public void addGwFolderChangeListener(IGwFolderChangeListener listener){
		
		this.gwFolderChangeListeners.add(listener);
	}

	/**
	 * If construction throws, the error is logged and null is returned, and the next call tries
	 * again.
	 */
	public static TranNavController getSingletonInstance() {
		if (singletonInstance == null) {
			try {
				createSingletonInstance();

			}
			catch (Throwable e){
				logger.throwing(TranNavController.class.getName(), "", e);
				EclipseLogger.logError(e);
			}
		}
		return singletonInstance;
	}
	public static void createSingletonInstance() throws JAXBException, IOException {
		singletonInstance = new TranNavController();
	}

	public static void setStateLocation(String loc) {

		stateLocation = loc;
	}

	/**
	 * Creates the JAXB context and unmarshaller on first use and reuses them on later calls.
	 */
	private ImsGatewayConnections unmarshall(File connsFile) throws JAXBException, FileNotFoundException {
		ImsGatewayConnections retVal = null;

		if (this.connsContext == null) {
			this.connsContext = JAXBContext.newInstance("com.ibm.ims.gw.metadata.connection"); //$NON-NLS-1$
		}

		if (this.connsUnmarshaller == null) {
			this.connsUnmarshaller = this.connsContext.createUnmarshaller();
		}

		FileInputStream fis = new FileInputStream(connsFile);
		// Read through a reader that does not resolve DTDs or external entities
		XMLInputFactory xif = XMLInputFactory.newFactory();
		// Turns off DTD support and external entity resolution on the stream reader that JAXB
		// reads from.
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		try {
			XMLStreamReader xsr = xif.createXMLStreamReader(fis);
			retVal = (ImsGatewayConnections)this.connsUnmarshaller.unmarshal(xsr);
		} catch (XMLStreamException e) {
			// Stream errors are rethrown as JAXBException, so callers deal with one exception
			// type.
			throw new JAXBException(e);
		} finally {
			// The input stream is closed on success and on failure; a failed close is only logged,
			// and the parsed result is still returned.
			try {
				fis.close();
			} catch (IOException e) {
				logger.finer("close failed: " + e); //$NON-NLS-1$
			}
		}
		return retVal;
	}


	public ImsGatewayConnections getImsgwAdminConns() {
		return imsgwAdminConns;
	}


	/**
	 * Appends a new folder on every call, so calling it twice gives the server two folders;
	 * getTransactionsFolder returns only the first.
	 */
	public TransactionsFolder populateServerNodeWithFolder(GwServerNode serverNode){

		TransactionsFolder retVal = new TransactionsFolder(serverNode);
		serverNode.addChild(retVal);

		return retVal;
	}

	/**
	 * The folder's parent must be a GwServerNode. Each transaction code from the server becomes a
	 * child node in the server's order, and the same nodes are returned; for codes [A, B] the
	 * folder gains nodes A and B and the array holds those two nodes.
	 */
	public Object[] populateTransactionNodes(TransactionsFolder transFolder) throws GatewayResourceException{
		GwServerNode serverNode = (GwServerNode)transFolder.getParent();

		Object retVal [] = new Object[0];
		TransactionController tranController = serverNode.getTranController();
		List<String> tranNames = tranController.getTransactionCodes().getList();
		retVal = new Object[tranNames.size()];
		for (int i = 0; i < retVal.length; i++) {
			String tranName =  tranNames.get(i);
			TransactionNode tranNode = new TransactionNode(tranName, transFolder);
			transFolder.addChild(tranNode);
			retVal[i] = tranNode;
		}

		return retVal;

	}

	/**
	 * A connectivity or security failure while fetching transaction codes is passed to the caller,
	 * as GwNavController does; after any other failure the server node still gets its
	 * TransactionsFolder, but the folder is left empty.
	 */
	public void populateAllNodes(GwServerNode serverNode) throws GatewayResourceException{
		// Goes through the singleton rather than this instance, so the singleton must exist.
		TranNavController tranNavController = TranNavController.getSingletonInstance();
		tranNavController.populateServerNodeWithFolder(serverNode);

		GwTreeObject[] children = serverNode.getChildren();
		for (GwTreeObject gwTreeObject : children) {

			// Each TransactionsFolder child is filled, so a server with several folders gets each
			// of them filled.
			if(gwTreeObject instanceof TransactionsFolder){
				
				try{
					tranNavController.populateTransactionNodes((TransactionsFolder)gwTreeObject);
				}
				catch(GatewayResourceException e){
					if (e.isCausedByConnectivityException() || e.isCausedBySecurityException()) {
						e.updateExceptionForUser();
						throw e;
					}
				}
			}
		}

	}

	/**
	 * The node must sit under a TransactionsFolder whose parent is a GwServerNode. For each
	 * message listed for the transaction, the full message is fetched by name and cached for
	 * editing, and its type is added to the input or output list of the returned Transaction.
	 */
	public Transaction editTran(TransactionNode tranNode) throws GatewayResourceException{

		// Populate the tran explorer object
		String tranCode = tranNode.getName();
		Transaction tran = new Transaction();
		tran.setTranCode(tranCode);
		List<MessageType> inputMessageTypeList = tran.getInputMessage();
		List<MessageType> outputMessageTypeList= tran.getOutputMessage();

		GwServerNode serverNode = (GwServerNode)tranNode.getParent().getParent();

		TransactionController tranController = serverNode.getTranController();
		TransactionMessageController tranMsgController = serverNode.getTranMsgController();

		// Input Messages 
		List<GatewayTransactionMessage> gateWayMessages = (List) tranController.getTranMessages(tranCode, 0);
		Iterator<GatewayTransactionMessage> it = gateWayMessages.iterator();
		while (it.hasNext()) {
			GatewayTransactionMessage shallowGatewayMsg = it.next();
			String msgName = shallowGatewayMsg.getMessageName();
			GatewayTransactionMessage currGatewayMsg = tranMsgController.getMessage(tranCode, msgName);
			tranMessagesBeingEdited.put(currGatewayMsg.getEntityName(), currGatewayMsg);
			Message currMsg = currGatewayMsg.getMessage();
			MessageType currMsgType = currMsg.getMessage();

			inputMessageTypeList.add(currMsgType);
		}

		// Output Messages
		gateWayMessages = (List) tranController.getTranMessages(tranCode, 1);
		it = gateWayMessages.iterator();
		while (it.hasNext()) {
			GatewayTransactionMessage shallowGatewayMsg = it.next();
			String msgName = shallowGatewayMsg.getMessageName();
			GatewayTransactionMessage currGatewayMsg = tranMsgController.getMessage(tranCode, msgName);
			Message currMsg = currGatewayMsg.getMessage();
			this.tranMessagesBeingEdited.put(currGatewayMsg.getEntityName(), currGatewayMsg);
			MessageType currMsgType = currMsg.getMessage();

			outputMessageTypeList.add(currMsgType);
		}
		return tran;
	}
	/**
	 * Every listener gets the servers folder, so a listener would refresh the whole server list.
	 */
	public void notifyListenersThatTransHaveChanged(){
		for (IGwFolderChangeListener listener : this.gwFolderChangeListeners) {
			GwTreeObject rootNode = this.root;
			listener.folderChanged((GwTreeParent) rootNode);
		}
	}

	public Transaction createNewTranByName(String tranCode) {

		// Builds the transaction under the fixed read-only catalog project name.
		Transaction transaction = ProjectTreeFileHelper.createNewTran("IMS_Explorer_Catalog_ReadOnly", tranCode); //$NON-NLS-1$

		return transaction;
	}

	/**
	 * Deletes on the gateway first; listeners are told only if that call returns without throwing,
	 * and the local transaction node is not removed here.
	 */
	public void deleteTranByName(String tranCode, GwServerNode serverNode)
			throws GatewayResourceException, CoreException{

		TransactionController tranController = serverNode.getTranController();
		tranController.deleteTransaction(tranCode);
		
		for (IGwFolderChangeListener listener : this.gwFolderChangeListeners) {
			listener.folderChanged(serverNode);
		}
	}

	public GatewayTransactionMessage getTranMsgUnderEdit(String entityName){

		return this.tranMessagesBeingEdited.get(entityName);
	}

	public void addNewTranMessageByName(String tranCode, String messageName,
			GwServerNode serverNode) throws GatewayResourceException {

		
		// The new message is empty, uses direction 0 (the value editTran reads as input) and
		// version 1.
		TransactionMessageController tranMsgController = serverNode.getTranMsgController();
		GatewayTransactionMessage newMessage = new GatewayTransactionMessage();
        newMessage.setMessage(new Message());
        newMessage.setTransactionCode(tranCode);
        newMessage.setMessageName(messageName);
        newMessage.setDirection(0);
        newMessage.setMessageVersion(1);
        tranMsgController.createMessage(newMessage);
		
	}


	public boolean deleteTranMessageByName(String tranCode,
			String messageName, GwServerNode serverNode)
					throws GatewayResourceException {

		// Returns whatever the message controller reports for the delete.
		TransactionMessageController transactionController = serverNode.getTranMsgController();
		return transactionController.deleteMessage(tranCode,  messageName);
	}

	public IFile marshallTranToReadOnlyProject(String serverName, Transaction tran) throws CoreException, JAXBException{

		return ProjectTreeFileHelper.marshallTranToReadOnlyProject(serverName, tran);
	}

	
	public GwTreeParent getInvisibleRoot() {
		return invisibleRoot;
	}

	@Override
	public void adminConnAdded(GwServerNode serverNode) {
		// The incoming node's connection gets the stored authenticator and is wrapped in a new
		// node owned by this tree's servers folder. This method adds it to the in-memory list but
		// does not write the connections file.
		AdminConnection newConn = serverNode.getAdminConn();
		newConn.setAuthenticator(this.authenticator);
		this.root.addChild(new GwServerNode(newConn, this.root));
		List<AdminConnection> adminConns = imsgwAdminConns.getConnection();
		adminConns.add(newConn);
		// notify my UI listeners
		for (IGwFolderChangeListener listener : this.gwFolderChangeListeners) {
			GwTreeObject rootNode = this.root;
			listener.folderChanged((GwTreeParent) rootNode);
		}
	}
	
	@Override
	public void adminConnUpdated(GwServerNode updatedGwNavTreeServerNode) {
		GwServerNode tranNavTreeServerNode = null;
		GwTreeObject[] serverNodes = this.root.getChildren();
		for (GwTreeObject gwTreeObject : serverNodes) {
			tranNavTreeServerNode = (GwServerNode) gwTreeObject;
			// Server nodes are matched by name.
			if (tranNavTreeServerNode.getName().equals(updatedGwNavTreeServerNode.getName())){
				break;
			}
		}
		AdminConnection updatedConn = updatedGwNavTreeServerNode.getAdminConn();
		updatedConn.setAuthenticator(this.authenticator);
		List<AdminConnection> adminConns = imsgwAdminConns.getConnection();
		// Replacing at the same index keeps the connection order, so a later refreshAdminConnNodes
		// still lists the servers in the same order.
		for (int i=0; i < adminConns.size(); i++) {
			AdminConnection currConn = adminConns.get(i);
			if (currConn.getName().equals(updatedConn.getName())){
				adminConns.remove(i);
				adminConns.add(i,updatedConn);
				break;
			}
		}
		tranNavTreeServerNode.replaceAdminConnection(updatedConn);
		// The transaction nodes are cleared so that they are fetched again through the new
		// connection.
		clearTranNodes(tranNavTreeServerNode);
		// notify my UI listeners
		for (IGwFolderChangeListener listener : this.gwFolderChangeListeners) {
			listener.folderChanged(tranNavTreeServerNode);
		}
	}

	@Override
	public void adminConnDeleted(GwServerNode serverNode) {
		String connName = serverNode.getName();
		List<GwServerNode> serverNodes = getServerNodes();
		for (GwServerNode gwServerNode : serverNodes) {
			// The tree node is found by name, but the connection is removed below only if it is
			// the same object as the deleted node's connection.
			if (gwServerNode.getName().equals(connName)) {
				this.root.removeChild(gwServerNode);
				break;
			}
		}

		List<AdminConnection> adminConns = imsgwAdminConns.getConnection();
		AdminConnection adminConn = serverNode.getAdminConn();

		for (AdminConnection adminConnection : adminConns) {
			if (adminConnection == adminConn) {
				adminConns.remove(adminConnection);
				// Stopping right after the remove keeps the for-each loop from advancing over the
				// changed list.
				break;
			}
		}
		// notify my UI listeners
		for (IGwFolderChangeListener listener : this.gwFolderChangeListeners) {
			listener.folderChanged(this.root);
		}
	}

	/**
	 * Copies the servers folder's children into a new list, casting each one to GwServerNode;
	 * changes to the list do not affect the tree.
	 */
	public List<GwServerNode> getServerNodes(){
		GwTreeObject [] serverNodes = this.root.getChildren();
		ArrayList<GwServerNode> retVal = new ArrayList<GwServerNode>(serverNodes.length);
		for (int i = 0; i < serverNodes.length; i++) {
			retVal.add((GwServerNode)serverNodes[i]);
		}
		return retVal;
	}
	/**
	 * Returns the first server whose name matches, or null.
	 */
	public GwServerNode getServerNode(String serverName){
		GwServerNode retVal = null;
		List<GwServerNode> servers = getServerNodes();
		for (GwServerNode	gatewayServerConnectionNode : servers) {
			if(gatewayServerConnectionNode.getName().equals(serverName)){
				retVal = gatewayServerConnectionNode;
				break;
			}
		}
		return retVal;
	}
	/**
	 * The server must already have a TransactionsFolder; each of its children is returned as a
	 * TransactionNode.
	 */
	public List<TransactionNode> getTransactionNodes(GwServerNode serverNode){
		TransactionsFolder tranFolder = getTransactionsFolder(serverNode);
		GwTreeObject [] tranObjects = tranFolder.getChildren();
		ArrayList<TransactionNode> retVal = new ArrayList<TransactionNode>(tranObjects.length);
		
		for (GwTreeObject tranObject : tranObjects) {
			retVal.add((TransactionNode)tranObject);
			
		}
		return retVal;
	}

	public TransactionNode getTransactionNode(GwServerNode serverNode, String tranCode){
		TransactionsFolder tranFolder = getTransactionsFolder(serverNode);
		GwTreeObject [] tranObjects = tranFolder.getChildren();
		TransactionNode retVal = null;
		// There is no break, so if several nodes share the code the last one wins; null if none
		// match.
		for (GwTreeObject tranObject : tranObjects) {

			if(tranObject.getName().equals(tranCode)){
				retVal = (TransactionNode)tranObject;
			}
		}
		
		return retVal;
	}

	/**
	 * Returns the first TransactionsFolder child, or null if the server has none yet.
	 */
	public TransactionsFolder getTransactionsFolder(GwServerNode serverNode){
		GwTreeObject [] children = serverNode.getChildren();
		TransactionsFolder retVal = null;
		for (GwTreeObject gwTreeObject : children) {
			if(gwTreeObject instanceof TransactionsFolder){
				retVal = (TransactionsFolder)gwTreeObject;
				break;
			}
		}
		return retVal;
	}
	public List<String> getTranMessageNames(GwServerNode serverNode, String tranCode) throws GatewayResourceException{
	
		TransactionController tranController = serverNode.getTranController();
		// Uses the overload without a direction and returns the names in the order the server
		// lists the messages.
		List<GatewayTransactionMessage> messages = (List) tranController.getTranMessages(tranCode);
		ArrayList<String> retVal = new ArrayList<String>(messages.size());
		for (int i=0; i<messages.size(); i++) {
			GatewayTransactionMessage message = messages.get(i);
			retVal.add(message.getMessageName());
		}
		
		return retVal;
	}
	/**
	 * Returns the first listed message with a matching name, or null; it is the list entry itself,
	 * with no fetch of the full message as editTran does.
	 */
	public GatewayTransactionMessage getTransactionbyName(GwServerNode serverNode, String tranCode, String messageName) throws GatewayResourceException{
		
		GatewayTransactionMessage retVal = null;
		
		TransactionController tranController = serverNode.getTranController();
		List<GatewayTransactionMessage> messages = (List) tranController.getTranMessages(tranCode);
		for (int i=0; i<messages.size(); i++) {
			GatewayTransactionMessage message = messages.get(i);
			if(message.getMessageName().equals(messageName)){
				retVal = message;
				break;
			}
		}
		
		return retVal;
	}
	/**
	 * Only the first folder is emptied; the folder itself stays so it can be filled again.
	 */
	public void clearTranNodes(GwServerNode serverNode){
		
		GwTreeObject[] childNodes = serverNode.getChildren();
		for (GwTreeObject gwTreeObject : childNodes) {
			if(gwTreeObject instanceof TransactionsFolder){
				TransactionsFolder transactionsFolder = (TransactionsFolder)gwTreeObject;
				transactionsFolder.removeChildren();
				break;
			}
		}
	}
	/**
	 * Returns the live map, so callers' changes affect what getTranMsgUnderEdit sees.
	 */
	public Hashtable<String, GatewayTransactionMessage> getTranMessagesBeingEdited()  {
		return tranMessagesBeingEdited;
	}

}
