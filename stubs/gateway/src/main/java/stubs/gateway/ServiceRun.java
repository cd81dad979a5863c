/*
 * Stand-in for the IMS gateway's service runtime (see GatewayServer): one run of a service. The input
 * message is laid out from the service's transaction message (fields in order, or at their startPos),
 * filled from the JSON request and the interface's default values, and sent to IMS Connect (the host and
 * port of the service's first known connection profile, with its properties profile's interaction
 * properties); the output segments are read back by the output message's layout into a JSON object.
 */
package stubs.gateway;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.ims.connect.Connection;
import com.ibm.ims.connect.ConnectionFactory;
import com.ibm.ims.connect.ImsConnectApiException;
import com.ibm.ims.connect.TmInteraction;

import stubs.gateway.GatewayServer.Reply;

class ServiceRun {

	/** Finds a transaction message by transaction code and message name. */
	interface Messages {
		ObjectNode find(String tran, String name) throws Reply;
	}

	private static final List<String> INTEGERS = Arrays.asList("BINARY", "BIT", "BYTE", "SHORT", "INT", "LONG");
	private static final List<String> UNSIGNED = Arrays.asList("UBYTE", "USHORT", "UINT", "ULONG");

	private final ObjectNode service;
	private final Messages messages;
	private final Map<String, ObjectNode> connections;
	private final Map<String, ObjectNode> properties;
	private Charset cs;

	ServiceRun(ObjectNode service, Messages messages, Map<String, ObjectNode> connections, Map<String, ObjectNode> properties) {
		this.service = service;
		this.messages = messages;
		this.connections = connections;
		this.properties = properties;
	}

	ObjectNode invoke(ObjectNode request) throws Reply {
		String resource = service.path("resourceName").asText("");
		String tranCode = service.path("trancodeOverride").asText("");
		if (tranCode.isEmpty()) {
			tranCode = resource;
		}
		JsonNode inIf = service.path("serviceInputInterface");
		JsonNode outIf = service.path("serviceOutputInterface").path(0);
		JsonNode inMsg = messages.find(resource, inIf.path("metadataName").asText()).path("message").path("message");
		JsonNode outMsg = messages.find(resource, outIf.path("metadataName").asText()).path("message").path("message");
		ObjectNode conn = null;
		for (JsonNode name : service.path("serviceConnections")) {
			conn = connections.get(name.asText());
			if (conn != null) {
				break;
			}
		}
		if (conn == null) {
			throw Reply.error(500, "GMOSR", "The service " + service.path("serviceName").asText() + " has no known connection profile");
		}
		ObjectNode profile = properties.get(service.path("servicePropertyName").asText());
		JsonNode ip = profile == null ? MissingNode.getInstance() : profile.path("interactionProperties");
		String codepage = ip.path("imsConnectCodepage").asText("");
		try {
			cs = Charset.forName(codepage.isEmpty() ? "037" : codepage);
		} catch (RuntimeException e) {
			throw Reply.error(400, "GMOPR", "Unknown code page " + codepage);
		}

		JsonNode inSegs = inMsg.path("segment");
		JsonNode inIfSegs = inIf.path("serviceInterface").path("interface").path("segment");
		byte[][] input = new byte[inSegs.size()][];
		boolean llzz = false;
		for (int i = 0; i < inSegs.size(); i++) {
			List<Leaf> leaves = new ArrayList<>();
			int length = layout(inSegs.get(i).path("field"), 0, leaves);
			byte[] data = new byte[length];
			Arrays.fill(data, " ".getBytes(cs)[0]);
			encode(inSegs.get(i).path("field"), inIfSegs.path(i).path("interfaceField"), i == 0 ? request : null, data, 0, 0);
			llzz = hasLlzz(leaves);
			if (llzz) {
				data[0] = (byte) (length >> 8);
				data[1] = (byte) length;
				data[2] = data[3] = 0;
				if (i == 0 && leaves.size() > 2 && leaves.get(2).offset == 4 && leaves.get(2).size == 8) {
					System.arraycopy(String.format("%-8s", tranCode).getBytes(cs), 0, data, 4, 8);
				}
			}
			input[i] = data;
		}

		byte[][] output;
		Connection connection = null;
		try {
			ConnectionFactory factory = new ConnectionFactory();
			factory.setHostName(conn.path("hostname").asText("localhost"));
			factory.setPortNumber(conn.path("port").asInt());
			factory.setSocketType((byte) 0);
			factory.setSocketConnectTimeout(conn.path("connectionTimeout").asInt(0));
			connection = factory.getConnection();
			connection.connect();
			TmInteraction interaction = connection.createInteraction();
			interaction.setInteractionTypeDescription(ip.path("interactionTypeDescription").asText("SENDRECV").isEmpty() ? "SENDRECV"
					: ip.path("interactionTypeDescription").asText("SENDRECV"));
			interaction.setImsConnectCodepage(codepage.isEmpty() ? "037" : codepage);
			interaction.setImsDatastoreName(service.path("datastoreOverride").asText(ip.path("imsDatastoreName").asText("")));
			interaction.setImsConnectTimeout(ip.path("imsConnectTimeout").asInt(0));
			interaction.setInteractionTimeout(ip.path("interactionTimeout").asInt(0));
			interaction.setRacfUserId(conn.path("username").asText(""));
			interaction.setRacfPassword(conn.path("password").asText(""));
			interaction.setTrancode(tranCode);
			interaction.setInputMessageDataSegmentsIncludeLlzzAndTrancode(llzz);
			interaction.getInputMessage().setInputMessageData(input);
			interaction.execute();
			output = interaction.getOutputMessage().getDataAsArrayOfByteArrays();
		} catch (ImsConnectApiException e) {
			throw Reply.error(500, "GMOSR", "IMS Connect: " + e.getMessage());
		} finally {
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (ImsConnectApiException e) {
					// the answer is in already
				}
			}
		}

