package com.ibm.ims.gw.ui.controllers;

import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.transaction.model.utilities.Utility;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.gateway.rest.models.GatewayMetadataInterface;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.impl.TransactionMessageController;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.metadata.connection.AdminConnection;
import com.ibm.ims.gw.metadata.connection.ImsGatewayConnections;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.transaction.messages.walkers.MessageWalker;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;
import com.ibm.ims.transaction.messages.walkers.ModelToJSONVisitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

/**
 * This is the controller class for the create service testcase wizard. It handles the core
 * functionality of the wizard.
 * 
 * 
 * 
 */

@SuppressWarnings("nls")
public class CreateServiceTestcaseController {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Company."                                    //$NON-NLS-1$
			+ " 5655-TDA (C) Copyright Example Company 2010, 2014. All Rights Reserved." //$NON-NLS-1$
			+ " US Government Users Restricted Rights - Use, duplication or"         //$NON-NLS-1$
			+ " disclosure restricted by GSA ADP Schedule Contract with Example Company.";   //$NON-NLS-1$
	/**
	 * The logger is named after GwNavController, not this class, so records from this controller
	 * appear under that logger's name and level settings.
	 */
	private static final Logger logger = Logger.getLogger(GwNavController.class.getName());
	public static final String NATURE = "com.ibm.ims.gw.ui.nature";
	private GwServerNode serverNode;
	private String testcaseName;
	/**
	 * This starts as an empty string rather than null so validatePage1 reports a missing project
	 * name instead of failing on the first check.
	 */
	private String projectName = "";
	private String serviceName;
	private String duplicateTestCaseName;
	/**
	 * This defaults to true, so testcaseExists skips the duplicate-name check and performFinish
	 * creates a project unless the wizard clears the flag.
	 */
	private boolean newProject = true;

	public CreateServiceTestcaseController() {
	}

	/**
	 * Sets the current project used by the wizard.
	 * 
	 * @param projectName
	 *            The name of the current project used by the wizard
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * Sets the current service name. The service name for which the test case
	 * will be generated
	 * 
	 * @param serviceName
	 *            The name of the current service used by the wizard.
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * @return A list of defined admin connections
	 */
	public String[] getAdminConnNames() {
		GwNavController gwNavController = GwNavController.getSingletonInstance();
		ImsGatewayConnections gwConns = gwNavController.getImsgwAdminConns();
		// Array order follows the connection list order. An empty list gives an empty array, not
		// null.
		List<AdminConnection> adminConns = gwConns.getConnection();
		String[] retVal = new String[adminConns.size()];
		for (int i = 0; i < retVal.length; i++) {
			AdminConnection currConn = adminConns.get(i);
			retVal[i] = currConn.getName();
		}
		return retVal;
	}

	/**
	 * Returns a list of existing projects in the workspace
	 * 
	 * @return A list of existing projects in the workspace
	 */
	public String[] getExistingProjects() {
		ArrayList<String> projectNames = new ArrayList<String>();
		try {
			// Get the project names
			IWorkspace workspace = ResourcesPlugin.getWorkspace();

			IProject[] projects = workspace.getRoot().getProjects();
			for (int i = 0; i < projects.length; i++) {
				IProject project = projects[i];
				// Only open projects that carry this plugin's nature are offered. A closed
				// project's nature cannot be read, so the isOpen check must come first.
				if (project.exists() && project.isOpen() && project.getNature(NATURE) != null) {
					projectNames.add(project.getName());
				}
			}

		} catch (CoreException e) {
			// A workspace error is logged and swallowed. The caller gets whatever names were
			// collected before the failure, possibly an empty array, never null.
			logger.throwing(this.getClass().getName(), "getExistingProjects()", e); // $NON-NLS-1$
			EclipseLogger.logError(e);
		}

		return projectNames.toArray(new String[0]);
	}

	/**
	 * Sets the current IMS TM resource adapter node (server node). The server
	 * node contains the service which will be used to generate the test case.
	 * 
	 * @param serverNode
	 *            The server node associated with the current IMS TM instance and
	 *            resource adapter definition
	 */
	public void setServerNode(GwServerNode serverNode) {
		this.serverNode = serverNode;
	}

