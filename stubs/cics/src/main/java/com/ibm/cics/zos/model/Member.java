// Stand-in for the outside com.ibm.cics.zos.model library (z/OS data sets), written from its callers.
package com.ibm.cics.zos.model;

/**
 * A member of a partitioned data set.
 */
public class Member extends DataEntry {

	/**
	 * @param dataSetName the name of the partitioned data set
	 * @param name the member name
	 */
	public Member(String dataSetName, String name, IZOSConnectable connectable) {
		super(dataSetName, name, connectable);
	}

	@Override
	public String getPath() {
		return getParentPath() + "(" + getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
