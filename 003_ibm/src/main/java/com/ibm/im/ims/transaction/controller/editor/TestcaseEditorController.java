/*
 * Backs a testcase editor. It holds one Testcase model and builds from it a tree of TestCaseNode
 * objects: a folder of message pairs, then input and output messages, segments, data structures
 * and fields. Renames, moves, removals and interaction or field pastes update the model list and
 * the node tree together. A pair is run by sending its input payload segments over a TM
 * interaction, storing the returned segments on the pair, rebuilding its message nodes and
 * advancing every pair's run state. populateTestCase must run before any method that reads
 * invisibleRoot's first child, and doSave copies payload values back into the model before writing
 * the testcase file.
 */
package com.ibm.im.ims.transaction.controller.editor;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.im.ims.metadata.testcase.FieldValueType;
import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.im.ims.metadata.testcase.IoMessagePairType;
import com.ibm.im.ims.metadata.testcase.Testcase;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.transaction.model.utilities.ClipBoard;
import com.ibm.im.ims.transaction.model.utilities.ImporterException;
import com.ibm.im.ims.transaction.model.utilities.PasswordMap;
import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.transaction.model.utilities.TrantocMapManager;
import com.ibm.im.ims.transaction.model.utilities.Utility;
import com.ibm.im.ims.workbench.transaction.connections.exceptions.ImsTmConnectionException;
import com.ibm.im.ims.workbench.transaction.connections.types.IImsTmConnection;
import com.ibm.im.ims.workbench.transaction.connections.utils.ImsTmConnectionUtil;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.testcase.model.DataStructureNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.FieldNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.IOMessageNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.IOMessagePairNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.JsonFieldNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.JsonMessageNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.SegmentNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.TestCaseFolderNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.TestCaseNode;
import com.ibm.ims.connect.ApiLoggingConfiguration;
import com.ibm.ims.connect.ApiProperties;
import com.ibm.ims.connect.Connection;
import com.ibm.ims.connect.ImsConnectApiException;
import com.ibm.ims.connect.ImsConnectCommunicationException;
import com.ibm.ims.connect.ImsConnectExecutionException;
import com.ibm.ims.connect.InputMessage;
import com.ibm.ims.connect.OutputMessage;
import com.ibm.ims.connect.TmInteraction;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.transaction.messages.MessagePayloadManager;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;
import com.ibm.ims.transaction.model.FieldValue;
import com.ibm.ims.transaction.util.TraceWriter;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * One instance serves one editor. Its fields carry state between calls, such as the last run's
 * exceptions, the LLZZ choice made by the last initTmInteraction, and the node tree rebuilt by
 * populateTestCase.
 */
public class TestcaseEditorController {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * A single logger is shared by every instance. Its level decides whether execIomp and
	 * initTmInteraction build their FINER and FINEST trace text at all.
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * Used to resolve the workspace project for the nature check, and to look up transactions
     * through TrantocMapManager.
     */
    private String projectName = null;
    private String serverName = null;
    /**
     * Matched against ConnectionProfile ids by setServerId and again on each execIomp when no
     * junitConn is set.
     */
    private String serverId = null;
    private String runConfigName = null;
    private Testcase testcase = null;
    /**
     * Holds the testcase name without its file extension. doSave passes it to
     * ProjectTreeFileHelper.marshallTestcase, and setTestcase sets it from the name it is given.
     */
    private String testcaseFilename = null;
    
    /**
     * Root of the node tree with an empty label and no parent. When a testcase is present, its
     * child 0 is the message-pair folder, and each method that walks pairs reads that child.
     */
    private TestCaseNode invisibleRoot = null;
    /**
     * Overwritten from the pair's interaction by initTmInteraction on every run. When it is true,
     * execIomp prepends four LLZZ bytes to each returned output segment before storing it.
     */
    private boolean outputDsContainsLLZZ = true;

	/**
	 * Set only by setTestcase. When it is true, updateSegmentNodes also repopulates output-message
	 * segments, not just input ones.
	 */
	private boolean isRunConsole = false;
    
    /**
     * These two fields hold the failure from the most recent execIomp call. Both are reset to null
     * at the start of each run, so a run that succeeds or fails in another way leaves both null.
     */
    private ImsConnectApiException connectApiException;
    private ImsConnectExecutionException connectApiExecutionException;
    private static final String newLine = System.getProperty("line.separator"); //$NON-NLS-1$
    private String traceFile;
    /**
     * Set true by the testcase constructor and by setTestcase. Otherwise it is derived from the
     * project's unit-test nature.
     */
    private boolean isUnitTest;
    private String serviceOutputMsgName;
	/**
	 * Kept only for callers through its setter and getter; nothing else in this class reads or
	 * writes it.
	 */
	private boolean testcaseUpdated;
	/**
	 * Set by setServerId to the profile whose id equals the server id; execIomp looks its own
	 * profile up separately.
	 */
	private ConnectionProfile connectionProfile;
    
    /**
     * Built once when the class loads: the localized transaction-server label wrapped in a leading
     * space and parentheses.
     */
    public static final String ICON_SUFFIX = " (" + TranMessages.getLabel().getString("RCW_TRANSERVER") + ")";

   
	/**
	 * Builds the node tree at once from the given testcase. testcaseFilename stays null until
	 * setTestcaseFilename or setTestcase sets it.
	 */
	public TestcaseEditorController(String projectName, Testcase testcase, String traceFile) throws JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException {
		this.testcase = testcase;
		this.projectName = projectName;
		this.traceFile = traceFile;
		isUnitTest = true;
	    populateTestCase();
    }
    
    /**
     * Builds no tree, so invisibleRoot stays null until setTestcase or populateTestCase runs.
     */
    public TestcaseEditorController(String projectName, String traceFile) throws JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException {
		this.projectName = projectName;
		this.traceFile = traceFile;
		
		// getProject returns a handle whether or not the project exists. The nature check then
		// yields false for a missing or closed project, because isOpen is false for both.
		final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (hasUnitTestProjectNature(project))
			isUnitTest = true;
		else
			isUnitTest = false;
    }
	
	/**
	 * Collects, in workspace order, the names of open projects carrying the unit-test nature.
	 * Returns an empty array when there are none.
	 */
	public static String[] getUnitTestProjects() {
		List<String> tProjects = new ArrayList<String>();
		for (IProject iProject : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (hasUnitTestProjectNature(iProject)) {
				tProjects.add(iProject.getName());
			}
		}
		
		return tProjects.toArray(new String[0]);
	}

	/**
	 * Same scan as getUnitTestProjects, but keyed on the service-test nature id.
	 */
	public static String[] getServiceTestProjects() {
		List<String> tProjects = new ArrayList<String>();
		for (IProject iProject : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (hasServiceTestProjectNature(iProject)) {
				tProjects.add(iProject.getName());
			}
		}
		
		return tProjects.toArray(new String[0]);
	}

	/**
	 * The && order matters: null is checked before isOpen, and isOpen before getNature, which
	 * throws CoreException on a closed project. Any CoreException is logged and the method answers
	 * false.
	 */
	public static boolean hasServiceTestProjectNature(IProject iProject) {
		try {
			return(
				(iProject != null) && 
				iProject.isOpen() && 
				(iProject.getNature("com.ibm.ims.gw.ui.nature") != null) //$NON-NLS-1$
			);
		} catch (CoreException e) {
			logger.throwing(TestcaseEditorController.class.getName(), "", e); //$NON-NLS-1$
			logger.error(e);
		}
		
		return(false);
	}
	
    /**
     * Same three-step short-circuit test as hasServiceTestProjectNature, but with the unit-test
     * nature id. A CoreException is logged and treated as false.
     */
    public static boolean hasUnitTestProjectNature(IProject iProject) {
		try {
			return(
				(iProject != null) && 
				iProject.isOpen() && 
				(iProject.getNature("com.ibm.im.ims.workbench.transaction.nature") != null) //$NON-NLS-1$
			);
		} catch (CoreException e) {
			logger.throwing(TestcaseEditorController.class.getName(), "", e); //$NON-NLS-1$
			logger.error(e);
		}
		
		return(false);
    }

    /**
     * When the path is non-empty, each later execIomp configures API trace logging into this file
     * at the internal trace level.
     */
    public void setTraceFile(String traceFile) {
    	this.traceFile = traceFile;
    }
    
	/**
	 * Loads the named testcase from the project, builds the tree and sets the initial run states.
	 * From then on the instance is in run-console mode.
	 */
	public void setTestcase(String tcNameWithFileExtension) throws JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException, MessageWalkerException {
		this.testcaseFilename = Utility.removeFileExt(tcNameWithFileExtension);
		isUnitTest = true;
		// Loading must come before populateTestCase, because the tree is built from this.testcase.
		// It must also come before the icon setup, which reads the folder that populateTestCase
		// creates.
		this.testcase = ProjectTreeFileHelper.unmarshallTestcase(this.projectName, testcaseFilename);
		isRunConsole = true;
		populateTestCase();
		initIompIconsAndExpansionStates();
	}
	
	public void setTestcaseUpdated(boolean val) {
		this.testcaseUpdated = val;
	}
	
	public boolean isTestcaseUpdated() {
		return this.testcaseUpdated;
	}
    
    public void setServerName(String serverName) {
    	this.serverName = serverName;
    }

