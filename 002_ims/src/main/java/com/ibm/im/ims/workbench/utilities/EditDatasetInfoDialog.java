/*
 * Builds a dialog that edits the dataset or area attributes of one DBD, and picks which fields
 * appear from the database access type. The constructor wraps the DbdModel in an
 * EditDatasetController and decides whether the type gets a form at all. createDialogArea lays out
 * a banner row and a five-column form, filling each field from the controller's DatasetModel.
 * Every edit arrives in modifyText, which routes the widget to a handle method that sends the
 * trimmed text to the controller for the dataset named in the combo, then runs the controller's
 * semantic check and maps any InvalidInputException to an error marker. Picking another name
 * reloads the fields through handleName and refresh, and okPressed commits through performFinish.
 */
package com.ibm.im.ims.workbench.utilities;

import com.ibm.im.ims.metadata.dbd.RelType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.editor.DatasetModel;
import com.ibm.im.ims.workbench.controller.editor.EditDatasetController;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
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
 * One instance is the ModifyListener of every editable field and the VerifyListener that
 * uppercases the output or overflow name, so modifyText tells the widgets apart only by comparing
 * identity against the fields below.
 */
public class EditDatasetInfoDialog extends StatusDialog implements
		ModifyListener, VerifyListener {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. "
			+ "5655-TDA (C) Copyright Example Corp. " //$NON-NLS-1$
			+ "2016. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, "
			+ "duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Corp."; //$NON-NLS-1$
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * Controller and metadata object for the DBD
	 */
	private EditDatasetController controller;
	/**
	 * Effective read-only flag: copied from the constructor argument for editable types, forced
	 * true for MSDB, and left at its default false for PSINDEX, PHDAM, PHIDAM and LOGICAL, which
	 * get no fields at all.
	 */
	private boolean isReadOnly;

	/**
	 * Is the DBD data updated
	 */
	private boolean isUpdated = false;

	/**
	 * Is access type other than PHDAM, PHIDAM, LOGICAL or PSINDEX
	 */
	private boolean stmtAvail = false;

	// Attribute ids returned by getAttributeValue
	private static final int NAME_ATTR = 0;
	private static final int SIZE_ATTR = 1;
	private static final int BLOCK_ATTR = 2;
	private static final int ROOT_ATTR = 3;
	private static final int RECORD_ATTR = 4;
	private static final int UOW_ATTR = 5;
	private static final int FRSPC_ATTR = 6;
	private static final int SCAN_ATTR = 7;
	/**
	 * getAttributeValue returns one of these ids or -1. NAME_ATTR and OVFL_ATTR both light the
	 * output or overflow marker, BLOCK_ATTR and ROOT_ATTR share one marker, and so do UOW_ATTR and
	 * RECORD_ATTR, so the ids are finer than the markers.
	 */
	private static final int OVFL_ATTR = 8;

	/**
	 * DD1 Name of DATASET statement/ AREA Name of AREA statement
	 */
	private static final String DD1 = WorkbenchPlugin.labels
			.getString("WB495A") //$NON-NLS-1$
			+ " " + WorkbenchPlugin.noxlatlabels.getString("WB019") //$NON-NLS-1$ //$NON-NLS-2$
			+ WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
	/**
	 * The name combo's tooltip is formatted with the OK button label passed as its single
	 * argument; the other tooltips take no arguments.
	 */
	private static final String DD1_HOVER = Utility
			.formatMessage(WorkbenchPlugin.descriptions.getString(
					"EDIT_DATASET_DD1", new String[] { IDialogConstants.OK_LABEL } ));

	/**
	 * Captions are all built the same way: a translated label, a space, an untranslated keyword
	 * from noxlatlabels, then the colon string. AREA replaces DD1 as the name caption when the
	 * database is DEDB.
	 */
	private static final String AREA = WorkbenchPlugin.labels
			.getString("WB051") + " " //$NON-NLS-1$ //$NON-NLS-2$
			+ WorkbenchPlugin.noxlatlabels.getString("WB019") //$NON-NLS-1$
			+ WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$

	/**
	 * Read-only combo of dataset or area names; its text is the key every handle method and
	 * semanticCheck pass to the controller. It is not created for MSDB, so for that type it stays
	 * null.
	 */
	private Combo dsName;
	/**
	 * LABEL
	 */
	private static final String LABEL = WorkbenchPlugin.labels
			.getString("WB495P") + WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Created only for HDAM and HIDAM and always disabled, so its text changes only through
	 * refresh.
	 */
	private Text dsLabel;
	/**
	 * DEVICE Device identifier
	 */
	private static final String DEVICE = WorkbenchPlugin.labels
			.getString("WB052") + " " + WorkbenchPlugin.noxlatlabels.getString("WB020") //$NON-NLS-1$ //$NON-NLS-2$
			+ WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
	private static final String DEVICE_HOVER = Utility
			.formatMessage(WorkbenchPlugin.descriptions.getString(
					"EDIT_DATASET_DEVICE")); //$NON-NLS-1$
	/**
	 * Built as a read-only text for every editable type with no listener attached, so the device
	 * value is shown but never sent back to the controller from here.
	 */
	private Text device;
	/**
	 * OUTPUT captions the second name field for HSAM, SHSAM and GSAM, while OVFLW captions it for
	 * HISAM and INDEX.
	 */
	private static final String OUTPUT = WorkbenchPlugin.labels
			.getString("WB495B") + " " //$NON-NLS-1$ //$NON-NLS-2$
			+ WorkbenchPlugin.noxlatlabels.getString("WB029") //$NON-NLS-1$
			+ WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
	private static final String OVFLW = WorkbenchPlugin.labels
			.getString("WB495C") + " (" //$NON-NLS-1$ //$NON-NLS-2$
			+ WorkbenchPlugin.noxlatlabels.getString("WB463") //$NON-NLS-1$
			+ ")" + WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * DD2 Name of output dataset or overflow dataset Ovflow
	 */
	private static final String DD2_HOVER = Utility.formatMessage(WorkbenchPlugin.descriptions
			.getString("EDIT_DATASET_DD2")); //$NON-NLS-1$
	private static final String OVFLW_HOVER = Utility.formatMessage(WorkbenchPlugin.descriptions
			.getString("EDIT_DATASET_OVFLW")); //$NON-NLS-1$
	/**
	 * Holds the output name or the overflow name depending on the access type; limited to eight
	 * characters and uppercased as letters are typed.
	 */
	private Text outputOrOverflow;
	/**
	 * Each error marker starts hidden and is shown, with the controller's formatted message as its
	 * tooltip, when a value in its group is rejected.
	 */
	private Label outputOrOverflowError;
	/**
	 * CISIZE Control interval size, BLKSIZE Physical block size
	 */
	private static final String CISIZE = WorkbenchPlugin.labels
			.getString("WB053") + " " + WorkbenchPlugin.noxlatlabels.getString("WB021") //$NON-NLS-1$ //$NON-NLS-2$
			+ WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
	/**
	 * Caption of the size row for every type except DEDB, which uses CISIZE instead.
	 */
	private static final String BLKSIZE = WorkbenchPlugin.labels
			.getString("WB495E") + " " + WorkbenchPlugin.noxlatlabels.getString("WB021") //$NON-NLS-1$ //$NON-NLS-2$
			+ WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
	private static final String SIZE_HOVER = Utility.formatMessage(WorkbenchPlugin.descriptions
			.getString("EDIT_DATASET_SIZE")); //$NON-NLS-1$
	private static final String SIZE_HOVER_1 = Utility.formatMessage(WorkbenchPlugin.descriptions
			.getString("EDIT_DATASET_SIZE_1")); //$NON-NLS-1$
	private static final String SIZE_HOVER_2 = Utility.formatMessage(WorkbenchPlugin.descriptions
			.getString("EDIT_DATASET_SIZE_2")); //$NON-NLS-1$
	/**
	 * size1 exists whenever createSize runs; size2 only in the two-field layout used for HISAM,
	 * INDEX and SHISAM. Both report through sizeError.
	 */
	private Text size1;
	private Text size2;
	private Label sizeError;
	/**
	 * ROOT Maximum number of root segments BLOCK Maximum block number in the
	 * database
	 */
	private static final String ROOT = WorkbenchPlugin.labels
			.getString("WB057") + " " + WorkbenchPlugin.noxlatlabels.getString("WB025") //$NON-NLS-1$ //$NON-NLS-2$
			+ WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
	private static final String BLOCK = WorkbenchPlugin.labels
			.getString("WB495D") + " " + WorkbenchPlugin.noxlatlabels.getString("WB030") //$NON-NLS-1$ //$NON-NLS-2$
			+ WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
	private static final String ROOT_HOVER = Utility
			.formatMessage(WorkbenchPlugin.descriptions.getString(
					"EDIT_DATASET_ROOT")); //$NON-NLS-1$
	private static final String ROOT_HOVER_1 = Utility
			.formatMessage(WorkbenchPlugin.descriptions.getString(
					"EDIT_DATASET_ROOT_1")); //$NON-NLS-1$
	private static final String BLOCK_HOVER = Utility
			.formatMessage(WorkbenchPlugin.descriptions.getString(
					"EDIT_DATASET_BLOCK")); //$NON-NLS-1$
	private static final String BLOCK_HOVER_1 = Utility
			.formatMessage(WorkbenchPlugin.descriptions.getString(
					"EDIT_DATASET_BLOCK_1")); //$NON-NLS-1$
	/**
	 * The two fields share rootOrBlockError; rootOrBlock2 exists only where createRootOrBlock
	 * builds the two-field layout.
	 */
	private Text rootOrBlock1;
	private Text rootOrBlock2;
	private Label rootOrBlockError;
	/**
	 * UOW Unit of work (DEDB) RECORD maximum length of records
	 */
	private static final String UOW = WorkbenchPlugin.labels
			.getString("WB055") + " " + WorkbenchPlugin.noxlatlabels.getString("WB022") //$NON-NLS-1$ //$NON-NLS-2$
			+ WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
	private static final String RECORD = WorkbenchPlugin.labels
			.getString("WB495F") + " " + WorkbenchPlugin.noxlatlabels.getString("WB028") //$NON-NLS-1$ //$NON-NLS-2$
			+ WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
	private static final String UOW_HOVER = Utility
			.formatMessage(WorkbenchPlugin.descriptions.getString(
					"EDIT_DATASET_UOW")); //$NON-NLS-1$
	private static final String UOW_HOVER_1 = Utility
			.formatMessage(WorkbenchPlugin.descriptions.getString(
					"EDIT_DATASET_UOW_1")); //$NON-NLS-1$
	private static final String RECORD_HOVER = Utility
			.formatMessage(WorkbenchPlugin.descriptions.getString(
					"EDIT_DATASET_RECORD")); //$NON-NLS-1$
	private static final String RECORD_HOVER_1 = Utility
			.formatMessage(WorkbenchPlugin.descriptions.getString(
					"EDIT_DATASET_RECORD_1")); //$NON-NLS-1$
	/**
	 * createUowOrRecord always creates both fields together, for record length or unit of work,
	 * and they share uowOrRecordError.
	 */
	private Text uowOrRecord1;
	private Text uowOrRecord2;
	private Label uowOrRecordError;
	/**
	 * RECFM Record format of the dataset
	 */
	private static final String FORMAT = WorkbenchPlugin.labels
			.getString("WB495G") + " " + WorkbenchPlugin.noxlatlabels.getString("WB033") //$NON-NLS-1$ //$NON-NLS-2$
			+ WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
	/**
	 * Each entry is a record format code, a space, then a translated description in parentheses.
	 * handleRecordFormat recovers the code by cutting at the first space, and getFormatString
	 * indexes this array in the order F, FB, V, VB, U.
	 */
	private static final String[] FORMATS = {
			DBDConstants.F.value() + " (" + WorkbenchPlugin.labels.getString("WB078") + ")", //$NON-NLS-1$ //$NON-NLS-2$
			DBDConstants.FB.value() + " " + "(" + WorkbenchPlugin.labels.getString("WB079") + ")", //$NON-NLS-1$ //$NON-NLS-2$
			DBDConstants.V.value() + " " + "(" + WorkbenchPlugin.labels.getString("WB080") + ")", //$NON-NLS-1$ //$NON-NLS-2$
			DBDConstants.VB.value() + " " + "(" + WorkbenchPlugin.labels.getString("WB081") + ")", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			DBDConstants.U.value() + " " + "(" + WorkbenchPlugin.labels.getString("WB082") + ")" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	};
	private static final String RECFM_HOVER = Utility
			.formatMessage(WorkbenchPlugin.descriptions.getString(
					"EDIT_DATASET_RECFM")); //$NON-NLS-1$;
	/**
	 * Created only for GSAM databases.
	 */
	private Combo recFm;
	/**
	 * FRSPC Control interval free space
	 */
	private static final String FRSPC = WorkbenchPlugin.labels
			.getString("WB495I") + " " + WorkbenchPlugin.noxlatlabels.getString("WB047") //$NON-NLS-1$ //$NON-NLS-2$
			+ WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
	/**
	 * The two FRSPC values, filled from getFreeBlock and getFreeSpace; created only for HDAM and
	 * HIDAM and sharing frspcError.
	 */
	private Text fbff;
	private Text fspf;
	private static final String FRSPC_HOVER = Utility
			.formatMessage(WorkbenchPlugin.descriptions.getString(
					"EDIT_DATASET_FRSPC")); //$NON-NLS-1$
	private static final String FRSPC_HOVER_1 = Utility
			.formatMessage(WorkbenchPlugin.descriptions.getString(
					"EDIT_DATASET_FRSPC_1")); //$NON-NLS-1$
	private Label frspcError;
	/**
	 * SCAN scan criterion
	 */
	private static final String SCAN = WorkbenchPlugin.labels
			.getString("WB495H") + " " + WorkbenchPlugin.noxlatlabels.getString("WB046") //$NON-NLS-1$ //$NON-NLS-2$
			+ WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
	/**
	 * Created only for HDAM and HIDAM.
	 */
	private Text scan;
	private static final String SCAN_HOVER = Utility
			.formatMessage(WorkbenchPlugin.descriptions.getString(
					"EDIT_DATASET_SCAN")); //$NON-NLS-1$;
	private Label scanError;
	/**
	 * SEARCHA search algorithm to be used
	 */
	private static final String SEARCHA = WorkbenchPlugin.labels
			.getString("WB495J") + " " + WorkbenchPlugin.noxlatlabels.getString("WB050") //$NON-NLS-1$ //$NON-NLS-2$
			+ WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
	/**
	 * The item at index i is the text of the number i, so a stored algorithm number can be
	 * selected directly by index.
	 */
	private static final String[] SEARCHAS = { "0", "1", "2" }; //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
	/**
	 * Created only for HDAM and HIDAM; unlike the text fields it has no error marker.
	 */
	private Combo searchA;
	private static final String SEARCHA_HOVER = Utility
			.formatMessage(WorkbenchPlugin.descriptions.getString(
					"EDIT_DATASET_SEARCHA")); //$NON-NLS-1$

	/**
	 * REL specifies whether duplicates are to be stored, and what pointer
	 * options are to be used (MSDB only)
	 */
	private static final String REL = WorkbenchPlugin.labels
			.getString("WB495K") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB471") //$NON-NLS-1$ //$NON-NLS-2$
			+ ")" + WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Performance remarks
	 */
	private static final String REMARKS = WorkbenchPlugin.labels
			.getString("WB019A") + " (" //$NON-NLS-1$ //$NON-NLS-2$
			+ WorkbenchPlugin.noxlatlabels.getString("WB478") //$NON-NLS-1$
			+ ")" + WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final String REMARKS_HOVER = Utility
			.formatMessage(WorkbenchPlugin.descriptions.getString(
					"EDIT_DATASET_REMARKS")); //$NON-NLS-1$
	/**
	 * Multi-line remarks field created for every editable type, MSDB included, and capped at 255
	 * characters.
	 */
	private Text remarks;
	private Label remarksError;

	/**
	 * Dialog components
	 */
	private Link link;
	/**
	 * Shown in the banner link while no marker is visible; errorMessage replaces it whenever any
	 * marker shows.
	 */
	private static final String description = WorkbenchPlugin.labels
			.getString("EDIT_DATABASE_DIALOG_DESC"); //$NON-NLS-1$
	private static final String errorMessage = WorkbenchPlugin.errors
			.getString("EDIT_DBDSEGM_ERROR_MESSAGE"); //$NON-NLS-1$
	/**
	 * Shared JFace error image placed on every field marker.
	 */
	private static final Image errorImg = ErrorDialog
			.getImage(ErrorDialog.DLG_IMG_MESSAGE_ERROR);
	/**
	 * Created once when the class is loaded and shared by every dialog instance; its height also
	 * sets the link's minimum height.
	 */
	private static final Image bannerImg = Utility.getImageDescriptor(
			"edit_metadata.gif").createImage(); //$NON-NLS-1$

	/**
	 * Error icon in the banner. Its visibility is the dialog's overall error state, which
	 * modifyText reads back to enable OK and the name combo.
	 */
	private Label dialogLabel;

	/**
	 * Model of the dataset picked in the combo; set only by handleName and read only by refresh,
	 * so refresh must run after a name change has loaded it.
	 */
	private DatasetModel dsModel;
	/**
	 * Chosen once in the constructor; it decides the form's rows, captions, required markers and
	 * which fields are editable.
	 */
	private DBDConstants accessType;

	/**
	 * Constructor
	 * 
	 * @param parentShell
	 * @param dbdModel
	 * @param isReadOnly
	 * @throws ModelException
	 */
	public EditDatasetInfoDialog(Shell parentShell, DbdModel dbdModel,
			boolean isReadOnly) throws ModelException {
		super(parentShell);
		this.controller = new EditDatasetController(dbdModel);
		this.accessType = dbdModel.getAccessType();
		// Only types other than PSINDEX, PHDAM, PHIDAM and LOGICAL get an editable form; for those
		// four stmtAvail stays false and the dialog shows only a message.
		if (this.accessType != DBDConstants.PSINDEX
				&& this.accessType != DBDConstants.PHDAM
				&& this.accessType != DBDConstants.PHIDAM
				&& this.accessType != DBDConstants.LOGICAL) {
			this.stmtAvail = true;
			if (this.accessType == DBDConstants.MSDB) // MSDB is not editable
				this.isReadOnly = true; // Always set to readonly
			else
				this.isReadOnly = isReadOnly; // Use readonly setting
			// Only dialogs with a form are resizable; the message-only dialog keeps the default
			// shell style.
			setShellStyle(getShellStyle() | SWT.RESIZE);
		}
	}

	/**
	 * Method to take care of displaying custom UI
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		logger.entering(getClass().getName(),
				"createCustomArea(Composite parent) ", //$NON-NLS-1$
				new Object[] { controller.getDBDName() });
		getShell().setText(
				WorkbenchPlugin.labels.getString("WFM_EDIT_DATASET_ATTRIBUTES"));
		// Create composite
		Composite container = (Composite) super.createDialogArea(parent);
		// The outer grid has seven columns: a six-column message area and the banner image beside
		// it.
		GridLayout gl_container = new GridLayout(7, false);
		gl_container.verticalSpacing = 0;
		gl_container.marginWidth = 0;
		gl_container.horizontalSpacing = 0;
		gl_container.marginHeight = 0;
		container.setLayout(gl_container);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_BEGINNING));

		// Create composite to span all columns
		GridData gd = getGridData(7);
		gd.verticalAlignment = SWT.FILL;
		// The border and the white background are applied only when a form will follow; otherwise
		// the area holds just a plain message.
		Composite comp = new Composite(container, stmtAvail ? SWT.BORDER
				: SWT.NONE);
		GridLayout gLayout = new GridLayout(7, false);
		gLayout.marginHeight = 0;
		gLayout.marginWidth = 0;
		gLayout.horizontalSpacing = 0;
		gLayout.verticalSpacing = 0;
		comp.setLayout(gLayout);
		comp.setLayoutData(gd);

		// Holds the error icon and the link; the link spans five of its six columns.
		Composite comp1 = new Composite(comp, SWT.NONE);
		comp1.setLayout(new GridLayout(6, false));
		GridData gd1 = new GridData();
		gd1.grabExcessHorizontalSpace = true;
		gd1.minimumHeight = gd.minimumHeight;
		gd1.horizontalSpan = 6;
		gd1.horizontalAlignment = SWT.FILL;
		comp1.setLayoutData(gd1);
		
		// Hidden until modifyText finds a visible error marker.
		dialogLabel = new Label(comp1, SWT.NONE);
		dialogLabel.setBackground(container.getDisplay().getSystemColor(
				SWT.COLOR_WHITE));
		dialogLabel.setImage(parent.getDisplay().getSystemImage(
				SWT.ICON_ERROR));
		dialogLabel.setVisible(false);
		link = new Link(comp1, SWT.MULTI | SWT.WRAP | SWT.READ_ONLY
				| SWT.V_SCROLL);
		// For types without a form the link shows a message built from the access type value, the
		// help button is turned off and nothing else is built.
		if (!stmtAvail) {
			link.setText(WorkbenchPlugin.errors.getString("EISRC61",
					new String[] { accessType.value() }));
			setHelpAvailable(false);
		} else {
			comp.setBackgroundMode(SWT.BORDER);
			comp.setBackground(container.getDisplay().getSystemColor(
					SWT.COLOR_WHITE));
			comp1.setBackground(container.getDisplay().getSystemColor(
					SWT.COLOR_WHITE));
			link.setBackground(container.getDisplay().getSystemColor(
					SWT.COLOR_WHITE));
			link.setText(errorMessage);
			// Clicking the link opens a documentation search in the system browser, about the AREA
			// statement when the database is DEDB and the DATASET statements otherwise.
			link.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					if (accessType == DBDConstants.DEDB)
						Program.launch("https://docs.vendor.example/support/knowledgecenter/search/%22System%20utilities%22%20%22AREA%20statement%22?scope=SSEPH2&lang=en");
					else
						Program.launch("https://docs.vendor.example/support/knowledgecenter/search/%22System%20utilities%22%20%22DATASET%20statements%22?scope=SSEPH2&lang=en");
				}
			});
			// The link stays hidden while the form is built and is shown with the normal
			// description only after the whole form has been created.
			link.setVisible(false);
			GridData gd_link = new GridData(SWT.BEGINNING | SWT.FILL);
			gd_link.grabExcessVerticalSpace = true;
			// Minimum height is the banner image height plus 10 pixels, so a 48-pixel image gives
			// 58.
			gd_link.minimumHeight = bannerImg.getImageData().height + 10;
			gd_link.grabExcessHorizontalSpace = true;
			gd_link.verticalAlignment = SWT.FILL;
			gd_link.horizontalSpan = 5;
			gd_link.horizontalAlignment = SWT.FILL;
			link.setLayoutData(gd_link);

			// Banner
			Label bannerLabel = new Label(comp, SWT.NONE);
			bannerLabel.setBackground(container.getDisplay().getSystemColor(
					SWT.COLOR_WHITE));
			bannerLabel.setImage(bannerImg);

			GridData gd_bannerLabel = new GridData(GridData.HORIZONTAL_ALIGN_END);
			gd_bannerLabel.grabExcessVerticalSpace = true;
			gd_bannerLabel.verticalAlignment = SWT.BOTTOM;
			gd_bannerLabel.horizontalAlignment = SWT.RIGHT;

			bannerLabel.setLayoutData(gd_bannerLabel);

			// Any failure while building the form is logged and leaves the form incomplete, with
			// the link still hidden.
			try {
				// Create composite used to explicitly manage the non span
				// components
				Composite mainComp = new Composite(parent, SWT.NONE);
				GridLayout gl_mainComp = new GridLayout(5, false);
				gl_mainComp.verticalSpacing = 5;
				gl_mainComp.marginWidth = 5;
				gl_mainComp.horizontalSpacing = 5;
				gl_mainComp.marginHeight = 5;
				mainComp.setLayout(gl_mainComp);
				GridData gridData = new GridData(GridData.FILL_BOTH);
				mainComp.setLayoutData(gridData);
				mainComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
						| GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_BEGINNING));

				// Initial values come from the controller's default model, while the combo below
				// starts on its first name.
				DatasetModel ds = controller.getDsModel();

				if (accessType != DBDConstants.MSDB) { // all types but MSDB
														// use the following
					new Label(mainComp, SWT.NONE);
					Label label = new Label(mainComp, SWT.NONE);
					if (accessType == DBDConstants.DEDB) // areas
						label.setText(AREA);
					else
						label.setText(DD1);
					this.dsName = new Combo(mainComp, SWT.READ_ONLY);
					this.dsName.setToolTipText(DD1_HOVER);
					this.dsName.setItems(controller.getDsNames());
					this.dsName.select(0); // index 0
					this.dsName.setEnabled(true);
					this.dsName.setLayoutData(getGridData(2));
					// The listener is added after the first item is selected, so building the form
					// does not count as a change; each create method likewise fills its fields
					// before adding listeners.
					this.dsName.addModifyListener(this);

					new Label(mainComp, SWT.NONE);
				}

				// The access type picks the rows: DEDB gets size, unit of work and root; HSAM and
				// SHSAM an output name, record and block; GSAM also a record format; HISAM and
				// INDEX an overflow name; HDAM and HIDAM a label, free space, scan and search
				// algorithm; MSDB only REL.
				if (accessType == DBDConstants.DEDB) {
					createSize(mainComp, accessType, ds);
					createUowOrRecord(mainComp, accessType, ds);
					createRootOrBlock(mainComp, accessType, ds);					
				} else if (accessType == DBDConstants.HSAM
						|| accessType == DBDConstants.SHSAM) {
					createOutputOrOverflowDS(mainComp, accessType, ds);
					createUowOrRecord(mainComp, accessType, ds);
					createRootOrBlock(mainComp, accessType, ds);
				} else if (accessType == DBDConstants.GSAM) {
					// allows DD2 name
					createOutputOrOverflowDS(mainComp, accessType, ds);
					createUowOrRecord(mainComp, accessType, ds);
					// Block and size rows are alternatives: a stored block value above zero shows
					// the block row, otherwise the size row, so a block of 0 gives a size row.
					if (ds.getRootOrBlock1() > 0)
						createRootOrBlock(mainComp, accessType, ds);
					else
						createSize(mainComp, accessType, ds);
					createRecordFormat(mainComp, accessType, ds);
				} else if (accessType == DBDConstants.HISAM
						|| accessType == DBDConstants.INDEX) {
					// allows ovfl dataset name
					createOutputOrOverflowDS(mainComp, accessType, ds);
					createUowOrRecord(mainComp, accessType, ds);
					if (ds.getRootOrBlock1() > 0)
						createRootOrBlock(mainComp, accessType, ds);
					else
						createSize(mainComp, accessType, ds);
				} else if (accessType == DBDConstants.SHISAM) {
					// No ovfl dataset name
					createUowOrRecord(mainComp, accessType, ds);
					if (ds.getRootOrBlock1() > 0)
						createRootOrBlock(mainComp, accessType, ds);
					else
						createSize(mainComp, accessType, ds);
				} else if (accessType == DBDConstants.HDAM
						|| accessType == DBDConstants.HIDAM) {
					// No output dataset name field
					createLabel(mainComp, accessType, ds);
					if (ds.getRootOrBlock1() > 0)
						createRootOrBlock(mainComp, accessType, ds);
					else
						createSize(mainComp, accessType, ds);
					createFreeSpace(mainComp, accessType, ds);
					createScan(mainComp, accessType, ds);
					createSearchAlgorithm(mainComp, accessType, ds);
				} else if (accessType == DBDConstants.MSDB) {
					// only the REL field
					createMsdb(mainComp, accessType, ds);
				}

				// The device row fills four cells; the blank label after it completes the
				// five-column row.
				new Label(mainComp, SWT.NONE);
				Label deviceLabel = new Label(mainComp, SWT.NONE);
				deviceLabel.setText(DEVICE);
				device = new Text(mainComp, SWT.READ_ONLY);
				device.setToolTipText(DEVICE_HOVER);
				String deviceStr = ds.getDevice();
				if (deviceStr != null && !deviceStr.isEmpty())
					device.setText(deviceStr);
				// Although created read-only, the field is still disabled when the dialog is
				// read-only, so it looks like the other locked fields.
				device.setEnabled(!this.isReadOnly);		
				device.setLayoutData(getGridData(2));
				
				new Label(mainComp, SWT.NONE);
				new Label(mainComp, SWT.NONE);
				Label remarkLabel = new Label(mainComp, SWT.NONE);
				remarkLabel.setText(REMARKS);
				remarkLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
				remarks = new Text(mainComp, SWT.WRAP | SWT.MULTI | SWT.V_SCROLL
	                    | SWT.H_SCROLL | SWT.BORDER);
				remarks.setToolTipText(REMARKS_HOVER);
				remarks.setTextLimit(255);
				String remarksStr = ds.getRemarks();
				if (remarksStr != null && !remarksStr.isEmpty())
					remarks.setText(remarksStr);
				this.remarks.setEnabled(!this.isReadOnly);
				this.remarks.addModifyListener(this);
				// Tab and Enter would otherwise be typed into the multi-line text; clearing e.text
				// drops the character and traverse moves focus to the next control or runs the
				// default button instead.
				this.remarks.addVerifyListener(new VerifyListener() {
					public void verifyText(VerifyEvent e) {
						if (e.character == '\t') {
							e.text = null;
							remarks.traverse(SWT.TRAVERSE_TAB_NEXT);
						} else if (e.character == SWT.CR) {
							e.text = null;
							remarks.traverse(SWT.TRAVERSE_RETURN, e);
						}
					}
				});

				GridData gData1 = new GridData(GridData.FILL_BOTH);
				// Remarks get at least 75 pixels of height and take the two field columns.
				gData1.minimumHeight = 75;
				gData1.horizontalSpan = 2;
				remarks.setLayoutData(gData1);

				remarksError = new Label(mainComp, SWT.NONE);
				remarksError.setImage(errorImg);
				remarksError.setVisible(false);

				// Sizes parent to the preferred size of the banner container only; the form below
				// adds to it through the dialog's own layout.
				parent.setSize(container.computeSize(SWT.DEFAULT, SWT.DEFAULT));
				link.setText(description);
				link.setVisible(true);
				// Add help ids: links to help system
       			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.im.ims.workbench.infopop_edit_dataset_attributes"); //$NON-NLS-1$
			} catch (Exception e) {
				// Only the stack is logged here; the dialog still opens, showing whatever rows
				// were built before the failure.
				logger.throwing(
						getClass().getName(),
						"createCustomArea(Composite parent)", e); //$NON-NLS-1$
				logger.error(e);
			}
		}
		logger.exiting(getClass().getName(),
				"createCustomArea(Composite parent)", //$NON-NLS-1$
				new Object[] { controller.getDBDName() });
		return container;
	}

	/*
	 * @see Dialog#createButtonsForButtonBar(Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK and Cancel buttons
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
		// OK is created as the default button and Cancel is not.
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);

		// OK stays disabled until something is changed
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	/**
	 * Adds the LABEL row for HDAM and HIDAM: a disabled field filled when the model has a label,
	 * with blank cells at both ends to fill the five columns.
	 */
	private void createLabel(Composite mainComp, DBDConstants accessType,
			DatasetModel ds) {

		new Label(mainComp, SWT.NONE);
		Label label = new Label(mainComp, SWT.NONE);
		// Label
		label.setText(LABEL);
		this.dsLabel = new Text(mainComp, SWT.READ_ONLY | SWT.BORDER);
		String labelStr = ds.getLabel();
		if (labelStr != null)
			this.dsLabel.setText(labelStr);
		dsLabel.setEnabled(false);
		dsLabel.setLayoutData(getGridData(2));
		new Label(mainComp, SWT.NONE);
	}

	/**
	 * Adds the size row: a required, single CI size field for DEDB, one block size field spanning
	 * two columns for GSAM, HDAM and HIDAM, and two one-column fields for the other types that
	 * reach it.
	 */
	private void createSize(Composite mainComp, DBDConstants accessType,
			DatasetModel ds) {
		Label reqLabel = new Label(mainComp, SWT.NONE);
		Label label = new Label(mainComp, SWT.NONE);
		if (accessType == DBDConstants.DEDB) { // DEDB db
			reqLabel.setText("*");
			reqLabel.setForeground(mainComp.getDisplay().getSystemColor(
					SWT.COLOR_RED));
			label.setText(CISIZE);
			this.size1 = new Text(mainComp, SWT.BORDER);		
			this.size1.setEnabled(!this.isReadOnly);
			this.size1.setLayoutData(getGridData(2));
			Integer size1Int = ds.getSize1();
			// Null, zero and negative sizes leave the field empty, so a size of 0 shows nothing.
			if (size1Int != null && size1Int.intValue() > 0)
				this.size1.setText(String.valueOf(size1Int));
			this.size1.addModifyListener(this);
		} else { // other databases
			label.setText(BLKSIZE);
			if (accessType == DBDConstants.GSAM
					|| accessType == DBDConstants.HDAM
					|| accessType == DBDConstants.HIDAM) {
				this.size1 = new Text(mainComp, SWT.BORDER);
				this.size1.setToolTipText(SIZE_HOVER);		
				this.size1.setEnabled(!this.isReadOnly);
				this.size1.setLayoutData(getGridData(2));
				Integer size1Int = ds.getSize1();
				if (size1Int != null && size1Int.intValue() > 0)
					this.size1.setText(String.valueOf(size1Int));
				this.size1.addModifyListener(this);
			} else { // 2 fields
				        
		        // The two fields each take one column, so together they still fill the two field
		        // cells of the row.
		        this.size1 = new Text(mainComp, SWT.BORDER);
		        this.size1.setToolTipText(SIZE_HOVER_1);		        
				this.size1.setEnabled(!this.isReadOnly);
				this.size1.setLayoutData(getGridData(1));					        		        
		        Integer size1Int = ds.getSize1();
				if (size1Int != null && size1Int.intValue() > 0)
					this.size1.setText(String.valueOf(size1Int));
				this.size1.addModifyListener(this);
				
				this.size2 = new Text(mainComp, SWT.BORDER);
				this.size2.setToolTipText(SIZE_HOVER_2);				
				this.size2.setEnabled(!this.isReadOnly);
				this.size2.setLayoutData(getGridData(1));
				Integer size2Int = ds.getSize2();
				if (size2Int != null && size2Int.intValue() > 0)
					this.size2.setText(String.valueOf(size2Int));
				this.size2.addModifyListener(this);
			}
		}
		// The marker takes the fifth cell of the row whatever layout was chosen above.
		this.sizeError = new Label(mainComp, SWT.NONE);
		this.sizeError.setImage(errorImg);
		this.sizeError.setVisible(false);
	}

	/**
	 * Adds a required unit-of-work row for DEDB or a record row for every other type; in both
	 * cases two one-column fields share a marker, and values of zero or less leave a field empty.
	 */
	private void createUowOrRecord(Composite mainComp, DBDConstants accessType,
			DatasetModel ds) {
		Label reqLabel = new Label(mainComp, SWT.NONE);
		Label label = new Label(mainComp, SWT.NONE);
		if (accessType == DBDConstants.DEDB) { // DEDB db
			reqLabel.setText("*");
			reqLabel.setForeground(mainComp.getDisplay().getSystemColor(
					SWT.COLOR_RED));
			label.setText(UOW);
			this.uowOrRecord1 = new Text(mainComp, SWT.BORDER);
			this.uowOrRecord1.setToolTipText(UOW_HOVER);			
			this.uowOrRecord1.setEnabled(!this.isReadOnly);
			this.uowOrRecord1.setLayoutData(getGridData(1));		
			Integer uowOrRecord1Int = ds.getUowOrRecord1();
			if (uowOrRecord1Int != null && uowOrRecord1Int.intValue() > 0)
				this.uowOrRecord1.setText(String.valueOf(uowOrRecord1Int));
			this.uowOrRecord1.addModifyListener(this);
			this.uowOrRecord2 = new Text(mainComp, SWT.BORDER);
			this.uowOrRecord2.setToolTipText(UOW_HOVER_1);			
			this.uowOrRecord2.setEnabled(!this.isReadOnly);
			this.uowOrRecord2.setLayoutData(getGridData(1));
			Integer uowOrRecord2Int = ds.getUowOrRecord2();
			if (uowOrRecord2Int != null && uowOrRecord2Int.intValue() > 0)
				this.uowOrRecord2.setText(String.valueOf(uowOrRecord2Int));
			this.uowOrRecord2.addModifyListener(this);
		} else { // other databases
			label.setText(RECORD);
			this.uowOrRecord1 = new Text(mainComp, SWT.BORDER);
			this.uowOrRecord1.setToolTipText(RECORD_HOVER);			
			this.uowOrRecord1.setEnabled(!this.isReadOnly);
			this.uowOrRecord1.setLayoutData(getGridData(1));			
			Integer uowOrRecord1Int = ds.getUowOrRecord1();
			if (uowOrRecord1Int != null && uowOrRecord1Int.intValue() > 0)
				this.uowOrRecord1.setText(String.valueOf(uowOrRecord1Int));
			this.uowOrRecord1.addModifyListener(this);
			this.uowOrRecord2 = new Text(mainComp, SWT.BORDER);
			this.uowOrRecord2.setToolTipText(RECORD_HOVER_1);			
			this.uowOrRecord2.setEnabled(!this.isReadOnly);
			this.uowOrRecord2.setLayoutData(getGridData(1));	
			Integer uowOrRecord2Int = ds.getUowOrRecord2();
			if (uowOrRecord2Int != null && uowOrRecord2Int.intValue() > 0)
				this.uowOrRecord2.setText(String.valueOf(uowOrRecord2Int));
			this.uowOrRecord2.addModifyListener(this);
		}
		this.uowOrRecordError = new Label(mainComp, SWT.NONE);
		this.uowOrRecordError.setImage(errorImg);
		this.uowOrRecordError.setVisible(false);
	}

	/**
	 * Adds the root row for DEDB or the block row for the others; DEDB alone marks it required.
	 */
	private void createRootOrBlock(Composite mainComp, DBDConstants accessType,
			DatasetModel ds) {
		Label reqLabel = new Label(mainComp, SWT.NONE);
		if (accessType == DBDConstants.DEDB) { // DEDB db
			reqLabel.setText("*");
			reqLabel.setForeground(mainComp.getDisplay().getSystemColor(SWT.COLOR_RED));
		}
			
		Label label = new Label(mainComp, SWT.NONE);
		if (accessType == DBDConstants.DEDB) { // DEDB db
			label.setText(ROOT);
			this.rootOrBlock1 = new Text(mainComp, SWT.BORDER);
			this.rootOrBlock1.setToolTipText(ROOT_HOVER);
			this.rootOrBlock1.setEnabled(!this.isReadOnly);
			this.rootOrBlock1.setLayoutData(getGridData(1));			
			Integer rootOrBlock1Int = ds.getRootOrBlock1();
			if (rootOrBlock1Int != null && rootOrBlock1Int.intValue() > 0)
				this.rootOrBlock1.setText(String.valueOf(rootOrBlock1Int));
			this.rootOrBlock1.addModifyListener(this);
			this.rootOrBlock2 = new Text(mainComp, SWT.BORDER);
			this.rootOrBlock2.setToolTipText(ROOT_HOVER_1);			
			this.rootOrBlock2.setEnabled(!this.isReadOnly);
			this.rootOrBlock2.setLayoutData(getGridData(1));	
			Integer rootOrBlock2Int = ds.getRootOrBlock2();
			if (rootOrBlock2Int != null && rootOrBlock2Int.intValue() > 0)
				this.rootOrBlock2.setText(String.valueOf(rootOrBlock2Int));
			this.rootOrBlock2.addModifyListener(this);
		} else {
			label.setText(BLOCK);
			// These five types get two block fields; the remaining types that reach here, GSAM,
			// HDAM and HIDAM, get a single field spanning both columns.
			if (accessType == DBDConstants.HSAM
					|| accessType == DBDConstants.SHSAM
					|| accessType == DBDConstants.HISAM
					|| accessType == DBDConstants.INDEX
					|| accessType == DBDConstants.SHISAM) {
				this.rootOrBlock1 = new Text(mainComp, SWT.BORDER);
				this.rootOrBlock1.setToolTipText(BLOCK_HOVER);			
				// HISAM, INDEX and SHISAM follow the dialog's read-only flag here.
				if (accessType != DBDConstants.HSAM
						&& accessType != DBDConstants.SHSAM) {
					this.rootOrBlock1.setEnabled(!this.isReadOnly);
				} else { // for HSAM and SHSAM block field is not editable
					this.rootOrBlock1.setEnabled(false);
				}
				this.rootOrBlock1.setLayoutData(getGridData(1));				
				Integer rootOrBlock1Int = ds.getRootOrBlock1();
				if (rootOrBlock1Int != null && rootOrBlock1Int.intValue() > 0)
					this.rootOrBlock1.setText(String.valueOf(rootOrBlock1Int));
				this.rootOrBlock1.addModifyListener(this);
				this.rootOrBlock2 = new Text(mainComp, SWT.BORDER);
				this.rootOrBlock2.setToolTipText(BLOCK_HOVER_1);				
				if (accessType != DBDConstants.HSAM
						&& accessType != DBDConstants.SHSAM) {
					this.rootOrBlock2.setEnabled(!this.isReadOnly);
				} else
					this.rootOrBlock2.setEnabled(false);
				this.rootOrBlock2.setLayoutData(getGridData(1));
				Integer rootOrBlock2Int = ds.getRootOrBlock2();
				if (rootOrBlock2Int != null && rootOrBlock2Int.intValue() > 0)
					this.rootOrBlock2.setText(String.valueOf(rootOrBlock2Int));
				this.rootOrBlock2.addModifyListener(this);
			} else {
				this.rootOrBlock1 = new Text(mainComp, SWT.BORDER);
				this.rootOrBlock1.setToolTipText(BLOCK_HOVER);				
				this.rootOrBlock1.setEnabled(!this.isReadOnly);
				this.rootOrBlock1.setLayoutData(getGridData(2));			
				Integer rootOrBlock1Int = ds.getRootOrBlock1();
				if (rootOrBlock1Int != null && rootOrBlock1Int.intValue() > 0)
					this.rootOrBlock1.setText(String.valueOf(rootOrBlock1Int));
				this.rootOrBlock1.addModifyListener(this);
			}
		}
		this.rootOrBlockError = new Label(mainComp, SWT.NONE);
		this.rootOrBlockError.setImage(errorImg);
		this.rootOrBlockError.setVisible(false);
	}

	/**
	 * Adds the output or overflow name row, marked required for every type except GSAM; null in
	 * the model leaves the field empty.
	 */
	private void createOutputOrOverflowDS(Composite mainComp,
			DBDConstants accessType, DatasetModel ds) {
		Label reqLabel = new Label(mainComp, SWT.NONE);
		if (accessType != DBDConstants.GSAM) {
			reqLabel.setText("*");
			reqLabel.setForeground(mainComp.getDisplay().getSystemColor(
					SWT.COLOR_RED));
		}
		Label label = new Label(mainComp, SWT.NONE);
		outputOrOverflow = new Text(mainComp, SWT.BORDER);
		if (accessType == DBDConstants.HISAM
				|| accessType == DBDConstants.INDEX) {
			label.setText(OVFLW);
			outputOrOverflow.setToolTipText(OVFLW_HOVER);
		} else {
			label.setText(OUTPUT);
			outputOrOverflow.setToolTipText(DD2_HOVER);
		}
		// Eight characters at most; the shared verifyText uppercases letters as they are typed.
		outputOrOverflow.setTextLimit(8);
		String dd2Str = ds.getOutPutOrOverflow();
		if (dd2Str != null)
			outputOrOverflow.setText(dd2Str);
		outputOrOverflow.setEnabled(!this.isReadOnly);
		outputOrOverflow.setLayoutData(getGridData(2));
		outputOrOverflow.addModifyListener(this);
		outputOrOverflow.addVerifyListener(this);
		outputOrOverflowError = new Label(mainComp, SWT.NONE);
		outputOrOverflowError.setImage(errorImg);
		outputOrOverflowError.setVisible(false);
	}

	/**
	 * Adds the record format row for GSAM; a stored format not among the five codes gives null
	 * from getFormatString and leaves the combo without a selection.
	 */
	private void createRecordFormat(Composite mainComp,
			DBDConstants accessType, DatasetModel ds) {
		new Label(mainComp, SWT.NONE);
		Label label = new Label(mainComp, SWT.NONE);
		label.setText(FORMAT);
		this.recFm = new Combo(mainComp, SWT.READ_ONLY | SWT.BORDER);
		this.recFm.setToolTipText(RECFM_HOVER);
		recFm.setItems(FORMATS);
		String formatStr = getFormatString(ds.getRecordFormat());
		if (formatStr != null)
			this.recFm.setText(formatStr);
		this.recFm.setEnabled(!this.isReadOnly);
		this.recFm.setLayoutData(getGridData(2));
		this.recFm.addModifyListener(this);
		new Label(mainComp, SWT.NONE);
	}

	/**
	 * Adds the FRSPC row for HDAM and HIDAM with two one-column fields; values of zero or less
	 * leave a field empty.
	 */
	private void createFreeSpace(Composite mainComp, DBDConstants accessType,
			DatasetModel ds) {
		new Label(mainComp, SWT.NONE);
		Label label = new Label(mainComp, SWT.NONE);
		label.setText(FRSPC);
		this.fbff = new Text(mainComp, SWT.BORDER);
		this.fbff.setToolTipText(FRSPC_HOVER);
		this.fbff.setEnabled(!this.isReadOnly);
		this.fbff.setLayoutData(getGridData(1));		
		Integer fbffInt = ds.getFreeBlock();
		if (fbffInt != null && fbffInt.intValue() > 0)
			this.fbff.setText(String.valueOf(fbffInt));
		this.fbff.addModifyListener(this);
		this.fspf = new Text(mainComp, SWT.BORDER);
		this.fspf.setToolTipText(FRSPC_HOVER_1);
		this.fspf.setEnabled(!this.isReadOnly);
		this.fspf.setLayoutData(getGridData(1));		
		Integer fspfInt = ds.getFreeSpace();
		if (fspfInt != null && fspfInt.intValue() > 0)
			this.fspf.setText(String.valueOf(fspfInt));
		this.fspf.addModifyListener(this);
		this.frspcError = new Label(mainComp, SWT.NONE);
		this.frspcError.setImage(errorImg);
		this.frspcError.setVisible(false);
	}

	/**
	 * Adds the scan row; a stored value of zero or less leaves the field empty.
	 */
	private void createScan(Composite mainComp, DBDConstants accessType,
			DatasetModel ds) {
		new Label(mainComp, SWT.NONE);
		Label label = new Label(mainComp, SWT.NONE);
		label.setText(SCAN);
		this.scan = new Text(mainComp, SWT.BORDER);
		this.scan.setToolTipText(SCAN_HOVER);
		Integer scanInt = ds.getScan();
		if (scanInt != null && scanInt.intValue() > 0)
			this.scan.setText(String.valueOf(scanInt));
		this.scan.setEnabled(!this.isReadOnly);
		this.scan.setLayoutData(getGridData(2));
		this.scan.addModifyListener(this);
		this.scanError = new Label(mainComp, SWT.NONE);
		this.scanError.setImage(errorImg);
		this.scanError.setVisible(false);
	}

	/**
	 * Adds the search algorithm row; a stored number outside 0 to 2 leaves the combo with no
	 * selection.
	 */
	private void createSearchAlgorithm(Composite mainComp,
			DBDConstants accessType, DatasetModel ds) {
		new Label(mainComp, SWT.NONE);
		Label label = new Label(mainComp, SWT.NONE);
		label.setText(SEARCHA);
		this.searchA = new Combo(mainComp, SWT.READ_ONLY | SWT.BORDER);
		this.searchA.setToolTipText(SEARCHA_HOVER);
		this.searchA.setItems(SEARCHAS);
		int searchAInt = ds.getSearchAlgorithm();
		if (searchAInt >= 0 && searchAInt <= 2)
			this.searchA.select(searchAInt); // 0 - 2
		this.searchA.setEnabled(!this.isReadOnly);
		this.searchA.setLayoutData(getGridData(2));
		this.searchA.addModifyListener(this);
		new Label(mainComp, SWT.NONE);
	}

	/**
	 * The REL text is a local, disabled widget with no listener, so it never reaches modifyText or
	 * the controller.
	 */
	private void createMsdb(Composite mainComp, DBDConstants accessType,
			DatasetModel ds) {
		// MSDB is always read only
		new Label(mainComp, SWT.NONE);
		Label label = new Label(mainComp, SWT.NONE);
		label.setText(REL);
		Text msdb = new Text(mainComp, SWT.READ_ONLY | SWT.BORDER);
		msdb.setText(getLongName(ds.getRelType(), ds.getRelName()));
		msdb.setEnabled(false);
		msdb.setLayoutData(getGridData(2));
		new Label(mainComp, SWT.NONE);
	}

	/**
	 * Maps a format constant to its FORMATS item; any other value, null included, gives null.
	 */
	private String getFormatString(DBDConstants format) {
		String retVal = null;
		if (format == DBDConstants.F) {
			retVal = FORMATS[0];
		} else if (format == DBDConstants.FB) {
			retVal = FORMATS[1];
		} else if (format == DBDConstants.V) {
			retVal = FORMATS[2];
		} else if (format == DBDConstants.VB) {
			retVal = FORMATS[3];
		} else if (format == DBDConstants.U) {
			retVal = FORMATS[4];
		}
		return retVal;
	}

	/**
	 * Builds the REL text: relType, then "," and relName when a name exists, then a translated
	 * description in parentheses when relType matches one of the four RelType values ignoring
	 * case. An unmatched relType is returned alone without the name, and null relType returns
	 * null.
	 */
	private String getLongName(String relType, String relName) {
		String longName = relType; 
		if (longName != null) {
			String fldnm = relName;
			if (fldnm == null)
				fldnm = "";
			else
				fldnm = "," + fldnm;
			if (longName.equalsIgnoreCase(RelType.NO.value())) {
				longName = longName + fldnm + " ("
						+ WorkbenchPlugin.labels.getString("WB495L") + ")";
			} else if (longName.equalsIgnoreCase(RelType.TERM.value())) {
				longName = longName + fldnm + " ("
						+ WorkbenchPlugin.labels.getString("WB495M") + ")";
			} else if (longName.equalsIgnoreCase(RelType.FIXED.value())) {
				longName = longName + fldnm + " ("
						+ WorkbenchPlugin.labels.getString("WB495N") + ")";
			} else if (longName.equalsIgnoreCase(RelType.DYNAMIC.value())) {
				longName = longName + fldnm + " ("
						+ WorkbenchPlugin.labels.getString("WB495O") + ")";
			}
		}
		return longName;
	}

	/**
	 * This method refresh the UI elements with correct data.
	 */
	private void refresh() {
		// Each setText below fires modifyText, which marks the dialog updated and sends the value
		// back through the handle methods; saving isUpdated here and restoring it at the end keeps
		// a mere dataset switch from enabling OK.
		boolean update = this.isUpdated;

		if (this.outputOrOverflow != null) {
			String newVal = this.dsModel.getOutPutOrOverflow();
			if (newVal != null)
				this.outputOrOverflow.setText(newVal);
			else
				this.outputOrOverflow.setText("");
		}
		if (this.dsLabel != null) {
			String newVal = this.dsModel.getLabel();
			if (newVal != null)
				this.dsLabel.setText(newVal);
			else
				this.dsLabel.setText("");
		}		
		if (this.device != null) {
			String newVal = this.dsModel.getDevice();
			if (newVal != null)
				this.device.setText(newVal);
			else
				this.device.setText("");
		}
		// Unlike the create methods, refresh shows zero as "0"; only null or negative values clear
		// a field.
		if (this.size1 != null) {
			Integer newValue = this.dsModel.getSize1();
			if (newValue != null && newValue.intValue() >= 0)
				this.size1.setText(String.valueOf(newValue));
			else
				this.size1.setText("");
		}
		if (this.size2 != null) {
			Integer newValue = this.dsModel.getSize2();
			if (newValue != null && newValue.intValue() >= 0)
				this.size2.setText(String.valueOf(newValue));
			else
				this.size2.setText("");
		}
		if (this.uowOrRecord1 != null) {
			Integer newValue = this.dsModel.getUowOrRecord1();
			if (newValue != null && newValue.intValue() >= 0)
				this.uowOrRecord1.setText(String.valueOf(newValue));
			else
				this.uowOrRecord1.setText("");
		}
		if (this.uowOrRecord2 != null) {
			Integer newValue = this.dsModel.getUowOrRecord2();
			if (newValue != null && newValue.intValue() >= 0)
				this.uowOrRecord2.setText(String.valueOf(newValue));
			else
				this.uowOrRecord2.setText("");
		}
		// This getter yields a plain int, so there is no null case; a negative value clears the
		// field.
		if (this.rootOrBlock1 != null) {
			int newValue = this.dsModel.getRootOrBlock1();
			if (newValue >= 0)
				this.rootOrBlock1.setText(String.valueOf(newValue));
			else
				this.rootOrBlock1.setText("");
		}
		if (this.rootOrBlock2 != null) {
			int newValue = this.dsModel.getRootOrBlock2();
			if (newValue >= 0)
				this.rootOrBlock2.setText(String.valueOf(newValue));
			else
				this.rootOrBlock2.setText("");
		}
		// The combo text is set from the FORMATS item; an unknown format passes an empty string
		// instead.
		if (this.recFm != null) {
			DBDConstants newValue = this.dsModel.getRecordFormat();
			// the read-only combo only accepts one of its items
			String formatStr = getFormatString(newValue);
			if (formatStr != null)
				this.recFm.setText(formatStr);
			else
				this.recFm.setText("");
		}
		if (this.fbff != null) {
			Integer newValue = this.dsModel.getFreeBlock();
			if (newValue != null && newValue.intValue() >= 0)
				this.fbff.setText(String.valueOf(newValue));
			else
				this.fbff.setText("");
		}
		if (this.fspf != null) {
			Integer newValue = this.dsModel.getFreeSpace();
			if (newValue != null && newValue.intValue() >= 0)
				this.fspf.setText(String.valueOf(newValue));
			else
				this.fspf.setText("");
		}
		if (this.scan != null) {
			int newValue = this.dsModel.getScan();
			if (newValue >= 0)
				this.scan.setText(String.valueOf(newValue));
			else
				this.scan.setText("");
		}
		// The algorithm number is set as combo text rather than selected by index as at creation.
		if (this.searchA != null) {
			int newValue = this.dsModel.getSearchAlgorithm();
			if (newValue >= 0)
				this.searchA.setText(String.valueOf(newValue));
			else
				this.searchA.setText("");
		}
		if (this.remarks != null) {
			String newValue = this.dsModel.getRemarks();
			if (newValue != null)
				this.remarks.setText(newValue);
			else
				this.remarks.setText("");
		}
		// Restores the flag that the modify events fired by the setText calls above may have set.
		this.isUpdated = update;
	}

	/**
	 * This method changes the Output or Overflow name of the dataset statement.
	 */
	private void handleOutputOrOverflow() {

		// Each handle method hides its marker first, so a value the controller accepts clears an
		// earlier error, then shows the marker with the exception message when the value is
		// rejected.
		outputOrOverflowError.setVisible(false);
		try {
			this.controller.setOutputOrOverflow(this.dsName.getText(),
					this.outputOrOverflow.getText().trim());
		} catch (InvalidInputException e) {
			outputOrOverflowError.setVisible(true);
			outputOrOverflowError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * This method changes the Pool size/ Block size of the database.
	 */
	private void handleSize1() {
		// size1 and size2 share sizeError, so whichever of the two was edited last decides whether
		// it shows.
		sizeError.setVisible(false);
		try {
			this.controller.setSize1(this.dsName.getText(), this.size1.getText()
					.trim());
		} catch (InvalidInputException e) {
			sizeError.setVisible(true);
			sizeError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	private void handleSize2() {
		sizeError.setVisible(false);
		try {
			this.controller.setSize2(this.dsName.getText(), this.size2.getText()
					.trim());
		} catch (InvalidInputException e) {
			sizeError.setVisible(true);
			sizeError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * This method changes the Root/ Block number of the database.
	 */
	private void handleRootOrBlock1() {
		// The two root or block fields share one marker, so the last edited of the pair decides
		// its state.
		rootOrBlockError.setVisible(false);
		try {
			this.controller.setRootOrBlock1(this.dsName.getText(), this.rootOrBlock1
					.getText().trim());
		} catch (InvalidInputException e) {
			rootOrBlockError.setVisible(true);
			rootOrBlockError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	private void handleRootOrBlock2() {
		rootOrBlockError.setVisible(false);
		try {
			this.controller.setRootOrBlock2(this.dsName.getText(), this.rootOrBlock2
					.getText().trim());
		} catch (InvalidInputException e) {
			rootOrBlockError.setVisible(true);
			rootOrBlockError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * This method changes the Record length/ Unit of work of the database.
	 */
	private void handleUowOrRecord1() {
		// The two unit-of-work or record fields share one marker in the same way.
		uowOrRecordError.setVisible(false);
		try {
			this.controller.setUowOrRecord1(this.dsName.getText(), this.uowOrRecord1
					.getText().trim());
		} catch (InvalidInputException e) {
			uowOrRecordError.setVisible(true);
			uowOrRecordError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	private void handleUowOrRecord2() {
		uowOrRecordError.setVisible(false);
		try {
			this.controller.setUowOrRecord2(this.dsName.getText(), this.uowOrRecord2
					.getText().trim());
		} catch (InvalidInputException e) {
			uowOrRecordError.setVisible(true);
			uowOrRecordError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * This method changes the record format of a dataset
	 */
	private void handleRecordFormat() {
		// Item text such as "FB (description)" is cut at its first space so the controller gets
		// "FB"; a rejection is printed to the console and shows no marker.
		String longName = this.recFm.getText().trim();
		try {
			this.controller.setRecordFormat(this.dsName.getText(),
					longName.substring(0, longName.indexOf(" ")));

		} catch (InvalidInputException e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method changes the Free block frequency of the database.
	 */
	private void handleFreeBlock() {
		// fbff and fspf share frspcError, so the last edited of the two decides whether it shows.
		frspcError.setVisible(false);
		try {
			this.controller
					.setFreeBlock(this.dsName.getText(), this.fbff.getText().trim());
		} catch (InvalidInputException e) {
			frspcError.setVisible(true);
			frspcError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	private void handleFreeSpace() {
		frspcError.setVisible(false);
		try {
			this.controller
					.setFreeSpace(this.dsName.getText(), this.fspf.getText().trim());
		} catch (InvalidInputException e) {
			frspcError.setVisible(true);
			frspcError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * This method changes the Scan criteria of the database.
	 */
	private void handleScan() {
		scanError.setVisible(false);
		try {
			this.controller.setScan(this.dsName.getText(), this.scan.getText().trim());
		} catch (InvalidInputException e) {
			scanError.setVisible(true);
			scanError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * This method changes the Search Algorithm of the database.
	 */
	private void handleSearchA() {
		// The combo text is the algorithm number itself; a rejection is only printed, with no
		// marker.
		try {
			this.controller.setSearchA(this.dsName.getText(), this.searchA.getText()
					.trim());
		} catch (InvalidInputException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method changes the Performance remarks
	 */
	private void handleRemarks() {
		remarksError.setVisible(false);
		try {
			this.controller.setRemarks(this.dsName.getText(),
					this.remarks.getText().trim());
		} catch (InvalidInputException e) {
			remarksError.setVisible(true);
			remarksError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * This method loads the selected dataset and refreshes the fields.
	 */
	private void handleName() {
		// Loads the model for the name now in the combo, then refresh rewrites every field from
		// it.
		this.dsModel = this.controller.getDsModel(this.dsName.getText());
		refresh();
	}

	/*
	 * Converts typed lower case letters to upper case
	 */
	public void verifyText(VerifyEvent arg0) {
		// Only events whose character is a lowercase letter a to z are uppercased; other input
		// passes through unchanged, and any failure is logged instead of blocking the edit.
		try {
			if (arg0.character >= 'a' && arg0.character <= 'z') {
				arg0.text = arg0.text.toUpperCase();
			}
		} catch (Throwable e) {
			logger.throwing(
					getClass().getName(),
					"verifyText(VerifyEvent event)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

	@Override
	public void modifyText(ModifyEvent event) {
		// Each edit starts with the banner cleared back to the description; the error state is
		// restored below if any marker remains visible.
		dialogLabel.setVisible(false);
		link.setText(description);
		Widget widget = event.widget;
		// Any edit except a dataset switch marks the dialog as changed, and once set the flag
		// stays set except through refresh's restore.
		if (!this.isUpdated) {
			if (!(widget == this.dsName)) {
				this.isUpdated = true;
			}
		}

		try {
			// At most one handle method runs per event; handleName and the per-field handlers
			// never call each other.
			if (widget == this.remarks) {
				handleRemarks();
			} else if (widget == this.dsName) {
				handleName();
			} else if (widget == this.outputOrOverflow) {
				handleOutputOrOverflow();
			} else if (widget == this.size1) {
				handleSize1();
			} else if (widget == this.size2) {
				handleSize2();
			} else if (widget == this.rootOrBlock1) {
				handleRootOrBlock1();
			} else if (widget == this.rootOrBlock2) {
				handleRootOrBlock2();
			} else if (widget == this.uowOrRecord1) {
				handleUowOrRecord1();
			} else if (widget == this.uowOrRecord2) {
				handleUowOrRecord2();				
			} else if (widget == this.recFm) {
				handleRecordFormat();
			} else if (widget == this.fbff) {
				handleFreeBlock();
			} else if (widget == this.fspf) {
				handleFreeSpace();
			} else if (widget == this.scan) {
				handleScan();
			} else if (widget == this.searchA) {
				handleSearchA();
			}	
			// The banner icon shows while any field marker is visible, including markers left from
			// earlier edits of other fields.
			dialogLabel.setVisible(
					(remarksError != null && remarksError.isVisible())			
					|| (sizeError != null &&  sizeError.isVisible())
					|| (rootOrBlockError != null &&  rootOrBlockError.isVisible())
					|| (uowOrRecordError != null &&  uowOrRecordError.isVisible())
					|| (outputOrOverflowError != null &&  outputOrOverflowError.isVisible())
					|| (frspcError != null &&  frspcError.isVisible())
					|| (scanError != null &&  scanError.isVisible())
			);
			
			if ((remarksError != null && remarksError.isVisible())			
					|| (sizeError != null &&  sizeError.isVisible())
					|| (rootOrBlockError != null &&  rootOrBlockError.isVisible())
					|| (uowOrRecordError != null &&  uowOrRecordError.isVisible())
					|| (outputOrOverflowError != null &&  outputOrOverflowError.isVisible())
					|| (frspcError != null &&  frspcError.isVisible())
					|| (scanError != null &&  scanError.isVisible())) {

				dialogLabel.setVisible(true);
				link.setText(errorMessage);
			}

			// semanticCheck validates the current dataset after the single-field update; its
			// InvalidInputException is caught below, where the attribute names choose the marker
			// to show.
			this.controller.semanticCheck(dsName.getText().trim());

			// When no marker is showing, the marker of the group just edited is hidden and loses
			// its tooltip.
			if (!dialogLabel.isVisible()) {
				if (widget == outputOrOverflow) {
					outputOrOverflowError.setToolTipText(null);
					outputOrOverflowError.setVisible(false);
				} else if (widget == size1 || widget == size2) {
					sizeError.setToolTipText(null);
					sizeError.setVisible(false);
				} else if (widget == rootOrBlock1 || widget == rootOrBlock2) {
					rootOrBlockError.setToolTipText(null);
					rootOrBlockError.setVisible(false);
				} else if (widget == uowOrRecord1 || widget == uowOrRecord2) {
					uowOrRecordError.setToolTipText(null);
					uowOrRecordError.setVisible(false);
				} else if (widget == fbff || widget == fspf) {
					frspcError.setToolTipText(null);
					frspcError.setVisible(false);
				} else if (widget == scan) {
					scanError.setToolTipText(null);
					scanError.setVisible(false);
				}
			}
		} catch (InvalidInputException e) {
			// An error from the semantic check always turns on the banner icon and message, even
			// if no field group matches.
			dialogLabel.setVisible(true);
			link.setText(errorMessage);
			// An id of -1 matches none of the branches, so only the banner shows the error.
			int attrValue = getAttributeValue(e.getAttrNames());
			if (attrValue == OVFL_ATTR || attrValue == NAME_ATTR) {
				outputOrOverflowError.setToolTipText(Utility
						.formatMessage(e.getMessage()));
				outputOrOverflowError.setVisible(true);
			} else if (attrValue == SIZE_ATTR) {
				sizeError.setToolTipText(Utility.formatMessage(e.getMessage()));
				sizeError.setVisible(true);
			} else if (attrValue == BLOCK_ATTR || attrValue == ROOT_ATTR) {
				rootOrBlockError.setToolTipText(Utility.formatMessage(e.getMessage()));
				rootOrBlockError.setVisible(true);
			} else if (attrValue == UOW_ATTR || attrValue == RECORD_ATTR) {
				uowOrRecordError.setToolTipText(Utility.formatMessage(e.getMessage()));
				uowOrRecordError.setVisible(true);
			} else if (attrValue == FRSPC_ATTR) {
				frspcError.setToolTipText(Utility.formatMessage(e.getMessage()));
				frspcError.setVisible(true);
			} else if (attrValue == SCAN_ATTR) {
				scanError.setToolTipText(Utility.formatMessage(e.getMessage()));
				scanError.setVisible(true);
			}
		} catch (Throwable e) {
			logger.throwing(
					getClass().getName(), "modifyText(ModifyEvent arg0)", e); //$NON-NLS-1$
			logger.error(e);
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
		// The name combo is locked while an error shows, so another dataset can't be picked with a
		// rejected value pending; OK needs both no error and at least one change.
		dsName.setEnabled(!dialogLabel.getVisible());
		getButton(IDialogConstants.OK_ID).setEnabled(
				!dialogLabel.getVisible() && this.isUpdated);
	}
	
	/**
	 * Scans the names in order and returns the id of the first recognised one, so {"X", "SCAN",
	 * "SIZE"} gives SCAN_ATTR. Both FRSPC names map to FRSPC_ATTR, and -1 means nothing matched.
	 */
	private int getAttributeValue(String[] attrs) {
		for (int i = 0; i < attrs.length; i++) {
			if (attrs[i].equals("DD2NAME")) {
				return NAME_ATTR;
			} else if (attrs[i].equals("SIZE")) {
				return SIZE_ATTR;
			} else if (attrs[i].equals("BLOCK")) {
				return BLOCK_ATTR;
			} else if (attrs[i].equals("ROOT")) {
				return ROOT_ATTR;
			} else if (attrs[i].equals("RECORD")) {
				return RECORD_ATTR;
			} else if (attrs[i].equals("UOW")) {
				return UOW_ATTR;
			} else if (attrs[i].equals("FRSPC-fbff")
					|| attrs[i].equals("FRSPC-fspf")) {
				return FRSPC_ATTR;
			} else if (attrs[i].equals("SCAN")) {
				return SCAN_ATTR;
			} else if (attrs[i].equals("OVERFLOW")) {
				return OVFL_ATTR;
			}
		}
		return -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	protected void okPressed() {
		// For editable types the controller commits the changes before the dialog closes with OK;
		// if performFinish throws, the error is logged and the dialog stays open. For the other
		// types the dialog closes as cancelled.
		try {
			if (this.stmtAvail) {
				this.controller.performFinish();
				super.okPressed();
			} else {
				super.cancelPressed();
			}

		} catch (Exception e) {
			logger.throwing(
					getClass().getName(), "okPressed()", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

	/**
	 * Gets the grid data.
	 * 
	 * @param cols
	 *            the cols
	 * @return the grid data
	 */
	private GridData getGridData(int cols) {
		// Fills its cell both ways, grabs only extra horizontal space and spans cols columns of
		// one row, so getGridData(2) makes a field take both field columns of a form row.
		GridData retVal = new GridData(SWT.FILL, 
				SWT.FILL, true, false, cols, 1);
		return retVal;
	}
}
