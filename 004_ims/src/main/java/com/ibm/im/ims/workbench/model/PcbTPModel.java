package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.psb.PcbTPType;
import com.ibm.im.ims.metadata.psb.YesnoType;

/**
 * Wraps a JAXB PcbTPType; enum getters throw NullPointerException when the matching JAXB field is
 * unset.
 */
public class PcbTPModel {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	protected PcbTPType jaxbTPPcb = null;
	/**
	 * Stays -1 until setPcbNum is called.
	 */
	int pcbNum = -1;
	
	
	/**
	 * Constructs a {@code PcbTPModel} instance.
	 */
	public PcbTPModel() {
		jaxbTPPcb = new PcbTPType();
	}

	/**
	 * Constructs a {@code PcbTPModel} instance from a JAXB
	 * data object
	 * @param pcb an JAXB data object
	 */
	public PcbTPModel(PcbTPType pcb) {
		jaxbTPPcb = pcb;
	}
	
	/**
	 * 'LABEL' corresponds to the label of the TP PCB.
	 * 
	 * @return label if defined or
	 * null
	 */
	public String getLabel() {
		return jaxbTPPcb.getLabel();
	}

	/**
	 * 'PCBNAME' corresponds to the PCBNAME parameter on the TP PCB.
	 * @param value pcbName value to set
	 */
	public void setPcbName(String value) {
		jaxbTPPcb.setPcbName(value);
	}
	
	/**
	 * 'LABEL' corresponds to the label of the TP PCB.
	 * @param value label value to set
	 */
	public void setLabel(String value) {
		jaxbTPPcb.setLabel(value);
	}
	
	
	/**
	 * LTERM and trancode names share the one destination field, so setting either one replaces the
	 * other and both getters return the same value.
	 */
	public String getLtermName() {
		return jaxbTPPcb.getDestName();
	}
	
	public String getTrancodeName() {
		return jaxbTPPcb.getDestName();
	}
	
	public void setLtermName(String value) {
		jaxbTPPcb.setDestName(value);
	}
	
	public void setTrancodeName(String value) {
		jaxbTPPcb.setDestName(value);
	}
	
	/**
	 * 'ALTRESP' corresponds to the ALTRESP parameter on the TP PCB.
	 * @return altresp value
	 */
	public DBDConstants getAltresp() {
		return DBDConstants.valueOf(jaxbTPPcb.getAltresp().toString());
	}
	
	/**
	 * 'EXPRESS' corresponds to the EXPRESS parameter on the TP PCB.
	 * @param value  value to set
	 */
	public void setExpress(DBDConstants value) {
		jaxbTPPcb.setExpress(YesnoType.valueOf(value.toString()));
	}
	
	/**
	 * 'ALTRESP' corresponds to the ALTRESP parameter on the TP PCB.
	 * @param value  value to set
	 */
	public void setAltresp(DBDConstants value) {
		jaxbTPPcb.setAltresp(YesnoType.valueOf(value.toString()));
	}
	
	/**
	 * 'SAMETRM' corresponds to the SAMETRM parameter on the TP PCB.
	 * @return sametrm value
	 */
	public DBDConstants getSametrm() {
		return DBDConstants.valueOf(jaxbTPPcb.getSametrm().toString());
	}
	
	/**
	 * 'SAMETRM' corresponds to the SAMETRM parameter on the TP PCB.
	 * @param value value to set
	 */
	public void setSametrm(DBDConstants value) {
		jaxbTPPcb.setSametrm(YesnoType.valueOf(value.toString()));
	}
	
	/**
	 * 'MODIFY' corresponds to the MODIFY parameter on the TP PCB.
	 * @return modify value
	 */
	public DBDConstants getModify() {
		// Uses fromValue on the string form, unlike the other getters, which use valueOf on the
		// constant name; the two conversions are not interchangeable.
		return DBDConstants.fromValue(jaxbTPPcb.getModify().toString());
	}
	
	/**
	 * 'MODIFY' corresponds to the MODIFY parameter on the TP PCB.
	 * @param value value to set
	 */
	public void setModify(DBDConstants value) {
		jaxbTPPcb.setModify(YesnoType.valueOf(value.toString()));
	}
	
	/**
	 * 'EXPRESS' corresponds to the EXPRESS parameter on the TP PCB.
	 * @return express value
	 */
	public DBDConstants getExpress() {
		return DBDConstants.valueOf(jaxbTPPcb.getExpress().toString());
	}
	/**
	 * 'PCBNAME' corresponds to the PCBNAME parameter on the TP PCB.
	 * 
	 * @return pcbName if defined or
	 * null
	 */
	public String getPcbName() {
		return jaxbTPPcb.getPcbName();
	}
	/**
	 * 'LIST' corresponds to the LIST parameter on the TP PCB.
	 * @return list value
	 */
	public DBDConstants getList(){
		return DBDConstants.valueOf(jaxbTPPcb.getList().toString());
	}
	
	/**
	 * 'LIST' corresponds to the LIST parameter on the TP PCB.
	 * @param value list value to set
	 */
	public void setList(DBDConstants value){
		// Converts through fromValue on the schema value, while getList converts back by constant
		// name.
		jaxbTPPcb.setList(YesnoType.fromValue(value.toString()));
	}
	
	public String toString() {
		return "TpPCBName: "+getPcbName()+" TpPCBLabel: "+getLabel();
	}

	public int getPcbNum() {
		return pcbNum;
	}
	public void setPcbNum(int pcbNum) {
		this.pcbNum = pcbNum;
	}
	public void setRemarks(String remarks) {
		jaxbTPPcb.setRemarks(remarks);		
	}
	public void setName(String externalName) {
		jaxbTPPcb.setName(externalName);
		
	}
	public String getExternalName() {
		return jaxbTPPcb.getName();
	}

	public String getRemarks() {
		return jaxbTPPcb.getRemarks();
	}
	
	/**
	 * @return pcbName if defined, otherwise label if defined, otherwise null
	 */
	public String getPcbNameOrLabel() {
		String retVal = null;
		retVal = jaxbTPPcb.getPcbName();
		// Blank names count as absent, so the label is tried next, then null.
		if(retVal==null || retVal.trim().length()==0) {
			retVal = jaxbTPPcb.getLabel();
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
