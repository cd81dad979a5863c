/*
 * Turns workflow model objects into cell text and icons for the field import workflow tree.
 * getColumnText and getColumnImage both test pairs of factory column and element type (DBD,
 * segment or map case) in order, and the first matching pair decides the cell. Any other pair gets
 * empty text and no image. DBD and segment names show plainly, while map case, data structure and
 * status text carry a three-space leading pad. The listener and label-property methods do nothing,
 * so the provider never signals label changes itself.
 */
package com.ibm.im.ims.catalog.ui.workflow;

import com.ibm.im.ims.catalog.ui.workflow.util.FieldImportWorkflowImageCache;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSelectedDataStructureType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowStatusType;
import com.ibm.im.ims.workbench.model.utilities.FieldImportWorkflowUtil;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.nebula.widgets.xviewer.XViewer;
import org.eclipse.nebula.widgets.xviewer.XViewerColumn;
import org.eclipse.nebula.widgets.xviewer.XViewerLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Label Provider class for XViewer
 *
 */
public class FieldImportWorkflowXViewerLabelProvider extends XViewerLabelProvider {

	/**
	 * Prefixed only to map case, data structure and status text; DBD and segment names are shown
	 * without it.
	 */
	public static final String X_VIEWER_LABEL_BUFFER = "   ";

	public FieldImportWorkflowXViewerLabelProvider(XViewer viewer) {
		super(viewer);
	}

	@Override
	public String getColumnText(Object element, XViewerColumn xCol, int columnIndex) {
		if (xCol.equals(FieldImportWorkflowXViewerFactory.DBDSegment_Col) && element instanceof WorkflowDBD) {
			return ((WorkflowDBD) element).getName();
		} else if (xCol.equals(FieldImportWorkflowXViewerFactory.DBDSegment_Col) && element instanceof WorkflowSegmentType) {
			return ((WorkflowSegmentType) element).getName();
		} else if (xCol.equals(FieldImportWorkflowXViewerFactory.MapCase_Col) && element instanceof WorkflowMapCaseType) {
			return X_VIEWER_LABEL_BUFFER + ((WorkflowMapCaseType) element).getName();
		} else if (xCol.equals(FieldImportWorkflowXViewerFactory.DataStructure_Col) && element instanceof WorkflowMapCaseType) {
			WorkflowSelectedDataStructureType selectedDs = ((WorkflowMapCaseType) element).getWorkflowSelectedDataStructure();
			// A null selected data structure here, or a null status below, falls through to the
			// empty string at the end, so such cells stay blank rather than showing the pad alone.
			if(selectedDs != null){
				return X_VIEWER_LABEL_BUFFER + selectedDs.getName();
			}
		} else if (xCol.equals(FieldImportWorkflowXViewerFactory.State_Col) && element instanceof WorkflowSegmentType) {
			WorkflowStatusType status = ((WorkflowSegmentType) element).getStatus();
			if(status != null){
				return X_VIEWER_LABEL_BUFFER + FieldImportWorkflowUtil.getTranslatedStatusText(status);
			}
			
		}  else if (xCol.equals(FieldImportWorkflowXViewerFactory.State_Col) && element instanceof WorkflowDBD) {
			WorkflowStatusType status = ((WorkflowDBD) element).getStatus();
			if(status != null){
				return X_VIEWER_LABEL_BUFFER + FieldImportWorkflowUtil.getTranslatedStatusText(status);
			}
		}

		return "";
	}

	public void dispose() {
	}

	/**
	 * Always false, so no property change by itself makes the viewer relabel an element.
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	@Override
	public Image getColumnImage(Object element, XViewerColumn xCol, int columnIndex) {
		if (xCol.equals(FieldImportWorkflowXViewerFactory.DBDSegment_Col) && element instanceof WorkflowDBD) {
			return FieldImportWorkflowImageCache.getImage("dbd_16.gif");
		} else if (xCol.equals(FieldImportWorkflowXViewerFactory.DBDSegment_Col) && element instanceof WorkflowSegmentType) {
			return FieldImportWorkflowImageCache.getImage("dbd_segment_16.gif");
		} else if (xCol.equals(FieldImportWorkflowXViewerFactory.MapCase_Col) && element instanceof WorkflowMapCaseType) {
			// A map case named exactly "Unmapped" gets the common-cases icon, and every other map
			// case gets the map icon; the comparison is case-sensitive.
			if (((WorkflowMapCaseType) element).getName().equals("Unmapped")) {
				return FieldImportWorkflowImageCache.getImage("Common_Cases_16.gif");
			}
			return FieldImportWorkflowImageCache.getImage("ManageMap_16.gif");
		} else if (xCol.equals(FieldImportWorkflowXViewerFactory.DataStructure_Col) && element instanceof WorkflowMapCaseType) {
			WorkflowMapCaseType workflowMapCase = (WorkflowMapCaseType) element;
			// The icon depends on whether the parent has any candidate data structures at all, not
			// on whether this map case has selected one: a parent with two candidates shows the
			// select icon even when the cell text is blank.
			if(!workflowMapCase.getParent().getWorkflowCandidateDataStructure().isEmpty()){
				return FieldImportWorkflowImageCache.getImage("dataStructure_select_16.gif");
			}
			else {
				return FieldImportWorkflowImageCache.getImage("dataStructure_disable_16.gif");
			}
		} else if (xCol.equals(FieldImportWorkflowXViewerFactory.State_Col) && element instanceof WorkflowSegmentType) {
			return FieldImportWorkflowImageCache.getImageForWorkflowStatus(((WorkflowSegmentType) element).getStatus());
		} else if (xCol.equals(FieldImportWorkflowXViewerFactory.State_Col) && element instanceof WorkflowDBD) {
			return FieldImportWorkflowImageCache.getImageForWorkflowStatus(((WorkflowDBD) element).getStatus());
		} 
		
		return null;
	}

	@Override
	public Color getBackground(Object element, int columnIndex) {
		// Delegates to XViewerLabelProvider, so row colours follow the base viewer's behaviour.
		return super.getBackground(element, columnIndex);
	}

	@Override
	public int getColumnGradient(Object element, XViewerColumn xCol, int columnIndex) throws Exception {
		// Returns zero for every cell and never throws, despite the declared Exception.
		return 0;
	}

}
