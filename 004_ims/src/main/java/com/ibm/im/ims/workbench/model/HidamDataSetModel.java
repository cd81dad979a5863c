/*
 * Wraps a HdamAndHidamDataSetType for data set settings. The constructor takes every value as
 * text, builds the block, size and free-space child objects, and parses the numeric strings, using
 * a default when a string is null. Each getter and setter after that reads or writes straight into
 * that one object, and getDataSet exposes it. The generated label is kept apart from it.
 */
package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.dbd.HdamAndHidamBlockType;
import com.ibm.im.ims.metadata.dbd.HdamAndHidamDataSetType;
import com.ibm.im.ims.metadata.dbd.HdamAndHidamFrspcType;
import com.ibm.im.ims.metadata.dbd.HdamAndHidamSizeType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

public class HidamDataSetModel {
	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	/**
	 * Used only to log the exception the constructor throws on bad numeric input.
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private HdamAndHidamDataSetType dataSet;
	/**
	 * Held in this model, not in dataSet, so the object from getDataSet does not carry it.
	 */
	private String generatedLabel = null;

	/**
	 * A null argument means use the default: block size -1, size -1, scan 3, and 0 for fbff, fspf
	 * and searchA. Text such as "4096" is stored as 4096, but text such as "4K" or " 10" fails to
	 * parse and becomes a ModelException.
	 */
	public HidamDataSetModel(String ddname1, String size0, String size1, String cyls, String fbff, String fspf, String searcha, String label, String device, String remarks) throws ModelException {
		dataSet = new HdamAndHidamDataSetType();
		dataSet.setDdname(ddname1);
		// The child objects are attached before any parsing, because getters such as getSize0 and
		// getFbff dereference them without a null check.
		HdamAndHidamBlockType block = new HdamAndHidamBlockType();
		dataSet.setBlock(block);
		HdamAndHidamSizeType size = new HdamAndHidamSizeType();
		dataSet.setSize(size);
		HdamAndHidamFrspcType frspc = new HdamAndHidamFrspcType();
		dataSet.setFrspc(frspc);
		dataSet.setLabel(label);
		dataSet.setDevice(device);
		dataSet.setRemarks(remarks);
		try {
			if (size0 != null) {
				block.setSize(Integer.parseInt(size0));
			} else {
				block.setSize(-1);
			}
			if (size1 != null) {
				size.setSize(Integer.parseInt(size1));
			} else {
				size.setSize(-1);
			}
			if (cyls != null) {
				dataSet.setScan(Integer.parseInt(cyls));
			} else {
				dataSet.setScan(3);
			}
			if (fbff != null) {
				// Integer.valueOf throws NumberFormatException on bad text just as parseInt does,
				// so the single catch below covers every value.
				frspc.setFbff(Integer.valueOf(fbff));
			} else {
				frspc.setFbff(0);
			}
			if (fspf != null) {
				frspc.setFspf(Integer.valueOf(fspf));
			} else {
				frspc.setFspf(0);
			}
			if (searcha != null) {
				dataSet.setSearchA(Integer.valueOf(searcha));
			} else {
				dataSet.setSearchA(0);
			}
		} catch (NumberFormatException e) {
			ModelException me = new ModelException(e);
			// The exception is logged before it is rethrown, so it is on record even if a caller
			// drops it.
			logger.throwing(getClass().getName(), "DbdModel(String name)", me); //$NON-NLS-1$
			throw me;
		}
	}

	/**
	 * Set the generated label.
	 * 
	 * @param label The label string.
	 */
	public void setGeneratedLabel(String label) {
		generatedLabel = label;
	}

	/**
	 * Get the generated label if set.
	 * 
	 * @return String The label string or null if not set.
	 */
	public String getGeneratedLabel() {
		return generatedLabel;
	}

	public HdamAndHidamDataSetType getDataSet() {
		return dataSet;
	}

	public String getDdname1() {
		return dataSet.getDdname();
	}

	/**
	 * Size 0 is the block size, while size 1 below is the data set's size element.
	 */
	public int getSize0() {
		return dataSet.getBlock().getSize();
	}

	/**
	 * Setters write into the same object that getDataSet returns, so changes appear there at once.
	 */
	public void setSize0(int value) {
		dataSet.getBlock().setSize(value);
	}

	public int getSize1() {
		return dataSet.getSize().getSize();
	}

	public void setSize1(int value) {
		dataSet.getSize().setSize(value);
	}

	/**
	 * The value the constructor calls cyls is stored as the data set's scan setting, which
	 * defaults to 3.
	 */
	public Integer getCyls() {
		return dataSet.getScan();
	}

	public void setCyls(Integer value) {
		dataSet.setScan(value);
	}

	public Integer getFbff() {
		return dataSet.getFrspc().getFbff();
	}

	public void setFbff(Integer value) {
		dataSet.getFrspc().setFbff(value);
	}

	public Integer getFspf() {
		return dataSet.getFrspc().getFspf();
	}

	public void setFspf(Integer value) {
		dataSet.getFrspc().setFspf(value);
	}

	public Integer getSearcha() {
		return dataSet.getSearchA();
	}

	public void setSearcha(Integer value) {
		dataSet.setSearchA(value);
	}

	public String getLabel() {
		return dataSet.getLabel();
	}

	public String getDevice() {
		return dataSet.getDevice();
	}

	public String getRemarks() {
		return dataSet.getRemarks();
	}

	public void setRemarks(String value) {
		dataSet.setRemarks(value);
	}

}
