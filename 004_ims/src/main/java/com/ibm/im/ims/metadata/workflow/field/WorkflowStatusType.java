/*
 * Lists the workflow status values. Each value is written in XML as its constant name.
 */
package com.ibm.im.ims.metadata.workflow.field;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "workflowStatusType", namespace = "http://www.ibm.com/ims/FieldImportWorkflowCommon")
@XmlEnum
public enum WorkflowStatusType {
	/**
	 * This order sets the ordinal values and the result of compareTo.
	 */
	DBD_JUST_IMPORTED, DBD_IMPORT_NOT_COMPLETE, DBD_IMPORT_COMPLETE, DBD_NOT_FOUND, MULTIPLE_DATA_STRUCTURES_FOUND, NO_DATA_STRUCTURES_FOUND, DATA_STRUCTURE_SELECTED,

	TESTED_WITH_LOCAL_METADATA, TESTED_WITH_CATALOG_METADATA, SEGM_NOT_FOUND;

	public String value() {
		return name();
	}

	/**
	 * Uses valueOf, so an unknown string throws IllegalArgumentException and null throws
	 * NullPointerException.
	 */
	public static WorkflowStatusType fromValue(String v) {
		return valueOf(v);
	}
}