	/**
	 * Set the name of the server node for the current service.
	 * 
	 * @param serverName
	 *            The name of the server node of the server node for the current
	 *            service used by the wizard.
	 */
	public void setServerName(String serverName) {
		GwNavController gwNav = GwNavController.getSingletonInstance();
		// The server is looked up by name, and whatever the lookup returns replaces the current
		// node. A later getServerName or validatePage2 then reflects that result.
		this.serverNode = gwNav.getServerNode(serverName);
	}

	/**
	 * Returns the name of the server node currently being used.
	 * 
	 * @return The name of the server node currently being used
	 */
	public String getServerName() {
		String retVal = null;
		if (serverNode != null) {
			retVal = serverNode.getName();
		}
		return retVal;
	}

	/**
	 * Returns the service name of the current Service used by the wizard.
	 * 
	 * @return The service name of the current Service used by the wizard
	 */
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Returns a list of names of the services available on a server node.
	 * 
	 * @return A list of names of the services available on a server node
	 * @throws GatewayResourceException
	 *             Thrown when named gateway resource is not found
	 * 
	 */
	public String[] getAvailableServiceNames() throws GatewayResourceException {
		// This returns null, not an empty array, when no server has been chosen. Callers must
		// check for null before using the result.
		String[] retVal = null;
		if (serverNode != null) {
			GwNavController gwNav = GwNavController.getSingletonInstance();
			List<String> readServiceNames = gwNav.getServiceNames(serverNode);
			retVal = readServiceNames.toArray(new String[0]);
		}
		return retVal;
	}

	/**
	 * Returns the name of the duplicate test case.
	 * 
	 * @return The name of the duplicate test case
	 */
	public String getDuplicateTestCaseName() {
		return duplicateTestCaseName;
	}

	/**
	 * Set the name of on an existing test case to be used as a template for
	 * this wizard.
	 * 
	 * @param duplicateTestCaseName
	 *            The name of the test case from which to perform the duplication
	 */
	public void setDuplicateTestCaseName(String duplicateTestCaseName) {
		this.duplicateTestCaseName = duplicateTestCaseName;
	}

	/**
	 * Checks if the testcases exists in the project within the workspace
	 * 
	 * @return true if the testcases exists in the project within the workspace
	 * @throws CoreException
	 *             Thrown when testcase directory could not be found.
	 */
	private boolean testcaseExists() throws CoreException {
		boolean retVal = false;
		// A new project has no test case files yet, so the duplicate check is skipped entirely.
		// The comparison is exact and case-sensitive against the listed file names.
		if (!newProject) { // No need to do the following if the current
							// project is new
			String[] existingTestcaseNames = ProjectTreeFileHelper.getServiceTestCaseFileNames(projectName, true);
			if (existingTestcaseNames != null) {
				for (int i = 0; i < existingTestcaseNames.length; i++) {
					if (existingTestcaseNames[i].equals(testcaseName)) {
						retVal = true;
						break;
					}
				}
			}
		}

		return retVal;
	}

	/**
	 * Validate page 1 of the wizard and return an error message if there was an
	 * error
	 * 
	 * @return The error message string
	 * @throws CoreException
	 *             Threw when a workspace could not be found.
	 */
	public String validatePage1() throws CoreException {
		String errorMsg = null;
		// A null or empty name fails immediately. An existing project is accepted without further
		// name checks.
		if (projectName != null && !projectName.isEmpty()) {
			// Validate project name if this is a new project.
			if (newProject) {
				IWorkspace workspace = ResourcesPlugin.getWorkspace();
				HashMap<String, String> projHash = null;

				// Existing names come from the OS location, keyed in upper case. The lookup below
				// therefore treats "Proj" and "PROJ" as the same name, even though the workspace
				// may not.
				projHash = ProjectTreeFileHelper.getAllProjectFromOS();

				// The workspace syntax rules are checked before the existing-name check, so a
				// syntactically bad name reports only the workspace message.
				IStatus nameStatus = workspace.validateName(projectName, IResource.PROJECT);
				if (!nameStatus.isOK()) {
					errorMsg = nameStatus.getMessage();
				} else if (projHash.get(projectName.toUpperCase()) != null) {
					errorMsg = TranMessages.getError().getString("NT_PROJNAME_EXISTSIN", //$NON-NLS-1$
							new String[] { Platform.getLocation().toOSString() });
				}

			}
		} else {
			errorMsg = TranMessages.getError().getString("NT_PROJNAME"); //$NON-NLS-1$
		}

		return errorMsg;
	}

