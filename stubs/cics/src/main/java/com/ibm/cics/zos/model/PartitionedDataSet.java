// Stand-in for the outside com.ibm.cics.zos.model library (z/OS data sets), written from its callers.
package com.ibm.cics.zos.model;

/**
 * A partitioned data set (a library of members).
 */
public class PartitionedDataSet extends DataSet {

	public PartitionedDataSet(String name, IZOSConnectable connectable) {
		super(name, connectable);
	}
}
