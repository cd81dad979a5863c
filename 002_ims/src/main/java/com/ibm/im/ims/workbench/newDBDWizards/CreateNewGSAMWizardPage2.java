/*
 * Builds the second wizard page, which collects two DD names, a block factor, a block size, two
 * record lengths and a record format. Each text field has a VerifyListener that runs before an
 * edit is applied. For the DD names it uppercases the new text and checks it with
 * Utility.hasSpecialChar; for the numeric fields it checks with Utility.isStringNumeric. Each
 * listener records its result in one of six error flags and sets or clears the shared error
 * message. Every field also carries textModifyListener, which after each change calls
 * validatePage: the page is complete when DD1 is non-empty and all six flags are clear. The wizard
 * then reads the values through getters that trim all text except the record format.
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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class CreateNewGSAMWizardPage2 extends WizardPage implements Listener{

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA " + 
                                            "(C) Copyright Example Corp. 2010, 2014." +  
                                            " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private Composite composite;
    private Display display;
    private UIHelper uih;
    
    private Label labelDD1;
    private Label labelDD2;
    private Label labelBlk1;
    private Label labelsize;
    private Label labelRecLen1;
    private Label labelRecLen2;
    private Label labelRecfm;
    
    Text inputDD1;
    Text inputDD2;
    Text inputBlk1;
    Text inputsize;
    Text inputRecLen1;
    Text inputRecLen2;
    Combo inputRecfm;
    /**
     * Last result of validatePage, kept in step with setPageComplete by textModifyListener.
     */
    boolean pageComplete = false;
    private Group recGrp;
    
    /**
     * Set by the verify listeners and read by validatePage and by the other listeners'
     * message-clearing checks.
     */
    private boolean invalidDD1Name = false;
    private boolean invalidDD2Name = false;
    private boolean errorBlkFactor = false;
	private boolean errorBlkSize = false;
	private boolean errorRecLen1 = false;
	private boolean errorRecLen2 = false;

	public static final String PAGE_NAME = "GSAMDATASET";
	protected CreateNewGSAMWizardPage2(String pageName, CreateNewDBDWizard newDBDWizard) {
		super(PAGE_NAME); 
		setTitle(WorkbenchPlugin.labels.getString("WB072"));
		setDescription(WorkbenchPlugin.descriptions.getString("WB057")); //$NON-NLS-1$
		uih = new UIHelper();
	}
    public void createControl(Composite parent) {
        // Starts incomplete because DD1 starts empty; only textModifyListener changes this
        // afterwards.
        setPageComplete(false);
        composite = new Composite(parent, SWT.NULL);
        display = parent.getDisplay();
        uih.setDisplay(display);
        FormLayout layout = new FormLayout();
        layout.marginHeight = 5;
        layout.marginWidth = 5;
        composite.setLayout(layout);

        FormData fd = new FormData();
        composite.setLayoutData(fd);

        /**DD1**/
        fd = uih.genFormData(new FormAttachment(0, 0), null,
        					 new FormAttachment(0, 0), null);
        labelDD1 = uih.genRequiredLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB065") +
             " " + WorkbenchPlugin.noxlatlabels.getString("WB019") + WorkbenchPlugin.colon.getString("COLON"), //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
                 uih.black, fd);

        fd = uih.genFormData(new FormAttachment(0, 0), null,
                             new FormAttachment(labelDD1, 20), new FormAttachment(50, -20));
        // textModifyListener is passed to the helper and also added for Modify events here. It is
        // a field initialized at construction, so it is non-null by the time createControl runs.
        inputDD1 = uih.genTextField(composite, SWT.SINGLE | SWT.BORDER, "", 8, fd, textModifyListener, 0); //$NON-NLS-1$ 
        inputDD1.addListener(SWT.Modify, textModifyListener);
        // SWT sends Verify events before the text changes and Modify events after. The error flags
        // are therefore current by the time textModifyListener calls validatePage.
        inputDD1.addVerifyListener(new VerifyListener() {
            public void verifyText(VerifyEvent event) {
                // Typed or pasted letters are uppercased before insertion, so DD names are stored
                // in uppercase.
                if (event.text != null)
                {
                event.text = event.text.toUpperCase();
                }
                // Receives both the current text and the pending event, so the check can cover the
                // text being inserted.
                if(Utility.hasSpecialChar(inputDD1.getText(),event))
                {
                	setErrorMessage(WorkbenchPlugin.errors.getString("EISRC8"));
                	invalidDD1Name = true;		
                }
                else
                {
                	// The message is cleared only when no other field is still flagged, so another
                	// field's error stays visible.
                	if(!invalidDD2Name && !errorBlkFactor && !errorBlkSize && !errorRecLen1 && !errorRecLen2)
                		setErrorMessage(null);
                	invalidDD1Name = false;
                }
            }
        });
        
        /* DD2 */
        fd = uih.genFormData(new FormAttachment(0, 0), null,
				 new FormAttachment(inputDD1, 10), null);
        // Uses a plain label rather than a required one; validatePage checks only DD1 for text.
        labelDD2 = uih.genLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB066") +
        " " + WorkbenchPlugin.noxlatlabels.getString("WB029") + WorkbenchPlugin.colon.getString("COLON"), //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
        uih.black, fd);

        fd = uih.genFormData(new FormAttachment(0, 0), null,
		 					new FormAttachment(labelDD2, 20), new FormAttachment(100, -50));  
        inputDD2  = uih.genTextField(composite, SWT.SINGLE | SWT.BORDER, "", 8, fd, textModifyListener, 0); //$NON-NLS-1$	
        inputDD2.addListener(SWT.Modify, textModifyListener);
        inputDD2.addVerifyListener(new VerifyListener() {
            public void verifyText(VerifyEvent event) {
                if (event.text != null)
                {
                // Same uppercasing as DD1, so both DD names are stored in uppercase.
                event.text = event.text.toUpperCase();
                }
                if(Utility.hasSpecialChar(inputDD2.getText(),event))
                {
                	setErrorMessage(WorkbenchPlugin.errors.getString("EISRC8"));
                	invalidDD2Name = true;		
                }
                else
                {
                	// Mirrors DD1: the message is cleared only when none of the other five flags
                	// is set.
                	if(!invalidDD1Name && !errorBlkFactor && !errorBlkSize && !errorRecLen1 && !errorRecLen2)
                		setErrorMessage(null);
                	invalidDD2Name = false;
                }
            }
        });
