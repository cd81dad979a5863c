/*
 * Supplies PSB and DBD models for import by fetching their XML through the IMS database connection
 * named by connProfileNameUsed, using a specific timestamp version when one is set. Callers
 * register name lists with setPsbNamesToImport and setDbdNamesToImport, then loop on hasMoreModels
 * and nextModel. hasMoreModels works through PSB names before DBD names, skips names the
 * ImportSourceController reports as already imported, and caches the loaded model for nextModel.
 * getDbdModels is a batch path that loads a whole list at once, setting aside DBDs the catalog
 * reports as missing instead of failing. Any other fetch or parse failure is rethrown wrapped in a
 * RuntimeException.
 */
package com.ibm.im.ims.workbench.controller.importer.source;

import com.ibm.im.ims.workbench.imsdb.connections.types.IImsDbConnection;
import com.ibm.im.ims.workbench.imsdb.connections.utils.ImsDbUtils;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class CatalogProvider implements ImportProvider {
	public static final String COPYRIGHT =
		"Licensed Material - Property of IBM. " +
		"5655-TDA (C) Copyright IBM Corp. 2010, 2014. " +
		"All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private String connProfileNameUsed;
	private String connUrl;
	private Iterator<String> psbNamesIterator;
	private Iterator<String> dbdNamesIterator;
	private IMSResourceToImport currentModel;
	private ImportSourceController isController;
	/**
	 * Grows with every set call and counts every registered name, including ones later skipped as
	 * already imported; registering the same list twice counts it twice.
	 */
	private int totalResourceNumber;
	/**
	 * When non-null and non-empty, single-model fetches use the by-timestamp calls with this
	 * value.
	 */
	private String instanceTSVers = null;
	/**
	 * Accumulates across getDbdModels calls until resetUnfoundCatalogDbds clears it.
	 */
	private Vector<String> unfoundCatalogDbds = new Vector<String>();
	
	public CatalogProvider(ImportSourceController controller)
	{
		isController = controller;
		totalResourceNumber = 0;
	}
	
	public void setSpecificInstanceTSVers(String instanceTSVers)
	{
		this.instanceTSVers = instanceTSVers;
	}
	
	private boolean resourceAlreadyImported(String resourceName)
	{
		if(isController.getResourceAlreadyImported(resourceName)!= null)
		{
			return true;
		}
		return false;
	}
	
	@Override
	public boolean hasMoreModels() {
		// Each call consumes at least one name. If every remaining PSB name is skipped, control
		// falls through to the DBD iterator. Example: PSB names [A, B] with A already imported:
		// the first call skips A, loads B and returns true; the next call finds the PSB iterator
		// empty and moves to the DBD names.
		if(psbNamesIterator!=null && psbNamesIterator.hasNext())
		{
			String psbName = psbNamesIterator.next();
			// Reset so that a skipped name never leaves the previous model in place for nextModel
			// to return again.
			currentModel = null;
			if(!resourceAlreadyImported(psbName))
			{
				currentModel = getPsbModel(psbName, new NullProgressMonitor());
			}
			if(currentModel!=null)
			{
				return true;
			}
			else if(currentModel == null)
			{
				while(psbNamesIterator.hasNext())
				{
					psbName = psbNamesIterator.next();
					if(!resourceAlreadyImported(psbName))
					{
						currentModel = getPsbModel(psbName, new NullProgressMonitor());
						if(currentModel!=null)
						{
							return true;
						}										
					}
				}
			}
		}
		if(dbdNamesIterator!= null && dbdNamesIterator.hasNext())
		{
			String dbdName = dbdNamesIterator.next();
			currentModel = null;
			if(!resourceAlreadyImported(dbdName))
			{
				currentModel = getDbdModel(dbdName, new NullProgressMonitor());
			}
			if(currentModel!=null)
			{
				return true;
			}
			else if(currentModel == null)
			{
				while(dbdNamesIterator.hasNext())
				{
					dbdName = dbdNamesIterator.next();
					if(!resourceAlreadyImported(dbdName))
					{
						currentModel = getDbdModel(dbdName, new NullProgressMonitor());
						if(currentModel!=null)
						{
							return true;
						}										
					}
				}
				return false;
			}
		}
		// Reached when both iterators are exhausted or were never set.
		return false;
	}

	@Override
	public IMSResourceToImport nextModel() {
		return currentModel;
	}

	public void setPsbNamesToImport(Vector<String> psbNamesToImport)
	{
		// Replaces any earlier iterator, dropping its unconsumed names, while the total still adds
		// this list's size.
		this.psbNamesIterator = psbNamesToImport.iterator();
		totalResourceNumber += psbNamesToImport.size();
	}
	
	public void setDbdNamesToImport(Vector<String> dbdNamesToImport)
	{
		dbdNamesIterator = dbdNamesToImport.iterator();
		totalResourceNumber += dbdNamesToImport.size();
	}
	
	
	private IMSResourceToImport getPsbModel(String psbName, IProgressMonitor monitor) {
		IMSResourceToImport retVal = null;
		try {						
			IImsDbConnection conn = ImsDbUtils.getConnectionByName(connProfileNameUsed, true);
			byte[] psbXmlBytes = null;
			// A null or empty version falls back to the plain fetch.
			if(instanceTSVers!=null && !instanceTSVers.isEmpty())
			{	
				psbXmlBytes = conn.getPsbXmlByTS(psbName, instanceTSVers);
			}
			else
			{
				psbXmlBytes = conn.getPsbXml(psbName);
			}
			PsbModel psbModel = new PsbModel(new ByteArrayInputStream(psbXmlBytes));
			retVal = new IMSResourceToImport(psbModel, null);
			Object[] inserts = new Object[] {psbName}; 
			monitor.subTask(WorkbenchModelBundle.getLabel().getString("FOUND_PSB", inserts));
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		return retVal;
	}
	
	public IMSResourceToImport getDbdModel(String dbdName, IProgressMonitor monitor) {
		IMSResourceToImport retVal = null;
		try {
			IImsDbConnection conn = ImsDbUtils.getConnectionByName(connProfileNameUsed, true);
			byte[] xml = null;
			if(instanceTSVers!= null && !instanceTSVers.isEmpty())
			{
				xml = conn.getDbdXmlByTS(dbdName, instanceTSVers );
			}
			else
			{
				xml = conn.getDbdXml(dbdName);
			}
			if (logger.isLoggable(Level.FINEST)) {
				// Cp1047 is an EBCDIC code page; the decoded string is built only for this log
				// line, while the model below parses the raw bytes.
				logger.finest("XML string for DBD="+dbdName+" from GUR: " + new String(xml, "Cp1047"));
			}
			DbdModel dbdModel = new DbdModel(new ByteArrayInputStream(xml));			
			String currXMLSchemaVersion = dbdModel.getXMLSchemaVersion(); //might be null or empty string
			// Models whose XML carries no schema version get "1".
			if(currXMLSchemaVersion==null || currXMLSchemaVersion.isEmpty()) dbdModel.setXMLSchemaVersion("1");
			retVal = new IMSResourceToImport(dbdModel, null);
			Object[] inserts = new Object[] {dbdName}; 
			monitor.subTask(WorkbenchModelBundle.getLabel().getString("FOUND_DBD", inserts));
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		return retVal;
	}

	@Override
	public Vector<IMSResourceToImport> getDbdModels(Vector<String> dbdNamesToImport, IProgressMonitor monitor) {
		Vector<IMSResourceToImport> retVal = null;
		if (dbdNamesToImport != null && !dbdNamesToImport.isEmpty()) {
			retVal = new Vector<IMSResourceToImport>(dbdNamesToImport.size());
			String dbdName = "";
			try {
				IImsDbConnection conn = ImsDbUtils.getConnectionByName(connProfileNameUsed, true);
				for (int i = 0; i < dbdNamesToImport.size(); i++) {					
					if (monitor.isCanceled()) {
						break;
					}					
					dbdName = dbdNamesToImport.get(i);					
					byte[] xml = null;
					try {
						xml = conn.getDbdXml(dbdName);
					} catch (Exception e) {
						// A DBD the catalog reports as missing is recorded and skipped; any other
						// error propagates and is wrapped in a RuntimeException by the outer
						// catch.
						if (!unfoundDbdExist(e, dbdName))
							throw e;
						else
							continue;
					}					
					if (logger.isLoggable(Level.FINEST)) {
						logger.finest("XML string for DBD="+dbdName+" from GUR: " + new String(xml, "Cp1047"));
					}
					DbdModel dbdModel = new DbdModel(new ByteArrayInputStream(xml));
					String currXMLSchemaVersion = dbdModel.getXMLSchemaVersion(); //might be null or empty string
					if(currXMLSchemaVersion==null ||currXMLSchemaVersion.isEmpty()) dbdModel.setXMLSchemaVersion("1");
					retVal.add(new IMSResourceToImport(dbdModel, null));
					Object[] inserts = new Object[] {dbdName}; 
					monitor.subTask(WorkbenchModelBundle.getLabel().getString("FOUND_DBD", inserts));
				}
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
			dbdNamesToImport = null;
		}
		return retVal;
	}
	
	private static final String SOURCE_NOT_DEFINED_IN_CATALOG = "AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 338";

	// Records the DBD as unfound when the error says it is not in the IMS Catalog
	private boolean unfoundDbdExist(Exception e, String dbdName) {
		boolean retVal = false;
		
		String errorMsg = e.getMessage();
		// The DBD counts as unfound only when the message contains all three fragments, including
		// reason code 344.
		if(errorMsg.contains("The DBD resource") && errorMsg.contains("requested by the GUR is not found in the IMS Catalog") && 
			errorMsg.contains("AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 344")) {
			unfoundCatalogDbds.add(dbdName);
			retVal = true;
		}
		return retVal;
	}
	
	public Vector<String> getUnfoundCatalogDbds()
	{
		return unfoundCatalogDbds;
	}
	
	public void resetUnfoundCatalogDbds(){
		unfoundCatalogDbds.clear();
	}
	
	public void setConnProfileNameUsed(String connProfileNameUsed) {
		this.connProfileNameUsed = connProfileNameUsed;
	}
	
	public void setConnUrl(String connUrl) {
		this.connUrl = connUrl;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void reset() {
	}

	@Override
	public int getTotalSizeAllResources() {
		return totalResourceNumber;
	}

}
