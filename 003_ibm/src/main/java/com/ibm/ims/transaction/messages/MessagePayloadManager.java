package com.ibm.ims.transaction.messages;

import com.ibm.im.ims.metadata.transaction.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MarshallerType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.PhysicalDatatypeType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.metadata.transaction.YesnoType;
import com.ibm.ims.dli.types.ByteConverter;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.StringConverter;
import com.ibm.ims.dli.types.UByteConverter;
import com.ibm.ims.dli.types.UIntegerConverter;
import com.ibm.ims.dli.types.ULongConverter;
import com.ibm.ims.dli.types.UShortConverter;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.ims.dli.types.ZonedDecimalConverter;
import com.ibm.ims.transaction.messages.walkers.MessageWalker;
import com.ibm.ims.transaction.model.FieldValue;
import com.ibm.ims.transaction.model.MessageField;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the bytes of one input or output message of a transaction, one I/O area per segment, and
 * shows them as field values: each leaf field (and each element of a leaf array) is read and
 * written through the DL/I type converters of its data type, in the message's code page unless
 * the field names its own encoding.
 * <p>
 * Fields are named by their path (dotted names from the data structure down, with the occurrence
 * in brackets for array elements: DS.ITEMS[2].QTY). The fields of a segment follow each other;
 * a field that redefines another starts where that one starts; an array takes as many
 * occurrences as it allows, or, when it depends on a field, as that field's value says.
 * <p>
 * A new input message starts with blanks in its character fields and zeros in the others.
 */
public class MessagePayloadManager {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final String DEFAULT_CODEPAGE = "Cp037"; //$NON-NLS-1$

	private final MessageType message;
	private final String codePage;
	private final int direction;
	private final List<byte[]> ioAreas = new ArrayList<byte[]>();
	private final Map<Integer, List<FieldValue>> fieldValueLists = new HashMap<Integer, List<FieldValue>>();
	private final Set<String> dependedOnNames = new HashSet<String>();