	/**
	 * The server id must match some profile's id. Otherwise Optional.get throws
	 * NoSuchElementException after serverId has already been replaced, and connectionProfile keeps
	 * its previous value.
	 */
	public void setServerId(String serverId) {
		this.serverId = serverId;
		List<ConnectionProfile> connectionProfiles = ImsTmConnectionUtil.getConnectionProfiles();
        connectionProfile = connectionProfiles.stream().filter(p -> p.getId().equals(serverId)).findFirst().get();
	}

    public ConnectionProfile getConnectionProfile() {
		return this.connectionProfile;
	}

	/**
	 * Returns the pair names in testcase order. It returns null, not an empty Vector, when the
	 * testcase has no pairs.
	 */
	public Vector<String> getIOMPNames() {
    	Vector<String> retVal = null;
    	List<IoMessagePairType> mps = testcase.getIoMessagePair();
    	if (mps != null && !mps.isEmpty()) {
    		retVal = new Vector<String>(mps.size());
    		for (IoMessagePairType mp : mps) {
    			retVal.add(mp.getName());
    		}
    	}
		
    	return retVal;
    }
    
    /**
     * Climbs parent links until it reaches an IOMessagePairNode. The node passed must be the pair
     * node itself or lie somewhere below one.
     */
    public IOMessagePairNode getIompNode(TestCaseNode testCaseNode) {
    	while (!(testCaseNode instanceof IOMessagePairNode)) {
    		testCaseNode = testCaseNode.getParentNode();
    	}
    	
    	return (IOMessagePairNode)testCaseNode;
    }

	/**
	 * Sets the run states before anything has run. The first pair becomes NEXT_TO_RUN with its
	 * input expanded, and the others become CANNOT_RUN_YET, fully collapsed. For three pairs the
	 * states are NEXT_TO_RUN, CANNOT_RUN_YET, CANNOT_RUN_YET.
	 */
	private void initIompIconsAndExpansionStates() {
		// Child 0 of the root is the pair folder that populateTestCase adds. Its children are the
		// IOMessagePairNodes in testcase order.
		List<TestCaseNode> iompList = invisibleRoot.getChildren().get(0).getChildren();
		if (iompList != null && iompList.size() > 0) {
			// first iomp/message is expanded and has ready icon (state 1)
			IOMessagePairNode firstIompNode = (IOMessagePairNode)iompList.get(0);
			firstIompNode.setState(IOMessagePairNode.NEXT_TO_RUN);
			firstIompNode.setInputMsgExpanded(true);
			firstIompNode.setOutputMsgExpanded(false);
			
			// second, third, etc. iomp/message is collapsed and has not-ready icon (state 2)
			for (int i = 1; i < iompList.size(); i++) { 
				IOMessagePairNode currIompNode = (IOMessagePairNode)iompList.get(i);
				currIompNode.setState(IOMessagePairNode.CANNOT_RUN_YET);
				currIompNode.setInputMsgExpanded(false);
				currIompNode.setOutputMsgExpanded(false);
			}
		}
	}

	public TestCaseNode getInvisibleRoot() {
		return invisibleRoot;
	}

	public Testcase getTestCase() {
		return testcase;
	}
	
    public String getProjectName() {
		return projectName;
	}

	/**
	 * Pure delegation: the transaction is resolved through TrantocMapManager for this controller's
	 * project name.
	 */
	public Transaction retrieveTransaction(BigInteger tranId) throws JAXBException, CoreException {
    	return TrantocMapManager.getTransaction(projectName, tranId);
    }
    
    /**
     * Both ids are compared through intValue, so only their low 32 bits take part. Returns the
     * first input message that matches, or null; msgId must be non-null.
     */
    public MessageType retrieveInputMessage(Transaction tran, BigInteger msgId) throws JAXBException, CoreException {
		List<MessageType> messageList = tran.getInputMessage();
		for (MessageType message : messageList) {
			if (message.getId().intValue() == msgId.intValue()) {
				return message;
			}
		}
		return null;
    }
    
	/**
	 * Same id rule as retrieveInputMessage, applied to the output list. Returns the first match,
	 * or null when no output message has that id.
	 */
	public MessageType retrieveOutputMessage(Transaction tran, BigInteger msgId) throws JAXBException, CoreException {
		MessageType retVal = null;
		
		List<MessageType> messageList = tran.getOutputMessage();
		for (MessageType message : messageList) {
			if (message.getId().intValue() == msgId.intValue()) {
				retVal = message;
				break;
			}
		}
		
		return retVal;
    }
	
	/**
	 * Matches by exact, case-sensitive name equality and returns the first hit, or null. Each
	 * listed message must have a non-null name.
	 */
	public MessageType retrieveOutputMessage(Transaction tran, String msgName) throws JAXBException, CoreException {
		MessageType retVal = null;
		
		List<MessageType> messageList = tran.getOutputMessage();
		for (MessageType message : messageList) {
			if (message.getName().equals(msgName)) {
				retVal = message;
				break;
			}
		}
		
		return retVal;
    }
	
    /**
     * Each call replaces the root, so every node built earlier is dropped along with its expansion
     * and run state. With no testcase the new root has no children.
     */
    public void populateTestCase() throws JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException {
    	invisibleRoot = new TestCaseNode("", null); //$NON-NLS-1$
    	if(null != testcase){
	    	List<IoMessagePairType> ioMsgPairList =  testcase.getIoMessagePair();
	        // The folder label comes from the localized label bundle, not from the testcase.
	        TestCaseFolderNode topMessageUnitFolder = new TestCaseFolderNode(TranMessages.getLabel().getString("TCMLE_COLNAME_IOPAIR"), invisibleRoot); //$NON-NLS-1$
	        populateIoMessagePairNodes(topMessageUnitFolder, ioMsgPairList);
	    	// The folder is attached to the root only after its pair nodes have been built under
	    	// it.
	    	invisibleRoot.addChild(topMessageUnitFolder);
    	}
    }
	
    /**
     * The parent of the JSON field node is cast straight to JsonMessageNode; a parent of any other
     * type raises ClassCastException.
     */
    public JsonMessageNode getMsgNode(JsonFieldNode fieldNode) {
    	JsonMessageNode retVal = null;

    	retVal = (JsonMessageNode) fieldNode.getParentNode();

    	return retVal;
    }

    /**
     * Creates one pair node per IoMessagePairType, in list order. A pair without a transaction id
     * still gets a node, but no transaction and no message nodes below it.
     */
    public void populateIoMessagePairNodes(TestCaseFolderNode topMessageUnitFolder, List<IoMessagePairType> ioMsgPairList) throws JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException {
        for (int i=0; i < ioMsgPairList.size(); i++) {
			IoMessagePairType currentMsgPair = ioMsgPairList.get(i);
            IOMessagePairNode ioMsgPairNode = new IOMessagePairNode(currentMsgPair, currentMsgPair.getName(), topMessageUnitFolder);
            topMessageUnitFolder.addChild(ioMsgPairNode);
            BigInteger tranId = currentMsgPair.getTranId();
            if (tranId != null) {
        		// The transaction is stored on the node before populateIoMessageNodes runs, so
        		// that method finds it and skips its own lookup.
        		Transaction tran = TrantocMapManager.getTransaction(this.projectName, tranId);
        		ioMsgPairNode.setTran(tran);
	            populateIoMessageNodes(ioMsgPairNode);
            }
        }
    }

