/*
 * Builds a wizard page with one table row for each field of the wizard's segment that is marked as
 * a sensitive field, showing its name, start position and a Yes/No replace value. createControl
 * builds the table and its columns, and initWidgetValues fills the rows from the segment's
 * sensitive segment model, attaching to each row either the existing senfield model or a new one.
 * Clicking a row places a read-only Yes/No combo in the third column, and each change to it is
 * written back to the cell text. saveSenfldReplaceValues turns that cell text into Y or N on each
 * attached model, so it needs createControl to have run first.
 */
package com.ibm.im.ims.workbench.wizard.editsenseg;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.SenfieldModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page to map sensitive fields
 *
 */
public class EditSenSegWizardPage3 extends WizardPage {
    
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA " +
                                           "(C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users " +
                                           "Restricted Rights - Use, duplication or disclosure restricted by " +
                                           "GSA ADP Schedule Contract with IBM Corp.";
   

    private static final IExplorerLogger logger = ExplorerLogger.instance();
    private Composite composite;
    private Display display;
    private UIHelper uih;
    private Table senfldTab;
    private TableEditor senfldEditor;
    private TableColumn senfldTabCol1;
    private TableColumn senfldTabCol2;
    private TableColumn senfldTabCol3;
    boolean pageComplete = false;
    public static final String PAGE_NAME = "SENFLD";
    
    List<FieldGEFModel> sortedFieldLst = null;
    /**
     * Set true by the combo's modify listener and never reset on this page; isSenfldsEdited
     * reports it.
     */
    boolean senfldsEdited = false;

    /**
     * Assigned in initWidgetValues and later written by saveSenfldReplaceValues, so the page's
     * controls must be built before any save.
     */
    private SensegModel sensegModel = null;

    // editor combo items
    String YNItems[] = {WorkbenchPlugin.labels.getString("YES"),WorkbenchPlugin.labels.getString("NO")};