	/**
	 * @param msgName the name of an input (direction 0) or output (direction 1) message of the
	 *            transaction
	 * @param codePage the code page of the message's character data, e.g. CP037; null for Cp037
	 */
	public MessagePayloadManager(Transaction tran, String msgName, int direction, String codePage) {
		List<MessageType> messages = (direction == 0) ? tran.getInputMessage() : tran.getOutputMessage();
		MessageType found = null;
		for (MessageType m : messages) {
			if (m.getName() != null && m.getName().equals(msgName)) {
				found = m;
				break;
			}
		}
		if (found == null) {
			throw new IllegalArgumentException("No message " + msgName + " in transaction " + tran.getTranCode()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		this.message = found;
		this.direction = direction;
		this.codePage = (codePage == null || codePage.isEmpty()) ? DEFAULT_CODEPAGE : codePage;
		for (SegmentType seg : message.getSegment()) {
			collectDependedOn(seg.getField());
			ioAreas.add(null);
		}
	}

	private void collectDependedOn(List<FieldType> fields) {
		for (FieldType f : fields) {
			if (MessageWalker.isVariableLengthArray(f)) {
				dependedOnNames.add(f.getDependsOn());
				if (f.getDependsOnPath() != null) {
					dependedOnNames.add(f.getDependsOnPath());
				}
			}
			collectDependedOn(f.getField());
		}
	}

	/**
	 * Pads the string on the right with the character up to the length; a longer string is
	 * returned as it is.
	 */
	public static String stringPad(String s, char pad, int length) {
		StringBuilder sb = new StringBuilder(s == null ? "" : s); //$NON-NLS-1$
		while (sb.length() < length) {
			sb.append(pad);
		}
		return sb.toString();
	}

	public int getNumSegments() {
		return message.getSegment().size();
	}

	/**
	 * @return the number of I/O areas: one per segment, or more when more were received
	 */
	public int getNumIoAreas() {
		return ioAreas.size();
	}

	/**
	 * @return the bytes of the I/O area as they are held, null if none were set for it
	 */
	public byte[] getIoArea(int ix) {
		return ioAreas.get(ix);
	}

	/**
	 * @return the bytes of the segment's I/O area, built from the field values if none are held;
	 *         values set on the kept FieldValue objects (a paste sets them) are written to it first
	 */
	public byte[] getBytes(int segIx) throws UnsupportedTypeConversion, IOException, ConversionException {
		byte[] bytes = heldBytes(segIx);
		Map<MessageField, String> counters = new HashMap<MessageField, String>();
		for (FieldValue v : fieldValueLists.getOrDefault(segIx, new ArrayList<FieldValue>())) {
			MessageField f = v.getAssociatedField();
			if (isLeaf(f.getJaxbField()) && v.getFieldValue() != null && !v.getFieldValue().equals(readValue(f, bytes))) {
				if (f.isDependsonField()) {
					counters.put(f, v.getFieldValue());
				} else {
					writeValue(f, bytes, v.getFieldValue());
				}
			}
		}
		for (Map.Entry<MessageField, String> c : counters.entrySet()) {
			relayout(segIx, c.getKey(), c.getValue());
		}
		return counters.isEmpty() ? bytes : heldBytes(segIx);
	}

	private byte[] heldBytes(int segIx) throws UnsupportedTypeConversion, IOException, ConversionException {
		if (ioAreas.get(segIx) == null) {
			ioAreas.set(segIx, build(segIx, new HashMap<String, String>()));
		}
		return ioAreas.get(segIx);
	}

	/**
	 * Builds the segment's bytes from the values by path (the others get their initial value). The
	 * layout is built again until the counts of the variable arrays agree with the values.
	 */
	private byte[] build(int segIx, Map<String, String> values) throws UnsupportedTypeConversion, IOException, ConversionException {
		byte[] bytes = null;
		int previousLength = -1;
		for (int pass = 0; pass < 8; pass++) {
			List<MessageField> layout = layout(segIx, bytes);
			byte[] built = new byte[segmentLength(layout)];
			for (MessageField f : layout) {
				if (isLeaf(f.getJaxbField())) {
					String v = values.get(f.getPath());
					writeValue(f, built, (v == null) ? initialValue(f.getJaxbField()) : v);
				}
			}
			if (built.length == previousLength) {
				return built;
			}
			previousLength = built.length;
			bytes = built;
		}
		return bytes;
	}

	/**
	 * Holds the bytes of an I/O area (a segment's, or an extra one beyond the segments).
	 */
	public void setBytes(int ix, byte[] bytes) {
		while (ioAreas.size() <= ix) {
			ioAreas.add(null);
		}
		ioAreas.set(ix, bytes);
		fieldValueLists.remove(ix);
	}

	/**
	 * @return the values of the segment's fields: for each data structure, its own entry (without a
	 *         value: its bytes may not be text) followed by its leaf fields. The list is kept (the same FieldValue objects are returned) until
	 *         rebuildFieldList is true, the bytes are replaced or the layout changes.
	 */
	public List<FieldValue> getFieldValueList(int segIx, boolean rebuildFieldList) throws UnsupportedTypeConversion, IOException, ConversionException {
		List<FieldValue> list = fieldValueLists.get(segIx);
		if (list == null || rebuildFieldList) {
			byte[] bytes = getBytes(segIx);
			list = new ArrayList<FieldValue>();
			for (MessageField f : layout(segIx, bytes)) {
				String value = isLeaf(f.getJaxbField()) ? readValue(f, bytes) : null;
				list.add(new FieldValue(f, value));
			}
			fieldValueLists.put(segIx, list);
		}
		return list;
	}

	/**
	 * Sets the value of the field with this path (a saved value); paths that the message does not
	 * have, and groups, are ignored.
	 */
	public void setFieldValue(String fieldName, String value) throws UnsupportedTypeConversion, IOException, ConversionException {
		updateFieldValue(fieldName, value, false);
	}

	/**
	 * Writes the value of the field with this path into the segment's bytes, and into its kept
	 * FieldValue. When arrays depend on the field, the segment is laid out anew, keeping the values
	 * of the other fields.
	 *
	 * @param hex true when the value is hexadecimal text naming the field's bytes
	 */
	public void updateFieldValue(String fieldName, String value, boolean hex) throws UnsupportedTypeConversion, IOException, ConversionException {
		for (int segIx = 0; segIx < getNumSegments(); segIx++) {
			byte[] bytes = heldBytes(segIx);
			for (MessageField f : layout(segIx, bytes)) {
				if (f.getPath().equals(fieldName) && isLeaf(f.getJaxbField())) {
					byte[] written = bytes.clone();
					if (hex) {
						writeHex(written, f.getOffset(), f.getSize(), value);
					} else {
						writeValue(f, written, value);
					}
					if (f.isDependsonField()) {
						relayout(segIx, f, readValue(f, written));
					} else {
						System.arraycopy(written, 0, bytes, 0, bytes.length);
						for (FieldValue v : fieldValueLists.getOrDefault(segIx, new ArrayList<FieldValue>())) {
							if (fieldName.equals(v.getFieldName())) {
								v.setFieldValue(readValue(f, bytes));
							}
						}
					}
					return;
				}
			}
		}
	}

	private void relayout(int segIx, MessageField changed, String value) throws UnsupportedTypeConversion, IOException, ConversionException {
		byte[] old = heldBytes(segIx);
		Map<String, String> values = new HashMap<String, String>();
		for (MessageField f : layout(segIx, old)) {
			if (isLeaf(f.getJaxbField())) {
				values.put(f.getPath(), readValue(f, old));
			}
		}
		values.put(changed.getPath(), value);
		ioAreas.set(segIx, build(segIx, values));
		fieldValueLists.remove(segIx);
	}

	/**
	 * @return the segment's bytes read as characters in the message's code page
	 */
	public String getPayloadAsSingleString(int segIx) throws UnsupportedTypeConversion, IOException {
		try {
			return getPayloadAsSingleString(getBytes(segIx));
		} catch (ConversionException e) {
			throw new IOException(e);
		}
	}

	/**
	 * @return the bytes read as characters in the message's code page, control characters (such
	 *         as the 0x00 of an LL prefix, which ends the text in a text widget) shown as '.'
	 */
	public String getPayloadAsSingleString(byte[] bytes) {
		return (bytes == null) ? "" : new String(bytes, Charset.forName(codePage)).replaceAll("\\p{Cc}", "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	// ------------------------------------------------------------------ layout

	private static boolean isLeaf(FieldType field) {
		return field.getField().isEmpty();
	}

	private static DatatypeType datatypeOf(FieldType field) {
		ApplicationDatatypeType adt = field.getApplicationDatatype();
		return (adt == null) ? null : adt.getDatatype();
	}

	private static int segmentLength(List<MessageField> layout) {
		int end = 0;
		for (MessageField f : layout) {
			end = Math.max(end, f.getOffset() + f.getSize());
		}
		return end;
	}

	/**
	 * Lays out the segment; the counts of variable arrays are read from bytes (or taken as the
	 * least allowed when bytes is null).
	 */
	private List<MessageField> layout(int segIx, byte[] bytes) throws UnsupportedTypeConversion, IOException, ConversionException {
		List<MessageField> out = new ArrayList<MessageField>();
		Map<String, MessageField> byName = new HashMap<String, MessageField>();
		int offset = 0;
		List<FieldType> fields = message.getSegment().get(segIx).getField();
		Map<String, Integer> starts = new HashMap<String, Integer>();
		for (FieldType ds : fields) {
			int start = redefinedStart(ds, starts, offset);
			int size = place(ds, ds.getName(), start, bytes, out, byName);
			starts.put(ds.getName(), start);
			offset = Math.max(offset, start + size);
		}
		return out;
	}

	private static int redefinedStart(FieldType field, Map<String, Integer> starts, int offset) {
		String redefines = field.getRedefines();
		if (redefines != null && starts.containsKey(redefines)) {
			return starts.get(redefines);
		}
		return offset;
	}

	/**
	 * Adds the field (and what is below it) to the layout at the offset.
	 *
	 * @return the size of the field
	 */
	private int place(FieldType field, String path, int offset, byte[] bytes, List<MessageField> out, Map<String, MessageField> byName)
			throws UnsupportedTypeConversion, IOException, ConversionException {
		if (isLeaf(field)) {
			int size = (field.getBytes() == null) ? 0 : field.getBytes();
			MessageField mf = new MessageField(field, path, offset, size, isDependedOn(field, path));
			out.add(mf);
			byName.put(field.getName(), mf);
			byName.put(path, mf);
			return size;
		}
		// a data structure (a top-level group) has its own entry, placed before its fields
		boolean dataStructure = path.indexOf('.') < 0 && path.indexOf('[') < 0;
		int entryIx = out.size();
		if (dataStructure) {
			out.add(null);
		}
		int size;
		if (MessageWalker.isArray(field)) {
			int count = occurrences(field, bytes, byName);
			size = 0;
			for (int i = 1; i <= count; i++) {
				String elementPath = path + "[" + i + "]"; //$NON-NLS-1$ //$NON-NLS-2$
				if (MessageWalker.isLeafArrayField(field)) {
					size += place(field.getField().get(0), elementPath, offset + size, bytes, out, byName);
				} else {
					size += placeChildren(field, elementPath, offset + size, bytes, out, byName);
				}
			}
		} else {
			size = placeChildren(field, path, offset, bytes, out, byName);
		}
		MessageField entry = new MessageField(field, path, offset, size, false);
		byName.put(path, entry);
		if (dataStructure) {
			out.set(entryIx, entry);
		}
		return size;
	}

	private int placeChildren(FieldType field, String path, int offset, byte[] bytes, List<MessageField> out, Map<String, MessageField> byName)
			throws UnsupportedTypeConversion, IOException, ConversionException {
		int pos = offset;
		int end = offset;
		Map<String, Integer> starts = new HashMap<String, Integer>();
		for (FieldType child : field.getField()) {
			int start = redefinedStart(child, starts, pos);
			int size = place(child, path + "." + child.getName(), start, bytes, out, byName); //$NON-NLS-1$
			starts.put(child.getName(), start);
			pos = Math.max(pos, start + size);
			end = Math.max(end, pos);
		}
		return end - offset;
	}

	private boolean isDependedOn(FieldType field, String path) {
		return Boolean.TRUE.equals(field.isDependedOn()) || dependedOnNames.contains(path) || dependedOnNames.contains(field.getName());
	}

	/**
	 * @return the number of occurrences of the array: its maximum when fixed, else the value of the
	 *         field it depends on, kept within its minimum and maximum
	 */
	private int occurrences(FieldType array, byte[] bytes, Map<String, MessageField> byName)
			throws UnsupportedTypeConversion, IOException, ConversionException {
		int max = (array.getMaxOccurs() == null) ? 1 : array.getMaxOccurs();
		if (!MessageWalker.isVariableLengthArray(array)) {
			return max;
		}
		int min = (array.getMinOccurs() == null) ? 0 : array.getMinOccurs();
		MessageField counter = byName.get(array.getDependsOnPath());
		if (counter == null) {
			counter = byName.get(array.getDependsOn());
		}
		if (counter == null || bytes == null || counter.getOffset() + counter.getSize() > bytes.length) {
			return min;
		}
		int count;
		try {
			count = new java.math.BigDecimal(readValue(counter, bytes).trim()).intValue();
		} catch (NumberFormatException | ConversionException e) {
			return min;
		}
		return Math.max(min, Math.min(max, count));
	}

	// ------------------------------------------------------------------ conversion

	private String encodingOf(FieldType field) {
		MarshallerType m = field.getMarshaller();
		return (m != null && m.getEncoding() != null && !m.getEncoding().isEmpty()) ? m.getEncoding() : codePage;
	}

	private static String initialValue(FieldType field) {
		DatatypeType type = datatypeOf(field);
		if (type == null || type == DatatypeType.CHAR) {
			return ""; //$NON-NLS-1$
		}
		switch (type) {
		case BYTE:
		case UBYTE:
		case SHORT:
		case USHORT:
		case INT:
		case UINT:
		case LONG:
		case ULONG:
		case FLOAT:
		case DOUBLE:
		case DECIMAL:
			return "0"; //$NON-NLS-1$
		default:
			return ""; //$NON-NLS-1$
		}
	}

	private static PhysicalDatatypeType converterOf(FieldType field) {
		MarshallerType m = field.getMarshaller();
		return (m == null) ? null : m.getTypeConverter();
	}

	private static boolean isSigned(FieldType field) {
		MarshallerType m = field.getMarshaller();
		return m != null && m.getIsSigned() == YesnoType.Y;
	}

	private void writeValue(MessageField f, byte[] bytes, String value) throws UnsupportedTypeConversion, IOException, ConversionException {
		FieldType field = f.getJaxbField();
		int start = f.getOffset();
		Integer size = f.getSize();
		if (size == 0) {
			return;
		}
		DatatypeType type = datatypeOf(field);
		if (type == null || type == DatatypeType.CHAR) {
			new StringConverter(encodingOf(field)).writeObject(bytes, start, size, value == null ? "" : value, null); //$NON-NLS-1$
			return;
		}
		switch (type) {
		case BYTE:
			new ByteConverter().writeObject(bytes, start, size, value, null);
			break;
		case UBYTE:
			new UByteConverter().writeObject(bytes, start, size, value, null);
			break;
		case SHORT:
			new ShortConverter().writeObject(bytes, start, size, value, null);
			break;
		case USHORT:
			new UShortConverter().writeObject(bytes, start, size, value, null);
			break;
		case INT:
			new IntegerConverter().writeObject(bytes, start, size, value, null);
			break;
		case UINT:
			new UIntegerConverter().writeObject(bytes, start, size, value, null);
			break;
		case LONG:
			new LongConverter().writeObject(bytes, start, size, value, null);
			break;
		case ULONG:
			new ULongConverter().writeObject(bytes, start, size, value, null);
			break;
		case FLOAT:
			new FloatConverter().writeObject(bytes, start, size, value, null);
			break;
		case DOUBLE:
			new DoubleConverter().writeObject(bytes, start, size, value, null);
			break;
		case DECIMAL:
			ApplicationDatatypeType adt = field.getApplicationDatatype();
			if (converterOf(field) == PhysicalDatatypeType.ZONEDDECIMAL) {
				new ZonedDecimalConverter(adt.getScale(), adt.getPrecision(), isSigned(field)).writeObject(bytes, start, size, value, null);
			} else {
				new PackedDecimalConverter(adt.getScale(), adt.getPrecision(), isSigned(field)).writeObject(bytes, start, size, value, null);
			}
			break;
		default:
			writeHex(bytes, start, size, value);
		}
	}

	private String readValue(MessageField f, byte[] bytes) throws UnsupportedTypeConversion, IOException, ConversionException {
		FieldType field = f.getJaxbField();
		int start = f.getOffset();
		Integer size = f.getSize();
		if (size == 0 || start >= bytes.length) {
			return ""; //$NON-NLS-1$
		}
		DatatypeType type = datatypeOf(field);
		Object value;
		if (start + size > bytes.length) { // a reply that ends inside the field: the bytes that are there
			size = bytes.length - start;
			if (type != null && type != DatatypeType.CHAR) {
				return readHex(bytes, start, size);
			}
		}
		if (type == null || type == DatatypeType.CHAR) {
			value = new StringConverter(encodingOf(field)).readObject(bytes, start, size, String.class, null);
			value = ((String) value).replaceAll("\\s+$", ""); //$NON-NLS-1$ //$NON-NLS-2$
			// a reply's control characters (an LL the layout has no field for) shown as '.', as in the text view
			return (direction == 1) ? ((String) value).replaceAll("\\p{Cc}", ".") : (String) value; //$NON-NLS-1$ //$NON-NLS-2$
		}
		switch (type) {
		case BYTE:
			value = new ByteConverter().readObject(bytes, start, size, String.class, null);
			break;
		case UBYTE:
			value = new UByteConverter().readObject(bytes, start, size, String.class, null);
			break;
		case SHORT:
			value = new ShortConverter().readObject(bytes, start, size, String.class, null);
			break;
		case USHORT:
			value = new UShortConverter().readObject(bytes, start, size, String.class, null);
			break;
		case INT:
			value = new IntegerConverter().readObject(bytes, start, size, String.class, null);
			break;
		case UINT:
			value = new UIntegerConverter().readObject(bytes, start, size, String.class, null);
			break;
		case LONG:
			value = new LongConverter().readObject(bytes, start, size, String.class, null);
			break;
		case ULONG:
			value = new ULongConverter().readObject(bytes, start, size, String.class, null);
			break;
		case FLOAT:
			value = new FloatConverter().readObject(bytes, start, size, String.class, null);
			break;
		case DOUBLE:
			value = new DoubleConverter().readObject(bytes, start, size, String.class, null);
			break;
		case DECIMAL:
			ApplicationDatatypeType adt = field.getApplicationDatatype();
			if (converterOf(field) == PhysicalDatatypeType.ZONEDDECIMAL) {
				value = new ZonedDecimalConverter(adt.getScale(), adt.getPrecision(), isSigned(field)).readObject(bytes, start, size, String.class, null);
			} else {
				value = new PackedDecimalConverter(adt.getScale(), adt.getPrecision(), isSigned(field)).readObject(bytes, start, size, String.class, null);
			}
			break;
		default:
			return readHex(bytes, start, size);
		}
		return String.valueOf(value);
	}

	private static void writeHex(byte[] bytes, int start, int size, String hex) throws ConversionException {
		String h = (hex == null) ? "" : hex.trim(); //$NON-NLS-1$
		if (h.length() % 2 != 0 || h.length() / 2 > size) {
			throw new ConversionException("'" + hex + "' is not " + size + " bytes of hexadecimal"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		Arrays.fill(bytes, start, start + size, (byte) 0);
		try {
			for (int i = 0; i < h.length() / 2; i++) {
				bytes[start + i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
			}
		} catch (NumberFormatException e) {
			throw new ConversionException("'" + hex + "' is not hexadecimal", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private static String readHex(byte[] bytes, int start, int size) {
		StringBuilder sb = new StringBuilder();
		for (int i = start; i < start + size; i++) {
			sb.append(String.format("%02X", bytes[i] & 0xFF)); //$NON-NLS-1$
		}
		return sb.toString();
	}
}
