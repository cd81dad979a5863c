/*
 * Builds an area editor with two parts: a form for one area's name, device, size, UOW and root
 * values, and a batch section that adds many rows from a name pattern whose '%' run is replaced by
 * numbers. One Modify listener is created in createMainControl and also attached in
 * createActionControl, so createMainControl must run first. On each edit that listener rechecks
 * the page, switches the Add and Clone buttons on or off, and copies the form into the expanded
 * row. Clone adds one table row per clone, and cloneTableItem fills each row through nameUpdate,
 * dropping names already on the page.
 */
package com.ibm.im.ims.workbench.newDBDWizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.AbstractExpandTableEditor;
import com.ibm.im.ims.workbench.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class AreaEditor extends AbstractExpandTableEditor {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
			+ "5655-TDA (C) Copyright Example Vendor Corp. 2010, 2014. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor Corp."; //$NON-NLS-1$

	/**
	 * Main-form inputs plus the batch pattern, start number and clone count; the shared listener
	 * reads fields from both sections, so both must be built before any is edited.
	 */
	private Text textDD1, textDevice, textUOW1, textUOW2, textRoot1, textRoot2, textCloneNum, textNamePattern, textStartNum;
	private Combo combo3;
	private CreateNewDEDBWizardPage2 newDEDBPage2;
	private UIHelper uih;
	/**
	 * Set by the name field's verify listener and by a clone refused for length; while true the
	 * Add button stays disabled and validatePage returns false.
	 */
	private boolean invalidName = false;
	private Listener textListener;
	/**
	 * Each flag is set by its numeric field's verify listener; of these, only the start and
	 * clone-count flags decide whether Clone is enabled.
	 */
	private boolean errorCloneNum = false, errorStartNum = false, errorUOW1 = false, errorUOW2 = false,
			errorRoot1 = false, errorRoot2 = false;
	private Button clone;
	/**
	 * Last values parsed from the start and clone-count fields by the shared listener, for the
	 * 2048 limit check.
	 */
	private int startNum = 0, endNum = 0;
	/**
	 * Pattern text as last typed, kept by a modify listener and committed when the pattern field
	 * loses focus.
	 */
	private String updatedName;
	/**
	 * Becomes true once a pattern holding '%' is committed; after that, edits to the name no
	 * longer overwrite the pattern.
	 */
	private boolean isUpdated = false;
	/**
	 * Area names present on the page, read from the wizard page; cloneTableItem disposes clones
	 * whose names match one of them.
	 */
	private List<String> areaNameList;
	public static final String PAGE_NAME = "AREA";
	

	/**
	 * Keeps the wizard page that receives this editor's error messages and completion state.
	 */
	public AreaEditor(Composite parent, CreateNewDEDBWizardPage2 dedbPage2) {
		super(parent);
		this.newDEDBPage2 = dedbPage2;
	}

	/**
	 * Leaves the wizard page unset; the listeners built later post messages and completion to that
	 * page, so they need it set.
	 */
	public AreaEditor(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	public void createMainControl(Composite parent) {
		// One Modify listener is shared by the name, size, UOW, root, start and count fields, so
		// any edit re-runs the whole page check.
		textListener = new Listener() {
			@Override
			public void handleEvent(Event event) {
				
				if (((textDD1 != null) || (textDD1.getText().length() > 0)) && (isUpdated == false)) {
					// While no pattern has been committed, the name is passed through
					// Utility.doReplace and shown as the batch pattern, so the pattern tracks the
					// name.
					String namePattern = Utility.doReplace(textDD1.getText());
					textNamePattern.setText(namePattern);
					isUpdated = false;
				}

				// Completeness is stored on the page's field here and pushed with setPageComplete
				// further down, after the error message has been settled.
				newDEDBPage2.pageComplete = validatePage();

				// Add is disabled while the name or any UOW or root value is empty, or the name is
				// invalid; size and device play no part.
				if ((textDD1.getText().length() == 0 && getExpandTable().getAddButton() != null) || invalidName
								|| (textUOW1.getText().length() == 0 && getExpandTable().getAddButton() != null)
								|| (textUOW2.getText().length() == 0 && getExpandTable().getAddButton() != null)
								|| (textRoot1.getText().length() == 0 && getExpandTable().getAddButton() != null)
								|| (textRoot2.getText().length() == 0 && getExpandTable().getAddButton() != null)) {

					getExpandTable().getAddButton().setEnabled(false);
				} else {
					getExpandTable().getAddButton().setEnabled(true);
				}

				// Enable clone button only when both fields are filled and valid
				if (clone != null) {
					// A pattern without '%' gives nothing to number, so Clone also stays off then.
					if ((textStartNum.getText() == null || (textStartNum.getText().length() == 0))
							|| (textCloneNum.getText() == null || (textCloneNum.getText().length() == 0))
							|| !textNamePattern.getText().contains("%")) {
						clone.setEnabled(false);
					} else if ((errorStartNum == false) && (errorCloneNum == false)) {
						clone.setEnabled(true);
					} else {
						clone.setEnabled(false);
					}
				}

				String startNumStr = textStartNum.getText();
				String endNumStr = textCloneNum.getText();
				if(startNumStr != null && startNumStr.length() != 0){
					// A start number over 2048 posts EISRC18. The message is cleared only when the
					// name is valid as well, so a name error isn't wiped; start 3000 shows
					// EISRC18, and changing it to 30 clears it.
					startNum = Integer.valueOf(startNumStr);
					if(startNum <= 2048 && !invalidName)
						newDEDBPage2.setErrorMessage(null);
					else if(startNum > 2048)
						newDEDBPage2.setErrorMessage(WorkbenchPlugin.errors.getString("EISRC18"));
				}
				if(endNumStr != null && endNumStr.length() != 0){
					endNum = Integer.valueOf(endNumStr);
					// The clone count gets the same 2048 limit, but it may clear the message only
					// if the start number is empty or also in range, so count 10 with start 3000
					// keeps the start's error.
					if(endNum <= 2048 && !invalidName
							&& (startNumStr == null || startNumStr.length() == 0 || startNum <= 2048))
						newDEDBPage2.setErrorMessage(null);
					else if(endNum > 2048)
						newDEDBPage2.setErrorMessage(WorkbenchPlugin.errors.getString("EISRC18"));
				}
				
				newDEDBPage2.setPageComplete(newDEDBPage2.pageComplete);

				// What the user types goes into the expanded row; the editor's own loading of a row
				// happens while the table has the focus.
				if (((Control) event.widget).isFocusControl()) {
					setTableItemData();
				}
			} // end Handle event
		}; // end listener


		// The helper supplies colors, required labels and FormData for this form.
		uih=new UIHelper();
		Display display=parent.getDisplay();
		uih.setDisplay(display);
		
		// Size choices; the drop-down combo also accepts typed values and defaults to sizes[3],
		// 4KB.
		String sizes[] = {"512bytes", "1KB", "2KB", "4KB", "8KB", "12KB", "16KB", "20KB", "24KB", "28KB" };

		// Red asterisk marking the name as required; the name label is attached beside it.
		Label req = new Label(parent, SWT.LEFT);
		req.setText("*");
		req.setForeground(uih.red);

		FormLayout layout = new FormLayout();

		layout.marginHeight = 5;
		layout.marginWidth = 5;
		mainComp.setLayout(layout);
		FormData fd = new FormData();

		Label label1 = new Label(parent, SWT.LEFT);
		label1.setText(WorkbenchPlugin.labels.getString("WB051")+" "+WorkbenchPlugin.noxlatlabels.getString("WB019")+WorkbenchPlugin.colon.getString("COLON"));

		/** for label **/
		fd.top = new FormAttachment(req, 0, SWT.CENTER);
		fd.left = new FormAttachment(req, 1);
		label1.setLayoutData(fd);

		/** for text **/
		fd = new FormData(60, SWT.DEFAULT);
		textDD1 = new Text(parent, SWT.LEFT);
		// The FormData is held by reference, so attachments assigned after setLayoutData still
		// take effect at layout time.
		textDD1.setLayoutData(fd);
		// Names are at most eight characters, the same limit as the batch pattern field.
		textDD1.setTextLimit(8);
		textDD1.setToolTipText(WorkbenchPlugin.descriptions.getString("WB046"));
		textDD1.setFocus();
		setInputDefault(textDD1,"DD1","");

		// for the manual typed dd
		fd.left = new FormAttachment(label1, 10);
		fd.top = new FormAttachment(label1, 0, SWT.CENTER);
		textDD1.setFocus();
		textDD1.addListener(SWT.Modify, textListener);

		/* upper case verification */
		textDD1.addVerifyListener(new VerifyListener() {

			@Override
			public void verifyText(VerifyEvent event) {
				// Letters are upper-cased as they are typed or pasted, so the stored name is upper
				// case.
				if (event.text != null) {
					event.text = event.text.toUpperCase();
				}

				/* name start validation */
				if (Utility.hasSpecialChar(textDD1.getText(), event)
						|| Utility.hasReservedName(textDD1.getText(), event)) {
					// Utility.hasSpecialChar and hasReservedName get the current text plus the
					// pending event; a hit posts EISRC8 and sets invalidName, the text still goes
					// in, and any accepted keystroke clears the message.
					newDEDBPage2.setErrorMessage(WorkbenchPlugin.errors.getString("EISRC8"));
					invalidName = true;
				} else {
					newDEDBPage2.setErrorMessage(null);
					invalidName = false;
				}
			} // end verifyText


		});

		fd = new FormData();
		Label label2 = new Label(parent, SWT.LEFT);
		label2.setText(WorkbenchPlugin.labels.getString("WB052")+" "+WorkbenchPlugin.noxlatlabels.getString("WB020")+WorkbenchPlugin.colon.getString("COLON"));

		label2.setLayoutData(fd);
		fd.left = new FormAttachment(textDD1, 20);
		fd.top = new FormAttachment(label1, 0, SWT.CENTER);


		/** for text **/
		fd = new FormData(60, SWT.DEFAULT);
		textDevice = new Text(parent, SWT.LEFT);
		textDevice.setLayoutData(fd);
		// Device is shown disabled with 3380 passed as its default; each cloned row stores it as
		// item data rather than as a column.
		setInputDefault(textDevice,"DEVICE","3380");
		fd.left = new FormAttachment(label2, 15);
		fd.top = new FormAttachment(label1, 0, SWT.CENTER);
		textDevice.setEnabled(false);

		fd = uih.genFormData(new FormAttachment(this, 25, SWT.CENTER), null, new FormAttachment(label1, -5, SWT.LEFT),
				null);
		Label label3 = uih.genRequiredLabel(parent, SWT.LEFT, WorkbenchPlugin.labels.getString("WB053")+" "+WorkbenchPlugin.noxlatlabels.getString("WB021")+WorkbenchPlugin.colon.getString("COLON"), uih.black,fd);

		fd = new FormData(40, SWT.DEFAULT);
		combo3 = new Combo(parent, SWT.DROP_DOWN);
		combo3.setItems(sizes);
		combo3.setToolTipText(WorkbenchPlugin.descriptions.getString("WB047"));
		setInputDefault(combo3,"SIZE",sizes[3]);
		combo3.setLayoutData(fd);
		// Typed size changes run the shared page check like the text fields.
		combo3.addListener(SWT.Modify, textListener);
		combo3.addListener(SWT.Selection, event -> setTableItemData()); // a size picked from the list
		fd.left = new FormAttachment(textDD1, 0, SWT.LEFT);
		fd.top = new FormAttachment(label3, 0, SWT.CENTER);


		// The UOW group spans the left 45% and the root group starts at 47%, so the two sit side
		// by side with a gap.
		Group uowGrp = new Group(parent, SWT.NONE);
		FormData uowfd = new FormData();
		FormLayout uowfl = new FormLayout();
		uowfl.marginHeight = 5;
		uowfl.marginWidth = 5;
		uowGrp.setLayout(uowfl);
		uowGrp.setLayoutData(uowfd);
		uowGrp.setText(WorkbenchPlugin.labels.getString("WB055")+" "+WorkbenchPlugin.noxlatlabels.getString("WB022"));
		uowfd.left = new FormAttachment(0, 0);
		uowfd.right = new FormAttachment(45, 0);
		uowfd.top = new FormAttachment(parent, 50, SWT.CENTER);

		uowfd = uih.genFormData(new FormAttachment(uowGrp, 5, SWT.CENTER), null, new FormAttachment(0, 0), null);
		Label label4 = uih.genRequiredLabel(uowGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB055")+" "+WorkbenchPlugin.noxlatlabels.getString("WB023")+WorkbenchPlugin.colon.getString("COLON"),uih.black, uowfd);


		uowfd = new FormData(50, SWT.DEFAULT);
		textUOW1 = new Text(uowGrp, SWT.LEFT);
		textUOW1.setToolTipText(WorkbenchPlugin.descriptions.getString("WB048"));
		setInputDefault(textUOW1,"number1","");
		textUOW1.setLayoutData(uowfd);
		uowfd.left = new FormAttachment(label4, 50);
		uowfd.top = new FormAttachment(label4, 0, SWT.CENTER);

		textUOW1.addListener(SWT.Modify, textListener);
		textUOW1.addVerifyListener(new VerifyListener() {

			@Override
			public void verifyText(VerifyEvent event) {
				// Utility.isStringNumeric checks the text plus the pending event; a failure posts
				// EISRC9 and sets errorUOW1, and a passing keystroke clears whatever message the
				// page shows.
				if (!Utility.isStringNumeric(textUOW1.getText(), event)) {
					newDEDBPage2.setErrorMessage(WorkbenchPlugin.errors.getString("EISRC9"));
					errorUOW1 = true;
				} else {
					errorUOW1 = false;
					if (errorUOW1 == false) {
						newDEDBPage2.setErrorMessage(null);
					}
				}

			}
		});

		uowfd = uih.genFormData(new FormAttachment(label4, 10), null, new FormAttachment(0, 0), null);
		uih.genRequiredLabel(uowGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB056")+" "+WorkbenchPlugin.noxlatlabels.getString("WB024")+WorkbenchPlugin.colon.getString("COLON"), uih.black, uowfd);

		uowfd = new FormData(50, SWT.DEFAULT);
		textUOW2 = new Text(uowGrp, SWT.LEFT);
		textUOW2.setToolTipText(WorkbenchPlugin.descriptions.getString("WB049"));
		textUOW2.setLayoutData(uowfd);
		setInputDefault(textUOW2,"overflow1","");
		uowfd.left = new FormAttachment(textUOW1, 0, SWT.CENTER);
		uowfd.top = new FormAttachment(label4, 10);

		textUOW2.addListener(SWT.Modify, textListener);
		textUOW2.addVerifyListener(new VerifyListener() {

			@Override
			public void verifyText(VerifyEvent event) {
				// Same numeric check as the first UOW field, flagging errorUOW2.
				if (!Utility.isStringNumeric(textUOW2.getText(), event)) {
					newDEDBPage2.setErrorMessage(WorkbenchPlugin.errors.getString("EISRC9"));
					errorUOW2 = true;
				} else {
					errorUOW2 = false;
					if (errorUOW2 == false) {
						newDEDBPage2.setErrorMessage(null);
					}
				}

			}
		});


		Group rootGrp = new Group(parent, SWT.NONE);
		FormData rootfd = new FormData();
		FormLayout rootfl = new FormLayout();
		rootfl.marginHeight = 5;
		rootfl.marginWidth = 5;
		rootGrp.setLayout(rootfl);
		rootGrp.setLayoutData(rootfd);
		rootGrp.setText(WorkbenchPlugin.labels.getString("WB057")+" "+WorkbenchPlugin.noxlatlabels.getString("WB025"));
		rootfd.left = new FormAttachment(47, 0);
		rootfd.right = new FormAttachment(100, 0);
		rootfd.top = new FormAttachment(parent, 50, SWT.CENTER);

		rootfd = uih.genFormData(new FormAttachment(rootGrp, 5, SWT.CENTER), null, new FormAttachment(0, 0), null);
		Label label6 = uih.genRequiredLabel(rootGrp, SWT.LEFT,
				WorkbenchPlugin.labels.getString("WB057")+" "+WorkbenchPlugin.noxlatlabels.getString("WB026")+WorkbenchPlugin.colon.getString("COLON"), uih.black,rootfd);

		rootfd = new FormData(50, SWT.DEFAULT);
		textRoot1 = new Text(rootGrp, SWT.LEFT);
		textRoot1.setToolTipText(WorkbenchPlugin.descriptions.getString("WB050"));
		textRoot1.setLayoutData(rootfd);
		setInputDefault(textRoot1,"number2","");
		rootfd.left = new FormAttachment(label6, 50);
		rootfd.top = new FormAttachment(label6, 0, SWT.CENTER);

		textRoot1.addListener(SWT.Modify, textListener);
		textRoot1.addVerifyListener(new VerifyListener() {

			@Override
			public void verifyText(VerifyEvent event) {
				// Same numeric check as the UOW fields, flagging errorRoot1.
				if (!Utility.isStringNumeric(textRoot1.getText(), event)) {
					newDEDBPage2.setErrorMessage(WorkbenchPlugin.errors.getString("EISRC9"));
					errorRoot1 = true;
				} else {
					errorRoot1 = false;
					if (errorRoot1 == false) {
						newDEDBPage2.setErrorMessage(null);
					}
				}

			}
		});

		rootfd = uih.genFormData(new FormAttachment(label6, 10), null, new FormAttachment(0, 0), null);
		uih.genRequiredLabel(rootGrp, SWT.LEFT,
				 WorkbenchPlugin.labels.getString("WB058")+" "+WorkbenchPlugin.noxlatlabels.getString("WB027")+WorkbenchPlugin.colon.getString("COLON"), uih.black,rootfd);

		rootfd = new FormData(50, SWT.DEFAULT);
		textRoot2 = new Text(rootGrp, SWT.LEFT);
		textRoot2.setToolTipText(WorkbenchPlugin.descriptions.getString("WB051"));
		textRoot2.setLayoutData(rootfd);
		setInputDefault(textRoot2,"overflow2","");
		rootfd.left = new FormAttachment(textRoot1, 0, SWT.CENTER);
		rootfd.top = new FormAttachment(label6, 10);

		textRoot2.addListener(SWT.Modify, textListener);
		textRoot2.addVerifyListener(new VerifyListener() {

			@Override
			public void verifyText(VerifyEvent event) {
				// Same numeric check, flagging errorRoot2.
				if (!Utility.isStringNumeric(textRoot2.getText(), event)) {
					newDEDBPage2.setErrorMessage(WorkbenchPlugin.errors.getString("EISRC9"));
					errorRoot2 = true;
				} else {
					errorRoot2 = false;
					if (errorRoot2 == false) {
						newDEDBPage2.setErrorMessage(null);
					}
				}

			}
		});

	}

	/**
	 * Validate the whole page
	 *
	 * @return true if all text fields are filled and the name is valid.
	 */
	private boolean validatePage() {

		boolean validVal = false;
		// Only the name and the four UOW and root fields count; size, device and the batch fields
		// don't affect the result.
		if (!((textDD1.getText() == null) || (textDD1.getText().length() == 0)) && (invalidName == false)
				&& !((textUOW1.getText() == null) || (textUOW1.getText().length() == 0))
				&& !((textUOW2.getText() == null) || (textUOW2.getText().length() == 0))
				&& !((textRoot1.getText() == null) || (textRoot1.getText().length() == 0))
				&& !((textRoot2.getText() == null) || (textRoot2.getText().length() == 0))) {
			validVal = true;
		} else {
			validVal = false;
		}

		return validVal;
	}



	private void cloneTableItem(TableItem newItem, int sNum, int cNum, String name,int indx) {

		// nameUpdate numbers this row: clone indx gets the start number plus indx.
		name = nameUpdate(name,sNum,cNum,indx);

		// With no names known from the page, every clone is written without a duplicate check.
		if(areaNameList == null || areaNameList.size()==0){
			newItem.setText(0, name);
			newItem.setData("DEVICE",textDevice.getText());
			newItem.setText(1, combo3.getText());
			newItem.setText(2, textUOW1.getText());
			newItem.setText(3, textUOW2.getText());
			newItem.setText(4, textRoot1.getText());
			newItem.setText(5, textRoot2.getText());

		}else{
			boolean found = false;
			for(int i = 0; i < areaNameList.size(); i++){
				// Names match after trimming and ignoring case, so "area01 " equals "AREA01".
				if(name.trim().equalsIgnoreCase(areaNameList.get(i).trim())){
					found = true;
					break;
				}
			}
			if(found){     // Skip creating the area if it already exists
				// The caller has already added this row to the table, so a duplicate is removed by
				// disposing it.
				newItem.dispose();
			}else{
				// Columns: 0 name, 1 size, 2 and 3 UOW values, 4 and 5 root values; the device
				// goes into item data under DEVICE.
				newItem.setText(0, name);
				newItem.setData("DEVICE",textDevice.getText());
				newItem.setText(1, combo3.getText());
				newItem.setText(2, textUOW1.getText());
				newItem.setText(3, textUOW2.getText());
				newItem.setText(4, textRoot1.getText());
				newItem.setText(5, textRoot2.getText());

			}
		}

	}

	/**
	 * Replaces the first run of consecutive '%' by start+indx, zero-padded to the run's length;
	 * longer numbers are written in full, and anything after the run, later '%' included, is
	 * copied unchanged. With no '%' it returns null. For example, "AREA%%%" with start 5 and indx
	 * 2 gives "AREA007", and "A%" with start 12 gives "A12".
	 */
	private String nameUpdate(String strIn, int start, int numClone,int indx) {

		if (indx > 0){
			start = start+indx;
		}

		int index, beginIndex, countPercentSign = 1;
		String name = null;

		index = strIn.indexOf('%');

		if (index != -1){
			name = new String();
			beginIndex = index;
			index++;

			// Counts the '%' run that starts at the first one; index ends just past the run.
			while (index < strIn.length()) {
				if(strIn.charAt(index) == '%'){
					countPercentSign++;
					index++;
				} else {
					break;
				}
			}

			StringBuffer strBuf = new StringBuffer();

			// copying the first part
			strBuf.append(strIn.substring(0, beginIndex));

			String tmp = (Integer.valueOf(start++)).toString();

			// Pads with zeros up to the run length: a run of 3 and the number 7 give "007".
			if(countPercentSign>tmp.length()){
				for(int j=0; j<countPercentSign-tmp.length(); j++){
					strBuf.append('0');
				}
			}
			strBuf.append(tmp);


			// Copies whatever follows the run, if anything.
			if(index <strIn.length()){
				strBuf.append(strIn.substring(index));
			}

			name = new String(strBuf);
		}


		return name;
	}

	@Override
	public void createActionControl(final Composite actionControl) {

		uih=new UIHelper();
		Display display=actionControl.getDisplay();
		uih.setDisplay(display);

		// Batch-generation group holding the help link, pattern, start, count and Clone controls.
		Group batchGenGrp = new Group(actionControl, SWT.NONE);
		FormLayout bfl = new FormLayout();
		bfl.marginHeight = 5;
		bfl.marginWidth = 5;
		batchGenGrp.setLayout(bfl);
		batchGenGrp.setText(WorkbenchPlugin.labels.getString("WB091"));

		FormData bfd = new FormData();
		bfd.right= new FormAttachment(100, 0);
		bfd.left = new FormAttachment(0, 0);
		bfd.width = batchGenGrp.getClientArea().width;

		/** create help hyperlink **/
		final Link batchGenHelpLink = new Link(batchGenGrp, SWT.LEFT);
		String text = WorkbenchPlugin.descriptions.getString("WB071")+"  <a>"
				+ WorkbenchPlugin.descriptions.getString("WB070") + "</a>";	//$NON-NLS-1$
		batchGenHelpLink.setText(text);
		batchGenHelpLink.setLayoutData(bfd);
		batchGenHelpLink.addListener(SWT.Selection, new Listener(){

			@Override
			public void handleEvent(Event event) {
				// Opens the fixed help address with the platform's default program.
				Program.launch("http://www.vendor.example"); //$NON-NLS-1$
			}

		});


		/** create template for Name Pattern **/
		bfd = new FormData();
		bfd.height = 45;

		Label label8 = new Label(batchGenGrp , SWT.LEFT);
		label8.setText(WorkbenchPlugin.labels.getString("WB087"));
		label8.setLayoutData(bfd);
		bfd.top = new FormAttachment(batchGenHelpLink, 10);
		bfd.left = new FormAttachment(0, 0);


		bfd = new FormData(60, SWT.DEFAULT);
		textNamePattern = new Text(batchGenGrp , SWT.LEFT);
		bfd.left = new FormAttachment(label8, 10);
		bfd.top = new FormAttachment(batchGenHelpLink, 10);
		textNamePattern.setLayoutData(bfd);
		// Same eight-character limit as the name field.
		textNamePattern.setTextLimit(8);
		textNamePattern.setToolTipText(WorkbenchPlugin.descriptions.getString("WB064"));

		textNamePattern.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				updatedName = textNamePattern.getText();
			}

		});

		textNamePattern.addFocusListener(new FocusListener(){

			@Override
			public void focusGained(FocusEvent e) {
				//No use
			}

			@Override
			public void focusLost(FocusEvent e) {
				// On leaving the field, a pattern with '%' is committed: isUpdated stops the name
				// from overwriting it, and Clone is enabled at once even if start or count is
				// empty. Otherwise EISRC19 is shown and Clone is disabled.
				if(updatedName != null && updatedName.length()!=0 && (updatedName.contains("%"))){ //$NON-NLS-1$
					textNamePattern.setText(updatedName);
					isUpdated = true;
					newDEDBPage2.setErrorMessage(null);
					clone.setEnabled(true);
				}else{
					newDEDBPage2.setErrorMessage(WorkbenchPlugin.errors.getString("EISRC19"));
					clone.setEnabled(false);
				}
			}
		});


		/* upper case verification */
		textNamePattern.addVerifyListener(new VerifyListener() {

			@Override
			public void verifyText(VerifyEvent event) {
				// Only a typed lowercase letter triggers upper-casing, since the test is on
				// event.character; text pasted in keeps its case.
				if ((event.character) >= 'a' && (event.character <= 'z')) {
					event.text = event.text.toUpperCase();
				}

			} // end verifyText

		});

		bfd = new FormData();
		Label label10 = new Label(batchGenGrp , SWT.LEFT);
		label10.setText(WorkbenchPlugin.labels.getString("WB088"));
		bfd.top = new FormAttachment(batchGenHelpLink, 10);
		bfd.left = new FormAttachment(textNamePattern, 10);
		label10.setLayoutData(bfd);


		bfd = new FormData(50, SWT.DEFAULT);
		textStartNum = new Text(batchGenGrp , SWT.LEFT);
		bfd.left = new FormAttachment(label10, 10);
		bfd.top = new FormAttachment(batchGenHelpLink, 10);
		textStartNum.setLayoutData(bfd);
		textStartNum.setTextLimit(8);
		textStartNum.setToolTipText(WorkbenchPlugin.descriptions.getString("WB065"));


		textStartNum.addListener(SWT.Modify, textListener);
		textStartNum.addVerifyListener(new VerifyListener(){

			@Override
			public void verifyText(VerifyEvent event) {
				// Flags errorStartNum, which the shared listener reads before enabling Clone.
				if (!Utility.isStringNumeric(textStartNum.getText(), event)) {
					newDEDBPage2.setErrorMessage(WorkbenchPlugin.errors.getString("EISRC9"));
					errorStartNum = true;
				} else {
					errorStartNum = false;
					if (errorStartNum == false) {
						newDEDBPage2.setErrorMessage(null);
					}
				}
			}

		});

		bfd = new FormData();
		Label label12 = new Label(batchGenGrp , SWT.LEFT);
		label12.setText(WorkbenchPlugin.labels.getString("WB089"));
		bfd.top = new FormAttachment(batchGenHelpLink, 10);
		bfd.left = new FormAttachment(textStartNum, 10);
		label12.setLayoutData(bfd);


		bfd = new FormData(50, SWT.DEFAULT);
		textCloneNum = new Text(batchGenGrp , SWT.LEFT);
		bfd.top = new FormAttachment(batchGenHelpLink, 10);
		bfd.left = new FormAttachment(label12, 10);
		textCloneNum.setLayoutData(bfd);
		textCloneNum.setTextLimit(8);
		textCloneNum.setToolTipText( WorkbenchPlugin.descriptions.getString("WB066"));

		textCloneNum.addListener(SWT.Modify, textListener);
		textCloneNum.addVerifyListener(new VerifyListener(){

			@Override
			public void verifyText(VerifyEvent event) {
				// Flags errorCloneNum, read together with errorStartNum for the Clone button.
				if (!Utility.isStringNumeric(textCloneNum.getText(), event)) {
					newDEDBPage2.setErrorMessage(WorkbenchPlugin.errors.getString("EISRC9"));
					errorCloneNum = true;
				} else {
					errorCloneNum = false;
					if (errorCloneNum == false) {
						newDEDBPage2.setErrorMessage(null);
					}
				}
			}

		});

		bfd = new FormData();
		clone = new Button(batchGenGrp, SWT.CENTER);
		clone.setText(WorkbenchPlugin.labels.getString("WB090"));
		bfd.top = new FormAttachment(batchGenHelpLink, 10);
		bfd.left = new FormAttachment(textCloneNum, 10);
		clone.setLayoutData(bfd);

		// Cloning runs on mouse release; down and double-click events are ignored.
		clone.addMouseListener(new MouseListener() {

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// Do nothing
			}

			@Override
			public void mouseDown(MouseEvent e) {
				// Do nothing
			}

			@Override
			public void mouseUp(MouseEvent e) {

				String namePattern, sNum, cNum;
				int cloneNum=0, startNum=0, cnt = 0;
				namePattern = textNamePattern.getText();
				System.out.println("name pattern "+namePattern);
				sNum = textStartNum.getText();
				cNum = textCloneNum.getText();

				// If either field is empty, both stay 0, so the loop below adds no rows.
				if(sNum!=null && sNum.length()!=0 && cNum!=null && cNum.length()!=0){
					cloneNum = Integer.parseInt(cNum);
					startNum = Integer.parseInt(sNum);
				}

				int nameLength = namePattern.length();
				char ch;
				// Counts every '%' in the pattern, not just the first run.
				for(int i=0; i<nameLength; i++){
					ch = namePattern.charAt(i);
					if(ch == '%'){
						cnt++;
					}
				}
				/* cnt is the number of % signs; the digits of the largest
				 * generated number are added in their place */
				if(cloneNum > 2048){
					newDEDBPage2.setErrorMessage(WorkbenchPlugin.errors.getString("EISRC18"));
				}else if(((nameLength-cnt)+Math.max(cnt, String.valueOf(Math.max(startNum, startNum+cloneNum-1)).length()))<=8){
					newDEDBPage2.setErrorMessage(null);
					invalidName = false;
					// Page names are read before any row is added and used by cloneTableItem to
					// skip duplicates.
					areaNameList = newDEDBPage2.getAreaName();
					for(int i=0; i<cloneNum; i++){
						// Each new row goes into the inherited tableItem field and is handed to
						// cloneTableItem with its offset i.
						tableItem = getExpandTable().addItem("");
						cloneTableItem(tableItem, startNum, cloneNum, namePattern,i);
					}
					// A clone refused before left the page incomplete; the valid names count again.
					newDEDBPage2.pageComplete = validatePage();
					newDEDBPage2.setPageComplete(newDEDBPage2.pageComplete);
					getExpandTable().getAddButton().setEnabled(newDEDBPage2.pageComplete);

				}else{
					newDEDBPage2.setErrorMessage(WorkbenchPlugin.errors.getString("EISRC10"));
					// invalidName blocks Add and page completion at the next check, until a clone
					// passes or the name's verify listener resets it.
					invalidName = true;
				}

				// Remember the area names already present on the page
				areaNameList = new ArrayList<String>();
				areaNameList = newDEDBPage2.getAreaName();


			}
		});


	}


}
