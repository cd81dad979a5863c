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

public class SegmentModel implements IFieldContainer {

	public static final String COPYRIGHT
    = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private SegmentType jaxbSegment;
	private ArrayList<SegmentModel> childSegments;
	private Vector<FieldModel> topLevelFieldList = null;
	private Vector<FieldModel> sysRelFieldList = null;
	private ArrayList<LogicalChildModel> lChildList = null;
	private SegmentModel parent = null;
	private String projectName;
	private SegmentModel logicalSourceSeg;
	private SegmentModel lchildSourceSeg;
	private SegmentModel targetParentSourceSeg;
	private ArrayList<DataExitRoutine> dataCaptureExitRoutines = null;
	private Vector<FieldModel> commonFieldList = null;
	private LinkedHashMap<String, MappingModel> mappingList;

	DbdModel dbdModel;

	ObjectFactory objFactory = new ObjectFactory();

	/**
	 * With no DBD model, methods that read dbdModel, such as canBeLogicalRoot, would throw a
	 * NullPointerException.
	 */
	public SegmentModel() {
		jaxbSegment = objFactory.createSegmentType();
		childSegments = new ArrayList<SegmentModel>();
		buildMappingList();
	}
	public SegmentModel(DbdModel dbdModel) throws ModelException {
		jaxbSegment = objFactory.createSegmentType();
		childSegments = new ArrayList<SegmentModel>();
		this.dbdModel = dbdModel;
		buildLChildList();
		buildMappingList();
	}

	/**
	 * Builds the whole model subtree depth first from the JAXB tree, passing the same flag object
	 * down so any segment in the tree can set it. The lists for logical children, exits and
	 * mappings are built only after the children exist.
	 */
	public SegmentModel(SegmentModel parent, SegmentType segmentType, DbdModel dbdModel, BooleanBean atLeastOneSegmentDidNotHaveAlias) throws ModelException {
		this.parent        = parent;
		this.jaxbSegment   = segmentType;
		this.dbdModel      = dbdModel;
		String segmentAlias = jaxbSegment.getName();
		// If the alias is missing, set it to the IMS name.
		if((segmentAlias == null)||(segmentAlias.isEmpty())){
			// Record that at least one segment had no alias
			jaxbSegment.setName(jaxbSegment.getImsName());
			// The flag object is optional, and a null one just skips the record.
			if (atLeastOneSegmentDidNotHaveAlias != null){
				atLeastOneSegmentDidNotHaveAlias.myBool = true;
			}
		}
		childSegments      = new ArrayList<SegmentModel>();

		List<SegmentType> childJaxbSegments = segmentType.getSegment();
		if (childJaxbSegments != null) {
			Iterator<SegmentType> jaxbSegmentIter = childJaxbSegments.iterator();
			while (jaxbSegmentIter.hasNext()) {
				// This local shadows the field of the same name. The field keeps this segment's
				// own JAXB object, and each loop value only feeds a child's constructor.
				SegmentType jaxbSegment = jaxbSegmentIter.next();
				childSegments.add(new SegmentModel(this, jaxbSegment, dbdModel, atLeastOneSegmentDidNotHaveAlias));
			}
		}
		buildLChildList();
		buildExitList();
		buildMappingList();
	}

	/**
	 * Builds a new empty segment under a parent, with the access-type block taken from the DBD's
	 * access type. Unlike the other constructors, it builds no logical child list or exit list.
	 */
	public SegmentModel(SegmentModel parent,  DbdModel dbdModel) throws ModelException {
		this.parent        = parent;
		this.jaxbSegment   = new SegmentType();
		this.dbdModel      = dbdModel;
		childSegments      = new ArrayList<SegmentModel>();
		setSegmentType(dbdModel.getAccessType());
		buildMappingList();
	}

	/**
	 * Copy constructor. It shares the same parent and DBD model as the original, but its children
	 * list is empty, and it is not added to the parent's child list.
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
	 * Builds a detached copy of a segment's own settings: name, IMS name, encoding, remarks, the
	 * one access-type block and the field/mapping/lchild choice list. Child segments are not
	 * copied, so a copy built by the copy constructor starts with no children.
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
	 * Updates this segment in place from another segment type, keeping this object's identity. The
	 * IMS name and the choice list are not taken from the source, only the alias name, encoding,
	 * remarks and access-type block.
	 */
	public void updateJaxbSegment(SegmentType fromSegmentType) {
		jaxbSegment.setName(fromSegmentType.getName());
		jaxbSegment.setEncoding(fromSegmentType.getEncoding());
		jaxbSegment.setRemarks(fromSegmentType.getRemarks());
		// Sets the new access-type block without clearing the old one. Changing a segment from one
		// access type to another here leaves the old block set as well, and later reads follow the
		// order in cloneAccessType.
		cloneAccessType(fromSegmentType, jaxbSegment);
	}

