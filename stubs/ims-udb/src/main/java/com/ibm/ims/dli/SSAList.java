/*
 * Stand-in for the IMS Universal DL/I driver's SSA list (stubs/ims-udb): the segments from the top
 * to the bottom of a hierarchic path and the field qualifications, turned into a SQL condition on
 * the stand-in catalog's tables. Operators come as two EBCDIC characters (EQ, NE, GT, GE, LT, LE),
 * connectors as one EBCDIC character (& and, | or).
 */
package com.ibm.ims.dli;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class SSAList {

	private static final Charset EBCDIC = Charset.forName("Cp1047");

	final List<String> segments;
	final StringBuilder condition = new StringBuilder();
	final List<Object> values = new ArrayList<>();

	SSAList(List<String> segments) {
		this.segments = segments;
	}

	public void addInitialQualification(String segmentName, String fieldName, short operator, Object value)
			throws DLIException {
		condition.setLength(0);
		values.clear();
		qualify(segmentName, fieldName, operator, value);
	}

	public void appendQualification(String segmentName, byte connector, String fieldName, short operator,
			Object value) throws DLIException {
		String c = new String(new byte[] { connector }, EBCDIC);
		if (condition.length() == 0) {
			throw new DLIException("No initial qualification for segment " + segmentName + ".");
		}
		if (c.equals("&") || c.equals("*")) {
			condition.append(" AND ");
		} else if (c.equals("|") || c.equals("+")) {
			condition.append(" OR ");
		} else {
			throw new DLIException("Connector " + connector + " is not supported.");
		}
		qualify(segmentName, fieldName, operator, value);
	}

	private void qualify(String segmentName, String fieldName, short operator, Object value) throws DLIException {
		if (!segments.contains(segmentName.toUpperCase())) {
			throw new DLIException("Segment " + segmentName + " is not in the SSA list " + segments + ".");
		}
		if (!fieldName.matches("[A-Za-z0-9_#@$]+")) {
			throw new DLIException("Field name " + fieldName + " is not valid.");
		}
		String op = new String(new byte[] { (byte) (operator >> 8), (byte) operator }, EBCDIC).trim();
		String sqlOp = switch (op) {
		case "EQ", "=" -> "=";
		case "NE", "!=", "¬=" -> "<>";
		case "GT", ">" -> ">";
		case "GE", ">=" -> ">=";
		case "LT", "<" -> "<";
		case "LE", "<=" -> "<=";
		default -> throw new DLIException("Operator " + op + " is not supported.");
		};
		condition.append(fieldName.toUpperCase()).append(' ').append(sqlOp).append(" ?");
		values.add(value);
	}

	public Path getPathForRetrieveReplace() {
		return new Path();
	}
}
