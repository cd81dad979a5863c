/*
 * Builds and keeps the editable diagram model for one DBD, or for one DB PCB of a PSB when a PCB
 * is supplied, by turning the SegmentModel hierarchy into a tree of SegmentGEFModel nodes joined
 * by ConnectionGEFModel edges. Two node vectors feed the editor: physicalDBDViewNodes mirrors the
 * segment tree, plus the trees of related DBDs while those are shown, and logicalDBDViewNodes
 * holds clones rebuilt around a chosen segment for the logical view and for concatenations.
 * Related DBDs are read from the project on demand, and each is wrapped in its own instance whose
 * openedDbGEFModel points back at the opener. The mode flags live on the shared
 * ResourceEditorPage, so editorPage must be set before any toggle, getDbGefs or
 * getSegmentGEFModels call. Drawing changes are announced through fireEvent to NodeEventListener
 * instances, and positions are recomputed by recalculateLayout over the DBDs returned by
 * getDbGefs.
 */
package com.ibm.im.ims.workbench.editors.model;

import com.ibm.im.ims.metadata.dbd.ObjectFactory;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.importer.datastructure.ImportDsToDbdController;
import com.ibm.im.ims.workbench.editors.InvalidDBDSourceException;
import com.ibm.im.ims.workbench.editors.MissingDBDException;
import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.editors.layout.DbdLayoutManager;
import com.ibm.im.ims.workbench.editors.wizards.ManageLogicalRelWizard;
import com.ibm.im.ims.workbench.editors.wizards.ManageSecondaryIxWizard;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.LogicalChildModel;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.utilities.EditDatasetInfoDialog;
import com.ibm.im.ims.workbench.utilities.EditDbdInfoDialog;
import com.ibm.im.ims.workbench.utilities.EditSegmInfoDialog;
import com.ibm.im.ims.workbench.utilities.SearchDialog;
import com.ibm.im.ims.workbench.wizard.editsenseg.EditSenSegWizard;
import com.ibm.im.ims.workbench.wizard.importds.ImportDataStructureWizard;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.draw2d.TitleBarBorder;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * The IAdaptable contract is met only in form: getAdapter below answers null for every class, so
 * the platform gets no adapters from this model.
 */
