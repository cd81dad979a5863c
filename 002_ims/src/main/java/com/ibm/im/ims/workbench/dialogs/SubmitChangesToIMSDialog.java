/*
 * Lets the user choose an IMS connection profile, compares the workbench model against that
 * connection through SubmitChangesController, shows the generated DDL in a read-only text area
 * and, on Proceed, runs that DDL against IMS. Choosing a profile fires modifyText, which opens a
 * JDBC connection and runs GenerateAlterStmtsRunnable under a progress dialog. Proceed is enabled
 * only when that generation raised no exception and produced non-empty text. okPressed then opens
 * a fresh connection for the selected profile and runs SubmitDDLStmtsRunnable, and it closes the
 * dialog only when both runs return normally. The controller's connection is shared by both
 * runnables and is replaced each time a connection is made.
 */
package com.ibm.im.ims.workbench.dialogs;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.builder.WarningsWithoutCheckboxNoPrompt;
import com.ibm.im.ims.workbench.imsdb.connections.exceptions.ImsDbConnectionException;
import com.ibm.im.ims.workbench.controller.compare.ModelCompareException;
import com.ibm.im.ims.workbench.controller.compare.SubmitChangesController;
import com.ibm.im.ims.workbench.model.utilities.CreateJDBCConnection;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Dialog is used to allow user to object compare the selected files with the selected IMS Connection.
 * Based on the comparison, DDL is generated and shown, and can then be submitted to IMS.
 */
public class SubmitChangesToIMSDialog extends StatusDialog implements ModifyListener
{
    private static final IExplorerLogger logger = ExplorerLogger.instance();
    private SubmitChangesController controller;
    private String connProfName;
    /**
     * Used here only for its background colour; close() disposes it once the shell has actually
     * closed.
     */
    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
    private Composite compContents;
    private Text textGeneratedDDL;
    /**
     * Assigned in createButtonsForButtonBar; modifyText depends on it, which works because the
     * listener only fires on user selection after the button bar exists.
     */
    private Button okButton;
    private Combo profileCombo;
    /**
     * Result of the most recent statement generation; while it is non-null, Proceed stays
     * disabled.
     */
    private Throwable genStmtsException = null;

    /**
     * Constructor 
     */
    public SubmitChangesToIMSDialog(Shell parentShell, SubmitChangesController controller)
    {
        super(parentShell);
        // Adds modality and resizing to the default StatusDialog style so the user can enlarge the
        // DDL area.
        setShellStyle(getShellStyle() |  SWT.APPLICATION_MODAL | SWT.RESIZE);

        this.controller = controller;
    }

    /**
     * Create dialog area
     */  
    @Override
    protected Control createDialogArea(Composite parent) 
    {
        // Stays null when building the body throws; the error is only logged.
        Control retVal = null;
        try
        { 
            retVal = createDialogAreaBody(parent);
        }
        catch (Exception e)
        {
            logger.error(e);
        } 
        return retVal;
    }    

