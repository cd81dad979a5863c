/*
 * Wraps one JAXB SegmentType from a DBD document as an editable node of a segment tree. The
 * constructors wrap an existing JAXB segment and all its nested segments, build a new empty one,
 * or copy one, and every getter and setter reads or writes the JAXB object directly. Most
 * accessors branch on the owning DbdModel's access type and touch only the matching access block
 * (HDAM, PHIDAM, DEDB and so on), so that block must exist on the segment for those calls to work.
 * Fields, system related fields, logical children and mappings all share one mixed JAXB choice
 * list. The model keeps derived views of that list: field caches, logical child wrappers, a
 * name-keyed mapping map and exit routine wrappers. These views are rebuilt lazily and must be
 * cleared or updated whenever the choice list changes. Static helpers deep-copy JAXB elements,
 * place new fields by start-after and redefines rules, and compute start positions and group sizes
 * for nested field trees.
 */
package com.ibm.im.ims.workbench.model;
import com.ibm.im.ims.metadata.dbd.CascadeType;
import com.ibm.im.ims.metadata.dbd.ComprtnType;
import com.ibm.im.ims.metadata.dbd.ConcatenatedSegmentSourceType;
import com.ibm.im.ims.metadata.dbd.DataCaptureExitRoutineType;
import com.ibm.im.ims.metadata.dbd.ExitContainerType;
import com.ibm.im.ims.metadata.dbd.HdamAndHidamPointerType;
import com.ibm.im.ims.metadata.dbd.HdamAndHidamSegType;
import com.ibm.im.ims.metadata.dbd.HisamAndShisamSegType;
import com.ibm.im.ims.metadata.dbd.HsamAndShsamSegType;
import com.ibm.im.ims.metadata.dbd.IndexSegType;
import com.ibm.im.ims.metadata.dbd.LogicalChildType;
import com.ibm.im.ims.metadata.dbd.LogicalParentType;
import com.ibm.im.ims.metadata.dbd.LogicalSegType;
import com.ibm.im.ims.metadata.dbd.MinAndMaxBytesType;
import com.ibm.im.ims.metadata.dbd.MsdbSegType;
import com.ibm.im.ims.metadata.dbd.ObjectFactory;
import com.ibm.im.ims.metadata.dbd.PhdamAndPhidamPointerType;
import com.ibm.im.ims.metadata.dbd.PhdamAndPhidamSegType;
import com.ibm.im.ims.metadata.dbd.PsindexSegType;
import com.ibm.im.ims.metadata.dbd.RulesType;
import com.ibm.im.ims.metadata.dbd.SegmentSourceType;
import com.ibm.im.ims.metadata.dbd.SegmentType;
import com.ibm.im.ims.metadata.dbd.SubOptionsType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import com.ibm.im.ims.metadata.dbd.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.dbd.DatatypeType;
import com.ibm.im.ims.metadata.dbd.DedbComprtnType;
import com.ibm.im.ims.metadata.dbd.DedbDependentSegmentType;
import com.ibm.im.ims.metadata.dbd.DedbSegType;
import com.ibm.im.ims.metadata.dbd.DeletionRuleType;
import com.ibm.im.ims.metadata.dbd.DependingOnFieldValueType;
import com.ibm.im.ims.metadata.dbd.DsgroupType;
import com.ibm.im.ims.metadata.dbd.FieldListType;
import com.ibm.im.ims.metadata.dbd.FieldType;
import com.ibm.im.ims.metadata.dbd.HisamAndShisamPointerType;
import com.ibm.im.ims.metadata.dbd.InsertionAndReplacementRuleType;
import com.ibm.im.ims.metadata.dbd.InsertionLocationType;
import com.ibm.im.ims.metadata.dbd.LchildPointerType;
import com.ibm.im.ims.metadata.dbd.LfhRulesType;
import com.ibm.im.ims.metadata.dbd.LogicalPointerType;
import com.ibm.im.ims.metadata.dbd.LpckType;
import com.ibm.im.ims.metadata.dbd.MappingCaseType;
import com.ibm.im.ims.metadata.dbd.MappingType;
import com.ibm.im.ims.metadata.dbd.MarshallerType;
import com.ibm.im.ims.metadata.dbd.MaxBytesType;
import com.ibm.im.ims.metadata.dbd.PhdamAndPhidamPhysicalPointerType;
import com.ibm.im.ims.metadata.dbd.PhysicalChildPointerType;
import com.ibm.im.ims.metadata.dbd.PhysicalPointerType;
import com.ibm.im.ims.metadata.dbd.PropertyType;
import com.ibm.im.ims.metadata.dbd.RecfmType;
import com.ibm.im.ims.metadata.dbd.SysRelFieldType;
import com.ibm.im.ims.metadata.dbd.XdfldType;
import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.controller.field.ManageFieldsController;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.model.utilities.Utility;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import java.math.BigDecimal;
import javax.xml.bind.JAXBElement;
import org.eclipse.core.runtime.CoreException;

public class SegmentModel implements IFieldContainer {

	public static final String COPYRIGHT
    = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * The JAXB segment this model edits in place. Every accessor reads or writes it, and the
	 * caches below are views derived from its choice list (getFieldOrMappingOrLchild) and its
	 * nested segment list.
	 */
	private SegmentType jaxbSegment;
	/**
	 * Models of the nested segments, in the same order as jaxbSegment.getSegment(). addNewSegment
	 * and removeSegment change both lists together so the model tree and the JAXB tree stay
	 * parallel.
	 */
	private ArrayList<SegmentModel> childSegments;
	/**
	 * Cache of the fields that have no parent field, filled from getFieldList by
	 * getTopLevelFieldList. Null or empty means it is rebuilt on next use, and clearFieldList
	 * resets it.
	 */
	private Vector<FieldModel> topLevelFieldList = null;
	/**
	 * Cache of system related field models, one per SysRelFieldType entry. getSysRelFieldList
	 * rebuilds it when it is null or empty and hands out clones; clearSysRelFieldList resets it.
	 */
	private Vector<FieldModel> sysRelFieldList = null;
	/**
	 * Wrappers for the LogicalChildType entries of the choice list, in list order; addLogicalChild
	 * and removeLogicalChild update both. The no-argument constructor never builds it, so it stays
	 * null there.
	 */
	private ArrayList<LogicalChildModel> lChildList = null;
	/**
	 * Owning segment model. Null marks a root, which isRoot, isVirtualLogicalChild and
	 * canBeLogicalRoot rely on.
	 */
	private SegmentModel parent = null;
	/**
	 * Project used to locate other DBDs when source segments are resolved by name. It must be set
	 * through setProjectName before any of the lazy source-segment getters runs.
	 */
	private String projectName;
	/**
	 * Segment named by this segment's plain segment source. getLogicalSourceSegment resolves it
	 * once and reuses it, or setLogicalSourceSeg injects it.
	 */
	private SegmentModel logicalSourceSeg;
	/**
	 * Resolved logical child source and target parent source of a concatenated logical segment.
	 * Each is looked up once on first request and then reused.
	 */
	private SegmentModel lchildSourceSeg;
	private SegmentModel targetParentSourceSeg;
	/**
	 * Wrappers for the data capture exit routines in the access block's exit container, rebuilt by
	 * buildExitList. It is null after the first two constructors until addDataCaptureExitRoutine
	 * creates it.
	 */
	private ArrayList<DataExitRoutine> dataCaptureExitRoutines = null;
	/**
	 * Flattened, ordered models of all common (non-mapping) fields: each top-level field is
	 * followed by its subfields in pre-order, as buildOrderedFieldList splices them. getFieldList
	 * rebuilds it when it is null or empty and returns clones of the vector.
	 */
	private Vector<FieldModel> commonFieldList = null;
	/**
	 * Mapping models keyed by mapping name, in the order the MappingType entries occur. The
	 * LinkedHashMap keeps that order: putting a name already present replaces the value but keeps
	 * its position, while removing and re-putting a name moves it to the end.
	 */
	private LinkedHashMap<String, MappingModel> mappingList;

	/**
	 * Owning DBD model. Its access type decides which access block each branching accessor
	 * touches. The no-argument constructor leaves it null, so such accessors need it assigned
	 * before use.
	 */
	DbdModel dbdModel;

	/**
	 * Per-instance JAXB factory used to create the empty SegmentType and the segment source
	 * elements.
	 */
	ObjectFactory objFactory = new ObjectFactory();

	/**
	 * Creates an empty, detached segment with no DBD model, no access block and no parent, and
	 * with null logical child and exit lists. Only the child list and the empty mapping map are
	 * ready.
	 */
	public SegmentModel() {
		jaxbSegment = objFactory.createSegmentType();
		childSegments = new ArrayList<SegmentModel>();
		buildMappingList();
	}
	/**
	 * Creates an empty segment tied to a DBD model but with no access block yet. The logical child
	 * list is built, empty, from the empty choice list; the exit list stays null until
	 * addDataCaptureExitRoutine creates it.
	 */
	public SegmentModel(DbdModel dbdModel) throws ModelException {
		jaxbSegment = objFactory.createSegmentType();
		childSegments = new ArrayList<SegmentModel>();
		this.dbdModel = dbdModel;
		buildLChildList();
		buildMappingList();
	}

	/**
	 * Wraps an existing JAXB segment and, recursively, every nested segment, so one call on the
	 * root builds the whole model tree. The JAXB segment must carry the access block for the DBD's
	 * access type, because buildExitList dereferences it for the seven exit-capable types. The
	 * flag bean is shared by all recursive calls and is set true when any segment in the subtree
	 * had no alias.
	 */
	public SegmentModel(SegmentModel parent, SegmentType segmentType, DbdModel dbdModel, BooleanBean atLeastOneSegmentDidNotHaveAlias) throws ModelException {
		this.parent        = parent;
		this.jaxbSegment   = segmentType;
		this.dbdModel      = dbdModel;
		// An alias that is null or empty is replaced in the JAXB object by the IMS name, so later
		// getName calls see a value. For example, IMS name PARTS with no alias ends with alias
		// PARTS.
		String segmentAlias = jaxbSegment.getName();
		// If the alias is missing, set it to the IMS name.
		if((segmentAlias == null)||(segmentAlias.isEmpty())){
			// Record that at least one segment had no alias
			jaxbSegment.setName(jaxbSegment.getImsName());
			// The bean is optional: passing null skips the report, but the alias is still filled
			// in.
			if (atLeastOneSegmentDidNotHaveAlias != null){
				atLeastOneSegmentDidNotHaveAlias.myBool = true;
			}
		}
		childSegments      = new ArrayList<SegmentModel>();

		// Each child is wrapped with this model as its parent before this segment's own lists are
		// built, and child order matches the JAXB list.
		List<SegmentType> childJaxbSegments = segmentType.getSegment();
		if (childJaxbSegments != null) {
			Iterator<SegmentType> jaxbSegmentIter = childJaxbSegments.iterator();
			while (jaxbSegmentIter.hasNext()) {
				SegmentType jaxbSegment = jaxbSegmentIter.next();
				childSegments.add(new SegmentModel(this, jaxbSegment, dbdModel, atLeastOneSegmentDidNotHaveAlias));
			}
		}
		// The three derived views are built last, from this segment's own choice list and access
		// block.
		buildLChildList();
		buildExitList();
		buildMappingList();
	}

	/**
	 * Builds a new empty segment under a parent, with the access-type block taken from the DBD's
	 * access type, in its parent's data set group, with empty logical child and exit lists.
	 */
	public SegmentModel(SegmentModel parent,  DbdModel dbdModel) throws ModelException {
		this.parent        = parent;
		this.jaxbSegment   = new SegmentType();
		this.dbdModel      = dbdModel;
		childSegments      = new ArrayList<SegmentModel>();
		// A fresh SegmentType carries no access block. setSegmentType adds an empty one for the
		// DBD's access type and throws ModelException for a type it has no branch for.
		setSegmentType(dbdModel.getAccessType());
		// Only HDAM and HIDAM blocks hold a data set label. For other types getDatasetLabel
		// returns null and setDatasetLabel does nothing, so this copy matters only for those two.
		if (parent != null) setDatasetLabel(parent.getDatasetLabel());
		// A root that names no data set group (a new DBD's root, as the New DBD wizard writes it) is in
		// the first one, where DBD source generation puts every root.
		if (parent != null && parent.isRoot() && parent.getDatasetLabel() == null && dbdModel.getHidamDataset() != null) {
			// get(0) requires the HIDAM data set list to be non-empty. A first data set with no
			// explicit label falls back to its generated label.
			HidamDataSetModel first = dbdModel.getHidamDataset().get(0);
			setDatasetLabel(first.getLabel() != null ? first.getLabel() : first.getGeneratedLabel());
		}
		// The new JAXB segment has no choice entries, so empty lists are created instead of being
		// built. The mapping map is still built so that it is non-null.
		lChildList = new ArrayList<LogicalChildModel>();
		dataCaptureExitRoutines = new ArrayList<DataExitRoutine>();
		buildMappingList();
	}

	/**
	 * Copy constructor. It deep-copies the JAXB segment's attributes, access block and choice
	 * list, but not its nested segments, so the copy starts with no children. It shares the
	 * original's DBD model and parent reference without being added to the parent's child lists.
	 * Its derived lists wrap the copied JAXB entries, not the originals.
	 */
	public SegmentModel(SegmentModel another) throws ModelException{
		this.dbdModel      = another.getDbdModel();
		this.jaxbSegment   = cloneJaxbSegment(another.getSegmentType());
		this.childSegments = new ArrayList<SegmentModel>();
		this.parent        = another.getParent();
		buildLChildList();
		buildExitList();
		buildMappingList();
	}

	// Returns the DBD names of the logical children that have an XDFLD.
	public List<String> getIndices() {
		// Produces one entry per qualifying logical child, in choice-list order, so two such
		// entries naming the same DBD yield that name twice. An empty vector comes back when there
		// are none.
		Vector<String> retVal = new Vector<String> ();
		List<Object> fieldOrChildList = jaxbSegment.getFieldOrMappingOrLchild();
		if (fieldOrChildList != null) {
			Iterator<Object> fieldOrChildIter = fieldOrChildList.iterator();
			if (fieldOrChildIter != null) {
				while (fieldOrChildIter.hasNext()) {
					Object fieldOrChild = fieldOrChildIter.next();
					if (fieldOrChild instanceof LogicalChildType) {
						LogicalChildType lChild = (LogicalChildType) fieldOrChild;
						if (lChild.getXdfld() != null) {
							retVal.add(lChild.getDbd());
						}
					}
				}
				return retVal;
			}
		}
		return retVal;
	}

	/**
	 * Deep copy of the segment element itself: name, IMS name, encoding, remarks, the single
	 * access block chosen by cloneAccessType, and every recognised choice entry. Nested child
	 * segments are not copied.
	 */
	private SegmentType cloneJaxbSegment(SegmentType fromSegmentType) {
		SegmentType toSegmentType = new SegmentType();

		toSegmentType.setName(fromSegmentType.getName());
		toSegmentType.setImsName(fromSegmentType.getImsName());
		toSegmentType.setEncoding(fromSegmentType.getEncoding());
		toSegmentType.setRemarks(fromSegmentType.getRemarks());

		// Now add the specific access type
		cloneAccessType(fromSegmentType, toSegmentType);
		cloneChoiceList(fromSegmentType, toSegmentType);

		return toSegmentType;
	}

	/**
	 * Updates this model's JAXB object in place from another segment element, so the reference
	 * held in the parent's JAXB list stays valid. Only name, encoding, remarks and the access
	 * block are taken; the IMS name and the choice list (fields, mappings, logical children) are
	 * left as they are.
	 */
	public void updateJaxbSegment(SegmentType fromSegmentType) {
		jaxbSegment.setName(fromSegmentType.getName());
		jaxbSegment.setEncoding(fromSegmentType.getEncoding());
		jaxbSegment.setRemarks(fromSegmentType.getRemarks());
		// Sets a copy of the source's access block. A block of another type already on this
		// segment is not removed.
		cloneAccessType(fromSegmentType, jaxbSegment);
	}

	/**
	 * Copies at most one access block. The types are tested in a fixed order (HSAM, SHSAM, HISAM,
	 * SHISAM, HDAM, PHDAM, HIDAM, PHIDAM, MSDB, DEDB, INDEX, PSINDEX, LOGICAL) and the first one
	 * present wins. A source with no block leaves the target unchanged.
	 */
	private void cloneAccessType(SegmentType fromSegmentType, SegmentType toSegmentType) {
		   if (fromSegmentType.getHsam() != null)
			   toSegmentType.setHsam(cloneHsamandShsamSegType(fromSegmentType.getHsam()));
		   else if (fromSegmentType.getShsam() != null)
			   toSegmentType.setShsam(cloneHsamandShsamSegType(fromSegmentType.getShsam()));
		   else if (fromSegmentType.getHisam() != null)
			   toSegmentType.setHisam(cloneHisamAndShisamSegType(fromSegmentType.getHisam()));
		   else if (fromSegmentType.getShisam() != null)
			   toSegmentType.setShisam(cloneHisamAndShisamSegType(fromSegmentType.getShisam()));
		   else if (fromSegmentType.getHdam() != null)
			   toSegmentType.setHdam(cloneHdamAndHidamSegType(fromSegmentType.getHdam()));
		   else if (fromSegmentType.getPhdam() != null)
			   toSegmentType.setPhdam(clonePhdamAndPhidamSegType(fromSegmentType.getPhdam()));
		   else if (fromSegmentType.getHidam() != null)
			   toSegmentType.setHidam(cloneHdamAndHidamSegType(fromSegmentType.getHidam()));
		   else if (fromSegmentType.getPhidam() != null)
			   toSegmentType.setPhidam(clonePhdamAndPhidamSegType(fromSegmentType.getPhidam()));
		   else if (fromSegmentType.getMsdb() != null)
			   toSegmentType.setMsdb(cloneMsdbSegType(fromSegmentType.getMsdb()));
		   else if (fromSegmentType.getDedb() != null)
			   toSegmentType.setDedb(cloneDedbSegType(fromSegmentType.getDedb()));
		   else if (fromSegmentType.getIndex() != null)
			   toSegmentType.setIndex(cloneIndexSegType(fromSegmentType.getIndex()));
		   else if (fromSegmentType.getPsindex() != null)
			   toSegmentType.setPsindex(clonePsindexSegType(fromSegmentType.getPsindex()));
		   else if (fromSegmentType.getLogical() != null)
			   toSegmentType.setLogical(cloneLogicalSegType(fromSegmentType.getLogical()));
		}

   /**
    * @return true if this type of segment can be a logical root.
    */
   public boolean canBeLogicalRoot() {

      // A LOGICAL or INDEX DBD never qualifies, wherever the segment sits.
      DBDConstants accessType = this.dbdModel.getAccessType();

      if (accessType == DBDConstants.LOGICAL || accessType == DBDConstants.INDEX) {
         return false;
      }

      // Otherwise a root qualifies, and so does any segment that has at least one logical child
      // entry with an XDFLD.
      if (this.isRoot() || this.hasSecondaryIndexes()) {
         return true;
      }

      return false;
   }

	/**
	 * Rebuilds each of the two segment-source parts only when it is present, through the source
	 * clone helpers, so the copy shares no source element with the original.
	 */
	private LogicalSegType cloneLogicalSegType(LogicalSegType fromLogicalSegType) {
		LogicalSegType toLogicalSegType = new LogicalSegType();
		ConcatenatedSegmentSourceType concatseg = fromLogicalSegType.getConcatenatedSegmentSource();
		if (concatseg != null)
			toLogicalSegType.setConcatenatedSegmentSource(cloneConcatenatedSegmentSourceType(concatseg));
		SegmentSourceType source = fromLogicalSegType.getSegmentSource();
		if (source != null)
			toLogicalSegType.setSegmentSource(cloneSegmentSourceType(source));
	    return toLogicalSegType;
	}

	/**
	 * Copies the logical child source and the target parent source independently; a part that is
	 * absent stays unset in the copy.
	 */
	private ConcatenatedSegmentSourceType cloneConcatenatedSegmentSourceType(ConcatenatedSegmentSourceType fromConcatenatedSegmentSourceType) {
		ConcatenatedSegmentSourceType toConcatenatedSegmentSourceType = new ConcatenatedSegmentSourceType();

		SegmentSourceType lchildSrc = fromConcatenatedSegmentSourceType.getLogicalChildSource();
		if (lchildSrc != null)
			toConcatenatedSegmentSourceType.setLogicalChildSource(cloneSegmentSourceType(lchildSrc));
		SegmentSourceType tparentSrc = fromConcatenatedSegmentSourceType.getTargetParentSource();
		if (tparentSrc != null)
			toConcatenatedSegmentSourceType.setTargetParentSource(cloneSegmentSourceType(tparentSrc));

		return toConcatenatedSegmentSourceType;
	}

	/**
	 * A PSINDEX block carries over only its frequency and max bytes.
	 */
	private PsindexSegType clonePsindexSegType(PsindexSegType fromPsindexSegType) {
		PsindexSegType toPsindexSegType = new PsindexSegType();
		toPsindexSegType.setFreq(fromPsindexSegType.getFreq());
		toPsindexSegType.setMaxBytes(fromPsindexSegType.getMaxBytes());
		return toPsindexSegType;
	}

	/**
	 * An INDEX block carries over only its frequency and max bytes.
	 */
	private IndexSegType cloneIndexSegType(IndexSegType fromIndexSegType) {
		IndexSegType toIndexSegType = new IndexSegType();
		toIndexSegType.setFreq(fromIndexSegType.getFreq());
		toIndexSegType.setMaxBytes(fromIndexSegType.getMaxBytes());
		return toIndexSegType;
	}

	/**
	 * An MSDB block copies just its max bytes.
	 */
	private MsdbSegType cloneMsdbSegType(MsdbSegType fromMsdbSegType) {
		MsdbSegType toMsdbSegType = new MsdbSegType();
		toMsdbSegType.setMaxBytes(fromMsdbSegType.getMaxBytes());
		return toMsdbSegType;
	}

	/**
	 * Serves both HSAM and SHSAM blocks, which share one type; frequency and max bytes are copied.
	 */
	private HsamAndShsamSegType cloneHsamandShsamSegType(HsamAndShsamSegType fromHsamSegType) {
		HsamAndShsamSegType toHsamSegType = new HsamAndShsamSegType();
		toHsamSegType.setFreq(fromHsamSegType.getFreq());
		toHsamSegType.setMaxBytes(fromHsamSegType.getMaxBytes());
		return toHsamSegType;
	}

	/**
	 * Copies a PHDAM or PHIDAM block. Plain values (child pointer kind, data set group, frequency)
	 * are assigned directly, and each nested element is rebuilt by its own clone helper. An exit
	 * container with no routines is left off the copy instead of being copied empty.
	 */
	private PhdamAndPhidamSegType clonePhdamAndPhidamSegType(PhdamAndPhidamSegType fromPhdamAndPhidamSegType) {
		PhdamAndPhidamSegType toPhdamAndPhidamSegType = new PhdamAndPhidamSegType();
		toPhdamAndPhidamSegType.setPhysicalChildPointer(fromPhdamAndPhidamSegType.getPhysicalChildPointer());
		toPhdamAndPhidamSegType.setDsgroup(fromPhdamAndPhidamSegType.getDsgroup());
		toPhdamAndPhidamSegType.setFreq(fromPhdamAndPhidamSegType.getFreq());

		MinAndMaxBytesType mnmbytes = fromPhdamAndPhidamSegType.getBytes();
		if (mnmbytes != null)
			toPhdamAndPhidamSegType.setBytes(cloneMinAndMaxBytesType(mnmbytes));
		ComprtnType comprtn = fromPhdamAndPhidamSegType.getComprtn();
		if (comprtn != null)
			toPhdamAndPhidamSegType.setComprtn(cloneComprtnType(comprtn));
		ExitContainerType exitcont = fromPhdamAndPhidamSegType.getExitContainer();
		if ((exitcont != null) && (exitcont.getDataCaptureExitRoutine().size() > 0))
			toPhdamAndPhidamSegType.setExitContainer(cloneExitContainerType(exitcont));
		LogicalParentType lparent = fromPhdamAndPhidamSegType.getLogicalParent();
		if (lparent != null)
			toPhdamAndPhidamSegType.setLogicalParent(cloneLogicalParentType(lparent));
		PhdamAndPhidamPointerType ptr = fromPhdamAndPhidamSegType.getPointer();
		if (ptr != null)
			toPhdamAndPhidamSegType.setPointer(clonePhdamAndPhidamPointerType(ptr));
		RulesType rules = fromPhdamAndPhidamSegType.getRules();
		if (rules != null)
			toPhdamAndPhidamSegType.setRules(cloneRulesType(rules));

		return toPhdamAndPhidamSegType;
	}

	/**
	 * Copies three pointer settings: the logical-parent flag, the paired flag and the physical
	 * pointer kind.
	 */
	private PhdamAndPhidamPointerType clonePhdamAndPhidamPointerType(PhdamAndPhidamPointerType fromPhdamAndPhidamPointerType) {
		PhdamAndPhidamPointerType toPhdamAndPhidamPointerType = new PhdamAndPhidamPointerType();
		toPhdamAndPhidamPointerType.setLparnt(fromPhdamAndPhidamPointerType.getLparnt());
		toPhdamAndPhidamPointerType.setPaired(fromPhdamAndPhidamPointerType.getPaired());
		toPhdamAndPhidamPointerType.setPhysicalPointer(fromPhdamAndPhidamPointerType.getPhysicalPointer());
		return toPhdamAndPhidamPointerType;
	}

	/**
	 * Copies a HISAM or SHISAM block with the same pattern as the PHDAM helper. It also copies the
	 * segment source that the virtual logical child checks read, and drops an empty exit
	 * container.
	 */
	private HisamAndShisamSegType cloneHisamAndShisamSegType(HisamAndShisamSegType fromHisamAndShisamSegType) {
		HisamAndShisamSegType toHisamAndShisamSegType = new HisamAndShisamSegType();
		toHisamAndShisamSegType.setFreq(fromHisamAndShisamSegType.getFreq());
		toHisamAndShisamSegType.setPointer(fromHisamAndShisamSegType.getPointer());
		MinAndMaxBytesType mnmbytes = fromHisamAndShisamSegType.getBytes();
		if (mnmbytes != null)
			toHisamAndShisamSegType.setBytes(cloneMinAndMaxBytesType(mnmbytes));
		ComprtnType comprtn = fromHisamAndShisamSegType.getComprtn();
		if (comprtn != null)
			toHisamAndShisamSegType.setComprtn(cloneComprtnType(comprtn));
		ExitContainerType exitcont = fromHisamAndShisamSegType.getExitContainer();
		if ((exitcont != null) && (exitcont.getDataCaptureExitRoutine().size() > 0))
			toHisamAndShisamSegType.setExitContainer(cloneExitContainerType(exitcont));
		LogicalParentType lparent = fromHisamAndShisamSegType.getLogicalParent();
		if (lparent != null)
			toHisamAndShisamSegType.setLogicalParent(cloneLogicalParentType(lparent));
		RulesType rules = fromHisamAndShisamSegType.getRules();
		if (rules != null)
			toHisamAndShisamSegType.setRules(cloneRulesType(rules));
		SegmentSourceType source = fromHisamAndShisamSegType.getSegmentSource();
		if (source != null)
			toHisamAndShisamSegType.setSegmentSource(cloneSegmentSourceType(source));
		return toHisamAndShisamSegType;
	}

	/**
	 * Copies an HDAM or HIDAM block, including its data set label, which getDatasetLabel reads for
	 * these two types only. Nested elements are rebuilt, and an exit container without routines is
	 * not copied.
	 */
	private HdamAndHidamSegType cloneHdamAndHidamSegType(HdamAndHidamSegType fromHdamAndHidamSegType) {
		HdamAndHidamSegType toHdamAndHidamSegType = new HdamAndHidamSegType();
		toHdamAndHidamSegType.setLabel(fromHdamAndHidamSegType.getLabel());
		toHdamAndHidamSegType.setPhysicalChildPointer(fromHdamAndHidamSegType.getPhysicalChildPointer());
		toHdamAndHidamSegType.setFreq(fromHdamAndHidamSegType.getFreq());
		MinAndMaxBytesType mnmbytes = fromHdamAndHidamSegType.getBytes();
		if (mnmbytes != null)
			toHdamAndHidamSegType.setBytes(cloneMinAndMaxBytesType(mnmbytes));
		ComprtnType comprtn = fromHdamAndHidamSegType.getComprtn();
		if (comprtn != null)
			toHdamAndHidamSegType.setComprtn(cloneComprtnType(comprtn));
		ExitContainerType exitcont = fromHdamAndHidamSegType.getExitContainer();
		if ((exitcont != null) && (exitcont.getDataCaptureExitRoutine().size() > 0))
			toHdamAndHidamSegType.setExitContainer(cloneExitContainerType(exitcont));

		LogicalParentType lparent = fromHdamAndHidamSegType.getLogicalParent();
		if (lparent != null)
			toHdamAndHidamSegType.setLogicalParent(cloneLogicalParentType(lparent));
		HdamAndHidamPointerType hnhptr = fromHdamAndHidamSegType.getPointer();
		if (hnhptr != null)
			toHdamAndHidamSegType.setPointer(cloneHdamAndHidamPointerType(hnhptr));
		RulesType rules = fromHdamAndHidamSegType.getRules();
		if (rules != null)
			toHdamAndHidamSegType.setRules(cloneRulesType(rules));
		SegmentSourceType source = fromHdamAndHidamSegType.getSegmentSource();
		if (source != null)
			toHdamAndHidamSegType.setSegmentSource(cloneSegmentSourceType(source));

		return toHdamAndHidamSegType;
	}

	/**
	 * A segment source holds a data flag, a DBD name and a segment name.
	 */
	private SegmentSourceType cloneSegmentSourceType(SegmentSourceType fromSegmentSourceType) {
		SegmentSourceType toSegmentSourceType = new SegmentSourceType();
		toSegmentSourceType.setData(fromSegmentSourceType.getData());
		toSegmentSourceType.setDbname(fromSegmentSourceType.getDbname());
		toSegmentSourceType.setSegname(fromSegmentSourceType.getSegname());
		return toSegmentSourceType;
	}

	/**
	 * Copies the three rule letters and the insertion location.
	 */
	private RulesType cloneRulesType(RulesType fromRulesType) {
		RulesType toRulesType = new RulesType();
		toRulesType.setDeletionRule(fromRulesType.getDeletionRule());
		toRulesType.setInsertionLocation(fromRulesType.getInsertionLocation());
		toRulesType.setInsertionRule(fromRulesType.getInsertionRule());
		toRulesType.setReplacementRule(fromRulesType.getReplacementRule());
		return toRulesType;
	}

	/**
	 * Copies the counter flag, logical pointer, logical-parent flag, paired flag and physical
	 * pointer kind.
	 */
	private HdamAndHidamPointerType cloneHdamAndHidamPointerType(HdamAndHidamPointerType fromHdamAndHidamPointerType) {
		HdamAndHidamPointerType toHdamAndHidamPointerType = new HdamAndHidamPointerType();
		toHdamAndHidamPointerType.setCtr(fromHdamAndHidamPointerType.getCtr());
		toHdamAndHidamPointerType.setLogicalPointer(fromHdamAndHidamPointerType.getLogicalPointer());
		toHdamAndHidamPointerType.setLparnt(fromHdamAndHidamPointerType.getLparnt());
		toHdamAndHidamPointerType.setPaired(fromHdamAndHidamPointerType.getPaired());
		toHdamAndHidamPointerType.setPhysicalPointer(fromHdamAndHidamPointerType.getPhysicalPointer());
		return toHdamAndHidamPointerType;
	}

	/**
	 * Copies the logical parent's DBD name, parent segment name and LPCK setting.
	 */
	private LogicalParentType cloneLogicalParentType(LogicalParentType fromLogicalParentType) {
		LogicalParentType toLogicalParentType = new LogicalParentType();
		toLogicalParentType.setDbd(fromLogicalParentType.getDbd());
		toLogicalParentType.setParent(fromLogicalParentType.getParent());
		toLogicalParentType.setLpck(fromLogicalParentType.getLpck());
		return toLogicalParentType;
	}

