/*
 * Shows a read-only summary of a field import discovery job. It has four label/value pairs (DBD
 * and segment totals and processed counts) and two tables that give a per-state count with an icon
 * on each row. Every value is read once from the model passed to the constructor while
 * createDialogArea builds the widgets, so the dialog is a snapshot and later changes to the model
 * do not show. The model must therefore be non-null before the dialog is opened. The only button
 * is OK, which closes the dialog.
 */
package com.ibm.im.ims.catalog.ui.workflow;

import com.ibm.im.ims.catalog.ui.workflow.util.FieldImportWorkflowImageCache;
import com.ibm.im.ims.metadata.workflow.field.WorkflowStatusType;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowDiscoveryModel;
import com.ibm.im.ims.workbench.model.utilities.FieldImportWorkflowUtil;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class FieldImportWorkflowDiscoveryReport extends TitleAreaDialog {
    /**
     * Two-column table of DBD counts by workflow state, filled in createDialogArea.
     */
    private Table tblDbdsByState;
    /**
     * Rows are kept as fields but are written only once, when they are created; their order sets
     * the display order.
     */
    private TableItem rowDbdImportComplete;
    private TableItem rowDbdImportInProgress;
    private TableItem rowDbdNotFound;
    
    /**
     * Segment counterpart of the DBD table, with one more row.
     */
    private Table tableSegmentsByState;
    private TableColumn colSegmentState;
    private TableColumn colSegmentStateCount;
    
    
    private TableItem rowSegmentDSSelected;
    private TableItem rowSegmentMultDSFound;
    private TableItem rowSegmentNoDSFound;
    private TableItem rowSegmentNotFound;
    /**
     * Source of every number shown; it is read only during createDialogArea.
     */
    private FieldImportWorkflowDiscoveryModel discoveryJobModel;
    
    public FieldImportWorkflowDiscoveryReport(FieldImportWorkflowDiscoveryModel discoveryJobModel, Shell parentShell) {
        super(parentShell);
        this.setHelpAvailable(false);
        this.discoveryJobModel = discoveryJobModel;
        // Adds resize, title and minimize to the inherited style; JFace applies the style when the
        // shell is created, so it must be set before open.
        this.setShellStyle(SWT.RESIZE | SWT.TITLE | SWT.MIN | getShellStyle());
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        // Window caption; setTitle in createDialogArea sets the separate heading in the title
        // area.
        shell.setText(WorkbenchModelBundle.getLabel().getString("WFMDR_SHELL_TITLE")); //$NON-NLS-1$
    }


    @Override
    protected Control createDialogArea(Composite parent) {
        setTitle(WorkbenchModelBundle.getLabel().getString("WFMDR_DIALOG_TITLE")); //$NON-NLS-1$

        // The superclass composite is what gets returned, and the container and its sections nest
        // inside it.
        Composite area = (Composite) super.createDialogArea(parent);
        Composite container = new Composite(area, SWT.NONE);
        container.setLayout(new GridLayout(1, false));
        container.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        Composite composite = new Composite(container, SWT.NONE);
        // Two columns so each label sits on the left and its value on the right of the same row.
        GridLayout gl_composite = new GridLayout(2, false);
        gl_composite.marginBottom = 0;
        gl_composite.marginTop = 5;
        gl_composite.marginRight = 5;
        gl_composite.marginLeft = 5;
        composite.setLayout(gl_composite);
        // Grabs horizontal space only, so the tables below get the spare height.
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        
        // The colon comes from a resource bundle, so label punctuation can be localized, and it is
        // appended to each label.
        String colon = WorkbenchModelBundle.getColon().getString("COLON");
        
        Label lblTotalDbds1 = new Label(composite, SWT.NONE);
        lblTotalDbds1.setText(WorkbenchModelBundle.getLabel().getString("WFMDR_TOTAL_DBDS") + colon); //$NON-NLS-1$

        // Read-only text instead of a label, so the value can still be selected and copied while
        // it stays right-aligned.
        Text txtTotalDbds2 = new Text(composite, SWT.RIGHT | SWT.READ_ONLY);
        GridData gd_txtTotalDbds2 = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
        // Fixed width hint of 25 pixels; the value column does not grow with the number's length.
        gd_txtTotalDbds2.widthHint = 25;
        txtTotalDbds2.setLayoutData(gd_txtTotalDbds2);
        // Counts are turned into text with String.valueOf, so a count of 12 shows as "12".
        txtTotalDbds2.setText(String.valueOf(discoveryJobModel.getTotalDbds()));

        Label lblDbdsProcessed1 = new Label(composite, SWT.NONE);
        lblDbdsProcessed1.setText(WorkbenchModelBundle.getLabel().getString("WFMDR_DBDS_PROCESSED") + colon); //$NON-NLS-1$ 
        
        Text txtDbdsProcessed2 = new Text(composite, SWT.RIGHT | SWT.READ_ONLY);
        GridData gd_txtDbdsProcessed2 = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
        gd_txtDbdsProcessed2.widthHint = 25;
        txtDbdsProcessed2.setLayoutData(gd_txtDbdsProcessed2);
        // Processed count comes from a different getter than the total, so the two values are
        // independent snapshots.
        txtDbdsProcessed2.setText(String.valueOf(discoveryJobModel.getCountDbdsProcessed()));
        
        
        Label lblTotalSegs1 = new Label(composite, SWT.NONE);
        lblTotalSegs1.setText(WorkbenchModelBundle.getLabel().getString("WFMDR_TOTAL_SEGMS") + colon); //$NON-NLS-1$ 
        
        Text txtTotalSegs2 = new Text(composite, SWT.RIGHT | SWT.READ_ONLY);
        GridData gd_txtTotalSegs2 = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
        gd_txtTotalSegs2.widthHint = 25;
        txtTotalSegs2.setLayoutData(gd_txtTotalSegs2);
        // Segment totals follow the same label/value pattern as the DBD totals above.
        txtTotalSegs2.setText(String.valueOf(discoveryJobModel.getTotalSegments()));

        Label lblSegsProcessed1 = new Label(composite, SWT.NONE);
        lblSegsProcessed1.setText(WorkbenchModelBundle.getLabel().getString("WFMDR_SEGMS_PROCESSED") + colon); //$NON-NLS-1$ 
        
        Text txtSegsProcessed2 = new Text(composite, SWT.RIGHT | SWT.READ_ONLY);
        GridData gd_txtSegsProcessed2 = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
        gd_txtSegsProcessed2.widthHint = 25;
        txtSegsProcessed2.setLayoutData(gd_txtSegsProcessed2);
        // Last value pair; the per-state tables follow below in the same container.
        txtSegsProcessed2.setText(String.valueOf(discoveryJobModel.getCountSegmentsProcessed()));
        
        // DBDs by state
        
        Composite cmpDbdsByState = new Composite(container, SWT.NONE);
        // One column, so the section label stacks above its table.
        GridLayout gl_composite2 = new GridLayout(1, false);
        gl_composite2.marginBottom = 0;
        gl_composite2.marginTop = 5;
        gl_composite2.marginRight = 5;
        gl_composite2.marginLeft = 5;
        cmpDbdsByState.setLayout(gl_composite2);
        cmpDbdsByState.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        
        Label lblDbdsByState = new Label(cmpDbdsByState, 1);
        lblDbdsByState.setText(WorkbenchModelBundle.getLabel().getString("WFMDR_DBDS_BY_STATE") + colon); //$NON-NLS-1$
        // FULL_SELECTION highlights the whole row when either cell is clicked.
        tblDbdsByState = new Table(cmpDbdsByState, SWT.BORDER | SWT.FULL_SELECTION);
        tblDbdsByState.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        // Header and grid lines are turned on so the state and count columns read as a grid.
        tblDbdsByState.setHeaderVisible(true);
        tblDbdsByState.setLinesVisible(true);
        
        TableColumn colDbdState = new TableColumn(tblDbdsByState, SWT.NONE);
        // State column is 225 pixels and count column 100; the segment table uses the same widths
        // so both tables line up.
        colDbdState.setWidth(225);
        colDbdState.setText(WorkbenchModelBundle.getLabel().getString("WFMDR_COL_STATE")); //$NON-NLS-1$
        
        TableColumn colDbdStateCount = new TableColumn(tblDbdsByState, SWT.NONE);
        colDbdStateCount.setWidth(100);
        colDbdStateCount.setText(WorkbenchModelBundle.getLabel().getString("WFMDR_COL_COUNT")); //$NON-NLS-1$
        
        // Each row gets an icon from the image cache plus a two-element array mapped to the
        // columns in order: translated status text, then count.
        rowDbdImportComplete = new TableItem(tblDbdsByState, SWT.NONE);
        rowDbdImportComplete.setImage(FieldImportWorkflowImageCache.getImage("dbd_import_complete_16.gif")); //$NON-NLS-1$
        // For example, with 7 completed DBDs this row reads the translated DBD_IMPORT_COMPLETE
        // text and "7".
        rowDbdImportComplete.setText(new String[] {FieldImportWorkflowUtil.getTranslatedStatusText(WorkflowStatusType.DBD_IMPORT_COMPLETE), String.valueOf(discoveryJobModel.getCountDbdsImportComplete())});
        
        rowDbdImportInProgress = new TableItem(tblDbdsByState, SWT.NONE);
        rowDbdImportInProgress.setImage(FieldImportWorkflowImageCache.getImage("dbd_import_not_complete_16.gif")); //$NON-NLS-1$
        // The in-progress count is paired with the DBD_IMPORT_NOT_COMPLETE status text and its
        // icon.
        rowDbdImportInProgress.setText(new String[]{FieldImportWorkflowUtil.getTranslatedStatusText(WorkflowStatusType.DBD_IMPORT_NOT_COMPLETE), String.valueOf(discoveryJobModel.getCountDbdsImportInProgress())});
        
        rowDbdNotFound = new TableItem(tblDbdsByState, SWT.NONE);
        rowDbdNotFound.setImage(FieldImportWorkflowImageCache.getImage("dbd_not_found_16.gif")); //$NON-NLS-1$
        // Not-found DBDs are the last of the three DBD rows.
        rowDbdNotFound.setText(new String[]{FieldImportWorkflowUtil.getTranslatedStatusText(WorkflowStatusType.DBD_NOT_FOUND), String.valueOf(discoveryJobModel.getCountDbdsNotFound())});
        
        
        // segments by state
        
        Composite cmpSegmentsByState = new Composite(container, SWT.NONE);
        // Same margins and single-column layout as the DBD section, so both sections align.
        GridLayout gl_composite3 = new GridLayout(1, false);
        gl_composite3.marginBottom = 0;
        gl_composite3.marginTop = 5;
        gl_composite3.marginRight = 5;
        gl_composite3.marginLeft = 5;
        cmpSegmentsByState.setLayout(gl_composite3);
        cmpSegmentsByState.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        
        Label lblSegmentsByState = new Label(cmpSegmentsByState, 1);
        lblSegmentsByState.setText(WorkbenchModelBundle.getLabel().getString("WFMDR_SEGMS_BY_STATE") + colon); //$NON-NLS-1$
        tableSegmentsByState = new Table(cmpSegmentsByState, SWT.BORDER | SWT.FULL_SELECTION);
        tableSegmentsByState.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        tableSegmentsByState.setHeaderVisible(true);
        tableSegmentsByState.setLinesVisible(true);
        
        // Unlike the DBD columns, these columns are kept in fields.
        colSegmentState = new TableColumn(tableSegmentsByState, SWT.NONE);
        colSegmentState.setWidth(225);
        colSegmentState.setText(WorkbenchModelBundle.getLabel().getString("WFMDR_COL_STATE")); //$NON-NLS-1$
        
        colSegmentStateCount = new TableColumn(tableSegmentsByState, SWT.NONE);
        colSegmentStateCount.setWidth(100);
        colSegmentStateCount.setText(WorkbenchModelBundle.getLabel().getString("WFMDR_COL_COUNT")); //$NON-NLS-1$
        
        // Four segment rows, in order: data structure selected, multiple found, none found,
        // segment not found.
        rowSegmentDSSelected = new TableItem(tableSegmentsByState, SWT.NONE);
        rowSegmentDSSelected.setImage(FieldImportWorkflowImageCache.getImage("data_structure_selected_16.gif")); //$NON-NLS-1$
        rowSegmentDSSelected.setText(new String[] {FieldImportWorkflowUtil.getTranslatedStatusText(WorkflowStatusType.DATA_STRUCTURE_SELECTED), String.valueOf(discoveryJobModel.getCountSegmentsDSSelected())});
        
        rowSegmentMultDSFound = new TableItem(tableSegmentsByState, SWT.NONE);
        rowSegmentMultDSFound.setImage(FieldImportWorkflowImageCache.getImage("multiple_data_structures_found_16.gif")); //$NON-NLS-1$
        // Segments with more than one candidate data structure are counted here.
        rowSegmentMultDSFound.setText(new String[]{FieldImportWorkflowUtil.getTranslatedStatusText(WorkflowStatusType.MULTIPLE_DATA_STRUCTURES_FOUND), String.valueOf(discoveryJobModel.getCountSegmentsMultipleDSFound())});
        
        rowSegmentNoDSFound = new TableItem(tableSegmentsByState, SWT.NONE);
        rowSegmentNoDSFound.setImage(FieldImportWorkflowImageCache.getImage("data_structure_not_found_16.gif")); //$NON-NLS-1$
        // The no-data-structure count uses the NO_DATA_STRUCTURES_FOUND status text.
        rowSegmentNoDSFound.setText(new String[]{FieldImportWorkflowUtil.getTranslatedStatusText(WorkflowStatusType.NO_DATA_STRUCTURES_FOUND), String.valueOf(discoveryJobModel.getCountSegmentsNoDSFound())});
        
        rowSegmentNotFound = new TableItem(tableSegmentsByState, SWT.NONE);
        rowSegmentNotFound.setImage(FieldImportWorkflowImageCache.getImage("dbd_segment_not_found_16.gif")); //$NON-NLS-1$
        // The segment-not-found row uses the SEGM_NOT_FOUND status text with its own icon.
        rowSegmentNotFound.setText(new String[]{FieldImportWorkflowUtil.getTranslatedStatusText(WorkflowStatusType.SEGM_NOT_FOUND), String.valueOf(discoveryJobModel.getCountSegmentsNotFound())});
        
        // Returns the superclass area rather than the inner container, as the JFace contract
        // expects.
        return area;
    }
    
    /**
     * Replaces the default OK/Cancel pair with OK only; passing true makes it the default button,
     * so Enter closes the dialog.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // create OK button
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
                true);
    }
}
