/*
 * Builds the form page a multi-page editor shows for a workflow file: a titled section with a bar
 * for choosing an RAA server and site and starting discovery, above a tree viewer of the
 * workflow's DBDs. The constructor takes the project from the file path, creates a
 * FieldImportWorkflowController, builds the widgets around it, gives the viewer the controller's
 * DBDs and only then starts the controller's populate job. Every selection event from the combos
 * and the button arrives at widgetSelected, which either runs discovery or writes the chosen
 * server and site into the workflow. On dispose the workflow is saved unless
 * setSaveWorkflow(false) was called first.
 */
package com.ibm.im.ims.catalog.ui.workflow;

import com.ibm.im.ims.catalog.ui.workflow.actions.DiscoverAction;
import com.ibm.im.ims.metadata.raa.RAASite;
import com.ibm.im.ims.metadata.workflow.field.RaaServerType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.raa.RAAConnection;
import com.ibm.im.ims.workbench.controller.raa.impl.IDSSAController;
import com.ibm.im.ims.workbench.controller.raa.impl.RAAAssetController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.nebula.widgets.xviewer.edit.DefaultXViewerControlFactory;
import org.eclipse.nebula.widgets.xviewer.edit.XViewerControlFactory;
import org.eclipse.nebula.widgets.xviewer.edit.XViewerConverter;
import org.eclipse.nebula.widgets.xviewer.edit.XViewerMultiEditAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.FileEditorInput;

/**
 * This class controls display of data for a WFM workflow FormPage.
 *
 */
public class WorkflowManager extends FormPage implements SelectionListener {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** The explorer logger. */
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * Created in createContent before any widget is built, and disposed in dispose.
     */
    private FormToolkit toolkit;
    private Form form;

    // Name of the project that contains the workflow file
    private String projectName;

    /**
     * Null until createEditor runs, which the constructor calls before it sets the viewer's input.
     */
    private FieldImportWorkflowXViewer xViewer;
    private FieldImportWorkflowController workflowController;

    private Combo serverCombo;
    private Combo siteCombo;

    private Button discoveryButton;

    /**
     * Starts true, so dispose saves the workflow unless the owner turns saving off beforehand.
     */
    private boolean saveWorkflow = true;

    /**
     * @param editor the owning editor
     * @param compositeContainer the parent of the form
     * @param title the page title
     * @param fileInput the workflow file
     */
    public WorkflowManager(MultiPageEditor editor, org.eclipse.swt.widgets.Composite compositeContainer,
            String title, FileEditorInput fileInput) throws Exception {
        // No FormEditor is passed; the page's form is built directly on the editor's container by
        // createContent instead.
        super(null, WorkbenchPlugin.labels.getString("WFM_TITLE"), title);

        IFile file = fileInput.getFile();
        IPath path = file.getFullPath();
        // The first segment of a workspace full path is the project, e.g. "/Proj/flows/a.wfm"
        // gives "Proj".
        projectName = path.segments()[0];

        String projectUUID = ProjectTreeFileHelper.getUUIDForProject(projectName, "com.ibm.im.ims.workbench");
        workflowController = new FieldImportWorkflowController(projectName, file, projectUUID);

        // The controller has to exist first, because the discovery bar reads its saved RAA server
        // and the viewer is built around it.
        createContent(compositeContainer);

        // set the initial set of fields to be viewed in the viewer
        xViewer.setInput(workflowController.getWorkflowDBDs());

        // start the populate worker job
        workflowController.startPopulateWorkflowMetadataJob();
    }

    /**
     * The form is the page's root control, and getPage hands it to the owning editor's addPage.
     */
    private void createContent(Composite parent) {
        toolkit = new FormToolkit(parent.getDisplay());
        form = toolkit.createForm(parent);

        createEditor(toolkit);
    }

