package com.ibm.im.ims.workbench.newDBDWizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.AreaStmt;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.ExpandTable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/** The <code> CreateNewDEDBWizardPage2 </code> class contains components and behavior for the 
 *  page 2 for the DEDB Wizard.
 */


@SuppressWarnings("restriction")
public class CreateNewDEDBWizardPage2 extends WizardPage implements Listener {

	public static final String COPYRIGHT = "Licensed Material - Property of Vendor Co. "
	+ "5655-TDA (C) Copyright Vendor Co. 2010, 2014. "
	+ "All Rights Reserved. "
	+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
	+ "by GSA ADP Schedule Contract with Vendor Co.";
	
	private Composite composite;
	private Display display;
	private UIHelper uih;
	
	private Group areaGrp;
	
	ExpandTable areaTab;
	
	
	/** PAGE_NAME is the name by which the page is identified
	 */
	public static final String PAGE_NAME = "DEDB"; //$NON-NLS-1$ 
	boolean pageComplete = false;
	
	/**
	 * Constructor
	 * 
	 * @param pageName - name of the page being created
	 * @param newDBDWizard - the calling wizard 
	 */
	protected CreateNewDEDBWizardPage2(String pageName,CreateNewDBDWizard newDBDWizard) {

		// Page 1 also uses the name "DEDB", so both pages share one page name; a lookup by name
		// through the wizard can only reach one of them.
		super(PAGE_NAME);
		setTitle(WorkbenchPlugin.labels.getString("WB040")); 
		setDescription(WorkbenchPlugin.descriptions.getString("WB036"));
		uih = new UIHelper();
		
		
	}

