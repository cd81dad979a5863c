/*
 * Wizard page where the user picks a source segment for a logical child, then chooses and orders
 * its search fields and subsequence fields. createControl builds the widgets once. Each time the
 * page is shown, setVisible calls initContents, which fills the combo from the wizard's segment
 * model. If a table is empty, initContents also fills it with the previously saved fields first
 * and the segment's remaining fields after, checking the saved ones unless the wizard action is
 * CREATE_NEW_IX. A DELETE_EXISTING_IX action disables the combo, both tables and all buttons.
 * Widget events reach handleEvent, which refreshes button states and recomputes completion, and
 * hiding the page writes the chosen source segment back to the logical child.
 */
package com.ibm.im.ims.workbench.editors.wizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.LogicalChildModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class ManageSecondaryIxWizardPage2  extends WizardPage  implements Listener {

	public final static String COPYRIGHT =   "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. " + //$NON-NLS-1$   
			"All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " + //$NON-NLS-1$
	"by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Shared logger; failures caught in the UI callbacks on this page are reported here rather
	 * than rethrown.
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	private Label labelFldName;
	private Label labelSrcSeg; 
	/**
	 * Package-visible; it is disabled in createControl, so it only displays the logical child's
	 * name that initContents puts into it.
	 */
	Text inputFldName;
	/**
	 * Read-only drop-down of the segment names in the database model. Its text names the source
	 * segment whose fields fill both tables, and it is stored back into the logical child when the
	 * page is hidden.
	 */
	Combo inputSrcSeg;
	private Button srchMoveUpBut;
	private Button srchMoveDownBut;
	private Button subSeqMoveUpBut;
	private Button subSeqMoveDownBut;
	private Button editSXBut;
	private Button editCKBut;
	private UIHelper uih;
	/**
	 * Checkable list of candidate search fields; having at least one checked row is what makes the
	 * page complete (see validatePage).
	 */
	Table   srchTab;
	/**
	 * Checkable, reorderable list of candidate subsequence fields; rows whose text starts with /SX
	 * decide whether the Edit /SX button is enabled.
	 */
	private    Table   subSeqTab;
	Group      srchFieldsGrp;
	Group      subseqGrp;
	/**
	 * Set to true only at the end of initContents and set to false whenever the tables are emptied
	 * by the two public reset methods; read through isWidgetsInitialized.
	 */
	private boolean widgetsInitialized = false;
	 
	// page name
	public static final String PAGE_NAME = "SECINDEX2"; //$NON-NLS-1$
	
	/**
	 * Prefixes matched against subsequence rows: updateButtons uses startsWith for /SX, while
	 * handleSubseqTableEvent compares the whole row text.
	 */
	private final String sxFieldStr = "/SX"; //$NON-NLS-1$
	private final String ckFieldStr = "/CK"; //$NON-NLS-1$

	/**
	 * @param pageName
	 */
	public ManageSecondaryIxWizardPage2(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/**
	 * @param pageName
	 */
	public ManageSecondaryIxWizardPage2(String pageName) {
		// Registers the page under the fixed PAGE_NAME, sets the localized title, and starts the
		// page incomplete.
		super(PAGE_NAME);	
		this.setTitle(WorkbenchPlugin.labels.getString("WB307")); //$NON-NLS-1$  
		setPageComplete(false);
	}

	/* Builds the wizard page's UI component */
	public void createControl(Composite parent) {
		logger.entering(this.getClass().getName(), "createControl(Composite parent)", new Object[] {  }); //$NON-NLS-1$
		try {
			// The page stays incomplete until validatePage finds a checked search field.
			setPageComplete(false);

			// Container
			Composite composite = new Composite(parent, SWT.NONE);
			Display display = parent.getDisplay();

			// The helper is created here and keeps the display; moveUp, moveDown and both
			// checked-value getters go through it, so they can only be used after createControl
			// has run.
			uih = new UIHelper();
			uih.setDisplay(display);

			FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			composite.setLayout(layout);
			FormData fd = new FormData();

			composite.setLayoutData(fd);

			//////////////////////////////// 
			// Field Name
			//////////////////////////////// 
			fd = uih.genFormData(new FormAttachment(0, 0), null,
					new FormAttachment(0, 0), null);
			labelFldName = uih.genLabel(composite, SWT.LEFT, 
					WorkbenchPlugin.labels.getString("WB304")            //$NON-NLS-1$
					+ " " + (WorkbenchPlugin.noxlatlabels.getString("WB044")
					+ (WorkbenchPlugin.colon.getString("COLON"))), uih.black, fd); //$NON-NLS-1$ 
			labelFldName.setEnabled(true);

			fd = uih.genFormData(new FormAttachment(0, 0), null,
					new FormAttachment(labelFldName, 20),
					new FormAttachment(100, -80));
			inputFldName = uih.genTextField(composite, SWT.SINGLE|SWT.BORDER, "", 8, fd, this, 24); //$NON-NLS-1$
			inputFldName.setEnabled(false);		

			//////////////////////////////// 
			// Select Source Segment
			//////////////////////////////// 
			fd = uih.genFormData(new FormAttachment(labelFldName, 10), null,
					new FormAttachment(0, 0), null);
			labelSrcSeg = uih.genLabel(composite, SWT.LEFT,
					WorkbenchPlugin.labels.getString("WB308") + " "
					+ (WorkbenchPlugin.noxlatlabels.getString("WB301")
							+ (WorkbenchPlugin.colon.getString("COLON"))), uih.black, fd); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

			fd = uih.genFormData(new FormAttachment(labelFldName, 10), null, 
					new FormAttachment(inputFldName, 0, SWT.LEFT), 
					new FormAttachment(100, -80));
			// READ_ONLY limits the user to the listed segment names; a selection goes to
			// handleEvent, which rebuilds both tables for that segment.
			inputSrcSeg = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY); 
			inputSrcSeg.setLayoutData(fd);
			inputSrcSeg.addListener(SWT.Selection, this);

			//////////////////////////////// 
			// Search Fields group box
			// Choose fields for the source segment
			//////////////////////////////// 
			FormLayout srchFieldsGroupFL = new FormLayout();
			srchFieldsGroupFL.marginHeight = 5;
			srchFieldsGroupFL.marginWidth = 5;

			FormData searchFieldsFD = uih.genFormData(new FormAttachment(
					labelSrcSeg, 20), null,
					new FormAttachment(0, 0), null);
			srchFieldsGrp = new Group(composite, SWT.NONE);
			srchFieldsGrp
			.setText(WorkbenchPlugin.labels.getString("WB309") + " "
					+ WorkbenchPlugin.noxlatlabels.getString("WB302"));
			srchFieldsGrp.setLayout(srchFieldsGroupFL);
			srchFieldsGrp.setLayoutData(searchFieldsFD);

			// search table
			fd = uih
			.genFormData(new FormAttachment(0, 0),
					null,
					new FormAttachment(0, 0), new FormAttachment(
							40, 0));
			// SWT.CHECK gives each row a checkbox; SWT sends Selection events both for selecting a
			// row and for toggling its box, and both reach handleEvent here.
			srchTab = new Table(srchFieldsGrp, SWT.CHECK | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
			srchTab.setLayoutData(fd);
			srchTab.addListener(SWT.Selection, this);

			// search table move up button
			fd = uih
			.genFormData(new FormAttachment(0, 0),
					null,
					new FormAttachment(srchTab, 20), new FormAttachment(100, -140));

			srchMoveUpBut = new Button(srchFieldsGrp, SWT.PUSH);
			srchMoveUpBut.setText(WorkbenchPlugin.labels.getString("WB340"));
			this.computeButtonSize(srchMoveUpBut);
			srchMoveUpBut.setLayoutData(fd);
			// The reorder runs on mouse release rather than on a Selection event; the other two
			// mouse callbacks do nothing.
			srchMoveUpBut.addMouseListener(new MouseListener() {
				@Override
				public void mouseDoubleClick(MouseEvent mouseevent) {}

				@Override
				public void mouseDown(MouseEvent mouseevent) {}

				@Override
				public void mouseUp(MouseEvent mouseevent) {
					moveUp(srchTab);
				}
			});

			// search table move down button
			fd = uih
			.genFormData(new FormAttachment(srchMoveUpBut, 10),
					null,
					new FormAttachment(srchTab, 20), new FormAttachment(100, -140));

			srchMoveDownBut = new Button(srchFieldsGrp, SWT.PUSH);
			srchMoveDownBut.setText(WorkbenchPlugin.labels.getString("WB341"));
			this.computeButtonSize(srchMoveDownBut);
			srchMoveDownBut.setLayoutData(fd);
			srchMoveDownBut.addMouseListener(new MouseListener() {
				@Override
				public void mouseDoubleClick(MouseEvent mouseevent) {}

				@Override
				public void mouseDown(MouseEvent mouseevent) {}

				@Override
				public void mouseUp(MouseEvent mouseevent) {
					moveDown(srchTab);
				}
			});

			//Start of code for Subsequence Group

			FormLayout subseqGroupFL = new FormLayout();
			subseqGroupFL.marginHeight = 5;
			subseqGroupFL.marginWidth = 5;

			//////////////////////////////////////////////////////////////////// 
			// Subsequence Group Box 
			// Allow the user to choose the subsequence fields
			//////////////////////////////////////////////////////////////////// 
			FormData subseqFD = uih.genFormData(new FormAttachment(
					srchFieldsGrp, 20),
					null, new FormAttachment(0, 0), null);
			subseqGrp = new Group(composite, SWT.NONE);
			subseqGrp
			.setText(WorkbenchPlugin.labels.getString("WB329") + " "
					+ WorkbenchPlugin.noxlatlabels.getString("WB305"));
			subseqGrp.setLayout(subseqGroupFL);
			subseqGrp.setLayoutData(subseqFD);

			// subseq table
			fd = uih
			.genFormData(new FormAttachment(0, 0),
					new FormAttachment(100, 0), new FormAttachment(0, 0),
					new FormAttachment(40, 0));
			subSeqTab = new Table(subseqGrp, SWT.CHECK | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
			subSeqTab.setLayoutData(fd);
			subSeqTab.addListener(SWT.Selection, this);

			// subseq table move up button
			fd = uih
			.genFormData(new FormAttachment(0, 0),
					null,
					new FormAttachment(subSeqTab, 20), new FormAttachment(100, -140));
			subSeqMoveUpBut = new Button(subseqGrp, SWT.PUSH);
			subSeqMoveUpBut.setText(WorkbenchPlugin.labels.getString("WB340"));
			this.computeButtonSize(subSeqMoveUpBut);
			subSeqMoveUpBut.setLayoutData(fd);
			subSeqMoveUpBut.addMouseListener(new MouseListener() {
				@Override
				public void mouseDoubleClick(MouseEvent mouseevent) {}

				@Override
				public void mouseDown(MouseEvent mouseevent) {}

				@Override
				public void mouseUp(MouseEvent mouseevent) {
					moveUp(subSeqTab);
				}   
			});            

			// subseq table move down button
			fd = uih.genFormData(new FormAttachment(subSeqMoveUpBut, 10), null,
					new FormAttachment(subSeqTab, 20),
					new FormAttachment(100, -140));

			subSeqMoveDownBut = new Button(subseqGrp, SWT.PUSH);
			subSeqMoveDownBut.setText(WorkbenchPlugin.labels.getString("WB341"));
			this.computeButtonSize(subSeqMoveDownBut);
			subSeqMoveDownBut.setLayoutData(fd);
			subSeqMoveDownBut.addMouseListener(new MouseListener() {
				@Override
				public void mouseDoubleClick(MouseEvent mouseevent) {}

				@Override
				public void mouseDown(MouseEvent mouseevent) {}

				@Override
				public void mouseUp(MouseEvent mouseevent) {
					moveDown(subSeqTab);
				}
			});

			// Edit /CK button
			fd = uih.genFormData(new FormAttachment(subSeqMoveDownBut, 10),
					null, new FormAttachment(subSeqTab, 20),
					new FormAttachment(100, -140));
			editCKBut = new Button(subseqGrp, SWT.PUSH);
			editCKBut.setText(WorkbenchPlugin.labels.getString("WB331"));
			this.computeButtonSize(editCKBut);
			editCKBut.setLayoutData(fd);
			
			// Opens a separate wizard on a temporary shell. A WizardDialog blocks in open() by
			// default, so the shell is disposed only after that wizard closes. The Edit /SX
			// handler below differs only in passing 0 instead of 1 as the first constructor
			// argument.
			editCKBut.addMouseListener(new MouseListener() {
				@Override
				public void mouseDoubleClick(MouseEvent mouseevent) {}

				@Override
				public void mouseDown(MouseEvent mouseevent) {}

				@Override
				public void mouseUp(MouseEvent mouseevent) {
					logger.finest("editCKBut pushed"); //$NON-NLS-1$
					Shell shell = new Shell();
					SysRelFieldsWizard wizard = new SysRelFieldsWizard(1, getWiz());
					WizardDialog dialog = new WizardDialog(shell, wizard);
					dialog.open();
					shell.dispose();
				}
			});


			// Edit /SX button
			fd = uih.genFormData(new FormAttachment(editCKBut, 10),
					null, new FormAttachment(subSeqTab, 20),
					new FormAttachment(100, -140));
			editSXBut = new Button(subseqGrp, SWT.PUSH);
			editSXBut.setText(WorkbenchPlugin.labels.getString("WB332"));
			this.computeButtonSize(editSXBut);
			editSXBut.setLayoutData(fd);

			editSXBut.addMouseListener(new MouseListener() {
				@Override
				public void mouseDoubleClick(MouseEvent mouseevent) {}

				@Override
				public void mouseDown(MouseEvent mouseevent) {}

				@Override
				public void mouseUp(MouseEvent mouseevent) {
					logger.finest("editSXBut pushed"); //$NON-NLS-1$
					Shell shell = new Shell();
					SysRelFieldsWizard wizard = new SysRelFieldsWizard(0, getWiz());
					WizardDialog dialog = new WizardDialog(shell, wizard);
					dialog.open();
					shell.dispose();
				}
			});
			// setControl is reached only if every widget was built; any exception is logged and
			// swallowed, which leaves the page without a control.
			setControl(composite);
			
		} catch (Throwable t) {
			  logger.throwing(this.getClass().getName(), "createControl(Composite parent)", t); //$NON-NLS-1$
			  logger.error(t);
	    }
		logger.exiting(this.getClass().getName(), "createControl(Composite parent)", new Object[] {  }); //$NON-NLS-1$
	}

	/**
	 * Delegates to the helper along with this page; updateButtons enables the move buttons only
	 * while the matching table has a selected row.
	 */
	private void moveUp(Table aTab) {
		uih.moveUp(aTab, this);
	}

	private void moveDown(Table aTab) {
		uih.moveDown(aTab, this);
	}

	
	/**
	 * Returns the source segment name selected in the combo box.
	 *  
	 * @return String
	 */
	public String getSrcSeg() {
		return inputSrcSeg.getText();
	}

	/**
	 * Returns the checked subsequence row values, read through the helper.
	 */
	public Vector<String> getCheckedSubSeqFields() {
		return uih.getCheckedTableValues(subSeqTab);
	}
	
	/**
	 * Initialize the contents of the Wizard page when the wizard becomes visible.
	 *
	 */

	private void initContents() throws CoreException, ModelException {
		// Populate the text box with the logical child name
		inputFldName.setText(getWiz().getLchild().getXdfldName());
		
		// Populate the Source Segment combo box
		populateCombo();
		// populateCombo runs first on every show because both fill methods look up the segment
		// named by the combo's text. A table is filled only when it is empty, so moving between
		// pages keeps the user's checks and order. newSourceSegmentWasSelected and
		// newSecondaryIxWasSelected empty both tables, which forces a rebuild on the next show.
		if (srchTab.getItemCount() <= 0) {
			populateSrchTable();
			if (getWiz().getWizAction() != ManageSecondaryIxWizard.CREATE_NEW_IX) setCheckBoxesForSearchFields();
		}
		if (subSeqTab.getItemCount() <= 0) {
			populateSubseqTable();
			if (getWiz().getWizAction() != ManageSecondaryIxWizard.CREATE_NEW_IX) setCheckBoxesForSubSeq();
		}
		// In delete mode the existing definition is shown, but neither table can be edited.
		if (getWiz().getWizAction() == ManageSecondaryIxWizard.DELETE_EXISTING_IX) {
			srchTab.setEnabled(false);
			subSeqTab.setEnabled(false);
		} else {
		  srchTab.setEnabled(true);
		  subSeqTab.setEnabled(true);
		}
		updateButtons();
		
		// Reached only if every step above succeeded; if an exception aborts initContents, the
		// flag keeps its previous value.
		widgetsInitialized = true;
	}

	/**
	 * Recomputes which buttons are enabled from the wizard action and the current table
	 * selections; it runs after initialization and after every table event.
	 */
	private void updateButtons() {
		if (getWiz().getWizAction() == ManageSecondaryIxWizard.DELETE_EXISTING_IX) {
			subSeqMoveUpBut.setEnabled(false);
			subSeqMoveDownBut.setEnabled(false);
			srchMoveUpBut.setEnabled(false);
			srchMoveDownBut.setEnabled(false);
			editCKBut.setEnabled(false);
			editSXBut.setEnabled(false);			
			
		} else {
			editCKBut.setEnabled(true);
			editSXBut.setEnabled(true);
			// Example: with rows [/SX1, F1] and row 0 selected, row 0 is skipped, so Edit /SX
			// stays enabled. With row 1 selected, row 0 matches and the button is disabled. With
			// no selection the index is -1, so any /SX row disables it.
			int selectionIndex = subSeqTab.getSelectionIndex();
			TableItem items[] = subSeqTab.getItems();
			
			// If /SX is already defined make sure the button is disabled
			if (items.length > 0) {
				for (int i=0 ; i<items.length ; i++) {
					if (items[i].getText().startsWith(sxFieldStr) && (i != selectionIndex)) {
						editSXBut.setEnabled(false);
						break;
					} 
				}
			}
			

			// make sure user selected something in the table for the subsequence fields
			int selectedIx = subSeqTab.getSelectionIndex();
			// A selection index of -1 means no row is selected, so there is nothing to move.
			if (selectedIx < 0) {
				subSeqMoveUpBut.setEnabled(false);
				subSeqMoveDownBut.setEnabled(false);
			} else {
				subSeqMoveUpBut.setEnabled(true);
				subSeqMoveDownBut.setEnabled(true);
			}
			selectedIx = srchTab.getSelectionIndex();
			if (selectedIx < 0) {
				srchMoveUpBut.setEnabled(false);
				srchMoveDownBut.setEnabled(false);
			} else {
				srchMoveUpBut.setEnabled(true);
				srchMoveDownBut.setEnabled(true);
			}
		}
	}

	/**
	 * Checks each row whose text equals any saved subsequence name, ignoring case. A null saved
	 * list leaves the table untouched, and rows with no match keep their current check state.
	 */
	private void setCheckBoxesForSubSeq() {
		LogicalChildModel lChild = getWiz().getLchild();
		List<String> subSeq = lChild.getSubsequence();
		if (subSeq == null) return;
		TableItem items[] = subSeqTab.getItems();
		if (items.length > 0) {
			for (int i=0 ; i<items.length ; i++) {
				for (int j=0 ; j<subSeq.size() ; j++) {
					if (items[i].getText().equalsIgnoreCase(subSeq.get(j))) {
						items[i].setChecked(true);
					}
				}
			}
		} 
	}

	/**
	 * Empties both tables and marks the page incomplete and uninitialized, so the next
	 * setVisible(true) rebuilds them from the current model.
	 */
	public void newSourceSegmentWasSelected() {
		this.clearTables();
		this.setPageComplete(false);
		widgetsInitialized = false;
	}

	private void clearTables() {
		srchTab.removeAll();
		subSeqTab.removeAll();
	}

	/**
	 * Performs the same reset as newSourceSegmentWasSelected.
	 */
	public void newSecondaryIxWasSelected() {
		this.clearTables();
		this.setPageComplete(false);
		widgetsInitialized = false;
	}
	
	/**
	 * Uses the same case-insensitive matching as setCheckBoxesForSubSeq, against the logical
	 * child's saved search list.
	 */
	private void setCheckBoxesForSearchFields() {
		LogicalChildModel lChild = getWiz().getLchild();
		List<String> searchFields = lChild.getSearch();
		if (searchFields == null) return;
		TableItem items[] = srchTab.getItems();
		if (items.length > 0) {
			for (int i=0 ; i<items.length ; i++) {
				for (int j=0 ; j<searchFields.size() ; j++) {
					if (items[i].getText().equalsIgnoreCase(searchFields.get(j))) {
						items[i].setChecked(true);
					}
				}
			}
		}
	}
	
	/**
	 * Lists every segment name from the database model that contains the wizard's segment, in
	 * model order; if that list is empty, the combo is not filled and only its enabled state is
	 * set.
	 */
	private void populateCombo() {
		ManageSecondaryIxWizard wiz = getWiz();
		LogicalChildModel lchild = wiz.getLchild();
		SegmentGEFModel gefSeg = wiz.getGefSegment();
		Vector<SegmentGEFModel> gefSegs = gefSeg.getDbGEFModel().getSegmentGEFModels();
		String sourceSegName = lchild.getXfldSourceSegment();

		if (gefSegs != null && gefSegs.size() > 0) {
			String inputOptions[] = new String[gefSegs.size()];

			for (int i=0 ; i<gefSegs.size() ; i++) {
				String currSourcSegName = gefSegs.elementAt(i).getSegmentName();
				inputOptions[i] = currSourcSegName;
			}
			inputSrcSeg.setItems(inputOptions);

			// If there is a source segment defined use that, otherwise
			// use the current segment name
			if (sourceSegName == null || sourceSegName.equals("")) { //$NON-NLS-1$
				sourceSegName = gefSeg.getSegmentName();
			}
			inputSrcSeg.setText(sourceSegName);
		}
	
		if (getWiz().getWizAction() == ManageSecondaryIxWizard.DELETE_EXISTING_IX) {
			inputSrcSeg.setEnabled(false);
		} else {
			inputSrcSeg.setEnabled(true);
		}
	}

	/**
	 * Finds the segment whose name matches the combo text, ignoring case, then refills both tables
	 * with all of its fields in field-list order and unchecked. If no segment matches, the tables
	 * are left as they are.
	 */
	private void populateTablesWithNewSourceSeg() throws ModelException {
		SegmentGEFModel 			gefSourceSeg = null;
		String              		currSourcSegName;

		ManageSecondaryIxWizard wiz = getWiz();
		SegmentGEFModel gefSeg = wiz.getGefSegment();
		Vector<SegmentGEFModel> gefSegs = gefSeg.getDbGEFModel().getSegmentGEFModels();
		String selectedSourceSegName = inputSrcSeg.getText();

		for (int i=0 ; i<gefSegs.size() ; i++) {
			currSourcSegName = gefSegs.elementAt(i).getSegmentName();
			if (currSourcSegName.equalsIgnoreCase(selectedSourceSegName)) {
				gefSourceSeg = gefSegs.elementAt(i);
				break;
			}
		}

		if (gefSourceSeg != null) {
			// Remove items from search field and subsequence field tables
			srchTab.removeAll();
			subSeqTab.removeAll();

			// Populate the tables with fields from 
			// the selected segment
			List<FieldModel> fields = gefSourceSeg.getSegmentModel().getFieldList(true, false);
			for (int i=0 ; i<fields.size() ; i++) {
				TableItem item = new TableItem(srchTab, SWT.NONE);
				TableItem subSeqTableItem = new TableItem(subSeqTab, SWT.NONE);
				item.setText(fields.get(i).getImsName());
				subSeqTableItem.setText(fields.get(i).getImsName());
				subSeqTableItem.addListener(SWT.Selection, this);
			}
		}
	}

	/**
	 * Example: a saved search list [B] with segment fields [A, B, C] gives rows B, A, C, and the
	 * non-create path then checks B.
	 */
	private void populateSrchTable() throws ModelException {
		// Unless this is a create, first list the fields already
		// defined in the search list, then add the remaining fields
		// of the source segment
		if (getWiz().getWizAction() != ManageSecondaryIxWizard.CREATE_NEW_IX) {
			LogicalChildModel lChild = getWiz().getLchild();
			List<String> searchFields = lChild.getSearch();
			if (searchFields != null) {
				for (int j=0 ; j<searchFields.size() ; j++) {
					final TableItem item = new TableItem(srchTab, SWT.NONE);
					item.setText(searchFields.get(j));
				}
			}
		}
		// The snapshot is taken after the saved fields are added, so the duplicate check below
		// compares only against those rows, ignoring case.
		TableItem items[] = srchTab.getItems();
		SegmentGEFModel    gefSourceSeg = null;
		String             currSourcSegName;

		ManageSecondaryIxWizard wiz = getWiz();
		SegmentGEFModel gefSeg = wiz.getGefSegment();
		Vector<SegmentGEFModel> gefSegs = gefSeg.getDbGEFModel().getSegmentGEFModels();
		String selectedSourceSegName = inputSrcSeg.getText();

		for (int i=0 ; i<gefSegs.size() ; i++) {
			currSourcSegName = gefSegs.elementAt(i).getSegmentName();
			if (currSourcSegName.equalsIgnoreCase(selectedSourceSegName)) {
				gefSourceSeg = gefSegs.elementAt(i);
				break;
			}
		}
		if (gefSourceSeg != null) {
			List<FieldModel> fields = gefSourceSeg.getSegmentModel().getFieldList(true, false);
			boolean alreadyInList = false;
			TableItem item = null;
			String s = null;
			for (int i=0 ; i<fields.size() ; i++) {
				alreadyInList = false;
				for (int j=0 ; j<items.length ; j++) {
					if (items[j].getText().equalsIgnoreCase(fields.get(i).getImsName())) {
						alreadyInList = true;
						break;
					}
				}
				if (alreadyInList == false) {
					item = new TableItem(srchTab, SWT.NONE);
					s = fields.get(i).getImsName();
					item.setText(s);
				}
			}
		}
	}
	
	/**
	 * Reports whether initContents has completed since the last table reset.
	 */
	public boolean isWidgetsInitialized() {
		return widgetsInitialized;
	}

    /**
     * Mirrors populateSrchTable for the subsequence list. The segment scan has no break, so when
     * several names match ignoring case the last match is used. Only rows added in the second step
     * get this page as a Selection listener.
     */
    private void populateSubseqTable() throws ModelException {

		// Unless this is a create, first list the fields already
		// defined in the subsequence list, then add the remaining
		// fields of the source segment
    	if (this.getWiz().getWizAction() != ManageSecondaryIxWizard.CREATE_NEW_IX) {
			LogicalChildModel lChild = getWiz().getLchild();
			List<String> subseqFields = lChild.getSubsequence();
			if (subseqFields != null) {
				for (int j=0 ; j<subseqFields.size() ; j++) {
					final TableItem item = new TableItem(subSeqTab, SWT.NONE);
					item.setText(subseqFields.get(j));
				}
			}
    	}
		TableItem items[] = subSeqTab.getItems();
		SegmentGEFModel 			gefSourceSeg = null;
		String              currSourcSegName;

		ManageSecondaryIxWizard wiz = getWiz();
		SegmentGEFModel gefSeg = wiz.getGefSegment();
		Vector<SegmentGEFModel> gefSegs = gefSeg.getDbGEFModel().getSegmentGEFModels();
		String selectedSourceSegName = inputSrcSeg.getText();
		
		for (int i=0 ; i<gefSegs.size() ; i++) {
			currSourcSegName = gefSegs.elementAt(i).getSegmentName();
			if (currSourcSegName.equalsIgnoreCase(selectedSourceSegName)) {
				gefSourceSeg = gefSegs.elementAt(i);
			}
		}

		if (gefSourceSeg != null) {
			List<FieldModel> fields = gefSourceSeg.getSegmentModel().getFieldList(true, false);
			boolean alreadyInList = false;
			TableItem item = null;
			String s = null;
			for (int i=0 ; i<fields.size() ; i++) {
				alreadyInList = false;
				for (int j=0 ; j<items.length ; j++) {
					if (items[j].getText().equalsIgnoreCase(fields.get(i).getImsName())) {
						alreadyInList = true;
						break;
					}
				}
				if (alreadyInList == false) {
					item = new TableItem(subSeqTab, SWT.NONE);
					s = fields.get(i).getImsName();
					item.setText(s);
					item.addListener(SWT.Selection, this);
				}
			}
		}
	}


    
    /**
     * Every model lookup on this page goes through this cast, which throws ClassCastException if
     * the page belongs to another kind of wizard.
     */
    private ManageSecondaryIxWizard getWiz() {
    	return (ManageSecondaryIxWizard)this.getWizard();
    }
  
	/**
	 * Selecting a row or toggling a checkbox in the search table can change both the move-button
	 * state and page completeness.
	 */
	private void handleSrchTableEvent() {
		updateButtons();
		this.setPageComplete(validatePage());
	}
	
	public Vector<String> getCheckedSrchFields() {
		return uih.getCheckedTableValues(srchTab);
	}
	
	/**
	 * Resets wizard-side data through resetDdataTable, then rebuilds the tables for the new
	 * segment. Because the new rows start unchecked, validatePage returns false until a search
	 * field is checked.
	 */
	private void handleComboEvent(Event e) throws ModelException {
		// User selected a new source segment - change the fields for the subsequence selections
		srchTab.removeAll();
		subSeqTab.removeAll();
		getWiz().resetDdataTable();
		
		populateTablesWithNewSourceSeg();
		this.setPageComplete(validatePage());
	}
	
	/**
	 * Sets the button to its preferred size for its current text.
	 */
	private void computeButtonSize(Button button) {
		Point buttonSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		button.setSize(buttonSize);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		// The guard means the parameter array is built only when FINER logging is enabled.
		if (logger.isLoggable(Level.FINER)) {
		  Object parms[] = new Object[2]; parms[0] = event;
		  parms[1] = event.widget;
		  logger.entering(this.getClass().getName(), "handleEvent(Event e)", parms); //$NON-NLS-1$
	    }

		try {
		    // Events from any other widget are ignored; exceptions from the handlers are logged
		    // here instead of reaching SWT's event loop.
		    if (event.widget == srchTab)  {
			   this.handleSrchTableEvent();
		    } else if (event.widget == subSeqTab)  {
			   this.handleSubseqTableEvent(event);
		    } else if (event.widget == inputSrcSeg)  {
			   this.handleComboEvent(event);
		    }
	    } catch (Throwable t) {
	    	logger.throwing(this.getClass().getName(), "handleEvent(Event event)", t); //$NON-NLS-1$
	    	logger.error(t);
	    }
		if (logger.isLoggable(Level.FINER)) {
		   logger.exiting(this.getClass().getName(), "handleEvent(Event e)", new Object[] {  }); //$NON-NLS-1$
	    }
	}
	
	private void handleSubseqTableEvent(Event e) {
        // e.item is the row that was clicked or toggled; the /SX and /CK checks compare the whole
        // text and only log.
        if (((TableItem)e.item).getText().equals(sxFieldStr)) {
        	if (((TableItem)e.item).getChecked()) logger.finest("/SX field is being selected"); //$NON-NLS-1$
        }
        if (((TableItem)e.item).getText().equals(ckFieldStr)) {
        	if (((TableItem)e.item).getChecked()) logger.finest("/CK field is being selected"); //$NON-NLS-1$
        }
        updateButtons();
		this.setPageComplete(validatePage());		
	}
	
    /*
     * Sets the visibility of the wizard page.
     */
	@Override
	public void setVisible(boolean visible) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setVisible(boolean visible)", new Object[] { visible }); //$NON-NLS-1$
		}
		try {
			if (visible) {
				// Build the widgets with the current data
				try {
					// initContents runs before super.setVisible, so the widgets hold current data
					// when the page appears; if it fails, the error is logged and the page is
					// still shown.
					this.initContents();					
				} catch (Throwable t) {
					logger.throwing(this.getClass().getName(), "setVisible(boolean visible)", t); //$NON-NLS-1$
					logger.error(t);
				}
			} else {
				// On hide, the combo text is written back, so the next populateCombo call selects
				// the same segment.
				LogicalChildModel lchild = getWiz().getLchild();
				lchild.setXfldSourceSegment(inputSrcSeg.getText());
			}
		} catch (Throwable t) { 
			logger.throwing(this.getClass().getName(), "setVisible(boolean visible)", t);    //$NON-NLS-1$
			logger.error(t);
		}

		super.setVisible(visible);
		// Completion is recomputed on every show and hide, after the tables may have been rebuilt.
		this.setPageComplete(validatePage());
		if (logger.isLoggable(Level.FINER)) {
		  logger.exiting(this.getClass().getName(), "setVisible(boolean visible)", new Object[] {  });	 //$NON-NLS-1$
		}
	}
	
	// The page is complete once at least one search field is checked
	private boolean validatePage() {
		// Example: three search rows with only the second checked gives true; an empty table, or
		// one with no checked rows, gives false. Checked subsequence rows do not count.
		boolean itemChecked = false;
		TableItem checkedItems[] = srchTab.getItems();
		for (int i=0 ; i<checkedItems.length ; i++) {
			if (checkedItems[i].getChecked() == true) {
				itemChecked = true;
				break;
			}
		}
		return itemChecked;
	}

}
