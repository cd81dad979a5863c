package com.ibm.im.ims.workbench.model;

/**
 * A model of an IMS resource read from source: a DBD (DbdModel) or a PSB (PsbModel).
 */
public interface IImsResourceModel {

	public boolean isDBD();

	public boolean isPSB();
}
