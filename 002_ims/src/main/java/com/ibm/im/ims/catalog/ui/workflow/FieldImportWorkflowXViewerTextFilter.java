/*
 * Text filter for the field import workflow tree. update turns the filter text from the viewer's
 * customize manager into a case-insensitive pattern, which is literal unless regular-expression
 * mode is on, and select tests each row against it. A DBD row is kept when its name or translated
 * status matches, or when any of its segments or their map cases match. A segment row checks its
 * own name and status, then its map cases. A map case row checks its own name and the name of its
 * selected data structure. Elements of any other type are always filtered out, and with no filter
 * text every row of the three types is kept.
 */
package com.ibm.im.ims.catalog.ui.workflow;

import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.workbench.model.utilities.FieldImportWorkflowUtil;

import java.util.regex.Pattern;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.nebula.widgets.xviewer.XViewer;
import org.eclipse.nebula.widgets.xviewer.XViewerTextFilter;

public class FieldImportWorkflowXViewerTextFilter extends XViewerTextFilter {

	public FieldImportWorkflowXViewerTextFilter(XViewer xViewer) {
		super(xViewer);
	}

	@Override
	public void update() {
		// Rebuilds textPattern from the current filter text; null or empty text clears the
		// pattern, which makes each match method return true.
		String textFilter = xViewer.getCustomizeMgr().getFilterText();

		if (textFilter == null || textFilter.isEmpty())
			textPattern = null;
		else {
			int options = Pattern.CASE_INSENSITIVE;

			if (!xViewer.getCustomizeMgr().isFilterTextRegularExpression()) {
				// LITERAL makes characters such as '.' or '*' match themselves, so plain text is
				// searched as a case-insensitive string.
				options |= Pattern.LITERAL;
			}

			textPattern = Pattern.compile(textFilter, options);
		}

	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {

		boolean matches = false;
		if (element instanceof WorkflowDBD) {

			WorkflowDBD workflowDbd = (WorkflowDBD) element;

			matches = dbdMatches(workflowDbd);

		} else if (element instanceof WorkflowSegmentType) {

			WorkflowSegmentType workflowSegment = (WorkflowSegmentType) element;

			matches = segmentMatches(workflowSegment);

		} else if (element instanceof WorkflowMapCaseType) {

			WorkflowMapCaseType workflowMapCase = (WorkflowMapCaseType) element;

			matches = mapCaseMatches(workflowMapCase);

		}

		return matches;

	}

	protected boolean dbdMatches(WorkflowDBD workflowDbd) {
		if (textPattern == null || workflowDbd == null)
			return true;

		boolean matches = false;
		// In literal mode the pattern's string form is the typed text, so upper-casing it gives
		// the substring to look for: the filter 'cust' becomes 'CUST' and matches the name
		// 'CUSTDB'. In regex mode the whole upper-cased name must match the pattern, and the
		// expression text itself is also tried as a substring.
		String filterText = textPattern.toString().toUpperCase();

		String dbdName = workflowDbd.getName().toUpperCase();

		if ((dbdName != null) && !dbdName.isEmpty()) {

			if ((xViewer.getCustomizeMgr().isFilterTextRegularExpression() && this.textPattern.matcher(dbdName).matches())) {
				return true;
			} else if (dbdName.contains(filterText)) {
				return true;
			}
		}

		String statusText = null;
		if (workflowDbd.getStatus() != null
				&& workflowDbd.getStatus().value() != null) {
			statusText = FieldImportWorkflowUtil
					.getTranslatedStatusTextUC(workflowDbd
							.getStatus());
		}

		if ((statusText != null) && !statusText.isEmpty()) {

			if ((xViewer.getCustomizeMgr()
					.isFilterTextRegularExpression() && this.textPattern
					.matcher(statusText).matches())) {
				return true;
			} else if (statusText.contains(filterText)) {
				return true;
			}
		}

		// The search goes down to segments only after the DBD's own name and status fail to match,
		// and the first matching segment or map case ends it.
		if (workflowDbd.getWorkflowSegment() != null &&
				!workflowDbd.getWorkflowSegment().isEmpty() ) {
			for (WorkflowSegmentType workflowSegment : workflowDbd.getWorkflowSegment()) {

				if ((matches = segmentMatches(workflowSegment))) {
					break;
				} else if (workflowSegment.getWorkflowMapCase() != null &&
						!workflowSegment.getWorkflowMapCase().isEmpty() ) {
					for (WorkflowMapCaseType workflowMapCase : workflowSegment
							.getWorkflowMapCase()) {
						if ((matches = mapCaseMatches(workflowMapCase))) {
							break;
						}
					}
					if (matches) {
						break;
					}
				}
			}
		}

		return matches;
	}

	protected boolean segmentMatches(WorkflowSegmentType workflowSegment) {
		if (textPattern == null || workflowSegment == null)
			return true;

		boolean matches = false;
		if (textPattern != null) {
			String filterText = textPattern.toString().toUpperCase();

			// Same order as dbdMatches: the name first, then the translated status, then the
			// segment's map cases.
			String segmentName = workflowSegment.getName().toUpperCase();

			if ((segmentName != null) && !segmentName.isEmpty()) {

				if ((xViewer.getCustomizeMgr()
						.isFilterTextRegularExpression() && this.textPattern
						.matcher(segmentName).matches())) {
					return true;
				} else if (segmentName.contains(filterText)) {
					return true;
				}
			}

			String statusText = null;
			if (workflowSegment.getStatus() != null
					&& workflowSegment.getStatus().value() != null) {
				statusText = FieldImportWorkflowUtil
						.getTranslatedStatusTextUC(workflowSegment
								.getStatus());
			}

			if ((statusText != null) && !statusText.isEmpty()) {

				if ((xViewer.getCustomizeMgr()
						.isFilterTextRegularExpression() && this.textPattern
						.matcher(statusText).matches())) {
					return true;
				} else if (statusText.contains(filterText)) {
					return true;
				}
			}

			for (WorkflowMapCaseType workflowMapCase : workflowSegment
					.getWorkflowMapCase()) {

				if ((matches = mapCaseMatches(workflowMapCase))) {
					break;
				}
			}

		}
		return matches;
	}

	protected boolean mapCaseMatches(WorkflowMapCaseType workflowMapCase) {
		if (textPattern == null || workflowMapCase == null)
			return true;

		boolean matches = false;
		if (textPattern != null) {
			String filterText = textPattern.toString().toUpperCase();

			// This method does not return early: matches is set to true and the data structure
			// name is still checked, which leaves the result unchanged.
			String mapCaseName = workflowMapCase.getName().toUpperCase();

			if ((mapCaseName != null) && !mapCaseName.isEmpty()) {

				if ((xViewer.getCustomizeMgr()
						.isFilterTextRegularExpression() && this.textPattern
						.matcher(mapCaseName).matches())) {
					matches = true;
				} else if (mapCaseName.contains(filterText)) {
					matches = true;
				}
			}

			String mapCaseDataStructureName = null;
			// A map case with no selected data structure, or one whose data structure has no name,
			// is judged by its own name only.
			if (workflowMapCase.getWorkflowSelectedDataStructure() != null
					&& workflowMapCase.getWorkflowSelectedDataStructure()
							.getName() != null) {
				mapCaseDataStructureName = workflowMapCase
						.getWorkflowSelectedDataStructure().getName()
						.toUpperCase();
			}

			if ((mapCaseDataStructureName != null) && !mapCaseDataStructureName.isEmpty()) {

				if ((xViewer.getCustomizeMgr()
						.isFilterTextRegularExpression() && this.textPattern
						.matcher(mapCaseDataStructureName).matches())) {
					matches = true;
				} else if (mapCaseDataStructureName.contains(filterText)) {
					matches = true;
				}
			}

		}
		return matches;
	}


}
