/*
 * Builds and runs a resizable status dialog that edits the attributes of one database segment and
 * writes each accepted change into an EditSegmentController built around the given SegmentModel.
 * createDialogArea first draws a white banner, then a nine-column grid whose rows depend on the
 * segment's access type. Each row holds a spacer or asterisk, a caption, input controls spanning
 * six columns and a hidden error icon. Editable controls register this dialog as their modify
 * listener. modifyText routes each event to a handle method that passes the value to the
 * controller, then runs the controller's semanticCheck and maps any failure to an error icon. The
 * banner icon also gates the OK button, and okPressed commits the exit list with its final flag
 * before calling performFinish.
 */
package com.ibm.im.ims.workbench.utilities;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.editor.EditSegmentController;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Holds one controller and the widgets of each attribute row. Widget fields stay null for rows the
 * access type does not build, which is why modifyText compares the event widget against them and
 * the error scan tests them for null.
 */
public class EditSegmInfoDialog extends StatusDialog implements
		ModifyListener, VerifyListener
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " + //$NON-NLS-1$
			"5655-TDA (C) Copyright Example Corp. 2016. "  //$NON-NLS-1$
		+ "All Rights Reserved. US Government Users Restricted "  //$NON-NLS-1$
		+ "Rights - Use, duplication or disclosure restricted "  //$NON-NLS-1$
		+ "by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	/**
	 * A single shared logger records dialog building, text verification, modification and OK
	 * handling, including the failures caught in each.
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * All reads that preset the controls and all writes from the handlers go through this
	 * controller. The constructor creates it from the segment model, and it is never replaced.
	 */
	private EditSegmentController segmentController = null;

	/**
	 * Fixed at construction; when true, the editable inputs are created disabled.
	 */
	private boolean isReadOnly = false;

    /**
     * Long form shown for the one-letter rule code B. getLongName maps B to this text, and only
     * the delete rule list offers it.
     */
    private static final String BIDIRECTIONAL = "BIDIRECTIONAL"; //$NON-NLS-1$
	/**
	 * Insert rule choices in display order; handleInsertRule passes the chosen long text straight
	 * to the controller.
	 */
	private static final String[] rulesInserts = new String[]
	{
		DBDConstants.LOGICAL.value(), 
		DBDConstants.PHYSICAL.value(), 
		DBDConstants.VIRTUAL.value()
	};
	/**
	 * Delete rule choices: the three shared rule values plus BIDIRECTIONAL.
	 */
	private static final String[] rulesDeletes = new String[]
	{
		DBDConstants.LOGICAL.value(), 
		DBDConstants.PHYSICAL.value(), 
		DBDConstants.VIRTUAL.value(),
		BIDIRECTIONAL};
	/**
	 * Replace rule choices, the same three values as the insert list.
	 */
	private static final String[] rulesReplaces = new String[]
	{
		DBDConstants.LOGICAL.value(), 
		DBDConstants.PHYSICAL.value(), 
		DBDConstants.VIRTUAL.value()};
	/**
	 * Ambiguous insert locations for non-DEDB segments; createRules swaps in the DEDB list when
	 * the access type is DEDB.
	 */
	private static final String[] rulesAmInserts = new String[]
	{
		DBDConstants.LAST.value(), 
		DBDConstants.FIRST.value(), 
		DBDConstants.HERE.value()};
	/**
	 * The same three locations as rulesAmInserts, with HERE listed first for DEDB segments.
	 */
	private static final String[] rulesAmInsertsDedb = new String[]
	{
		DBDConstants.HERE.value(), 
		DBDConstants.LAST.value(), 
		DBDConstants.FIRST.value()};
    private static final String DATA = "DATA"; //$NON-NLS-1$
    private static final String KEY = "KEY"; //$NON-NLS-1$
	/**
	 * Compression type choices for non-DEDB segments; createCompressionRoutine preselects DATA
	 * when the model has no value.
	 */
	private static final String[] rtnCompTypes = new String[]
	{
		DATA,
		KEY
	};
    private static final String INIT = "INIT"; //$NON-NLS-1$
	/**
	 * DEDB compression types. createCompressionRoutine selects them by index, so the order INIT,
	 * DATA, DATA+INIT must stay as it is. The third entry joins DATA and INIT with a comma, and
	 * handleCompRtn splits it back into two values.
	 */
	private static final String[] rtnDedbCompTypes = new String[]
	{
		INIT,
		DATA,
        DATA+','+INIT
	};
    /**
     * Init choices for the non-DEDB routine; the empty first entry means no init option.
     */
    private static final String[] rtnInitComps = new String[]
	{
		"", INIT //$NON-NLS-1$
	};
    private static final String PAD = "PAD"; //$NON-NLS-1$
    /**
     * Pad choices for the non-DEDB routine; the empty entry means no pad.
     */
    private static final String[] rtnMaxPad = new String[]
	{
		"", PAD //$NON-NLS-1$
	};
	/**
	 * Source data choices. Non-logical segments offer only DATA, logical segments DATA and KEY.
	 */
	private static final String[] sourceData = new String[]
	{
		DATA
	};
	private static final String[] sourceLData = new String[]
	{
		DATA, KEY
	};
    /**
     * Data set group letters offered to non-root PHDAM/PHIDAM segments; createDsGroup gives a root
     * segment only A.
     */
    private static final String[] dsGroups = new String[]
	{
		"A", "B", "C", "D", "E", "F", "G", "H", "I", "J" //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$//$NON-NLS-8$//$NON-NLS-9$
	};
	/**
	 * Subset pointer choices for DEDB segments, held as the strings 0 to 8.
	 */
	private static final String[] subsetPointers = new String[]
	{
		"0", "1", "2", "3", "4", "5", "6", "7", "8" //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$//$NON-NLS-8$//$NON-NLS-9$
	};
	
    /**
     * Codes returned by getAttributeValue. modifyText uses them to choose the error icon that
     * shows the message of an InvalidInputException thrown by semanticCheck.
     */
    private static final int EXIT_ATTR = 1;
    private static final int DSGROUP_ATTR = 2;
    private static final int RULES_ATTR = 3;
    private static final int BYTES_ATTR = 4;
    private static final int SOURCE_ATTR = 5;
  
    /**
     * Captions join a localized label with an untranslated keyword in parentheses.
     */
    private static final String NAME = WorkbenchPlugin.labels.getString("WB450") + " (" //$NON-NLS-1$ //$NON-NLS-2$
	+ WorkbenchPlugin.noxlatlabels.getString("WB415") + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    private static final String PARENT = WorkbenchPlugin.labels.getString("WB451") + " (" //$NON-NLS-1$ //$NON-NLS-2$
	+ WorkbenchPlugin.noxlatlabels.getString("WB433") + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Takes the first seven characters of the untranslated resource string. That string needs at
	 * least seven characters, or class initialization fails with StringIndexOutOfBoundsException.
	 */
	private static final String BYTES = WorkbenchPlugin.labels.getString("WB013A") + " " + WorkbenchPlugin.noxlatlabels.getString("WB055").substring(0,7);  //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Maximum bytes input. Its partner minBytes is created only in three-column byte rows, so
	 * minBytes may stay null.
	 */
	private Text bytes;
	private static final String BYTES_HOVER =
		Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_BYTES_MAX")); //$NON-NLS-1$
	private Text minBytes;
	private static final String MINBYTES_HOVER =
		Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_BYTES_MIN")); //$NON-NLS-1$
	/**
	 * One error icon is shared by the maximum and minimum bytes inputs and by BYTES failures from
	 * semanticCheck.
	 */
	private Label bytesError;
	private static final String SOURCE = WorkbenchPlugin.labels.getString("WB463") //$NON-NLS-1$
	+ " (" + WorkbenchPlugin.noxlatlabels.getString("WB437") + ")";  //$NON-NLS-1$ //$NON-NLS-2$
	private static final String SOURCE_LABEL_HOVER =
		Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_SOURCE_LABEL")); //$NON-NLS-1$
	private static final String SOURCE_COL1_HOVER =
		Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_SOURCE_COL1")); //$NON-NLS-1$
	/**
	 * The first source triple holds the segment, data and database of the segment's own source or
	 * its logical child source. The second triple is built only for logical segments.
	 */
	private Text sourceSeg1;
	private static final String SOURCE_COL2_HOVER =
		Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_SOURCE_COL2")); //$NON-NLS-1$
	private Combo dataSeg1;
	private static final String SOURCE_COL3_HOVER =
		Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_SOURCE_COL3")); //$NON-NLS-1$
	private Text sourceDbd1;
	private static final String SOURCE_COL4_HOVER =
		Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_SOURCE_COL4")); //$NON-NLS-1$
	private Text sourceSeg2;
	private static final String SOURCE_COL5_HOVER =
		Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_SOURCE_COL5")); //$NON-NLS-1$
	private Combo dataSeg2;
	private static final String SOURCE_COL6_HOVER =
		Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_SOURCE_COL6")); //$NON-NLS-1$
	private Text sourceDbd2;
	/**
	 * Shown only when semanticCheck reports a SOURCE attribute failure.
	 */
	private Label sourceError;
	private static final String FREQ = WorkbenchPlugin.labels.getString("WB474") //$NON-NLS-1$
	+ " (" + WorkbenchPlugin.noxlatlabels.getString("WB438") + ")";  //$NON-NLS-1$ //$NON-NLS-2$
	private static final String FREQ_HOVER =
		Utility.formatMessage( WorkbenchPlugin.descriptions.getString("EDIT_SEGM_FREQ")); //$NON-NLS-1$
	private Text freq;
	private Label freqError;
	private static final String POINTER = WorkbenchPlugin.labels.getString("WB475") //$NON-NLS-1$
	+ " (" + WorkbenchPlugin.noxlatlabels.getString("WB439") + ")";  //$NON-NLS-1$ //$NON-NLS-2$
	private static final String PTR_LABEL_HOVER =
		Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_POINTER_OPTIONS")); //$NON-NLS-1$
	/**
	 * Read-only text holding the pointer options that createPointer joins with commas.
	 */
	private Text ptrType;
	private static final String RULES = WorkbenchPlugin.labels.getString("WB476") //$NON-NLS-1$
	+ " (" + WorkbenchPlugin.noxlatlabels.getString("WB440") + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String RULES_HOVER =
		Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_LOGICAL_REL_RULES")); //$NON-NLS-1$
	/**
	 * These three rule combos and rulesAmbiguousInsert share rulesError. Each of the three fills
	 * the others with LOGICAL when they are still empty.
	 */
	private Combo rulesInsert;
	private Combo rulesDelete;
	private Combo rulesReplace;
	private static final String RULES_INSERT_HOVER =
		Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_NO_KEY_INSERT_RULE")); //$NON-NLS-1$
	private Combo rulesAmbiguousInsert;
	private Label rulesError;
	private static final String EXIT = WorkbenchPlugin.labels.getString("WB477") //$NON-NLS-1$
	+ " (" + WorkbenchPlugin.noxlatlabels.getString("WB441") + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String EXIT_HOVER =
		Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_DATA_CAP_EXITS")); //$NON-NLS-1$
	/**
	 * Exit list text. verifyText upper-cases it as it is typed, and it is committed with the final
	 * flag only in okPressed.
	 */
	private Text exit;
	private Label exitError;
	private static final String COMPRTN = WorkbenchPlugin.labels.getString("WB478") //$NON-NLS-1$
	+ " (" + WorkbenchPlugin.noxlatlabels.getString("WB442") + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String COMPRTN_LABEL_HOVER =
		Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_COMPRTN_EXIT")); //$NON-NLS-1$
    private static final String COMPRTN_NAME_HOVER =
        Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_COMPRTN_NAME")); //$NON-NLS-1$
	/**
	 * Compression routine name, limited to eight characters and upper-cased by verifyText. While
	 * it is empty, the other routine controls are disabled.
	 */
	private Text rtnName;
    private static final String COMPRTN_TYPE_HOVER =
        Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_COMPRTN_DATA")); //$NON-NLS-1$
    /**
     * For DEDB segments this combo carries the combined data/init type. Otherwise it offers only
     * DATA or KEY, with init, max and pad in separate controls.
     */
    private Combo rtnCompType;
    private static final String COMPRTN_INIT_HOVER =
        Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_COMPRTN_INIT")); //$NON-NLS-1$
    private Combo rtnInitComp;
    private static final String COMPRTN_MAX_HOVER =
        Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_COMPRTN_MAX")); //$NON-NLS-1$
	private Text rtnMax;
    private static final String COMPRTN_PAD_HOVER =
        Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_COMPRTN_PAD")); //$NON-NLS-1$
    private Combo rtnPad;
    private Label rtnError;
    private static final String DSGROUP = WorkbenchPlugin.labels.getString("WB479") //$NON-NLS-1$
	+ " (" + WorkbenchPlugin.noxlatlabels.getString("WB443") + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    private static final String DSGROUP_HOVER =
        Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_DSGROUP")); //$NON-NLS-1$
    /**
     * Data set group combo, built only for PHDAM/PHIDAM segments.
     */
    private Combo dsGroup;
    private Label dsGroupError;
    private static final String TYPE = WorkbenchPlugin.labels.getString("WB480") //$NON-NLS-1$
        + " (" + WorkbenchPlugin.noxlatlabels.getString("WB444") + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    private static final String SSPTR = WorkbenchPlugin.labels.getString("WB481") //$NON-NLS-1$
        + " (" + WorkbenchPlugin.noxlatlabels.getString("WB434") + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    private static final String SSPTR_HOVER =
        Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_SSPTR")); //$NON-NLS-1$
    /**
     * Subset pointer combo, built only for DEDB segments.
     */
    private Combo subsetPointer;
    private Label ssptrError;
	private static final String ALIAS = WorkbenchPlugin.labels.getString("WB211") //$NON-NLS-1$
	+ " (" + WorkbenchPlugin.noxlatlabels.getString("WB479") + ")";  //$NON-NLS-1$ //$NON-NLS-2$
	private static final String ENCODING = WorkbenchPlugin.labels.getString("WB027A") //$NON-NLS-1$
	+ " (" + WorkbenchPlugin.noxlatlabels.getString("WB477") + ")";  //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Tooltip text formatted with a character built from a code point and the localized colon.
	 */
	private static final String ENCODING_HOVER =
		Utility.formatMessage(WorkbenchPlugin.descriptions.getString("WB23A",  //$NON-NLS-1$
						new String[] { new String(Character.toChars(0x2122)),
								WorkbenchPlugin.colon.getString("COLON") })); //$NON-NLS-1$
	/**
	 * alias is read-only except for GSAM segments; encoding is editable unless the dialog is
	 * read-only.
	 */
	private Text alias, encoding;
	private Label encodingError;
	private static final String REMARKS = WorkbenchPlugin.labels.getString("WB019A")  //$NON-NLS-1$
    + " (" + WorkbenchPlugin.noxlatlabels.getString("WB478") + ")" //$NON-NLS-1$ //$NON-NLS-2$
    + WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
	private static final String REMARKS_HOVER =
		Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_SEGM_REMARKS")); //$NON-NLS-1$
	private Text remarks;
	private Label remarksError;

    /**
     * Help page opened by the banner link while genericSegmMessage is true.
     */
    private static final String SEGM_KC = "https://docs.example/support/knowledgecenter/search/%22System%20utilities%22%20%22SEGM%20statements%22?scope=SSEPH2&lang=en";  //$NON-NLS-1$
    /**
     * Help page opened instead after an exit or rules failure from semanticCheck clears
     * genericSegmMessage.
     */
    private static final String EXIT_KC = "https://docs.example/support/knowledgecenter/search/%22Data%20Capture%20exit%20routines%20and%20logically%20related%20databases%22?scope=SSEPH2&lang=en";    //$NON-NLS-1$
    /**
     * Reset to true at the start of every modifyText call and set false only for EXIT and RULES
     * failures.
     */
    private boolean genericSegmMessage = true;
	/**
	 * Banner text showing description normally and errorMessage while an error is flagged.
	 */
	private Link link;
	private static final String description = WorkbenchPlugin.labels.getString("EDIT_SEGM_DIALOG_DESC"); //$NON-NLS-1$
    private static final String errorMessage = WorkbenchPlugin.errors.getString("EDIT_DBDSEGM_ERROR_MESSAGE"); //$NON-NLS-1$
    private static final Image errorImg;
	private static final Image bannerImg;

	static
	{
		// JFace's shared error image, used by every hidden error icon label.
		errorImg = ErrorDialog.getImage("dialog_message_error_image"); //$NON-NLS-1$
		// Created once when the class loads and shared by every instance. Its height also sets the
		// minimum height of the banner link.
		bannerImg = Utility.getImageDescriptor("edit_metadata.gif").createImage(); //$NON-NLS-1$
	}
	/**
	 * Hidden error icon in the banner. Its visibility is the single flag that decides whether OK
	 * is enabled.
	 */
	private Label dialogLabel;

	public EditSegmInfoDialog(String projectName, Shell parentShell,
			SegmentModel segmentModel, boolean isReadOnly) throws ModelException
	{
		super(parentShell);

		// Creating the controller is the only step that can throw ModelException, and it happens
		// before any widget exists.
		segmentController = new EditSegmentController(segmentModel);

		this.isReadOnly = isReadOnly;
		
		// Adds SWT.RESIZE to the default shell style so the user can resize the dialog.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Returns cell data that fills in both directions, grabs only horizontal space and spans cols
	 * columns. The row builders choose cols so that the spans of each row add up to nine.
	 */
	private GridData getGridData(int cols) {
		GridData retVal  = new GridData(SWT.FILL, SWT.FILL, true, false, cols, 1);
		return retVal;
	}
		
	/**
	 * Builds the banner first, then the attribute rows inside a try. Any exception while building
	 * the rows is logged, and the partly built area is still returned with the banner link hidden.
	 */
	protected Control createDialogArea(Composite parent)
	{
		// The label createCustomArea is used for the entering, throwing and exiting log records of
		// this method.
		logger.entering(
			getClass().getName(),
			"createCustomArea(Composite parent) ", //$NON-NLS-1$
			new Object[] { segmentController.getImsName() });
	
		
		//set title here
		getShell().setText(WorkbenchPlugin.labels
				.getString("EDIT_SEGM_DIALOG_TITLE")); //$NON-NLS-1$

		GridData gd_link;
		Composite container = (Composite) super.createDialogArea(parent);
		// Nine columns with no spacing or margins, so the bordered banner sits flush with the
		// dialog edges.
		GridLayout gl_container = new GridLayout(9,false);
		
		gl_container.verticalSpacing = 0;
		gl_container.marginWidth = 0;
		gl_container.horizontalSpacing = 0;
		gl_container.marginHeight = 0;
    
		container.setLayout(gl_container);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
        
		GridData gd = getGridData(9);
		gd.verticalAlignment = SWT.FILL;
        
		// Bordered white banner spanning all nine columns. An eight-column part holds the icon and
		// link, and the banner image takes the remaining column.
		Composite comp = new Composite(container, SWT.BORDER);
        
		GridLayout gLayout = new GridLayout(9,false);
		gLayout.marginHeight = 0;
		gLayout.marginWidth = 0;
		gLayout.horizontalSpacing = 0;
		gLayout.verticalSpacing = 0;
		comp.setLayout(gLayout);
		
		comp.setLayoutData(gd);
		
		comp.setBackground(container.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		// Banner composite - white background
		Composite comp1 = new Composite(comp,SWT.NONE);
		comp1.setLayout(new GridLayout(9,false));
		comp1.setBackground(container.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		GridData gd1 = new GridData();
		gd1.grabExcessHorizontalSpace = true;
		gd1.minimumHeight = gd.minimumHeight;
		gd1.horizontalSpan = 8;
		gd1.horizontalAlignment = GridData.FILL;
		comp1.setLayoutData(gd1);

		// Dialog icon label
		dialogLabel = new Label(comp1, SWT.NONE);
		dialogLabel.setBackground(container.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		// The system error icon stays hidden until modifyText or okPressed flags an error.
		dialogLabel.setImage(parent.getDisplay().getSystemImage(SWT.ICON_ERROR));
		dialogLabel.setVisible(false);

		// Description link
    	link = new Link(comp1, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		// Starts with the error text and hidden; the description replaces it once every row is
		// built.
		link.setText(errorMessage);
		// A click opens one of two help pages with the platform's default program.
		// genericSegmMessage, read at click time, decides which page.
		link.addListener (SWT.Selection, new Listener () {
			public void handleEvent(Event event)
			{
			    if (genericSegmMessage)
			    {
			        Program.launch(SEGM_KC);
			    }
			    else
			    {
			        Program.launch(EXIT_KC);
			    }
			}
		});
		
		link.setBackground(container.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		link.setVisible(false);
    	
    	gd_link=new GridData(GridData.VERTICAL_ALIGN_END);
    	gd_link.grabExcessVerticalSpace = true;
    	   // Keeps the link area at least as tall as the banner image plus ten pixels.
    	   gd_link.minimumHeight = bannerImg.getImageData().height + 10;
    	gd_link.grabExcessHorizontalSpace = true;
    	gd_link.verticalAlignment=GridData.FILL;
    	gd_link.horizontalSpan = 8;
		gd_link.horizontalAlignment = GridData.FILL;
    	link.setLayoutData(gd_link);
    	
    	// Banner image label - white background
    	Label bannerLabel = new Label(comp,SWT.NONE);
		bannerLabel.setBackground(container.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		bannerLabel.setImage(bannerImg);
		
		GridData gd_bannerLabel=new GridData(GridData.HORIZONTAL_ALIGN_END);
		gd_bannerLabel.grabExcessVerticalSpace = true;
		gd_bannerLabel.verticalAlignment = SWT.BOTTOM;
		gd_bannerLabel.horizontalAlignment = SWT.RIGHT;
		bannerLabel.setLayoutData(gd_bannerLabel);
		
		try
		{
			// The attribute grid is added to parent, not to the banner container, so it sits below
			// the banner.
			Composite mainComp = new Composite(parent, SWT.NONE);
			GridLayout gl_mainComp = new GridLayout(9,false);
			
			// The attribute grid uses five-pixel spacing and margins, unlike the banner.
			gl_mainComp.verticalSpacing = 5;
			gl_mainComp.marginWidth = 5;
			gl_mainComp.horizontalSpacing = 5;
			gl_mainComp.marginHeight = 5;

			mainComp.setLayout(gl_mainComp);
			mainComp.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			// fill the dialog with attributes of the segment, pre set
			// with existing values
			mainComp.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			// Converts the controller's access type name to the enum. An unknown name makes
			// valueOf throw IllegalArgumentException, which the catch below logs, and no attribute
			// rows are built.
			DBDConstants accessType = DBDConstants.valueOf(segmentController.getDBDAccessType());
				
			// Name row for every type except GSAM: a spacer, the caption, a read-only text over
			// six columns and a closing spacer make nine columns.
			if (accessType != DBDConstants.GSAM)
			{
				new Label(mainComp, SWT.NONE);
				Label nameLabel = new Label(mainComp, SWT.NONE);
				nameLabel.setText(NAME);
				
				Text nameText = new Text(mainComp, SWT.READ_ONLY);		
				String name = segmentController.getImsName();
				// Shows getImsName, falling back to getName when that is null.
				if (name == null) {
					name = segmentController.getName();
				}
				nameText.setText(name);

				nameText.setLayoutData(getGridData(6));
				new Label(mainComp, SWT.NONE);
			}

			// The parent row is skipped for MSDB and GSAM.
			if (accessType != DBDConstants.MSDB && accessType != DBDConstants.GSAM)
			{
				new Label(mainComp, SWT.NONE);
				Label parentLabel = new Label(mainComp, SWT.NONE);
				parentLabel.setText(PARENT);
				
				Text parentText = new Text(mainComp, SWT.READ_ONLY);				
				parentText.setText(segmentController.getParent());
				parentText.setLayoutData(getGridData(6));
				new Label(mainComp, SWT.NONE);
			}
		
			if (accessType != DBDConstants.GSAM)
			{
				new Label(mainComp, SWT.NONE);
				Label aliasLabel = new Label(mainComp, SWT.NONE);
				aliasLabel.setText(ALIAS);
				
				alias = new Text(mainComp, SWT.READ_ONLY);
				
				// The alias shows getName and falls back to getImsName, the reverse order of the
				// name row.
				String aliasStr = segmentController.getName();
				if (aliasStr == null) {
					aliasStr = segmentController.getImsName();
				}
				alias.setText(aliasStr);

				alias.setLayoutData(getGridData(6));
				new Label(mainComp, SWT.NONE);
			}
			else // GSAM
			{
				// Only GSAM segments get an editable alias. handleAlias stores its trimmed text,
				// and the last setLayoutData call decides its layout.
				new Label(mainComp, SWT.NONE);
				Label aliasLabel = new Label(mainComp, SWT.NONE);
				aliasLabel.setText(ALIAS);
				
				alias = new Text(mainComp, SWT.BORDER | SWT.SINGLE);
				GridData ddv=new GridData(GridData.FILL_HORIZONTAL);
				alias.setLayoutData(ddv);
				
				String aliasStr = segmentController.getName();
				if (aliasStr == null) {
					aliasStr = segmentController.getImsName();
				}
				alias.setText(aliasStr);

				alias.setLayoutData(getGridData(6));
				
				new Label(mainComp, SWT.NONE);
				alias.setEnabled(!isReadOnly);
			
				alias.addModifyListener(this);

				alias.setLayoutData(getGridData(6));
			}
		
		
			// Picks the attribute rows by access type. Each create method appends complete
			// nine-column rows, so the call order here is the row order on screen. A type not
			// listed here, such as GSAM, gets no rows from this chain.
			if (accessType.equals(DBDConstants.MSDB))
			{
				/* for MSDB: -bytes */
				createBytes(mainComp, accessType);
			}
			else if (accessType.equals(DBDConstants.LOGICAL))
			{
				/* for logical: -source */
				createSource(mainComp, accessType);
			}
			else if (accessType.equals(DBDConstants.PSINDEX))
			{
				/* for PSINDEX: -bytes -freq */
                // also do not show ptype attribute or rules attribute
				createBytes(mainComp, accessType);
				createFreq(mainComp);
			}
			else if (accessType.equals(DBDConstants.INDEX) || accessType.equals(DBDConstants.HSAM))
			{
				/* for index/HSAM: -bytes -freq */
				createBytes(mainComp, accessType);
				createFreq(mainComp);
			}
			else if (accessType.equals(DBDConstants.HDAM) || accessType.equals(DBDConstants.HIDAM))
			{
				/* for HDAM/HIDAM, as follows: -source/-bytes -freq -ptr -exit 
				 * -rules -rtn
				 */
            if (segmentController.getSegmentSourceSegName() == null)
            {
                // A segment without a source segment name gets a bytes row; otherwise it gets a
                // source row instead.
                createBytes(mainComp, accessType);
            }
            else
            {
                createSource(mainComp, accessType);
            }
				createFreq(mainComp);
				createPointer(mainComp);
				createRules(mainComp);
				createExit(mainComp);
				createCompressionRoutine(mainComp);
			}
			else if (accessType.equals(DBDConstants.HISAM) || accessType.equals(DBDConstants.SHSAM) || accessType.equals(DBDConstants.SHISAM))
			{
				/* for HISAM/SHSAM/SHISAM, as follows: -source/-bytes -freq -ptr -exit -rules
				 * -rtn
				 */
				if (segmentController.getSegmentSourceSegName() == null)
				{
					// Same choice between a bytes row and a source row as for HDAM/HIDAM.
					createBytes(mainComp, accessType);
				}
				else
				{
					createSource(mainComp, accessType);
				}

				createFreq(mainComp);
				createPointer(mainComp);
				createRules(mainComp);
				createExit(mainComp);
				createCompressionRoutine(mainComp);
			}
			else if (accessType.equals(DBDConstants.PHDAM) || accessType.equals(DBDConstants.PHIDAM))
			{
				/* for PHDAM/PHIDAM: -bytes -freq -ptr -rules -exit -comprtn -dsgroup */
				createBytes(mainComp, accessType);
				createFreq(mainComp);
				createPointer(mainComp);
				createRules(mainComp);
				createExit(mainComp);
				createCompressionRoutine(mainComp);
                createDsGroup(mainComp);
			}
            else if (accessType.equals(DBDConstants.DEDB))
            {
                /* for DEDB, as follows: -type -bytes -rules -exit -comprtns
                 * -subset ptr
                 */
                createType(mainComp);
                // For DEDB the type row comes first, followed by bytes. There are no frequency or
                // pointer rows.
                createBytes(mainComp, accessType);
                createRules(mainComp);
                createExit(mainComp);
                createCompressionRoutine(mainComp);
                createSubsetPointer(mainComp);
            }
            // The encoding and remarks rows follow for every access type that gets this far.
            new Label(mainComp, SWT.NONE);
            Label encodingLabel = new Label(mainComp, SWT.NONE);
            encodingLabel.setText(ENCODING);
          
      			encoding = new Text(mainComp, SWT.BORDER | SWT.SINGLE);

      			encoding.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

      		  Object[] args = new Object[]
      		  {
      		  		new String(Character.toChars(0x2122)),
      		  		WorkbenchPlugin.colon.getString("COLON"),
      		  };

      		  encoding.setToolTipText(ENCODING_HOVER);
      		  String encodingStr = segmentController.getEncoding();

      		  // If the controller has no encoding, it falls back to the workbench preference
      		  // explorer_dbd_encoding_selection, and then to a fixed charset name when that is
      		  // empty too.
      		  if(encodingStr == null || encodingStr.isEmpty())
      			{
      				encodingStr = WorkbenchPlugin.getDefault().getPreferenceStore().getString("explorer_dbd_encoding_selection");
      				if(encodingStr == null || encodingStr.isEmpty())
      					encoding.setText("Cp1047"); //$NON-NLS-1$
      				else
      					encoding.setText(encodingStr);
      			}
      			else
      			{
      				encoding.setText(encodingStr);
      			}

      			encoding.setEnabled(!isReadOnly);
      			encoding.addModifyListener(this);

      			encoding.setLayoutData(getGridData(6));

      			// Ninth column: a hidden icon that handleEncoding shows with the controller's
      			// message.
      			encodingError = new Label(mainComp, SWT.NONE);
      			encodingError.setImage(errorImg);
      			encodingError.setVisible(false);
      	
            
            // remarks
            new Label(mainComp, SWT.NONE);
        		Label remarkLabel = new Label(mainComp, SWT.NONE);
            remarkLabel.setText(REMARKS);
            

            // Ensure the remarks label aligns with the top of the remarks text area
            remarkLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

            remarks = new Text(mainComp, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL);
            // Remarks are capped at 255 characters. The text area spans six columns and keeps a
            // minimum height of 75 pixels.
            remarks.setTextLimit(255);
            remarks.setToolTipText(REMARKS_HOVER);
            String remarksStr = segmentController.getRemarks();
            if (remarksStr != null && !remarksStr.isEmpty()) {
            	remarks.setText(remarksStr);
            }
            remarks.setEnabled(!isReadOnly);
            remarks.addModifyListener(this);
            
            // In a multi-line text, Tab and Return would be typed into the content. This listener
            // drops them and traverses instead, so Tab moves focus onward and Return goes to the
            // dialog's return traversal.
            remarks.addVerifyListener(new VerifyListener(){

              public void verifyText(VerifyEvent e)
              {
                if(e.character == SWT.TAB)
                  {
                    e.text = null;
                    remarks.traverse(SWT.TRAVERSE_TAB_NEXT);
                  }
                else if(e.character == SWT.CR)
                  {
                    e.text = null;
                    remarks.traverse(SWT.TRAVERSE_RETURN, e);
                  }
              }
    			
    		});
            
          GridData gData1 = new GridData(GridData.FILL_BOTH);
            gData1.minimumHeight = 75;
            gData1.horizontalSpan = 6;
            remarks.setLayoutData(gData1);
            remarksError = new Label(mainComp, SWT.NONE);
            remarksError.setImage(errorImg);
            remarksError.setVisible(false);

    		// Attempt to calculate the height of the dialog
    		Point p = container.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    		// Sizes the parent to the preferred size of the banner container.
    		parent.setSize(p);
			// Reached only when every row was built. It switches the banner from the error text to
			// the description and shows it.
			link.setText(description);
			link.setVisible(true);

    		// Registers context help for the whole dialog area.
    		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
					"com.ibm.im.ims.workbench.infopop_edit_segm_attributes"); //$NON-NLS-1$
			 
		}
		catch (Exception e)
		{
			logger.throwing(getClass().getName(),
					"createCustomArea(Composite parent)", e); //$NON-NLS-1$
			logger.error(e);
		}

		logger.exiting(
			getClass().getName(),
			"createCustomArea(Composite parent)", //$NON-NLS-1$
			new Object[] { segmentController.getName() });

		return parent;
	}	
	
	/**
	 * Subset pointer row for DEDB: a read-only combo of 0 to 8, preset from the controller.
	 * handleSsptr validates each change.
	 */
	private void createSubsetPointer(Composite container)
    {
        // Subset pointer
        new Label(container, SWT.NONE);
        Label ssPtrLabel = new Label(container, SWT.NONE);
        ssPtrLabel.setText(SSPTR);
        subsetPointer = new Combo(container, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
        subsetPointer.setToolTipText(SSPTR_HOVER);
        subsetPointer.setItems(subsetPointers);
        String ssPtrValue = segmentController.getSsptr();
        if (ssPtrValue != null)
        {
            subsetPointer.setText(ssPtrValue);
        }
        subsetPointer.setEnabled(!isReadOnly);
        subsetPointer.addModifyListener(this);
        subsetPointer.setLayoutData(getGridData(6));
        ssptrError = new Label(container, SWT.NONE);
        ssptrError.setImage(errorImg);
        ssptrError.setVisible(false);
    }

    /**
     * Read-only row naming the DEDB dependent type. SEQ gives the sequential text, any other
     * non-empty value the direct text, and a null or empty value leaves the row blank.
     */
    private void createType(Composite container)
    {
        new Label(container, SWT.NONE);
        Label typeLabel = new Label(container, SWT.NONE);
        typeLabel.setText(TYPE);
        Text type = new Text(container, SWT.READ_ONLY);
        String typeStr = segmentController.getDedbDependentSegmentType();
    	if(typeStr != null && !typeStr.isEmpty())
    	{
    		if (typeStr.equals(DBDConstants.SEQ.value())) 
    		{
    			type.setText("SEQUENTIAL DEPENDENT"); //$NON-NLS-1$
    		}
    		else
    		{
    			type.setText("DIRECT DEPENDENT"); //$NON-NLS-1$
    		}
    	}
        type.setLayoutData(getGridData(6));
    	new Label(container, SWT.NONE);
    }

    /**
     * Data set group row for PHDAM/PHIDAM. A root segment may only pick A; other segments pick A
     * to J. modifyText shows any DSGROUP failure from semanticCheck on dsGroupError.
     */
    private void createDsGroup(Composite container)
    {
        // dsgroup
        new Label(container, SWT.NONE);
        Label dsGroupLabel = new Label(container, SWT.NONE);
        dsGroupLabel.setText(DSGROUP);
        dsGroup = new Combo(container, SWT.READ_ONLY);
        dsGroup.setToolTipText(DSGROUP_HOVER);
    	if (segmentController.isRootSegment())
    	{
    		dsGroup.setItems(new String[] {"A"}); //$NON-NLS-1$
    	}
    	else
    	{
    		dsGroup.setItems(dsGroups);
    	}
    	String dsGroupStr = segmentController.getDsgroup();
    	if (dsGroupStr != null && !dsGroupStr.isEmpty())
        {
    		dsGroup.setText(dsGroupStr);
    	}
    	dsGroup.setEnabled(!isReadOnly);
    	dsGroup.addModifyListener(this);
    	dsGroup.setLayoutData(getGridData(6));
    	
    	dsGroupError = new Label(container, SWT.NONE);
   		dsGroupError.setImage(errorImg);
   		dsGroupError.setVisible(false);
    }

	/**
	 * The compression routine control group. DEDB segments get a routine name and a
	 * single combined type selector; other segments also get init, max bytes and pad.
	 * @param container
	 */
	private void createCompressionRoutine(Composite container)
    {
        String rtnNameStr = null;
        // -comprtn <---------------------------------------------------------
        new Label(container, SWT.NONE);
        Label rtnNameLabel = new Label(container, SWT.NONE);
        rtnNameLabel.setToolTipText(COMPRTN_LABEL_HOVER);
        rtnNameLabel.setText(COMPRTN);
        rtnName = new Text(container, SWT.BORDER | SWT.SINGLE);
        rtnName.setTextLimit(8);
        rtnName.setToolTipText(COMPRTN_NAME_HOVER);
    	// The stored routine name decides whether the other routine controls start enabled; a null
    	// or empty name leaves them disabled.
    	rtnNameStr = segmentController.getComprtnRoutineName();
    	if (rtnNameStr != null && !rtnNameStr.isEmpty())
        {
    		rtnName.setText(rtnNameStr);
    	}
    	rtnName.setEnabled(!isReadOnly);
    	rtnName.addModifyListener(this);
    	// verifyText upper-cases letters as they are typed.
    	rtnName.addVerifyListener(this);
    	rtnName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

      // DEDB layout: the name takes one column and the combined type combo five. With two leading
      // labels and the error icon, the row has nine columns.
      if (segmentController.getDBDAccessType().equals(
						DBDConstants.DEDB.value()))
    	{
            rtnCompType = new Combo(container, SWT.READ_ONLY);
            rtnCompType.setToolTipText(COMPRTN_TYPE_HOVER);
            rtnCompType.setItems(rtnDedbCompTypes);
        	// Maps the stored flags to one entry. Data Y with init Y selects DATA,INIT; data Y
        	// alone selects DATA; any other data value selects INIT. With no data flag, init Y
        	// selects INIT and anything else selects nothing.
        	if (rtnNameStr != null && !rtnNameStr.isEmpty())
 			{
        		String rtnCompDataStr = segmentController.getDedbComprtnData();
        		String rtnComptInitStr = segmentController.getDedbComprtnInit();
        		if (rtnCompDataStr != null)
        		{
        			if (rtnCompDataStr.equals(DBDConstants.Y.value()))
        			{
        				if (rtnComptInitStr != null && rtnComptInitStr.equals(DBDConstants.Y.value()))
        				{
        					rtnCompType.setText(rtnDedbCompTypes[2]);
        				}
        				else
        				{
        					rtnCompType.setText(rtnDedbCompTypes[1]);
        				}
        			}
        			else
        			{
    					rtnCompType.setText(rtnDedbCompTypes[0]);
        			}
        		}
        		else
        		{
        			if (rtnComptInitStr != null && rtnComptInitStr.equals(DBDConstants.Y.value()))
        			{
    					rtnCompType.setText(rtnDedbCompTypes[0]);
        			}
        		}
 			}
        	rtnCompType.setEnabled(!isReadOnly && rtnNameStr != null && !rtnNameStr.isEmpty());
        	rtnCompType.addModifyListener(this);
        	rtnCompType.setLayoutData(getGridData(5));
        }
        else
        {
            // Non-DEDB layout: name, type, init and max take one column each and pad two, six
            // columns in all.
            rtnCompType = new Combo(container, SWT.READ_ONLY);
            rtnCompType.setToolTipText(COMPRTN_TYPE_HOVER);
            rtnCompType.setItems(rtnCompTypes);
        	String rtnCompTypeStr = segmentController.getComprtnModify();
        	if (rtnCompTypeStr != null && !rtnCompTypeStr.isEmpty())
            {
        		rtnCompType.setText(rtnCompTypeStr);
        	}
        	else
        	{
        		// DATA is preselected when the model has no modify value.
        		rtnCompType.setText(DATA);
        	}
        	rtnCompType.setEnabled(!isReadOnly && rtnNameStr != null && !rtnNameStr.isEmpty());
        	rtnCompType.addModifyListener(this);
        	rtnCompType.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            rtnInitComp = new Combo(container, SWT.READ_ONLY);
            rtnInitComp.setToolTipText(COMPRTN_INIT_HOVER);
            rtnInitComp.setItems(rtnInitComps);
        	String init = segmentController.getComprtnInit();
        	if (init != null && init.equals(DBDConstants.Y.value()))
            {
        		rtnInitComp.setText(INIT);
        	}
        	rtnInitComp.setEnabled(!isReadOnly && rtnNameStr != null && !rtnNameStr.isEmpty());
        	rtnInitComp.addModifyListener(this);
        	rtnInitComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            rtnMax = new Text(container, SWT.BORDER);
            rtnMax.setTextLimit(5);
            rtnMax.setToolTipText(COMPRTN_MAX_HOVER);
        	String rtnMaxStr = segmentController.getComprtnMaxBytesNumber();
        	if (rtnMaxStr != null && !rtnMaxStr.isEmpty())
            {
        		rtnMax.setText(rtnMaxStr);
        	}
        	rtnMax.setEnabled(!isReadOnly && rtnNameStr != null && !rtnNameStr.isEmpty());
        	rtnMax.addModifyListener(this);
        	rtnMax.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            rtnPad = new Combo(container, SWT.BORDER | SWT.READ_ONLY);
            rtnPad.setItems(rtnMaxPad);
            rtnPad.setToolTipText(COMPRTN_PAD_HOVER);
        	String rtnPadStr = segmentController.getComprtnMaxBytesPad();
        	if (rtnPadStr != null && rtnPadStr.equals(DBDConstants.Y.value()))
            {
        		rtnPad.setText(PAD);
        	}
        	// Pad is enabled only when both a routine name and a maximum byte count are present.
        	rtnPad.setEnabled(!isReadOnly && rtnNameStr != null && !rtnNameStr.isEmpty()
        		&& rtnMaxStr != null && !rtnMaxStr.isEmpty());
        	rtnPad.addModifyListener(this);
        	rtnPad.setLayoutData(getGridData(2));
        }
        // hidden (for error) column
        rtnError = new Label(container, SWT.NONE);
        rtnError.setImage(errorImg);
        rtnError.setVisible(false);
    }

	/**
	 * Builds a read-only, comma-separated summary of the pointer options. Physical and logical
	 * pointer values appear as given; LPARNT, CTR and PAIRED appear only when their flag equals Y.
	 * Example: a physical pointer, no logical pointer and CTR flag Y give the physical value, a
	 * comma and space, then the CTR value. With no options the text is empty.
	 */
	private void createPointer(Composite container)
	{
		// pointer options <-----------------------------------------------------
		new Label(container, SWT.NONE);
		Label prefixLabel = new Label(container, SWT.NONE);
		prefixLabel.setToolTipText(PTR_LABEL_HOVER);
		prefixLabel.setText(POINTER);
		
		ptrType = new Text(container, SWT.READ_ONLY);
		ptrType.setLayoutData(getGridData(6));
		String physPtr = segmentController.getPhysicalPointer();
		String ptrValue = ""; //$NON-NLS-1$
		// separator stays empty until the first part is written, so no leading comma appears.
		String separator = ""; //$NON-NLS-1$
		if (physPtr != null)
		{
			ptrValue += physPtr;
			separator = ", "; //$NON-NLS-1$
		}
		String logicalPtr = segmentController.getLogicalPointer();
		if (logicalPtr != null)
		{
			ptrValue += (separator + logicalPtr);
			if (separator.isEmpty())
			{
				separator = ", "; //$NON-NLS-1$
			}
		}
		String lparntVal = segmentController.getLparnt();
		if (lparntVal != null && lparntVal.equals(DBDConstants.Y.value()))
		{
			ptrValue += (separator + DBDConstants.LPARNT.value());
			if (separator.isEmpty())
			{
				separator = ", "; //$NON-NLS-1$
			}
		}
		String ctrVal = segmentController.getCtr();
		if (ctrVal != null && ctrVal.equals(DBDConstants.Y.value()))
		{
			ptrValue += (separator + DBDConstants.CTR.value());
			if (separator.isEmpty())
			{
				separator = ", "; //$NON-NLS-1$
			}
		}
		String pairedVal = segmentController.getPaired();
		if (pairedVal != null && pairedVal.equals(DBDConstants.Y.value()))
		{
			// PAIRED is the last part, so the separator is not updated afterwards.
			ptrValue += (separator + DBDConstants.PAIRED.value());
		}
		ptrType.setText(ptrValue);
		new Label(container, SWT.NONE);
	}

	/**
	 * Rules row: insert, delete and replace combos in one column each and the ambiguous insert
	 * combo over three. For DEDB the first three are disabled and only the insert location stays
	 * editable. Stored one-letter rule codes are shown through getLongName.
	 */
	private void createRules(Composite container)
	{
    boolean isDedb = segmentController.getDBDAccessType().equals(DBDConstants.DEDB.value());
    
		// rules <---------------------------------------------------------------
		new Label(container, SWT.NONE);
		Label insertLabel = new Label(container, SWT.NONE);
		insertLabel.setToolTipText(RULES_HOVER);
		insertLabel.setText(RULES);
		rulesInsert = new Combo(container, SWT.READ_ONLY);
		rulesInsert.setToolTipText(RULES_HOVER);
		rulesInsert.setItems(rulesInserts);
		String insertRule = segmentController.getInsertionRule();
        if (insertRule != null)
        {
            // A code other than L, P, V or B maps to empty text.
            rulesInsert.setText(getLongName(insertRule));
        }
        rulesInsert.setEnabled(!isReadOnly && !isDedb);
        rulesInsert.addModifyListener(this);
        rulesInsert.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        rulesDelete = new Combo(container, SWT.READ_ONLY);
        rulesDelete.setToolTipText(RULES_HOVER);
        rulesDelete.setItems(rulesDeletes);
        String deleteRule = segmentController.getDeletionRule();
        if (deleteRule != null)
        {
            rulesDelete.setText(getLongName(deleteRule));
        }
        rulesDelete.setEnabled(!isReadOnly && !isDedb);
        rulesDelete.addModifyListener(this);
        rulesDelete.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        rulesReplace = new Combo(container, SWT.READ_ONLY);
        rulesReplace.setToolTipText(RULES_HOVER);
        rulesReplace.setItems(rulesReplaces);
        String replaceRule = segmentController.getReplacementRule();
        if (replaceRule != null)
        {
            rulesReplace.setText(getLongName(replaceRule));
        }
        rulesReplace.setEnabled(!isReadOnly && !isDedb);
        rulesReplace.addModifyListener(this);
        rulesReplace.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        rulesAmbiguousInsert = new Combo(container, SWT.READ_ONLY);
        rulesAmbiguousInsert.setToolTipText(RULES_INSERT_HOVER);
        rulesAmbiguousInsert.setItems(rulesAmInserts);
	    // setItems replaces the list, so DEDB segments see only the HERE-first order.
	    if (isDedb)
	    {
	        rulesAmbiguousInsert.setItems(rulesAmInsertsDedb);
	    }
        String ambiguousInsert = segmentController.getInsertionLocation();
        if (ambiguousInsert != null)
        {
        	rulesAmbiguousInsert.setText(ambiguousInsert);
        }
        rulesAmbiguousInsert.setEnabled(!isReadOnly);
        rulesAmbiguousInsert.addModifyListener(this);
        rulesAmbiguousInsert.setLayoutData(getGridData(3));
        // hidden (for error) column
        rulesError = new Label(container, SWT.NONE);
        rulesError.setImage(errorImg);
        rulesError.setVisible(false);
	}

	/**
	 * The source information control group. Logical segments get a second set of
	 * segment, data and database controls for the target parent source.
	 * @param container
	 * @param accessType
	 */
	
	private void createSource(Composite container, DBDConstants accessType)
	{
		// source <--------------------------------------------------------
	 int span = 1;
	 // Non-logical segments show three controls of two columns each, six in all. Logical segments
	 // show six single-column controls, the last three for the target parent.
	 if(accessType!=DBDConstants.LOGICAL)
	   span= 2;
	  
		new Label(container, SWT.NONE);
		Label sourceLabel = new Label(container, SWT.NONE);
		sourceLabel.setToolTipText(SOURCE_LABEL_HOVER);
		sourceLabel.setText(SOURCE);
		
		// Column 1 (source segment name or source segment name for child)
		sourceSeg1 = new Text(container, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		sourceSeg1.setToolTipText(SOURCE_COL1_HOVER);
		sourceSeg1.setTextLimit(8);
		sourceSeg1.setEnabled(!isReadOnly);

		sourceSeg1.setLayoutData(getGridData(span));

		// Column 2 (source data or source data for child)
		dataSeg1 = new Combo(container, SWT.READ_ONLY);
		dataSeg1.setToolTipText(SOURCE_COL2_HOVER);
		if (accessType == DBDConstants.LOGICAL)
		{
			dataSeg1.setItems(sourceLData);
		}
		else
		{
			dataSeg1.setItems(sourceData);
		}
		dataSeg1.setEnabled(!isReadOnly);

		dataSeg1.setLayoutData(getGridData(span));

		// Column 3 (source database name or source database name for child)
		sourceDbd1 = new Text(container, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		sourceDbd1.setToolTipText(SOURCE_COL3_HOVER);
		sourceDbd1.setTextLimit(8);
		sourceDbd1.setEnabled(!isReadOnly);
		sourceDbd1.setLayoutData(getGridData(span));
		
		if (accessType == DBDConstants.LOGICAL)
		{
			// Column 4 (source segment name for parent)
			sourceSeg2 = new Text(container, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
			sourceSeg2.setToolTipText(SOURCE_COL4_HOVER);
			sourceSeg2.setTextLimit(8);
			// The parent source controls start disabled. They are enabled only when the controller
			// has a target parent source segment name.
			sourceSeg2.setEnabled(false);
	
			// Column 5 (source data for parent)
			dataSeg2 = new Combo(container, SWT.READ_ONLY);
			dataSeg2.setToolTipText(SOURCE_COL5_HOVER);
			dataSeg2.setItems(sourceLData);
			dataSeg2.setEnabled(false);

			// Column 6 (source database name for parent)
			sourceDbd2 = new Text(container, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
			sourceDbd2.setToolTipText(SOURCE_COL6_HOVER);
			sourceDbd2.setTextLimit(8);
			sourceDbd2.setEnabled(false);
			sourceDbd2.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

			// Without a logical child source name, the first triple shows the segment's own
			// source. Otherwise it shows the logical child source, plus the target parent source
			// when one is present. Each data combo shows DATA for Y and KEY for any other non-null
			// value, and null leaves it unselected.
			String sourceSeg1Str = segmentController.getLogicalChildSourceSegName();
			if (sourceSeg1Str == null)
			{
				sourceSeg1.setText(segmentController.getSegmentSourceSegName());
				
				String sourceChildData = segmentController.getSegmentSourceData();
				if(sourceChildData != null)
				{
					if (sourceChildData.equals(DBDConstants.Y.value()))
					{
						dataSeg1.setText(DATA);
					}
					else
					{
						dataSeg1.setText(KEY);
					}
				}
				
				sourceDbd1.setText(segmentController.getSegmentSourceDBName());
			}
			else
			{
				sourceSeg1.setText(sourceSeg1Str);

				String sourceChildData = segmentController.getLogicalChildSourceData();
				if(sourceChildData != null)
				{
					if (sourceChildData.equals(DBDConstants.Y.value()))
					{
						dataSeg1.setText(DATA);
					}
					else
					{
						dataSeg1.setText(KEY);
					}
				}
				
				sourceDbd1.setText(segmentController.getLogicalChildSourceDBName());

				String sourceSeg2Str = segmentController.getTargetParentSourceSegName();
				if (sourceSeg2Str != null)
				{
					sourceSeg2.setText(sourceSeg2Str);

					String targetParentData = segmentController.getTargetParentSourceData();
					if(targetParentData != null)
					{
						if (targetParentData.equals(DBDConstants.Y.value()))
						{
							dataSeg2.setText(DATA);
						}
						else
						{
							dataSeg2.setText(KEY);
						}
					}
					
					sourceDbd2.setText(segmentController.getTargetParentSourceDBName());

					sourceSeg2.setEnabled(!isReadOnly);
					dataSeg2.setEnabled(!isReadOnly);
					sourceDbd2.setEnabled(!isReadOnly);
				}
			}
			// In the logical branch, both data combos report changes to modifyText, which writes
			// them back through handleSourceData1 and handleSourceData2.
			dataSeg1.addModifyListener(this);
			dataSeg2.addModifyListener(this);
		}
		else
		{
			// Non-logical segments show their own source with the same Y-to-DATA mapping.
			sourceSeg1.setText(segmentController.getSegmentSourceSegName());
			
			String sourceChildData = segmentController.getSegmentSourceData();
			if(sourceChildData != null)
			{
				if (sourceChildData.equals(DBDConstants.Y.value()))
				{
					dataSeg1.setText(DATA);
				}
				else
				{
					dataSeg1.setText(KEY);
				}
			}
			
			sourceDbd1.setText(segmentController.getSegmentSourceDBName());
		}

		// hidden (for error) column
		sourceError = new Label(container, SWT.NONE);
		sourceError.setImage(errorImg);
		sourceError.setVisible(false);
	}

	/**
	 * Bytes row. The controller's maximum and minimum strings are parsed with Integer.valueOf. A
	 * null or non-numeric string throws NumberFormatException, which the catch in createDialogArea
	 * logs, ending row building.
	 */
	private void createBytes(Composite container, DBDConstants accessType)
	{
		int colSpan = 1;
		int maxBytes = Integer.valueOf(segmentController.getMaxBytes()).intValue();
		int mBytes = Integer.valueOf(segmentController.getMinBytes()).intValue();

		// bytes <---------------------------------------------------------------
        if ((accessType == DBDConstants.DEDB ||
             accessType == DBDConstants.HDAM ||
             accessType == DBDConstants.HIDAM ||
             accessType == DBDConstants.HISAM ||
             accessType == DBDConstants.SHISAM ||
             accessType == DBDConstants.PHDAM ||
             accessType == DBDConstants.PHIDAM) && mBytes > 0)
        {
             // The seven listed access types get a minimum bytes input, but only when the stored
             // minimum is above zero. colSpan 3 then splits the six input columns.
             colSpan = 3;
        }

        // Asterisk to emphasize required field
        Label bytesReq = new Label(container, SWT.NONE);
        // The red asterisk takes the first column in place of the blank spacer used by other rows.
        bytesReq.setText("*"); //$NON-NLS-1$
        bytesReq.setForeground(container.getDisplay().getSystemColor(SWT.COLOR_RED));

        Label bytesLabel = new Label(container, SWT.NONE);
        bytesLabel.setText(BYTES);
		bytes = new Text(container, SWT.BORDER | SWT.SINGLE);
		bytes.setTextLimit(5);
		bytes.setToolTipText(BYTES_HOVER);
		// A stored maximum of zero or below leaves the field empty.
		if (maxBytes > 0)
		{
			bytes.setText(String.valueOf(maxBytes));
		}
		bytes.setEnabled(!isReadOnly);
		bytes.addModifyListener(this);
		// 6/colSpan gives six columns normally. With colSpan 3 the maximum input gets two columns
		// and minBytes four, still six in all. Example: an HDAM segment with minimum 20 and
		// maximum 100 shows 100 over two columns and 20 over four.
		bytes.setLayoutData(getGridData(6/colSpan));

        if (colSpan == 3) // minbytes
        {
            minBytes = new Text(container, SWT.BORDER | SWT.SINGLE);
            minBytes.setTextLimit(5);
            minBytes.setToolTipText(MINBYTES_HOVER);
            if (mBytes > 0)
            {
                minBytes.setText(String.valueOf(mBytes));            
            }
            minBytes.setEnabled(!isReadOnly);
            minBytes.addModifyListener(this);
            minBytes.setLayoutData(getGridData(4));
        }
        // hidden (for error) column
        bytesError = new Label(container, SWT.NONE);
        bytesError.setImage(errorImg);
        bytesError.setVisible(false);
	}

	/**
	 * Frequency row: an eleven-character text over six columns, preset when the controller has a
	 * non-empty value. handleFreq validates each change.
	 */
	private void createFreq(Composite container)
	{
		// freq <----------------------------------------------------------------
		new Label(container, SWT.NONE);
		Label freqLabel = new Label(container, SWT.NONE);
		freqLabel.setText(FREQ);
		freq = new Text(container, SWT.BORDER | SWT.SINGLE);
		freq.setTextLimit(11);
		freq.setToolTipText(FREQ_HOVER);
		freq.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		freq.setEnabled(!isReadOnly);
		String freqStr = segmentController.getFreq();
		if (freqStr != null && !freqStr.isEmpty())
		{
			freq.setText(freqStr);
		}
		freq.addModifyListener(this);
		freq.setLayoutData(getGridData(6));

       // hidden (for error) column
        freqError = new Label(container, SWT.NONE);
        freqError.setImage(errorImg);
        freqError.setVisible(false);
	}

	/**
	 * Exit row. For a virtual logical child the text stays empty and disabled. Otherwise it holds
	 * the initial exit string unless that string is blank after trimming.
	 */
	private void createExit(Composite container)
	{
		// exit <----------------------------------------------------------------
		new Label(container, SWT.NONE);
		Label exitLabel = new Label(container, SWT.NONE);
		exitLabel.setText(EXIT);
		exit = new Text(container, SWT.BORDER | SWT.SINGLE);
		exit.setToolTipText(EXIT_HOVER);

		if (!segmentController.isVirtualLogicalChild())
		{
			// only set the exit value if the segment is not a virtual logical child
			String exits = segmentController.getInitialExitString();
			if (exits != null && !exits.trim().isEmpty())
			{
				exit.setText(exits);
			}
		}
		exit.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		exit.setEnabled(!isReadOnly && !segmentController.isVirtualLogicalChild());
		// verifyText upper-cases typed letters, and handleExit validates each change without the
		// final flag.
		exit.addVerifyListener(this);
		exit.addModifyListener(this);
       exit.setLayoutData(getGridData(6));

      // hidden (for error) column
        exitError = new Label(container, SWT.NONE);
        exitError.setImage(errorImg);
        exitError.setVisible(false);
	}
	
	/**
	 * OK starts disabled. Only modifyText enables it, after a change leaves the banner icon
	 * hidden, so the dialog cannot be confirmed before some field is edited.
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);

		Button okButton = getButton(IDialogConstants.OK_ID);

		okButton.setEnabled(false);
	}
		
	/**
	 * Maps one-letter rule codes to combo texts: L, P and V to the DBDConstants values and B to
	 * BIDIRECTIONAL. Null or any other code gives an empty string.
	 */
	private String getLongName(String shortName)
	{
		String retVal = ""; //$NON-NLS-1$
		if (shortName != null)
		{
			if (shortName.equals("L")) //$NON-NLS-1$
			{
				retVal = DBDConstants.LOGICAL.value();
			}
			else if (shortName.equals("P")) { //$NON-NLS-1$
                retVal = DBDConstants.PHYSICAL.value();
			}
			else if (shortName.equals("V")) { //$NON-NLS-1$
                retVal = DBDConstants.VIRTUAL.value();
			}
			else if (shortName.equals("B")) { //$NON-NLS-1$
                retVal = BIDIRECTIONAL;
			}
		}
		return retVal;
	}

	/**
	 * Hides the icon first, so a value the controller accepts clears an earlier error. A rejected
	 * value shows the icon with the formatted message.
	 */
	private void handleEncoding()
	{
		encodingError.setVisible(false);
		try
		{
			segmentController.setEncoding(encoding.getText().trim());
		}
		catch (InvalidInputException e)
		{
			encodingError.setVisible(true);
     		encodingError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}
	
	/**
	 * Stores the trimmed GSAM alias in the controller; no error icon belongs to it.
	 */
	private void handleAlias()
	{
    		segmentController.setName(alias.getText().trim());
	}
	
	/**
	 * Same hide-then-validate pattern as handleEncoding, applied to the trimmed remarks text.
	 */
	private void handleRemarks()
	{	
		remarksError.setVisible(false);
	    try
	    {
		  segmentController.setRemarks(remarks.getText().trim());
	    }
	     catch (InvalidInputException e)
	    {
		  remarksError.setVisible(true);
	      remarksError.setToolTipText(Utility.formatMessage(e.getMessage()));
	    }
	}

	/**
	 * Validates the trimmed exit list with the final flag false; the real commit happens in
	 * okPressed. Success also clears the rules error, because handleDeleteRule calls this method
	 * to recheck exits after a rule change.
	 */
	private void handleExit()
	{
		exitError.setVisible(false);
		exitError.setToolTipText(null);
		try
		{
			segmentController.setExit(exit.getText().trim(), false);
			rulesError.setVisible(false);
			rulesError.setToolTipText(null);
		}
		catch (InvalidInputException e)
		{
			exitError.setVisible(true);
     		exitError.setToolTipText(Utility.formatMessage(e.getMessage()));
		} catch (ModelException e) {
			exitError.setVisible(true);
     		exitError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}
	
	/**
	 * Shares bytesError with handleMinBytes, so a valid entry in either field hides an error
	 * raised by the other.
	 */
	private void handleBytes()
	{
		bytesError.setVisible(false);
		try
		{
			segmentController.setMaxBytes(bytes.getText().trim());
		}
		catch (InvalidInputException e)
		{
			bytesError.setVisible(true);
     		bytesError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * Runs only when minBytes exists, because modifyText reaches it by comparing the event widget
	 * with minBytes.
	 */
	private void handleMinBytes()
	{
		bytesError.setVisible(false);
		try
		{
			segmentController.setMinBytes(minBytes.getText().trim());
		}
		catch (InvalidInputException e)
		{
			bytesError.setVisible(true);
     		bytesError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}
	
	/**
	 * Writes Y for DATA and N for anything else, including KEY or empty text. It passes true here
	 * and false in handleSourceData2, which tells the two combos apart.
	 */
	private void handleSourceData1()
	{
		String data = dataSeg1.getText();
		if (data.equals(DATA))
		{
			segmentController.setSourceData(DBDConstants.Y.value(), true);
		}
		else
		{
			segmentController.setSourceData(DBDConstants.N.value(), true);
		}
	}
	
	private void handleSourceData2()
	{
		String data = dataSeg2.getText();
		if (data.equals(DATA))
		{
			segmentController.setSourceData(DBDConstants.Y.value(), false);
		}
		else
		{
			segmentController.setSourceData(DBDConstants.N.value(), false);
		}
	}
	
   /**
    * Stores the insert rule, then fills empty delete and replace combos with LOGICAL. Setting a
    * combo's text fires its modify listener, so each filled combo runs through modifyText and its
    * own handler before this method returns.
    */
   private void handleInsertRule()
	{
		rulesError.setVisible(false);
        try
        {
        	segmentController.setInsertionRule(rulesInsert.getText());
        	// default the other rules when they are still empty
        	if (rulesDelete.getText().isEmpty())
        	{
        		rulesDelete.setText(DBDConstants.LOGICAL.value());
        	}
        	if (rulesReplace.getText().isEmpty())
        	{
        		rulesReplace.setText(DBDConstants.LOGICAL.value());
        	}
        }
        catch (InvalidInputException e)
        {
			rulesError.setVisible(true);
     		rulesError.setToolTipText(Utility.formatMessage(e.getMessage()));
        }
	}
	
	/**
	 * Stores the delete rule and fills empty insert and replace combos with LOGICAL. It then
	 * rechecks a non-empty exit list when the rule may conflict with it: a logical child set to
	 * VIRTUAL, or a logical parent set to LOGICAL or PHYSICAL. An empty exit clears the exit
	 * error, and exit is null when no exit row was built.
	 */
	private void handleDeleteRule()
	{
		rulesError.setVisible(false);
		rulesError.setToolTipText(null);
		try
		{
			String rule = rulesDelete.getText();
			segmentController.setDeletionRule(rule);
			// default the other rules when they are still empty
        	if (rulesInsert.getText().isEmpty())
        	{
        		rulesInsert.setText(DBDConstants.LOGICAL.value());
        	}
        	if (rulesReplace.getText().isEmpty())
        	{
        		rulesReplace.setText(DBDConstants.LOGICAL.value());
        	}
			// After attempting to set the rule, check if it is invalid for exits,
			// that is, if the new rule cannot be used when there are exits. If so,
			// then handleExit will set the correct messages(s)
			if (exit != null)
			{
				if (exit.getText().isEmpty())
				{
					exitError.setVisible(false);
					exitError.setToolTipText(null);
				}
				else if (segmentController.isLogicalChild() &&
						rule.equals(DBDConstants.VIRTUAL.value()))
				{
					handleExit();
				}
				else if (segmentController.isLogicalParent() &&
						(rule.equals(DBDConstants.LOGICAL.value()) ||
					     rule.equals(DBDConstants.PHYSICAL.value())))
				{
					handleExit();
				}
			}
    }
        catch (InvalidInputException e)
        {
			rulesError.setVisible(true);
     		rulesError.setToolTipText(Utility.formatMessage(e.getMessage()));
        }
	}
	
	/**
	 * Mirror of handleInsertRule for the replace combo: it fills empty insert and delete combos
	 * with LOGICAL.
	 */
	private void handleReplaceRule()
	{
		rulesError.setVisible(false);
        try
        {
        	segmentController.setReplacementRule(rulesReplace.getText());
        	// default the other rules when they are still empty
        	if (rulesInsert.getText().isEmpty())
        	{
        		rulesInsert.setText(DBDConstants.LOGICAL.value());
        	}
        	if (rulesDelete.getText().isEmpty())
        	{
        		rulesDelete.setText(DBDConstants.LOGICAL.value());
        	}
        }
        catch (InvalidInputException e)
        {
			rulesError.setVisible(true);
     		rulesError.setToolTipText(Utility.formatMessage(e.getMessage()));
        }
	}
	
	/**
	 * Stores the insert location only; it fills none of the other rule combos.
	 */
	private void handleAmbiguousInsertRule()
	{
		rulesError.setVisible(false);
        try
        {
        	segmentController.setAmbiguousInsertRule(rulesAmbiguousInsert.getText());
        }
        catch (InvalidInputException e)
        {
			rulesError.setVisible(true);
     		rulesError.setToolTipText(Utility.formatMessage(e.getMessage()));
        }
	}

	/**
	 * Rebuilds the whole compression routine value from the controls after any change to name,
	 * type, init, max or pad, and stores it in one call. An empty name resets the controller's
	 * routine to an all-null array and clears the dependent controls. A non-empty name refills an
	 * emptied type list.
	 */
	private void handleCompRtn()
	{
		rtnError.setVisible(false);
		try
		{
			String rtnNameStr = rtnName.getText();
        if (segmentController.getDBDAccessType().equals(DBDConstants.DEDB.value()))
        {
        	rtnCompType.setEnabled(!rtnNameStr.isEmpty());
        	if (rtnNameStr.isEmpty())
        	{
        		segmentController.setDedbComprtn(new String[3]);
        		// The listener is removed around setItems so that clearing the list does not
        		// re-enter modifyText and this method.
        		rtnCompType.removeModifyListener(this);
        		rtnCompType.setItems(new String[] {});
        		rtnCompType.addModifyListener(this);
        	}
        	else
        	{
        		if (rtnCompType.getItemCount() == 0)
        		{
	        		rtnCompType.removeModifyListener(this);
	        		rtnCompType.setItems(rtnDedbCompTypes);
	        		rtnCompType.addModifyListener(this);
        		}
				// The combined entry is split on the comma. DATA,INIT gives {name, DATA, INIT} and
				// INIT gives {name, INIT, null). Empty text gives one empty string, which becomes
				// {name, null, null}.
				String[] values = rtnCompType.getText().split(","); //$NON-NLS-1$
				if (values.length == 0) {
					segmentController.setDedbComprtn(new String[] { rtnNameStr, null, null });
				} else if (values.length == 1) {
					if (values[0].isEmpty()) {
						values[0] = null;
					}
					segmentController.setDedbComprtn(new String[] {
							rtnNameStr, values[0], null });
				} else if (values.length == 2) {
					segmentController.setDedbComprtn(new String[] { rtnNameStr,
							values[0], values[1] });
				}
			}
		}
		else
		{
			String rtnMaxStr = rtnMax.getText();
			rtnCompType.setEnabled(!rtnNameStr.isEmpty());
			rtnInitComp.setEnabled(!rtnNameStr.isEmpty());
			rtnMax.setEnabled(!rtnNameStr.isEmpty());
			rtnPad.setEnabled(!rtnNameStr.isEmpty() && !rtnMaxStr.isEmpty());
			if (rtnNameStr.isEmpty()) {
				// Five nulls, in the order name, type, init, max, pad.
				segmentController.setComprtn(new String[5]);
				rtnCompType.removeModifyListener(this);
				rtnCompType.setItems(new String[] {});
				rtnCompType.addModifyListener(this);
				rtnInitComp.removeModifyListener(this);
				rtnInitComp.setText(""); //$NON-NLS-1$
				rtnInitComp.addModifyListener(this);
				rtnMax.removeModifyListener(this);
				rtnMax.setText(""); //$NON-NLS-1$
				rtnMax.addModifyListener(this);
				rtnPad.removeModifyListener(this);
				rtnPad.setText(""); //$NON-NLS-1$
				rtnPad.addModifyListener(this);
			} else {
				if (rtnCompType.getItemCount() == 0) {
					rtnCompType.removeModifyListener(this);
					rtnCompType.setItems(rtnCompTypes);
					rtnCompType.addModifyListener(this);
				}
				String compType = rtnCompType.getText();
				if (compType.isEmpty()) {
					compType = null;
				}
				String init = rtnInitComp.getText();
				if (init.isEmpty()) {
					init = null;
				}
				String max = rtnMax.getText();
				String pad = rtnPad.getText();
				// Without a maximum, any pad is cleared in the combo without firing this handler
				// again, and it is sent as null.
				if (max.isEmpty()) {
					max = null;
					if (!pad.isEmpty()) {
						pad = null;
						rtnPad.removeModifyListener(this);
						rtnPad.setText(""); //$NON-NLS-1$
						rtnPad.addModifyListener(this);
					}
				} else {
					if (pad.isEmpty()) {
						pad = null;
					}
				}
				// Empty strings have become null at this point; the five-element array in the
				// order name, type, init, max, pad is stored.
				segmentController.setComprtn(new String[] { rtnName.getText(),
						compType, init, max, pad });
			}
		}
        }
        catch (InvalidInputException e)
        {
			rtnError.setVisible(true);
     		rtnError.setToolTipText(Utility.formatMessage(e.getMessage()));
        }
	}

	/**
	 * Passes the untrimmed frequency text to the controller and shows its message on freqError if
	 * the text is rejected.
	 */
	private void handleFreq()
	{
		freqError.setVisible(false);
        try
        {
        	segmentController.setFreq(freq.getText());
        }
        catch (InvalidInputException e)
        {
			freqError.setVisible(true);
     		freqError.setToolTipText(Utility.formatMessage(e.getMessage()));
        }
	}
	
    /**
     * Stores the chosen letter. Any DSGROUP failure that semanticCheck reports is shown on
     * dsGroupError by modifyText.
     */
    private void handleDsGroup()
    {
        segmentController.setDsgroup(dsGroup.getText());
    }
    
    /**
     * Same hide-then-validate pattern for the subset pointer, using ssptrError.
     */
    private void handleSsptr()
    {
        ssptrError.setVisible(false);
        try
        {
            segmentController.setSsptr(subsetPointer.getText());
        }
        catch (InvalidInputException e)
        {
            ssptrError.setVisible(true);
            ssptrError.setToolTipText(Utility.formatMessage(e.getMessage()));
        }
    }

	/**
	 * Verify listener for the routine name and the exit list. When the typed character is a
	 * lower-case ASCII letter, the inserted text is upper-cased before the control accepts it. Any
	 * throwable is logged.
	 */
	public void verifyText(VerifyEvent event)
	{
      try
      {
        // force lower case letters to upper case
  		  if(event.character >= (int)'a' && event.character <= (int)'z')
  		    event.text = event.text.toUpperCase();
      }
		catch (Throwable e)
		{
			logger.throwing(
				getClass().getName(),
				"verifyText(VerifyEvent event)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

	/**
	 * Central modify handler. It resets the banner, runs the handler that matches the source
	 * widget, raises the banner error if a visible error icon belongs to a built row, then runs
	 * the controller's cross-field semanticCheck. OK is enabled exactly when the banner icon ends
	 * up hidden.
	 */
	public void modifyText(ModifyEvent event)
	{
		// The reset comes before dispatch, so each event starts from a clean banner; errors found
		// below set it again.
		dialogLabel.setVisible(false);
		link.setText(description);
		genericSegmMessage = true;

		Widget widget = event.widget;
		try
		{
			if (widget == encoding)
			{
      			handleEncoding();
			}
			else if (widget == alias) {
	      		handleAlias();
      		}
			else if (widget == remarks)
			{
				handleRemarks();
			}
			else if (widget == bytes)
			{
				handleBytes();
			}
			else if (widget == minBytes)
			{
				handleMinBytes();
			}
            else if (widget == dataSeg1)
			{
				handleSourceData1();
			}
			else if (widget == dataSeg2)
			{
				handleSourceData2();
			}
			else if (widget == rulesInsert)
			{
				handleInsertRule();
			}
			else if (widget == rulesDelete)
			{
				handleDeleteRule();
			}
			else if (widget == rulesReplace)
			{
				handleReplaceRule();
			}
			else if (widget == rulesAmbiguousInsert)
			{
				handleAmbiguousInsertRule();
			}
			else if (widget == rtnName || widget == rtnCompType
					|| widget == rtnInitComp || widget == rtnMax
					|| widget == rtnPad)
			{
				handleCompRtn();
			}
			else if (widget == freq)
			{
				handleFreq();
			}
			else if (widget == dsGroup)
			{
				handleDsGroup();
			}
         else if (widget == subsetPointer)
			{
				handleSsptr();
			}
			else if (widget == exit)
			{
				handleExit();
			}

			// The null tests skip rows that were not built, since their error labels do not exist
			// either. The source and dsgroup icons are not part of this scan.
			if ((encoding != null && encodingError.isVisible()) 
				|| (exit != null && exitError.isVisible())
				|| (remarks != null && remarksError.isVisible())
				|| (bytes != null && bytesError.isVisible())
				|| (freq != null && freqError.isVisible())
				|| (rtnName != null && rtnError.isVisible())
				|| (subsetPointer != null && ssptrError.isVisible())
				|| (rulesInsert != null && rulesError.isVisible()))
			{
				dialogLabel.setVisible(true);
				link.setText(errorMessage);
			}
			// Whole-segment check. An InvalidInputException from it is mapped to a row in the
			// catch below.
			segmentController.semanticCheck();

			// Reached only when semanticCheck passed. It clears the cross-field error icon of the
			// group that was just edited.
			if (widget == exit)
			{
				exitError.setToolTipText(null);
				exitError.setVisible(false);
			}
			else if (widget == rulesDelete || widget == rulesInsert || widget == rulesReplace)
			{
				rulesError.setToolTipText(null);
				rulesError.setVisible(false);
			}
			else if (widget == bytes || widget == minBytes)
			{
				bytesError.setToolTipText(null);
				bytesError.setVisible(false);
			}
			else if (widget == dataSeg1 || widget == dataSeg2)
			{
				sourceError.setToolTipText(null);
				sourceError.setVisible(false);
			}
            else if (widget == dsGroup)
            {
                dsGroupError.setToolTipText(null);
                dsGroupError.setVisible(false);
            }
		}
		catch (InvalidInputException e)
		{
			// Shows the banner error. For EXIT and RULES failures, the link also switches to the
			// exit help page. An attribute name that getAttributeValue does not know leaves only
			// the banner error.
			dialogLabel.setVisible(true);
			link.setText(errorMessage);
			int attrValue = getAttributeValue(e.getAttrNames());
			if (attrValue == EXIT_ATTR) // exit
	    	{
				exitError.setToolTipText(Utility.formatMessage(e.getMessage()));
				exitError.setVisible(true);
		        genericSegmMessage = false;
	    	}
			else if (attrValue == RULES_ATTR) // rules
			{
				rulesError.setToolTipText(Utility.formatMessage(e.getMessage()));
				rulesError.setVisible(true);
		        genericSegmMessage = false;
			}
			else if (attrValue == BYTES_ATTR) {
				bytesError.setToolTipText(Utility.formatMessage(e.getMessage()));
				bytesError.setVisible(true);
			}
			else if (attrValue == SOURCE_ATTR)
			{
	    		sourceError.setToolTipText(Utility.formatMessage(e.getMessage()));
				sourceError.setVisible(true);
			}
			else if (attrValue == DSGROUP_ATTR)
			{
	    		dsGroupError.setToolTipText(Utility.formatMessage(e.getMessage()));
				dsGroupError.setVisible(true);
			}
		}
		catch (Throwable e)
		{
			logger.throwing(
				getClass().getName(),
				"modifyText(ModifyEvent arg0)", e); //$NON-NLS-1$
			logger.error(e);

			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
		// OK follows the banner icon: hidden enables it, visible disables it.
		getButton(IDialogConstants.OK_ID).setEnabled(!dialogLabel.getVisible());
	}
	
	/**
	 * Scans the attribute names in order and returns the code of the first one it recognises, or
	 * -1. Example: {"FREQ", "RULES", "EXIT"} returns RULES_ATTR because RULES comes before EXIT in
	 * the array. An empty array returns -1.
	 */
	private int getAttributeValue(String[] attrs)
	{
		for (int i=0; i < attrs.length; i++)
		{
			if (attrs[i].equals("BYTES")) //$NON-NLS-1$
			{
				return BYTES_ATTR;
			}
			if (attrs[i].equals("SOURCE")) //$NON-NLS-1$
			{
				return SOURCE_ATTR;
			}
			if (attrs[i].equals("EXIT")) //$NON-NLS-1$
			{
				return EXIT_ATTR;
			}
			if (attrs[i].equals("RULES")) //$NON-NLS-1$
			{
				return RULES_ATTR;
			}
			if (attrs[i].equals("DSGROUP")) //$NON-NLS-1$
			{
				return DSGROUP_ATTR;
			}
		}
		return -1;
	}

	/**
	 * Exits are committed with the final flag set to true, and the model is then finished.
	 * Failures are logged and shown in the banner, and the dialog stays open.
	 */
	protected void okPressed()
	{
		try
		{
			if (exit != null)
			{
				// exit is null when the access type built no exit row, so only dialogs that have
				// one commit it.
				segmentController.setExit(exit.getText().trim(), true);
			}

			// Reached only after the final exit commit returned normally.
			segmentController.performFinish();
		}
		catch (Exception e)
		{			
			logger.throwing(
				getClass().getName(),
				"okPressed()", e); //$NON-NLS-1$
			logger.error(e);
			dialogLabel.setVisible(true);
			link.setText(errorMessage);
			getButton(IDialogConstants.OK_ID).setEnabled(false);
			// Skips super.okPressed and leaves OK disabled until the next change re-enables it.
			return;
		}

		// JFace sets the OK return code and closes the dialog.
		super.okPressed();
	}
	
}
