package com.ibm.im.ims.catalog.ui.utilities;

import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogNav;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeConnection;
import com.ibm.im.ims.workbench.editors.InvalidDBDSourceException;
import com.ibm.im.ims.workbench.editors.MissingDBDException;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.LogicalChildModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Runnable that parses the designated DBD, determines which related DBDs it
 * depends on, and imports those DBDs from the catalog into the read-only project.
 *
 */
public class SearchRunnable implements IRunnableWithProgress {
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	/** List of IMS Database Descriptors (DBD) which were referenced by the imported DBD definitions */
	private Vector<String> relatedDbds = new Vector<String>();
	/**
	 * These are relationships found in every DBD visited during this run, not only the one under
	 * operation.
	 */
	private Vector<LogicalRelationshipModel> logicalRelationships = new Vector<LogicalRelationshipModel>();
	private CatalogTreeConnection connNode;
	private DbdModel dbdModel;
	private boolean isLogicalDbd;

	public SearchRunnable(CatalogTreeConnection connNode, DbdModel dbdModel, boolean isLogicalDbd) {
		this.dbdModel = dbdModel;
		this.connNode = connNode;
		this.isLogicalDbd = isLogicalDbd;
	}

	/**
	 * Collects the DBDs related to the DBD under operation and imports their DBDXML out of
	 * the catalog database into the read-only project. Errors are logged, not rethrown.
	 * 
	 * @param monitor  Progress Monitor from Eclipse 
	 */
	@Override
	public void run(IProgressMonitor monitor) throws InterruptedException, InvocationTargetException {
		final String methodName = "run(IProgressMonitor monitor)"; //$NON-NLS-1$
		
		String dbdName = dbdModel.getDBDName();
		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] { connNode.getName() + "." + dbdName};
			logger.entering(this.getClass().getName(), methodName, parm);
		}
		//progress control monitor
		try {
			if(isLogicalDbd == false) {
				// GSAM DBDs are skipped entirely, so no progress task is started for them and
				// nothing is imported.
				if(dbdModel.getAccessType() != DBDConstants.GSAM) {
					monitor.beginTask(CatNavMessages.getLabel().getString("CNS_SEARCH_PROGRESS_INDICATOR_RELATED_DBDS", //$NON-NLS-1$
							new String[] { dbdName }), IProgressMonitor.UNKNOWN);
					
					// The DBD under operation goes into the list first, so the recursive search
					// treats it as already known and does not import it again when a related DBD
					// points back to it. It also makes it the first entry imported by the loop
					// below.
					relatedDbds.add(dbdName);
					
					//Get the root segment of the DBD under operation
					SegmentModel rootSegment = dbdModel.getRootSegment();
					// This fills relatedDbds as it walks. Each newly found DBD is imported and
					// searched inside the recursion, so by the time this returns the list holds
					// the whole closure of logically related DBDs.
					populateLogicalRelsForDbd(rootSegment, dbdModel, monitor);
					
					// The size is read once, after the search has finished. Nothing adds to the
					// list during the import loop, so a fixed bound covers every entry.
					int listSize = relatedDbds.size();
					if(listSize > 0) {
						for(int i = 0; i < listSize; i++) {
							String currDbdName = relatedDbds.get(i);
							// Cancellation is checked only between imports. An import already in
							// progress runs to completion, and any DBDs not yet reached are
							// skipped.
							if(monitor.isCanceled() == false) {
								importRelatedDbdToReadOnlyProject(currDbdName);
							} else {
								logger.finer("Importing of new logically related DBD " + currDbdName + " is cancelled."); //$NON-NLS-1$ //$NON-NLS-2$
								break;
							}
						}
					}
				}
			} else {
				monitor.beginTask(CatNavMessages.getLabel().getString("CNS_SEARCH_PROGRESS_INDICATOR_PHYSICAL_DBDS", //$NON-NLS-1$
						new String[] { dbdName }), IProgressMonitor.UNKNOWN);
				
				//get physical dbd's
				getSourceDBDNameList(dbdModel.getRootSegment());
				
				int listSize = relatedDbds.size();
				if(listSize > 0) {
					for(int i = 0; i < listSize; i++) {
						String currDbdName = relatedDbds.get(i);
						if(monitor.isCanceled() == false) {
							importRelatedDbdToReadOnlyProject(currDbdName);
						} else {
							logger.finer("Importing of physical DBD " + currDbdName + " is cancelled."); //$NON-NLS-1$ //$NON-NLS-2$
							break;
						}
					}
				}
			}
			
			// This is reached only on success. If anything is thrown, the catch below logs it and
			// done() is never called on the monitor.
			monitor.done();
		} catch(Throwable e) {
			logger.throwing(this.getClass().getName(), methodName, e);			
			logger.error(e);
		}
		
		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] { connNode.getName() + "." + dbdName}; //$NON-NLS-1$
			logger.exiting(this.getClass().getName(), methodName, parm);
		}
	}
	
	/**
	 * Given a segment, collect the related source DBDs of it and all its child segments
	 * 
	 * @param segmentModel - the SegmentModel to get the list of source DBDs for
	 * @throws ModelException 
	 * @throws MissingDBDException 
	 * @throws InvalidDBDSourceException 
	 */
	private void getSourceDBDNameList(SegmentModel segmentModel) throws MissingDBDException, ModelException, InvalidDBDSourceException {
		final String methodName = "getSourceDBDNameList(SegmentModel segment)"; //$NON-NLS-1$
			
		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] {segmentModel.getDbdName() + "." + segmentModel.getImsName()}; //$NON-NLS-1$
			logger.entering(this.getClass().getName(), methodName, parm);
		}
		
		// The segment itself is checked before its children, so names are collected in pre-order:
		// root first, then each subtree in child order.
		getLogicalSourceDBDNamesForSegment(segmentModel);
		
		// Recurse down to all child segments of this segment
		Iterator<SegmentModel> childSegIter = segmentModel.getChildSegments().iterator();
		while(childSegIter.hasNext()) {
			SegmentModel childSeg = childSegIter.next();
			getSourceDBDNameList(childSeg);
		}

		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] {segmentModel.getDbdName() + "." + segmentModel.getImsName()}; //$NON-NLS-1$
			logger.exiting(this.getClass().getName(), methodName, parm);
		}
	}
	
	/**
	 * Given a segment, determine if it has a segment source or a concatenated segment source.
	 * If it does, add the source DBD names to the list of related DBDs.
	 * 
	 * @param segmentModel - The segment to get the logical children source dbd names for
	 * @throws ModelException 
	 * @throws MissingDBDException 
	 * @throws InvalidDBDSourceException 
	 */
	private void getLogicalSourceDBDNamesForSegment(SegmentModel segmentModel) throws MissingDBDException, ModelException, InvalidDBDSourceException {
		final String methodName = "getLogicalSourceDBDNamesForSegment(SegmentModel segment)"; //$NON-NLS-1$
			
		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] {segmentModel.getDbdName() + "." + segmentModel.getImsName()}; //$NON-NLS-1$
			logger.entering(this.getClass().getName(), methodName, parm);
		}
		
		// Determine if this segment has a segment source.  If it does
		// lookup the source dbd for the segment and add it (if not already found)
		// to the list of logically related DBDs.
		if(segmentModel.hasSegmentSource()) {
			// Names are added only when not already present. A null name is reported by
			// isDbdInList as present, so it is never added.
			String newSourceDbdName = segmentModel.getSegmentSourceDBName();
			if(isDbdInList(newSourceDbdName) == false) {	//if not already remembered
				relatedDbds.add(newSourceDbdName);
			}
		} else if(segmentModel.hasConcatenatedSegmentSource()) {
			/**
			 * If the segment is a concatenated segment type, get both the logical 
			 * child and parent source segment and add them (if they don't already exist)
			 */
			String newSourceDbdName = segmentModel.getLogicalChildSourceDBName();
			if(isDbdInList(newSourceDbdName) == false) {	//if not already remembered
				relatedDbds.add(newSourceDbdName);
			}
			newSourceDbdName = segmentModel.getTargetParentSourceDBName();
			if(isDbdInList(newSourceDbdName) == false) {	//if not already remembered
				relatedDbds.add(newSourceDbdName);
			}
		} 

		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] {segmentModel.getDbdName() + "." + segmentModel.getImsName()}; //$NON-NLS-1$
			logger.exiting(this.getClass().getName(), methodName, parm);
		}
	}
	
	/**
	 * This finds an existing relationship by all four keys, compared case-insensitively. An entry
	 * with any of those keys still null never matches, so a half-filled entry can only be
	 * completed by a caller that supplies the same four values it already holds. It returns the
	 * first match, or null if there is none.
	 */
	private LogicalRelationshipModel getLogicalRel(String logicalParentSegment, String logicalParentDbd, String realLogicalChildSegment,
			String realLogicalChildDbd, Vector<LogicalRelationshipModel> logicalRels) {
		LogicalRelationshipModel retVal = null;
		for(int i = 0;i < logicalRels.size();i++) {
			LogicalRelationshipModel temp = logicalRels.elementAt(i);
			if(temp.getLogicalParentDbd() != null && temp.getLogicalParentDbd().equalsIgnoreCase(logicalParentDbd) 
					&& temp.getLogicalParentSegment() != null && temp.getLogicalParentSegment().equalsIgnoreCase(logicalParentSegment)
				    && temp.getRealLogicalChildDbd() != null && temp.getRealLogicalChildDbd().equalsIgnoreCase(realLogicalChildDbd)
				    && temp.getRealLogicalChildSegment() != null && temp.getRealLogicalChildSegment().equalsIgnoreCase(realLogicalChildSegment)) {
				retVal = temp;
				break;
			}
		}
		return retVal;
	}
	
	/**
	 * Reads the DBDXML of the given DBD from the catalog and stores it in the read-only project.
	 * @param dbdName - The name of the DBD to import
	 * @return the model of the imported DBD
	 */
	private DbdModel importRelatedDbdToReadOnlyProject(String dbdName) throws Exception {
		// The trace parameters below log the DBD under operation, not the dbdName argument being
		// imported.
		final String methodName = "importRelatedDbdToReadOnlyProject(DbdModel dbdModel)";	//$NON-NLS-1$
		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] { dbdModel.getDBDName() };
			logger.entering(this.getClass().getName(), methodName, parm);
		}
		CatalogNav catNav = CatalogNav.getSingletonInstance();
		// The XML bytes are parsed into a model and then stored in the read-only project. Any
		// failure in the fetch, parse or store steps propagates to the caller.
		byte[] currXml = catNav.getDbdXml(connNode, dbdName);
		DbdModel currDbdModel = new DbdModel(new ByteArrayInputStream(currXml));
		ProjectTreeFileHelper.marshallDbdToReadOnlyProject(currDbdModel);
		
		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] { dbdModel.getDBDName() };
			logger.exiting(this.getClass().getName(), methodName, parm);
		}
		return currDbdModel;
	}
	
	/**
	 *  Look for logical relationship information in this DBD. If we find some,
	 * then add them to relate the DBD to any other DBD's we know about, and
	 * if they are new to us, recursively read each DBD involved.
	 * @param segmentModel - The Segment to search through
	 * @param dbdModel - The model to search through
	 * @param monitor - Progress Monitor from Eclipse 
	 */
	private void populateLogicalRelsForDbd(SegmentModel segmentModel, DbdModel dbdModel, IProgressMonitor monitor) throws Exception {
		final String methodName = "populateLogicalRelsForDbd(SegmentModel segmentModel, DbdModel dbdModel)";	//$NON-NLS-1$
			
		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] {dbdModel.getDBDName() + "." + segmentModel.getImsName()}; //$NON-NLS-1$
			logger.entering(this.getClass().getName(), methodName, parm);
		}
		
		populateLogicalRelsForSegment(segmentModel, dbdModel, monitor);
		
		// Now recurse down to all child segments of this segment
		Iterator<SegmentModel> childSegIter = segmentModel.getChildSegments().iterator();
		while(childSegIter.hasNext()) {
			SegmentModel childSeg = childSegIter.next();
			populateLogicalRelsForDbd(childSeg, dbdModel, monitor);
		}

		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] {dbdModel.getDBDName() + "." + segmentModel.getImsName()}; //$NON-NLS-1$
			logger.exiting(this.getClass().getName(), methodName, parm);
		}
	}

	/**
	 * Look for logical relationship information in this segment. If we find some,
	 * then add them to relate the segment to any other segment we know about, and
	 * if they are new to us, recursively read each segment involved.
	 * @param segmentModel - The Segment to search through
	 * @param dbdModel - The model to search through
	 * @param monitor - Progress Monitor from Eclipse 
	 */
	private void populateLogicalRelsForSegment(SegmentModel segmentModel, DbdModel dbdModel, IProgressMonitor monitor) throws Exception {
		final String methodName = "populateLogicalRelsForSegment(SegmentModel segmentModel, DbdModel dbdModel)";	//$NON-NLS-1$
			
		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] {dbdModel.getDBDName() + "." + segmentModel.getImsName()}; //$NON-NLS-1$
			logger.entering(this.getClass().getName(), methodName, parm);
		}
		
		// The three passes record the same relationship from different sides: the logical parent
		// with its LCHILD, the virtual child, and the real child. They merge into one entry
		// whenever the four keys from getLogicalRel agree. The parent pass runs first, so the
		// real-child pass can find that entry and attach the real segment to it.
		populateLogicalParentRels(segmentModel, dbdModel, monitor);
		populateVirtualLogicalChildRels(segmentModel, dbdModel);
		populateRealLogicalChildRels(segmentModel, dbdModel, monitor);
		
		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] {dbdModel.getDBDName() + "." + segmentModel.getImsName()}; //$NON-NLS-1$
			logger.exiting(this.getClass().getName(), methodName, parm);
		}
	}
	
	/**
	 * If this segment is a real logical child, record its relationship to its logical parent
	 * and, if the logical parent's DBD is new to us, import it and recursively search it.
	 * @param segmentModel - The SegmentModel to search through
	 * @param dbdModel - The DbdModel to search through
	 * @param monitor - Progress Monitor from Eclipse 
	 */
	private void populateRealLogicalChildRels(SegmentModel segmentModel, DbdModel dbdModel, IProgressMonitor monitor) throws Exception {
		final String methodName = "populateRealLogicalChildRels(SegmentModel segmentModel, DbdModel dbdModel)";	//$NON-NLS-1$
		
		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] {dbdModel.getDBDName() + "." + segmentModel.getImsName()}; //$NON-NLS-1$
			logger.entering(this.getClass().getName(), methodName, parm);
		}
		
		if(segmentModel.isRealLogicalChild()) {
			// The key is this segment and its DBD as the real child, plus the logical parent it
			// names. This is the same key that populateLogicalParentRels builds from the parent's
			// LCHILD entry.
			LogicalRelationshipModel logicalRel = getLogicalRel(segmentModel.getLogicalParentName(), segmentModel.getLogicalParentDbdName(),
					segmentModel.getImsName(), dbdModel.getDbd().getDbdName(), logicalRelationships);
			boolean logicalRelAlreadyAdded = false;
			if(logicalRel == null) {
				logicalRel = new LogicalRelationshipModel();
				logicalRel.setLogicalParentDbd(segmentModel.getLogicalParentDbdName());
				logicalRel.setLogicalParentSegment(segmentModel.getLogicalParentName());
				// Once the segment is set, the real-child DBD and segment names come from it and
				// not from stored strings.
				logicalRel.setRealLogicalChild(segmentModel);
				logicalRelationships.add(logicalRel);
			} else {
				logicalRelAlreadyAdded = true;
				// An existing entry, for example one created from the parent side, is given the
				// real segment here. That makes its real-child names come from this segment from
				// now on.
				logicalRel.setRealLogicalChild(segmentModel);
			}
			
			if(logger.isLoggable(Level.FINER)) {
				String traceStr = "Logical relationship found. Real Logical Child: " + logicalRel.getRealLogicalChildDbd() + "." +//$NON-NLS-1$ //$NON-NLS-2$
						logicalRel.getRealLogicalChildSegment() + " Logical Parent: " + logicalRel.getLogicalParentDbd() + "." + //$NON-NLS-1$ //$NON-NLS-2$
						logicalRel.getLogicalParentSegment();
				
				if(logicalRelAlreadyAdded) {
					traceStr += " - Logical Rel had already been added."; //$NON-NLS-1$
				}
				
				logger.finer(traceStr);
			}
			
			// The parent DBD name is read from the entry and not from the segment. If the entry
			// already had a logical parent segment attached, that segment's DBD name is used.
			String relatedDbdName = logicalRel.getLogicalParentDbd();
			if(isDbdInList(relatedDbdName) == false) {
				logger.finer("New logically related DBD " + relatedDbdName + " is not in the list. Reading it in now..."); //$NON-NLS-1$ //$NON-NLS-2$
				
				try {
					/**
					 * Make sure that the operation hasn't been cancelled. 
					 */
					if(monitor.isCanceled() == false) {
						// Importing before adding to the list means a DBD whose import throws
						// stays off the list and may be retried later from another segment.
						DbdModel newDb = importRelatedDbdToReadOnlyProject(relatedDbdName);
						if(newDb != null) {
							// The name is added before recursing into the new DBD, so a
							// relationship pointing back to it stops there instead of looping.
							relatedDbds.addElement(relatedDbdName);
							populateLogicalRelsForDbd(newDb.getRootSegment(), newDb, monitor);
						} else {
							logger.finer("Failed to read the new logically related DBD " + relatedDbdName + "."); //$NON-NLS-1$ //$NON-NLS-2$
						}
					} else {
						logger.finer("Importing of new logically related DBD " + relatedDbdName + " is cancelled.");
					}
				} catch (Exception e) {
					logger.throwing(this.getClass().getName(), methodName, e);			
					logger.error(e);
				}
			} else {
				logger.finer("New logically related DBD " + relatedDbdName + " was already in the logicallyRelatedDBDs list."); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] {dbdModel.getDBDName() + "." + segmentModel.getImsName()}; //$NON-NLS-1$
			logger.exiting(this.getClass().getName(), methodName, parm);
		}
	}
	
	/**
	 * If this segment is a virtual logical child, record it in the logical relationship
	 * between its parent segment and its source (real logical child) segment.
	 * @param segmentModel - The SegmentModel to search through
	 * @param dbdModel - The DbdModel to search through
	 * @throws CoreException 
	 * @throws SQLException 
	 * @throws DLIException 
	 * @throws InvalidDBDSourceException 
	 * @throws ModelException 
	 * @throws MissingDBDException 
	 */
	private void populateVirtualLogicalChildRels(SegmentModel segmentModel, DbdModel dbdModel) throws MissingDBDException, 
			ModelException, InvalidDBDSourceException, DLIException, SQLException, CoreException {
		final String methodName = "populateVirtualLogicalChildRels(SegmentModel segmentModel, DbdModel dbdModel)";	//$NON-NLS-1$
		
		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] {dbdModel.getDBDName() + "." + segmentModel.getImsName()};
			logger.entering(this.getClass().getName(), methodName, parm);
		}

	 	if(segmentModel.isVirtualLogicalChild()) {
			// The lookup key uses the virtual child's physical parent as the logical parent, and
			// the segment's source as the real child. In that way it lands on the same entry as
			// the other two passes.
			String parentSegStr = (segmentModel.getParent()).getImsName();
			LogicalRelationshipModel logicalRel = getLogicalRel(parentSegStr, dbdModel.getDbd().getDbdName(),
					segmentModel.getSegmentSourceSegName(), segmentModel.getSegmentSourceDBName(), logicalRelationships);
			boolean logicalRelAlreadyAdded = false;
			if(logicalRel == null) {
				logicalRel = new LogicalRelationshipModel();
				// A new entry made here has no parent or real-child names set, so getLogicalRel
				// can never match it later.
				logicalRel.setVirtualLogicalChild(segmentModel);
				logicalRelationships.add(logicalRel);
			} else {
				logicalRelAlreadyAdded = true;
				logicalRel.setVirtualLogicalChild(segmentModel);
			}
			
			if(logger.isLoggable(Level.FINER)) {
				String traceStr = "Logical relationship found. Virtual Logical Child: " + segmentModel.getDbdName() + "." +  //$NON-NLS-1$ //$NON-NLS-2$
						logicalRel.getVirtualLogicalChildSegment() + " Real Logical Child: " + logicalRel.getRealLogicalChildDbd() + "." + //$NON-NLS-1$ //$NON-NLS-2$
						logicalRel.getRealLogicalChildSegment();
				
				if(logicalRelAlreadyAdded) {
					traceStr += " - Logical Rel had already been added."; //$NON-NLS-1$
				}
				
				logger.finer(traceStr);
			}
	 	}
	 	
	 	if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] {dbdModel.getDBDName() + "." + segmentModel.getImsName()};
			logger.exiting(this.getClass().getName(), methodName, parm);
		}
	}
	
	/**
	 * Examine all logical children of the segment, skipping INDX and SYMB pointers. For each,
	 * record the segment as logical parent in the logicalRelationships vector, and if the
	 * real logical child's DBD is new to us, import it and recursively search it.
	 * @param segmentModel - The SegmentModel to look through
	 * @param dbdModel - The DbdModel to look through
	 * @param monitor - Progress Monitor from Eclipse 
	 */
	private void populateLogicalParentRels(SegmentModel segmentModel, DbdModel dbdModel, IProgressMonitor monitor) throws Exception {
		final String methodName = "populateLogicalParentRels(SegmentModel segmentModel, DbdModel dbdModel)";	//$NON-NLS-1$
		
		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] {dbdModel.getDBDName() + "." + segmentModel.getImsName()}; //$NON-NLS-1$
			logger.entering(this.getClass().getName(), methodName, parm);
		}

		// Look at all the logical children of this segment
		Iterator<LogicalChildModel> fieldIter = segmentModel.getLogicalChildList().iterator();
		while(fieldIter.hasNext()) {
			LogicalChildModel logicalChild = fieldIter.next();
			// LCHILD entries whose pointer is INDX or SYMB are skipped completely. They create no
			// relationship and cause no import.
			if((logicalChild.getPointer() != DBDConstants.INDX) && (logicalChild.getPointer() != DBDConstants.SYMB)) {
				LogicalRelationshipModel logicalRel = getLogicalRel(segmentModel.getImsName(), dbdModel.getDBDName(),
						logicalChild.getName(), logicalChild.getDbd(), logicalRelationships);
				boolean logicalRelAlreadyAdded = false;
				
				if(logicalRel == null) {
					logicalRel = new LogicalRelationshipModel();
					// With the parent segment set, the parent DBD name comes from that segment's
					// own model. It is not necessarily the dbdModel passed in.
					logicalRel.setLogicalParent(segmentModel);
					logicalRel.setRealLogicalChildDbd(logicalChild.getDbd());
					logicalRel.setRealLogicalChildSegment(logicalChild.getName());
					logicalRelationships.add(logicalRel);
				} else {
					logicalRelAlreadyAdded = true;
					logicalRel.setLogicalParent(segmentModel);
				}
				
				if(logger.isLoggable(Level.FINER)) {
					String traceStr = "Logical relationship found. Logical Parent: " +  dbdModel.getDBDName() + "." +   //$NON-NLS-1$ //$NON-NLS-2$
							logicalRel.getLogicalParentSegment() + " Real Logical Child: " + logicalRel.getRealLogicalChildDbd() + "." + //$NON-NLS-1$ //$NON-NLS-2$
							logicalRel.getRealLogicalChildSegment();
					
					if(logicalRelAlreadyAdded == true) {
						traceStr += " - Logical Rel had already been added."; //$NON-NLS-1$
					}
					
					logger.finer(traceStr);
				}
				
				String relatedDbdName = logicalRel.getRealLogicalChildDbd();
				if(isDbdInList(relatedDbdName) == false) {
					logger.finer("New logically related DBD " + relatedDbdName + " is not in the list. Reading it in now..."); //$NON-NLS-1$ //$NON-NLS-2$
					try {
						// As in the real-child pass, the import is skipped once the user has cancelled.
						if(monitor.isCanceled() == false) {
							DbdModel newDb = importRelatedDbdToReadOnlyProject(relatedDbdName);
							if(newDb != null) {
								relatedDbds.addElement(relatedDbdName);
								populateLogicalRelsForDbd(newDb.getRootSegment(), newDb, monitor);
							} else {
								logger.finer("Failed to read the new logically related DBD " + relatedDbdName + "."); //$NON-NLS-1$ //$NON-NLS-2$
							}
						} else {
							logger.finer("Importing of new logically related DBD " + relatedDbdName + " is cancelled."); //$NON-NLS-1$ //$NON-NLS-2$
						}
					} catch (Exception e) {
						logger.throwing(this.getClass().getName(), methodName, e);			
						logger.error(e);
					}
				} else {
					logger.finer("New logically related DBD " + relatedDbdName + " was already in the logicallyRelatedDBDs list."); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		
		if(logger.isLoggable(Level.FINER)) {
			Object[] parm = new Object[] {dbdModel.getDBDName() + "." + segmentModel.getImsName()}; //$NON-NLS-1$
			logger.exiting(this.getClass().getName(), methodName, parm);
		}
	}

	// A null name is reported as already present so it is never added
	private boolean isDbdInList(String dbdName) {
		boolean retVal = false;
		if(dbdName != null) {
			Iterator<String> iter = relatedDbds.iterator();
			while(iter.hasNext()) {
				String name = iter.next();
				if(name.equals(dbdName)) {
					retVal = true;
					break;
				}
			}
		} else {
			retVal = true;
		}
		return retVal;
	}
	
	/**
	 * Model Object that relates two or more segments for use in searching and remembering
	 * logical relationship information
	 *
	 */
	class LogicalRelationshipModel {
		private SegmentModel logicalParent;
		private SegmentModel realLogicalChild;
		private SegmentModel virtualLogicalChild;
		private String logicalParentDbdStr;
		private String logicalParentSegmentStr;
		private String realLogicalChildDbdStr;
		private String realLogicalChildSegmentStr;
		private String virtualLogicalChildSegmentStr;
		
		public SegmentModel getLogicalParent() {
			return logicalParent;
		}
		
		public SegmentModel getRealLogicalChild() {
			return realLogicalChild;
		}
		
		public SegmentModel getVirtualLogicalChild() {
			return virtualLogicalChild;
		}
		
		/**
		 * An attached SegmentModel always takes precedence over the string set earlier, so setting
		 * the segment changes what this returns.
		 */
		public String getLogicalParentDbd() {
			if(logicalParent == null) {
				return logicalParentDbdStr;
			} else {
				return logicalParent.getDbdModel().getDbd().getDbdName();
			}
		}
		
		public String getLogicalParentSegment() {
			if(logicalParent == null) {
				return logicalParentSegmentStr;
			} else {
				return logicalParent.getImsName();
			}
		}
		
		/**
		 * As with the parent, a real-child segment, once set, overrides the stored DBD name.
		 */
		public String getRealLogicalChildDbd() {
			if(realLogicalChild == null) {
				return realLogicalChildDbdStr;
			} else {
				return realLogicalChild.getDbdModel().getDbd().getDbdName();
			}
		}
		
		public String getRealLogicalChildSegment() {
			if(realLogicalChild == null) {
				return realLogicalChildSegmentStr;
			} else {
				return realLogicalChild.getImsName();
			}
		}
		
		public String getVirtualLogicalChildSegment() {
			if(virtualLogicalChild == null) {
				return virtualLogicalChildSegmentStr;
			} else {
				return virtualLogicalChild.getImsName();
			}
		}
		
		public void setLogicalParentDbd(String logicalParentDbd) {
			this.logicalParentDbdStr = logicalParentDbd;
		}
		
		public void setVirtualLogicalChildSegment(String virtualLogicalChildSegment) {
			this.virtualLogicalChildSegmentStr = virtualLogicalChildSegment;
		}
		
		public void setRealLogicalChildSegment(String realLogicalChildSegment) {
			this.realLogicalChildSegmentStr = realLogicalChildSegment;
		}
		
		public void setRealLogicalChildDbd(String realLogicalChildDbd) {
			this.realLogicalChildDbdStr = realLogicalChildDbd;
		}
		
		public void setLogicalParentSegment(String logicalParentSegment) {
			this.logicalParentSegmentStr = logicalParentSegment;
		}
		
		public void setLogicalParent(SegmentModel logicalParent) {
			this.logicalParent = logicalParent;
		}
		
		public void setRealLogicalChild(SegmentModel realLogicalChild) {
			this.realLogicalChild = realLogicalChild;
		}
		
		public void setVirtualLogicalChild(SegmentModel virtualLogicalChild) {
			this.virtualLogicalChild = virtualLogicalChild;
		}
	}
}
