/*
 * Builds a wizard page that collects a project, a new PSB name and an optional PSB to clone from,
 * and reports whether those inputs can be used. createControl lays out the widgets with a
 * FormLayout and then calls initialize, which fills the project combo from the open workspace
 * projects, attaches the Modify listeners and upper-cases typed names. handleEvent reacts to
 * changes in the project combo or the name field: it refreshes the clone list, checks the name and
 * sets the page error message, then derives page completeness from that message. The clone combo's
 * items double as the list of PSBs already in the chosen project, so psbExists is only accurate
 * after populateCloneFromPSB has run for the current project. NewPSBWizard reads completeness
 * through canFinish and reads the three getters in performFinish.
 */
package com.ibm.im.ims.workbench.wizard.newpsb;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.figures.FigureConstants;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The "New" wizard page allows selecting the project, the name and an optional source PSB for the new PSB.
 */

public class NewPSBWizardPage extends WizardPage implements Listener {

    public static final String    COPYRIGHT     = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " //$NON-NLS-1$
                                                        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    private static final IExplorerLogger logger        = ExplorerLogger.instance();



    /**
     * Used only by getSelectedProjectName to preselect a project; it may be null or empty, and
     * then no project is preselected.
     */
    private IStructuredSelection selection;

    /**
     * Stays false until the name field has held text or has sent one empty Modify event, so the
     * first empty-name event produces no error.
     */
    private boolean               psbModified = false;


    // Begin UI widgets for this page
    private static final int margin                = 5;
    /**
     * Input widgets stretch to 65 percent of the page width plus the 5-pixel margin, through
     * FormAttachment(rightPercentage, margin).
     */
    private static final int rightPercentage       = 65;
  


    private Combo    projectNameCombo;
    private Text     psbNameField;
    private Label    psbNameStatus;
   
    /**
     * Besides offering clone sources, its items are the PSB names psbExists checks against, so
     * refreshing it also changes the duplicate-name check.
     */
    private Combo    copyFromPsbCombo;
// End UI widgets for this page