		ObjectNode response = GatewayServer.JSON.createObjectNode();
		JsonNode outSegs = outMsg.path("segment");
		JsonNode outIfSegs = outIf.path("serviceInterface").path("interface").path("segment");
		for (int i = 0; i < output.length && outSegs.size() > 0; i++) {
			int s = Math.min(i, outSegs.size() - 1);
			List<Leaf> leaves = new ArrayList<>();
			layout(outSegs.get(s).path("field"), 0, leaves);
			byte[] data = output[i];
			if (hasLlzz(leaves)) {
				byte[] withLlzz = new byte[data.length + 4];
				withLlzz[0] = (byte) (withLlzz.length >> 8);
				withLlzz[1] = (byte) withLlzz.length;
				System.arraycopy(data, 0, withLlzz, 4, data.length);
				data = withLlzz;
			}
			decode(outSegs.get(s).path("field"), outIfSegs.path(s).path("interfaceField"), data, 0, 0, response);
		}
		return response;
	}

	/** A leaf field at its offset in the segment. */
	private static class Leaf {
		final int offset;
		final int size;

		Leaf(int offset, int size) {
			this.offset = offset;
			this.size = size;
		}
	}

	private static boolean hasLlzz(List<Leaf> leaves) {
		return leaves.size() > 1 && leaves.get(0).offset == 0 && leaves.get(0).size == 2 && leaves.get(1).offset == 2
				&& leaves.get(1).size == 2;
	}

	/**
	 * The offset of a field: its startPos (moved by shift, for the later occurrences of an array)
	 * or the running offset after the field before it.
	 */
	private static int offset(JsonNode field, int running, int shift) {
		return field.hasNonNull("startPos") ? field.get("startPos").asInt() - 1 + shift : running;
	}

	private static int occurs(JsonNode field) {
		return Math.max(1, field.path("maxOccurs").asInt(1));
	}

	/** The size of one occurrence of the field; the leaves of the first occurrence are added to leaves. */
	private static int size(JsonNode field, int offset, List<Leaf> leaves) {
		if (field.path("field").size() == 0) {
			int size = field.path("bytes").asInt(0);
			if (leaves != null) {
				leaves.add(new Leaf(offset, size));
			}
			return size;
		}
		return layout(field.path("field"), offset, leaves) - offset;
	}

	/** Lays the fields out from the offset; returns the offset after the last byte of any of them. */
	private static int layout(JsonNode fields, int start, List<Leaf> leaves) {
		int running = start;
		int end = start;
		for (JsonNode field : fields) {
			int offset = offset(field, running, 0);
			int size = size(field, offset, leaves);
			running = offset + size * occurs(field);
			end = Math.max(end, running);
		}
		return end;
	}

	// ------------------------------------------------------------------ request -> input message

	private void encode(JsonNode fields, JsonNode ifFields, JsonNode values, byte[] data, int start, int shift) {
		int running = start;
		for (int i = 0; i < fields.size(); i++) {
			JsonNode field = fields.get(i);
			JsonNode ifField = ifFields.path(i);
			int offset = offset(field, running, shift);
			int size = size(field, offset, null);
			JsonNode value = values == null || "N".equals(ifField.path("included").asText()) ? null : values.get(field.path("name").asText());
			for (int n = 0; n < occurs(field); n++) {
				JsonNode v = value != null && value.isArray() ? value.get(n) : (n == 0 ? value : null);
				int at = offset + n * size;
				if (isLeafArray(field)) {
					put(field.path("field").get(0), v == null || v.isNull() ? null : v.asText(), data, at, size);
					continue;
				} else if (field.path("field").size() > 0) {
					encode(field.path("field"), ifField.path("field"), v, data, at, shift + n * size);
					continue;
				}
				String text = v != null && !v.isNull() ? v.asText() : ifField.hasNonNull("defaultValue") ? ifField.get("defaultValue").asText() : null;
				put(field, text, data, at, size);
			}
			running = offset + size * occurs(field);
		}
	}

	/** An array whose one child is the element (a leaf): its values are a list of that leaf's values. */
	private static boolean isLeafArray(JsonNode field) {
		return field.path("applicationDatatype").path("datatype").asText().equals("ARRAY") && field.path("field").size() == 1
				&& field.path("field").get(0).path("field").size() == 0;
	}

	private static String type(JsonNode field) {
		return field.path("marshaller").path("typeConverter").asText(field.path("applicationDatatype").path("datatype").asText("CHAR"));
	}

	private void put(JsonNode field, String text, byte[] data, int at, int size) {
		String type = type(field);
		int scale = field.path("applicationDatatype").path("scale").asInt(0);
		if (at + size > data.length) {
			return;
		}
		if (INTEGERS.contains(type) || UNSIGNED.contains(type)) {
			BigInteger n = text == null || text.isBlank() ? BigInteger.ZERO : new BigDecimal(text.trim()).movePointRight(scale).toBigInteger();
			byte[] bytes = n.toByteArray();
			for (int k = 0; k < size; k++) {
				int from = bytes.length - size + k;
				data[at + k] = from >= 0 ? bytes[from] : (byte) (n.signum() < 0 ? 0xff : 0);
			}
		} else if (type.equals("PACKEDDECIMAL") || type.equals("ZONEDDECIMAL")) {
			BigInteger n = text == null || text.isBlank() ? BigInteger.ZERO : new BigDecimal(text.trim()).movePointRight(scale).toBigInteger();
			boolean packed = type.equals("PACKEDDECIMAL");
			int digits = packed ? size * 2 - 1 : size;
			String d = String.format("%0" + digits + "d", n.abs());
			d = d.substring(d.length() - digits);
			int sign = n.signum() < 0 ? 0xD : (packed ? 0xC : 0xF);
			for (int k = 0; k < size; k++) {
				if (packed) {
					int hi = d.charAt(2 * k) - '0';
					int lo = k == size - 1 ? sign : d.charAt(2 * k + 1) - '0';
					data[at + k] = (byte) (hi << 4 | lo);
				} else {
					data[at + k] = (byte) ((k == size - 1 ? sign : 0xF) << 4 | (d.charAt(k) - '0'));
				}
			}
		} else if (type.equals("FLOAT") || type.equals("DOUBLE")) {
			double v = text == null || text.isBlank() ? 0 : Double.parseDouble(text.trim());
			byte[] bytes = size == 4 ? ByteBuffer.allocate(4).putFloat((float) v).array() : ByteBuffer.allocate(8).putDouble(v).array();
			System.arraycopy(bytes, 0, data, at, Math.min(size, bytes.length));
		} else if (text != null) {
			byte[] bytes = text.getBytes(cs);
			System.arraycopy(bytes, 0, data, at, Math.min(size, bytes.length));
		}
	}

	// ------------------------------------------------------------------ output message -> response

	private void decode(JsonNode fields, JsonNode ifFields, byte[] data, int start, int shift, ObjectNode out) {
		int running = start;
		for (int i = 0; i < fields.size(); i++) {
			JsonNode field = fields.get(i);
			JsonNode ifField = ifFields.path(i);
			int offset = offset(field, running, shift);
			int size = size(field, offset, null);
			running = offset + size * occurs(field);
			if ("N".equals(ifField.path("included").asText()) || offset >= data.length) {
				continue;
			}
			String name = field.path("name").asText();
			ArrayNode list = occurs(field) > 1 ? out.putArray(name) : null;
			for (int n = 0; n < occurs(field) && offset + n * size < data.length; n++) {
				int at = offset + n * size;
				if (field.path("field").size() > 0 && !isLeafArray(field)) {
					ObjectNode group = list != null ? list.addObject() : out.putObject(name);
					decode(field.path("field"), ifField.path("field"), data, at, shift + n * size, group);
					continue;
				}
				JsonNode value = get(isLeafArray(field) ? field.path("field").get(0) : field, data, at, Math.min(size, data.length - at));
				if (value == null) {
					continue;
				}
				if (list != null) {
					list.add(value);
				} else {
					out.set(name, value);
				}
			}
		}
	}

	private JsonNode get(JsonNode field, byte[] data, int at, int size) {
		byte[] bytes = Arrays.copyOfRange(data, at, at + size);
		if (service.path("omitOutputFieldsByValue").asBoolean()) {
			int omit = Integer.parseInt(service.path("omitOutputFieldsByValueByte").asText("00").replaceFirst("^0[xX]", ""), 16);
			boolean all = true;
			for (byte b : bytes) {
				all &= (b & 0xff) == omit;
			}
			if (all) {
				return null;
			}
		}
		String type = type(field);
		int scale = field.path("applicationDatatype").path("scale").asInt(0);
		if (INTEGERS.contains(type) || UNSIGNED.contains(type)) {
			BigInteger n = UNSIGNED.contains(type) ? new BigInteger(1, bytes) : new BigInteger(bytes);
			return GatewayServer.JSON.getNodeFactory().numberNode(new BigDecimal(n, scale));
		}
		if (type.equals("PACKEDDECIMAL") || type.equals("ZONEDDECIMAL")) {
			boolean packed = type.equals("PACKEDDECIMAL");
			StringBuilder d = new StringBuilder();
			for (int k = 0; k < bytes.length; k++) {
				if (packed) {
					d.append((bytes[k] >> 4) & 0xf);
					if (k < bytes.length - 1) {
						d.append(bytes[k] & 0xf);
					}
				} else {
					d.append(bytes[k] & 0xf);
				}
			}
			int sign = packed ? bytes[bytes.length - 1] & 0xf : (bytes[bytes.length - 1] >> 4) & 0xf;
			BigDecimal v = new BigDecimal(new BigInteger(d.toString()), scale);
			return GatewayServer.JSON.getNodeFactory().numberNode(sign == 0xD ? v.negate() : v);
		}
		if (type.equals("FLOAT") || type.equals("DOUBLE")) {
			ByteBuffer b = ByteBuffer.wrap(bytes);
			return GatewayServer.JSON.getNodeFactory().numberNode(bytes.length == 4 ? b.getFloat() : b.getDouble());
		}
		String text = new String(bytes, cs);
		if (service.path("trimOutputTrailingWhitespace").asBoolean()) {
			text = text.replaceAll("\\s+$", "");
		}
		if (service.path("trimOutputLeadingWhitespace").asBoolean()) {
			text = text.replaceAll("^\\s+", "");
		}
		if (text.isEmpty() && service.path("omitOutputEmptyTags").asBoolean()) {
			return null;
		}
		return GatewayServer.JSON.getNodeFactory().textNode(text);
	}
}
