/*
 * Runs a wizard page where the user picks where to import from (a local folder or a z/OS
 * partitioned data set), a source file or member and its language. The page then pairs a parsed
 * data structure with a message and one of its segments, recording each pair as an association
 * held by the controller. createControl builds the form and ends by wiring listeners. Changes in
 * the folder, file, data structure, message and segment combos cascade through the set* and
 * populate* methods, and updateWidgetEnablements then enables each later control only when the
 * earlier ones hold a value. Choosing a file parses it on a background thread, and the resulting
 * data structure names fill the next combo. The page counts as complete once the association table
 * has at least one row.
 */
package com.ibm.im.ims.workbench.transaction.wizard.importds;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.zos.model.DataSet;
import com.ibm.cics.zos.model.IZOSConnectable;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.cics.zos.model.PermissionDeniedException;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.transaction.controller.datastructure.DataStructureSegmentAssociation;
import com.ibm.im.ims.transaction.controller.datastructure.ImportParseException;
import com.ibm.im.ims.transaction.controller.datastructure.InformationException;
import com.ibm.im.ims.transaction.controller.datastructure.TranDataStructureController;
import com.ibm.im.ims.workbench.model.utilities.ParseException;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.im.ims.workbench.transaction.utilities.Utility;
import com.ibm.im.ims.workbench.transaction.utilities.Warnings;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.explorer.wizard.importdataset.ImportDataSetWizard;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Acts as the SWT Listener for the Browse, Associate and Remove buttons and the association table,
 * and as the ModifyListener for the file, data structure, message and segment combos; anonymous
 * adapters handle the remaining combo selection and focus events.
 */
public class ImportDSTranMessageMetadataWizardPage extends WizardPage implements Listener, ModifyListener {
	/**
	 * Shared import state: local-versus-host flag, import language, parsed data structure names,
	 * known PDSs and their members, the association list, the last directory and the temporary
	 * copy of the parsed file.
	 */
	private TranDataStructureController controller;
	private UIHelper uih;

	private Group associationGroup;
	private Group tableGroup;

	private Label fileLabel;
	private Label folderLabel;
	private Combo importFromField;
	private Combo sourceTypeField;
	private Combo folderNameField;
	private Button sourceBrowseButton;
	private Combo fileNameField;
	private Combo dataStructureField;
	private Combo segmentNameField;
	private Combo messageNameField;
	private Button associateButton;

	private Button removeButton;
	private Table associationTable;

	/**
	 * Base spacing in pixels for the form attachments.
	 */
	private static final int margin = 5;
	/**
	 * Evaluates to -4, so adjust / 2 is -2; subtracting adjust / 2 moves an attachment 2 pixels
	 * right, which offsets controls inside the two groups placed at adjust from the left edge.
	 */
	private static final int adjust = margin - 9;
	/**
	 * Width of the right column's label area including the asterisk; computed in createControl and
	 * kept as a field.
	 */
	private int col2LabelWidth;
	/**
	 * Width shared by the Browse, Associate and Remove buttons; resizeColumns also uses it to
	 * leave room for the Remove button beside the table.
	 */
	private int buttonWidth;
	/**
	 * Set by any key press in the segment combo and consumed by the focus-lost handlers of both
	 * the segment and the folder combos, which reprocess their field only when it is set and reset
	 * it first.
	 */
	private boolean entryChanged = false;

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * These three copy the folder, file and language widget text before parsing starts, because
	 * the parse runs in a forked thread where the widgets are not read.
	 */
	private String sourceFolderStr;
	private String sourceFileStr;
	private String sourceFileTypeStr;
	/**
	 * Filled from the parse error dialog when the user recovers segment models by hand after a
	 * ParseException.
	 */
	public Vector<InformationException> parsingInformationExceptionList;
	/**
	 * Folder history for local imports and PDS history for host imports are kept under separate
	 * dialog-settings keys, so switching mode shows a different list.
	 */
	private static final String STORE_LOCAL_SOURCE_NAMES_ID = "ImportDSTranMessageMetadataWizardPage.STORE_LOCAL_SOURCE_NAMES_ID"; //$NON-NLS-1$	
	private static final String STORE_HOST_SOURCE_NAMES_ID = "ImportDSTranMessageMetadataWizardPage.STORE_HOST_SOURCE_NAMES_ID"; //$NON-NLS-1$	
	// Combo box values used for the import location options
	private static final String[] sourceTypes = { TranMessages.getLabel().getString("IDSW_LOCAL_FILE"),
			TranMessages.getLabel().getString("IDSW_ZOS") };

	/**
	 * Leaves the page incomplete; handleEvent marks it complete once the association table has
	 * rows.
	 */
	public ImportDSTranMessageMetadataWizardPage(String pageName, TranDataStructureController controller) {
		super(pageName);
		this.controller = controller;

		setTitle(pageName);
		setDescription(TranMessages.getDescription().getString("IDSW_DESC"));
		setImageDescriptor(Utility.getImageDescriptor("data_structure_imprt_wizard_64.gif"));

		uih = new UIHelper();
		setPageComplete(false);
	}