	/**
	 * Copies at most one access-type block, the first non-null one in this order. If the source
	 * somehow carried two, only the earlier one in the chain is kept; if it carries none, the
	 * target's blocks are left unchanged. A DEDB block is copied as long as cloneDedbSegType
	 * exists.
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

      // LOGICAL and INDEX databases never give a logical root. Otherwise a segment qualifies if it
      // is the root or has secondary indexes.
      DBDConstants accessType = this.dbdModel.getAccessType();

      if (accessType == DBDConstants.LOGICAL || accessType == DBDConstants.INDEX) {
         return false;
      }

      if (this.isRoot() || this.hasSecondaryIndexes()) {
         return true;
      }

      return false;
   }

	/**
	 * Either source may be absent. A logical segment with neither one copies to an empty
	 * LogicalSegType.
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

	private PsindexSegType clonePsindexSegType(PsindexSegType fromPsindexSegType) {
		PsindexSegType toPsindexSegType = new PsindexSegType();
		toPsindexSegType.setFreq(fromPsindexSegType.getFreq());
		toPsindexSegType.setMaxBytes(fromPsindexSegType.getMaxBytes());
		return toPsindexSegType;
	}

	private IndexSegType cloneIndexSegType(IndexSegType fromIndexSegType) {
		IndexSegType toIndexSegType = new IndexSegType();
		toIndexSegType.setFreq(fromIndexSegType.getFreq());
		toIndexSegType.setMaxBytes(fromIndexSegType.getMaxBytes());
		return toIndexSegType;
	}

	private MsdbSegType cloneMsdbSegType(MsdbSegType fromMsdbSegType) {
		MsdbSegType toMsdbSegType = new MsdbSegType();
		toMsdbSegType.setMaxBytes(fromMsdbSegType.getMaxBytes());
		return toMsdbSegType;
	}

	private HsamAndShsamSegType cloneHsamandShsamSegType(HsamAndShsamSegType fromHsamSegType) {
		HsamAndShsamSegType toHsamSegType = new HsamAndShsamSegType();
		toHsamSegType.setFreq(fromHsamSegType.getFreq());
		toHsamSegType.setMaxBytes(fromHsamSegType.getMaxBytes());
		return toHsamSegType;
	}

	/**
	 * The PHDAM/PHIDAM copy has no segment source and no label, unlike the HDAM/HIDAM copy. Those
	 * fields on the source are not carried over.
	 */
	private PhdamAndPhidamSegType clonePhdamAndPhidamSegType(PhdamAndPhidamSegType fromPhdamAndPhidamSegType) {
		PhdamAndPhidamSegType toPhdamAndPhidamSegType = new PhdamAndPhidamSegType();
		// Scalar values and references are set directly. Only the nested JAXB types that are
		// checked for null below get their own copies, so an edit on one of those nested objects
		// does not reach the other segment.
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
		// An exit container with no data capture routines is dropped instead of copied, so the
		// copy has a null container, not an empty one. The same rule holds for the HISAM and HDAM
		// clones below.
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

	private PhdamAndPhidamPointerType clonePhdamAndPhidamPointerType(PhdamAndPhidamPointerType fromPhdamAndPhidamPointerType) {
		PhdamAndPhidamPointerType toPhdamAndPhidamPointerType = new PhdamAndPhidamPointerType();
		toPhdamAndPhidamPointerType.setLparnt(fromPhdamAndPhidamPointerType.getLparnt());
		toPhdamAndPhidamPointerType.setPaired(fromPhdamAndPhidamPointerType.getPaired());
		toPhdamAndPhidamPointerType.setPhysicalPointer(fromPhdamAndPhidamPointerType.getPhysicalPointer());
		return toPhdamAndPhidamPointerType;
	}

	private HisamAndShisamSegType cloneHisamAndShisamSegType(HisamAndShisamSegType fromHisamAndShisamSegType) {
		HisamAndShisamSegType toHisamAndShisamSegType = new HisamAndShisamSegType();
		toHisamAndShisamSegType.setFreq(fromHisamAndShisamSegType.getFreq());
		// The HISAM pointer value is copied as it is, not through a pointer-type clone as in the
		// HDAM and PHDAM paths.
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

	private SegmentSourceType cloneSegmentSourceType(SegmentSourceType fromSegmentSourceType) {
		SegmentSourceType toSegmentSourceType = new SegmentSourceType();
		toSegmentSourceType.setData(fromSegmentSourceType.getData());
		toSegmentSourceType.setDbname(fromSegmentSourceType.getDbname());
		toSegmentSourceType.setSegname(fromSegmentSourceType.getSegname());
		return toSegmentSourceType;
	}

	private RulesType cloneRulesType(RulesType fromRulesType) {
		RulesType toRulesType = new RulesType();
		toRulesType.setDeletionRule(fromRulesType.getDeletionRule());
		toRulesType.setInsertionLocation(fromRulesType.getInsertionLocation());
		toRulesType.setInsertionRule(fromRulesType.getInsertionRule());
		toRulesType.setReplacementRule(fromRulesType.getReplacementRule());
		return toRulesType;
	}

	private HdamAndHidamPointerType cloneHdamAndHidamPointerType(HdamAndHidamPointerType fromHdamAndHidamPointerType) {
		HdamAndHidamPointerType toHdamAndHidamPointerType = new HdamAndHidamPointerType();
		toHdamAndHidamPointerType.setCtr(fromHdamAndHidamPointerType.getCtr());
		toHdamAndHidamPointerType.setLogicalPointer(fromHdamAndHidamPointerType.getLogicalPointer());
		toHdamAndHidamPointerType.setLparnt(fromHdamAndHidamPointerType.getLparnt());
		toHdamAndHidamPointerType.setPaired(fromHdamAndHidamPointerType.getPaired());
		toHdamAndHidamPointerType.setPhysicalPointer(fromHdamAndHidamPointerType.getPhysicalPointer());
		return toHdamAndHidamPointerType;
	}

	private LogicalParentType cloneLogicalParentType(LogicalParentType fromLogicalParentType) {
		LogicalParentType toLogicalParentType = new LogicalParentType();
		toLogicalParentType.setDbd(fromLogicalParentType.getDbd());
		toLogicalParentType.setParent(fromLogicalParentType.getParent());
		toLogicalParentType.setLpck(fromLogicalParentType.getLpck());
		return toLogicalParentType;
	}

	/**
	 * Copies routines in list order, since the order of the routines is kept. It writes into the
	 * live list returned by the new container's getter.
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
	 * The exit name and log setting are copied as values. Cascade and sub-options get new objects
	 * only when present, and stay null otherwise.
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

}