    /**
     * Runs one message pair and never throws. Callers read the outcome through
     * getConnectApiException and getConnectApiExecutionException. On success the returned segments
     * are stored on the pair, its nodes are rebuilt and run states advance.
     */
    public void execIomp(IOMessagePairNode iomp) {
    	TmInteraction tmInteraction = null;
    	this.connectApiException = null;
    	this.connectApiExecutionException = null;
    	
    	String realServerName = null;
    	IImsTmConnection connection = null;
		try {
			// Trace configuration happens before the connection is obtained, so connection setup
			// is traced as well.
			if (traceFile != null && !traceFile.isEmpty()) {
				ApiLoggingConfiguration apiLoggingConfig = new ApiLoggingConfiguration();
				apiLoggingConfig.configureApiLogging(traceFile, ApiProperties.TRACE_LEVEL_INTERNAL);
			}
			
			ConnectionProfile connectionProfile = null;
			// When the test hook junitConn is set, no profile is looked up: getConnection receives
			// null, and host and port come from junitConn instead.
			if (ImsTmConnectionUtil.junitConn == null) {
		        List<ConnectionProfile> connectionProfiles = ImsTmConnectionUtil.getConnectionProfiles();
		        // This local shadows the field and is resolved afresh on each run. A serverId that
		        // matches no profile throws NoSuchElementException, which the Throwable catch
		        // logs.
		        connectionProfile = connectionProfiles.stream().filter(p -> p.getId().equals(serverId)).findFirst().get();
			} 
			connection = ImsTmConnectionUtil.getConnection(connectionProfile, true);
			// A null connection ends the run silently: both exception fields stay null and the
			// tree is unchanged.
			if (connection == null) {
		        return;
			}
			tmInteraction = connection.createTmInteraction();
			connection.isConnected();
			
			String host = null;
			int port = -1;
			if (ImsTmConnectionUtil.junitConn == null) {
				ConnectionConfiguration connConfig = connectionProfile.getConnectionConfiguration();
				host = connConfig.getHost();
				port = connConfig.getPort();
			} else {
				host = ImsTmConnectionUtil.junitConn.host;
				port = ImsTmConnectionUtil.junitConn.port;
			}
						
			// initTmInteraction must run before the output is read, because it sets
			// outputDsContainsLLZZ, which is checked further down.
			initTmInteraction(iomp, tmInteraction, host, port);
			InputMessage inMsg = tmInteraction.getInputMessage();
			MessagePayloadManager inputMpm = iomp.getInputMessageNode().getMessagePayloadManager();
	    	int numSegments = inputMpm.getNumSegments();
	    	// Builds one byte array per input segment, in the payload manager's segment order. For
	    	// example, a two-segment message gives byteArray[0] and byteArray[1].
	    	byte[][] byteArray = new byte[numSegments][];
	    	for (int i=0; i < numSegments; i++) {
	    		byteArray[i] = inputMpm.getBytes(i);
	    	}
	    	
	    	TraceWriter tw = null;
	    	// The input segments are traced with direction flag 1 and the output segments later
	    	// with flag 2. The trace writer exists only when FINEST is loggable.
	    	if (logger.isLoggable(Level.FINEST)) {
	    		tw = new TraceWriter();
	    		for (int segIx=0; segIx<numSegments; segIx++) {
	    			tw.traceBuffer(byteArray[segIx], 0, byteArray[segIx].length, 1);
	    		}
	    	}
	    	
	    	// The segment data must be on the input message before executeTmInteraction sends it.
	    	inMsg.setInputMessageData(byteArray);
	    	//=========================
	    	// Run the interaction.
	    	//=========================
	    	connection.executeTmInteraction(tmInteraction);
	    	String mfsModname = tmInteraction.getMfsModname();
	    	
	    	//=========================
	    	// Get output message.
	    	//=========================
	    	OutputMessage outMsg = tmInteraction.getOutputMessage();
			// At FINER, summarizes the returned flags and codes. The run counts as successful only
			// when both the return code and the reason code are 0.
			if (logger.isLoggable(Level.FINER)) {
	    		StringBuffer traceBuff = new StringBuffer();
	    		traceBuff.append(newLine + "ackNakNeeded" + " = [" + outMsg.isAckNakNeeded() + "]").append(newLine); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
	    		traceBuff.append("asyncOutputAvailable" + " = [" + outMsg.isAsyncOutputAvailable() + "]").append(newLine); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
	    		traceBuff.append("inConversation" + " = [" + outMsg.isInConversation() + "]").append(newLine); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
	    		traceBuff.append((outMsg.getImsConnectReturnCode() == 0 && outMsg.getImsConnectReasonCode() == 0
	    				? "\nInteraction was successful" //$NON-NLS-1$
	    						: "\nInteraction failed (returned a non-zero return code and/or reason code)")).append(newLine); //$NON-NLS-1$
	    		traceBuff.append("imsConnectReturnCode" + " = [" + outMsg.getImsConnectReturnCode() + "]").append(newLine); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
	    		traceBuff.append("imsConnectReasonCode" + " = [" + outMsg.getImsConnectReasonCode() + "]").append(newLine); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
	    		traceBuff.append("otmaReasonCode" + " = [" + outMsg.getOtmaReasonCode() + "]").append(newLine); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
	    		traceBuff.append("otmaSenseCode" + " = [" + outMsg.getOtmaSenseCode() + "]").append(newLine); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
	    		traceBuff.append("racfReturnCode" + " = [" + outMsg.getRacfReturnCode() + "]").append(newLine); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
	    		traceBuff.append("mfsModname" + " = [" + mfsModname + "]").append(newLine); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
	    		logger.finer(traceBuff.toString());
	    	}
	    	
	    	// The outer array is copied so that prependLLZZ can replace elements of
	    	// outputByteArray without replacing elements of the array the API returned.
	    	byte[][] tempOutbyteArray = outMsg.getDataAsArrayOfByteArrays();
	    	byte[][] outputByteArray = new byte[tempOutbyteArray.length][];
	    	for (int i = 0; i < tempOutbyteArray.length; i++) {
	    		outputByteArray[i] = tempOutbyteArray[i];
	    	}
	    	
	    	// Each segment grows by four bytes. For instance, a 20-byte returned segment becomes
	    	// 24 bytes, with LL and ZZ in front.
	    	if(this.outputDsContainsLLZZ){
	    		for (int i = 0; i < outputByteArray.length; i++) {
		    		outputByteArray[i] = prependLLZZ(outputByteArray[i], outMsg, i);
		    	}
	    	}
	    	
	    	if (logger.isLoggable(Level.FINEST)) {
		    	for (int i = 0; i < outputByteArray.length; i++) {
		    		tw.traceBuffer(outputByteArray[i], 0, outputByteArray[i].length, 2);
		    	}
	    	}
	    	
	    	// The output bytes must be stored on the pair before populateIoMessageNodes, which
	    	// reads getOutputBytes to fill the output payload. The run states are advanced last.
	    	iomp.setOutputBytes(outputByteArray);
	        populateIoMessageNodes(iomp);
	        updateIompIconsAndExpansionState(iomp);
		} catch (ImsConnectApiException e) {		
			String exceptionMsg = e.getMessage();
			// A communication exception, or a message containing "socket" or "EOFException", also
			// removes the entry under realServerName from the shared connection cache.
			if ((Object) e instanceof ImsConnectCommunicationException || exceptionMsg.contains("socket") || exceptionMsg.contains("EOFException")) { //$NON-NLS-1$ //$NON-NLS-2$
				HashMap<String, Connection> connectionCache = IconapiConnectionCache.getInstance();
		    	connectionCache.remove(realServerName);
			}
			this.connectApiException = e;
		} catch (ImsConnectExecutionException ee) {
			this.connectApiExecutionException = ee;
		} catch (ImsTmConnectionException e) {
			if (e.getCause() instanceof ImsConnectApiException) {
				this.connectApiException = (ImsConnectApiException)e.getCause();
			} else if (e.getCause() instanceof ImsConnectExecutionException) {
				this.connectApiExecutionException = (ImsConnectExecutionException)e.getCause();
			}
		} catch (Throwable e) {
			// Any other failure is only logged. Both exception getters then return null, just as
			// after a successful run.
			logger.error(e);
		} finally {
			// Drop the connection when the failure points to a broken socket.
			if ((this.connectApiException != null || this.connectApiExecutionException != null) && connection != null) {
				boolean disconnect = false;
				if (this.connectApiException != null) {
					String msg = this.connectApiException.getMessage();
					if (msg.contains("socket") || msg.contains("EOFException")) { //$NON-NLS-1$ //$NON-NLS-2$
						disconnect = true;
					}
				}
				if (this.connectApiExecutionException != null) {
					String msg = this.connectApiExecutionException.getMessage();
					if (msg.contains("socket") || msg.contains("EOFException")) { //$NON-NLS-1$ //$NON-NLS-2$
						disconnect = true;
					}
				}
				
				if (disconnect) {
					connection.triggerDisconnect();
				}
			}
		}
    }

    
    /**
     * Returns a new array four bytes longer than the segment. Bytes 0-1 come from the API's LL for
     * that segment index, bytes 2-3 are zero ZZ, and the data starts at offset 4. The LL array
     * must hold at least two bytes.
     */
    private byte[] prependLLZZ(byte[] outputByteArray, OutputMessage outMsg, int ioareaIx) {
    	byte[] llBytes = outMsg.getSegmentLl(ioareaIx);
		// A new Java byte array is zero-filled, which gives the two ZZ bytes their value.
		byte[] zzBytes = new byte[2]; // two byte zz field set to 0's
    	byte[] fullOutBytes = new byte [outputByteArray.length + 4]; 
    	
    	System.arraycopy(llBytes, 0, fullOutBytes, 0, 2);
    	System.arraycopy(zzBytes, 0, fullOutBytes, 2, 2);
    	System.arraycopy(outputByteArray, 0, fullOutBytes, 4, outputByteArray.length);
    	
		return fullOutBytes;
	}
    