    private Control createDialogAreaBody(Composite parent) throws Exception
    {
        parent.setBackground(formToolkit.getColors().getBackground());
        // INHERIT_FORCE makes every child paint with the toolkit background, including widgets
        // that would otherwise draw their own.
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        
        Composite compDialogArea = (Composite) super.createDialogArea(parent);
        compDialogArea.setBackground(formToolkit.getColors().getBackground());
        GridLayout gl_compDialogArea = new GridLayout(1,false);  
        gl_compDialogArea.horizontalSpacing = 0;
        gl_compDialogArea.verticalSpacing = 0;
        gl_compDialogArea.marginHeight = 0;
        compDialogArea.setLayout(gl_compDialogArea); 

        compContents = new Composite(compDialogArea, SWT.NONE);
        GridLayout gl_compContents= new GridLayout(2,false);  
        gl_compContents.marginTop = 5;
        gl_compContents.verticalSpacing = 10;
        compContents.setLayout(gl_compContents); 
        compContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));  

        Text description = new Text(compContents, SWT.WRAP | SWT.READ_ONLY);
        description.setText(WorkbenchPlugin.descriptions.getString("SUB_CHGS_DLG_DESCR"));
        GridData gd_description = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
        // Without a width hint the wrapping description would have no width to wrap against and
        // could stretch the dialog.
        gd_description.widthHint = 600;
        description.setLayoutData(gd_description);

        Label connProfLabel = new Label(compContents, SWT.NONE);
        connProfLabel.setText(WorkbenchPlugin.labels.getString("PROFILE") + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$
        // A read-only combo starts with nothing selected, so connProfName stays null and Proceed
        // stays disabled until the user picks a profile.
        profileCombo = new Combo(compContents, SWT.READ_ONLY);

        // create connection profiles combo
        Vector<String> connProfiles = controller.getIMSConnectionProfiles();
        // With no profiles the combo stays empty, modifyText never fires, and Proceed can never be
        // enabled.
        if (connProfiles.size() >=1)
        {
            for (int i = 0; i < connProfiles.size(); i++)
            {
                profileCombo.add(connProfiles.get(i));    
            }
        }
        
        profileCombo.addModifyListener(this);
        profileCombo.setFocus();

        // Spans both grid columns and grabs the extra space, so resizing the dialog mostly
        // enlarges the DDL view.
        textGeneratedDDL = new Text(compContents, SWT.WRAP | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        GridData gd_textArea = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        gd_textArea.grabExcessVerticalSpace = true;
        gd_textArea.grabExcessHorizontalSpace = true;
        gd_textArea.heightHint = 600;
        gd_textArea.horizontalSpan = 2;
        textGeneratedDDL.setLayoutData(gd_textArea);

        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.im.ims.workbench.wb_submittoims"); //$NON-NLS-1$
        return compDialogArea;
    }

    /**
     * Dialog shows Proceed button and Cancel button
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) 
    {
        parent.setBackground(formToolkit.getColors().getBackground());
        // Proceed uses OK_ID so that okPressed handles it, and it starts disabled until a
        // successful generation enables it.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.PROCEED_LABEL, true); 
        createButton(parent,IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);     
        okButton =  getButton(IDialogConstants.OK_ID);
        okButton.setEnabled(false);
    }


    @Override
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText(WorkbenchPlugin.labels.getString("SUB_CHGS_DLG_TITLE")); //$NON-NLS-1$
    }

    @Override
    public boolean close()
    {
        // The toolkit's colours are disposed only when the close really happened, so a vetoed
        // close leaves the dialog still able to use them.
        boolean closed = super.close();
        if (closed)
        {
            formToolkit.dispose();
        }
        return closed;
    }

    @Override
    protected void okPressed()
    {
        try
        {
            // First create the connection
            CreateJDBCConnection createConnRunnable = new CreateJDBCConnection(connProfName);
            // fork=false runs the connection step on the UI thread, and cancelable=false keeps the
            // user from cancelling it. This connection replaces the one made when the profile was
            // selected.
            new ProgressMonitorDialog(getShell()).run(false, false, createConnRunnable);           
            controller.setConnection(createConnRunnable.getConn());
            
            // Then Run the ddl using the connection
            SubmitDDLStmtsRunnable runStmts = new SubmitDDLStmtsRunnable(controller);
            // This run is cancelable, and the monitor is handed to runDDLStatements.
            new ProgressMonitorDialog(getShell()).run(false,true, runStmts);
                      
            // Reached only when neither progress run threw; any exception skips this call, so the
            // dialog stays open and the error is only logged.
            super.okPressed();           
        }
        catch (Throwable e)
        {
			logger.error(e);           
        }
    }

    /**
     * Method is called when the selection is changed in the connection profile combo.
     * The statements are then regenerated for the selected connection.
     */
    @Override
    public void modifyText(ModifyEvent event)
    {
        try 
        {
            if (event.widget == profileCombo)
            {
                // The combo text is the selected profile name and is kept for okPressed, which
                // reconnects with it.
                connProfName = profileCombo.getText();
                handleConnectionSelected(connProfName);
                if (genStmtsException != null) //If an Exception was thrown when generating the ALTERs disable this button
                {
                    okButton.setEnabled(false);
                }
                else
                {
                    // An empty result means the compare produced no statements, so there is
                    // nothing to submit.
                    okButton.setEnabled(!textGeneratedDDL.getText().isEmpty());
                }
            }
        }
        catch (Throwable e)
        {
            logger.error(e);
        }  
    }

    private void handleConnectionSelected(String profName) throws InvocationTargetException, InterruptedException, DLIException, SQLException, ModelException, ModelCompareException
    {
        // Disable OK button while generating stmts
        okButton.setEnabled(false);
        // Opens a connection for the newly chosen profile on the UI thread, without cancellation,
        // before the compare can use it.
        CreateJDBCConnection createConnRunnable = new CreateJDBCConnection(profName);
        new ProgressMonitorDialog(getShell()).run(false, false, createConnRunnable);
        
        controller.setConnection(createConnRunnable.getConn());
        GenerateAlterStmtsRunnable genStmts = new GenerateAlterStmtsRunnable(controller); 
        new ProgressMonitorDialog(getShell()).run(false, false, genStmts);
       
        // When generation failed, the error message is shown in place of the DDL so the user sees
        // why Proceed stays disabled.
        genStmtsException = genStmts.getGenStmtsException();
        if (genStmtsException != null)
        {
            textGeneratedDDL.setText(genStmtsException.getMessage());           
        }
        else
        {
            textGeneratedDDL.setText(genStmts.getStmtsStr());
        }

    }

    /**
     * Collects the compare output as text and keeps any exception instead of throwing it, so
     * ProgressMonitorDialog.run always returns and the caller reads the getters afterwards.
     */
    public class GenerateAlterStmtsRunnable implements IRunnableWithProgress
    {
        SubmitChangesController controller;
        /**
         * Starts empty, and each statement is appended with no separator added, so any spacing
         * between statements comes from the strings that runObjectCompare returns.
         */
        private String stmtsStr = ""; //$NON-NLS-1$
        private Throwable genStmtsException;
        
        public GenerateAlterStmtsRunnable(SubmitChangesController controller)
        {
            this.controller = controller;
            this.genStmtsException = null;
        }

        public String getStmtsStr()
        {
            return stmtsStr;
        }
        
        public Throwable getGenStmtsException()
        {
            return genStmtsException;
        }

        @Override
        public void run(IProgressMonitor monitor)
        {
            try
            {
                monitor.beginTask(WorkbenchModelBundle.getLabel().getString("SUB_CHGS_DLG_GEN_STMTS"), IProgressMonitor.UNKNOWN); //$NON-NLS-1$   
                controller.getCurrActiveDbd();              

                ArrayList<String> ddlStmts = controller.runObjectCompare();
                for (int i=0; i< ddlStmts.size(); i++)
                {
                    stmtsStr +=ddlStmts.get(i);                  
                }
                // done() is called only on the success path; on failure the progress dialog
                // finishes when run returns.
                monitor.done();
            }
            catch (Exception e)
            {
                logger.error(e);   
                // The cause is kept when there is one, otherwise e itself.
                genStmtsException = e.getCause() != null ? e.getCause() : e;
            }
        }
    }

    /**
     * Runs the generated DDL on the controller's connection. An SQL or IMS connection error is shown to the user
     * and is not rethrown, so ProgressMonitorDialog.run returns normally and okPressed then closes
     * the dialog. Other errors are logged and rethrown, so the dialog stays open.
     */
    public class SubmitDDLStmtsRunnable implements IRunnableWithProgress
    {
        /**
         * Same controller as the dialog's, so it runs the DDL on the connection that okPressed
         * just set.
         */
        SubmitChangesController controller;

        public SubmitDDLStmtsRunnable(SubmitChangesController controller)
        {
            this.controller = controller;
        }

        @Override
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
        {
            try
            {
                monitor.beginTask(WorkbenchModelBundle.getLabel().getString("SUB_CHGS_DLG_RUNNING_DDL"), IProgressMonitor.UNKNOWN); //$NON-NLS-1$                 
                controller.runDDLStatements(monitor);
                monitor.done();
                
                // The information dialog is shown only while the DDL_SUCCESSFULLY_RAN preference
                // is false; nothing here sets it.
                IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
                if (!store.getBoolean("DDL_SUCCESSFULLY_RAN")) //$NON-NLS-1$
                {
                    Connection connection = controller.getConnection();

                    // Passes only the database major version, as text, to the information dialog.
                    String imsVersion = String.valueOf(connection.getMetaData().getDatabaseMajorVersion());

                    ImportInformationDialog infoDialog = new ImportInformationDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), imsVersion);
                    infoDialog.open();

                }
            }
            catch (SQLException | ImsDbConnectionException e)
            { 
                WarningsWithoutCheckboxNoPrompt warnings =
                        new WarningsWithoutCheckboxNoPrompt(
                            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                            WorkbenchPlugin.labels.getString("WB496N"), //$NON-NLS-1$
                            IconAndMessageDialog.getImage("dialog_error_image"), //$NON-NLS-1$
                            WorkbenchModelBundle.getLabel().getString("SUB_CHGS_DLG_ERROR_MSG"), //$NON-NLS-1$
                            MessageDialog.ERROR,
                            new String[] { IDialogConstants.OK_LABEL },
                            0);

                // The exception message becomes the dialog's detail text, shown under the general
                // error message.
                warnings.setWarnings(e.getMessage()); 
                warnings.open();
            }
            catch (Throwable e)
            {
                logger.error(e);
                // Wrapping the error makes ProgressMonitorDialog.run throw, which okPressed
                // catches before calling super.okPressed, so the dialog stays open.
                throw new InvocationTargetException(e);
            }
        }
    }
}
