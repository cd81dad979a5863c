package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.psb.AccessFPIndexType;
import com.ibm.im.ims.metadata.psb.PcbDBType;
import com.ibm.im.ims.metadata.psb.PosType;
import com.ibm.im.ims.metadata.psb.ProcseqdType;
import com.ibm.im.ims.metadata.psb.PseloptType;
import com.ibm.im.ims.metadata.psb.SbType;
import com.ibm.im.ims.metadata.psb.SensegType;
import com.ibm.im.ims.metadata.psb.ViewType;
import com.ibm.im.ims.metadata.psb.YesnoType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a JAXB PcbDBType and keeps a SensegModel tree alongside it; the root senseg mirrors entry
 * 0 of the JAXB senseg list, so changes to one must be matched in the other.
 */
public class PcbDBModel {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	protected PcbDBType jaxbDBPcb;
	private SensegModel rootSenseg;
	private DbdModel dbdModel;
	/**
	 * Stays -1 until setPcbNum is called.
	 */
	int pcbNum = -1;
	private String origLabel;
	private String origPcbName;
	
	
	/**
	 * Constructs a {@code PcbDBModel} instance.
	 */
	public PcbDBModel() {
		jaxbDBPcb = new PcbDBType();
		String timestamp = jaxbDBPcb.getTimestamp();
		if(timestamp == null || timestamp.isEmpty()) {
			// A new PCB starts with an all-zero thirteen-character timestamp so getTimestamp never
			// returns null or empty for it.
			jaxbDBPcb.setTimestamp("0000000000000");
		}
	}

	/**
	 * Constructs a {@code PcbDBModel} instance from a JAXB
	 * data object.
	 * @param pcb an JAXB data object.
	 * @param atLeastOneDbpcbDidNotHaveName set to true if the
	 * pcb has no name; its name is then taken from the pcb name
	 * or, failing that, the label.
	 * @param atLeastOneDbpcbDidNotHaveTimestamp set to true if the
	 * pcb has no timestamp.
	 * 
	 * @throws ModelException if there is a problem populating the model
	 */
	public PcbDBModel(PcbDBType pcb,BooleanBean atLeastOneDbpcbDidNotHaveName,BooleanBean atLeastOneDbpcbDidNotHaveTimestamp) throws ModelException {	

		// The alias falls back to the pcb name, then to the label, and is written back into the
		// JAXB object so later reads of getName see it; it can still end up null or empty when all
		// three are missing.
		String pcbAlias = pcb.getName();
		if (pcbAlias == null || pcbAlias.isEmpty()) {			
			if (atLeastOneDbpcbDidNotHaveName != null) {
				atLeastOneDbpcbDidNotHaveName.myBool = true;
			}
			String pcbName = pcb.getPcbName();
			if (pcbName == null || pcbName.isEmpty()) {
				pcbName = pcb.getLabel();
			}
			pcbAlias = pcbName;
			pcb.setName(pcbAlias);

		}
		String timestamp = pcb.getTimestamp();
		if(timestamp == null || timestamp.isEmpty()) {
			// The placeholder timestamp is written into the passed object itself, and the caller's
			// flag is raised so it can report that some PCB had none.
			pcb.setTimestamp("0000000000000");
			if(atLeastOneDbpcbDidNotHaveTimestamp != null) {
				atLeastOneDbpcbDidNotHaveTimestamp.myBool = true;
			}
		}
		jaxbDBPcb = pcb;
		// The first senseg becomes the tree root with no parent; a PCB with an empty senseg list
		// throws IndexOutOfBoundsException here.
		rootSenseg = new SensegModel(pcb.getSenseg().get(0),null);
	}
	
	/**
	 * @return timestamp
	 */
	public String getTimestamp() {
		return jaxbDBPcb.getTimestamp();
	}
	/**
	 * @param timestamp
	 */
	public void setTimestamp(String timestamp) {
		jaxbDBPcb.setTimestamp(timestamp);
	}
	/**
	 * @param dbdModel the dbdModel to be set
	 */
	public void setDbdModel(DbdModel dbdModel) {
		this.dbdModel = dbdModel;
		// Links every senseg in the tree to its segment by name, so the root senseg must be set
		// first; a missing segment just leaves a null segment model.
		updateSensegsWithSegmentModels(rootSenseg);
	}

