package com.ibm.im.ims.transaction.model.utilities;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.testcase.Testcase;
import com.ibm.im.ims.metadata.transaction.Message;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.metadata.trantoc.Trantoc;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gw.controllers.GatewayResourceController;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ISetSelectionTarget;

/**
 * Reads and writes the files of transaction projects: the transactions (Transactions/&lt;name&gt;.trn,
 * and Server Transactions/&lt;server&gt;/&lt;name&gt;.trn for the read-only copies of a server), the test
 * cases (Test Cases/&lt;name&gt;.ttc) and the transaction table of contents (.trantoc) that maps
 * transaction ids to .trn files.
 * <p>
 * A .ttc file starts with one line holding the test case's name (the navigator shows it); the XML
 * document follows.
 * <p>
 * It also writes what is downloaded from an IMS gateway: the read-only copies of its transactions
 * (in the project {@link #READ_ONLY_PROJECT}), service test projects with their JSON test cases
 * (&lt;name&gt;.json), and the projects of its transaction messages (&lt;tran code&gt;/&lt;message
 * name&gt;.xml) and of its services (service.json, schemas/ and manifest.json).
 */
public class ProjectTreeFileHelper {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Systems. 5655-TDA (C) Copyright Example Systems Inc. 2010, 2014."
			+ " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems Inc.";

	/** Nature of transaction (unit test) projects. */
	public static final String TRANSACTION_NATURE = "com.ibm.im.ims.workbench.transaction.nature"; //$NON-NLS-1$
	public static final String TRANSACTIONS_FOLDER = "Transactions"; //$NON-NLS-1$
	public static final String SERVER_TRANSACTIONS_FOLDER = "Server Transactions"; //$NON-NLS-1$
	public static final String TEST_CASES_FOLDER = "Test Cases"; //$NON-NLS-1$
	public static final String TRANTOC_FILE = ".trantoc"; //$NON-NLS-1$
	public static final String TRAN_EXT = ".trn"; //$NON-NLS-1$
	public static final String TESTCASE_EXT = ".ttc"; //$NON-NLS-1$
	public static final String JSON_EXT = ".json"; //$NON-NLS-1$
	public static final String XML_SCHEMA_VERSION = "1.0"; //$NON-NLS-1$
	/** Nature of service test projects (the JSON test cases of gateway services). */
	public static final String SERVICE_TEST_NATURE = "com.ibm.ims.gw.ui.nature"; //$NON-NLS-1$
	/** The project that holds the read-only copies of the gateways' transactions. */
	public static final String READ_ONLY_PROJECT = "IMS_Explorer_Catalog_ReadOnly"; //$NON-NLS-1$
	public static final String ZCEE_MESSAGE_EXT = ".xml"; //$NON-NLS-1$
	public static final String ZCEE_SERVICE_FILE = "service.json"; //$NON-NLS-1$
	public static final String ZCEE_SCHEMAS_FOLDER = "schemas"; //$NON-NLS-1$
	public static final String ZCEE_MANIFEST_FILE = "manifest.json"; //$NON-NLS-1$

	private static final String NAVIGATOR_VIEW = "org.eclipse.ui.navigator.ProjectExplorer"; //$NON-NLS-1$

