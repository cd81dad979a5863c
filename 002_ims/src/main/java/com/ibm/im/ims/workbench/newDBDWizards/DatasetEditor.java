/*
 * Builds the input panel for one dataset's properties: a required DD1 name, BLOCK, SIZE and SCAN
 * text fields, a SRCHA drop-down, and a free-space group with two more fields. A verify listener
 * upper-cases DD1 input and rejects special characters or reserved names, reporting the outcome on
 * the wizard page and in the invalidName flag. One shared modify listener is attached to every
 * field; on each edit it recomputes page completeness through validatePage. When the edited
 * control has the focus, it also copies the values into the expanded table row through
 * setTableItemData. The listeners call newHIDAMPage2, so the editor must be built with the
 * constructor that receives the wizard page.
 */
package com.ibm.im.ims.workbench.newDBDWizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.AbstractExpandTableEditor;
import com.ibm.im.ims.workbench.utilities.Utility;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Editor for the dataset properties of a HIDAM database
 *
 */
public class DatasetEditor extends AbstractExpandTableEditor {
	public final static String COPYRIGHT = "Licensed Material - Property of IBM. " + //$NON-NLS-1$
	"5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, " + //$NON-NLS-1$
	"duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Input controls for the dataset values; each is handed to setInputDefault with its own key
	 * and an empty default.
	 */
	private Text textDD1, textBlock, textScan, textfpff, textfspf, textSize;
	
	private Combo comboSRCHA;
	private CreateNewHIDAMWizardPage2 newHIDAMPage2;
	
	private UIHelper uih;
	/**
	 * Written by the DD1 verify listener and read by validatePage. SWT sends the verify event
	 * before the text changes and the modify event after, so validatePage sees the flag from the
	 * latest keystroke.
	 */
	private boolean invalidName = false;
	// error message related variables
	private ModifyListener textModifyListener;
	private boolean errorCloneNum = false;
	private boolean errorStartNum = false;
	private boolean errorUOW1 = false;
	private boolean errorUOW2 = false;
	private boolean errorRoot1 = false;
	private boolean errorRoot2 = false;
	private Button clone;
	
	private List<String> areaNameList;
	
	public static final String PAGE_NAME = "DATASET";

	/**
	 * Keeps the wizard page that receives error messages and the page-complete state from the
	 * listeners built in createMainControl.
	 */
	public DatasetEditor(Composite parent,
			CreateNewHIDAMWizardPage2 hidamPage2) {
		super(parent);
		this.newHIDAMPage2 = hidamPage2;
	}
	
	/**
	 * Leaves newHIDAMPage2 unset, although the listeners created in createMainControl call it on
	 * every edit.
	 */
	public DatasetEditor(Composite parent, int style) {
		super(parent, style);
	}	

