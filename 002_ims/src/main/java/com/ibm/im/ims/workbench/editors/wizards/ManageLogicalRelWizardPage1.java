/*
 * Collects the logical parent for a logical relationship whose child segment comes from the
 * wizard's GEF segment. createControl builds two groups with FormLayout through the UIHelper, then
 * initContents copies the child's DBD and segment names into read-only fields, so the page must
 * already belong to a ManageLogicalRelWizard. The browse button opens a list of the project's DBD
 * names; choosing one stores its DbdModel, fills the segment combo and clears any earlier segment
 * choice. Picking from the combo stores the parent segment name, and the two getters hand both
 * values back to the wizard.
 */
package com.ibm.im.ims.workbench.editors.wizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * The page is its own listener: the browse button and the segment combo both report to
 * widgetSelected, which tells them apart by widget identity.
 */
public class ManageLogicalRelWizardPage1 extends WizardPage implements
		Listener, SelectionListener
{
	//=============================================================
	// JAVADOCS
	//=============================================================
	/**
	 * The ManageLogicalRelWizardPage1 collects the minimal set of data that is required to
	 * create a logical relationship from a DBD, Segment to a segment in another DBD.
	 * 
	 * To do this, this class uses two Groups to get the logical child DBD and Segment parent DBD/Segment.
	 * 
	 * The following diagram shows how the page is laid out:
	 * 
	 * 		----------------------------------------------
	 * 		| ------------------------------------------	 |  <--- logChildGrp
	 * 		|	DBD:		| Text |				 |  <--- labelDBDChild, inputDBDChild. uneditable.
	 * 		|	Segment:	| Text |				 |  <--- labelSeg, inputSeg. uneditable.
	 * 		| ------------------------------------------	 |
	 * 		| ------------------------------------------	 |  <-- logParentGrp
	 * 		|	DBD:		| Text |	| Button | |  <-- labelDBDParent, inputDBDParent, browseBut
	 * 		|	Segment:	| Combo |				 |  <-- labelSeg, inputSegCombo
	 * 		| ------------------------------------------	 |
	 * 		----------------------------------------------
	 */

	//=============================================================
	// CONSTANTS
	//=============================================================
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	//=============================================================
	// INSTANCE VARIABLES
	//=============================================================
	private Label labelDBDChild;
	private Label labelSeg;
	private Label labelDBDParent;
	private Text inputDBDChild;
	private Text inputSeg;
	private Text inputDBDParent;
	private Combo inputSegCombo;
	private Button browseBut;
	private Group logChildGrp;
	private Group logParentGrp;
	
	/**
	 * Stays null until a browse ends with OK; it can be the very DbdModel object the editor holds
	 * for the child's DBD.
	 */
	private DbdModel lParentDbd = null;
	/**
	 * Stays null until the user picks from the combo, and goes back to null after each successful
	 * browse so a name from an earlier DBD is not kept.
	 */
	private String lParentSegName = null; 
	
	/**
	 * Assigned only in the single-argument constructor; createControl uses it for the display,
	 * layout data, labels and text fields.
	 */
	private UIHelper uih;
	
	//=============================================================
	// CONSTRUCTORS
	//=============================================================
	public static final String PAGE_NAME = "LOGREL1"; //$NON-NLS-1$
	
	/**
	 * Passes everything straight to WizardPage; unlike the other constructor it sets no title and
	 * creates no UIHelper.
	 */
	public ManageLogicalRelWizardPage1(String pageName, String title,
			ImageDescriptor titleImage)
	{
		super(pageName, title, titleImage);
	}

	/**
	 * The pageName argument is not used: the page always registers under PAGE_NAME, and its title
	 * comes from the labels bundle.
	 */
	public ManageLogicalRelWizardPage1(String pageName)
	{
		super(PAGE_NAME);
		this.setTitle(WorkbenchPlugin.labels.getString("WB313"));
		
		this.uih = new UIHelper();
		
	}
	
	//=============================================================
	// INSTANCE METHODS
	//=============================================================
	public void createControl(Composite parent)
	{
		logger.entering( this.getClass().getName(), "createControl(Composite parent)");
		
		try
		{	
			// Initialize the page.
			this.setPageComplete(false);
			
			// Set the main composite.
			Composite composite = new Composite(parent, SWT.NONE);
			Display display = parent.getDisplay();
			this.uih.setDisplay(display);
			
			// Set the main composite layout and attach it to the parent composite.
			FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			composite.setLayout(layout);
			FormData fd= new FormData();
			composite.setLayoutData(fd);
			
			// Generate main composite components.
			FormLayout logChildFL = new FormLayout();
			logChildFL.marginHeight=5;
			logChildFL.marginWidth=5;
			FormData logChildFD = this.uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0,0), new FormAttachment(100,0));
			this.logChildGrp = new Group(composite, SWT.NONE);
			this.logChildGrp.setText(WorkbenchPlugin.labels.getString("WB314"));
			this.logChildGrp.setLayout(logChildFL);
			this.logChildGrp.setLayoutData(logChildFD);
			
			// Each field row hangs 10 pixels below the control above it, and the inputs start 40
			// pixels right of their labels.
			logChildFD = this.uih.genFormData(new FormAttachment(this.logChildGrp, 10), null, new FormAttachment(0, 0), null);
			this.labelDBDChild = this.uih.genLabel(this.logChildGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB022"), this.uih.black, logChildFD);
			logChildFD = this.uih.genFormData(new FormAttachment(this.logChildGrp, 10), null, new FormAttachment(this.labelDBDChild, 40), new FormAttachment(60, -40));
			this.inputDBDChild = this.uih.genTextField(this.logChildGrp, SWT.BORDER | SWT.SINGLE, "", 8, logChildFD, this, 24);
			this.inputDBDChild.setEditable(false);

			logChildFD = this.uih.genFormData(new FormAttachment(this.labelDBDChild, 10), null, new FormAttachment(0, 0), null);
			this.labelSeg = this.uih.genLabel(this.logChildGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB315"), this.uih.black, logChildFD);
			// Aligning the left edge with inputDBDChild's left edge keeps the two child fields in
			// one column whatever the label widths.
			logChildFD = this.uih.genFormData(new FormAttachment(this.labelDBDChild, 10), null, new FormAttachment(this.inputDBDChild, 0, SWT.LEFT), new FormAttachment(60, -40));
			this.inputSeg = this.uih.genTextField(this.logChildGrp, SWT.BORDER | SWT.SINGLE, "", 8, logChildFD, this, 24);
			this.inputSeg.setEditable(false);
			
			FormLayout logParentFL = new FormLayout();
			logParentFL.marginHeight=5;
			logParentFL.marginWidth=5;
			// The parent group sits 10 pixels under the child group and spans the composite's full
			// width, like the child group.
			FormData logParentFD = this.uih.genFormData(new FormAttachment(this.logChildGrp, 10), null, new FormAttachment(0,0), new FormAttachment(100,0));
			this.logParentGrp = new Group(composite, SWT.NONE);
			this.logParentGrp.setText(WorkbenchPlugin.labels.getString("WB316"));
			this.logParentGrp.setLayout(logParentFL);
			this.logParentGrp.setLayoutData(logParentFD);
			
			logParentFD = this.uih.genFormData(new FormAttachment(this.logParentGrp, 10), null, new FormAttachment(0, 0), null);
			this.labelDBDParent = this.uih.genLabel(this.logParentGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB022"), this.uih.black, logParentFD); 
			logParentFD = this.uih.genFormData(new FormAttachment(this.logChildGrp, 10), null, new FormAttachment(this.labelDBDParent, 40), new FormAttachment(60, -40));
			this.inputDBDParent = this.uih.genTextField(this.logParentGrp, SWT.BORDER | SWT.SINGLE, "", 8, logParentFD, this, 24);
			this.inputDBDParent.setEditable(false);
			this.inputDBDParent.setText(this.inputDBDParent.getText().toUpperCase());
			logParentFD = this.uih.genFormData(new FormAttachment(this.logParentGrp, 10), null, new FormAttachment(this.inputDBDParent, 20), new FormAttachment(100, -80));
			this.browseBut = new Button(this.logParentGrp, SWT.PUSH);
			ManageLogicalRelWizardPage1.this.computeButtonSize(this.browseBut);
			this.browseBut.setText(WorkbenchPlugin.labels.getString("WB512"));
			this.browseBut.setLayoutData(logParentFD);
			// Selecting the button sends the event to widgetSelected, which runs performBrowse.
			this.browseBut.addSelectionListener(this);
			
			logParentFD = this.uih.genFormData(new FormAttachment(this.labelDBDParent, 10), null, new FormAttachment(0, 0), null);
			this.labelSeg = this.uih.genLabel(this.logParentGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB315"), this.uih.black, logParentFD);
			logParentFD = this.uih.genFormData(new FormAttachment(this.labelDBDParent, 10), null, new FormAttachment(this.inputDBDParent, 0, SWT.LEFT), new FormAttachment(60, -40));
			
			// READ_ONLY limits the user to the segment names listed; the list stays empty until a
			// browse fills it.
			this.inputSegCombo = new Combo(this.logParentGrp, SWT.DROP_DOWN | SWT.READ_ONLY);
			this.inputSegCombo.setLayoutData(logParentFD);
			this.inputSegCombo.addSelectionListener(this);
			
			// Set the main composite as this page control.
			this.setControl(composite);

			// Must run after every control exists, because it writes into inputDBDChild and
			// inputSeg.
			initContents();
			
		}
		catch (Throwable e)
		{
			logger.throwing( this.getClass().getName(), "createControl(Composite parent)", e);
			logger.error(e);
		}

		logger.exiting( this.getClass().getName(), "createControl(Composite parent)");
	}

	/**
	 * Reads the child names from the wizard's GEF segment through its DB GEF model; it assumes the
	 * wizard already holds that segment.
	 */
	private void initContents()
	{
		ManageLogicalRelWizard wiz = getWiz();
		SegmentGEFModel gefSeg = wiz.getGefSegment();
		
		this.inputDBDChild.setText(gefSeg.getDbGEFModel().getDbdName());
		this.inputSeg.setText(gefSeg.getSegmentName());
	}

	@Override
	public void handleEvent(Event e)
	{
		// Only traces entry and exit at FINER level; no page state changes here.
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "handleEvent(Event e)", new Object[] { e});
		}
				
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "handleEvent(Event e)");
		}
	}

	/**
	 * Null until a browse has completed with OK.
	 */
	public DbdModel getLParentDbd()
	{
		return this.lParentDbd;
	}

	/**
	 * Null until a combo item is picked after the latest browse.
	 */
	public String getLParentSegName()
	{
		return this.lParentSegName;
	}
	
	/**
	 * Lists the DBD names of the child's project, and on OK loads the chosen DBD and refills the
	 * segment combo from it; on cancel the earlier choice stays as it was.
	 */
	private void performBrowse() throws CoreException, ModelException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "performBrowse()");
		}
		
		// create the dialog and pass a bunch of dbd names
		Shell shell = getShell();
		
		ListDialog browseDialog = new ListDialog(shell);
		
		ManageLogicalRelWizard wiz = getWiz();

		String projectName = wiz.getGefSegment().getDbGEFModel().getProjectName();
		// Names come from the same project as the child segment, so the parent is picked among
		// DBDs of that project only.
		Vector<String> dbdNames = ProjectTreeFileHelper.getDbdNamesInProject(projectName);
	
		browseDialog.setInput(dbdNames);
		browseDialog.setContentProvider(new ArrayContentProvider());
		browseDialog.setLabelProvider(new LabelProvider());
		int retCode = browseDialog.open();
		
		if (retCode == Window.OK)
		{
			// Only the first element of the result is used.
			Object[] result = browseDialog.getResult();
			logger.info("DBD selected: " + result[0], new Object[0]);
			
			
			// Now populate the segment drop down. The child's own DBD is the editor's model, so that
			// both of doFinish's writes of that DBD carry the LCHILD and the child's LPARENT.
			DbdModel childDbd = wiz.getGefSegment().getDbGEFModel().getDbdModel();
			// For example, with the child in DBDA, picking DBDA reuses the in-memory model, while
			// picking DBDB unmarshals DBDB from the project files.
			this.lParentDbd = childDbd.getDBDName().equals(result[0]) ? childDbd
					: ProjectTreeFileHelper.unmarshalDbd((String) result[0], projectName);
			Vector<SegmentModel> segs = lParentDbd.getSegments();
			// Combo items follow the order of the model's segment list, one name per segment.
			String[] items = new String[segs.size()];
			for (int i=0; i<items.length; i++)
			{
				items[i] = segs.get(i).getImsName();
			}
			// setItems replaces the whole list, so segments of an earlier DBD are dropped.
			this.inputSegCombo.setItems(items);
			this.lParentSegName = null;
			// The field text is set last, so if unmarshalling throws, the field and combo keep
			// their earlier values.
			this.inputDBDParent.setText((String) result[0]);
			
		}
		
		// Recomputed after a cancel as well; a DBD chosen earlier keeps the page complete.
		this.setPageComplete(validatePage());
		
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "performBrowse()");
		}
		
	}

	/**
	 * The cast assumes the page was added to a ManageLogicalRelWizard; any other wizard raises
	 * ClassCastException.
	 */
	private ManageLogicalRelWizard getWiz()
	{
		return (ManageLogicalRelWizard)this.getWizard();
	}
	
	private void computeButtonSize(Button button) {
		// SWT.DEFAULT for both hints asks for the button's preferred size.
		Point buttonSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		button.setSize(buttonSize);
	}
	
	/**
	 * Default selection, such as pressing Enter, triggers nothing.
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {}
	
	@Override
	public void widgetSelected(SelectionEvent event) 
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "widgetSelected(SelectionEvent event)", new Object[] { event});
		}
		
		try
		{
			if (event.widget == this.browseBut)
			{
				performBrowse();
			}
			else if (event.widget == this.inputSegCombo)
			{
				// With a read-only combo, getText returns the selected item, which is one of the
				// names put there by the latest browse.
				this.lParentSegName =this.inputSegCombo.getText();
			}
			
		}
		catch (Throwable e)
		{
			logger.throwing( this.getClass().getName(), "widgetSelected(SelectionEvent e)", e);
			logger.error(e);
		}
		
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "widgetSelected(SelectionEvent e)");
		}
		
	}
	
	/**
	 * Only the parent DBD field decides completion; the segment choice is not checked. An empty
	 * field gives false, and "DBDB" gives true.
	 */
	private boolean validatePage()
	{
		boolean retVal = false;
		
		if ((this.inputDBDParent.getText() != null) && (!this.inputDBDParent.getText().equals("")))
		{
			retVal = true;
		}
		
		return retVal;
	}
	
}