	/**
	 * Depth-first walk; each node is linked before its children.
	 */
	private void updateSensegsWithSegmentModels(SensegModel currSenseg) {
		currSenseg.setSegmentModel(dbdModel.getSegment(currSenseg.getName()));
		ArrayList<SensegModel> children = currSenseg.getChildren();
		for(int i=0;i<children.size();i++) {
			SensegModel currChild = children.get(i);
			updateSensegsWithSegmentModels(currChild);
		}
	}

	/**
	 * 'PCBNAME' corresponds to the PCBNAME parameter on DBPCB.
	 * 
	 * @return pcbName if defined or
	 * null
	 */
	public String getPcbName() {
		return jaxbDBPcb.getPcbName();
	}
	/**
	 * 
	 * @return pcbAlias if defined or
	 * null
	 */
	public String getPcbAlias() {
		return jaxbDBPcb.getName();
	}
	/**
	 * 'LABEL' corresponds to the label of the DBPCB.
	 * 
	 * @return label if defined or
	 * null
	 */
	public String getLabel() {
		return jaxbDBPcb.getLabel();
	}
	
	
	
	/**
	 * @return pcbName if defined, otherwise label if defined, otherwise null
	 */
	public String getPcbNameOrLabel() {
		String retVal = null;
		retVal = jaxbDBPcb.getPcbName();
		// A blank or all-whitespace pcb name counts as absent, so the label is used; for example "
		// " falls back to the label, and a blank label gives null.
		if(retVal==null || retVal.trim().length()==0) {
			retVal = jaxbDBPcb.getLabel();
			if(retVal==null || retVal.trim().length()==0) {
				retVal = null;
			}
		}
		
		return retVal;
		
		
	}

	/**
	 * 'PCBNAME' corresponds to the PCBNAME parameter on DBPCB.
	 * A non-null value clears the label.
	 * @param value value to set
	 */
	public void setPcbName(String value) {
		jaxbDBPcb.setPcbName(value);
		if (value!=null) {
			// PCBNAME and label are mutually exclusive, so setting one clears the other; passing
			// null clears only this field.
			jaxbDBPcb.setLabel(null);
		}
	}
	
	/**
	 * @param value pcbAlias value to set
	 */
	public void setPcbAlias(String value) {
		jaxbDBPcb.setName(value);
	}
	
	/**
	 * 'LABEL' corresponds to the label of the DBPCB.
	 * A non-null value clears the pcbName.
	 * @param value label value to set
	 */
	public void setLabel(String value) {
		jaxbDBPcb.setLabel(value);
		if (value!=null) {
			jaxbDBPcb.setPcbName(null);
		}
	}

	
	/**
	 * 'DBDNAME' is the name of the DBD referenced by this PCB.
	 * @return null or DBDNAME value
	 */
	public String getDbdName() {
		return jaxbDBPcb.getDbdName();
	}
	
	/**
	 * 'DBDNAME' is the name of the DBD referenced by this PCB.
	 * @param value DBDNAME value to set
	 */
	public void setDbd(String value) {
		jaxbDBPcb.setDbdName(value);
	}

	/**
	 * @return the dbdVersion
	 */
	public Integer getDbdVersion() {
		return jaxbDBPcb.getDbdUserVersion();
	}
	/**
	 * @param value the dbdVersion to set
	 */
	public void setDbdVersion(Integer value) {
		jaxbDBPcb.setDbdUserVersion(value);
	}


	/**
	 * 'LIST' corresponds to the LIST parameter on DBPCB.
	 * @return list value
	 */
	public DBDConstants getList(){
		// Throws NullPointerException when LIST is unset, and IllegalArgumentException if the JAXB
		// constant name has no DBDConstants match.
		return DBDConstants.valueOf(jaxbDBPcb.getList().toString());
	}
	/**
	 * 'LIST' corresponds to the LIST parameter on DBPCB.
	 * @param value list value to set
	 */
	public void setList(DBDConstants value){
		jaxbDBPcb.setList(YesnoType.valueOf(value.toString()));
	}
	
