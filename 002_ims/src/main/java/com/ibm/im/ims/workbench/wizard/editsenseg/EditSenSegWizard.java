/*
 * Edits the sensitive segment of a PCB using two pages: a page for processing options and indices,
 * and an SSPTR page that is reached only for DEDB or MSDB databases. performFinish writes the
 * procopt string, the index list and, for DEDB or MSDB, the SSPTR entries into the SensegModel of
 * gefSegment. Finish is enabled from public edit flags that this class only initializes to false.
 * isDEDB decides both whether the SSPTR page is shown and which flag canFinish reads.
 */
package com.ibm.im.ims.workbench.wizard.editsenseg;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.SenfieldModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class EditSenSegWizard extends Wizard {

    public static final String COPYRIGHT =
        "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. " //$NON-NLS-1$
            + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * The segment whose SensegModel receives the edits. It is read when the pages are built and
     * when finishing.
     */
    public SegmentGEFModel gefSegment;
    private FieldGEFModel gefField;
    public DbGEFModel dbGefModel;
    public SenfieldModel senField;

    public EditSenSegWizardPage1 page1;
    public EditSenSegWizardPage2 page2;
    /**
     * Read by canFinish. The class itself never sets them to true.
     */
    public boolean page1HasBeenEdited = false;
    public boolean page2HasBeenEdited = false;
    public boolean page3HasBeenEdited = false;

    /**
     * The editor page, used only to reach the project name.
     */
    private ResourceEditorPage page;

    /**
     * Supplies the PCB-level procopt that isProcoptIorL falls back to.
     */
    private PcbDBModel pcbModel;
    private boolean isReadOnly;

    public EditSenSegWizard(SegmentGEFModel gefSegment, DbGEFModel dbGefModel, ResourceEditorPage page,
                            PcbDBModel pcbModel, boolean isReadOnly) {
        super();
        setWindowTitle(WorkbenchPlugin.labels.getString("WB043A")); //$NON-NLS-1$
        setHelpAvailable(false);
        this.gefSegment = gefSegment;
        this.dbGefModel = dbGefModel;
        this.page = page;
        this.pcbModel = pcbModel;
        this.isReadOnly = isReadOnly;
    }

    public void setGefSegment(SegmentGEFModel gefSegment) {

        this.gefSegment = gefSegment;
    }

    public SegmentGEFModel getGefSegment() {

        return gefSegment;
    }

    /**
     * Returns the same field as getGefField.
     */
    public FieldGEFModel getFieldInfo() {

        return gefField;
    }

    /**
     * gets the gefField contained in this wizard
     * 
     * @return the gefField
     */
    public FieldGEFModel getGefField() {

        return gefField;
    }

    /**
     * sets the gefField contained in this wizard
     * 
     * @param dliFieldModel the gefField
     */
    public void setFieldInfo(FieldGEFModel dliFieldModel) {

        gefField = dliFieldModel;
    }

    @Override
    public boolean performFinish() {

        // The isLoggable check skips the entry trace when FINER logging is off.
        if (logger.isLoggable( Level.FINER ))
            logger.entering( this.getClass().getName(), "performFinish()", new Object[0] );
        try {
            saveSenSegVal();
        }
        catch (Throwable e) {
            logger.throwing( this.getClass().getName(), "performFinish()", e );
            logger.error( e );
            return false;
        }

        if (logger.isLoggable( Level.FINER ))
            logger.exiting( this.getClass().getName(), "performFinish()", new Object[0] );

        return true;
    }

    /**
     * The procopt and the indices are always saved. SSPTRs are saved only for DEDB and MSDB access
     * types.
     */
    private void saveSenSegVal() {

        saveProcopt();
        saveIndices();

        if (isDEDB()) {
            saveSsptrs();
        }

    }

    private void saveSsptrs() {

        SensegModel sseg = getGefSegment().getSenSeg();
        Vector<String> ssptrStrings = page2.getSSPTRs();

        // Existing SSPTRs are cleared and then re-added with 1-based positions. For example,
        // ["A","B"] gives A at 1 and B at 2, and an empty vector leaves none.
        sseg.clearAllSsptrs();
        for (int i = 0; i < ssptrStrings.size(); i++) {
            sseg.addSsptrSensitivity( ssptrStrings.get( i ), i + 1 );
        }
        return;
    }

    private void saveProcopt() {

        SensegModel sseg = getGefSegment().getSenSeg();
        String procopt = null;
        // An empty array leaves the stored procopt unchanged. Otherwise the first four entries are
        // joined and trimmed, so {"G","","P",""} gives "GP". This needs at least four entries.
        if (page1.getProcopts().length > 0) {
            String[] procopts = page1.getProcopts();
            procopt = procopts[0]
                      + procopts[1]
                      + procopts[2]
                      + procopts[3];
            sseg.setProcopt( procopt.trim() );
        }
        return;
    }

    private void saveIndices() {

        SensegModel sseg = getGefSegment().getSenSeg();
        String[] indexStrings = page1.getIndices();
        List<String> indexList = sseg.getIndices();
        // The model's own list is cleared in place. A null or empty array from the page therefore
        // leaves the segment with no indices.
        indexList.clear();
        if (indexStrings != null && indexStrings.length > 0) {
            if (indexStrings != null)
                for (int i = 0; i < indexStrings.length; i++) {
                    indexList.add( indexStrings[i] );
                }
            return;
        }
    }

    @Override
    public boolean canFinish() {

        // Stays false if anything below throws.
        boolean retVal = false;

        try {
            // DEDB and MSDB segments need page 1 or the SSPTR page edited. Other access types need
            // page 1 or the page 3 flag.
            if (isDEDB()) {

                if (page1HasBeenEdited || page2HasBeenEdited) {
                    retVal = true;
                }
            }
            else {
                if (page1HasBeenEdited || page3HasBeenEdited) {
                    retVal = true;
                }
            }

        }
        catch (Throwable e) {
            logger.throwing( this.getClass().getName(), "canFinish()", e );
            logger.error( e );
        }

        return retVal;
    }

    @Override
    public void addPages() {

        try {
            // Both pages are always created, but getNextPage decides whether page 2 is reachable.
            // A null gefSegment makes this fail, and the failure is only logged.
            String segmentName = gefSegment.getSegmentName();
            page1 = new EditSenSegWizardPage1("SENSEG", segmentName, isReadOnly);//$NON-NLS-1$
            page2 = new EditSenSegWizardPage2("SENSEGSSPTR", segmentName, isReadOnly);//$NON-NLS-1$
            addPage( page1 );
            addPage( page2 );

        }
        catch (Throwable e) {
            logger.throwing( this.getClass().getName(), "addPages()", e );
            logger.error( e );
        }

    }

    private boolean isKSpecified() {

        String[] procopts = page1.getProcopts();

        // Only the first procopt slot is checked, and only for exactly "K".
        if (procopts[0].equals( "K" )) {
            return true;
        }

        return false;

    }

    private boolean isProcoptIorL() {

        String[] procopts = page1.getProcopts();
        String currChar;
        boolean noSensegProcopts = true;

        // Any slot equal to "I" or "L" gives true, and any non-empty slot turns off the PCB
        // fallback. For example, {"G","","",""} gives false without consulting the PCB, while four
        // empty slots with a PCB procopt of "GIS" give true.
        for (int i = 0; i < procopts.length; i++) {
            currChar = procopts[i];

            if (currChar.length() > 0)
                noSensegProcopts = false;

            if (currChar.equals( "I" ) || currChar.equals( "L" )) {
                return true;
            }
        }

        // If no sen seg procopts defined then check pcb procopts.
        if (noSensegProcopts) {
            String pcbProcoptStr = pcbModel.getProcopt();

            for (int i = 0; i < pcbProcoptStr.length(); i++) {
                char currChar1 = pcbProcoptStr.charAt( i );
                if (currChar1 == 'I' || currChar1 == 'L') {
                    return true;
                }
            }
        }

        return false;

    }

    private boolean isDEDB() {

        // True when the DBD access type equals either the DEDB or the MSDB constant.
        if (!dbGefModel.getDbdModel().getAccessType().equals( DBDConstants.DEDB ) && !dbGefModel.getDbdModel()
                        .getAccessType().equals( DBDConstants.MSDB )) {
            return false;
        }

        return true;
    }

    private boolean isFieldLogicalChild() {

        // True for both real and virtual logical children.
        if (gefSegment.getSegmentModel().isRealLogicalChild() || gefSegment.getSegmentModel()
                        .isVirtualLogicalChild()) {
            return true;
        }

        return false;
    }

    /**
     * Returns the wizard page following the current page of the container; returns <code>null</code> if there is
     * no following page. The SSPTR page only follows the first page for DEDB and MSDB databases.
     * 
     * @param page
     *            the current page
     * @return the wizard page, or <code>null</code> if this is the last page in this wizard
     * 
     * @see org.eclipse.jface.wizard.IWizardPage#getNextPage()
     */
    @Override
    public IWizardPage getNextPage(IWizardPage page) {

        // Uses the container's current page, not the page argument. From page 1 this returns page
        // 2 only for DEDB or MSDB, and null otherwise. From any other page it returns null.
        IWizardPage currPage = getContainer().getCurrentPage();

        if (currPage.equals( page1 )) {
            if (isDEDB())
                return page2;
            else
                return null;
        }
        else
            return null;

    }

    public String getProjectName() {
        // Delegates through the editor page to its multi-page editor.
        return page.getPsbMultiPageEditor().getProjectName();
    }

}
