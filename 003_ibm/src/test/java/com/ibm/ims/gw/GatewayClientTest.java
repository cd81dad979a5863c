/*
 * Drives the gateway client's dialog and navigator controllers end to end against a local IMS
 * gateway server and an IMS Connect server, both started once on port 0 and then asked for their
 * port. start installs a model plug-in with an in-memory preference store and sets the default
 * preferences. It then points the JVM trust store at the gateway's store and both navigator
 * controllers at a temporary state folder, and adds the admin connection GW1 that every test goes
 * through. The tests share the servers, the GW1 node and the state folder. For that reason
 * createMessages and createProfiles return early when their transaction or connection profile is
 * already there, which lets whichever test runs first create them. stop shuts down both servers
 * and clears the trust store property.
 */
package com.ibm.ims.gw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.message.overlay.YesnoType;
import com.ibm.im.ims.metadata.transaction.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.Message;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.transaction.model.utilities.TransactionModelPlugin;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gw.controllers.GatewayInvokeController;
import com.ibm.ims.gw.controllers.GatewayResourceController;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.metadata.connection.AdminConnection;
import com.ibm.ims.gw.metadata.connection.InvokeConnection;
import com.ibm.ims.gw.model.utilities.GatewayManifestUtil;
import com.ibm.ims.gw.model.utilities.ManifestFile;
import com.ibm.ims.gw.model.utilities.ServiceArchive;
import com.ibm.ims.gw.preferences.GatewayPreferenceInitializer;
import com.ibm.ims.gw.ui.controllers.EditAdminConnectionController;
import com.ibm.ims.gw.ui.controllers.EditConnectionController;
import com.ibm.ims.gw.ui.controllers.EditPropertiesController;
import com.ibm.ims.gw.ui.controllers.EditServiceController;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.controllers.SelectAdvancedMobileDataConversionOptionsController;
import com.ibm.ims.gw.ui.controllers.SelectTranMessagesController;
import com.ibm.ims.gw.ui.controllers.TranNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.ServiceNode;
import com.ibm.ims.gw.ui.model.TransactionNode;
import com.ibm.ims.transaction.messages.walkers.JSONSchemaVisitor;
import com.ibm.ims.transaction.messages.walkers.MessageWalker;
import com.ibm.ims.transaction.messages.walkers.ModelToJSONVisitor;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;

import stubs.gateway.GatewayServer;
import stubs.imsconnect.ImsConnectServer;

/**
 * The gateway client, run through its controllers against the stand-in IMS gateway
 * (stubs/gateway) and, for services, the stand-in IMS Connect server (stubs/ims-connect).
 */
class GatewayClientTest {

	/** The model plug-in with an in-memory preference store, as the running IDE gives it. */
	static class Plugin extends TransactionModelPlugin {
		/**
		 * getPreferenceStore returns this store, which has no file behind it, so preferences set
		 * during the run stay in memory.
		 */
		final PreferenceStore store = new PreferenceStore();

		@Override
		public IPreferenceStore getPreferenceStore() {
			return store;
		}
	}

	/**
	 * Being static, the folder is made once for the class, so the connection file written into it
	 * is seen by every test.
	 */
	@TempDir
	static Path state;
	static GatewayServer gateway;
	static ImsConnectServer imsConnect;
	/**
	 * The GW1 node made in start; every test reaches the gateway through it.
	 */
	static GwServerNode server;

