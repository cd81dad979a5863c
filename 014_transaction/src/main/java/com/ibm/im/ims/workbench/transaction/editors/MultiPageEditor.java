package com.ibm.im.ims.workbench.transaction.editors;

import com.ibm.im.ims.metadata.testcase.IoMessagePairType;
import com.ibm.im.ims.metadata.testcase.Testcase;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.transaction.controller.editor.TestcaseEditorController;
import com.ibm.im.ims.transaction.controller.editor.TranEditorController;
import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.transaction.model.TranDataStructuresFolder;
import com.ibm.im.ims.workbench.transaction.model.TranTreeObject;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.im.ims.workbench.transaction.wizard.newtestcase.NewTestCaseWizard;
import com.ibm.im.ims.workbench.transaction.wizard.runtimeconsole.RuntimeConsoleManager;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;

import java.io.IOException;
import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * Multi-page editor for transaction (.trn) and test case (.ttc) files.
 *
 * @see org.eclipse.ui.part.MultiPageEditorPart
 */

public class MultiPageEditor extends MultiPageEditorPart 
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. " +
	  "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	public boolean isAtmtestCaseName=false;

	String tcName;
	
	
//	 State of dirty bit for new/previous tab.
	private boolean isDirty = false;

	// Keep track of the project (needed to save changes)
	private String projectName;
	
	// Preserve the server name
	private String serverName;
	// Preserve the transaction name
	private String tranName;
	// Preserve the Test Case name
	private String testcaseName;
	// Test case editor
	private TestcaseEditorPage testcaseEditor;

	/** The transaction editor. */
    private TransactionEditorPage tranEditor;

    private ResourceTracker resourceTracker;
	
	
	/**
	 * Creates the pages
	 */
	void addPages() throws JAXBException, CoreException, MessageWalkerException, UnsupportedTypeConversion, IOException, ConversionException
	{
	  // Set the file name as the tab name
	  // Calculate filename from the editor input
	  FileEditorInput fileInput = (FileEditorInput)getEditorInput();
	  // The file extension decides which page is built; a name matching neither ".trn" nor ".ttc"
	  // gets no page at all. indexOf > 0 also rejects a name that starts with the extension.
	  String fileName = fileInput.getName();
	  if(fileName.indexOf(".trn") > 0) {
		  // Transaction
		  tranName = fileName.substring(0, fileName.indexOf(".trn"));

		  IFile file = fileInput.getFile();
		  IPath path = file.getFullPath();
		  // The first segment of a workspace full path is the project, e.g. "/P1/Server
		  // Transactions/S1/T.trn" gives project "P1".
		  projectName = path.segments()[0];

		  // If this file is held under a server folder, then record the folder
		   if(path.segments().length > 2 && path.segment(1).equals("Server Transactions")) {//$NON-NLS-1$
		      // Server name stays null for a transaction outside "Server Transactions", which
		      // selects the two-argument controller below.
		      serverName=path.segment(2);
		   }
		   
		  Transaction tran = ProjectTreeFileHelper.unmarshallTran(projectName, serverName, tranName);
          TranEditorController tranCtrl = null;
          
          if (serverName != null)  {
              tranCtrl = new TranEditorController(tran, projectName, serverName);       
          }
          else  {
              tranCtrl = new TranEditorController(tran, projectName);       
          }
          
		  // Create a transaction editor
          tranEditor = new TransactionEditorPage(this, getContainer(), tranCtrl);
          addPage(tranEditor.getPage());
          
          setPartName(fileName);
          // Page 0 is the only page this editor adds, so the tab label always goes on index 0.
          setPageText(0, TranMessages.getLabel().getString("TMME_PAGE_NAME")); //$NON-NLS-1$

          List<TranDataStructuresFolder> dsFolders = tranCtrl.findFirstDsFolderNodes();
          if (!dsFolders.isEmpty())
          {
              TranDataStructuresFolder dsFolder = dsFolders.get(0);
              TranTreeObject[] children = dsFolder.getChildren();
              // An empty first data-structures folder is selected so the Add button has a target
              // container.
              if (children == null || children.length == 0)
              {
                  tranEditor.getViewer().setSelection(new StructuredSelection(dsFolder), true);
              }
              // Expand the folder after setting the selection to ensure that the editor is setup properly
              // so that the Add button works since the add button uses the container payload struct to determine
              // where to add a structure.
              for (TranDataStructuresFolder expandFolder : dsFolders)  {
                  // Expanding after the selection is set keeps the selection in place; reversing
                  // the order leaves the Add button without its container.
                  tranEditor.getViewer().expandToLevel(expandFolder, 1);
              }
          }
	      
	  }
	  // Handle a Test Case
	  else if(fileName.indexOf(".ttc") > 0) {
		  IFile file = fileInput.getFile();
		  IPath path = file.getFullPath();
		  projectName = path.segments()[0];

		  // Test cases are looked up by project and name only; no server segment is read for them.
		  testcaseName = fileName.substring(0, fileName.indexOf(".ttc"));

		  // Create a Test Case editor
		  Testcase testcase = ProjectTreeFileHelper.unmarshallTestcase(projectName, testcaseName);
		  // The controller is given the bare name (without ".ttc") as its file name, which is what
		  // getTestCaseFileName later returns.
		  TestcaseEditorController testcaseCtrl = new TestcaseEditorController(projectName, testcase, null);
		  testcaseCtrl.setTestcaseFilename(testcaseName);
		  testcaseEditor = new TestcaseEditorPage(this, getContainer(), testcaseCtrl);
	      setPartName(fileName);
		  // The part name is set before the page exists; the tab label can only be set once
		  // addPage has created page 0.
		  addPage(testcaseEditor.getPage());
          setPageText(0, TranMessages.getLabel().getString("TCMFLE_PAGE_NAME")); //$NON-NLS-1$
	  } 
	}

	
	/**
	 * Notify the editor that one of the transactions it is editing has a newer content
	 * that its copied payload/message structures, such as happens when a data structure 
	 * is actually edited within the transaction editor.
	 * 
	 * If the test case is a unit test referencing the transaction, the editor is refreshed.
	 * No changes will actually be saved to the test case at this point.
	 *      
	 * @param tranId the id of the transaction which has changed
	 * @throws JAXBException
	 * @throws CoreException
	 * @throws UnsupportedTypeConversion
	 * @throws IOException
	 * @throws ConversionException
	 */
	public void transactionFileChanged(int tranId) throws JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException {
	    
	    // Only a unit-test test case whose message pairs reference tranId is refreshed; a
	    // transaction editor ignores the call.
	    boolean needToRefreshEditor = false;

        // Is this test case impacted by a structure change?
        if (testcaseEditor != null) {
	        
            TestcaseEditorController tcEditorController = testcaseEditor.getController();
            if (tcEditorController.isUnitTest()) {

                List<IoMessagePairType> iomps = tcEditorController.getTestCase().getIoMessagePair();
	        
    	        for (IoMessagePairType ioMessagePairType : iomps) {
	        
    	            BigInteger tranIdBigInt = ioMessagePairType.getTranId();
            
    	            // The test case file references this transaction/tranId
    	            if (tranIdBigInt != null && tranIdBigInt.intValue() == tranId) {

    	                // Because of a transaction change, we need to refresh the tree.
    	                needToRefreshEditor = true;
    	                // One matching pair is enough to refresh, so scanning stops at the first.
    	                break;
    	            }
    	        }

            }

        }
        
        // Refresh the editor where needed.
        if (needToRefreshEditor) {
            testcaseEditor.refreshEditor();
        }
	}
	
	/**
	 * Get the name of the file associated with the test case.
	 * @return the test case file name, or null if this editor has no test case page.
	 */
	public String getTestCaseFileName()  {
	    String retVal = null;
	    
	    if (testcaseEditor != null) {
	        retVal = testcaseEditor.getController().getTestcaseFilename();
	    }
        return retVal;
	}
	
	/**
	 * Refresh the test case editor's data.
	 */
	public void refreshTestcaseEditor() throws JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException {
	    // Assumes this editor holds a test case; on a transaction editor testcaseEditor is null
	    // and this throws.
	    testcaseEditor.refreshEditor();
	}
	
	/**
	 * Creates the pages of the multi-page editor.
	 */
	protected void createPages() 
	{
		try {
			// Any failure while building pages is logged and shown, leaving an editor with no
			// pages rather than failing to open.
			addPages();
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "", e);//$NON-NLS-1$
			logger.error(e);
			UIHelper.displayErrorDialog(getSite().getShell(), e.toString(), e);
		}
	}

	public void setDirty(boolean dirty) {
		// The dirty event fires only on a real change, so repeated calls with the same value stay
		// silent.
		if (isDirty !=  dirty) {
			isDirty = dirty;
	    	firePropertyChange(IEditorPart.PROP_DIRTY);
		}
    }
	
    public boolean isDirty() {
    	return isDirty;
    }
    
    @Override
	protected void firePropertyChange(int propertyID) 
	{
		// Overridden only to widen access so the pages in this package can fire property changes.
		super.firePropertyChange(propertyID);			
	}
    
	/**
	 * Saves the multi-page editor's document.
	 */
	public void doSave(IProgressMonitor monitor) 
	{
		try {
		    // Exactly one of the two pages exists; with neither, the else branch throws and the
		    // error dialog is shown.
		    if (tranEditor != null) {
		        tranEditor.getController().doSave(projectName, ((IFileEditorInput)getEditorInput()).getFile());
		    }
		    else {
                testcaseEditor.getController().doSave(projectName);
            
                // Mark the test case as updated for the runtime Console
                RuntimeConsoleManager rcManager = RuntimeConsoleManager.getSingletonInstance();
                // The runtime console is told the test case changed only after a successful save.
                rcManager.markUpdated(projectName, testcaseName);
		    }
		    
		    // Reached only if the save did not throw, so a failed save keeps the editor dirty.
		    setDirty(false);
		} catch (Throwable e) {
			logger.error(e);
			UIHelper.displayErrorDialog(getSite().getShell(), TranMessages.getError().getString("TME_SAVE_TRAN_FAILED"), e); //$NON-NLS-1$
		}	
	}
	/**
	 * Saves the test case as a new test case through the new test case wizard,
	 * opens the new file and closes this editor.
	 * Transactions cannot be saved as another file.
	 */
	public void doSaveAs() 
	{
	    try {
	        // Duplicate the test case; then launch the resulting test case for editing.
	        if (testcaseEditor != null) {
    
        		// Pending edits in the payload manager are pushed into the JAXB model first so the
        		// duplicate carries them.
        		testcaseEditor.getController().updateJaxbFromMessagePayloadManager();
        		Testcase existingTcForDup = testcaseEditor.getController().getTestCase();
        		
        		NewTestCaseWizard newTcWiz = new NewTestCaseWizard();
        		newTcWiz.setProjectName(projectName);
        		newTcWiz.setExistingTCForDup(existingTcForDup);
        		newTcWiz.setExistingTCForDupName(testcaseName);
    	        IWorkbench workbench = PlatformUI.getWorkbench();
    	        IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
                WizardDialog dialog = new WizardDialog(workbenchWindow.getShell(), newTcWiz);
                
                int retCode = dialog.open();
                
                if (retCode== Window.OK) {
                    // Cleared before closing so closeEditor(this, false) does not prompt to save
                    // the original.
                    setDirty(false);
                    IFile newDupTcFile = newTcWiz.getNewDupFile();
                    ProjectTreeFileHelper.launchTranEditor(newDupTcFile);
                    
                    // Now close the old file being duplicated
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeEditor(this, false);

                }
	        }


    	} catch (Throwable e) {
    		logger.error(e);
    		UIHelper.displayErrorDialog(getSite().getShell(), TranMessages.getError().getString("TME_SAVE_TRAN_FAILED"), e); //$NON-NLS-1$
    	}
	}

	/* (non-Javadoc)
	 * Method declared on IEditorPart
	 */
	public void gotoMarker(IMarker marker) {
		setActivePage(0);
		// Markers are always sent to page 0, the single page this editor creates.
		IDE.gotoMarker(getEditor(0), marker);
	}
	/**
	 * The <code>MultiPageEditor</code> implementation of this method
	 * checks that the input is an instance of <code>IFileEditorInput</code>.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput editorInput)
		throws PartInitException {
		// Rejected up front because the rest of the class casts the input to a file editor input.
		if (!(editorInput instanceof IFileEditorInput))
			throw new PartInitException(TranMessages.getError().getString("INVALIDINPUT_FILEEDITOR")); //$NON-NLS-1$
		super.init(site, editorInput);

}
    /**
     * Returns whether "save as" is allowed. 
     * Save As is only allowed if one of the pages for the 
     * Multi-Page Editor is the test case page.  Only for Test Cases, though not Transactions,
     * which can never be saved to a new file.
     */
    public boolean isSaveAsAllowed() {
        
        boolean retVal = false;

        // Save As is offered only when a test case page exists, matching the branch in doSaveAs.
        if (testcaseEditor != null ) {
            retVal = true;
        }

        return retVal;
    }
    
    /**
     * Get the name of the project to which this Editor's objects belong.
     * @return the project name
     */
    public String getProjectName() {
        return projectName;
    }
    
    /**
     * Closes the editor when its file is deleted and follows the file when it is moved.
     */
    private class ResourceTracker implements IResourceChangeListener, IResourceDeltaVisitor {
        public void resourceChanged(IResourceChangeEvent event) {
            IResourceDelta delta = event.getDelta();
            try {
                if (delta != null) 
                {
                    delta.accept(this);
                }
            } catch (CoreException exception) {
                logger.error(exception);
            }
        }
        public boolean visit(IResourceDelta delta) {
            // Deltas for other resources keep being visited so the walk can reach this editor's
            // file.
            if (delta == null || !delta.getResource().equals(((IFileEditorInput)getEditorInput()).getFile()))
                return true;

            if (delta.getKind() == IResourceDelta.REMOVED) {

                // A removal without MOVED_TO is a delete, so the editor closes without saving.
                if ((IResourceDelta.MOVED_TO & delta.getFlags()) == 0) {
                    // Nope, we deleted the resource, so close the editor.
                    closeEditor(false);
                } 
                else {
                    // We moved to a new location, so set the editor input to the
                    // new file.
                    final IFile newFile = ResourcesPlugin.getWorkspace()
                        .getRoot().getFile(delta.getMovedToPath());
                                
                    Display display = getSite().getShell().getDisplay();
                    
                    // The input change is deferred to the UI thread, since resource events may
                    // arrive on another thread during the workspace operation.
                    display.asyncExec(new Runnable()
                    {
                        public void run() {
                            setInput(new FileEditorInput(newFile));
                        }
                    });
                }
            }
            // This file has no children worth visiting, so the walk stops below it.
            return false;
        }
    }
    
    private void closeEditor(final boolean save) {
        // Closing is deferred to the UI thread for the same reason as the move handling above.
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                getSite().getPage().closeEditor(MultiPageEditor.this, save);
            }
        });
    }
    

    /**
     * Lazily creates the resource tracker.
     * 
     * @return the resource tracker of this editor
     */
    private ResourceTracker getResourceTracker() {
        if (resourceTracker == null) {
            resourceTracker = new ResourceTracker();
        }
        return resourceTracker;
    }
    
    /**
     * Moves the resource change listener from the old input file to the new one
     * and updates the part name.
     * @param input
     */
    @Override
    protected void setInput(IEditorInput input) {
        // The listener is removed from the old input's workspace before the switch so only one
        // registration exists at a time.
        if (getEditorInput() != null) {
            IFile file = ((FileEditorInput) getEditorInput()).getFile();
            file.getWorkspace().removeResourceChangeListener(getResourceTracker());
        }
        
        super.setInput(input);
        if (getEditorInput() != null) {
            IFile file = ((FileEditorInput) getEditorInput()).getFile();
            file.getWorkspace().addResourceChangeListener(getResourceTracker());
            // The tab name follows the file, so a moved or renamed file shows its new name.
            setPartName(file.getName());
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        
        // Runs after super.dispose(); the input is assumed to still be a file editor input here.
        IFile file = ((FileEditorInput) getEditorInput()).getFile();
        if (file != null) {
            file.getWorkspace().removeResourceChangeListener(getResourceTracker());
        }
        // Dropping the tracker lets a later getResourceTracker build a fresh one.
        resourceTracker = null;
    }
}
