/*
 * Manages customizations for the field import workflow viewer, reporting no saved customizations:
 * getSavedCustDatas always returns a new, empty list.
 */
package com.ibm.im.ims.catalog.ui.workflow;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.widgets.xviewer.customize.CustomizeData;
import org.eclipse.nebula.widgets.xviewer.customize.XViewerCustomizations;

/**
 * Used for management of customizations and column management
 */
public class FieldImportWorkflowXViewerCustomizations extends XViewerCustomizations {

	@Override
	public List<CustomizeData> getSavedCustDatas() throws Exception {
		List<CustomizeData> custDatas = new ArrayList<>();
		return custDatas;
	}
}