	/**
	 * 
	 * @return null or root SENSEG
	 */
	public SensegModel getRootSenseg() {
		return rootSenseg;
	}
	
	/**
	 * Case-insensitive depth-first search of the tree; returns the first match in pre-order, or
	 * null. Throws NullPointerException if the root was removed.
	 */
	public SensegModel getSensegModel(String sensegName) {
		return getSensegModel(sensegName,rootSenseg);
	}
	
	private SensegModel getSensegModel(String sensegName, SensegModel currSenseg) {
		if(sensegName.equalsIgnoreCase(currSenseg.getName())) {
			return currSenseg;
		} else {
			List<SensegModel> childSensegs = currSenseg.getChildren();
			
			for(int i=0;i<childSensegs.size();i++) {
				SensegModel child = childSensegs.get(i);
				
				SensegModel retVal = getSensegModel(sensegName,child);
				if(retVal != null) {
					return retVal;
				}
			}
		}
		return null;
	}
	
	public void removeRootSenseg() {
		rootSenseg = null; 
		// Clears both the model root and JAXB entry 0 together to keep them aligned; throws if the
		// list is already empty.
		jaxbDBPcb.getSenseg().remove(0); 
	}
	
	public ArrayList<SensegModel> getSenseg() {
		return rootSenseg.getChildren();
	}
	
	/**
	 * Pre-order flattening: root first, then each child followed by its own descendants.
	 */
	public ArrayList<SensegModel> getFullSensegList() {
		ArrayList<SensegModel> retVal = new ArrayList<SensegModel>();
		retVal.add(rootSenseg);
		addChildSensegsToList(rootSenseg.getChildren(),retVal);
		return retVal;
	}
	
	
	private void addChildSensegsToList(ArrayList<SensegModel> children,ArrayList<SensegModel> list) {
		for(int i=0;i<children.size();i++) {
			SensegModel currSenseg = children.get(i);
			list.add(currSenseg);
			addChildSensegsToList(currSenseg.getChildren(),list);
		}
	}
	
	
	public void setRootSenseg(SensegModel value) {
		rootSenseg = value; 
		// Appends to the JAXB list, so this only keeps the root at index 0 when the list was
		// empty, as after removeRootSenseg.
		jaxbDBPcb.getSenseg().add(value.getJaxbSenseg());
	}
	
	public int getKeyLength() {
		return jaxbDBPcb.getKeyLength();
	}
	
	public void setKeyLength(int value) {		
		jaxbDBPcb.setKeyLength(value);
	}
	
	public DBDConstants getPos() {
		if(jaxbDBPcb.getPos() == null) {
			return null;
		}
		// A null POS is returned as null rather than failing on the enum conversion.
		return DBDConstants.valueOf(jaxbDBPcb.getPos().toString());
	}
	
	public void setPos(DBDConstants value) {
		jaxbDBPcb.setPos(PosType.valueOf(value.toString()));
	}
	
	public DBDConstants getView() {
		ViewType view = jaxbDBPcb.getView();
		if(view == null) {
			return null;
		}
		return DBDConstants.valueOf(view.toString());
	}
	
	public void setView(DBDConstants value) {
		if(value != null) {
			jaxbDBPcb.setView(ViewType.valueOf(value.toString()));
		} else {
			jaxbDBPcb.setView(null);
		}
	}
	
	/**
	 * String version of DBPCB for debug reasons
	 */
	public String toString() {
		return "DbPCB Name: "+getPcbName()+" Label: "+getLabel()+" Alias: "+getPcbAlias();
	}

	public String getProcSequence() {
		return jaxbDBPcb.getProcSequence();
	}
	
	public void setProcSequence(String value) {
		jaxbDBPcb.setProcSequence(value);
	}
	public String getProcopt() {
		return jaxbDBPcb.getProcopt();
	}
	
