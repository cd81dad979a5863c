/*
 * Shows why a data-structure source file failed to parse and lets the user re-parse it as another
 * file type. The dialog displays an error icon, a message naming the file without its directory or
 * extension, the file's full text, and the controller's current exception message. Choosing a type
 * in the combo writes it to the controller and clears the error pane. Re-parse then runs the
 * controller's parse under a progress dialog and either closes with OK or shows the new error. The
 * shared controller supplies the file name, type, exception and content, and is asked to delete
 * its temporary parse file whenever the dialog closes.
 */
package com.ibm.im.ims.workbench.wizard.importds;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.importer.datastructure.ImportDsToDbdController;
import com.ibm.im.ims.workbench.controller.importer.datastructure.InformationException;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Vector;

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

/**
 * Dialog that shows a data structure parse error and lets the user re-parse the source file with another file type.
 */
public class ImportDSExceptionDialog extends Dialog implements Listener, ModifyListener {

    public static final String COPYRIGHT =
            "Licensed Material - Property of Acme Software Ltd. 5655-TDA (C) Copyright Acme Software Ltd. 2010, 2014. "
                    + "All Rights Reserved. US Government Users Restricted Rights - Use, " + //$NON-NLS-1S
                    "duplication or disclosure restricted by GSA ADP Schedule Contract " + //$NON-NLS-1S
                    "with Acme Software Ltd."; //$NON-NLS-1S

    private static final IExplorerLogger logger = ExplorerLogger.instance();

    // ===========================================================================================
    // Private Instance Fields
    // ===========================================================================================

    String dialogTitle;
    String[] dialogButtonLabels;
    int defaultIndex;

    /**
     * Pixel inset used both as the FormLayout horizontal margin and as the right-edge offset of
     * the full-width widgets.
     */
    private static final int margin = 5;
    private Label messageLbl;
    private Label fileTypeLbl;
    private Label requireFileLabel;
    private Label imageLbl;
    private Combo fileTypeCombo;
    private Button reParse;
    private Text sourceFile;
    private Text parseError;
    private UIHelper uih;
    private ImportDsToDbdController controller;
    private ArrayList<SegmentModel> segModels;
    private Vector<InformationException> parsingInformationExceptionList;
    /**
     * Snapshot of isSuccessful taken in close while the error pane still exists; isSuccessful
     * returns it once the widgets are disposed.
     */
    private boolean successful;
    private static final String SUCCESS_MSG = WorkbenchPlugin.labels.getString("SUCCESSFUL"); //$NON-NLS-1S
    /**
     * One localized string serves as both the re-parse button's text and its tooltip.
     */
    private static final String REPARSE_BUTTON = WorkbenchPlugin.labels.getString("REPARSE_BUTTON"); //$NON-NLS-1S

    // ===========================================================================================
    // Constructors
    // ===========================================================================================

    /*
     * Constructor
     */
    public ImportDSExceptionDialog(Shell parentShell, String dialogTitle, ImportDsToDbdController controller) {
        super(parentShell);
        this.dialogTitle = dialogTitle;
        this.controller = controller;
        // RESIZE is added to the inherited style here because the style must be in place before
        // the shell is created; it lets the user enlarge the source and error panes.
        this.setShellStyle(this.getShellStyle() | SWT.RESIZE);
    }

    // ===========================================================================================
    // Public Instance Methods
    // ===========================================================================================

