// Stand-in for the outside com.ibm.cics.zos.model library (z/OS data sets), written from its callers.
package com.ibm.cics.zos.model;

/**
 * A sequential data set.
 */
public class SequentialDataSet extends DataSet {

	public SequentialDataSet(String name, IZOSConnectable connectable) {
		super(name, connectable);
	}
}
