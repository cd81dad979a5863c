// Stand-in for the Rational Asset Analyzer (RAA) REST server that the field import workflow's RAA client
// (004: controller.raa.impl.RAAAssetController and DSSAController) asks; the real server can't be had here.
package stubs.raa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Answers, on localhost, the two requests of the RAA client from a data file (see data/assets.xml):
 * <ul>
 * <li>GET /raarest/assets/site: the sites, as a JSON list of {"id", "link": {"name", "url"}};</li>
 * <li>GET /raarest/imsExplorer?site=&amp;dbd=&amp;segment=: the data structures that programs use for the
 * segments of a DBD, as {"dataStructureSegmentAssociations": {"dsSegAssociation": [...]}} with each structure's
 * source text read from the file that the data file names.</li>
 * </ul>
 * An unknown DBD (or segment) is answered 404 with {"status": {"code": 404, "message": "... dbd=X[ segment=Y]"}},
 * the markers the client tells the two cases apart by. Every answer is JSON: the client registers only a JSON
 * reader (Jackson with the JAXB annotations of its model classes).
 * <p>
 * Usage: java -jar raa-stub-1.0.0.jar [port] [data file] (defaults: 9280, data/assets.xml).
 */
public class RaaServer {

	private final Document data;
	private final File dataDir;
	private final int port;

	public RaaServer(File dataFile, int port) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		this.data = factory.newDocumentBuilder().parse(dataFile);
		this.dataDir = dataFile.getAbsoluteFile().getParentFile();
		this.port = port;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9280;
		File dataFile = new File(args.length > 1 ? args[1] : "data/assets.xml");
		HttpServer server = new RaaServer(dataFile, port).start();
		System.out.println("RAA stand-in listening on http://localhost:" + server.getAddress().getPort() //$NON-NLS-1$
				+ "/raarest with " + dataFile); //$NON-NLS-1$
	}

	public HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/raarest/", this::handle); //$NON-NLS-1$
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int code = 200;
		String body;
		try {
			if (!"GET".equals(exchange.getRequestMethod())) { //$NON-NLS-1$
				code = 405;
				body = status(code, "Method not allowed: " + exchange.getRequestMethod()); //$NON-NLS-1$
			} else if (path.equals("/raarest/assets/site")) { //$NON-NLS-1$
				body = sites();
			} else if (path.equals("/raarest/imsExplorer")) { //$NON-NLS-1$
				Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
				body = associations(query.get("site"), query.get("dbd"), query.get("segment")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				if (body.startsWith("{\"status\"")) { //$NON-NLS-1$
					code = 404;
				}
			} else {
				code = 404;
				body = status(code, "No resource " + path); //$NON-NLS-1$
			}
		} catch (Exception e) {
			code = 500;
			body = status(code, String.valueOf(e));
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String sites() {
		List<String> items = new ArrayList<>();
		for (Element site : elements(data.getDocumentElement(), "site")) { //$NON-NLS-1$
			String id = site.getAttribute("id"); //$NON-NLS-1$
			items.add("{\"id\":" + quote(id) + ",\"link\":{\"name\":" + quote(site.getAttribute("name")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ ",\"url\":" + quote("http://localhost:" + port + "/raarest/assets/site/" + id) + "}}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		return "[" + String.join(",", items) + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * @return the associations of the DBD's segments (one segment when it is named), or a 404 status
	 */
	String associations(String site, String dbd, String segment) throws IOException {
		List<Element> dbds = new ArrayList<>();
		for (Element element : elements(data.getDocumentElement(), "dbd")) { //$NON-NLS-1$
			boolean siteMatches = site == null || site.isEmpty() || site.equals(element.getAttribute("site")); //$NON-NLS-1$
			if (siteMatches && (dbd == null || dbd.isEmpty() || dbd.equalsIgnoreCase(element.getAttribute("name")))) { //$NON-NLS-1$
				dbds.add(element);
			}
		}
		if (dbds.isEmpty()) {
			return status(404, "Not found: dbd=" + dbd); //$NON-NLS-1$
		}
		List<String> items = new ArrayList<>();
		boolean segmentFound = false;
		for (Element dbdElement : dbds) {
			for (Element segmentElement : elements(dbdElement, "segment")) { //$NON-NLS-1$
				String segmentName = segmentElement.getAttribute("name"); //$NON-NLS-1$
				if (segment != null && !segment.isEmpty() && !segment.equalsIgnoreCase(segmentName)) {
					continue;
				}
				segmentFound = true;
				for (Element ds : elements(segmentElement, "dataStructure")) { //$NON-NLS-1$
					items.add(association(dbdElement.getAttribute("name"), segmentName, ds)); //$NON-NLS-1$
				}
			}
		}
		if (!segmentFound) {
			return status(404, "Not found: dbd=" + dbd + " segment=" + segment); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return "{\"dataStructureSegmentAssociations\":{\"dsSegAssociation\":[" + String.join(",", items) + "]}}"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private String association(String dbdName, String segmentName, Element ds) throws IOException {
		String text = new String(Files.readAllBytes(new File(dataDir, ds.getAttribute("file")).toPath()), //$NON-NLS-1$
				StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder("{\"dbdName\":").append(quote(dbdName)); //$NON-NLS-1$
		sb.append(",\"segmentName\":").append(quote(segmentName)); //$NON-NLS-1$
		for (String attr : new String[] { "program", "psb", "pcb", "language" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			if (ds.hasAttribute(attr)) {
				sb.append(",\"").append(attr).append("\":").append(quote(ds.getAttribute(attr))); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		sb.append(",\"dataStructure\":{\"name\":").append(quote(ds.getAttribute("name"))); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append(",\"isTopLevel\":").append(!"false".equals(ds.getAttribute("topLevel"))); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append(",\"text\":").append(quote(text)).append("}}"); //$NON-NLS-1$ //$NON-NLS-2$
		return sb.toString();
	}

	private static String status(int code, String message) {
		return "{\"status\":{\"code\":" + code + ",\"message\":" + quote(message) + "}}"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static List<Element> elements(Element parent, String name) {
		List<Element> retVal = new ArrayList<>();
		NodeList nodes = parent.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++) {
			retVal.add((Element) nodes.item(i));
		}
		return retVal;
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> retVal = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) { //$NON-NLS-1$
				int eq = pair.indexOf('=');
				if (eq > 0) {
					retVal.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return retVal;
	}

	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\""); //$NON-NLS-1$
		for (char c : s.toCharArray()) {
			switch (c) {
			case '"': sb.append("\\\""); break; //$NON-NLS-1$
			case '\\': sb.append("\\\\"); break; //$NON-NLS-1$
			case '\n': sb.append("\\n"); break; //$NON-NLS-1$
			case '\r': sb.append("\\r"); break; //$NON-NLS-1$
			case '\t': sb.append("\\t"); break; //$NON-NLS-1$
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c)); //$NON-NLS-1$
				} else {
					sb.append(c);
				}
			}
		}
		return sb.append('"').toString();
	}
}