    /**
     * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(this.dialogTitle);
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // Only an OK button is created. The dialog therefore ends through OK, a successful
        // re-parse or the window's close control, and all three reach close, which removes the
        // temporary file.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite dialogParent) {
        // Stays null if the inherited area cannot be built, and the catch below then returns null.
        Composite parent = null;
        try {
            parent = (Composite)super.createDialogArea(dialogParent);
            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
            parent.setLayoutData(gd);
            FormLayout formLayout = new FormLayout();
            formLayout.marginWidth = margin;
            parent.setLayout(formLayout);
            uih = new UIHelper();
            Display display = parent.getDisplay();
            uih.setDisplay(display);
            // generate image
            FormData fd_img = uih.genFormData(new FormAttachment(0, 10), null, new FormAttachment(0, 10), null);
            imageLbl = new Label(parent, SWT.WRAP);
            imageLbl.setImage(display.getSystemImage(SWT.ICON_ERROR));
            imageLbl.setLayoutData(fd_img);

            FormData fd_msg = uih.genFormData(new FormAttachment(0, 10), null, new FormAttachment(imageLbl, 10), new FormAttachment(100,
                    -margin));
            messageLbl = new Label(parent, SWT.WRAP);
            String fileName = controller.getParseFileName();
            // Strips the directory: "/work/in/CUST.cpy" becomes "CUST.cpy". With no separator,
            // lastIndexOf gives -1, so the substring starts at 0 and keeps the whole name.
            String newFileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
            Object[] inserts = new Object[1];
            // Only the last dot is removed: "CUST.cpy" becomes "CUST", "a.b.cpy" becomes "a.b",
            // and a name without a dot is used unchanged.
            if (newFileName.lastIndexOf(".") >= 0) { //$NON-NLS-1S
                inserts[0] = newFileName.substring(0, newFileName.lastIndexOf("."));
            } else {
                inserts[0] = newFileName;
            }
            // Local and non-local imports use different message keys, and both receive the base
            // file name as their single insert.
            if (controller.isLocalImport()) {
                String FALSE_MSG = WorkbenchPlugin.errors.getString("IMPORT_ERR_14a", inserts); //$NON-NLS-1S
                this.setMessageLbl(FALSE_MSG, true);
            } else {
                String FALSE_MSG = WorkbenchPlugin.errors.getString("IMPORT_ERR_14", inserts); //$NON-NLS-1S
                this.setMessageLbl(FALSE_MSG, true);
            }
            imageLbl.setLayoutData(fd_img);
            messageLbl.setLayoutData(fd_msg);

            // Starts a row 30 px below the message, chained left to right: the red required
            // marker, the label, the combo and the re-parse button.
            FormData fd0 = uih.genFormData(new FormAttachment(messageLbl, 30), null, new FormAttachment(0, 0), null);
            requireFileLabel = uih.genRequiredSymbol(parent, SWT.NONE, fd0, parent.getDisplay().getSystemColor(SWT.COLOR_RED));
            FormData fd1 = uih.genFormData(new FormAttachment(messageLbl, 30), null, new FormAttachment(requireFileLabel, 5), null);
            fileTypeLbl = new Label(parent, SWT.NONE);
            fileTypeLbl.setText(WorkbenchPlugin.labels.getString("WB496T")); //$NON-NLS-1S
            fileTypeLbl.setToolTipText(WorkbenchPlugin.labels.getString("WB496T")); //$NON-NLS-1S
            fileTypeLbl.setLayoutData(fd1);

            FormData fd2 = uih.genFormData(new FormAttachment(messageLbl, 30), null, new FormAttachment(fileTypeLbl, 20), null);
            fileTypeCombo = new Combo(parent, SWT.READ_ONLY | SWT.BORDER);
            fileTypeCombo.setLayoutData(fd2);
            // On a read-only SWT combo, setText selects an entry only when the text matches one of
            // these items.
            fileTypeCombo.setItems(ImportDsToDbdController.fileTypes);
            String importLanguage = controller.getFileType();
            fileTypeCombo.setText(importLanguage);
            fileTypeCombo.setToolTipText(importLanguage);
            // The listener is registered after the initial setText, so the preset type does not
            // trigger updateFileType and wipe the error message.
            fileTypeCombo.addModifyListener(this);

            FormData fd3 = uih.genFormData(new FormAttachment(messageLbl, 30), null, new FormAttachment(fileTypeCombo, 20), null);
            reParse = new Button(parent, SWT.PUSH);
            reParse.setText(REPARSE_BUTTON);
            reParse.setToolTipText(REPARSE_BUTTON);
            reParse.setLayoutData(fd3);
            reParse.setEnabled(true);
            reParse.addListener(SWT.Selection, this);

            // Full-width group placed in a fixed band below the combo. The error group below
            // repeats this pattern relative to this group.
            FormData fd4 = uih.genFormData(new FormAttachment(fileTypeCombo, 25), new FormAttachment(fileTypeCombo, 200),
                    new FormAttachment(0, 0), new FormAttachment(100, -margin));
            Group srcGroup = new Group(parent, SWT.NONE);
            srcGroup.setText(WorkbenchPlugin.labels.getString("SOURCE_CONTENT")); //$NON-NLS-1S
            srcGroup.setToolTipText(WorkbenchPlugin.labels.getString("SOURCE_CONTENT")); //$NON-NLS-1S
            srcGroup.setLayoutData(fd4);
            srcGroup.setLayout(new FillLayout());
            sourceFile = new Text(srcGroup, SWT.BORDER | SWT.WRAP | SWT.READ_ONLY | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
            sourceFile.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
            // Left empty until setFileContent fills it at the end of this method.
            sourceFile.setText("");

            FormData fd5 = uih.genFormData(new FormAttachment(srcGroup, 25), new FormAttachment(srcGroup, 320), new FormAttachment(0, 0),
                    new FormAttachment(100, -margin));
            Group errGroup = new Group(parent, SWT.NONE);
            errGroup.setText(WorkbenchPlugin.labels.getString("PARSE_ERROR")); //$NON-NLS-1S
            errGroup.setToolTipText(WorkbenchPlugin.labels.getString("PARSE_ERROR")); //$NON-NLS-1S
            errGroup.setLayoutData(fd5);
            errGroup.setLayout(new FillLayout());
            parseError = new Text(errGroup, SWT.BORDER | SWT.WRAP | SWT.READ_ONLY | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
            parseError.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
            // Requires the controller to hold a current exception. If it holds none, the call
            // throws, the catch below logs it, and the file content and pack steps are skipped.
            this.setParseErrorMessage(controller.getCurrentException().getMessage());
            String parseFileName = controller.getParseFileName();
            File parseFile = new File(parseFileName);
            // The whole parse file is loaded as one string into the read-only pane. A read failure
            // lands in the catch below.
            this.setFileContent(controller.readFileToString(parseFile));
            parent.pack();

        } catch (Throwable e) {
            logger.throwing(this.getClass().getName(), "", e); //$NON-NLS-1S
            logger.error(e);
        }
        return parent;
    }

    @Override
    public void modifyText(ModifyEvent e) {
        if (e.widget == fileTypeCombo) {
            fileTypeCombo.setToolTipText(fileTypeCombo.getText());
            // Clearing the error pane here makes isSuccessful report true before any re-parse has
            // run.
            updateFileType();
        }
    }

    /**
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    @Override
    public void handleEvent(Event event) {
        try {
            if (event.widget == reParse) {
                handleReParse();
            }
        } catch (Throwable e) {
            logger.throwing(this.getClass().getName(), "", e); //$NON-NLS-1S
            logger.error(e);
        }
    }

    /**
     * Re-parses the source file with the selected file type and closes the dialog if the parse succeeds.
     * 
     * @throws InterruptedException
     * @throws InvocationTargetException
     */
    private void handleReParse() throws InvocationTargetException, InterruptedException, IOException {
        logger.entering(this.getClass().getName(), "handleReParse()"); //$NON-NLS-1S

        // Do the parse
        controller.prepareForReparse();
        // The controller is prepared before the parse starts. The parse runs forked and without
        // cancel (run(true, false, ...)), and run blocks until it finishes, so the exception check
        // below sees this parse's outcome.
        IRunnableWithProgress op = new IRunnableWithProgress() {

            public void run(IProgressMonitor monitor) {
                controller.parseDataStructureSourceFile(monitor);
            }
        };
        new ProgressMonitorDialog(getShell()).run(true, false, op);
        // Check whether Exception occurred during the parse.
        Throwable currentException = controller.getCurrentException();
        // A non-null exception means the chosen type still failed. Its message replaces the error
        // pane and the dialog stays open for another attempt.
        if (currentException != null) {
            logger.throwing(this.getClass().getName(), "populateDataStructureComboModel()", currentException);
            String errorMessage = currentException.getMessage();
            this.setParseErrorMessage(errorMessage);
        } else {
            // Dialog.okPressed sets the OK return code and calls close, which deletes the
            // temporary file.
            super.okPressed();
        }
        logger.exiting(this.getClass().getName(), "handleReParse()"); //$NON-NLS-1S
    }

