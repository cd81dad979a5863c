/*
 * Stand-in for the IMS Universal DL/I driver's Path (stubs/ims-udb): the fields of the segments
 * that the last retrieve call returned, by field name.
 */
package com.ibm.ims.dli;

import java.util.HashMap;
import java.util.Map;

public class Path {

	private final Map<String, Object> fields = new HashMap<>();

	void set(Map<String, Object> row) {
		fields.clear();
		fields.putAll(row);
	}

	public String getString(String fieldName) {
		Object value = fields.get(fieldName.toUpperCase());
		return value == null ? null : value.toString();
	}
}
