/*
 * Builds a wizard page where the user picks a data structure source and pairs the data structures
 * parsed from it with segments and, where they exist, with mappings and cases. The source is
 * either a local folder and file or a host partitioned data set and member. Button and table
 * events go through handleEvent, and combo and text changes go through modifyText, to small update
 * methods. Each update method writes the new value into the shared ImportDsToDbdController and
 * then calls updateWidgetEnablements, which re-evaluates which fields and buttons can be used.
 * Parsing runs in a progress dialog, and its failure is read back from the controller afterwards.
 * Associations live in the controller, and the table is rebuilt from it after every add or remove.
 * Recent folder names are kept in dialog settings, with one list per import target.
 */
package com.ibm.im.ims.workbench.wizard.importds;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.zos.model.DataSet;
import com.ibm.cics.zos.model.IZOSConnectable;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.cics.zos.model.PermissionDeniedException;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.importer.datastructure.DSSA;
import com.ibm.im.ims.workbench.controller.importer.datastructure.ImportDsToDbdController;
import com.ibm.im.ims.workbench.controller.importer.datastructure.ImportParseException;
import com.ibm.im.ims.workbench.controller.importer.datastructure.InformationException;
import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.MappingCaseModel;
import com.ibm.im.ims.workbench.model.MappingModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ParseException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.im.ims.workbench.utilities.Warnings;
import com.ibm.im.ims.workbench.wizard.managefield.ManageFieldWizardPage1;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.explorer.wizard.importdataset.ImportDataSetWizard;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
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
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Registers itself as the selection Listener and the ModifyListener for its own widgets, so
 * handleEvent and modifyText each find the source widget by comparing event.widget with the widget
 * fields.
 */