	@BeforeAll
	static void start() throws Exception {
		ExplorerLogger.setLogLevel(Level.OFF);
		// the framework always gives start a bundle context; this one answers nothing
		new Plugin().start((BundleContext) Proxy.newProxyInstance(BundleContext.class.getClassLoader(),
				new Class<?>[] { BundleContext.class }, (proxy, method, args) -> null));
		new GatewayPreferenceInitializer().initializeDefaultPreferences();
		// The gateway accepts only this user and password, and addAdminConnection logs in with the
		// same pair.
		gateway = new GatewayServer(0, "admin", "secret");
		// The gateway is reached over TLS, so its trust store must be named before the first
		// connection is made.
		System.setProperty("javax.net.ssl.trustStore", gateway.getTrustStore().toString());
		// The services created below reach this server through the connection profile that
		// createProfiles gives its port.
		imsConnect = new ImsConnectServer(0, ImsConnectServer.defaultTransactions(), false);
		// Both navigators read and write the same connection file in the temporary folder, so a
		// TranNavController made later sees what GwNavController saved.
		GwNavController.setStateLocation(state.toString());
		TranNavController.setStateLocation(state.toString());
		GwNavController.createSingletonInstance();
		// GW1 is added before populateAllNodes so that its folders are filled from the gateway
		// before any test runs.
		server = addAdminConnection("GW1", gateway.getPort());
		GwNavController.getSingletonInstance().populateAllNodes(server);
	}

	@AfterAll
	static void stop() throws Exception {
		gateway.stop();
		imsConnect.close();
		System.clearProperty("javax.net.ssl.trustStore");
	}

	/**
	 * Builds the connection through the same controller the dialog uses. validateInput returns
	 * null when the input is accepted and a message otherwise, so the assertion stops the test on
	 * bad input.
	 */
	static GwServerNode addAdminConnection(String name, int port) throws Exception {
		EditAdminConnectionController edit = new EditAdminConnectionController();
		edit.createNewAdminConn();
		edit.setName(name);
		edit.setHost("localhost");
		edit.setPort(String.valueOf(port));
		edit.setUserId("admin");
		edit.setPassword("secret");
		assertNull(edit.validateInput());
		// The returned node is registered with the navigator, and the connection is written to the
		// state folder, which the first test reads back.
		return GwNavController.getSingletonInstance().addAdminConnection(edit.getAdminConn());
	}

	/** An admin connection is kept in the state folder and gets the default timeouts. */
	@Test
	void adminConnectionsAreSavedAndReadBack() throws Exception {
		// GW2 is saved with port 1 only so that it can be read back; no call contacts it.
		addAdminConnection("GW2", 1);
		EditAdminConnectionController dup = new EditAdminConnectionController();
		dup.createNewAdminConn();
		dup.setName("GW2");
		dup.setHost("localhost");
		// Two inputs are wrong here: the name clashes with GW2, and 70000 is above the largest
		// port. The name message is returned first, and once the name is changed the port message
		// appears.
		dup.setPort("70000");
		assertTrue(dup.validateInput().contains("already exists"));
		dup.setName("GW3");
		assertTrue(dup.validateInput().contains("65535"));

		String xml = Files.readString(state.resolve("ImsGwConnections.xml"));
		// The file names the connection but holds no password, so connections read from it have
		// none, as the later test's authenticator shows.
		assertTrue(xml.contains("name=\"GW2\"") && !xml.contains("secret"));
		// A new TranNavController reads the file again, so the values below come from disk.
		TranNavController.createSingletonInstance();
		AdminConnection read = TranNavController.getSingletonInstance().getServerNode("GW2").getAdminConn();
		assertEquals(BigInteger.ONE, read.getPort());
		assertEquals("admin", read.getUserId());
		// Neither GW2 nor GW1 was given timeouts, so both read as the default of 10000.
		assertEquals(10000, read.getConnectTimeout());
		assertEquals(10000, server.getAdminConn().getReadTimeout());

		// Deleting the node also rewrites the file, so GW2 is gone from both the navigator and the
		// file.
		GwNavController.getSingletonInstance().deleteAdminConn(GwNavController.getSingletonInstance().getServerNode("GW2"));
		assertFalse(Files.readString(state.resolve("ImsGwConnections.xml")).contains("GW2"));
	}

