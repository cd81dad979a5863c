package com.ibm.im.ims.catalog.ui.workflow;

import org.eclipse.nebula.widgets.xviewer.edit.XViewerConverter;

/**
 * Cell-edit converter of the field import workflow viewer. The workflow's cells are not edited in place
 * (rows change through the click and context menus), so no value passes through it.
 */
public class FieldImportWorkflowXViewerConverter implements XViewerConverter {
}