    /**
     * Copies the pair's stored interaction settings onto the TmInteraction, adding the padded
     * trancode, a RACF password looked up per host, port and user, input message options 0 and
     * cm0IgnorePurge true. The pair must already have its transaction set, because its trancode is
     * read here.
     */
    private void initTmInteraction(IOMessagePairNode iomp, TmInteraction tmInteraction, String host, int port) throws ImsConnectApiException {
    	InteractionType interaction = iomp.getMessagePair().getInteraction();
        
        // Initialize output message as either LLZZ or not.
        this.outputDsContainsLLZZ = interaction.isOutputMessageDataSegmentsIncludeLlzz();
		StringBuffer sb = null;
		if (logger.isLoggable(Level.FINEST)) {
			sb = new StringBuffer("Interaction properties set by E4D: ").append(newLine); //$NON-NLS-1$
		}
		
    	//=====================================================================
		// Set tm interaction based on properties from testcase interaction.
		//=====================================================================
		byte ackNakProvider = interaction.getAckNakProvider();
		byte commitMode = interaction.getCommitMode();
		byte syncLevel = interaction.getSyncLevel();
		String codePage = interaction.getImsConnectCodepage();
		// intValue requires a non-null timeout. BigInteger.intValue keeps only the low 32 bits of
		// larger values, and the same holds for the interaction timeout and tpipe value below.
		int iconTimeout = interaction.getImsConnectTimeout().intValue();
		String userMsgExitId = interaction.getImsConnectUserMessageExitIdentifier();
		String dataStoreName = interaction.getImsDatastoreName();
		Boolean inputIncludesLlZzTrancode = interaction.isInputMessageDataSegmentsIncludeLlzzAndTrancode();
		BigInteger interactionTimeout = interaction.getInteractionTimeout();
		// The stored description is mapped through getApiConstant, so any value not in its list is
		// sent as SENDRECV.
		String interactionTypeDescription = getApiConstant(interaction.getInteractionTypeDescription());
		String ltermOverrideName = interaction.getLtermOverrideName();
		Boolean purgeUndeliverableOutput = interaction.isPurgeUndeliverableOutput();
		String racfApplName = interaction.getRacfApplName();
		String racfGroupName = interaction.getRacfGroupName();
		
		String racfUserId = interaction.getRacfUserId();
		
		String rerouteName = interaction.getRerouteName();
		Boolean rerouteUndeliverableOutput = interaction.isRerouteUndeliverableOutput();
		Boolean isResponseIncludesLlll = interaction.isResponseIncludesLlll();
		String resumeTpipeAlternateClientId = interaction.getResumeTpipeAlternateClientId();
		BigInteger resumeTpipeProcessing = interaction.getResumeTpipeProcessing();
		Boolean isReturnMfsModname = interaction.isReturnMfsModname();
		
		String tranCode = iomp.getTran().getTranCode();
		tranCode = MessagePayloadManager.stringPad(tranCode, ' ', 8);
		
		int inputMessageOptions = 0;
		
	    // Passwords are kept per host, port and RACF user id.
	    String mapKey = host + "_" + port + "_" + racfUserId; //$NON-NLS-1$ //$NON-NLS-2$
	    PasswordMap passwordMap = PasswordMap.getSingletonInstance();
	    String racfPassword = passwordMap.getPasswordValues().get(mapKey);
	    // With no stored password an empty string is sent rather than null.
	    if (racfPassword == null) {
	    	racfPassword = ""; //$NON-NLS-1$
	    }
	    
        if (logger.isLoggable(Level.FINEST)) {
        	sb.append("ackNakProvider: " + ackNakProvider).append(newLine); //$NON-NLS-1$
			sb.append("commitMode: " + commitMode).append(newLine); //$NON-NLS-1$
			sb.append("syncLevel: " + syncLevel).append(newLine); //$NON-NLS-1$
			sb.append("codePage: " + codePage).append(newLine); //$NON-NLS-1$
			sb.append("iconTimeout: " + iconTimeout).append(newLine); //$NON-NLS-1$
			sb.append("userMsgExitId: " + userMsgExitId).append(newLine); //$NON-NLS-1$
			sb.append("dataStoreName: " + dataStoreName).append(newLine); //$NON-NLS-1$
			sb.append("inputIncludesLlZzTrancode: " + inputIncludesLlZzTrancode).append(newLine); //$NON-NLS-1$
			sb.append("outputDsContainsLLZZ: " + outputDsContainsLLZZ).append(newLine); //$NON-NLS-1$
			sb.append("interactionTimeout: " + interactionTimeout).append(newLine); //$NON-NLS-1$
			sb.append("interactionTypeDescription: " + interactionTypeDescription).append(newLine); //$NON-NLS-1$
			sb.append("ltermOverrideName: " + ltermOverrideName).append(newLine); //$NON-NLS-1$
			sb.append("purgeUndeliverableOutput: " + purgeUndeliverableOutput).append(newLine); //$NON-NLS-1$
			sb.append("racfApplName: " + racfApplName).append(newLine); //$NON-NLS-1$
			sb.append("racfGroupName: " + racfGroupName).append(newLine); //$NON-NLS-1$
			sb.append("racfUserId: " + racfUserId).append(newLine); //$NON-NLS-1$
			// Only whether a password exists is written to the trace, never its value.
			if (racfPassword != null && racfPassword.length() > 0)
				sb.append("racfPassword: length > 0").append(newLine); //$NON-NLS-1$
			else
				sb.append("racfPassword: none provided").append(newLine); //$NON-NLS-1$
			sb.append("rerouteName: " + rerouteName).append(newLine); //$NON-NLS-1$
			sb.append("rerouteUndeliverableOutput: " + rerouteUndeliverableOutput).append(newLine); //$NON-NLS-1$
	    	sb.append("isResponseIncludesLlll: " + isResponseIncludesLlll).append(newLine); //$NON-NLS-1$
			sb.append("resumeTpipeAlternateClientId: " + resumeTpipeAlternateClientId).append(newLine); //$NON-NLS-1$
			sb.append("resumeTpipeProcessing: " + resumeTpipeProcessing).append(newLine); //$NON-NLS-1$
			sb.append("isReturnMfsModname: " + isReturnMfsModname).append(newLine); //$NON-NLS-1$
			sb.append("tranCode: " + tranCode).append(newLine); //$NON-NLS-1$
			sb.append("inputMessageOptions: " + inputMessageOptions).append(newLine); //$NON-NLS-1$
			// This trace entry records the setCm0IgnorePurge(true) call made at the end of the
			// method.
			sb.append("setCm0IgnorePurge(true)").append(newLine); //$NON-NLS-1$
			logger.finest(sb.toString());
        }
		
        tmInteraction.setAckNakProvider(ackNakProvider);
        tmInteraction.setCommitMode(commitMode);
        tmInteraction.setSyncLevel(syncLevel);
        tmInteraction.setImsConnectCodepage(codePage);
        tmInteraction.setImsConnectTimeout(iconTimeout);
        tmInteraction.setImsConnectUserMessageExitIdentifier(userMsgExitId);
        tmInteraction.setImsDatastoreName(dataStoreName);
        tmInteraction.setInputMessageDataSegmentsIncludeLlzzAndTrancode(inputIncludesLlZzTrancode);
        tmInteraction.setInteractionTimeout(interactionTimeout.intValue());
        tmInteraction.setInteractionTypeDescription(interactionTypeDescription);
        tmInteraction.setLtermOverrideName(ltermOverrideName);
        tmInteraction.setPurgeUndeliverableOutput(purgeUndeliverableOutput);
        tmInteraction.setRacfApplName(racfApplName);
        tmInteraction.setRacfGroupName(racfGroupName);
        tmInteraction.setRacfPassword(racfPassword);
        tmInteraction.setRacfUserId(racfUserId);
        tmInteraction.setRerouteName(rerouteName);
        tmInteraction.setRerouteUndeliverableOutput(rerouteUndeliverableOutput);
        tmInteraction.setResponseIncludesLlll(isResponseIncludesLlll);
        tmInteraction.setResumeTpipeAlternateClientId(resumeTpipeAlternateClientId);
        tmInteraction.setResumeTpipeProcessing(resumeTpipeProcessing.intValue());
        tmInteraction.setReturnMfsModname(isReturnMfsModname);
        tmInteraction.setTrancode(tranCode);
        // The input message options are always 0 here; the interaction's stored option value is
        // not used.
        tmInteraction.setInputMessageOptions(inputMessageOptions); 
        tmInteraction.setCm0IgnorePurge(true); 
    }
    
    /**
     * Passes nine known type names through unchanged and sends everything else to "SENDRECV". For
     * example, "RECEIVE" stays "RECEIVE" while "sendrecv" or "XYZ" become "SENDRECV", because the
     * comparison is case-sensitive. The argument must be non-null, since equals is called on it.
     */
    private String getApiConstant(String dynamicValue) {
    	String retVal = null;
    	
    	if (dynamicValue.equals("ACK")) { //$NON-NLS-1$
    		retVal = "ACK"; //$NON-NLS-1$
    	} else if (dynamicValue.equals("CANCELTIMER")) { //$NON-NLS-1$
    		retVal = "CANCELTIMER"; //$NON-NLS-1$
    	} else if (dynamicValue.equals("ENDCONVERSATION")) { //$NON-NLS-1$
    		retVal = "ENDCONVERSATION"; //$NON-NLS-1$
    	} else if (dynamicValue.equals("SENDONLYACK")) { //$NON-NLS-1$
    		retVal = "SENDONLYACK"; //$NON-NLS-1$
    	} else if (dynamicValue.equals("NAK")) { //$NON-NLS-1$
    		retVal = "NAK"; //$NON-NLS-1$
    	} else if (dynamicValue.equals("SENDONLYXCFORDDLV")) { //$NON-NLS-1$
    		retVal = "SENDONLYXCFORDDLV"; //$NON-NLS-1$
    	} else if (dynamicValue.equals("RESUMETPIPE")) { //$NON-NLS-1$
    		retVal = "RESUMETPIPE"; //$NON-NLS-1$
    	} else if (dynamicValue.equals("SENDONLY")) { //$NON-NLS-1$
    		retVal = "SENDONLY"; //$NON-NLS-1$
    	} else if (dynamicValue.equals("RECEIVE")) { //$NON-NLS-1$
    		retVal = "RECEIVE"; //$NON-NLS-1$
    	} else { // SENDRECV
    		retVal = "SENDRECV"; //$NON-NLS-1$
    	}
    	
    	return retVal;
    }