    /**
     * Constructor for NewPSBWizardPage.
     * 
     * @param pageName The name of the page.
     * @param selection The workbench selection.
     */
    public NewPSBWizardPage(String pageName, IStructuredSelection selection) {
        super(pageName);
        this.selection = selection;
        setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("newPSBWizard"))); //$NON-NLS-1$
    }

    /**
     * @see IDialogPage#createControl(Composite)
     */
    @Override
    public void createControl(Composite parent) {

        // createControl logs its entry only; there is no matching exit call.
        logger.entering(this.getClass().getName(), "createControl(Composite parent)");


        // A CoreException, which can come from initialize reading project natures or PSB names, is
        // shown as the page error message; any other failure is only logged.
        try {
            // Create and configure the composite - toplevel container for this page.
            Composite composite = new Composite(parent, SWT.NULL);
            Font font = parent.getFont();
            FormLayout layout = new FormLayout();
            layout.marginHeight = 5;
            layout.marginWidth = 5;
            composite.setLayout(layout);
            composite.setFont(font);

            UIHelper uih = new UIHelper(); // Obtain the UI Helper, to assist in UI creation
            Display display = parent.getDisplay();
            uih.setDisplay(display);
            
            // Obtain all the labels:
    		int sizes[] = {
    				Utility.getTextWidth(parent, SWT.NONE, WorkbenchPlugin.labels.getString("WB103") ),
    				Utility.getTextWidth(parent, SWT.NONE, WorkbenchPlugin.labels.getString("WB104") ),
    				Utility.getTextWidth(parent, SWT.NONE, WorkbenchPlugin.labels.getString("WB499") ) };

    		// All inputs start at the same x position, just past the widest label plus the
    		// required marker; for example, label widths 60, 45 and 90 with a 6-pixel "*" give a
    		// labelWidth of 96.
    		int requiredLabelWidth = Utility.getTextWidth(parent, SWT.NONE, "*");
    		int labelWidth = Utility.getMaxSize( sizes ) + requiredLabelWidth;

            // Row 1 - Specify the project
            FormData fd = uih.genFormData( new FormAttachment(0,7),null, new FormAttachment(0,0),null); 
    		// The red required marker sits at the left edge, and the label beside it is attached 5
    		// pixels to its right.
    		Label projectReq = uih.genRequiredSymbol( composite, SWT.NONE, fd, parent.getDisplay().getSystemColor( SWT.COLOR_RED ) );
    		projectReq.setFont( font );

            fd = uih.genFormData( new FormAttachment(0, 5), null,new FormAttachment(projectReq, 5), null);
            Label projectLabel = new Label(composite, SWT.NULL);
            projectLabel.setText(WorkbenchPlugin.labels.getString("WB103")); //$NON-NLS-1$
            projectLabel.setLayoutData( fd );
            projectLabel.setFont(font);

            fd = uih.genFormData( new FormAttachment(0, 3), null,new FormAttachment(0, labelWidth), new FormAttachment(rightPercentage, margin) );
            this.projectNameCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY );
            this.projectNameCombo.setLayoutData( fd );
            this.projectNameCombo.setFont(font);
            this.projectNameCombo.setFocus();

         // Row 2 - Specify the PSB name
    		
    		fd = uih.genFormData( new FormAttachment(projectNameCombo, 19), null,new FormAttachment(0,0), null);
            Label psbReq = uih.genRequiredSymbol(composite, SWT.NONE, fd, parent.getDisplay().getSystemColor( SWT.COLOR_RED ) );
    		psbReq.setFont( font );

    		fd = uih.genFormData( new FormAttachment(projectNameCombo, 17), null, new FormAttachment(psbReq, 5), null);
            Label psbLabel = new Label(composite, SWT.NULL);
            psbLabel.setText(WorkbenchPlugin.labels.getString("WB104")); //$NON-NLS-1$
            psbLabel.setLayoutData( fd  );
            psbLabel.setFont(font);

            fd = uih.genFormData( new FormAttachment(projectNameCombo, 15), null, new FormAttachment(0, labelWidth), new FormAttachment(rightPercentage, margin) );
            this.psbNameField = new Text(composite, SWT.BORDER);
            this.psbNameField.setLayoutData( fd );
            this.psbNameField.setFont(font);
            this.psbNameField.setToolTipText(WorkbenchPlugin.descriptions.getString("WB446")); //$NON-NLS-1$
            
            fd = uih.genFormData( new FormAttachment(projectNameCombo,15), null, new FormAttachment(psbNameField, 5), null);
            this.psbNameStatus = new Label(composite, SWT.NULL);
            // The error icon starts hidden; handleEvent shows it and puts the current error text
            // in its tooltip.
            this.psbNameStatus.setImage(FigureConstants.ERROR);
            this.psbNameStatus.setVisible(false);
            this.psbNameStatus.setLayoutData( fd );
       		
        	// Row 3 - Specify the Copy from PSB name
    		fd = uih.genFormData( new FormAttachment(psbLabel, 27), null, new FormAttachment(psbReq, 5), null);
            Label copyFromPsbLbl = new Label(composite, SWT.NULL);
            copyFromPsbLbl.setText(WorkbenchPlugin.labels.getString("WB499")); //$NON-NLS-1$
            copyFromPsbLbl.setLayoutData( fd );
            copyFromPsbLbl.setFont(font);
            
    		fd = uih.genFormData( new FormAttachment(psbNameField, 19), null, new FormAttachment(0, labelWidth), new FormAttachment(rightPercentage, margin) );
            this.copyFromPsbCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
            this.copyFromPsbCombo.setLayoutData( fd );
            this.copyFromPsbCombo.setFont(font);
            // initialize may later move focus to the name field, and setVisible puts it back on
            // the project combo.
            this.copyFromPsbCombo.setFocus();

            this.setTitle(WorkbenchPlugin.labels.getString("WB116")); //$NON-NLS-1$
            this.setDescription(WorkbenchPlugin.descriptions.getString("WB107")); //$NON-NLS-1$
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.im.ims.workbench.ies1_wb_createpsb"); //$NON-NLS-1$
            // setControl is called before initialize, so the page keeps its control even if
            // initialize throws.
            this.setControl(composite);

            // Must run after every widget exists, because it fills the combos and registers this
            // page as their listener.
            this.initialize();
            // Enforces a minimum dialog size of 550 by 400 pixels for the whole wizard shell.
            getContainer().getShell().setMinimumSize(550, 400);

        } catch(CoreException e) {
        	logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e); //$NON-NLS-1$
        	logger.error(e);
        	this.setErrorMessage(e.getLocalizedMessage());
        } 
        catch (Throwable e) {
                logger.throwing(this.getClass().getName(), "canFinish()", e); //$NON-NLS-1$
                logger.error(e);
            }
    }



    /**
     * Fills the project list with the open workbench projects and sets up the PSB name field.
     */
    private void initialize() throws CoreException {
        
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IWorkspaceRoot root = workspace.getRoot();
        IProject[] projects = root.getProjects();

        Vector<String> projectNames = new Vector<String>();
        String selectedName = this.getSelectedProjectName();

        
        for (int i = 0; i < projects.length; i++) {
            
            IProject project = projects[i];
            
            // getNature throws a CoreException for projects that are missing or closed, so those
            // projects are skipped before it is called.
            if (project.exists() && project.isOpen()) {
	            // Only projects that carry the workbench nature are offered.
	            IProjectNature nature = projects[i].getNature("com.ibm.im.ims.workbench.nature");
	            if (nature != null) {
	                String projName = projects[i].getName();
	                //don't add catalog project to the list of combo 
	                if (!projName.equals("IMS_Explorer_Catalog_ReadOnly")) {
	                    projectNames.add(projName);
	                }
	            }
            }
            
        }

        String strArray[] = new String[projectNames.size()];
        projectNames.toArray(strArray);
        this.projectNameCombo.setItems(strArray);
        // The text is set before the Modify listeners are attached, so preselecting a project
        // triggers no validation.
        this.projectNameCombo.setText(selectedName);
        this.projectNameCombo.addListener(SWT.Modify, this);
        this.psbNameField.addListener(SWT.Modify, this);
        // PSB names are limited to 8 characters.
        this.psbNameField.setTextLimit(8);
        // Uses the combo's actual text, not selectedName, so the name field is enabled only when a
        // project really is shown.
        this.psbNameField.setEnabled(!this.projectNameCombo.getText().isEmpty());
        this.psbNameField.setToolTipText(WorkbenchPlugin.descriptions.getString("WB402")); //$NON-NLS-1$

        // With a preselected project the clone list is filled at once; otherwise it stays empty
        // until handleEvent sees a project change.
        if (selectedName != null && selectedName.length() > 0) {
            this.psbNameField.setFocus();
            this.populateCloneFromPSB();
        }
        
        // Typed PSB names are upper-cased
        this.psbNameField.addVerifyListener(new VerifyListener() {

            @Override
            public void verifyText(VerifyEvent event) {
                // A lowercase ASCII keystroke is upper-cased, and so is pasted text, which arrives
                // with character 0.
                if(event.character == 0 || (event.character >= 'a' && event.character <= 'z')) {
                    // For example, typing "a" inserts "A", and pasting "psb1" inserts "PSB1";
                    // deletions send an empty text, so upper-casing it changes nothing.
                    event.text = event.text.toUpperCase();
                }
            }
        }

        );

    }

    /**
     * Returns the name of the project owning the first selected element, or "" when the selection
     * is null, empty or not a resource.
     */
    private String getSelectedProjectName() {
        String selectedProject = "";

        if (this.selection != null && !this.selection.isEmpty()) {
            if (this.selection.getFirstElement() instanceof IProject) {
                selectedProject = ((IProject) this.selection.getFirstElement()).getName();

            }
            else if (this.selection.getFirstElement() instanceof IResource) {
                // Any resource other than a project, such as a folder or file, contributes the
                // name of its enclosing project.
                selectedProject = ((IResource) this.selection.getFirstElement()).getProject().getName();
            }
            else if (this.selection.getFirstElement() instanceof IFile) {
                selectedProject = ((IFile) this.selection.getFirstElement()).getProject().getName();
            }

            return selectedProject;
        }
        else {

            return selectedProject;
        }

    }

    /**
     * Compares case-insensitively against the clone combo items, so "psb1" matches an existing
     * "PSB1"; it returns false when the combo does not exist yet or nothing matches.
     */
    private boolean psbExists(String psbName) {

        if (this.copyFromPsbCombo != null) {
            for (int i = 0; i < this.copyFromPsbCombo.getItemCount(); i++) {
                if (this.copyFromPsbCombo.getItem(i).equalsIgnoreCase(psbName)) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    /**
     * This method is called when this page becomes visible, and its previous visible state was hidden.
     */

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // Focus returns to the project combo every time the page is shown, whatever initialize
            // focused.
            this.projectNameCombo.setFocus();
        }
    }

    /**
     * @return the workbench selection
     */
    public IStructuredSelection getSelection() {
        return this.selection;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    @Override
    public void handleEvent(Event e) {
        try {
            // The name is read before the clone list is refreshed so it can be written back and
            // checked against the new project.
            String currentText = this.psbNameField.getText();
            if (e.widget == this.projectNameCombo) {

                // Clearing the project disables name entry, matching the rule used in initialize.
                this.psbNameField.setEnabled(!this.projectNameCombo.getText().isEmpty());

                // Populate the pull-down from the selected project
                this.populateCloneFromPSB();

                this.psbNameField.setText(currentText); // Deliberate!  This causes the validation to take place.
                this.psbNameField.setFocus();

                // Check to see if the name exists in the newly selected project.
                // If it does, then generate error message.
                if (this.psbExists(currentText)) {
                    // The message pattern receives the PSB name as argument 0 and the project name
                    // as argument 1.
                    Object[] objArr = {this.psbNameField.getText(), this.projectNameCombo.getText()};
                    MessageFormat mf = new MessageFormat("");
                    mf.setLocale(Locale.getDefault());
                    mf.applyPattern(WorkbenchPlugin.errors.getString("IOCWB0404"));
                    String errorMessage = mf.format(objArr);
                    this.psbNameStatus.setVisible(true);
                    this.psbNameStatus.setToolTipText(errorMessage);
                    this.setErrorMessage(errorMessage);

                }
            }

            else if (e.widget == this.psbNameField) {
                // psbModified is set as soon as the field holds a name, or at the bottom of this
                // chain. So an empty field from the programmatic setText fired by a project
                // change produces no error on the first event, while a typed name is always checked.
                if (!this.psbNameField.getText().isEmpty()) {
                    // Any non-empty name arms validation, so a typed name is always checked from
                    // its first character.
                    this.psbModified = true;
                }
                // Checks run in a fixed order: empty, special or reserved characters, duplicate,
                // leading digit; only the first failing rule is reported.
                if (this.psbModified && this.psbNameField.getText().isEmpty()) {
                    String errorMessage = WorkbenchPlugin.errors.getString("IOCWB0401"); //$NON-NLS-1$
                    this.psbNameStatus.setVisible(true);
                    this.psbNameStatus.setToolTipText(errorMessage);
                    this.setErrorMessage(errorMessage);
                }
                else if (this.psbModified
                        && (Utility.hasSpecialChar(this.psbNameField.getText()) 
                        		|| Utility.hasReservedName(this.psbNameField.getText()))) {
                    String errorMessage = WorkbenchPlugin.errors.getString("EISRC8"); //$NON-NLS-1$
                    this.setErrorMessage(errorMessage);
                    
                    // Break the tooltip in two lines at the last space of the first half
                    int i = errorMessage.substring(0, errorMessage.length()/2).lastIndexOf(' ');
                    
                    this.psbNameStatus.setVisible(true);
                    this.psbNameStatus.setToolTipText(errorMessage.substring(0, i) + "\n" + errorMessage.substring(i + 1));                        
                }
                else if (this.psbModified && this.psbExists(this.psbNameField.getText().trim())) {
                    Object[] objArr = {this.psbNameField.getText(), this.projectNameCombo.getText()};
                    MessageFormat mf = new MessageFormat("");
                    mf.setLocale(Locale.getDefault());
                    mf.applyPattern(WorkbenchPlugin.errors.getString("IOCWB0404"));
                    String errorMessage = mf.format(objArr);
                    this.psbNameStatus.setVisible(true);
                    this.psbNameStatus.setToolTipText(errorMessage);
                    this.setErrorMessage(errorMessage);
                    
                }
                else if (this.psbModified) {

                    // A PSB name must not start with a digit
                    char firstChar = this.psbNameField.getText().charAt(0);
                    if (firstChar >= '0' && firstChar <= '9') {
                        String errorMessage = WorkbenchPlugin.errors.getString("IOCWB0403"); //$NON-NLS-1$
                        this.psbNameStatus.setVisible(true);
                        this.psbNameStatus.setToolTipText(errorMessage);
                        this.setErrorMessage(errorMessage);
                        
                    }
                    else {
                        // Reached only when every rule passes, so the icon, tooltip and page error
                        // are all cleared.
                        this.psbNameStatus.setVisible(false);
                        this.psbNameStatus.setToolTipText(null);
                        this.setErrorMessage(null);
                    }
                }
                else {
                    // Reached only by an empty field before psbModified was set; the next empty
                    // event will report the missing-name error.
                    this.psbModified = true;
                }
            }

            // The page is complete only with no error message, a chosen project and a non-empty
            // name; NewPSBWizard.canFinish reads this flag.
            this.setPageComplete(this.getErrorMessage() == null && !this.projectNameCombo.getText().isEmpty()
                    && !this.psbNameField.getText().isEmpty());

        }
        catch (Throwable ev) {
                // Failures in event handling are logged and swallowed, so the page keeps its
                // previous completeness state.
                logger.throwing(this.getClass().getName(), "canFinish()", ev); //$NON-NLS-1$
                logger.error(ev);
        }
    }

    /**
     * Method that populates the Copy From PSB
     * 
     * @throws CoreException 
     */

    private void populateCloneFromPSB() throws CoreException {
        // Lists the PSBs of the project currently shown in the combo; an empty project name is
        // passed through as it is.
        Vector<String> psbNames = com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper
                .getPSBNamesInProject(this.getProjectName());

        String[] psbNamesList = new String[psbNames.size()];

        // Populate the array of Strings with data from the Vector
        for (int i = 0; i < psbNames.size(); i++) {
            psbNamesList[i] = psbNames.get(i);
        }

        // Replaces all earlier items, so PSBs from a previously chosen project are no longer
        // offered or counted as duplicates.
        this.copyFromPsbCombo.setItems(psbNamesList);
    }

    /**
     * NewPSBWizard.performFinish reads the three getters below.
     */
    protected String getProjectName() {
        return this.projectNameCombo.getText();
    }

    protected String getPsbName() {
        return this.psbNameField.getText();
    }

    protected String getCloneFromPsbName() {
        // An empty value means no clone source, and NewPSBWizard.doFinish then builds a fresh
        // PsbModel.
        return this.copyFromPsbCombo.getText();
    }

   
}