	/**
	 * Any Throwable thrown while building the page is logged, not rethrown, so a failure part-way
	 * leaves setControl uncalled.
	 */
	public void createControl(Composite composite) {
		logger.entering(this.getClass().getName(), "createControl(Composite parent)");
		try {
			Composite parent = new Composite(composite, SWT.NONE);
			FormLayout formLayout = new FormLayout();
			formLayout.marginWidth = margin;
			parent.setLayout(formLayout);
			Display display = parent.getDisplay();
			uih.setDisplay(display);
			Color reqColor = parent.getDisplay().getSystemColor(SWT.COLOR_RED);

			IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
			helpSystem.setHelp(composite, "com.ibm.im.ims.workbench.transaction.transaction_importds");

			// Width of the local-file label text, later used as the width of the message and
			// segment combos and in the minimum shell width.
			int comboWidth = Utility.getTextWidth(composite, SWT.NONE, TranMessages.getLabel().getString("IDSW_LOCAL_FILE"));

			// Get the required data element asterisk width
			int requiredLabelWidth = Utility.getTextWidth(composite, SWT.NONE, "*");
			// Get the minimum required widths of the columns. The page
			// will not be able to be made smaller than the minimum.
			int[] labelSizes = {
					Utility.getTextWidth(parent, SWT.NONE, TranMessages.getLabel().getString("IDSW_BROWSE_BUTTON")),
					Utility.getTextWidth(parent, SWT.NONE, TranMessages.getLabel().getString("IDSW_ADD_IPLIST_BUTTON")),
					Utility.getTextWidth(parent, SWT.NONE, TranMessages.getLabel().getString("IDSW_REMOVE_BUTTON")) };
			// Widest of the three button labels plus 10 pixels of padding; for label widths 40, 60
			// and 52 the buttons get 70.
			buttonWidth = Utility.getMaxSize(labelSizes) + 10;
			
			// Calculated the width for the first column labels
			int[] col1LabelSizes = {
					Utility.getTextWidth(parent, SWT.NONE,
							TranMessages.getLabel().getString("IDSW_IMPORT_LBL")),
					Utility.getTextWidth(parent, SWT.NONE,
							TranMessages.getLabel().getString("IDSW_SOURCE_FLD_LBL")),
					Utility.getTextWidth(parent, SWT.NONE,
							TranMessages.getLabel().getString("IDSW_SOURCE_PDS_LBL")),
					Utility.getTextWidth(parent, SWT.NONE,
							TranMessages.getLabel().getString("IDSW_DS_FILE_LBL")),
					Utility.getTextWidth(parent, SWT.NONE,
							TranMessages.getLabel().getString("IDSW_DS_MEM_LBL")),
					Utility.getTextWidth(parent, SWT.NONE,
							TranMessages.getLabel().getString("IDSW_DS_NAME_LBL")) };
			// Adds the asterisk width so the combos start after both the red required marker and
			// the longest first-column label.
			int col1LabelWidth = Utility.getMaxSize(col1LabelSizes) + requiredLabelWidth;
			
			// Calculated the width for the second column labels
			int[] col2LabelSizes = {
					Utility.getTextWidth(parent, SWT.NONE,
							TranMessages.getLabel().getString("IDSW_FILE_TYPE_LBL")),
					Utility.getTextWidth(parent, SWT.NONE,
							TranMessages.getLabel().getString("IDSW_SEGNAME_LBL")),
					Utility.getTextWidth(parent, SWT.NONE,
							TranMessages.getLabel().getString("IDSW_MSG_NAME_LBL") + ":") };
			col2LabelWidth = Utility.getMaxSize(col2LabelSizes) + requiredLabelWidth;
			
			// Attachments for the first column
			FormAttachment leftColumnLabelStart = new FormAttachment(0, requiredLabelWidth - margin);
			// The variants ending in 1 are for controls inside associationGroup; with margin 5 and
			// adjust / 2 equal to -2, this start is requiredLabelWidth - 3 instead of
			// requiredLabelWidth - 5.
			FormAttachment leftColumnLabelStart1 = new FormAttachment(0, requiredLabelWidth - margin - adjust / 2);
			FormAttachment leftColumnComboStart = new FormAttachment(0, col1LabelWidth - margin);
			FormAttachment leftColumnComboStart1 = new FormAttachment(0, col1LabelWidth - margin - adjust / 2);
			// The left column ends half a button width left of the page centre, and the right
			// column starts at the same offset, so the two columns share the space on either side
			// of the centre.
			FormAttachment leftColumnComboEnd = new FormAttachment(50, -buttonWidth / 2 - margin);
			FormAttachment leftColumnComboEnd1 = new FormAttachment(50, -buttonWidth / 2 - margin - adjust / 2);
			// Attachments for the second column
			FormAttachment rightColumnLabelStart = new FormAttachment(50, -buttonWidth / 2 + requiredLabelWidth - margin);
			FormAttachment rightColumnLabelStart1 = new FormAttachment(50, -buttonWidth / 2 + requiredLabelWidth - margin - adjust / 2);
			FormAttachment rightColumnComboStart = new FormAttachment(50, -buttonWidth / 2 + col2LabelWidth - margin);
			FormAttachment rightColumnComboStart1 = new FormAttachment(50, -buttonWidth / 2 + col2LabelWidth - margin - adjust / 2);
			// The right column stops one button width plus margin short of the right edge, leaving
			// room for the buttons attached to buttonEnd.
			FormAttachment rightColumnComboEnd = new FormAttachment(100, -buttonWidth - margin);
			FormAttachment rightColumnComboEnd1 = new FormAttachment(100, -buttonWidth - margin - adjust / 2);
			// Right edge for the Associate and Remove buttons, 3 pixels in from the edge.
			FormAttachment buttonEnd = new FormAttachment(100, -margin + 2);

			// Import from asterisk
			FormData fd = uih.genFormData(new FormAttachment(0, margin + 2), null, new FormAttachment(0, 0), null);
			uih.genRequiredSymbol(parent, SWT.NONE, fd, reqColor);
			fd = uih.genFormData(new FormAttachment(0, margin), null, leftColumnLabelStart, null);
			Label importFromLabel = new Label(parent, SWT.NONE);
			importFromLabel.setText(TranMessages.getLabel().getString("IDSW_IMPORT_LBL"));
			importFromLabel.setLayoutData(fd);
			fd = uih.genFormData(new FormAttachment(0, margin - 2), null, leftColumnComboStart, leftColumnComboEnd);
			importFromField = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
			importFromField.setLayoutData(fd);
			importFromField.setItems(sourceTypes);
			// The initial location choice mirrors the controller: index 0 of sourceTypes is local,
			// index 1 is z/OS.
			if (controller.isLocalImport()) {
				importFromField.setText(sourceTypes[0]);
			}
			else {
				importFromField.setText(sourceTypes[1]);
			}

			// File type asterisk
			fd = uih.genFormData(new FormAttachment(0, margin + 2), null, new FormAttachment(50, -buttonWidth / 2), null);
			uih.genRequiredSymbol(parent, SWT.NONE, fd, reqColor);
			fd = uih.genFormData(new FormAttachment(0, margin), null, rightColumnLabelStart, null);
			Label sourceTypeLabel = new Label(parent, SWT.NONE);
			sourceTypeLabel.setText(TranMessages.getLabel().getString("IDSW_FILE_TYPE_LBL"));
			sourceTypeLabel.setLayoutData(fd);
			fd = uih.genFormData(new FormAttachment(0, margin - 2), null, rightColumnComboStart, rightColumnComboEnd);
			sourceTypeField = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
			sourceTypeField.setLayoutData(fd);
			sourceTypeField.setItems(TranDataStructureController.sourceLanguages);
			// With no language yet stored in the controller, the first entry of the controller's
			// language list is shown.
			String importLanguage = controller.getImportLanguage();
			if (importLanguage != null) {
				sourceTypeField.setText(importLanguage);
			}
			else {
				sourceTypeField.setText(TranDataStructureController.sourceLanguages[0]);
			}

			// Source folder asterisk
			fd = uih.genFormData(new FormAttachment(importFromField, margin * 4 - 1), null, new FormAttachment(0, 0), null);
			uih.genRequiredSymbol(parent, SWT.NONE, fd, reqColor);
			fd = uih.genFormData(new FormAttachment(importFromField, margin * 4 - 3), null, leftColumnLabelStart, null);
			folderLabel = new Label(parent, SWT.NONE);
			// The same label reads as a source folder for local imports and as a PDS for host
			// imports; setImportFrom swaps the text again when the mode changes.
			if (controller.isLocalImport()) {
				folderLabel.setText(TranMessages.getLabel().getString("IDSW_SOURCE_FLD_LBL"));
			}
			else {
				folderLabel.setText(TranMessages.getLabel().getString("IDSW_SOURCE_PDS_LBL"));
			}
			folderLabel.setLayoutData(fd);
			// The folder and file combos span from the left combo start to the right column end,
			// covering both columns.
			fd = uih.genFormData(new FormAttachment(importFromField, margin * 3), null, leftColumnComboStart, rightColumnComboEnd);
			folderNameField = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
			folderNameField.setLayoutData(fd);
			// restoreFolderValues fills the items from the saved history for the current mode and
			// returns the text to show: the controller's last directory, or empty when no history
			// is stored.
			folderNameField.setText(restoreFolderValues());

			// Source file or member asterisk
			fd = uih.genFormData(new FormAttachment(folderNameField, margin * 4 - 1), null, new FormAttachment(0, 0), null);
			uih.genRequiredSymbol(parent, SWT.NONE, fd, reqColor);
			fd = uih.genFormData(new FormAttachment(folderNameField, margin * 4 - 3), null, leftColumnLabelStart, null);
			fileLabel = new Label(parent, SWT.NONE);
			if (controller.isLocalImport()) {
				fileLabel.setText(TranMessages.getLabel().getString("IDSW_DS_FILE_LBL"));
			}
			else {
				fileLabel.setText(TranMessages.getLabel().getString("IDSW_DS_MEM_LBL"));
			}
			fileLabel.setLayoutData(fd);
			fileLabel.setToolTipText(TranMessages.getDescription().getString("IDSW_DESC_DSFILE"));
			fd = uih.genFormData(new FormAttachment(folderNameField, margin * 3), null, leftColumnComboStart, rightColumnComboEnd);
			fileNameField = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
			fileNameField.setLayoutData(fd);
			// Only a local import with a folder already filled lists its files now; otherwise the
			// file combo stays disabled until a folder or PDS is chosen.
			if (controller.isLocalImport() && !folderNameField.getText().isEmpty()) {
				populateFileCombo(folderNameField.getText());
			}
			else {
				fileNameField.setEnabled(false);
			}
			// The Browse button sits 5 pixels right of the file combo at the fixed button width.
			fd = uih.genFormData(new FormAttachment(folderNameField, margin * 3 - 2), null, new FormAttachment(fileNameField, 5),
					new FormAttachment(100, -margin));
			fd.width = buttonWidth;
			sourceBrowseButton = new Button(parent, SWT.PUSH);
			sourceBrowseButton.setText(TranMessages.getLabel().getString("IDSW_BROWSE_BUTTON"));
			sourceBrowseButton.setLayoutData(fd);

			// Associate message segment with data structure group
			FormLayout formLayout1 = new FormLayout();
			formLayout1.marginBottom = margin;

			// The association group starts below the file combo and spans from adjust to the right
			// edge of the parent.
			fd = uih.genFormData(new FormAttachment(fileNameField, margin), null, new FormAttachment(0, adjust), new FormAttachment(100));
			associationGroup = new Group(parent, SWT.NONE);
			associationGroup.setText(TranMessages.getLabel().getString("IDSW_DS_ASSOCIATIONS"));
			associationGroup.setLayout(formLayout1);
			associationGroup.setLayoutData(fd);

			// Data structure asterisk
			fd = uih.genFormData(new FormAttachment(0, margin + 2), null, new FormAttachment(0, margin - 3), null);
			uih.genRequiredSymbol(associationGroup, SWT.NONE, fd, reqColor);
			fd = uih.genFormData(new FormAttachment(0, margin), null, leftColumnLabelStart1, null);
			Label dataStructureLabel = new Label(associationGroup, SWT.NONE);
			dataStructureLabel.setText(TranMessages.getLabel().getString("IDSW_DS_NAME_LBL"));
			dataStructureLabel.setLayoutData(fd);
			dataStructureLabel.setToolTipText(TranMessages.getDescription().getString("IDSW_DESC_DSNAME"));
			fd = uih.genFormData(new FormAttachment(0, margin - 2), null, leftColumnComboStart1, leftColumnComboEnd1);
			dataStructureField = new Combo(associationGroup, SWT.BORDER | SWT.READ_ONLY);
			dataStructureField.setLayoutData(fd);
			// The data structure combo is usable only if a file is already selected, for example
			// one chosen by populateFileCombo above.
			dataStructureField.setEnabled(!fileNameField.getText().isEmpty());

			// Message name asterisk
			fd = uih.genFormData(new FormAttachment(0, margin + 2), null, new FormAttachment(50, -buttonWidth / 2 - adjust / 2), null);
			uih.genRequiredSymbol(associationGroup, SWT.NONE, fd, reqColor);
			fd = uih.genFormData(new FormAttachment(0, margin), null, rightColumnLabelStart1, null);
			Label messageLabel = new Label(associationGroup, SWT.NONE);
			messageLabel.setText(TranMessages.getLabel().getString("IDSW_MSG_NAME_LBL"));
			messageLabel.setLayoutData(fd);
			messageLabel.setToolTipText(TranMessages.getLabel().getString("IDSW_MSG_NAME_COLUMN"));
			fd = uih.genFormData(new FormAttachment(0, margin - 2), null, rightColumnComboStart1, rightColumnComboEnd1);
			// The message and segment combos get the fixed comboWidth rather than growing with the
			// page.
			fd.width = comboWidth;
			messageNameField = new Combo(associationGroup, SWT.BORDER | SWT.READ_ONLY);
			messageNameField.setLayoutData(fd);
			messageNameField.setEnabled(false);

			// Associate button
			fd = uih.genFormData(new FormAttachment(0, margin - 3), null, new FormAttachment(messageNameField, 5), buttonEnd);
			fd.width = buttonWidth;
			associateButton = new Button(associationGroup, SWT.PUSH);
			associateButton.setText(TranMessages.getLabel().getString("IDSW_ADD_IPLIST_BUTTON"));
			associateButton.setLayoutData(fd);
			associateButton.setEnabled(false);
			// Associate presses go to handleEvent, which calls handleAssociateButtonPressed and
			// then recomputes page completeness.
			associateButton.addListener(SWT.Selection, this);

			// Segment name asterisk
			fd = uih.genFormData(new FormAttachment(messageNameField, margin + 2), null, new FormAttachment(50, -buttonWidth / 2 - adjust / 2), null);
			uih.genRequiredSymbol(associationGroup, SWT.NONE, fd, reqColor);
			fd = uih.genFormData(new FormAttachment(messageNameField, margin), null, rightColumnLabelStart1, null);
			Label segmentLabel = new Label(associationGroup, SWT.NONE);
			segmentLabel.setText(TranMessages.getLabel().getString("IDSW_SEGNAME_LBL"));
			segmentLabel.setLayoutData(fd);
			segmentLabel.setToolTipText(TranMessages.getDescription().getString("IDSW_DESC_SEGNAME"));
			fd = uih.genFormData(new FormAttachment(messageNameField, margin - 2), null, rightColumnComboStart1, rightColumnComboEnd1);
			fd.width = comboWidth;
			segmentNameField = new Combo(associationGroup, SWT.BORDER | SWT.READ_ONLY);
			segmentNameField.setLayoutData(fd);
			segmentNameField.setEnabled(false);

			// Association list group
			FormLayout formLayout2 = new FormLayout();
			formLayout2.marginLeft = margin;
			formLayout2.marginBottom = margin;
			fd = uih.genFormData(new FormAttachment(associationGroup, margin), new FormAttachment(100, -margin), new FormAttachment(0, adjust),
					new FormAttachment(100));
			// Fixed preferred height of 350 pixels for the association list group.
			fd.height = 350;
			tableGroup = new Group(parent, SWT.NONE);
			tableGroup.setText(TranMessages.getLabel().getString("IDSW_IMPORT_LIST_GROUP"));
			tableGroup.setLayout(formLayout2);
			tableGroup.setLayoutData(fd);

			fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, -3 + 1), new FormAttachment(100));
			Label tableLabel = new Label(tableGroup, SWT.WRAP);
			tableLabel.setText(TranMessages.getLabel().getString("IDSW_DSCR_IPLIST"));
			tableLabel.setLayoutData(fd);
			fd = uih.genFormData(new FormAttachment(tableLabel, margin), new FormAttachment(100), new FormAttachment(0, -3 + 1), rightColumnComboEnd1);
			associationTable = new Table(tableGroup, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
			// Selection events on the table go to handleEvent, which enables Remove only while at
			// least one row is selected.
			associationTable.addListener(SWT.Selection, this);
			associationTable.setHeaderVisible(true);
			associationTable.setLinesVisible(true);
			associationTable.setLayoutData(fd);
			associationTable.setEnabled(false);

			// The columns are created here, before the Remove button is positioned from the
			// table's header height.
			setColumns();

			// The Remove button is placed one header height plus margin below the description
			// label so it lines up with the first table row.
			fd = uih.genFormData(new FormAttachment(tableLabel, associationTable.getHeaderHeight() + margin), null,
					new FormAttachment(associationTable, margin), buttonEnd);
			fd.width = buttonWidth;
			removeButton = new Button(tableGroup, SWT.PUSH);
			removeButton.setText(TranMessages.getLabel().getString("IDSW_REMOVE_BUTTON"));
			removeButton.setLayoutData(fd);
			removeButton.setEnabled(false);

			// A message preselected in the controller requires the message combo to be filled
			// first, and setMessageName then fills the segment combo, so the segment preselection
			// afterwards can match an existing item.
			String messageName = controller.getSelectedMessageName();
			if (messageName != null && !messageName.isEmpty()) {
				populateMessageCombo();
				setMessageName(messageName);
			}
			String segmentName = controller.getSelectedSegmentName();
			if (segmentName != null && !segmentName.isEmpty()) {
				setSegmentName(segmentName);
			}

			// The listeners are wired only after the initial values above are in place.
			addListeners();

			// Minimum width is twice the wider label column plus two combo widths, one button
			// width and 50 pixels; with label columns 120 and 90, combo 80 and button 70 this
			// gives 240 + 160 + 70 + 50 = 520, with a fixed minimum height of 700.
			getContainer().getShell().setMinimumSize(((col1LabelWidth > col2LabelWidth) ? col1LabelWidth * 2 : col2LabelWidth * 2) + comboWidth * 2 + buttonWidth + 50, 700);
			setControl(parent);
		}
		catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e);
			logger.error(e);
		}
		logger.exiting(this.getClass().getName(), "createControl(Composite parent)");
	}

	private void addListeners() {
		fileNameField.addModifyListener(this);

		sourceBrowseButton.addListener(SWT.Selection, this);

		// Changing the language can trigger a reparse; see setSourceType.
		sourceTypeField.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateSourceTypeField();
			};
		});

		importFromField.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateImportFromField();
			};
		});

		// Choosing a history entry in the folder combo reloads the file or member list; failures
		// such as connection or permission errors are only logged.
		folderNameField.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				try {
					updateFromFolderField();
				}
				catch (Throwable e) {
					logger.throwing(this.getClass().getName(), "handleEvent(Event event)", e);
					logger.error(e);
				}
			}
		});

		folderNameField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			// With the shared flag set, the folder field is reprocessed as if it had just been
			// selected; otherwise any warning left on the page is cleared.
			public void focusLost(FocusEvent event) {
				try {
					if (entryChanged) {
						entryChanged = false;
						updateFromFolderField();
					}
					else if (getMessageType() == IMessageProvider.WARNING)
						setMessage(null, MessageDialog.WARNING);
				}
				catch (Throwable e) {
					logger.throwing(this.getClass().getName(), "handleEvent(Event event)", e);
					logger.error(e);
				}
			}
		});

		segmentNameField.addModifyListener(this);

		// Selecting a segment adds it to the items if missing, selects it, and reruns the
		// enablement cascade.
		segmentNameField.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateFromSegmentField();
			}
		});

		// If the entered segment name isn't in the combo box model,
		// it won't be added to the model until the field is focus-lost
		segmentNameField.addKeyListener(new KeyListener() {
			// Marks a pending change so that focusLost reprocesses the field typed into.
			public void keyPressed(KeyEvent e) {
				entryChanged = true;
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		segmentNameField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			// Typed segment text is committed only when focus leaves the combo with the flag set;
			// otherwise any warning is cleared.
			public void focusLost(FocusEvent e) {
				if (entryChanged) {
					entryChanged = false;
					updateFromSegmentField();
				}
				else if (getMessageType() == IMessageProvider.WARNING)
					setMessage(null, MessageDialog.WARNING);
			}
		});

		// Keeps the table columns in proportion whenever the surrounding group is resized.
		tableGroup.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				resizeColumns();
			}
		});

		removeButton.addListener(SWT.Selection, this);
		dataStructureField.addModifyListener(this);
		messageNameField.addModifyListener(this);
	}

	/**
	 * Splits the client width equally among the columns after reserving both table borders, the
	 * Remove button and the margin; a 600 pixel area with a 1 pixel border and 70 pixel button
	 * gives 600 - 2 - 70 - 5 = 523, so each of the four columns gets 130 after integer division.
	 */
	private void resizeColumns() {
		Rectangle area = tableGroup.getClientArea();
		int width = area.width - 2 * associationTable.getBorderWidth() - buttonWidth - margin;
		TableColumn[] tableColumns = associationTable.getColumns();
		associationTable.setSize(area.width, area.height);
		for (int i = 0; i < tableColumns.length; i++) {
			tableColumns[i].setWidth(width / tableColumns.length);
		}
	}

	/**
	 * Creates the four columns in the order message, data structure, segment and file, the same
	 * order refreshTable uses to write rows and handleRemoveButtonPressed uses to read them.
	 */
	private void setColumns() {
		logger.entering(this.getClass().getName(), "setColumns()");
		String[] columnLabels = {
				TranMessages.getLabel().getString(
						"IDSW_MSG_NAME_COLUMN"),
				TranMessages.getLabel().getString("IDSW_DS_NAME_COLUMN"),
				TranMessages.getLabel().getString(
						"IDSW_SEGNAME_COLUMN"),
				TranMessages.getLabel().getString("IDSW_DS_FILE_COLUMN") };
		// Tooltips are paired with the labels by index; a null entry leaves that column without a
		// tooltip.
		String[] columnTooltips = new String[] {
				null, TranMessages.getDescription().getString("IDSW_DESC_SEGNAME"),
				null, TranMessages.getDescription().getString("IDSW_DESC_DSNAME") };

		for (int i = 0; i < columnLabels.length; i++)
			setColumn(columnLabels[i], columnTooltips[i]);
		logger.exiting(this.getClass().getName(), "setColumns()");
	}

	/**
	 * Columns can be moved and resized by the user; their widths are set later by resizeColumns.
	 */
	private void setColumn(String columnLabel, String columnTooltip) {
		logger.entering(this.getClass().getName(), "setColumn(String label)");
		TableColumn tableColumn = new TableColumn(associationTable, SWT.NONE);
		tableColumn.setMoveable(true);
		tableColumn.setResizable(true);
		tableColumn.setText(columnLabel);
		tableColumn.setToolTipText(columnTooltip);
		logger.exiting(this.getClass().getName(), "setColumn(String label)");
	}

	/**
	 * Any warning is cleared first, so each action starts with an empty message area; after the
	 * widget-specific work, page completeness is recomputed from the row count, so removing the
	 * last association makes the page incomplete again.
	 */
	public void handleEvent(Event event) {
		try {
			setMessage(null, IMessageProvider.WARNING);
			if (event.widget == sourceBrowseButton) {
				handleSourceBrowseButtonPressed();
			}
			else if (event.widget == associateButton) {
				handleAssociateButtonPressed();
			}
			else if (event.widget == associationTable) {
				removeButton.setEnabled(associationTable.getSelectionCount() > 0);
				setMessage(null, IMessageProvider.WARNING);
			}
			else if (event.widget == removeButton) {
				handleRemoveButtonPressed();
			}
			setPageComplete(associationTable.getItemCount() > 0);
		}
		catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "handleEvent(Event event)", e);
			logger.error(e);
		}
	}

	/**
	 * Empty text is ignored in each branch, so clearing a combo does not cascade; a non-empty
	 * value is selected or appended through its set* method, then the enablement chain is rerun.
	 */
	public void modifyText(ModifyEvent event) {
		try {
			setMessage(null, IMessageProvider.WARNING);
			if (event.widget == fileNameField) {
				String fileName = fileNameField.getText();
				// For the file combo this leads through setFileName to a full parse of the chosen
				// file.
				if (fileName != null && !fileName.isEmpty()) {
					setFileName(fileName);
					updateWidgetEnablements();
				}
			}
			else if (event.widget == dataStructureField) {
				String dsName = dataStructureField.getText();
				if (dsName != null && !dsName.isEmpty()) {
					setDataStructureName(dsName);
					updateWidgetEnablements();
				}
			}
			else if (event.widget == messageNameField) {
				String msgName = messageNameField.getText();
				if (msgName != null && !msgName.isEmpty()) {
					setMessageName(msgName);
					updateWidgetEnablements();
				}
			}
			else if (event.widget == segmentNameField) {
				String segName = segmentNameField.getText();
				if (segName != null && !segName.isEmpty()) {
					setSegmentName(segName);
					updateWidgetEnablements();
				}
			}
		}
		catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "handleEvent(Event event)", e);
			logger.error(e);
		}
	}

	/**
	 * The widget text is copied into fields before the runnable starts, because with fork set to
	 * true the runnable runs outside the UI thread and must not read the widgets.
	 */
	private void parseApplicationSourceFile() throws InvocationTargetException, InterruptedException {
		sourceFolderStr = folderNameField.getText();
		sourceFileStr = fileNameField.getText();
		sourceFileTypeStr = sourceTypeField.getText();

		final ImportDSTranMessageMetadataWizardPage wizPage = this;
		IRunnableWithProgress op = new IRunnableWithProgress() {

			// Parsing is reported with an indeterminate progress bar, since the controller gives
			// no amount of work.
			public void run(IProgressMonitor monitor) {
				monitor.beginTask(TranMessages.getLabel().getString("IDSW_PARSING") + "...", IProgressMonitor.UNKNOWN);
				try {
					controller.parseApplicationSourceFile(sourceFolderStr, sourceFileStr, sourceFileTypeStr);
				}
				catch (ParseException e) {
					final String errMsg = e.getMessage();
					wizPage.getControl().getDisplay().syncExec(new Runnable() {
						@Override
						public void run() {
							// The dialog shows the temporary copy of the source with the parse
							// error and may return segment models that the user built by hand.
							String fullPath = controller.getTempFileName();
							ImportDSExceptionDialog errorDialog = new ImportDSExceptionDialog(getShell(),
									TranMessages.getLabel().getString("IDSW_ERR"), controller.getImportLanguage(),
									fullPath, wizPage, controller.getProjectName());
							errorDialog.create();
							errorDialog.setParseErrorMessage(errMsg);
							errorDialog.setFileContent(controller.readFileToString(new File(fullPath)));
							errorDialog.getShell().setSize(700, 570);
							errorDialog.open();
							ArrayList<FieldType> segModels = errorDialog.getSegmentModels();

							// Recovered models replace the import language and the data structure
							// list and clear the warning; with none returned, the association
							// controls are disabled and a parse-error warning points the user back
							// to the file field.
							if (segModels != null && segModels.size() > 0) {
								String newFileType = errorDialog.getFileType();
								controller.setImportLanguage(newFileType);
								controller.updateFileNameToSegmentModelsTable(segModels);
								sourceTypeField.setText(newFileType);
								dataStructureField.setItems(controller.getDataStructureNames());
								parsingInformationExceptionList = errorDialog.getInformationExceptionList();
								setMessage(null, WARNING);
							}
							else {
								dataStructureField.setItems(new String[] {});
								dataStructureField.setEnabled(false);
								segmentNameField.setEnabled(false);
								associateButton.setEnabled(false);
								setMessage(getParseErrorMessage(), IMessageProvider.WARNING);
								fileNameField.setFocus();
							}
						}
					});
				}
				catch (Throwable e) {
					// Other failures are only logged, so monitor.done is still reached and the
					// dialog closes.
					logger.error(e);
				}
				monitor.done();
			}
		};
		// The call blocks until the runnable ends; cancel is allowed. Only afterwards are the
		// temporary copy deleted, the language field resynced from the controller, and any parse
		// errors collected by the controller shown.
		new ProgressMonitorDialog(getShell()).run(true, true, op);
		// Delete the temporary copy of the data set
		controller.deleteTempFile();
		// Set the import language wizard field
		sourceTypeField.setText(controller.getImportLanguage());
		// If there were errors reported during the parsing,
		// display them in a dialog warning.
		ImportParseException e = controller.getImportParseException();
		if (e != null)
			MessageDialog.openError(getShell(), TranMessages.getLabel().getString("IDSW_ERR"), e.getMessage());
	}

	/**
	 * Wraps the normalised path in a File without checking that it exists.
	 */
	protected final File getSourceDirectory(String path) {
		return new File(getSourceDirectoryName(path));
	}

	/**
	 * Normalises a path with Eclipse Path after trimming: a bare device such as C: on Windows gets
	 * a trailing separator so it names the drive root, and any other path loses its trailing
	 * separator, so "/src/cobol/" becomes "/src/cobol".
	 */
	private String getSourceDirectoryName(String sourceName) {
		logger.entering(this.getClass().getName(), "getSourceDirectoryName(String sourceName)");
		IPath result = new Path(sourceName.trim());
		if (result.getDevice() != null && result.segmentCount() == 0) {
			result = result.addTrailingSeparator();
		}
		else {
			result = result.removeTrailingSeparator();
		}
		logger.exiting(this.getClass().getName(), "getSourceDirectoryName(String sourceName)");
		return result.toOSString();
	}

	/**
	 * With isFolder false the path names a file and the folder is everything before its last
	 * separator: "/src/app/PAYMSG.cbl" gives "/src/app". A new folder is appended and saved to
	 * history; a known one is reselected after the history is reloaded.
	 */
	private void setFolderName(String path, boolean isFolder) {
		logger.entering(this.getClass().getName(), "setFolderName(String path)");
		if (path != null && !path.isEmpty()) {
			String folderName = path;
			if (!isFolder) {
				folderName = path.substring(0, path.lastIndexOf(File.separator));
			}
			String[] currentItems = folderNameField.getItems();
			int selectionIndex = -1;
			// There is no break, so with duplicate items the last match is the one selected.
			for (int i = 0; i < currentItems.length; i++) {
				if (currentItems[i].equals(folderName)) {
					selectionIndex = i;
				}
			}
			if (selectionIndex < 0) {
				folderNameField.add(folderName);
				folderNameField.setText(folderName);
				saveFolderValues();
			}
			else {
				restoreFolderValues();
				folderNameField.select(selectionIndex);
			}
			// Refills the file list from the folder and selects the path's last segment, which for
			// a chosen file is its name.
			populateFileCombo(path);
		}
		else {
			fileNameField.removeAll();
		}
		if (isFolder) {
			dataStructureField.removeAll();
		}
		logger.exiting(this.getClass().getName(), "setFolderName(String path)");
	}

	/**
	 * Enables each control only when the previous one in the chain file, data structure, message,
	 * segment holds a value, and Associate only when all three association fields do. It returns
	 * early when no data structures are loaded, leaving the later controls as they were; a single
	 * data structure is selected automatically.
	 */
	private void updateWidgetEnablements() {
		logger.entering(this.getClass().getName(), "updateWidgetEnablements()");
		fileNameField.setEnabled(!folderNameField.getText().isEmpty());
		if (dataStructureField.getItemCount() == 0) {
			return;
		}
		else if (dataStructureField.getItemCount() == 1) {
			dataStructureField.select(0);
		}
		dataStructureField.setEnabled(!fileNameField.getText().isEmpty() && getSourceDirectory() != null);

		messageNameField.setEnabled(dataStructureField.isEnabled() && !dataStructureField.getText().isEmpty());

		segmentNameField.setEnabled(messageNameField.isEnabled() && !messageNameField.getText().isEmpty());

		associateButton.setEnabled(segmentNameField.isEnabled() && !segmentNameField.getText().isEmpty()
				&& dataStructureField.isEnabled() && !dataStructureField.getText().isEmpty() && messageNameField.isEnabled()
				&& !messageNameField.getText().isEmpty());

		associationTable.setEnabled(associationTable.getItemCount() > 0);
		removeButton.setEnabled(associationTable.getSelectionCount() > 0);
		logger.exiting(this.getClass().getName(), "updateWidgetEnablements()");
	}

	/**
	 * Reads the history array for the current mode, adds the current source name through
	 * Utility.addToHistory, and writes it back under the same key; with no settings nothing is
	 * stored.
	 */
	private void saveFolderValues() {
		logger.entering(this.getClass().getName(), "saveFolderValues()");
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			String[] sourceNames = settings.getArray(STORE_LOCAL_SOURCE_NAMES_ID);
			if (controller.isLocalImport() == false) {
				sourceNames = settings.getArray(STORE_HOST_SOURCE_NAMES_ID);
			}
			if (sourceNames == null) {
				sourceNames = new String[0];
			}
			// For local imports the name added is the normalised path, for host imports the raw
			// PDS text.
			sourceNames = Utility.addToHistory(sourceNames, getSourceDirectoryName());
			if (controller.isLocalImport() == false) {
				settings.put(STORE_HOST_SOURCE_NAMES_ID, sourceNames);
			}
			else {
				settings.put(STORE_LOCAL_SOURCE_NAMES_ID, sourceNames);
			}
		}
		logger.exiting(this.getClass().getName(), "saveFolderValues()");
	}

	/**
	 * Replaces the folder combo items with the stored history for the current mode, skipping empty
	 * entries. It returns empty when nothing is stored, and otherwise the controller's last
	 * directory, which callers may use as the field text.
	 */
	private String restoreFolderValues() {
		logger.entering(this.getClass().getName(), "restoreFolderValues()");
		folderNameField.removeAll();
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			String[] sourceNames = settings.getArray(STORE_LOCAL_SOURCE_NAMES_ID);
			if (controller.isLocalImport() == false) {
				sourceNames = settings.getArray(STORE_HOST_SOURCE_NAMES_ID);
			}
			if (sourceNames == null)
				// ie.- no settings stored
			{
				return "";
			}

			// Update the UI with the source names from the combo's history
			for (int i = 0; i < sourceNames.length; i++) {
				if (!sourceNames[i].isEmpty()) {
					folderNameField.add(sourceNames[i]);
				}
			}
		}
		logger.exiting(this.getClass().getName(), "restoreFolderValues()");
		return controller.getLastDirectory();
	}

	/**
	 * Builds the File from the current folder combo text.
	 */
	protected final File getSourceDirectory() {
		return getSourceDirectory(folderNameField.getText());
	}

	/**
	 * Returns the path to the source location or an empty string if the text
	 * widget is empty. For local imports, trailing separators will be removed.
	 * 
	 * @return java.lang.String
	 */
	protected String getSourceDirectoryName() {
		if (controller.isLocalImport()) {
			return getSourceDirectoryName(folderNameField.getText());
		}
		else
			return folderNameField.getText();
	}

	/**
	 * Lists only regular files, not subdirectories, of the current folder. The modify listener is
	 * detached while the items are replaced, so the swap itself does not start a parse; setting
	 * the selected name afterwards, with the listener back, does.
	 */
	private void populateFileCombo(String selectedFileFullPath) {
		logger.entering(this.getClass().getName(), "populateFileCombo(String)");
		String selectedFileName = selectedFileFullPath.substring(selectedFileFullPath.lastIndexOf(File.separator) + 1,
				selectedFileFullPath.length());
		File folder = getSourceDirectory();
		if (folder != null) {
			File[] allFiles = folder.listFiles();
			if (allFiles != null) {
				Vector<String> fileNames = new Vector<String>();
				for (int i = 0; i < allFiles.length; i++) {
					if (allFiles[i].isFile()) {
						String currentFileName = allFiles[i].getName();
						fileNames.add(currentFileName);
					}
				}
				fileNameField.removeModifyListener(this);
				fileNameField.setItems(fileNames.toArray(new String[fileNames.size()]));
				fileNameField.addModifyListener(this);
				// An empty folder, or one whose contents cannot be listed (listFiles returns
				// null), leaves an empty warning message instead of a list.
				if (fileNameField.getItems().length == 0) {
					setMessage("", IMessageProvider.WARNING);
				}
				else {
					setMessage(null, IMessageProvider.WARNING);
					fileNameField.setText(selectedFileName);
				}
			}
			else {
				setMessage("", IMessageProvider.WARNING);
			}
		}
		logger.exiting(this.getClass().getName(), "populateFileCombo(String)");
	}

	private void updateImportFromField() {
		logger.entering(this.getClass().getName(), "updateImportFromField()");
		setImportFrom();
		updateWidgetEnablements();
		logger.exiting(this.getClass().getName(), "updateImportFromField()");
	}

	/**
	 * Acts only when the combo's choice differs from the controller's flag: it updates the
	 * controller, swaps the folder and file labels, relays out the labels, and reloads the history
	 * for the new mode. setFolderName(null, true) then clears both the file and the data structure
	 * lists.
	 */
	private void setImportFrom() {
		logger.entering(this.getClass().getName(), "setImportFrom()");
		boolean importFromLocal = true;
		if (importFromField.getText().equals(sourceTypes[1])) {
			importFromLocal = false;
		}
		if (controller.isLocalImport() != importFromLocal) {
			controller.setLocalImport(importFromLocal);
			if (controller.isLocalImport()) {
				folderLabel.setText(TranMessages.getLabel().getString("IDSW_SOURCE_FLD_LBL"));
				fileLabel.setText(TranMessages.getLabel().getString("IDSW_DS_FILE_LBL"));
			}
			else {
				folderLabel.setText(TranMessages.getLabel().getString("IDSW_SOURCE_PDS_LBL"));
				fileLabel.setText(TranMessages.getLabel().getString("IDSW_DS_MEM_LBL"));
			}
			fileLabel.getParent().layout();
			restoreFolderValues();
			setFolderName(null, true);
		}
		logger.exiting(this.getClass().getName(), "setImportFrom()");
	}

	private void updateSourceTypeField() {
		logger.entering(this.getClass().getName(), "updateSourceTypeField()");
		setSourceType();
		updateWidgetEnablements();
		logger.exiting(this.getClass().getName(), "updateSourceTypeField()");
	}

	/**
	 * Runs only when the selected language differs from the controller's. If a file is chosen and
	 * the current message is one of the three parse-related errors, the file is parsed again; the
	 * parse reads the language from the combo, so it already uses the new choice before the
	 * controller is updated.
	 */
	private void setSourceType() {
		logger.entering(this.getClass().getName(), "setSourceType()");
		String importLanguage = controller.getImportLanguage();
		if (importLanguage == null || !importLanguage.equals(sourceTypeField.getText())) {
			importLanguage = sourceTypeField.getText();
			String wizardMessage = getMessage();
			if (!fileNameField.getText().isEmpty() && wizardMessage != null
					&& (wizardMessage.equals(TranMessages.getError().getString("IDSW_ERR_01"))
							|| wizardMessage.equals(getParseErrorMessage()) || wizardMessage
								.equals(TranMessages.getError().getString("IDSW_ERR_03")))) {
				updateFromFileField();
			}
			controller.setImportLanguage(importLanguage);
		}
		logger.exiting(this.getClass().getName(), "setSourceType()");
	}

	/**
	 * Fills the IDSW_ERR_04 template with the language name, COBOL or PL/I according to the
	 * controller, and the current file name.
	 */
	private String getParseErrorMessage() {
		MessageFormat formatter = new MessageFormat(TranMessages.getError().getString("IDSW_ERR_04"), Locale.getDefault());
		Object[] messageArguments = { controller.isCOBOLLanguage() ? "COBOL" : "PL/I", fileNameField.getText() };
		return formatter.format(messageArguments);
	}

	private void updateFromFileField() {
		logger.entering(this.getClass().getName(), "updateFromFileField()");
		setFileName(fileNameField.getText());
		updateWidgetEnablements();
		logger.exiting(this.getClass().getName(), "updateFromFileField()");
	}

	/**
	 * Selects the file in the combo, appending it first if missing, then parses it to refresh the
	 * data structure list; null or empty names are ignored.
	 */
	private void setFileName(String fileName) {
		logger.entering(this.getClass().getName(), "setMemberName(String mName)");
		if (fileName != null && !fileName.isEmpty()) {
			String[] currentItems = fileNameField.getItems();
			int selectionIndex = -1;
			for (int i = 0; i < currentItems.length; i++) {
				if (currentItems[i].equals(fileName)) {
					selectionIndex = i;
				}
			}
			if (selectionIndex < 0) {
				int oldLength = currentItems.length;
				String[] newItems = new String[oldLength + 1];
				System.arraycopy(currentItems, 0, newItems, 0, oldLength);
				newItems[oldLength] = fileName;
				fileNameField.setItems(newItems);
				selectionIndex = oldLength;
			}
			fileNameField.select(selectionIndex);

			populateDataStructureComboModel();

		}
		logger.exiting(this.getClass().getName(), "setMemberName(String mName)");
	}

	/**
	 * A local folder is treated as a directory path; a host entry is looked up as a PDS over the
	 * z/OS connection.
	 */
	private void updateFromFolderField() throws PermissionDeniedException, FileNotFoundException, ConnectionException {
		logger.entering(this.getClass().getName(), "updateFromFolderField()");
		if (controller.isLocalImport()) {
			setFolderName(folderNameField.getText(), true);
			updateWidgetEnablements();
		}
		else {
			handlePdsSelected();
			updateWidgetEnablements();
		}
		logger.exiting(this.getClass().getName(), "updateFromFolderField()");
	}

	/**
	 * The file list is emptied first and refilled with member names only when the connection is
	 * present and connected, the path is not empty, and the data set is partitioned; otherwise it
	 * stays empty.
	 */
	private void handlePdsSelected() throws PermissionDeniedException, ConnectionException, FileNotFoundException {
		fileNameField.removeAll();
		String folderPath = folderNameField.getText();
		if (folderPath != null) {
			folderPath = folderPath.trim();
		}
		IConnectionService connService = ConnectionsPlugin.getDefault().getConnectionService();
		IZOSConnectable zosConn = (IZOSConnectable) connService.getConnectable("com.ibm.cics.zos.comm.connection");
		if (zosConn != null) {
			if ((zosConn != null) && (zosConn.isConnected()) && (folderPath != null) && (!folderPath.isEmpty())) {
				DataSet dataSet = zosConn.getDataSet(folderPath);
				if (dataSet instanceof PartitionedDataSet) {
					// pds contains the list of members
					PartitionedDataSet pds = (PartitionedDataSet) dataSet;
					Vector<Member> memberVector = null;
					// Members are cached in the controller only the first time a PDS is seen; for
					// a known PDS memberVector stays null and just the combo is refilled.
					if (controller.pdsAlreadyInList(pds) == false) {
						controller.addPds(pds);
						memberVector = new Vector<Member>();
					}
					List<Member> memberList = zosConn.getMembers(pds);
					String[] memberNameList = new String[memberList.size()];
					for (int i = 0; i < memberList.size(); i++) {
						Member currMember = memberList.get(i);
						memberNameList[i] = currMember.getName();
						if (memberVector != null) {
							memberVector.add(currMember);
						}
					}
					fileNameField.setItems(memberNameList);
					if (memberVector != null) {
						controller.addToAllPdsMembers(pds, memberVector);
					}
				}
			}
		}
	}

	/**
	 * Parses the current file, then refills the data structure combo from the controller's names.
	 * On either failure a Warnings dialog is shown and the association controls are reset, but the
	 * refill below still runs and replaces the emptied list with whatever names the controller
	 * holds.
	 */
	private void populateDataStructureComboModel() {
		logger.entering(this.getClass().getName(), "populateDataStructureComboModel()");
		try {
			parseApplicationSourceFile();
		}
		catch (InvocationTargetException e) {
			logger.error(e);
			Warnings warnings = new Warnings(getShell(), "ERROR", null, "Parsing source file errors", MessageDialog.ERROR,
					new String[] { IDialogConstants.OK_LABEL }, 0);
			warnings.setWarnings(e.getMessage() != null ? e.getMessage() : "");
			warnings.open();
			dataStructureField.setItems(new String[] {});
			dataStructureField.setEnabled(false);
			segmentNameField.setEnabled(false);
			associateButton.setEnabled(false);
			setMessage(getParseErrorMessage(), IMessageProvider.WARNING);
			fileNameField.setFocus();
		}
		catch (InterruptedException e) {
			logger.error(e);
			Warnings warnings = new Warnings(getShell(), "ERROR", null, "Parsing source file errors", MessageDialog.ERROR,
					new String[] { IDialogConstants.OK_LABEL }, 0);
			warnings.setWarnings(e.getMessage() != null ? e.getMessage() : "");
			warnings.open();
			dataStructureField.setItems(new String[] {});
			dataStructureField.setEnabled(false);
			segmentNameField.setEnabled(false);
			associateButton.setEnabled(false);
			setMessage(getParseErrorMessage(), IMessageProvider.WARNING);
			fileNameField.setFocus();
		}
		String[] dsNames = controller.getDataStructureNames();
		dataStructureField.setItems(dsNames);
		// A non-empty result clears any warning, and exactly one name is selected automatically.
		if (dsNames.length > 0) {
			if (dsNames.length == 1)
				dataStructureField.select(0);
			setMessage(null, MessageDialog.WARNING);
		}

		logger.exiting(this.getClass().getName(), "populateDataStructureComboModel()");
	}

	/**
	 * Lists input message names before output ones; duplicates are kept, and a single message is
	 * selected automatically.
	 */
	private void populateMessageCombo() {
		logger.entering(this.getClass().getName(), "populateMessageCombo()");
		// Get all messages;
		// input or output
		ArrayList<String> allMessageNamesList = new ArrayList<String>();
		List<String> messageNames = controller.getInputMessageNames();
		for (String messageName : messageNames) {
			allMessageNamesList.add(messageName);
		}
		messageNames = controller.getOutputMessageNames();
		for (String messageName : messageNames) {
			allMessageNamesList.add(messageName);
		}
		String[] allMessageNames = allMessageNamesList.toArray(new String[0]);

		messageNameField.setItems(allMessageNames);
		if (allMessageNames.length == 1) {
			messageNameField.select(0);
		}
		logger.exiting(this.getClass().getName(), "populateMessageCombo()");
	}

	/**
	 * Loads the segments of the selected message; with no message, no matching message type or no
	 * segments, the combo is left with one empty item.
	 */
	private void populateSegmentCombo() {
		String msgName = messageNameField.getText();
		if (msgName != null && !msgName.isEmpty()) {
			MessageType mtObject = controller.getMessageType(msgName);
			if (mtObject != null) {
				List<String> segmentNames = controller.getSegmentNames(mtObject);
				if (segmentNames != null && segmentNames.size() > 0) {
					segmentNameField.setItems(segmentNames.toArray(new String[segmentNames.size()]));
					if (segmentNames.size() == 1) {
						segmentNameField.select(0);
					}
					return;
				}
			}
		}
		segmentNameField.setItems(new String[] { "" });
	}

	/**
	 * Replaces the file combo items with the member names and records the PDS text as the
	 * controller's last directory; a null vector leaves everything unchanged.
	 */
	private void populateMemberCombo(Vector<Member> selectedMembers) {
		logger.entering(this.getClass().getName(), "populateMemberCombo()");
		if (selectedMembers != null) {
			// Add the members from the selected PDS
			// to the member combo box model
			String[] memberNames = new String[selectedMembers.size()];
			for (int i = 0; i < selectedMembers.size(); i++) {
				memberNames[i] = selectedMembers.get(i).getName();
			}
			fileNameField.setItems(memberNames);

			// An empty member list shows IDSW_ERR_02 as a warning.
			if (fileNameField.getItems().length == 0) {
				setMessage(TranMessages.getError().getString("IDSW_ERR_02"), IMessageProvider.WARNING);
			}
			else {
				setMessage(null, IMessageProvider.WARNING);
				folderNameField.setEnabled(true);
			}
			controller.setLastDirectory(folderNameField.getText());
		}
		logger.exiting(this.getClass().getName(), "populateMemberCombo()");
	}

	/**
	 * Local mode opens a native file dialog at the current folder; a chosen file sets both the
	 * folder and the selected file.
	 */
	private void handleSourceBrowseButtonPressed() {
		logger.entering(this.getClass().getName(), "handleSourceBrowseButtonPressed()");
		if (controller.isLocalImport()) {
			// The file dialog is parented to the wizard's shell.
			FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
			dialog.setFilterPath(folderNameField.getText() + File.separator);
			dialog.setText(TranMessages.getLabel().getString("IDSW_SELECT_FILE"));
			String selectedFile = dialog.open();
			if (selectedFile != null) {
				if (getSourceDirectory(selectedFile) != null) {
					setFolderName(selectedFile, false);
					updateWidgetEnablements();
				}
			}
		}
		else {
			// Host mode runs the data set import wizard and acts only if it reports exactly one
			// PDS; with none or several, the page is left unchanged.
			ImportDataSetWizard importDataSetWizard = new ImportDataSetWizard(1, false);
			importDataSetWizard.setCallingWizard(getWizard());
			WizardDialog dialog = new WizardDialog(getContainer().getShell(), importDataSetWizard);
			dialog.open();
			Vector<PartitionedDataSet> impliedPdsList = importDataSetWizard.getImpliedPdsList();
			if ((impliedPdsList != null) && (impliedPdsList.size() == 1)) {
				PartitionedDataSet pds = impliedPdsList.get(0);
				// Members are cached in the controller only for a PDS not already known to it.
				// The folder entry and member list are always updated.
				HashMap<PartitionedDataSet, Vector<Member>> impliedPdsMembers = importDataSetWizard.getImpliedPdsMembers();
				Vector<Member> pdsMembers = impliedPdsMembers.get(pds);
				if (controller.pdsAlreadyInList(pds) == false) {
					controller.addPds(pds);
					controller.addToAllPdsMembers(pds, pdsMembers);
				}
				setDataEntryName(pds.getPath());
				populateMemberCombo(pdsMembers);
				// Set the selected member name in the member field.
				Vector<Member> selectedMember = importDataSetWizard.getSelectedMembers();
				if (selectedMember.size() > 0) {
					// A change of text here reaches modifyText, which selects the member and
					// parses it.
					fileNameField.setText(selectedMember.elementAt(0).getName());
				}
				else {
					fileNameField.setText("");
				}
				updateWidgetEnablements();
			}

		}
		logger.exiting(this.getClass().getName(), "handleSourceBrowseButtonPressed()");
	}

	/**
	 * Builds the import file reference as folder, separator and file for local imports, or as
	 * PDS(member) for host imports, for example USER.SRC(PAYMSG). The controller returns null on
	 * success, which both rebuilds the table and clears the warning; any returned text is shown as
	 * the warning.
	 */
	private void handleAssociateButtonPressed() {
		logger.entering(this.getClass().getName(), "handleAssociateButtonPressed()");
		String dsName = dataStructureField.getText();
		String msgName = messageNameField.getText();
		String segName = segmentNameField.getText();
		String fullPath = folderNameField.getText() + File.separator + fileNameField.getText();
		if (!controller.isLocalImport()) {
			fullPath = folderNameField.getText() + "(" + fileNameField.getText() + ")";
		}
		String errorMessage = controller.addAssociation(dsName, msgName, segName, fullPath);
		if (errorMessage == null) {
			refreshTable();
		}
		setMessage(errorMessage, IMessageProvider.WARNING);
		updateWidgetEnablements();
		// Associate stays disabled after each attempt until another field change reruns the
		// enablement chain.
		associateButton.setEnabled(false);
		logger.exiting(this.getClass().getName(), "handleAssociateButtonPressed()");
	}

	/**
	 * Rebuilds every row from the controller's list, writing message, data structure name, segment
	 * and file into columns 0 to 3.
	 */
	private void refreshTable() {
		associationTable.removeAll();
		Vector<DataStructureSegmentAssociation> associations = controller.getAssociations();
		for (int i = 0; i < associations.size(); i++) {
			DataStructureSegmentAssociation currAssoc = associations.get(i);
			TableItem item = new TableItem(associationTable, SWT.NONE);
			item.setText(0, currAssoc.messageName);
			item.setText(1, currAssoc.dataStructure.getName());
			item.setText(2, currAssoc.segmentName);
			item.setText(3, currAssoc.importFile);
		}
	}

	/**
	 * The controller takes data structure, message, segment and file, so the columns are read in
	 * the order 1, 0, 2, 3. Rows are removed from the table only after the loop, so the indices
	 * stay valid during the lookups.
	 */
	private void handleRemoveButtonPressed() {
		logger.entering(this.getClass().getName(), "handleRemoveButtonPressed()");
		int[] selectionIndices = associationTable.getSelectionIndices();
		for (int index : selectionIndices) {
			TableItem item = associationTable.getItem(index);
			controller.removeAssociation(item.getText(1), item.getText(0), item.getText(2), item.getText(3));
		}
		associationTable.remove(selectionIndices);
		updateWidgetEnablements();
		setMessage(null, IMessageProvider.WARNING);
		logger.exiting(this.getClass().getName(), "handleRemoveButtonPressed()");
	}

	/**
	 * Selects the data structure, appending it if missing; the message combo is filled only the
	 * first time, while it has no items.
	 */
	private void setDataStructureName(String path) {
		logger.entering(this.getClass().getName(), "setDataStructureName(String path)");
		if (path != null && !path.isEmpty()) {
			String[] currentItems = dataStructureField.getItems();
			int selectionIndex = -1;
			for (int i = 0; i < currentItems.length; i++) {
				if (currentItems[i].equals(path)) {
					selectionIndex = i;
				}
			}
			if (selectionIndex < 0) {
				int oldLength = currentItems.length;
				String[] newItems = new String[oldLength + 1];
				System.arraycopy(currentItems, 0, newItems, 0, oldLength);
				newItems[oldLength] = path;
				dataStructureField.setItems(newItems);
				selectionIndex = oldLength;
			}
			dataStructureField.select(selectionIndex);
			if (messageNameField.getItemCount() == 0) {
				populateMessageCombo();
			}
		}
		logger.exiting(this.getClass().getName(), "setDataStructureName(String path)");
	}

	private void updateFromSegmentField() {
		logger.entering(this.getClass().getName(), "updateFromSegmentField()");
		setSegmentName(segmentNameField.getText());
		updateWidgetEnablements();
		logger.exiting(this.getClass().getName(), "updateFromSegmentField()");
	}

	/**
	 * The name must not be null, since its length is read; an unknown name is appended and
	 * selected.
	 */
	private void setSegmentName(String segmentName) {
		logger.entering(this.getClass().getName(), "setSegmentName(String segmentName)");
		if (segmentName.length() > 0) {
			String[] currentItems = segmentNameField.getItems();
			int selectionIndex = -1;
			for (int i = 0; i < currentItems.length; i++) {
				if (currentItems[i].equals(segmentName)) {
					selectionIndex = i;
				}
			}
			if (selectionIndex < 0) {
				int oldLength = currentItems.length;
				String[] newItems = new String[oldLength + 1];
				System.arraycopy(currentItems, 0, newItems, 0, oldLength);
				newItems[oldLength] = segmentName;
				segmentNameField.setItems(newItems);
				selectionIndex = oldLength;
			}
			segmentNameField.select(selectionIndex);
		}
		logger.exiting(this.getClass().getName(), "setSegmentName(String segmentName)");
	}

	/**
	 * Selecting a message always reloads the segment combo, replacing any earlier segment items
	 * and selection.
	 */
	private void setMessageName(String messageName) {
		logger.entering(this.getClass().getName(), "setMessagetName(String messageName)");
		if (messageName.length() > 0) {
			String[] currentItems = messageNameField.getItems();
			int selectionIndex = -1;
			for (int i = 0; i < currentItems.length; i++) {
				if (currentItems[i].equals(messageName)) {
					selectionIndex = i;
					break;
				}
			}
			if (selectionIndex < 0) {
				int oldLength = currentItems.length;
				String[] newItems = new String[oldLength + 1];
				System.arraycopy(currentItems, 0, newItems, 0, oldLength);
				newItems[oldLength] = messageName;
				messageNameField.setItems(newItems);
				selectionIndex = oldLength;
			}
			messageNameField.select(selectionIndex);
			populateSegmentCombo();
		}
		logger.exiting(this.getClass().getName(), "setMessagetName(String messageName)");
	}

	/**
	 * Exposes the table so other wizard code can read the association rows.
	 */
	public Table getAssociationTable() {
		return associationTable;
	}

	/**
	 * Host counterpart of setFolderName for a PDS path: a new path is appended and saved to
	 * history, a known one reselected after reloading the history. The data structure list is
	 * always cleared, but the member list is left for the caller to fill.
	 */
	private void setDataEntryName(String dePath) {
		logger.entering(this.getClass().getName(), "setDataEntryName(String path)");
		if (dePath != null && !dePath.isEmpty()) {
			String[] currentItems = folderNameField.getItems();
			int selectionIndex = -1;
			for (int i = 0; i < currentItems.length; i++) {
				if (currentItems[i].equals(dePath)) {
					selectionIndex = i;
					break;
				}
			}
			if (selectionIndex < 0) {
				folderNameField.add(dePath);
				folderNameField.setText(dePath);
				saveFolderValues();
			}
			else {
				restoreFolderValues();
				folderNameField.select(selectionIndex);
			}
		}
		else {
			fileNameField.removeAll();
		}
		dataStructureField.removeAll();
		logger.exiting(this.getClass().getName(), "setDataEntryName(String path)");
	}

	/**
	 * Gives the wizard access to the shared import state built up on this page.
	 */
	public TranDataStructureController getController() {
		return controller;
	}
}