	/**
	 * Create the dataset controls
	 *
	 * @param parent -
	 *            the parent composite
	 */
	@Override
	public void createMainControl(final Composite parent) {
		// UI helper keeps track of colors
		uih = new UIHelper();
		final Display display = parent.getDisplay();
		uih.setDisplay(display);
		final String sizes[] = { "512bytes", "1KB", "2KB", "4KB", "8KB", "12KB",
				"16KB", "20KB", "24KB", "28KB"

		};

		// required marker
		final Label req = new Label(parent, SWT.LEFT);
		// The red star sits just before the DD1 label, and DD1 is the only field that validatePage
		// requires.
		req.setText("*"); //$NON-NLS-1$
		req.setForeground(uih.red);// red

		// label/textbox for DD1
		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		mainComp.setLayout(layout);
		
		FormData fd = new FormData();

		Label label = new Label(parent, SWT.LEFT);
		label.setText(WorkbenchPlugin.labels.getString("WB051") + " " + WorkbenchPlugin.noxlatlabels.getString("WB019") + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// The label is centered vertically on the star and placed one pixel to its right.
		fd.top = new FormAttachment(req, 0, SWT.CENTER);
		fd.left = new FormAttachment(req, 1);
		label.setLayoutData(fd);

		// Width hint of 60 pixels with the default height. Other fields use the same form with 40
		// or 50.
		fd = new FormData(60, -1);
		textDD1 = new Text(parent, SWT.LEFT);
		textDD1.setLayoutData(fd);
		// DD1 accepts at most eight characters.
		textDD1.setTextLimit(8);
		textDD1.setToolTipText(WorkbenchPlugin.descriptions.getString("WB046")); //$NON-NLS-1$
		textDD1.setFocus();
		setInputDefault (textDD1, "DD1", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		
		// The attachments are set after setLayoutData, which still works because the control keeps
		// this same FormData object and reads it at layout time.
		fd.left = new FormAttachment(label, 10);
		fd.top = new FormAttachment(label, 0, SWT.CENTER);
		textDD1.setFocus();
		// verify the input
		textDD1.addVerifyListener(new VerifyListener(){
			// Runs before each insertion. The inserted text is upper-cased first, so typing "ab"
			// enters "AB", and the check then receives the text as it was before the change
			// together with the event. The page error is set or cleared on every keystroke, so
			// only the latest check counts.
			public void verifyText(VerifyEvent event) {
				//lower case to upper case
				if (event.text != null){
					event.text=event.text.toUpperCase();
				}
				// reject special characters and reserved names
				if (Utility.hasSpecialChar(textDD1.getText(), event) || Utility.hasReservedName(textDD1.getText(), event)){
					newHIDAMPage2.setErrorMessage(WorkbenchPlugin.errors.getString("EISRC8"));
					invalidName = true;
				}
				//clear error message if there is no problem
				else{ 
					newHIDAMPage2.setErrorMessage(null);
					invalidName = false;
				}
			}
		});
		
		textModifyListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Any field's change re-runs the check, even though the result depends only on
				// DD1.
				newHIDAMPage2.pageComplete = validatePage();
				newHIDAMPage2.setPageComplete(newHIDAMPage2.pageComplete);
				// What the user types goes into the expanded row; the editor's own loading of a row
				// happens while the table has the focus.
				if (((Control) e.widget).isFocusControl()) {
					setTableItemData();
				}
			}
		};
		textDD1.addModifyListener(textModifyListener);
		
		// label/textbox for BLOCK
		fd = new FormData();
		Label label2 = new Label(parent, SWT.LEFT);
		label2.setText(WorkbenchPlugin.labels.getString("WB073") + " " + WorkbenchPlugin.noxlatlabels.getString("WB030") + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		label2.setLayoutData(fd);
		// The BLOCK label sits 20 pixels right of the DD1 box, on the same row as the DD1 label.
		fd.left = new FormAttachment(textDD1, 20);
		fd.top = new FormAttachment(label, 0, SWT.CENTER);
		
	
		
		fd = new FormData(60, -1);
		textBlock = new Text(parent, SWT.LEFT);
		textBlock.setLayoutData(fd);		
		setInputDefault (textBlock, "BLOCK", ""); //$NON-NLS-1$ //$NON-NLS-2$
		textBlock.addModifyListener(textModifyListener);
		
		fd.left = new FormAttachment(label2, 15);
		fd.top = new FormAttachment(label, 0, SWT.CENTER);
		
		
		// label/textbox for SIZE
		fd = uih.genFormData(new FormAttachment(this, 25, SWT.CENTER), null,
				new FormAttachment(label, -5, SWT.LEFT), null);
		Label label3 = uih.genLabel(parent, SWT.LEFT, WorkbenchPlugin.labels.getString("WB053") + " " + WorkbenchPlugin.noxlatlabels.getString("WB021") + WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$ //$NON-NLS-4$
		
		fd = new FormData(60, -1);
		textSize = new Text(parent, SWT.LEFT);
		textSize.setLayoutData(fd);
		textSize.setToolTipText(WorkbenchPlugin.descriptions.getString("WB047")); //$NON-NLS-1$
		setInputDefault (textSize, "SIZE", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-4$
		textSize.addModifyListener(textModifyListener);
		// Left-aligned under the DD1 box so that the two columns line up.
		fd.left = new FormAttachment(textDD1, 0, SWT.LEFT);
		fd.top = new FormAttachment(label3, 0, SWT.CENTER);
		
		// label/textbox for SCAN
		fd = new FormData();
		Label label4 = new Label(parent, SWT.LEFT);
		label4.setText(WorkbenchPlugin.labels.getString("WB096") + " " + WorkbenchPlugin.noxlatlabels.getString("WB046") + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		label4.setLayoutData(fd);
		// SCAN lines up under BLOCK in both label and box.
		fd.left = new FormAttachment(label2, 0, SWT.LEFT);
		fd.top = new FormAttachment(label3, 0, SWT.CENTER);
		
		fd = new FormData(40, -1);
		textScan = new Text(parent, SWT.LEFT);
		textScan.setLayoutData(fd);		
		setInputDefault (textScan, "SCAN", ""); //$NON-NLS-1$ //$NON-NLS-2$
		textScan.addModifyListener(textModifyListener);
		fd.left = new FormAttachment(textBlock, 0, SWT.LEFT);
		fd.top = new FormAttachment(label3, 0, SWT.CENTER);
		
		// combo for SRCHA
		final String[] srchA = { "0", "1", "2"
		};
		fd = new FormData();
		Label label7 = new Label(parent, SWT.LEFT);
		label7.setText(WorkbenchPlugin.labels.getString("WB001A") + " " + WorkbenchPlugin.noxlatlabels.getString("WB050") + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		label7.setLayoutData(fd);
		fd.left = new FormAttachment(0, 0);
		fd.top = new FormAttachment(label4, 10);
		
		fd = new FormData(60, -1);
		// DROP_DOWN also allows typed values. Typing reaches the row through the modify listener
		// only when the combo has focus, while a pick from the list writes the row directly
		// through the Selection listener.
		comboSRCHA = new Combo(parent, SWT.DROP_DOWN);
		comboSRCHA.setItems(srchA);
		comboSRCHA.setToolTipText(WorkbenchPlugin.descriptions.getString("WB077")); //$NON-NLS-1$ 
		setInputDefault (comboSRCHA, "SEARCHA", srchA[0]); //$NON-NLS-1$ //$NON-NLS-2$ 
		comboSRCHA.addModifyListener(textModifyListener);
		comboSRCHA.addListener(SWT.Selection, event -> setTableItemData()); // a value picked from the list
		comboSRCHA.setLayoutData(fd);
		
		fd.left = new FormAttachment(textSize, 0, SWT.LEFT);
		fd.top = new FormAttachment(label7, 0, SWT.CENTER);
		
		// create free space group
		final Group frspcGrp = new Group(parent, SWT.NONE);
		FormData frspcfd = new FormData();
		FormLayout frspcfl = new FormLayout();
		frspcfl.marginHeight = 5;
		frspcfl.marginWidth = 5;
		frspcGrp.setLayout(frspcfl);
		frspcGrp.setLayoutData(frspcfd);
		frspcGrp.setText(WorkbenchPlugin.labels.getString("WB098") + " " + WorkbenchPlugin.noxlatlabels.getString("WB047")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		frspcfd.left = new FormAttachment(0, 0);
		frspcfd.right = new FormAttachment(100, 0);
		// The group spans the full width, and its top is tied to the parent's center with a
		// 70-pixel offset.
		frspcfd.top = new FormAttachment(parent, 70, SWT.CENTER);
		
		// label fpff
		frspcfd = uih.genFormData(new FormAttachment(frspcGrp, 5, SWT.CENTER),
				null, new FormAttachment(0, 0), null);
		// The free-space labels and boxes are children of the group, so their attachments are
		// relative to the group's own FormLayout.
		Label label5 = uih.genLabel(frspcGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB099") + " " + WorkbenchPlugin.noxlatlabels.getString("WB048") + WorkbenchPlugin.colon.getString("COLON"), uih.black, frspcfd); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		// textbox fpff
		frspcfd = new FormData(50, -1);
		textfpff = new Text(frspcGrp, SWT.LEFT);
		textfpff.setToolTipText(WorkbenchPlugin.descriptions.getString("WB075")); //$NON-NLS-1$
		textfpff.setLayoutData(frspcfd);
		setInputDefault (textfpff, "FBFF", ""); //$NON-NLS-1$ //$NON-NLS-2$ 
		textfpff.addModifyListener(textModifyListener);

		// The fpff box sits 20 pixels right of its label and is centered on it.
		frspcfd.left = new FormAttachment(label5, 20);
		frspcfd.top = new FormAttachment(label5, 0, SWT.CENTER);
		// Replaces the FormData variable for the next label. The fpff box keeps the object it was
		// given, and the new label is placed 30 pixels right of that box on the same row.
		frspcfd = uih.genFormData(new FormAttachment(label5, 0, SWT.CENTER),
				null, new FormAttachment(textfpff, 30), null);
		
		// label fspf
		Label label6 = uih.genLabel(frspcGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB100") + " " + WorkbenchPlugin.noxlatlabels.getString("WB049") + WorkbenchPlugin.colon.getString("COLON"), uih.black, frspcfd); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		// textbox fspf
		frspcfd = new FormData(50, -1);
		textfspf = new Text(frspcGrp, SWT.LEFT);
		textfspf.setToolTipText(WorkbenchPlugin.descriptions.getString("WB076")); //$NON-NLS-1$
		textfspf.setLayoutData(frspcfd);
		setInputDefault (textfspf, "FSPF", ""); //$NON-NLS-1$ //$NON-NLS-2$ 
		textfspf.addModifyListener(textModifyListener);
		
		// The fspf box follows its own label but takes its vertical center from label5, which
		// keeps both free-space pairs on one line.
		frspcfd.left = new FormAttachment(label6, 20);
		frspcfd.top = new FormAttachment(label5, 0, SWT.CENTER);
		
	}	

	/**
	 * The page is complete when DD1 holds a name that the verify check accepted.
	 */
	private boolean validatePage() {
		// True only if DD1 is non-empty and the last verify check passed. An empty DD1 gives
		// false, and "DBX1" accepted by the check gives true.
		boolean validVal = textDD1.getText().length() != 0 && !invalidName;
		return validVal;
	}

	/**
	 * Adds nothing to the inherited action controls.
	 */
	@Override
	public void createActionControl(Composite actionControl) {
		// The OK button stores the edited values in the row.
		super.createActionControl(actionControl);
	}

}
