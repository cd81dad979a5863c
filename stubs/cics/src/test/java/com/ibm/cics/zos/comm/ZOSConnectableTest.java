package com.ibm.cics.zos.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.zos.comm.IZOSConstants.FileType;
import com.ibm.cics.zos.model.DataSet;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.cics.zos.model.PermissionDeniedException;
import com.ibm.cics.zos.model.UpdateFailedException;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZOSConnectableTest {

	private ZOSConnectable connected(Path folder) throws ConnectionException {
		ZOSConnection connection = new ZOSConnection();
		ConnectionConfiguration configuration = new ConnectionConfiguration("z", "z"); //$NON-NLS-1$ //$NON-NLS-2$
		configuration.setExtendedAttribute(ZOSConnection.FOLDER, folder.toString());
		connection.setConfiguration(configuration);
		connection.connect();
		ZOSConnectable connectable = new ZOSConnectable();
		connectable.setConnection(connection);
		return connectable;
	}

	@Test
	void membersAreListedReadAndSaved(@TempDir Path folder) throws Exception {
		Files.createDirectories(folder.resolve("USER.DBDLIB")); //$NON-NLS-1$
		Files.writeString(folder.resolve("USER.DBDLIB/DBD1"), "DBD NAME=DBD1"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.createDirectories(folder.resolve("USERX.LIB")); //$NON-NLS-1$
		Files.writeString(folder.resolve("USER.SEQ"), "x"); //$NON-NLS-1$ //$NON-NLS-2$
		ZOSConnectable zos = connected(folder);

		assertEquals(List.of("USER.DBDLIB", "USER.SEQ"), zos.getDataSets("user").stream().map(DataSet::getName).collect(Collectors.toList())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(1, zos.getDataSets("USER*.L%B").size()); //$NON-NLS-1$
		PartitionedDataSet pds = (PartitionedDataSet) zos.getDataSet("user.dbdlib"); //$NON-NLS-1$
		Member dbd1 = zos.getMembers(pds).get(0);
		assertEquals("USER.DBDLIB(DBD1)", dbd1.getPath()); //$NON-NLS-1$
		assertEquals("DBD NAME=DBD1", zos.getContents(dbd1, FileType.ASCII).toString()); //$NON-NLS-1$

		zos.save(new Member(pds.getFullPath(), "PSB1", zos), new ByteArrayInputStream("PSB".getBytes())); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("PSB", zos.getContents(zos.getDataSetMember(pds, "PSB1"), FileType.ASCII).toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void missingMemberAndRefusedWrite(@TempDir Path folder) throws Exception {
		Files.createDirectories(folder.resolve("USER.SRC")); //$NON-NLS-1$
		Path locked = Files.writeString(folder.resolve("USER.SRC/LOCKED"), "old"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(locked.toFile().setWritable(false, false));
		ZOSConnectable zos = connected(folder);
		PartitionedDataSet pds = (PartitionedDataSet) zos.getDataSet("USER.SRC"); //$NON-NLS-1$

		assertThrows(FileNotFoundException.class, () -> zos.getDataSetMember(pds, "NONE")); //$NON-NLS-1$
		assertThrows(FileNotFoundException.class, () -> zos.getContents(new Member("USER.SRC", "NONE", zos), FileType.ASCII)); //$NON-NLS-1$ //$NON-NLS-2$
		assertThrows(PermissionDeniedException.class,
				() -> zos.save(new Member("USER.SRC", "LOCKED", zos), new ByteArrayInputStream(new byte[1]))); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("old", Files.readString(locked)); //$NON-NLS-1$
		assertThrows(UpdateFailedException.class,
				() -> zos.save(new Member("USER.NONE", "M", zos), new ByteArrayInputStream(new byte[1]))); //$NON-NLS-1$ //$NON-NLS-2$
		zos.getConnection().disconnect();
		assertThrows(ConnectionException.class, () -> zos.getMembers(pds));
	}
}