    private void createEditor(FormToolkit toolkit) {
        Composite composite = form.getBody();
        composite.setLayout(new GridLayout());

        Section section = toolkit.createSection(composite, Section.DESCRIPTION);
        section.setText(WorkbenchPlugin.labels.getString("WFM_TITLE"));
        section.setDescription(WorkbenchPlugin.descriptions.getString("WFM_DESC"));
        section.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        toolkit.createCompositeSeparator(section);

        Composite client = toolkit.createComposite(section, SWT.WRAP);
        GridLayout layout = new GridLayout(1, false);
        client.setLayout(layout);
        section.setClient(client);

        createDiscoveryBar(client);

        // set up the XViewer
        int style = SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER;
        // The viewer is given the controller, and its content, label, mouse and edit helpers are
        // attached before the constructor sets its input.
        xViewer = new FieldImportWorkflowXViewer(client, style, workflowController);
        xViewer.setContentProvider(new FieldImportWorkflowXViewerContentProvider());
        xViewer.setLabelProvider(new FieldImportWorkflowXViewerLabelProvider(xViewer));
        xViewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
        xViewer.getTree().addMouseMoveListener(new FieldImportWorkflowXViewerMouseListener(xViewer));

        XViewerControlFactory cFactory = new DefaultXViewerControlFactory();
        XViewerConverter converter = new FieldImportWorkflowXViewerConverter();
        xViewer.setXViewerEditAdapter(new XViewerMultiEditAdapter(cFactory, converter));

        toolkit.paintBordersFor(client);
    }

    /**
     * The RAA server and site that discovery asks, and the button that starts discovery of the
     * selected DBDs. The server list holds the RAA servers defined in the Servers view.
     */
    private void createDiscoveryBar(Composite parent) {
        Composite bar = toolkit.createComposite(parent);
        // Five columns, one for each child created below: label, server combo, label, site combo,
        // button.
        bar.setLayout(new GridLayout(5, false));
        bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        toolkit.createLabel(bar, "RAA Server:"); //$NON-NLS-1$
        serverCombo = new Combo(bar, SWT.READ_ONLY);
        // Names are the keys of the RAA server map; loadSites looks the selected name up in the
        // same map.
        for (String name : RAAAssetController.getRaaServers().keySet()) {
            serverCombo.add(name);
        }
        serverCombo.addSelectionListener(this);
        toolkit.createLabel(bar, "Site ID:"); //$NON-NLS-1$
        siteCombo = new Combo(bar, SWT.READ_ONLY);
        siteCombo.addSelectionListener(this);
        discoveryButton = toolkit.createButton(bar, WorkbenchPlugin.labels.getString("WFM_MENU_START_DISCOVERY"), SWT.PUSH); //$NON-NLS-1$
        discoveryButton.setImage(com.ibm.im.ims.catalog.ui.workflow.util.FieldImportWorkflowImageCache.getImage("play.gif")); //$NON-NLS-1$
        discoveryButton.addSelectionListener(this);

        RaaServerType raaServer = workflowController.getRaaServer();
        // The saved server and site are shown again; the site list is read from the server only when
        // the user picks a server, so opening the page needs no connection.
        if (raaServer != null && serverCombo.indexOf(raaServer.getName()) >= 0) {
            setServerName(raaServer.getName());
            if (raaServer.getSite() != null) {
                siteCombo.add(raaServer.getSite());
                setSiteName(raaServer.getSite());
            }
        }
    }

    /**
     * Fills the site list from the selected RAA server, with "all sites" first.
     */
    private void loadSites() {
        // Clearing first keeps a reload from duplicating entries and puts the all-sites entry at
        // index 0, which widgetSelected selects after a server change.
        siteCombo.removeAll();
        siteCombo.add(IDSSAController.ALLSITES);
        IServer server = RAAAssetController.getRaaServers().get(getServerName());
        // If no server matches the combo text, for example when it is empty, the list holds only
        // the all-sites entry.
        if (server == null) {
            return;
        }
        try {
            // The port comes from the server's "port" attribute; when that is missing, -1 is
            // passed on to the connection unchanged.
            int port = ((org.eclipse.wst.server.core.internal.Base) server).getAttribute("port", -1); //$NON-NLS-1$
            RAAAssetController assetController = new RAAAssetController(
                    new RAAConnection(server.getName(), server.getHost(), java.math.BigInteger.valueOf(port)));
            for (RAASite site : assetController.getSites()) {
                // Each site is shown by its link name when it has one, otherwise by its id.
                siteCombo.add(site.getLink() != null && site.getLink().getName() != null ? site.getLink().getName() : site.getId());
            }
        } catch (Exception e) {
            // On a failure the list keeps the all-sites entry and any sites added before the
            // error, and the error is shown and logged.
            UIHelper.displayErrorDialog(WorkbenchPlugin.labels.getString("WFM_DISCOVERY_TITLE"), e.getMessage(), e); //$NON-NLS-1$
            logger.error(e);
        }
        // Lays out the bar again, because the new entries can change the width the combo needs.
        siteCombo.getParent().layout(true);
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        // Discovery acts on the viewer and returns without changing the stored server and site.
        if (event.widget == discoveryButton) {
            new DiscoverAction(xViewer).run();
            return;
        }
        // Changing the server reloads its sites and resets the choice to all sites, so a site from
        // the previous server is never carried over.
        if (event.widget == serverCombo) {
            loadSites();
            siteCombo.select(0);
        }
        // The chosen server and site are kept in the workflow, which is saved with it.
        RaaServerType raaServer = new RaaServerType();
        raaServer.setName(getServerName());
        raaServer.setSite(getSiteName());
        workflowController.getWorkflow().setRaaServer(raaServer);
    }