	/**
	 * Validate page 2 of the wizard and return an error message if there was an
	 * error
	 * 
	 * @return The error message string
	 * @throws CoreException
	 *             Threw when a directory could not be found.
	 */
	public String validatePage2() throws CoreException {
		String errorMsg = null;
		// Make sure user selects servers connection.
		if (serverNode == null) {
			// These checks run in order and stop at the first failure. Only one message is ever
			// shown, and the first two are fixed strings, not localized ones.
			errorMsg = "Server not selected";
		}
		if (errorMsg == null && (serviceName == null || serviceName.isEmpty())) {
			errorMsg = "Service not selected";
		}

		if (errorMsg == null) {
			if (testcaseName != null && !testcaseName.isEmpty()) {
				// This can throw CoreException when the project's test case folder is unreadable,
				// and that exception propagates to the wizard.
				if (testcaseExists()) {
					errorMsg = TranMessages.getError().getString("GWEM_ALREADY_EXISTS",
							new String[] { TranMessages.getLabel().getString("NTC_TEST_CASE_NAME"), testcaseName });
				}
			} else {
				errorMsg = "Test case name not provided";
			}
		}

		return errorMsg;
	}

	/**
	 * Returns testcase name of the current testcase.
	 * 
	 * @return The testcase name of the current testcase.
	 */
	public String getTestcaseName() {
		return testcaseName;
	}

	/**
	 * Sets the testcase name of the current testcase.
	 * 
	 * @param testcaseName
	 *            The testcase name of the current testcase.
	 */
	public void setTestcaseName(String testcaseName) {
		this.testcaseName = testcaseName;
	}

	/**
	 * Returns the project name of the current project.
	 * 
	 * @return The project name of the current project.
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * Returns true if a new project is to be created.
	 * 
	 * @return true if a new project is to be created
	 */
	public boolean isNewProject() {
		return newProject;
	}

	/**
	 * Sets the newProject flag whether a new project is to be created.
	 * 
	 * @param newProject
	 *            whether a new project is to be created
	 */
	public void setNewProject(boolean newProject) {
		this.newProject = newProject;
	}

