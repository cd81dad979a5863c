// Stand-in for the outside com.ibm.cics.zos.model library (z/OS data sets), written from its callers.
package com.ibm.cics.zos.model;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.IConnectable;
import com.ibm.cics.zos.comm.IZOSConstants.FileType;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * The connectable of the z/OS category ("com.ibm.cics.zos.comm.connection"): data sets and
 * members of the connected z/OS system. Every call throws ConnectionException when no z/OS
 * connection is connected.
 */
public interface IZOSConnectable extends IConnectable {

	/** The data sets whose names match the filter (see DataSetRequestFilter for its form). */
	List<DataSet> getDataSets(String filter) throws PermissionDeniedException, ConnectionException;

	DataSet getDataSet(String name) throws FileNotFoundException, PermissionDeniedException, ConnectionException;

	List<Member> getMembers(PartitionedDataSet dataSet) throws FileNotFoundException, PermissionDeniedException, ConnectionException;

	Member getDataSetMember(PartitionedDataSet dataSet, String memberName)
			throws FileNotFoundException, PermissionDeniedException, ConnectionException;

	ByteArrayOutputStream getContents(DataEntry entry, FileType fileType)
			throws FileNotFoundException, PermissionDeniedException, ConnectionException;

	/** Writes the member, creating it when it does not exist. */
	void save(Member member, InputStream contents) throws UpdateFailedException, PermissionDeniedException, ConnectionException;
}
