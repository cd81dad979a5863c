/*
 * Dialog that asks for a new data structure name after a name collision. createDialogArea fills
 * the text field with a suggested name that is free among existingDsNames, and the field's modify
 * events recheck each edit, enabling OK only for a non-empty name that no existing name matches
 * ignoring case. Pressing OK writes the last accepted name either to the controller, when no
 * segment association was given, or to that association's data structure. newDsName is first set
 * in createDialogArea, so the OK handler relies on the dialog area having been built.
 */
package com.ibm.im.ims.workbench.transaction.editors;

import com.ibm.im.ims.transaction.controller.datastructure.DataStructureSegmentAssociation;
import com.ibm.im.ims.transaction.controller.editor.TranEditorController;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RenameDsDialog extends TitleAreaDialog implements ModifyListener, SelectionListener {

    public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    private Text dsNameText;
    private Button okButton;
    
    private TranEditorController controller;
    private Vector<String> existingDsNames;
    /**
     * The name that clashed; it seeds the suggested name built in getInitialName.
     */
    private String collidedName;
    /**
     * Last accepted name: the initial suggestion, then replaced only by edits that pass validation
     * in modifyText.
     */
    private String newDsName;
    /**
     * Chooses the rename target in widgetSelected: null means the controller's copied field name,
     * otherwise this association's data structure.
     */
    private DataStructureSegmentAssociation dssa;

    private static final Color COLOR_RED = Display.getDefault().getSystemColor(SWT.COLOR_RED);
    /**
     * Create the dialog.
     * @param parentShell
     * @param collidedName 
     * @param existingDsNames 
     * @param controller 
     * @param dssa 
     */
    public RenameDsDialog(Shell parentShell, String collidedName, Vector<String> existingDsNames, TranEditorController controller, DataStructureSegmentAssociation dssa) {
        super(parentShell);
        
        this.controller = controller;
        this.collidedName = collidedName;
        this.existingDsNames = existingDsNames;
        this.dssa = dssa;
    }

    @Override
    public void create()
    {
        // The base create builds the shell and title area, which the title, message and shell text
        // below need.
        super.create();
        
        // Set name of dialog and message
        final String shellTitle = TranMessages.getLabel().getString("RND_SHELL_MSG");//$NON-NLS-1$
        final String dialogMessage = TranMessages.getLabel().getString("RND_DESC_MSG");//$NON-NLS-1$

        getShell().setText(shellTitle);
        setTitle(TranMessages.getLabel().getString("RND_TITLE_MSG"));//$NON-NLS-1$
        setMessage(dialogMessage);
    }
    
    /**
     * Create contents of the dialog.
     * @param parent
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Composite container = new Composite(area, SWT.NONE);
        container.setLayout(new FormLayout());
        container.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        Composite composite = new Composite(container, SWT.NONE);
        // Three columns hold the red asterisk, the label and the text field; only the text field
        // grabs extra width.
        composite.setLayout(new GridLayout(3, false));
        FormData fd_composite = new FormData();
        // Attachments at 0 and 100 percent on all four sides stretch the composite over the whole
        // container.
        fd_composite.bottom = new FormAttachment(100);
        fd_composite.right = new FormAttachment(100);
        fd_composite.top = new FormAttachment(0);
        fd_composite.left = new FormAttachment(0);
        composite.setLayoutData(fd_composite);
        
        Label reqNameLabel = new Label(composite, SWT.NONE);
        // The red asterisk marks the name as required.
        reqNameLabel.setText("*");
        reqNameLabel.setForeground(COLOR_RED);

        Label lblNewLabel = new Label(composite, SWT.NONE);
        lblNewLabel.setText(TranMessages.getLabel().getString("GCW_CONNECTION_NAME") + TranMessages.getColon().getString("COLON"));//$NON-NLS-1$
        
        dsNameText = new Text(composite, SWT.BORDER);
        dsNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
        // The listener is added only after setText, so filling in the suggestion fires no
        // validation.
        newDsName = getInitialName();
        
        dsNameText.setText(newDsName);
        dsNameText.setEnabled(true);

        addListeners();
        return area;
    }

    /**
     * Pick the starting name for rename
     * @return a guesstimate of a good starting name for ds rename
     */
    private String getInitialName() {
        
        // With prefix P and collided name ABC, the loop tries PABC, then PABC2, PABC3 and so on,
        // stopping at the first name absent from existingDsNames.
        String startName = TranMessages.getLabel().getString("RND_COPY") + collidedName;
        String name = startName;
        int i = 2;
        while (nameCollision(name)) {
            name = startName + i;
            i++;
        }
        
        return name;
    }

    /**
     * Register this dialog as listener of the name field.
     */
    private void addListeners() {
        dsNameText.addModifyListener(this);
    }

    /**
     * Create contents of the button bar.
     * @param parent
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        okButton.addSelectionListener(this);
        
        // OK starts enabled because the suggested name was already checked to be free; the button
        // bar is built after the dialog area.
        getButton(IDialogConstants.OK_ID).setEnabled(true);
    }

    /**
     * Return the initial size of the dialog.
     */
    @Override
    protected Point getInitialSize() {
        // Fixed starting size of 459 by 200 pixels.
        return new Point(459, 200);
    }

    /**
     * A much cheaper duplication check, which only scans the names of the ds'
     * in the current transaction.
     * @param name
     * @return true if the name has been used previously (ignoring case); false otherwise.
     */
    private boolean nameCollision(String name) {
        
        boolean retVal = false;
        
        // Look for previously used names.
        Iterator<String> iter = existingDsNames.iterator();
        while (iter.hasNext()) {

            // Case is ignored, so "abc" collides with an existing "ABC"; the scan stops at the
            // first match.
            if (name.equalsIgnoreCase(iter.next())) {
                retVal = true;
                break;
            }
        }

        return retVal;
    }


    public void modifyText(ModifyEvent event)  {
        // Stays false for events from any other widget, which leaves OK disabled.
        boolean canFinish = false;

        if (event.widget == dsNameText) {
            // Data structure name.
            String newName = dsNameText.getText();
            // An empty name shows the missing-name error and keeps OK disabled.
            if (newName.isEmpty()) {
                setErrorMessage(TranMessages.getError().getString("RCN_MISSING_NAME"));//$NON-NLS-1$
            }
            else if (nameCollision(newName)) {
                String[] inserts = new String[] { newName };
                setErrorMessage(TranMessages.getError().getString("RCN_COLLIDED_NAME", inserts));//$NON-NLS-1$
            }
            else {
                canFinish = true;
                // Only a valid name is stored, so newDsName never holds an empty or colliding
                // value.
                newDsName = newName;
                setErrorMessage(null);
            }
        }

        getButton(IDialogConstants.OK_ID).setEnabled(canFinish);
    }

    public void widgetDefaultSelected(SelectionEvent arg0) {
        // Don't do anything for now

    }

    public void widgetSelected(SelectionEvent event)  {
        // Only selections of the OK button apply the rename; newDsName is the value stored by the
        // last valid edit.
        if (event.widget == okButton) {
            if (dssa == null) {
                // Perform a rename by updating the controller with the new ds name
                controller.setCopiedFieldName(newDsName);
            }
            else {
                // Perform a rename by updating the ds itself.
                dssa.dataStructure.setName(newDsName);
            }
        }
    }
}