	private static IProject getProject(String projectName) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
	}

	/**
	 * Creates a transaction project: the project with the transaction nature, its Transactions and
	 * Test Cases folders and an empty table of contents.
	 */
	public static Trantoc createNewTranProject(String projectName) throws CoreException, JAXBException {
		IProject project = createProject(projectName, TRANSACTION_NATURE);
		createFolder(project.getFolder(TRANSACTIONS_FOLDER));
		createFolder(project.getFolder(TEST_CASES_FOLDER));
		Trantoc trantoc = new Trantoc();
		trantoc.setLastUsedTranId(BigInteger.ZERO);
		trantoc.setXmlSchemaVersion(XML_SCHEMA_VERSION);
		marshallTrantoc(projectName, trantoc);
		return trantoc;
	}

	/**
	 * Creates (or opens) the project and gives it the nature if it is not null.
	 */
	private static IProject createProject(String projectName, String nature) throws CoreException {
		IProject project = getProject(projectName);
		if (!project.exists()) {
			project.create(null);
		}
		if (!project.isOpen()) {
			project.open(null);
		}
		IProjectDescription description = project.getDescription();
		List<String> natures = new ArrayList<String>(Arrays.asList(description.getNatureIds()));
		if (nature != null && !natures.contains(nature)) {
			natures.add(nature);
			description.setNatureIds(natures.toArray(new String[natures.size()]));
			project.setDescription(description, null);
		}
		return project;
	}

	private static void createFolder(IFolder folder) throws CoreException {
		if (!folder.exists()) {
			if (folder.getParent() instanceof IFolder) {
				createFolder((IFolder) folder.getParent());
			}
			folder.create(true, true, null);
		}
	}

	// ------------------------------------------------------------------ transactions

	/**
	 * @return the .trn file of the named transaction of the project
	 */
	public static IFile getTransactionMetadataFile(String projectName, String tranName) {
		return getProject(projectName).getFolder(TRANSACTIONS_FOLDER).getFile(tranName + TRAN_EXT);
	}

	private static IFile getTransactionMetadataFile(String projectName, String serverName, String tranName) {
		if (serverName == null) {
			return getTransactionMetadataFile(projectName, tranName);
		}
		return getProject(projectName).getFolder(SERVER_TRANSACTIONS_FOLDER).getFolder(serverName).getFile(tranName + TRAN_EXT);
	}

	/**
	 * @return the names (without extension) of the project's transactions
	 */
	public static String[] getTransactionFileNames(String projectName) throws CoreException {
		return getFileNames(getProject(projectName).getFolder(TRANSACTIONS_FOLDER), TRAN_EXT, true);
	}

	/**
	 * Writes a new transaction into the project's Transactions folder as &lt;tranName&gt;.trn.
	 */
	public static IFile marshallNewTran(String projectName, Transaction tran, String tranName) throws CoreException, JAXBException {
		IFolder folder = getProject(projectName).getFolder(TRANSACTIONS_FOLDER);
		createFolder(folder);
		IFile file = folder.getFile(tranName + TRAN_EXT);
		marshallTran(tran, file);
		return file;
	}

	/**
	 * Writes the transaction into the given .trn file.
	 */
	public static void marshallTran(Transaction tran, IFile file) throws CoreException, JAXBException {
		writeFile(file, marshall(tran, null));
	}

	/**
	 * Builds a new transaction with one input and one output message (&lt;tranCode&gt; - INPUT and
	 * - OUTPUT), each holding one segment; its id follows the last one used in the project's table
	 * of contents (1 when the project has none).
	 */
	public static Transaction createNewTran(String projectName, String tranCode) {
		Transaction newTran = new Transaction();
		TrantocMap map = TrantocMapManager.getSingletonInstance().getTrantocMap(projectName);
		long lastUsedTranId = map == null ? 0 : map.getTrantoc().getLastUsedTranId().longValue();
		newTran.setId(BigInteger.valueOf(lastUsedTranId + 1));
		newTran.setTranCode(tranCode);
		newTran.getInputMessage().add(newMessage(tranCode + " - INPUT", 1)); //$NON-NLS-1$
		newTran.getOutputMessage().add(newMessage(tranCode + " - OUTPUT", 2)); //$NON-NLS-1$
		return newTran;
	}

	private static MessageType newMessage(String name, int id) {
		MessageType msg = new MessageType();
		msg.setName(name);
		msg.setId(BigInteger.valueOf(id));
		SegmentType seg = new SegmentType();
		seg.setId(BigInteger.ONE);
		msg.getSegment().add(seg);
		return msg;
	}

	/**
	 * Writes a gateway's transaction into the read-only project, as Server
	 * Transactions/&lt;serverName&gt;/&lt;tran code&gt;.trn (the project is created when missing).
	 */
	public static IFile marshallTranToReadOnlyProject(String serverName, Transaction tran) throws CoreException, JAXBException {
		createProject(READ_ONLY_PROJECT, null);
		IFolder folder = getProject(READ_ONLY_PROJECT).getFolder(SERVER_TRANSACTIONS_FOLDER).getFolder(serverName);
		createFolder(folder);
		IFile file = folder.getFile(tran.getTranCode() + TRAN_EXT);
		marshallTran(tran, file);
		return file;
	}

	public static Transaction unmarshallTran(String projectName, String tranName) throws JAXBException, CoreException {
		return unmarshallTran(projectName, null, tranName);
	}

	/**
	 * Reads a transaction of the project, or of a server's read-only copies when serverName is not
	 * null.
	 */
	public static Transaction unmarshallTran(String projectName, String serverName, String tranName) throws JAXBException, CoreException {
		return unmarshall(Transaction.class, readFile(getTransactionMetadataFile(projectName, serverName, tranName)));
	}

	// ------------------------------------------------------------------ table of contents

	public static Trantoc unmarshallTrantoc(String projectName) throws JAXBException, CoreException {
		return unmarshall(Trantoc.class, readFile(getProject(projectName).getFile(TRANTOC_FILE)));
	}

	public static void marshallTrantoc(String projectName, Trantoc trantoc) throws JAXBException, CoreException {
		writeFile(getProject(projectName).getFile(TRANTOC_FILE), marshall(trantoc, null));
	}

	// ------------------------------------------------------------------ test cases

	/**
	 * @return the .ttc file of the named test case of the project
	 */
	public static IFile getTestCaseMetadataFile(String projectName, String testcaseName) {
		return getProject(projectName).getFolder(TEST_CASES_FOLDER).getFile(testcaseName + TESTCASE_EXT);
	}

	/**
	 * @return the names (without extension) of the project's test cases
	 */
	public static String[] getTestCaseFileNames(String projectName) throws CoreException {
		return getTestCaseFileNames(projectName, true);
	}

	/**
	 * @return the names of the project's test cases, without or with the .ttc extension
	 */
	public static String[] getTestCaseFileNames(String projectName, boolean removeExtension) throws CoreException {
		return getFileNames(getProject(projectName).getFolder(TEST_CASES_FOLDER), TESTCASE_EXT, removeExtension);
	}

	/**
	 * @return the names of the project's service test cases (the .json files at its top level)
	 */
	public static String[] getServiceTestCaseFileNames(String projectName, boolean removeExtension) throws CoreException {
		return getFileNames(getProject(projectName), JSON_EXT, removeExtension);
	}

	/**
	 * Writes the test case as Test Cases/&lt;testcaseName&gt;.ttc.
	 */
	public static IFile marshallTestcase(String projectName, Testcase testcase, String testcaseName) throws JAXBException, CoreException {
		IFolder folder = getProject(projectName).getFolder(TEST_CASES_FOLDER);
		createFolder(folder);
		IFile file = folder.getFile(testcaseName + TESTCASE_EXT);
		writeFile(file, marshall(testcase, testcaseName));
		return file;
	}

	public static Testcase unmarshallTestcase(String projectName, String testcaseName) throws JAXBException, CoreException {
		return unmarshall(Testcase.class, readFile(getTestCaseMetadataFile(projectName, testcaseName)));
	}

	// ------------------------------------------------------------------ service test cases (JSON)

	/**
	 * Creates (or opens) a service test project.
	 */
	public static void createServiceTestProject(String projectName) throws CoreException {
		createProject(projectName, SERVICE_TEST_NATURE);
	}

	/**
	 * Writes the service test case (SERVICE_INPUT, SERVICE_OUTPUT, SERVICE_TESTCASE_PROPERTIES) as
	 * &lt;testcaseName&gt;.json at the top of the project.
	 */
	public static IFile marshallJsonTestcase(String projectName, HashMap<String, Object> testcase, String testcaseName) throws CoreException, IOException {
		IFile file = getProject(projectName).getFile(testcaseName + JSON_EXT);
		writeFile(file, GatewayResourceController.convertToJson(testcase, true).getBytes(StandardCharsets.UTF_8));
		return file;
	}

	public static HashMap<String, Object> unmarshallJsonTestcase(String projectName, String testcaseName) throws CoreException, IOException {
		return GatewayResourceController.convertFromJson(getProject(projectName).getFile(testcaseName + JSON_EXT).getLocation().toFile());
	}

	/**
	 * @return the interface field (with its subfields) as XML
	 */
	public static String marshallInterfaceToString(InterfaceFieldType field) throws JAXBException {
		Marshaller marshaller = newContext(InterfaceFieldType.class).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
		StringWriter out = new StringWriter();
		QName name = new QName("http://www.ibm.com/ims/MessageOverlay", "interfaceField"); //$NON-NLS-1$ //$NON-NLS-2$
		marshaller.marshal(new JAXBElement<InterfaceFieldType>(name, InterfaceFieldType.class, field), out);
		return out.toString();
	}

	// ------------------------------------------------------------------ gateway service projects

	/**
	 * Creates (or opens) the project that holds a gateway's transaction messages.
	 */
	public static void createNewzCEEServiceTranProject(String projectName) throws CoreException {
		createProject(projectName, null);
	}

	/**
	 * Creates (or opens) the project of one gateway service.
	 */
	public static void createNewzCEEServiceProject(String serviceName) throws CoreException {
		createProject(serviceName, null);
	}

	/**
	 * Writes a transaction message as &lt;tranCode&gt;/&lt;message name&gt;.xml; a message without a
	 * layout has no name and is not written.
	 */
	public static void marshallzCEETranMsg(String projectName, String tranCode, Message message) throws CoreException, JAXBException {
		if (message == null || message.getMessage() == null) {
			return;
		}
		IFolder folder = getProject(projectName).getFolder(tranCode);
		createFolder(folder);
		writeFile(folder.getFile(message.getMessage().getName() + ZCEE_MESSAGE_EXT), marshall(message, null));
	}

	/**
	 * @return the transaction message written by {@link #marshallzCEETranMsg}, or null if there is none
	 */
	public static Message unmarshallzCEETranMsg(String projectName, String tranCode, String messageName) throws CoreException, JAXBException {
		IFile file = getProject(projectName).getFolder(tranCode).getFile(messageName + ZCEE_MESSAGE_EXT);
		if (!file.exists()) {
			return null;
		}
		return unmarshall(Message.class, readFile(file));
	}

	/**
	 * Writes the service as service.json into its project (named by the service's entity name).
	 */
	public static void marshallzCEEService(GatewayService service) throws CoreException, IOException {
		byte[] bytes = GatewayResourceController.getObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsBytes(service);
		writeFile(getProject(service.getEntityName()).getFile(ZCEE_SERVICE_FILE), bytes);
	}

	/**
	 * Writes the request and response JSON schemas of the service as
	 * schemas/&lt;serviceName&gt;ServiceRequest.json and ...ServiceResponse.json.
	 */
	public static void marshallzCEESchemas(String serviceName, String requestSchema, String responseSchema) throws CoreException {
		IFolder folder = getProject(serviceName).getFolder(ZCEE_SCHEMAS_FOLDER);
		createFolder(folder);
		writeFile(folder.getFile(serviceName + "ServiceRequest" + JSON_EXT), requestSchema.getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		writeFile(folder.getFile(serviceName + "ServiceResponse" + JSON_EXT), responseSchema.getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
	}

	/**
	 * Writes the service archive manifest (manifest.json) into the service's project.
	 */
	public static void marshallzCEEManifest(String serviceName, byte[] manifest) throws CoreException {
		writeFile(getProject(serviceName).getFile(ZCEE_MANIFEST_FILE), manifest);
	}

	// ------------------------------------------------------------------ workspace

	/**
	 * @return the folders in the workspace directory, keyed by their names in upper case
	 */
	public static HashMap<String, String> getAllProjectFromOS() {
		HashMap<String, String> projHash = new HashMap<String, String>();
		File root = Platform.getLocation().toFile();
		File[] files = root.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					projHash.put(f.getName().toUpperCase(), f.getName());
				}
			}
		}
		return projHash;
	}

	/**
	 * Selects the file in the Project Explorer, if that view is open.
	 */
	public static void revealTranInProjectTree(IFile file) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IViewPart view = page.findView(NAVIGATOR_VIEW);
		if (view instanceof ISetSelectionTarget) {
			((ISetSelectionTarget) view).selectReveal(new StructuredSelection(file));
		}
	}

	/**
	 * Opens the file in its editor.
	 */
	public static void launchTranEditor(IFile file) throws CoreException {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IDE.openEditor(page, file, true);
	}

	// ------------------------------------------------------------------ helpers

	private static String[] getFileNames(IContainer container, String extension, boolean removeExtension) throws CoreException {
		List<String> names = new ArrayList<String>();
		if (container.exists()) {
			for (IResource member : container.members()) {
				String name = member.getName();
				if (member.getType() == IResource.FILE && name.endsWith(extension)) {
					names.add(removeExtension ? name.substring(0, name.length() - extension.length()) : name);
				}
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * Marshals a JAXB root object to UTF-8 XML, after a first line holding the header if it is not
	 * null.
	 */
	static byte[] marshall(Object root, String header) throws JAXBException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (header != null) {
				out.write((header + "\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
			}
			Marshaller marshaller = newContext(root.getClass()).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8"); //$NON-NLS-1$
			marshaller.marshal(root, out);
		} catch (IOException e) {
			throw new JAXBException(e);
		}
		return out.toByteArray();
	}

	/**
	 * Unmarshals a JAXB root object; text before the XML document (a .ttc's name line) is skipped.
	 */
	static <T> T unmarshall(Class<T> type, String content) throws JAXBException {
		int start = content.indexOf('<');
		if (start > 0) {
			content = content.substring(start);
		}
		Object result = newContext(type).createUnmarshaller().unmarshal(new StringReader(content));
		return type.cast(result);
	}

	private static JAXBContext newContext(Class<?> type) throws JAXBException {
		Thread thread = Thread.currentThread();
		ClassLoader previous = thread.getContextClassLoader();
		thread.setContextClassLoader(ProjectTreeFileHelper.class.getClassLoader());
		try {
			return JAXBContext.newInstance(type.getPackage().getName(), type.getClassLoader());
		} finally {
			thread.setContextClassLoader(previous);
		}
	}

	private static String readFile(IFile file) throws CoreException, JAXBException {
		StringBuilder sb = new StringBuilder();
		try (InputStream in = file.getContents();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			char[] buf = new char[8192];
			int n;
			while ((n = reader.read(buf)) > 0) {
				sb.append(buf, 0, n);
			}
		} catch (IOException e) {
			throw new JAXBException(e);
		}
		return sb.toString();
	}

	private static void writeFile(IFile file, byte[] bytes) throws CoreException {
		if (file.exists()) {
			file.setContents(new ByteArrayInputStream(bytes), true, true, null);
		} else {
			file.create(new ByteArrayInputStream(bytes), true, null);
		}
	}
}
