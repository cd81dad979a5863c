// Stand-in for the outside com.ibm.cics.zos.ui.views library (z/OS data set UI), written from its callers.
package com.ibm.cics.zos.ui.views;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.zos.model.DataSet;
import com.ibm.cics.zos.model.IZOSConnectable;
import com.ibm.cics.zos.model.PermissionDeniedException;

import java.util.List;

/**
 * The root of a data set tree: the data sets of a z/OS connectable that match a filter.
 */
public class DataSetRequestFilter {

	private final String filter;
	private final IZOSConnectable connectable;

	public DataSetRequestFilter(String filter, IZOSConnectable connectable) {
		this.filter = filter;
		this.connectable = connectable;
	}

	public String getFilter() {
		return filter;
	}

	public IZOSConnectable getZOSConnectable() {
		return connectable;
	}

	public List<DataSet> getDataSets() throws PermissionDeniedException, ConnectionException {
		return connectable.getDataSets(filter);
	}
}