	public void setCopies(int value) {
		jaxbDBPcb.setCopies(value);
	}
	
	public void setProcopt(String value) {
		jaxbDBPcb.setProcopt(value);
	}
	public int getCopies() {
		return jaxbDBPcb.getCopies();
	}
	public DBDConstants getSb() {
		return DBDConstants.valueOf(jaxbDBPcb.getSb().toString());
	}
	public void setSb(DBDConstants value) {
		jaxbDBPcb.setSb(SbType.valueOf(value.toString()));
	}
	public int getPcbNum() {
		return pcbNum;
	}
	public void setPcbNum(int pcbNum) {
		this.pcbNum = pcbNum;
	}
	
	public void setRemarks(String remarks) {
		jaxbDBPcb.setRemarks(remarks);
	}
	
	public String getRemarks() {
		return jaxbDBPcb.getRemarks();
	}
	
	public void setName(String name) {
		jaxbDBPcb.setName(name);
	}

	public String getExternalName() {
		return jaxbDBPcb.getName();
	}

	public Integer getDbdUserVersion() {
		return jaxbDBPcb.getDbdUserVersion();
	}

	
	/**
	 * 
	 * @param dbdUserVersion the DBD user version to set
	 */
	public void setDbdUserVersion(Integer dbdUserVersion) {
		jaxbDBPcb.setDbdUserVersion(dbdUserVersion);
	}

	/**
	 * Always replaces the whole PROCSEQD element, so any PSELOPT already set on it is lost; call
	 * setPselOpt afterwards.
	 */
	public void setProcSequenceD(String value) {
		ProcseqdType indexdbd = new ProcseqdType();
		indexdbd.setIndexDbdName(value);
		jaxbDBPcb.setProcseqd(indexdbd);
	}
	
	public String getProcSequenceD() {
		ProcseqdType type = jaxbDBPcb.getProcseqd();
		if(type!=null) {
			return type.getIndexDbdName();
		} else {
			return null;
		}
		
	}
	
	public void setPselOpt(PseloptType value) {
		ProcseqdType indexdbd = jaxbDBPcb.getProcseqd();
		// Ignored when no PROCSEQD exists yet, because PSELOPT is stored inside it.
		if(indexdbd!=null) {
			indexdbd.setPselopt(PseloptType.valueOf(value.toString()));
		}

	}
	
	public String getPselOpt() {
		ProcseqdType indexdbd = jaxbDBPcb.getProcseqd();
		if(indexdbd!=null) {
			PseloptType psopt = indexdbd.getPselopt();
			if(psopt!=null) {
				return psopt.name();
			} else {
				return null;
			}
			
			
		} else {
			return null;
		}
				
	}
	public void setAccess(AccessFPIndexType value) {
		jaxbDBPcb.setAccessFPIndex(AccessFPIndexType.valueOf(value.toString()));
	}

	
	public String getAccess() {
		if(jaxbDBPcb.getAccessFPIndex()!=null) {
			return jaxbDBPcb.getAccessFPIndex().name();
		} else {
			return null;
		}
				
	}

	/**
	 * Get a field to display in the table cell, whether that is the
	 * name of the pcb or the label of the pcb.
	 * 
	 * @param pcbNameOrLabel the pcb name or label, or null
	 * @param pcbNum the number of the pcb
	 * 
	 * @return pcbNameOrLabel if it is not null; otherwise the
	 * string "(PCB#n)", where n is pcbNum.
	 */
	public static String createName(String pcbNameOrLabel,int pcbNum) {
		String name = pcbNameOrLabel;
		
		if (name == null) {
			name = "(PCB#"+pcbNum+")";
		}
		return name;
	}

	/**
	 * Holds the label and pcb name kept for comparison; they are only stored here and never
	 * written to the JAXB object.
	 */
	public String getOrigLabel() {
		return origLabel;
	}

	public void setOrigLabel(String origLabel) {
		this.origLabel = origLabel;
	}

	public String getOrigPcbName() {
		return origPcbName;
	}

	public void setOrigPcbName(String origPcbName) {
		this.origPcbName = origPcbName;
	}

	
	


}