public class ImportDataStructureWizardPage extends WizardPage implements Listener,
		ModifyListener {

	public static final String			COPYRIGHT				= "Licensed Material - Property of Example Vendor. "
																		+ "5655-TDA "
																		+ "(C) Copyright "
																		+ "Example Vendor 2010, 2017. All Rights Reserved. "
																		+ "US Government Users Restricted Rights - "
																		+ "Use, duplication or disclosure restricted "
																		+ "by GSA ADP Schedule Contract with "
																		+ "Example Vendor.";			

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * Shared import state that the page reads and writes instead of keeping copies: the local or
	 * host flag, the file type, the folder and file names, the parse results and exception, cached
	 * data sets with their members, and the list of associations.
	 */
	private ImportDsToDbdController		controller;

	/**
	 * Choices for the import-from combo. Index 0 means a local import and index 1 a host import,
	 * because createControl and setImportFrom convert between the combo text and
	 * controller.isLocalImport() by these positions.
	 */
	private static final String	 	    sourceTypes[] = {
	        WorkbenchPlugin.labels.getString("WB005"),
	        WorkbenchPlugin.labels.getString("WB801")
	};

	/**
	 * Dialog-settings keys for the recent-folder history. Local folder paths and host data set
	 * names are kept in separate lists, and restoreFolderValues and saveFolderValues pick one by
	 * controller.isLocalImport().
	 */
	private static final String STORE_LOCAL_SOURCE_NAMES_ID 				= "ImportDataStructureWizardPage.STORE_LOCAL_SOURCE_NAMES_ID"; //$NON-NLS-1$
	private static final String STORE_HOST_SOURCE_NAMES_ID 					= "ImportDataStructureWizardPage.STORE_HOST_SOURCE_NAMES_ID"; //$NON-NLS-1$

	/**
	 * Markers for hasCobolContent and removeFileExt. The keywords are padded with spaces so that
	 * they do not match inside longer words, for example PIC inside EPIC.
	 */
	private static final String COBOL_PERIOD								= "."; //$NON-NLS-1$
	private static final String COBOL_PIC									= " PIC "; //$NON-NLS-1$
	private static final String COBOL_PICTURE								= " PICTURE "; //$NON-NLS-1$
	private static final String COBOL_COPY									= " COPY "; //$NON-NLS-1$

	/**
	 * Markers for hasPliContent, which compares them against upper-cased lines, so the keywords
	 * are written in upper case.
	 */
	private static final String PLI_COMMA									= ",";  //$NON-NLS-1$
	private static final String PLI_DCL									    = " DCL "; //$NON-NLS-1$
	private static final String PLI_DECLARE									= " DECLARE "; //$NON-NLS-1$
	private static final String PLI_INCLUDE									= " %INCLUDE "; //$NON-NLS-1$

	// Widgets and associated fields used by the Wizard
	private UIHelper						uih;
	private Group           				associationGroup;
	private Group							tableGroup;
	private Label							mapLabel;
	private Label							caseLabel;
	private Label							folderLabel;
	private Label							fileLabel;
	private Combo               			importFromField;
	private Combo               			sourceTypeField;
	private Combo                    		folderNameField;
	private Button							sourceBrowseButton;
	private Combo                    		fileNameField;
	private Combo                    		dataStructureField;
	/**
	 * createControl creates only one of segmentNameField and segmentTextField. It creates the
	 * combo when the controller already has a segment and the free text field when it does not,
	 * and the other stays null.
	 */
	private Combo                    		segmentNameField;
	private Text							segmentTextField;
	/**
	 * Created only by addMapCaseWidgets and set back to null by disposeMapCaseWidgets, so these
	 * are null whenever the selected segment has no mappings. Code reaching them checks for null
	 * or calls isDisposed first.
	 */
	private Combo              				mappingNameField;
	private Combo              				caseNameField;
	private Button							associateButton;
	private Button							removeButton;
	private Table							associationTable;

	//Layout related data variables
	Composite parent;
	/**
	 * Pixel spacing used by the form attachments. adjust is -4, so subtracting adjust / 2 adds 2
	 * pixels, which shifts the attachments for widgets inside the groups 2 pixels to the right.
	 */
	private static final int 	margin 			= 5;
	private static final int 	adjust 			= -4;
	/**
	 * Kept as fields because resizeColumns needs buttonWidth after createControl has returned.
	 */
	private int col2LabelWidth;
	private int buttonWidth;
	/**
	 * Kept as fields, unlike the other attachments, because addMapCaseWidgets uses them later to
	 * place the mapping and case widgets in the right column.
	 */
	private FormAttachment rightColumnLabelStart1, rightColumnComboStart1, rightColumnComboEnd1;

	private ResourceEditorPage editor	;

	/**
	 * Filled from the exception dialog after a parse that raised a ParseException but still
	 * produced data structure names, and null before that happens.
	 */
	public Vector<InformationException> parsingInformationExceptionList;

	/**
	 * Stores the controller and the editor and starts the page incomplete. handleEvent marks it
	 * complete once the association table has at least one row.
	 */
	protected ImportDataStructureWizardPage(ImportDsToDbdController controller, ResourceEditorPage editor) {

		super(WorkbenchPlugin.labels.getString("WB496"));
		this.controller = controller;
		this.editor     = editor;

		// Set page attributes.
		setTitle(WorkbenchPlugin.labels.getString("WB496A"));
		setDescription(WorkbenchPlugin.labels.getString("WB496B"));
		setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons
				.getString("impCbl")));
		setPageComplete(false);

	}

	// This creates the widgets for the Wizard.
	@Override
	public void createControl(Composite composite) {

		logger.entering(this.getClass().getName(),
				"createControl(Composite parent)");

		try {

			// The page's own composite. Every widget below is placed with FormData attachments
			// relative to its edges or to earlier widgets, so the creation order matters.
			parent = new Composite(composite, SWT.NONE);
			FormLayout formLayout = new FormLayout();
			formLayout.marginWidth = margin;
			parent.setLayout(formLayout);
			uih = new UIHelper();
			Display display = parent.getDisplay();
			uih.setDisplay(display);
			Color reqColor = parent.getDisplay().getSystemColor(SWT.COLOR_RED);
			// The width of this label text is later used as the preferred width of the segment
			// field.
			int colonWidth = Utility.getTextWidth(composite, SWT.NONE,
					WorkbenchPlugin.labels.getString("WB005"));
			// Top row -- Required field symbol placement in a table
			int reqWidth = Utility.getTextWidth(composite, SWT.NONE, "*");
			// Get maximum size for a column of labels
			int[] buttonValues = { Utility.getTextWidth(parent, SWT.NONE,
					WorkbenchPlugin.labels.getString("WB496D")),
					Utility.getTextWidth(parent, SWT.NONE,
							WorkbenchPlugin.labels.getString("WB496G")),
					Utility.getTextWidth(parent, SWT.NONE,
							WorkbenchPlugin.labels.getString("WB496H")) };
			// The widest of the three button labels plus a margin on each side. For example, label
			// widths 60, 80 and 70 give 80 + 10 = 90 pixels.
			buttonWidth = Utility.getMaxSize(buttonValues) + 2 * margin;
			// Get maximum size for a column of labels
			int[] tempValues = { Utility.getTextWidth(parent, SWT.NONE,
					WorkbenchPlugin.labels.getString("WB004")),
					Utility.getTextWidth(parent, SWT.NONE,
							WorkbenchPlugin.labels.getString("WB496C")),
					Utility.getTextWidth(parent, SWT.NONE,
							WorkbenchPlugin.labels.getString("WB496E")),
					Utility.getTextWidth(parent, SWT.NONE,
							WorkbenchPlugin.labels.getString("WB496C1")),
					Utility.getTextWidth(parent, SWT.NONE,
							WorkbenchPlugin.labels.getString("WB496E1")),
					Utility.getTextWidth(parent, SWT.NONE,
							WorkbenchPlugin.labels.getString("WB496R")) };
			// The required-star width plus the widest left-column label, so the left combos start
			// after the longest label.
			int col1LabelWidth = reqWidth
					+ Utility.getMaxSize(tempValues);
			tempValues = new int[4];
			tempValues[0] = Utility.getTextWidth(parent, SWT.NONE,
					WorkbenchPlugin.labels.getString("WB496T"));
			tempValues[1] = Utility.getTextWidth(parent, SWT.NONE,
					WorkbenchPlugin.labels.getString("WB496F"));
			tempValues[2] = Utility.getTextWidth(parent, SWT.NONE,
					WorkbenchPlugin.labels.getString("MANAGE_MAPPING_10") + ":");
			tempValues[3] = Utility.getTextWidth(parent, SWT.NONE,
					WorkbenchPlugin.labels.getString("MANAGE_MAPPING_11") + ":");
			// The same calculation for the right column. It includes the mapping and case labels
			// with their colon, so those labels fit when addMapCaseWidgets adds them later.
			col2LabelWidth = reqWidth
					+ Utility.getMaxSize(tempValues);

			// Right edge for the buttons
			final FormAttachment comboEdge = new FormAttachment(100, -3);

			// Left column positioning parameters
			// (the "1" variants are shifted for the widgets inside the groups)
			final FormAttachment leftColumnLabelStart = new FormAttachment(0,
					reqWidth - margin);
			final FormAttachment leftColumnLabelStart1 = new FormAttachment(0,
					reqWidth - margin - adjust / 2);
			final FormAttachment leftColumnComboStart = new FormAttachment(0,
					col1LabelWidth - margin);
			final FormAttachment leftColumnComboStart1 = new FormAttachment(0,
					col1LabelWidth - margin - adjust / 2);
			// The two columns split at the horizontal centre. With buttonWidth 90, for example,
			// the left combos end 50 pixels left of the centre (-45 - 5), and the right labels
			// start at -45 + reqWidth - 5 from the centre.
			final FormAttachment leftColumnComboEnd = new FormAttachment(50,
					-buttonWidth / 2 - margin);
			final FormAttachment leftColumnComboEnd1 = new FormAttachment(50,
					-buttonWidth / 2 - margin - adjust / 2);

			// Right column positioning parameters
			final FormAttachment rightColumnLabelStart = new FormAttachment(50,
					-buttonWidth / 2 + reqWidth - margin);
			rightColumnLabelStart1 = new FormAttachment(50, -buttonWidth
					/ 2 + reqWidth - margin - adjust / 2);

			final FormAttachment rightColumnComboStart = new FormAttachment(50,
					-buttonWidth / 2 + col2LabelWidth - margin);
			rightColumnComboStart1 = new FormAttachment(50,
					-buttonWidth / 2 + col2LabelWidth - margin - adjust / 2);
			// Ends the right-column combos one button width plus a margin from the right edge,
			// leaving room for the browse and associate buttons.
			final FormAttachment rightColumnComboEnd = new FormAttachment(100,
					-buttonWidth - margin);
			rightColumnComboEnd1 = new FormAttachment(100, -buttonWidth
					- margin - adjust / 2);

			FormData fd = uih.genFormData(new FormAttachment(0, 7), null,
					new FormAttachment(0, 0), null);
			uih.genRequiredSymbol(parent, SWT.NONE, fd, reqColor);
			fd = uih.genFormData(
					new FormAttachment(0, margin), null,
					leftColumnLabelStart, null);
			Label importFromLabel = new Label(parent, SWT.NONE);
			importFromLabel.setText(WorkbenchPlugin.labels.getString("WB004"));
			importFromLabel.setLayoutData(fd);
			fd = uih.genFormData(new FormAttachment(0, 3), null,
					leftColumnComboStart, leftColumnComboEnd);
			// Listeners are attached only later by addListeners, so the setText calls during
			// construction do not run the update methods.
			importFromField = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
			importFromField.setLayoutData(fd);
			importFromField.setItems(sourceTypes);
			// Shows sourceTypes[0] for a local import and sourceTypes[1] for a host import, the
			// same index rule that setImportFrom reads back.
			if (controller.isLocalImport())
			    importFromField.setText(sourceTypes[0]);
			else
			    importFromField.setText(sourceTypes[1]);

			fd = uih.genFormData(
					new FormAttachment(0, 7), null,
					new FormAttachment(50, -buttonWidth / 2), null);
			uih.genRequiredSymbol(parent, SWT.NONE, fd, reqColor);
			fd = uih.genFormData(
					new FormAttachment(0, margin), null,
					rightColumnLabelStart, null);
			Label sourceTypeLabel = new Label(parent, SWT.NONE);
			sourceTypeLabel.setText(WorkbenchPlugin.labels.getString("WB496T"));
			sourceTypeLabel.setLayoutData(fd);
			fd = uih.genFormData(new FormAttachment(0, 3), null,
					rightColumnComboStart, rightColumnComboEnd);
			sourceTypeField = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
			sourceTypeField.setLayoutData(fd);
			sourceTypeField.setItems(ImportDsToDbdController.fileTypes);
			// Starts with the file type already held by the controller.
			sourceTypeField.setText(controller.getFileType());

			fd = uih.genFormData(new FormAttachment(importFromField,
					19), null, new FormAttachment(0, 0), null);
			uih.genRequiredSymbol(parent, SWT.NONE, fd, reqColor);
			fd = uih.genFormData(new FormAttachment(importFromField,
					17), null,
					leftColumnLabelStart, null);
			folderLabel = new Label(parent, SWT.NONE);
			// The folder and file labels change with the import target, and setImportFrom relabels
			// them when the target is switched.
			if (controller.isLocalImport()) {
				folderLabel.setText(WorkbenchPlugin.labels.getString("WB496C"));
			} else {
				folderLabel
						.setText(WorkbenchPlugin.labels.getString("WB496C1"));
			}
			folderLabel.setLayoutData(fd);
			fd = uih.genFormData(new FormAttachment(importFromField,
					15), null, leftColumnComboStart,
					rightColumnComboEnd);
			// Read-only, so the folder can only come from the saved history, the browse button or
			// setDataEntryName.
			folderNameField = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
			folderNameField.setLayoutData(fd);
			// Loads the history for the current import target into the list without selecting any
			// entry.
			restoreFolderValues();

			fd = uih.genFormData(new FormAttachment(folderNameField, 19),
					null, new FormAttachment(0, 0), null);
			uih.genRequiredSymbol(parent, SWT.NONE, fd, reqColor);
			fd = uih.genFormData(new FormAttachment(folderNameField, 17),
					null, leftColumnLabelStart, null);
			fileLabel = new Label(parent, SWT.NONE);
			if (controller.isLocalImport()) {
				fileLabel.setText(WorkbenchPlugin.labels.getString("WB496E"));
			} else {
				fileLabel.setText(WorkbenchPlugin.labels.getString("WB496E1"));
			}
			fileLabel.setLayoutData(fd);
			fileLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB432"));
			fd = uih.genFormData(new FormAttachment(folderNameField, 15),
					null, leftColumnComboStart, rightColumnComboEnd);
			fileNameField = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
			fileNameField.setLayoutData(fd);
			// Lists the files only for a local import whose folder combo already shows a folder.
			// Otherwise the file combo stays disabled until a folder is chosen.
			if (controller.isLocalImport()) {
			    if (!folderNameField.getText().isEmpty()) {
			        populateFileCombo();
		        }
			    else {
			        fileNameField.setEnabled(false);
			    }
			}
			else {
                fileNameField.setEnabled(false);
			}

			// Sits to the right of the file combo with a fixed width of buttonWidth.
			fd = uih.genFormData(new FormAttachment(folderNameField, 13),
					null, new FormAttachment(
							fileNameField, margin), new FormAttachment(100, -margin));
			fd.width = buttonWidth;
			sourceBrowseButton = new Button(parent, SWT.PUSH);
			sourceBrowseButton.setText(WorkbenchPlugin.labels.getString("WB496D"));
			sourceBrowseButton.setLayoutData(fd);

			formLayout = new FormLayout();
			formLayout.marginBottom = margin;
			fd = uih.genFormData(new FormAttachment(fileNameField,
					margin), null, new FormAttachment(0,
					adjust), new FormAttachment(100));
			// Groups the data structure, segment and optional mapping and case rows with the
			// associate button. The group's left edge is moved by adjust so that its frame lines
			// up with the outer widgets.
			associationGroup = new Group(parent, SWT.NONE);
			associationGroup.setText(WorkbenchPlugin.labels.getString("WB496E2"));
			associationGroup.setLayout(formLayout);
			associationGroup.setLayoutData(fd);
			fd = uih.genFormData(
					new FormAttachment(0, 7), null,
					new FormAttachment(0, 2), null);
			uih.genRequiredSymbol(associationGroup, SWT.NONE, fd, reqColor);
			fd = uih.genFormData(
					new FormAttachment(0, margin), null,
					leftColumnLabelStart1, null);
			Label dataStructureLabel = new Label(associationGroup, SWT.NONE);
			dataStructureLabel.setText(WorkbenchPlugin.labels.getString("WB496R"));
			dataStructureLabel.setLayoutData(fd);
			dataStructureLabel
					.setToolTipText(WorkbenchPlugin.descriptions.getString("WB432A"));
			fd = uih.genFormData(new FormAttachment(0, 3), null,
					leftColumnComboStart1, leftColumnComboEnd1);
			dataStructureField = new Combo(associationGroup, SWT.BORDER
					| SWT.READ_ONLY);
			dataStructureField.setLayoutData(fd);
			// A data structure can be chosen only once a file is shown.
			dataStructureField.setEnabled(!fileNameField.getText().isEmpty());

			fd = uih.genFormData(
					new FormAttachment(0, 7), null,
					new FormAttachment(50, -buttonWidth / 2 - adjust / 2), null);
			uih.genRequiredSymbol(associationGroup, SWT.NONE, fd, reqColor);
			fd = uih.genFormData(
					new FormAttachment(0, margin), null,
					rightColumnLabelStart1, null);
			Label segmentLabel = new Label(associationGroup, SWT.NONE);
			segmentLabel.setText(WorkbenchPlugin.labels.getString("WB496F"));
			segmentLabel.setLayoutData(fd);
			segmentLabel
					.setToolTipText(WorkbenchPlugin.descriptions.getString("WB433"));
			fd = uih.genFormData(new FormAttachment(0, 3), null,
					rightColumnComboStart1, rightColumnComboEnd1);
			// Without a segment in the controller, the user types a segment name. Otherwise the
			// segment combo lists the existing segments with the controller's segment preselected.
			if (controller.getSegment() == null) {
				fd.width = colonWidth;
				segmentTextField = new Text(associationGroup, SWT.BORDER);
				segmentTextField.setLayoutData(fd);
				segmentTextField.setEnabled(false);
				fd = uih.genFormData(new FormAttachment(0, 2), null,
						new FormAttachment(segmentTextField, margin), comboEdge);
			} else {
				fd.width = colonWidth;
				segmentNameField = new Combo(associationGroup, SWT.BORDER
						| SWT.READ_ONLY);
				segmentNameField.setLayoutData(fd);
				segmentNameField.setEnabled(false);
				// Runs before the listeners exist, so it also fills the mapping combo directly.
				// When the preselected segment has mappings, this adds the mapping and case
				// widgets.
				populateSegmentCombo();
				fd = uih.genFormData(new FormAttachment(0, 2), null,
						new FormAttachment(segmentNameField, margin), comboEdge);
			}
			fd.width = buttonWidth;
			associateButton = new Button(associationGroup, SWT.PUSH);
			associateButton.setText(WorkbenchPlugin.labels.getString("WB496G"));
			associateButton.setLayoutData(fd);
			associateButton.setEnabled(false);

			formLayout = new FormLayout();
			formLayout.marginLeft = margin;
			formLayout.marginBottom = margin;
			fd = uih.genFormData(new FormAttachment(associationGroup, margin), new FormAttachment(100, -margin),
					new FormAttachment(0, adjust), new FormAttachment(100));
			// A fixed height hint, so the table area keeps its size however many rows it holds.
			fd.height = 350;
			tableGroup = new Group(parent, SWT.NONE);
			tableGroup.setText(WorkbenchPlugin.labels.getString("WB496E3"));
			tableGroup.setLayout(formLayout);
			tableGroup.setLayoutData(fd);
			fd = uih.genFormData(
					new FormAttachment(0, 0), null, new FormAttachment(0, -2),
					new FormAttachment(100));
			Label tableLabel = new Label(tableGroup, SWT.WRAP);
			tableLabel.setText(WorkbenchPlugin.labels.getString("WB496M"));
			tableLabel.setLayoutData(fd);
			fd = uih.genFormData(new FormAttachment(tableLabel, margin), new FormAttachment(100),
					new FormAttachment(0, -2), rightColumnComboEnd1);
			// Multi-select, so several associations can be removed at once.
			associationTable = new Table(tableGroup, SWT.FULL_SELECTION
					| SWT.BORDER | SWT.MULTI);
			associationTable.setHeaderVisible(true);
			associationTable.setLinesVisible(true);
			associationTable.setLayoutData(fd);
			associationTable.setEnabled(false);
			// Column order must match the cell indices used by refreshAssociationsTable and
			// handleRemoveButtonPressed.
			setColumns();
			// Moved down by the header height so the remove button lines up with the first table
			// row.
			fd = uih.genFormData(new FormAttachment(tableLabel, associationTable.getHeaderHeight() + margin),
					null, new FormAttachment(associationTable, margin), comboEdge);
			fd.width = buttonWidth;
			removeButton = new Button(tableGroup, SWT.PUSH);
			removeButton.setText(WorkbenchPlugin.labels.getString("WB496H"));
			removeButton.setLayoutData(fd);
			removeButton.setEnabled(false);

			addListeners();

			// Add the map/col stuff only if needed after we've set all the
			// defined listeners
			addMapCaseListeners();

			// Computed after all widgets exist, so the shell cannot shrink below the full page.
			Point sizeAdjustment = getShell().computeSize(SWT.DEFAULT,
					SWT.DEFAULT, true);
			getShell().setMinimumSize(sizeAdjustment);

			setControl(parent);

			PlatformUI
			.getWorkbench()
			.getHelpSystem()
			.setHelp(composite, "com.ibm.im.ims.workbench.ies1_wb_import_datastructure"); //$NON-NLS-1$
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e);
			logger.error(e);
		}
		logger.exiting(this.getClass().getName(), "createControl(Composite parent)");
	}

	/**
	 * Attaches modifyText to whichever mapping and case combos exist at the time. It is called
	 * from createControl and again each time addMapCaseWidgets creates them.
	 */
	private void addMapCaseListeners() {
		if (mappingNameField != null) {
            mappingNameField.addModifyListener(this);
        }
		if (caseNameField != null) {
            caseNameField.addModifyListener(this);
        }
	}

	/**
	 * Buttons and the table report selection events to handleEvent. Combos and the segment text
	 * field report changes to modifyText.
	 */
	private void addListeners() {
		removeButton.addListener(SWT.Selection, this);
		associationTable.addListener(SWT.Selection, this);
		associateButton.addListener(SWT.Selection, this);
		sourceBrowseButton.addListener(SWT.Selection, this);
		fileNameField.addModifyListener(this);
		sourceTypeField.addModifyListener(this);
		importFromField.addModifyListener(this);
		folderNameField.addModifyListener(this);
		dataStructureField.addModifyListener(this);
		if (segmentNameField != null) {
            segmentNameField.addModifyListener(this);
        }
		if (segmentTextField != null) {
            segmentTextField.addModifyListener(this);
        }
		// Column widths depend on the group's size, so they are recalculated on every resize.
		tableGroup.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				resizeColumns();
			}
		});
	}

	/**
	 * Splits the width left after the table borders, the remove button and a margin evenly across
	 * the columns. For example, a 600-pixel client area with 1-pixel borders and a 90-pixel button
	 * leaves 503 pixels, which gives 100 pixels per column for five columns because integer
	 * division drops the remaining 3.
	 */
	private void resizeColumns() {
		Rectangle area = tableGroup.getClientArea();
		int width = area.width - 2*associationTable.getBorderWidth() - buttonWidth - margin;
		TableColumn[] tableColumns = associationTable.getColumns();

		associationTable.setSize(area.width,area.height);
		for (int i = 0; i < tableColumns.length; i++) {
			tableColumns[i].setWidth(width/tableColumns.length);
		}
	}

	private void setColumns() {

		logger.entering(this.getClass().getName(), "setColumns()");
		// Create the columns
		String[] columnLabels = {WorkbenchPlugin.labels.getString("WB496I"),
				WorkbenchPlugin.labels.getString("WB496J"),
				WorkbenchPlugin.labels.getString("MANAGE_MAPPING_5"),
				WorkbenchPlugin.labels.getString("MANAGE_MAPPING_7"),
				WorkbenchPlugin.labels.getString("WB496K")};
		// Only the first and last columns get a tooltip. The others are passed null.
		String[] columnTooltips = new String[5];
		columnTooltips[0] = WorkbenchPlugin.descriptions.getString("WB433");
		columnTooltips[4] = WorkbenchPlugin.descriptions.getString("WB432");
		for (int i = 0; i < columnLabels.length; i++) {
			setColumn(columnLabels[i], columnTooltips[i]);
		}
		logger.exiting(this.getClass().getName(), "setColumns()");
	}

	private void setColumn(String columnLabel, String columnTooltip) {

		logger.entering(this.getClass().getName(), "setColumn(String label)");
		TableColumn tableColumn = new TableColumn(associationTable, SWT.NONE);

		// Moving a column changes only its position on screen. getText and setText indices still
		// follow creation order, so the cell mapping stays correct.
		tableColumn.setMoveable(true);
		tableColumn.setResizable(true);

		tableColumn.setText(columnLabel);
		tableColumn.setToolTipText(columnTooltip);

		logger.exiting(this.getClass().getName(), "setColumn(String label)");
	}

	@Override
	public void handleEvent(Event event) {

		// After any button or table event, page completeness is set again from whether the
		// association table has any rows.
		logger.entering(this.getClass().getName(), "handleEvent(Event event)");
		try {

			//Process events associated with the buttons
			if (event.widget == sourceBrowseButton) {
				handleSourceBrowseButtonPressed();
			} else if (event.widget == associateButton) {
				handleAssociateButtonPressed();
			} else if (event.widget == associationTable) {
				// selection
				removeButton.setEnabled(associationTable.getSelectionCount() > 0);
				setMessage(null, IMessageProvider.WARNING);
			} else if (event.widget == removeButton) {
				handleRemoveButtonPressed();
			}
			setPageComplete(associationTable.getItemCount() > 0);
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(),
					"handleEvent(Event event)", e);
			logger.error(e);
		}

		logger.exiting(this.getClass().getName(), "handleEvent(Event event)");
	}

	/**
	 * Lets the user pick the source file. For a local import this is a file dialog. For a host
	 * import it is the data set import wizard, whose result is used only when it returns exactly
	 * one implied partitioned data set.
	 */
	private void handleSourceBrowseButtonPressed()
			throws FileNotFoundException, PermissionDeniedException,
			ConnectionException {
	    logger.entering(this.getClass().getName(), "handleSourceBrowseButtonPressed()");
		if (controller.isLocalImport()) {
			FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
			dialog.setFilterPath(folderNameField.getText()
					+ File.separator);
			dialog.setText(WorkbenchPlugin.labels.getString("WB496S"));
			String selectedFile = dialog.open();
			if (selectedFile != null) {
				// Splits at the last separator. For example, C:\src\cust.cpy gives the folder
				// C:\src and the file cust.cpy.
				int index = selectedFile.lastIndexOf(File.separator);
				String folderPath = selectedFile.substring(0, index);
				String fileName   = selectedFile.substring(index + 1);
				// Sets the folder with its modify listener removed, so the file list is filled
				// only once, by the next call.
				setSelectedFolderName(folderPath);
				populateFileCombo();
				// The name is one of the listed files, so setting it fires modifyText, which
				// parses the file through updateFromFileField.
				fileNameField.setText(fileName);
				updateWidgetEnablements();
			}
		} else {
			ImportDataSetWizard importDataSetWizard = new ImportDataSetWizard(
					1, false, folderNameField
							.getText());
			importDataSetWizard.setCallingWizard(this.getWizard());
			WizardDialog dialog = new WizardDialog(getContainer().getShell(),
					importDataSetWizard);
			dialog.open();
			Vector<PartitionedDataSet> impliedPdsList = importDataSetWizard
					.getImpliedPdsList();
			if (impliedPdsList != null && impliedPdsList.size() == 1) {
				PartitionedDataSet pds = impliedPdsList.get(0);
				// Only a data set the controller has not cached yet gets its members registered
				// and its path added to the folder combo. After that the dialog's members replace
				// the file list.
				if (!controller.pdsAlreadyInList(pds)) {
					HashMap<PartitionedDataSet, Vector<Member>> impliedPdsMembers = importDataSetWizard
							.getImpliedPdsMembers();
					Vector<Member> pds_members = impliedPdsMembers.get(pds);
					controller.addPdsAndMembers(pds, pds_members);
					setDataEntryName(pds.getPath());
					populateMemberCombo(pds_members);
				}
				Vector<Member> selectedMember = importDataSetWizard
						.getSelectedMembers();
				// The first selected member becomes the file name. An empty text is used when no
				// member was selected.
				if (selectedMember.size() > 0) {
					fileNameField.setText(selectedMember.elementAt(0).getName());
				} else {
					fileNameField.setText("");
				}
				updateWidgetEnablements();
			}
		}
	    logger.exiting(this.getClass().getName(), "handleSourceBrowseButtonPressed()");
	}

	/**
	 * Shows folderPath in the folder combo and records it as the controller's last directory. A
	 * new path is also appended to the list and saved to the history. The modify listener is
	 * removed for this time so the caller, not updateFromFolderField, refills the file list.
	 */
	private void setSelectedFolderName(String folderPath) {
	    folderNameField.removeModifyListener(this);
	    String[] folderNames = folderNameField.getItems();
	    boolean folderAlreadyInList = false;
	    for (String folderName: folderNames) {
	        if (folderName.equals(folderPath)) {
	            folderNameField.setText(folderPath);
	            controller.setLastDirectory(folderPath);
	            folderAlreadyInList = true;
	            break;
	        }
	    }
	    if (!folderAlreadyInList) {
	        folderNameField.add(folderPath);
	        folderNameField.setText(folderPath);
            controller.setLastDirectory(folderPath);
            saveFolderValues();
	    }
	    folderNameField.addModifyListener(this);
	}

	/**
	 * A null or empty path clears the file list. Otherwise the path is added and selected, or,
	 * when already present, the history is reloaded and the entry is selected by the index found
	 * before the reload. The data structure list is cleared in every case because its names
	 * belonged to the previous source.
	 */
	private void setDataEntryName(String dePath) {

		logger.entering(this.getClass().getName(), "setDataEntryName(String path)");
        if (dePath == null || dePath.isEmpty()) {
			fileNameField.removeAll();
		} else {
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
			} else {
                restoreFolderValues();
				folderNameField.select(selectionIndex);
			}
		}
		dataStructureField.removeAll();

		logger.exiting(this.getClass().getName(), "setDataEntryName(String path)");
	}

	/**
	 * Fills the file combo with the member names. A null vector changes nothing, and an empty one
	 * leaves the list empty with the IMPORT_ERR_03 warning shown. The folder text is recorded as
	 * the controller's last directory in both non-null cases.
	 */
	private void populateMemberCombo(Vector<Member> selectedMembers) {

		logger.entering(this.getClass().getName(),
				"populateMemberCombo()");
		if (selectedMembers != null) {
			String[] memberNames = new String[selectedMembers.size()];
			for (int i = 0; i < selectedMembers.size(); i++) {
				memberNames[i] = selectedMembers.get(i).getName();
			}
			fileNameField.setItems(memberNames);
			if (fileNameField.getItems().length == 0) {
				setMessage(
						WorkbenchPlugin.errors.getString("IMPORT_ERR_03"),
						IMessageProvider.WARNING);
			} else {
				setMessage(null, IMessageProvider.WARNING);
				folderNameField.setEnabled(true);
			}
			// Save the last location in the DS importer
			controller.setLastDirectory(folderNameField.getText());
		}
		logger.exiting(this.getClass().getName(),
				"populateMemberCombo()");
	}

	/**
	 * Builds a DSSA from the current fields and adds it unless the controller already has an equal
	 * association.
	 */
	private void handleAssociateButtonPressed() {
        logger.entering(this.getClass().getName(), "handleAssociateButtonPressed()");
        DSSA newDssa = new DSSA();

        newDssa.dataStructureName = dataStructureField.getText();
        if (segmentNameField != null) {
            newDssa.segmentName = segmentNameField.getText();
        }
        // Only one segment widget exists, so at most one of these two assignments runs.
        if (segmentTextField != null) {
            newDssa.segmentName = segmentTextField.getText();
        }
        newDssa.dsFileName = controller.getFullFileName();

        // The map and case names are set only while the mapping widgets exist. Otherwise they stay
        // as DSSA leaves them.
        if (!isDisposed(mappingNameField)) {
            newDssa.mapName = mappingNameField.getText();
            newDssa.caseName = caseNameField.getText();
        }

        // An index of -1 means the association is new. Any other index means a duplicate, which is
        // reported with a warning that includes the map name when there is one.
        int selection = controller.getAssocationIndex(newDssa);
        if (selection == -1) {
            controller.addDsSegmentAssociation(newDssa);
            refreshAssociationsTable();
            updateWidgetEnablements();
            associateButton.setEnabled(false);
        } else {
            // Entered `associate` button so it will not be enabled
            associateButton.setEnabled(false);
            String msg;
            if (newDssa.mapName != null && !newDssa.mapName.isEmpty()) {
                Object[] messageArguments = new Object[3];
                messageArguments[0] = newDssa.dataStructureName;
                messageArguments[1] = newDssa.segmentName;
                messageArguments[2] = newDssa.mapName;
                msg = WorkbenchModelBundle.getError().getString("IMPORT_ERR_02", messageArguments);
            }
            else {
                Object[] messageArguments = new Object[2];
                messageArguments[0] = newDssa.dataStructureName;
                messageArguments[1] = newDssa.segmentName;
                msg = WorkbenchModelBundle.getError().getString("IMPORT_ERR_02A", messageArguments);
            }
            setMessage(msg, IMessageProvider.WARNING);

        }
        updateWidgetEnablements();
        logger.exiting(this.getClass().getName(), "handleAssociateButtonPressed()");
    }

	/**
	 * Rebuilds every row from the controller's associations, which also clears the current
	 * selection. Cells 0 to 4 hold the segment, data structure, map, case and file name. Null map
	 * or case values leave their cells empty.
	 */
	private void refreshAssociationsTable() {

		associationTable.removeAll();
		Vector<DSSA> associations = controller.getDsSegmentAssociations();
		for (DSSA dssa : associations) {
			TableItem item = new TableItem(associationTable, SWT.NONE);
			item.setText(0, dssa.segmentName);
			item.setText(1, dssa.dataStructureName);
			if (dssa.mapName != null) {
				item.setText(2, dssa.mapName);
			}
			if (dssa.caseName != null) {
				item.setText(3, dssa.caseName);
			}
			item.setText(4, dssa.dsFileName);
		}
	}

	/**
	 * Treats a null control the same as a disposed one, so callers can use it to test whether an
	 * optional widget is currently present.
	 */
	private boolean isDisposed(Control cntr) {
		if (cntr == null || cntr.isDisposed()) {
            return true;
        }
		return false;
	}

	private void handleRemoveButtonPressed() {

		logger.entering(this.getClass().getName(),
				"handleRemoveButtonPressed()");
		// Rebuilds each selected association from its cell texts and asks the controller to remove
		// it. Empty map and case cells come back as empty strings because a table cell never
		// returns null.
		TableItem[] seletedItems = associationTable.getSelection();
		for (TableItem item : seletedItems) {
			DSSA dssaToRemove = new DSSA();
			dssaToRemove.segmentName = item.getText(0);
			dssaToRemove.dataStructureName = item.getText(1);
			dssaToRemove.mapName = item.getText(2);
			dssaToRemove.caseName = item.getText(3);
			dssaToRemove.dsFileName = item.getText(4);
			controller.removeDsSegmentAssociation(dssaToRemove);
		}
		refreshAssociationsTable();
		updateWidgetEnablements();
		setMessage(null, IMessageProvider.WARNING);

		logger.exiting(this.getClass().getName(),
				"handleRemoveButtonPressed()");
	}

	/**
	 * Each update method below follows the same pattern: pass the changed value on, then call
	 * updateWidgetEnablements.
	 */
	private void updateImportFromField() {

		logger.entering(this.getClass().getName(),
				"updateImportFromField()");

		setImportFrom();
		updateWidgetEnablements();

		logger.exiting(this.getClass().getName(),
				"updateImportFromField()");
	}

	private void updateSourceTypeField() throws InvocationTargetException,
			InterruptedException, ConnectionException, CoreException,
			IOException {

		logger.entering(this.getClass().getName(),
				"updateSourceTypeField()");

		setSourceType();
		updateWidgetEnablements();

		logger.exiting(this.getClass().getName(),
				"updateSourceTypeField()");
	}

	/**
	 * A new folder replaces the file list. The file text is cleared, so nothing is parsed until a
	 * file is chosen again.
	 */
	private void updateFromFolderField() throws FileNotFoundException,
			PermissionDeniedException, ConnectionException {

		logger.entering(this.getClass().getName(),
				"updateFromFolderField()");

	    populateFileCombo();
		updateWidgetEnablements();

		logger.exiting(this.getClass().getName(),
				"updateFromFolderField()");
	}

	/**
	 * Sends the chosen folder and file to the controller and parses the file. It then fills the
	 * data structure combo, or reports the failure and disables the association fields. An empty
	 * file name skips all of this, including the enablement update.
	 */
	private void updateFromFileField() throws InvocationTargetException,
			InterruptedException, ConnectionException, CoreException,
			IOException {

		logger.entering(this.getClass().getName(),
				"updateFromFileField()");

		String folderName = folderNameField.getText();
		String fileName   = fileNameField.getText();

		if (fileName != null && !fileName.isEmpty()) {
		    controller.setFolderName(folderName);
		    controller.setFileName(fileName);
		    controller.prepareForInitialParse();

		    // Runs in a forked, non-cancellable progress dialog, so the parse must not touch
		    // widgets. Failures are not thrown here but read back afterwards through
		    // getCurrentException.
		    IRunnableWithProgress op = new IRunnableWithProgress() {
		        @Override
		        public void run(IProgressMonitor monitor) {
		            controller.parseDataStructureSourceFile(monitor);
		        }
		    };
		    new ProgressMonitorDialog(getShell()).run(true, false, op);

		    setMessage(null, IMessageProvider.WARNING);
		    Throwable currentException = controller.getCurrentException();
		    if (currentException != null) {
		        logger.throwing(this.getClass().getName(), "populateDataStructureComboModel()", currentException);

		        // When a ParseException still produced data structure names, the names are offered
		        // and the source type combo shows the file type the controller ended with. When it
		        // produced no names, the data structure, segment, mapping and case fields and the
		        // associate button are disabled and the controller's parse message is shown.
		        if (currentException instanceof ParseException) {
		            ImportDSExceptionDialog errorDialog = new ImportDSExceptionDialog(
		                    ImportDataStructureWizardPage.this.getShell(),
		                    WorkbenchPlugin.labels.getString("WB496N"), controller);
		            errorDialog.create();
		            errorDialog.getShell().setSize(700, 570);
		            errorDialog.open();
		            String[] dsNames = controller.getDataStructureNames();
		            if (dsNames != null && dsNames.length > 0) {
		                String importLanguage = controller.getFileType();
		                sourceTypeField.setText(importLanguage);
		                dataStructureField.setItems(dsNames);
		                parsingInformationExceptionList = errorDialog
		                        .getInformationExceptionList();
		                setMessage(null, IMessageProvider.WARNING);
		            } else {
		                dataStructureField.setItems(new String[0]);
		                dataStructureField.setEnabled(false);
		                if (segmentNameField != null) segmentNameField.setEnabled(false);
		                if (!isDisposed(mappingNameField)) mappingNameField.setEnabled(false);
		                if (!isDisposed(caseNameField   )) caseNameField   .setEnabled(false);
		                setMessage(controller.getParseErrorMessage(), IMessageProvider.WARNING);
		                associateButton.setEnabled(false);
		                fileNameField.setFocus();
		            }
		        } else if (currentException instanceof ImportParseException) {
		            Warnings warnings = new Warnings(
		                    ImportDataStructureWizardPage.this.getShell(),
		                    WorkbenchPlugin.labels.getString("WB496N"),
		                    null,
		                    WorkbenchPlugin.labels.getString("WB496O"),
		                    MessageDialog.ERROR,
		                    new String []{IDialogConstants.OK_LABEL},
		                    0);
		            warnings.setWarnings(currentException.getMessage() != null ? currentException.getMessage() : ""); //$NON-NLS-1$
		            warnings.open();
		            dataStructureField.setItems(new String[0]);
		            dataStructureField.setEnabled(false);
		            if (segmentNameField != null) segmentNameField.setEnabled(false);
		            if (!isDisposed(mappingNameField)) mappingNameField.setEnabled(false);
                    if (!isDisposed(mappingNameField)) caseNameField   .setEnabled(false);
		            associateButton.setEnabled(false);
		            setMessage(controller.getParseErrorMessage(), IMessageProvider.WARNING);
		            fileNameField.setFocus();
		        } else {
		            logger.error(currentException);
		        }
		    } else {
		        // A successful parse replaces the list. updateWidgetEnablements then selects the
		        // name automatically when there is only one.
		        dataStructureField.setItems(controller.getDataStructureNames());
		    }
			updateWidgetEnablements();
		}

		logger.exiting(this.getClass().getName(),
				"updateFromFileField()");
	}

	/**
	 * Passes the combo's own text to setDataStructureName, which finds or adds that entry and
	 * selects it.
	 */
	private void updateFromDataStructureField() {

		logger.entering(this.getClass().getName(),
				"updateFromDataStructureField()");
		setDataStructureName(dataStructureField.getText());
		updateWidgetEnablements();

		logger.exiting(this.getClass().getName(),
				"updateFromDataStructureField()");
	}

	/**
	 * A new segment rebuilds the mapping list, which can add or remove the mapping and case
	 * widgets.
	 */
	private void updateFromSegmentField() throws ModelException {

		logger.entering(this.getClass().getName(),
				"updateFromSegmentField()");
		populateMappingCombo();
		updateWidgetEnablements();
		logger.exiting(this.getClass().getName(),
				"updateFromSegmentField()");
	}

	/**
	 * A typed segment name affects only which widgets are enabled.
	 */
	private void updateFromSegmentTextField() {

		logger.entering(this.getClass().getName(),
				"updateFromSegmentTextField()");
		updateWidgetEnablements();
		logger.exiting(this.getClass().getName(),
				"updateFromSegmentTextField()");
	}

	private void updateFromMappingField() throws ModelException {

		logger.entering(this.getClass().getName(),
				"updateFromMappingField()");
		setMappingName(mappingNameField.getText());
		updateWidgetEnablements();
		logger.exiting(this.getClass().getName(),
				"updateFromMappingField()");
	}

	private void updateFromCaseField() {

		logger.entering(this.getClass().getName(),
				"updateFromCaseField()");
		setCaseName(caseNameField.getText());
		updateWidgetEnablements();
		logger.exiting(this.getClass().getName(),
				"updateFromCaseField()");
	}

	/**
	 * Enables each field in order, following the chain folder, file, data structure, segment,
	 * mapping, case, and then the associate button, so each field is usable only when the one
	 * before it has a value.
	 */
	private void updateWidgetEnablements() {

		logger.entering(this.getClass().getName(),
				"updateWidgetEnablements()");
		fileNameField.setEnabled(!folderNameField.getText().isEmpty());
		// Returns early when there are no data structure names, leaving the segment, mapping and
		// associate widgets, the table and the remove button as they were.
		if (dataStructureField.getItemCount() == 0) return;
		if (dataStructureField.getItemCount() == 1) {
		    dataStructureField.select(0);
		}
		dataStructureField.setEnabled(!fileNameField.getText().isEmpty());
		if (segmentNameField != null) {
			segmentNameField.setEnabled(dataStructureField.isEnabled() &&
					                    !dataStructureField.getText().isEmpty());
		}
		if (segmentTextField != null) {
			segmentTextField.setEnabled(dataStructureField.isEnabled() &&
					                    !dataStructureField.getText().isEmpty());
		}

		// Without mapping widgets, associating needs only a data structure and a segment from
		// whichever segment widget exists.
		if (isDisposed(mappingNameField) || isDisposed(caseNameField)) {
            if (segmentNameField != null) {
                associateButton.setEnabled(dataStructureField.isEnabled()
                        && !dataStructureField.getText().isEmpty() && segmentNameField.isEnabled()
                        && !segmentNameField.getText().isEmpty());
            }
            if (segmentTextField != null) {
                associateButton.setEnabled(dataStructureField.isEnabled()
                        && !dataStructureField.getText().isEmpty() && segmentTextField.isEnabled()
                        && !segmentTextField.getText().isEmpty());
            }
        }
		else {
            // The mapping widgets are created only by populateMappingCombo, which reads the
            // segment combo, so segmentNameField is not null here.
            mappingNameField.setEnabled(segmentNameField.isEnabled() && !segmentNameField.getText().isEmpty());
            // The case combo needs a chosen mapping other than COMMON_FIELDS, and at least one
            // real mapping besides that first entry. For example, items [COMMON_FIELDS, MAPA] with
            // MAPA chosen give a count of 2, so the combo is enabled.
            caseNameField   .setEnabled(mappingNameField.isEnabled() && !mappingNameField.getText().isEmpty()
                                                 && mappingNameField.getItemCount() > 1
                                                 && !mappingNameField.getText().equals(ManageFieldWizardPage1.COMMON_FIELDS));
            // A case is required only while the case combo is enabled. With COMMON_FIELDS chosen,
            // the data structure, segment and mapping are enough.
            associateButton .setEnabled(dataStructureField.isEnabled() && !dataStructureField.getText().isEmpty()
                                                 && segmentNameField  .isEnabled() && !segmentNameField  .getText().isEmpty()
                                                 && mappingNameField  .isEnabled() && !mappingNameField  .getText().isEmpty()
                                                 && (!caseNameField.isEnabled() || (caseNameField.isEnabled() && !caseNameField   .getText().isEmpty())));
		}

		associationTable.setEnabled(associationTable.getItemCount() > 0);

		removeButton.setEnabled(associationTable.getSelectionCount() > 0);
		logger.exiting(this.getClass().getName(),
				"updateWidgetEnablements()");
	}

	/**
	 * Acts only when the chosen target differs from the controller's. It then flips the controller
	 * flag, relabels the folder and file rows, lays them out again for the new label widths, and
	 * loads the history list for the new target.
	 */
	private void setImportFrom() {

		logger.entering(this.getClass().getName(), "setImportFrom()");
		boolean newImportFromLocalValue = true;
		if (importFromField.getText().equals(sourceTypes[1]))
		    newImportFromLocalValue = false;
		boolean existingIsLocalImportValue = controller.isLocalImport();
		// Reset the import location only if we've changed import target
		if (existingIsLocalImportValue != newImportFromLocalValue) {
			controller.setLocalImport(newImportFromLocalValue);
			if (newImportFromLocalValue) {
				folderLabel.setText(WorkbenchPlugin.labels
						.getString("WB496C"));
				fileLabel.setText(WorkbenchPlugin.labels
						.getString("WB496E"));
			} else {
				folderLabel.setText(WorkbenchPlugin.labels
						.getString("WB496C1"));
				fileLabel.setText(WorkbenchPlugin.labels
						.getString("WB496E1"));
			}
			fileLabel.getParent().layout();
            restoreFolderValues();
		}
		logger.exiting(this.getClass().getName(), "setImportFrom()");
	}

	/**
	 * Writes the file type to the controller only when it is unset or has changed.
	 */
	private void setSourceType() throws InvocationTargetException,
			InterruptedException, ConnectionException, CoreException,
			IOException {

		logger.entering(this.getClass().getName(), "setSourceType()");

		String existingImportLanguage = controller.getFileType();
		String newImportLanguage = sourceTypeField.getText();
		if (existingImportLanguage == null
				|| !existingImportLanguage.equals(newImportLanguage)) {
			controller.setFileType(newImportLanguage);
		}
		logger.exiting(this.getClass().getName(), "setSourceType()");
	}

	/**
	 * Selects path in the data structure combo, appending it first when it is missing. For
	 * example, items [A, B] and path C give [A, B, C] with index 2 selected. An empty or null path
	 * changes nothing.
	 */
	private void setDataStructureName(String path) {

		logger.entering(this.getClass().getName(),
				"setDataStructureName(String path)");
		if (path != null && !path.isEmpty()) {

			// Do we already have it in the currently populated data
			// structure
			// names list?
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
		}
		logger.exiting(this.getClass().getName(),
				"setDataStructureName(String path)");
	}

	/**
	 * Selects the mapping, appending it when it is missing, and then rebuilds the case list for
	 * it. An empty name leaves both combos alone.
	 */
	private void setMappingName(String mappingName) throws ModelException {

		logger.entering(this.getClass().getName(),
				"setMappingName(String mappingName)");
		if (mappingName.length() > 0) {

			// Do we already have it in the currently populated mapping
			// names list?
			String[] currentItems = mappingNameField.getItems();
			int selectionIndex = -1;
			for (int i = 0; i < currentItems.length; i++) {
				if (currentItems[i].equals(mappingName)) {
					selectionIndex = i;
				}
			}
			if (selectionIndex < 0) {
				int oldLength = currentItems.length;
				String[] newItems = new String[oldLength + 1];
				System.arraycopy(currentItems, 0, newItems, 0, oldLength);
				newItems[oldLength] = mappingName;
				mappingNameField.setItems(newItems);
				selectionIndex = oldLength;
			}
			mappingNameField.select(selectionIndex);
			populateCaseCombo();
		}
		logger.exiting(this.getClass().getName(),
				"setMappingName(String mappingName)");
	}

	/**
	 * The same find-or-append selection as setMappingName, applied to the case combo. An empty
	 * name changes nothing.
	 */
	private void setCaseName(String caseName) {

		logger.entering(this.getClass().getName(),
				"setCaseName(String mappingName)");
		if (caseName.length() > 0) {

			// Do we already have it in the currently populated case
			// names list?
			String[] currentItems = caseNameField.getItems();
			int selectionIndex = -1;
			for (int i = 0; i < currentItems.length; i++) {
				if (currentItems[i].equals(caseName)) {
					selectionIndex = i;
				}
			}
			if (selectionIndex < 0) {
				int oldLength = currentItems.length;
				String[] newItems = new String[oldLength + 1];
				System.arraycopy(currentItems, 0, newItems, 0, oldLength);
				newItems[oldLength] = caseName;
				caseNameField.setItems(newItems);
				selectionIndex = oldLength;
			}
			caseNameField.select(selectionIndex);
		}
		logger.exiting(this.getClass().getName(),
				"setCaseName(String mappingName)");
	}

	/**
	 * Lists every segment that is not a virtual logical child. GSAM segments show getName and all
	 * others show getImsName, and the controller's own segment is preselected by the same rule.
	 */
	private void populateSegmentCombo() throws ModelException {

		logger.entering(this.getClass().getName(),
				"populateSegmentCombo()");
		Vector<SegmentModel> segments = controller.getSegmentModels();
		Vector<String> segmentNames = new Vector<String>();
		Iterator<SegmentModel> iter = segments.iterator();
		DBDConstants dbdAccessType;
        while (iter.hasNext()) {
			SegmentModel sgmt = iter.next();
			dbdAccessType = sgmt.getDbdModel().getAccessType();
			if (!sgmt.isVirtualLogicalChild()) {
				if (dbdAccessType == DBDConstants.GSAM) {
			        segmentNames.add(sgmt.getName());
				}
				else {
                    segmentNames.add(sgmt.getImsName());
				}
			}
		}
		segmentNameField.setItems(segmentNames.toArray(new String[segmentNames.size()]));
		dbdAccessType = controller.getSegment().getDbdModel().getAccessType();
		if (dbdAccessType == DBDConstants.GSAM) {
            segmentNameField.setText(controller.getSegment().getName());
		}
		else {
            segmentNameField.setText(controller.getSegment().getImsName());
		}
		populateMappingCombo();
		logger.exiting(this.getClass().getName(),
				"populateSegmentCombo()");
	}

	/**
	 * Looks up the segment shown in the combo. When it has mappings, the mapping widgets are
	 * created if needed and filled with COMMON_FIELDS first, then the mapping names, with
	 * COMMON_FIELDS selected. When it has none, the widgets are disposed. An empty segment text
	 * changes nothing.
	 */
	private void populateMappingCombo() throws ModelException {

		logger.entering(this.getClass().getName(),
				"populateMappingCombo()");

		if (!segmentNameField.getText().isEmpty()) {
			SegmentModel segmentModel = controller
					.getExistingSegmentModel(segmentNameField.getText());
			Iterator<MappingModel> iterator = segmentModel.getMappingList();
			if (iterator.hasNext()) {
				addMapCaseWidgets();
				mappingNameField.removeAll();
				mappingNameField
						.add(ManageFieldWizardPage1.COMMON_FIELDS);
				while (iterator.hasNext()) {
					MappingModel mappingModel = iterator.next();
					mappingNameField.add(mappingModel.getName());
				}
				mappingNameField.select(0);
				if (caseNameField != null) {
                    populateCaseCombo();
                }
			} else {
				disposeMapCaseWidgets();
			}
		}

		logger.exiting(this.getClass().getName(),
				"populateMappingCombo()");
	}

	/**
	 * Always clears the case list first. It stays empty for COMMON_FIELDS, for a mapping not found
	 * on the segment, or for a mapping without cases, and a single case is selected automatically.
	 */
	private void populateCaseCombo() throws ModelException {

		logger.entering(this.getClass().getName(),
				"populateCaseCombo()");
		caseNameField.setItems(new String[0]);
		// This is not required if COMMON_FIELDS is selected
		if (!mappingNameField.getText().equals(
				ManageFieldWizardPage1.COMMON_FIELDS)) {
			SegmentModel segmentModel = controller
					.getExistingSegmentModel(segmentNameField.getText());
			MappingModel mappingModel = segmentModel
					.getMapping(mappingNameField.getText());
			Vector<String> caseNames = new Vector<String>();
			if (mappingModel != null) {
				Iterator<MappingCaseModel> iterator = mappingModel
						.getMappingCases();
				while (iterator.hasNext()) {
					MappingCaseModel caseModel = iterator.next();
					caseNames.add(caseModel.getName());
				}
			}
			if (caseNames.size() > 0) {
				String[] items = new String[caseNames.size()];
				for (int i = 0; i < caseNames.size(); i++) {
					items[i] = caseNames.get(i);
				}
				caseNameField.setItems(items);
				if (caseNameField.getItemCount() == 1) {
                    caseNameField.select(0);
                }
			}
		}
		logger.exiting(this.getClass().getName(),
				"populateCaseCombo()");
	}

	/**
	 * Replaces the file list with sorted names. For a local import these are the regular files
	 * directly in the folder. For a host import they are the members of the named partitioned data
	 * set.
	 */
	private void populateFileCombo() throws FileNotFoundException, PermissionDeniedException, ConnectionException {
	    logger.entering(this.getClass().getName(),
                "populateFileCombo(String)");
	    fileNameField.removeAll();
	    String [] memberNameList = null;
	    String folderPath = folderNameField.getText();
	    if (folderPath != null)
	        folderPath = folderPath.trim();
	    if (controller.isLocalImport()) {
            File folder = new File(folderPath);
            // A folder that does not exist leaves the list empty without a message. A null result
            // from listFiles, which means the directory could not be read, shows the IMPORT_ERR_01
            // warning.
            if (folder != null && folder.exists()) {
                File[] allFiles = folder.listFiles();
                if (allFiles != null) {
                        Vector<String> fileNames = new Vector<String>(allFiles.length);
                        for (int i = 0; i < allFiles.length; i++) {
                            if (allFiles[i].isFile()) {
                                    String currentFileName = allFiles[i].getName();
                                    fileNames.add(currentFileName);
                            }
                        }
                        memberNameList = fileNames.toArray(new String[fileNames.size()]);
                } else {
                        setMessage(
                                        WorkbenchPlugin.errors.getString("IMPORT_ERR_01"),
                                        IMessageProvider.WARNING);
                }
            }
	    } else {
            IConnectionService connService = ConnectionsPlugin.getDefault().getConnectionService();
            IZOSConnectable zosConn = (IZOSConnectable) connService.getConnectable("com.ibm.cics.zos.comm.connection");
            // Needs the host connection to be connected and a non-empty data set name. Any data
            // set that is not partitioned yields no names.
            if (zosConn != null && zosConn.isConnected() && folderPath != null && !folderPath.isEmpty()) {
                DataSet dataSet = zosConn.getDataSet(folderPath);
                if (dataSet instanceof PartitionedDataSet) {
                    PartitionedDataSet pds = (PartitionedDataSet) dataSet;
                    Vector<Member> memberVector = null;
                    // Members are cached in the controller only the first time this data set is
                    // seen. Later calls just list the names.
                    if (!controller.pdsAlreadyInList(pds)) memberVector = new Vector<Member>();
                    List<Member> memberList = zosConn.getMembers(pds);
                    memberNameList = new String[memberList.size()];
                    for (int i = 0; i < memberList.size(); i++) {
                        Member currMember = memberList.get(i);
                        memberNameList[i] = currMember.getName();
                        if (memberVector != null) {
                            memberVector.add(currMember);
                        }
                    }
                    if (memberVector != null) {
                        controller.addPdsAndMembers(pds, memberVector);
                    }
                }
            }
	    }
	    if (memberNameList != null && memberNameList.length > 0) {
	        Arrays.sort(memberNameList);
	        fileNameField.setItems(memberNameList);
	    }
	    logger.exiting(this.getClass().getName(),
                "populateFileCombo(String)");
	}

	/**
	 * Helper method to remove the '.' and any following character from the name
	 *
	 * @param name
	 *            - full name with extension
	 * @return - name without extension
	 */
	public static String removeFileExt(String name) {
		int marker;
		// Cuts at the first period, not the last, so CUST.COPY.CBL gives CUST. A name without a
		// period is returned unchanged.
		if ((marker = name.indexOf(COBOL_PERIOD)) > -1) {
			return name.substring(0, marker);
		} else {
		    return name;
		}
	}

	/**
	 * This utility method derives the tail portion of file path (i.e. filename)
	 *
	 * @param fullPath
	 *            - full file path
	 * @return - file name, or null if no separator follows the first character
	 */
	public static String getShortFileName(String fullPath) {

		String shortFileName = null;
		int index = fullPath.lastIndexOf(File.separator);
		// Requires the separator after index 0. For example, dir/a.cpy gives a.cpy, while /a.cpy,
		// where the separator is at index 0, and a name without a separator both give null.
		if (index > 0) {
			shortFileName = fullPath.substring(index + 1);
		}
		return shortFileName;
	}

	/**
	 * Scans a copy of the buffered bytes with hasCobolContent. A null buffer counts as not COBOL.
	 */
	private boolean hascobolcontent(ByteArrayOutputStream baos)
			throws IOException {
		if (baos == null) {
            return false;
        }
		ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
		DataInputStream dis = new DataInputStream(is);
		boolean retVal = hasCobolContent(dis);
		dis.close();
		is.close();
		return retVal;
	}

	/**
	 * The same wrapper for PL/I, scanning with hasPliContent.
	 */
	private boolean hasPliContent(ByteArrayOutputStream baos) throws IOException {
		if (baos == null) {
            return false;
        }
		ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
		DataInputStream dis = new DataInputStream(is);
		boolean retVal = hasPliContent(dis);
		dis.close();
		is.close();
		return retVal;
	}

	private boolean hasCobolContent(DataInputStream dis) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(dis));
		String currentLine;
		// Matches in case-sensitive form, and the line must end with a period. For example, 05 A
		// PIC X. matches, but the same line with a trailing space or PIC in lower case does not.
		while ((currentLine = br.readLine()) != null) {
			if ((currentLine.indexOf(COBOL_PIC) >= 0
					|| currentLine.indexOf(COBOL_PICTURE) >= 0
					|| currentLine.indexOf(COBOL_COPY) >= 0)
					&& currentLine.endsWith(COBOL_PERIOD)) {
				br.close();
				return true;
			}
		}
		br.close();
		return false;
	}

	private boolean hasPliContent(DataInputStream dis) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(dis));
		String currentLine;
		while ((currentLine = br.readLine()) != null) {
			// Upper-cased first, so matching ignores case. The keywords still need a leading
			// space, so DCL 1 REC, at the very start of a line does not match, while the same text
			// after a space does.
			currentLine = currentLine.toUpperCase();
			if ((currentLine.indexOf(PLI_DCL) >= 0
					|| currentLine.indexOf(PLI_DECLARE) >= 0
					|| currentLine.indexOf(PLI_INCLUDE) >= 0)
					&& currentLine.indexOf(PLI_COMMA) > 0) {
				br.close();
				return true;
			}
		}
		br.close();
		return false;
	}

	/**
	 * Casts the hosting wizard, which throws a ClassCastException if the page is hosted by a
	 * different wizard type.
	 */
	private ImportDataStructureWizard getWiz() {
		return (ImportDataStructureWizard) getWizard();
	}

	/**
	 * Returns the live table widget, not a copy of its rows.
	 */
	protected Table getAssociationTable() {
		return associationTable;
	}

	/**
	 * Does nothing if the widgets already exist, which is checked through mapLabel. Otherwise it
	 * adds the mapping and case rows below the data structure row in the right column, disabled,
	 * with widths sized to the COMMON_FIELDS text.
	 */
	private void addMapCaseWidgets() {
		logger.entering(this.getClass().getName(),
				"addMapCaseWidgets()");
        if (mapLabel != null) {
            return;
        }
		FormData fd = uih.genFormData(new FormAttachment(dataStructureField,
				17), null, rightColumnLabelStart1, null);
		mapLabel = new Label(associationGroup, SWT.NONE);
		mapLabel.setText(WorkbenchPlugin.labels
				.getString("MANAGE_MAPPING_10") + WorkbenchPlugin.colon.getString("COLON"));
		mapLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB450"));
		mapLabel.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(dataStructureField,
				15), null, rightColumnComboStart1, rightColumnComboEnd1);
		fd.width = Utility.getTextWidth(associationGroup, SWT.NONE,
				ManageFieldWizardPage1.COMMON_FIELDS);
		mappingNameField = new Combo(associationGroup, SWT.BORDER
				| SWT.READ_ONLY);
		mappingNameField.setLayoutData(fd);
		mappingNameField.setEnabled(false);

		fd = uih.genFormData(new FormAttachment(mappingNameField,
				17), null, rightColumnLabelStart1, null);
		caseLabel = new Label(associationGroup, SWT.NONE);
		caseLabel.setText(WorkbenchPlugin.labels
				.getString("MANAGE_MAPPING_11") + WorkbenchPlugin.colon.getString("COLON"));
		caseLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB451"));
		caseLabel.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(mappingNameField,
				15), null, rightColumnComboStart1,
				rightColumnComboEnd1);
		fd.width = Utility.getTextWidth(associationGroup, SWT.NONE,
				ManageFieldWizardPage1.COMMON_FIELDS);
		caseNameField = new Combo(associationGroup, SWT.BORDER
				| SWT.READ_ONLY);
		caseNameField.setLayoutData(fd);
		caseNameField.setEnabled(false);

		// Both composites are laid out again so the new rows take their space.
		associationGroup.layout();
		parent.layout();

		addMapCaseListeners();

		logger.exiting(this.getClass().getName(),
				"addMapCaseWidgets()");
	}

	/**
	 * The fields are set back to null, not only disposed, so the null checks and isDisposed calls
	 * elsewhere see the widgets as absent.
	 */
	private void disposeMapCaseWidgets() {

		disposeWidget(mapLabel);
		mapLabel = null;
		disposeWidget(mappingNameField);
		mappingNameField = null;
		disposeWidget(caseLabel);
		caseLabel = null;
		disposeWidget(caseNameField);
		caseNameField = null;
		associationGroup.layout();
		parent.layout();
	}

	private void disposeWidget(Control control) {
		if (control != null) {
            control.dispose();
        }
	}

	/**
	 * Accepts names ending in any of the given extensions, ignoring case. For example, {".cpy"}
	 * accepts REC.CPY.
	 */
	class ValidExtension implements FilenameFilter {
		String[] ext;

		public ValidExtension(String[] ext) {
			this.ext = ext;
		}

		@Override
		public boolean accept(File dir, String name) {

			for (int i = 0; i < ext.length; i++) {
				if (name.toLowerCase().endsWith(ext[i].toLowerCase())) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Runs the update method for the changed widget. While the mapping and case combos are null,
	 * event.widget never equals them. Exceptions are logged and not passed on.
	 */
	@Override
	public void modifyText(ModifyEvent event) {

		try {
			if (event.widget == fileNameField) {
				updateFromFileField();
			} else if (event.widget == segmentNameField) {
				// The segment combo's tooltip shows the IMS name found for the selected segment by
				// getSegmentIMSName.
				segmentNameField
						.setToolTipText(WorkbenchPlugin.labels
								.getString("IMSNAME_LBL")
								+ WorkbenchPlugin.colon.getString("COLON") + " "
								+ getSegmentIMSName(segmentNameField.getText()));
				updateFromSegmentField();
			} else if (event.widget == segmentTextField) {
				updateFromSegmentTextField();
			} else if (event.widget == importFromField) {
				updateImportFromField();
			} else if (event.widget == sourceTypeField) {
				updateSourceTypeField();
			} else if (event.widget == folderNameField) {
				updateFromFolderField();
			} else if (event.widget == dataStructureField) {
				updateFromDataStructureField();
			} else if (event.widget == mappingNameField) {
				updateFromMappingField();
			} else if (event.widget == caseNameField) {
				updateFromCaseField();
			}
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "", e);
			logger.error(e);
		}
	}

	/**
	 * Returns the IMS name of the first segment that is not a virtual logical child and whose
	 * getName equals the given text. It returns an empty string when there is no match.
	 */
	private String getSegmentIMSName(String selectedSegment) {
		Vector<SegmentModel> segments = controller.getSegmentModels();
		Iterator<SegmentModel> iter = segments.iterator();
		while (iter.hasNext()) {
			SegmentModel sgmt = iter.next();
			if (!sgmt.isVirtualLogicalChild()) {
                if (selectedSegment.equals(sgmt.getName())) return sgmt.getImsName();
            }
		}
		return "";
	}

	private void restoreFolderValues() {

        logger.entering(this.getClass().getName(), "restoreFolderValues()");
        // Clears the list and reloads the history for the current import target, skipping empty
        // entries. When there are no settings or no saved list, the combo is left empty.
        folderNameField.removeAll();
		IDialogSettings settings = this.getDialogSettings();
		if (settings != null) {
			String[] sourceNames = settings.getArray(STORE_LOCAL_SOURCE_NAMES_ID);
			if (controller.isLocalImport() == false) {
                sourceNames = settings.getArray(STORE_HOST_SOURCE_NAMES_ID);
            }
			if (sourceNames == null) return;
			for (int i = 0; i < sourceNames.length; i++) {
				if (!sourceNames[i].isEmpty()) {
					folderNameField.add(sourceNames[i]);
				}
			}
		}
		logger.exiting(this.getClass().getName(), "restoreFolderValues()");
	}

	/**
	 * Adds the folder combo's current text to the history list of the current import target
	 * through Utility.addToHistory and stores the list back.
	 */
	private void saveFolderValues() {
        logger.entering(this.getClass().getName(),
                "saveFolderValues()");
        IDialogSettings settings = this.getDialogSettings();
        if (settings != null) {
            String[] sourceNames = settings.getArray(STORE_LOCAL_SOURCE_NAMES_ID);
            if (controller.isLocalImport() == false)
                sourceNames = settings.getArray(STORE_HOST_SOURCE_NAMES_ID);
            if (sourceNames == null) {
                sourceNames = new String[0];
            }
            sourceNames = Utility.addToHistory(sourceNames, folderNameField.getText());
            if (!controller.isLocalImport())
                settings.put(STORE_HOST_SOURCE_NAMES_ID, sourceNames);
            else
                settings.put(STORE_LOCAL_SOURCE_NAMES_ID, sourceNames);
        }
        logger.exiting(this.getClass().getName(),
                "saveFolderValues()");
    }

	/**
	 * Reads the settings from Utility under a fixed id rather than from the wizard's own dialog
	 * settings.
	 */
	protected IDialogSettings getDialogSettings() {
		return Utility.getDialogSettings("ImportDataStructureWizard.STORE_IMPORT_DATA_STRUCTURE_ID");
	}

	/**
	 * Maps the four entries of ImportDsToDbdController.fileTypes, by position, to the codes DS,
	 * FP, 1 and 0. It returns null for any other text, and fileType must not be null.
	 */
	protected static String getImporterFileType(String fileType) {

		if (fileType.equals(ImportDsToDbdController.fileTypes[0]))
			return "DS";
		if (fileType.equals(ImportDsToDbdController.fileTypes[1]))
			return "FP";
		if (fileType.equals(ImportDsToDbdController.fileTypes[2]))
			return String.valueOf(1);
		if (fileType.equals(ImportDsToDbdController.fileTypes[3]))
			return String.valueOf(0);
		return null;
	}
}