	/**
	 * Moves the run states on after a pair has run. With pairs A, B, C and D, when B has run: A is
	 * ALREADY_RAN and collapsed, B is ALREADY_RAN with its output expanded, C is NEXT_TO_RUN with
	 * its input expanded, and D is CANNOT_RUN_YET. When the last pair runs, no pair ends up
	 * NEXT_TO_RUN.
	 */
	private void updateIompIconsAndExpansionState(IOMessagePairNode iompThatJustRan) {
		List<TestCaseNode> iompList = invisibleRoot.getChildren().get(0).getChildren();
		boolean processedIompThatJustRan = false;
		if (iompList != null && iompList.size() > 0) {
			for (int i = 0; i < iompList.size(); i++) { 
				IOMessagePairNode currIompNode = (IOMessagePairNode)iompList.get(i);
				// Nodes are compared by identity, so the argument must be the very node held in
				// the folder.
				if (currIompNode == iompThatJustRan) {
					processedIompThatJustRan = true;
					// expand the output message of current iomp that just ran
					currIompNode.setInputMsgExpanded(false);
					currIompNode.setOutputMsgExpanded(true);
					currIompNode.setState(IOMessagePairNode.ALREADY_RAN);
					if (i < iompList.size()-1) { // not last iomp
						// automatically set the input message of next iomp as "ready" (expanded)
						IOMessagePairNode nextIompNodeToRun = (IOMessagePairNode)iompList.get(i+1);
						nextIompNodeToRun.setInputMsgExpanded(true);
						nextIompNodeToRun.setOutputMsgExpanded(false);
						nextIompNodeToRun.setState(IOMessagePairNode.NEXT_TO_RUN);
						// Skips the next pair in the loop so that its NEXT_TO_RUN state is not
						// overwritten by the branch for the pairs after the one that ran.
						i++;
					}
				} else {
					if (processedIompThatJustRan) {
						// remaining iomps set  as "not ready"
						currIompNode.setInputMsgExpanded(false);
						currIompNode.setOutputMsgExpanded(false);
						currIompNode.setState(IOMessagePairNode.CANNOT_RUN_YET);
					} else {
						// iomps before the one that just ran are collapsed and get no-action state
						currIompNode.setInputMsgExpanded(false);
						currIompNode.setOutputMsgExpanded(false);
						currIompNode.setState(IOMessagePairNode.ALREADY_RAN);
					}
				}
			}
		}
	}
	
	/**
	 * Builds or refreshes the pair's messages from the already cached field lists, with no
	 * rebuild.
	 */
	public void populateIoMessageNodes(IOMessagePairNode ioMsgPairNode) throws JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException {
		populateIoMessageNodes(ioMsgPairNode, false);
	}
	
	/**
	 * Fills one pair's message nodes. An input node is built once from the saved field values and
	 * is afterwards only refreshed in place, so its payload edits persist. The output node is
	 * rebuilt on every call from the stored run output. rebuildFieldList is passed down to
	 * getFieldValueList.
	 */
	public void populateIoMessageNodes(IOMessagePairNode ioMsgPairNode, boolean rebuildFieldList) throws JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException  { 
		Transaction tran = ioMsgPairNode.getTran();
		if (tran == null) {
			// A missing transaction is resolved from the node's own transaction id and cached on
			// the node.
			BigInteger tranId = ioMsgPairNode.getTranId();
			if (tranId != null) {
				tran = TrantocMapManager.getTransaction(this.projectName, tranId);
				ioMsgPairNode.setTran(tran);
			} 
		}

		IoMessagePairType ioMsgPairType = ioMsgPairNode.getMessagePair();
		
		// The same code page from the interaction is given to both payload managers.
		String codePage = ioMsgPairType.getInteraction().getImsConnectCodepage();
		BigInteger inputMsgId = ioMsgPairType.getInputMessageId();
		if (inputMsgId != null) {
			IOMessageNode inputMsgNode = ioMsgPairNode.getInputMessageNode();
			if (inputMsgNode == null) {
				MessageType inputMessageType = this.retrieveInputMessage(tran, inputMsgId);
				if (inputMessageType != null) {
					// Type 0 marks the input side and 1 the output side. These are the same values
					// that removeMessage and updateSegmentNodes test through getType.
					MessagePayloadManager mpm = new MessagePayloadManager(tran, inputMessageType.getName(), 0, codePage);
					List<FieldValueType> fieldValueTypeList = ioMsgPairNode.getMessagePair().getFieldValue();
					// The field values stored in the testcase are applied by field name onto the
					// fresh input payload before any segment node exists.
					for (int i = 0; i < fieldValueTypeList.size(); i++) {
						FieldValueType currentFieldValueType = fieldValueTypeList.get(i);
						mpm.setFieldValue(currentFieldValueType.getFieldName(), currentFieldValueType.getFieldValue());
					}
					inputMsgNode = new IOMessageNode(inputMessageType, 0, mpm, ioMsgPairNode);
					ioMsgPairNode.setInputMessageNode(inputMsgNode);
					populateSegmentNodes(inputMsgNode, rebuildFieldList);
				}
			} else {
				// An existing input node keeps its payload manager; only its segment nodes are
				// refreshed.
				updateSegmentNodes(inputMsgNode, rebuildFieldList);
			}
		} 
		
		BigInteger outputMsgId = ioMsgPairType.getOutputMessageId();
		String currActiveOutMsgName = ioMsgPairNode.getCurrentActiveOutputMsg();
		// An output message is built when either a metadata id or an active output name is known.
		// The name takes precedence over the id.
		if (outputMsgId != null || currActiveOutMsgName != null) {
			MessageType outputMessageType = null;
			//=====================================================================================
			// We either don't know the output message name yet, so get via the msg id in metadata...
			//=====================================================================================
			if (currActiveOutMsgName == null) {
				// The message found by id must exist, because its name is read at once.
				outputMessageType = this.retrieveOutputMessage(tran, outputMsgId);
				currActiveOutMsgName = outputMessageType.getName();
			} 
			//=====================================================================
			// ...or we know the output message name so retrieve by name in metadata.
			//=====================================================================
			else {
				outputMessageType = this.retrieveOutputMessage(tran, currActiveOutMsgName);
			}
			
			MessagePayloadManager mpm = new MessagePayloadManager(tran, outputMessageType.getName(), 1, codePage);
			byte[][] outBytes = ioMsgPairNode.getOutputBytes();
			// Each returned segment is placed at its own index. When nothing has run yet, the
			// payload manager is left as constructed.
			if (outBytes != null) {
				for (int i = 0; i < outBytes.length; i++) {
					mpm.setBytes(i, outBytes[i]);
				}
			}
			
			// A new output node replaces any earlier one on every call, so output segment nodes
			// are never reused.
			IOMessageNode outputMsgNode = new IOMessageNode(outputMessageType, 1, mpm, ioMsgPairNode);
			ioMsgPairNode.setOutputMessageNode(outputMsgNode);
			populateSegmentNodes(outputMsgNode, rebuildFieldList);
		} 
	}

	/**
	 * Discards the message's segment nodes and creates one per SegmentType. The label is the
	 * localized segment word followed by the one-based number, so index 1 is labeled with that
	 * word plus " 2".
	 */
	public void populateSegmentNodes(IOMessageNode msgNode, boolean rebuildFieldList) throws JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException {
		msgNode.clearChildren();
		MessageType msgType = msgNode.getMessageType();
		List<SegmentType> segmentTypeList = msgType.getSegment();
		for (int segmentIx = 0; segmentIx < segmentTypeList.size(); segmentIx++) {
			SegmentType currentSegmentType = segmentTypeList.get(segmentIx);
			SegmentNode currentSegNode = new SegmentNode(currentSegmentType, TranMessages.getLabel().getString("TMME_SEGMENT") + " " + (segmentIx + 1), msgNode); //$NON-NLS-1$ //$NON-NLS-2$
			msgNode.addChild(currentSegNode);
			populateDataStructureAndFieldNodes(currentSegNode, currentSegmentType.getField(), segmentIx, rebuildFieldList);
		}
	}
	
	/**
	 * Refreshes existing segment nodes by position, pairing node i with SegmentType i. The message
	 * type therefore needs at least as many segments as there are nodes. Input segments are always
	 * repopulated; output segments only in run-console mode.
	 */
	public void updateSegmentNodes(IOMessageNode msgNode, boolean rebuildFieldList) throws JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException {
		MessageType msgType = msgNode.getMessageType();
		List<SegmentType> segmentTypeList = msgType.getSegment();
		List<TestCaseNode> existingSegNodeList = msgNode.getChildren();
		for (int i = 0; i < existingSegNodeList.size(); i++) {
			SegmentType currentSegmentType = segmentTypeList.get(i);
			SegmentNode currentSegNode = (SegmentNode)existingSegNodeList.get(i);
			currentSegNode.setSegmentType(currentSegmentType);
		
			if (msgNode.getType() == 0) {
				populateDataStructureAndFieldNodes(currentSegNode, currentSegmentType.getField(), i, rebuildFieldList);
			}
			//=====================================================================
			// If running from Run console, output uses dynamic population.
			//=====================================================================
			if (isRunConsole && msgNode.getType() == 1) {
				populateDataStructureAndFieldNodes(currentSegNode, currentSegmentType.getField(), i, rebuildFieldList);
			}
		}
	}

