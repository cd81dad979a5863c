/*
 * Wizard page that lets the user pick PSB or DBD source files from the wizard's current project
 * for export. Two radio groups choose the target kind and the resource kind. setVisible and
 * handleEvent rebuild a two-sided PickList from ProjectTreeFileHelper file lists and store the
 * IFile lists and an isListDBD flag for the wizard to read later. Modify events from the picklist
 * drive validatePage, so the page is complete only while at least one item sits on the selected
 * side. createControl must run before setVisible or handleEvent, because both use the widgets it
 * builds.
 */
package com.ibm.im.ims.workbench.wizard.exportsrc;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.PickList;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

public class ExportIMSSourceWizardPage2 extends WizardPage implements Listener, ModifyListener {

  public final static String COPYRIGHT = //$NON-NLS-1$
      "Licensed Material - Property of Acme Corp. 5655-TDA (C) Copyright Acme Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

  private static final IExplorerLogger logger = ExplorerLogger.instance();

  private Composite composite;

  private Display display;

  private UIHelper uih;

  private PickList exportPicklist;

  /**
   * Index 0 selects PSBs and index 1 selects DBDs; initPickList and handleEvent test them in that
   * order.
   */
  protected Button[] exportRadios;

  /**
   * Index 0 loads DBDs from the generated source list and index 1 loads them from catalogs; the
   * target choice has no effect on PSB loading.
   */
  private Button[] targetRadios;

  private Label availColLabel;

  private Label selectedColLabel;

  /**
   * Holds the files behind the last DBD load and stays null until one happens; a later PSB load
   * does not clear it.
   */
  private List<IFile> availDbd;

  private List<IFile> availPsb;

  /**
   * Set only after a list has been pushed into the picklist, so an exception during loading leaves
   * the previous value in place.
   */
  private boolean isListDBD = false;

  boolean pageComplete = false;

  public static final String PAGE_NAME = "FTP_EXPORT"; //$NON-NLS-1$

  /**
   * Project the picklist was last built for; setVisible compares it case-insensitively so the
   * lists reload only when the project changes.
   */
  private String currentProject = ""; //$NON-NLS-1$

  public ExportIMSSourceWizardPage2(final String pageName) {
    super(PAGE_NAME);
    setTitle(WorkbenchPlugin.labels.getString("WB821")); //$NON-NLS-1$
    setImageDescriptor(Utility.getImageDescriptor((WorkbenchPlugin.icons.getString("export_zos")))); //$NON-NLS-1$
  }

  @Override
  public void createControl(Composite parent) {
    // Builds three stacked groups (target, resource type, picklist), each placed 10 pixels below
    // the one before and spanning the full width; any failure is logged rather than rethrown.
    try {
      uih = new UIHelper();
      composite = new Composite(parent, SWT.NONE);
      display = parent.getDisplay();
      uih.setDisplay(display);
      FormLayout layout = new FormLayout();
      layout.marginHeight = 5;
      layout.marginWidth = 5;
      composite.setLayout(layout);
      FormData fd = new FormData();
      composite.setLayoutData(fd);

      // --target type radio button group--
      Group targetTypeGrp = new Group(composite, SWT.NONE);
      fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0),
          new FormAttachment(100, 0));

      FormLayout targetTypeGrpLayout = new FormLayout();
      targetTypeGrpLayout.marginHeight = 5;
      targetTypeGrpLayout.marginWidth = 5;

      targetTypeGrp.setText(WorkbenchPlugin.labels.getString("WB823")); //$NON-NLS-1
      targetTypeGrp.setLayout(targetTypeGrpLayout);
      targetTypeGrp.setLayoutData(fd);

      targetRadios = new Button[2];

      fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), null);
      targetRadios[0] = new Button(targetTypeGrp, SWT.RADIO);
      targetRadios[0].setText(WorkbenchPlugin.labels.getString("WB824")); //$NON-NLS-1
      targetRadios[0].setSelection(false);
      targetRadios[0].setLayoutData(fd);
      targetRadios[0].addListener(SWT.Selection, this);

      // Attached at the horizontal 50% position so the second option sits beside the first instead
      // of on top of it.
      fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(50, 0), null);
      targetRadios[1] = new Button(targetTypeGrp, SWT.RADIO);
      targetRadios[1].setText(WorkbenchPlugin.labels.getString("WB825")); //$NON-NLS-1$
      // The catalog target is the default, so the first DBD load reads catalog DBDs unless the
      // user changes it.
      targetRadios[1].setSelection(true);
      targetRadios[1].setLayoutData(fd);
      targetRadios[1].addListener(SWT.Selection, this);

      // --resource type radio button group--
      Group resourceTypeGrp = new Group(composite, SWT.NONE);
      fd = uih.genFormData(new FormAttachment(targetTypeGrp, 10), null, new FormAttachment(0, 0),
          new FormAttachment(100, 0));

      FormLayout resourceTypeGrpLayout = new FormLayout();
      resourceTypeGrpLayout.marginHeight = 5;
      resourceTypeGrpLayout.marginWidth = 5;

      resourceTypeGrp.setText(WorkbenchPlugin.labels.getString("WB810")); //$NON-NLS-1$
      resourceTypeGrp.setLayout(resourceTypeGrpLayout);
      resourceTypeGrp.setLayoutData(fd);

      fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), null);

      exportRadios = new Button[2];

      exportRadios[0] = new Button(resourceTypeGrp, SWT.RADIO);
      exportRadios[0].setText(WorkbenchPlugin.labels.getString("WB811")); //$NON-NLS-1$
      // PSB is the default resource type, so the first call to initPickList builds the PSB list.
      exportRadios[0].setSelection(true);
      exportRadios[0].setLayoutData(fd);
      exportRadios[0].addListener(SWT.Selection, this);

      fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(50, 0), null);
      exportRadios[1] = new Button(resourceTypeGrp, SWT.RADIO);
      exportRadios[1].setText(WorkbenchPlugin.labels.getString("WB812")); //$NON-NLS-1$
      exportRadios[1].setSelection(false);
      exportRadios[1].setLayoutData(fd);
      exportRadios[1].addListener(SWT.Selection, this);

      // --resource picklist--
      final Group picklistGrp = new Group(composite, SWT.NONE);
      FormData indicesfd = uih.genFormData(new FormAttachment(resourceTypeGrp, 10), null, //
          new FormAttachment(0, 0), new FormAttachment(100, 0));

      FormLayout indicesfl = new FormLayout();
      indicesfl.marginHeight = 5;
      indicesfl.marginWidth = 5;
      picklistGrp.setText(WorkbenchPlugin.labels.getString("WB817")); //$NON-NLS-1$
      picklistGrp.setLayout(indicesfl);
      picklistGrp.setLayoutData(indicesfd);

      availColLabel = new Label(picklistGrp, SWT.NONE);
      availColLabel.setText(WorkbenchPlugin.labels.getString("SENSEG_WIZ1") + " " //$NON-NLS-1$ //$NON-NLS-2$
          + WorkbenchPlugin.labels.getString("WB815") //$NON-NLS-1$
          + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$
      availColLabel.setLayoutData(fd);

      // Replaces the layout data assigned just above; the label sits 15 pixels below the group's
      // top, aligned with its left edge.
      fd = uih.genFormData(new FormAttachment(picklistGrp, 15), null, new FormAttachment(picklistGrp, 0,
          SWT.LEFT), null);
      availColLabel.setLayoutData(fd);

      selectedColLabel = new Label(picklistGrp, SWT.NONE);
      selectedColLabel.setText(WorkbenchPlugin.labels.getString("SENSEG_WIZ2") + " " //$NON-NLS-1$ //$NON-NLS-2$
          + WorkbenchPlugin.labels.getString("WB815") //$NON-NLS-1$
          + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$

      exportPicklist = new PickList(picklistGrp, SWT.VIRTUAL | SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI, false);

      // Numerator at which the picklist's selected table begins, so the selected-side label lines
      // up over that table.
      int lefttButtonNumerator = exportPicklist.getSelectedTableLeftNumerator();

      fd = uih.genFormData(new FormAttachment(picklistGrp, 15), null, new FormAttachment(
          lefttButtonNumerator, 0), null);
      selectedColLabel.setLayoutData(fd);

      exportPicklist.setHeaderVisible(false);
      exportPicklist.setLinesVisible(false);
      String[] colNames = new String[1];
      // One column, matching the single-element rows that the init methods build for each file
      // name.
      colNames[0] = "resources"; //$NON-NLS-1$
      exportPicklist.setColumns(colNames);

      fd = uih.genFormData(new FormAttachment(availColLabel, 10, SWT.BOTTOM), null,
          new FormAttachment(0, 0), new FormAttachment(100, 0));

      exportPicklist.setLayoutData(fd);

      getContainer().getShell().setMinimumSize(300, 500);

      registerListeners();
      setControl(composite);

      // The page starts incomplete; only modifyText can mark it complete, once something has been
      // selected.
      setErrorMessage(null);
      setPageComplete(false);
    } catch (Throwable e) {
      logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e); //$NON-NLS-1$
      logger.error(e);
    }
  }

  @Override
  public void setVisible(final boolean visible) {
    super.setVisible(visible);
    try {
      // A null project name throws here, and the catch block only logs it, so the lists are not
      // rebuilt.
      final String newProject = getWiz().getProjectName();
      if (!newProject.equalsIgnoreCase(currentProject)) {
        currentProject = newProject;
        this.initPickList();
      }
    } catch (Throwable t) {
      logger.throwing(this.getClass().getName(), "setVisible(boolean visible)", t); //$NON-NLS-1$
      logger.error(t);
    }
  }

  private void initDBDPickList() throws CoreException {
    exportPicklist.handleRemove(true);
    Object[][] selectedItems = null;
    List<String> availableDbdNames = new ArrayList<String>();

    // The target radio decides which helper supplies the DBD files; the cast assumes the helper
    // returns an ArrayList.
    if (targetRadios[0].getSelection()) {
      // first target selected: get DBDs from the generated source list
      availDbd = (ArrayList<IFile>) ProjectTreeFileHelper.getGenedSrcDbdList(getWiz().getProjectName());
    } else { // if not, get DBDs from catalogs
      availDbd = (ArrayList<IFile>) ProjectTreeFileHelper.getGenedSrcCatalogDbdList(getWiz().getProjectName());
    }

    IFile tempFile;
    // Keeps only the file names, in the helper's order; duplicate names stay in the list.
    Iterator<IFile> iter = availDbd.iterator();
    while (iter.hasNext()) {
      tempFile = iter.next();
      availableDbdNames.add(tempFile.getName());
    }

    if (availableDbdNames != null) {
      String currAvail;
      Vector<String> availToRemove = new Vector<String>();
      Iterator<String> availIter = availableDbdNames.iterator();

      while (availIter.hasNext()) {
        currAvail = availIter.next();

        if (selectedItems != null) {
          for (int i = 0; i < selectedItems.length; i++) {
            if (currAvail.equalsIgnoreCase((String) selectedItems[i][0])) {
              availToRemove.add(currAvail);
            }
          }
        }
      }

      for (int i = 0; i < availToRemove.size(); i++) {
        availableDbdNames.remove(availToRemove.get(i));
      }

      // Each name becomes a one-column row; for example, files A.dbd and B.dbd give
      // {{"A.dbd"},{"B.dbd"}}, and no files give an empty array.
      int numAvail = availableDbdNames.size();
      Object[][] availableItems = new Object[numAvail][1];
      for (int i = 0; i < numAvail; i++) {
        availableItems[i][0] = availableDbdNames.get(i);
      }

      exportPicklist.setAvailableItems(availableItems);
      isListDBD = true;
    }
  }

  private void initPickList() throws CoreException {
    if (exportRadios[0].getSelection()) {
      this.initPSBPickList();
    } else if (exportRadios[1].getSelection()) {
      this.initDBDPickList();
    }
  }

  private void initPSBPickList() throws CoreException {
    exportPicklist.handleRemove(true);
    Object[][] selectedItems = null;
    List<String> availablePSBNames = new ArrayList<String>();

    // PSBs always come from the generated source list, whichever target radio is selected.
    availPsb = (ArrayList<IFile>) ProjectTreeFileHelper.getGenedSrcPsbList(getWiz().getProjectName());

    IFile tempFile;
    Iterator<IFile> iter = availPsb.iterator();
    while (iter.hasNext()) {
      tempFile = iter.next();
      availablePSBNames.add(tempFile.getName());
    }

    if (availablePSBNames != null) {
      String currAvail;
      Vector<String> availToRemove = new Vector<String>();
      Iterator<String> availIter = availablePSBNames.iterator();

      while (availIter.hasNext()) {
        currAvail = availIter.next();

        if (selectedItems != null) {
          for (int i = 0; i < selectedItems.length; i++) {
            if (currAvail.equalsIgnoreCase((String) selectedItems[i][0])) {
              availToRemove.add(currAvail);
            }
          }
        }
      }

      for (int i = 0; i < availToRemove.size(); i++) {
        availablePSBNames.remove(availToRemove.get(i));
      }

      // Builds the same one-column row shape as the DBD path; an empty project gives an empty
      // picklist.
      int numAvail = availablePSBNames.size();
      Object[][] availableItems = new Object[numAvail][1];
      for (int i = 0; i < numAvail; i++) {
        availableItems[i][0] = availablePSBNames.get(i);
      }

      exportPicklist.setAvailableItems(availableItems);
      // Cleared only after the PSB rows are in place, so the wizard sees the flag change together
      // with the list.
      isListDBD = false;
    }
  }

  /**
   * This is used by the wizard to determine whether the selected files are DBDs or PSBs.
   *
   * @return true - if selected files are DBDs is true; otherwise it returns false
   */
  public boolean isListDBD() {
    return isListDBD;
  }

  /**
   * Returns the files from the last DBD load, or null if none has run; after the user switches to
   * PSBs this list may be out of date.
   */
  public List<IFile> getAvailableDBDs() {
    return availDbd;
  }

  /**
   * Returns the files from the last PSB load, or null before the page has loaded PSBs.
   */
  public List<IFile> getAvailablePSBs() {
    return availPsb;
  }

  private void registerListeners() {
    exportPicklist.addModifyListener(this);
  }

  /**
   * Return the list of selected items
   */
  public TableItem[] getSelectedFiles() {
    // Returns the picklist's selected-side items; what the wizard exports comes from these rows,
    // read with isListDBD.
    return exportPicklist.getSelectedItems();
  }

  /**
   * The cast fails if the page is added to any other wizard type.
   */
  ExportIMSSourceWizard getWiz() {
    return (ExportIMSSourceWizard) this.getWizard();
  }

  /*
   * (non-Javadoc)
   *
   * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
   */
  @Override
  public void modifyText(ModifyEvent e) {
    // Only picklist changes affect completion; radio changes rebuild the list, which then reaches
    // here through the picklist's own events.
    if (e.widget == exportPicklist) {
      setPageComplete(validatePage());
    }
  }

  /**
   * Validate the data from the selection and determine if the action is set properly
   */
  public boolean validatePage() {
    logger.entering(this.getClass().getName(), "validatePage()"); //$NON-NLS-1$
    final TableItem[] selected = exportPicklist.getSelectedItems();
    boolean retVal = false;

    // Completion needs at least one selected item; the count is the only thing checked.
    if (selected.length > 0) {
      retVal = true;
    }
    logger.exiting(this.getClass().getName(), "validatePage()", retVal); //$NON-NLS-1$
    return retVal;
  }

  @Override
  public void handleEvent(final Event event) {
    try {
      // SWT sends a Selection event to both the newly checked radio and the one being unchecked,
      // so each branch tests getSelection and rebuilds only once.
      if (event.widget == exportRadios[0]) {
        if (exportRadios[0].getSelection()) {
          // Label keys follow the resource type: WB815 in PSB mode and WB816 in DBD mode, for both
          // the available and the selected label.
          availColLabel.setText(WorkbenchPlugin.labels.getString("SENSEG_WIZ1") + " " //$NON-NLS-1$ //$NON-NLS-2$
              + WorkbenchPlugin.labels.getString("WB815") //$NON-NLS-1$
              + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$
          selectedColLabel.setText(WorkbenchPlugin.labels.getString("SENSEG_WIZ2") + " " //$NON-NLS-1$ //$NON-NLS-2$
              + WorkbenchPlugin.labels.getString("WB815") //$NON-NLS-1$
              + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$
          this.initPSBPickList();
        }
      } else if (event.widget == exportRadios[1]) {
        if (exportRadios[1].getSelection()) {
          availColLabel.setText(WorkbenchPlugin.labels.getString("SENSEG_WIZ1") + " " //$NON-NLS-1$ //$NON-NLS-2$
              + WorkbenchPlugin.labels.getString("WB816") //$NON-NLS-1$
              + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$
          selectedColLabel.setText(WorkbenchPlugin.labels.getString("SENSEG_WIZ2")
              + " " //$NON-NLS-1$ //$NON-NLS-2$
              + WorkbenchPlugin.labels.getString("WB816") //$NON-NLS-1$
              + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$
          this.initDBDPickList();
        }
      } else if (event.widget == targetRadios[0]) {
        if (exportRadios[1].getSelection()) {
          this.initDBDPickList();
        }
      }
    } catch (Throwable e) {
      logger.throwing(this.getClass().getName(), "handleEvent(final Event event)", e); //$NON-NLS-1$
      logger.error(e);
    }
  }
}
