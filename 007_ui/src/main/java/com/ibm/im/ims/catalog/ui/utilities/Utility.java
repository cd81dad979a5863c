/*
 * Static helpers for the catalog navigator UI: a cached lookup of icon descriptors, bundle URL
 * resolution, text width measurement, most-recent-first history arrays, dialog settings sections,
 * turning a viewer selection into tree nodes, and building driver connection objects from a
 * profile or a JDBC URL. The three editor openers each schedule a background job that fetches DBD
 * or PSB XML through the selected node's tree connection, builds a model from it and resolves a
 * workspace file. Each job then hands off to the UI thread with asyncExec to open the editor and,
 * for the DBD and PSB openers, run a follow-up search in a progress dialog. Failures in either
 * phase are recorded on the job and shown in an error dialog, while the job itself reports OK. The
 * icon cache and the logger are the only static state shared between calls.
 */
package com.ibm.im.ims.catalog.ui.utilities;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;
import com.ibm.im.ims.catalog.ui.view.nav.Activator;
import com.ibm.im.ims.catalog.ui.view.nav.CatTreeDbPcb;
import com.ibm.im.ims.catalog.ui.view.nav.CatTreeField;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogNav;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeConnection;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeObject;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeParent;
import com.ibm.im.ims.catalog.ui.view.search.CatalogSearchView;
import com.ibm.im.ims.metadata.driver.connections.UnivDriverConnectionType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.imsdb.connections.types.IImsDbConnection;
import com.ibm.im.ims.workbench.imsdb.connections.utils.ImsDbJob;
import com.ibm.im.ims.workbench.imsdb.connections.utils.JDBCURL;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.ui.navigator.actions.ManageGraphicalAction;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.swt.XSwt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.FileEditorInput;
import org.osgi.framework.Bundle;

/**
 * All members are static, so the class is used without an instance.
 */
public class Utility {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	// Map for images used
	private static Map<String, ImageDescriptor> imageCache;
	
	/**
	 * Returns the image descriptor for the given file name in the icons folder.
	 */
	public static ImageDescriptor getImageDescriptor(String fileName) {
		// The cache is created lazily on the first lookup and then kept for the life of the class.
		if (imageCache == null) {
			imageCache = new HashMap<String, ImageDescriptor>();
		}
		
		ImageDescriptor img = imageCache.get(fileName);
		// A cached missing-image descriptor is not treated as a hit, so an icon that could not be
		// found earlier is looked up again on the next call.
		if (img == null || img.equals(ImageDescriptor.getMissingImageDescriptor())) {

			Bundle bundle = Activator.getDefault().getBundle();

			// Icons are resolved relative to the plug-in bundle's icons folder, so fileName is a
			// path below that folder, e.g. "x.gif" becomes "icons/x.gif".
			Path iconPath = new org.eclipse.core.runtime.Path("icons/" + fileName);
			URL url = FileLocator.find(bundle, iconPath, null);
			
			// When FileLocator.find returns null, JFace's createFromURL yields the missing-image
			// descriptor, which the check above then treats as uncached.
			img = ImageDescriptor.createFromURL(url);			
			imageCache.put(fileName, img);
		}
		
		return img;
	}
	
	/**
	 * Shared by the job error handlers below, which log each Throwable before recording it on the
	 * job.
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/* Get the URL object for the specified path */
	public static URL getURL(String path) {
		try {
			Activator plugin = Activator.getDefault();
			// The bundle root entry is resolved to a real URL first, so the path argument is taken
			// relative to the installed plug-in location; any exception here makes the method
			// return null.
			URL installURL = plugin.getBundle().getEntry("/");
			
			URL url = FileLocator.resolve(installURL);
			return new URL(url,path);
		} catch (Exception e) { }
		return null;
	}
	
	/*
	 * Function to get the approx width for any label.
	 * This value can be used though out the UI to determine
	 * the spacing of the UI elements.
	 */
	public static int getTextWidth(Composite composite, int style, String label) {
		int retVal = 0;
		// A throwaway Text widget with the caller's style and the composite's font is created only
		// to measure the label and is disposed right after, so the measurement leaves no widget
		// behind.
		Text text = new Text (composite, style);
		text.setText (label);
		text.setFont (composite.getFont ());
		// Only the preferred width is returned; the height of the computed size is ignored.
		retVal = text.computeSize (SWT.DEFAULT, SWT.DEFAULT).x;
		text.dispose();
		return retVal;
	}	

