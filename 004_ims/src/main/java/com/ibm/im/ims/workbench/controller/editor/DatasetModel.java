package com.ibm.im.ims.workbench.controller.editor;

import com.ibm.im.ims.workbench.model.DBDConstants;

/**
 * Holds a Dataset (Data Control Block) along with its Remarks field and
 * Label.
 * 
 */
public class DatasetModel {

	private String datasetName;
	private String device;
	private String remarks;
	private String outputOrOverflowDD;
	// For non-DEDB types, rootOrBlk1 represents primary block size and
	// rootOrBlk2 represents secondary block size
	// For DEDB types, rootOrBlk1 and rootOrBlk2 form ROOT(n,n)
	private int rootOrBlk1;
	private int rootOrBlk2;
	// For non-DEDB types, this represents primary and secondary sizes
	// For DEDB types, only size1 is used and size2 is unused
	private Integer size1;
	private Integer size2;
	// For DEDB types, this represents UOW(n,n)
	// For other types, this represents RECORD(n,n)
	private Integer uowOrRecord1;
	private Integer uowOrRecord2;
	private String label;
	/**
	 * Scan, freeBlock, freeSpace and searchAlgorithm are emitted only for HDAM and HIDAM.
	 */
	private Integer scan;
	private Integer freeBlock;
	private Integer freeSpace;
	private Integer searchAlgorithm;
	/**
	 * Written as a FORMAT clause only for GSAM.
	 */
	private DBDConstants recfm;
	// Below here are for logical relationships only
	private String relType;
	private String relName;

	/**
	 * All other fields begin null or zero and are filled through setters.
	 */
	public DatasetModel(String name, String device, String remarks) {
		super();
		this.datasetName = name;
		this.device = device;
		this.remarks = remarks;
	}

	public String getDatasetName() {
		return datasetName;
	}

	public String getDevice() {
		return device;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String newValue) {
		this.remarks = newValue;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String newValue) {
		this.label = newValue;
	}

	public String getOutPutOrOverflow() {
		return outputOrOverflowDD;
	}

	public void setOutPutOrOverflow(String newValue) {
		this.outputOrOverflowDD = newValue;
	}

	public int getRootOrBlock1() {
		return rootOrBlk1;
	}

	public void setRootOrBlock1(int newValue) {
		this.rootOrBlk1 = newValue;
	}

	public int getRootOrBlock2() {
		return rootOrBlk2;
	}

	public void setRootOrBlock2(int newValue) {
		this.rootOrBlk2 = newValue;
	}

	public Integer getUowOrRecord1() {
		return uowOrRecord1;
	}

	public void setUowOrRecord1(Integer newValue) {
		this.uowOrRecord1 = newValue;
	}

	public Integer getUowOrRecord2() {
		return uowOrRecord2;
	}

	public void setUowOrRecord2(Integer newValue) {
		this.uowOrRecord2 = newValue;
	}

	public Integer getSize1() {
		return size1;
	}

	public void setSize1(Integer newValue) {
		this.size1 = newValue;
	}

	public Integer getSize2() {
		return size2;
	}

	public void setSize2(Integer newValue) {
		this.size2 = newValue;
	}

	public Integer getScan() {
		return scan;
	}

	public void setScan(Integer newValue) {
		this.scan = newValue;
	}

	public Integer getFreeBlock() {
		return freeBlock;
	}

	public void setFreeBlock(Integer newValue) {
		this.freeBlock = newValue;
	}

	public Integer getFreeSpace() {
		return freeSpace;
	}

	public void setFreeSpace(Integer newValue) {
		this.freeSpace = newValue;
	}

	public Integer getSearchAlgorithm() {
		return searchAlgorithm;
	}

	public void setSearchAlgorithm(Integer newValue) {
		this.searchAlgorithm = newValue;
	}

	public DBDConstants getRecordFormat() {
		return recfm;
	}

	public void setRecordFormat(DBDConstants newValue) {
		this.recfm = newValue;
	}

	public String getRelName() {
		return relName;
	}

	public void setRelName(String newValue) {
		this.relName = newValue;
	}

	public String getRelType() {
		return relType;
	}

	public void setRelType(String newValue) {
		this.relType = newValue;
	}
}