	/** Ping checks the gateway's build and model version. */
	@Test
	void pingChecksTheGatewayVersion() throws Exception {
		assertTrue(server.getPingController().ping());
		assertEquals(GatewayServer.BUILD_NUMBER, server.getPingController().getVersionNumber());
		// The gateway is made to report another build and model version, which the client refuses
		// as newer. The finally block restores the server's own versions so that later pings
		// succeed.
		gateway.setVersion("201801010000", "5");
		try {
			GatewayResourceException e = assertThrows(GatewayResourceException.class, () -> server.getPingController().ping());
			assertTrue(e.getCause().getMessage().contains("newer than this client"));
		} finally {
			gateway.setVersion(GatewayServer.BUILD_NUMBER, GatewayServer.MODEL_VERSION);
		}
		GwServerNode down = new GwServerNode(new AdminConnection("localhost", BigInteger.ONE), null);
		// The failure is expected to be a connectivity one, as isCausedByConnectivityException
		// checks, and not an HTTP error.
		assertTrue(assertThrows(GatewayResourceException.class, () -> down.getPingController().ping()).isCausedByConnectivityException());
	}

	/** Connection and properties profiles are created, listed, edited and deleted. */
	@Test
	void profilesAreCreatedListedEditedAndDeleted() throws Exception {
		// createProfiles returns early if CONN2 already exists, so this test also works after
		// another that made it.
		createProfiles("CONN2", "PROPS2", 9999);
		GwNavController nav = GwNavController.getSingletonInstance();
		assertTrue(nav.getConnProfileNames(server).contains("CONN2"));
		assertTrue(nav.getPropProfileNames(server).contains("PROPS2"));

		EditConnectionController conn = new EditConnectionController(server);
		// The profile is loaded from the gateway, only the port is changed, and the whole profile
		// is saved back.
		conn.editExistingProfile("CONN2");
		conn.setPort("9998");
		conn.saveToGwServer();
		assertEquals(9998, nav.getConnProfileByName("CONN2", server).getPort());
		EditPropertiesController props = new EditPropertiesController(server);
		props.editExistingProfile("PROPS2");
		props.setVersion("3");
		props.saveToGwServer();
		assertEquals(3, nav.getPropProfileByName("PROPS2", server).getVersion());
		// PROPS2 was created without a codepage and still reads back with Cp1047.
		assertEquals("Cp1047", nav.getPropProfileByName("PROPS2", server).getInteractionProperties().getImsConnectCodepage());
		// The gateway refuses a new profile under an existing name with HTTP 409, carried in the
		// exception's response.
		GatewayResourceException dup = assertThrows(GatewayResourceException.class, () -> {
			EditConnectionController again = new EditConnectionController(server);
			again.createNewProfile();
			again.setProfileName("CONN2");
			again.saveToGwServer();
		});
		assertEquals(409, dup.getResponse().getStatus());

		// The nodes are cleared and rebuilt from the gateway, so the delete calls find nodes for
		// the profiles this test made.
		nav.clearConnectionNodes(server);
		nav.populateConnectionNodes(nav.getConnsFolder(server));
		assertTrue(nav.deleteConnProfile(nav.getConnNode("CONN2", server)));
		nav.populatePropertiesNodes(nav.getPropsFolder(server));
		assertTrue(nav.deletePropertiesProfile(nav.getPropsNode("PROPS2", server)));
		assertFalse(nav.getConnProfileNames(server).contains("CONN2"));
		assertFalse(nav.getPropProfileNames(server).contains("PROPS2"));
	}