	/**
	 * Splits the segment's flat field-value list among its top-level data structures. Each
	 * structure's own entry, found by name, is followed by its child fields up to the next
	 * structure's entry. For structures A and B and the list [A, a1, a2, B, b1], the indexes are
	 * [0, 3]: A gets a1 and a2, and B gets b1.
	 */
	public void populateDataStructureAndFieldNodes(SegmentNode currentSegNode, List<FieldType> dsList, int segmentIx, boolean rebuildFieldList) throws JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException {
		IOMessageNode msgNode = (IOMessageNode)currentSegNode.getParentNode();
		List<FieldValue> fieldValueList = msgNode.getFieldValueList(segmentIx, rebuildFieldList);
		int numDataStructures = dsList.size();
		// fieldValueIndexes[i] holds the list position of structure i's own entry. A structure
		// whose name is never found keeps Java's default 0.
		int[] fieldValueIndexes = new int[numDataStructures];
	
		//===================================================================================
		// There will be at least one field value entry for each top-level data-structure. 
		//===================================================================================
		List<TestCaseNode> dsNodeList = currentSegNode.getChildren();
		// On the first pass the structure nodes are created. Later passes reuse them by position,
		// clearing their values and children.
		if (dsNodeList.isEmpty()) {
			for (int i = 0; i < numDataStructures; i++) { 
				FieldType currentDs = dsList.get(i);
				String currDsName = currentDs.getName();
				DataStructureNode currentDsNode = new DataStructureNode(currentDs, currentSegNode);
				currentSegNode.addChild(currentDsNode);
			
				int j = 0;
				if (i > 0) {
					// The search resumes just past the previous structure's entry, so a field that
					// shares a structure's name inside an earlier structure is not taken for it.
					j = fieldValueIndexes[i - 1] + 1;
				}
				for (; j < fieldValueList.size(); j++) {
					FieldValue currFieldValue = fieldValueList.get(j);
					if (currFieldValue.getFieldName().equals(currDsName)) {
						fieldValueIndexes[i] = j;
						break;
					}
				}
			}
		} else {
			for (int i = 0; i < numDataStructures; i++) { 
				FieldType currentDs = dsList.get(i);
				String currDsName = currentDs.getName();
				DataStructureNode currentDsNode = (DataStructureNode)dsNodeList.get(i);
				currentDsNode.setFieldValue(null);
				currentDsNode.clearChildren();
				currentDsNode.setDataStructure(currentDs);
			
				int j = 0;
				if (i > 0) {
					j = fieldValueIndexes[i - 1] + 1;
				}
				for (; j < fieldValueList.size(); j++) {
					FieldValue currFieldValue = fieldValueList.get(j);
					if (currFieldValue.getFieldName().equals(currDsName)) {
						fieldValueIndexes[i] = j;
						break;
					}
				}
			}
		}

		// Every structure node now exists, whichever branch ran, so each gets its own entry and
		// the field nodes for its range.
		List<TestCaseNode> dsNodes = currentSegNode.getChildren();
		for (int i = 0; i < numDataStructures; i++) {
			DataStructureNode currDsNode = (DataStructureNode)dsNodes.get(i);
			currDsNode.setFieldValue(fieldValueList.get(fieldValueIndexes[i]));
			
			int indexOfFirstChild = fieldValueIndexes[i] + 1;
			int indexOfLastChild = 0;
			// The last structure takes every entry through the end of the list. The others stop
			// one short of the next structure's entry.
			if (i == fieldValueIndexes.length - 1) { 
				indexOfLastChild = fieldValueList.size() - 1;
			} else {
				indexOfLastChild = fieldValueIndexes[i + 1] - 1;
			}
			
			for (int j = indexOfFirstChild; j <= indexOfLastChild; j++) {
				FieldValue currFieldValue = fieldValueList.get(j);
				FieldNode currentFieldNode = new FieldNode(currFieldValue, currDsNode);
				currDsNode.addChild(currentFieldNode);
			}
		}
	}

    /**
     * Treats the value as plain text rather than hexadecimal.
     */
    public void editFieldValue(FieldNode fieldNode, String value) throws JAXBException, CoreException, NumberFormatException, UnsupportedTypeConversion, IOException, ConversionException {
    	editFieldValue(fieldNode, value, false);
    }

    /**
     * @param hex true when the value is hexadecimal text naming the field's bytes
     */
    public void editFieldValue(FieldNode fieldNode, String value, boolean hex) throws JAXBException, CoreException, NumberFormatException, UnsupportedTypeConversion, IOException, ConversionException {
		// The new value goes both to the node's FieldValue and to the message's payload manager.
		// The field node must sit directly under a data structure, segment and message node.
		FieldValue fieldValue = fieldNode.getFieldValue();
		fieldValue.setFieldValue(value);
		DataStructureNode dsNode = (DataStructureNode)fieldNode.getParentNode();
		SegmentNode segmentNode = (SegmentNode)dsNode.getParentNode();
		IOMessageNode inputMsgNode = (IOMessageNode)segmentNode.getParentNode();
		inputMsgNode.getMessagePayloadManager().updateFieldValue(fieldValue.getFieldName(), value, hex);
		
		// A dependent field can change the field layout, so the whole pair is rebuilt with a fresh
		// field list. That rebuild clears the structure nodes' children, so the FieldNode passed
		// in is no longer in the tree afterwards.
		if (fieldValue.getAssociatedField().isDependsonField()) {
			SegmentNode segNode = (SegmentNode)fieldNode.getParentNode().getParentNode();
			IOMessageNode msgNode = (IOMessageNode)segNode.getParentNode();
			this.populateIoMessageNodes((IOMessagePairNode)msgNode.getParentNode(), true);
		}
	}
		
    /**
     * Splits a payload into records the size of this segment. The first record is loaded into this
     * segment, and each further record goes into the same segment of a new pair appended at the
     * end. With an 80-byte segment and 240 bytes: bytes 0-79 stay on the original, and 80-159 and
     * 160-239 go to new pairs named with "_2" and "_3".
     */
    public void importSegmentPayload(SegmentNode segNode, byte[] payload) throws UnsupportedTypeConversion, IOException, ConversionException, JAXBException, CoreException, ImporterException {
    	IOMessageNode msgNode = (IOMessageNode)segNode.getParentNode();
    	MessageType msg = msgNode.getMessageType();
    	List<SegmentType> segmentList = msg.getSegment();
    	SegmentType segToPopulate = segNode.getSegmentType();
    	// The segment index comes from list indexOf, which locates the node's SegmentType by
    	// equals.
    	int segmentIx = segmentList.indexOf(segToPopulate);
    	MessagePayloadManager mpm = msgNode.getMessagePayloadManager();
    	// The record length is the sum of the top-level structure sizes. For example, structures
    	// of 30 and 50 bytes give 80.
    	int segLength = calcSegmentLength(segNode.getChildren());
    	
    	byte[] singleTestRecord = new byte[segLength];
    	int startIx = 0; 

    	// A payload that is not a whole number of records is rejected before any change. For
    	// example, 250 bytes against 80 gives an ImporterException with inserts 250 and 80.
    	if ((payload.length % segLength) != 0) {
			Object[] inserts = new Object[2];
			inserts[0] = payload.length;
			inserts[1] = segLength;
			throw new ImporterException(TranMessages.getError().getString("TCMLE_INVALID_IMPORT_PAYLOAD_FILE", inserts), ImporterException.SEVERITY.SEVERE); //$NON-NLS-1$
    	}
    	
    	System.arraycopy(payload, startIx, singleTestRecord, 0, segLength);
    	mpm.setBytes(segmentIx, singleTestRecord);
    	// The pair is rebuilt with a fresh field list so the tree shows the imported values.
    	this.populateIoMessageNodes((IOMessagePairNode)msgNode.getParentNode(), true); // rebuild the testcase tree model
    	
    	int numTestRecords = payload.length / segLength;
    	IOMessagePairNode iompNode = this.getIompNode(segNode);
    	TestCaseFolderNode testcaseFolder = (TestCaseFolderNode)iompNode.getParentNode();
    	for (int i = 0; i < numTestRecords - 1; i++) { // first record stays with the original iomp, each further record gets a new iomp
	    	IoMessagePairType newMsgPair = new IoMessagePairType();
	    	newMsgPair.setName(iompNode.getName() + "_" + (i+2)); //$NON-NLS-1$
	    	List<IoMessagePairType> msgPairList = testcase.getIoMessagePair();
	    	msgPairList.add(newMsgPair);
			newMsgPair.setInteraction(iompNode.getMessagePair().getInteraction());
	    	IOMessagePairNode newMsgPairNode = new IOMessagePairNode(newMsgPair, newMsgPair.getName(), testcaseFolder);
	    	testcaseFolder.addChild(newMsgPairNode);
	    	
			// Use the selected iomp's transaction and message ids as defaults for the new iomp
			newMsgPair.setTranId(iompNode.getMessagePair().getTranId());
			newMsgPair.setInputMessageId(iompNode.getInputMessageNode().getMessageType().getId());
			newMsgPairNode.setInputMessageNode(null);
			newMsgPair.setOutputMessageId(this.getOutputMsgId(iompNode));
			newMsgPairNode.setCurrentActiveOutputMsg(null);
			newMsgPairNode.setOutputMessageNode(null);
	    	
	    	// The first populate creates the new input message and its payload manager. The
	    	// imported bytes can only be set after it, and a second populate shows them.
	    	this.populateIoMessageNodes(newMsgPairNode);
	    	
    		// startIx moves one record forward for each new pair, so new pair n gets the bytes
    		// starting at n times segLength.
    		startIx += segLength;
        	msgNode = newMsgPairNode.getInputMessageNode();
        	mpm = msgNode.getMessagePayloadManager();
        	System.arraycopy(payload, startIx, singleTestRecord, 0, segLength);
        	mpm.setBytes(segmentIx, singleTestRecord);
        	this.populateIoMessageNodes(newMsgPairNode, true);
    	}
    }