	/*
	 * Get Max value from the list
	 */
	public static int getMaxSize(int[] labelSize){
		// Sorting happens in place, so the caller's array is left in ascending order; the array
		// needs at least one element.
		Arrays.sort(labelSize);	// sort size
		return labelSize[labelSize.length -1];
	}

	/*
	 * Moves the new entry to the front of the history,
	 * removing any earlier occurrence of it
	 */
	public static String[] addToHistory(String[] history, String newEntry) {

		// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before entries
		// are removed and inserted.
		ArrayList<String> l = new ArrayList<String>(Arrays.asList(history));
		
		addToHistory(l, newEntry);
		String[] r = new String[l.size()];
		l.toArray(r);	
		return r;
	}
	
	/**
	 * For example, history {"a","b","c"} with "b" becomes {"b","a","c"}, and with "d" becomes
	 * {"d","a","b","c"}.
	 */
	private static void addToHistory(List<String> history, String newEntry) {
		// List.remove drops only the first equal entry, and an empty newEntry is removed but not
		// re-added, so it never appears at the front.
		history.remove(newEntry);
		if (!newEntry.isEmpty()) {
			history.add(0, newEntry);
		}
	}
	
	public static IDialogSettings getDialogSettings(String sectionID) {		
		
		// The returned object is the named section of the workbench plug-in's dialog settings,
		// which is added when it does not yet exist.
		IDialogSettings settings = WorkbenchPlugin.getDefault().getDialogSettings();	
		
		if (settings == null) {
			settings = WorkbenchPlugin.getDefault().getDialogSettings().addNewSection(sectionID);
		} else {
			settings = WorkbenchPlugin.getDefault().getDialogSettings().getSection(sectionID);			
			if (settings == null) { 
				settings = WorkbenchPlugin.getDefault().getDialogSettings().addNewSection(sectionID);
			}	
		}				
		return settings;
	}
	
	/**
	 * Only the catalog navigator and the catalog search view supply a selection; any other active
	 * part leaves it null, which gives an empty list.
	 */
	public static List<CatalogTreeParent> getSelectedNodes(ExecutionEvent event) {
		IWorkbenchPart part = HandlerUtil.getActivePart(event);
		ISelection selection = null;
		if(part instanceof CatalogNav) {
			selection = ((CatalogNav)part).getViewer().getSelection();
		} else if (part instanceof CatalogSearchView) {
			selection = ((CatalogSearchView)part).getViewer().getSelection();
		}

		return getSelectedNodes(selection);
	}

	public static List<CatalogTreeParent> getSelectedNodes(ISelection selection) {

		List<CatalogTreeParent> treeParents = new ArrayList<CatalogTreeParent>();
		// Any selection that is not a tree selection, including null, gives an empty list rather
		// than null.
		if (selection instanceof TreeSelection) {
			TreeSelection currSel = (TreeSelection) selection;			
			Iterator<CatalogTreeParent> it = currSel.iterator();
			while (it.hasNext()) {
				Object selectedNode = it.next();

				// A selected field node is replaced by its parent node
				if( selectedNode instanceof CatTreeField) {
					// When a field and its parent are both selected, the parent is added twice.
					selectedNode = ((CatTreeField)selectedNode).getParent();
				}
				CatalogTreeParent obj = (CatalogTreeParent)selectedNode;
				treeParents.add(obj);
			}
			return treeParents;
		}

		return treeParents;
	}
	
