/*
 * Shows an error dialog after a data structure source fails to parse, and lets the user pick
 * another source language and parse the same file again. createDialogArea builds the error
 * message, a language combo with a Reparse button, and two read-only text areas for the source and
 * the parse error. A combo change records the chosen type in fileType and clears the error box,
 * while the button runs handleReParse. handleReParse works in a forked progress thread:
 * changeFileExt first copies the source to a temp file for the chosen type when the extension
 * disagrees, then the COBOL or PL/I handler fills segModels. Results are read through
 * isSuccessful, getSegmentModels, getFileType and getInformationExceptionList, and OK or close
 * removes the temp file.
 */
package com.ibm.im.ims.workbench.transaction.wizard.importds;

import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.transaction.controller.datastructure.InformationException;
import com.ibm.im.ims.transaction.controller.datastructure.TranDataStructureController;
import com.ibm.im.ims.transaction.controller.datastructure.TranDataStructureParser;
import com.ibm.im.ims.workbench.model.utilities.ParseException;
import com.ibm.im.ims.transaction.model.utilities.Utility;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ImportDSExceptionDialog extends Dialog implements Listener, ModifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. " + //$NON-NLS-1$
		"All Rights Reserved. US Government Users Restricted Rights - " + //$NON-NLS-1$
		"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	String dialogTitle;
	String[] dialogButtonLabels;
	int defaultIndex;
	private ImportDSTranMessageMetadataWizardPage impDSWizPage;
	private static final int margin = 5;

	/**
	 * Carries a failure out of the forked parse thread so handleReParse can rethrow it on the UI
	 * thread; it is reset to null before each run.
	 */
	private Exception currentException;
	private Label messageLbl;
	private Label fileTypeLbl;
	private Label requireFileLabel;
	private Label imageLbl;
	private Combo fileTypeCombo;
	private Button reParse;
	private Text sourceFile;
	private Text parseError;
	private UIHelper uih;
	/**
	 * Language chosen in the combo; it starts as the type passed in and is what changeFileExt
	 * compares the file extension against.
	 */
	private String fileType;
	private String projectName;
	/**
	 * Null until a reparse finishes without throwing; isSuccessful needs it to be set.
	 */
	private ArrayList<FieldType> segModels;
	private Vector<InformationException> parsingInformationExceptionList;
	private static final String SUCCESS_MSG = TranMessages.getLabel().getString("IDSW_SUCCESSFUL");
	private static final String REPARSE_BUTTON = TranMessages.getLabel().getString("IDSW_REPARSE_BUTTON");
	/**
	 * Path of the source being parsed; changeFileExt replaces it with the temp file's OS location,
	 * and deleteTempFile finds the temp file through it.
	 */
	private String fileName;


	public ImportDSExceptionDialog(Shell parentShell, String dialogTitle,  String fileType,
			String fileName, ImportDSTranMessageMetadataWizardPage impDSWizPage, String projectName) {
		super(parentShell);
		this.dialogTitle = dialogTitle;
		this.fileType = fileType;
		this.fileName = fileName;
		this.impDSWizPage = impDSWizPage;
		this.projectName = projectName;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(dialogTitle);
	}

	/**
	 * No Cancel is offered, so the user leaves through OK or by closing the window, and both reach
	 * the temp-file cleanup.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// create just the OK button
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */

	protected Control createDialogArea(Composite dialogParent) {

		// The base class returns a composite with a GridLayout; its layout is replaced with a
		// FormLayout so each widget can be attached to its neighbours, while the GridData keeps
		// the composite filling the dialog.
		Composite parent = (Composite) super.createDialogArea(dialogParent);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		parent.setLayoutData(gd);
		FormLayout formLayout = new FormLayout();
		formLayout.marginWidth = margin;
		parent.setLayout(formLayout);

		uih = new UIHelper();
		Display display = parent.getDisplay();
		uih.setDisplay(display);

		FormData fd_img = uih.genFormData(new FormAttachment(0, 10), null,
				new FormAttachment(0, 10), null);
		imageLbl = new Label(parent, SWT.WRAP);
		imageLbl.setImage(display.getSystemImage(SWT.ICON_ERROR));
		imageLbl.setLayoutData(fd_img);
		FormData fd_msg = uih.genFormData(new FormAttachment(0, 10), null,
				new FormAttachment(imageLbl, 10), new FormAttachment(100,-margin));
		messageLbl = new Label(parent, SWT.WRAP);
		// message must be changed by mode (local/member)
		// $0 = the file name of a data structure source module
		String newFileName = fileName.substring(fileName.lastIndexOf(File.separator)+1);
		Object[] inserts = new Object[1];
		if(newFileName.lastIndexOf(".")>=0){
			inserts[0] = newFileName.substring(0, newFileName.lastIndexOf("."));
		}else{
			inserts[0] = newFileName;
		}
		// The message text differs for a local file import and a member import, picked from the
		// controller's current mode.
		if (impDSWizPage.getController().isLocalImport()) {
			String FALSE_MSG = TranMessages.getError().getString("IDSW_ERR_FILE", inserts);
			setMessageLbl(FALSE_MSG, true);
		} else {
			String FALSE_MSG = TranMessages.getError().getString("IDSW_ERR_MEM", inserts);
			setMessageLbl(FALSE_MSG, true);
		}
		imageLbl.setLayoutData(fd_img);
		messageLbl.setLayoutData(fd_msg);

		// source language
		FormData fd0 = uih.genFormData(new FormAttachment(messageLbl, 30), null,
				new FormAttachment(0, 0), null);
		// Required marker, label, combo and Reparse button sit on one row, each 30 pixels below
		// the message and to the right of the one before it.
		requireFileLabel = uih.genRequiredSymbol(parent, SWT.NONE, fd0, parent.getDisplay()
				.getSystemColor(SWT.COLOR_RED));
		FormData fd1 = uih.genFormData(new FormAttachment(messageLbl, 30), null,
				new FormAttachment(requireFileLabel, margin), null);
		fileTypeLbl = new Label(parent, SWT.NONE);
		fileTypeLbl.setText(TranMessages.getLabel().getString("IDSW_FILE_TYPE_LBL"));
		fileTypeLbl.setToolTipText(TranMessages.getLabel().getString("IDSW_FILE_TYPE_LBL"));
		fileTypeLbl.setLayoutData(fd1);
		FormData fd2 = uih.genFormData(new FormAttachment(messageLbl, 30), null,
				new FormAttachment(fileTypeLbl, 20), null);
		fileTypeCombo = new Combo(parent, SWT.READ_ONLY | SWT.BORDER);
		fileTypeCombo.setLayoutData(fd2);
		fileTypeCombo.setItems(TranDataStructureController.sourceLanguages);
		// A read-only combo only takes text that is one of its items, so the starting type shows
		// only if it is in sourceLanguages.
		fileTypeCombo.setText(fileType);
		fileTypeCombo.setToolTipText(fileType);
		// The listener is added after the initial setText, so setting the starting value does not
		// run updateFileType.
		fileTypeCombo.addModifyListener(this);
		FormData fd3 = uih.genFormData(new FormAttachment(messageLbl, 30), null,
				new FormAttachment(fileTypeCombo, 20), null);
		reParse = new Button(parent, SWT.PUSH);
		reParse.setText(REPARSE_BUTTON);
		reParse.setToolTipText(REPARSE_BUTTON);
		reParse.setLayoutData(fd3);
		reParse.setEnabled(true);
		reParse.addListener(SWT.Selection, this);

		// source file
		FormData fd4 = uih.genFormData(new FormAttachment(fileTypeCombo, 25), new FormAttachment(fileTypeCombo,200),
				new FormAttachment(0, 0), new FormAttachment(100, -margin));
		// Top and bottom both hang off the combo, so the group keeps a fixed height while its
		// width follows the dialog's right edge.
		Group srcGroup = new Group(parent, SWT.NONE);
		srcGroup.setText(TranMessages.getLabel().getString("IDSW_SOURCE_CONTENT"));
		srcGroup.setToolTipText(TranMessages.getLabel().getString("IDSW_SOURCE_CONTENT"));
		srcGroup.setLayoutData(fd4);
		srcGroup.setLayout(new FillLayout());
		sourceFile = new Text(srcGroup, SWT.MULTI | SWT.BORDER | SWT.READ_ONLY
				| SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);
		sourceFile.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
		sourceFile.setText("");

		// parse error
		FormData fd5 = uih.genFormData(new FormAttachment(srcGroup, 25), new FormAttachment(srcGroup,320),
				new FormAttachment(0, 0), new FormAttachment(100, -margin));
		// Stacked below the source group in the same way, with a fixed height and a width that
		// follows the dialog.
		Group errGroup = new Group(parent, SWT.NONE);
		errGroup.setText(TranMessages.getLabel().getString("IDSW_PARSE_ERROR"));
		errGroup.setToolTipText(TranMessages.getLabel().getString("IDSW_PARSE_ERROR"));
		errGroup.setLayoutData(fd5);
		errGroup.setLayout(new FillLayout());
		parseError = new Text(errGroup, SWT.MULTI | SWT.BORDER | SWT.READ_ONLY
				| SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);
		parseError.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
		parseError.setText("");
		parent.pack();
		return parent;
	}

	/**
	 * handle modify (for combo box)
	 */
	public void modifyText(ModifyEvent e) {
		if (e.widget == fileTypeCombo) {
			fileTypeCombo.setToolTipText(fileTypeCombo.getText());
			// Changing the type clears the error box, which is what lets isSuccessful turn true
			// again after a failed reparse.
			updateFileType();
		}
	}

	/**
	 * handle events (for reparse button)
	 */
	public void handleEvent(Event event) {
		if (event.widget == reParse) {
			handleReParse();
		}
	}

	/**
	 * reparse the source file with the selected file type
	 */
	private void handleReParse() {
		logger.entering(this.getClass().getName(), "handleReParse()", new Object[0]);
		IFile newFile = null;
		try{
			// check whether the selected file type matches the source file, then parse it
			currentException = null;
			// The runnable runs on a forked thread, so it touches no widgets; it only reads fields
			// and stores its results in segModels, parsingInformationExceptionList or
			// currentException.
			IRunnableWithProgress op = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) {
					monitor.beginTask("Reparsing the source.", IProgressMonitor.UNKNOWN); //$NON-NLS-1$
					try {
						// Must run before the COBOL or PL/I choice, because that choice is made
						// from fileName, which changeFileExt may point at a new temp file.
						changeFileExt();
						TranDataStructureParser parser = new TranDataStructureParser(impDSWizPage.getController());
						if(TranDataStructureController.isCOBOLFile(fileName)){
							segModels = TranDataStructureController.handleCOBOLFile(fileName, parser, projectName);
						}else{
							segModels = TranDataStructureController.handlePLIFile(fileName, parser, projectName);
						}
						// Only reached when parsing did not throw, so the stored list belongs to a
						// completed parse.
						parsingInformationExceptionList = parser.getInformationExceptionList();
					} catch (Exception e) {
						currentException = e;
					}
					monitor.done();
				}
			};
			// With fork set, run blocks until the runnable ends; its own InvocationTargetException
			// or InterruptedException falls into the Throwable branch below.
			new ProgressMonitorDialog(getShell()).run(true,true,op);
			if (currentException!=null){
				// Rethrown here so the catches below treat a failure from the worker thread as if
				// it had happened in this method.
				throw currentException;
			}
			setMessageLbl(SUCCESS_MSG, false);
			// After a successful parse the type can no longer be changed, so fileType stays the
			// one the segment models were parsed with.
			fileTypeCombo.setEnabled(false);
			Utility.deleteTempFile(newFile);

		}catch (ParseException e){
			// A ParseException shows only its message; any other failure is logged and shown
			// through toString, which also carries the exception's class name.
			String errorMessage = e.getMessage();
			setParseErrorMessage(errorMessage);
		}catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "handleReParse()", e);
			logger.error(e);
			setParseErrorMessage(e.toString());
		} finally {
			Utility.deleteTempFile(newFile);
		}
		logger.exiting(this.getClass().getName(), "handleReParse()", new Object[0]);
	}


	/**
	 * compare file extension and file type<br>
	 * if they do not match, copy the file as a temp file
	 * @throws CoreException
	 * @throws IOException
	 */
	private void  changeFileExt() throws CoreException, IOException{
		String currFileType = null;
		// Maps the extension to a type: .cbl to COBOL_PROG, .cpy to COBOL_DS, .pli to PLI_PROG,
		// .inc to PLI_DS. The test is indexOf greater than 0, so the extension may sit anywhere
		// after the first character, and a.cbl.txt counts as a COBOL program.
		String lowerCaseFileName = TranDataStructureController.getShortFileName(fileName).toLowerCase();
		if (lowerCaseFileName.indexOf(".cbl") > 0) { //$NON-NLS-1$
			currFileType = TranDataStructureController.COBOL_PROG;
		} else if (lowerCaseFileName.indexOf(".cpy") > 0) { //$NON-NLS-1$
			currFileType = TranDataStructureController.COBOL_DS;
		} else if (lowerCaseFileName.indexOf(".pli") > 0) { //$NON-NLS-1$
			currFileType = TranDataStructureController.PLI_PROG;
		} else if (lowerCaseFileName.indexOf(".inc") > 0) { //$NON-NLS-1$
			currFileType = TranDataStructureController.PLI_DS;
		}
		// When the extension already matches the chosen type, the file is parsed where it is and
		// fileName is unchanged; PAYROLL.cpy with PLI_DS selected, for example, is copied to a
		// temp file for PLI_DS.
		if (!currFileType.equals(this.fileType)) {
			String shortFileName = TranDataStructureController.getShortFileName(fileName);
			//check the project
			if(TranDataStructureController.isFileInProjectDir(projectName, shortFileName)){
				IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
				IProject project = wsRoot.getProject(this.projectName);
				IFile origFile = project.getFile(shortFileName);
				IFile targetTempFile = TranDataStructureController.getFreeTempFile(projectName, fileType, TranDataStructureController.massageFileName(shortFileName));
				origFile.copy(targetTempFile.getFullPath(), true, null);
				// A temp file of an earlier reparse is not needed any more.
				deleteTempFile();
				// The earlier temp file is deleted just above while fileName still names it,
				// because deleteTempFile finds the file through fileName; this assignment must
				// stay after that call.
				this.fileName = targetTempFile.getRawLocation().toOSString();
				logger.info("Temp file for import: " + targetTempFile.getFullPath().toOSString(), new Object[0]);
			}else{
				IFile tempFile = TranDataStructureController.createTempFile(projectName, fileType, fileName, shortFileName);
				//Use temp file
				this.fileName = tempFile.getRawLocation().toOSString();
				logger.info("Temp file for import: " + tempFile.getLocation().toOSString(), new Object[0]);
			}

		}
	}


	/**
	 * Returns the information list of the last parse that finished without throwing, or null if
	 * none has.
	 */
	protected Vector<InformationException> getInformationExceptionList() {
		return parsingInformationExceptionList;
	}

	/**
	 * sourceFile exists only after createDialogArea has run, so this must be called once the
	 * dialog contents are built.
	 */
	public void setFileContent(String fileContent) {
		sourceFile.setText(fileContent);
	}

	public void setParseErrorMessage(String parseErrorMessage) {
		parseError.setText(parseErrorMessage);
	}

	/**
	 * Keeps fileType in step with the combo and empties the error box.
	 */
	private void updateFileType() {
		fileType = fileTypeCombo.getText();
		parseError.setText("");
	}

	/**
	 *
	 * @param message
	 *            Show message
	 * @param isError
	 *            true to show the error icon, false for the information icon
	 */
	private void setMessageLbl(String message, boolean isError) {
		logger.entering(this.getClass().getName(), "setMessageLbl(String message, boolean isError)", new Object[0]);
		messageLbl.setText(message);
		if (isError) {
			imageLbl.setImage(imageLbl.getParent().getDisplay().getSystemImage(SWT.ICON_ERROR));
		} else {
			imageLbl.setImage(imageLbl.getParent().getDisplay().getSystemImage(SWT.ICON_INFORMATION));
		}
		logger.exiting(this.getClass().getName(), "updateFileType()", new Object[0]);
	}

	/**
	 * Success means the parse error box is empty and a reparse has produced segment models, so
	 * changing the type alone does not make this return true.
	 */
	public boolean isSuccessful(){
		// Example: after a ParseException the box holds its message, so this is false until a
		// combo change clears it; after a later good reparse, segModels is set and the box is
		// empty, so it is true.
		if(segModels != null && parseError.getText()!=null && parseError.getText().length()==0){
			return true;
		}
		return false;
	}

	/**
	 * Null unless a reparse has finished without throwing.
	 */
	public ArrayList<FieldType> getSegmentModels() {
		return this.segModels;
	}

	public String getFileType() {
		return this.fileType;
	}

	@Override
	protected void okPressed() {
		try {
			// A cleanup failure is only logged so OK still closes the dialog; super.okPressed also
			// calls close, which runs the cleanup again.
			deleteTempFile();
		} catch (CoreException e) {
			logger.error(e);
		}
		super.okPressed();
	}

	@Override
	public boolean close() {
		try {
			// Also reached when the window is closed without OK.
			deleteTempFile();
		} catch (CoreException e) {
			logger.error(e);
		}
		return super.close();
	}

	/**
	 * Finds the temp file by the short name of the current fileName. After changeFileExt that is
	 * the temp file, so it is removed on both OK and close. The file the dialog was opened on,
	 * which may be the user's source file in the project, is left alone.
	 */
	private void deleteTempFile() throws CoreException {
		// Returns early when fileName is the controller's own temp file, leaving that file to the
		// controller.
		if (fileName.equals(impDSWizPage.getController().getTempFileName())) {
			return;
		}
		String shortFileName = TranDataStructureController.getShortFileName(fileName);
		// The temp file is looked up by its short name within the project, so only the name part
		// of fileName matters, not its directory.
		IFile iFile = TranDataStructureController.getTempFile(projectName, shortFileName);
		Utility.deleteTempFile(iFile);
	}

}
