/*
 * Imports into the read-only project every DBD that a PSB's database PCBs reference. run walks the
 * PSB's DB PCB list and, for each PCB, updates the progress label, checks for cancellation and
 * hands the DBD name to importRelatedDbdToReadOnlyProject. That helper fetches the DBD XML for the
 * stored connection, parses it into a DbdModel and writes it to the project. Failures are logged
 * instead of being passed to the caller.
 */
package com.ibm.im.ims.catalog.ui.utilities;

import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogNav;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeConnection;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PcbTPModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Built with a connection and a PSB, then run once by a progress service that supplies the
 * monitor.
 */
public class SearchPsbRunnable implements IRunnableWithProgress {

	private static final IExplorerLogger logger = ExplorerLogger
			.instance();
	private CatalogTreeConnection connNode;
	private PsbModel psbModel;

	public SearchPsbRunnable(CatalogTreeConnection connNode,
			PsbModel psbModel) {
		this.psbModel = psbModel;
		this.connNode = connNode;
	}

	public void run(IProgressMonitor monitor) throws InterruptedException,
			InvocationTargetException {
	
		List<PcbDBModel> dbPcbList = psbModel.getDBPcbList();
		String psbName = psbModel.getPsbName();
		// The guard means the name string is built only when FINER tracing is on.
		if(logger.isLoggable(Level.FINER)){
			String parm = connNode.getName()+"."+psbName;
			logger.entering(this.getClass().getName(), "run(IProgressMonitor monitor)", new Object[] {parm});
		}
		try {

			// A null or empty DB PCB list imports nothing, and the monitor is still marked done.
			if (dbPcbList != null) {
				int numDbPcbs = dbPcbList.size();
				// In case we need to read the DBD, prepare the start of PCB Name
				// Must add the number of total TPPCB to current DBPCB number to get the PCB Name
				int startPcbNum = 1;
				List<PcbTPModel> tpPcbs = psbModel.getTPPcbList();
				if(tpPcbs!=null){
					// Example: with 2 TP PCBs, startPcbNum is 3, so unnamed DB PCBs at index 0 and
					// 1 are named "3" and "4".
					startPcbNum += tpPcbs.size();
				}
				if (numDbPcbs > 0) {
					
					for (int i = 0; i < numDbPcbs; i++) {
						PcbDBModel currPcb = dbPcbList.get(i);
							
							String pcbName = currPcb.getPcbNameOrLabel();
							if(pcbName == null){
								pcbName = String.valueOf(startPcbNum +i);
							}
							final String currDbdName = currPcb.getDbdName();

							// attempt to read the DBD
							if (monitor.isCanceled()){
								logger.finer("Importing referenced DBD "+ currDbdName + " for DBPCB " + pcbName
										+ " is cancelled.");
								// Cancellation is checked only between PCBs, so a DBD read already
								// under way is allowed to finish.
								break;
							}
							// beginTask is called again for each PCB with unknown work, which
							// relabels the progress indicator with the current DBD and PCB.
							monitor.beginTask(CatNavMessages.getLabel().getString("CNS_SEARCH_PROGRESS_INDICATOR_DBPCBS", new String[] {currDbdName, pcbName}), IProgressMonitor.UNKNOWN);
							
							DbdModel newDb = null;
							try {
								// A failed DBD read is only logged and the loop moves on, so one
								// bad DBD does not stop the remaining PCBs from being imported.
								newDb = importRelatedDbdToReadOnlyProject(currDbdName);
								if (newDb == null) {

									logger.finer("Failed to read the DBD " + currDbdName + " for DBPCB " + pcbName + ".");
								}
							} catch (Exception e) {
								logger.throwing(this.getClass().getName(), "run(IProgressMonitor monitor)", e);
								logger.error(e);
								
							}
					}
				}
			}
			// This line is skipped when a Throwable escapes the loop.
			monitor.done();

		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "run(IProgressMonitor monitor)", e);
			logger.error(e);
		}
		if(logger.isLoggable(Level.FINER)){
			String parm = connNode.getName()+"."+psbName;
			logger.exiting(this.getClass().getName(), "run(IProgressMonitor monitor)", new Object[] {parm});
		}
		
	}

	
	/**
	 * Fetches the XML, parses it and marshals the model, in that order. An exception from any step
	 * propagates to the per-PCB catch in run.
	 */
	private DbdModel importRelatedDbdToReadOnlyProject(final String dbdName) throws Exception {

		
		if(logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "importRelatedDbdToReadOnlyProject(DbdModel dbdModel)", new Object[]{dbdName});
		}
		CatalogNav catNav = CatalogNav.getSingletonInstance();
		byte [] currXml = catNav.getDbdXml(connNode, dbdName);			
		DbdModel currDbdModel = new DbdModel(new ByteArrayInputStream(currXml));
		ProjectTreeFileHelper.marshallDbdToReadOnlyProject(currDbdModel);
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "importRelatedDbdToReadOnlyProject(DbdModel dbdModel)", new Object[]{dbdName});
		}
		return currDbdModel;
	}

	
	
}