/*
		BLKFACTOR
*/
		
        fd = uih.genFormData(new FormAttachment(labelDD1, 10), null,
        					 new FormAttachment(1, 0), null);
        labelBlk1 = uih.genLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB073") +
        " " + WorkbenchPlugin.noxlatlabels.getString("WB030") + WorkbenchPlugin.colon.getString("COLON"), //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
        uih.black, fd);

        fd = uih.genFormData(new FormAttachment(labelDD1, 10), null,
        					 new FormAttachment(inputDD1, 0, SWT.LEFT), new FormAttachment(50, -20));
        // The helper gets this page as its listener, and the page's own handleEvent has no body;
        // completeness is updated by textModifyListener, which is added next.
        inputBlk1 = uih.genTextField(composite, SWT.SINGLE | SWT.BORDER, "", 8, fd, this, 0); //$NON-NLS-1$
        inputBlk1.addListener(SWT.Modify, textModifyListener);
        inputBlk1.addVerifyListener(new VerifyListener() {
            public void verifyText(VerifyEvent event) {
                // Flags the field when isStringNumeric rejects the current text together with the
                // pending edit.
                if(!Utility.isStringNumeric(inputBlk1.getText(),event))
                {
                	setErrorMessage(WorkbenchPlugin.errors.getString("EISRC9"));
                	errorBlkFactor = true;		
                }
                else
                {
                	// Only the block-size flag is checked before clearing. For example, if block
                	// size is still flagged, fixing the block factor leaves that message in place.
                	if(!errorBlkSize)
                		setErrorMessage(null);
                	errorBlkFactor = false;
                }
            }
        });
              
        /* Block size*/
        fd = uih.genFormData(new FormAttachment(labelDD2, 10), null,
				 new FormAttachment(labelDD2, 0, SWT.LEFT), null);
        labelsize = uih.genLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB074") +
                " " + WorkbenchPlugin.noxlatlabels.getString("WB021") + WorkbenchPlugin.colon.getString("COLON"), //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
        uih.black, fd);

        fd = uih.genFormData(new FormAttachment(labelDD2, 10), null,
        					new FormAttachment(inputDD2, 0, SWT.LEFT), new FormAttachment(100, -50));
        inputsize = uih.genTextField(composite, SWT.SINGLE | SWT.BORDER, "", 8, fd, this, 0); //$NON-NLS-1$
        inputsize.addListener(SWT.Modify, textModifyListener);
        inputsize.addVerifyListener(new VerifyListener() {
            public void verifyText(VerifyEvent event) {
                // Same numeric check as the block factor, tracked in its own flag.
                if(!Utility.isStringNumeric(inputsize.getText(),event))
                {
                	setErrorMessage(WorkbenchPlugin.errors.getString("EISRC9"));
                	errorBlkSize = true;		
                }
                else
                {
                	// Paired with the block factor: the message is cleared only when that flag is
                	// clear too.
                	if(!errorBlkFactor)
                		setErrorMessage(null);
                	errorBlkSize = false;
                }
            }
        });
        

        /**Record length group**/
        FormLayout recFL = new FormLayout();
        // The group gets its own FormLayout, so its children attach to the group rather than to
        // the page composite.
        recFL.marginHeight = 5;
        recFL.marginWidth = 5;
      
        // Places the group 10 pixels below the block size label and stretches it from 0% to 100%
        // of the page width.
        FormData recFD = uih.genFormData(new FormAttachment(labelsize, 10), null,
        									new FormAttachment(0, 0),
                                            new FormAttachment(100, 0));
        recGrp = new Group(composite, SWT.NONE);
        recGrp.setText(WorkbenchPlugin.labels.getString("WB077") + " " +
                ( WorkbenchPlugin.noxlatlabels.getString("WB028"))); //$NON-NLS-1$
        recGrp.setLayout(recFL);
        recGrp.setLayoutData(recFD);

        // REC_LEN1
        recFD = uih.genFormData(new FormAttachment(recGrp, 10), null,
        		new FormAttachment(0, 0), null);
        // Parented to the group, so this row sits inside the group's border.
        labelRecLen1 = uih.genLabel(recGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB069") + 
                " " + WorkbenchPlugin.noxlatlabels.getString("WB031") + WorkbenchPlugin.colon.getString("COLON"), //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
                 uih.black, recFD);

        recFD = uih.genFormData(new FormAttachment(recGrp, 10), null,
        		new FormAttachment(labelRecLen1, 20), new FormAttachment(60, -20));
        // Its right edge is at 60% of the group width minus 20 pixels; in a 500-pixel-wide group
        // that is 280.
        inputRecLen1 = uih.genTextField(recGrp, SWT.SINGLE | SWT.BORDER, "", 8, recFD, this, 0); //$NON-NLS-1$
		inputRecLen1.addListener(SWT.Modify, textModifyListener);
		inputRecLen1.addVerifyListener(new VerifyListener() {
            public void verifyText(VerifyEvent event) {
            	 // Same numeric check, tracked in errorRecLen1.
            	 if(!Utility.isStringNumeric(inputRecLen1.getText(),event))
                 {
                 	setErrorMessage(WorkbenchPlugin.errors.getString("EISRC9"));
                 	errorRecLen1 = true;		
                 }
                 else
                 {
                 	// Paired with the second record length: the message is cleared only when that
                 	// flag is clear.
                 	if(!errorRecLen2)
                 		setErrorMessage(null);
                 	errorRecLen1 = false;
                 }
            }
        });
        

        // RECLEN2
        recFD = uih.genFormData(new FormAttachment(labelRecLen1, 10), null,
        								new FormAttachment(0, 0), null);
        labelRecLen2 = uih.genLabel(recGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB070") + 
                " " + WorkbenchPlugin.noxlatlabels.getString("WB032") + WorkbenchPlugin.colon.getString("COLON"), //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
         uih.black, recFD);

        recFD = uih.genFormData(new FormAttachment(labelRecLen1, 10), null,
        							new FormAttachment(inputRecLen1, 0, SWT.LEFT), new FormAttachment(60, -20));
        // Left-aligned with the first record-length field so the two inputs stack in one column.
        inputRecLen2 = uih.genTextField(recGrp, SWT.SINGLE | SWT.BORDER, "", 8, recFD, this, 0); //$NON-NLS-1$
		inputRecLen2.addListener(SWT.Modify, textModifyListener);
		inputRecLen2.addVerifyListener(new VerifyListener() {
            public void verifyText(VerifyEvent event) {
            	 if(!Utility.isStringNumeric(inputRecLen2.getText(),event))
                 {
                 	setErrorMessage(WorkbenchPlugin.errors.getString("EISRC9"));
                 	errorRecLen2 = true;		
                 }
                 else
                 {
                 	// Paired with errorRecLen1, mirroring the first record-length listener.
                 	if(!errorRecLen1)
                 		setErrorMessage(null);
                 	errorRecLen2 = false;
                 }
            }
        });
        
        /**RECFM - Fixed, variable etc. (values)**/
        fd = uih.genFormData(new FormAttachment(recGrp, 10), null,
        						new FormAttachment(0, 0), null);
        // Back on the page composite, placed 10 pixels below the record-length group.
        labelRecfm = uih.genLabel(composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB075") + 
                " " + WorkbenchPlugin.noxlatlabels.getString("WB033") + WorkbenchPlugin.colon.getString("COLON"), //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
		uih.black, fd);

        fd = uih.genFormData(new FormAttachment(recGrp, 10), null,
        						new FormAttachment(labelRecfm, 20), new FormAttachment(60, -20));	
        // READ_ONLY, so getRecFm returns one of the listed entries.
        inputRecfm = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
        // The first entry is empty, so no record format is chosen by default. Each other entry
        // joins an untranslated code to a translated description.
        String[] recfmList = {"", WorkbenchPlugin.noxlatlabels.getString("WB037") + "   " + WorkbenchPlugin.labels.getString("WB078"),
                WorkbenchPlugin.noxlatlabels.getString("WB038") + "  " + WorkbenchPlugin.labels.getString("WB079"),
                WorkbenchPlugin.noxlatlabels.getString("WB039") + "   " + WorkbenchPlugin.labels.getString("WB080"),
                WorkbenchPlugin.noxlatlabels.getString("WB040") + "  " + WorkbenchPlugin.labels.getString("WB081"),
                WorkbenchPlugin.noxlatlabels.getString("WB041") + "  " + WorkbenchPlugin.labels.getString("WB082")};
        inputRecfm.setItems(recfmList);
        inputRecfm.setText(recfmList[0]);
        inputRecfm.setLayoutData(fd);

        setControl(composite);
    }

    /**
     * Shared by all six text fields; each change re-runs validatePage and updates the page's
     * completion state.
     */
    private Listener textModifyListener = new Listener()
    {

        public void handleEvent(Event e) 
        {
        	pageComplete = validatePage();
        	setPageComplete(pageComplete);
        } 
    };
    
    /**
     * Requires DD1 text and all six flags clear. For example, DD1 "ABC" with errorBlkSize set
     * gives false, and the same DD1 with every flag clear gives true.
     */
    private boolean validatePage()
    {
    	boolean validVal = false;  	

    	// The null check comes before the length check, so an empty DD1 fails without a call on
    	// null.
    	if((inputDD1.getText() != null && inputDD1.getText().length() != 0) && 
    		!invalidDD1Name && !invalidDD2Name && !errorBlkFactor &&!errorBlkSize && !errorRecLen1 && !errorRecLen2)
    	{
    		validVal  = true;
    	}
    	else
    	{
    		validVal  = false;	
    	}
    	return validVal;
    }

    public void handleEvent(Event event) {    
    }
    
    /**
     * Moves focus to DD1 whenever visibility changes, so the first field has the cursor when the
     * page appears.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        inputDD1.setFocus();
    }

    protected String getDD1()
    {
    	String dd1Name = null;
    	// Trimmed, so " ABC " is returned as "ABC".
    	dd1Name = inputDD1.getText().trim();
    	return dd1Name;
    }
    protected String getDD2()
    {
    	String dd2Name = null;
    	dd2Name = inputDD2.getText().trim();
    	return dd2Name;
    }
    protected String getBlk1()
    {
    	String blk1 = null;
    	blk1 = inputBlk1.getText().trim();
    	return blk1;
    }
    protected String getRecLen1()
    {
    	String reclen1 = null;
    	reclen1 = inputRecLen1.getText().trim();
    	return reclen1;
    }
    protected String getRecLen2()
    {
    	String reclen2 = null;
    	reclen2 = inputRecLen2.getText().trim();
    	return reclen2;
    }
    protected String getBlkSize()
    {
    	String blkSize = null;
    	blkSize = inputsize.getText().trim();
    	return blkSize;
    }
    protected String getRecFm()
    {
    	String recfm = null;
    	// Not trimmed: the result is the whole combo entry, code and description, or the empty
    	// first entry.
    	recfm = inputRecfm.getText();
    	return recfm;
    }
    
}