	public static void openDBDEditor(CatalogTreeParent selTreeObj) throws Exception {
		// The job's work runs off the UI thread; schedule at the end only queues it, so this
		// method returns before the editor opens.
		ImsDbJob job = new ImsDbJob(CatNavMessages.getDescription().getString("CN_OPEN_DBD_EDITOR_JOB")) {
			final String ResourceMultiPageEditorDbdId = "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd"; //$NON-NLS-1$
			
			@Override
			/**
			 * Run method for Job.
			 *
			 * @param monitor ProgressMonitor
			 * @return IStatus.OK 
			 */
			protected IStatus run(IProgressMonitor monitor) {				
				try {
					// We need to perform some special processing when using the view all instances view.
					// Determine if this context ID was used and if not then default to the selected node.
					CatalogTreeParent obj = (CatalogTreeParent)selTreeObj.getAllInstancesSearchSubject();
					// When the node was not reached through an all-instances search, the selected
					// node is its own subject.
					if( obj == null ) {
						obj = selTreeObj;
					}

					// Grab the Timestamp off the selected item
					String instanceTs = selTreeObj.getInstanceTimestamp();
					String objName = obj.getName();

					// A PCB DB node refers to its DBD by name
					if (obj.getType().equals("PCB DB")) {
						objName = ((CatTreeDbPcb)obj).getDbdName();
					}
					
					CatalogTreeConnection connNode = selTreeObj.getTreeConnectionNode();
					setName(CatNavMessages.getDescription().getString("CN_OPEN_DBD_EDITOR_JOB_CONN", new Object[] { //$NON-NLS-1$
							objName, connNode.getName() }));
					IImsDbConnection imsConn = connNode.getConnection();
	
					byte[] xml = null;
					// A non-empty timestamp fetches that specific instance of the DBD; null or
					// empty fetches it by name alone.
					if(instanceTs != null && !instanceTs.isEmpty()) {
						// Special Case the TimeStamps
						xml = imsConn.getDbdXmlByTS(objName, instanceTs);					
					} else {
						xml = imsConn.getDbdXml(objName);				
					}
					
					final DbdModel dbdModel = new DbdModel(new ByteArrayInputStream(xml));
	
					// The model is written into a read-only project, and that file is what the
					// editor opens.
					final IFile dbdFile = ProjectTreeFileHelper.marshallDbdToReadOnlyProject(dbdModel);
					// Editor work must run on the UI thread; asyncExec runs it later, so this job
					// may finish first and the runnable shows its own error dialog.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							try {
								@SuppressWarnings("deprecation")
								IWorkbenchWindow window = PlatformUI.getWorkbench()
										.getActiveWorkbenchWindow();
								IWorkbenchPage page = window.getActivePage();
								// Close any previous editors for that file
								// from read_ONLY project
								com.ibm.im.ims.workbench.model.utilities.Utility.closeOpenedEditorForResourceFile(
										dbdFile, "IMS_Explorer_Catalog_ReadOnly");
								
								// Open the DBD editor
								page.openEditor(new FileEditorInput(dbdFile), ResourceMultiPageEditorDbdId);
								// The follow-up search runs only for non-logical access types;
								// with fork and cancelable both true, the progress dialog runs it
								// in a separate thread and lets the user cancel it.
								if ((dbdModel.getAccessType()!= DBDConstants.LOGICAL)){
										SearchRunnable popOp = new SearchRunnable(connNode, dbdModel, false);
										ProgressMonitorDialog dialog = new ProgressMonitorDialog(
												XSwt.getActiveShell());										
										dialog.run(true, true, popOp);
								}								

							} catch (Throwable t) {
								Utility.logger.error(t);
								addError(t);
								displayErrorDialog();
							}
						}
					});
				} catch (Throwable t) {
					Utility.logger.error(t);
					addError(t);
				}
				// Display all errors that may have occurred
				if (!getErrors().isEmpty()) {
					displayErrorDialog();
				}

				// Errors are reported through the dialog, not the job status, which stays OK even
				// after a failure.
				return Status.OK_STATUS;
			}
		};

		job.schedule();
	}
	
	public static void openPSBEditor(CatalogTreeObject viewNode) throws Exception {
		ImsDbJob job = new ImsDbJob(CatNavMessages.getDescription().getString("CN_OPEN_PSB_EDITOR_JOB")) {
			final String ResourceMultiPageEditorPsbId = "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorPsb"; //$NON-NLS-1$

			@Override
			/**
			 * Run method for Job.
			 *
			 * @param monitor ProgressMonitor
			 * @return IStatus.OK 
			 */
			protected IStatus run(IProgressMonitor monitor) {
				try {

					// We need to perform some special processing when using the view all instances view.
					// Determine if this context ID was used and if not then default to the selected node.
					CatalogTreeObject actualSubjectNode = viewNode.getAllInstancesSearchSubject();
					if( actualSubjectNode == null ) {
						actualSubjectNode = viewNode;
					}

					String psbName = actualSubjectNode.getName();

					// Grab the Timestamp off the selected item
					String instanceTs = actualSubjectNode.getInstanceTimestamp();
					// A PCB DB node takes the name of its PSB
					if (viewNode.getType().equals("PCB DB")) {
						// For a PCB DB node, the PSB name comes from the node's own PSB model
						// rather than from the subject node's name.
						psbName = ((CatTreeDbPcb)viewNode).getPsbModel().getPsbName();
					}
					
					CatalogTreeConnection connNode = viewNode.getTreeConnectionNode();
					setName(CatNavMessages.getDescription().getString("CN_OPEN_PSB_EDITOR_JOB_CONN", new Object[] { //$NON-NLS-1$
							psbName, connNode.getName() }));
					IImsDbConnection imsConn = connNode.getConnection();
					
					byte[] xml = null;
					// As in the DBD opener, a non-empty timestamp selects a specific PSB instance.
					if(instanceTs != null && !instanceTs.isEmpty()) {
						// Special Case the TimeStamps
						xml = imsConn.getPsbXmlByTS(psbName, instanceTs);					
					} else {
						xml = imsConn.getPsbXml(psbName);				
					}
					// Nothing is opened when no PSB XML was returned
					
					if (xml != null && xml.length > 0) {
						final PsbModel psbModel = new PsbModel(new ByteArrayInputStream(xml));
						final IFile psbFile = ProjectTreeFileHelper.getPsbCatalogMetadataFile(psbModel);
	
						Display.getDefault().asyncExec(new Runnable() {
							public void run() {
								try {
									@SuppressWarnings("deprecation")
									IWorkbenchWindow window = PlatformUI.getWorkbench()
											.getActiveWorkbenchWindow();
									IWorkbenchPage page = window.getActivePage();
									// Close any previous editors for that file
									// from read_ONLY project
									com.ibm.im.ims.workbench.model.utilities.Utility.closeOpenedEditorForResourceFile(
											psbFile, "IMS_Explorer_Catalog_ReadOnly");
									page.openEditor(new FileEditorInput(psbFile), ResourceMultiPageEditorPsbId);
									// Unlike the DBD opener, the PSB search runs after every
									// successful open, with no access-type check.
									SearchPsbRunnable popOp = new SearchPsbRunnable(connNode, psbModel);
									ProgressMonitorDialog dialog = new ProgressMonitorDialog(
											XSwt.getActiveShell());
									dialog.run(true, true, popOp);
	
								} catch (Throwable t) {
									Utility.logger.error(t);
									addError(t);
									displayErrorDialog();
								}
							}
						});
					}
				} catch (Throwable t) {
					Utility.logger.error(t);
					addError(t);
				}
				// Display all errors that may have occurred
				if (!getErrors().isEmpty()) {
					displayErrorDialog();
				}

				return Status.OK_STATUS;
			}
		};

		job.schedule();
	}
	
	public static void openPCBEditor(CatalogTreeParent selTreeObj) {
		ImsDbJob job = new ImsDbJob(CatNavMessages.getDescription().getString("CN_OPEN_PCB_EDITOR_JOB")) {
			final String ResourceMultiPageEditorPsbId = "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorPsb"; //$NON-NLS-1$

			@Override
			/**
			 * Run method for Job.
			 *
			 * @param monitor ProgressMonitor
			 * @return IStatus.OK 
			 */
			protected IStatus run(IProgressMonitor monitor) {
				try {
					// A PCB node carries its PSB, and the whole PSB is fetched before the PCB is
					// shown.
					String psbName = ((CatTreeDbPcb) selTreeObj).getPsbModel().getPsbName();
					
					CatalogTreeConnection connNode = selTreeObj.getTreeConnectionNode();
					setName(CatNavMessages.getDescription().getString("CN_OPEN_PCB_EDITOR_JOB_CONN", new Object[] { //$NON-NLS-1$
							psbName, connNode.getName() }));
					IImsDbConnection imsConn = connNode.getConnection();
		
					// No timestamp is used here, so the PSB is always fetched by name.
					byte[] xml = imsConn.getPsbXml(psbName);
					final PsbModel psbModel = new PsbModel(new ByteArrayInputStream(xml));
	
					// Get the catalog metadata file for the PSB
					final IFile psbFile = ProjectTreeFileHelper.getPsbCatalogMetadataFile(psbModel);
					Display.getDefault().asyncExec(new Runnable() {

						public void run() {
							try {
								@SuppressWarnings("deprecation")
								IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
								IWorkbenchPage page = window.getActivePage();
								ResourceMultiPageEditor psbEditor = null;

								// find the open view for the PSB editor
								IViewPart vp = page.findView(ResourceMultiPageEditorPsbId);

								// Editor is not open, open it
								if (vp == null) {
									psbEditor = (ResourceMultiPageEditor) page.openEditor(new FileEditorInput(
											psbFile), ResourceMultiPageEditorPsbId);
								} else {
									psbEditor = (ResourceMultiPageEditor) vp;
								}
								
								// The PCB is picked out by the selected node's name inside the PSB
								// editor.
								ManageGraphicalAction.openPcbGraphicalEditor(psbEditor, window, selTreeObj.getName());
								
							} catch (Throwable t) {
								Utility.logger.error(t);
								addError(t);
								displayErrorDialog();
							}
						}
					});
				} catch (Throwable t) {
					// This handler records the failure without logging it, unlike the other two
					// openers.
					addError(t);
				}
				// Display all errors that may have occurred
				if (!getErrors().isEmpty()) {
					displayErrorDialog();
				}
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}

	/** The driver settings of an IMS DB connection profile in the form the driver pages hold them. */
	public static UnivDriverConnectionType toUnivDriverConnection(ConnectionProfile profile) {
		// Host and port come from the profile's connection configuration, and the port integer is
		// stored as a string, so 5555 becomes "5555".
		ConnectionConfiguration config = profile.getConnectionConfiguration();
		UnivDriverConnectionType conn = new UnivDriverConnectionType();
		conn.setConnName(profile.getName());
		conn.setIpAddr(config.getHost());
		conn.setPort(String.valueOf(config.getPort()));
		// The PSB name, current schema, datastore and DTP profile name are read from extended
		// attributes under these keys; an absent attribute is passed through as whatever the
		// configuration returns.
		conn.setPsbName(config.getExtendedAttribute("PSB_NAME")); //$NON-NLS-1$
		conn.setCurrentSchema(config.getExtendedAttribute("CURRENT_SCHEMA")); //$NON-NLS-1$
		conn.setDatastoreName(config.getExtendedAttribute("DATASTORE")); //$NON-NLS-1$
		conn.setDtpConnProfileName(config.getExtendedAttribute("DTP_PROFILE_NAME")); //$NON-NLS-1$
		// The secure hint of the configuration decides whether the connection uses SSL.
		conn.setSslConnection(config.getSecureHint());
		return conn;
	}

	public static UnivDriverConnectionType intializeConnection(String newConnectionProfileName, String newConnectionName, JDBCURL url) {
		UnivDriverConnectionType newConn = new UnivDriverConnectionType();
		newConn.setConnName(newConnectionName);
		newConn.setCurrentSchema(url.getCurrentSchema());
		// Every connection built here has dpsbOnCommit set to true, whatever the URL holds.
		newConn.setDpsbOnCommit(true);
		newConn.setDtpConnProfileName(newConnectionProfileName);	
		newConn.setIpAddr(url.getDatastoreServer());
		String loginTimeoutStr = url.getLoginTimeout();
		if (loginTimeoutStr != null && !loginTimeoutStr.isEmpty()) {
			// Numeric URL values are parsed as base-10 BigIntegers; null or empty strings leave
			// the field unset, while non-numeric text throws NumberFormatException out of this
			// method.
			newConn.setLoginTimeout(new BigInteger(loginTimeoutStr, 10));
		}
		newConn.setPort(url.getPort());
		newConn.setPsbName(url.getPsbName());
		// Boolean.valueOf gives true only for "true" in any letter case, so null or any other text
		// becomes false.
		newConn.setSslConnection(Boolean.valueOf(url.getSslConnection()));
		newConn.setTraceDirectory(url.getTraceDirectory());	
		newConn.setTraceFile(url.getTraceFile());
		newConn.setTraceFileAppend(Boolean.valueOf(url.getTraceFileAppend()));
		String traceLevelStr = url.getTraceLevel();
		if (traceLevelStr != null && !traceLevelStr.isEmpty()) {
			newConn.setTraceLevel(new BigInteger(traceLevelStr, 10));
		}

		Properties origAdditionalProps = url.getAdditionalProperties();
		
		// The additional properties named datastoreName and fetchSize go into their own fields and
		// are left out of the generic list below.
		newConn.setDatastoreName(origAdditionalProps.getProperty("datastoreName"));
		String fetchSizeStr = origAdditionalProps.getProperty("fetchSize");
		if (fetchSizeStr != null && !fetchSizeStr.isEmpty()) {
			newConn.setFetchSize(new BigInteger(fetchSizeStr, 10));
		}
		List<String> newAdditionalPropList = newConn.getAdditionalProperty();
		Iterator<String> propNames = origAdditionalProps.stringPropertyNames().iterator();
		while (propNames.hasNext()) {
			String propName = propNames.next();
			if (!propName.equals("datastoreName") && !propName.equals("fetchSize")) {
				String propValue = origAdditionalProps.getProperty(propName);
				// Each remaining property is stored as "name=value;", e.g. foo with value bar
				// becomes "foo=bar;"; the list follows the property name set's iteration order,
				// which is unspecified.
				newAdditionalPropList.add(propName + "=" + propValue + ";");
			}
		}
		
		return newConn;
	}
}
