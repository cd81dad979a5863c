/*
 * Builds and runs a resizable dialog that edits one DBD model's attributes through an
 * EditDatabaseController. createDialogArea lays out a white banner (error icon, message link,
 * image), then a seven-column form whose rows depend on the controller's access type; encoding,
 * remarks and version rows follow for every type. The dialog is itself the modify and verify
 * listener of the editable widgets: verifyText upper-cases typed letters, and modifyText routes
 * each change to a handler that pushes the value into the controller and shows a per-field error
 * icon on failure. After each change the banner icon and OK button are recomputed, and okPressed
 * recommits the exit list and calls performFinish before closing.
 */
package com.ibm.im.ims.workbench.utilities;

import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.editor.EditDatabaseController;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.utilities.DBDSourceGenerator;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;

import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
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
 * Metadata edit dialog for editable field of DBDs
 */
public class EditDbdInfoDialog extends StatusDialog implements ModifyListener, VerifyListener {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	/**
	 * Wraps the model being edited. Widgets are filled from its getters when built, and every
	 * handler writes through its setters as soon as a field changes.
	 */
	private EditDatabaseController controller;
	/**
	 * When true, every editable widget is created disabled; the name, access and shared-index
	 * fields are read-only either way.
	 */
	private boolean isReadOnly;
	/**
	 * Translated yes/no labels, with index 0 as YES and index 1 as NO. getYesNoString and
	 * getYNString rely on this order to convert to and from the model's Y and N values, and
	 * DOSCOMP and FPINDEX offer only a blank entry plus index 0.
	 */
	private static String [] yesNo = {WorkbenchPlugin.labels.getString("YES"), WorkbenchPlugin.labels.getString("NO") };
	/**
	 * XCI combo choices. handleRmXCI maps the blank entry to N and "XCI" to Y, and a stored Y
	 * selects index 1 when the combo is built.
	 */
	private static String[] rmNameXCIs = {"", "XCI" };

