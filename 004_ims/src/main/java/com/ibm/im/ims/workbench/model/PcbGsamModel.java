package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.psb.GsamPcbProcoptType;
import com.ibm.im.ims.metadata.psb.PcbGSAMType;
import com.ibm.im.ims.metadata.psb.YesnoType;

/**
 * Wraps a JAXB PcbGSAMType; unlike PcbDBModel, pcb name and label are set independently and
 * neither clears the other.
 */
public class PcbGsamModel {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	PcbGSAMType jaxbGsamPcb = null;
	/**
	 * Stays -1 until setPcbNum is called.
	 */
	int pcbNum = -1;
	
	public PcbGsamModel() {
		jaxbGsamPcb = new PcbGSAMType();
	}

	public PcbGsamModel(PcbGSAMType pcb) {
		jaxbGsamPcb = pcb;
	}
	/**
	 * 'PCBNAME' corresponds to the PCBNAME parameter on GSAMPCB.
	 * 
	 * @return pcbName if defined or
	 * null
	 */
	public String getPcbName() {
		return jaxbGsamPcb.getPcbName();
	}
	
	/**
	 * 
	 * @return pcbAlias if defined or
	 * null
	 */
	public String getPcbAlias() {
		return jaxbGsamPcb.getName();
	}


	/**
	 * 'PCBNAME' corresponds to the PCBNAME parameter on GSAMPCB.
	 * @param value pcbName value to set
	 */
	public void setPcbName(String value) {
		jaxbGsamPcb.setPcbName(value);

	}
	
	/**
	 * @param value pcbAlias value to set
	 */
	public void setPcbAlias(String value) {
		jaxbGsamPcb.setName(value);
	}
	
	/**
	 * 'DBDNAME' is the name of the DBD referenced by this PCB.
	 * @return null or DBDNAME value
	 */
	public String getDbdName() {
		return jaxbGsamPcb.getDbdName();
	}
	
	
	
	public void setDbdName(String value) {
		jaxbGsamPcb.setDbdName(value);
	}
	
	/**
	 * 'LIST' corresponds to the LIST parameter on GSAMPCB.
	 * @return list value
	 */
	public DBDConstants getList(){
		return DBDConstants.valueOf(jaxbGsamPcb.getList().toString());
	}

	/**
	 * 'LIST' corresponds to the LIST parameter on GSAMPCB.
	 * @param value list value to set
	 */
	public void setList(DBDConstants value){
		// Converts through fromValue, which matches the schema value string rather than the enum
		// constant name used by the getter.
		jaxbGsamPcb.setList(YesnoType.fromValue(value.toString()));
	}
	public DBDConstants getProcopt() {
		// An unset PROCOPT gives null instead of failing on the enum conversion.
		if(jaxbGsamPcb.getProcopt() == null) {
			return null;
		}
		return DBDConstants.valueOf(jaxbGsamPcb.getProcopt().toString());
	}
	public void setProcopt(DBDConstants value) {
		jaxbGsamPcb.setProcopt(GsamPcbProcoptType.fromValue(value.toString()));
	}
	
	/**
	 * 'LABEL' corresponds to the label of the GSAMPCB.
	 * 
	 * @return label if defined or
	 * null
	 */
	public String getLabel() {
		return jaxbGsamPcb.getLabel();
	}
	
	/**
	 * 'LABEL' corresponds to the label of the GSAMPCB.
	 * @param value label value to set
	 */
	public void setLabel(String value) {
		jaxbGsamPcb.setLabel(value);
	}
	
	public String toString() {
		DBDConstants procopt = getProcopt();
		// Prints null when PROCOPT is unset instead of failing.
		return "GsamPCB Name: "+getPcbName()+" Label: "+getLabel()+" Alias: "+getPcbAlias()+" Procopt: "+(procopt == null ? null : procopt.value());
	}
	
	public int getPcbNum() {
		return pcbNum;
	}
	public void setPcbNum(int pcbNum) {
		this.pcbNum = pcbNum;
	}
	public void setName(String name) {
		jaxbGsamPcb.setName(name);
		
	}
	public String getExternalName() {
		return jaxbGsamPcb.getName();
	}
	public void setRemarks(String remarks) {
		jaxbGsamPcb.setRemarks(remarks);		
	}
	
	public String getRemarks() {
		return jaxbGsamPcb.getRemarks();
	}
	
	/**
	 * @return pcbName if defined, otherwise label if defined, otherwise null
	 */
	public String getPcbNameOrLabel() {
		String retVal = null;
		retVal = jaxbGsamPcb.getPcbName();
		// Blank names count as absent; a whitespace-only label also gives null.
		if(retVal==null || retVal.trim().length()==0) {
			retVal = jaxbGsamPcb.getLabel();
			if(retVal==null || retVal.trim().length()==0) {
				retVal = null;
			}
		}
		return retVal;
		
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
	public String createName(String pcbNameOrLabel,int pcbNum) {
		String name = pcbNameOrLabel;
		
		if (name == null) {
			name = "(PCB#"+pcbNum+")";
		}
		return name;
	}

}