	/**
	 * Performs the final steps for the service test case wizard. The steps
	 * includes creating the new project if required. It creates a test case
	 * generated from either a template test case or from the default service
	 * metadata which was used to create the wizard. It opens the test case for
	 * editing.
	 * 
	 * 
	 * @throws CoreException
	 *             Thrown when a project could not be found.
	 * @throws IOException
	 *             Thrown when a testcase could not be marshalled back to a file
	 * @throws JAXBException
	 *             Thrown when a testcase could not be marshalled back to a file
	 * @throws GatewayResourceException
	 *             Thrown when named gateway resource is not found
	 * @throws MessageWalkerException 
	 * 
	 */
	public void performFinish() throws CoreException, IOException, JAXBException, GatewayResourceException, MessageWalkerException {
		// The project is created before any metadata lookup. If a later step throws, the new
		// project remains without a test case in it.
		if (newProject) {
			ProjectTreeFileHelper.createServiceTestProject(projectName);
		}
		HashMap<String, Object> inputMsgMap = null;
		HashMap<String, Object> outputMsgMap = null;

		// A template can only come from an existing project, because a new project has no test
		// cases to copy. When newProject is true, any duplicate name is ignored.
		if ((!newProject) && duplicateTestCaseName != null && !duplicateTestCaseName.isEmpty()) {
			// The stored name carries a file extension, but unmarshalling expects the bare test
			// case name. For example, "tc1.json" becomes "tc1".
			String dupTcName = Utility.removeFileExt(duplicateTestCaseName);
			HashMap<String, Object> map = ProjectTreeFileHelper.unmarshallJsonTestcase(projectName, dupTcName);
			// Check if the duplicate testcase's service name is different from the current.
			// If it is different then throw an exception.
			@SuppressWarnings("unchecked")
			HashMap<String, Object> dupTcPropertiesMap = (HashMap<String, Object>) map.get("SERVICE_TESTCASE_PROPERTIES");
			String dupTcServiceName = (String)dupTcPropertiesMap.get("SERVICE_NAME");
			// The template must belong to the selected service. A template from another service
			// would put mismatched input and output shapes under this service's name.
			if (!dupTcServiceName.equals(serviceName)) {
				Object[] inserts = new Object[1];
				inserts[0] = serviceName;
				// The service in the duplicated testcase is different from the current selected service.
				throw new GatewayResourceException(GwMessages.getError().getString("CNTC_BAD_DUP_TC", inserts));
			}
			
			@SuppressWarnings("unchecked")
			HashMap<String, Object> dupTcInputMsgMap = (HashMap<String, Object>) map.get("SERVICE_INPUT");
			@SuppressWarnings("unchecked")
			HashMap<String, Object> dupTcOutputMsgMap = (HashMap<String, Object>) map.get("SERVICE_OUTPUT");
			// The template's message maps are reused as they are, not rebuilt from current
			// metadata, so field changes made since the template was saved are not picked up.
			inputMsgMap = dupTcInputMsgMap;
			outputMsgMap = dupTcOutputMsgMap;

		} else {
			GwNavController gwNavController = GwNavController.getSingletonInstance();
			GatewayService gwService = gwNavController.getServiceByName(serviceName, serverNode);
			// Get the transaction code
			String tranCode = gwService.getResourceName();

			// Only the first output interface is used. A service with an empty output interface
			// list throws IndexOutOfBoundsException here.
			MessageInterfaceType inputInterface = gwService.getServiceInputInterface().getServiceInterface()
					.getInterface();
			MessageInterfaceType outputInterface = gwService.getServiceOutputInterface()
					.get(0).getServiceInterface().getInterface();
			String inputMsgName = gwService.getServiceInputInterface().getMetadataName();
			String outputMsgName = gwService.getServiceOutputInterface().get(0)
					.getMetadataName();
			TranNavController tranNavController = TranNavController.getSingletonInstance();
			// The transaction controller is found by the same server name as the gateway node. It
			// must have a node of that name, or the chained calls fail.
			TransactionMessageController tranMsgCtrl = tranNavController.getServerNode(serverNode.getName())
					.getTranMsgController();
			// Both messages are looked up by transaction code plus metadata name. Either lookup
			// must succeed before the walker runs.
			MessageType inputMsgType = tranMsgCtrl.getMessage(tranCode, inputMsgName).getMessage().getMessage();
			MessageType outputMsgType = tranMsgCtrl.getMessage(tranCode, outputMsgName).getMessage().getMessage();
			
			// Create the input and output HashMaps
			MessageWalker messageWalker = new MessageWalker();
			ModelToJSONVisitor inputJsonVisitor = new ModelToJSONVisitor(inputInterface);
			messageWalker.accept(inputJsonVisitor, inputMsgType);
			inputMsgMap = inputJsonVisitor.getMap();
			
			ModelToJSONVisitor outputJsonVisitor = new ModelToJSONVisitor(outputInterface);
			messageWalker.accept(outputJsonVisitor, outputMsgType);
			outputMsgMap = outputJsonVisitor.getMap();	
		}
		
		HashMap<String, Object> testCaseMap = new HashMap<String, Object>();
		testCaseMap.put("SERVICE_INPUT", inputMsgMap);
		testCaseMap.put("SERVICE_OUTPUT", outputMsgMap);
		HashMap<String, Object> propertiesMap = new HashMap<String, Object>();
		// This records the server node name as the admin connection name. That is the same value
		// getServerName reports.
		propertiesMap.put("ADMIN_CONNECTION_NAME", serverNode.getName());
		propertiesMap.put("SERVICE_NAME", serviceName);
		testCaseMap.put("SERVICE_TESTCASE_PROPERTIES",propertiesMap);
		// Create the test case file
		IFile tcFile = ProjectTreeFileHelper.marshallJsonTestcase(projectName, testCaseMap,
				testcaseName);

		// Add testcase node to project tree
		ProjectTreeFileHelper.revealTranInProjectTree(tcFile);

		// Launch the newly created test case file to edit
		ProjectTreeFileHelper.launchTranEditor(tcFile);

	}
}