	/**
	 * Returns null when the pair has no output message node, so the new pair then has no output
	 * id.
	 */
	private BigInteger getOutputMsgId(IOMessagePairNode iompNode) {
		BigInteger retVal = null;
		
    	IOMessageNode ioMsgNode = iompNode.getOutputMessageNode();
    	if (ioMsgNode != null) {
    		retVal = ioMsgNode.getMessageType().getId();
    	}
    	
		return retVal;
	}

	/**
	 * Every node in the list must be a DataStructureNode whose field value and size are set.
	 */
	private int calcSegmentLength(List<TestCaseNode> dsNodeList) {
		int retVal = 0;
		
		for (TestCaseNode currNode : dsNodeList) {
			DataStructureNode dsNode = (DataStructureNode)currNode;
			retVal += dsNode.getFieldValue().getSize().intValue();
		}
		
		return retVal;
	}
	
	/**
	 * Payload values are first copied into the model, then the testcase is written under the given
	 * project name. That name can differ from the controller's own project name.
	 */
	public void doSave(String projectName) throws JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException {
		updateJaxbFromMessagePayloadManager();
		ProjectTreeFileHelper.marshallTestcase(projectName, testcase, testcaseFilename);
	}

	/**
	 * Refreshes each pair's stored input field values from its node, in folder order, so that
	 * marshalling sees the current edits.
	 */
	public void updateJaxbFromMessagePayloadManager() throws UnsupportedTypeConversion, IOException, ConversionException { 
		List<TestCaseNode> msgPairNodeList = invisibleRoot.getChildren().get(0).getChildren();
		for (int i = 0; i < msgPairNodeList.size(); i++) {
			IOMessagePairNode currMsgPairNode = (IOMessagePairNode)msgPairNodeList.get(i);
			currMsgPairNode.rePopulateInputMsgFieldValueTypeList();
		}
	}
	
	/**
	 * Adds a new pair with the given name and interaction either at the end or right after the
	 * selected pair, in both the model list and the folder. Only the insert-after branch returns
	 * the new node; appending returns null.
	 */
	public IOMessagePairNode addMessagePair(boolean noSelection, TestCaseNode node, String name, InteractionType interaction) {
		IOMessagePairNode retVal = null;
		
		if (noSelection) { // Append to end of list
			IoMessagePairType newMsgPair = new IoMessagePairType();
			newMsgPair.setName(name);
			List<IoMessagePairType> msgPairList = testcase.getIoMessagePair();
			msgPairList.add(newMsgPair);
			newMsgPair.setInteraction(interaction);
			
			// In the append branch the given node must be the pair folder itself.
			TestCaseFolderNode testcaseFolder = (TestCaseFolderNode)node;
			IOMessagePairNode newMsgPairNode = new IOMessagePairNode(newMsgPair, name, testcaseFolder);
			testcaseFolder.addChild(newMsgPairNode);
    	} 
		//==========================================================================================================
		// Insert after the selected one.
		//==========================================================================================================
		else {
			IOMessagePairNode msgPairNodeToAddAfter = (IOMessagePairNode)node;
			IoMessagePairType newMsgPair = new IoMessagePairType();
			newMsgPair.setName(name);
			newMsgPair.setInteraction(interaction);
			
	    	IoMessagePairType msgPairTypeToAddAfter = msgPairNodeToAddAfter.getMessagePair();
	    	List<IoMessagePairType> msgPairList = testcase.getIoMessagePair();
	    	// The model index is located by the selected pair's IoMessagePairType. When it is not
	    	// in the testcase list, nothing is added and null is returned.
	    	int indexToAddAfter = msgPairList.indexOf(msgPairTypeToAddAfter);
	    	
	    	if (indexToAddAfter != -1) {
		    	msgPairList.add(indexToAddAfter + 1, newMsgPair);
		    	
				TestCaseFolderNode testcaseFolder = (TestCaseFolderNode)msgPairNodeToAddAfter.getParentNode();
				IOMessagePairNode newMsgPairNode = new IOMessagePairNode(newMsgPair, name, testcaseFolder);
				testcaseFolder.addChildAfter(msgPairNodeToAddAfter, newMsgPairNode);
				
				retVal = newMsgPairNode;
	    	}
    	}
		
		return retVal;
	}
	
	/**
	 * Keeps the stored model name and the displayed node name the same.
	 */
	public void editMessagePair(IOMessagePairNode msgPairNode, String name) {
		msgPairNode.getMessagePair().setName(name);
		msgPairNode.setName(name);
	}
	
	/**
	 * True unless the pair is first in its folder; a pair that is missing from it gives index -1,
	 * which also answers false.
	 */
	public boolean canMoveUp(IOMessagePairNode msgPairNode) {
		TestCaseFolderNode folder = (TestCaseFolderNode)msgPairNode.getParentNode();
		List<TestCaseNode> msgPairNodeList = folder.getChildren();
		int index = msgPairNodeList.indexOf(msgPairNode);

		return (index > 0);
	}
	
	/**
	 * True unless the pair is last in its folder. For example, the third of three gives index 2
	 * and answers false.
	 */
	public boolean canMoveDown(IOMessagePairNode msgPairNode) {
		TestCaseFolderNode folder = (TestCaseFolderNode)msgPairNode.getParentNode();
		List<TestCaseNode> msgPairNodeList = folder.getChildren();
		int index = msgPairNodeList.indexOf(msgPairNode);
		int listSize = msgPairNodeList.size();

		return ((index + 1) < listSize);
	}

	/**
	 * Finds the segment's position by identity among the message's segment types, then puts that
	 * segment's cached field values on the shared clipboard.
	 */
	public void copyFieldValues(SegmentNode segNode) throws UnsupportedTypeConversion, IOException, ConversionException {
		IOMessageNode msgNode = (IOMessageNode)segNode.getParentNode();
		MessageType msgType = msgNode.getMessageType();
		List<SegmentType> segmentTypeList = msgType.getSegment();
		SegmentType selectedSegmentType = segNode.getSegmentType();
		int selectedSegmentIndex = -1;
		for (int i = 0; i < segmentTypeList.size(); i++) {
			if (segmentTypeList.get(i) == selectedSegmentType) {
				selectedSegmentIndex = i;
				break;
			}
		}

		List<FieldValue> fieldValuesToCopy = msgNode.getFieldValueList(selectedSegmentIndex, false);
		ClipBoard clipBoard = ClipBoard.getSingletonInstance();
		clipBoard.setFieldValues(fieldValuesToCopy);
	}
	
	/**
	 * Stores the pair's interaction on the shared clipboard for pasteInteraction.
	 */
	public void copyInteraction(IOMessagePairNode iompNode) {
		InteractionType interaction = iompNode.getMessagePair().getInteraction();
		ClipBoard clipBoard = ClipBoard.getSingletonInstance();
		clipBoard.setInteraction(interaction);
	}
	
