/*
 * Stand-in for an information-governance catalog server (its REST search, GET /ibm/iis/igc-rest/v1/search),
 * for this machine only: it answers over HTTPS, with a self-signed certificate made at start and basic
 * authentication, from a JSON data file of terms, by the where conditions and the begin/pageSize paging asked for.
 * Clients trust it through a trust store that holds its certificate (javax.net.ssl.trustStore=getTrustStore()).
 */
package stubs.igc;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.wink.json4j.JSONArray;
import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Answers the catalog's search only for GET requests with query parameters, from terms in a local
 * data file, and gives 405 to any other method; the catalog's REST API also takes the search as a
 * POST with a JSON body.
 */
public class IgcServer {

	static final String SEARCH_PATH = "/ibm/iis/igc-rest/v1/search";

	private final HttpsServer server;
	private final JSONArray terms;
	private final Path trustStore = Files.createTempFile("igc-truststore", ".p12");

	public static void main(String... args) throws Exception {
		if (args.length != 4) {
			System.err.println("Usage: IgcServer <port> <terms.json> <user> <password>");
			System.exit(1);
		}
		IgcServer igc = new IgcServer(Integer.parseInt(args[0]), Path.of(args[1]), args[2], args[3]);
		System.out.println("Stand-in IGC server: https://localhost:" + igc.getPort() + SEARCH_PATH + " (" + igc.terms.size() + " terms)");
		System.out.println("Its certificate is in the trust store " + igc.getTrustStore());
	}

	/** Starts the server on localhost; port 0 takes a free port. */
	public IgcServer(int port, Path dataFile, String user, String password) throws Exception {
		try (Reader in = Files.newBufferedReader(dataFile)) {
			terms = new JSONObject(in).getJSONArray("terms");
		}
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		trustStore.toFile().deleteOnExit();
		server.setHttpsConfigurator(new HttpsConfigurator(selfSignedContext(trustStore)));
		server.createContext(SEARCH_PATH, this::handle).setAuthenticator(new BasicAuthenticator("IGC") {
			@Override
			public boolean checkCredentials(String u, String p) {
				return user.equals(u) && password.equals(p);
			}
		});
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

	/** A key pair with a self-signed certificate for localhost, made by the JDK's keytool; the certificate goes to trustStore. */
	private static SSLContext selfSignedContext(Path trustStore) throws Exception {
		Path dir = Files.createTempDirectory("igc");
		Path store = dir.resolve("igc.p12");
		char[] pass = UUID.randomUUID().toString().toCharArray();
		try {
			Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "igc", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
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
			trusted.setCertificateEntry("igc", keyStore.getCertificate("igc"));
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

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			if (!"GET".equals(exchange.getRequestMethod())) {
				status = 405;
				body = error("Only GET is served");
			} else if (!exchange.getRequestURI().getPath().replaceAll("/$", "").equals(SEARCH_PATH)) {
				status = 404;
				body = error("Not found: " + exchange.getRequestURI().getPath());
			} else {
				body = search(query(exchange.getRequestURI().getRawQuery())).toString();
			}
		} catch (JSONException | IllegalArgumentException e) {
			status = 400;
			body = error(e.getMessage());
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> params = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** The terms that meet the where conditions, one page of them, with the properties asked for. */
	JSONObject search(Map<String, String> params) throws JSONException {
		String types = params.getOrDefault("types", "term");
		JSONObject where = params.containsKey("where") ? parseWhole(params.get("where")) : null;
		int begin = Integer.parseInt(params.getOrDefault("begin", "0"));
		int pageSize = Integer.parseInt(params.getOrDefault("pageSize", "10"));
		List<String> properties = List.of(params.getOrDefault("properties", "").split(","));

		JSONArray found = new JSONArray();
		for (Object t : terms) {
			JSONObject term = (JSONObject) t;
			// Only terms are held, so a types list without term finds nothing here, where the
			// catalog would search the other asset types asked for.
			if (List.of(types.split(",")).contains("term") && (where == null || matches(term, where))) {
				found.add(term);
			}
		}
		JSONArray items = new JSONArray();
		for (int i = begin; i < Math.min(found.size(), begin + pageSize); i++) {
			JSONObject term = found.getJSONObject(i);
			JSONObject item = new JSONObject();
			item.put("_type", "term");
			item.put("_id", term.getString("_id"));
			item.put("_name", term.getString("_name"));
			if (properties.contains("labels")) {
				JSONArray labels = new JSONArray();
				for (Object name : term.optJSONArray("labels", new JSONArray())) {
					JSONObject label = new JSONObject();
					label.put("_type", "label");
					label.put("_name", name);
					labels.add(label);
				}
				item.put("labels", new JSONObject().put("items", labels));
			}
			items.add(item);
		}
		// The reply holds only items; the catalog's search reply also carries a paging object
		// (begin, page size and total), which this stub leaves out.
		return new JSONObject().put("items", items);
	}

	/** A where object: its conditions (property, operator "=", value list) joined by its operator (and/or). */
	private static boolean matches(JSONObject term, JSONObject where) throws JSONException {
		boolean and = !"or".equalsIgnoreCase(where.optString("operator", "and"));
		for (Object c : where.getJSONArray("conditions")) {
			JSONObject condition = (JSONObject) c;
			// Only the = operator is taken and any other gives 400, whereas the catalog's where
			// conditions also accept other operators, such as like and comparisons.
			if (!"=".equals(condition.getString("operator"))) {
				throw new IllegalArgumentException("Unsupported operator: " + condition.getString("operator"));
			}
			// parent_category._id is held in the data file as parent_category
			String value = term.optString(condition.getString("property").replaceAll("\\._id$", ""), null);
			Object wanted = condition.get("value");
			boolean met = wanted instanceof JSONArray ? ((JSONArray) wanted).contains(value) : wanted.equals(value);
			if (met != and) {
				return met;
			}
		}
		return and;
	}

	/** Parses a JSON object, refusing unbalanced brackets (the parser ignores text after the object). */
	private static JSONObject parseWhole(String text) throws JSONException {
		if (!balanced(text)) {
			throw new JSONException("Malformed where: " + text);
		}
		return new JSONObject(text);
	}

	private static boolean balanced(String text) {
		int depth = 0;
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '"' && (i == 0 || text.charAt(i - 1) != '\\')) {
				quoted = !quoted;
			} else if (!quoted && (ch == '{' || ch == '[')) {
				depth++;
			} else if (!quoted && (ch == '}' || ch == ']') && --depth < 0) {
				return false;
			}
		}
		return depth == 0;
	}

	private static String error(String message) {
		try {
			return new JSONObject().put("errorMessage", message).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}
