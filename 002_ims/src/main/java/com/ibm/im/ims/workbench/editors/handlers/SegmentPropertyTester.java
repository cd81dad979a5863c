/*
 * Answers core-expression property tests about a selected diagram element. test matches the
 * property name against five known names and hands off to a private check. Four of the checks ask
 * a SegmentEditPart directly; the sensitivity check also accepts a FieldEditPart and uses the
 * segment model the field belongs to. Unknown property names, receivers of other types and any
 * thrown error all give false.
 */
package com.ibm.im.ims.workbench.editors.handlers;

import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.FieldEditPart;
import com.ibm.im.ims.workbench.editors.parts.SegmentEditPart;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.expressions.PropertyTester;

public class SegmentPropertyTester
	extends PropertyTester
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final  IExplorerLogger logger = ExplorerLogger.instance();

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
	{
		// Entry and exit are traced without a level check, so every evaluation calls the logger.
		logger.entering(this.getClass().getName(),
				"test(Object receiver, String property, Object[] args, Object expectedValue)", new Object[0]); //$NON-NLS-1$

		boolean retVal = false;
		try{
			// Names are compared exactly and case-sensitively, and a name that matches no branch
			// leaves retVal false.
			if ("canBeLogicalRoot".equals(property)) { //$NON-NLS-1$
				retVal = canBeLogicalRoot(receiver);
			}
			else if ("canToggleConcatenate".equals(property)) { //$NON-NLS-1$
				retVal = canToggleConcatenate(receiver);
			}
			else if ("canToggleNonConcatenate".equals(property)) { //$NON-NLS-1$
				retVal = canToggleNonConcatenate(receiver);
			}
			else if ("canBeSensitive".equals(property)) { //$NON-NLS-1$
				retVal = canBeSensitive(receiver);
			}
			else if ("canBeEdited".equals(property)) { //$NON-NLS-1$
				retVal = canBeEdited(receiver);
			}
		}
		catch (Throwable t) {
			logger.throwing(this.getClass().getName(), "test(Object receiver, String property, Object[] args, Object expectedValue)", t); //$NON-NLS-1$
			// A failing check is logged and answered with false instead of reaching the expression
			// framework.
			logger.error(t);
		}
		// The exit trace records the property and its answer, for example For property canBeEdited
		// returning: true.
		logger.exiting(this.getClass().getName(), "test(Object receiver, String property, Object[] args, Object expectedValue)", //$NON-NLS-1$
				new Object[]{"For property " + property + " returning: " + retVal}); //$NON-NLS-1$ //$NON-NLS-2$
		return retVal;
	}

	/*
	 * Checks if this segment can be edited
	 */
	private boolean canBeEdited(Object receiver)
	{
		// Only a segment edit part can answer; every other receiver gets false.
		if (receiver instanceof SegmentEditPart) {
			return ((SegmentEditPart) receiver).canBeEdited();
		}
		return false;
	}

	/*
	 * Checks if this segment can be made a logical root
	 */
	private boolean canBeLogicalRoot (Object receiver)
	{
		// The decision belongs to the edit part; here only the receiver type is checked.
		if (receiver instanceof SegmentEditPart) {
			return ((SegmentEditPart) receiver).canBeLogicalRoot();
		}
		return false;
	}

	/*
	 * Checks if the segment can toggle concatenate
	 */
	private boolean canToggleConcatenate (Object receiver)
	{
		if (receiver instanceof SegmentEditPart) {
			return ((SegmentEditPart) receiver).canToggleConcatenate();
		}
		return false;
	}

	/*
	 * Checks if the segment can toggle non-concatenate
	 */
	private boolean canToggleNonConcatenate (Object receiver)
	{
		if (receiver instanceof SegmentEditPart) {
			return ((SegmentEditPart) receiver).canToggleNonConcatenate();
		}
		return false;
	}

/*
 * Checks if the selected segment, or the segment of the selected field, is sensitive.
 */
	private boolean canBeSensitive(Object receiver)
	{
		boolean retVal = false;
		SegmentGEFModel gefSegment = null;
		// The part's model is cast to SegmentGEFModel. Another model type throws
		// ClassCastException, which test turns into false.
		if (receiver instanceof SegmentEditPart) {
			gefSegment = (SegmentGEFModel)((SegmentEditPart) receiver).getModel();
		}
		else if (receiver instanceof FieldEditPart) {
			// For a field, the answer is that of the segment the field belongs to.
			FieldGEFModel gefField = (FieldGEFModel) ((FieldEditPart) receiver).getModel();
			gefSegment = gefField.getSegmentGEFModel();
		}
		// When the receiver is of another type, or a field has no segment model, gefSegment stays
		// null and the result is false.
		if (gefSegment != null) {
			if (gefSegment.isSenseg()) {
				retVal = true;
			}
		}
		return retVal;
	}
}
