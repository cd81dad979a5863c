package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.dbd.ConcatenatedSegmentSourceType;
import com.ibm.im.ims.metadata.dbd.LogicalParentType;
import com.ibm.im.ims.metadata.dbd.LpckType;
import com.ibm.im.ims.metadata.dbd.MinAndMaxBytesType;
import com.ibm.im.ims.metadata.dbd.ObjectFactory;
import com.ibm.im.ims.metadata.dbd.RecfmType;
import com.ibm.im.ims.metadata.dbd.SegmentSourceType;
import com.ibm.im.ims.metadata.dbd.SegmentType;
import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.Utility;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SegmentModel implements IFieldContainer {
	private SegmentType jaxbSegment;
	private ArrayList<SegmentModel> childSegments;
	DbdModel dbdModel;

	ObjectFactory objFactory = new ObjectFactory();
	
	/**
	 * Finds or creates the logical parent element for the DBD's access type, then sets its parent
	 * name. Access types other than HISAM, SHISAM, HDAM, HIDAM, PHDAM and PHIDAM leave lParent
	 * null, and the final call then throws NullPointerException. The same holds for the two
	 * logical parent setters below.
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
	 * The constant's name must match an LpckType constant, or valueOf throws
	 * IllegalArgumentException.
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
	 * Only LOGICAL access is handled. Each level is created only when missing, so calling this
	 * twice keeps existing sources. The parent element is created before its children because the
	 * later checks read through it.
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
	 * Unlike the setters below, this always replaces any existing segment source with an empty
	 * one, so values already set are lost. PHDAM, PHIDAM and other access types are ignored.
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
	 * Segment source setters cover HISAM, SHISAM, HDAM, HIDAM and LOGICAL only. Any other access
	 * type leaves segmentSource null and throws NullPointerException.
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
				
		// The constant's name must match a YesnoType constant, such as Y, or valueOf throws
		// IllegalArgumentException.
		segmentSource.setData(YesnoType.valueOf(value.toString()));
	}
	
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
	 * Returns false for every access type that has no segment source branch, whatever the segment
	 * holds.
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
	
	public List<SegmentModel> getChildSegments() {
		return childSegments;
	}

	/**
	 * Matches the IMS name ignoring case and returns the first match, or null if none. A child
	 * with a null IMS name throws NullPointerException.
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
	 * Builds the field list of a concatenated segment: logical child fields first, then target
	 * parent fields. A side is included only when its source data flag is Y. Returns an empty
	 * vector, never null, when neither side is Y.
	 */
	public Vector<FieldModel> getConcatenatedFieldList(SegmentModel lchildSourceSeg, SegmentModel targetParentSourceSeg, String pcbName, boolean updateTargetParentFieldStarts) throws ModelException{
		Vector<FieldModel> retVal = null;
		
		Vector<FieldModel> lchildFields = null;
		Vector<FieldModel> targetParentFields = null;
		
		int totalNumFields = 0;
		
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
			// Target parent fields start after the whole logical child, so each start position is
			// moved by the child's max bytes. Example: with a 40-byte child, a parent field at
			// start 1 becomes 41. If getMaxBytes returns -1 (no bytes element), the shift goes
			// backwards by one.
			int lchildSegSize = lchildSourceSeg.getMaxBytes();
			
			for(int i = 0; i < targetParentFields.size(); i++) {
				FieldModel currTargetParentField = targetParentFields.get(i);
				
				// The shifted field is a copy, so the source segment's own field keeps its start
				// position. The cast assumes every field from getFieldList is a FieldModelImpl.
				FieldModel newField = new FieldModelImpl((FieldModelImpl)currTargetParentField);
				newField.setStartPos(newField.getStartPos()+lchildSegSize);
				// Removing and re-inserting at the same index keeps the list size and order, so
				// the loop index stays valid.
				targetParentFields.remove(i);
				targetParentFields.add(i, newField);
			}

			for(int i = 0; i < lchildFields.size(); i++) {
				FieldModel currLchildField = lchildFields.get(i);				
				
				// Renaming only touches target parent fields, so logical child names always stay
				// as they are. A clash becomes pcbName_segName_fieldName, for example
				// PCB1_ORDER_KEY. The new names are set on the copies made above.
				for(int j = 0; j < targetParentFields.size(); j++){	
					FieldModel currTargetParentField = targetParentFields.get(j);
					
					// Names are compared case-sensitively here, unlike the case-insensitive lookup
					// in getChildSegment.
					if(currLchildField.getName().equals(currTargetParentField.getName())){
						String segName = targetParentSourceSeg.getName();
						String fieldName = currTargetParentField.getName();
						String newName = pcbName + '_' + segName + '_' + fieldName;
						currTargetParentField.setName(newName);
					}
					
				}
			}
		}
		
		// The capacity is the sum of the sizes counted above. The vector still grows if the lists
		// change in between.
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
	 * Keeps the model tree and the underlying JAXB tree in step. Both must be updated together, or
	 * they drift apart.
	 */
	public void addNewSegment(SegmentModel newModelSegment){
		childSegments.add(newModelSegment);
		newModelSegment.setParent(this);
		jaxbSegment.getSegment().add(newModelSegment.getSegmentType());
	}

	/**
	 * Removes from both trees. The removed child's parent link is not cleared here.
	 */
	public void removeSegment(SegmentModel modelSegment) {	
		jaxbSegment.getSegment().remove(modelSegment.getSegmentType());	
		childSegments.remove(modelSegment);
	}

	/**
	 * Returns -1 when the access type has no size or the bytes element is missing. INDEX falls
	 * back to the SHISAM bytes when no index element exists.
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
			RecfmType recfm=dbdModel.getDbd().getAccess().getGsam().getDataSet().getRecfm();
			// A null record format throws NullPointerException here.
			if (recfm.equals(RecfmType.V)||recfm.equals(RecfmType.VB))
				retVal = 32756;
			else
				retVal = 32760;
		}
		return retVal;
	}
	
	/**
	 * Returns -1 when no minimum is stored or the access type carries no minimum.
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
	 * Reading the name can change the stored name. An empty name is replaced by the IMS name. A
	 * reserved SQL keyword gets "1" added and is written back, so later reads return the changed
	 * name.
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
}