	/**
	 * Clones each routine in order, so the copy lists the same exits in the same sequence.
	 */
	private ExitContainerType cloneExitContainerType(ExitContainerType fromExitContainerType) {
		ExitContainerType toExitContainerType = new ExitContainerType();
		List<DataCaptureExitRoutineType> list = fromExitContainerType.getDataCaptureExitRoutine();
		for (int i = 0; i < list.size(); i++) {
			DataCaptureExitRoutineType exit = list.get(i);
			toExitContainerType.getDataCaptureExitRoutine().add(cloneDataCaptureExitRoutineType(exit));
		}
		return toExitContainerType;
	}

	/**
	 * Copies the log and name values, then rebuilds the optional cascade and sub-options so
	 * neither is shared.
	 */
	private DataCaptureExitRoutineType cloneDataCaptureExitRoutineType(DataCaptureExitRoutineType fromDataCaptureExitRoutineType) {
		DataCaptureExitRoutineType toDataCaptureExitRoutineType = new DataCaptureExitRoutineType();
		toDataCaptureExitRoutineType.setExitRoutineLog(fromDataCaptureExitRoutineType.getExitRoutineLog());
		toDataCaptureExitRoutineType.setExitRoutineName(fromDataCaptureExitRoutineType.getExitRoutineName());
		CascadeType cascade = fromDataCaptureExitRoutineType.getCascade();
		if (cascade != null)
			toDataCaptureExitRoutineType.setCascade(cloneCascadeType(cascade));
		SubOptionsType subopts = fromDataCaptureExitRoutineType.getExitRoutineSubOptions();
		if (subopts != null)
			toDataCaptureExitRoutineType.setExitRoutineSubOptions(cloneSubOptionsType(subopts));
		return toDataCaptureExitRoutineType;
	}



	/**
	 * Copies each of the eight sub-option flags in turn.
	 */
	private SubOptionsType cloneSubOptionsType(SubOptionsType fromSubOptionsType) {
		SubOptionsType toSubOptionsType = new SubOptionsType();

		toSubOptionsType.setData(fromSubOptionsType.getData());
		toSubOptionsType.setKey(fromSubOptionsType.getKey());
		toSubOptionsType.setPath(fromSubOptionsType.getPath());
		toSubOptionsType.setBefore(fromSubOptionsType.getBefore());
		toSubOptionsType.setSspcmd(fromSubOptionsType.getSspcmd());
		toSubOptionsType.setFld(fromSubOptionsType.getFld());
		toSubOptionsType.setDlet(fromSubOptionsType.getDlet());
		toSubOptionsType.setInpos(fromSubOptionsType.getInpos());

		return toSubOptionsType;
	}

	/**
	 * Copies the cascade flag and, when present, rebuilds its own sub-options.
	 */
	private CascadeType cloneCascadeType(CascadeType fromCascadeType) {
		CascadeType toCascadeType = new CascadeType();

		toCascadeType.setDoCascade(fromCascadeType.getDoCascade());

		SubOptionsType subopts = fromCascadeType.getSubOptions();
		if (subopts != null) {
			toCascadeType.setSubOptions(cloneSubOptionsType(subopts));
		}

		return toCascadeType;
	}

	/**
	 * Copies init, data and routine name, and rebuilds the optional max-bytes setting.
	 */
	private ComprtnType cloneComprtnType(ComprtnType fromComprtnType) {
		ComprtnType toComprtnType = new ComprtnType();

		toComprtnType.setInit(fromComprtnType.getInit());
		toComprtnType.setData(fromComprtnType.getData());
		toComprtnType.setRoutineName(fromComprtnType.getRoutineName());

		MaxBytesType maxbytes = fromComprtnType.getMax();
		if (maxbytes != null) {
			toComprtnType.setMax(cloneMaxBytesType(maxbytes));
		}

		return toComprtnType;
	}

	/**
	 * Copies the max value and its pad flag.
	 */
	private MaxBytesType cloneMaxBytesType(MaxBytesType fromMaxBytesType) {
		MaxBytesType toMaxBytesType = new MaxBytesType();

		toMaxBytesType.setMax(fromMaxBytesType.getMax());
		toMaxBytesType.setPad(fromMaxBytesType.getPad());

		return toMaxBytesType;
	}

	/**
	 * Copies both byte bounds.
	 */
	private MinAndMaxBytesType cloneMinAndMaxBytesType(MinAndMaxBytesType fromMinAndMaxBytesType) {
		MinAndMaxBytesType toMinAndMaxBytesType = new MinAndMaxBytesType();

		toMinAndMaxBytesType.setMaxBytes(fromMinAndMaxBytesType.getMaxBytes());
		toMinAndMaxBytesType.setMinBytes(fromMinAndMaxBytesType.getMinBytes());

		return toMinAndMaxBytesType;
	}

	/**
	 * Copies a DEDB block. The ssptr and rules values are taken only when set, compression is
	 * rebuilt, and an empty exit container is dropped as in the other block helpers.
	 */
	private DedbSegType cloneDedbSegType(DedbSegType fromDedbSegType) {
		DedbSegType toDedbSegType = new DedbSegType();

		MinAndMaxBytesType mnmbytes = fromDedbSegType.getBytes();
		if (mnmbytes != null) {
			toDedbSegType.setBytes(cloneMinAndMaxBytesType(mnmbytes));
		}

		Integer ssptr = fromDedbSegType.getSsptr();
		if (ssptr != null) {
			toDedbSegType.setSsptr(ssptr);
		}

		DedbComprtnType comprtn = fromDedbSegType.getComprtn();
		if (comprtn != null) {
			toDedbSegType.setComprtn(cloneComprtn(comprtn));
		}

		LfhRulesType rules = fromDedbSegType.getRules();
		if (rules != null) {
			toDedbSegType.setRules(rules);
		}

		ExitContainerType exitcont = fromDedbSegType.getExitContainer();
		if (exitcont != null && exitcont.getDataCaptureExitRoutine().size() > 0) {
			toDedbSegType.setExitContainer(cloneExitContainerType(exitcont));
		}

		return toDedbSegType;
	}

	/**
	 * DEDB compression has only routine name, init and data; there is no max-bytes part to copy.
	 */
	private DedbComprtnType cloneComprtn(DedbComprtnType comprtn) {
		DedbComprtnType retVal = new DedbComprtnType();

		retVal.setRoutineName(comprtn.getRoutineName());
		retVal.setInit(comprtn.getInit());
		retVal.setData(comprtn.getData());

		return retVal;
	}

	/**
	 * Appends a copy of each field, logical child, mapping and system related field to the
	 * target's choice list, in source order. Entries of any other type are not copied.
	 */
	private void cloneChoiceList(SegmentType fromSegmentType, SegmentType toSegmentType) {
		List<Object> list = fromSegmentType.getFieldOrMappingOrLchild();

		for (int i = 0; i < list.size(); i++) {
			Object item = list.get(i);

			if (item instanceof FieldType) {
				toSegmentType.getFieldOrMappingOrLchild().add(cloneFieldType((FieldType) item));
			}

			else if (item instanceof LogicalChildType) {
				toSegmentType.getFieldOrMappingOrLchild().add(cloneLogicalChildType((LogicalChildType) item));
			}

			else if (item instanceof MappingType) {
				toSegmentType.getFieldOrMappingOrLchild().add(cloneMappingType((MappingType) item));
			}

			else if (item instanceof SysRelFieldType) {
				toSegmentType.getFieldOrMappingOrLchild().add(cloneSysRelFieldType((SysRelFieldType) item));
			}
		}
	}

	/**
	 * Scalar attributes are copied directly; the XDFLD, which holds lists, is rebuilt.
	 */
	private LogicalChildType cloneLogicalChildType(LogicalChildType fromLogicalChildType) {
		LogicalChildType toLogicalChildType = new LogicalChildType();

		toLogicalChildType.setDbd(fromLogicalChildType.getDbd());
		toLogicalChildType.setIndex(fromLogicalChildType.getIndex());
		toLogicalChildType.setName(fromLogicalChildType.getName());
		toLogicalChildType.setPair(fromLogicalChildType.getPair());
		toLogicalChildType.setPointer(fromLogicalChildType.getPointer());
		toLogicalChildType.setRootKeySize(fromLogicalChildType.getRootKeySize());
		toLogicalChildType.setRules(fromLogicalChildType.getRules());

		XdfldType xdfld = fromLogicalChildType.getXdfld();
		if (xdfld != null) {
			toLogicalChildType.setXdfld(cloneXdfldType(xdfld));
		}

		return toLogicalChildType;
	}

	/**
	 * Static so that mapping models can copy a mapping without a segment. It copies the mapping's
	 * attributes and rebuilds each case in order.
	 */
	public static MappingType cloneMappingType(MappingType fromMappingType) {
		MappingType toMappingType = new MappingType();
		toMappingType.setName(fromMappingType.getName());
		toMappingType.setControlSegmentName(fromMappingType.getControlSegmentName());
		toMappingType.setDependingOnField(fromMappingType.getDependingOnField());
		toMappingType.setRemarks(fromMappingType.getRemarks());

		List<MappingCaseType> fromCaseList = fromMappingType.getCase();
		List<MappingCaseType> toCaseList = toMappingType.getCase();
		for (MappingCaseType mct : fromCaseList) {
			toCaseList.add(cloneCaseType(mct));
		}

		return toMappingType;
	}

	/**
	 * Each source case must carry a depending-on value, because it is read without a null check.
	 * The value element and every top-level field of the case, with its subfields, are rebuilt.
	 */
	public static MappingCaseType cloneCaseType(MappingCaseType fromCaseType) {
		MappingCaseType toCaseType = new MappingCaseType();
		toCaseType.setName(fromCaseType.getName());
		DependingOnFieldValueType fromDepType = fromCaseType.getDependingOnFieldValue();
		DependingOnFieldValueType toDepType = new DependingOnFieldValueType();
		toDepType.setValue(fromDepType.getValue());
		toDepType.setValueDatatype(fromDepType.getValueDatatype());

		toCaseType.setDependingOnFieldValue(toDepType);
		toCaseType.setRemarks(fromCaseType.getRemarks());

		List<FieldType> fromFieldList = fromCaseType.getField();
		List<FieldType> toFieldList = toCaseType.getField();
		for (FieldType fromFieldType : fromFieldList) {
			toFieldList.add(cloneFieldType(fromFieldType));
		}

		return toCaseType;
	}

	/**
	 * Each of the three field-name lists is copied only when it exists and is non-empty, so an
	 * empty list in the source is absent from the copy.
	 */
	private XdfldType cloneXdfldType(XdfldType fromXdfldType) {
		XdfldType toXdfldType = new XdfldType();

		toXdfldType.setConst(fromXdfldType.getConst());
		toXdfldType.setImsName(fromXdfldType.getImsName());
		toXdfldType.setIndexExitRoutine(fromXdfldType.getIndexExitRoutine());
		toXdfldType.setName(fromXdfldType.getName());
		toXdfldType.setNullValue(fromXdfldType.getNullValue());
		toXdfldType.setPselopt(fromXdfldType.getPselopt());
		toXdfldType.setPselrtn(fromXdfldType.getPselrtn());
		toXdfldType.setSourceSegment(fromXdfldType.getSourceSegment());

		FieldListType fromFieldListType = fromXdfldType.getDuplicateData();
		if (fromFieldListType != null && fromFieldListType.getField().size() > 0) {
			toXdfldType.setDuplicateData(cloneFieldListType(fromFieldListType));
		}

		fromFieldListType = null;
		fromFieldListType = fromXdfldType.getSearch();
		if (fromFieldListType != null && fromFieldListType.getField().size() > 0) {
			toXdfldType.setSearch(cloneFieldListType(fromFieldListType));
		}

		fromFieldListType = null;
		fromFieldListType = fromXdfldType.getSubsequence();
		if (fromFieldListType != null && fromFieldListType.getField().size() > 0) {
			toXdfldType.setSubsequence(cloneFieldListType(fromFieldListType));
		}

		return toXdfldType;
	}

	/**
	 * Field names are strings, so copying the entries into a new list gives a list independent of
	 * the source.
	 */
	private FieldListType cloneFieldListType(FieldListType fromFieldListType) {
		FieldListType toFieldListType = new FieldListType();

		List<String> list = fromFieldListType.getField();
		for (int i = 0; i < list.size(); i++) {
			String element = list.get(i);
			toFieldListType.getField().add(element);
		}

		return toFieldListType;
	}

	/**
	 * Recursive deep copy of a field. The marshaller and application datatype are rebuilt, every
	 * subfield is cloned through this same method in order, and the remaining scalar attributes
	 * are copied. It is static so mapping cases can reuse it.
	 */
	public static FieldType cloneFieldType(FieldType fromFieldType) {
		FieldType toFieldType = new FieldType();

		toFieldType.setStartPos(fromFieldType.getStartPos());
		toFieldType.setRelativeStart(fromFieldType.getRelativeStart());
		toFieldType.setStartAfter(fromFieldType.getStartAfter());
		toFieldType.setBytes(fromFieldType.getBytes());
		toFieldType.setMaxBytes(fromFieldType.getMaxBytes());
		toFieldType.setRemarks(fromFieldType.getRemarks());

		MarshallerType marshaller = fromFieldType.getMarshaller();
		if (marshaller != null) {
			toFieldType.setMarshaller(cloneMarshallerType(marshaller));
		}

		ApplicationDatatypeType fromAdt = fromFieldType.getApplicationDatatype();
		if (fromAdt != null) {
			ApplicationDatatypeType toAdt = new ApplicationDatatypeType();
			toAdt.setDatatype(fromAdt.getDatatype());
			toAdt.setPrecision(fromAdt.getPrecision());
			toAdt.setScale(fromAdt.getScale());
			toFieldType.setApplicationDatatype(toAdt);
		}

		Iterator<FieldType> subFieldIter = fromFieldType.getField().iterator();
		List<FieldType> toFieldTypeSubFieldList = toFieldType.getField();
		while (subFieldIter.hasNext()) {
			FieldType currSubField = subFieldIter.next();
			toFieldTypeSubFieldList.add(cloneFieldType(currSubField));
		}

		toFieldType.setName(fromFieldType.getName());
		toFieldType.setImsName(fromFieldType.getImsName());
		toFieldType.setSeqType(fromFieldType.getSeqType());
		toFieldType.setImsDatatype(fromFieldType.getImsDatatype());
		toFieldType.setDependsOn(fromFieldType.getDependsOn());
		toFieldType.setRedefines(fromFieldType.getRedefines());
		toFieldType.setMinOccurs(fromFieldType.getMinOccurs());
		toFieldType.setMaxOccurs(fromFieldType.getMaxOccurs());

		return toFieldType;
	}

	/**
	 * Copies the five attributes a system related field carries.
	 */
	public static SysRelFieldType cloneSysRelFieldType(SysRelFieldType fromFieldType) {
		SysRelFieldType toFieldType = new SysRelFieldType();
		toFieldType.setBytes(fromFieldType.getBytes());
		toFieldType.setImsName(fromFieldType.getImsName());
		toFieldType.setName(fromFieldType.getName());
		toFieldType.setStartPos(fromFieldType.getStartPos());
		toFieldType.setRemarks(fromFieldType.getRemarks());

		return toFieldType;
	}

	/**
	 * Copies all marshaller settings and rebuilds each name/value property in order.
	 */
	public static MarshallerType cloneMarshallerType(MarshallerType fromMarshallerType) {
		MarshallerType toMarshallerType = new MarshallerType();

		toMarshallerType.setEncoding(fromMarshallerType.getEncoding());
		toMarshallerType.setIsNullable(fromMarshallerType.getIsNullable());
		toMarshallerType.setIsSigned(fromMarshallerType.getIsSigned());
		toMarshallerType.setIsPuredDBCS(fromMarshallerType.getIsPuredDBCS());
		toMarshallerType.setOverflow(fromMarshallerType.getOverflow());
		toMarshallerType.setPattern(fromMarshallerType.getPattern());
		toMarshallerType.setUrl(fromMarshallerType.getUrl());
		toMarshallerType.setUserTypeConverter(fromMarshallerType.getUserTypeConverter());
		toMarshallerType.setTypeConverter(fromMarshallerType.getTypeConverter());

		List<PropertyType> fromPropList = fromMarshallerType.getProperty();
		List<PropertyType> toPropList = toMarshallerType.getProperty();
		for (int i = 0; i < fromPropList.size(); i++) {
			PropertyType fromProp = fromPropList.get(i);
			PropertyType toProp = new PropertyType();
			toProp.setName(fromProp.getName());
			toProp.setValue(fromProp.getValue());
			toPropList.add(toProp);
		}

		return toMarshallerType;
	}

	/**
	 * Returns the live model list, not a copy. It is null until built, as after the first two
	 * constructors.
	 */
	public List<DataExitRoutine> getDataCaptureExitRoutines() {
		return dataCaptureExitRoutines;
	}
	
	/**
	 * Reports whether the access block holds a segment-exit-none element. The access type is
	 * compared by its string form, ignoring case, for seven types, and the presence of the element
	 * alone makes the result true. Any other access type gives false, and for the seven the
	 * matching block must exist.
	 */
	public boolean isDataCaptureExitNone() {
		boolean retVal = false;
		
		String dbAccType = dbdModel.getAccessType().toString();
		if (dbAccType.equalsIgnoreCase("SHISAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getShisam().getSegExitNone();
			if (segExitNone != null) {
				retVal = true;
			}
		}
		else if (dbAccType.equalsIgnoreCase("HISAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getHisam().getSegExitNone();
			if (segExitNone != null) {
				retVal = true;
			}
		}
		else if (dbAccType.equalsIgnoreCase("HDAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getHdam().getSegExitNone();
			if (segExitNone != null) {
				retVal = true;
			}
		}
		else if (dbAccType.equalsIgnoreCase("PHDAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getPhdam().getSegExitNone();
			if (segExitNone != null) {
				retVal = true;
			}
		}
		else if (dbAccType.equalsIgnoreCase("HIDAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getHidam().getSegExitNone();
			if (segExitNone != null) {
				retVal = true;
			}
		}
		else if (dbAccType.equalsIgnoreCase("PHIDAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getPhidam().getSegExitNone();
			if (segExitNone != null) {
				retVal = true;
			}
		}
		else if (dbAccType.equalsIgnoreCase("DEDB")) {
			JAXBElement<String> segExitNone = jaxbSegment.getDedb().getSegExitNone();
			if (segExitNone != null) {
				retVal = true;
			}
		}
		
		return retVal;
	}

	/**
	 * Adds a segment-exit-none element to the access block when none exists. An existing element
	 * is kept, so repeated calls change nothing, and other access types are ignored.
	 */
	public void setDataCaptureExitNone() {
		
		String dbAccType = dbdModel.getAccessType().toString();

		ObjectFactory factory = new ObjectFactory();
		
		if (dbAccType.equalsIgnoreCase("SHISAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getShisam().getSegExitNone();
			if (segExitNone == null) {
				segExitNone = factory.createHisamAndShisamSegTypeSegExitNone("");
				jaxbSegment.getShisam().setSegExitNone(segExitNone);
			}
		}
		else if (dbAccType.equalsIgnoreCase("HISAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getHisam().getSegExitNone();
			if (segExitNone == null) {
				segExitNone = factory.createHisamAndShisamSegTypeSegExitNone("");
				jaxbSegment.getHisam().setSegExitNone(segExitNone);
			}
		}
		else if (dbAccType.equalsIgnoreCase("HDAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getHdam().getSegExitNone();
			if (segExitNone == null) {
				segExitNone = factory.createHisamAndShisamSegTypeSegExitNone("");
				jaxbSegment.getHdam().setSegExitNone(segExitNone);
			}
		}
		else if (dbAccType.equalsIgnoreCase("PHDAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getPhdam().getSegExitNone();
			if (segExitNone == null) {
				segExitNone = factory.createHisamAndShisamSegTypeSegExitNone("");
				jaxbSegment.getPhdam().setSegExitNone(segExitNone);
			}
		}
		else if (dbAccType.equalsIgnoreCase("HIDAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getHidam().getSegExitNone();
			if (segExitNone == null) {
				segExitNone = factory.createHisamAndShisamSegTypeSegExitNone("");
				jaxbSegment.getHidam().setSegExitNone(segExitNone);
			}
		}
		else if (dbAccType.equalsIgnoreCase("PHIDAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getPhidam().getSegExitNone();
			if (segExitNone == null) {
				segExitNone = factory.createHisamAndShisamSegTypeSegExitNone("");
				jaxbSegment.getPhidam().setSegExitNone(segExitNone);
			}
		}
		else if (dbAccType.equalsIgnoreCase("DEDB")) {
			JAXBElement<String> segExitNone = jaxbSegment.getDedb().getSegExitNone();
			if (segExitNone == null) {
				segExitNone = factory.createDedbSegTypeSegExitNone("");
				jaxbSegment.getDedb().setSegExitNone(segExitNone);
			}
		}
	}

	/**
	 * Appends an exit routine to both the model list and the JAXB exit container of the access
	 * block, creating the container when it is missing. A DBD with no access type raises DHB1601
	 * first. The routine enters the model list before the access type is matched, so when an
	 * unsupported type raises DHB1602 the model list already holds it but the JAXB container does
	 * not.
	 */
	public void addDataCaptureExitRoutine(DataExitRoutine exitRoutine) throws ModelException {
		if (this.dbdModel.getAccessType() == null) {
			throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1601"));
		}

		if (this.dataCaptureExitRoutines == null) {
			this.dataCaptureExitRoutines = new ArrayList<DataExitRoutine>();
		}
		this.dataCaptureExitRoutines.add(exitRoutine);

		String dbAccType = this.dbdModel.getAccessType().toString();
		ExitContainerType exitContainer = null;

		if (dbAccType.equalsIgnoreCase("SHISAM")) {

			exitContainer = this.jaxbSegment.getShisam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getShisam().setExitContainer(exitContainer);
			}

		} else if (dbAccType.equalsIgnoreCase("HISAM")) {

			exitContainer = this.jaxbSegment.getHisam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getHisam().setExitContainer(exitContainer);
			}

		} else if (dbAccType.equalsIgnoreCase("HDAM")) {

			exitContainer = this.jaxbSegment.getHdam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getHdam().setExitContainer(exitContainer);
			}

		} else if (dbAccType.equalsIgnoreCase("PHDAM")) {

			exitContainer = this.jaxbSegment.getPhdam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getPhdam().setExitContainer(exitContainer);
			}

		} else if (dbAccType.equalsIgnoreCase("HIDAM")) {

			exitContainer = this.jaxbSegment.getHidam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getHidam().setExitContainer(exitContainer);
			}

		} else if (dbAccType.equalsIgnoreCase("PHIDAM")) {

			exitContainer = this.jaxbSegment.getPhidam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getPhidam().setExitContainer(exitContainer);
			}

		} else if (dbAccType.equalsIgnoreCase("DEDB")) {

			exitContainer = this.jaxbSegment.getDedb().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getDedb().setExitContainer(exitContainer);
			}

		} else {

			String dbError[] = { dbAccType };
			throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1602", dbError));
		}

		exitContainer.getDataCaptureExitRoutine().add(exitRoutine.getJaxbExit());
	}


    /**
     * Adds a data capture exit routine to the segment. This method will throw
     * an exception if the segment does not contain a valid access type. The
     * boolean clearExisting will allow the user to overwrite the existing
     * exit routines with the one specified in the DataExitRoutine parameter.
     */
    public void addDataCaptureExitRoutine(DataExitRoutine exitRoutine,
                                          boolean clearExisting)
        throws ModelException {

        // With clearExisting, the model list and the JAXB container both end up holding only this
        // routine; without it, the call behaves like the one-argument form. As there, the model
        // list changes before the access type is matched.
        if(this.dbdModel.getAccessType() == null) {
            throw new ModelException(WorkbenchModelBundle.getError().getString(
                                         "DHB1601"));
        }

        // initialize the local list if it does not exist
        if(this.dataCaptureExitRoutines == null || clearExisting) {
            this.dataCaptureExitRoutines = new ArrayList<DataExitRoutine>();
        }
        this.dataCaptureExitRoutines.add(exitRoutine);

        ExitContainerType exitContainer = null;
        String dbAccType = this.dbdModel.getAccessType().toString();

        if (dbAccType.equalsIgnoreCase("SHISAM")) {
            exitContainer = this.jaxbSegment.getShisam().getExitContainer();
            if(exitContainer == null) {
                exitContainer = new ExitContainerType();
                this.jaxbSegment.getShisam().setExitContainer(exitContainer);
            }
        } else if(dbAccType.equalsIgnoreCase("HISAM")) {
            exitContainer = this.jaxbSegment.getHisam().getExitContainer();
            if(exitContainer == null) {
                exitContainer = new ExitContainerType();
                this.jaxbSegment.getHisam().setExitContainer(exitContainer);
            }
        } else if (dbAccType.equalsIgnoreCase("HDAM")) {
            exitContainer = this.jaxbSegment.getHdam().getExitContainer();
            if(exitContainer == null) {
                exitContainer =
                    new ExitContainerType();
                this.jaxbSegment.getHdam().setExitContainer(exitContainer);
            }

        } else if (dbAccType.equalsIgnoreCase("PHDAM")) {
            exitContainer = this.jaxbSegment.getPhdam().getExitContainer();
            if(exitContainer == null) {
                exitContainer = new ExitContainerType();
                this.jaxbSegment.getPhdam().setExitContainer(exitContainer);
            }

        } else if (dbAccType.equalsIgnoreCase("HIDAM")) {
            exitContainer = this.jaxbSegment.getHidam().getExitContainer();
            if(exitContainer == null) {
                exitContainer = new ExitContainerType();
                this.jaxbSegment.getHidam().setExitContainer(exitContainer);
            }

        } else if (dbAccType.equalsIgnoreCase("PHIDAM")) {
            exitContainer = this.jaxbSegment.getPhidam().getExitContainer();
            if(exitContainer == null) {
                exitContainer = new ExitContainerType();
                this.jaxbSegment.getPhidam().setExitContainer(exitContainer);
            }

        } else if (dbAccType.equalsIgnoreCase("DEDB")) {
            exitContainer = this.jaxbSegment.getDedb().getExitContainer();
            if(exitContainer == null) {
                exitContainer = new ExitContainerType();
                this.jaxbSegment.getDedb().setExitContainer(exitContainer);
            }

        } else {
            String[] dbError = {dbAccType};
            throw new ModelException(WorkbenchModelBundle.getError().getString(
                                         "DHB1602", dbError));
        }

        // add the exit to the JAXB exit container but clear first if requested
        if(clearExisting) {
            // Clearing happens only after the container has been found or created, so a newly
            // created empty container needs no special case.
            exitContainer.getDataCaptureExitRoutine().clear();
        }
        exitContainer.getDataCaptureExitRoutine().add(exitRoutine.getJaxbExit());
    }

    /**
     * Returns true if this segment has no parent segment.
     */
    public boolean isRoot() {
        if(this.parent == null) {
            return true;
        }
        return false;
    }

    /**
     * Shows the IMS name and the alias, for example 'PARTS aka Part'. Either part prints as null
     * when unset.
     */
    public String toString() {
        return this.jaxbSegment.getImsName() + " aka " + this.jaxbSegment.getName();
    }

    public SegmentModel getParent() {
        return this.parent;
    }

    /**
     * Makes sure the caller has handle to the SegmentType object
     */
    public SegmentType getSegmentType() {
        return this.jaxbSegment;
    }


    /**
     * Replaces a mapping in the mappings list. This is typically called when
     * mapping object is cloned by the caller and is to be replaced.
     */
    public void replaceOrigMappingWithClone(MappingModel origMappingModel,
                                            MappingModel clonedMappingModel) {

        // Replaces the first MappingType whose name equals the original's. The clone is appended
        // to the end of the choice list rather than put in the old slot. In the map, the clone's
        // key goes to the end of the iteration order.
        List<Object> objList = this.jaxbSegment.getFieldOrMappingOrLchild();
        Iterator<Object> objIter = objList.iterator();

        while(objIter.hasNext()) {
            Object currObj = objIter.next();
            if(currObj instanceof MappingType) {
                if(((MappingType)currObj).getName().equals(
                       origMappingModel.getName())) {
                    // The loop stops right after changing the list, because the iterator must not
                    // be advanced over a list that was modified outside it.
                    objList.remove(currObj);
                    objList.add(clonedMappingModel.getMappingType());
                    break;
                }
            }
        }
        this.mappingList.remove(origMappingModel.getName());
        this.mappingList.put(clonedMappingModel.getName(), clonedMappingModel);
    }

    /**
     * Removes the mapping with the specified mappingName from the mapping list
     */
    public void removeMapping(String mappingName) {

        // Removes the first MappingType with this exact name from the choice list, and the map
        // entry with the same key. Every MappingType in the list must have a name, because equals
        // is called on it.
        List<Object> objList = this.jaxbSegment.getFieldOrMappingOrLchild();
        Iterator<Object> objIter = objList.iterator();

        while(objIter.hasNext()) {
            Object currObj = objIter.next();
            if(currObj instanceof MappingType) {
                if(((MappingType)currObj).getName().equals(mappingName)) {
                    // Breaking right after the removal keeps the iterator from being advanced over
                    // a list changed outside it.
                    objList.remove(currObj);
                    break;
                }
            }
        }
        this.mappingList.remove(mappingName);
    }

    /**
     * Clears the list of mappings associated with this segment.
     */
    public void clearMappingList() {

        // Uses an index loop so entries can be removed in place. i is stepped back after each
        // removal so the entry that shifts into slot i is still examined. For example, in [field,
        // map1, map2], removing map1 at index 1 moves map2 to index 1, which the next pass then
        // checks.
        List<Object> objList = this.jaxbSegment.getFieldOrMappingOrLchild();
        for(int i = 0; i < objList.size(); i++) {
            Object currObj = objList.get(i);
            if(currObj instanceof MappingType) {
                objList.remove(currObj);
                i--;
            }
        }
        if (this.mappingList != null) {
            this.mappingList.clear();
        }
    }

    /**
     * Adds a new MappingModel.
     */
    public void addNewMappingModel(MappingModel newMappingModel) {

        // Adds the mapping to the end of the choice list and under its name in the map. If the
        // name is already in the map, its value is replaced in place.
        this.jaxbSegment.getFieldOrMappingOrLchild().add(
            newMappingModel.getMappingType());

        this.mappingList.put(newMappingModel.getName(), newMappingModel);
    }

    /**
     * Adds a new MappingCaseModel. Requires caller to specify the name of the
     * mapping.
     */
    public void addNewCaseModel(String mappingName,
                                MappingCaseModel newMappingCaseModel) {

        // The mapping name must already be in the map; the lookup is exact and case-sensitive.
        MappingModel mappingModel = this.mappingList.get(mappingName);
        mappingModel.addNewCaseModel(newMappingCaseModel);
    }

    /**
     * Replaces a case in the collection of cases under a mapping. Requires
     * caller to specify the name of the mapping.
     */
    public void replaceOrigCaseWithClone(String mappingName,
                                         MappingCaseModel origCaseModel,
                                         MappingCaseModel clonedCaseModel) {

        // Delegates to the named mapping, which must already exist in the map.
        MappingModel mappingModel = this.mappingList.get(mappingName);
        mappingModel.replaceOrigCaseWithClone(origCaseModel, clonedCaseModel);
    }

    /**
     * Sets the segment source type "data" field for a logical segment. This
     * property is only set when the DBD access type is LOGICAL; the
     * concatenated segment source is created if it does not exist.
     */
    public void
    setLogicalChildSourceData(DBDConstants value) {

        // For any other access type the call does nothing. The value's name must match a YesnoType
        // constant such as Y or N, or valueOf throws IllegalArgumentException.
        DBDConstants access = this.dbdModel.getAccessType();

        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
            // Creating the concatenated source also creates both of its parts, so the part lookups
            // here and in the getters find objects.
            if(concat == null) {
                concat = new ConcatenatedSegmentSourceType();
                this.jaxbSegment.getLogical().setConcatenatedSegmentSource(
                    concat);

                concat.setLogicalChildSource(new SegmentSourceType());
                concat.setTargetParentSource(new SegmentSourceType());
            }

            // we know this is a logical access method
            concat.getLogicalChildSource().setData(YesnoType.valueOf(value.toString()));
        }
    }

    /**
     * Sets the segment source type "dbname" field for a logical segment. This
     * property is only set when the DBD access type is LOGICAL; the
     * concatenated segment source is created if it does not exist.
     */
    public void
    setLogicalChildSourceDBName(String value) {

        // Same pattern as the data setter; the DBD name is stored as given, null included.
        DBDConstants access = this.dbdModel.getAccessType();

        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
            if(concat == null) {
                concat = new ConcatenatedSegmentSourceType();
                this.jaxbSegment.getLogical().setConcatenatedSegmentSource(
                    concat);

                concat.setLogicalChildSource(new SegmentSourceType());
                concat.setTargetParentSource(new SegmentSourceType());
            }

            // we know this is a logical access method
            concat.getLogicalChildSource().setDbname(value);
        }
    }

    /**
     * Sets the segment source type "segname" field for a logical segment. This
     * property is only set when the DBD access type is LOGICAL; the
     * concatenated segment source is created if it does not exist.
     */
    public void
    setLogicalChildSourceSegName(String value) {

        // Same pattern, storing the segment name of the logical child source.
        DBDConstants access = this.dbdModel.getAccessType();

        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
            if(concat == null) {
                concat = new ConcatenatedSegmentSourceType();
                this.jaxbSegment.getLogical().setConcatenatedSegmentSource(
                    concat);

                concat.setLogicalChildSource(new SegmentSourceType());
                concat.setTargetParentSource(new SegmentSourceType());
            }

            // we know this is a logical access method
            concat.getLogicalChildSource().setSegname(value);
        }
    }

    /**
     * Sets the segment source type "data" field for a logical segment. This
     * property is only set when the DBD access type is LOGICAL; the
     * concatenated segment source is created if it does not exist.
     */
    public void
    setTargetParentSourceData(DBDConstants value) {

        // Target parent counterpart of the logical child data setter; the value's name must match
        // a YesnoType constant.
        DBDConstants access = this.dbdModel.getAccessType();

        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
            if(concat == null) {
                concat = new ConcatenatedSegmentSourceType();
                this.jaxbSegment.getLogical().setConcatenatedSegmentSource(
                    concat);

                concat.setLogicalChildSource(new SegmentSourceType());
                concat.setTargetParentSource(new SegmentSourceType());
            }

            // we know this is a logical access method
            concat.getTargetParentSource().setData(YesnoType.valueOf(value.toString()));
        }
    }

    /**
     * Sets the segment source type "dbname" field for a logical segment. This
     * property is only set when the DBD access type is LOGICAL; the
     * concatenated segment source is created if it does not exist.
     */
    public void
    setTargetParentSourceDBName(String value) {

        // Stores the target parent's DBD name, creating the concatenated source when missing.
        DBDConstants access = this.dbdModel.getAccessType();

        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
            if(concat == null) {

                concat = new ConcatenatedSegmentSourceType();
                this.jaxbSegment.getLogical().setConcatenatedSegmentSource(
                    concat);

                concat.setLogicalChildSource(new SegmentSourceType());
                concat.setTargetParentSource(new SegmentSourceType());
            }

            // we know this is a logical access method
            concat.getTargetParentSource().setDbname(value);
        }
    }