    /**
     * Returns "" when the combo is missing or disposed, so callers never get null.
     */
    public String getServerName() {
        String retVal = "";
        if (serverCombo != null && !serverCombo.isDisposed()) {
            retVal = serverCombo.getText();
        }
        return retVal;
    }

    public void setServerName(String text) {
        if (serverCombo != null && !serverCombo.isDisposed()) {
            // Null becomes "" because SWT's setText rejects a null string.
            if (text == null) {
                text = "";
            }
            serverCombo.setText(text);
        }
    }

    public String getSiteName() {
        String retVal = "";
        if (siteCombo != null && !siteCombo.isDisposed()) {
            retVal = siteCombo.getText();
        }
        return retVal;
    }

    public void setSiteName(String text) {
        if (siteCombo != null && !siteCombo.isDisposed()) {
            if (text == null) {
                text = "";
            }
            siteCombo.setText(text);
        }
    }

    public String getDiscoveryButtonText() {
        String retVal = "";
        if (discoveryButton != null && !discoveryButton.isDisposed()) {
            retVal = discoveryButton.getText();
        }
        return retVal;
    }

    public void setDiscoveryButtonText(Image image, String text) {
        if (discoveryButton != null && !discoveryButton.isDisposed()) {
            discoveryButton.setImage(image);
            discoveryButton.setText(text);

            // The button is sized to the measured width of the new label and the bar is packed
            // again, so a longer label such as the pause text fits.
            int x = Utility.getTextWidth(discoveryButton.getParent(), 0, text);
            discoveryButton.setSize(x, discoveryButton.getSize().y);
            discoveryButton.getParent().pack();
        }
    }

    public void setEnabled(Control control, boolean enabled) {
        if (control != null && !control.isDisposed()) {
            control.setEnabled(enabled);
        }
    }

    public boolean isDiscoveryStarted() {
        boolean retVal = false;
        // Discovery counts as running only while the button shows the pause label, so whatever
        // starts or pauses discovery has to update the label through setDiscoveryButtonText for
        // this to stay true.
        if (getDiscoveryButtonText().equals(WorkbenchPlugin.labels.getString("WFM_PAUSE_DISCOVERY"))) {
            retVal = true;
        }
        return retVal;
    }

    public Composite getPage() {
        return form;
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent event) {
    }

    @Override
    public void dispose() {
        // A failed save is shown and logged, but the rest of dispose still runs, so the toolkit
        // and the controller are always cleaned up.
        try {
            if (saveWorkflow) {
                workflowController.saveWorkflow();
            }
        } catch (Exception e) {
            UIHelper.displayErrorDialog(WorkbenchPlugin.labels.getString("WFM_TITLE"), e.getMessage(), e);
            logger.error(e);
        }

        // Releases the widgets the toolkit created, then tells the controller the editor is
        // closing, with the superclass cleanup last.
        toolkit.dispose();

        workflowController.editorIsClosing();

        super.dispose();
    }

    public void setSaveWorkflow(boolean saveWorkflow) {
        this.saveWorkflow = saveWorkflow;
    }

    public FieldImportWorkflowController getWorkflowController() {
        return workflowController;
    }

    public FieldImportWorkflowXViewer getXviewer() {
        return xViewer;
    }
}
