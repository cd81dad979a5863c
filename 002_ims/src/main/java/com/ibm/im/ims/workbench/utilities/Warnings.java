/*
 * Provides a message dialog with two modes. Without a segment GEF model it shows a read-only,
 * scrolling block of warning text. With a model it edits the encoding and remarks of a DBD or
 * segment. In the second mode, modify listeners check each field, show an error icon beside a bad
 * one, and enable OK only while both icons are hidden; OK starts disabled. On OK, close writes
 * both values back to the DBD or segment model and marks the editor dirty. setWarnings and
 * setFontName must be called before the dialog opens, since the custom area reads them while it is
 * built.
 */
package com.ibm.im.ims.workbench.utilities;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.io.UnsupportedEncodingException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class Warnings extends MessageDialog {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
            + "5655-TDA "
            + "(C) Copyright IBM Corp. 2010, 2014. "
            + "All Rights Reserved. US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA ADP Schedule "
            + "Contract with IBM Corp.";
    /**
     * In warnings mode this widget shows the read-only warning text; in properties mode it is the
     * editable remarks field that close saves.
     */
    private Text text;
    private String warnings;
    /**
     * While this stays null, the warnings text keeps the default font.
     */
    private String fontName = null;
    private SegmentGEFModel segmentGEFModel;
    /**
     * Error icon for the encoding field; its visibility, together with remarksStatus, decides
     * whether OK is enabled.
     */
    private Label encodingStatus;
    private Label remarksStatus;
    private Text encodingText;
    /**
     * True only when the title equals the DBD properties label; any other title with a model means
     * segment properties.
     */
    private boolean isDbd = false;
    private boolean isReadOnly;

    /**
     * Leaves segmentGEFModel null, which selects the warnings-only layout.
     */
    public Warnings(Shell parentShell, String title, Image titleImage,
            String message, int imageType, String[] buttonLabels,
            int defaultIndex) {
        super(parentShell, title, titleImage, message, imageType, buttonLabels,
                defaultIndex);
    }

    public Warnings(Shell parentShell, String title, Image titleImage,
            String message, int imageType, String[] buttonLabels,
            int defaultIndex, SegmentGEFModel segmentGEFModel,
            boolean isReadOnly) {
        super(parentShell, title, titleImage, message, imageType, buttonLabels,
                defaultIndex);
        this.segmentGEFModel = segmentGEFModel;
        // Mode is chosen by comparing the title string, so the caller must pass exactly this
        // localized label to edit a DBD.
        isDbd = title.equals(WorkbenchPlugin.labels.getString("WB498R")); // DBD
                                                                          // Properties

        this.isReadOnly = isReadOnly;
    }

    public Control createCustomArea(Composite parent) {
        // A null model gives the plain warnings view; anything else builds the two-row encoding
        // and remarks editor.
        if (segmentGEFModel == null) {
            GridData gData = new GridData(GridData.FILL_BOTH);
            gData.widthHint = 400;
            gData.heightHint = 200;

            text = new Text(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI
                    | SWT.BORDER | SWT.READ_ONLY | SWT.WRAP);
            text.setLayoutData(gData);
            text.setText(warnings);
            // Has no effect unless setFontName supplied a name.
            setFont();
        } else { // DBD or SEG Properties
            ((GridLayout) parent.getLayout()).numColumns = 3;

            // Encoding
            GridData gData = new GridData(GridData.FILL_BOTH);
            gData.heightHint = 25;
            gData.verticalIndent = 4;
            Label label = new Label(parent, SWT.NONE);
            label.setText(WorkbenchPlugin.labels.getString("WB027A") + " (" //$NON-NLS-1$ //$NON-NLS-2$
                    + WorkbenchPlugin.noxlatlabels.getString("WB477") + ")" //$NON-NLS-1$ //$NON-NLS-2$
                    + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$
            if (isDbd) {
                label.setToolTipText(WorkbenchPlugin.descriptions
                        .getString("WB22A2")); //$NON-NLS-1$
            } else {
                label.setToolTipText(WorkbenchPlugin.descriptions
                        .getString("WB22A1")); //$NON-NLS-1$
            }
            label.setLayoutData(gData);

            gData = new GridData(GridData.FILL_BOTH);
            gData.widthHint = 250;
            gData.heightHint = 23;
            encodingText = new Text(parent, SWT.BORDER);
            encodingText.setTextLimit(25);
            encodingText.setLayoutData(gData);

            // Get the default encoding from preferences
            String encoding = WorkbenchPlugin.getDefault().getPreferenceStore().getString("explorer_dbd_encoding_selection");
            if (encoding == null || encoding.isEmpty()) {
                // Falls back to this charset name when no preference is stored.
                encoding = "Cp1047";
            }
            // override the default encoding if the encoding is set in the DBD
            String dbdEncoding = segmentGEFModel.getDbGEFModel().getDbdModel().getEncoding();
            if (isDbd) {
                if (dbdEncoding != null && !dbdEncoding.isEmpty()) {
                    encoding = dbdEncoding;
                }
            } else { // Segment
                String segEncoding = segmentGEFModel.getSegmentModel().getEncoding();
                // Use the precedence of Segment Encoding if specified, then DBD Encoding, then default
                if (segEncoding != null && !segEncoding.isEmpty()) {
                    encoding = segEncoding;
                } else if (dbdEncoding != null && !dbdEncoding.isEmpty()) {
                    encoding = dbdEncoding;
                }
            }
            encodingText.setText(encoding);

            String s = new String(Character.toChars(0x2122));
            // The built character is the first insert and the colon string the second in the
            // tooltip message.
            Object[] args = { s, WorkbenchPlugin.colon.getString("COLON") };
            encodingText.setToolTipText(WorkbenchPlugin.descriptions.getString("WB23A", args)); //$NON-NLS-1$

            encodingText.addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    // Skips checking until both status labels exist. The field text was set before
                    // this listener was added, so the initial value is never checked here.
                    if (encodingStatus != null && remarksStatus != null) {
                        encodingStatus.setToolTipText(null);
                        encodingStatus.setVisible(false);

                        try {
                            // Only the charset name matters: the field's own text is encoded with
                            // the trimmed name, and an unknown name throws
                            // UnsupportedEncodingException.
                            encodingText.getText().getBytes(
                                    encodingText.getText().trim());
                        } catch (UnsupportedEncodingException e1) {
                            encodingStatus.setToolTipText(WorkbenchPlugin.errors
                                    .getString("EISRC21"));
                            encodingStatus.setVisible(true);
                        }
                        // OK depends on both icons, so fixing one field still leaves OK disabled
                        // while the other shows an error.
                        getButton(Dialog.OK).setEnabled(
                                !encodingStatus.isVisible()
                                        && !remarksStatus.isVisible());
                    }
                }
            });

            gData = new GridData(GridData.FILL_BOTH);
            gData.heightHint = 25;
            gData.widthHint = 25;
            encodingStatus = new Label(parent, SWT.NONE);
            encodingStatus.setImage(MessageDialog
                    .getImage(MessageDialog.DLG_IMG_MESSAGE_ERROR));
            encodingStatus.setVisible(false);
            encodingStatus.setLayoutData(gData);

            // Remarks
            gData = new GridData(GridData.FILL_BOTH);
            gData.heightHint = 25;
            gData.verticalIndent = 4;
            label = new Label(parent, SWT.NONE);
            label.setToolTipText(WorkbenchPlugin.descriptions
                    .getString("WB099")); //$NON-NLS-1$
            label.setText(WorkbenchPlugin.labels.getString("WB019A") + " (" //$NON-NLS-1$ //$NON-NLS-2$
                    + WorkbenchPlugin.noxlatlabels.getString("WB478") + ")" //$NON-NLS-1$ //$NON-NLS-2$
                    + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$
            label.setLayoutData(gData);

            gData = new GridData(GridData.FILL_BOTH);
            gData.widthHint = 250;
            gData.heightHint = 100;

            text = new Text(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI
                    | SWT.BORDER | SWT.WRAP);
            text.setToolTipText(WorkbenchPlugin.descriptions
                    .getString("WB100")); //$NON-NLS-1$
            text.setLayoutData(gData);

            // Unlike the warnings view, a null warnings string is tolerated here and shows an
            // empty remarks field.
            text.setText(warnings == null ? "" : warnings);
            text.setTextLimit(255);

            text.addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    if (encodingStatus != null && remarksStatus != null) {
                        remarksStatus.setToolTipText(null);
                        remarksStatus.setVisible(false);
                        // A non-null result is treated as the offending character and drives the
                        // error message.
                        String invalidRemarksChar = com.ibm.im.ims.workbench.model.utilities.Utility
                                .getInvalidRemarksCharacter(text.getText());

                        // If remarks contains Invalid character
                        if (invalidRemarksChar != null) {
                            String[] inserts = new String[2];
                            inserts[0] = WorkbenchModelBundle.getLabel()
                                    .getString("WB019A");
                            inserts[1] = invalidRemarksChar;
                            String errorMessage = WorkbenchModelBundle.getError()
                                    .getString("EISRC11", inserts);
                            // An apostrophe gets an extra explanatory message appended after the
                            // general one.
                            if (invalidRemarksChar.equals("'")) {
                                // add 2nd error for apostrophe
                                errorMessage += " "
                                        + WorkbenchModelBundle.getError()
                                                .getString("EISRC11A");
                            }

                            remarksStatus.setVisible(true);
                            remarksStatus.setToolTipText(Utility
                                    .formatMessage(errorMessage));
                        }

                        getButton(Dialog.OK).setEnabled(
                                !encodingStatus.isVisible()
                                        && !remarksStatus.isVisible());
                    }
                }
            });

            // Tab and Enter would otherwise go into the multi-line field. Tab moves focus to the
            // next control, and Enter is passed on as a return traversal with the event, so it
            // acts on the dialog instead.
            text.addVerifyListener(new VerifyListener() {
                public void verifyText(VerifyEvent event) {
                    if (event.character == '\t') {
                        event.text = null;
                        text.traverse(SWT.TRAVERSE_TAB_NEXT);
                    } else if (event.character == '\r') {
                        event.text = null;
                        text.traverse(SWT.TRAVERSE_RETURN, event);
                    }
                }
            });

            // Remarks error status
            gData = new GridData(GridData.FILL_BOTH);
            gData.heightHint = 25;
            gData.widthHint = 25;
            remarksStatus = new Label(parent, SWT.NONE);
            remarksStatus.setImage(MessageDialog
                    .getImage(MessageDialog.DLG_IMG_MESSAGE_ERROR));
            remarksStatus.setVisible(false);
            remarksStatus.setLayoutData(gData);

        }
        // Sizes the area to its preferred size after all rows are added.
        parent.setSize(parent.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        // In properties mode both fields stay visible but cannot be edited.
        if (isReadOnly) {
            text.setEditable(false);
            encodingText.setEditable(false);
        }

        return parent;
    }

    /**
     * Uses the named face at the system font's height. Because the code creates this Font itself,
     * a dispose listener on the text widget frees it when the widget goes away.
     */
    private void setFont() {
        if (text != null && fontName != null) {
            Display display = text.getDisplay();
            // Only the first FontData entry of the system font is used for the height.
            int h = display.getSystemFont().getFontData()[0].getHeight();
            final Font font = new Font(display, fontName, h, SWT.NORMAL);
            text.setFont(font);
            text.addDisposeListener(new DisposeListener() {
                public void widgetDisposed(DisposeEvent e) {
                    font.dispose();
                }
            });
        }
    }

    public boolean close() {
        // Saves only when the dialog ended with OK and is in properties mode; cancelling discards
        // the edits.
        if (getReturnCode() == OK && segmentGEFModel != null) {
            // The encoding is stored trimmed, matching the name the modify listener checked, while
            // remarks are stored as typed.
            String encoding = encodingText.getText().trim();
            String remarks = text.getText();

            if (isDbd) { // Encoding and Remarks for DBD
                DbdModel model = segmentGEFModel.getDbGEFModel().getDbdModel();
                model.setEncoding(encoding);
                model.setRemarks(remarks);
            } else { // Encoding and Remarks for Segment
                String dbdEncoding = segmentGEFModel.getDbGEFModel().getDbdModel().getEncoding();
                SegmentModel segmentModel = segmentGEFModel.getSegmentModel();
                // Setting Segment Encoding forces the segment encoding to not follow the DBD Encoding 
                if (dbdEncoding == null || !dbdEncoding.equalsIgnoreCase(encoding)
                        || (segmentModel.getEncoding() != null && !segmentModel.getEncoding().isEmpty())) {
                    segmentModel.setEncoding(encoding);
                }
                segmentModel.setRemarks(remarks);
            }
            // force dirty
            segmentGEFModel.getDbGEFModel().getEditorPage().getPsbMultiPageEditor().setDirty(true);
        }

        // Runs in every mode and for every return code, after any save.
        return super.close();
    }

    /**
     * Creates the button and, when editing DBD or segment properties, starts
     * the OK button disabled until a field is modified.
     */
    protected Button createButton(Composite parent, int id, String label,
            boolean defaultButton) {
        Button b = super.createButton(parent, id, label, defaultButton);
        // Finds OK by its label text rather than by button id; only the model-based properties
        // mode disables it at first.
        if (segmentGEFModel != null
                && b.getText().equals(IDialogConstants.OK_LABEL)) {
            b.setEnabled(false);
        }

        return b;
    }

    public void setWarnings(String warnings) {
        // Read when the custom area is built, so later calls do not update an open dialog.
        this.warnings = warnings;
    }

    public void setFontName(String font) {
        // Takes a font face name, not a Font; setFont creates the Font from this name when the
        // area is built.
        this.fontName = font;
    }
}