    /**
     * Sets the segment source type "segname" field for a logical segment. This
     * property is only set when the DBD access type is LOGICAL; the
     * concatenated segment source is created if it does not exist.
     */
    public void
    setTargetParentSourceSegName(String value) {

        // Stores the target parent's segment name, creating the concatenated source when missing.
        DBDConstants access = this.dbdModel.getAccessType();

        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();

            if(concat == null) {
                concat = new ConcatenatedSegmentSourceType();
                this.jaxbSegment.getLogical().setConcatenatedSegmentSource(
                    concat);

                concat.setLogicalChildSource(new SegmentSourceType());
                concat.setTargetParentSource(new SegmentSourceType());
            }

            // we know this is a logical access method
            concat.getTargetParentSource().setSegname(value);
        }
    }

    /**
     * Returns the concatenated segment source property for the logical
     * child property data. This property is only valid when the access
     * type is LOGICAL and the concatenated segment source element has
     * been initialized.
     */
    public DBDConstants
    getLogicalChildSourceData() {

        // Returns null unless the DBD is LOGICAL and a concatenated source exists. When it does
        // exist, the logical child source's data flag must be set, because it is converted by name
        // (Y or N) into a DBDConstants value without a null check.
        DBDConstants retVal = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();

            if(concat != null) {
                // we know this is a logical access method
                retVal = DBDConstants.valueOf(concat.getLogicalChildSource().getData().toString());
            }
        }
        return retVal;
    }

    /**
     * Returns the concatenated segment source property for the logical
     * child property dbname. This property is only valid when the access
     * type is LOGICAL and the concatenated segment source element has
     * been initialized.
     */
    public String
    getLogicalChildSourceDBName() {

        // Null for a non-LOGICAL DBD or when no concatenated source exists yet.
        String retVal = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();

            if(concat != null) {
                // we know this is a logical access method
                retVal = concat.getLogicalChildSource().getDbname();
            }
        }
        return retVal;
    }

    /**
     * Returns the concatenated segment source property for the logical
     * child property segname. This property is only valid when the access
     * type is LOGICAL and the concatenated segment source element has
     * been initialized.
     */
    public String
    getLogicalChildSourceSegName() {

        // Null for a non-LOGICAL DBD or when no concatenated source exists yet.
        String retVal = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();

            if(concat != null) {
                // we know this is a logical access method
                retVal = concat.getLogicalChildSource().getSegname();
            }
        }
        return retVal;
    }

    /**
     * Returns the concatenated segment source property for the target
     * parent property data. This property is only valid when the access
     * type is LOGICAL and the concatenated segment source element has
     * been initialized.
     */
    public DBDConstants
    getTargetParentSourceData() {

        // Target parent counterpart of getLogicalChildSourceData. The data flag must be set
        // whenever a concatenated source exists.
        DBDConstants retVal = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();

            if(concat != null) {
                // we know this is a logical access method
                retVal = DBDConstants.valueOf(concat.getTargetParentSource().getData().toString());
            }
        }
        return retVal;
    }

    /**
     * Returns the concatenated segment source property for the target
     * parent property dbname. This property is only valid when the access
     * type is LOGICAL and the concatenated segment source element has
     * been initialized.
     */
    public String
    getTargetParentSourceDBName() {

        // Null for a non-LOGICAL DBD or when no concatenated source exists yet.
        String retVal = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();

            if(concat != null) {
                // we know this is a logical access method
                retVal = concat.getTargetParentSource().getDbname();
            }
        }
        return retVal;
    }

    /**
     * Returns the concatenated segment source property for the target
     * parent property segname. This property is only valid when the access
     * type is LOGICAL and the concatenated segment source element has
     * been initialized.
     */
    public String
    getTargetParentSourceSegName() {

        // Null for a non-LOGICAL DBD or when no concatenated source exists yet.
        String retVal = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();

            if(concat != null) {
                // we know this is a logical access method
                retVal = concat.getTargetParentSource().getSegname();
            }
        }
        return retVal;
    }

    public DBDConstants
    getDBDAccessType() {

        return this.dbdModel.getAccessType();
    }

    /**
     * Returns true if the concatenated segment source has been initialized.
     */
    public boolean
    hasConcatenatedSegmentSource() {

        // False for every non-LOGICAL DBD, even one whose segments have plain segment sources.
        boolean retVal = false;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.LOGICAL) {

            ConcatenatedSegmentSourceType concat =
                this.jaxbSegment.getLogical().getConcatenatedSegmentSource();

            if(concat != null) {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * Returns the segment source segment name property for the current
     * access method.
     */
    public String
    getSegmentSourceSegName() {

        // Plain segment sources exist only for HISAM, SHISAM, HDAM, HIDAM and LOGICAL here. Any
        // other access type, or a missing source, returns null.
        SegmentSourceType segmentSource = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.HISAM) {
            segmentSource = this.jaxbSegment.getHisam().getSegmentSource();
        } else if(access == DBDConstants.SHISAM) {
            segmentSource = this.jaxbSegment.getShisam().getSegmentSource();
        } else if(access == DBDConstants.HDAM) {
            segmentSource = this.jaxbSegment.getHdam().getSegmentSource();
        } else if(access == DBDConstants.HIDAM) {
            segmentSource = this.jaxbSegment.getHidam().getSegmentSource();
        } else if(access == DBDConstants.LOGICAL) {
            segmentSource = this.jaxbSegment.getLogical().getSegmentSource();
        }

        if(segmentSource != null) {
            return segmentSource.getSegname();
        } else {
            return null;
        }
    }

    /**
     * Returns the data property of the segment source for the current access
     * method.
     */
    public DBDConstants
    getSegmentSourceData() {

        // Converts the source's data flag with fromValue, so when a source exists its data flag
        // must be set. Returns null for other access types or when there is no source.
        DBDConstants retVal = null;
        SegmentSourceType segmentSource = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.HISAM) {
            segmentSource = this.jaxbSegment.getHisam().getSegmentSource();
        } else if(access == DBDConstants.SHISAM) {
            segmentSource = this.jaxbSegment.getShisam().getSegmentSource();
        } else if(access == DBDConstants.HDAM) {
            segmentSource = this.jaxbSegment.getHdam().getSegmentSource();
        } else if(access == DBDConstants.HIDAM) {
            segmentSource = this.jaxbSegment.getHidam().getSegmentSource();
        } else if(access == DBDConstants.LOGICAL) {
            segmentSource = this.jaxbSegment.getLogical().getSegmentSource();
        }

        if(segmentSource != null) {
            return DBDConstants.fromValue(segmentSource.getData().toString());
        } else {
            return retVal;
        }
    }

    /**
     * Returns the db name portion of the segment source type for the current
     * access method. This property is only available for the HISAM, SHISAM,
     * HDAM, HIDAM, and LOGICAL access types.
     */
    public String
    getSegmentSourceDBName() {

        // Returns null when the source element has not been created, even for a supported access
        // type.
        SegmentSourceType segmentSource = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.HISAM) {
            segmentSource = this.jaxbSegment.getHisam().getSegmentSource();
        } else if(access == DBDConstants.SHISAM) {
            segmentSource = this.jaxbSegment.getShisam().getSegmentSource();
        } else if(access == DBDConstants.HDAM) {
            segmentSource = this.jaxbSegment.getHdam().getSegmentSource();
        } else if(access == DBDConstants.HIDAM) {
            segmentSource = this.jaxbSegment.getHidam().getSegmentSource();
        } else if(access == DBDConstants.LOGICAL) {
            segmentSource = this.jaxbSegment.getLogical().getSegmentSource();
        }

        if(segmentSource != null) {
            return segmentSource.getDbname();
        } else {
            return null;
        }
    }

    /**
     * Returns true if this segment has a logical parent, that is if the
     * segment is a real or virtual logical child.
     */
    public boolean
    hasLogicalParent() {

        // True when the access block has a logical parent with a non-empty name (real), or when a
        // non-root segment has a segment source (virtual).
        boolean retVal = false;
        if(isRealLogicalChild() || isVirtualLogicalChild()) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Returns true if this segment has a logical child, that is a
     * LogicalChildType element whose pointer is neither INDX nor SYMB.
     */
    public boolean
    hasLogicalChild() {

        // An lchild entry with no pointer value also counts, because null equals neither of the
        // two excluded constants.
        List<Object> list =
            this.jaxbSegment.getFieldOrMappingOrLchild();
        Iterator<Object> iter = list.iterator();
        while(iter.hasNext()) {
            Object item = iter.next();
            if(item instanceof LogicalChildType) {
                LchildPointerType ptrType =
                    ((LogicalChildType)item).getPointer();
                if((ptrType != LchildPointerType.INDX) &&
                   (ptrType != LchildPointerType.SYMB)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates a logical parent element under the underlying access method
     * type.
     */
    public void
    createLogicalParent() {

        // Puts a new empty logical parent into the access block, replacing any existing one and
        // its values. Only the six access types listed are handled; others are left unchanged.
        LogicalParentType lParent = new LogicalParentType();

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.HISAM) {
            this.jaxbSegment.getHisam().setLogicalParent(lParent);
        } else if(access == DBDConstants.SHISAM) {
            this.jaxbSegment.getShisam().setLogicalParent(lParent);
        } else if(access == DBDConstants.HDAM) {
            this.jaxbSegment.getHdam().setLogicalParent(lParent);
        } else if(access == DBDConstants.HIDAM) {
            this.jaxbSegment.getHidam().setLogicalParent(lParent);
        } else if(access == DBDConstants.PHDAM) {
            this.jaxbSegment.getPhdam().setLogicalParent(lParent);
        } else if(access == DBDConstants.PHIDAM) {
            this.jaxbSegment.getPhidam().setLogicalParent(lParent);
        }
    }

    /**
     * Returns the value of the parent property in the logical parent element for
     * the current access method of this segment.
     */
    public String
    getLogicalParentName() {

        // Null when the access type has no branch here or no logical parent exists.
        String retVal = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.HISAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHisam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getParent();
            }
        } else if(access == DBDConstants.SHISAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getShisam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getParent();
            }

        } else if(access == DBDConstants.HDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHdam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getParent();
            }

        } else if(access == DBDConstants.HIDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHidam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getParent();
            }
        } else if(access == DBDConstants.PHDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getPhdam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getParent();
            }
        } else if(access == DBDConstants.PHIDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getPhidam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getParent();
            }
        }

        return retVal;
    }

    /**
     * Returns the dbd name as a string value in the logical parent element for the
     * current access method of this segment.
     */
    public String
    getLogicalParentDbdName() {

        // Null when the access type has no branch here or no logical parent exists.
        String retVal = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.HISAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHisam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getDbd();
            }
        } else if(access == DBDConstants.SHISAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getShisam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getDbd();
            }

        } else if(access == DBDConstants.HDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHdam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getDbd();
            }

        } else if(access == DBDConstants.HIDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHidam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getDbd();
            }
        } else if(access == DBDConstants.PHDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getPhdam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getDbd();
            }
        } else if(access == DBDConstants.PHIDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getPhidam().getLogicalParent();
            if(lParent != null) {
                retVal = lParent.getDbd();
            }
        }

        return retVal;
    }

    /**
     * Returns the lpck value of the logical parent element as a string for
     * the current access method of this segment.
     */
    public String
    getLogicalParentLpck() {

        // The LPCK value is returned as its enum string form. Null when there is no logical parent
        // or no LPCK.
        String retVal = null;

        DBDConstants access = this.dbdModel.getAccessType();
        if(access == DBDConstants.HISAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHisam().getLogicalParent();
            if((lParent != null) && (lParent.getLpck() != null)) {
                retVal = lParent.getLpck().toString();
            }
        } else if(access == DBDConstants.SHISAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getShisam().getLogicalParent();

            if((lParent != null) && (lParent.getLpck() != null)) {
                retVal = lParent.getLpck().toString();
            }

        } else if(access == DBDConstants.HDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHdam().getLogicalParent();

            if((lParent != null) && (lParent.getLpck() != null)) {
                retVal = lParent.getLpck().toString();
            }

        } else if(access == DBDConstants.HIDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getHidam().getLogicalParent();

            if((lParent != null) && (lParent.getLpck() != null)) {
                retVal = lParent.getLpck().toString();
            }

        } else if(access == DBDConstants.PHDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getPhdam().getLogicalParent();
            if((lParent != null) && lParent.getLpck() != null) {
                retVal = lParent.getLpck().toString();
            }
        } else if(access == DBDConstants.PHIDAM) {

            LogicalParentType lParent =
                this.jaxbSegment.getPhidam().getLogicalParent();
            if((lParent != null) && lParent.getLpck() != null) {
                retVal = lParent.getLpck().toString();
            }
        }
        return retVal;
    }

	
	/**
	 * Creates the logical parent element when missing, then sets its parent name. The DBD must use
	 * one of the six access types handled, because for any other lParent is still null when
	 * setParent is called.
	 */
	public void setLogicalParentName(String value){
		LogicalParentType lParent = null;
		
		DBDConstants access = dbdModel.getAccessType();
		if(access == DBDConstants.HISAM){
			lParent = jaxbSegment.getHisam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getHisam().setLogicalParent(lParent);
				
			}			 
		} else if(access == DBDConstants.SHISAM){
			lParent = jaxbSegment.getShisam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getShisam().setLogicalParent(lParent);
			}			
		} else if(access == DBDConstants.HDAM){			
			lParent = jaxbSegment.getHdam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getHdam().setLogicalParent(lParent);
			}						
		} else if(access == DBDConstants.HIDAM){
			lParent = jaxbSegment.getHidam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getHidam().setLogicalParent(lParent);
			}			
		} else if(access == DBDConstants.PHDAM){
			lParent = jaxbSegment.getPhdam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getPhdam().setLogicalParent(lParent);
			} 			
		}else if(access == DBDConstants.PHIDAM){
			lParent = jaxbSegment.getPhidam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getPhidam().setLogicalParent(lParent);
			}
		}
		
		lParent.setParent(value);
	}
	
	/**
	 * Same lookup-or-create pattern as setLogicalParentName, storing the DBD name; the same
	 * access-type precondition applies.
	 */
	public void setLogicalParentDbdName(String value){
		LogicalParentType lParent = null;
		
		DBDConstants access = dbdModel.getAccessType();
		if(access == DBDConstants.HISAM){			 
			lParent = jaxbSegment.getHisam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getHisam().setLogicalParent(lParent);
				
			}			
		} else if(access == DBDConstants.SHISAM){
			lParent = jaxbSegment.getShisam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getShisam().setLogicalParent(lParent);
			}			
		} else if(access == DBDConstants.HDAM){
			lParent = jaxbSegment.getHdam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getHdam().setLogicalParent(lParent);
			}			
		} else if(access == DBDConstants.HIDAM){
			lParent = jaxbSegment.getHidam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getHidam().setLogicalParent(lParent);
			}			
		} else if(access == DBDConstants.PHDAM){
			lParent = jaxbSegment.getPhdam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getPhdam().setLogicalParent(lParent);
			}
		} else if(access == DBDConstants.PHIDAM){
			lParent = jaxbSegment.getPhidam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getPhidam().setLogicalParent(lParent);
			}			
		}
		
		lParent.setDbd(value);
	}
	
	/**
	 * Same pattern, storing the LPCK. The value's name must match an LpckType constant, or valueOf
	 * throws IllegalArgumentException.
	 */
	public void setLogicalParentLpck(DBDConstants value){
		LogicalParentType lParent = null;
		
		DBDConstants access = dbdModel.getAccessType();
		if(access == DBDConstants.HISAM){			 
			lParent = jaxbSegment.getHisam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getHisam().setLogicalParent(lParent);
				
			}			
		} else if(access == DBDConstants.SHISAM){
			lParent = jaxbSegment.getShisam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getShisam().setLogicalParent(lParent);
			}			
		} else if(access == DBDConstants.HDAM){
			lParent = jaxbSegment.getHdam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getHdam().setLogicalParent(lParent);
			}			
		} else if(access == DBDConstants.HIDAM){
			lParent = jaxbSegment.getHidam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getHidam().setLogicalParent(lParent);
			}			
		} else if(access == DBDConstants.PHDAM){
			lParent = jaxbSegment.getPhdam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getPhdam().setLogicalParent(lParent);
			}
		} else if(access == DBDConstants.PHIDAM){
			lParent = jaxbSegment.getPhidam().getLogicalParent();
			
			if(lParent == null){
				lParent = new LogicalParentType();
				jaxbSegment.getPhidam().setLogicalParent(lParent);
			}			
		}
		
		lParent.setLpck(LpckType.valueOf(value.toString()));
	}
	
	/**
	 * Fills in only the missing parts of the concatenated source, so values already stored survive
	 * repeated calls. No effect for a non-LOGICAL DBD.
	 */
	public void createConcatenatedSegmentSource(){
		DBDConstants access = dbdModel.getAccessType();
		if(access == DBDConstants.LOGICAL){
			if (jaxbSegment.getLogical().getConcatenatedSegmentSource() == null){
				ConcatenatedSegmentSourceType jaxbSegSource = objFactory.createConcatenatedSegmentSourceType();
				jaxbSegment.getLogical().setConcatenatedSegmentSource(jaxbSegSource);
			}
			if (jaxbSegment.getLogical().getConcatenatedSegmentSource().getLogicalChildSource() == null){
				SegmentSourceType jaxbChildSource = objFactory.createSegmentSourceType();
				jaxbSegment.getLogical().getConcatenatedSegmentSource().setLogicalChildSource(jaxbChildSource);
			}
			if (jaxbSegment.getLogical().getConcatenatedSegmentSource().getTargetParentSource() == null){
				SegmentSourceType jaxbTargetParent = objFactory.createSegmentSourceType();
				jaxbSegment.getLogical().getConcatenatedSegmentSource().setTargetParentSource(jaxbTargetParent);
			}
		}
	}
	
	/**
	 * Always installs a new, empty segment source for the five supported types, discarding the
	 * previous one's values. The setters below, by contrast, create a source only when one is
	 * missing.
	 */
	public void createSegmentSource(){
		DBDConstants access = dbdModel.getAccessType();
		if(access == DBDConstants.HISAM){			
			SegmentSourceType segmentSource = new SegmentSourceType();
			jaxbSegment.getHisam().setSegmentSource(segmentSource);
		} else if(access == DBDConstants.SHISAM){
			SegmentSourceType segmentSource = new SegmentSourceType();
			jaxbSegment.getShisam().setSegmentSource(segmentSource);
		} else if(access == DBDConstants.HDAM){
			SegmentSourceType segmentSource = new SegmentSourceType();
			jaxbSegment.getHdam().setSegmentSource(segmentSource);
		} else if(access == DBDConstants.HIDAM){
			SegmentSourceType segmentSource = new SegmentSourceType();
			jaxbSegment.getHidam().setSegmentSource(segmentSource);
		} else if(access == DBDConstants.LOGICAL){
			SegmentSourceType segmentSource = new SegmentSourceType();
			jaxbSegment.getLogical().setSegmentSource(segmentSource);
		}	
	}
	
	/**
	 * Creates the source when missing, then sets the segment name. For access types other than the
	 * five handled the source stays null, so the DBD must use one of them.
	 */
	public void setSegmentSourceSegName(String value){
		SegmentSourceType segmentSource = null;
		
		DBDConstants access = dbdModel.getAccessType();
		if(access == DBDConstants.HISAM){			 
			segmentSource = jaxbSegment.getHisam().getSegmentSource();
			
			if(segmentSource == null){
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHisam().setSegmentSource(segmentSource);
			}			
		} else if(access == DBDConstants.SHISAM){
			segmentSource = jaxbSegment.getShisam().getSegmentSource();
			
			if(segmentSource == null){
				segmentSource = new SegmentSourceType();
				jaxbSegment.getShisam().setSegmentSource(segmentSource);
			}			
		} else if(access == DBDConstants.HDAM){
			segmentSource = jaxbSegment.getHdam().getSegmentSource();
			
			if(segmentSource == null){
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHdam().setSegmentSource(segmentSource);
			}			
		} else if(access == DBDConstants.HIDAM){
			segmentSource = jaxbSegment.getHidam().getSegmentSource();
			
			if(segmentSource == null){
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHidam().setSegmentSource(segmentSource);
			}			
		} else if(access == DBDConstants.LOGICAL){
			segmentSource = jaxbSegment.getLogical().getSegmentSource();
			
			if(segmentSource == null){
				segmentSource = new SegmentSourceType();
				jaxbSegment.getLogical().setSegmentSource(segmentSource);
			}			
		}
				
		segmentSource.setSegname(value);
	}
	
	/**
	 * Same pattern, storing the data flag; the value's name must match a YesnoType constant.
	 */
	public void setSegmentSourceData(DBDConstants value){
		SegmentSourceType segmentSource = null;
		
		DBDConstants access = dbdModel.getAccessType();
		if(access == DBDConstants.HISAM){			
			segmentSource = jaxbSegment.getHisam().getSegmentSource();
			
			if(segmentSource == null){
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHisam().setSegmentSource(segmentSource);
			}			
		} else if(access == DBDConstants.SHISAM){
			segmentSource = jaxbSegment.getShisam().getSegmentSource();
			
			if(segmentSource == null){
				segmentSource = new SegmentSourceType();
				jaxbSegment.getShisam().setSegmentSource(segmentSource);
			}			
		} else if(access == DBDConstants.HDAM){
			segmentSource = jaxbSegment.getHdam().getSegmentSource();
			
			if(segmentSource == null){
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHdam().setSegmentSource(segmentSource);
			}			
		} else if(access == DBDConstants.HIDAM){
			segmentSource = jaxbSegment.getHidam().getSegmentSource();
			
			if(segmentSource == null){
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHidam().setSegmentSource(segmentSource);
			}			
		} else if(access == DBDConstants.LOGICAL){
			segmentSource = jaxbSegment.getLogical().getSegmentSource();
			
			if(segmentSource == null){
				segmentSource = new SegmentSourceType();
				jaxbSegment.getLogical().setSegmentSource(segmentSource);
			}
		}
				
		segmentSource.setData(YesnoType.valueOf(value.toString()));
	}
	
	/**
	 * Same pattern, storing the DBD name.
	 */
	public void setSegmentSourceDbname(String value){
		SegmentSourceType segmentSource = null;
		
		DBDConstants access = dbdModel.getAccessType();
		if(access == DBDConstants.HISAM){			
			segmentSource = jaxbSegment.getHisam().getSegmentSource();
			
			if(segmentSource == null){
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHisam().setSegmentSource(segmentSource);
			}			
		} else if(access == DBDConstants.SHISAM){
			segmentSource = jaxbSegment.getShisam().getSegmentSource();
			
			if(segmentSource == null){
				segmentSource = new SegmentSourceType();
				jaxbSegment.getShisam().setSegmentSource(segmentSource);
			}			
		} else if(access == DBDConstants.HDAM){
			segmentSource = jaxbSegment.getHdam().getSegmentSource();
			
			if(segmentSource == null){
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHdam().setSegmentSource(segmentSource);
			}			
		} else if(access == DBDConstants.HIDAM){
			segmentSource = jaxbSegment.getHidam().getSegmentSource();
			
			if(segmentSource == null){
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHidam().setSegmentSource(segmentSource);
			}			
		} else if(access == DBDConstants.LOGICAL){
			segmentSource = jaxbSegment.getLogical().getSegmentSource();
			
			if(segmentSource == null){
				segmentSource = new SegmentSourceType();
				jaxbSegment.getLogical().setSegmentSource(segmentSource);
			}
		}
				
		segmentSource.setDbname(value);
	}
	
	/**
	 * False for access types that have no segment source branch.
	 */
	public boolean hasSegmentSource(){
		boolean retVal = false;
		
		DBDConstants access = dbdModel.getAccessType();
		if(access == DBDConstants.HISAM){
			if(jaxbSegment.getHisam().getSegmentSource() != null){
				retVal =  true;
			}
		} else if(access == DBDConstants.SHISAM){
			if(jaxbSegment.getShisam().getSegmentSource() != null){
				retVal =  true;
			}
		} else if(access == DBDConstants.HDAM){
			if(jaxbSegment.getHdam().getSegmentSource() != null){
				retVal =  true;
			}
		} else if(access == DBDConstants.HIDAM){
			if(jaxbSegment.getHidam().getSegmentSource() != null){
				retVal =  true;
			}
		} else if(access == DBDConstants.LOGICAL){
			if(jaxbSegment.getLogical().getSegmentSource() != null){
				retVal =  true;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Returns the live child list. Adding to it directly skips the JAXB update that addNewSegment
	 * makes.
	 */
	public List<SegmentModel> getChildSegments() {
		return childSegments;
	}

	/**
	 * Matches the IMS name ignoring case; the first matching child wins, and null comes back when
	 * none matches. Each child must have an IMS name.
	 */
	public SegmentModel getChildSegment(String segmentName){
		SegmentModel retVal = null;
		
		for(int i = 0; i < childSegments.size(); i++){
			SegmentModel tempSeg = childSegments.get(i);
			if(tempSeg.getImsName().equalsIgnoreCase(segmentName)){
				retVal = tempSeg;
				break;
			}
		}
		
		return retVal;
	}

	/**
	 * Builds the field list of a concatenated logical segment from its two source segments. A side
	 * is included only when its source data flag is Y. When both are included, copies of the
	 * target parent fields are shifted past the logical child segment and renamed on name clashes.
	 * Fields are read with sequence fields first and without recomputing start values.
	 */
	public Vector<FieldModel> getConcatenatedFieldList(SegmentModel lchildSourceSeg, SegmentModel targetParentSourceSeg, String pcbName, boolean updateTargetParentFieldStarts) throws ModelException{
		Vector<FieldModel> retVal = null;
		
		Vector<FieldModel> lchildFields = null;
		Vector<FieldModel> targetParentFields = null;
		
		int totalNumFields = 0;
		
		// For a non-LOGICAL DBD both flags come back null, so neither side is included and the
		// result is an empty vector.
		DBDConstants lchildSourceData = getLogicalChildSourceData();
		DBDConstants targetParentSourceData = getTargetParentSourceData();
		
		//Get fields
		if(lchildSourceData == DBDConstants.Y){
			lchildFields = lchildSourceSeg.getFieldList(true, false);
			totalNumFields += lchildFields.size();
		}

		if(targetParentSourceData == DBDConstants.Y){
			targetParentFields = targetParentSourceSeg.getFieldList(true, false);
			totalNumFields += targetParentFields.size();
		}
		
		//Shift target parent fields behind the logical child and rename duplicate fields
		if (lchildSourceData == DBDConstants.Y && targetParentSourceData == DBDConstants.Y){
			// The shift for the target parent fields is the logical child segment's max bytes. For
			// example, with 40 bytes a target parent field at position 1 moves to 41 and one at 9
			// moves to 49.
			int lchildSegSize = lchildSourceSeg.getMaxBytes();
			
			for(int i = 0; i < targetParentFields.size(); i++) {
				FieldModel currTargetParentField = targetParentFields.get(i);
				
				// A shifted copy is put back in the same slot, so the source segment's own field
				// models keep their positions.
				FieldModel newField = new FieldModelImpl((FieldModelImpl)currTargetParentField);
				newField.setStartPos(newField.getStartPos()+lchildSegSize);
				targetParentFields.remove(i);
				targetParentFields.add(i, newField);
			}

			for(int i = 0; i < lchildFields.size(); i++) {
				FieldModel currLchildField = lchildFields.get(i);				
				
				for(int j = 0; j < targetParentFields.size(); j++){	
					FieldModel currTargetParentField = targetParentFields.get(j);
					
					// A target parent field whose name equals a logical child field's name is
					// renamed pcbName_segName_fieldName. For example, PCB1 with segment PART and
					// field KEY gives PCB1_PART_KEY. Only the copies are renamed.
					if(currLchildField.getName().equals(currTargetParentField.getName())){
						String segName = targetParentSourceSeg.getName();
						String fieldName = currTargetParentField.getName();
						String newName = pcbName + '_' + segName + '_' + fieldName;
						currTargetParentField.setName(newName);
					}
					
				}
			}
		}
		
		// The initial capacity is the combined count. Logical child fields are added before target
		// parent fields.
		retVal = new Vector<FieldModel>(totalNumFields);
		
		if(lchildFields != null){
			for(int i = 0; i < lchildFields.size(); i++){
				retVal.add(lchildFields.get(i));
			}
		}
		
		if ( targetParentFields!=null){
			for(int i = 0; i < targetParentFields.size(); i++){
				retVal.add(targetParentFields.get(i));
			}
			return retVal;
		} else {
			return retVal;
		}
		
	}
	
	/**
	 * Links a new child into both trees: it is appended last to the model list and to the JAXB
	 * nested segment list, and its parent reference points here.
	 */
	public void addNewSegment(SegmentModel newModelSegment){
		childSegments.add(newModelSegment);
		newModelSegment.setParent(this);
		jaxbSegment.getSegment().add(newModelSegment.getSegmentType());
	}

	/**
	 * Removes the child from both trees; the JAXB element is matched through the list's equals
	 * lookup.
	 */
	public void removeSegment(SegmentModel modelSegment) {	
		jaxbSegment.getSegment().remove(modelSegment.getSegmentType());	
		childSegments.remove(modelSegment);
	}

	/**
	 * Returns the segment's maximum length in bytes for the DBD's access type, or -1 when it is
	 * not set or the access type has no branch here (LOGICAL, for one). An INDEX segment without
	 * an index block reads the SHISAM byte bounds instead, which must then exist. GSAM takes a
	 * fixed value from the data set's record format.
	 */
	public int getMaxBytes() {
		int retVal = -1;
		DBDConstants access = dbdModel.getAccessType();	
		if (access==DBDConstants.HSAM) {
			retVal = jaxbSegment.getHsam().getMaxBytes();
		} else if (access==DBDConstants.SHSAM){
			retVal = jaxbSegment.getShsam().getMaxBytes();
		} else if (access==DBDConstants.INDEX){
			if (jaxbSegment.getIndex()!=null) {
				retVal = jaxbSegment.getIndex().getMaxBytes();
			}
			else{
				retVal = jaxbSegment.getShisam().getBytes().getMaxBytes();
			}
		} else if (access==DBDConstants.MSDB){
			retVal = jaxbSegment.getMsdb().getMaxBytes();
		} else if (access==DBDConstants.PSINDEX){
			retVal = jaxbSegment.getPsindex().getMaxBytes();
		} else if (access==DBDConstants.HISAM){
			MinAndMaxBytesType bytes = jaxbSegment.getHisam().getBytes();
			if (bytes!=null) {
				retVal = bytes.getMaxBytes();
			}
		} else if (access==DBDConstants.SHISAM){
			MinAndMaxBytesType bytes = jaxbSegment.getShisam().getBytes();
			if (bytes!=null) {
				retVal = bytes.getMaxBytes();
			}
		} else if (access==DBDConstants.HDAM){
			MinAndMaxBytesType bytes = jaxbSegment.getHdam().getBytes();
			if (bytes!=null) {
				retVal = bytes.getMaxBytes();
			}
		} else if (access==DBDConstants.HIDAM){
			MinAndMaxBytesType bytes = jaxbSegment.getHidam().getBytes();
			if (bytes!=null) {
				retVal = bytes.getMaxBytes();
			}
		} else if (access==DBDConstants.PHDAM){
			MinAndMaxBytesType bytes = jaxbSegment.getPhdam().getBytes();
			if (bytes!=null) {
				retVal = bytes.getMaxBytes();
			}
		} else if (access==DBDConstants.PHIDAM){
			MinAndMaxBytesType bytes = jaxbSegment.getPhidam().getBytes();
			if (bytes!=null) {
				retVal = bytes.getMaxBytes();
			}
		} else if (access==DBDConstants.DEDB){
			MinAndMaxBytesType bytes = jaxbSegment.getDedb().getBytes();
			if (bytes!=null) {
				retVal = bytes.getMaxBytes();
			}
		} else if (access==DBDConstants.GSAM) {
			// Returns 32756 for the V and VB record formats and 32760 for all others. The GSAM
			// data set's record format must be set.
			RecfmType recfm=dbdModel.getDbd().getAccess().getGsam().getDataSet().getRecfm();
			if (recfm.equals(RecfmType.V)||recfm.equals(RecfmType.VB))
				retVal = 32756;
			else
				retVal = 32760;
		}
		return retVal;
	}
	
	/**
	 * Min bytes exist only for the seven types that have a byte-bounds element. -1 means not set
	 * or not applicable, since the Integer then stays null.
	 */
	public int getMinBytes() {
		Integer retVal = null;
		DBDConstants access = dbdModel.getAccessType();
		if (access==DBDConstants.HISAM){
			MinAndMaxBytesType bytes = jaxbSegment.getHisam().getBytes();
			if (bytes!=null) {
				retVal = bytes.getMinBytes();
			}
		} else if (access==DBDConstants.SHISAM){
			MinAndMaxBytesType bytes = jaxbSegment.getShisam().getBytes();
			if (bytes!=null) {
				retVal = bytes.getMinBytes();
			}
		} else if (access==DBDConstants.HDAM){
			MinAndMaxBytesType bytes = jaxbSegment.getHdam().getBytes();
			if (bytes!=null) {
				retVal = bytes.getMinBytes();
			}
		} else if (access==DBDConstants.HIDAM){
			MinAndMaxBytesType bytes = jaxbSegment.getHidam().getBytes();
			if (bytes!=null) {
				retVal = bytes.getMinBytes();
			}
		} else if (access==DBDConstants.PHDAM){
			MinAndMaxBytesType bytes = jaxbSegment.getPhdam().getBytes();
			if (bytes!=null) {
				retVal = bytes.getMinBytes();
			}
		} else if (access==DBDConstants.PHIDAM){
			MinAndMaxBytesType bytes = jaxbSegment.getPhidam().getBytes();
			if (bytes!=null) {
				retVal = bytes.getMinBytes();
			}
		} else if (access==DBDConstants.DEDB){
			MinAndMaxBytesType bytes = jaxbSegment.getDedb().getBytes();
			if (bytes!=null) {
				retVal = bytes.getMinBytes();
			}
		}
		
		if (retVal==null)
			return -1;
		else
			return retVal.intValue();
	}

	public void setEncoding(String encoding) {
		jaxbSegment.setEncoding(encoding);
	}
	
	public String getEncoding() {
		return jaxbSegment.getEncoding();
	}
	
	public void setImsName(String imsName){
		jaxbSegment.setImsName(imsName);
	}
	
	public void setName(String name){
		jaxbSegment.setName(name);
	}
	
	/**
	 * Has side effects on the JAXB segment. An empty alias is replaced by the IMS name and stored,
	 * and an alias that Utility.hasReservedSQLKeywords flags gets 1 appended and stored. For
	 * example, a flagged alias ABC becomes ABC1, and later calls then test ABC1.
	 */
	public String getName(){
		String retVal = null;
		retVal = jaxbSegment.getName();
		if (retVal==null || retVal.isEmpty()) {
			retVal = jaxbSegment.getImsName();
			jaxbSegment.setName(retVal);
		}
		//If the name is a reserved SQL keyword, change the name for this segment
		if (Utility.hasReservedSQLKeywords(retVal)) {
			retVal += "1";
			jaxbSegment.setName(retVal);
		}
		
		return retVal;
	}


	/**
	 * Changes only the model link; the JAXB element is not moved between nested segment lists.
	 */
	public void setParent(SegmentModel parent) {
		this.parent = parent;
	}

	/**
	 * Writes max bytes into the access block. The seven byte-bounds types get a bounds element
	 * created when it is missing. HSAM, SHSAM, MSDB, PSINDEX and INDEX write straight into their
	 * block, and an INDEX segment without an index block writes into existing SHISAM bounds. GSAM
	 * and LOGICAL calls do nothing.
	 */
	public void setMaxBytes(int maxBytes) {
		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.HSAM) {
			jaxbSegment.getHsam().setMaxBytes(maxBytes);
		} else if (access == DBDConstants.SHSAM) {
			jaxbSegment.getShsam().setMaxBytes(maxBytes);
		} else if (access == DBDConstants.INDEX) {
			if (jaxbSegment.getIndex() != null) {
				jaxbSegment.getIndex().setMaxBytes(maxBytes);
			} else {
				jaxbSegment.getShisam().getBytes().setMaxBytes(maxBytes);
			}
		} else if (access == DBDConstants.MSDB) {
			jaxbSegment.getMsdb().setMaxBytes(maxBytes);
		} else if (access == DBDConstants.PSINDEX) {
			jaxbSegment.getPsindex().setMaxBytes(maxBytes);
		} else if (access == DBDConstants.HISAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHisam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHisam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		} else if (access == DBDConstants.SHISAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getShisam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getShisam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		} else if (access == DBDConstants.HDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHdam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHdam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		} else if (access == DBDConstants.HIDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHidam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHidam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		} else if (access == DBDConstants.PHDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getPhdam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getPhdam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		} else if (access == DBDConstants.PHIDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getPhidam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getPhidam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		} else if (access == DBDConstants.DEDB) {
			MinAndMaxBytesType bytes = jaxbSegment.getDedb().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getDedb().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		}
	}

	/**
	 * Min bytes counterpart for the seven byte-bounds types, creating the bounds element when
	 * missing; other types are ignored.
	 */
	public void setMinBytes(int minBytes) {
		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHisam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHisam().setBytes(bytes);
			}
			bytes.setMinBytes(minBytes);
		} else if (access == DBDConstants.SHISAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getShisam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getShisam().setBytes(bytes);
			}
			bytes.setMinBytes(minBytes);
		} else if (access == DBDConstants.HDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHdam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHdam().setBytes(bytes);
			}
			bytes.setMinBytes(minBytes);
		} else if (access == DBDConstants.HIDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHidam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHidam().setBytes(bytes);
			}
			bytes.setMinBytes(minBytes);
		} else if (access == DBDConstants.PHDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getPhdam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getPhdam().setBytes(bytes);
			}
			bytes.setMinBytes(minBytes);
		} else if (access == DBDConstants.PHIDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getPhidam().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getPhidam().setBytes(bytes);
			}
			bytes.setMinBytes(minBytes);
		} else if (access == DBDConstants.DEDB) {
			MinAndMaxBytesType bytes = jaxbSegment.getDedb().getBytes();
			if (bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getDedb().setBytes(bytes);
			}
			bytes.setMinBytes(minBytes);
		}
	}

	public String getDbdName() {
		return dbdModel.getDbd().getDbdName();
	}

	public DbdModel getDbdModel() {
		return dbdModel;
	}

	public String getImsName() {
		return jaxbSegment.getImsName();
	}

	/**
	 * A segment is physical unless the DBD is LOGICAL or the segment is a virtual logical child,
	 * meaning a non-root with a segment source.
	 */
	public boolean isPhysicalSegment() {
		if (dbdModel.getAccessType() != DBDConstants.LOGICAL
				&& !isVirtualLogicalChild()) {
			return true;
		}
		return false;
	}

	public boolean isLogicalSegment() {
		if (dbdModel.getAccessType() == DBDConstants.LOGICAL) {
			return true;
		}
		return false;
	}

	/**
	 * True when any logical child entry carries an XDFLD; the loop returns at the first one.
	 */
	public boolean hasSecondaryIndexes() {
		List<Object> fieldOrChildList = jaxbSegment.getFieldOrMappingOrLchild();
		if (fieldOrChildList != null) {
			Iterator<Object> fieldOrChildIter = fieldOrChildList.iterator();
			if (fieldOrChildIter != null) {

				Object fieldOrChild;
				while (fieldOrChildIter.hasNext()) {
					fieldOrChild = fieldOrChildIter.next();
					if (fieldOrChild instanceof LogicalChildType) {
						LogicalChildType lChild = (LogicalChildType) fieldOrChild;
						if (lChild.getXdfld() != null) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Like hasSecondaryIndexes, but the XDFLD-bearing logical child must also name the given DBD,
	 * compared ignoring case. Such entries must have a DBD name.
	 */
	public boolean isTargetForProcseq(String procseq) {
		List<Object> fieldOrChildList = jaxbSegment.getFieldOrMappingOrLchild();
		if (fieldOrChildList != null) {
			Iterator<Object> fieldOrChildIter = fieldOrChildList.iterator();
			if (fieldOrChildIter != null) {

				Object fieldOrChild;
				while (fieldOrChildIter.hasNext()) {
					fieldOrChild = fieldOrChildIter.next();
					if (fieldOrChild instanceof LogicalChildType) {
						LogicalChildType lChild = (LogicalChildType) fieldOrChild;
						if (lChild.getXdfld() != null) {
							if (lChild.getDbd().equalsIgnoreCase(procseq)) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Searches the segments fields for a field that matches the given field's
	 * ims name or alias. If one is found, it is returned.
	 * 
	 * @param editedField
	 *            The field that needs to be compared against this segment's
	 *            existing fields.
	 * @param ignoreField
	 *            A field that should be ignored when searching for a duplicate.
	 *            If null, then no field should be ignored.
	 * @return The first field that is found on the segment with a matching ims
	 *         name or alias.
	 * @throws ModelException
	 */
	public FieldModel getUnmappedFieldWithDupImsNameOrAlias(
			FieldModel editedField, FieldModel ignoreField)
			throws ModelException {

		// The flattened common field list includes subfields but not fields inside mapping cases,
		// which checkMappedFieldWithDupImsNameOrAlias covers. Start values are recomputed first if
		// the cache has to be rebuilt.
		Vector<FieldModel> fieldList = getFieldList(false, true);
		FieldModel retVal = getFieldWithDuplicateNameOrAlias(editedField,
				ignoreField, fieldList);

		return retVal;
	}

	/**
	 * Throws on the first mapping case holding a field that clashes with the edited field; cases
	 * are visited in map order. A found field sharing a non-empty IMS name raises
	 * EDIT_FIELD_WIZ_6A with attribute IMS_NAME, and one sharing a non-empty alias raises
	 * EDIT_FIELD_WIZ_5A with ALIAS. The message inserts are the existing field's name, the mapping
	 * name and the case name, in that order. Returns normally when nothing clashes.
	 */
	public void checkMappedFieldWithDupImsNameOrAlias(FieldModel editedField,
			FieldModel ignoreField) throws ModelException,
			InvalidInputException {
		FieldModel existingField = null;
		Vector<FieldModel> fieldList = null;
		MappingModel mappingModel;
		MappingCaseModel caseModel;
		String editedImsName, existingImsName;
		String editedAlias, existingAlias;

		for (Iterator<MappingModel> iterator = this.getMappingList(); iterator
				.hasNext();) {
			mappingModel = iterator.next();
			if (mappingModel != null) {
				for (Iterator<MappingCaseModel> caseIterator = mappingModel
						.getMappingCases(); caseIterator.hasNext();) {
					caseModel = caseIterator.next();
					if (caseModel != null) {
						// Each case supplies its own field list. The finder returns the first
						// field that matches by IMS name or name, and the two checks below then
						// decide which clash, if any, to report.
						fieldList = caseModel.getFieldList(true);
						existingField = getFieldWithDuplicateNameOrAlias(
								editedField, ignoreField, fieldList);
						if (existingField != null) {
							editedImsName = editedField.getImsName();
							existingImsName = existingField.getImsName();

							if (editedImsName != null
									&& existingImsName != null
									&& !editedImsName.isEmpty()
									&& !existingImsName.isEmpty()
									&& editedImsName.equals(existingImsName)) {
								Object[] inserts = new Object[3];
								inserts[0] = existingField.getName();
								inserts[1] = mappingModel.getName();
								inserts[2] = caseModel.getName();
								String[] attrs = new String[] { "IMS_NAME" }; //$NON-NLS-1$
								throw new InvalidInputException(
										WorkbenchModelBundle.getError()
												.getString("EDIT_FIELD_WIZ_6A", //$NON-NLS-1$
														inserts), attrs);
							}

							editedAlias = editedField.getAlias();
							existingAlias = existingField.getAlias();

							if (editedAlias != null && existingAlias != null
									&& !editedAlias.isEmpty()
									&& !existingAlias.isEmpty()
									&& editedAlias.equals(existingAlias)) {
								Object[] inserts = new Object[3];
								inserts[0] = existingField.getName();
								inserts[1] = mappingModel.getName();
								inserts[2] = caseModel.getName();
								String[] attrs = new String[] { "ALIAS" }; //$NON-NLS-1$
								throw new InvalidInputException(
										WorkbenchModelBundle.getError()
												.getString("EDIT_FIELD_WIZ_5A", //$NON-NLS-1$
														inserts), attrs);
							}
						}
					}
				}
			}
		}
	
	}

	/**
	 * Searches the segments system related fields for a field that matches the
	 * given field's ims name or alias. If one is found, it is returned.
	 * 
	 * @param editedField
	 *            The field that needs to be compared against this segment's
	 *            existing fields.
	 * @param ignoreField
	 *            A field that should be ignored when searching for a duplicate.
	 *            If null, then no field should be ignored.
	 * @return The first field that is found on the segment with a matching ims
	 *         name or alias.
	 * @throws ModelException
	 */
	public FieldModel getSysRelFieldWithDupImsNameOrAlias(
			FieldModel editedField, FieldModel ignoreField)
			throws ModelException {

		// The system related list is null when the choice list was empty at build time; the finder
		// treats a null list as holding no match.
		Vector<FieldModel> fieldList = getSysRelFieldList();
		FieldModel retVal = getFieldWithDuplicateNameOrAlias(editedField,
				ignoreField, fieldList);

		return retVal;
	}

	/**
	 * Walks the list in order and returns the first field, other than ignoreField (compared by
	 * identity), whose IMS name equals the edited field's or whose name does. Both checks are made
	 * for each field before moving on, and a null or empty value on the edited field never
	 * matches. A null list gives null.
	 */
	private FieldModel getFieldWithDuplicateNameOrAlias(
			FieldModel editedField, FieldModel ignoreField,
			Vector<FieldModel> fieldList) {

		FieldModel retVal = null;

		if (fieldList != null) {
			for (int i = 0; i < fieldList.size(); i++) {
				FieldModel currField = fieldList.get(i);

				// If the current field should be ignored, continue to next
				// field
				if (currField == ignoreField) {
					continue;
				}

				String imsName = editedField.getImsName();
				if (imsName != null && !imsName.isEmpty()
						&& imsName.equals(currField.getImsName())) {
					retVal = currField;
					break;
				}

				String alias = editedField.getName();
				if (alias != null && !alias.isEmpty()
						&& alias.equals(currField.getName())) {
					retVal = currField;
					break;
				}
			}
		}
		return retVal;
	}

	/**
	 * Searches the segment's fields for a field with the specified alias. If
	 * one is found, it is returned.
	 * 
	 * @param alias
	 *            The alias that should be compared against the segment's
	 *            existing fields
	 * @param ignoreField
	 *            A field that should be ignored when searching for a duplicate.
	 *            If null, then no field should be ignored.
	 * @return The first field that is found on the segment with a matching
	 *         alias.
	 * @throws ModelException
	 */

	public FieldModel getFieldWithDupAlias(String alias, FieldModel ignoreField)
			throws ModelException {
		// Exact, case-sensitive comparison over the flattened common fields, subfields included;
		// alias must be non-null. ignoreField is skipped by identity so an edited field does not
		// match itself.
		FieldModel retVal = null;

		Vector<FieldModel> fieldList = getFieldList(false, true);
		for (int i = 0; i < fieldList.size(); i++) {
			FieldModel currField = fieldList.get(i);

			// If the current field should be ignored, continue to next
			// field
			if (currField == ignoreField) {
				continue;
			}

			if (alias.equals(currField.getName())) {
				retVal = currField;
				break;
			}
		}

		return retVal;
	}

	/**
	 * Searches the segment's fields for a sequencing field other than the
	 * given one. If one cannot be found null is returned.
	 * 
	 * @param ignoreField
	 *            A field that should be ignored when searching.
	 * @return The model for the first other sequencing field found on the
	 *         segment, or null if no such field exists
	 * @throws ModelException
	 */
	public FieldModel getSecondSeqField(FieldModel ignoreField)
			throws ModelException {
		// Returns the first sequence field in flattened order that is not ignoreField itself,
		// which reveals whether a second sequencing field exists.
		FieldModel retVal = null;

		Vector<FieldModel> fieldList = getFieldList(false, true);
		for (int i = 0; i < fieldList.size(); i++) {
			FieldModel currField = fieldList.get(i);

			// If the current field should be ignored, continue to next
			// field
			if (currField == ignoreField) {
				continue;
			}

			if (currField.isSeq()) {
				retVal = currField;
				break;
			}
		}

		return retVal;
	}

	/**
	 * Searches the segment's fields for an existing sequencing field. If one
	 * cannot be found null is returned.
	 * 
	 * @return The model for the first sequencing field found on the segment, or
	 *         null if no sequencing field currently exists
	 * @throws ModelException
	 */
	public FieldModel getSeqField() throws ModelException {
		// First sequence field in flattened order, subfields included; mapping case fields are not
		// searched.
		FieldModel retVal = null;

		Vector<FieldModel> fieldList = getFieldList(false, true);
		for (int i = 0; i < fieldList.size(); i++) {
			FieldModel currField = fieldList.get(i);

			if (currField.isSeq()) {
				retVal = currField;
				break;
			}
		}

		return retVal;
	}

	/**
	 * A virtual logical child needs both a segment source and a parent, so a root never qualifies.
	 * Only HISAM, SHISAM, HDAM and HIDAM are checked.
	 */
	public boolean isVirtualLogicalChild() {
		boolean retVal = false;
		SegmentSourceType segmentSource = null;

		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			
			segmentSource = jaxbSegment.getHisam().getSegmentSource();
			if (segmentSource != null && parent != null) {
				retVal = true;
			}
		} else if (access == DBDConstants.SHISAM) {
			segmentSource = jaxbSegment.getShisam().getSegmentSource();
			if (segmentSource != null && parent != null) {
				retVal = true;
			}
		} else if (access == DBDConstants.HDAM) {
			segmentSource = jaxbSegment.getHdam().getSegmentSource();
			if (segmentSource != null && parent != null) {
				retVal = true;
			}
		} else if (access == DBDConstants.HIDAM) {
			segmentSource = jaxbSegment.getHidam().getSegmentSource();
			if (segmentSource != null && parent != null) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * Real when the access block has a logical parent whose parent name is non-empty. An element
	 * created by createLogicalParent but left blank does not count.
	 */
	public boolean isRealLogicalChild() {
		LogicalParentType lParent = null;
		DBDConstants access = dbdModel.getAccessType();

		if (access == DBDConstants.HISAM) {
			lParent = jaxbSegment.getHisam().getLogicalParent();
		} else if (access == DBDConstants.SHISAM) {
			lParent = jaxbSegment.getShisam().getLogicalParent();
		} else if (access == DBDConstants.HDAM) {
			lParent = jaxbSegment.getHdam().getLogicalParent();
		} else if (access == DBDConstants.HIDAM) {
			lParent = jaxbSegment.getHidam().getLogicalParent();
		} else if (access == DBDConstants.PHDAM) {
			lParent = jaxbSegment.getPhdam().getLogicalParent();
		} else if (access == DBDConstants.PHIDAM) {
			lParent = jaxbSegment.getPhidam().getLogicalParent();
		}

		if (lParent != null && lParent.getParent() != null
				&& lParent.getParent().length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the live list, which is null after the no-argument constructor.
	 */
	public List<LogicalChildModel> getLogicalChildList() {
		return lChildList;
	}

	/**
	 * Returns a copy of the cached flattened field list. The cache is rebuilt only when it is null
	 * or empty. With overlayFieldsAdded, the JAXB fields' start values are recomputed first, which
	 * writes new start positions, relative starts and start-after names into them. A cached list
	 * is returned whatever the flag. The vector is cloned, but its FieldModel entries are shared
	 * with the cache.
	 */
	@Override
	public Vector<FieldModel> getFieldList(boolean ensureSeqFieldFirst,
			boolean overlayFieldsAdded) throws ModelException {

		Vector<FieldModel> clonedFieldList = null;

		if (commonFieldList == null || commonFieldList.isEmpty()) {
			if (overlayFieldsAdded) {
				updateFieldStartValues();
			}
			buildFieldList();
		}

		clonedFieldList = (Vector<FieldModel>) commonFieldList.clone();
		// Sequence fields are pulled out one at a time, restarting the scan after each removal,
		// then placed into tempList by addFieldInOrder and inserted at the front in that order.
		// For example, [A at 1, K seq at 5, B at 10] becomes [K, A, B]. A sequence field whose
		// start-after or redefines target is not itself a sequence field makes addFieldInOrder
		// throw, because the target is looked for only in tempList.
		if (ensureSeqFieldFirst) {
			// Move the sequencing fields to the front of the list
			Vector<FieldModel> tempList = new Vector<FieldModel>(
					clonedFieldList.size());

			boolean seqFieldFound = false;
			do {
				seqFieldFound = false;
				for (int i = 0; i < clonedFieldList.size(); i++) {
					FieldModel currField = clonedFieldList.get(i);
					if (currField.isSeq()) {
						seqFieldFound = true;
						clonedFieldList.remove(i);
						addFieldInOrder(tempList, currField);
						break;
					}
				}
			} while (seqFieldFound);
			for (int i = 0; i < tempList.size(); i++) {
				FieldModel currField = tempList.get(i);
				clonedFieldList.insertElementAt(currField, i);
			}
			return clonedFieldList;
		}
		return clonedFieldList;
	}

	public SegmentModel getLogicalSourceSegment() throws CoreException,
			ModelException {

		// Resolved once and cached. A lookup that finds nothing leaves the cache null, so the next
		// call tries again. setProjectName must have been called first.
		if (hasSegmentSource() && logicalSourceSeg == null) {
			String dbName = getSegmentSourceDBName();
			String segName = getSegmentSourceSegName();
			logicalSourceSeg = getLogicalSourceSegment(dbName, segName);
		}
		return logicalSourceSeg;
	}

	public SegmentModel getLChildSourceSegment() throws CoreException,
			ModelException {

		// Logical child source of a concatenated segment, resolved lazily by DBD name and segment
		// name.
		if (hasConcatenatedSegmentSource() && lchildSourceSeg == null) {
			String lchildDbName = getLogicalChildSourceDBName();
			String lchildSegName = getLogicalChildSourceSegName();
			lchildSourceSeg = getLogicalSourceSegment(lchildDbName,
					lchildSegName);
		}
		return lchildSourceSeg;
	}

	public SegmentModel getTargetParentSourceSegment() throws CoreException,
			ModelException {

		// Target parent source of a concatenated segment, resolved the same way.
		if (hasConcatenatedSegmentSource() && targetParentSourceSeg == null) {
			String targetParentDbName = getTargetParentSourceDBName();
			String targetParentSegName = getTargetParentSourceSegName();
			targetParentSourceSeg = getLogicalSourceSegment(targetParentDbName,
					targetParentSegName);
		}
		return targetParentSourceSeg;
	}

	/**
	 * Loads the named DBD of this segment's project through ProjectTreeFileHelper, then asks that
	 * DBD model for the segment by name.
	 */
	private SegmentModel getLogicalSourceSegment(String dbdName,
			String segName) throws CoreException, ModelException {

		SegmentModel retVal = null;

		DbdModel newDb = ProjectTreeFileHelper
				.unmarshalDbd(dbdName, projectName);

		retVal = newDb.getSegment(segName);

		return retVal;
	}

	/**
	 * Turns every top-level field whose IMS name starts with /SX or /CK into a system related
	 * field entry. Each converted entry is appended to the end of the choice list and the original
	 * is removed. The scan then restarts from the beginning, because the iterator cannot continue
	 * after the list changed. The outer loop ends after a full pass converts nothing. For example,
	 * [A, /SX1, B] ends as [A, B, /SX1 as a system related field].
	 */
	public void changeFieldsToSysRelFields() {
		boolean sysrelFieldFound;
		do {
			sysrelFieldFound = false;
			Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild()
					.iterator();
			while (fieldIter.hasNext()) {
				Object fieldObj = fieldIter.next();
				if (!(fieldObj instanceof FieldType)) {
					continue;
				}
				FieldType currField = (FieldType) fieldObj;

				String imsName = currField.getImsName();
				if (imsName != null
						&& (imsName.startsWith("/SX") || imsName.startsWith("/CK"))) { //$NON-NLS-1$ //$NON-NLS-2$
					SysRelFieldType newField = new SysRelFieldType();
					newField.setImsName(currField.getImsName());
					newField.setName(currField.getName());
					// Start position and byte count are copied only when set, leaving the new
					// element's defaults otherwise. Subfields, datatype and marshaller are not
					// carried over.
					Integer StartPos = currField.getStartPos();
					if (StartPos != null) {
						newField.setStartPos(StartPos);
					}
					Integer Bytes = currField.getBytes();
					if (Bytes != null) {
						newField.setBytes(Bytes);
					}
					newField.setRemarks(currField.getRemarks());
					jaxbSegment.getFieldOrMappingOrLchild().add(newField);
					jaxbSegment.getFieldOrMappingOrLchild().remove(currField);
					sysrelFieldFound = true;
					break;
				}
			}
		} while (sysrelFieldFound);
	}

	/**
	 * Collects the top-level FieldType entries in list order and recomputes their start values as
	 * a root level: no parent field and no dynamic structure above.
	 */
	private void updateFieldStartValues() throws ModelException {

		Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild()
				.iterator();
		List<FieldType> fieldTypeList = new ArrayList<FieldType>();
		while (fieldIter.hasNext()) {
			Object fieldObj = fieldIter.next();
			if (fieldObj instanceof FieldType) {
				fieldTypeList.add((FieldType) fieldObj);
			}
		}

		updateFieldStartValues(fieldTypeList, null, false);
	}

	/**
	 * Clears start information for one field level, chosen by map name.
	 * ManageFieldsController.COMMON_FIELDS selects the common top-level fields; any other name
	 * selects the top-level fields of the case named caseName. Top-level fields lose their start
	 * values only when they have a start-after name, while every field below them loses them
	 * unconditionally. An unknown case name finds an empty list, so nothing changes.
	 */
	public void clearStartInfo(String mapName, String caseName)
			throws ModelException {
		List<FieldType> fieldList;
		if (mapName.equals(ManageFieldsController.COMMON_FIELDS)) {
			fieldList = getTopLevelFieldTypes();
		} else {
			fieldList = getTopLevelFieldsForCase(caseName);
		}

		for (int i = 0; i < fieldList.size(); i++) {
			FieldType currField = fieldList.get(i);

			String currStartAfter = currField.getStartAfter();
			if (currStartAfter != null && !currStartAfter.isEmpty()) {
				currField.setStartPos(null);
				currField.setRelativeStart(null);
				currField.setStartAfter(null);
			}

			List<FieldType> children = currField.getField();
			if ((children != null) && (!children.isEmpty())) {
				clearStartInfo(children);
			}
		}
	}

	/**
	 * Recursively nulls the start position, relative start and start-after of every field in the
	 * subtree.
	 */
	private void clearStartInfo(List<FieldType> fields) {
		for (int i = 0; i < fields.size(); i++) {
			FieldType currField = fields.get(i);
			currField.setStartPos(null);
			currField.setRelativeStart(null);
			currField.setStartAfter(null);

			List<FieldType> children = currField.getField();
			if ((children != null) && (!children.isEmpty())) {
				clearStartInfo(children);
			}
		}
	}

	
	/**
	 * Assigns start values (start position, relative start or start after) to the
	 * given fields and their sub fields, and updates the size of the parent field.
	 * @param childFieldList
	 * @param parentField
	 * @param dynBoundedStructureAbove - whether an enclosing structure is an array or dynamically bounded
	 * @return whether a dynamically bounded structure exists at or below this level
	 * @throws ModelException 
	 */
	public static boolean updateFieldStartValues(List<FieldType> childFieldList, 
		FieldType parentField, boolean dynBoundedStructureAbove) throws ModelException{
		// prevFieldOrRedefinesGroupLength is the length of the last non-redefining field, widened
		// by any longer field that redefines it, so the next field starts after the widest member
		// of a redefines group. totalSizeOfFields counts each such group once, at its widest.
		boolean inRelStartMode = false;
		boolean parentIsArray = false;
		boolean dynBoundedStructureHere = false;
		boolean dynBoundedStructureBelow = false;
		int prevFieldOrRedefinesGroupLength = 0;
		int totalSizeOfFields = 0;

		Iterator<FieldType> fieldIter = childFieldList.iterator();

		if (parentField != null) {
			// determine if parent field is an array
			ApplicationDatatypeType adt = parentField.getApplicationDatatype();
			if (adt != null) {
				DatatypeType dt = adt.getDatatype();
				if (dt == DatatypeType.ARRAY)
					parentIsArray = true;
			}
		}

		// Inside an array, or below a dynamically bounded field, offsets are relative. So every
		// field at this level gets a relative start or a start-after name instead of an absolute
		// position.
		if (parentIsArray || dynBoundedStructureAbove) {
			// if parent is array or dynamically bounded then all fields need to be rel start fields
			inRelStartMode = true;
		}

		// assign start positions to the the Fields of this context
		if (inRelStartMode) {
			// Worked example in relative mode. A, with 4 bytes, gets relative start 1. B,
			// redefining A with 6 bytes, copies relative start 1 and widens the group to 6. C,
			// with 2 bytes, then starts at 1 + 6 = 7, and the level totals 8 bytes. The first
			// field of a level must not be a redefining field, because that branch reads the
			// previous field.
			FieldType prevField = null;
			while (fieldIter.hasNext()) {
				FieldType currChildField = fieldIter.next();
				updateEmptyStructOrArraySize(currChildField);
				// Once a field at this level is dynamically bounded, later fields can no longer be
				// placed by offset; they start after the previous field by name. A redefining
				// field takes the same start-after as the field before it.
				if (dynBoundedStructureHere) {
					if (isRedefiningField(currChildField)) {
						currChildField
								.setStartAfter(prevField.getStartAfter());
						currChildField.setStartPos(null);
						currChildField.setRelativeStart(null);
					} else {
						currChildField.setStartAfter(prevField.getName());
						currChildField.setStartPos(null);
						currChildField.setRelativeStart(null);
					}
				} else {
					if (isRedefiningField(currChildField)) {
						currChildField.setRelativeStart(prevField
								.getRelativeStart());
						currChildField.setStartPos(null);
						currChildField.setStartAfter(null);
					} else {
						int relStart = 1;
						if (prevField != null)
							relStart = prevField.getRelativeStart()
									+ prevFieldOrRedefinesGroupLength;
						currChildField.setRelativeStart(relStart);
						currChildField.setStartPos(null);
						currChildField.setStartAfter(null);
					}
				}
				// In relative mode, any depends-on value marks this level dynamic. That affects
				// the fields that follow and this field's own subfields, not this field's
				// position.
				if (!dynBoundedStructureHere) {
					String currDependsField = currChildField.getDependsOn();
					if (currDependsField != null && !currDependsField.isEmpty())
						dynBoundedStructureHere = true;
				}
				// Children are handled before this field's length is read, because the recursive
				// call sets this field's bytes or max bytes from its children. A dynamic result
				// below also makes the rest of this level dynamic.
				List<FieldType> subFields = currChildField.getField();
				if (subFields != null && subFields.size() > 0) {
					// call recursively to assign start positions of children
					boolean dynBoundedStructureBelowCurr = updateFieldStartValues(
							subFields, currChildField, parentIsArray
									|| dynBoundedStructureHere
									|| dynBoundedStructureAbove);
					if (!dynBoundedStructureBelow)
						dynBoundedStructureBelow = dynBoundedStructureBelowCurr;
					if (dynBoundedStructureBelowCurr)
						dynBoundedStructureHere = true;
				}
				// Length is bytes, or max bytes when bytes is zero or unset.
				int currLength = getLength(currChildField);
				if (isRedefiningField(currChildField)) {
					if (currLength > prevFieldOrRedefinesGroupLength) {
						// only if currLength is greater than previous
						// adjust counter for total size with the difference in
						// size
						totalSizeOfFields += currLength
								- prevFieldOrRedefinesGroupLength;
						prevFieldOrRedefinesGroupLength = currLength;
					}
				} else {
					prevFieldOrRedefinesGroupLength = currLength;
					totalSizeOfFields += prevFieldOrRedefinesGroupLength;
				}
				prevField = currChildField;
			}
		} else {
			FieldType prevField = null;
			while (fieldIter.hasNext()) {
				FieldType currChildField = fieldIter.next();
				updateEmptyStructOrArraySize(currChildField);
				// Absolute mode. A field that already has a non-zero start position keeps it, and
				// XML fields are never assigned one; zero counts as unset.
				Integer currFieldStart = currChildField.getStartPos();
				if ((currFieldStart == null || currFieldStart == 0) && !isXMLField(currChildField)) {
					// assign a start position as this field has none
					Integer relStart = currChildField.getRelativeStart();
					// A relative start here becomes absolute by adding the parent's start minus
					// one; for example, a parent at 11 with relative start 3 gives 13. Without a
					// parent the relative start is used as is.
					if (relStart != null && relStart > 0) {
						// special case, relative start specified when parent is
						// not an array
						// in this case need to be adjusted by the parent's start
						// position and converted to absolute start
						if (parentField != null) {
							currChildField.setStartPos((parentField
									.getStartPos() + relStart) - 1);
							currChildField.setRelativeStart(null);
							currChildField.setStartAfter(null);
						} else {
							currChildField.setStartPos(relStart);
							currChildField.setRelativeStart(null);
							currChildField.setStartAfter(null);
						}
					} else {
						// The first unplaced field starts where its parent starts, or at 1 at the
						// top level.
						if (prevField == null) {
							if (parentField != null) {
								currChildField.setStartPos(parentField
										.getStartPos());
								currChildField.setStartAfter(null);
								currChildField.setRelativeStart(null);
							} else {
								currChildField.setStartPos(1);
								currChildField.setStartAfter(null);
								currChildField.setRelativeStart(null);
							}
						} else {
							// After a dynamically bounded field, a non-redefining field is chained
							// by start-after once the previous field has a start-after name or a
							// positive max bytes. Otherwise it still gets an absolute position,
							// previous start plus group length, for example 5 + 10 = 15. A
							// redefining field copies the previous start-after or start.
							if (dynBoundedStructureHere) {
								if (isRedefiningField(currChildField)) {
									String prevStartAfterStr = prevField
											.getStartAfter();
									if (prevStartAfterStr != null
											&& !prevStartAfterStr.isEmpty()) {
										currChildField
												.setStartAfter(prevStartAfterStr);
										currChildField.setStartPos(null);
										currChildField.setRelativeStart(null);
									} else {
										currChildField.setStartAfter(null);
										currChildField.setStartPos(prevField
												.getStartPos());
										currChildField.setRelativeStart(null);
									}
								} else {
									String prevStartAfterStr = prevField
											.getStartAfter();
									if ((prevStartAfterStr != null && !prevStartAfterStr
											.isEmpty()) || isDynamic(prevField)) {
										currChildField.setStartAfter(prevField
												.getName());
										currChildField.setStartPos(null);
										currChildField.setRelativeStart(null);
									} else {
										currChildField.setStartAfter(null);
										currChildField
										.setStartPos(prevField
												.getStartPos()
												+ prevFieldOrRedefinesGroupLength);
										currChildField.setRelativeStart(null);
									}
								}
							} else {
								// Without dynamic structure, a redefining field shares the
								// previous field's start, and any other field starts right after
								// the previous group.
								if (isRedefiningField(currChildField)) {
									currChildField.setStartAfter(null);
									currChildField.setStartPos(prevField
											.getStartPos());
									currChildField.setRelativeStart(null);
								} else {
										currChildField.setStartAfter(null);
										currChildField
										.setStartPos(prevField
												.getStartPos()
												+ prevFieldOrRedefinesGroupLength);
										currChildField.setRelativeStart(null);
								}
							}
						}
					}
				}
				// In absolute mode, only an ARRAY with a depends-on field makes the level dynamic.
				if (!dynBoundedStructureHere) {
					ApplicationDatatypeType adt = currChildField.getApplicationDatatype();
					if(adt != null){
						DatatypeType dt = adt.getDatatype();
						if (dt == DatatypeType.ARRAY) {
							String dependsOnField = currChildField.getDependsOn();
							if(dependsOnField != null && !dependsOnField.isEmpty())
								dynBoundedStructureHere = true;
						}
					}
				}
				List<FieldType> subFields = currChildField.getField();
				if (subFields != null && subFields.size() > 0) {
					// call recursively to assign start positions of children
					boolean dynBoundedStructureBelowCurr = updateFieldStartValues(
							subFields, currChildField, parentIsArray
									|| dynBoundedStructureHere
									|| dynBoundedStructureAbove);
					if (!dynBoundedStructureBelow)
						dynBoundedStructureBelow = dynBoundedStructureBelowCurr;
					if (dynBoundedStructureBelowCurr)
						dynBoundedStructureHere = true;
				}
				int currLength = getLength(currChildField);
				if (isRedefiningField(currChildField)) {
					if (currLength > prevFieldOrRedefinesGroupLength) {
						// only if currLength is greater than previous
						// adjust counter for total size with the difference in
						// size
						totalSizeOfFields += currLength
								- prevFieldOrRedefinesGroupLength;
						prevFieldOrRedefinesGroupLength = currLength;
					}
				} else {
					prevFieldOrRedefinesGroupLength = currLength;
					totalSizeOfFields += prevFieldOrRedefinesGroupLength;
				}
				prevField = currChildField;
			}
		}
		// Top-level calls have no parent, so no size is written there.
		if (parentField != null)
			setFieldSize(parentField, childFieldList, totalSizeOfFields);
		
		// Reports dynamic structure at this level or anywhere below, so the calling level can
		// switch to start-after chaining.
		if(dynBoundedStructureHere || dynBoundedStructureBelow)
			return true;
		else return false;
	}

	/**
	 * Uses bytes, falls back to max bytes when bytes is null or zero, and gives 0 when both are
	 * unset.
	 */
	private static int getLength(FieldType field) {
		int retVal = 0;
		Integer bytesInt = field.getBytes();
		if (bytesInt == null || bytesInt == 0) {
			Integer maxBytesInt = field.getMaxBytes();
			if (maxBytesInt != null) retVal = maxBytesInt;
		} else retVal = bytesInt;

		return retVal;
	}

	/**
	 * A field counts as redefining when its redefines attribute names another field.
	 */
	private static boolean isRedefiningField(FieldType field) {
		boolean retVal = false;
		String redefinedFieldStr = field.getRedefines();
		if (redefinedFieldStr != null && !redefinedFieldStr.isEmpty()) retVal = true;

		return retVal;
	}
	/**
	 * A field counts as dynamic when its max bytes is positive.
	 */
	private static boolean isDynamic(FieldType field) {
		boolean retVal = false;
		Integer maxBytesInt = field.getMaxBytes();
		if (maxBytesInt != null && maxBytesInt > 0)
			retVal = true;

		return retVal;
	}
	/**
	 * True only for application datatype XML; such fields are skipped when absolute positions are
	 * assigned.
	 */
	public static boolean isXMLField(FieldType field) {
		boolean retVal = false;
		ApplicationDatatypeType adt = field.getApplicationDatatype();
		if(adt != null && adt.getDatatype() == DatatypeType.XML) retVal = true;
		return retVal;
	}
	/**
	 * An ARRAY or STRUCT with no subfields gets bytes and max bytes 0, so it adds no length. Other
	 * datatypes, and fields without an application datatype, are untouched.
	 */
	private static void updateEmptyStructOrArraySize(FieldType fieldType){
		ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
		if(adt != null){
			DatatypeType adtt = adt.getDatatype();
			boolean notArrayOrStruct = (adtt != DatatypeType.ARRAY && adtt != DatatypeType.STRUCT);
			if(notArrayOrStruct) return;
			List<FieldType> fList = fieldType.getField();
			if(fList.isEmpty()){
				fieldType.setBytes(0);
				fieldType.setMaxBytes(0);
			}
		}
	}
	/**
	 * Sets a group field's size to its children's total times its max occurs, where null or zero
	 * counts as one. Children are handled before their parent, so a nested dynamic size has
	 * already become the child's max bytes when this runs, and dynamic sizing therefore propagates
	 * upward.
	 */
	private static void setFieldSize(FieldType parentField, List<FieldType> childFields, int sizeOfChildFieldList)
			throws ModelException {
		boolean dynLengthChildExists = false;
		boolean parentIsDynArray = false;
		// parent is a dynamic array if it depends on another field
		String parentDependsOn = parentField.getDependsOn();
		if (parentDependsOn != null && !parentDependsOn.isEmpty())
			parentIsDynArray = true;
		Integer parentMaxOccurs = parentField.getMaxOccurs();
		if (parentMaxOccurs == null || parentMaxOccurs == 0)
			parentMaxOccurs = 1;
		// check whether any child has max bytes assigned
		for (int i = 0; i < childFields.size(); i++) {
			FieldType currChild = childFields.get(i);
			Integer maxBytes = currChild.getMaxBytes();
			if (maxBytes != null && maxBytes > 0) {
				dynLengthChildExists = true; // if dynamic exists, parent needs
												// to be dynamic sized
				break;
			}
		}
		// A fixed size goes into bytes, with max bytes 0. If any child has max bytes, or the
		// parent depends on another field, the size goes into max bytes, with bytes 0. For
		// example, children totalling 12 bytes under max occurs 5 give 60.
		if ((!dynLengthChildExists && !parentIsDynArray)) {
			parentField.setBytes(sizeOfChildFieldList * parentMaxOccurs);
			parentField.setMaxBytes(0);
		} else {
			parentField.setMaxBytes(sizeOfChildFieldList * parentMaxOccurs);
			parentField.setBytes(0);
		}
	}
	/**
	 * Filters the flattened list down to fields with no parent field and caches the result. The
	 * flags matter only when the cache is empty. The cached vector itself is returned, not a copy,
	 * so clearFieldList also empties any reference a caller kept.
	 */
	public Vector<FieldModel> getTopLevelFieldList(boolean ensureSeqFieldFirst, boolean overlayFieldsAdded) throws ModelException {
		if (topLevelFieldList == null || topLevelFieldList.isEmpty()) {
			if (topLevelFieldList == null) topLevelFieldList = new Vector<FieldModel>();
			Vector<FieldModel> allFields = getFieldList(ensureSeqFieldFirst, overlayFieldsAdded);
			for (int i = 0; i < allFields.size(); i++) {
				FieldModel currField = allFields.get(i);
				if (currField.getParentField() == null) topLevelFieldList.add(currField);
			}
		}
		return topLevelFieldList;
	}
	public Vector<FieldModel> getTopLevelFieldList() throws ModelException{
		// Default form: sequence fields first, and start values recomputed when the cache is
		// rebuilt.
		return getTopLevelFieldList(true, true);
	}

	/**
	 * Finds fields other than the given one with the same start position and byte count, searching
	 * the top-level list and, recursively, every field's child list. The matches can then be
	 * narrowed to drop redefining fields or to keep only IMS fields. Both filters step the index
	 * back after a removal so no entry is skipped.
	 */
	@Override
	public Vector<FieldModel> getFieldsInRange(FieldModel field, boolean canBeRedefinesField, boolean mustBeIMSField) throws ModelException {
		Vector<FieldModel> retVal = new Vector<FieldModel>();
		getFieldsInRange(field, this.getTopLevelFieldList(), retVal);
		
		if (!canBeRedefinesField) {
			for (int i = 0; i < retVal.size(); i++) {
				FieldModel currField = retVal.get(i);
				String redefines = currField.getRedefines();
				if (redefines != null && !redefines.isEmpty()) {
					retVal.remove(currField);
					i--;
				}
			}
		}
		if (mustBeIMSField) {
			for (int i = 0; i < retVal.size(); i++) {
				FieldModel currField = retVal.get(i);
				if (!currField.isIMSField()) {
					retVal.remove(currField);
					i--;
				}
			}
		}

		return retVal;
	}

	/**
	 * Compares each field by start position and byte count, skips the field itself by identity,
	 * and descends into child fields whether or not the parent matched.
	 */
	private void getFieldsInRange(FieldModel field, Vector<FieldModel> existingFieldList, Vector<FieldModel> retVal) {
		for (int i = 0; i < existingFieldList.size(); i++) {
			FieldModel currField = existingFieldList.get(i);
			if (currField == field) continue;
			if (currField.getStartPos() == field.getStartPos() && currField.getBytes() == field.getBytes()) {
				retVal.add(currField);
			}
			if (currField.hasSubFields() && currField.getChildFields() != null) {
				getFieldsInRange(field, currField.getChildFields(), retVal);
			}
		}
	}

	public Vector<FieldModel> getSysRelFieldList() throws ModelException	{
		// Always return cloned list so that no one can mess up internal list
			if (sysRelFieldList == null || sysRelFieldList.isEmpty())	buildSysRelFieldList();

			// A null result is possible when the choice list was empty at build time, because
			// buildSysRelFieldList creates the list only when there is at least one entry.
			Vector<FieldModel> retVal = null;
			if (sysRelFieldList != null) {
				retVal =	(Vector<FieldModel>)sysRelFieldList.clone();
			}
		return retVal;
	}
	
	/*
	 * Returns the first field of the segment, or of a mapping case in the segment, whose
	 * IMS name (or name, if it has no IMS name) equals fieldName, ignoring case.
	 */
	public FieldModel getFieldWithImsNameOrAlias(String fieldName) {
		// Only top-level fields of the segment and top-level fields of mapping cases are checked,
		// in choice-list order, so a mapping listed before a common field can win; subfields are
		// not searched. Each call returns a new FieldModelImpl wrapper, and no segment model is
		// set on it here.
		FieldModel retVal = null;

		Iterator<Object> listIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();

		boolean fieldFound = false;
		while (listIter.hasNext()) {
			Object currObj = listIter.next();
			if (currObj instanceof MappingType) {
				Iterator<MappingCaseType> caseIter = ((MappingType) currObj).getCase().iterator();
				while (caseIter.hasNext()) {
					MappingCaseType currCase = caseIter.next();
					Iterator<FieldType> fieldIter = currCase.getField().iterator();
					while (fieldIter.hasNext()) {
						FieldType currField = fieldIter.next();
						String name = currField.getImsName();
						if(name== null || name.isEmpty()) name = currField.getName();
						if (name.equalsIgnoreCase(fieldName)) {
							retVal = new FieldModelImpl(currField);
							// fieldFound lets a match break out of the case loop and the outer
							// entry loop as well.
							fieldFound = true;
							break;
						}
					}
					if (fieldFound) break;
				}
			} else if (currObj instanceof FieldType) {
				FieldType currField = (FieldType) currObj;
				String name = currField.getImsName();
				if(name== null || name.isEmpty()) name = currField.getName();
				if (name.equalsIgnoreCase(fieldName)) {
					retVal = new FieldModelImpl(currField);
					break;
				}

			}

			if (fieldFound) break; 
		}
		return retVal;
	}		

	/**
	 * Exact, case-sensitive name search. It covers first the common top-level fields and their
	 * subfields, depth first, then the top-level fields and subfields of each mapping case in map
	 * order. The first match is wrapped in a new FieldModelImpl; null when nothing matches.
	 */
	@Override
	public FieldModel getFieldWithAlias(String fieldName, SegmentModel existingSegmentModel) throws ModelException{
		FieldModel retVal = null;
		boolean fieldFound = false;
		
			FieldType fieldType = getJaxbFieldWithAlias(this.getTopLevelFieldTypes(), fieldName);
			
			if (fieldType == null) {
		
					// search first matching field name in all the mapping cases defined in this segment
					Iterator<MappingModel> mapIter = mappingList.values().iterator();
						while (mapIter.hasNext()) {
							MappingModel currMap = mapIter.next();
							Iterator<MappingCaseModel> caseIter = currMap.getMappingCases();
							while (caseIter.hasNext()) {
								MappingCaseModel currCase = caseIter.next();
								List<FieldType> caseFieldTypes = currCase.getTopLevelFieldTypes();
								fieldType = getJaxbFieldWithAlias(caseFieldTypes, fieldName);
								if (fieldType != null) {
									fieldFound = true;
									break;
								}
							}
							if (fieldFound) break; 
					}
			}
		if(fieldType != null) retVal = new FieldModelImpl(fieldType);
		return retVal;	
	}
	
	/**
	 * First field in the vector whose name equals alias exactly; every field must have a name.
	 */
	public static FieldModel getFieldWithAlias(Vector<FieldModel> fieldList, String alias) {
		FieldModel retVal = null;
		for (int i = 0; i < fieldList.size(); i++) {
			FieldModel currField = fieldList.get(i);
			if (currField.getName().equals(alias)) {
				retVal = currField;
				break;
			}
		}
		return retVal;
	}
	
 
	/**
	 * Depth-first search: a field is compared before its subfields, and its whole subtree is
	 * searched before the next sibling. For example, in [A{A1, A2}, B] a search for A2 visits A,
	 * A1 and A2 and stops before B. Fields without a name are skipped, but their subfields are
	 * still searched.
	 */
	public static FieldType getJaxbFieldWithAlias(List<FieldType> fieldList, String fieldName) {
		FieldType retVal = null;
		for (int i = 0; i < fieldList.size(); i++) {
			FieldType currField = fieldList.get(i);
				String currFieldName = currField.getName();
				
				if (currFieldName != null && currFieldName.equals(fieldName)) {
					retVal = currField;
					break;
				}
			List<FieldType> subFields = currField.getField();
			if (subFields != null && subFields.size() > 0) {
				retVal = getJaxbFieldWithAlias(subFields, fieldName);
				if (retVal != null)
					return retVal;
			}				
						
			}		
		return retVal;
	}


	/*
	 * Searches the top level fields of this segment, or, if a caseName is given, the
	 * top level fields of that mapping case, and their sub fields for fieldName.
	 */

	public FieldType getJaxbFieldWithAlias(String fieldName, String caseName) {
		// With no case name, the segment's top-level FieldType entries are searched; otherwise the
		// top-level fields of the first case with that name in any mapping.
		List<FieldType> fieldList;
		
		if(caseName == null || caseName.isEmpty()) {
		fieldList = new ArrayList<FieldType>();
		Iterator<Object> objIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
		while(objIter.hasNext()) {
			Object fieldObj = objIter.next();
			if (fieldObj instanceof FieldType) {
				FieldType currField = (FieldType) fieldObj;
				fieldList.add(currField);
			}
		}
		} else {
			fieldList = getTopLevelFieldsForCase(caseName);
		}
		
		return getJaxbFieldWithAlias(fieldList, fieldName);
	}

	/**
	 * Returns the live JAXB field list of the first case, in any mapping, whose name equals
	 * caseName exactly, so changes to the list change the case. An unknown name gives a new empty
	 * list, and changes made to that list are not kept.
	 */
	private List<FieldType> getTopLevelFieldsForCase(String caseName) {
		List<Object> objList = jaxbSegment.getFieldOrMappingOrLchild();
		for (int i = 0; i < objList.size(); i++) {
			Object currObj = objList.get(i);
			if (currObj instanceof MappingType) {
				MappingType currMap = (MappingType) currObj;
				List<MappingCaseType> cases = currMap.getCase();
				for (int j = 0; j < cases.size(); j++) {
					MappingCaseType currCase = cases.get(j);
					if (currCase.getName().equals(caseName)) return currCase.getField();
				}
			}
		}
		return new ArrayList<FieldType>();
	}



	/**
	 * Only top-level fields are searched. The first exact name match gets the remarks; a name that
	 * matches nothing changes nothing.
	 */
	public void setRemarksForField(String remarksValue, String fieldName) {
		Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
		while (fieldIter.hasNext()) {
			Object fieldObj = fieldIter.next();
			if (!(fieldObj instanceof FieldType)) continue;
			FieldType currField = (FieldType) fieldObj;
			String currFieldName = currField.getName();
			if (currFieldName != null && currFieldName.equals(fieldName)) {
				currField.setRemarks(remarksValue);
				break;
			}
		}
	}
	/**
	 * Rebuilds the wrapper list from scratch, one LogicalChildModel per LogicalChildType entry, in
	 * list order.
	 */
	private void buildLChildList() {
		Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
		lChildList = new ArrayList<LogicalChildModel>();
		
		while (fieldIter.hasNext()) {
			Object fieldObj = fieldIter.next();
			if (fieldObj instanceof LogicalChildType) {
				LogicalChildType logicalChild = (LogicalChildType) fieldObj;
				LogicalChildModel lchild = new LogicalChildModel(logicalChild);
				 lChildList.add(lchild);
			}
		}
	}
	
	/**
	 * Sets the field's owning segment and clears the cache the change affects, so the next read
	 * rebuilds it. It then inserts the JAXB form: system related fields are appended to the choice
	 * list, and other fields go to the top level or under their parent.
	 */
	@Override
	public void addField(FieldModel newField) throws ModelException {
		newField.setSegmentModel(this);

		if (newField.isSysRelField()) {	
			clearSysRelFieldList();
			jaxbSegment.getFieldOrMappingOrLchild().add(
						((SysRelFieldModel) newField).getSysRelFieldType());
		
		} else {
			clearFieldList();
			FieldModel parentField = newField.getParentField();
			if (parentField == null)
				addTopLevelField(newField);
			else
				addSubField(newField);
		}
	}
	
	
	/**
	 * Delegates to the named case, after resolving any start-after name among that case's fields.
	 * The mapping and the case must both exist.
	 */
	public void replaceTopLevelMapField(FieldModel origField, FieldModel newField, String mapName, String caseName) throws ModelException{
		MappingModel map = this.getMapping(mapName);
		MappingCaseModel caseModel = map.getMappingCaseModel(caseName);
		String startAfter = newField.getStartAfter();
		FieldModel startAfterModel = null;
		if(startAfter != null && !startAfter.isEmpty()){
			 startAfterModel= caseModel.getFieldWithAlias(startAfter, null);
				
		}
		caseModel.replaceTopLevelMapField(origField, newField, startAfterModel);
	}


   /**
    * Clears both field caches, then puts the new field into the choice list. With no resolvable
    * start-after name, the new field takes the original's slot. With one, the new field is
    * inserted right after the entry identical to the start-after field, and the original is not
    * touched here. If neither entry is found, the new field is appended at the end.
    */
   public void replaceTopLevelField(FieldModel origField, FieldModel newField) throws ModelException
   {
      clearFieldList();
      clearSysRelFieldList();

      String startAfter = newField.getStartAfter();
      FieldModel startAfterModel = null;
      FieldType startAfterJaxbField = null;

      if ((startAfter != null) && (!startAfter.isEmpty()))
      {
         // The start-after name is looked up by name through getFieldWithAlias, which also
         // searches subfields and mapping cases. Its JAXB form is then compared by identity
         // against each top-level entry.
         startAfterModel = getFieldWithAlias(startAfter, null);
         if (startAfterModel != null)
         {
            startAfterJaxbField = startAfterModel.getFieldType();
         }
      }

      boolean origFieldFound = false;

      List<Object> objects = jaxbSegment.getFieldOrMappingOrLchild();
      Object currObj;
      for (int i = 0; i < objects.size(); i++)
      {
         currObj = objects.get(i);

         if (currObj instanceof FieldType)
         {
            if ((currObj == origField.getFieldType())
                  && (startAfterJaxbField == null))
            {
               objects.remove(i);
               objects.add(i,
                     newField.isSysRelField() ? newField.getSysRelFieldType()
                           : newField.getFieldType());
               origFieldFound = true;
               break;
            }
            else if ( (startAfterJaxbField != null)
                     && (startAfterJaxbField == currObj) )
            {
               objects.add(i + 1,
                  newField.isSysRelField() ? newField.getSysRelFieldType()
                     : newField.getFieldType());
                origFieldFound = true;
               break;
            }
         }
         else if ((currObj instanceof SysRelFieldType)
                        && (currObj == origField.getSysRelFieldType()))
         {
            // A system related original is swapped in place for the new field's system related
            // form.
            objects.remove(i);
            objects.add(i, newField.getSysRelFieldType());
            origFieldFound = true;
            break;
         }
      }

      if (!origFieldFound)
      {
         objects.add(newField.getFieldType());
      }
   }

   /**
    * Finds the parent by name, first among top-level FieldType entries and then recursively in
    * their subfields, and adds the new field there. Without a start-after name the field is
    * appended to the parent's subfields with its start information reset. With one,
    * addStartAfterFieldToPeerGroup places it, and every peer's start information is then reset so
    * the next recomputation assigns them afresh.
    */
   private void addSubField(FieldModel newField)
   {
      FieldModel parentField = newField.getParentField();

      List<Object> topLevelObjects = jaxbSegment.getFieldOrMappingOrLchild();

      for (int i = 0; i < topLevelObjects.size(); i++)
      {
         if (topLevelObjects.get(i) instanceof FieldType)
         {
            FieldType currFieldType = (FieldType) topLevelObjects.get(i);

            if (parentField.getName().equals(currFieldType.getName()))
            {
               List<FieldType> peerFields = currFieldType.getField();
               String startAfterField = newField.getStartAfter();

               if ( (startAfterField == null) || (startAfterField.isEmpty()) )
               {
                  // Empty start-after and zero starts mark the field as unplaced;
                  // updateFieldStartValues treats a zero start as unset.
                  newField.setStartAfter("");
                  newField.setStartPos(0);
                  newField.setRelativeStart(0);
                  peerFields.add(newField.getFieldType());
               }
               else
               {
                  addStartAfterFieldToPeerGroup(peerFields, newField);
                  resetPeerGroupStartPositions(peerFields);
               }

               return;
            }
            else
            {
               boolean parentFound = addSubField(currFieldType.getField(),
                     newField);
               if (parentFound)
               {
                  return;
               }
            }
         }
      }
   }

   /**
    * Static recursive form, also used for mapping cases. It returns true once the parent has been
    * found at this level or below, which stops the callers' loops. The first field with the
    * parent's name wins.
    */
   public static boolean addSubField(List<FieldType> subFields,
         FieldModel newField)
   {
      boolean parentFound = false;

      FieldModel parentField = newField.getParentField();

      FieldType currFieldType;
      for (int i = 0; i < subFields.size(); i++)
      {
         currFieldType = subFields.get(i);

         if (parentField.getName().equals(currFieldType.getName()))
         {
            parentFound = true;

            List<FieldType> peerFields = currFieldType.getField();
            String startAfterField = newField.getStartAfter();

            if ( (startAfterField == null) || (startAfterField.isEmpty()) )
            {
               newField.setStartAfter("");
               newField.setStartPos(0);
               newField.setRelativeStart(0);
               peerFields.add(newField.getFieldType());
            }
            else
            {
               addStartAfterFieldToPeerGroup(peerFields, newField);
               resetPeerGroupStartPositions(peerFields);
            }

            break;
         }
         else
         {
            parentFound = addSubField(currFieldType.getField(), newField);
            if (parentFound)
            {
               break;
            }
         }
      }

      return parentFound;
   }

   /**
    * Inserts the new field into a peer list after its start-after field; the NONE constant puts it
    * first. A non-redefining new field skips any run of redefining peers that follows the
    * start-after field and lands before the next non-redefining peer, or at the end. A redefining
    * new field goes right after the peer it redefines, searched from the start-after field onward.
    * If no peer has the start-after name, the list is left unchanged.
    */
   public static void addStartAfterFieldToPeerGroup(List<FieldType> peerFields,
         FieldModel newField)
   {
      String startAfterField = newField.getStartAfter();

      if (!startAfterField.equals(DBDConstants.NONE.toString()))
      {
         FieldType currFieldType;

         for (int i = 0; i < peerFields.size(); i++)
         {
            currFieldType = peerFields.get(i);

            if (startAfterField.equals(currFieldType.getName()))
            {
               if ( (i + 1) == peerFields.size() )
               {
                  peerFields.add(i + 1, newField.getFieldType());
               }
               else
               {
                  String redefinesFieldName = newField.getRedefines();
                  if ((redefinesFieldName == null) || (redefinesFieldName.isEmpty())  )
                  {
                     // For example, with peers [A, B redefining A, C] and a new field N after A:
                     // the next peer B redefines, so the scan moves on to C, which does not, and N
                     // is inserted before C, giving [A, B, N, C].
                     FieldType peekedNextPeerField = peerFields.get(i+1);
                     String nextFieldRedefinesField = peekedNextPeerField.getRedefines();

                     if ( (nextFieldRedefinesField == null) || (nextFieldRedefinesField.isEmpty()) )
                     {
                        peerFields.add(i + 1, newField.getFieldType());
                     }
                     else
                     {
                        // next field is a group field that redefines some other field.
                        // We need to insert the new group field prior to this group whose
                        // redefines field is null or empty.
                        for (int j = i+1; j < peerFields.size(); j++)
                        {
                           if (peerFields.get(j) instanceof FieldType)
                           {
                              FieldType potentialRedefinesGroupFieldType = peerFields.get(j);
                              String potentialRefinedName = potentialRedefinesGroupFieldType.getRedefines();

                              if ((potentialRefinedName == null) || (potentialRefinedName.isEmpty()))
                              {
                                 peerFields.add(j, newField.getFieldType());
                                 break;
                              }
                              else if ((j) == (peerFields.size() - 1))
                              {
                                 peerFields.add(j + 1, newField.getFieldType());
                                 break;
                              }
                           }
                        }
                     }
                  }
                  else
                  {
                     // insert the group field subsequent to the field that this new group redefines.
                     // (advance through all such fields.
                     for (int j = i; j < peerFields.size(); j++)
                     {
                        currFieldType = peerFields.get(j);
                        // The end-of-list test comes before the name test, so when the scan
                        // reaches the last peer the field is appended whether or not that peer is
                        // the redefined one.
                        if ( (j+1) == peerFields.size() )
                        {
                           // first see if one of the group(s) that you iterated over
                           // was the last field. If so, then add your field at the bottom.
                           peerFields.add(j + 1, newField.getFieldType());
                           break;
                        }
                        else if (redefinesFieldName.equals(currFieldType.getName()))
                        {
                           peerFields.add(j + 1, newField.getFieldType());
                           break;
                        }
                     }
                  }
               }

               // Once placed, the new field's own start information is reset so it is recomputed
               // together with its peers.
               newField.setStartAfter("");
               newField.setStartPos(0);
               newField.setRelativeStart(0);

               return;
            }
         }
      }
      else
      {
         newField.setStartAfter("");
         newField.setStartPos(0);
         newField.setRelativeStart(0);
         peerFields.add(0, newField.getFieldType());
      }
   }

   /**
    * Resets every peer to unplaced (start 0, empty start-after, relative start 0), so
    * updateFieldStartValues, which treats zero as unset, reassigns the whole level.
    */
   public static void resetPeerGroupStartPositions(List<FieldType> peerFields)
   {
      FieldType currFieldType;

      for (int i = 0; i < peerFields.size(); i++)
      {
         currFieldType = peerFields.get(i);
         currFieldType.setStartPos(0);
         currFieldType.setStartAfter("");
         currFieldType.setRelativeStart(0);
      }
   }

   /**
    * True when no FieldType entry follows the index in the mixed choice list, including when the
    * index is the last slot. For example, in [F0, lchild, F2] index 0 gives false and index 2
    * gives true; in [F0, lchild] index 0 gives true.
    */
   public static boolean objectAtIxIsLastFieldType(int index,
         List<Object> jaxbFields)
   {
      boolean retVal = true;
      Object currObj;

      if ((index + 1) < jaxbFields.size())
      {

         for (int i = index + 1; i < jaxbFields.size(); i++)
         {
            currObj = jaxbFields.get(i);
            if (currObj instanceof FieldType)
            {
               retVal = false;
               break;
            }
         }
      }

      return retVal;
   }

   /**
    * Top-level counterpart of addStartAfterFieldToPeerGroup, working on the mixed choice list,
    * where logical children and mappings sit between fields and are skipped. With a start-after
    * name the field is placed by the same redefines rules; without one it is appended at the end.
    * A start-after name that matches no top-level field leaves the list unchanged.
    */
   private void addTopLevelField(FieldModel newField)
   {
      List<Object> peerFields = jaxbSegment.getFieldOrMappingOrLchild();

      FieldType currFieldType;
      String startAfterField = newField.getStartAfter();
      int startPosInt = newField.getStartPos();

      // check if we have a start after
      if ((startAfterField != null) && (!startAfterField.isEmpty()))
      {
         for (int i = 0; i < peerFields.size(); i++)
         {
            // is this a field type object? We get lchild objects here
            // mixed in with fields.
            if (peerFields.get(i) instanceof FieldType)
            {
               currFieldType = (FieldType) peerFields.get(i);

               if (startAfterField.equals(currFieldType.getName()))
               {
                  if (objectAtIxIsLastFieldType(i, peerFields))
                  {
                     peerFields.add(i + 1, newField.getFieldType());
                  }
                  else
                  {
                     String redefinesFieldName = newField.getRedefines();
                     if ((redefinesFieldName == null) || (redefinesFieldName.isEmpty())  )
                     {
                        // Peek at the next field. If it starts with a redefines, then we don't
                        // add the new field until we are 'AFTER' all the field that redefine the
                        // same field that this current field redefines.
                        int nextFieldIx = i + 1;
                        while (!(peerFields.get(nextFieldIx) instanceof FieldType)) nextFieldIx++;
                        // nextFieldIx is in range here because objectAtIxIsLastFieldType returned
                        // false for i, which proves that a FieldType entry follows it.
                        Object nextPeerField = peerFields.get(nextFieldIx);
                        // Lchild and mapping objects between the start-after field and the next
                        // field are skipped when peeking.
                        if (nextPeerField instanceof FieldType)
                        {
                           FieldType peekedNextPeerField = (FieldType) nextPeerField;
                           String nextFieldRedefinesField = peekedNextPeerField.getRedefines();

                           if ( (nextFieldRedefinesField == null) || (nextFieldRedefinesField.isEmpty()) )
                           {
                              // The next field redefines nothing, so the new field goes directly
                              // after the start-after field, ahead of any lchild or mapping
                              // entries between the two fields.
                              peerFields.add(i + 1, newField.getFieldType());
                           }
                           else
                           {
                              // next field is a group field that redefines some other field.
                              // We need to insert the new group field prior to this group whose
                              // redefines field is null or empty.
                              for (int j = i+1; j < peerFields.size(); j++)
                              {
                                 if (peerFields.get(j) instanceof FieldType)
                                 {
                                    FieldType potentialRedefinesGroupFieldType = (FieldType) peerFields.get(j);
                                    String potentialRefinedName = potentialRedefinesGroupFieldType.getRedefines();

                                    // Inserts before the first non-redefining field after the
                                    // start-after field. If the run of redefining fields reaches
                                    // the last field, the new field goes after it.
                                    if ((potentialRefinedName == null) || (potentialRefinedName.isEmpty()))
                                    {
                                       peerFields.add(j, newField.getFieldType());
                                       break;
                                    }
                                    else if (objectAtIxIsLastFieldType(j, peerFields))
                                    {
                                       peerFields.add(j + 1, newField.getFieldType());
                                       break;
                                    }
                                 }
                              }
                           }
                        }
                     }
                     else
                     {
                        // insert the group field subsequent to the field that this new group redefines.
                        // (advance through all such fields.
                        for (int j = i; j < peerFields.size(); j++)
                        {
                           // Lchild and mapping objects are skipped; only fields are compared.
                           if (!(peerFields.get(j) instanceof FieldType)) continue;
                           currFieldType = (FieldType) peerFields.get(j);
                           // As in the peer-group form, reaching the last field appends the new
                           // field after it before the name is compared.
                           if (objectAtIxIsLastFieldType(j, peerFields))
                           {
                              // first see if one of the group(s) that you iterated over
                              // was the last field. If so, then add your field at the bottom.
                              peerFields.add(j + 1, newField.getFieldType());
                              break;
                           }
                           else if (redefinesFieldName.equals(currFieldType.getName()))
                           {
                              peerFields.add(j + 1, newField.getFieldType());
                              break;
                           }
                        }
                     }
                  }


                  newField.setStartAfter("");
                  newField.setStartPos(0);
                  newField.setRelativeStart(0);

                  return;
               }
            }
         }
      }
      else
      {
         // a non-XML field without a start position starts at 1
         if ((newField.getAppDatatype() != null)
               && (!newField.getAppDatatype().equals(DBDConstants.XML)))
         {
            // A field without an application datatype skips this step and keeps its start as
            // given.
            if (startPosInt == 0)
            {
               newField.setStartPos(1);
            }
         }

         // The field is appended after every existing entry, logical children and mappings
         // included.
         newField.setStartAfter("");
         newField.setRelativeStart(0);
         peerFields.add(newField.getFieldType());
      }
   }

   /**
    * Searches a field tree depth first for the start-after name at any level. It inserts the new
    * field right after that field in the same list and resets the start information of every field
    * in that list. Returns true once inserted, which stops every enclosing call.
    */
   public static boolean addStartAfterFieldInList(List<FieldType> fieldList,
         String startAfterField, FieldModel newField)
   {
      for (int i = 0; i < fieldList.size(); i++)
      {
         FieldType currFieldType = fieldList.get(i);
         if (startAfterField.equals(currFieldType.getName()))
         {
            fieldList.add(i + 1, newField.getFieldType());
            resetStartPostions(fieldList);

            return true;
         }

         List<FieldType> childFields = currFieldType.getField();
         if (addStartAfterFieldInList(childFields, startAfterField, newField))
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Zeroes start and relative start and nulls start-after for one list level; subfields keep
    * their values.
    */
   private static void resetStartPostions(List<FieldType> fieldList)
   {
      for (int i = 0; i < fieldList.size(); i++)
      {
         FieldType currFieldType = fieldList.get(i);

         currFieldType.setStartPos(0);
         currFieldType.setRelativeStart(0);
         currFieldType.setStartAfter(null);
      }
   }

   /**
    * Appends the new field to the subfields of the first field, searched depth first, whose name
    * matches the parent's; start information is not touched. Returns whether the parent was found.
    */
   public static boolean addFieldUnderParent(FieldModel newField,
         List<FieldType> subFieldList)
   {
      boolean retVal = false;
      String parentName = newField.getParentField().getName();

      FieldType currField;
      List<FieldType> nextSubFieldList;

      for (int i = 0; i < subFieldList.size(); i++)
      {
         currField = subFieldList.get(i);

         if (currField.getName().equals(parentName))
         {
            retVal = true;
            currField.getField().add(newField.getFieldType());

            break;
         }
         else
         {
            nextSubFieldList = currField.getField();
            if (!nextSubFieldList.isEmpty())
            {
               if (addFieldUnderParent(newField, nextSubFieldList))
               {
                  retVal = true;
                  break;
               }
            }
         }
      }

      return retVal;
   }

   /**
    * Adds to both the wrapper list and the choice list. The wrapper list must exist, which it does
    * except after the no-argument constructor.
    */
   public void addLogicalChild(LogicalChildModel newChild)
   {
      lChildList.add(newChild);
      jaxbSegment.getFieldOrMappingOrLchild().add(newChild.logicalChild);
   }

   /**
    * Removes the JAXB entry the wrapper holds, then the wrapper itself.
    */
   public void removeLogicalChild(LogicalChildModel lChild)
   {
      jaxbSegment.getFieldOrMappingOrLchild().remove(lChild.logicalChild);

      lChildList.remove(lChild);
   }

   public void removeField(FieldModel fieldModel)
   {
      removeField(fieldModel, null, null);
   }

   /**
    * Routes the removal by kind. System related fields leave the choice list and their cache is
    * cleared. With a case name, the named mapping's case removes the field, and the mapping and
    * case must exist. Otherwise the field is removed from the common tree and the field caches are
    * cleared.
    */
   public void removeField(FieldModel fieldModel, String mappingName,
         String caseName)
   {
      if (fieldModel.isSysRelField())
      {
         jaxbSegment.getFieldOrMappingOrLchild()
               .remove(fieldModel.getSysRelFieldType());

         clearSysRelFieldList();
      }
      else if ( (caseName != null) && (!caseName.isEmpty()) )
      {
         MappingModel mappingModel = getMapping(mappingName);

         MappingCaseModel caseModel = mappingModel
               .getMappingCaseModel(caseName);

         caseModel.removeField(fieldModel);
      }
      else
      {
         removeFieldType(fieldModel.getFieldType());
         clearFieldList();
      }
   }

   /**
    * Removes a field by identity. It checks top-level entries first, where a hit returns at once;
    * otherwise it searches the subfields of all top-level fields recursively. Field caches are not
    * cleared here; removeField does that.
    */
   public void removeFieldType(FieldType fieldType)
   {
      List<FieldType> fieldList = new ArrayList<FieldType>();
      Object fieldObj;
      FieldType currField;

      Iterator<Object> objIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();

      while (objIter.hasNext())
      {
         fieldObj = objIter.next();

         if (fieldObj instanceof FieldType)
         {
            currField = (FieldType) fieldObj;
            if (currField == fieldType)
            {
               jaxbSegment.getFieldOrMappingOrLchild().remove(fieldType);
               return;
            }

            fieldList.add(currField);
         }
      }

      removeFieldType(fieldList, fieldType);
   }

   /**
    * Depth-first identity search. The loop stops right after the removal because the list has
    * shifted, and a hit inside a subtree returns at once.
    */
   public static boolean removeFieldType(List<FieldType> fieldList,
         FieldType fieldType)
   {
      boolean fieldFound = false;

      FieldType currField;
      List<FieldType> subFields;

      for (int i = 0; i < fieldList.size(); i++)
      {
         currField = fieldList.get(i);

         if (currField == fieldType)
         {
            fieldList.remove(fieldType);
            fieldFound = true;
            break;
         }
         else
         {
            subFields = currField.getField();

            if (subFields != null && subFields.size() > 0)
            {
               fieldFound = removeFieldType(subFields, fieldType);

               if (fieldFound)
                  return fieldFound;
            }
         }
      }

      return fieldFound;
   }



   /**
    * Gives each field after the first whose start position is below 1 a start-after of the
    * previous field's name, and marks that option selected. For example, [A at 1, B at 0, C at 0]
    * gives B after A and C after B. The vector must be non-empty, and the first field is never
    * changed.
    */
   public static void preconditionTopLevelFieldStartInfo(
         Vector<FieldModel> fields)
   {
      FieldModel prevField = fields.get(0);
      FieldModel currField;
      int currStartPos;

      for (int i = 1; i < fields.size(); i++)
      {
         currField = fields.get(i);
         currStartPos = currField.getStartPos();

         if (currStartPos < 1)
         {
            currField.setStartAfter(prevField.getName());
            currField.setStartAfterSelected(true);
         }

         prevField = currField;
      }
   }

   public void removeAllFields() throws ModelException
   {
      // Builds the flattened cache first so it lists every common field. Removing each one from
      // the choice list drops the top-level fields; subfields are not top-level entries and go
      // with their parents. Mapping and logical child entries stay.
      getFieldList(false, true);

      Iterator<FieldModel> iter;

      if (commonFieldList != null)
      {
         iter = commonFieldList.iterator();
         FieldModel fieldModel;

         while (iter.hasNext())
         {
            fieldModel = iter.next();
            jaxbSegment.getFieldOrMappingOrLchild().remove(fieldModel.getFieldType());
         }

         commonFieldList.removeAllElements();
      }

      // The system related list is built as a side effect of this call, then emptied the same way.
      getSysRelFieldList();
      if (sysRelFieldList != null)
      {
         iter = sysRelFieldList.iterator();
         FieldModel fieldModel;

         while (iter.hasNext())
         {
            fieldModel = iter.next();
            jaxbSegment.getFieldOrMappingOrLchild().remove(fieldModel.getSysRelFieldType());
         }

         sysRelFieldList.removeAllElements();
      }
   }

   /**
    * Fills the common cache from the top-level fields in pre-order, with this segment as owner and
    * no mapping case.
    */
   private void buildFieldList() throws ModelException
   {
      // build field list
      Vector<FieldType> fieldTypeList = getTopLevelFieldTypes();
      commonFieldList = buildOrderedFieldList(fieldTypeList, null, this, null);
   }

   /**
    * Returns a new vector on each call, but its elements are the live JAXB fields.
    */
   public Vector<FieldType> getTopLevelFieldTypes()
   {
      Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();

      Object fieldObj;
      Vector<FieldType> fieldTypeList = new Vector<FieldType>();

      while (fieldIter.hasNext())
      {
         fieldObj = fieldIter.next();

         if (fieldObj instanceof FieldType)
         {
            fieldTypeList.addElement((FieldType) fieldObj);
         }
      }

      return fieldTypeList;
   }

   /**
    * Wraps each field of one level in a FieldModelImpl with owner, case and parent set, and orders
    * the level with addFieldInOrder. It then splices each field's recursively built subtree
    * directly after that field. For example, [A{A1, A2}, B] gives [A, A1, A2, B]. The ordered
    * level also becomes the parent field's child list.
    */
   public static Vector<FieldModel> buildOrderedFieldList(
         List<FieldType> fieldList, FieldModel parentField,
         SegmentModel segmentModel, MappingCaseModel caseModel)
         throws ModelException
   {
      Vector<FieldModel> retVal = new Vector<FieldModel>();
      Vector<FieldModel> firstLevelSubFields = new Vector<FieldModel>();

      // add non-subfields to list, sort
      // build top level list
      FieldModel field;

      Iterator<FieldType> fieldIter = fieldList.iterator();
      FieldType fieldType;
      while (fieldIter.hasNext())
      {
         fieldType = fieldIter.next();

         field = new FieldModelImpl(fieldType);
         field.setSegmentModel(segmentModel);
         field.setMappingCaseModel(caseModel);
         field.setParentField(parentField);

         // set the parent name here if one is defined so that
         // we don't need to deal with it again in the model
         // when we need the info
         if (parentField != null)
         {
            // Records the parent's name on the JAXB field itself, so later model code can read it
            // without the parent model.
            fieldType.setParentField(parentField.getName());
         }


         // add to the ordered result list
         addFieldInOrder(retVal, field);

         // build current list of the current field's
         // direct subfields
         addFieldInOrder(firstLevelSubFields, field);
      }

      // set sublist
      if (parentField != null)
      {
         // firstLevelSubFields holds the same models as retVal at this point but in a separate
         // vector, so the splicing below does not change the parent's child list.
         parentField.setChildFields(firstLevelSubFields);
      }

      // insert required subfields
      FieldModel currField, subField;
      Vector<FieldModel> subFields;

      for (int i = 0; i < retVal.size(); i++)
      {
         currField = retVal.get(i);
         if (currField.hasSubFields())
         {
            subFields = buildOrderedFieldList(
                  currField.getFieldType().getField(), currField,
                  segmentModel, caseModel);

            // insert all required field types directly under current field type
            for (int j = 0; j < subFields.size(); j++)
            {
               subField = subFields.get(j);
               // splice subfields into main list.
               i++;
               // i advances with each inserted subfield, so the outer loop continues after the
               // spliced run; deeper levels were already spliced by the recursive call.
               retVal.insertElementAt(subField, i);
            }
         }
      }

      return retVal;
   }

   /**
    * Creates the list only when the choice list has at least one entry, so an empty choice list
    * leaves sysRelFieldList as it was (null after a clear).
    */
   private void buildSysRelFieldList() throws ModelException
   {
      Object currObj;
      FieldModel field;

      Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild()
            .iterator();

      if (fieldIter.hasNext())
      {
         sysRelFieldList = new Vector<FieldModel>();

         while (fieldIter.hasNext())
         {
            currObj = fieldIter.next();
            if (currObj instanceof SysRelFieldType)
            {
               field = new SysRelFieldModel((SysRelFieldType) currObj);

               sysRelFieldList.add(field);
            }
         }
      }
   }


   /**
    * Always starts from a new list, then wraps each routine of the access block's exit container
    * in order. An access type outside the seven listed, or a block without a container, leaves the
    * list empty.
    */
   private void buildExitList()
   {
      dataCaptureExitRoutines = new ArrayList<DataExitRoutine>();

      ExitContainerType jaxbExitContainer = null;
      DBDConstants dbdAccessType = dbdModel.getAccessType();

      if (dbdAccessType == DBDConstants.HDAM)
         jaxbExitContainer = jaxbSegment.getHdam().getExitContainer();
      else if (dbdAccessType == DBDConstants.PHDAM)
         jaxbExitContainer = jaxbSegment.getPhdam().getExitContainer();
      else if (dbdAccessType == DBDConstants.HIDAM)
         jaxbExitContainer = jaxbSegment.getHidam().getExitContainer();
      else if (dbdAccessType == DBDConstants.PHIDAM)
         jaxbExitContainer = jaxbSegment.getPhidam().getExitContainer();
      else if (dbdAccessType == DBDConstants.HISAM)
         jaxbExitContainer = jaxbSegment.getHisam().getExitContainer();
      else if (dbdAccessType == DBDConstants.SHISAM)
         jaxbExitContainer = jaxbSegment.getShisam().getExitContainer();
       else if (dbdAccessType == DBDConstants.DEDB)
         jaxbExitContainer = jaxbSegment.getDedb().getExitContainer();

      if (jaxbExitContainer != null)
      {

         Iterator<DataCaptureExitRoutineType> jaxbExitRoutineIter = jaxbExitContainer
               .getDataCaptureExitRoutine().iterator();

         while (jaxbExitRoutineIter.hasNext())
         {
            dataCaptureExitRoutines
                  .add(new DataExitRoutine(jaxbExitRoutineIter.next()));
         }
      }
   }

   /**
    * Only HDAM and HIDAM blocks carry a data set label; every other access type yields null.
    */
   public String getDatasetLabel()
   {
      DBDConstants dbdAccessType = dbdModel.getAccessType();

      if (dbdAccessType == DBDConstants.HDAM)
         return jaxbSegment.getHdam().getLabel();
      else if (dbdAccessType == DBDConstants.HIDAM)
         return jaxbSegment.getHidam().getLabel();
      else
         return null;

   }

   /**
    * Writes the label for HDAM and HIDAM only; other types ignore it.
    */
   public void setDatasetLabel(String datasetLabel) throws ModelException
   {
      DBDConstants dbdAccessType = dbdModel.getAccessType();

      if (dbdAccessType == DBDConstants.HDAM)
         jaxbSegment.getHdam().setLabel(datasetLabel);
      else if (dbdAccessType == DBDConstants.HIDAM)
         jaxbSegment.getHidam().setLabel(datasetLabel);
   }

	
	/**
	 * Installs a new, empty access block of the given type, replacing any block of that type and
	 * its values; blocks of other types are not removed. HISAM and SHISAM also get empty rules and
	 * compression elements, and DEDB gets an empty compression element. GSAM adds nothing, and any
	 * value without a branch, null included, raises DHB1609.
	 */
	public void setSegmentType(DBDConstants value) throws ModelException {
		if (value == DBDConstants.HSAM) {
			HsamAndShsamSegType hsam = new HsamAndShsamSegType();

			jaxbSegment.setHsam(hsam);
		} else if ( value == DBDConstants.SHSAM ) {
				HsamAndShsamSegType shsam = new HsamAndShsamSegType();
				jaxbSegment.setShsam(shsam);
		} else if (value == DBDConstants.SHSAM) {
			HsamAndShsamSegType shsam = new HsamAndShsamSegType();

			jaxbSegment.setShsam(shsam);	
		} else if (value == DBDConstants.HISAM) {
			HisamAndShisamSegType hisam = new HisamAndShisamSegType();
			RulesType rules = new RulesType();
			ComprtnType comp = new ComprtnType();

			jaxbSegment.setHisam(hisam);

			jaxbSegment.getHisam().setRules(rules);
			jaxbSegment.getHisam().setComprtn(comp);

		} else if (value == DBDConstants.SHISAM) {
			HisamAndShisamSegType shisam = new HisamAndShisamSegType();
			jaxbSegment.setShisam(shisam);
			RulesType rules = new RulesType();
			ComprtnType comp = new ComprtnType();

			jaxbSegment.getShisam().setRules(rules);
			jaxbSegment.getShisam().setComprtn(comp);
		} else if (value == DBDConstants.HDAM) {

			HdamAndHidamSegType hdam = new HdamAndHidamSegType();
			jaxbSegment.setHdam(hdam);

		} else if (value == DBDConstants.PHDAM) {
			PhdamAndPhidamSegType phdam = new PhdamAndPhidamSegType();

			jaxbSegment.setPhdam(phdam);

		} else if (value == DBDConstants.HIDAM) {
			HdamAndHidamSegType hidam = new HdamAndHidamSegType();
			jaxbSegment.setHidam(hidam);

		} else if (value == DBDConstants.PHIDAM) {
			PhdamAndPhidamSegType phidam = new PhdamAndPhidamSegType();
			jaxbSegment.setPhidam(phidam);

		} else if (value == DBDConstants.MSDB) {
			MsdbSegType msdb = new MsdbSegType();
			jaxbSegment.setMsdb(msdb);

		} else if (value == DBDConstants.DEDB) {

			DedbSegType dedb = new DedbSegType();
			DedbComprtnType comp = new DedbComprtnType();

			jaxbSegment.setDedb(dedb);
			jaxbSegment.getDedb().setComprtn(comp);
		} else if (value == DBDConstants.INDEX) {

			IndexSegType index = new IndexSegType();

			jaxbSegment.setIndex(index);
		} else if (value == DBDConstants.PSINDEX) {

			PsindexSegType psindex = new PsindexSegType();

			jaxbSegment.setPsindex(psindex);
		} else if (value == DBDConstants.LOGICAL) {
			LogicalSegType logical = new LogicalSegType();

			jaxbSegment.setLogical(logical);
		} else if ( value == DBDConstants.GSAM) {
			// no access-specific element is set for GSAM
		} else  {
			throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1609")); //$NON-NLS-1$
		}
	}

	/**
	 * Requires the DEDB block. Returns the enum's toString, or null when unset.
	 */
	public String getDedbDependentSegmentType() {
		DedbDependentSegmentType type = jaxbSegment.getDedb().getType();
		if ( type == null) {
			return null;
		}
		return type.toString();
	}
	
	/**
	 * The value's name must match a DedbDependentSegmentType constant, and the DEDB block must
	 * exist.
	 */
	public void setDedbDependentSegmentType(DBDConstants value) {
		jaxbSegment.getDedb().setType(DedbDependentSegmentType.valueOf(
				value.toString()));
	}

	public void setSsptr(int ssptr) {

		
		jaxbSegment.getDedb().setSsptr(ssptr);
	}

	/** Get the ssptr value. Returns -1 if ssptr is not set.
	 */
	public int getSsptr() {
		// The DEDB block itself is checked too, so a non-DEDB segment also gets -1.
		if ( jaxbSegment.getDedb()!= null && jaxbSegment.getDedb().getSsptr() != null) {
			return jaxbSegment.getDedb().getSsptr();
		}
		return -1;
	}

	/**
	 * Reads the frequency from the block for the access type; INDEX without an index block reads
	 * the SHISAM block instead. MSDB, DEDB, GSAM and types without a branch give null.
	 */
	public BigDecimal getFreq() {

		if (dbdModel.getAccessType() == DBDConstants.HSAM) {

			return jaxbSegment.getHsam().getFreq();
		} else if (dbdModel.getAccessType() == DBDConstants.HISAM) {

			return jaxbSegment.getHisam().getFreq();

		} else if (dbdModel.getAccessType() == DBDConstants.SHSAM) {

			return jaxbSegment.getShsam().getFreq();

		} else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {

			return jaxbSegment.getShisam().getFreq();
		} else if (dbdModel.getAccessType() == DBDConstants.INDEX) {
			if (jaxbSegment.getIndex() != null) {
				return jaxbSegment.getIndex().getFreq();
			} else {
				return jaxbSegment.getShisam().getFreq();
			}

		} else if (dbdModel.getAccessType() == DBDConstants.PSINDEX) {

			return jaxbSegment.getPsindex().getFreq();

		}

		else if (dbdModel.getAccessType() == DBDConstants.LOGICAL) {
			return jaxbSegment.getLogical().getFreq();

		} else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			return jaxbSegment.getHdam().getFreq();

		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			return jaxbSegment.getHidam().getFreq();

		} else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			return jaxbSegment.getPhdam().getFreq();

		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
			return jaxbSegment.getPhidam().getFreq();

		}
		return null;
	}

	/**
	 * Mirror of getFreq; other access types ignore the value.
	 */
	public void setFreq(BigDecimal value) {

		if (dbdModel.getAccessType() == DBDConstants.HISAM) {

			jaxbSegment.getHisam().setFreq(value);

		} else if (dbdModel.getAccessType() == DBDConstants.HSAM) {
			jaxbSegment.getHsam().setFreq(value);

		} else if (dbdModel.getAccessType() == DBDConstants.SHSAM) {

			jaxbSegment.getShsam().setFreq(value);

		} else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {

			jaxbSegment.getShisam().setFreq(value);

		} else if (dbdModel.getAccessType() == DBDConstants.INDEX) {
			if (jaxbSegment.getIndex() != null) {
				jaxbSegment.getIndex().setFreq(value);
			} else {
				jaxbSegment.getShisam().setFreq(value);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PSINDEX) {

			jaxbSegment.getPsindex().setFreq(value);

		}

		else if (dbdModel.getAccessType() == DBDConstants.LOGICAL) {
			jaxbSegment.getLogical().setFreq(value);

		} else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			jaxbSegment.getHdam().setFreq(value);

		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			jaxbSegment.getHidam().setFreq(value);

		} else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			jaxbSegment.getPhdam().setFreq(value);

		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
			jaxbSegment.getPhidam().setFreq(value);
		}

	}

	/**
	 * For HISAM and SHISAM only Y is written, so N leaves the flag as it was; HDAM, PHDAM, HIDAM
	 * and PHIDAM write either value. In every case the pointer element must already exist, since
	 * it is not created here, and the value's name must match a YesnoType constant.
	 */
	public void setLparnt(DBDConstants value) {
		if (dbdModel.getAccessType() == DBDConstants.HISAM) {
			if (value == DBDConstants.Y) {
				jaxbSegment.getHisam().getPointer()
						.setLparnt(YesnoType.valueOf(value.toString()));
			}

		} else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
			if (value == DBDConstants.Y) {
				jaxbSegment.getShisam().getPointer()
						.setLparnt(YesnoType.valueOf(value.toString()));
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			jaxbSegment.getHdam().getPointer()
					.setLparnt(YesnoType.valueOf(value.toString()));
		} else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			jaxbSegment.getPhdam().getPointer()
					.setLparnt(YesnoType.valueOf(value.toString()));
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			jaxbSegment.getHidam().getPointer()
					.setLparnt(YesnoType.valueOf(value.toString()));

		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {

			jaxbSegment.getPhidam().getPointer()
					.setLparnt(YesnoType.valueOf(value.toString()));

		}

	}

	/**
	 * Same rules as setLparnt for HISAM and SHISAM. HDAM and HIDAM write either value, and other
	 * access types are ignored.
	 */
	public void setCtr(DBDConstants value) {
		if (dbdModel.getAccessType() == DBDConstants.HISAM) {
			if (value == DBDConstants.Y) {
				jaxbSegment.getHisam().getPointer()
						.setCtr(YesnoType.valueOf(value.toString()));
			}

		} else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
			if (value == DBDConstants.Y) {
				jaxbSegment.getShisam().getPointer()
						.setCtr(YesnoType.valueOf(value.toString()));
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			jaxbSegment.getHdam().getPointer()
					.setCtr(YesnoType.valueOf(value.toString()));

		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			jaxbSegment.getHidam().getPointer()
					.setCtr(YesnoType.valueOf(value.toString()));

		}
	}

	public DBDConstants getCtr() {
		// Defaults to N when the access type has no counter branch, there is no pointer element,
		// or the flag is unset.
		DBDConstants retVal = DBDConstants.N;
		YesnoType ctr = null;
		if (dbdModel.getAccessType() == DBDConstants.HISAM) {
			HisamAndShisamPointerType ptr = jaxbSegment.getHisam()
					.getPointer();
			if ( ptr != null ) {
			 ctr = jaxbSegment.getHisam().getPointer()
					.getCtr();
			}

		} else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
			HisamAndShisamPointerType ptr = jaxbSegment.getShisam()
			.getPointer();
	if ( ptr != null ) {
	 ctr = jaxbSegment.getShisam().getPointer()
			.getCtr();
	}		} else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam()
			.getPointer();
	if ( ptr != null ) {
			ctr = jaxbSegment.getHdam()
			.getPointer().getCtr();
	}
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam()
			.getPointer();
	if ( ptr != null ) {
			ctr = jaxbSegment.getHidam()
			.getPointer().getCtr();
	}
		}
		if ( ctr != null) {
			retVal = DBDConstants.fromValue(ctr.toString());
		}
		return retVal;
	}

	/**
	 * Writes the paired flag for six access types; the pointer element must already exist.
	 */
	public void setPaired(DBDConstants value) {
		if (dbdModel.getAccessType() == DBDConstants.HISAM) {
			jaxbSegment.getHisam().getPointer()
					.setPaired(YesnoType.valueOf(value.toString()));
		} else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
			jaxbSegment.getShisam().getPointer()
					.setPaired(YesnoType.valueOf(value.toString()));
		} else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			jaxbSegment.getHdam().getPointer()
					.setPaired(YesnoType.valueOf(value.toString()));

		} else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			jaxbSegment.getPhdam().getPointer()
					.setPaired(YesnoType.valueOf(value.toString()));
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			jaxbSegment.getHidam().getPointer()
					.setPaired(YesnoType.valueOf(value.toString()));
		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
			jaxbSegment.getPhidam().getPointer()
					.setPaired(YesnoType.valueOf(value.toString()));
		}
	}

	public DBDConstants getPaired() {
		// N unless a pointer element with a paired flag exists.
		DBDConstants retVal = DBDConstants.N;
		YesnoType paired = null;
		if (dbdModel.getAccessType() == DBDConstants.HISAM) {
			HisamAndShisamPointerType ptr = jaxbSegment.getHisam().getPointer();
			if ( ptr != null ) {
				paired = ptr.getPaired();
			}
		} else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
			HisamAndShisamPointerType ptr = jaxbSegment.getShisam().getPointer();
			if ( ptr != null ) {
				paired = ptr.getPaired();
			}		} else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
					HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if ( ptr != null ) {
				paired = ptr.getPaired();
			}		
	     } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhdam().getPointer();
			if ( ptr != null ) {
				 paired = jaxbSegment.getPhdam().getPointer()
							.getPaired();
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if ( ptr != null ) {
				 paired = jaxbSegment.getHidam().getPointer()
						.getPaired();
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
			PhdamAndPhidamPointerType ptr  = jaxbSegment.getPhidam().getPointer();
			if ( ptr != null ) {
				 paired = jaxbSegment.getPhidam().getPointer()
							.getPaired();
				}
		} 
		 
		if ( paired != null) {
				retVal = DBDConstants.fromValue(paired.toString());
			}	
		return retVal;
	}

	public DBDConstants getLparnt() {
		// N unless a pointer element with a logical-parent flag exists.
		DBDConstants retVal = DBDConstants.N;
		YesnoType lparnt = null;
		if (dbdModel.getAccessType() == DBDConstants.HISAM) {
			HisamAndShisamPointerType ptr = jaxbSegment.getHisam().getPointer();
			if ( ptr != null ) {
				lparnt = ptr.getLparnt();
			}
		} else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
			HisamAndShisamPointerType ptr = jaxbSegment.getShisam().getPointer();
			if ( ptr != null ) {
				lparnt = ptr.getLparnt();
			}		
		} else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if ( ptr != null ) {
				lparnt = ptr.getLparnt();
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhdam().getPointer();
			if ( ptr != null ) {
				lparnt =  ptr.getLparnt();
			}		
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if ( ptr != null ) {
			lparnt =	ptr.getLparnt();
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhidam().getPointer();
			if ( ptr != null ) {
				 lparnt = ptr.getLparnt();
				}
		} 
		
		if ( lparnt != null) {
			retVal = DBDConstants.fromValue(lparnt.toString());
		}	
		return retVal;
	}

	/**
	 * Creates the pointer element when missing, then sets the physical pointer to TWIN only for Y;
	 * N leaves the current value. The physical pointer holds a single value, so the last of
	 * setTwin, setTwinbwd, setNotwin, setHier or setHierbwd called with Y wins.
	 */
	public void setTwin(DBDConstants value) {

		if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if ( ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.TWIN);

			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhdam().getPointer();
			if ( ptr == null) {
				ptr = new PhdamAndPhidamPointerType();
				jaxbSegment.getPhdam().setPointer(ptr);
			}
			
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWIN);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {

			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if ( ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHidam().setPointer(ptr);
			}
			
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.TWIN);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
			
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhidam().getPointer();
			if ( ptr == null) {
				ptr = new PhdamAndPhidamPointerType();
				jaxbSegment.getPhidam().setPointer(ptr);
			}
			
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWIN);
			}
		}

	}

	/**
	 * Same pattern as setTwin, storing NOTWIN.
	 */
	public void setNotwin(DBDConstants value) {

		if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if ( ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHdam().setPointer(ptr);
			}
			
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.NOTWIN);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhdam().getPointer();
			if ( ptr == null) {
				ptr = new PhdamAndPhidamPointerType();
				jaxbSegment.getPhdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.NOTWIN);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if ( ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHidam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.NOTWIN);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhidam().getPointer();
			if ( ptr == null) {
				ptr = new PhdamAndPhidamPointerType();
				jaxbSegment.getPhidam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.NOTWIN);
			}
		}
	}

	/**
	 * Logical twin pointers are handled only for HDAM and HIDAM. The pointer element is created
	 * when missing, and only Y writes LTWIN.
	 */
	public void setLtwin(DBDConstants value) {
		if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if ( ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setLogicalPointer(LogicalPointerType.LTWIN);
			}

		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if ( ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHidam().setPointer(ptr);
			}

			if (value == DBDConstants.Y) {
			
				ptr.setLogicalPointer(LogicalPointerType.LTWIN);
			}
		} 
	}

	/**
	 * Like setLtwin but stores LTWINBWD, which replaces LTWIN because both use the one logical
	 * pointer slot.
	 */
	public void setLtwinbwd(DBDConstants value) {
		if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if ( ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setLogicalPointer(LogicalPointerType.LTWINBWD);
			}

		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if ( ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHidam().setPointer(ptr);
			}

			if (value == DBDConstants.Y) {
			
				ptr.setLogicalPointer(LogicalPointerType.LTWINBWD);
			}
		} 
	}

	

	/**
	 * Same pattern as setTwin, storing TWINBWD for the four types.
	 */
	public void setTwinbwd(DBDConstants value)
	{
		{
			if (dbdModel.getAccessType() == DBDConstants.HDAM) {
				HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
				if ( ptr == null ) {
					ptr = new HdamAndHidamPointerType();
					jaxbSegment.getHdam().setPointer(ptr);
				}
				if ( value == DBDConstants.Y ) {
					ptr.setPhysicalPointer(PhysicalPointerType.TWINBWD);
				}
			} 
			else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
				PhdamAndPhidamPointerType ptr = jaxbSegment.getPhdam().getPointer();
				if ( ptr == null ) {
					ptr = new PhdamAndPhidamPointerType();
					jaxbSegment.getPhdam().setPointer(ptr);
				}
				if ( value == DBDConstants.Y ) {
					ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
				}
			} 
			else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
				HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
				if ( ptr == null ) {
					ptr = new HdamAndHidamPointerType();
					jaxbSegment.getHidam().setPointer(ptr);
				}
				if ( value == DBDConstants.Y ) {
					ptr.setPhysicalPointer(PhysicalPointerType.TWINBWD);
				}
			} 
			else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
				PhdamAndPhidamPointerType ptr = jaxbSegment.getPhidam().getPointer();
				if ( ptr == null ) {
					ptr = new PhdamAndPhidamPointerType();
					jaxbSegment.getPhidam().setPointer(ptr);
				}
				if ( value == DBDConstants.Y ) {
					ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
				}
			} 
		}
	}

	/**
	 * HIER is handled for HDAM and HIDAM only; calls for PHDAM and PHIDAM change nothing.
	 */
	public void setHier(DBDConstants value)
	{
		{
			if (dbdModel.getAccessType() == DBDConstants.HDAM) 
			{
				HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
				if ( ptr == null ) {
					ptr = new HdamAndHidamPointerType();
					jaxbSegment.getHdam().setPointer(ptr);
				}
				if ( value == DBDConstants.Y ) 
				{
					ptr.setPhysicalPointer(PhysicalPointerType.HIER);
				}
			}
			else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
				HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
				if ( ptr == null ) {
					ptr = new HdamAndHidamPointerType();
					jaxbSegment.getHidam().setPointer(ptr);
				}
				if ( value == DBDConstants.Y ) {
					ptr.setPhysicalPointer(PhysicalPointerType.HIER);
				}
			} 
		}
	}

	/**
	 * Like setHier, storing HIERBWD.
	 */
	public void setHierbwd(DBDConstants value)
	{
		{
			if (dbdModel.getAccessType() == DBDConstants.HDAM) {
				HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
				if ( ptr == null ) {
					ptr = new HdamAndHidamPointerType();
					jaxbSegment.getHdam().setPointer(ptr);
				}
				if ( value == DBDConstants.Y ) {
					ptr.setPhysicalPointer(PhysicalPointerType.HIERBWD);
				}
			} 
			else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
				HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
				if ( ptr == null ) {
					ptr = new HdamAndHidamPointerType();
					jaxbSegment.getHidam().setPointer(ptr);
				}
				if ( value == DBDConstants.Y ) {
					ptr.setPhysicalPointer(PhysicalPointerType.HIERBWD);
				}
			} 
		}
	}

	/**
	 * Returns SNGL or DBLE for the five access types that carry a child pointer kind; null when
	 * unset or for other types.
	 */
	public String getPhysicalChildPointer() 
	{
		
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		PhysicalChildPointerType pcp = null;
		if ( dbdAccessType == DBDConstants.HDAM )
		{
			pcp = jaxbSegment.getHdam().getPhysicalChildPointer();
		}
		else if ( dbdAccessType == DBDConstants.PHDAM )
		{
			pcp = jaxbSegment.getPhdam().getPhysicalChildPointer();
		}
		else if ( dbdAccessType == DBDConstants.HIDAM )
		{
			pcp = jaxbSegment.getHidam().getPhysicalChildPointer();
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM )
		{
			pcp = jaxbSegment.getPhidam().getPhysicalChildPointer();
		}
		else if ( dbdAccessType == DBDConstants.DEDB )
		{			
			pcp = jaxbSegment.getDedb().getPhysicalChildPointer();
		}
		if (( pcp != null)&&(pcp == PhysicalChildPointerType.SNGL))
		{
			return "SNGL";
		}
		else if (( pcp != null)&&(pcp == PhysicalChildPointerType.DBLE))
		{
			return "DBLE";
		}
		else 
		{
			return null;
		}
	}

	/**
	 * Converts the stored physical pointer kind by name into a DBDConstants value. Null when there
	 * is no pointer, no kind, or another access type.
	 */
	public DBDConstants getPhysicalPointer() 
	{ 

		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		DBDConstants retVal = null; 
		if ( dbdAccessType == DBDConstants.HDAM )
		{
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if (( ptr != null )&&(ptr.getPhysicalPointer()!=null))
				retVal = DBDConstants.fromValue(ptr.getPhysicalPointer().toString());
		}
		else if ( dbdAccessType == DBDConstants.PHDAM )
		{
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhdam().getPointer();
			if (( ptr != null )&&(ptr.getPhysicalPointer()!=null))
				retVal = DBDConstants.fromValue(ptr.getPhysicalPointer().toString());
		}
		else if ( dbdAccessType == DBDConstants.HIDAM )
		{
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if (( ptr != null )&&(ptr.getPhysicalPointer()!=null))
				retVal = DBDConstants.fromValue(ptr.getPhysicalPointer().toString());			
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM )
		{
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhidam().getPointer();
			if (( ptr != null )&&(ptr.getPhysicalPointer()!=null))
				retVal = DBDConstants.fromValue(ptr.getPhysicalPointer().toString());
		}

		return retVal; 
	}

	/**
	 * Logical pointer kind for HDAM and HIDAM only; null otherwise.
	 */
	public DBDConstants getLogicalPointer() 
	{
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		DBDConstants retVal = null; 
		LogicalPointerType logicalPointer = null;
		if ( dbdAccessType == DBDConstants.HDAM )
		{
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if ( ptr != null )
				logicalPointer = ptr.getLogicalPointer();
		}
		else if ( dbdAccessType == DBDConstants.HIDAM )
		{
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if ( ptr != null )
				logicalPointer = ptr.getLogicalPointer();
		}
		if ( logicalPointer != null )
		{
			retVal = DBDConstants.fromValue(logicalPointer.toString());
		}
		return retVal;
	}

	public void setPhysicalChildPointer(String physicalChildPointer) 
	{
		// The argument must be non-null, since equals is called on it. Strings other than exactly
		// SNGL or DBLE leave the segment unchanged.
		if ((physicalChildPointer.equals("SNGL"))||(physicalChildPointer.equals("DBLE")))
		{
			// only SNGL and DBLE are applied below; other values leave the segment unchanged
		}
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		if ( dbdAccessType == DBDConstants.HDAM )
		{
			if (physicalChildPointer.equals("SNGL"))
			{
				jaxbSegment.getHdam().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			}
			else if (physicalChildPointer.equals("DBLE"))
			{
				jaxbSegment.getHdam().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		}
		else if ( dbdAccessType == DBDConstants.PHDAM )
		{
			if (physicalChildPointer.equals("SNGL"))
			{
				jaxbSegment.getPhdam().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			}
			else if (physicalChildPointer.equals("DBLE"))
			{
				jaxbSegment.getPhdam().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		}
		else if ( dbdAccessType == DBDConstants.HIDAM )
		{
			if (physicalChildPointer.equals("SNGL"))
			{
				jaxbSegment.getHidam().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			}
			else if (physicalChildPointer.equals("DBLE"))
			{
				jaxbSegment.getHidam().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM )
		{
			if (physicalChildPointer.equals("SNGL"))
			{
				jaxbSegment.getPhidam().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			}
			else if (physicalChildPointer.equals("DBLE"))
			{
				jaxbSegment.getPhidam().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		}
		else if ( dbdAccessType == DBDConstants.DEDB )
		{
			if (physicalChildPointer.equals("SNGL"))
			{
				jaxbSegment.getDedb().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			}
			else if (physicalChildPointer.equals("DBLE"))
			{
				jaxbSegment.getDedb().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		}
	}

	/**
	 * Data set group letter for PHDAM and PHIDAM; null for other types or when unset.
	 */
	public String getDsgroup() 
	{ 
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		DsgroupType dsgroup = null;
		if ( dbdAccessType == DBDConstants.PHDAM )
		{
			dsgroup = jaxbSegment.getPhdam().getDsgroup(); 
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM )
		{
			dsgroup = jaxbSegment.getPhidam().getDsgroup(); 
		}
		if ( dsgroup == null )
		{
			return null;
		}
		return dsgroup.toString();
	}

	/**
	 * Accepts the exact upper-case letters A to J for PHDAM and PHIDAM; any other string changes
	 * nothing. Null sets group A for those two types. Other access types are never changed.
	 */
	public void setDsgroup(String dsgroup)
	{		
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		if (dsgroup!=null)
		{
			if ( dbdAccessType == DBDConstants.PHDAM )
			{
				if ( dsgroup.equals("A"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.A); 
				}
				else if ( dsgroup.equals("B"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.B); 
				}
				else if ( dsgroup.equals("C"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.C); 
				}
				else if ( dsgroup.equals("D"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.D); 
				}
				else if ( dsgroup.equals("E"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.E); 
				}
				else if ( dsgroup.equals("F"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.F); 
				}
				else if ( dsgroup.equals("G"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.G); 
				}
				else if ( dsgroup.equals("H"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.H); 
				}
				else if ( dsgroup.equals("I"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.I); 
				}
				else if ( dsgroup.equals("J"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.J); 
				}
			}
			else if ( dbdAccessType == DBDConstants.PHIDAM )
			{
				if ( dsgroup.equals("A"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.A); 
				}
				else if ( dsgroup.equals("B"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.B); 
				}
				else if ( dsgroup.equals("C"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.C); 
				}
				else if ( dsgroup.equals("D"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.D); 
				}
				else if ( dsgroup.equals("E"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.E); 
				}
				else if ( dsgroup.equals("F"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.F); 
				}
				else if ( dsgroup.equals("G"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.G); 
				}
				else if ( dsgroup.equals("H"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.H); 
				}
				else if ( dsgroup.equals("I"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.I); 
				}
				else if ( dsgroup.equals("J"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.J); 
				}
			}
			else // PSINDEX - the JAXBSegment would be unchanged
			{
			}
		}
		else // default value
		{
			if ( dbdAccessType == DBDConstants.PHDAM )
			{
				jaxbSegment.getPhdam().setDsgroup(DsgroupType.A);
			}
			else if ( dbdAccessType == DBDConstants.PHIDAM )
			{
				jaxbSegment.getPhidam().setDsgroup(DsgroupType.A);
			}
			else // PSINDEX - the JAXBSegment would be unchanged
			{
			}
		}
	}

	/**
	 * Rebuilds the pointer element from up to five keywords and replaces the old one for six
	 * access types; others are left unchanged. Indices 0 to 4 are always read, so the array needs
	 * at least five slots. Null slots are skipped, and short forms such as H, TB or LP count like
	 * their long names. Keywords not valid for the access type are ignored.
	 */
	public void setPointer(String[] ptrKeywords) 
	{
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		boolean hierSet = false;
		boolean hierbwdSet = false;
		boolean twinSet = false;
		boolean twinbwdSet = false;
		boolean notwinSet = false;
		boolean ltwinSet = false;
		boolean ltwinbwdSet = false;
		boolean lparntSet = false;
		boolean ctrSet = false;
		boolean pairedSet = false;

		for ( int i=0; i<5; i++ )
		{
			if ( ptrKeywords[i] != null )
			{
				if ( ptrKeywords[i].equals("HIER") || ptrKeywords[i].equals("H"))
				{
					if (hierSet == false )
					{
						hierSet = true;
					}
				}
				else if (ptrKeywords[i].equals("HIERBWD") || ptrKeywords[i].equals("HB"))
				{
					if (hierbwdSet == false )
					{
						hierbwdSet = true;					
					}
				}
				else if (ptrKeywords[i].equals("TWIN") || ptrKeywords[i].equals("T"))
				{
					if (twinSet == false )
					{
						twinSet = true;								
					}
				}
				else if (ptrKeywords[i].equals("TWINBWD") || ptrKeywords[i].equals("TB"))
				{
					if (twinbwdSet == false )
					{
						twinbwdSet = true;					
					}
				}
				else if (ptrKeywords[i].equals("NOTWIN") || ptrKeywords[i].equals("NT"))
				{
					if (notwinSet == false )
					{
						notwinSet = true;					
					}
				}
				else if (ptrKeywords[i].equals("LTWIN") || ptrKeywords[i].equals("LT"))
				{
					if (ltwinSet == false )
					{
						ltwinSet = true;					
					}
				}
				else if (ptrKeywords[i].equals("LTWINBWD") || ptrKeywords[i].equals("LTB"))
				{
					if (ltwinbwdSet == false )
					{
						ltwinbwdSet = true;					
					}
				}
				else if (ptrKeywords[i].equals("PAIRED"))
				{
					if (pairedSet == false )
					{
						pairedSet = true;					
					}
				}
				else if (ptrKeywords[i].equals("LPARNT") || ptrKeywords[i].equals("LP"))
				{
					if (lparntSet == false )
					{
						lparntSet = true;					
					}
				}
				else if (ptrKeywords[i].equals("CTR") || ptrKeywords[i].equals("C"))
				{
					if (ctrSet == false )
					{
						ctrSet = true;					
					}
				}
			}
		}
		// For HDAM and HIDAM, the single physical pointer slot is written in the order HIER,
		// HIERBWD, TWIN, TWINBWD, NOTWIN, so the last one set wins; for example, H with TB gives
		// TWINBWD. LTWINBWD likewise overrides LTWIN.
		if (( dbdAccessType == DBDConstants.HDAM )||( dbdAccessType == DBDConstants.HIDAM ))
		{
			HdamAndHidamPointerType pointer = new HdamAndHidamPointerType();
			if ( hierSet )
			{
				pointer.setPhysicalPointer(PhysicalPointerType.HIER);
			}
			if ( hierbwdSet )
			{
				pointer.setPhysicalPointer(PhysicalPointerType.HIERBWD);
			}
			if ( twinSet )
			{
				pointer.setPhysicalPointer(PhysicalPointerType.TWIN);
			}
			if ( twinbwdSet )
			{
				pointer.setPhysicalPointer(PhysicalPointerType.TWINBWD);
			}
			if ( notwinSet )
			{
				pointer.setPhysicalPointer(PhysicalPointerType.NOTWIN);
			}
			if ( ltwinSet )
			{
				pointer.setLogicalPointer(LogicalPointerType.LTWIN);
			}
			if ( ltwinbwdSet )
			{
				pointer.setLogicalPointer(LogicalPointerType.LTWINBWD);
			}
			if ( lparntSet )
			{
				pointer.setLparnt(YesnoType.Y);
			}
			if ( ctrSet )
			{
				pointer.setCtr(YesnoType.Y);
			}
			if ( pairedSet )
			{
				pointer.setPaired(YesnoType.Y);
			}
			if ( dbdAccessType == DBDConstants.HDAM )
			{
				jaxbSegment.getHdam().setPointer(pointer);
			}
			else
			{
				jaxbSegment.getHidam().setPointer(pointer);
			}
		}
		else if (( dbdAccessType == DBDConstants.PHDAM )||( dbdAccessType == DBDConstants.PHIDAM ))
		{
			PhdamAndPhidamPointerType pointer = new PhdamAndPhidamPointerType();
			// notice that H* is translated into TB*
			if ( twinSet )
			{
				pointer.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWIN);
			}
			if ( twinbwdSet )
			{
				pointer.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
			}
			if ( notwinSet )
			{
				pointer.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.NOTWIN);
			}
			// The hier flags are checked last, so either of them overrides TWIN or NOTWIN and
			// yields TWINBWD. Counter and logical twin keywords have no effect for these two
			// types.
			if (hierbwdSet)
			{
				pointer.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
			}
			else 
			{
				if (hierSet)
				{
					pointer.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
				}
			}
			if ( lparntSet )
			{
				pointer.setLparnt(YesnoType.Y);
			}
			if ( pairedSet )
			{
				pointer.setPaired(YesnoType.Y);
			}

			
			if ( dbdAccessType == DBDConstants.PHDAM )
			{
				jaxbSegment.getPhdam().setPointer(pointer);
			}
			else
			{
				jaxbSegment.getPhidam().setPointer(pointer);
			}
		}
		else if (( dbdAccessType == DBDConstants.HISAM )||( dbdAccessType == DBDConstants.SHISAM ))
		{
			// HISAM and SHISAM take only the logical-parent, counter and paired flags; physical
			// pointer keywords are dropped.
			HisamAndShisamPointerType pointer = new HisamAndShisamPointerType();
			if ( lparntSet )
			{
				pointer.setLparnt(YesnoType.Y);
			}
			if ( ctrSet )
			{
				pointer.setCtr(YesnoType.Y);
			}
			if ( pairedSet )
			{
				pointer.setPaired(YesnoType.Y);
			}
			if ( dbdAccessType == DBDConstants.HISAM )
			{
				jaxbSegment.getHisam().setPointer(pointer);
			}
			else
			{
				jaxbSegment.getShisam().setPointer(pointer);
			}
		}
	}

	/**
	 * Returns [physical pointer kind, logical-parent flag, paired flag] as strings, each null when
	 * unset. The whole result is null when no pointer element exists or the type is neither PHDAM
	 * nor PHIDAM.
	 */
	public String[] getPhdamPhidamPointer() 
	{
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		String[] retvals = new String[3];
		PhdamAndPhidamPointerType pointer = null;
		if ( dbdAccessType == DBDConstants.PHDAM )
		{
			pointer = jaxbSegment.getPhdam().getPointer();
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM )
		{
			pointer = jaxbSegment.getPhidam().getPointer();
		}
		if ( pointer != null )
		{
			PhdamAndPhidamPhysicalPointerType physicalPointer;
			physicalPointer = pointer.getPhysicalPointer();
			if ( physicalPointer != null )
			{
				retvals[0] = physicalPointer.toString();
			}
			YesnoType lparnt = pointer.getLparnt();
			if ( lparnt != null )
			{
				retvals[1] = lparnt.toString();
			}
			YesnoType paired = pointer.getPaired();
			if ( paired != null )
			{
				retvals[2] = paired.toString();
			}
			return retvals;
		}
		return null;
	}


	/**
	 * This method sets the insertion rule of a segment, from the chars 'L', 'P' and 'V' .
	 * 
	 * @param insertionRule
	 * @see InsertionAndReplacementRuleType
	 */
	public void setInsertionRule (char insertionRule) {
			// Convert the char chosen by the user back to InsertionRuleType enumeration
			DBDConstants dbdAccessType = dbdModel.getAccessType();
			// Any character other than P or V, lower case included, becomes L. The rules element
			// is created when missing, and only the six listed access types are written.
			InsertionAndReplacementRuleType rule = InsertionAndReplacementRuleType.L;
			if (insertionRule == 'P')
				rule = InsertionAndReplacementRuleType.P;
			else if (insertionRule == 'V')
				rule = InsertionAndReplacementRuleType.V;				
			
			if (dbdAccessType == DBDConstants.HISAM){
				if(jaxbSegment.getHisam().getRules() == null){
					jaxbSegment.getHisam().setRules(new RulesType());
				}
			    jaxbSegment.getHisam().getRules().setInsertionRule(rule);
			} else if (dbdAccessType == DBDConstants.SHISAM){
				if(jaxbSegment.getShisam().getRules() == null){
					jaxbSegment.getShisam().setRules(new RulesType());
				}
			    jaxbSegment.getShisam().getRules().setInsertionRule(rule);
			} else if (dbdAccessType == DBDConstants.HDAM){
				if(jaxbSegment.getHdam().getRules() == null){
					jaxbSegment.getHdam().setRules(new RulesType());
				}
			    jaxbSegment.getHdam().getRules().setInsertionRule(rule);
			} else if (dbdAccessType == DBDConstants.HIDAM){
				if(jaxbSegment.getHidam().getRules() == null){
					jaxbSegment.getHidam().setRules(new RulesType());
				}
			    jaxbSegment.getHidam().getRules().setInsertionRule(rule);
			} else if (dbdAccessType == DBDConstants.PHDAM){
				if(jaxbSegment.getPhdam().getRules() == null){
					jaxbSegment.getPhdam().setRules(new RulesType());
				}
			    jaxbSegment.getPhdam().getRules().setInsertionRule(rule);
			} else if (dbdAccessType == DBDConstants.PHIDAM){
				if(jaxbSegment.getPhidam().getRules() == null){
					jaxbSegment.getPhidam().setRules(new RulesType());
				}
			    jaxbSegment.getPhidam().getRules().setInsertionRule(rule);
			} 
	  }
	/**
	 * This method sets the deletion rule of a segment, from the chars 'L', 'P', 'V' and 'B'.
	 * 
	 * @param deletionRule
	 * @see DeletionRuleType
	 */
	public void setDeletionRule (char deletionRule) {
			// Convert the char chosen by the user back to DeletionRuleType enumeration
			DBDConstants dbdAccessType = dbdModel.getAccessType();
			// P, V and B map to their rules; every other character becomes L.
			DeletionRuleType rule = DeletionRuleType.L;
			if (deletionRule == 'P')
				rule = DeletionRuleType.P;
			else if (deletionRule == 'V')
				rule = DeletionRuleType.V;				
			else if (deletionRule == 'B')
				rule = DeletionRuleType.B;				
			
			if (dbdAccessType == DBDConstants.HISAM){
				if(jaxbSegment.getHisam().getRules() == null){
					jaxbSegment.getHisam().setRules(new RulesType());
				}
			    jaxbSegment.getHisam().getRules().setDeletionRule(rule);
			} else if (dbdAccessType == DBDConstants.SHISAM){
				if(jaxbSegment.getShisam().getRules() == null){
					jaxbSegment.getShisam().setRules(new RulesType());
				}
			    jaxbSegment.getShisam().getRules().setDeletionRule(rule);
			} else if (dbdAccessType == DBDConstants.HDAM){
				if(jaxbSegment.getHdam().getRules() == null){
					jaxbSegment.getHdam().setRules(new RulesType());
				}
			    jaxbSegment.getHdam().getRules().setDeletionRule(rule);
			} else if (dbdAccessType == DBDConstants.HIDAM){
				if(jaxbSegment.getHidam().getRules() == null){
					jaxbSegment.getHidam().setRules(new RulesType());
				}
			    jaxbSegment.getHidam().getRules().setDeletionRule(rule);
			} else if (dbdAccessType == DBDConstants.PHDAM){
				if(jaxbSegment.getPhdam().getRules() == null){
					jaxbSegment.getPhdam().setRules(new RulesType());
				}
			    jaxbSegment.getPhdam().getRules().setDeletionRule(rule);
			} else if (dbdAccessType == DBDConstants.PHIDAM){
				if(jaxbSegment.getPhidam().getRules() == null){
					jaxbSegment.getPhidam().setRules(new RulesType());
				}
			    jaxbSegment.getPhidam().getRules().setDeletionRule(rule);
			} 
	  }
	/**
	 * This method sets the replacement rule of a segment, from the chars 'L', 'P' and 'V' .
	 * 
	 * @param replacementRule
	 * @see InsertionAndReplacementRuleType
	 */
	public void setReplacementRule (char replacementRule) {
			// Convert the char chosen by the user back to ReplacementRuleType enumeration
			DBDConstants dbdAccessType = dbdModel.getAccessType();
			// Same mapping as setInsertionRule, written to the replacement rule.
			InsertionAndReplacementRuleType rule = InsertionAndReplacementRuleType.L;
			if (replacementRule == 'P')
				rule = InsertionAndReplacementRuleType.P;
			else if (replacementRule == 'V')
				rule = InsertionAndReplacementRuleType.V;				
						
			if (dbdAccessType == DBDConstants.HISAM){
				if(jaxbSegment.getHisam().getRules() == null){
					jaxbSegment.getHisam().setRules(new RulesType());
				}
			    jaxbSegment.getHisam().getRules().setReplacementRule(rule);
			} else if (dbdAccessType == DBDConstants.SHISAM){
				if(jaxbSegment.getShisam().getRules() == null){
					jaxbSegment.getShisam().setRules(new RulesType());
				}
			    jaxbSegment.getShisam().getRules().setReplacementRule(rule);
			} else if (dbdAccessType == DBDConstants.HDAM){
				if(jaxbSegment.getHdam().getRules() == null){
					jaxbSegment.getHdam().setRules(new RulesType());
				}
			    jaxbSegment.getHdam().getRules().setReplacementRule(rule);
			} else if (dbdAccessType == DBDConstants.HIDAM){
				if(jaxbSegment.getHidam().getRules() == null){
					jaxbSegment.getHidam().setRules(new RulesType());
				}
			    jaxbSegment.getHidam().getRules().setReplacementRule(rule);
			} else if (dbdAccessType == DBDConstants.PHDAM){
				if(jaxbSegment.getPhdam().getRules() == null){
					jaxbSegment.getPhdam().setRules(new RulesType());
				}
			    jaxbSegment.getPhdam().getRules().setReplacementRule(rule);
			} else if (dbdAccessType == DBDConstants.PHIDAM){
				if(jaxbSegment.getPhidam().getRules() == null){
					jaxbSegment.getPhidam().setRules(new RulesType());
				}
			    jaxbSegment.getPhidam().getRules().setReplacementRule(rule);
			} 
	  }
		
	/**
	 * This method returns the segment insertion rule, as L, P or V.
	 * 
	 * @return The segment insertion rule as a String L, P or V.
	 */
	public String getInsertionRule(){
		// Reads the rules element of the six listed access types. Null when there are no rules or
		// no insertion rule.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		RulesType rules = null;
		if (dbdAccessType == DBDConstants.HISAM)
		    rules = jaxbSegment.getHisam().getRules();	
		else if (dbdAccessType == DBDConstants.SHISAM)
		    rules = jaxbSegment.getShisam().getRules();	
		else if (dbdAccessType == DBDConstants.HDAM)
		    rules = jaxbSegment.getHdam().getRules();
		else if (dbdAccessType == DBDConstants.HIDAM)
		    rules = jaxbSegment.getHidam().getRules();
		else if (dbdAccessType == DBDConstants.PHDAM)
		    rules = jaxbSegment.getPhdam().getRules();
		else if (dbdAccessType == DBDConstants.PHIDAM)
		    rules = jaxbSegment.getPhidam().getRules();
		if (rules == null)
			return null;
		if (rules.getInsertionRule() == null)
			return null;
		return rules.getInsertionRule().toString();
	}
	/**
	 * This method returns the segment deletion rule, as L, P, V or B.
	 * 
	 * @return The segment deletion rule as a String L, P, V or B.
	 */
	public String getDeletionRule(){
		// Null when there are no rules or no deletion rule.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		RulesType rules = null;
		if (dbdAccessType == DBDConstants.HISAM)
		    rules = jaxbSegment.getHisam().getRules();	
		else if (dbdAccessType == DBDConstants.SHISAM)
		    rules = jaxbSegment.getShisam().getRules();	
		else if (dbdAccessType == DBDConstants.HDAM)
		    rules = jaxbSegment.getHdam().getRules();
		else if (dbdAccessType == DBDConstants.HIDAM)
		    rules = jaxbSegment.getHidam().getRules();
		else if (dbdAccessType == DBDConstants.PHDAM)
		    rules = jaxbSegment.getPhdam().getRules();
		else if (dbdAccessType == DBDConstants.PHIDAM)
		    rules = jaxbSegment.getPhidam().getRules();
		if (rules == null)
			return null;
		if (rules.getDeletionRule() == null)
			return null;
		return rules.getDeletionRule().toString();
	}
	/**
	 * This method returns the segment replacement rule, as L, P or V.
	 * 
	 * @return The segment replacement rule as a String L, P or V.
	 */
	public String getReplacementRule(){
		// Null when there are no rules or no replacement rule.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		RulesType rules = null;
		if (dbdAccessType == DBDConstants.HISAM)
		    rules = jaxbSegment.getHisam().getRules();	
		else if (dbdAccessType == DBDConstants.SHISAM)
		    rules = jaxbSegment.getShisam().getRules();	
		else if (dbdAccessType == DBDConstants.HDAM)
		    rules = jaxbSegment.getHdam().getRules();
		else if (dbdAccessType == DBDConstants.HIDAM)
		    rules = jaxbSegment.getHidam().getRules();
		else if (dbdAccessType == DBDConstants.PHDAM)
		    rules = jaxbSegment.getPhdam().getRules();
		else if (dbdAccessType == DBDConstants.PHIDAM)
		    rules = jaxbSegment.getPhidam().getRules();
		if (rules == null)
			return null;
		if (rules.getReplacementRule() == null)
			return null;
		return rules.getReplacementRule().toString();
	}
	
	/**
	 * This method returns the segment insertion location, as FIRST, LAST or HERE.
	 * 
	 * @return The segment insertion location as a String FIRST, LAST or HERE.
	 */
	public String getInsertionLocation(){
		// DEDB keeps its insertion location as a single rules value and returns that enum's
		// string; the other six types read it from the rules element.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		RulesType rules = null;
		if (dbdAccessType == DBDConstants.HISAM)
		    rules = jaxbSegment.getHisam().getRules();	
		else if (dbdAccessType == DBDConstants.SHISAM)
		    rules = jaxbSegment.getShisam().getRules();	
		else if (dbdAccessType == DBDConstants.HDAM)
		    rules = jaxbSegment.getHdam().getRules();
		else if (dbdAccessType == DBDConstants.HIDAM)
		    rules = jaxbSegment.getHidam().getRules();
		else if (dbdAccessType == DBDConstants.PHDAM)
		    rules = jaxbSegment.getPhdam().getRules();
		else if (dbdAccessType == DBDConstants.PHIDAM)
		    rules = jaxbSegment.getPhidam().getRules();
		else if (dbdAccessType == DBDConstants.DEDB) {
			LfhRulesType dedbRules = jaxbSegment.getDedb().getRules();
			if (dedbRules == null)
				return null;
			return dedbRules.toString();
		}
		if (rules == null)
			return null;
		if (rules.getInsertionLocation() == null)
			return null;
		return rules.getInsertionLocation().toString();
	}
	/**
	 * This method set all the rules using the 3 character rules and insertion location rule.
	 */
	public void setRules(String rules1, String rules2){
		// Replaces the whole rules element, so rules not given are dropped. With both strings,
		// rules1 holds three letters (insert, delete, replace) and rules2 the location. With only
		// rules1, a location keyword (FIRST, F, LAST, L, HERE, H) is taken as the location and
		// anything else as three letters. With only rules2 it is the location; with neither, the
		// rules element is empty. Example: PLV with LAST gives insert P, delete L, replace V,
		// location LAST. A rules1 read as letters needs at least three characters.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		RulesType rulesType = new RulesType();
		String insertionLocationStr = null;
		char insertionRule = 0, deletionRule = 0, replacementRule = 0;
		boolean haveInsertionDeletionReplacementRules = false;
		
		if (rules1 != null && rules2 != null)
		{
			insertionRule = rules1.charAt(0);
			deletionRule = rules1.charAt(1);
			replacementRule = rules1.charAt(2);
			insertionLocationStr = rules2;
			haveInsertionDeletionReplacementRules = true;
		}
		else if (rules1 == null && rules2 != null)
		{
			insertionLocationStr = rules2;
		}
		else if (rules1 != null && rules2 == null)
		{
			// A lone L is read as the LAST location, not as a rule string.
			if (rules1.equals("FIRST") ||
				rules1.equals("F") ||
				rules1.equals("LAST") ||
				rules1.equals("L") ||
				rules1.equals("HERE") ||
				rules1.equals("H"))
			{
				insertionLocationStr = rules1;
			}
			else
			{
				insertionRule = rules1.charAt(0);
				deletionRule = rules1.charAt(1);
				replacementRule = rules1.charAt(2);
				haveInsertionDeletionReplacementRules = true;
			}
		}
		
		// set insertion rule, deletion rule, replacement rule if rules1 have them
		if (haveInsertionDeletionReplacementRules)
		{
			// Convert the char chosen by the user back to InsertionRuleType enumeration
			if (insertionRule == 'L')
				rulesType.setInsertionRule(InsertionAndReplacementRuleType.L);
			else if (insertionRule == 'P')
				rulesType.setInsertionRule(InsertionAndReplacementRuleType.P);
			else if (insertionRule == 'V')
				rulesType.setInsertionRule(InsertionAndReplacementRuleType.V);				

			// Convert the char chosen by the user back to DeletionRuleType enumeration
			if (deletionRule == 'L')
				rulesType.setDeletionRule(DeletionRuleType.L);
			else if (deletionRule == 'P')
				rulesType.setDeletionRule(DeletionRuleType.P);
			else if (deletionRule == 'V')
				rulesType.setDeletionRule(DeletionRuleType.V);				
			else if (deletionRule == 'B')
				rulesType.setDeletionRule(DeletionRuleType.B);				

			// Convert the char chosen by the user back to ReplacementRuleType enumeration
			if (replacementRule == 'L')
				rulesType.setReplacementRule(InsertionAndReplacementRuleType.L);
			else if (replacementRule == 'P')
				rulesType.setReplacementRule(InsertionAndReplacementRuleType.P);
			else if (replacementRule == 'V')
				rulesType.setReplacementRule(InsertionAndReplacementRuleType.V);				
		}
		
		// Set the insertion location
		if (insertionLocationStr != null) {
			// Location words are matched exactly. An unrecognised location stays unset, as do
			// unrecognised rule letters above, unlike the single-rule setters, which fall back to
			// L.
			if (insertionLocationStr.equals("FIRST") || insertionLocationStr.equals("F"))
				rulesType.setInsertionLocation(InsertionLocationType.FIRST);
			else if (insertionLocationStr.equals("LAST") || insertionLocationStr.equals("L"))
				rulesType.setInsertionLocation(InsertionLocationType.LAST);
			else if (insertionLocationStr.equals("HERE") || insertionLocationStr.equals("H"))
			    rulesType.setInsertionLocation(InsertionLocationType.HERE);
		}
		
		// PSINDEX and types without a branch store nothing.
		if (dbdAccessType == DBDConstants.HDAM) {
	      jaxbSegment.getHdam().setRules(rulesType);	
		}
		else if (dbdAccessType == DBDConstants.HIDAM) {
		  jaxbSegment.getHidam().setRules(rulesType);	
		}
		else if (dbdAccessType == DBDConstants.PHDAM) {
		    jaxbSegment.getPhdam().setRules(rulesType);	
		}
		else if (dbdAccessType == DBDConstants.PHIDAM) {
		    jaxbSegment.getPhidam().setRules(rulesType);	
		}
		else if (dbdAccessType == DBDConstants.PSINDEX) {
			// nothing
		}
		else if(dbdAccessType == DBDConstants.HISAM){
		    jaxbSegment.getHisam().setRules(rulesType);	
		}
		else if (dbdAccessType == DBDConstants.SHISAM) {
		    jaxbSegment.getShisam().setRules(rulesType);	
		} 
		else if(dbdAccessType == DBDConstants.DEDB){
			// Set the DEDB Segment Rules
			InsertionLocationType insrtLoc = rulesType.getInsertionLocation();
			// DEDB keeps only the location, mapped to the matching LfhRulesType value, and uses
			// HERE when no location was given.
			if (insrtLoc != null) {
			    if (rulesType.getInsertionLocation().equals(InsertionLocationType.FIRST))
			    	jaxbSegment.getDedb().setRules(LfhRulesType.FIRST);
			    else if (rulesType.getInsertionLocation().equals(InsertionLocationType.LAST))
			    	jaxbSegment.getDedb().setRules(LfhRulesType.LAST);
			    else if (rulesType.getInsertionLocation().equals(InsertionLocationType.HERE))
			    	jaxbSegment.getDedb().setRules(LfhRulesType.HERE);	
			}
			else 
		    	jaxbSegment.getDedb().setRules(LfhRulesType.HERE);	
		}
	}
	
	/**
	 * This method returns the DEDB segment type.
	 * 
	 * @return The segment type as String from the DedbDependentSegmentType enumeration.
	 */
	public String getDedbSegmentType(){
		// Returns the enum's value(), unlike getDedbDependentSegmentType, which uses toString;
		// requires a DEDB block.
		DedbDependentSegmentType dedbSegmentType = jaxbSegment.getDedb().getType();
		if (dedbSegmentType == null)
			return null;
		return dedbSegmentType.value();
	}

	/**
	 * This method returns the IMS fields of this segment.
	 * 
	 * @return List<FieldModel> List of IMS fields.
	 */
	public List<FieldModel> getIMSFields() throws ModelException {

		// Filters the flattened common field list, subfields included, down to IMS fields; mapping
		// case fields are not included.
		ArrayList<FieldModel> retVal = new ArrayList<FieldModel>();

		Vector<FieldModel> fullFieldList = getFieldList(false,true); // false = don't order seq field first

		for (int i=0; i < fullFieldList.size(); i++) {
			FieldModel currField = fullFieldList.get(i);
			if (currField.isIMSField())
				retVal.add(currField);
		}
		return retVal;
	}
	
	/**
	 * This method returns the DEDB compression routine name.
	 * 
	 * @return The DEDB routine name as a String.
	 */
	public String getDedbComprtnRoutineName(){
		// Requires a DEDB block; null when it has no compression element.
		DedbComprtnType dedbComprtn = jaxbSegment.getDedb().getComprtn();
		if (dedbComprtn == null)
			return null;
		return dedbComprtn.getRoutineName();
	}

	/**
	 * This method returns the DEDB initialized value.
	 * 
	 * @return DBDConstants
	 */
	public DBDConstants getDedbComprtnInit(){
		// Init flag converted by name; null when unset.
		DedbComprtnType dedbComprtn = jaxbSegment.getDedb().getComprtn();
		if (dedbComprtn == null)
			return null;
		YesnoType init = dedbComprtn.getInit();
		if (init == null)
			return null;
	    return(DBDConstants.fromValue(init.toString()));
	}
	
	/**
	 * This method returns the DEDB data value.
	 * 
	 * @return DBDConstants
	 */
	public DBDConstants getDedbComprtnData(){
		// Data flag converted by name; null when unset.
		DedbComprtnType dedbComprtn = jaxbSegment.getDedb().getComprtn();
		if (dedbComprtn == null)
			return null;
		YesnoType data = dedbComprtn.getData();
		if (data == null)
			return null;
	    return(DBDConstants.fromValue(data.toString()));
	}
	
	/**
	 * This method returns the compression routine name.
	 * 
	 * @return String
	 */
	public String getComprtnRoutineName(){
		// Routine name from the compression element of the six non-DEDB types, or from the DEDB
		// one. Null when none is set.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		ComprtnType comprtnType = null;
		DedbComprtnType dedbComprtnType = null;
		String comprtnRoutineName = null;

		if (dbdAccessType == DBDConstants.HISAM) {
			comprtnType = jaxbSegment.getHisam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.SHISAM) {
			comprtnType = jaxbSegment.getShisam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.HDAM) {
			comprtnType = jaxbSegment.getHdam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.HIDAM) {
			comprtnType = jaxbSegment.getHidam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.PHDAM) {
			comprtnType = jaxbSegment.getPhdam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.PHIDAM) {
			comprtnType = jaxbSegment.getPhidam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.DEDB) {
			dedbComprtnType = jaxbSegment.getDedb().getComprtn();
		}
		if (comprtnType != null) {
			comprtnRoutineName = comprtnType.getRoutineName();
		} else if (dedbComprtnType != null) {
			comprtnRoutineName = dedbComprtnType.getRoutineName();
		}
		return (comprtnRoutineName);
		
	}
	
	/**
	 * This method returns the compression routine modify value as used in the dbd.<br>
	 * 
	 * @return String - "KEY" when data is N<br>
	 *                - "DATA" when data is Y<br>
	 *                - null if not specified
	 */
	public String getComprtnModify(){
		// Maps data flag N to KEY and Y to DATA. A DEDB segment always gives null here.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		ComprtnType comprtnType = null;
		if (dbdAccessType == DBDConstants.HISAM) {
			comprtnType = jaxbSegment.getHisam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.SHISAM) {
			comprtnType = jaxbSegment.getShisam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.HDAM) {
			comprtnType = jaxbSegment.getHdam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.HIDAM) {
			comprtnType = jaxbSegment.getHidam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.PHDAM) {
			comprtnType = jaxbSegment.getPhdam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.PHIDAM) {
			comprtnType = jaxbSegment.getPhidam().getComprtn();
		}

		if (comprtnType == null)
			return null;
		
		if (comprtnType.getData() == null)
			return null;
	 
		if (comprtnType.getData() == YesnoType.N) {
			return ("KEY");
		}

		if (comprtnType.getData() == YesnoType.Y) {
			return ("DATA");
		}

		return null;
	}

	/**
	 * This method returns the compression routine init value.
	 * 
	 * @return DBDConstants
	 */
	public DBDConstants getComprtnInit(){
		// Init flag for the six non-DEDB types, converted by name; null when unset.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		ComprtnType comprtnType = null;
		if (dbdAccessType == DBDConstants.HISAM) {
			comprtnType = jaxbSegment.getHisam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.SHISAM) {
			comprtnType = jaxbSegment.getShisam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.HDAM) {
			comprtnType = jaxbSegment.getHdam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.HIDAM) {
			comprtnType = jaxbSegment.getHidam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.PHDAM) {
			comprtnType = jaxbSegment.getPhdam().getComprtn();
		}
		else if (dbdAccessType == DBDConstants.PHIDAM) {
			comprtnType = jaxbSegment.getPhidam().getComprtn();
		}

		if (comprtnType == null)
			return null;
		YesnoType init = comprtnType.getInit();
		if (init == null)
			return null;
	    return(DBDConstants.fromValue(init.toString()));
	}


    /**
     * Max byte count as a decimal string, for example 200 gives 200 as text. Null without a
     * compression or max element.
     */
    public String getComprtnMaxBytesNumber() {
        DBDConstants dbdAccessType = dbdModel.getAccessType();
        ComprtnType comprtnType = null;
        if (dbdAccessType == DBDConstants.HISAM) {
            comprtnType = jaxbSegment.getHisam().getComprtn();
        } else if (dbdAccessType == DBDConstants.SHISAM) {
            comprtnType = jaxbSegment.getShisam().getComprtn();
        } else if (dbdAccessType == DBDConstants.HDAM) {
            comprtnType = jaxbSegment.getHdam().getComprtn();
        } else if (dbdAccessType == DBDConstants.HIDAM) {
            comprtnType = jaxbSegment.getHidam().getComprtn();
        } else if (dbdAccessType == DBDConstants.PHDAM) {
            comprtnType = jaxbSegment.getPhdam().getComprtn();
        } else if (dbdAccessType == DBDConstants.PHIDAM) {
            comprtnType = jaxbSegment.getPhidam().getComprtn();
        }

        if (comprtnType == null) {
            return null;
        }

        MaxBytesType maxBytes = comprtnType.getMax();
        if (maxBytes == null) {
            return null;
        }

        return Integer.toString(maxBytes.getMax());

    }

    /**
     * Pad flag of the compression max element, converted by name; null if any level is missing.
     */
    public DBDConstants getComprtnMaxBytesPad() {
        DBDConstants dbdAccessType = dbdModel.getAccessType();

        ComprtnType comprtnType = null;
        if (dbdAccessType == DBDConstants.HISAM) {
            comprtnType = jaxbSegment.getHisam().getComprtn();
        } else if (dbdAccessType == DBDConstants.SHISAM) {
            comprtnType = jaxbSegment.getShisam().getComprtn();
        } else if (dbdAccessType == DBDConstants.HDAM) {
            comprtnType = jaxbSegment.getHdam().getComprtn();
        } else if (dbdAccessType == DBDConstants.HIDAM) {
            comprtnType = jaxbSegment.getHidam().getComprtn();
        } else if (dbdAccessType == DBDConstants.PHDAM) {
            comprtnType = jaxbSegment.getPhdam().getComprtn();
        } else if (dbdAccessType == DBDConstants.PHIDAM) {
            comprtnType = jaxbSegment.getPhidam().getComprtn();
        }

        if (comprtnType == null) {
            return null;
        }

        MaxBytesType maxBytes = comprtnType.getMax();
        YesnoType pad = null;
        if (maxBytes != null) {
            pad = maxBytes.getPad();
        }
        if (pad == null) {
            return null;
        }

        return DBDConstants.fromValue(pad.toString());
    }

    /**
     * Replaces the DEDB compression element from keywords. Slot 0 is the routine name and slot 1
     * is INIT or DATA; after DATA, slot 2 may add INIT. Slot 2 is read only when slot 1 is DATA,
     * so the array needs two slots, or three in that case. Any other slot 1 value sets neither
     * flag.
     */
    public void setDedbComprtn(String[] comprtnKeywords) {
        DedbComprtnType comprtnType = new DedbComprtnType();

        comprtnType.setRoutineName(comprtnKeywords[0]);
        if (comprtnKeywords[1] != null) {
            if (comprtnKeywords[1].equals("INIT")) {
                comprtnType.setInit(YesnoType.Y);
            } else if (comprtnKeywords[1].equals("DATA")) {
                comprtnType.setData(YesnoType.Y);
                if (comprtnKeywords[2] != null && comprtnKeywords[2].equals("INIT")) {
                    comprtnType.setInit(YesnoType.Y);
                }
            }
        }

        jaxbSegment.getDedb().setComprtn(comprtnType);
    }

    /**
     * Builds a new compression element from up to five keywords and replaces the old one for the
     * six non-DEDB types. Slot 0 is the routine name, and slot 1 is KEY (data N) or DATA (data Y).
     * Slot 2 is INIT or a max byte count; after a count, slot 3 may be PAD. When slot 2 gave no
     * count, slot 3 may hold one, with slot 4 as PAD. For example, RTN, DATA, INIT, 200, PAD gives
     * data Y, init Y and max 200 padded.
     */
    public void setComprtn(String[] comprtnKeywords) {
        DBDConstants dbdAccessType = dbdModel.getAccessType();
        ComprtnType comprtnType = new ComprtnType();
        boolean maxSet = false;
        if (comprtnKeywords[0] != null && !comprtnKeywords[0].isEmpty()) {
            comprtnType.setRoutineName(comprtnKeywords[0]);
        }
        if (comprtnKeywords[1] != null) {
            if (comprtnKeywords[1].equals("KEY")) {
                comprtnType.setData(YesnoType.N);
            } else if (comprtnKeywords[1].equals("DATA")) {
                comprtnType.setData(YesnoType.Y);
            }
        }
        if (comprtnKeywords[2] != null && !comprtnKeywords[2].isEmpty()) {
            if (comprtnKeywords[2].equals("INIT")) {
                comprtnType.setInit(YesnoType.Y);
            } else {
                // the user filled maxbytes in the keywords[2].
                MaxBytesType maxByteType = new MaxBytesType();
                // Integer.valueOf throws NumberFormatException when this slot is neither INIT nor
                // a number.
                maxByteType.setMax(Integer.valueOf(comprtnKeywords[2]));
                if (comprtnKeywords[3] != null && comprtnKeywords[3].equals("PAD")) {
                    maxByteType.setPad(YesnoType.Y);
                }
                comprtnType.setMax(maxByteType);
                maxSet = true;
            }
        }
        // Slot 3 is read on every path, so the array needs at least four slots, and five when slot
        // 2 gave no count and slot 3 holds one.
        if (!maxSet) {
            if (comprtnKeywords[3] != null && !comprtnKeywords[3].isEmpty()) {
                MaxBytesType maxByteType = new MaxBytesType();
                maxByteType.setMax(Integer.valueOf(comprtnKeywords[3]));
                if (comprtnKeywords[4] != null && comprtnKeywords[4].equals("PAD")) {
                    maxByteType.setPad(YesnoType.Y);
                }
                comprtnType.setMax(maxByteType);
            }
        }

        if (dbdAccessType == DBDConstants.HDAM) {
            jaxbSegment.getHdam().setComprtn(comprtnType);
        } else if (dbdAccessType == DBDConstants.HIDAM) {
            jaxbSegment.getHidam().setComprtn(comprtnType);
        } else if (dbdAccessType == DBDConstants.PHDAM) {
            jaxbSegment.getPhdam().setComprtn(comprtnType);
        } else if (dbdAccessType == DBDConstants.PHIDAM) {
            jaxbSegment.getPhidam().setComprtn(comprtnType);
        } else if (dbdAccessType == DBDConstants.HISAM) {
            jaxbSegment.getHisam().setComprtn(comprtnType);
        } else if (dbdAccessType == DBDConstants.SHISAM) {
            jaxbSegment.getShisam().setComprtn(comprtnType);
        }

    }

    public String getRemarks() {
        return jaxbSegment.getRemarks();
    }

    public void setRemarks(String value) {
        jaxbSegment.setRemarks(value);
    }

    /**
     * Iterator over the live map values, in mapping order.
     */
    public Iterator<MappingModel> getMappingList() {
        return mappingList.values().iterator();
    }

    /**
     * Copies the mapping models into a new list, so later changes to the map do not alter it.
     */
    public List<MappingModel> getMapList() {
        ArrayList<MappingModel> maps = new ArrayList<>();
        int size = mappingList.size();
        Iterator<MappingModel> tempIterator =  mappingList.values().iterator();
        for (int i = 0; i < size; i++) {
            maps.add(tempIterator.next());
        }
        return maps;
    }

    /**
     * Exact lookup; null for an unknown name.
     */
    public MappingModel getMapping(String mappingName) {
        return mappingList.get(mappingName);
    }

    /**
     * The mapping must exist; the case lookup is delegated to it.
     */
    public MappingCaseModel getMappingCase(String mappingName, String caseName) {
        MappingModel mappingModel = mappingList.get(mappingName);
        return mappingModel.getMappingCaseModel(caseName);
    }

    /**
     * True when at least one mapping is defined on the segment.
     */
    public boolean hasDFSmap() {
        return !mappingList.isEmpty();
    }


    /**
     * Collects the MappingType entries first, then wraps each one and keys it by name. A later
     * mapping with a repeated name replaces the earlier model in the map but keeps the earlier
     * position.
     */
    private void buildMappingList() {
        Iterator<Object> iter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
        Vector<MappingType> mappingTypeList = new Vector<>();
        Object currObj;
        MappingModel currMappingModel;

        mappingList = new LinkedHashMap<String, MappingModel>();
        while (iter.hasNext()) {
            currObj = iter.next();
            if (currObj instanceof MappingType) {
                mappingTypeList.add((MappingType) currObj);
            }
        }
        for (int i = 0; i < mappingTypeList.size(); i++) {
            currMappingModel = new MappingModel(mappingTypeList.get(i));
            mappingList.put(currMappingModel.getName(), currMappingModel);
        }
    }

    /**
     * Wraps only the case's top-level fields, unordered and without parent or case links; each
     * call makes new wrappers.
     */
    public List<FieldModel> getCaseFields(MappingCaseType mappingCaseType) {
        List<FieldType> caseFieldTypes = mappingCaseType.getField();
        Iterator<FieldType> it = caseFieldTypes.iterator();
        FieldType fieldType;
        List<FieldModel> caseFieldModels = new ArrayList<>();
        FieldModel caseFieldModel;
        while (it.hasNext()) {
            fieldType = it.next();
            caseFieldModel = new FieldModelImpl(fieldType);
            caseFieldModel.setSegmentModel(this);
            caseFieldModels.add(caseFieldModel);
        }
        return caseFieldModels;
    }

    /**
     * Empties the vectors before dropping them, so a caller still holding the top-level vector
     * sees it emptied. Both caches are rebuilt on next use.
     */
    public void clearFieldList() {
        if (commonFieldList != null) {
            commonFieldList.removeAllElements();
        }
        if (topLevelFieldList != null) {
            topLevelFieldList.removeAllElements();
        }
        topLevelFieldList = null;
        commonFieldList = null;
    }

    /**
     * Same pattern for the system related cache.
     */
    public void clearSysRelFieldList() {
        if (sysRelFieldList != null) {
            sysRelFieldList.removeAllElements();
        }
        sysRelFieldList = null;
    }

    /**
     * Places one field among its already ordered peers. A redefining field goes after the field it
     * redefines; otherwise a start-after field goes after the named one, both through
     * addFieldAfter. Any other field is inserted, by start or relative start, before the first
     * peer without start-after that starts later; equal offsets keep insertion order. For example,
     * with peers at 1 and 10, a field at 5 goes between them and one at 10 goes after both. Throws
     * ModelException when a named target is missing.
     */
    public static void addFieldInOrder(Vector<FieldModel> fieldList, FieldModel newField)
            throws ModelException {
        String redefinedField = newField.getRedefines();
        String startAfter = newField.getStartAfter();

        // If the field redefines another field, position it right after the redefined field.
        if (redefinedField != null && !redefinedField.isEmpty()) {
            addFieldAfter(fieldList, redefinedField, newField);
        } else if (startAfter != null && !startAfter.isEmpty()) {
            addFieldAfter(fieldList, startAfter, newField);
        } else {
            // Sort peers by offset.
            if (fieldList.isEmpty()) {
                fieldList.add(newField);
            } else {
                int startPos = newField.getStartOrRelstart();
                FieldModel currField;
                for (int i = 0; i < fieldList.size(); i++) {
                    currField = fieldList.get(i);
                    // If this isn't a StartAfter sibling field we can put it somewhere
                    String currStartAfter = currField.getStartAfter();
                    if (currStartAfter == null || currStartAfter.isEmpty()) {
                        // get the offset of the current field. return the offset, either
                        // start or relstart
                        int currFieldStart = currField.getStartOrRelstart();
                        if (startPos < currFieldStart) {
                            // the new field's offset is lower than the current field's
                            // offset, add the new field in the current field's position.
                            fieldList.insertElementAt(newField, i);
                            return;
                        }
                    }
                }
                // We haven't found a place for it yet, so stick it on the end of the list
                fieldList.add(newField);
            }
        }
    }

    /*
     * Add the new field right after the named field
     */
    private static void addFieldAfter(Vector<FieldModel> fieldList, String startAfter,
            FieldModel newField) throws ModelException {

        boolean startAfterFieldFound = false;
        FieldModel currField;
        for (int i = 0; i < fieldList.size(); i++) {

            currField = fieldList.get(i);
            if (startAfter.equals(currField.getName())) {

                // If current field has a REDEFINES then it might be part of a group of REDEFINES
                // fields. We want to insert the new field after the last element of a group
                for (int j = i + 1; j < fieldList.size(); j++) {
                    FieldModel potentialRedefinesGroupMember = fieldList.get(j);
                    Boolean potentialRedefined =
                            potentialRedefinesGroupMember.getRedefines() != null
                                    && !potentialRedefinesGroupMember.getRedefines().isEmpty();

                    if (potentialRedefined && (j < (fieldList.size() - 1))) {
                        // continue looking
                        continue;
                    } else if (potentialRedefined) {
                        // end of list
                        fieldList.insertElementAt(newField, j + 1);
                    } else { // not end of list but also not redefined
                        fieldList.insertElementAt(newField, j);
                    }
                    startAfterFieldFound = true;
                    break; // we've got it now
                }

                if (startAfterFieldFound) {
                    break;
                }

                // The StartAfter field is the last element in the list
                fieldList.insertElementAt(newField, i + 1);
                startAfterFieldFound = true;
                break; // we've got it now
            }
        }

        if (startAfterFieldFound == false) {
            throw new ModelException("Internal Error: While building field list the new field "
                    + newField.getName() + " is supposed to start after " + startAfter
                    + " , which was not found in the peer field list.");
        }
    }

    /**
     * Injects a resolved source segment so the lazy lookup by DBD name is not used.
     */
    public void setLogicalSourceSeg(SegmentModel logicalSourceSeg) {
        this.logicalSourceSeg = logicalSourceSeg;
    }

    /**
     * Injects the logical child source segment so the lazy lookup is not used.
     */
    public void setLchildSourceSeg(SegmentModel lchildSourceSeg) {
        this.lchildSourceSeg = lchildSourceSeg;
    }

    /**
     * Injects the target parent source segment so the lazy lookup is not used.
     */
    public void setTargetParentSourceSeg(SegmentModel targetParentSourceSeg) {
        this.targetParentSourceSeg = targetParentSourceSeg;
    }

    /**
     * The project is used by every lazy source-segment lookup, so it must be set before any of
     * them runs.
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Appends the field's JAXB form, with its subtree unchanged, to the end of the choice list.
     * Start information is not reset and no parent lookup happens; only the common field caches
     * are cleared.
     */
    @Override
    public void addFieldWithIntactSubtree(FieldModel newField) throws ModelException {
        newField.setSegmentModel(this);
        clearFieldList();
        List<Object> peerFields = jaxbSegment.getFieldOrMappingOrLchild();
        peerFields.add(newField.getFieldType());
    }
}
