/*
 * Collects the two DD names and two record lengths for an HSAM database, with both block lengths
 * shown fixed at 1 and disabled. Each editable field has two listeners. A verify listener checks
 * the pending edit and sets one of four shared error flags. A modify listener, textModifyListener,
 * then calls validatePage, which reads those flags together with the DD name texts to decide
 * whether the page is complete. The verify listeners also share the page's single error message,
 * and a field clears it only when no other flag that listener checks is still set. The getters
 * trim the field text and need createControl to have run first.
 */
package com.ibm.im.ims.workbench.newDBDWizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * This class is responsible for creating the user interface for getting
 * the DD names, Block Length and Record length for HSAM Database
 *
 */
public class CreateNewHSAMWizardPage2 extends WizardPage implements Listener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	private Composite composite;
	private Display display;
	private UIHelper uih;

	private Label labelDD1;
	private Label labelDD2;
	private Label labelBlk1;
	private Label labelBlk2;
	private Label labelRecLen1;
	private Label labelRecLen2;
	Text inputDD1;
	Text inputDD2;
	Text inputBlk1;
	Text inputBlk2;
	Text inputRecLen1;
	Text inputRecLen2;
	private Group blkGrp;
	private Group recGrp;
	public static final String PAGE_NAME = "HSAMDATASET"; //$NON-NLS-1$
	/**
	 * Holds the last result of validatePage as stored by textModifyListener; it starts false to
	 * match the constructor's setPageComplete(false).
	 */
	boolean pageComplete = false;
	/**
	 * These four flags are set by the verify listeners and read by validatePage and by the other
	 * listeners before clearing the error message; each stays set until a later edit to the same
	 * field passes its check.
	 */
	private boolean invalidDD1Name = false;
	private boolean invalidDD2Name = false;
	private boolean errorRecLen1 = false;
	private boolean errorRecLen2 = false;	
	
	/**
	 * Constructor
	 * @param pageName
	 * @param nDialog
	 */
	protected CreateNewHSAMWizardPage2(String pageName,CreateNewDBDWizard nDialog) {
		// The page is registered under PAGE_NAME whatever pageName is passed; nDialog is not kept.
		super(PAGE_NAME);
		setPageComplete(false);

		uih = new UIHelper();
	}

	/**
	 * Creates the UI
	 */
	public void createControl(Composite parent) {
		
		// Both DD name fields start empty, so the page cannot be complete until the user fills
		// them.
		setPageComplete(false);
		composite = new Composite(parent, SWT.NONE);
		display = parent.getDisplay();
		uih.setDisplay(display);

		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		composite.setLayout(layout);
		FormData fd = new FormData();
		composite.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), null);
		labelDD1 = uih.genRequiredLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB065")+" "+ WorkbenchPlugin.noxlatlabels.getString("WB019") +WorkbenchPlugin.colon.getString("COLON"), uih.black, fd);
		fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(labelDD1, 20), new FormAttachment(50, -20));
		// textModifyListener is a field initializer, so it is already assigned when the
		// constructor finishes and is non-null here.
		inputDD1 = uih.genTextField(composite, SWT.BORDER | SWT.SINGLE,"" , 8, fd, textModifyListener, 0);
		
		inputDD1.addListener(SWT.Modify, textModifyListener);
		inputDD1.addVerifyListener(new VerifyListener(){
			public void verifyText(VerifyEvent event) {
				// Typed or pasted letters are uppercased before insertion, so typing "abc" puts
				// "ABC" in the field.
				if (event.text != null) {
					event.text = event.text.toUpperCase();
				}
				// The check receives the field text as it was before this edit, together with the
				// pending event; a failing edit sets the flag that makes validatePage return
				// false.
				if( Utility.hasSpecialChar(inputDD1.getText(), event) )
				{
					setErrorMessage(WorkbenchPlugin.errors.getString("EISRC8"));
					invalidDD1Name = true;
				}
				else
				{
					// Keeps the message while the second DD name or a record length field is
					// still flagged.
					if(!invalidDD2Name && !errorRecLen1 && !errorRecLen2)
					{
						setErrorMessage(null);
					}
					invalidDD1Name = false;
				}

			}
		});
		
		fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(inputDD1, 10), null);
		labelDD2 = uih.genRequiredLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB066")+" "+ WorkbenchPlugin.noxlatlabels.getString("WB029") +WorkbenchPlugin.colon.getString("COLON"), uih.black, fd);
		fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(labelDD2, 20), new FormAttachment(100, -50));
		inputDD2 = uih.genTextField(composite, SWT.BORDER | SWT.SINGLE,"" ,8, fd, textModifyListener, 0);
		
		inputDD2.addListener(SWT.Modify, textModifyListener);
		inputDD2.addVerifyListener(new VerifyListener(){
			public void verifyText(VerifyEvent event) {
				// Uppercases typed or pasted text the same way as the first DD name field.
				if (event.text != null) {
					event.text = event.text.toUpperCase();
				}
				// Applies the same special-character check as the first DD field, but sets
				// invalidDD2Name.
				if( Utility.hasSpecialChar(inputDD2.getText(), event) )
				{
					setErrorMessage(WorkbenchPlugin.errors.getString("EISRC8"));
					invalidDD2Name = true;
				}
				else
				{
					// Keeps the message while the first DD name or a record length field is still
					// flagged; validatePage still blocks completion through the flag.
					if(!invalidDD1Name && !errorRecLen1 && !errorRecLen2)
					{
						setErrorMessage(null);
					}
					invalidDD2Name = false;
				}
			}
		});
		
		FormLayout blkFL = new FormLayout();
		blkFL.marginHeight = 5;
		blkFL.marginWidth = 5;
		FormData blkFD = uih.genFormData(new FormAttachment(labelDD1, 10), null, new FormAttachment(0, 0), new FormAttachment(100, 0));		
		blkGrp = new Group(composite, SWT.NONE);
		blkGrp.setText(WorkbenchPlugin.labels.getString("WB076")+" "+ WorkbenchPlugin.noxlatlabels.getString("WB030"));		
		blkGrp.setLayout(blkFL);
		blkGrp.setLayoutData(blkFD);
		
		blkFD = uih.genFormData(new FormAttachment(blkGrp, 10), null, new FormAttachment(0, 0), null);
		labelBlk1 = uih.genLabel(blkGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB067")+" "+ WorkbenchPlugin.noxlatlabels.getString("WB034") +WorkbenchPlugin.colon.getString("COLON"), uih.black, blkFD);
		blkFD = uih.genFormData(new FormAttachment(blkGrp, 10), null, new FormAttachment(labelBlk1, 15), new FormAttachment(50, -20));
		// Block length 1 is fixed at "1" and disabled; its listener is this page, whose
		// handleEvent does nothing, so the value never changes validation.
		inputBlk1 = uih.genTextField(blkGrp, SWT.BORDER | SWT.SINGLE,"1" , 8, blkFD, this, 0);		
		inputBlk1.setEnabled(false);

		blkFD = uih.genFormData(new FormAttachment(blkGrp, 10), null, new FormAttachment(inputBlk1, 20), null);
		labelBlk2 = uih.genLabel(blkGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB068")+" "+ WorkbenchPlugin.noxlatlabels.getString("WB035") +WorkbenchPlugin.colon.getString("COLON"), uih.black, blkFD);
		blkFD = uih.genFormData(new FormAttachment(blkGrp, 10), null, new FormAttachment(labelBlk2, 15), new FormAttachment(100, -40));
		// Block length 2 is also fixed at "1" and disabled, so getBlk2 returns "1".
		inputBlk2 = uih.genTextField(blkGrp, SWT.BORDER | SWT.SINGLE, "1",8, blkFD, this, 0);
		inputBlk2.setEnabled(false);
		
		FormLayout recFL = new FormLayout();
		recFL.marginHeight = 5;
		recFL.marginWidth = 5;
		FormData recFD = uih.genFormData(new FormAttachment(blkGrp, 10), null, new FormAttachment(0, 0), new FormAttachment(100, 0));		
		recGrp = new Group(composite, SWT.NONE);
		recGrp.setText(WorkbenchPlugin.labels.getString("WB077")+" "+ WorkbenchPlugin.noxlatlabels.getString("WB028"));		
		recGrp.setLayout(recFL);
		recGrp.setLayoutData(recFD);
		
		recFD = uih.genFormData(new FormAttachment(recGrp, 10), null, new FormAttachment(0, 0), null);
		labelRecLen1 = uih.genLabel(recGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB069")+" "+ WorkbenchPlugin.noxlatlabels.getString("WB031") +WorkbenchPlugin.colon.getString("COLON"), uih.black, recFD);
		recFD = uih.genFormData(new FormAttachment(recGrp, 10), null, new FormAttachment(labelRecLen1, 20), new FormAttachment(60, -20));
		inputRecLen1 = uih.genTextField(recGrp, SWT.BORDER | SWT.SINGLE,"" , 8, recFD, this, 0);
		// Record length fields take part in validation only through errorRecLen1 and errorRecLen2;
		// an empty record length still lets the page complete.
		inputRecLen1.addListener(SWT.Modify, textModifyListener);
		inputRecLen1.addVerifyListener(new VerifyListener(){
			public void verifyText(VerifyEvent e) {
				
				// Unlike the DD fields, the text is not uppercased; a non-numeric edit shows the
				// EISRC9 message and sets errorRecLen1.
				if(!Utility.isStringNumeric(inputRecLen1.getText(), e))
				{
					setErrorMessage(WorkbenchPlugin.errors.getString("EISRC9"));
					errorRecLen1 = true;
				}
				else
				{
					// This branch checks only errorRecLen2 before clearing the message, so a DD
					// name flag that is still set does not keep the message shown here;
					// validatePage still blocks completion through that flag.
					if(!errorRecLen2)
					{
						setErrorMessage(null);
					}
					errorRecLen1 = false;
				}
				
			}
		});
				
		recFD = uih.genFormData(new FormAttachment(labelRecLen1, 10), null, new FormAttachment(0, 0), null);
		labelRecLen2 = uih.genLabel(recGrp, SWT.LEFT,  WorkbenchPlugin.labels.getString("WB070")+" "+ WorkbenchPlugin.noxlatlabels.getString("WB032") +WorkbenchPlugin.colon.getString("COLON"), uih.black, recFD);
		recFD = uih.genFormData(new FormAttachment(labelRecLen1, 10), null, new FormAttachment(inputRecLen1, 0, SWT.LEFT), new FormAttachment(60, -20));
		inputRecLen2 = uih.genTextField(recGrp, SWT.BORDER | SWT.SINGLE,"" , 8, recFD, this, 0);
		inputRecLen2.addListener(SWT.Modify, textModifyListener);
		inputRecLen2.addVerifyListener(new VerifyListener(){
			public void verifyText(VerifyEvent e) {
				
				if(!Utility.isStringNumeric(inputRecLen2.getText(), e))
				{
					setErrorMessage(WorkbenchPlugin.errors.getString("EISRC9"));
					errorRecLen2 = true;
				}
				else
				{
					// Mirrors the record length 1 listener, checking only errorRecLen1 before
					// clearing the message.
					if(!errorRecLen1)
					{
						setErrorMessage(null);
					}
					errorRecLen2 = false;
				}
				
			}
		});
		
		setControl(composite);
		
	}
	
	/**
	 * This method is invoked as listener for editable fields.
	 */
	private Listener textModifyListener = new Listener() {
		// Runs after each edit to a DD name or record length field, so the Finish or Next state
		// follows the latest flags. For example, DD1 "DD1", DD2 "DD2" and no flags gives true; a
		// DD2 left empty gives false.
		public void handleEvent(Event e) {

			pageComplete = validatePage();
			setPageComplete(pageComplete);

		}
	};
	
	/**
	 * Validate the data in the fields.
	 * @return true if the data is valid
	 */
	private boolean validatePage() {
		boolean validVal = false;
		
		// Both DD names must be non-empty and all four error flags must be clear. Only the DD
		// names are checked for emptiness, and the text is checked before any trimming.
		if( (inputDD1.getText()==null) || (inputDD1.getText().length() == 0)
			|| (inputDD2.getText()==null) || (inputDD2.getText().length() == 0) 
			|| invalidDD1Name || invalidDD2Name || errorRecLen1 || errorRecLen2)
		{
			validVal = false;
		} 
		else {
			validVal = true;
		}
		return validVal;
	}

	/**
	 * Handles the event
	 */
	public void handleEvent(Event event) {
	}
	
	/**
	 * Sets the visibility of the Input Fields present in this page.
	 * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Focus moves to the first DD name field whether the page is being shown or hidden.
		inputDD1.setFocus();
	}
	
	/**
	 * Sets the page title
	 * @param pageTitle
	 */
	void setPageTitle(String pageTitle) {
		setTitle(pageTitle);
	}
	
	/**
	 * Gets the DD1 name entered by the user
	 * @return DD1 name
	 */
	protected String getDD1() {
		String dd1Name = null;
		// The value is trimmed here; verify-time uppercasing means it is already in uppercase.
		dd1Name = inputDD1.getText().trim();
		return dd1Name;
	}
	
	/**
	 * Gets the DD2 name entered by the user
	 * @return DD2 name
	 */
	protected String getDD2() {
		String dd2Name = null;
		dd2Name = inputDD2.getText().trim();
		return dd2Name;
	}
	
	/**
	 * Gets the Block Length 1 entered by the user
	 * @return Block Length 1
	 */
	protected String getBlk1() {
		String blk1 = null;
		// Returns the disabled default "1" unless code elsewhere changes the field.
		blk1 = inputBlk1.getText().trim();
		return blk1;
	}

	/**
	 * Gets the Block Length 2 entered by the user
	 * @return Block Length 2
	 */
	protected String getBlk2() {
		String blk2 = null;
		blk2 = inputBlk2.getText().trim();
		return blk2;
	}

	/**
	 * Gets the Record Length 1 entered by the user
	 * @return Record Length 1
	 */
	protected String getRecLen1() {
		String reclen1 = null;
		// The value may be empty, since validatePage does not require a record length; numeric
		// input is enforced only through the verify listener.
		reclen1 = inputRecLen1.getText().trim();
		return reclen1;
	}

	/**
	 * Gets the Record Length 2 entered by the user
	 * @return Record Length 2
	 */
	protected String getRecLen2() {
		String reclen2 = null;
		// Same as getRecLen1: the value may be empty and is trimmed.
		reclen2 = inputRecLen2.getText().trim();
		return reclen2;
	}

}