public class DbGEFModel
    implements IAdaptable
{
	public static final String	COPYRIGHT	= "Licensed Material - Property of Example Corp. "
														+ "5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. "
														+ "US Government Users "
														+ "Restricted Rights - Use, duplication or disclosure restricted by "
														+ "GSA ADP Schedule Contract with Example Corp.";

	// the Logging module
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	// Vectors used to keep track of the segment nodes drawn in the editor
	private final Vector<SegmentGEFModel>																							physicalDBDViewNodes	= new Vector<SegmentGEFModel>();
	/**
	 * Root of the physical GEF tree. It stays null when the DBD has no root segment.
	 * replacePhysicalNodesWithSecondaryDataStructure may repoint it at the cloned logical root.
	 */
	private SegmentGEFModel																											physicalRootGEFSegment	= null;
	/**
	 * Holds every clone made by buildSubtreeClone plus any concatenated nodes. getSegmentGEFModels
	 * returns this vector instead of the physical one while the logical view mode is on.
	 */
	private final Vector<SegmentGEFModel>																							logicalDBDViewNodes		= new Vector<SegmentGEFModel>();
	/**
	 * Set by createPotentialLogicalDBDNodes and null until a logical view has been built;
	 * goToLogicalViewMode compares its name to decide whether a rebuild is needed.
	 */
	private SegmentGEFModel																											logicalRootGEFSegment	= null;

	// This list contains all of the DBDs that are logically related to the open DBD
	private Vector<DbGEFModel>																										logicallyRelatedDBDs	= null;

	// Logical relationships found between this DBD and the related DBDs
	private Vector<LogicalRelationshipGEFModel>																						logicalRels				= null;

	// The model of the DBD opened in the editor
	private DbGEFModel																												openedDbGEFModel		= null;

	/**
	 * Border drawn around this DBD's nodes. toggleApplicationView rewrites the label of its
	 * figure's TitleBarBorder.
	 */
	private DbdBorderModel																											dbdBorderModel;

	/**
	 * The list that holds this model and its sibling PCB models. isDuplicateAlias scans it, and
	 * toggleApplicationView casts it to PsbGEFModel. It stays null for related-DBD instances.
	 */
	private DbdOrPcbList																									psbGEFModel;

	/**
	 * The DBD whose segments are drawn. The constructors, getDbdName, toString and the access-type
	 * tests all dereference it.
	 */
	private DbdModel																												dbdModel				= null;

	/**
	 * Non-null only for instances built for a PSB. isPsb returns true exactly when it is set, and
	 * that switches on the SENSEG and application-view handling.
	 */
	private PcbDBModel																												pcb						= null;

	// Boolean indicating whether or not a Dbd has logical relationships
	private boolean																													logicallyRelatedDBD		= false;

	// ObjectFactory is used for casting objects from the model as JAXB objects
	private ObjectFactory																											dbdObjFactory			= null;

	// Used to store the name of the current project that has been selected
	private String																													projectName;

	/**
	 * Bean property listeners, kept apart from the NodeEventListener list below;
	 * firePropertyChange is their only notifier here.
	 */
	private PropertyChangeSupport																									listeners				= new PropertyChangeSupport(this);

	/**
	 * NodeEventListener registrations compared by identity, so adding the same listener object
	 * twice keeps a single entry.
	 */
	private ListenerList																											listenerList			= new ListenerList(ListenerList.IDENTITY);

	/**
	 * Shared page that owns the inLogicalViewMode, inDisplayRelatedDBDsMode and inApplicationView
	 * flags. Related-DBD instances copy the opener's reference, so all of them read the same
	 * flags. The first constructor leaves it null until setEditorPage is called.
	 */
	public ResourceEditorPage																										editorPage;

	private StringBuffer																											missingPhysicalDBDs		= new StringBuffer();

	/**
	 * Last expand-all state, seeded from the preference explorer_segment_expand_all_flag.
	 * propAllNodesExpandChange compares against it, so asking twice for the same state does
	 * nothing the second time.
	 */
	private boolean																													allNodesExpanded		= false;

	/**
	 * Constructor to create a single DbGEFModel object that represents the DBD which has
	 * been selected in the view from the current project
	 * @param psbGEFModel
	 * @param pcb 
	 * @param dbdModel
	 * @param projectName
	 * @throws InvalidDBDSourceException
	 * @throws MissingDBDException
	 * @throws ModelException 
	 */
	public DbGEFModel(final DbdOrPcbList psbGEFModel, final PcbDBModel pcb, final DbdModel dbdModel, final String projectName) throws InvalidDBDSourceException, MissingDBDException, ModelException
	{
		// This initializes the opened DBD at the main model
		openedDbGEFModel = this;

		// Only the first constructor stores the PSB list, which makes it the only path that can
		// later answer isDuplicateAlias.
		this.psbGEFModel = psbGEFModel;
		this.dbdModel = dbdModel;
		this.pcb = pcb;
		this.projectName = projectName;

		dbdObjFactory = new ObjectFactory();
		// The border model receives this instance, so it is created after the fields it may read
		// have been assigned.
		dbdBorderModel = new DbdBorderModel(this);

		// Both constructors read the same preference, so related DBDs start with the same
		// expand-all state as the opener.
		allNodesExpanded = WorkbenchPlugin.getDefault().getPreferenceStore().getBoolean("explorer_segment_expand_all_flag");

		// May be null. In that case no nodes are built, and launchImportDataStructure later builds
		// the tree through setPhysicalRootGEFSegment once a segment exists.
		final SegmentModel rootSegmentModel = dbdModel.getRootSegment();
		// Some DBDs have no root segment; nodes are added only for DBDs having a root
		final DBDConstants dbAccessType = dbdModel.getAccessType();
		if (rootSegmentModel != null)
		{
			// Logical DBDs skip the relationship scan; determineIfLogicallyRelatedDBD would return
			// false for them anyway because of its access-type check.
			if (dbAccessType != DBDConstants.LOGICAL)
			{
				// Check for logical relationships - if true, add menu item for
				// creating related DBD view
				logicallyRelatedDBD = determineIfLogicallyRelatedDBD(rootSegmentModel, dbdModel);
				logger.finest("DBD " + dbdModel.getDbd().getDbdName() + " has logical relationship(s): " + logicallyRelatedDBD);
			}

			// For a logical DBD the source DBDs are loaded before the tree is built, because
			// createSegmentGEFModel resolves each SOURCE through getLogicalSourceSegment, which
			// searches logicallyRelatedDBDs.
			if (dbAccessType == DBDConstants.LOGICAL)
			{
				// Initial capacity of two fits the common case of a concatenated segment whose two
				// sources sit in two DBDs; the Vector grows if more are found.
				logicallyRelatedDBDs = new Vector<DbGEFModel>(2);
	
				populateLogicalSourceDBDs(rootSegmentModel, dbdModel);
			}

			// Builds the whole physical tree recursively and fills physicalDBDViewNodes in
			// pre-order as a side effect.
			physicalRootGEFSegment = createSegmentGEFModel(rootSegmentModel);
			logger.finest("After opening dbd: " + dbdModel.getDbd().getDbdName() + " physicalDBDViewNodes.size(): " + physicalDBDViewNodes.size());
		}
	}

	/**
	 * Attaches the PCB's SENSEG tree to the physical GEF tree. The root is matched by segment name
	 * or alias and the rest by name only. It needs pcb and physicalRootGEFSegment to be set.
	 */
	public void assignSensegs(final String pcbName) throws ModelException
	{
		final SensegModel rootSenseg = pcb.getRootSenseg();

		final String rootSensegName = rootSenseg.getName();
		final String rootSegName = physicalRootGEFSegment.getSegmentName();
		final String rootSegAlias = physicalRootGEFSegment.getSegmentAlias();

		// A root SENSEG must name the root segment. For example, SENSEG X against a root named Y
		// with alias Z fails here, with the PCB and DBD names placed into message PSB_EDITOR_001.
		if (!rootSensegName.equals(rootSegName) && !rootSensegName.equals(rootSegAlias))
		{
			final ModelException me = new ModelException(WorkbenchPlugin.errors.getString("PSB_EDITOR_001", new Object[] { rootSensegName, pcbName, rootSegName, dbdModel.getDBDName() }));
			// The exception is logged before it is thrown so the trace keeps it even if a caller
			// swallows it.
			logger.throwing(this.getClass().getName(), "", me);
			throw me;
		}

		physicalRootGEFSegment.setSenSeg(rootSenseg);
		// Children are paired level by level; see assignSensegsRecursively for how unmatched
		// segments are handled.
		assignSensegsRecursively(physicalRootGEFSegment.getChildGEFSegments(), rootSenseg.getChildren());
	}

	/**
	 * Walks the physical tree from the root, depth first, so each segment's field models exist
	 * before its children are visited.
	 */
	public void assignSenfields() throws InvalidDBDSourceException, ModelException
	{
		assignSenfieldsRecursively(physicalRootGEFSegment);
	}

	private void assignSenfieldsRecursively(final SegmentGEFModel gefSeg) throws InvalidDBDSourceException, ModelException
	{
		// Add all associated fields under this segment
		gefSeg.addFieldGEFModels();

		// Get list of all the child SegmentGEFModel's of the current node
		final ArrayList<SegmentGEFModel> childGefSegs = gefSeg.getChildGEFSegments();

		// recurse into each child
		for (int i = 0; i < childGefSegs.size(); i++)
		{
			final SegmentGEFModel currChildGefSeg = childGefSegs.get(i);
			assignSenfieldsRecursively(currChildGefSeg);
		}
	}

	/**
	 * Each GEF child gets the SENSEG with the same name, or null. A null SENSEG stops the descent,
	 * so nodes below a non-sensitive segment are left untouched.
	 */
	private void assignSensegsRecursively(final ArrayList<SegmentGEFModel> gefSegs, final ArrayList<SensegModel> sensegs)
	{
		for (int i = 0; i < gefSegs.size(); i++)
		{
			final SegmentGEFModel currSeg = gefSegs.get(i);
			// Matching here uses the segment name only, unlike the root check in assignSensegs,
			// which also accepts the alias.
			final SensegModel currSenseg = getSensegModel(sensegs, currSeg.getSegmentName());
			currSeg.setSenSeg(currSenseg);
			if (currSenseg != null)
			{
				final ArrayList<SensegModel> childSensegs = currSenseg.getChildren();
				// A SENSEG without children ends the recursion even if the GEF segment still has
				// children.
				if (childSensegs != null && childSensegs.size() > 0)
				{
					assignSensegsRecursively(currSeg.getChildGEFSegments(), childSensegs);
				}
			}
		}
	}

	/**
	 * Returns the first SENSEG whose name equals segName exactly (case-sensitive), or null when
	 * none matches or the list is empty.
	 */
	private SensegModel getSensegModel(final ArrayList<SensegModel> sensegs, final String segName)
	{
		SensegModel retVal = null;

		for (int i = 0; i < sensegs.size(); i++)
		{
			final SensegModel currSenseg = sensegs.get(i);
			if (currSenseg.getName().equals(segName))
			{
				retVal = currSenseg;
				break;
			}
		}
		return retVal;
	}

	/**
	 * When the PCB names a PROCSEQ, the drawing is replaced by the tree inverted around that
	 * index's target segment, so the PCB is shown from the target's point of view.
	 */
	public void replacePhysicalNodesWithSecondaryDataStructure() throws InvalidDBDSourceException, ModelException 
	{
		/*
		 * Replacing the currently drawn nodes with the drawing of the	
		 * secondary data structure. 
		 */
		// Obtain the PROCSEQ of the PCB and determine the index target segment.	
		String procseq = pcb.getProcSequence();
		// With no PROCSEQ, or an empty one, the physical drawing is kept as is.
		if (procseq != null && !procseq.isEmpty())
		{
			SegmentModel indexTargetSeg = dbdModel.getTargetSegmentForProcseq(procseq);
			if (indexTargetSeg != null && !indexTargetSeg.isRoot()) // if the index target segment is root, then don't replace nodes
			{			
				// Rebuilds the inverted tree in application view or when none exists yet; outside
				// application view with a logical root already present, the method does nothing.
				if (editorPage.inApplicationView || logicalRootGEFSegment == null) // only create when required
				{
					logicalDBDViewNodes.clear();
					// The target is looked up in this DBD's own physical tree by its IMS name,
					// because getGEFSegment takes the local branch when the DBD name matches.
					createPotentialLogicalDBDNodes(getGEFSegment(getDbdName(), indexTargetSeg.getImsName()));
					// From here on the physical root and the physical node list both refer to the
					// cloned tree, so the physical and logical views draw the same nodes.
					physicalRootGEFSegment = logicalRootGEFSegment; // make sure the root segment of the editor is set to the index target segment
					physicalDBDViewNodes.removeAllElements();
					// addAll copies the elements present now; clones added to logicalDBDViewNodes
					// later do not appear in physicalDBDViewNodes.
					physicalDBDViewNodes.addAll(logicalDBDViewNodes); 
				}						
			}
		}			
	}

	/**
	 * return the name of the current project
	 * 
	 * @return projectName
	 */
	public String getProjectName()
	{
		return projectName;
	}

	/**
	 * Creates a logically related DbGEFModel, which is the DBD that is
	 * being related (contains segment that points to segment in openedDLIDBDGEFModel)
	 * 
	 * @param openedDLIDBDGEFModel
	 * @param dbdModel
	 * @throws InvalidDBDSourceException
	 * @throws ModelException
	 */
	public DbGEFModel(final DbGEFModel openedDLIDBDGEFModel, final DbdModel dbdModel) throws InvalidDBDSourceException, ModelException
	{
		// Set openedDbGEFModel
		openedDbGEFModel = openedDLIDBDGEFModel;

		// The second constructor leaves pcb and psbGEFModel null, so isPsb is false for related
		// DBDs, and its own logicallyRelatedDBDs stays null.
		this.dbdModel = dbdModel;

		// The tree is built before editorPage is copied. createSegmentGEFModel reads isPsb, which
		// depends only on pcb, so the order works here.
		physicalRootGEFSegment = createSegmentGEFModel(dbdModel.getRootSegment());

		// Create drawn border around the related DBD
		dbdBorderModel = new DbdBorderModel(this);

		// Sharing the opener's page means mode flags toggled by the opener are seen by this
		// instance as well.
		editorPage = openedDLIDBDGEFModel.editorPage;

		allNodesExpanded = WorkbenchPlugin.getDefault().getPreferenceStore().getBoolean("explorer_segment_expand_all_flag");

		if (editorPage != null && editorPage.getPsbMultiPageEditor() != null)
		{
			// projectName stays null when there is no editor or multi-page editor yet.
			projectName = editorPage.getPsbMultiPageEditor().getProjectName();
		}
	}

	/**
	 * Pre-order walk over the model tree that loads every DBD named by a SOURCE on any segment.
	 */
	private void populateLogicalSourceDBDs(final SegmentModel segment, final DbdModel dbd) throws MissingDBDException, ModelException, InvalidDBDSourceException
	{
		populateLogicalSourceDBDsForSegment(segment, dbd);

		final Iterator<SegmentModel> childSegIter = segment.getChildSegments().iterator();
		while (childSegIter.hasNext())
		{
			final SegmentModel childSeg = childSegIter.next();
			populateLogicalSourceDBDs(childSeg, dbd);
		}
	}

	private void populateLogicalSourceDBDsForSegment(final SegmentModel segment, final DbdModel dbd) throws MissingDBDException, ModelException, InvalidDBDSourceException
	{
		if (logger.isLoggable(Level.FINER))
		{
			final String parm = dbd.getDbd().getDbdName() + "." + segment.getImsName();
			logger.entering(this.getClass().getName(), "populateLogicalSourceDBDsForSegment(SegmentGEFModel gefSegment, DbGEFModel gefDbd)", new Object[] { parm });
		}
		// A single SOURCE adds one DBD, and a concatenated source adds both the logical-child and
		// the target-parent DBD. Repeats are filtered inside addLogicalSourceDBD.
		if (segment.hasSegmentSource())
		{
			addLogicalSourceDBD(segment.getSegmentSourceDBName());
		}
		else
			if (segment.hasConcatenatedSegmentSource())
			{
				addLogicalSourceDBD(segment.getLogicalChildSourceDBName());
				addLogicalSourceDBD(segment.getTargetParentSourceDBName());
			}
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "populateLogicalSourceDBDsForSegment(SegmentGEFModel gefSegment, DbGEFModel gefDbd)", new Object[0]);
		}
	}

	/**
	 * Returns this for the opened DBD and the opener for related DBDs. Callers use it to relayout
	 * the whole editor from any segment.
	 */
	public DbGEFModel getOpenedDbGEFModel()
	{
		return openedDbGEFModel;
	}

	/**
	 * Reads the named DBD from the project at most once. A null result raises MissingDBDException
	 * with message DHB1701, while a CoreException is logged and swallowed, so that DBD is simply
	 * absent from the list.
	 */
	private void addLogicalSourceDBD(final String dbdName) throws MissingDBDException, ModelException, InvalidDBDSourceException
	{
		logger.entering(this.getClass().getName(), "addLogicalSourceDBD(String dbdName)", new Object[] { dbdName });
		// isDbdInList also treats a null name and this DBD's own name as already present, so
		// neither triggers a read.
		if (!isDbdInList(dbdName))
		{
			try
			{
				logger.finer("New logical source DBD " + dbdName + " is not in the list. Reading it in now...");
				final DbdModel newDb = ProjectTreeFileHelper.unmarshalDbd(dbdName, this.projectName);
				if (newDb == null)
				{
					throw new MissingDBDException(WorkbenchPlugin.errors.getString("DHB1701", new Object[] { dbdName }));
				}
				// The new instance gets this as its opener, so it shares editorPage and relayouts
				// through this model.
				final DbGEFModel newGefDb = new DbGEFModel(this, newDb);
				logicallyRelatedDBDs.addElement(newGefDb);
			}
			catch (final CoreException e)
			{
				logger.throwing(this.getClass().getName(), "populateLogicalParentRels(SegmentModel segmentModel, DbdModel dbdModel)", e);
				logger.error(e);
			}
		}
		else
		{
			logger.finer("New logical source DBD " + dbdName + " is already in the list.");
		}
		logger.exiting(this.getClass().getName(), "addLogicalSourceDBD(String dbdName)", new Object[0]);
	}

	public StringBuffer getMissingPhysicalDBDs()
	{
		return missingPhysicalDBDs;
	}

	public DbdBorderModel getDbdBorderModel()
	{
		return dbdBorderModel;
	}

	public boolean isLogicallyRelatedDBD()
	{
		return logicallyRelatedDBD;
	}

	/**
	 * Toggle the related DbGEFModel(s). This method toggles between visually displaying segments that are
	 * physically and logically related.
	 * 
	 * @throws MissingDBDException
	 * @throws ModelException
	 * @throws InvalidDBDSourceException
	 */
	public void toggleRelDBDs() throws MissingDBDException, ModelException, InvalidDBDSourceException
	{
		// Toggles whether the trees of logically related DBDs are drawn next to the opened DBD,
		// together with the logical-relationship edges.
		logger.entering(this.getClass().getName(), "toggleRelDBDs()", new Object[0]);
		if (editorPage.inDisplayRelatedDBDsMode)
		{
			editorPage.inDisplayRelatedDBDsMode = false;
			// Switching off removes the related nodes and edges and fires the event; this branch
			// does not relayout.
			goToPhysicalOnlyMode();

			fireEvent(new NodeEvents(NodeEvents.TOGGLE_REL_DBDS, this));
		}
		else
		{
			// The flag is set before the work and put back to false if any of the three checked
			// exceptions escapes, so the page never claims a mode that failed to build.
			editorPage.inDisplayRelatedDBDsMode = true;
			try
			{
				goToRelatedDBDMode();
			}
			catch (final MissingDBDException e)
			{
				editorPage.inDisplayRelatedDBDsMode = false;

				throw e;
			}
			catch (final ModelException e)
			{
				editorPage.inDisplayRelatedDBDsMode = false;

				throw e;
			}
			catch (final InvalidDBDSourceException e)
			{
				editorPage.inDisplayRelatedDBDsMode = false;

				throw e;
			}

			// If going from display "All Physical DBD Relationships Off" to the
			// "All Physical DBD Relationships On" mode, we need to reset the logical parent connections.
			createLogicalConnections();

			fireEvent(new NodeEvents(NodeEvents.TOGGLE_REL_DBDS, this));

			// Relayout comes after the event so listeners have already created the figures for the
			// added nodes.
			recalculateLayout();
		}

		logger.exiting(this.getClass().getName(), "toggleRelDBDs()", new Object[0]);
	}

	/**
	 * This call will switch the views to physical only mode. This means only the
	 * DbGEFModel(s) (DBD(s)) that have been physically instantiated will be
	 * displayed in the editor (on screen)
	 */
	private void goToPhysicalOnlyMode()
	{
		// Takes each related DBD's tree out of physicalDBDViewNodes. The related DbGEFModel
		// objects stay in the list, so switching back on reuses them.
		for (int i = 0; i < logicallyRelatedDBDs.size(); i++)
		{
			removeRelDBDSegmentsFromView(logicallyRelatedDBDs.elementAt(i).getPhysicalRootGEFSegment());
		}

		removeLogicalConnections();
	}

	/**
	 * Scans the opened tree for logical relationships; this loads missing related DBDs and records
	 * LogicalRelationshipGEFModel entries. Repeated calls find existing entries through
	 * getLogicalRel and only refresh their GEF links.
	 */
	private void goToRelatedDBDMode() throws MissingDBDException, ModelException, InvalidDBDSourceException
	{
		// Created lazily here for physical DBDs; logical DBDs already have the list from the
		// constructor.
		if (logicallyRelatedDBDs == null)
		{
			logicallyRelatedDBDs = new Vector<DbGEFModel>();
		}
		populateLogicalRelsForDbd(physicalRootGEFSegment, this);

		// In the logical view only logicalDBDViewNodes is drawn, so the related physical trees are
		// not added to the physical node list.
		if (!editorPage.inLogicalViewMode)
		{
			// add all of the related physical nodes if we are not in concatenated view
			for (int i = 0; i < logicallyRelatedDBDs.size(); i++)
			{
				addRelDBDSegmentsToView(logicallyRelatedDBDs.elementAt(i).getPhysicalRootGEFSegment());
			}
		}
	}

	/**
	 * Turning the logical view on first makes sure related DBDs are loaded, because concatenation
	 * and source lookups search them, then builds or reuses the cloned tree rooted at seg.
	 */
	public void toggleLogicalView(final SegmentGEFModel seg) throws ModelException, MissingDBDException, InvalidDBDSourceException
	{
		logger.entering(this.getClass().getName(), "inLogicalViewMode(SegmentGEFModel seg)", new Object[] { seg });
		if (editorPage.inLogicalViewMode)
		{
			logger.finer(" toggleLocalview is true");

			// Turning off only clears the flag; the cloned nodes stay in logicalDBDViewNodes, and
			// goToLogicalViewMode may reuse them later.
			editorPage.inLogicalViewMode = false;

			fireEvent(new NodeEvents(NodeEvents.TOGGLE_LOGICAL_VIEW, this));

			recalculateLayout();
		}
		else
		{
			logger.finer(" toggleLocalview is false");

			editorPage.inLogicalViewMode = true;

			try
			{
				// make sure we are in the Display Physical Relationships Mode
				goToRelatedDBDMode();
			}
			catch (final MissingDBDException e)
			{
				// Each failure path resets inLogicalViewMode before rethrowing, so
				// getSegmentGEFModels keeps returning the physical nodes.
				editorPage.inLogicalViewMode = false;

				throw e;
			}
			catch (final ModelException e)
			{
				editorPage.inLogicalViewMode = false;

				throw e;
			}
			catch (final InvalidDBDSourceException e)
			{
				editorPage.inLogicalViewMode = false;

				throw e;
			}

			try
			{
				goToLogicalViewMode(seg);
			}
			catch (final InvalidDBDSourceException e)
			{
				// A source segment missing from a loaded DBD surfaces here as
				// InvalidDBDSourceException from the clone build.
				editorPage.inLogicalViewMode = false;

				throw e;
			}

			fireEvent(new NodeEvents(NodeEvents.TOGGLE_LOGICAL_VIEW, this));

			recalculateLayout();
		}

		logger.exiting(this.getClass().getName(), "inLogicalViewMode(SegmentGEFModel seg)", new Object[0]);
	}

	/**
	 * This method launches the secondary index view
	 * 
	 * @param seg
	 * @param window
	 */
	public void launchManageSecondaryIx(final SegmentGEFModel seg, final IWorkbenchWindow window)
	{
		// The wizard edits seg directly. Only an OK return refreshes the segment label, and a
		// cancel leaves the drawing as it was.
		logger.entering(this.getClass().getName(), "launchManageSecondaryIx(SegmentGEFModel seg)", new Object[] { seg.getSegmentName() });
		final ManageSecondaryIxWizard wizard = new ManageSecondaryIxWizard();
		wizard.setGefSegment(seg);

		//
		// Launch wizard
		//
		final WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
		dialog.open();

		if (dialog.getReturnCode() == IDialogConstants.OK_ID)
		{
			seg.updateSegmentLabelVisuals();
		}

		logger.exiting(this.getClass().getName(), "launchManageSecondaryIx(SegmentGEFModel seg)", new Object[0]);
	}

	public void launchManageLogicalRel(final SegmentGEFModel seg, final IWorkbenchWindow window)
	{

		logger.entering(this.getClass().getName(), "launchManageSecondaryIx(SegmentGEFModel seg)", new Object[] { seg.getSegmentName() });

		final ManageLogicalRelWizard wizard = new ManageLogicalRelWizard();
		wizard.setGefSegment(seg);

		//
		// Launch wizard
		//
		final WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
		dialog.open();

		if (dialog.getReturnCode() == IDialogConstants.OK_ID)
		{
			seg.updateSegmentLabelVisuals();

			// After OK the whole DBD is rescanned from the root, so the logically-related flag
			// matches the DBD as the wizard left it.
			logicallyRelatedDBD = determineIfLogicallyRelatedDBD(dbdModel.getRootSegment(), dbdModel);
		}

		logger.exiting(this.getClass().getName(), "launchManageSecondaryIx(SegmentGEFModel seg)", new Object[0]);
	}

	/**
	 * This method launches the edit segment SENSEG wizard
	 * @param seg
	 * @param window
	 * @param page
	 * @param isReadOnly
	 */
	public void launchEditSenSegSenField(final SegmentGEFModel seg, final IWorkbenchWindow window, final ResourceEditorPage page, final boolean isReadOnly)
	{
		logger.entering(this.getClass().getName(), "launchEditSenSegSenField(SegmentGEFModel seg)", new Object[] { seg.getSegmentName() });
		// The wizard is given this model, the page and the PCB, so the SENSEG and SENFLD edits
		// apply to this PCB.
		final EditSenSegWizard wizard = new EditSenSegWizard(seg, this, page, pcb, isReadOnly);
		wizard.setGefSegment(seg);

		final WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
		// create builds the shell ahead of open, the same order used in launchImportDataStructure.
		dialog.create();
		dialog.open();

		if (dialog.getReturnCode() == IDialogConstants.OK_ID)
		{
			seg.setExpand(true);
			// On OK the multi-page editor is marked dirty, so editorPage and its editor must be
			// set.
			editorPage.getPsbMultiPageEditor().setDirty(true);
			fireEvent(new NodeEvents(NodeEvents.EDIT_SEGMENT, this));
			recalculateLayout();
		}
		logger.exiting(this.getClass().getName(), "launchEditSenSegSenField(SegmentGEFModel seg)", new Object[0]);
	}

	public void launchImportDataStructure(final SegmentGEFModel seg, final IWorkbenchWindow window) throws InvalidDBDSourceException, ModelException
	{
		if (seg.getSegmentModel() != null)
		{
			logger.entering(this.getClass().getName(), "launchImportDataStructure(SegmentGEFModel seg,IWorkbenchWindow window)", new Object[] { seg.getSegmentName() });
		}
		else
		{
			logger.entering(this.getClass().getName(), "launchImportDataStructure(SegmentGEFModel seg,IWorkbenchWindow window)", new Object[0]);
		}
		// The controller works on seg's own DbGEFModel, which may be a related DBD rather than
		// this one; projectName still comes from this instance.
		final ImportDsToDbdController controller = new ImportDsToDbdController(seg.getSegmentModel(), seg.getDbGEFModel().getDbdModel(), this.projectName);
		
		
		final DbGEFModel dbGefModel = seg.getDbGEFModel();
		final ResourceEditorPage editor = dbGefModel.getEditorPage();
		final ImportDataStructureWizard wizard = new ImportDataStructureWizard(controller, editor);
		final WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
		dialog.create();
		// create must come first because the shell does not exist before it; the dialog is then
		// sized to the wizard shell's minimum size.
		dialog.getShell().setSize(wizard.getShell().getMinimumSize());
		dialog.open();

		if (dialog.getReturnCode() == IDialogConstants.OK_ID)
		{
			// toggleExpand followed by setExpand(true) leaves seg expanded whatever its state was
			// before.
			seg.toggleExpand();
			seg.setExpand(true);

			final Vector<String> affectedSegmentNames = controller.getAffectedSegmentNames();
			for (final String segName : affectedSegmentNames)
			{
				// While the DbdModel reports no root, the physical GEF tree is rebuilt from the
				// controller's segment model for the affected name.
				if (dbGefModel.getDbdModel().getRootSegment() == null)
				{
					dbGefModel.setPhysicalRootGEFSegment(controller.getExistingSegmentModel(segName));
				}

				// Affected segments are found by name in the physical tree; each field list is
				// reloaded while the segment is collapsed and then expanded again.
				final SegmentGEFModel currAffectedSeg = dbGefModel.getSegmentGEFModel(segName);
				currAffectedSeg.setExpand(false);
				currAffectedSeg.refreshFieldList();
				currAffectedSeg.setExpand(true);
			}
			try
			{
				// Any Throwable from a listener is logged and swallowed so the layout below still
				// runs.
				fireEvent(new NodeEvents(NodeEvents.EDIT_FIELD, this));
			}
			catch (final Throwable e)
			{
				logger.throwing(this.getClass().getName(), "launchImportDataStructure(SegmentGEFModel seg,IWorkbenchWindow window)", e);
				logger.error(e);
			}

			recalculateLayout();
		}

		logger.exiting(this.getClass().getName(), "launchImportDataStructure(SegmentGEFModel seg,IWorkbenchWindow window)", new Object[0]);
	}

	/**
	 * This method launches the edit info dialog, which allows user to edit local fields, sequence
	 * field, edit code and edit fields
	 * 
	 * @param seg - currently selected segment
	 * @param window
	 * @param isReadOnly
	 * @throws Exception
	 */
	public void launchEditEncoding(final SegmentGEFModel seg, final IWorkbenchWindow window, final boolean isReadOnly) throws Exception
	{

		// The entry log tolerates a null seg, but the segment model is read from seg right after.
		logger.entering(this.getClass().getName(), "launchEditEncoding(SegmentGEFModel seg,IWorkbenchWindow window)", new Object[] { seg != null ? seg.getSegmentName() : getDbdName() });

		final SegmentModel segment = seg.getSegmentModel();

		final EditSegmInfoDialog dialog = new EditSegmInfoDialog(this.projectName, window.getShell(), segment, isReadOnly);
		// On OK the label, the property sheet and, for sourced segments, the linked source nodes
		// are refreshed before the editor is marked dirty.
		if (dialog.open() == IDialogConstants.OK_ID)
		{
			seg.setSegAlias(seg.getSegmentAlias());
			seg.updateSegmentLabelVisuals();
			((PropertySheetPage) editorPage.getPsbMultiPageEditor().getAdapter(IPropertySheetPage.class)).refresh();
			// Only segments with a SOURCE or concatenated source carry linked source GEF nodes
			// whose fields must be reread.
			if (segment.hasConcatenatedSegmentSource() || segment.hasSegmentSource())
			{
				final SegmentGEFModel lseg1 = seg.getLogicalChildSourceGEFSegment();
				if (lseg1 != null)
				{
					lseg1.refreshFieldList();
				}
				final SegmentGEFModel lseg2 = seg.getTargetParentSourceGEFSegment();
				if (lseg2 != null)
				{
					lseg2.refreshFieldList();
				}

				// Toggle the expansion twice so the segment is redrawn with its refreshed fields
				seg.toggleExpand();
				// Layout runs on the opener, so the whole editor, including any shown related
				// DBDs, is repositioned after each toggle.
				seg.getDbGEFModel().getOpenedDbGEFModel().recalculateLayout();
				seg.toggleExpand();
				seg.getDbGEFModel().getOpenedDbGEFModel().recalculateLayout();
			}
			editorPage.getPsbMultiPageEditor().setDirty(true);
		}
		logger.exiting(this.getClass().getName(), "launchEditEncoding(SegmentGEFModel seg,IWorkbenchWindow window)", new Object[] { seg != null ? seg.getSegmentName() : getDbdName() });

	}

	/**
	 * Edits DBD-level values on dbdModel in place. An OK return only marks the editor dirty, and
	 * nothing is redrawn.
	 */
	public void launchEditVersionDbver(final IWorkbenchWindow window, final boolean isReadOnly) throws ModelException
	{
		logger.entering(this.getClass().getName(), "launchEditVersionDbver(IWorkbenchWindow window, boolean isReadOnly)", new Object[] { getDbdName() });
		final EditDbdInfoDialog dialog = new EditDbdInfoDialog(window.getShell(), dbdModel, isReadOnly);
		if (dialog.open() == IDialogConstants.OK_ID)
		{
			editorPage.getPsbMultiPageEditor().setDirty(true);
		}
		logger.exiting(this.getClass().getName(), "launchEditVersionDbver(IWorkbenchWindow window, boolean isReadOnly)", new Object[] { getDbdName() });
	}

	/**
	 * This method launches the edit info dialog for the dataset,
	 * which allows user to edit some dataset fields
	 * 
	 * @param window
	 * @param isReadOnly
	 * @throws ModelException
	 */
	public void launchEditDataset(final IWorkbenchWindow window, final boolean isReadOnly) throws ModelException
	{
		logger.entering(this.getClass().getName(), "launchEditDataset(IWorkbenchWindow window, boolean isReadOnly)", new Object[] { getDbdName() });
		// Same pattern as launchEditVersionDbver, applied to the dataset values of dbdModel.
		final EditDatasetInfoDialog dialog = new EditDatasetInfoDialog(window.getShell(), dbdModel, isReadOnly);
		if (dialog.open() == IDialogConstants.OK_ID)
		{
			editorPage.getPsbMultiPageEditor().setDirty(true);
		}
		logger.exiting(this.getClass().getName(), "launchEditDataset(IWorkbenchWindow window, boolean isReadOnly)", new Object[] { getDbdName() });
	}

	/**
	 * This method launches the dbd or psb search dialog
	 */
	public void launchSearch()
	{
		logger.entering(this.getClass().getName(), "launchSearch()", new Object[] { getDbdName() });

		// The dialog is parented on the active workbench window's shell rather than a passed
		// window, and it searches through editorPage.
		final SearchDialog dialog = new SearchDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), editorPage);
		dialog.open();

		logger.exiting(this.getClass().getName(), "launchSearch()", new Object[] { getDbdName() });
	}

	/**
	 * A CONCATENATED node is split back into its logical child; any other node is treated as a
	 * logical child and merged with its target parent.
	 */
	public void toggleConcatenate(final SegmentGEFModel seg) throws Exception
	{
		logger.entering(this.getClass().getName(), "toggleConcatenate(SegmentGEFModel seg)", new Object[] { seg.getSegmentName() });

		if (seg.getSegmentType() == SegmentGEFModel.CONCATENATED)
		{
			logger.finer(seg.getSegmentName() + " is a concatenated segment");

			// Undoing works only on the cloned logical tree; physicalDBDViewNodes is not touched.
			undoConcatenation(seg);

			fireEvent(new NodeEvents(NodeEvents.TOGGLE_CONCATENATE, this));

			recalculateLayout();
		}
		else
		{
			logger.finer(seg.getSegmentName() + " is NOT a concatenated segment");
			// switch to 'Display Physical Relationships' mode
			if (logicallyRelatedDBDs == null || logicallyRelatedDBDs.size() == 0)
			{
				// Related DBDs are loaded first because doConcatenation finds the target parent
				// through getGEFSegment, which searches logicallyRelatedDBDs for DBDs other than
				// this one.
				goToRelatedDBDMode();
			}
			doConcatenation(seg);

			fireEvent(new NodeEvents(NodeEvents.TOGGLE_CONCATENATE, this));

			recalculateLayout();
		}

		logger.exiting(this.getClass().getName(), "toggleConcatenate(SegmentGEFModel seg)", new Object[0]);
	}

	/**
	 * The first use builds the cloned tree. Later uses rebuild only when the new root's name
	 * differs, ignoring case, or in PSB application view, where SENSEG filtering can change the
	 * clone. For example, a current root ORDER and a request for order keeps the existing tree.
	 */
	private void goToLogicalViewMode(final SegmentGEFModel seg) throws InvalidDBDSourceException, ModelException
	{
		if (logicalDBDViewNodes.size() == 0)
		{
			createPotentialLogicalDBDNodes(seg);
		}
		else
		{
			final String newLogicalRootSegName = seg.getSegmentName();
			final String currentLogicalRootSegName = logicalRootGEFSegment.getSegmentName();
				
			// Rebuild the logical model if the root has changed
			if (!newLogicalRootSegName.equalsIgnoreCase(currentLogicalRootSegName) || (isPsb() && editorPage.inApplicationView))
			{
				// Cleared before the rebuild because buildSubtreeClone only appends to this
				// vector.
				logicalDBDViewNodes.clear();
				createPotentialLogicalDBDNodes(seg);
			}
		}
	}

	/*
	 * Builds the logical model: the subtree of rootSegment is cloned and its
	 * physical parents are hung below it, inverting the path to the root.
	 * The cloned nodes are collected in logicalDBDViewNodes.
	 */
	private void createPotentialLogicalDBDNodes(final SegmentGEFModel rootSegment) throws InvalidDBDSourceException, ModelException
	{
		// Worked example: a physical chain A > B > C opened at C gives C' with C's subtree, then
		// B' below it with B's subtree, then A' below B', which is bare for a DEDB and otherwise
		// carries A's full subtree.
		logger.entering(this.getClass().getName(), "createPotentialLogicalDBDNodes(SegmentGEFModel rootSegment)", new Object[] { rootSegment.getSegmentName() });

		// The access type comes from the DBD that owns rootSegment, which may be a related DBD.
		final DBDConstants accessType = rootSegment.getDbGEFModel().getDbdModel().getAccessType();

		logicalRootGEFSegment = buildSubtreeClone(rootSegment, true);
		
		// In PCB application view the root clone copies the SENSEG here; children get theirs
		// inside buildSubtreeClone.
		if (isPsb() && editorPage.inApplicationView)
		{
			logicalRootGEFSegment.setSenSeg(rootSegment.getSenSeg());
		}

		// Now build the rest of the logical tree
		SegmentGEFModel newViewCurrGefSegment = logicalRootGEFSegment;
		SegmentGEFModel oldViewCurrGefSegment = rootSegment.getParent();

		// The loop ends after the physical root, whose getParent is null, has been cloned.
		while (oldViewCurrGefSegment != null)	// walk up the physical parents
		{
			logger.finer("current old segment: " + oldViewCurrGefSegment.getSegmentName());
			final SegmentGEFModel parentOfCurrSeg = oldViewCurrGefSegment.getParent();
			boolean includeChildSegments = true;
			// For a DEDB, the topmost parent is cloned without its children
			if (accessType == DBDConstants.DEDB && parentOfCurrSeg == null)
			{
				includeChildSegments = false;
			}
			final SegmentGEFModel temp = buildSubtreeClone(oldViewCurrGefSegment, includeChildSegments);
			// Each clone of a physical parent is hung below the previous clone, which inverts the
			// path to the root.
			newViewCurrGefSegment.addChild(temp);

			// Create connection between the cloned segments
			final ConnectionGEFModel connection = new ConnectionGEFModel(true);
			// Edges use the child's top anchor and the parent's bottom anchor, the same pattern as
			// elsewhere in this class.
			connection.setName("Connection from " + temp.getSegmentAlias() + " to " + newViewCurrGefSegment.getSegmentAlias());
			connection.setChild(temp);
			connection.setChildTerminal("Anchor_top");
			temp.connectInput(connection);
			connection.setParent(newViewCurrGefSegment);
			connection.setParentTerminal("Anchor_bottom");
			newViewCurrGefSegment.connectOutput(connection);

			// Advances both walkers: the new tree downward and the physical tree upward.
			newViewCurrGefSegment = temp;

			oldViewCurrGefSegment = oldViewCurrGefSegment.getParent();
		}

		logger.exiting(this.getClass().getName(), "createPotentialLogicalDBDNodes(SegmentGEFModel rootSegment)", new Object[0]);
	}

	/**
	 * Reverses doConcatenation: the concatenated node leaves its parent, the logical child source
	 * returns under that parent with a fresh physical edge, its children move back, and what
	 * remains of the concatenated subtree is discarded.
	 */
	private void undoConcatenation(final SegmentGEFModel gefSegment)
	{
		final SegmentGEFModel gefParent = gefSegment.getParent();
		// A node with no parent, such as a root, cannot have been put in place by doConcatenation,
		// so there is nothing to restore.
		if (gefParent == null)
		{
			// nothing to do
			return;
		}
		gefParent.removeChildGefSegment(gefSegment);

		// Remove the physical connections of the concatenated segment
		removeGefConnections(gefSegment, true, false);

		final SegmentGEFModel lchildGefSegment = gefSegment.getLogicalChildSourceGEFSegment();
		// Clears the logical-source flag that doConcatenation set, so the node draws as a normal
		// segment again.
		lchildGefSegment.setLogicalSourceSegment(false);
		gefParent.addChild(lchildGefSegment);

		createNewGefConnection(lchildGefSegment, gefParent);

		// Put back into logicalDBDViewNodes because doConcatenation had removed it from there.
		logicalDBDViewNodes.add(lchildGefSegment);

		// Move the children from the concatenated segment to the lchildGefSegment
		gefSegment.moveRLCChildrenToOtherSegment(lchildGefSegment);
		// Runs after the children have moved, so only the cloned target-parent nodes are left to
		// discard.
		freeSubtree(gefSegment);
	}

	/**
	 * Post-order removal: children are freed before their parent, each is dropped from
	 * logicalDBDViewNodes, and it is detached from its parent with its physical input edges.
	 */
	private void freeSubtree(final SegmentGEFModel gefSegment)
	{

		// A copy is iterated because the recursive calls remove entries from the live child list.
		ArrayList<SegmentGEFModel> children = (ArrayList<SegmentGEFModel>) gefSegment.getChildGEFSegments().clone(); 
		for (int i = 0; i < children.size(); i++)
		{
			final SegmentGEFModel childGefSegment = children.get(i);
			freeSubtree(childGefSegment);
		}		
		
		//Remove drawing
		logicalDBDViewNodes.remove(gefSegment);
		
		//Remove from parent if exists		
		final SegmentGEFModel parentGefSegment = gefSegment.getParent();
		if (parentGefSegment != null)
		{
			parentGefSegment.removeChildGefSegment(gefSegment);
			removeGefConnections(gefSegment, true, false);
		}
	}

	/**
	 * Do concatenation.
	 * Creates a new synthetic concatenated segment from the logical child and a clone of its target parent,
	 * clones the target parent's subtree below it and puts it in place of the logical child.
	 * 
	 * @throws InvalidDBDSourceException 
	 * @throws ModelException 
	 */
	private void doConcatenation(final SegmentGEFModel gefSegment) throws InvalidDBDSourceException, ModelException
	{
		// Builds a CONCATENATED node from a logical child and a clone of its target parent, hangs
		// clones of the target parent's children below it, and puts it in the logical child's
		// place.
		logger.entering(this.getClass().getName(), "doConcatenation(SegmentGEFModel gefSegment)", new Object[] { gefSegment.getSegmentName() });
		SegmentGEFModel targetParentGefSegment = null;
		// For a virtual logical child the target parent is the physical parent of its SOURCE
		// segment; for a real logical child it is the LPARENT named in the segment model.
		if (gefSegment.getSegmentModel().isVirtualLogicalChild())
		{
			logger.finer(gefSegment.getSegmentName() + " is a virtual logical child segment");
			final SegmentGEFModel logSourceGefSegment = getGEFSegment(gefSegment.getSegmentModel().getSegmentSourceDBName(), gefSegment.getSegmentModel().getSegmentSourceSegName());
			targetParentGefSegment = logSourceGefSegment.getParent();
			
		}
		else
		{
			// real logical child
			logger.finer(gefSegment.getSegmentName() + " is a real logical child segment");
			targetParentGefSegment = getGEFSegment(gefSegment.getSegmentModel().getLogicalParentDbdName(), gefSegment.getSegmentModel().getLogicalParentName());
		}

		// Create a synthetic DBDModel "acting as parent" for the segment. This is done in order to create the segment model
		DbdModel newDbdModel = new DbdModel("dummy");
		newDbdModel.setAccessType(DBDConstants.LOGICAL.toString());
		SegmentModel newConcatenatedSegmentModel = new SegmentModel(newDbdModel);
		newConcatenatedSegmentModel.setSegmentType(DBDConstants.LOGICAL);
		// The IMS name is kept and only the display name is changed, for example ORDITEM becomes
		// ORDITEM_concatenated.
		newConcatenatedSegmentModel.setImsName(gefSegment.getSegmentName());
		newConcatenatedSegmentModel.setName(gefSegment.getSegmentName() + "_concatenated");
		newConcatenatedSegmentModel.createConcatenatedSegmentSource();

		// Create a temporary SOURCE for LCHILD
		newConcatenatedSegmentModel.setLogicalChildSourceData(DBDConstants.N);
		newConcatenatedSegmentModel.setLogicalChildSourceDBName(gefSegment.getSegmentModel().getDbdName());
		newConcatenatedSegmentModel.setLogicalChildSourceSegName(gefSegment.getSegmentName());

		// Create a temporary SOURCE for PARENT
		newConcatenatedSegmentModel.setTargetParentSourceDBName(targetParentGefSegment.getSegmentModel().getDbdName());

		newConcatenatedSegmentModel.setTargetParentSourceSegName(targetParentGefSegment.getSegmentName());
		newConcatenatedSegmentModel.setTargetParentSourceData(DBDConstants.N);

		// Clone targetParent. This will act as the right side of the concatenated segment
		final SegmentGEFModel clonedTargetParentSegment = new SegmentGEFModel(targetParentGefSegment);

		// Set isLogicalSourceSegment to true for both the parent and child nodes
		gefSegment.setLogicalSourceSegment(true);
		// Both halves are marked as logical sources so they draw as parts of the concatenated
		// node.
		clonedTargetParentSegment.setLogicalSourceSegment(true);

		// Create a new concatenated segment node that merges gefSegment and clonedTargetParentSegment
    final SegmentGEFModel newConcatenatedGefSegment = new SegmentGEFModel(this, newConcatenatedSegmentModel, gefSegment, clonedTargetParentSegment, false);		

		// Build a parallel structure to targetParentGefSegment
        buildSubtreeCloneForNewConcatenatedSegment(newConcatenatedGefSegment, targetParentGefSegment);
    		// Children are moved only for a real logical child.
    		if (gefSegment.getSegmentModel().isRealLogicalChild())
    		{
    			// Move the children of the real logical child under the concatenated segment
    			placeChildrenUnderNewParent(gefSegment, newConcatenatedGefSegment);
    
    		}
		// Save the new segment in the logicalDBDViewNodes
		logicalDBDViewNodes.add(newConcatenatedGefSegment);

		logicalDBDViewNodes.remove(gefSegment);

		// Put the concatenated node in place of the logical child
		final SegmentGEFModel parentGefSegment = gefSegment.getParent();
	        // The concatenated node is appended to the parent's child list, so it ends up after
	        // its former siblings.
	        parentGefSegment.getChildGEFSegments().remove(gefSegment); 
        parentGefSegment.getChildGEFSegments().add(newConcatenatedGefSegment);		
		
		newConcatenatedGefSegment.setParent(parentGefSegment);

		// Remove the connections between the logical child and its parent
		Vector<ConnectionGEFModel> conns = (Vector<ConnectionGEFModel>) gefSegment.getParentConnections().clone();
		// Iterates a copy because disconnectInput changes the logical child's connection list.
		for (int i = 0; i < conns.size(); i++)
		{
			final ConnectionGEFModel connection = conns.elementAt(i);
			gefSegment.disconnectInput(connection);
			final SegmentGEFModel logicalOrPhysParent = connection.getParent();
			logicalOrPhysParent.disconnectOutput(connection);
		}

		// Create a connection between the new concatenated segment and the parent segment
		createNewGefConnection(newConcatenatedGefSegment, parentGefSegment);

		logger.exiting(this.getClass().getName(), "doConcatenation(SegmentGEFModel gefSegment)", new Object[0]);
	}

	/**
	 * Builds a physical edge from the child's top anchor to the parent's bottom anchor and
	 * registers it on both ends, so either side can later remove it.
	 */
	private void createNewGefConnection(final SegmentGEFModel childGefSegment, final SegmentGEFModel parentGefSegment)
	{
		final ConnectionGEFModel connection = new ConnectionGEFModel(true);
		connection.setName("Connection from " + childGefSegment.getSegmentAlias() + " to " + parentGefSegment.getSegmentAlias());
		connection.setChild(childGefSegment);
		connection.setChildTerminal("Anchor_top");
		childGefSegment.connectInput(connection);
		connection.setParent(parentGefSegment);
		connection.setParentTerminal("Anchor_bottom");
		parentGefSegment.connectOutput(connection);
	}

	/**
	 * This method loops over the connections between the children and the parent
	 * of an LCHILD node. It reassigns their attach point
	 * to the new parent node
	 */	 
	private void placeChildrenUnderNewParent(final SegmentGEFModel oldParent, final SegmentGEFModel newParent)
	{
		// Moves every child of oldParent under newParent, rerouting each child's parent
		// connections and updating both child lists.
		Vector<ConnectionGEFModel> parentConnections = null;
		// A copy is iterated because removeChildGefSegment changes the live list inside the loop.
		final ArrayList<SegmentGEFModel> children = (ArrayList<SegmentGEFModel>) oldParent.getChildGEFSegments().clone();
		for (int i = 0; i < children.size(); i++)
		{
			final SegmentGEFModel childGefSegment = children.get(i);
			parentConnections = childGefSegment.getParentConnections();
			for (int j = 0; j < parentConnections.size(); j++)
			{
				final ConnectionGEFModel connection = parentConnections.elementAt(j);				
				//Disconnect
				final SegmentGEFModel gefParent = connection.getParent(); // the old parent
				gefParent.disconnectOutput(connection);
				//Connect connection with new parent
				connection.setParent(newParent);
				newParent.connectOutput(connection);
				oldParent.removeChildGefSegment(childGefSegment);//Remove the child from old list
				childGefSegment.setParent(newParent);//Assign the new parent to the child												
				newParent.addChildFromRLC(childGefSegment);//Add the child to the new parent

			}
		}
	}

	/**
	 * This DBD's name is matched ignoring case and is looked up in its own physical tree; any
	 * other name goes to the loaded related DBDs, so that DBD must already be loaded.
	 */
	private SegmentGEFModel getGEFSegment(final String dbdName, final String segName)
	{
		SegmentGEFModel retVal = null;
		if (getDbdName().equalsIgnoreCase(dbdName))
		{
			// The DBD corresponding to dbdName is the main one
			retVal = getSegmentGEFModel(segName);
		}
		else
		{
			final DbGEFModel gefDbd = getLogicalDbGEFModel(dbdName);
			retVal = gefDbd.getSegmentGEFModel(segName);
		}

		return retVal;
	}

	/**
	 * This is a helper method used to return the DbGEFModel of the logically
	 * related DBD whose name is passed in
	 * 
	 * @param dbdName
	 * @return
	 */
	private DbGEFModel getLogicalDbGEFModel(final String dbdName)
	{
		// Returns the first related DBD whose name matches exactly, case included, or null.
		DbGEFModel retVal = null;
		for (int i = 0; i < logicallyRelatedDBDs.size(); i++)
		{
			if (logicallyRelatedDBDs.elementAt(i).getDbdName().equals(dbdName))
			{
				retVal = logicallyRelatedDBDs.elementAt(i);
				break;
			}
		}

		return retVal;
	}

	/**
	 * This method is used to return the logical relationship between the
	 * given logical parent and real logical child
	 * 
	 * @param logicalParentSegment
	 * @param logicalParentDbd
	 * @param realLogicalChildSegment
	 * @param realLogicalChildDbd
	 * @return
	 */
	private LogicalRelationshipGEFModel getLogicalRel(final String logicalParentSegment, final String logicalParentDbd, final String realLogicalChildSegment, final String realLogicalChildDbd)
	{
		// A match needs all four keys equal, ignoring case, and a null field in an entry never
		// matches. Returns null when logicalRels was never created.
		LogicalRelationshipGEFModel retVal = null;

		if (logicalRels != null)
		{
			for (int i = 0; i < logicalRels.size(); i++)
			{
				final LogicalRelationshipGEFModel temp = logicalRels.elementAt(i);

				if (temp.getLogicalParentDbd() != null && temp.getLogicalParentDbd().equalsIgnoreCase(logicalParentDbd))
				{
					if (temp.getLogicalParentSegment() != null && temp.getLogicalParentSegment().equalsIgnoreCase(logicalParentSegment))
					{
						if (temp.getRealLogicalChildDbd() != null && temp.getRealLogicalChildDbd().equalsIgnoreCase(realLogicalChildDbd))
						{
							if (temp.getRealLogicalChildSegment() != null && temp.getRealLogicalChildSegment().equalsIgnoreCase(realLogicalChildSegment))
							{
								retVal = temp;
								break;
							}
						}
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Created lazily so DBDs without relationships keep logicalRels null.
	 */
	public void addLogicalRel(final LogicalRelationshipGEFModel logicalRel)
	{
		if (logicalRels == null)
		{
			logicalRels = new Vector<LogicalRelationshipGEFModel>();
		}
		logicalRels.addElement(logicalRel);
	}

	/**
	 * @return all logical relationships found for this database
	 */
	public Vector<LogicalRelationshipGEFModel> getLogicalRelationships()
	{
		return logicalRels;
	}

	public SegmentGEFModel getPhysicalRootGEFSegment()
	{
		return physicalRootGEFSegment;
	}

	public SegmentGEFModel getLogicalRootGEFSegment()
	{
		return logicalRootGEFSegment;
	}

	/**
	 * Pre-order append of a related DBD's tree to the physical nodes so it is drawn with the
	 * opened DBD.
	 */
	private void addRelDBDSegmentsToView(final SegmentGEFModel gefSegment)
	{
		physicalDBDViewNodes.add(gefSegment);

		final ArrayList<SegmentGEFModel> children = gefSegment.getChildGEFSegments();
		for (int i = 0; i < children.size(); i++)
		{
			final SegmentGEFModel childGefSegment = children.get(i);
			addRelDBDSegmentsToView(childGefSegment);
		}
	}

	/**
	 * Each call removes the first occurrence of every node in the subtree from
	 * physicalDBDViewNodes.
	 */
	private void removeRelDBDSegmentsFromView(final SegmentGEFModel gefSegment)
	{
		physicalDBDViewNodes.remove(gefSegment);

		final ArrayList<SegmentGEFModel> array = gefSegment.getChildGEFSegments();
		for (int i = 0; i < array.size(); i++)
		{
			final SegmentGEFModel childSegment = array.get(i);
			removeRelDBDSegmentsFromView(childSegment);
		}
	}

	public ObjectFactory getDbdObjFactory()
	{
		return dbdObjFactory;
	}

	/**
	 * Returns the dbd model for this gef model
	 */
	public DbdModel getDbdModel()
	{
		return dbdModel;
	}

	/**
	 * Adds one edge per relationship whose logical parent and real logical child both have GEF
	 * nodes, from the child to the parent.
	 */
	private void createLogicalConnections()
	{
		logger.finest("Num logically related DBDs: " + logicallyRelatedDBDs.size());
		for (int i = 0; i < logicalRels.size(); i++)
		{
			final SegmentGEFModel parentGEFSegment = logicalRels.elementAt(i).getGefLogicalParent();
			final SegmentGEFModel childGEFSegment = logicalRels.elementAt(i).getGefRealLogicalChild();

			// Relationships with only one known end are skipped, for example when the DBD on the
			// other side could not be read.
			if (parentGEFSegment != null && childGEFSegment != null)
			{
				final ConnectionGEFModel connection = new ConnectionGEFModel(childGEFSegment, parentGEFSegment);
				childGEFSegment.connectInput(connection);
				parentGEFSegment.connectOutput(connection);
			}
		}
	}

	/**
	 * Removes, for each real logical child, the non-physical input connections that
	 * createLogicalConnections added.
	 */
	private void removeLogicalConnections()
	{
		for (int i = 0; i < logicalRels.size(); i++)
		{
			final LogicalRelationshipGEFModel logicalRel = logicalRels.elementAt(i);
			final SegmentGEFModel childGefSegment = logicalRel.getGefRealLogicalChild();
			if (childGefSegment != null)
			{
				removeGefConnections(childGefSegment, false, true);
			}
		}
	}

	/**
	 * The two flags choose which kinds go. For example, (true, false) removes only physical parent
	 * edges, and (false, true) removes only logical ones.
	 */
	private void removeGefConnections(final SegmentGEFModel childGefSegment, final boolean removePhysicalConnections, final boolean removeLogicalConnections)
	{
		final Vector<ConnectionGEFModel> parentConnections = childGefSegment.getParentConnections();
		for (int j = 0; j < parentConnections.size(); j++)
		{
			final ConnectionGEFModel parentConnection = parentConnections.elementAt(j);

			if (parentConnection.isPhysicalConnection() && removePhysicalConnections || !parentConnection.isPhysicalConnection() && removeLogicalConnections)
			{
				final SegmentGEFModel parentGefSegment = parentConnection.getParent();

				logger.finer("Removing connection from " + childGefSegment.getSegmentAlias() + " to " + parentGefSegment.getSegmentAlias());
				parentGefSegment.disconnectOutput(parentConnection);
				childGefSegment.disconnectInput(parentConnection);
			}
		}
	}

	/**
	 * Returns true if there is at least one logical relationship that exists between this DBD and any other DBD
	 * 
	 * @param segmentModel
	 * @param dbdModel
	 */
	private boolean determineIfLogicallyRelatedDBD(final SegmentModel segmentModel, final DbdModel dbdModel)
	{
		// LOGICAL and INDEX DBDs report false at once. Otherwise the walk is depth first and stops
		// at the first segment that has any relationship.
		boolean retVal = false;

		final DBDConstants accessType = dbdModel.getAccessType();
		if (accessType == DBDConstants.LOGICAL || accessType == DBDConstants.INDEX)
		{
			return retVal;
		}

		retVal = determineLogicalRelsForSegment(segmentModel, dbdModel);
		if (!retVal)
		{
			final Iterator<SegmentModel> childSegIter = segmentModel.getChildSegments().iterator();
			// The loop with a break acts as while (hasNext and not found), so an empty child list
			// ends it at once.
			do
			{
				if (!childSegIter.hasNext())
				{
					break;
				}

				final SegmentModel childSeg = childSegIter.next();
				retVal = determineIfLogicallyRelatedDBD(childSeg, dbdModel);
			}
			while (!retVal);
		}

		return retVal;
	}

	private boolean determineLogicalRelsForSegment(final SegmentModel segmentModel, final DbdModel dbdModel)
	{
		if (logger.isLoggable(Level.FINER))
		{
			final String parm = dbdModel.getDbd().getDbdName() + "." + segmentModel.getImsName();
			logger.entering(this.getClass().getName(), "determineLogicalRelsForSegment(SegmentModel segmentModel, DbdModel dbdModel)", new Object[] { parm });
		}

		boolean retVal = false;

		// Checks run in order (logical parent, then virtual logical child, then real logical
		// child) and stop at the first hit.
		retVal = determineLogicalParentRels(segmentModel, dbdModel);
		if (!retVal)
		{
			retVal = determineVirtualLogicalChildRels(segmentModel, dbdModel);
		}
		if (!retVal)
		{
			retVal = determineRealLogicalChildRels(segmentModel, dbdModel);
		}
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "determineLogicalRelsForSegment(SegmentModel segmentModel, DbdModel dbdModel)", new Object[] { retVal });
		}

		return retVal;
	}

	/**
	 * Pre-order walk over gefDbd's GEF tree. DBDs loaded during the walk are scanned from inside
	 * the populate methods, and because each is added to the list before its scan, a cycle such as
	 * A to B to A stops at isDbdInList.
	 */
	private void populateLogicalRelsForDbd(final SegmentGEFModel gefSegment, final DbGEFModel gefDbd) throws MissingDBDException, ModelException, InvalidDBDSourceException
	{
		populateLogicalRelsForSegment(gefSegment, gefDbd);

		final Iterator<SegmentGEFModel> childSegIter = gefSegment.getChildGEFSegments().iterator();

		while (childSegIter.hasNext())
		{
			final SegmentGEFModel childSeg = childSegIter.next();
			populateLogicalRelsForDbd(childSeg, gefDbd);
		}
	}

	private void populateLogicalRelsForSegment(final SegmentGEFModel gefSegment, final DbGEFModel gefDbd) throws MissingDBDException, ModelException, InvalidDBDSourceException
	{
		if (logger.isLoggable(Level.FINER))
		{
			final String parm = gefDbd.getDbdModel().getDbd().getDbdName() + "." + gefSegment.getSegmentModel().getImsName();
			logger.entering(this.getClass().getName(), "populateLogicalRelsForSegment(SegmentModel segmentModel, DbdModel dbdList)", new Object[] { parm });
		}

		// All three kinds are recorded for every segment because a segment can be a logical parent
		// and a logical child at once.
		populateLogicalParentRels(gefSegment, gefDbd);
		populateVirtualLogicalChildRels(gefSegment, gefDbd);
		populateRealLogicalChildRels(gefSegment, gefDbd);

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "populateLogicalRelsForSegment(SegmentModel segmentModel, DbdModel dbdList)", new Object[0]);
		}
	}

	public String toString()
	{
		return dbdModel.getDbd().getDbdName();
	}

	/**
	 * Records the pair in which the virtual logical child's parent (in gefDbd) is the logical
	 * parent and its SOURCE is the real logical child. No DBD is loaded here.
	 */
	private void populateVirtualLogicalChildRels(final SegmentGEFModel gefSegment, final DbGEFModel gefDbd)
	{
		final SegmentModel segmentModel = gefSegment.getSegmentModel();

		if (segmentModel.isVirtualLogicalChild())
		{
			final String parentSegStr = segmentModel.getParent().getImsName();
			LogicalRelationshipGEFModel logicalRel = getLogicalRel(parentSegStr, gefDbd.getDbdModel().getDbd().getDbdName(), segmentModel.getSegmentSourceSegName(),
																																																																																		segmentModel.getSegmentSourceDBName());
			boolean logicalRelAlreadyAdded = false;
			// The first side found creates the shared entry, and a later side only fills in its
			// own GEF node.
			if (logicalRel == null)
			{
				logicalRel = new LogicalRelationshipGEFModel();
				logicalRel.setGefVirtualLogicalChild(gefSegment);
				addLogicalRel(logicalRel);
			}
			else			
			{
				logicalRelAlreadyAdded = true;
				
				logicalRel.setGefVirtualLogicalChild(gefSegment);				
			}
			if (logger.isLoggable(Level.FINER))
			{
				String traceStr = "Logical relationship found. Virtual Logical Child: " + gefDbd.getDbdModel().getDbd().getDbdName() + "." + logicalRel.getVirtualLogicalChildSegment()
						+ " Real Logical Child: " + logicalRel.getRealLogicalChildDbd() + "." + logicalRel.getRealLogicalChildSegment();
				if (logicalRelAlreadyAdded) 
				{
				  traceStr += " - Logical Rel had already been added.";
				}
				logger.finer(traceStr);
			}
		}
	}

	private boolean determineVirtualLogicalChildRels(final SegmentModel segmentModel, final DbdModel dbdModel)
	{
		boolean retVal = false;

		// Requires a SOURCE naming both DBD and segment plus a parent segment, matching what
		// populateVirtualLogicalChildRels reads.
		if (segmentModel.hasSegmentSource() && segmentModel.getSegmentSourceDBName() != null && segmentModel.getSegmentSourceSegName() != null)
		{
			final SegmentModel parentSegModel = segmentModel.getParent();
			if (parentSegModel != null)
			{
				retVal = true;
			}
		}

		return retVal;
	}

	/**
	 * Records the pair keyed by the LPARENT names and this segment in gefDbd, then loads the
	 * logical parent's DBD if it is absent and scans it too.
	 */
	private void populateRealLogicalChildRels(final SegmentGEFModel gefSegment, final DbGEFModel gefDbd) throws ModelException, MissingDBDException, InvalidDBDSourceException
	{
		if (gefSegment.getSegmentModel().isRealLogicalChild())
		{
			LogicalRelationshipGEFModel logicalRel = getLogicalRel(gefSegment.getSegmentModel().getLogicalParentName(), gefSegment.getSegmentModel().getLogicalParentDbdName(), gefSegment.getSegmentModel()
						.getImsName(), gefDbd.getDbdModel().getDbd().getDbdName());		
			boolean logicalRelAlreadyAdded = false;
			if (logicalRel == null)
			{
				logicalRel = new LogicalRelationshipGEFModel();
				logicalRel.setLogicalParentDbd(gefSegment.getSegmentModel().getLogicalParentDbdName());
				logicalRel.setLogicalParentSegment(gefSegment.getSegmentModel().getLogicalParentName());
				logicalRel.setGefRealLogicalChild(gefSegment);

				addLogicalRel(logicalRel);
			}
			else
			{
				logicalRelAlreadyAdded = true;
				logicalRel.setGefRealLogicalChild(gefSegment);
			}
			if (logger.isLoggable(Level.FINER))
			{
				String traceStr = "Logical relationship found. Real Logical Child: " + logicalRel.getRealLogicalChildDbd() + "." + logicalRel.getRealLogicalChildSegment() + " Logical Parent: "
						+ logicalRel.getLogicalParentDbd() + "." + logicalRel.getLogicalParentSegment(); 
				if (logicalRelAlreadyAdded) 
				{
				  traceStr += " - Logical Rel had already been added.";
				}
				logger.finer(traceStr);
			}

			// A null logical parent DBD name counts as already listed, so no read is attempted.
			final String relatedDbdName = logicalRel.getLogicalParentDbd();

			if (!isDbdInList(relatedDbdName))
			{
				try
				{
					logger.finer("New logically related DBD " + relatedDbdName + " is not in the list. Reading it in now...");
					final DbdModel newDb = ProjectTreeFileHelper.unmarshalDbd(relatedDbdName, this.projectName);
					if (newDb == null)
					{
						// A missing DBD propagates as MissingDBDException, while a CoreException
						// from reading is logged and the scan goes on.
						throw new MissingDBDException(WorkbenchPlugin.errors.getString("DHB1701", new Object[] { relatedDbdName }));
					}
					final DbGEFModel newGefDb = new DbGEFModel(this, newDb);
					logicallyRelatedDBDs.addElement(newGefDb);
					populateLogicalRelsForDbd(newGefDb.getPhysicalRootGEFSegment(), newGefDb);
				}
				catch (final CoreException e)
				{
					logger.throwing(this.getClass().getName(), "populateLogicalParentRels(SegmentModel segmentModel, DbdModel dbdModel)", e);
					logger.error(e);
				}
			}
			else
			{
				logger.finer("New logically related DBD " + relatedDbdName + " was already in the logicallyRelatedDBDs list.");
			}
		}
	}

	/**
	 * Reports true when the segment names a logical parent.
	 */
	private boolean determineRealLogicalChildRels(final SegmentModel segmentModel, final DbdModel dbdModel)
	{
		boolean retVal = false;

		if (segmentModel.hasLogicalParent())
		{
			retVal = true;
		}

		return retVal;
	}

	/**
	 * Each LCHILD entry of the segment is treated as a real logical child that points back to it.
	 * Entries whose pointer is INDX or SYMB are skipped, matching determineLogicalParentRels.
	 */
	private void populateLogicalParentRels(final SegmentGEFModel gefSegment, final DbGEFModel gefDbd) throws MissingDBDException, ModelException, InvalidDBDSourceException
	{
		final Iterator<LogicalChildModel> fieldIter = gefSegment.getSegmentModel().getLogicalChildList().iterator();
		while (fieldIter.hasNext())
		{
			final LogicalChildModel logicalChild = fieldIter.next();

			if (logicalChild.getPointer() != DBDConstants.INDX && logicalChild.getPointer() != DBDConstants.SYMB)
			{	
				// Key order is parent segment, parent DBD, child segment, child DBD, so an entry
				// already made from the child side is found and completed.
				LogicalRelationshipGEFModel logicalRel = getLogicalRel(gefSegment.getSegmentModel().getImsName(), gefDbd.getDbdModel().getDbd().getDbdName(), logicalChild.getName(), logicalChild.getDbd());
				boolean logicalRelAlreadyAdded = false;
				if (logicalRel == null)
				{
					logicalRel = new LogicalRelationshipGEFModel();
					logicalRel.setGefLogicalParent(gefSegment);
					logicalRel.setRealLogicalChildDbd(logicalChild.getDbd());
					logicalRel.setRealLogicalChildSegment(logicalChild.getName());

					addLogicalRel(logicalRel);
				}
				else
				{
					logicalRelAlreadyAdded = true;
					logicalRel.setGefLogicalParent(gefSegment);
				}
				if (logger.isLoggable(Level.FINER))
				{
					String traceStr = "Logical relationship found. Logical Parent: " + gefDbd.getDbdModel().getDbd().getDbdName() + "." + logicalRel.getLogicalParentSegment() + " Real Logical Child: "
							+ logicalRel.getRealLogicalChildDbd() + "." + logicalRel.getRealLogicalChildSegment();
					if (logicalRelAlreadyAdded) 
					{
					  traceStr += " - Logical Rel had already been added.";
					}
					logger.finer(traceStr);
				}

				// The child's DBD is loaded and scanned the same way as in
				// populateRealLogicalChildRels.
				final String relatedDbdName = logicalRel.getRealLogicalChildDbd();

				if (!isDbdInList(relatedDbdName))
				{
					try
					{
						logger.finer("New logically related DBD " + relatedDbdName + " is not in the list. Reading it in now...");
						final DbdModel newDb = ProjectTreeFileHelper.unmarshalDbd(relatedDbdName, this.projectName);

						if (newDb != null)
						{
							final DbGEFModel newGefDb = new DbGEFModel(this, newDb);
							logicallyRelatedDBDs.addElement(newGefDb);
							populateLogicalRelsForDbd(newGefDb.getPhysicalRootGEFSegment(), newGefDb);
						}
						else
						{
							throw new MissingDBDException(WorkbenchPlugin.errors.getString("DHB1701", new Object[] { relatedDbdName }));
						}
					}
					catch (final CoreException e)
					{
						logger.throwing(this.getClass().getName(), "populateLogicalParentRels(SegmentModel segmentModel, DbdModel dbdModel)", e);
						logger.error(e);
					}
				}
				else
				{
					logger.finer("New logically related DBD " + relatedDbdName + " was already in the logicallyRelatedDBDs list.");
				}
			}
		}
	}

	/**
	 * checks to see if the segmentModel has a logical child
	 * 
	 * @param segmentModel
	 * @param dbdModel
	 */
	private boolean determineLogicalParentRels(final SegmentModel segmentModel, final DbdModel dbdModel)
	{
		// The loop does not stop early; the result is true if any LCHILD entry has a pointer other
		// than INDX or SYMB.
		boolean retVal = false;
		final Iterator<LogicalChildModel> fieldIter = segmentModel.getLogicalChildList().iterator();
		while (fieldIter.hasNext())
		{
			final LogicalChildModel logicalChild = fieldIter.next();

			if (logicalChild.getPointer() != DBDConstants.INDX && logicalChild.getPointer() != DBDConstants.SYMB)
			{
				retVal = true;
			}
		}

		return retVal;
	}

	/**
	 * Used to determine if a dbd with dbdName is already in the logicallyRelated DBD list
	 * 
	 * @param dbdName
	 * @return
	 */
	private boolean isDbdInList(final String dbdName)
	{
		// A null name, or this DBD's own name ignoring case, counts as present. Other names are
		// compared exactly, so DBD1 matches an opened dbd1 here but not a related dbd1.
		boolean retVal = false;

		if (dbdName == null || dbdName.equalsIgnoreCase(dbdModel.getDbd().getDbdName()))
		{
			retVal = true;

			return retVal;
		}

		// Past the own-name check the list must exist, which holds after either constructor path
		// or goToRelatedDBDMode has created it.
		logger.finest("logicallyRelatedDBDs.size(): " + logicallyRelatedDBDs.size());
		for (int i = 0; i < logicallyRelatedDBDs.size(); i++)
		{
			final DbdModel dbd = logicallyRelatedDBDs.elementAt(i).getDbdModel();
			if (dbd.getDbd().getDbdName().equals(dbdName))
			{
				retVal = true;
				break;
			}
		}

		return retVal;
	}

	public void addListener(final NodeEventListener listener)
	{
		listenerList.add(listener);
	}

	public void removeListener(final NodeEventListener listener)
	{
		listenerList.remove(listener);
	}

	public void fireEvent(final NodeEvents event)
	{
		// getListeners returns a snapshot array, so listeners added or removed during dispatch do
		// not change this round. An exception from a listener stops the remaining ones and reaches
		// the caller.
		final Object[] listeners = listenerList.getListeners();
		for (int i = 0; i < listeners.length; i++)
		{
			((NodeEventListener) listeners[i]).handleEvent(event);
		}
	}

	/**
	 * Add a new node to the editor view(s)
	 * 
	 * @param parentGEFSegment
	 * @param childGEFSegment
	 */
	public void addNewSegment(final SegmentGEFModel parentGEFSegment, final SegmentGEFModel childGEFSegment)
	{
		// Updates the SegmentModel tree first, then the GEF tree, the edge and the physical node
		// list. The event carries the parent, and no layout is run here.
		parentGEFSegment.getSegmentModel().addNewSegment(childGEFSegment.getSegmentModel());
		parentGEFSegment.addChild(childGEFSegment);

		final ConnectionGEFModel connection = new ConnectionGEFModel(true);
		connection.setName("Connection from " + childGEFSegment.getSegmentAlias() + " to " + parentGEFSegment.getSegmentAlias());
		connection.setChild(childGEFSegment);
		connection.setChildTerminal("Anchor_top");
		childGEFSegment.connectInput(connection);
		connection.setParent(parentGEFSegment);
		connection.setParentTerminal("Anchor_bottom");
		parentGEFSegment.connectOutput(connection);

		physicalDBDViewNodes.add(childGEFSegment);

		fireEvent(new NodeEvents(NodeEvents.ADD_SEGMENT, parentGEFSegment));
	}

	/**
	 * Remove a node in the editor view(s)
	 * 
	 * @param gefSegment
	 * @param fireEvent
	 */
	public void removeSegment(final SegmentGEFModel gefSegment, final boolean fireEvent)
	{
		// Iterates a copy because disconnectInput changes the segment's connection list. The
		// segment needs a parent, since both the GEF and model child lists of that parent are
		// updated.
		final Vector<ConnectionGEFModel> conns = (Vector<ConnectionGEFModel>) gefSegment.getParentConnections().clone();
		for (int i = 0; i < conns.size(); i++)
		{
			final ConnectionGEFModel connection = conns.elementAt(i);
			gefSegment.disconnectInput(connection);
			final SegmentGEFModel logicalOrPhysParent = connection.getParent();
			logicalOrPhysParent.disconnectOutput(connection);
		}

		final SegmentGEFModel parent = gefSegment.getParent();
		// Only the segment itself leaves physicalDBDViewNodes.
		physicalDBDViewNodes.remove(gefSegment);
		parent.getChildGEFSegments().remove(gefSegment);
		parent.getSegmentModel().removeSegment(gefSegment.getSegmentModel());

		// Passing false lets a caller remove a segment without notifying listeners.
		if (fireEvent)
		{
			fireEvent(new NodeEvents(NodeEvents.REMOVE_SEGMENT, gefSegment));
		}
	}

	public String getPcbName()
	{
		// Returns an empty string without a PCB; otherwise the PCB name, falling back to its
		// label, which may itself be null.
		String retVal = null;
		if (pcb == null)
		{
			retVal = "";
		}
		else
		{
			retVal = pcb.getPcbName();
			if (retVal == null)
			{
				retVal = pcb.getLabel();
			}
		}

		return retVal;
	}

	public String getDbdName()
	{
		return dbdModel.getDbd().getDbdName();
	}

	public String getPcbAlias()
	{
		// Null when there is no PCB, which isDuplicateAlias relies on to ignore non-PCB entries.
		String retVal = null;
		if (pcb != null)
		{
			retVal = pcb.getPcbAlias();
		}

		return retVal;
	}

	public void setPcbAlias(final String newValue) throws ModelException
	{
		// Fires EDIT_PCB only when the alias actually changes, so setting the same value twice
		// sends a single event.
		if (!newValue.equals(pcb.getPcbAlias()))
		{
			pcb.setPcbAlias(newValue);
			fireEvent(new NodeEvents(NodeEvents.EDIT_PCB, this));
		}
	}

	/**
	 * This method will look through the other GEF PCB models
	 * in the PSB model to determine whether or not the alias passed
	 * in for this PCB will be the same as another alias for another PCB
	 * 
	 * @param alias
	 * @return
	 */
	public boolean isDuplicateAlias(final String alias)
	{
		// Skips this instance by identity and compares aliases exactly, case included. For
		// example, with a sibling aliased PCB1, PCB1 is a duplicate but pcb1 is not.
		for (int i = 0; i < psbGEFModel.getList().size(); i++)
		{
			final DbGEFModel dliPcbModel = psbGEFModel.getList().get(i);

			if (dliPcbModel != this)
			{
				if (dliPcbModel.getPcbAlias() != null && dliPcbModel.getPcbAlias().equals(alias))
				{
					return true;
				}
			}
		}

		return false;

	}

	/**
	 * A new layout manager is used for each call, and positions are assigned for the DBDs that
	 * getDbGefs returns.
	 */
	public void recalculateLayout()
	{
		final DbdLayoutManager layoutManager = new DbdLayoutManager();
		layoutManager.assignSegmentNodeLocations(getDbGefs());
	}

	public Vector<DbGEFModel> getDbGefs()
	{
		Vector<DbGEFModel> dbGefs = null;

		// Only this DBD is laid out unless related DBDs exist, their display is on, the logical
		// view is off and this is not a PCB. The opened DBD always comes first; with two related
		// DBDs the vector holds three.
		if (logicallyRelatedDBDs == null || !editorPage.inDisplayRelatedDBDsMode || editorPage.inLogicalViewMode || isPsb())
		{
			dbGefs = new Vector<DbGEFModel>(1);
			dbGefs.addElement(this);
		}
		else
		{
			dbGefs = new Vector<DbGEFModel>(logicallyRelatedDBDs.size() + 1);
			dbGefs.addElement(this);

			for (int i = 0; i < logicallyRelatedDBDs.size(); i++)
			{
				dbGefs.addElement(logicallyRelatedDBDs.elementAt(i));
			}
		}

		return dbGefs;
	}

	/**
	 * Returns early when the requested state equals the stored one, so only real changes reach
	 * setExpand.
	 */
	public void propAllNodesExpandChange(final boolean b)
	{
		if (b)
		{
			if (allNodesExpanded)
			{
				return;
			}
		}
		else
		{
			if (!allNodesExpanded)
			{
				return;
			}
		}

		allNodesExpanded = b;

		setExpand(b);
	}

	/**
	 * Applies to the physical node list, which includes related DBD nodes while they are shown;
	 * cloned logical nodes are not touched.
	 */
	public void setExpand(final boolean b)
	{
		final Enumeration<SegmentGEFModel> e = physicalDBDViewNodes.elements();
		while (e.hasMoreElements())
		{
			final SegmentGEFModel theNodeModel = e.nextElement();
			theNodeModel.setExpand(b);
		}

		// Layout runs on the opener so related DBDs calling this still relayout the whole editor.
		openedDbGEFModel.recalculateLayout(); // ensure that layout is redone
	}

	/**
	 * The live vector is returned, so changes made to it by callers show up in this model.
	 */
	public Vector<SegmentGEFModel> getSegmentGEFModels()
	{
		if (editorPage.inLogicalViewMode)
		{
			logger.finer("logicalDBDViewNodes.size = " + logicalDBDViewNodes.size());
			return logicalDBDViewNodes;
		}
		else
		{
			logger.finer("physicalDBDViewNodes.size = " + physicalDBDViewNodes.size());
			return physicalDBDViewNodes;
		}
	}

	/**
	 * Returns a raw Vector of physical nodes whose alias differs exactly from nodeName, in tree
	 * order.
	 */
	public Vector getNonSelectedSegments(final String nodeName)
	{
		final Vector newNodes = new Vector();
		for (int i = 0; i < physicalDBDViewNodes.size(); i++)
		{
			final SegmentGEFModel dliSegmentGEFModel = physicalDBDViewNodes.get(i);

			if (!dliSegmentGEFModel.getSegmentAlias().equals(nodeName))
			{
				newNodes.add(dliSegmentGEFModel);
			}
		}

		return newNodes;
	}

	/**
	 * Creates the GEF model of "segment" and, recursively, of all of its children,
	 * connecting each child to its parent.
	 * 
	 * @param segment
	 * @return SegmentGEFModel
	 * @throws InvalidDBDSourceException
	 * @throws ModelException
	 */
	protected SegmentGEFModel createSegmentGEFModel(SegmentModel segment) throws InvalidDBDSourceException, ModelException 
	{
		// Sources are resolved only when the DBD is LOGICAL; for physical DBDs both source models
		// and nodes stay null.
		SegmentModel logicalChildSourceSegmentModel = null;
        SegmentGEFModel logicalChildSourceGefSegment = null;
        
		SegmentModel targetParentSourceSegmentModel = null;
		SegmentGEFModel targetParentSourceGefSegment = null;
		//Only take into account logical relationships in logical dbds
		if (dbdModel.getAccessType() == DBDConstants.LOGICAL)
		{
		if (segment.hasSegmentSource())
		{
			final String dbName = segment.getSegmentSourceDBName();
			final String segName = segment.getSegmentSourceSegName();
			// A source with an empty DBD or segment name is ignored, so no source node is made for
			// it.
			if (dbName != null && segName != null 
				&& dbName.length() > 0 && segName.length() > 0)
			{
				// getLogicalSourceSegment throws exception if fails to find segment in Logical models				
				logicalChildSourceSegmentModel = new SegmentModel (getLogicalSourceSegment(dbName, segName));				
			}
			//For PSBs no GEF model of the source segment is created
			if (!isPsb() && logicalChildSourceSegmentModel != null)
			{
				// Source nodes are standalone: no parent, the last argument true, and they are not
				// added to physicalDBDViewNodes.
				logicalChildSourceGefSegment = new SegmentGEFModel(this, logicalChildSourceSegmentModel, null, null, true);
			}	
		}
		else if (segment.hasConcatenatedSegmentSource())
		{
			// A concatenated source resolves its logical-child half here and its target-parent
			// half below, each the same way as a single SOURCE.
			String lchildDbName = segment.getLogicalChildSourceDBName();
			String lchildSegName = segment.getLogicalChildSourceSegName();
			if (lchildDbName != null && lchildSegName != null && 
				lchildDbName.length() > 0 && lchildSegName.length() > 0 )
			{   
				// getLogicalSourceSegment throws exception if fails to find segment in Logical models
				logicalChildSourceSegmentModel = new SegmentModel (getLogicalSourceSegment(lchildDbName, lchildSegName));
			}
			//For PSBs no GEF model of the source segment is created
			if (!isPsb() && logicalChildSourceSegmentModel != null)
			{
				logicalChildSourceGefSegment = new SegmentGEFModel(this, logicalChildSourceSegmentModel, null, null, true);
			}	
			
			String targetParentDbName = segment.getTargetParentSourceDBName();
			String targetParentSegName = segment.getTargetParentSourceSegName();
			
			if (targetParentDbName != null && targetParentSegName != null && 			
				targetParentDbName.length() > 0 && targetParentSegName.length() > 0)
			{
				// getLogicalSourceSegment throws exception if fails to find segment in Logical models
				targetParentSourceSegmentModel = new SegmentModel ( getLogicalSourceSegment ( targetParentDbName , targetParentSegName ) );				
			}
			//For PSBs no GEF model of the source segment is created
			if (!isPsb() && targetParentSourceSegmentModel != null)
			{
				targetParentSourceGefSegment = new SegmentGEFModel(this, targetParentSourceSegmentModel, null, null, true);			
			}	
		}
		}
        SegmentGEFModel retNode;
        
        // A PCB over a LOGICAL DBD uses the constructor that takes source SegmentModels, since no
        // source GEF nodes were made for PSBs.
        if (isPsb() && dbdModel.getAccessType() == DBDConstants.LOGICAL) 
        {
			retNode = new SegmentGEFModel(this, segment, logicalChildSourceSegmentModel, targetParentSourceSegmentModel);
        }
        else
        {
			retNode = new SegmentGEFModel(this, segment, logicalChildSourceGefSegment, targetParentSourceGefSegment, false);
        }
        
		// Each node is appended before its children, so physicalDBDViewNodes is in pre-order with
		// the root first.
		physicalDBDViewNodes.add(retNode);

		final Iterator<SegmentModel> modelSegmentIter = segment.getChildSegments().iterator();
		while (modelSegmentIter.hasNext())
		{
			final SegmentModel childModelSegment = modelSegmentIter.next();
			// Children are built recursively and joined to the parent with the usual top-to-bottom
			// physical edge.
			final SegmentGEFModel childGEFSegment = createSegmentGEFModel(childModelSegment);
			retNode.addChild(childGEFSegment);

			final ConnectionGEFModel connection = new ConnectionGEFModel(true);
			connection.setName("Connection from " + childGEFSegment.getSegmentAlias() + " to " + retNode.getSegmentAlias());
			connection.setChild(childGEFSegment);
			connection.setChildTerminal("Anchor_top");
			childGEFSegment.connectInput(connection);
			connection.setParent(retNode);
			connection.setParentTerminal("Anchor_bottom");
			retNode.connectOutput(connection);
		}

		return retNode;
	}

	/**
	 * Builds a fresh tree from the given segment model and appends its nodes to
	 * physicalDBDViewNodes.
	 */
	public void setPhysicalRootGEFSegment(SegmentModel rootSegmentModel) throws InvalidDBDSourceException, ModelException
	{
		physicalRootGEFSegment = createSegmentGEFModel(rootSegmentModel);
	}

	/**
	 * Clones a GEF segment and, if requested, its subtree. The clones are added to the logical view nodes.
	 * @param gefSegment
	 * @param includeChildSegments
	 * @return SegmentGEFModel
	 * @throws InvalidDBDSourceException 
	 * @throws ModelException 
	 */
	protected SegmentGEFModel buildSubtreeClone(SegmentGEFModel gefSegment, boolean includeChildSegments) throws InvalidDBDSourceException, ModelException
	{        
		// The copy constructor makes the new node, and children are cloned separately below.
		SegmentGEFModel retNode = new SegmentGEFModel(gefSegment);
		// In PCB application view the clone keeps only SENFLD fields; when none are sensitive, the
		// copied field list is left as it is.
		if (isPsb() && editorPage.inApplicationView)
		{
			Vector<FieldGEFModel> newFieldList = buildFieldList(gefSegment);
			if (newFieldList.size() > 0)
			{
				retNode.setFieldsList(newFieldList);
			}
		}

		// Clones are appended in pre-order, so callers that rebuild must clear logicalDBDViewNodes
		// first.
		logicalDBDViewNodes.add(retNode); 

		if (includeChildSegments)
		{
			final Iterator<SegmentGEFModel> gefSegmentIter = gefSegment.getChildGEFSegments().iterator();
			while (gefSegmentIter.hasNext())
			{
				final SegmentGEFModel childGefSegment = gefSegmentIter.next();
				// In the application view, skip segments that are not sensitive
				if (isPsb() && childGefSegment.getSenSeg() == null && editorPage.inApplicationView)
				{
					// A non-sensitive child is skipped together with its whole subtree.
					continue;
				}

				final SegmentGEFModel clonedChildGEFSegment = buildSubtreeClone(childGefSegment, true);
				if (isPsb() && editorPage.inApplicationView)
				{
					clonedChildGEFSegment.setSenSeg(childGefSegment.getSenSeg());

					Vector<FieldGEFModel> newFieldList = buildFieldList(childGefSegment);
					if (newFieldList.size() > 0)
					{
						clonedChildGEFSegment.setFieldsList(newFieldList);
					}
				}
				// Each cloned child gets a physical edge to its cloned parent, as in
				// createSegmentGEFModel.
				retNode.addChild(clonedChildGEFSegment);

				final ConnectionGEFModel connection = new ConnectionGEFModel(true);
				connection.setName("Connection from " + clonedChildGEFSegment.getSegmentAlias() + " to " + retNode.getSegmentAlias());
				connection.setChild(clonedChildGEFSegment);
				connection.setChildTerminal("Anchor_top");
				clonedChildGEFSegment.connectInput(connection);
				connection.setParent(retNode);
				connection.setParentTerminal("Anchor_bottom");
				retNode.connectOutput(connection);
			}
						return retNode;
		}
		
		return retNode;
	}

	private Vector<FieldGEFModel> buildFieldList(SegmentGEFModel segmentGEFModel)
	{
		// Keeps the SENFLD fields in their original order; the result is empty when none is
		// sensitive.
		Vector<FieldGEFModel> fieldList = new Vector<FieldGEFModel>();

		final Iterator<FieldGEFModel> fldIter = segmentGEFModel.getFieldsList().iterator();
		while (fldIter.hasNext())
		{
			final FieldGEFModel currentFld = fldIter.next();
			if (currentFld.isSenfld())
			{
				fieldList.add(currentFld);
			}
		}
		
		return fieldList;
	}

	/**
	 * Clones the subtrees below the children of gefSegment and places them under the concatenated segment.
	 * 
	 * @param concatenatedGefSegment
	 * @param gefSegment
	 * @throws InvalidDBDSourceException
	 * @throws ModelException
	 */
	protected void buildSubtreeCloneForNewConcatenatedSegment(SegmentGEFModel concatenatedGefSegment, SegmentGEFModel gefSegment) throws InvalidDBDSourceException, ModelException
	{
		// Only the children of the target parent are cloned, because the parent itself is already
		// the right half of the concatenated node; each clone is attached through
		// addChildFromTargetParent with an explicit parent.
		final Iterator<SegmentGEFModel> gefSegmentIter = gefSegment.getChildGEFSegments().iterator();
		while (gefSegmentIter.hasNext())
		{
			final SegmentGEFModel childGefSegment = gefSegmentIter.next();
			final SegmentGEFModel clonedChildGEFSegment = buildSubtreeClone(childGefSegment, true);
			concatenatedGefSegment.addChildFromTargetParent(clonedChildGEFSegment);

			clonedChildGEFSegment.setParent(concatenatedGefSegment);						
			
			// Create a connection between the new concatenated segment and the newly cloned subtree 
			final ConnectionGEFModel connection = new ConnectionGEFModel(true);
			connection.setName("Connection from " + clonedChildGEFSegment.getSegmentAlias() + " to " + concatenatedGefSegment.getSegmentAlias());
			connection.setChild(clonedChildGEFSegment);
			connection.setChildTerminal("Anchor_top");
			clonedChildGEFSegment.connectInput(connection);
			connection.setParent(concatenatedGefSegment); 
			connection.setParentTerminal("Anchor_bottom");
			concatenatedGefSegment.connectOutput(connection); 

		}		
	}

	/**
	 * DBD names match ignoring case. A segment missing from a loaded DBD throws
	 * InvalidDBDSourceException with message DHB1702, while a DBD that is not loaded yields null.
	 */
	protected SegmentModel getLogicalSourceSegment(String dbName, String segmentName) throws InvalidDBDSourceException
	{
		SegmentModel retVal = null;
		DbGEFModel gefDbd;
		for (int i = 0; i < logicallyRelatedDBDs.size(); i++)
		{
			gefDbd = logicallyRelatedDBDs.elementAt(i);
			if (gefDbd.getDbdModel().getDbd().getDbdName().equalsIgnoreCase(dbName))
			{
				SegmentGEFModel gefSegment = gefDbd.getSegmentGEFModel(segmentName);
				if (gefSegment == null)
				{
					throw new InvalidDBDSourceException(WorkbenchPlugin.errors.getString("DHB1702", new Object[] { dbdModel.getDBDName(), segmentName, dbName }));
				}
				retVal = gefSegment.getSegmentModel();
			}
		}

		return retVal;
	}

	/**
	 * Returns the segment with the given name from the PHYSICAL GEF model
	 * 
	 * @param segmentName
	 * @return SegmentGEFModel
	 */
	public SegmentGEFModel getSegmentGEFModel(final String segmentName)
	{
		// Searched below the physical root by name through SegmentGEFModel.getSegment, so the
		// physical tree must exist.
		SegmentGEFModel retVal = null;

		retVal = physicalRootGEFSegment.getSegment(segmentName);

		return retVal;
	}
	
	/**
	 * Returns the segment with the given name from the cloned (logical) GEF model
	 * 
	 * @param segmentName
	 * @return
	 */
	public SegmentGEFModel getClonedSegmentGEFModel(final String segmentName)
	{
		SegmentGEFModel retVal = null;

		// Needs the logical tree to have been built.
		retVal = logicalRootGEFSegment.getSegment(segmentName);

		return retVal;
	}

	public Object getAdapter(final Class adapter)
	{
		// Returns null for every adapter request.
		return null;
	}

	public void addPropertyChangeListener(final PropertyChangeListener l)
	{
		listeners.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(final PropertyChangeListener l)
	{
		listeners.removePropertyChangeListener(l);
	}

	protected void firePropertyChange(final String prop, final Object old, final Object newValue)
	{
		listeners.firePropertyChange(prop, old, newValue);
	}

	public DbdOrPcbList getPsbModel()
	{
		return psbGEFModel;
	}

	/**
	 * A DbdsGEFModel is stored in the DbdOrPcbList field, which replaces the list that
	 * isDuplicateAlias scans.
	 */
	public void setDliPsbGEFModel(final DbdsGEFModel dliPsbGEFModel)
	{
		psbGEFModel = dliPsbGEFModel;
	}

	public PcbDBModel getPcbModel()
	{
		return pcb;
	}

	/**
	 * Works only for PCBs. The application-view flag flips first, because toggleLogicalView and
	 * buildSubtreeClone read it to filter by SENSEG, and then the logical view is toggled from the
	 * physical root.
	 */
	public void toggleApplicationView() throws MissingDBDException, ModelException, InvalidDBDSourceException
	{
		if (!isPsb())
		{
			return;
		}
		else
		{
			editorPage.inApplicationView = !editorPage.inApplicationView;
		}

		toggleLogicalView(getPhysicalRootGEFSegment());

		// The label falls back from PCB name to label to position. For example, with 2 TP PCBs,
		// the first DB PCB becomes (PCB#3).
		String pcbName = pcb.getPcbName();
		if (pcbName == null || pcbName.length() == 0)
		{
			pcbName = pcb.getLabel();
			if (pcbName == null || pcbName.length() == 0)
			{
				// Fall back to the PCB's position in the PSB
				final PsbModel psb = ((PsbGEFModel) psbGEFModel).getPsb();
				final int numberOfTpPcb = psb.getTPPcbList() != null ? psb.getTPPcbList().size() : 0;
				for (int i = 0; i < psb.getDBPcbList().size(); i++)
				{
					final PcbDBModel currentPcbModel = psb.getDBPcbList().get(i);
					if (currentPcbModel.equals(pcb))
					{
						pcbName = "(PCB#" + String.valueOf(i + numberOfTpPcb + 1) + ")";
						break;
					}
				}

			}
		}
		// Update the border label
		String procopt = pcb.getProcopt();
		// An empty or missing PROCOPT is shown as A.
		if (procopt == null || procopt.isEmpty()) procopt = "A";
		// The border title joins three labelled values and a mode label, each separated by bars,
		// using localized strings from WorkbenchPlugin.
		String title = "|    " + WorkbenchPlugin.labels.getString("WB430") + WorkbenchPlugin.colon.getString("COLON") + pcbName + "   |   ";
		title += WorkbenchPlugin.labels.getString("WB022") + WorkbenchPlugin.colon.getString("COLON") + pcb.getDbdName() + "   |   ";
		title += WorkbenchPlugin.labels.getString("WB423") + WorkbenchPlugin.colon.getString("COLON") + procopt + "   |   ";
		// The last segment of the title names the current mode, so it is rebuilt each time the
		// view is toggled.
		if (editorPage.inApplicationView)
		{
			title += WorkbenchPlugin.labels.getString("WB446") + "   |   ";
		}
		else
		{
			title += WorkbenchPlugin.labels.getString("WB447") + "   |   ";
		}

		((TitleBarBorder) dbdBorderModel.getFigure().getBorder()).setLabel(title);
	}

	public boolean isApplicationView()
	{
		// Reads the shared page flag, so every instance on the page answers the same.
		return editorPage.inApplicationView;
	}

	public boolean isPsb()
	{
		// check for a PCB
		if (getPcbModel() != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isInLogicalViewMode()
	{
		return editorPage.inLogicalViewMode;
	}

	public boolean isInDisplayRelatedDBDsMode()
	{
		return editorPage.inDisplayRelatedDBDsMode;
	}

	public boolean isInPCBEditMode()
	{
		// PCB edit mode is simply the opposite of application view.
		return !editorPage.inApplicationView;
	}

	public boolean isPhysicalDb()
	{
		// Only LOGICAL counts as non-physical, so INDEX and every other access type report true.
		final DBDConstants accessType = dbdModel.getAccessType();
		if (accessType == DBDConstants.LOGICAL)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public boolean isNotMSDB()
	{
		// False only for MSDB access.
		final DBDConstants accessType = dbdModel.getAccessType();
		if (accessType == DBDConstants.MSDB)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public ResourceEditorPage getEditorPage()
	{
		return editorPage;
	}

	public void setEditorPage(final ResourceEditorPage editorPage)
	{
		// Must be called before any toggle or layout call on an instance from the first
		// constructor, since those read the page flags.
		this.editorPage = editorPage;
	}	
}
