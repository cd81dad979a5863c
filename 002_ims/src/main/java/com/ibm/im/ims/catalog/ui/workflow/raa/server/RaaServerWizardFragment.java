package com.ibm.im.ims.catalog.ui.workflow.raa.server;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;

import java.util.logging.Logger;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.TaskModel;
import org.eclipse.wst.server.ui.wizard.IWizardHandle;
import org.eclipse.wst.server.ui.wizard.WizardFragment;

/**
 *  This class creates and manages the user interface objects displayed in the server creation wizard
 *  for the RAA remote server type.  
 */
public class RaaServerWizardFragment extends WizardFragment implements SelectionListener, ModifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA " +
	        "(C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users " + 
	        "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
	        "Contract with Example Vendor."; 
	/**
	 * Used only to record exceptions thrown while handling field edits.
	 */
	private static Logger logger = Logger.getLogger(RaaServerWizardFragment.class.getName());
    private IWizardHandle wizard;
    private RaaServer raaServer;
    private IServerWorkingCopy serverWC;
    
    private Text hostTextField;
    private Text portTextField;
    private Text usernameTextField;

    /**
     * Horizontal indents for fields without and with a leading image; only the second is read in
     * this class.
     */
    public final static int FIELD_MARGIN_F_IMG = 5;
    public final static int FIELD_MARGIN_W_IMG = 15;
    

    /**
     * @see org.eclipse.wst.server.ui.wizard.WizardFragment#hasComposite()
     *
     * This method determines if the wizard should be displayed. For RAA, this method will always 
     * true.
     */
    @Override
    public boolean hasComposite() {
        return true;
    }

    /**
     * @see org.eclipse.wst.server.ui.wizard.WizardFragment#isComplete()
     * 
     * If the required fields in the wizard are complete, this method will return true, 
     * otherwise, it returns false. The wizard's Finish button will be enabled by the wizard container
     * when the isComplete() method returns true.
     */
    @Override
    public boolean isComplete() {
        boolean complete = false;
        // Before createComposite runs there is no adapter, so the page reports incomplete rather
        // than failing on a null server.
        if (raaServer !=null) {
            // Both the model and the visible fields must agree: connection info stored on the
            // server and a non-empty host plus a port in 1..65535 in the text fields.
            complete = raaServer.hasConnectionInfo() && isValid();
        }
        return complete;
    }


    /**
     * @see org.eclipse.wst.server.ui.wizard.WizardFragment#createComposite(org.eclipse.swt.widgets.Composite, org.eclipse.wst.server.ui.wizard.IWizardHandle)
     * 
     * This method creates the wizard container and its contents. Layout manager and layout data attributes are set for the 
     * user interface objects that are added to the wizard content.
     */
    @Override
    public Composite createComposite (Composite parent, IWizardHandle wizard) {
           this.wizard = wizard;
    	   // The server working copy comes from the task model, so this page edits the same object
    	   // the rest of the wizard creates.
    	   serverWC = (IServerWorkingCopy)getTaskModel().getObject(TaskModel.TASK_SERVER);
           raaServer = RaaServerUtil.getRaaServer(serverWC); 

           wizard.setTitle(WorkbenchPlugin.labels.getString("RAA_WIZ_TITLE"));  //$NON-NLS-1$
           wizard.setDescription(WorkbenchPlugin.descriptions.getString("RAA_WIZ_DESC")); //$NON-NLS-1$
           wizard.setImageDescriptor(
                   ImageDescriptor.createFromFile(this.getClass(), "/icons/select_instance_wiz.gif")); //$NON-NLS-1$

           Composite composite = new Composite(parent, SWT.NONE);
           GridLayout layout = new GridLayout();
           composite.setLayout(layout);
           composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

           Group connectionGroup = new Group(composite, SWT.NONE);
           connectionGroup.setLayout(new GridLayout());
           connectionGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
           connectionGroup.setText(WorkbenchPlugin.labels.getString("RAA_CONN")); //$NON-NLS-1$
                      
           // A null toolkit makes the helpers build plain SWT widgets instead of form-styled ones.
           Label connLabel = createLabel(null, connectionGroup, SWT.WRAP, WorkbenchPlugin.descriptions.getString("RAA_CONN_DESC")); //$NON-NLS-1$
           
           GridData connLabelData = new GridData(SWT.FILL, SWT.FILL, false, false);
           // A small width hint keeps the wrapping description from forcing the group to its full
           // unwrapped width; with SWT.FILL it still grows to the available width.
           connLabelData.widthHint = 30;
           connLabel.setLayoutData(connLabelData);

           createConnectionComposite(connectionGroup, SWT.NONE);

           //size the composite to its preferred size.
           Point size = composite.computeSize(-1, -1);
           composite.setSize(size);
           composite.setFocus();
           
           return composite;
    }
    
      /**
     * This method is called during the wizard display stage.  It is used to create the 
     * user interface objects and their associated layout information used to define 
     * the layout as displayed in the wizard.
     * 
     */
    public Composite createConnectionComposite(Composite parent, int style) {
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(createMarginLessGridLayout(2,false));
      GridData compositeGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
      composite.setLayoutData(compositeGridData);
      
      GridData gridData;
      
      createLabel (null, composite, SWT.NONE, WorkbenchPlugin.labels.getString("RAA_HOST")+
          WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$
      
      // The host is shown read-only here; enter() refreshes it each time the page is shown, so it
      // tracks the host chosen on an earlier page.
      hostTextField = createText(null,composite,SWT.BORDER,serverWC.getHost());
      gridData = new GridData(SWT.FILL,SWT.NONE,true,false);
      hostTextField.setLayoutData(gridData);
      hostTextField.setEditable(false);
            
      createLabel (null, composite, SWT.NONE, WorkbenchPlugin.labels.getString("RAA_PORT")+
          WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$
      
      portTextField = createText(null,composite,SWT.BORDER,""); //$NON-NLS-1$
      // Five characters is enough for the highest port, 65535; range checking is left to isShort.
      portTextField.setTextLimit(5);
      gridData = new GridData(SWT.FILL,SWT.NONE,true,false);
      portTextField.setLayoutData(gridData);

      createLabel (null, composite, SWT.NONE, WorkbenchPlugin.labels.getString("RAA_USER")+
          WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$

      usernameTextField = createText(null,composite,SWT.BORDER,""); //$NON-NLS-1$
      gridData = new GridData(SWT.FILL,SWT.NONE,true,false);
      usernameTextField.setLayoutData(gridData);
      usernameTextField.setEditable(true);
      // This layout data is never attached to a widget.
      GridData layoutData = new GridData();
      layoutData.horizontalIndent = FIELD_MARGIN_W_IMG;
      
      // Listeners are added only after all three fields exist, because setting initial text on an
      // earlier field would otherwise fire modifyText while later fields are still null.
      addListeners();
      
      return composite;
    }

    
    /**
     * Adds listeners for the wizard's text fields
     */
    private void addListeners() {
        hostTextField.addModifyListener(this);
        portTextField.addModifyListener(this);
        usernameTextField.addModifyListener(this);
    }
    
    /**
     * Handles wizard entry by refreshing the host field from the server working copy.
     */
    @Override
    public void enter() {
        super.enter();
        // The field is null until createComposite has run, so the refresh is skipped on an earlier
        // entry.
        if (hostTextField != null) {
            // The working copy is fetched again from the task model rather than read from the
            // field, so a server replaced in the model is also picked up.
            IServerWorkingCopy serverWC = (IServerWorkingCopy)getTaskModel().getObject(TaskModel.TASK_SERVER);
            hostTextField.setText(serverWC.getHost());
        }
    }

    /**
     * Handles field modification events for host, port and username. 
     * 
     * @param e the event
     */
    public void modifyText(ModifyEvent e) {
        try {
            String text = "";
            if (e.widget == hostTextField) {
                text = hostTextField.getText();
                // An empty host shows an error and returns before the server is updated, so the
                // model keeps the previous host.
                if (text.isEmpty()) {
                    wizard.setMessage(WorkbenchPlugin.errors.getString("RAA_HOST_NOT_SPECIFIED"), IMessageProvider.ERROR); //$NON-NLS-1$
                    return;
                }
                raaServer.setHost(text);
                wizard.update();
            }

            if(e.widget == usernameTextField) {
                text = usernameTextField.getText();
                if (text.isEmpty()) {
                    wizard.setMessage(WorkbenchPlugin.errors.getString("RAA_USER_NOT_SPECIFIED"), IMessageProvider.ERROR); //$NON-NLS-1$
                    return;
                }
                wizard.setMessage(null, IMessageProvider.NONE);
                raaServer.setUserid(text);
                wizard.update();
            } 
            
            if(e.widget == portTextField){
                text = portTextField.getText();
                // An empty port is reported separately from a malformed one so the message says
                // what is missing.
                if(!text.isEmpty()){
                    boolean isShort = isShort(text);
                    // An empty string clears the error message when the port is valid; for 70000
                    // the error is shown but the value is still stored.
                    wizard.setMessage(isShort ? "":WorkbenchPlugin.errors.getString("RAA_INVALID_PORT"),IMessageProvider.ERROR); //$NON-NLS-1$
                    // Non-numeric text makes parseInt throw; the exception is caught below and
                    // logged, and the model port stays unchanged.
                    try {
                        raaServer.setPort(Integer.parseInt(portTextField.getText()));
                    } finally {
                        wizard.update();
                    }
                } else {
                    wizard.setMessage(WorkbenchPlugin.errors.getString("RAA_PORT_NOT_SPECIFIED"), IMessageProvider.ERROR); //$NON-NLS-1$
                    wizard.update();
                    return;
                }
            }
        }
        catch (Exception exp) {
            logger.throwing(getClass().getName(), "modifyText(ModifyEvent event)", exp);
            EclipseLogger.logError(exp);
        }
    }

    /**
     * Get the current validity state of the wizard for each field.
     * @return true, if the state of the wizard is valid; false if any field in the wizard is invalid.
     */
    public boolean isValid() {
    	// The fields must already exist; isComplete reaches this only once the adapter was set in
    	// createComposite, which also builds the fields.
    	if (hostTextField.getText().isEmpty()) return false;
    	if (!isShort(portTextField.getText())) return false;
    	return true;
    }
    
    /**
     * Validates the port number input
     * 
     * @return true if the text is a port number between 1 and 65535, otherwise false
     */
    private boolean isShort(String text) {
      // An empty string is rejected up front so it is never handed to the number parser.
      if (text.isEmpty()) return false; 
      boolean isShort = true;
      try{
        int port = Integer.valueOf(text);
        // Accepts 1..65535: for example "0" and "65536" give false, "8080" gives true.
        isShort = port > 0 && port < 65536 ? true : false;
      } catch (NumberFormatException e2){
        isShort = false;
      }
      
      return isShort;
    }
    
    @Override
    public void widgetDefaultSelected(SelectionEvent arg0) {
    }

    @Override
    public void widgetSelected(SelectionEvent arg0) {
    }

    /*
     * Utility methods used to assist the creation of the user interface objects
     */
    public static Label createLabel(FormToolkit toolkit,
        Composite parent,
        int style,
        String text)
    {
        // With a toolkit the text is set at creation and again below, so the label text is the
        // same either way.
        Label label = toolkit == null ? new Label(parent, style) :
                toolkit.createLabel(parent, text, style);
        label.setText(text);
        return label;
    }

    public static Text createText(FormToolkit toolkit,
        Composite parent,
        int style,
        String value)
    {
        // Mirrors createLabel: the value is applied after creation whichever way the widget was
        // built.
        Text text = toolkit == null ? new Text(parent, style) :
            toolkit.createText(parent, value, style);
        text.setText(value);
        return text;
    }

    
    /**
     * Returns a grid layout with no extra margins (ie. margin height and margin width
     * are set to 0.
     * 
     * @param numColumns The number of columns for the grid layout.
     * @param makeColumnsEqualWidth <code>true</code> if the columns should have equal width.
     * @return GridLayout The created GridLayout.
     */
    public static GridLayout createMarginLessGridLayout(int numColumns, boolean makeColumnsEqualWidth)
    {
        GridLayout gridLayout = new GridLayout(numColumns, makeColumnsEqualWidth);
        // Zero margins let nested composites line up with the edges of their parent group.
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        return gridLayout;
    }

    public static Button createButton(FormToolkit toolkit, Composite parent, int style, String text){
      Button button = toolkit == null ? new Button(parent,style) : toolkit.createButton(parent, text, style);
      button.setText(text);
      return button;
    }

}