	/** createControl creates the composite that forms the major wizard page 
	 *  It is invoked when the wizard page is instantiated
	 *  
	 * @param parent - contains the page composite
	 */
	public void createControl(Composite parent) {
		
		setPageComplete(false);
		setErrorMessage(null);
		setMessage(null);
		
		composite = new Composite(parent, SWT.NULL); 
		display = parent.getDisplay(); 
		uih.setDisplay(display); 
		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		composite.setLayout(layout);
		FormData fd = new FormData();
		composite.setLayoutData(fd);
		
		
		/*Area - DEDB only*/
		FormLayout areaFL = new FormLayout();
		areaFL.marginHeight = 5;
		areaFL.marginWidth = 5;
		FormData areaFD = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), new FormAttachment(100, 0));  
		areaGrp = new Group(composite,SWT.NONE);
		areaGrp.setText(WorkbenchPlugin.labels.getString("WB039") +" "+ WorkbenchPlugin.noxlatlabels.getString("WB018"));  
		areaGrp.setLayout(areaFL);
		areaGrp.setLayoutData(areaFD);
				
		areaFD = uih.genFormData(new FormAttachment(areaGrp, 0), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
		areaFD.width =  areaGrp.getClientArea().width;
		Link areaHelpLink = new Link(areaGrp, SWT.LEFT);
		
		String textLink = WorkbenchPlugin.descriptions.getString("WB069")+"  <a>"+ WorkbenchPlugin.descriptions.getString("WB070") +"</a>";  
		areaHelpLink.setText(textLink);
		
		areaHelpLink.setLayoutData(areaFD);
		
		areaHelpLink.addListener (SWT.Selection, new Listener () {
			public void handleEvent(Event event) {					
				Program.launch("http://www.vendor.example");
			}
		}); 
		
		areaFD = uih.genFormData(new FormAttachment(areaHelpLink, 10), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
		areaFD.height =  300;
		areaFD.width =  areaGrp.getClientArea().width;
	
		areaTab = new ExpandTable(areaGrp, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.HIDE_SELECTION | SWT.BORDER | SWT.MULTI);	
		// Column order is read by index in getAreaValues: 0 name, 1 size, 2 and 3 the first number
		// and overflow, 4 and 5 the second pair.
		String[] columnLabels = {"DD1", "SIZE", "number1", "overflow1", "number2", "overflow2"};  
		areaTab.setColumns(columnLabels);
		areaTab.createAddButton(WorkbenchPlugin.labels.getString("WB054"), WorkbenchPlugin.labels.getString("WB086"));  
		areaTab.setLayoutData(areaFD);
		areaTab.setEditor(new AreaEditor(areaTab.getEditorParent(),this));

		setControl(composite);
		
	}

	
	
	/** handleEvent does nothing on this page.
	 * event - information associated with user interaction 
	 */
	public void handleEvent(Event event) {
	}

	public List<AreaStmt> getAreaValues()
	{
		List<AreaStmt> listArea = new ArrayList();  
		
		//Collect table data from the table editor and load it into AreaStmt objects
		TableItem[] items = areaTab.getItems();
		if(items !=null)
		{
			for(int i=0; i < items.length; i++){
				
				// Rows with an empty first column are skipped, so unfinished table rows are
				// dropped rather than reported.
				if(items[i].getText(0) != null && items[i].getText(0).length() > 0)  
				{
					AreaStmt areaStmt = new AreaStmt();
					areaStmt.setDd1(items[i].getText(0)); 
					// Each kept row must carry "DEVICE" data set by AreaEditor, or toString throws
					// a NullPointerException.
					areaStmt.setDevice(items[i].getData("DEVICE").toString());
					// The size list reads "512bytes", "1KB" ... "28KB"; the AREA statement takes bytes.
					String size = items[i].getText(1).trim();
					areaStmt.setSize(size.endsWith("KB") ? String.valueOf(1024 * Integer.parseInt(size.substring(0, size.length() - 2)))
							: size.replace("bytes", "")); //$NON-NLS-1$ //$NON-NLS-2$
					
					String num1 = items[i].getText(2).trim();  
					// The != "" part compares references only; the length check is what filters
					// empty text. A non-numeric or out-of-range entry makes parseInt throw
					// NumberFormatException, and blank columns leave the setter uncalled, so the
					// model keeps its default.
					if((num1 != "") && (num1.length() != 0))
					{
						int number1 = Integer.parseInt(num1);  
						areaStmt.setUowNumber1(number1);
					}
					
					String oflow1 = items[i].getText(3).trim(); 
					if((oflow1 != "" && oflow1.length() != 0))
					{
						int overflow1 = Integer.parseInt(oflow1);  
						areaStmt.setUowOverflow1(overflow1);
					}
					
					// Columns 4 and 5 go to the root setters, unlike columns 2 and 3 which go to
					// the UOW setters.
					String num2 = items[i].getText(4).trim(); 
					if((num2 != "" && num2.length() != 0))
					{
						int number2 = Integer.parseInt(num2);  
						areaStmt.setRootNumber2(number2);
					}
					
					String oflow2 = items[i].getText(5).trim();
					if(oflow2 != "" && oflow2.length() != 0)
					{
						int overflow2 = Integer.parseInt(oflow2);  
						areaStmt.setRootOverflow2(overflow2);
					}
					
					listArea.add(areaStmt);
				}
			}
			
			return listArea;
		}
		else
		{
			return listArea;
		}
	}

	
	/** getAreaName gets the Area names from the table created
	 * @return List areaNames
	 */
	public List<String> getAreaName() {

		List<String> areaNames = new ArrayList();  
		
		//Collect the area names from the first column of the table
		TableItem[] items = areaTab.getItems();
		if(items !=null)
		{
			for(int i=0; i < items.length; i++){
				
				if(items[i].getText(0) != null && items[i].getText(0).length() > 0)  
				{
					// getText() with no index returns the first column, the same text tested
					// above, so names line up row for row with getAreaValues.
					areaNames.add(items[i].getText());
				}
			}
			
			return areaNames;
		}
		else
		{
			return areaNames;
		}
		
	}

		
	
}
