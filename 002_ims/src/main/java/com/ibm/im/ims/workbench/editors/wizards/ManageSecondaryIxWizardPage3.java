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

/**
 * Wizard page for the secondary index key field, its null value, exit routine and constant, and
 * the checkable table that picks duplicate data fields. It fills itself each time it is shown and
 * writes its text fields back to the logical child each time it is hidden.
 */
public class ManageSecondaryIxWizardPage3 extends WizardPage implements Listener {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private Label labelFldName;
	private Label labelNullVal;
	private Label labelExtRtn;
	private Label labelDdata;

	Text inputFldName;
	Text inputNullVal;
	Text inputExtRtn;
	Text inputConst;
	
	private Button moveUpBut;
	private Button moveDownBut;
	private Button editCKBut;
	

	private UIHelper uih;
	private Group ddataGrp;
	private Table ddataTab;

	public static final String PAGE_NAME = "SECINDEX3"; //$NON-NLS-1$

	private boolean widgetsInitialized = false;
	
	public ManageSecondaryIxWizardPage3(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/**
	 * The pageName argument is ignored and PAGE_NAME is always used, so the wizard can look this
	 * page up under that one fixed name.
	 */
	public ManageSecondaryIxWizardPage3(String pageName) {
		super(PAGE_NAME); //$NON-NLS-1$
		setTitle(WorkbenchPlugin.labels.getString("WB307")); //$NON-NLS-1$
		// The page starts incomplete, and createControl later marks it complete.
		setPageComplete(false);
		uih = new UIHelper();
	}

	public void createControl(Composite parent) {
		logger.entering(this.getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$
		try {
			setPageComplete(true);
			Composite composite = new Composite(parent, SWT.NONE);

			Display display = parent.getDisplay();
			// This local UIHelper shadows the field. The field keeps serving the move and
			// checked-value helpers, and this one only carries the display for building widgets.
			UIHelper uih = new UIHelper();
			uih.setDisplay(display);


			
			// 1. --- Name of the field to be used for the secondary index key ---
			FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			composite.setLayout(layout);

			// Form Data
			FormData fd = new FormData();

			composite.setLayoutData(fd);
			fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), null);
			labelFldName = uih.genLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB304") + " "//$NON-NLS-1$ /$NON-NLS-2$
					+ WorkbenchPlugin.noxlatlabels.getString("WB044") //$NON-NLS-1$
					+ WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$
			labelFldName.setEnabled(true);

			// Text area field
			fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(labelFldName, 20),
					new FormAttachment(100, -80));
			// The key field name is shown but never edited here, because initContents fills it
			// from the logical child.
			inputFldName = uih.genTextField(composite, SWT.BORDER | SWT.SINGLE, "", 8, fd, this, 24); //$NON-NLS-1$
			inputFldName.setEnabled(false);

			// 2. --- Explicit Null Value ---
			fd = uih.genFormData(new FormAttachment(labelFldName, 10), null, new FormAttachment(0, 0), null);
			labelNullVal = uih.genLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB327") + " "//$NON-NLS-1$ /$NON-NLS-2$
					+ WorkbenchPlugin.noxlatlabels.getString("WB303") //$NON-NLS-1$
					+ WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$

			// Text area field
			fd = uih.genFormData(new FormAttachment(labelFldName, 10), null, new FormAttachment(inputFldName, 0,
					SWT.LEFT), new FormAttachment(100, -80));
			inputNullVal = uih.genTextField(composite, SWT.BORDER | SWT.SINGLE, "", 50, fd, this, 24); //$NON-NLS-1$

			// 3. --- Exit Routine ---
			fd = uih.genFormData(new FormAttachment(labelNullVal, 10), null, new FormAttachment(0, 0), null);
			labelExtRtn = uih.genLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB328") + " "//$NON-NLS-1$ /$NON-NLS-2$
					+ WorkbenchPlugin.noxlatlabels.getString("WB304") //$NON-NLS-1$
					+ WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$

			// Text area field
			fd = uih.genFormData(new FormAttachment(labelNullVal, 10), null, new FormAttachment(inputNullVal, 0,
					SWT.LEFT), new FormAttachment(100, -80));
			inputExtRtn = uih.genTextField(composite, SWT.BORDER | SWT.SINGLE, "", 8, fd, this, 24); //$NON-NLS-1$
			

			// 4. --- Constant ---
			fd = uih.genFormData(new FormAttachment(labelExtRtn, 15), null, new FormAttachment(0, 0), null);
			Label labelConst = uih.genLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB339") + " "//$NON-NLS-1$ /$NON-NLS-2$
					+ WorkbenchPlugin.noxlatlabels.getString("WB045") //$NON-NLS-1$
					+ WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$

			// Text area field
			fd = uih.genFormData(new FormAttachment(labelExtRtn, 15), null, new FormAttachment(labelConst, 20),
					new FormAttachment(100, -80));
			inputConst = uih.genTextField(composite, SWT.BORDER | SWT.SINGLE, "", 8, fd, this, 24); //$NON-NLS-1$
			
						
			// 5. --- Duplicate data group ---
			// formLayout that is used for the group layouts
			FormLayout subseqGroupFL = new FormLayout();
			subseqGroupFL.marginHeight = 5;
			subseqGroupFL.marginWidth = 5;

			// form data used for the group
			FormData subseqFD = uih.genFormData(new FormAttachment(labelConst, 20), null, new FormAttachment(0, 0),
					null);
			ddataGrp = new Group(composite, SWT.NONE);
			ddataGrp.setText(WorkbenchPlugin.labels.getString("WB330") + " " //$NON-NLS-1$/$NON-NLS-2$
					+ WorkbenchPlugin.noxlatlabels.getString("WB306")); //$NON-NLS-1$
			ddataGrp.setLayout(subseqGroupFL);
			ddataGrp.setLayoutData(subseqFD);

			// 5.1 --- Duplicate data table ---
			fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), new FormAttachment(40, 0));

			// create the table
			ddataTab = new Table(ddataGrp, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
			ddataTab.setLayoutData(fd);
			// Table selections come back through handleEvent, which only switches the move
			// buttons.
			ddataTab.addListener(SWT.Selection, this);
			
			
			// 5.2 --- Duplicate data control buttons ---
			// Up
			fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(ddataTab, 20),
					new FormAttachment(100, -140));
			moveUpBut = new Button(ddataGrp, SWT.PUSH);
			moveUpBut.setText(WorkbenchPlugin.labels.getString("WB340")); //$NON-NLS-1$
			computeButtonSize(moveUpBut);
			moveUpBut.setLayoutData(fd);
			moveUpBut.addMouseListener(new MouseListener() {
				public void mouseDoubleClick(MouseEvent e) {
				}

				public void mouseDown(MouseEvent e) {
				}

				public void mouseUp(MouseEvent e) {
					// The move runs on mouse release, not on a selection event, so keyboard
					// activation of the button does nothing.
					moveUp(ddataTab);
				}
			});

			// Down
			fd = uih.genFormData(new FormAttachment(moveUpBut, 10), null, new FormAttachment(ddataTab, 20),
					new FormAttachment(100, -140));
			moveDownBut = new Button(ddataGrp, SWT.PUSH);
			moveDownBut.setText(WorkbenchPlugin.labels.getString("WB341")); //$NON-NLS-1$
			computeButtonSize(moveDownBut);
			moveDownBut.setLayoutData(fd);
			moveDownBut.addMouseListener(new MouseListener() {
				public void mouseDoubleClick(MouseEvent e) {
				}

				public void mouseDown(MouseEvent e) {
				}

				public void mouseUp(MouseEvent e) {
					moveDown(ddataTab);
				}
			});			

			// Edit CK field
			fd = uih.genFormData(new FormAttachment(moveDownBut, 10), null, new FormAttachment(ddataTab, 20),
					new FormAttachment(100, -140));
			editCKBut = new Button(ddataGrp, SWT.PUSH);
			editCKBut.setText(WorkbenchPlugin.labels.getString("WB331")); //$NON-NLS-1$
			computeButtonSize(editCKBut);
			editCKBut.setLayoutData(fd);
			editCKBut.addMouseListener(new MouseListener() {
				public void mouseDoubleClick(MouseEvent e) {
				}

				public void mouseDown(MouseEvent e) {
				}

				public void mouseUp(MouseEvent e) {
					logger.finest("editCKBut pushed"); //$NON-NLS-1$

					// The dialog opens on a new top-level Shell, not on this page's shell.
					Shell shell = new Shell();
					SysRelFieldsWizard wizard = new SysRelFieldsWizard(SysRelFieldsWizard.CK_FIELD, getWiz());
					WizardDialog dialog = new WizardDialog(shell, wizard);
					try {
						dialog.open();
					} finally {
						shell.dispose();
					}
				}
			});
			

			// Install the page control
			setControl(composite);
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e); //$NON-NLS-1$
			logger.error(e);
		}
		logger.exiting(this.getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$
	}

	// Move an item up in a table
	private void moveUp(Table table) {
		uih.moveUp(table, this);
	}

	// Move an item down in a table
	private void moveDown(Table table) {
		uih.moveDown(table, this);
	}

	/**
	 * Runs on every show. The table is only rebuilt when it is empty, so checks and order the user
	 * set survive leaving and coming back until clearTables or newSecondaryIxWasSelected empties
	 * it.
	 */
	private void initContents() throws ModelException {
		// Set the Name of the field
		inputFldName.setText(this.getWiz().getLchild().getXdfldName());

		// Table population
		if (ddataTab.getItemCount() <= 0) {
			// Populating has to come before setting the check boxes, because checks are matched
			// against the item texts that populateTable creates.
			populateTable();
			// wizard action 1 has no stored duplicate data to check
			if (getWiz().getWizAction() != ManageSecondaryIxWizard.CREATE_NEW_IX) {
				setCheckBoxesForDdata();
			}
		}

		initTextFields();

		// wizard action 3 leaves the page read-only
		if (this.getWiz().getWizAction() == ManageSecondaryIxWizard.DELETE_EXISTING_IX) {
			ddataTab.setEnabled(false);
			inputExtRtn.setEnabled(false);
			inputNullVal.setEnabled(false);
			inputConst.setEnabled(false);
		} else {
			ddataTab.setEnabled(true);
			inputExtRtn.setEnabled(true);
			inputNullVal.setEnabled(true);
			inputConst.setEnabled(true);
		}

		updateButtons();
		
		// Set last, so a failure anywhere above leaves the page reported as not initialized.
		widgetsInitialized = true;
	}

	/**
	 * A null model value shows as an empty field. Written back empty, it is stored as null again.
	 */
	private void initTextFields() {
		LogicalChildModel lChild = getWiz().getLchild();

		String extRtn = lChild.getXfldIndexExitRoutine();
		String nullval = lChild.getXfldNullval();
		String constStr = lChild.getXfldConst();

		if (extRtn == null) {
			inputExtRtn.setText(""); //$NON-NLS-1$
		} else {
			inputExtRtn.setText(extRtn);
		}
		
		if (nullval == null) {
			inputNullVal.setText(""); //$NON-NLS-1$
		} else {
			inputNullVal.setText(nullval);
		}
		
		if (constStr == null) {
			inputConst.setText(""); //$NON-NLS-1$
		} else {
			inputConst.setText(constStr);
		}
	}

	/**
	 * update metadata
	 */
	private void updateLocalMetadata() {
		LogicalChildModel lChild = getWiz().getLchild();

		lChild.setXfldIndexExitRoutine(inputExtRtn.getText());
		lChild.setXfldNullval(inputNullVal.getText());
		lChild.setXfldConst(inputConst.getText());
	}

	/**
	 * reset the tables to have no data in them, so that fresh data will be
	 * added the next time around
	 */
	public void clearTables() {
		ddataTab.removeAll();
	}

	/**
	 * Forgets this page's state, so the next show reloads everything for the newly chosen
	 * secondary index.
	 */
	public void newSecondaryIxWasSelected() {
		widgetsInitialized = false;
		clearTables();
	}

	/**
	 * Move buttons need a selection and a wizard action other than 3. The edit button ignores the
	 * selection and depends only on the action.
	 */
	private void updateButtons() {
		
		
		int selectedIx = -1;

		selectedIx = ddataTab.getSelectionIndex();

		if (selectedIx < 0) {
			// disable edit, moveup / movedown buttons
			moveUpBut.setEnabled(false);
			moveDownBut.setEnabled(false);
			editCKBut.setEnabled(false);
		} else {
			if (getWiz().getWizAction() == ManageSecondaryIxWizard.DELETE_EXISTING_IX) {
				moveUpBut.setEnabled(false);
				moveDownBut.setEnabled(false);
			} else {
				moveUpBut.setEnabled(true);
				moveDownBut.setEnabled(true);
			}
		}
		
		if (getWiz().getWizAction() == ManageSecondaryIxWizard.DELETE_EXISTING_IX) {
			editCKBut.setEnabled(false);
		} else {
			editCKBut.setEnabled(true);
		}
	}

	public String getNullVal() {
		return inputNullVal.getText();
	}

	public String getExtRtn() {
		return inputExtRtn.getText();
	}
	
	public String getConst() {
		return inputConst.getText();
	}

	/**
	 * Set the check boxes for duplicate data in table
	 * 
	 */
	private void setCheckBoxesForDdata() {
		// get the logical child to be edited
		LogicalChildModel lChild = getWiz().getLchild();
		List<String> ddata = lChild.getDuplicateData();

		// set checkbox of "duplicate" values
		if (ddata != null) {
			TableItem[] items = ddataTab.getItems();
			if (items.length > 0) {
				for (int i = 0; i < items.length; i++) {
					for (int j = 0; j < ddata.size(); j++) {
						if (items[i].getText().equalsIgnoreCase(ddata.get(j))) {
							items[i].setChecked(true);
						}
					}
				}
			}
		}
	}

	public boolean isWidgetsInitialized() {
		return widgetsInitialized;
	}	

	/**
	 * populate the duplicate data table with the stored duplicate data
	 * fields and the fields of the source segment
	 * 
	 */
	private void populateTable() throws ModelException {
		// add the stored duplicate data fields of the logical child
		if (getWiz().getWizAction() != ManageSecondaryIxWizard.CREATE_NEW_IX) {
			LogicalChildModel lChild = getWiz().getLchild();
			List<String> ddataFields = lChild.getDuplicateData();

			if (ddataFields != null) {
				for (int j = 0; j < ddataFields.size(); j++) {
					TableItem item = new TableItem(ddataTab, SWT.NONE);
					item.setText(ddataFields.get(j));
				}
			}
		}

		// Add all fields of the source segment
		// Table items
		TableItem[] items = ddataTab.getItems();

		// 1. Get the SegmentGEFModel that matches the source segment name
		SegmentGEFModel gefSourceSeg = null;
		ManageSecondaryIxWizard wiz = this.getWiz();

		// Segment related to this logical child
		SegmentGEFModel gefSeg = wiz.getGefSegment();

		// Vector of Segments for the database related to this segment
		Vector<SegmentGEFModel> gefSegs = gefSeg.getDbGEFModel().getSegmentGEFModels();

		// Source segment name
		String selectedSourceSegName = this.getWiz().getSourceSegment().getImsName();

		// Iterate segments
		for (int i = 0; i < gefSegs.size(); i++) {
			// Current segname
			String currSourcSegName = gefSegs.elementAt(i).getSegmentName();

			// Selected source segment name is equal to the current segname
			if (currSourcSegName.equalsIgnoreCase(selectedSourceSegName)) {
				// Found the source segment
				gefSourceSeg = gefSegs.elementAt(i);
				break;
			}
		}

		// 2. Iterate fields and populate the table
		if (gefSourceSeg != null) {
			List<FieldModel> fields = gefSourceSeg.getSegmentModel().getFieldList(true, false);
			for (int i = 0; i < fields.size(); i++) {
				// Look for fields that are already in the table
				boolean alreadyInList = false;
				for (int j = 0; j < items.length; j++) {
					// Already in list
					if (items[j].getText().equalsIgnoreCase(fields.get(i).getImsName())) {
						alreadyInList = true;
						break;
					}
				}

				if (!alreadyInList) {
					TableItem item = new TableItem(ddataTab, SWT.NONE);
					item.setText(fields.get(i).getImsName());
				}

			}
		}
	}

	public void resetDdataTable() {
		ddataTab.removeAll();
	}

	// Returns a vector of checked items on the table
	public Vector<String> getDdataItems() {
		return uih.getCheckedTableValues(ddataTab);
	}

	private ManageSecondaryIxWizard getWiz() {
		return ((ManageSecondaryIxWizard) getWizard());
	}

	private void computeButtonSize(Button button) {
		Point buttonSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		button.setSize(buttonSize);
	}

	@Override
	public void setVisible(boolean visible) {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setVisible(boolean visible)", visible);
		} 
		try {
			
			// Showing loads from the model and hiding saves to it. Both happen before
			// super.setVisible, so the page's content is ready before it appears.
			if (visible) {
				initContents();
			} else {
				updateLocalMetadata();
			}			
			
			inputNullVal.setFocus();
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "setVisible(boolean visible)", e); //$NON-NLS-1$
			logger.error(e);
		}

		super.setVisible(visible);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setVisible(boolean visible)");
		}
	}

	public void handleEvent(Event e) {
		try {
			if (e.widget == ddataTab) {
				handleDdataTableEvent();
			} 
		} catch (Throwable err) {
			logger.throwing(this.getClass().getName(), "handleEvent(Event e)", err); //$NON-NLS-1$
			logger.error(err);
		}
	}

	// Process selections in the duplicate data table
	private void handleDdataTableEvent() {
		int selectedIx;

		// set buttons
		selectedIx = ddataTab.getSelectionIndex();
		if (selectedIx < 0) {
			moveUpBut.setEnabled(false);
			moveDownBut.setEnabled(false);
		} else {
			moveUpBut.setEnabled(true);
			moveDownBut.setEnabled(true);
		}

	}
	
	
}
