/*
 * Tree content of the field import workflow viewer with three levels: workflow DBDs, their
 * segments and each segment's map cases. getChildren decides the tree shape by the element's type,
 * and getElements and hasChildren both reuse it. getParent walks back up from map cases and
 * segments only.
 */
package com.ibm.im.ims.catalog.ui.workflow;

import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Content of the field import workflow viewer: the input is the list of workflow DBDs; a DBD holds its
 * segments and a segment its map cases.
 */
public class FieldImportWorkflowXViewerContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		// A Collection input is the top level; any other input is treated as a parent and expanded
		// by getChildren.
		if (inputElement instanceof Collection) {
			return ((Collection<?>) inputElement).toArray();
		}
		return getChildren(inputElement);
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof WorkflowDBD) {
			return ((WorkflowDBD) parentElement).getWorkflowSegment().toArray();
		} else if (parentElement instanceof WorkflowSegmentType) {
			return ((WorkflowSegmentType) parentElement).getWorkflowMapCase().toArray();
		}
		// Map cases and objects of any other type are leaves.
		return new Object[0];
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof WorkflowSegmentType) {
			return ((WorkflowSegmentType) element).getParent();
		} else if (element instanceof WorkflowMapCaseType) {
			return ((WorkflowMapCaseType) element).getParent();
		}
		// DBDs and unknown objects report no parent, so DBDs are the roots.
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// Builds the full child array just to test whether it is empty.
		return getChildren(element).length > 0;
	}
}
