package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.metadata.workflow.field.WorkflowStatusType;

import java.util.Arrays;
import java.util.List;

/**
 * The field-import workflow statuses as the user sees them.
 */
public class FieldImportWorkflowUtil {

	/** The statuses a user may give a segment; the others are set by the workflow itself. */
	private static final List<WorkflowStatusType> USER_SELECTABLE = Arrays.asList(
			WorkflowStatusType.DATA_STRUCTURE_SELECTED,
			WorkflowStatusType.TESTED_WITH_LOCAL_METADATA,
			WorkflowStatusType.TESTED_WITH_CATALOG_METADATA);

	public static String getTranslatedStatusText(WorkflowStatusType status) {
		return WorkbenchModelBundle.getLabel().getString("WFM_STATUS_" + status.name()); //$NON-NLS-1$
	}

	/** The status text in upper case, as the workflow viewer's filter compares it. */
	public static String getTranslatedStatusTextUC(WorkflowStatusType status) {
		return getTranslatedStatusText(status).toUpperCase();
	}

	public static List<WorkflowStatusType> getUserSelectableStatuses() {
		return USER_SELECTABLE;
	}

	/**
	 * @return the status shown as the given text (the status dialog offers six of them), or null
	 */
	public static WorkflowStatusType getUserSelectableStatus(String translatedText) {
		for (WorkflowStatusType status : WorkflowStatusType.values()) {
			if (getTranslatedStatusText(status).equals(translatedText)) {
				return status;
			}
		}
		return null;
	}
}
