/*
 * A find dialog that looks for segments in the diagram of one editor page. It matches the combo
 * text as a case-sensitive substring of each segment's name or alias. Each edit upper-cases typed
 * letters and reruns validate, which enables the Find (OK) button only for non-empty text without
 * spaces. Find or Alt+F calls performSearch, which takes the child index of the selected segment
 * from getSegmentIndex and scans forward or backward from the next child. A match is scrolled into
 * view, selected and added to the combo history. The last search text is restored from dialog
 * settings when the area is built and saved again in close.
 */
package com.ibm.im.ims.workbench.utilities;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.DbEditPart;
import com.ibm.im.ims.workbench.editors.parts.FieldEditPart;
import com.ibm.im.ims.workbench.editors.parts.SegmentEditPart;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SearchDialog extends Dialog 
	implements ModifyListener, KeyListener, VerifyListener, SelectionListener {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. " //$NON-NLS-1$
			+ "5655-TDA (C) Copyright Acme Software 2010, 2014. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted " //$NON-NLS-1$
			+ "by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

    /**
     * Created once when the class loads and shared as the shell image by every instance of the
     * dialog.
     */
    public static final Image FIND_IMAGE
                                 = Utility.getImageDescriptor("view_simple_16.gif").createImage();	//$NON-NLS-1$
    
    /**
     * Name of the settings section that Utility returns for this dialog; restore and save both go
     * through getDialogSettings with this id.
     */
    private static final String STORE_SEARCH_SEGMENT_DIALOG_ID = "STORE_SEARCH_SEGMENT_DIALOG_ID";  //$NON-NLS-1$
    /**
     * Key, inside that section, of the last search text.
     */
    private static final String STORE_LAST_SEARCH_STRING_ID = "STORE_LAST_SEARCH_STRING_ID"; //$NON-NLS-1$

	/**
	 * Used as the dialog area's grid margin and cancelled by the inner form layout's negative
	 * margins.
	 */
	private static final int MARGIN = 5;
	   
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	// Editor page whose diagram is searched
	private ResourceEditorPage editorPage;
	
	/**
	 * Holds the search text and, as items, each text that has already found a match.
	 */
	private Combo segmentCombo;
	/**
	 * The radios are read only when a search runs, so changing them has no effect on the results
	 * until the next Find.
	 */
	private Button forwardSearch;
	private Button backwardSearch;
	
	/**
	 * Red label that shows a validation or not-found message; empty text means no error.
	 */
	private Label errorMessage;	
	
	
	/**
	 * The searches cast the page's edit part to DbEditPart and its viewer control to FigureCanvas,
	 * so the page must supply both.
	 */
	public SearchDialog(Shell parentShell, ResourceEditorPage editorPage) {
		super(parentShell);
		this.editorPage = editorPage;
	}
	
	/**
	 * Ignores the requested style and always uses a resizable, trimmed shell without a modal flag;
	 * turning off block-on-open makes open return at once, so the editor stays usable while the
	 * dialog is shown.
	 */
	protected void setShellStyle(int newShellStyle) {
		super.setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE);
		setBlockOnOpen(false);
	};
	
	// ===========================================================
	// ===   METHODS TO CREATE AND BUILD THE DIALOG UI        ====
	// ===========================================================
    
	protected Control createDialogArea(Composite parent) {
		
		logger.entering(this.getClass().getName(), "createDialogArea(Composite parent)",  //$NON-NLS-1$
				new Object[] {editorPage.getPageName()});	
		// Dialog builds this area before the button bar, so the OK button does not exist yet while
		// this method runs.
		Composite area = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = (GridLayout) area.getLayout();	
		gridLayout.marginHeight = MARGIN;
		gridLayout.marginWidth = MARGIN;
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		
		// If building a widget fails, the error is logged and the partly built area is still
		// returned, so the dialog opens anyway.
		try {
			Composite container = new Composite(area, SWT.NONE);
			FormLayout formLayout = new FormLayout();
			// The negative margins offset the MARGIN already applied to the outer grid layout.
			formLayout.marginTop = -1 * MARGIN;
			formLayout.marginBottom = -1 * MARGIN;
			formLayout.marginLeft = -1 * MARGIN;
			formLayout.marginRight = -1 * MARGIN;
			container.setLayout(formLayout);		
			container.setLayoutData(new GridData(GridData.FILL_BOTH));
		
			Composite composite = new Composite(container, SWT.NONE);
			composite.setLayout(new GridLayout(1, true));
			
			// Attached only at the top, left and right, so the composite keeps its preferred
			// height rather than stretching to the bottom.
			FormData fd_composite = new FormData();
			fd_composite.top = new FormAttachment(0);
			fd_composite.left = new FormAttachment(0);
			fd_composite.right = new FormAttachment(100);
			composite.setLayoutData(fd_composite);
			
			Composite findGroup = new Composite(composite, SWT.NONE);
			GridLayout gl_findGroup = new GridLayout(2, false);
			gl_findGroup.marginWidth = 0;
			findGroup.setLayout(gl_findGroup);
			findGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

			Label segmentLabel = new Label(findGroup, SWT.NONE);
			segmentLabel.setText(WorkbenchPlugin.labels.getString("fdSeg") + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$//$NON-NLS-2$
						
			segmentCombo = new Combo(findGroup, SWT.DROP_DOWN);
			segmentCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			segmentCombo.setTextLimit(255);
			
		    // Runs before addListeners, so setting the text fires no modify event; otherwise
		    // validate would call getButton for an OK button that has not been created yet.
		    segmentCombo.setText(restoreWidgetValues());
			
			Group directionGroup = new Group(composite, SWT.NONE);
			directionGroup.setLayout(new GridLayout(1, false));
			directionGroup.setText(WorkbenchPlugin.labels.getString("fdOpts")); //$NON-NLS-1$
			GridData gd_directionGroup = new GridData(GridData.FILL_BOTH);
			directionGroup.setLayoutData(gd_directionGroup);

			forwardSearch = new Button(directionGroup, SWT.RADIO);
			forwardSearch.setText(WorkbenchPlugin.labels.getString("fdDirF")); //$NON-NLS-1$
			forwardSearch.setLayoutData(new GridData(SWT.BEGINNING));
			// Forward is the default direction each time the dialog opens.
			forwardSearch.setSelection(true);
			
			backwardSearch = new Button(directionGroup, SWT.RADIO);
			backwardSearch.setText(WorkbenchPlugin.labels.getString("fdDirB")); //$NON-NLS-1$
			backwardSearch.setLayoutData(new GridData(SWT.BEGINNING));
			backwardSearch.setSelection(false);	

			errorMessage = new Label(composite, SWT.NONE);
			errorMessage.setLayoutData(new GridData(GridData.FILL_BOTH));
			errorMessage.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
			
			// Attached last because the handlers read the combo, both radios and the error label,
			// which must all exist by then.
			addListeners();		
			
		} catch (Throwable t) {
			logger.throwing(this.getClass().getName(), "createDialogArea(Composite parent)", t); //$NON-NLS-1$
			logger.error(t);
		}
		
		logger.exiting(this.getClass().getName(), "createDialogArea(Composite parent)", new Object[] {editorPage.getPageName()}); //$NON-NLS-1$
		
		return area;
	}

	
	private void addListeners() {
		segmentCombo.addModifyListener(this);
		segmentCombo.addKeyListener(this);
		segmentCombo.addVerifyListener(this);
		
		forwardSearch.addSelectionListener(this);
		backwardSearch.addSelectionListener(this);
	}

	
    //*****************************************************************
    // ********    METHODS TO ANSWER DIALOG PROPERTY QUESTIONS    ****
    // ****************************************************************
	/**
	 * Get the initial size.
	 */
	protected Point getInitialSize() {
		// Fixed opening size of 400 by 275 pixels; the user can resize the shell afterwards.
		return new Point(400, 275);
	}
    
    //****************************************************************
    // ****   METHODS THAT PROVIDE UNIVERSAL LISTENER FUNCTIONS   ****
    // ***************************************************************
	public void modifyText(ModifyEvent event) {
		
		logger.entering(this.getClass().getName(), " modifyText(ModifyEvent arg0)", new Object[] {event.widget}); //$NON-NLS-1$
		
		// Clearing the message on each edit removes an earlier not-found message as soon as the
		// text changes.
		setErrorMessage(null);
					
		validate();
		
		logger.exiting(this.getClass().getName(), " modifyText(ModifyEvent arg0)", new Object[] {event.widget}); //$NON-NLS-1$
	}
	
	/**
	 * The trimmed text is valid when it is non-empty and has no space inside. For example, "AB C"
	 * disables Find and shows SEARCH_SEGM_DIALOG_1, while "   " disables it with no message. The
	 * method also sets the OK button's enabled state, so it must not run before
	 * createButtonsForButtonBar.
	 */
	private boolean validate() {
		setErrorMessage(null);
		String segName = segmentCombo.getText().trim();
		boolean valid = ((segName != null && !segName.isEmpty())? true : false);
		if (valid) {
			valid = (segName.indexOf(" ") < 0 ) ? true : false;  //$NON-NLS-1$
			if (!valid) setErrorMessage(WorkbenchPlugin.errors.getString("SEARCH_SEGM_DIALOG_1")); //$NON-NLS-1$
		}
		getButton(IDialogConstants.OK_ID).setEnabled(valid);
		return valid;
	}
	
    // ***************************************************************************
    // ****  METHODS TO HANDLE EVENTS REQUESTED ON PRESS OF BUTTON ACLICKS    ****
    // *************************************************************************** 
	protected void okPressed() {
		
		// Replaces the default OK behaviour, so Find searches but never closes the dialog, which
		// allows repeated searches.
		performSearch();
		
	}
	
	
	
	// ***************************************************************************
	// **** METHOD TO HANDLE SWT KEY LISTENER -  Universal Listener Function ****
	// ***************************************************************************
	public void keyPressed(KeyEvent e) {
		// do nothing
	}
	
	/**
	 * stateMask must equal ALT exactly, so Alt combined with another modifier does nothing.
	 */
	public void keyReleased(KeyEvent e) {	
		
		if (e.keyCode == 'f' && e.stateMask == SWT.ALT) {
			// Alt+F searches straight from the combo (Enter reaches the default Find button), but
			// only when the text is valid, matching the OK button's enabled state.
			if (validate()) performSearch();
		}
	
	}
	
	/**
	 * Neither direction includes the start segment itself. For example, with child 3 selected,
	 * forward scans from 4 upward and backward from 2 down to 0. There is no wrap-around: reaching
	 * either end shows SEARCH_SEGM_DIALOG_2.
	 */
	private void performSearch() {
		
		logger.entering(this.getClass().getName(), "performSearch()", new Object[] {segmentCombo.getText()}); //$NON-NLS-1$

        try {
        	
    		SegmentEditPart segEditPart = null;
    		
    		int startIndex = getSegmentIndex();  
    		// Index -1 means no segment is selected and 0 means the selected one sits at the first
    		// child, so the search runs forward even when Backward is chosen; a backward start
    		// below 0 would find nothing.
    		if ( forwardSearch.getSelection() || startIndex <= 0) {
    			segEditPart = forwardSearch(startIndex + 1);
    		} else {
    			segEditPart = backwardSearch(startIndex - 1);
    		}
    		if (segEditPart != null) {
    			revealEditPart(segEditPart);
    			editorPage.setSelectedPart(segEditPart);
    			setErrorMessage(null);
    		} else {
    			setErrorMessage(WorkbenchPlugin.errors.getString("SEARCH_SEGM_DIALOG_2")); //$NON-NLS-1$
    		}    
    		// Focus returns to the combo, so the user can edit the text or press Alt+F again
    		// straight away.
    		segmentCombo.forceFocus();
        	
        } catch (Throwable e) {
	    	logger.throwing(this.getClass().getName(), "performSearch()", e); //$NON-NLS-1$
	    	logger.error(e);
	    } 
        

        logger.exiting(this.getClass().getName(), "performSearch()", new Object[] {segmentCombo.getText()}); //$NON-NLS-1$
	}
	
	/**
	 * A null or empty message clears the label.
	 */
	private void setErrorMessage(String errorMessage) {
		if (errorMessage != null && !errorMessage.isEmpty()) {
			this.errorMessage.setText(errorMessage);
		} else {
			this.errorMessage.setText(""); //$NON-NLS-1$
		}	
	}
	
	// ***************************************************************************
	// **** METHOD TO HANDLE DIALOG BUTTON SELECTION EVENTS                   ****
	// ***************************************************************************
	public void widgetDefaultSelected(SelectionEvent event) {
		// do nothing
		
	}
	
	/**
	 * A radio change only revalidates; the direction is read later, by performSearch.
	 */
	public void widgetSelected(SelectionEvent event) {
		
		validate();
	}

	// end of BUTTON SELECTION EVENT METHOD DECLARATIONS

	// ***************************************************************************
	// **** METHOD TO HANDLE SWT VERIFY LISTENER -  Universal Listener Function ****
	// ***************************************************************************
    /*
     * (non-Javadoc)
     * @see org.eclipse.swt.events.VerifyListener#verifyText(org.eclipse.swt.events.VerifyEvent)
     */
	public void verifyText(VerifyEvent event) {
		
        try {
        	// typed lower-case letters are entered as upper case
        	if (event.character >= 'a' && event.character <= 'z') {
        		// The whole inserted text is upper-cased, but only when the triggering character
        		// is a lower-case letter from a to z.
        		event.text = event.text.toUpperCase();
        	}
	    } catch (Throwable e) {
	    	logger.throwing(this.getClass().getName(), "verifyText(VerifyEvent event)", e); //$NON-NLS-1$
	    	logger.error(e);
	    } 
		
	}
	
	
	// ***************************************************************************
	// **** METHODS TO HANDLE DIALOG SHELL AND BUTTONS *****
	// ***************************************************************************
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(WorkbenchPlugin.labels.getString("fdFind")); //$NON-NLS-1$
		shell.setImage(FIND_IMAGE);
	}
	
	/**
	 * Find is the default button, so Enter in the combo triggers it. Its starting enabled state
	 * comes from validating the restored text, which is possible here because the OK button now
	 * exists.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(
				parent,
				IDialogConstants.OK_ID,
				WorkbenchPlugin.labels.getString("fdFind1"), //$NON-NLS-1$
				true);
		createButton(
				parent,
				IDialogConstants.CANCEL_ID,
				IDialogConstants.CLOSE_LABEL, false);		
		getButton(IDialogConstants.OK_ID).setEnabled(validate());
	}
	
	
	public boolean close() {
		// Must run first, while the combo still exists, because saveWidgetValues reads its text.
		saveWidgetValues();
		
		segmentCombo.removeModifyListener(this);
		segmentCombo.removeKeyListener(this);
		segmentCombo.removeVerifyListener(this);
		
		forwardSearch.removeSelectionListener(this);
		backwardSearch.removeSelectionListener(this);
		
		// The widgets are disposed only after their listeners are removed and the text is saved;
		// super.close then closes the shell.
		segmentCombo.dispose();
		errorMessage.dispose();
		forwardSearch.dispose();
		backwardSearch.dispose();

		
		return super.close();
	}

	
	// ***************************************************************************
	// **** WORKING INTERNAL METHODS - DO THE RELATED WORK HERE ****
	// ***************************************************************************
	
	private SegmentEditPart forwardSearch(int startIndex) {
		
		SegmentEditPart retVal = null;

		// Scans the database edit part's children in list order, skipping any child that is not a
		// SegmentEditPart.
		DbEditPart dbEditPart = (DbEditPart)editorPage.getEditPart();
		String segmentName = segmentCombo.getText().trim();
		List children = dbEditPart.getChildren();
		// A startIndex at or past the end returns null without reading any child. Matching uses
		// contains, so the text "CUST" finds a segment whose name or alias is "CUSTOMER".
		for( int i = startIndex; i < children.size(); i++ )
		{
			if(children.get(i) instanceof SegmentEditPart){
				SegmentEditPart segEditPart = (SegmentEditPart)children.get(i);
				SegmentGEFModel segmentGEFModel = (SegmentGEFModel)segEditPart.getModel();
				// allow part of the segment name to be searched
				if (segmentGEFModel.getSegmentName().contains(segmentName) 
						|| segmentGEFModel.getSegmentAlias().contains(segmentName)) {
					retVal = segEditPart;
					// The text is added to the combo history only when a match is found.
					addSearchHistory();
					return retVal;
				}
			}	
		} // end for	
		
		return retVal;
	}
	
	private SegmentEditPart backwardSearch(int startIndex) {
		
		SegmentEditPart retVal = null;

		DbEditPart dbEditPart = (DbEditPart)editorPage.getEditPart();
		String segmentName = segmentCombo.getText().trim();
		List children = dbEditPart.getChildren();
		// performSearch passes at least 0 here, and always the index just below an existing child,
		// so the first get stays in range.
		for( int i = startIndex; i >= 0; i-- )
		{
			if(children.get(i) instanceof SegmentEditPart){
				SegmentEditPart segEditPart = (SegmentEditPart)children.get(i);
				SegmentGEFModel segmentGEFModel = (SegmentGEFModel)segEditPart.getModel();
				// allow part of the segment name to be searched
				if (segmentGEFModel.getSegmentName().contains(segmentName) 
						|| segmentGEFModel.getSegmentAlias().contains(segmentName)) {
					retVal = segEditPart;	
					addSearchHistory();
					return retVal;
				}
			}	
		} // end for	
		
		return retVal;
	}

	private String getSelectedSegmentName() {
		// Takes the first selected part that is a segment or a field, and returns the alias of
		// that segment or of the field's owning segment. Returns null when no such part is
		// selected.
		String retVal = null;
		
		List selectedParts = editorPage.getViewer().getSelectedEditParts();
		for (int i = 0; i < selectedParts.size(); i++) {
			Object currentPart = selectedParts.get(i);
			if (currentPart instanceof SegmentEditPart || currentPart instanceof FieldEditPart) {
				SegmentGEFModel segmentGEFModel = null;
				if (currentPart instanceof SegmentEditPart) {
					SegmentEditPart segEditPart = (SegmentEditPart)selectedParts.get(i);  
					segmentGEFModel = (SegmentGEFModel)segEditPart.getModel();
				} else {
					FieldEditPart fieldEditPart = (FieldEditPart)currentPart;
					FieldGEFModel fieldGEFModel = (FieldGEFModel)fieldEditPart.getModel();
					segmentGEFModel = fieldGEFModel.getSegmentGEFModel();
				}
				
				retVal = segmentGEFModel.getSegmentAlias();
				break;
			}
		}  // end for
		
		return retVal;
	}
	
	/**
	 * Returns the child index of the segment that is selected, or that owns a selected field,
	 * matched by name or alias ignoring case; -1 when nothing matches or nothing is selected.
	 */
	private int getSegmentIndex() {
		int retVal = -1;
		
		String segmentName = getSelectedSegmentName();
		if (segmentName != null) {
			DbEditPart dbEditPart = (DbEditPart)editorPage.getEditPart();
			List children = dbEditPart.getChildren();
			for( int i = 0; i < children.size(); i++ ) {
				Object child = children.get(i);
				// Field children are mapped to their owning segment, and the loop stops at the
				// first child whose segment matches.
				if( (child instanceof SegmentEditPart) || (child instanceof FieldEditPart)) {
					
					SegmentGEFModel segmentGEFModel = null;
					if( child instanceof SegmentEditPart) {
						SegmentEditPart segEditPart = (SegmentEditPart)child;
						segmentGEFModel = (SegmentGEFModel)segEditPart.getModel();
					} else {
						FieldEditPart fieldEditPart = (FieldEditPart)child;
						FieldGEFModel fieldGEFModel = (FieldGEFModel)fieldEditPart.getModel();
						segmentGEFModel = fieldGEFModel.getSegmentGEFModel();
					}
					// The value compared is an alias from getSelectedSegmentName, but it is
					// checked against both the name and the alias of each child.
					if (segmentGEFModel.getSegmentName().equalsIgnoreCase(segmentName) 
								|| segmentGEFModel.getSegmentAlias().equalsIgnoreCase(segmentName)) {
						retVal = i;
						break;
					}
				}
			} // end for
		}
		
		return retVal;
	}

	
	private void revealEditPart(GraphicalEditPart editPart) {
		IFigure target = editPart.getFigure();
		FigureCanvas figureCanvas = (FigureCanvas)editorPage.getViewer().getControl();
		// Scrolls so that the figure's bounds origin sits 100 pixels right of and below the view
		// origin, leaving some of the diagram visible above and to the left.
		figureCanvas.scrollTo( target.getBounds().x - 100, target.getBounds().y - 100);
	}
	
	/**
	 * The duplicate check ignores case, so "abc" is not added when "ABC" is already an item. New
	 * entries are appended at the end of the list.
	 */
	private void addSearchHistory() {
		boolean found = false;
		String segmentName = segmentCombo.getText().trim();
		for (int i = 0; i < segmentCombo.getItems().length; i++) {
			 if (segmentCombo.getItem(i).equalsIgnoreCase(segmentName)) {
				 found = true;
				 break;
			 }
		}
		if (!found) segmentCombo.add(segmentName);
	}
	
	
	 /**
	  * Returns an empty string when there are no settings or no stored value, so the combo never
	  * receives null.
	  */
	 private String restoreWidgetValues() {
		String retVal = null;
         IDialogSettings settings = getDialogSettings();
         if (settings != null) {
        	 retVal = settings.get(STORE_LAST_SEARCH_STRING_ID);
         }
         if (retVal == null) retVal = ""; //$NON-NLS-1$
         return retVal;
	 }
	 
	 private void saveWidgetValues() {
         IDialogSettings settings = getDialogSettings();
         if (settings != null) {
        	 // Stores the untrimmed text as typed, including any surrounding spaces.
        	 settings.put(STORE_LAST_SEARCH_STRING_ID, segmentCombo.getText());
         }
	 }
	 
	public IDialogSettings getDialogSettings() {
		 return Utility.getDialogSettings(STORE_SEARCH_SEGMENT_DIALOG_ID);
	}
}
