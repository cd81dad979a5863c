/*
 * Stand-in for the IMS gateway (its REST administration and service API), for this machine only: it answers
 * over HTTPS, with a self-signed certificate made at start and optional basic authentication, in the JSON
 * envelope the gateway client (003 com.ibm.ims.gw) reads. It keeps in memory what it is sent (connection
 * profiles, interaction properties profiles, services, transaction messages; the transactions are the codes
 * that have messages) and runs a service by building its input message from the request, handing it to
 * IMS Connect over the IMS Connect client API and answering with the fields of the output message.
 * Clients trust it through a trust store that holds its certificate (javax.net.ssl.trustStore=getTrustStore()).
 */
package stubs.gateway;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class GatewayServer {

	/** The build and model version the stand-in reports (those the client knows as compatible). */
	public static final String BUILD_NUMBER = "201704121038";
	public static final String MODEL_VERSION = "4";

	static final int STATUS_STARTED = 1;
	static final int STATUS_STOPPED = 2;

	static final ObjectMapper JSON = new ObjectMapper();

	private final HttpsServer server;
	private final Path trustStore = Files.createTempFile("gateway-truststore", ".p12");
	private final Map<String, ObjectNode> connections = new LinkedHashMap<>();
	private final Map<String, ObjectNode> properties = new LinkedHashMap<>();
	private final Map<String, ObjectNode> services = new LinkedHashMap<>();
	/** Transaction code -> message name -> transaction message. */
	private final Map<String, Map<String, ObjectNode>> messages = new LinkedHashMap<>();
	private String buildNumber = BUILD_NUMBER;
	private String modelVersion = MODEL_VERSION;

	public static void main(String... args) throws Exception {
		if (args.length != 1 && args.length != 3) {
			System.err.println("Usage: GatewayServer <port> [<user> <password>]");
			System.exit(1);
		}
		GatewayServer gw = new GatewayServer(Integer.parseInt(args[0]), args.length == 3 ? args[1] : null,
				args.length == 3 ? args[2] : null);
		System.out.println("Stand-in IMS gateway: https://localhost:" + gw.getPort());
		System.out.println("Its certificate is in the trust store " + gw.getTrustStore());
	}

	/**
	 * Starts the server on localhost; port 0 takes a free port. With a user and password, every request
	 * must carry them (basic authentication).
	 */
	public GatewayServer(int port, String user, String password) throws Exception {
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		trustStore.toFile().deleteOnExit();
		server.setHttpsConfigurator(new HttpsConfigurator(selfSignedContext(trustStore)));
		HttpContext context = server.createContext("/", this::handle);
		if (user != null) {
			context.setAuthenticator(new BasicAuthenticator("IMS gateway") {
				@Override
				public boolean checkCredentials(String u, String p) {
					return user.equals(u) && password.equals(p);
				}
			});
		}
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** A PKCS12 trust store without password that holds the server's certificate (made at start). */
	public Path getTrustStore() {
		return trustStore;
	}

	public void stop() {
		server.stop(0);
	}

	/** Changes the build number and model version that the replies report. */
	public void setVersion(String buildNumber, String modelVersion) {
		this.buildNumber = buildNumber;
		this.modelVersion = modelVersion;
	}

	/** A key pair with a self-signed certificate for localhost, made by the JDK's keytool; the certificate goes to trustStore. */
	private static SSLContext selfSignedContext(Path trustStore) throws Exception {
		Path dir = Files.createTempDirectory("gateway");
		Path store = dir.resolve("gateway.p12");
		char[] pass = UUID.randomUUID().toString().toCharArray();
		try {
			Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "gateway", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
					"-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
					"-keystore", store.toString(), "-storepass", new String(pass)).inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool could not make the certificate");
			}
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store.toFile())) {
				keyStore.load(in, pass);
			}
			KeyStore trusted = KeyStore.getInstance("PKCS12");
			trusted.load(null, null);
			trusted.setCertificateEntry("gateway", keyStore.getCertificate("gateway"));
			try (OutputStream out = Files.newOutputStream(trustStore)) {
				trusted.store(out, null);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, pass);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			return context;
		} finally {
			Files.deleteIfExists(store);
			Files.deleteIfExists(dir);
		}
	}

	// ------------------------------------------------------------------ requests

	/** One request: its method, the path segments after the resource's base path, its query and body. */
	static class Request {
		String method;
		List<String> names = new ArrayList<>();
		Map<String, List<String>> query = new LinkedHashMap<>();
		JsonNode body;

		String param(String name) {
			List<String> values = query.get(name);
			return values == null ? null : values.get(0);
		}

		List<String> params(String name) {
			return query.getOrDefault(name, List.of());
		}
	}

	/** A reply: HTTP status, and the payload or the error message of the envelope. */
	static class Reply extends Exception {
		private static final long serialVersionUID = 1L;
		final int status;
		final String code;
		final transient JsonNode payload;
		final boolean raw;

		Reply(int status, String code, String message, JsonNode payload, boolean raw) {
			super(message);
			this.status = status;
			this.code = code;
			this.payload = payload;
			this.raw = raw;
		}

		static Reply ok(int status, String code, JsonNode payload) {
			return new Reply(status, code + "0000I", "OK", payload, false);
		}

		static Reply error(int status, String code, String message) {
			return new Reply(status, code + String.format("%04dE", status), message, null, false);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			reply = dispatch(exchange);
		} catch (Reply r) {
			reply = r;
		} catch (RuntimeException | IOException e) {
			reply = Reply.error(400, "GMOGW", String.valueOf(e.getMessage()));
		}
		byte[] bytes;
		if (reply.raw) {
			bytes = JSON.writeValueAsBytes(reply.payload);
		} else {
			ObjectNode envelope = JSON.createObjectNode();
			envelope.put("status", reply.status);
			envelope.put("messageCode", reply.code);
			envelope.put("message", reply.getMessage());
			envelope.put("buildNumber", buildNumber);
			envelope.put("modelVersion", modelVersion);
			if (reply.payload != null) {
				envelope.set("response", reply.payload);
			}
			bytes = JSON.writeValueAsBytes(envelope);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(reply.status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Reply dispatch(HttpExchange exchange) throws IOException, Reply {
		String path = exchange.getRequestURI().getRawPath().replaceAll("/+$", "");
		Request req = new Request();
		req.method = exchange.getRequestMethod();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				String key = decode(eq < 0 ? pair : pair.substring(0, eq));
				req.query.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (body.length > 0) {
			req.body = JSON.readTree(body);
		}
		String[][] bases = { { "/imsmobile/admin/", "" }, { "/imweb/ims/", "" }, { "/imsmobile/", "" } };
		for (String[] base : bases) {
			if (!path.startsWith(base[0])) {
				continue;
			}
			String[] segments = path.substring(base[0].length()).split("/");
			for (int i = 1; i < segments.length; i++) {
				req.names.add(decode(segments[i]));
			}
			boolean admin = !base[0].equals("/imsmobile/");
			synchronized (this) {
				switch (segments[0]) {
				case "ping":
					return Reply.ok(200, "GMOGW", null);
				case "connections":
					return resource(req, connections, "profileName", "GMOCR");
				case "properties":
					return resource(req, properties, "profileName", "GMOPR");
				case "transactions":
					return transactions(req);
				case "transactionMessages":
					return transactionMessages(req);
				case "services":
					if (admin && !(req.method.equals("POST") && !req.names.isEmpty())) {
						return resource(req, services, "serviceName", "GMOSR");
					}
					return service(req);
				default:
				}
			}
		}
		throw Reply.error(404, "GMOGW", "No such resource: " + path);
	}

	private static String decode(String s) {
		return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	/** The names a request addresses: resourceName (or names) parameters, else the path segment. */
	private static List<String> names(Request req) {
		List<String> names = new ArrayList<>(req.params("resourceName"));
		names.addAll(req.params("names"));
		if (names.isEmpty() && !req.names.isEmpty()) {
			names.add(req.names.get(0));
		}
		return names;
	}

	/** Lists, reads, creates, updates and deletes the profiles or services kept under their key member. */
	private Reply resource(Request req, Map<String, ObjectNode> store, String key, String code) throws Reply {
		List<String> names = names(req);
		switch (req.method) {
		case "GET":
			if (names.isEmpty()) {
				return Reply.ok(200, code, JSON.valueToTree(store.values()));
			}
			if (names.size() == 1 && req.params("names").isEmpty()) {
				return Reply.ok(200, code, find(store, names.get(0), code));
			}
			ArrayNode list = JSON.createArrayNode();
			for (String name : names) {
				list.add(find(store, name, code));
			}
			return Reply.ok(200, code, list);
		case "POST":
		case "PUT":
			ObjectNode entity = object(req.body, code);
			String name = entity.path(key).asText("");
			if (name.isEmpty()) {
				throw Reply.error(400, code, "The " + key + " is missing");
			}
			boolean exists = store.containsKey(name);
			if (req.method.equals("POST") && exists) {
				throw Reply.error(409, code, name + " exists already");
			}
			if (req.method.equals("PUT") && !exists) {
				throw Reply.error(404, code, name + " does not exist");
			}
			if (store == services) {
				entity.put("entityName", name);
				if (!entity.hasNonNull("status")) {
					entity.put("status", exists ? store.get(name).path("status").asInt(STATUS_STARTED) : STATUS_STARTED);
				}
			}
			store.put(name, entity);
			return Reply.ok(exists ? 200 : 201, code, entity);
		case "DELETE":
			if (names.isEmpty() || store.remove(names.get(0)) == null) {
				throw Reply.error(404, code, names + " does not exist");
			}
			return Reply.ok(200, code, null);
		default:
			throw Reply.error(405, code, req.method + " is not served");
		}
	}

	private static ObjectNode find(Map<String, ObjectNode> store, String name, String code) throws Reply {
		ObjectNode entity = store.get(name);
		if (entity == null) {
			throw Reply.error(404, code, name + " does not exist");
		}
		return entity;
	}

	private static ObjectNode object(JsonNode body, String code) throws Reply {
		if (!(body instanceof ObjectNode)) {
			throw Reply.error(400, code, "A JSON object is expected");
		}
		return (ObjectNode) body;
	}

	/** The transaction codes (those that have messages), and deleting a transaction with its messages. */
	private Reply transactions(Request req) throws Reply {
		if (req.method.equals("GET")) {
			ObjectNode list = JSON.createObjectNode();
			list.set("list", JSON.valueToTree(messages.keySet()));
			return Reply.ok(200, "GMOTM", list);
		}
		if (req.method.equals("DELETE")) {
			List<String> names = names(req);
			if (names.isEmpty() || messages.remove(names.get(0)) == null) {
				throw Reply.error(404, "GMOTM", "Transaction " + names + " does not exist");
			}
			return Reply.ok(200, "GMOTM", null);
		}
		throw Reply.error(405, "GMOTM", req.method + " is not served");
	}

	/** The transaction messages, kept by transaction code and message name. */
	private Reply transactionMessages(Request req) throws Reply {
		String tran = req.param("resourceName") != null ? req.param("resourceName")
				: req.param("transactionCode") != null ? req.param("transactionCode")
						: req.names.isEmpty() ? null : req.names.get(0);
		String msgName = req.param("messageName");
		switch (req.method) {
		case "GET":
			if (tran != null && msgName != null) {
				return Reply.ok(200, "GMOTM", message(tran, msgName));
			}
			ArrayNode list = JSON.createArrayNode();
			for (Map.Entry<String, Map<String, ObjectNode>> t : messages.entrySet()) {
				for (ObjectNode msg : t.getValue().values()) {
					String direction = req.param("direction");
					if ((tran == null || tran.equals(t.getKey()))
							&& (direction == null || direction.equals(msg.path("direction").asText()))) {
						list.add(msg);
					}
				}
			}
			return Reply.ok(200, "GMOTM", list);
		case "POST":
		case "PUT":
			ObjectNode msg = object(req.body, "GMOTM");
			String code = msg.path("transactionCode").asText("");
			String name = msg.path("messageName").asText("");
			if (code.isEmpty() || name.isEmpty()) {
				throw Reply.error(400, "GMOTM", "The transactionCode and messageName are needed");
			}
			Map<String, ObjectNode> tranMessages = messages.computeIfAbsent(code, c -> new LinkedHashMap<>());
			boolean exists = tranMessages.containsKey(name);
			if (req.method.equals("POST") && exists) {
				throw Reply.error(409, "GMOTM", name + " of " + code + " exists already");
			}
			if (req.method.equals("PUT") && !exists) {
				throw Reply.error(404, "GMOTM", name + " of " + code + " does not exist");
			}
			msg.put("entityName", code + "." + name);
			tranMessages.put(name, msg);
			return Reply.ok(exists ? 200 : 201, "GMOTM", msg);
		case "DELETE":
			message(tran, msgName);
			messages.get(tran).remove(msgName);
			if (messages.get(tran).isEmpty()) {
				messages.remove(tran);
			}
			return Reply.ok(200, "GMOTM", null);
		default:
			throw Reply.error(405, "GMOTM", req.method + " is not served");
		}
	}

	private ObjectNode message(String tran, String msgName) throws Reply {
		ObjectNode msg = messages.getOrDefault(tran, Map.of()).get(msgName);
		if (msg == null) {
			throw Reply.error(404, "GMOTM", "Message " + msgName + " of transaction " + tran + " does not exist");
		}
		return msg;
	}

	/** POST ?action=start|stop starts or stops a service; PUT (or POST) with a JSON body runs it. */
	private Reply service(Request req) throws Reply {
		if (req.names.isEmpty()) {
			throw Reply.error(404, "GMOSR", "No service named");
		}
		ObjectNode service = find(services, req.names.get(0), "GMOSR");
		String action = req.param("action");
		if (req.method.equals("POST") && action != null) {
			if (!action.equals("start") && !action.equals("stop")) {
				throw Reply.error(400, "GMOSR", "Unknown action " + action);
			}
			service.put("status", action.equals("start") ? STATUS_STARTED : STATUS_STOPPED);
			return Reply.ok(200, "GMOSR", service);
		}
		if (!req.method.equals("PUT") && !req.method.equals("POST")) {
			throw Reply.error(405, "GMOSR", req.method + " is not served");
		}
		if (service.path("status").asInt(STATUS_STARTED) == STATUS_STOPPED) {
			throw Reply.error(503, "GMOSR", "Service " + req.names.get(0) + " is stopped");
		}
		ServiceRun run = new ServiceRun(service, this::findMessage, connections, properties);
		return new Reply(200, null, null, run.invoke(object(req.body == null ? JSON.createObjectNode() : req.body, "GMOSR")), true);
	}

	private ObjectNode findMessage(String tran, String msgName) throws Reply {
		return message(tran, msgName);
	}
}