    /**
     * Returns the list of information exceptions collected while parsing.
     * 
     * @return list of InformationException items
     */
    protected Vector<InformationException> getInformationExceptionList() {
        return parsingInformationExceptionList;
    }

    public void setFileContent(String fileContent) {
        // Valid only after createDialogArea has created the text widget.
        sourceFile.setText(fileContent);
    }

    public void setParseErrorMessage(String parseErrorMessage) {
        parseError.setText(parseErrorMessage);
    }

    private void updateFileType() {
        String existingFileType = controller.getFileType();
        String newFileType = fileTypeCombo.getText();
        // The controller is updated only when the type differs or none was set. The error pane is
        // cleared in every case.
        if (existingFileType == null || !(existingFileType.equals(newFileType))) {
            controller.setFileType(newFileType);
        }
        parseError.setText("");
    }

    /**
     * Picks an error or information icon. Both calls in this class pass true.
     */
    private void setMessageLbl(String message, boolean isError) {
        logger.entering(this.getClass().getName(), "setMessageLbl(String message, boolean isError)");

        messageLbl.setText(message);
        if (isError) {
            imageLbl.setImage(imageLbl.getParent().getDisplay().getSystemImage(SWT.ICON_ERROR));
        } else {
            imageLbl.setImage(imageLbl.getParent().getDisplay().getSystemImage(SWT.ICON_INFORMATION));
        }
        logger.exiting(this.getClass().getName(), "updateFileType()");
    }

    public boolean isSuccessful() {
        // Success means the error pane is empty, so it is true after a type change even before
        // re-parsing. Once the dialog has closed, the outcome recorded at close is returned.
        if (parseError != null && parseError.isDisposed()) {
            return successful;
        }
        if (parseError.getText() != null && parseError.getText().length() == 0) {
            return true;
        }
        return false;
    }

    public ArrayList<SegmentModel> getSegmentModels() {
        return segModels;
    }

    @Override
    protected void okPressed() {

        // Remove the temporary parse file before closing.
        try {
            // Deletion failures are logged so that they never keep the dialog from closing.
            deleteTempFile();
        } catch (Throwable e) {
            logger.error(e);
        }
        // Dialog.okPressed goes on to call close, so the controller's deleteTempFile runs a second
        // time there.
        super.okPressed();
    }

    @Override
    public boolean close() {
        // Remove the temporary parse file before closing.
        try {
            deleteTempFile();
        } catch (Throwable e) {
            logger.error(e);
        }
        // The outcome is captured before super.close disposes the widgets. After that,
        // isSuccessful can only return this field.
        if (parseError != null && !parseError.isDisposed()) {
            successful = isSuccessful();
        }
        return super.close();
    }

    private void deleteTempFile() {
        controller.deleteTempFile();

    }
}
