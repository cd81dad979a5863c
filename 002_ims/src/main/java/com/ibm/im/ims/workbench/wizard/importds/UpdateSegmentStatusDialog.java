/*
 * A modeless dialog that lets the user pick a new workflow status for one segment from a read-only
 * combo. The constructor takes the segment's current status, and createDialogArea shows that
 * status as the combo's text. widgetSelected maps the chosen text back to a status, stores it, and
 * enables OK. Callers read the result through getSegmentStatus. Because setShellStyle turns off
 * blocking, open returns at once rather than waiting for the user to close the dialog.
 */
package com.ibm.im.ims.workbench.wizard.importds;

import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowStatusType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.utilities.FieldImportWorkflowUtil;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class UpdateSegmentStatusDialog extends Dialog implements SelectionListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	/**
	 * The combo items, built once when the class loads and kept in this fixed order. The
	 * translated text is the only link from a combo item back to a status; widgetSelected resolves
	 * it through getUserSelectableStatus.
	 */
	private static String [] ALL_STATUSES = 
		   {FieldImportWorkflowUtil.getTranslatedStatusText(WorkflowStatusType.DBD_JUST_IMPORTED), 
			FieldImportWorkflowUtil.getTranslatedStatusText(WorkflowStatusType.DATA_STRUCTURE_SELECTED), 
			FieldImportWorkflowUtil.getTranslatedStatusText(WorkflowStatusType.MULTIPLE_DATA_STRUCTURES_FOUND),
			FieldImportWorkflowUtil.getTranslatedStatusText(WorkflowStatusType.NO_DATA_STRUCTURES_FOUND),
			FieldImportWorkflowUtil.getTranslatedStatusText(WorkflowStatusType.TESTED_WITH_LOCAL_METADATA),
			FieldImportWorkflowUtil.getTranslatedStatusText(WorkflowStatusType.TESTED_WITH_CATALOG_METADATA)};
	
	private Combo segmStatus;
	/**
	 * Starts as the segment's status and is overwritten on each non-empty selection.
	 * getSegmentStatus returns it without regard to which button closed the dialog.
	 */
	private WorkflowStatusType status;
	
	public UpdateSegmentStatusDialog(Shell parentShell, WorkflowSegmentType workflowSegment) {
		super(parentShell);

		status = workflowSegment.getStatus();
	}
	
	public WorkflowStatusType getSegmentStatus() {
		return status;
	}
	
	protected Control createDialogArea(Composite parent) {
		logger.entering(this.getClass().getName(), "createDialogArea(Composite parent)");
		getShell().setText(WorkbenchPlugin.labels.getString("FIM_CHANGE_SEGM_STATUS"));
		
		Composite area = (Composite) super.createDialogArea(parent);
		
		// The cast relies on Dialog.createDialogArea giving the area a GridLayout. Zeroing its
		// margins leaves the spacing to the inner container.
		GridLayout gridLayout = (GridLayout) area.getLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 0;
		
		Composite container = new Composite(area, SWT.NONE);
		// Two columns: the label in the first, and in the second the combo, which takes any extra
		// width.
		GridLayout gl_container = new GridLayout(2, false);
		gl_container.marginBottom = 0;
		gl_container.marginLeft = 0;
		gl_container.marginRight = 0;
		gl_container.marginTop = 0;
		gl_container.horizontalSpacing = 5;
		container.setLayout(gl_container);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
	
		Label statusLabel = new Label(container, SWT.NONE);
		statusLabel.setText(WorkbenchPlugin.labels.getString("FIM_DATA_STRUCTURE_IMPORT_STATUS") + WorkbenchPlugin.colon.getString("COLON"));
		
        segmStatus = new Combo(container, SWT.READ_ONLY);
        segmStatus.setItems(ALL_STATUSES);
        segmStatus.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1));
        
        // Preselects the current status. On a read-only combo, setText takes effect only when the
        // text matches one of the items.
        segmStatus.setText(FieldImportWorkflowUtil.getTranslatedStatusText(status));
        // Selection events come from the user picking an item, not from the setText above, so OK
        // stays disabled until the user actually chooses.
        segmStatus.addSelectionListener(this);
		
		logger.exiting(this.getClass().getName(), "createDialogArea(Composite parent)");
		return area;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton( parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false );
	    // OK starts disabled, so the dialog cannot be confirmed until widgetSelected has run once.
	    getButton( IDialogConstants.OK_ID ).setEnabled( false );
	}

	protected Point getInitialSize() {
	     return new Point( 650, 180 );
	}
	
	/**
	 * The style passed in is ignored. The shell is always modeless, closable, bordered and
	 * resizable, and open does not block.
	 */
	protected void setShellStyle( int newShellStyle ) 
	{
		super.setShellStyle( SWT.MODELESS | SWT.CLOSE | SWT.BORDER | SWT.RESIZE);
		setBlockOnOpen( false );
	}

	public void widgetDefaultSelected(SelectionEvent event) {
	}

	public void widgetSelected(SelectionEvent event) {
		logger.entering(this.getClass().getName(), "widgetSelected(SelectionEvent event)");
		
		String statusName = segmStatus.getText();
	    // Empty combo text leaves both the stored status and the OK button unchanged.
	    if (!statusName.isEmpty()) {
	      status = FieldImportWorkflowUtil.getUserSelectableStatus(statusName);
	      getButton( IDialogConstants.OK_ID ).setEnabled( true );
	    }
	    
	    logger.exiting(this.getClass().getName(), "widgetSelected(SelectionEvent event)");
	}
}