	/** Transactions and their messages are listed, read as a transaction and deleted. */
	@Test
	void transactionsAndMessagesAreBrowsedAndDeleted() throws Exception {
		createMessages("ECHO", "ECHO-IN", "ECHO-OUT");
		TranNavController tranNav = TranNavController.getSingletonInstance();
		tranNav.addNewTranMessageByName("ECHO", "ECHO-NOTE", server);
		// The added message is listed after the two that createMessages made.
		assertEquals(List.of("ECHO-IN", "ECHO-OUT", "ECHO-NOTE"), tranNav.getTranMessageNames(server, "ECHO"));
		SelectTranMessagesController select = new SelectTranMessagesController(server);
		assertTrue(select.getAllTrancodes().contains("ECHO"));
		// Only messages created with direction 0 count as input, so ECHO-OUT, made with direction
		// 1, is left out.
		assertEquals(List.of("ECHO-IN", "ECHO-NOTE"), select.getInputMessageNamesForTran("ECHO"));

		// connections read from the state folder have no password: the IDE's authenticator answers
		tranNav.setAuthenticator(new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication("admin", "secret".toCharArray());
			}
		});
		// This is GW1 as TranNavController read it from the state folder; its nodes are loaded
		// with the authenticator's credentials.
		GwServerNode node = tranNav.getServerNode("GW1");
		tranNav.populateAllNodes(node);
		TransactionNode tranNode = tranNav.getTransactionNode(node, "ECHO");
		// editTran assembles a Transaction from the gateway's messages. The fifth field under UPIN
		// is CITY, after LL, ZZ, TRAN and NAME.
		Transaction tran = tranNav.editTran(tranNode);
		assertEquals("ECHO", tran.getTranCode());
		assertEquals("ECHO-OUT", tran.getOutputMessage().get(0).getName());
		assertEquals("CITY", tran.getInputMessage().get(0).getSegment().get(0).getField().get(0).getField().get(4).getName());

		assertTrue(tranNav.deleteTranMessageByName("ECHO", "ECHO-NOTE", server));
		// The transaction is deleted by code after only ECHO-NOTE was removed by name, and its
		// code then no longer appears in the gateway's list.
		tranNav.deleteTranByName("ECHO", server);
		assertFalse(server.getTranController().getTransactionCodes().getList().contains("ECHO"));
	}

	/** A service gets the conversion options of the preferences and is edited, stopped, started and deleted. */
	@Test
	void serviceIsCreatedEditedStoppedStartedAndDeleted() throws Exception {
		createMessages("UPPER", "UP-IN", "UP-OUT");
		createProfiles("CONN1", "PROPS1", imsConnect.getPort());
		PreferenceStore prefs = new PreferenceStore();
		prefs.setValue(EditServiceController.TRIM_OUTPUT_TRAILING_WHITESPACE, true);
		prefs.setValue(EditServiceController.OMIT_FIELDS_BY_VALUE, true);
		// Only trailing-whitespace trimming and omit-by-value are set in these preferences, so
		// leading trimming stays off in the service, as read back below.
		EditServiceController edit = createService("UPSVC", "UPPER", "UP-IN", "UP-OUT", prefs);
		// The omit byte is given as two hex digits and reads back from the gateway as 0x40.
		new SelectAdvancedMobileDataConversionOptionsController(edit.getGwService()).setOmitFieldsByValueByte("40");
		assertTrue(edit.canFinish());
		edit.saveToGwServer();

		GwNavController nav = GwNavController.getSingletonInstance();
		GatewayService read = nav.getServiceByName("UPSVC", server);
		assertTrue(read.isTrimOutputTrailingWhitespace() && read.isOmitOutputFieldsByValue() && !read.isTrimOutputLeadingWhitespace());
		assertEquals("0x40", read.getOmitOutputFieldsByValueByte());
		// The third field of UPIN is TRAN. The service gives it the transaction code as its
		// default and marks it as not included, which is why the JSON schema below has no TRAN.
		InterfaceFieldType tranField = read.getServiceInputInterface().getServiceInterface().getInterface().getSegment().get(0)
				.getInterfaceField().get(0).getField().get(2);
		assertEquals("UPPER", tranField.getDefaultValue());
		assertEquals(YesnoType.N, tranField.getIncluded());

		EditServiceController change = new EditServiceController(server);
		change.editExistingProfile("UPSVC");
		change.setComments("upper case");
		change.saveToGwServer();
		assertEquals("upper case", nav.getServiceByName("UPSVC", server).getComments());
		// A stopped service reports status 2. After startService the service nodes are rebuilt so
		// that the node shows status 1 and not the earlier value.
		server.getServiceController().stopService("UPSVC");
		assertEquals(2, nav.getServiceByName("UPSVC", server).getStatus());
		server.getServiceController().startService("UPSVC");
		nav.clearServiceNodes(server);
		nav.populateServiceNodes(nav.getServicesFolder(server));
		ServiceNode node = nav.getServiceNode("UPSVC", server);
		assertEquals(1, node.getStatus());
		assertTrue(nav.deleteService(node));
		assertFalse(nav.getServiceNames(server).contains("UPSVC"));
	}

	/** A service test case's input runs the service through IMS Connect; its schema and manifest. */
	@Test
	void serviceTestCaseInvokesTheService() throws Exception {
		createMessages("UPPER", "UP-IN", "UP-OUT");
		createProfiles("CONN1", "PROPS1", imsConnect.getPort());
		// createService always adds CONN1 and PROPS1, which is why the profiles are created under
		// those names first.
		createService("UPRUN", "UPPER", "UP-IN", "UP-OUT", null).saveToGwServer();
		GatewayService service = GwNavController.getSingletonInstance().getServiceByName("UPRUN", server);
		MessageInterfaceType inIf = service.getServiceInputInterface().getServiceInterface().getInterface();
		MessageType inMsg = server.getTranMsgController().getMessage("UPPER", "UP-IN").getMessage().getMessage();

		// the test case as CreateServiceTestcaseController writes it, and read back
		ModelToJSONVisitor input = new ModelToJSONVisitor(inIf);
		// The walker visits the input message, and the visitor builds a map of its values, shaped
		// by the service's input interface.
		new MessageWalker().accept(input, inMsg);
		HashMap<String, Object> testCase = new HashMap<String, Object>();
		testCase.put("SERVICE_INPUT", input.getMap());
		File file = state.resolve("UPRUN.json").toFile();
		// The true argument asks for indented JSON, as the test case file is written; the schema
		// below is written with false.
		Files.writeString(file.toPath(), GatewayResourceController.convertToJson(testCase, true));
		@SuppressWarnings("unchecked")
		Map<String, Object> upin = (Map<String, Object>) ((Map<String, Object>) GatewayResourceController.convertFromJson(file).get("SERVICE_INPUT")).get("UPIN");
		// The test case's input under UPIN holds only NAME and CITY; LL, ZZ and TRAN are not among
		// its keys.
		assertEquals(List.of("CITY", "NAME"), upin.keySet().stream().sorted().toList());
		upin.put("NAME", "ada");
		upin.put("CITY", "london");

		InvokeConnection invoke = new InvokeConnection(server.getAdminConn());
		// The service is called at its path with the admin user and password, and the reply
		// arrives as UPOUT with both values upper-cased.
		GatewayInvokeController controller = new GatewayInvokeController(invoke, "admin", "secret");
		controller.setInvokePath("/imsmobile/services/UPRUN");
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("UPIN", upin);
		Map<String, Object> out = controller.invoke(request);
		assertEquals(Map.of("UPOUT", Map.of("NAME", "ADA", "CITY", "LONDON")), out);

		server.getServiceController().stopService("UPRUN");
		// Once stopped, the service answers HTTP 503, which reaches the caller as a
		// GatewayResourceException.
		assertEquals(503, assertThrows(GatewayResourceException.class, () -> controller.invoke(request)).getResponse().getStatus());

		JSONSchemaVisitor schema = new JSONSchemaVisitor(0, inIf);
		new MessageWalker().accept(schema, inMsg);
		String json = GatewayResourceController.convertToJson(schema.getHashMap(), false);
		// NAME's 10 bytes become a string schema with maxLength 10.
		assertTrue(json.contains("\"NAME\":{\"type\":\"string\",\"maxLength\":10}") && !json.contains("TRAN"));
		ServiceArchive sar = new ServiceArchive();
		sar.setName("UPRUN");
		ManifestFile req = new ManifestFile();
		req.setType("JSONSchema");
		req.setValue("file:///schemas/UPRUNServiceRequest.json");
		sar.setRequestSchema(req);
		String manifest = new String(GatewayManifestUtil.generateManifestFileBytes(sar), StandardCharsets.UTF_8);
		// Only a request schema is set on the archive, so the manifest has no responseSchema
		// entry.
		assertTrue(manifest.contains("\"value\" : \"file:///schemas/UPRUNServiceRequest.json\"") && !manifest.contains("responseSchema"));
	}

	// ------------------------------------------------------------------ gateway content

	static void createProfiles(String conn, String props, int imsConnectPort) throws Exception {
		// Only the connection profile's name is checked; when it exists, the properties profile is
		// not created again.
		List<String> names = GwNavController.getSingletonInstance().getConnProfileNames(server);
		if (names.contains(conn)) {
			return;
		}
		EditConnectionController c = new EditConnectionController(server);
		c.createNewProfile();
		c.setProfileName(conn);
		c.setHostname("localhost");
		c.setPort(String.valueOf(imsConnectPort));
		// The gateway reaches IMS Connect over plain TCP, so SSL is off.
		c.setUses_SSL("false");
		c.saveToGwServer();
		EditPropertiesController p = new EditPropertiesController(server);
		p.createNewProfile();
		p.setProfileName(props);
		p.saveToGwServer();
	}

	/**
	 * The controller is returned unsaved, so the caller can change options before calling
	 * saveToGwServer. It always names the profiles CONN1 and PROPS1, whatever the caller created.
	 */
	static EditServiceController createService(String name, String tran, String in, String out, IPreferenceStore prefs) throws Exception {
		EditServiceController edit = new EditServiceController(server);
		edit.createNewProfile(prefs);
		edit.setServiceName(name);
		edit.setResourceName(tran);
		edit.setInputMessageName(in);
		edit.setOutputMessageName(out);
		edit.addConnection("CONN1");
		edit.setServicePropertyName("PROPS1");
		return edit;
	}

	/** An input message LL ZZ TRAN NAME CITY and an output message LL ZZ NAME CITY, as imported from copybooks. */
	static void createMessages(String tran, String in, String out) throws Exception {
		// The check is on the transaction code, so it skips both messages once any message exists
		// for that code.
		if (server.getTranController().getTransactionCodes().getList().contains(tran)) {
			return;
		}
		// The input's layout is LL at 1, ZZ at 3, TRAN from 5 for 8 bytes, NAME from 13 for 10
		// bytes and CITY from 23; the output puts NAME at 5 and CITY at 15.
		createMessage(tran, in, 0, "UPIN", 5, "TRAN", 8, "NAME", 10, "CITY", 10);
		createMessage(tran, out, 1, "UPOUT", 5, "NAME", 10, "CITY", 10);
	}

	/**
	 * fields holds the first free position, then pairs of name and length; each CHAR field starts
	 * where the one before it ended.
	 */
	static void createMessage(String tran, String name, int direction, String group, Object... fields) throws Exception {
		// The group is a STRUCT given no byte length of its own.
		FieldType top = field(group, 1, null, DatatypeType.STRUCT);
		top.getField().add(field("LL", 1, 2, DatatypeType.SHORT));
		top.getField().add(field("ZZ", 3, 2, DatatypeType.SHORT));
		int pos = (Integer) fields[0];
		for (int i = 1; i < fields.length; i += 2) {
			top.getField().add(field((String) fields[i], pos, (Integer) fields[i + 1], DatatypeType.CHAR));
			pos += (Integer) fields[i + 1];
		}
		SegmentType seg = new SegmentType();
		seg.setId(BigInteger.ONE);
		seg.getField().add(top);
		MessageType msgType = new MessageType();
		msgType.setName(name);
		msgType.getSegment().add(seg);
		Message msg = new Message();
		msg.setMessage(msgType);
		GatewayTransactionMessage gwMsg = new GatewayTransactionMessage();
		gwMsg.setTransactionCode(tran);
		gwMsg.setMessageName(name);
		gwMsg.setDirection(direction);
		gwMsg.setMessageVersion(1);
		gwMsg.setMessage(msg);
		server.getTranMsgController().createMessage(gwMsg);
	}

	/**
	 * bytes may be null, as it is for the group.
	 */
	static FieldType field(String name, int startPos, Integer bytes, DatatypeType type) {
		FieldType field = new FieldType();
		field.setName(name);
		field.setStartPos(startPos);
		field.setBytes(bytes);
		ApplicationDatatypeType datatype = new ApplicationDatatypeType();
		datatype.setDatatype(type);
		field.setApplicationDatatype(datatype);
		return field;
	}
}