    /**
     * Constructor
     *
     * @param pageName
     *            the page name
     */
    public EditSenSegWizardPage3(String pageName) {
        // The pageName argument is not used; the page always gets the same name as PAGE_NAME.
        super("SENFLD");
        setTitle(WorkbenchPlugin.labels.getString("WB052A"));
        setDescription(WorkbenchPlugin.descriptions.getString("WB096"));
        setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("senseg_wizard_large")));
        // The page starts out complete, so the wizard can move past it without any edit.
        setPageComplete(true);
    }
    
    @Override
    public void createControl(Composite parent) {
        logger.entering(getClass().getName(), "createControl(Composite parent)", new Object[] {});

        try {
            uih = new UIHelper();
            composite = new Composite(parent, SWT.NONE);
            display = parent.getDisplay();
            uih.setDisplay(display);

        // create the main layout for the page
        	FormLayout layout = new FormLayout();
            layout.marginHeight = 5;
            layout.marginWidth  = 5;
            composite.setLayout(layout);

            FormData fd = new FormData();

       	    composite.setLayoutData(fd);
       	            
       	    /*
       		 * This group contains sensitive fields table
       		 */
       	    fd = uih.genFormData(new FormAttachment(composite, 0), null,
       	                         new FormAttachment(0, 0), new FormAttachment(100, 0));
       	    // The table's form data gets a fixed height of 200 pixels rather than one computed
       	    // from the rows.
       	    fd.height = 200;

           /*
       		 * senfldTab - Table describes sensitive fields of a Segment
       		 */
       		senfldTab = new Table(composite, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER | SWT.VIRTUAL);
       		senfldTab.setHeaderVisible(true);
       		senfldTab.setLinesVisible(true);
       		
       		// this listener fully handles the height to make it size appropriately
       		senfldTab.addListener(SWT.MeasureItem, new Listener(){
       			public void handleEvent(Event event)
       			{
       				// Every row is measured at 18 pixels, whatever its content.
       				event.height = 18;
       			}
       		});
       		
       		senfldTab.setLayoutData(fd);


           /*
       		 * Set property of table column header 1
       		 */
       		senfldTabCol1 = new TableColumn(senfldTab, SWT.LEFT);
       		senfldTabCol1.setText(WorkbenchPlugin.labels.getString("WB056A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB059") + ")");
       		senfldTabCol1.setMoveable(false);
       		senfldTabCol1.setResizable(true);

       		/*
       		 * Set property of table column header 2
       		 */
       		senfldTabCol2 = new TableColumn(senfldTab, SWT.LEFT);
       		senfldTabCol2.setText(WorkbenchPlugin.labels.getString("WB057A")+  " (" + WorkbenchPlugin.noxlatlabels.getString("WB061") + ")");
       		senfldTabCol2.setMoveable(false);
       		senfldTabCol2.setResizable(true);

       		/*
       		 * Set property of table column header 3
       		 */
       		senfldTabCol3 = new TableColumn(senfldTab, SWT.LEFT);
       		senfldTabCol3.setText(WorkbenchPlugin.labels.getString("WB048A")+ " (" + WorkbenchPlugin.noxlatlabels.getString("WB071") + ")");
       		senfldTabCol3.setMoveable(false);
       		senfldTabCol3.setResizable(true);

       		// On each resize the table fills the composite's client area and the columns share the
       		// width equally, e.g. a width of 602 with a border of 1 gives (602 - 2) / 3 = 200 per
       		// column; integer division drops any remainder.
       		composite.addControlListener(new ControlAdapter() {
       		   public void controlResized(ControlEvent e) {
       		      Rectangle area = EditSenSegWizardPage3.this.composite.getClientArea();
       		      int width  = area.width - 2 * EditSenSegWizardPage3.this.senfldTab.getBorderWidth();
       		      TableColumn tableColumns[] = EditSenSegWizardPage3.this.senfldTab.getColumns();

       		      EditSenSegWizardPage3.this.senfldTab.setSize(area.width, area.height);
       		      for(int i=0; i<tableColumns.length; i++) {
       		         tableColumns[i].setWidth(width/tableColumns.length);
       		      }
       		   }
       		});
       			
       		// Rows are filled before the editor is installed; a ModelException thrown here falls
       		// to the catch below.
       		initWidgetValues();
       		InsertTabItemEditors();

       		setControl(composite);

           	setErrorMessage(null);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.im.ims.workbench.ies1_wb_senfld");
       } catch (Throwable e) {
           logger.throwing(getClass().getName(), "createControl(Composite parent)", e);
           logger.error(e);
           // After a failure the page still needs a control, so an empty composite is made only
           // when none exists or the old one is disposed.
           if (composite == null || composite.isDisposed()) {
               composite = new Composite(parent, SWT.NONE);
           }
           setControl(composite);
       }
       logger.exiting(getClass().getName(), "createControl(Composite parent)", new Object[] {});
    }

    private void initWidgetValues() throws ModelException
    {
        SegmentGEFModel gefSeg = getWiz().getGefSegment();
        SegmentModel segModel = gefSeg.getSegmentModel(); 
        sensegModel = gefSeg.getSenSeg();
        List<FieldGEFModel> fields = gefSeg.getFieldsList();
        List<FieldGEFModel> senfldList = new ArrayList<FieldGEFModel>();
        FieldGEFModel fld = null;

    	// Only fields for which isSenfld is true are kept, in the segment's field order.
    	for (int x = 0; x < fields.size(); x++) {
    		fld = fields.get(x);
    		if (fld.isSenfld()) {
    			senfldList.add(fld);
    		}
    	}
    	FieldGEFModel field = null;
        for(int i = 0;i< senfldList.size();i++)
        {
        	TableItem currentTableItem  = new TableItem(senfldTab, SWT.NULL);
        	field=senfldList.get(i);
        	
        	String imsNameStr = field.getIMSName(); 
       		// The name cell is first set to the IMS name or an empty string, then replaced by the
       		// IMS name when it is non-empty and by the alias otherwise; an IMS name of ""
       		// therefore shows the alias.
       		currentTableItem.setText(0, imsNameStr != null ? imsNameStr : "");
       		// This condition is true only for a non-null, non-empty IMS name.
       		if(imsNameStr!=null && (imsNameStr == null || !imsNameStr.equals("")))
       		{	
       			currentTableItem.setText(0, field.getIMSName());
       		}
       		else
       			currentTableItem.setText(0, field.getAlias());
       		
       		currentTableItem.setText(1, Integer.toString(field.getStartPos()));
       		//getting replace value (Column 2)
       		SenfieldModel senField = sensegModel.getSenfield(imsNameStr, "", "");
       		if (senField != null){
       			
       			DBDConstants replaceVal = senField.getReplace();
       			if(replaceVal !=  null)
       			{
       				// Any replace value other than Y shows the No label; a null replace value
       				// leaves the column empty.
       				if(replaceVal == DBDConstants.Y){
       					currentTableItem.setText(2, YNItems[0]);
       				}
       				else
       				{
       					currentTableItem.setText(2, YNItems[1]);
       				}
       			}
       			// The model is stored under the MODEL constant's string so that
       			// saveSenfldReplaceValues can read it back from the row.
       			currentTableItem.setData(DBDConstants.MODEL.toString(), senField);
       		}
       		else
       		{
       			// A field with no senfield in the senseg model defaults to Yes and gets a new
       			// SenfieldModel that is not yet in the senseg model.
       			currentTableItem.setText(2, YNItems[0]); 
       			
       			// Create a new Senfield model for this field
       	        SenfieldModel newSenfield = new SenfieldModel(field.getField(), segModel);
       			currentTableItem.setData(DBDConstants.MODEL.toString(), newSenfield);
       		}
        }
		// Columns are packed to their content here; the resize listener later sets equal widths.
		senfldTabCol1.pack();
		senfldTabCol2.pack();
		senfldTabCol3.pack();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        
        if(visible) {
            composite.setFocus();
        }
    }

    /**
     * Description : Saves Replace changes into the senseg model
     *
     */
    protected void saveSenfldReplaceValues() {
    	
    	// Each row's cell text decides the value: only the No label gives N, and anything else,
    	// including an empty cell, gives Y.
    	TableItem items[] = senfldTab.getItems();
    	
    	for(int i=0; i<items.length; i++) {
    		TableItem currItem = items[i];
    		// Get the senfield from the model.
    		SenfieldModel currSenfld = (SenfieldModel)currItem.getData(DBDConstants.MODEL.toString());
    		
    		String replaceValueStr = currItem.getText(2);
    		// If replace value is No then set replace property to N in senseg model
    		if(replaceValueStr.equals(YNItems[1])){
    			// The senfield is removed, changed and added back so that the senseg model holds
    			// the updated entry; new models made in initWidgetValues enter the senseg model
    			// through addField.
    			sensegModel.removeField(currSenfld);
    			currSenfld.setReplace(DBDConstants.N);
    			sensegModel.addField(currSenfld);
    			// else set replace property to Y in senseg model
    		} else {
    			sensegModel.removeField(currSenfld);
    			currSenfld.setReplace(DBDConstants.Y);
    			sensegModel.addField(currSenfld);
    		}
    	}
    }
 
    private void InsertTabItemEditors() {
        // One TableEditor serves the whole table, so at most one combo exists at a time.
        final TableEditor editor = new TableEditor(senfldTab);
        senfldEditor = editor;
        editor.horizontalAlignment = SWT.LEFT;
        editor.grabHorizontal      = true;
        editor.minimumWidth        = 50;
        senfldTab.addSelectionListener(new SelectionAdapter() {
           public void widgetSelected (SelectionEvent e)  {
                Control oldEditor = editor.getEditor();
                // The previous row's combo is disposed before a new one is created, so clicking a
                // second row drops the first combo.
                if (oldEditor != null) oldEditor.dispose();

                // Identify selected item
                TableItem item = (TableItem) e.item;
                if (item == null) return;

                // Create dropdown and insert into table
                Combo newEditor = new Combo(senfldTab, SWT.READ_ONLY);
                newEditor.setItems(YNItems);
                // The combo starts with the cell's current text, so opening it alone leaves the
                // value unchanged.
                newEditor.setText(item.getText(2));
                newEditor.addModifyListener(new ModifyListener() {
                	@Override
					public void modifyText(ModifyEvent e) {
                		// The combo and row are read from the editor, which points at the ones
                		// attached on the setEditor line below.
                		Combo combo = (Combo) editor.getEditor();
                		editor.getItem().setText(2, combo.getText());
                		senfldsEdited = true;
                		// The wizard-level flag records the edit alongside this page's own
                		// senfldsEdited flag.
                		getWiz().page3HasBeenEdited = true;
                		setPageComplete(true);
                	}
                });
                newEditor.setFocus();
                // The combo is attached to column index 2, the replace column.
                editor.setEditor(newEditor, item, 2);
            }
         });	
    }
    
    public boolean isSenfldsEdited() {
        return senfldsEdited;
    }

    EditSenSegWizard getWiz() {
        return (EditSenSegWizard)getWizard();
    }
    
	/**
	 * senfldEditor is the table editor set up by InsertTabItemEditors. Any text
	 * other than "Yes", ignoring case, gives N.
	 */
	public DBDConstants getReplace() {
		DBDConstants rep = null;
		String repstr = null;
	    // Reads the replace cell of the row the editor is currently attached to, which is the last
	    // row clicked.
	    repstr = senfldEditor.getItem().getText(2);
	    if (repstr.equalsIgnoreCase("Yes")) {
	    	rep=DBDConstants.Y;
	    }else
	    	rep=DBDConstants.N;
	   
		return rep;
	}
}
