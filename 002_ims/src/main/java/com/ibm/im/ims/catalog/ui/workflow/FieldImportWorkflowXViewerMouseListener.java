/*
 * Gives the field import workflow tree hover feedback in two columns. As the pointer moves over
 * the data structure column or the state column, the cell under it gets a highlight image, and
 * every other cell in that column that shows an image is restored to its resting image. The two
 * ViewerRow fields remember the last hovered row for each column. Each event first restores the
 * other column's remembered row, then highlights the new cell and sweeps the rest of the column
 * through resetImagesAboveBelow. Moving outside both columns restores and clears whichever row is
 * remembered, so at most one of the two fields is non-null after any event.
 */
package com.ibm.im.ims.catalog.ui.workflow;

import com.ibm.im.ims.catalog.ui.workflow.util.FieldImportWorkflowImageCache;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;

import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.TreeColumn;

public class FieldImportWorkflowXViewerMouseListener implements
		MouseMoveListener {

	/**
	 * The order of the constants matters because ordinal() is used as the tree column index:
	 * dbdsegment is 0, state is 1, mapcase is 2 and datastructure is 3. Reordering or inserting
	 * constants changes which column images are read from and written to.
	 */
	private enum colType { dbdsegment, state, mapcase, datastructure }
	
	/**
	 * Row last highlighted in the data structure column, or null; it is kept so the next event can
	 * restore it and so the column sweep has a starting row.
	 */
	private ViewerRow lastDataStructureRow = null;
	/**
	 * Row last highlighted in the state column, or null; mouseMove clears it whenever it sets
	 * lastDataStructureRow, and the reverse.
	 */
	private ViewerRow lastStateRow = null;

	private FieldImportWorkflowXViewer xViewer = null;
	private FieldImportWorkflowController workflowController = null;

	public FieldImportWorkflowXViewerMouseListener(
			FieldImportWorkflowXViewer xViewer) {
		super();
		this.xViewer = xViewer;
		// The controller is read once here, so the viewer must already hold its controller when
		// this listener is built; it is used only to ask whether a DBD is locked before a hover
		// image is shown.
		this.workflowController = xViewer.getWorkflowController();
	}

	/**
	 * Restores the resting image of every cell in one column except the remembered row, walking
	 * outward from that row: first upward, then downward, until getNeighbor returns null. Passing
	 * false lets the walk cross tree levels, so DBD, segment and map case rows are all visited.
	 * Cells with no image are left blank. Any col other than datastructure is treated as state.
	 * The matching last-row field must be non-null, and every caller sets or checks it before
	 * calling.
	 */
	private void resetImagesAboveBelow(colType col) {
		int colNum;
		ViewerRow lastRow;
		Image revertImage;
		
		if (col == colType.datastructure) {
			colNum = colType.datastructure.ordinal();
			lastRow = lastDataStructureRow;
			revertImage = FieldImportWorkflowImageCache
					.getImage("dataStructure_select_16.gif");
		} else {
			colNum = colType.state.ordinal();
			lastRow = lastStateRow;
			revertImage = FieldImportWorkflowImageCache
					.getImage("dbd_just_imported.gif");
		}

		// Example: with the pointer on the third visible row, this loop visits rows two and one
		// and the loop below visits rows four onward; the hovered row keeps its highlight.
		ViewerRow prevRow = lastRow.getNeighbor(ViewerRow.ABOVE, false);
		while (prevRow != null) {
			ViewerCell nextCell = prevRow.getCell(colNum);
			if (nextCell.getImage() != null) {
				
				// In the state column, segments and DBDs go back to the image for their workflow
				// status; any other element gets dbd_just_imported.gif.
				if (col == colType.state
						&& nextCell.getElement() instanceof WorkflowSegmentType) {
					WorkflowSegmentType element = (WorkflowSegmentType) nextCell
							.getElement();
					nextCell
							.setImage(FieldImportWorkflowImageCache
									.getImageForWorkflowStatus(element
											.getStatus()));

				} else if (col == colType.state
						&& nextCell.getElement() instanceof WorkflowDBD) {
					WorkflowDBD element = (WorkflowDBD) nextCell
							.getElement();
					nextCell
							.setImage(FieldImportWorkflowImageCache
									.getImageForWorkflowStatus(element
											.getStatus()));

				} else if (col == colType.datastructure
						&& nextCell.getElement() instanceof WorkflowSegmentType) {

					WorkflowSegmentType element = (WorkflowSegmentType) nextCell
							.getElement();
					// A segment with no candidate data structures shows the disabled icon;
					// otherwise it shows the plain select icon.
					if (element.getWorkflowCandidateDataStructure().isEmpty()) {
						nextCell.setImage(FieldImportWorkflowImageCache
								.getImage("dataStructure_disable_16.gif"));
					} else {
						nextCell.setImage(revertImage);
					}

				} else if (col == colType.datastructure
						&& nextCell.getElement() instanceof WorkflowMapCaseType) {

					WorkflowMapCaseType element = (WorkflowMapCaseType) nextCell
							.getElement();
					// A map case row is judged by its parent segment's candidate list, the same
					// list mouseMove checks before showing the down-arrow image.
					if (element.getParent().getWorkflowCandidateDataStructure()
							.isEmpty()) {
						nextCell.setImage(FieldImportWorkflowImageCache
								.getImage("dataStructure_disable_16.gif"));
					} else {
						nextCell.setImage(revertImage);
					}

				} else {
					nextCell.setImage(revertImage);
				}
			}
			prevRow = prevRow.getNeighbor(ViewerRow.ABOVE, false);
		}

		// Same rules as the upward walk, applied to the rows below, so rows on both sides of the
		// pointer come to rest with the same images.
		prevRow = lastRow.getNeighbor(ViewerRow.BELOW, false);
		while (prevRow != null) {
			ViewerCell nextCell = prevRow.getCell(colNum);
			if (nextCell.getImage() != null) {
				
				if (col == colType.state
						&& nextCell.getElement() instanceof WorkflowSegmentType) {
					WorkflowSegmentType element = (WorkflowSegmentType) nextCell
							.getElement();
					nextCell
							.setImage(FieldImportWorkflowImageCache
									.getImageForWorkflowStatus(element
											.getStatus()));

				} else if (col == colType.state
						&& nextCell.getElement() instanceof WorkflowDBD) {
					WorkflowDBD element = (WorkflowDBD) nextCell
							.getElement();
					nextCell
							.setImage(FieldImportWorkflowImageCache
									.getImageForWorkflowStatus(element
											.getStatus()));

				} else if (col == colType.datastructure
						&& nextCell.getElement() instanceof WorkflowSegmentType) {

					WorkflowSegmentType element = (WorkflowSegmentType) nextCell
							.getElement();
					if (element.getWorkflowCandidateDataStructure().isEmpty()) {
						nextCell.setImage(FieldImportWorkflowImageCache
								.getImage("dataStructure_disable_16.gif"));
					} else {
						nextCell.setImage(revertImage);
					}

				} else if (col == colType.datastructure
						&& nextCell.getElement() instanceof WorkflowMapCaseType) {

					WorkflowMapCaseType element = (WorkflowMapCaseType) nextCell
							.getElement();
					if (element.getParent().getWorkflowCandidateDataStructure()
							.isEmpty()) {
						nextCell.setImage(FieldImportWorkflowImageCache
								.getImage("dataStructure_disable_16.gif"));
					} else {
						nextCell.setImage(revertImage);
					}

				} else {
					nextCell.setImage(revertImage);
				}
			}
			prevRow = prevRow.getNeighbor(ViewerRow.BELOW, false);
		}

	}

	@Override
	public void mouseMove(MouseEvent me) {

		// Maps the pointer position to a tree column; null means the pointer is outside every
		// column and falls through to the reset branches below.
		TreeColumn col = xViewer.getColumnUnderMouseClick(new Point(me.x, me.y));

		// Data structure column: clear any state-column highlight first, then highlight the cell
		// under the pointer.
		if (col != null && FieldImportWorkflowXViewerFactory.DataStructure_Col.is(col)) {

			// Reset previous cell if dbd state is on mouse over
			if (lastStateRow != null) {
				// check if item from viewer is disposed
				if (!lastStateRow.getItem().isDisposed()) {
					// Reached only while the remembered row's tree item still exists; SWT throws
					// when an image is set on a disposed item, so a disposed row is simply
					// forgotten below.
					ViewerCell preCell = lastStateRow
							.getCell(colType.state.ordinal());

					if (preCell.getElement() instanceof WorkflowSegmentType) {
						WorkflowSegmentType element = (WorkflowSegmentType) preCell
								.getElement();
						preCell
								.setImage(FieldImportWorkflowImageCache
										.getImageForWorkflowStatus(element
												.getStatus()));

					} else if (preCell.getElement() instanceof WorkflowDBD) {
						WorkflowDBD element = (WorkflowDBD) preCell
								.getElement();
						preCell
								.setImage(FieldImportWorkflowImageCache
										.getImageForWorkflowStatus(element
												.getStatus()));

					}
					// Sweep the rest of the state column from the remembered row before the field
					// is cleared.
					resetImagesAboveBelow(colType.state);
				}
				// reset reference
				lastStateRow = null;
			}

			// getCell returns null when no cell lies under the point; then nothing is remembered
			// and no sweep runs.
			ViewerCell nextCell = xViewer.getCell(new Point(me.x,
					me.y));

			if (nextCell != null) {
				// Stored before the sweep because resetImagesAboveBelow starts from this field.
				lastDataStructureRow = nextCell.getViewerRow();
				
				if (nextCell.getImage() != null && nextCell.getElement() instanceof WorkflowMapCaseType) {
					WorkflowMapCaseType element = (WorkflowMapCaseType) nextCell
							.getElement();

					// The arrow appears only when the parent segment has at least one candidate
					// data structure and the controller reports the DBD unlocked; otherwise the
					// cell keeps its current image. Segment rows in this column never get the
					// arrow.
					if (element.getParent().getWorkflowCandidateDataStructure().size() > 0 &&
							!workflowController.isDBDLocked(element)) {
						nextCell
						.setImage(FieldImportWorkflowImageCache
								.getImage("dataStructure_select_DownArrow_16.gif"));		
					}
				}

				resetImagesAboveBelow(colType.datastructure);
			}

		} else if (col != null && FieldImportWorkflowXViewerFactory.State_Col.is(col)) {
			
			// Reset previous cell if dbd structure is on mouse over
			if (lastDataStructureRow != null) {

				// check if item from viewer is disposed
				if (!lastDataStructureRow.getItem().isDisposed()) {
					// Restore the old cell with the same rules the sweep uses: the disabled icon
					// when the relevant candidate list is empty, the select icon otherwise.
					ViewerCell preCell = lastDataStructureRow
							.getCell(colType.datastructure.ordinal());
					
					if (preCell.getImage() != null) {
						if (preCell.getElement() instanceof WorkflowSegmentType) {
							WorkflowSegmentType element = (WorkflowSegmentType) preCell
									.getElement();

							if (element.getWorkflowCandidateDataStructure().isEmpty()) {
								preCell
										.setImage(FieldImportWorkflowImageCache
												.getImage("dataStructure_disable_16.gif"));
							} else {
								preCell
										.setImage(FieldImportWorkflowImageCache
												.getImage("dataStructure_select_16.gif"));
							}

						} else if (preCell.getElement() instanceof WorkflowMapCaseType) {

							WorkflowMapCaseType element = (WorkflowMapCaseType) preCell
									.getElement();
							if (element.getParent()
									.getWorkflowCandidateDataStructure().isEmpty()) {
								preCell
										.setImage(FieldImportWorkflowImageCache
												.getImage("dataStructure_disable_16.gif"));
							} else {
								preCell
										.setImage(FieldImportWorkflowImageCache
												.getImage("dataStructure_select_16.gif"));
							}

						} else {
							preCell
									.setImage(FieldImportWorkflowImageCache
											.getImage("dataStructure_select_16.gif"));
						}
					}
					resetImagesAboveBelow(colType.datastructure);
				}
				// reset reference
				lastDataStructureRow = null;
			}

			ViewerCell nextCell = xViewer.getCell(new Point(me.x,
					me.y));
			if (nextCell != null) {
				// Stored before the sweep, for the same reason as in the data structure branch.
				lastStateRow = nextCell.getViewerRow();

				// Only segment rows get a hover image in the state column; DBD rows keep their
				// status image.
				if (nextCell.getElement() instanceof WorkflowSegmentType) {

					WorkflowSegmentType element = (WorkflowSegmentType) nextCell
							.getElement();

					if (nextCell.getImage() != null && 
							!workflowController.isDBDLocked(element)) {
						nextCell.setImage(FieldImportWorkflowImageCache
								.getHoverImageForWorkflowStatus(element
										.getStatus()));
					}
				}

				resetImagesAboveBelow(colType.state);
			}

		} else if (lastDataStructureRow != null) {

			// check if item from viewer is disposed
			if (!lastDataStructureRow.getItem().isDisposed()) {
				// The pointer has left both columns: restore the remembered data structure cell
				// and the rest of its column; the field is cleared even when the item was
				// disposed.
				ViewerCell preCell = lastDataStructureRow
						.getCell(colType.datastructure.ordinal());
				if (preCell.getImage() != null) {
					if (preCell.getElement() instanceof WorkflowSegmentType) {
						WorkflowSegmentType element = (WorkflowSegmentType) preCell
								.getElement();
	
						if (element.getWorkflowCandidateDataStructure().isEmpty()) {
							preCell
									.setImage(FieldImportWorkflowImageCache
											.getImage("dataStructure_disable_16.gif"));
						} else {
							preCell
									.setImage(FieldImportWorkflowImageCache
											.getImage("dataStructure_select_16.gif"));
						}
	
					} else if (preCell.getElement() instanceof WorkflowMapCaseType) {
	
						WorkflowMapCaseType element = (WorkflowMapCaseType) preCell
								.getElement();
						if (element.getParent()
								.getWorkflowCandidateDataStructure().isEmpty()) {
							preCell
									.setImage(FieldImportWorkflowImageCache
											.getImage("dataStructure_disable_16.gif"));
						} else {
							preCell
									.setImage(FieldImportWorkflowImageCache
											.getImage("dataStructure_select_16.gif"));
						}
	
					} else {
						preCell
								.setImage(FieldImportWorkflowImageCache
										.getImage("dataStructure_select_16.gif"));
					}
					resetImagesAboveBelow(colType.datastructure);
				}
			}
			// reset reference
			lastDataStructureRow = null;

		} else if (lastStateRow != null) {
			// check if item from viewer is disposed
			if (!lastStateRow.getItem().isDisposed()) {
				// Same restoration for a remembered state-column row, with status images instead
				// of data structure icons.
				ViewerCell preCell = lastStateRow
						.getCell(colType.state.ordinal());
				if (preCell.getImage() != null) {
					if (preCell.getElement() instanceof WorkflowSegmentType) {
						WorkflowSegmentType element = (WorkflowSegmentType) preCell
								.getElement();

						preCell.setImage(FieldImportWorkflowImageCache
										.getImageForWorkflowStatus(element
												.getStatus()));
					} else if (preCell.getElement() instanceof WorkflowDBD) {
						WorkflowDBD element = (WorkflowDBD) preCell
								.getElement();
						preCell
								.setImage(FieldImportWorkflowImageCache
										.getImageForWorkflowStatus(element
												.getStatus()));

					}
				}
				resetImagesAboveBelow(colType.state);
			}
			// reset reference
			lastStateRow = null;

		}

	}

}
