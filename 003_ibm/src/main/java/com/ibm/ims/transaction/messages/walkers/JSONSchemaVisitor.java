package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the JSON schema (draft 4, as nested maps) of a service's request (direction 0) or
 * response (direction 1) from the message's fields and the service interface laid over them:
 * the included fields become properties; a character field is a string of at most its length, a
 * whole number an integer, a decimal or floating point field a number, a group an object and an
 * array an array with the occurrences it allows.
 */
public class JSONSchemaVisitor extends ModelToJSONVisitor {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private final int direction;

	public JSONSchemaVisitor(int direction, MessageInterfaceType msgInterface) {
		super(msgInterface);
		this.direction = direction;
	}

	/**
	 * @return the schema of the request or response
	 */
	public HashMap<String, Object> getHashMap() {
		HashMap<String, Object> schema = new HashMap<String, Object>();
		schema.put("$schema", "http://json-schema.org/draft-04/schema#"); //$NON-NLS-1$ //$NON-NLS-2$
		schema.put("title", (direction == 0) ? "request" : "response"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		schema.put("type", "object"); //$NON-NLS-1$ //$NON-NLS-2$
		schema.put("properties", getMap()); //$NON-NLS-1$
		return schema;
	}

	@Override
	protected Object leafValue(FieldType field, InterfaceFieldType interfaceField) {
		Map<String, Object> property = new HashMap<String, Object>();
		DatatypeType type = (field.getApplicationDatatype() == null) ? null : field.getApplicationDatatype().getDatatype();
		if (type == null || type == DatatypeType.CHAR || type == DatatypeType.DBCS) {
			property.put("type", "string"); //$NON-NLS-1$ //$NON-NLS-2$
			if (field.getBytes() != null) {
				property.put("maxLength", field.getBytes()); //$NON-NLS-1$
			}
		} else if (type == DatatypeType.DECIMAL || type == DatatypeType.FLOAT || type == DatatypeType.DOUBLE) {
			property.put("type", "number"); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (type == DatatypeType.BYTE || type == DatatypeType.UBYTE || type == DatatypeType.SHORT || type == DatatypeType.USHORT
				|| type == DatatypeType.INT || type == DatatypeType.UINT || type == DatatypeType.LONG || type == DatatypeType.ULONG) {
			property.put("type", "integer"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			property.put("type", "string"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (interfaceField != null && interfaceField.getDefaultValue() != null) {
			property.put("default", interfaceField.getDefaultValue()); //$NON-NLS-1$
		}
		return property;
	}

	@Override
	protected Object leafArrayValue(FieldType element, FieldType array, InterfaceFieldType interfaceField) {
		return arrayOf(array, leafValue(element, interfaceField));
	}

	@Override
	protected Object containerValue(FieldType field, boolean array, Map<String, Object> groupMembers) {
		Map<String, Object> object = new HashMap<String, Object>();
		object.put("type", "object"); //$NON-NLS-1$ //$NON-NLS-2$
		object.put("properties", groupMembers); //$NON-NLS-1$
		return array ? arrayOf(field, object) : object;
	}

	private static Map<String, Object> arrayOf(FieldType array, Object items) {
		Map<String, Object> property = new HashMap<String, Object>();
		property.put("type", "array"); //$NON-NLS-1$ //$NON-NLS-2$
		property.put("items", items); //$NON-NLS-1$
		if (array.getMinOccurs() != null) {
			property.put("minItems", array.getMinOccurs()); //$NON-NLS-1$
		}
		if (array.getMaxOccurs() != null) {
			property.put("maxItems", array.getMaxOccurs()); //$NON-NLS-1$
		}
		return property;
	}
}