	/**
	 * Each caption joins a translated word, a leading slice of an untranslated keyword string
	 * (here its first six characters) and the localized colon. Captions and the
	 * Utility.formatMessage tooltips below are computed once, when the class loads.
	 */
	private static final String NAME = WorkbenchPlugin.labels.getString("WB022") + " " + WorkbenchPlugin.noxlatlabels.getString("WB001").substring(0,6) + WorkbenchPlugin.colon.getString("COLON");
	private static final String ACCESS = WorkbenchPlugin.labels.getString("WB023") + " " + WorkbenchPlugin.noxlatlabels.getString("WB002").substring(0,8) + WorkbenchPlugin.colon.getString("COLON");
	private static final String PROT= WorkbenchPlugin.labels.getString("EDIT_DATABASE_PROT") + " (PROT)" + WorkbenchPlugin.colon.getString("COLON");
	private static final String PROT_HOVER= Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_DBD_PROT"));
	/**
	 * Widget fields stay null unless the current access type created their row. modifyText matches
	 * event.widget against them by identity, and its error-label null checks rely on this.
	 */
	private Combo pointerProt;
	private static final String DOSCOMP= WorkbenchPlugin.labels.getString("EDIT_DATABASE_DOSCOMP") + " (DOSCOMP)" + WorkbenchPlugin.colon.getString("COLON");
	private static final String DOSCOMP_HOVER= Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_DBD_DOSCOMP"));
	private Combo useDos;
	private static final String DATXEXIT= WorkbenchPlugin.labels.getString("WB019") + " " + WorkbenchPlugin.noxlatlabels.getString("WB011").substring(0,19) + WorkbenchPlugin.colon.getString("COLON");
	private static final String DATXEXIT_HOVER= Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_DBD_DATXEXIT"));
	private Combo datXExit;
	private static final String PASSWD= WorkbenchPlugin.labels.getString("WB027") + " " + WorkbenchPlugin.noxlatlabels.getString("WB003").substring(0,8) + WorkbenchPlugin.colon.getString("COLON");
	private static final String PASSWD_HOVER= Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_DBD_PASSWORD"));
	private Combo passWord;
	private static final String VERSION= WorkbenchPlugin.labels.getString("WB003") + " " + WorkbenchPlugin.noxlatlabels.getString("WB004").substring(0,9) + WorkbenchPlugin.colon.getString("COLON");
	private static final String VERSION_HOVER= Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_DBD_VERSION"));
	private Text version;
	/**
	 * Each error label holds the error image and is hidden until its handler fails. Their
	 * visibility is the only field state modifyText reads when deciding the banner icon and the OK
	 * button.
	 */
	private Label versionError;
	private static final String FPINDEX= WorkbenchPlugin.labels.getString("EDIT_DATABASE_FPINDEX") + " (FPINDEX)" + WorkbenchPlugin.colon.getString("COLON");
	private static final String FPINDEX_HOVER= Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_DBD_FPINDEX"));
	private Combo fpIndex;
	private static final String SHAREDINDEXDBS= WorkbenchPlugin.labels.getString("EDIT_DATABASE_SHAREDINDEXDBS") + WorkbenchPlugin.colon.getString("COLON");
	/**
	 * Display-only field with no listener, so it never reaches modifyText.
	 */
	private Text sharedIdxNames;
	private static final String EXIT= WorkbenchPlugin.labels.getString("WB028") + " " + WorkbenchPlugin.noxlatlabels.getString("WB005") + WorkbenchPlugin.colon.getString("COLON");
	private static final String EXIT_HOVER= Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_DBD_DATA_CAP_EXIT"));
	private Text exit;
	private Label exitError;
	private static final String RMNAME = WorkbenchPlugin.labels.getString("WB041") + " " + WorkbenchPlugin.noxlatlabels.getString("WB007").substring(0,8) + WorkbenchPlugin.colon.getString("COLON");
	private static final String RMNAME_HOVER= Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_DBD_RANDOMIZER"));
	private static final String RMANCH_HOVER= Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_DBD_RNDMZR_ANCH"));
	private static final String RMRBN_HOVER= Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_DBD_RNDMZR_RBN"));
	private static final String RMBYTES_HOVER= Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_DBD_RNDMZR_BYTES"));
	private static final String RMXCI_HOVER= Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_DBD_RNDMZR_XCI"));
	private Text rmName;
	private Text rmAnch;
	private Text rmRbn;
	private Text rmBytes;
	/**
	 * Only DEDB creates rmXCI. For DEDB, rmRbn and rmBytes stay null; for the other randomizer
	 * types, rmXCI stays null.
	 */
	private Combo rmXCI;
	private Label rmNameError;
	private static final String PSNAME = WorkbenchPlugin.labels.getString("WB018") + " " + WorkbenchPlugin.noxlatlabels.getString("WB006").substring(0,8) + WorkbenchPlugin.colon.getString("COLON");
	private static final String PSNAME_HOVER= Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_DBD_PSNAME"));
	private Text psName;
	private static final String ENCODING = WorkbenchPlugin.labels.getString("WB027A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB477") + ")" + WorkbenchPlugin.colon.getString("COLON");
	private static final String ENCODING_HOVER= Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_DBD_ENCODING"));
	private Text encoding;
	private Label encodingError;
	private static final String REMARKS = WorkbenchPlugin.labels.getString("WB019A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB478") + ")" + WorkbenchPlugin.colon.getString("COLON");
	private static final String REMARKS_HOVER= Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_DBD_RMRKS"));
	private Text remarks;
	private Label remarksError;
	private static final String DBVER = WorkbenchPlugin.labels.getString("WB120") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB500") + ")" + WorkbenchPlugin.colon.getString("COLON");
	private static final String DBVER_HOVER= Utility.formatMessage(WorkbenchPlugin.descriptions.getString("EDIT_DBD_DBVER"));
	private Text dbVer;
	private Label dbVerError;
	/**
	 * Serves as the banner message: it shows description normally and errorMessage while an error
	 * is flagged. Selecting it launches an external help search through Program.launch, whichever
	 * text is showing.
	 */
	private Link link;
	private static final String description = WorkbenchPlugin.labels.getString("EDIT_DATABASE_DIALOG_DESC");
	private static final String errorMessage = WorkbenchPlugin.errors.getString("EDIT_DBDSEGM_ERROR_MESSAGE");
	/**
	 * errorImg is taken from JFace's error-dialog image. bannerImg is created once per class and
	 * shared by every instance of the dialog.
	 */
	private static final Image errorImg = ErrorDialog.getImage("dialog_message_error_image"); //$NON-NLS-1$
	private static final Image bannerImg = Utility.getImageDescriptor("edit_metadata.gif").createImage();

	/**
	 * Banner error icon. Its visibility is the dialog-wide error flag that decides whether OK is
	 * enabled.
	 */
	private Label dialogLabel;

	/**
	 * Set after the first ERROR_POPUP_INFO warning from any randomizer handler, so later ones are
	 * dropped for this dialog instance. Such warnings never show rmNameError.
	 */
	private boolean randWarned = false;

	/**
	 * The controller is built right away, so a ModelException from wrapping the model surfaces
	 * here before any widget exists. RESIZE is OR-ed onto the inherited shell style.
	 */
	public EditDbdInfoDialog(Shell parentShell, DbdModel dbdModel, boolean isReadOnly) throws ModelException {
		super(parentShell);
		this.controller = new EditDatabaseController(dbdModel);
		this.isReadOnly = isReadOnly;
		this.setShellStyle(this.getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Builds the banner inside the default dialog area, then a separate form below it. Any
	 * exception while building the form is logged and swallowed. The dialog still opens with the
	 * rows built so far, and the link stays hidden, still holding errorMessage.
	 */
	protected Control createDialogArea(Composite parent) {
		logger.entering(this.getClass().getName(), "createCustomArea(Composite parent) ", new Object[] {this.controller.getDBDName()});

		// set the dialog title
		getShell().setText(WorkbenchPlugin.labels.getString("EDIT_DATABASE_DIALOG_TITLE"));

		// Create the Composite with grid layout
		Composite container = (Composite) super.createDialogArea(parent);
		// Seven columns per row: a spacer or marker, a caption, a field spanning four, and an
		// error label or trailing spacer.
		GridLayout gl_container = new GridLayout(7, false);

		gl_container.verticalSpacing = 0;
		gl_container.marginWidth = 0;
		gl_container.horizontalSpacing = 0;
		gl_container.marginHeight = 0;
		container.setLayout(gl_container);
		container.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));

		// Spans all seven columns so the bordered header stretches across the dialog.
		GridData gd = getGridData(7);
		gd.verticalAlignment = SWT.FILL;

		// header composite
		Composite comp = new Composite(container, SWT.BORDER);
		GridLayout gLayout = new GridLayout(7,false);
		gLayout.marginHeight = 0;
		gLayout.marginWidth = 0;
		gLayout.horizontalSpacing = 0;
		gLayout.verticalSpacing = 0;
		comp.setLayout(gLayout);
		comp.setLayoutData(gd);
		comp.setBackground(container.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		// composite for dialog banner
		Composite comp1 = new Composite(comp, SWT.NONE);
		// comp1 takes six of the header's seven columns and bannerLabel the seventh. Inside comp1,
		// dialogLabel uses one column and the link the remaining five.
		comp1.setLayout(new GridLayout(6, false));
		comp1.setBackground(container.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		GridData gd1 = new GridData();
		gd1.grabExcessHorizontalSpace = true;
		gd1.minimumHeight = gd.minimumHeight;
		gd1.horizontalSpan = 6;
		gd1.horizontalAlignment = SWT.FILL;
		comp1.setLayoutData(gd1);

		// error indicator in the banner
		this.dialogLabel = new Label(comp1, SWT.NONE);
		this.dialogLabel.setBackground(container.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		// Starts hidden; modifyText and okPressed show it whenever an error is flagged.
		this.dialogLabel.setImage(parent.getDisplay().getSystemImage(SWT.ICON_ERROR));
		this.dialogLabel.setVisible(false);

		this.link = new Link(comp1, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		this.link.setText(errorMessage);

		this.link.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Program.launch("https://docs.vendor.example/support/knowledgecenter/search/%22System%20utilities%22%20%22DBD%20statements%22?scope=SSEPH2&lang=en");
			}
		});

		this.link.setBackground(container.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		this.link.setVisible(false);

		GridData gd_link = new GridData(SWT.BEGINNING | SWT.FILL);
		gd_link.grabExcessVerticalSpace = true;
		// Keeps the link row at least ten pixels taller than the banner image.
		gd_link.minimumHeight = bannerImg.getImageData().height + 10;
		gd_link.grabExcessHorizontalSpace = true;
		gd_link.verticalAlignment = SWT.FILL;
		gd_link.horizontalSpan = 5;

		gd_link.horizontalAlignment = SWT.FILL;
		this.link.setLayoutData(gd_link);

		// dialog banner
		Label bannerLabel = new Label(comp, SWT.NONE);
		bannerLabel.setBackground(container.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		bannerLabel.setImage(bannerImg);
		GridData gd_bannerLabel = new GridData(GridData.HORIZONTAL_ALIGN_END);
		gd_bannerLabel.grabExcessVerticalSpace = true;
		gd_bannerLabel.verticalAlignment = SWT.BOTTOM;
		gd_bannerLabel.horizontalAlignment = SWT.RIGHT;
		bannerLabel.setLayoutData(gd_bannerLabel);

		try {

			// mainComp is created on parent, not container, so the form sits beneath the banner as
			// a sibling. Its second setLayoutData call replaces the FILL_BOTH data set just before
			// it.
			Composite mainComp = new Composite(parent, SWT.None);
			GridLayout gl_mainComp = new GridLayout(7, false);
			gl_mainComp.verticalSpacing = 5;
			gl_mainComp.marginWidth = 5;
			gl_mainComp.horizontalSpacing = 5;
			gl_mainComp.marginHeight = 5;
			mainComp.setLayout(gl_mainComp);
			mainComp.setLayoutData(new GridData(GridData.FILL_BOTH));
			mainComp.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
			Label nameLabel;

			// fill the label and text for the name - non editable
			new Label(mainComp, SWT.None);
			nameLabel = new Label(mainComp, SWT.NONE);
			nameLabel.setText(NAME);
			Text nameText = new Text(mainComp, SWT.None | SWT.READ_ONLY);
			nameText.setText(this.controller.getDBDName());
			nameText.setLayoutData(getGridData(4));
			new Label(mainComp, SWT.None);	// spacer
			new Label(mainComp, SWT.None);

			// fill the label and text for access - non editable
			nameLabel = new Label(mainComp, SWT.NONE);
			nameLabel.setText(ACCESS);
			Text accessText = new Text(mainComp, SWT.None | SWT.READ_ONLY);
			String accessStr = this.controller.getACCESSString();
			// Left blank when the controller reports no access string.
			if(null != accessStr && !accessStr.isEmpty()) {
				accessText.setText(accessStr);
			}
			accessText.setLayoutData(getGridData(4));

			new Label(mainComp, SWT.None);   // spacer

			// The rows added next depend on the access type. For example, PHDAM gets DBVER,
			// DATXEXIT, PASSWD, EXIT, the randomizer and PSNAME. INDEX gets PROT, DOSCOMP,
			// DATXEXIT, PASSWD, FPINDEX and the shared index names. HSAM gets only DATXEXIT.
			DBDConstants accessType = this.controller.getAccessType();

			// DBVER comes before the type-specific rows, and only for the five types listed.
			if(accessType.equals(DBDConstants.HIDAM) || accessType.equals(DBDConstants.HDAM) || accessType.equals(DBDConstants.PHDAM)
					|| accessType.equals(DBDConstants.PHIDAM) || accessType.equals(DBDConstants.DEDB)) {
				this.createDbVer(mainComp);
			}

			if(accessType.equals(DBDConstants.HSAM)){
				this.createDatXExit(mainComp);
			}else if(accessType.equals(DBDConstants.INDEX) || accessType.equals(DBDConstants.PSINDEX)) {
				this.createIndexType(mainComp);
				this.createDatXExit(mainComp);
				this.createPassword(mainComp);
				if(accessType.equals(DBDConstants.INDEX)) {
					this.createFpIndex(mainComp);
					this.createSharedIdxDb(mainComp);
				}else {
					this.createPsName(mainComp);
				}
			}else if(accessType.equals(DBDConstants.HIDAM) || accessType.equals(DBDConstants.HISAM) || accessType.equals(DBDConstants.SHSAM) || accessType.equals(DBDConstants.SHISAM)) {
				this.createDatXExit(mainComp);
				this.createPassword(mainComp);
				this.createExit(mainComp);
			}else if (accessType.equals(DBDConstants.DEDB)) {
				this.createExit(mainComp);
				this.createRandomizer(mainComp, accessType);
			}else if(accessType.equals(DBDConstants.HDAM) || accessType.equals(DBDConstants.PHDAM) || accessType.equals(DBDConstants.PHIDAM)) {
				this.createDatXExit(mainComp);
				this.createPassword(mainComp);
				this.createExit(mainComp);

				// PHDAM passes both tests below and gets both rows; HDAM gets only the randomizer
				// and PHIDAM only PSNAME.
				if(accessType.equals(DBDConstants.HDAM) || accessType.equals(DBDConstants.PHDAM)) {
					this.createRandomizer(mainComp, accessType);
				}
				if(accessType.equals(DBDConstants.PHDAM) || accessType.equals(DBDConstants.PHIDAM)) {
					this.createPsName(mainComp);
				}
			}
			
			// Encoding
			new Label(mainComp, SWT.None);   // spacer
			nameLabel = new Label(mainComp, SWT.None);
			nameLabel.setText(ENCODING);
			// The tooltip is set twice; the formatted WB23A message assigned a few lines down
			// replaces ENCODING_HOVER.
			encoding = new Text(mainComp, SWT.SINGLE | SWT.BORDER);
			encoding.setToolTipText(ENCODING_HOVER);
			encoding.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));	
			// trademark sign and colon for the tooltip message
			Object[] args0 = new Object[] {new String(Character.toChars(8482)), WorkbenchPlugin.colon.getString("COLON")};
			encoding.setToolTipText(WorkbenchPlugin.descriptions.getString("WB23A", args0));
		
			// Shows the model's encoding when present. Otherwise the literal Cp1047 is filled in,
			// but only if the stored preference is also blank.
			String encodingStr = this.controller.getEncoding();
			if(null != encodingStr && !encodingStr.isEmpty()) {
				encoding.setText(encodingStr);
			} else {
				encodingStr = WorkbenchPlugin.getDefault().getPreferenceStore().getString("explorer_dbd_encoding_selection");
				if (null == encodingStr || encodingStr.isEmpty()) {
					encoding.setText("Cp1047");
				}
			}
			encoding.setEnabled(!this.isReadOnly);
			// Adding the listener after setText means the initial value does not trigger
			// handleEncoding. The other fields follow the same order.
			encoding.addModifyListener(this);
			encoding.setLayoutData(getGridData(4));

			encodingError = new Label(mainComp, SWT.NONE);
			encodingError.setImage(errorImg);
			encodingError.setVisible(false);

			// Remarks
			new Label(mainComp, SWT.None);   // spacer
			nameLabel = new Label(mainComp, SWT.None);
			nameLabel.setText(REMARKS);
			nameLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
			// Multi-line remarks, capped at 255 characters.
			remarks = new Text(mainComp,  SWT.CANCEL|SWT.MULTI|SWT.WRAP|SWT.BORDER|SWT.V_SCROLL);
			remarks.setTextLimit(255);
			remarks.setToolTipText(REMARKS_HOVER);
			String remarksStr = this.controller.getRemarks();
			if(null != remarksStr && !remarksStr.isEmpty()) {
				remarks.setText(remarksStr);
			}
			remarks.setEnabled(!this.isReadOnly);
			remarks.addModifyListener(this);
			// Tab and Return would otherwise be inserted into this multi-line field. Instead, Tab
			// moves focus to the next control, and Return runs a return traversal, which in a
			// dialog activates the default button.
			remarks.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					// tab and return traverse instead of being inserted
					if (e.character == '\t') {
						e.text = null;
						remarks.traverse(SWT.TRAVERSE_TAB_NEXT);
					} else if( e.character == '\r') {
						e.text = null;
						remarks.traverse(SWT.TRAVERSE_RETURN, e);
					}
				}
			});
			// Spans four columns and is at least 75 pixels tall; FILL_BOTH lets it take extra
			// height when the dialog is resized.
			GridData gData1 = new GridData(GridData.FILL_BOTH);
			gData1.minimumHeight = 75;
			gData1.horizontalSpan = 4;
			remarks.setLayoutData(gData1);

			remarksError = new Label(mainComp, SWT.NONE);
			remarksError.setImage(errorImg);
			remarksError.setVisible(false);

			// Version
			new Label(mainComp, SWT.None);  // spacer
			nameLabel = new Label(mainComp, SWT.None);
			nameLabel.setText(VERSION);
			// Has both the upper-casing verify listener and the modify listener, with a
			// 255-character limit.
			version = new Text(mainComp, SWT.SINGLE | SWT.BORDER);
			version.setToolTipText(VERSION_HOVER);
			version.setTextLimit(255);
			String versionStr = this.controller.getVersion();
			if(null != versionStr && !versionStr.isEmpty()) {
				version.setText(versionStr);
			}
			version.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			version.setEnabled(!isReadOnly);
			version.addVerifyListener(this);
			version.addModifyListener(this);
			version.setLayoutData(getGridData(4));

			versionError = new Label(mainComp, SWT.NONE);
			versionError.setImage(errorImg);
			versionError.setVisible(false);
			// Sizes parent to the banner container's preferred size.
			parent.setSize(container.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			// Only once the whole form is built does the link switch from errorMessage to
			// description and become visible.
			this.link.setText(description);
			link.setVisible(true);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.im.ims.workbench.infopop_edit_db_attributes");
		}
		catch (Exception e) {
			logger.throwing(this.getClass().getName(), "createCustomArea(Composite parent)",e);
			logger.error(e);
		}

		// Uses the same method label as the entering call, so trace lines pair up.
		logger.exiting(this.getClass().getName(), "createCustomArea(Composite parent)", new Object[] {this.controller.getDBDName()});

		return container;
	}

	/**
	 * Adds the DBVER row: spacer, caption, a 10-character text over four columns, and an error
	 * label. A null user version leaves the field blank. No verify listener is attached, so typed
	 * letters keep their case.
	 */
	private void createDbVer(Composite container) {
		new Label(container, SWT.None);  // spacer
		Label dbVerLabel = new Label(container, SWT.NONE);
		dbVerLabel.setText(DBVER);

		dbVer = new Text(container, SWT.SINGLE | SWT.BORDER);
		dbVer.setToolTipText(DBVER_HOVER);
		dbVer.setTextLimit(10);
		String dbVerStr = this.controller.getUserVersion();
		if(null != dbVerStr) {
			dbVer.setText(dbVerStr);
		}

		dbVer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		dbVer.addModifyListener(this);
		dbVer.setEnabled(!isReadOnly);
		dbVer.setLayoutData(getGridData(4));

		dbVerError = new Label(container, SWT.NONE);
		dbVerError.setImage(errorImg);
		dbVerError.setVisible(false);
	}

	/**
	 * Adds PROT for INDEX and PSINDEX, and DOSCOMP only for INDEX. PROT offers yes and no. DOSCOMP
	 * offers a blank entry and yes, so choosing the blank sends null to the controller through
	 * getYNString.
	 */
	private void createIndexType(Composite container) {
		// PROT
		new Label(container, SWT.None);  // spacer
		Label protLabel = new Label(container, SWT.NONE);
		protLabel.setText(PROT);
		pointerProt = new Combo(container, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		pointerProt.setToolTipText(PROT_HOVER);
		pointerProt.setItems(yesNo);
		pointerProt.setText(this.getYesNoString(this.controller.getProt()));
		pointerProt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		pointerProt.setEnabled(!isReadOnly);
		pointerProt.addModifyListener(this);
		pointerProt.setLayoutData(getGridData(4));

		new Label(container, SWT.None);   // Spacer

		if(this.controller.getAccessType() == DBDConstants.INDEX) {  // DOSCOMP is only shown for INDEX databases
			// DOSCOMP
			new Label(container, SWT.None);  // Spacer
			Label useDosLabel = new Label(container, SWT.NONE);
			useDosLabel.setText(DOSCOMP);
			useDos = new Combo(container, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
			useDos.setToolTipText(DOSCOMP_HOVER);
			useDos.setItems(new String[] {"", yesNo[0]});
			useDos.setText(this.getYesNoString(this.controller.getDoscomp()));
	
			useDos.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			useDos.setEnabled(!isReadOnly);
			useDos.addModifyListener(this);
			useDos.setLayoutData(getGridData(4));
			new Label(container, SWT.None);   // Spacer
		}
	}


	/**
	 * Same blank-or-yes choice as DOSCOMP: an unset model value shows blank, and selecting blank
	 * stores null.
	 */
	private void createFpIndex(Composite container) {
		// FPINDEX
		new Label(container, SWT.None);
		Label fpIndexLabel = new Label(container, SWT.NONE);
		fpIndexLabel.setText(FPINDEX);
		fpIndex = new Combo(container, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		fpIndex.setToolTipText(FPINDEX_HOVER);
		fpIndex.setItems(new String[] {"", yesNo[0]});
		fpIndex.setText(this.getYesNoString(this.controller.getFPindex()));

		fpIndex.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fpIndex.setEnabled(!isReadOnly);
		fpIndex.addModifyListener(this);
		fpIndex.setLayoutData(getGridData(4));

		new Label(container, SWT.None);   // Spacer
	}

	/**
	 * Display-only row. The text comes from DBDSourceGenerator.addSecondaryIxDBDNames called with
	 * an empty prefix, with its first character dropped by substring(1). The generator is
	 * consulted only when the controller's name list is non-empty.
	 */
	private void createSharedIdxDb(Composite container) {
		// Index Database Names
		new Label(container, SWT.None);  // Spacer
		Label sharedIxDbLabel = new Label(container, SWT.NONE);
		sharedIxDbLabel.setText(SHAREDINDEXDBS);
		sharedIdxNames = new Text(container,  SWT.BORDER|SWT.SINGLE|SWT.READ_ONLY);
		List<String> sharedIdxDbs = this.controller.getSecondaryIxDBDNames();
		if(null != sharedIdxDbs && !sharedIdxDbs.isEmpty()) {
			sharedIdxNames.setText(DBDSourceGenerator.addSecondaryIxDBDNames("",this.controller.getDbdModel()).substring(1));
		}
		sharedIdxNames.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sharedIdxNames.setLayoutData(getGridData(4));

		new Label(container, SWT.None);   // Spacer
	}

	/**
	 * Read-only yes/no combo preset from the controller. A model value that is neither Y nor N
	 * becomes an empty string.
	 */
	private void createDatXExit(Composite container) {
		// DATXEXIT
		new Label(container, SWT.None);  // spacer
		Label datXLabel = new Label(container, SWT.NONE);
		datXLabel.setText(DATXEXIT);
		datXExit = new Combo(container, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		datXExit.setToolTipText(DATXEXIT_HOVER);
		datXExit.setItems(yesNo);
		datXExit.setText(this.getYesNoString(this.controller.getDatxexit()));

		datXExit.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		datXExit.setEnabled(!isReadOnly);
		datXExit.addModifyListener(this);
		datXExit.setLayoutData(getGridData(4));

		new Label(container, SWT.None);   // Spacer
	}

	/**
	 * Same pattern as DATXEXIT, but a change writes through setPassword.
	 */
	private void createPassword(Composite container) {
		// Password
		new Label(container, SWT.None);  // spacer
		Label passwdLabel = new Label(container, SWT.NONE);
		passwdLabel.setText(PASSWD);
		passWord = new Combo(container, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		passWord.setToolTipText(PASSWD_HOVER);
		passWord.setItems(yesNo);
		passWord.setText(this.getYesNoString(this.controller.getPassword()));

		passWord.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		passWord.setEnabled(!isReadOnly);
		passWord.addModifyListener(this);
		passWord.setLayoutData(getGridData(4));

		new Label(container, SWT.None);   // Spacer
	}

	/**
	 * EXIT is free text, upper-cased as typed. Each edit calls setExit with the final flag false,
	 * and okPressed repeats the call with true.
	 */
	private void createExit(Composite container) {
		// EXIT
		new Label(container, SWT.None);  // spacer
		Label exitLabel = new Label(container, SWT.NONE);
		exitLabel.setText(EXIT);
		exit = new Text(container, SWT.SINGLE | SWT.BORDER);
		exit.setToolTipText(EXIT_HOVER);
		String exits = this.controller.getEXITString();
		if(exits != null) {
			exit.setText(exits);
		}
		exit.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		exit.setEnabled(!isReadOnly);
		exit.addVerifyListener(this);
		exit.addModifyListener(this);
		exit.setLayoutData(getGridData(4));

		exitError = new Label(container, SWT.NONE);
		exitError.setImage(errorImg);
		exitError.setVisible(false);
	}

	/**
	 * This row fills its cells differently: a red required marker, the caption, then the name (8
	 * characters) and the anchor (3 characters), one column each. DEDB adds the XCI combo spanning
	 * two; other types add max RBN and bytes at one column each. Either way six cells are filled
	 * before rmNameError completes the seven.
	 */
	private void createRandomizer(Composite container, DBDConstants accessType) {
		// RANDOMIZER
		Label rmNameReq = new Label(container, SWT.None);  // required indicator
		rmNameReq.setText("*");
		rmNameReq.setForeground(container.getDisplay().getSystemColor(SWT.COLOR_RED));
		Label rmNameLabel = new Label(container, SWT.NONE);
		rmNameLabel.setText(RMNAME);
		rmName = new Text(container, SWT.SINGLE | SWT.BORDER);
		rmName.setToolTipText(RMNAME_HOVER);
		rmName.setTextLimit(8);
		rmName.setText(this.controller.getRMName());
		rmName.addModifyListener(this);
		rmName.addVerifyListener(this);
		rmName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		rmName.setEnabled(!isReadOnly);

		rmAnch = new Text(container, SWT.SINGLE | SWT.BORDER);
		rmAnch.setToolTipText(RMANCH_HOVER);
		String newRmAnch = this.controller.getRmNameAnchorPoints();
		if(newRmAnch != null) {
			rmAnch.setText(newRmAnch);
		}
		rmAnch.addModifyListener(this);
		rmAnch.setTextLimit(3);
		rmAnch.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		rmAnch.setEnabled(!isReadOnly);

		// The branch decides which of rmXCI or rmRbn/rmBytes exist, and modifyText only dispatches
		// to handlers for the widgets created here.
		if(accessType == DBDConstants.DEDB) {
			rmXCI = new Combo(container, SWT.NONE | SWT.READ_ONLY);
			rmXCI.setToolTipText(RMXCI_HOVER);
			rmXCI.setItems(rmNameXCIs);
			String xci = this.controller.getXCI();
			// Only a stored Y selects XCI; any other value, null included, leaves the combo blank.
			if(xci != null && xci.equals(DBDConstants.Y.value())) {
				rmXCI.setText(rmNameXCIs[1]);
			}
			rmXCI.addModifyListener(this);
			rmXCI.setLayoutData(getGridData(2));
			rmXCI.setEnabled(!isReadOnly);
		} else {
			rmRbn = new Text(container, SWT.SINGLE | SWT.BORDER);
			rmRbn.setToolTipText(RMRBN_HOVER);
			String newRmRbn = this.controller.getRmNameMaxRBN();
			if(newRmRbn != null) {
				rmRbn.setText(newRmRbn);
			}
			rmRbn.addModifyListener(this);
			rmRbn.setTextLimit(8);
			rmRbn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			rmRbn.setEnabled(!isReadOnly);

			rmBytes = new Text(container, SWT.SINGLE | SWT.BORDER);
			rmBytes.setToolTipText(RMBYTES_HOVER);
			String newRmBytes = this.controller.getRmNameBytes();
			if(newRmBytes != null) {
				rmBytes.setText(newRmBytes);
			}

			rmBytes.addModifyListener(this);
			rmBytes.setTextLimit(8);
			rmBytes.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			rmBytes.setEnabled(!isReadOnly);
		}

		rmNameError = new Label(container, SWT.NONE);
		rmNameError.setImage(errorImg);
		rmNameError.setVisible(false);
	}

	/**
	 * PSNAME is editable unless read-only, but handlePsName reverts any change.
	 */
	private void createPsName(Composite container) {
		// PSNAME
		new Label(container, SWT.None);  // spacer
		Label psNameLabel = new Label(container, SWT.NONE);
		psNameLabel.setText(PSNAME);
		psName = new Text(container, SWT.SINGLE | SWT.BORDER);
		psName.setToolTipText(PSNAME_HOVER);
		psName.setTextLimit(8);
		String psNameStr = this.controller.getPsname();
		if(psNameStr != null) {
			psName.setText(psNameStr);
		}
		psName.setEnabled(!isReadOnly);
		psName.addVerifyListener(this);
		psName.addModifyListener(this);
		psName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		psName.setLayoutData(getGridData(4));

		new Label(container, SWT.None);   // spacer
	}

	/**
	 * OK starts disabled and only modifyText enables it, after an edit leaves no error. An
	 * untouched dialog therefore cannot be confirmed with OK.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		this.createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		this.createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		this.getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	/**
	 * All five randomizer handlers share rmNameError: each hides it, then calls its controller
	 * setter. An InvalidInputException flagged ERROR_POPUP_INFO becomes a one-time warning dialog
	 * and leaves the label hidden. Any other input or model error shows the label with the
	 * formatted message as its tooltip.
	 */
	private void handleRmXCI() { // XCI
		this.rmNameError.setVisible(false);
		try {
			String xci = this.rmXCI.getText();
			// Only the XCI entry maps to Y; the blank entry or null maps to N.
			if(xci != null && xci.equals(rmNameXCIs[1])) {
				xci = YesnoType.Y.value();
			} else {
				xci = YesnoType.N.value();
			}
			this.controller.setXci(xci);
		} catch (InvalidInputException e) {
			if (e.getErrorCode() == InvalidInputException.ERROR_POPUP_INFO) {
				if (!this.randWarned) {
					MessageDialog.openWarning(this.getShell(), WorkbenchPlugin.errors.getString("EISRC27"), e.getMessage());
					this.randWarned = true;
				}
			} else {
				this.rmNameError.setVisible(true);
				this.rmNameError.setToolTipText(Utility.formatMessage(e.getMessage()));
			}
		} catch (ModelException e) {
			this.rmNameError.setVisible(true);
			this.rmNameError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * Trims the text before sending it. Errors are handled as in handleRmXCI, so every popup
	 * warning after the first is dropped.
	 */
	private void handleBytes() { // RmName Bytes
		this.rmNameError.setVisible(false);
		try {
			this.controller.setRmNameBytes(this.rmBytes.getText().trim());
		} catch (InvalidInputException e) {
			if (e.getErrorCode() == InvalidInputException.ERROR_POPUP_INFO) {
				if (!this.randWarned) {
					MessageDialog.openWarning(this.getShell(), WorkbenchPlugin.errors.getString("EISRC27"), e.getMessage());
					this.randWarned = true;
				}
			} else {
				this.rmNameError.setVisible(true);
				this.rmNameError.setToolTipText(Utility.formatMessage(e.getMessage()));
			}
		} catch (ModelException e) {
			this.rmNameError.setVisible(true);
			this.rmNameError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * Because rmNameError is shared, a successful edit to this field hides an error raised by
	 * another randomizer field until that field is edited again.
	 */
	private void handleRmRbn() { // RmName Max RBN
		this.rmNameError.setVisible(false);
		try {
			this.controller.setRmNameMaxRBN(this.rmRbn.getText().trim());
		} catch (InvalidInputException e) {
			if (e.getErrorCode() == InvalidInputException.ERROR_POPUP_INFO) {
				if (!this.randWarned) {
					MessageDialog.openWarning(this.getShell(), WorkbenchPlugin.errors.getString("EISRC27"), e.getMessage());
					this.randWarned = true;
				}
			} else {
				this.rmNameError.setVisible(true);
				this.rmNameError.setToolTipText(Utility.formatMessage(e.getMessage()));
			}
		} catch (ModelException e) {
			this.rmNameError.setVisible(true);
			this.rmNameError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * Trims the anchor text, so blanks around it within the 3-character limit never reach the
	 * controller.
	 */
	private void handleRmAnch() { // RmName Anchor points
		this.rmNameError.setVisible(false);
		try {
			this.controller.setRmNameAnchorPoints(this.rmAnch.getText().trim());
		} catch (InvalidInputException e) {
			if (e.getErrorCode() == InvalidInputException.ERROR_POPUP_INFO) {
				if (!this.randWarned) {
					MessageDialog.openWarning(this.getShell(), WorkbenchPlugin.errors.getString("EISRC27"), e.getMessage());
					this.randWarned = true;
				}
			} else {
				this.rmNameError.setVisible(true);
				this.rmNameError.setToolTipText(Utility.formatMessage(e.getMessage()));
			}
		} catch (ModelException e) {
			this.rmNameError.setVisible(true);
			this.rmNameError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * The name arrives already upper-cased by verifyText when typed, and is trimmed here.
	 */
	private void handleRmName() { // Rm Name
		this.rmNameError.setVisible(false);
		try {
			this.controller.setRMName(this.rmName.getText().trim());
		}
		catch (InvalidInputException e) {
			if (e.getErrorCode() == InvalidInputException.ERROR_POPUP_INFO) {
				if (!this.randWarned) {
					MessageDialog.openWarning(this.getShell(), WorkbenchPlugin.errors.getString("EISRC27"), e.getMessage());
					this.randWarned = true;
				}
			} else {
				this.rmNameError.setVisible(true);
				this.rmNameError.setToolTipText(Utility.formatMessage(e.getMessage()));
			}
		} catch (ModelException e) {
			this.rmNameError.setVisible(true);
			this.rmNameError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * Only InvalidInputException is caught. Anything else propagates to modifyText's Throwable
	 * handler, which logs it.
	 */
	private void handleEncoding() { // ENCODING
		this.encodingError.setVisible(false);
		try {
			this.controller.setEncoding(this.encoding.getText().trim());
		} catch (InvalidInputException e) {
			this.encodingError.setVisible(true);
			this.encodingError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * Surrounding spaces and line breaks are trimmed before storing, though the widget keeps them.
	 */
	private void handleRemarks() { // REMARKS
		this.remarksError.setVisible(false);
		try {
			this.controller.setRemarks(this.remarks.getText().trim());
		} catch (InvalidInputException e) {
			this.remarksError.setVisible(true);
			this.remarksError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * Version errors are shown on the version error label, which blocks OK while visible.
	 */
	private void handleVersion() { // VERSION
		// Hiding the label first means a now-valid version clears the previous error.
		this.versionError.setVisible(false);
		try {
			this.controller.setVersion(this.version.getText().trim());
		}catch (InvalidInputException e) {
			this.versionError.setVisible(true);
			this.versionError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * Same clear-then-set pattern; the widget caps the value at 10 characters.
	 */
	private void handleDbVer() { // DATABASE VERSION
		this.dbVerError.setVisible(false);
		try {
			this.controller.setDbVer(this.dbVer.getText().trim());
		}catch (InvalidInputException e) {
			this.dbVerError.setVisible(true);
			this.dbVerError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * Any edit to PSNAME shows an information popup and restores the controller's value, with null
	 * becoming an empty string.
	 */
	private void handlePsName() { // PSNAME so tell user can't modify
		MessageDialog.openInformation(this.getShell(), WorkbenchPlugin.errors.getString("EISRC25"),
				WorkbenchPlugin.errors.getString("EDIT_DBDSEGM_INFO_MESSAGE_1", new String[] {"PSNAME"}));
		// Removing the listener first stops setText's own modify event from re-entering this
		// method and reopening the popup endlessly.
		this.psName.removeModifyListener(this);
		String origName = this.controller.getPsname();
		if(origName == null) {
			origName = "";
		}
		this.psName.setText(origName);
		this.psName.addModifyListener(this);
	}

	/**
	 * Combo handlers have no error label and no catch. The mapped Y or N, or null for any other
	 * text, goes straight to the controller.
	 */
	private void handleDatXExit() { // DATXEXIT
			this.controller.setDatxExit(getYNString(this.datXExit.getText()));
	}

	private void handleFpIndex() { //FPINDEX
			this.controller.setFpIndex(getYNString(this.fpIndex.getText()));
	}

	/**
	 * The blank DOSCOMP entry maps to null.
	 */
	private void handleDos() { //DOSCOMP
			this.controller.setDoscomp(getYNString(this.useDos.getText()));
	}

	private void handleProt() { // PROT
			this.controller.setProt(getYNString(this.pointerProt.getText()));
	}

	private void handlePassword() { // PASSWD
			this.controller.setPassword(getYNString(this.passWord.getText()));
	}

	private void handleExit() { // Exit
		this.exitError.setVisible(false);
		try {
			this.controller.setExit(this.exit.getText().trim(), false);
		} catch (InvalidInputException e) {
			this.exitError.setVisible(true);
			this.exitError.setToolTipText(Utility.formatMessage(e.getMessage()));
		} catch (ModelException e) {
			this.exitError.setVisible(true);
			this.exitError.setToolTipText(Utility.formatMessage(e.getMessage()));
		}
	}

	/**
	 * Shared verify listener for version, exit, randomizer name and PSNAME. Only a keystroke whose
	 * character is a lowercase letter is converted, and then the inserted text is upper-cased; for
	 * example, typing 'q' inserts 'Q'. Any error is logged and the edit goes through unchanged.
	 */
	@Override
	public void verifyText(VerifyEvent event) {
		try {
			// make all lower case characters upper case
			if((event.character >= 'a') && (event.character <= 'z')) {
				event.text = event.text.toUpperCase();
			}
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "verifyText(VerifyEvent event)", e);
			logger.error(e);
		}
	}

	/**
	 * Single modify listener for every editable field. It clears the banner, dispatches on widget
	 * identity to the matching handler, then rebuilds the error flag from all existing error
	 * labels. The controller's semantic check runs only when no field error is showing.
	 */
	@Override
	public void modifyText(ModifyEvent event) {
		// Reset first so an error fixed by this edit no longer shows; the checks below set it
		// again if needed.
		this.dialogLabel.setVisible(false);
		this.link.setText(description);

		Widget widget = event.widget;
		try {
			if(widget == rmName) { // Randomizer Name
				handleRmName();
			} else if(widget == rmAnch) { // RmName Anchor points
				handleRmAnch();
			} else if(widget == rmRbn) { // RMNAME Max RBN
				handleRmRbn();
			} else if(widget == rmBytes) { // RMNAME Bytes
				handleBytes();
			} else if(widget == rmXCI) { // RMNAME XCI
				handleRmXCI();
			} else if(widget == this.remarks) { // REMARKS
				handleRemarks();
			} else if(widget == this.encoding) { // ENCODING
				handleEncoding();
			} else if(widget == pointerProt) { // PROT
				handleProt();
			} else if(widget == useDos) { // DOSCOMP
				handleDos();
			} else if(widget == datXExit) { // DATXEXIT
				handleDatXExit();
			} else if(widget == this.version) { // VERSION
				handleVersion();
			} else if(widget == passWord) { // PASSWD
				handlePassword();
			} else if(widget == fpIndex) { // FPINDEX
				handleFpIndex();
			} else if(widget == dbVer) {  // DBVER
				handleDbVer();
			} else if(widget == psName) { // PsName
				handlePsName();
			} else if(widget == exit) { // Exit
				handleExit();
			}
			// The banner error icon mirrors the per-field error labels; each is null-checked
			// because only the fields for the current access type are ever created. PROT, DOSCOMP,
			// DATXEXIT, PASSWD and FPINDEX have no error label, so a bad value there
			// never shows the icon here.
			this.dialogLabel.setVisible(((this.exitError != null) && this.exitError.isVisible()) ||
					((this.rmNameError != null) && this.rmNameError.isVisible()) ||
					((this.encodingError != null) && this.encodingError.isVisible()) ||
					((this.remarksError != null) && this.remarksError.isVisible())  ||
					((this.versionError != null) && this.versionError.isVisible())  ||
					((this.dbVerError != null) && this.dbVerError.isVisible()));

			// Notify model controller
			if(!this.dialogLabel.isVisible()) {
				// semanticCheck reports failure by throwing InvalidInputException, which the catch
				// below turns into the banner error.
				this.controller.semanticCheck();
			} else {
				this.link.setText(errorMessage);
			}
		} catch (InvalidInputException e) {
			// semantic check reported an error
			this.dialogLabel.setVisible(true);
			this.link.setText(errorMessage);

		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "modifyText(ModifyEvent arg0)", e);
			logger.error(e);
			this.getButton(IDialogConstants.OK_ID).setEnabled(false);

		}
		// Runs after the try and both catches, setting OK from the banner icon's final visibility.
		this.getButton(IDialogConstants.OK_ID).setEnabled(!this.dialogLabel.getVisible());
	}

	/**
	 * The exit is committed once more with the final flag true before performFinish. A failure is
	 * logged, shown in the banner, and the dialog stays open.
	 */
	@Override
	protected void okPressed() {
		try {
			// exit is null unless the access type created an EXIT row, so only those types
			// recommit it here.
			if(this.exit != null) { // ensure that any in-progress exit changes are complete

				this.controller.setExit(this.exit.getText().trim(), true);
			}

			// Reached only if the exit commit succeeded; if either call throws, the return in the
			// catch keeps the dialog open.
			this.controller.performFinish();
		}
		catch (Exception e) {
			logger.throwing(this.getClass().getName(), "okPressed()",e);
			logger.error(e);
			this.dialogLabel.setVisible(true);
			this.link.setText(errorMessage);
			return;
		}

		// Closes the dialog with OK only after the controller finished without an exception.
		super.okPressed();
	}

	/**
	 * Fills and grabs horizontally across cols columns, one row high, with no vertical grab. Most
	 * fields pass 4, the XCI combo passes 2 and the header passes 7.
	 */
	private GridData getGridData(int cols) {
		GridData retVal = new GridData(SWT.FILL, SWT.FILL, true, false, cols, 1);
		return retVal;
	}

	/**
	 * Model-to-label mapping: Y gives yesNo[0], N gives yesNo[1], and null or any other value
	 * gives "", which matches the blank entry in the DOSCOMP and FPINDEX combos.
	 */
	private String getYesNoString(String name) {
		String retVal = "";

		if(name != null) {
			if(name.equals(DBDConstants.Y.value())) {
				retVal = yesNo[0];
			} else if(name.equals(DBDConstants.N.value())){
				retVal = yesNo[1];
			}
		}

		return retVal;
	}

	/**
	 * Label-to-model inverse of getYesNoString: yesNo[0] gives Y, yesNo[1] gives N, and the blank
	 * entry, any other text or null gives null.
	 */
	private String getYNString(String name) {
		String retVal = null;

		if(name != null) {
			if(name.equals(yesNo[0])) {
				retVal = DBDConstants.Y.value();
			} else if (name.equals(yesNo[1])){
				retVal = DBDConstants.N.value();
			}
		}

		return retVal;
	}
}