	/**
	 * Copies every listed property, including the name, from the clipboard's interaction onto the
	 * pair's existing InteractionType. The pair keeps its own object. The clipboard must hold an
	 * interaction, which canPasteInteraction reports.
	 */
	public void pasteInteraction(IOMessagePairNode iompNode) {
		InteractionType pasteInteraction = iompNode.getMessagePair().getInteraction();
		ClipBoard clipBoard = ClipBoard.getSingletonInstance();
		InteractionType copiedInteraction = clipBoard.getInteraction();
		pasteInteraction.setAckNakProvider(copiedInteraction.getAckNakProvider());
		pasteInteraction.setCommitMode(copiedInteraction.getCommitMode());
		pasteInteraction.setImsConnectCodepage(copiedInteraction.getImsConnectCodepage());
		pasteInteraction.setImsConnectTimeout(copiedInteraction.getImsConnectTimeout());
		pasteInteraction.setImsConnectUserMessageExitIdentifier(copiedInteraction.getImsConnectUserMessageExitIdentifier());
		pasteInteraction.setImsDatastoreName(copiedInteraction.getImsDatastoreName());
		pasteInteraction.setInputMessageOptions(copiedInteraction.getInputMessageOptions());
		pasteInteraction.setInteractionTimeout(copiedInteraction.getInteractionTimeout());
		pasteInteraction.setInteractionTypeDescription(copiedInteraction.getInteractionTypeDescription());
		pasteInteraction.setLtermOverrideName(copiedInteraction.getLtermOverrideName());
		pasteInteraction.setName(copiedInteraction.getName());
		pasteInteraction.setRacfApplName(copiedInteraction.getRacfApplName());
		pasteInteraction.setRacfGroupName(copiedInteraction.getRacfGroupName());
		pasteInteraction.setRacfUserId(copiedInteraction.getRacfUserId());
		pasteInteraction.setRerouteName(copiedInteraction.getRerouteName());
		pasteInteraction.setResumeTpipeAlternateClientId(copiedInteraction.getResumeTpipeAlternateClientId());
		pasteInteraction.setResumeTpipeProcessing(copiedInteraction.getResumeTpipeProcessing());
		pasteInteraction.setSyncLevel(copiedInteraction.getSyncLevel());
		pasteInteraction.setInputMessageDataSegmentsIncludeLlzzAndTrancode(copiedInteraction.isInputMessageDataSegmentsIncludeLlzzAndTrancode());
		pasteInteraction.setOutputMessageDataSegmentsIncludeLlzz(copiedInteraction.isOutputMessageDataSegmentsIncludeLlzz());
		pasteInteraction.setPurgeUndeliverableOutput(copiedInteraction.isPurgeUndeliverableOutput());
		pasteInteraction.setRerouteUndeliverableOutput(copiedInteraction.isRerouteUndeliverableOutput());
		pasteInteraction.setResponseIncludesLlll(copiedInteraction.isResponseIncludesLlll());
		pasteInteraction.setReturnMfsModname(copiedInteraction.isReturnMfsModname());
	}
	
	/**
	 * Dependent fields are pasted first, because editing them can rebuild the field nodes. The
	 * flattened list is then gathered again, so the second loop works on the current nodes, and
	 * the remaining values are set on the FieldValue and written to the message payload.
	 */
	public void pasteFieldValues(SegmentNode segNode) throws NumberFormatException, JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException {
		ClipBoard clipBoard = ClipBoard.getSingletonInstance();
		// The clipboard values are keyed by field name and are matched against each node's display
		// name.
		HashMap<String, String> copiedFieldValueMap = clipBoard.getCopiedFieldValues();
		List<TestCaseNode> dsNodeList = segNode.getChildren();
		
		//======================================================================
		// Get flattened list of all FieldNodes (for this segment) for ease of use
		//======================================================================
		List<TestCaseNode> allFieldNodesUnderSegment = new ArrayList<TestCaseNode>();
		for (int i = 0; i < dsNodeList.size(); i++) {
			List<TestCaseNode> currDsNodeFieldNodeList = dsNodeList.get(i).getChildren();
			allFieldNodesUnderSegment.addAll(currDsNodeFieldNodeList);
		}
		
		//========================================
		// First loop: put dependent field values
		//========================================
		for (int i = 0; i < allFieldNodesUnderSegment.size(); i++) {
			FieldNode currFieldNode = (FieldNode)allFieldNodesUnderSegment.get(i);
			String copiedValue = copiedFieldValueMap.get(currFieldNode.getName());
			// Only dependent fields whose value really differs are edited here, so each needless
			// layout rebuild is avoided.
			if (copiedValue != null &&									// A clip board value is available
					currFieldNode.getFieldValue().getAssociatedField().isDependsonField() // This field is dependent field
					&& !copiedValue.equals(currFieldNode.getFieldValue().getFieldValue())) { // Field value is difference than clip board 
					this.editFieldValue(currFieldNode, copiedValue);
			}
		}
		
		// The list is gathered again because editFieldValue may have replaced the field nodes
		// under every structure.
		allFieldNodesUnderSegment.clear();
		for (int i = 0; i < dsNodeList.size(); i++) {
			List<TestCaseNode> currDsNodeFieldNodeList = dsNodeList.get(i).getChildren();
			allFieldNodesUnderSegment.addAll(currDsNodeFieldNodeList);
		}
		
		//===========================================
		// Second loop: put all remaining field values
		//===========================================
		for (int i = 0; i < allFieldNodesUnderSegment.size(); i++) {
			FieldNode currFieldNode = (FieldNode)allFieldNodesUnderSegment.get(i);
			String copiedValue = copiedFieldValueMap.get(currFieldNode.getName());
			// Values are written straight into the FieldValue and as plain text into the payload,
			// with no dependency handling. Dependent fields already set in the first loop receive
			// the same value again.
			if (copiedValue != null) { 
				currFieldNode.getFieldValue().setFieldValue(copiedValue);
				((IOMessageNode)segNode.getParentNode()).getMessagePayloadManager().updateFieldValue(currFieldNode.getFieldValue().getFieldName(), copiedValue, false);
			}
		}
	}
	
	/**
	 * Delegates to the shared clipboard, which decides whether field values are available.
	 */
	public boolean canPasteFieldValues() {
		ClipBoard clipBoard = ClipBoard.getSingletonInstance();
		return clipBoard.canPasteFieldValues();
	}

	public boolean canPasteInteraction() {
		ClipBoard clipBoard = ClipBoard.getSingletonInstance();
		return clipBoard.canPasteInteraction();
	}

	/**
	 * The node's position in the folder must equal its pair's position in the testcase list,
	 * because the model index is used for both. Callers should check canMoveUp first, since index
	 * 0 would lead to add at -1.
	 */
	public void moveUpMessagePair(IOMessagePairNode msgPairNode) {
		
		IoMessagePairType msgPairType = msgPairNode.getMessagePair();
		List<IoMessagePairType> msgPairTypeList = testcase.getIoMessagePair();
		int currentIndex = msgPairTypeList.indexOf(msgPairType);
		msgPairTypeList.remove(msgPairType);
		msgPairTypeList.add(currentIndex - 1, msgPairType);
		
		TestCaseFolderNode testcaseFolder = (TestCaseFolderNode)msgPairNode.getParentNode();
		List<TestCaseNode> msgPairNodeList = testcaseFolder.getChildren();
		msgPairNodeList.remove(msgPairNode);
		msgPairNodeList.add(currentIndex - 1, msgPairNode);
	}
	
	/**
	 * After removal, adding at the old index plus one places the pair after its former successor.
	 * For example, moving A in [A, B, C]: remove gives [B, C], and add at 1 gives [B, A, C].
	 */
	public void moveDownMessagePair(IOMessagePairNode msgPairNode) {
		IoMessagePairType msgPairType = msgPairNode.getMessagePair();
		List<IoMessagePairType> msgPairTypeList = testcase.getIoMessagePair();
		int currentIndex = msgPairTypeList.indexOf(msgPairType);
		msgPairTypeList.remove(msgPairType);
		msgPairTypeList.add(currentIndex + 1, msgPairType);
		
		TestCaseFolderNode testcaseFolder = (TestCaseFolderNode)msgPairNode.getParentNode();
		List<TestCaseNode> msgPairNodeList = testcaseFolder.getChildren();
		msgPairNodeList.remove(msgPairNode);
		msgPairNodeList.add(currentIndex + 1, msgPairNode);
	}
	
	/**
	 * Removes the pair from the model list and from the folder, so both stay in the same order.
	 */
	public void removeMessagePair(IOMessagePairNode msgPairNode) {
    	List<IoMessagePairType> msgPairList = testcase.getIoMessagePair();
		msgPairList.remove(msgPairNode.getMessagePair());
		TestCaseFolderNode testcaseFolder = (TestCaseFolderNode)msgPairNode.getParentNode();
		testcaseFolder.removeChildNode(msgPairNode);
	}

	/**
	 * Type 0 clears the input message id and node; any other type clears the output ones. The pair
	 * itself and its other message remain.
	 */
	public void removeMessage(IOMessageNode msgNode) {
		IOMessagePairNode msgPairNode = (IOMessagePairNode)msgNode.getParentNode();
		int msgType = msgNode.getType();
		
    	IoMessagePairType messagePair = msgPairNode.getMessagePair();
		
		if (msgType == 0) {
			messagePair.setInputMessageId(null);
			msgPairNode.setInputMessageNode(null);
		} else {
			messagePair.setOutputMessageId(null);
			msgPairNode.setOutputMessageNode(null);
		}
	}

	
	public String getTestcaseFilename() {
		return testcaseFilename;
	}

	public void setTestcaseFilename(String testcaseFilename) {
		this.testcaseFilename = testcaseFilename;
	}
	
	/**
	 * This is null after a successful run, and also when the run failed with an execution-side
	 * error or some other error.
	 */
	public ImsConnectApiException getConnectApiException() {
		return this.connectApiException;
	}
	
	public ImsConnectExecutionException getConnectApiExecutionException() {
		return this.connectApiExecutionException;
	}

	public String getRunConfigName() {
		return runConfigName;
	}
	
	public void setRunConfigName(String runConfigName) {
		this.runConfigName = runConfigName;
	}
	
	public String getServerName() {
		return serverName;
	}

	/**
	 * Replacing the project also recomputes isUnitTest from the new project's unit-test nature, as
	 * the two-argument constructor does.
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
		final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (hasUnitTestProjectNature(project))
			isUnitTest = true;
		else
			isUnitTest = false;
	}

	public boolean isUnitTest() {
		return isUnitTest;
	}
	
	public String getServiceOutputMsgName() {
		return serviceOutputMsgName;
	}
}
