// Stand-in for the outside com.ibm.cics.zos.comm library (z/OS data sets), written from its callers.
package com.ibm.cics.zos.comm;

import com.ibm.cics.core.comm.AbstractConnectable;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.zos.comm.IZOSConstants.FileType;
import com.ibm.cics.zos.model.DataEntry;
import com.ibm.cics.zos.model.DataSet;
import com.ibm.cics.zos.model.IZOSConnectable;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.cics.zos.model.PermissionDeniedException;
import com.ibm.cics.zos.model.SequentialDataSet;
import com.ibm.cics.zos.model.UpdateFailedException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.DosFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The connectable of the z/OS category, working on the data set folder of the current z/OS
 * connection (see ZOSConnection). Names are matched without regard to case. A file or folder
 * that the system refuses to read, or that is marked read-only, gives PermissionDeniedException.
 */
public class ZOSConnectable extends AbstractConnectable implements IZOSConnectable {

	public static final String CATEGORY_ID = "com.ibm.cics.zos.comm.connection"; //$NON-NLS-1$

	@Override
	public Class<? extends IConnection> getConnectionType() {
		return ZOSConnection.class;
	}

	@Override
	public List<DataSet> getDataSets(String filter) throws PermissionDeniedException, ConnectionException {
		Pattern pattern = toPattern(filter);
		List<DataSet> dataSets = new ArrayList<DataSet>();
		for (File file : list(folder())) {
			if (pattern.matcher(file.getName().toUpperCase(Locale.ROOT)).matches()) {
				dataSets.add(toDataSet(file));
			}
		}
		return dataSets;
	}

	@Override
	public DataSet getDataSet(String name) throws FileNotFoundException, PermissionDeniedException, ConnectionException {
		File file = find(folder(), name);
		if (file == null) {
			throw new FileNotFoundException("Data set " + name + " not found."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return toDataSet(file);
	}

	@Override
	public List<Member> getMembers(PartitionedDataSet dataSet) throws FileNotFoundException, PermissionDeniedException, ConnectionException {
		List<Member> members = new ArrayList<Member>();
		for (File file : list(library(dataSet))) {
			if (file.isFile()) {
				members.add(new Member(dataSet.getName(), file.getName(), this));
			}
		}
		return members;
	}

	@Override
	public Member getDataSetMember(PartitionedDataSet dataSet, String memberName)
			throws FileNotFoundException, PermissionDeniedException, ConnectionException {
		File file = find(library(dataSet), memberName);
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException("Member " + memberName + " not found in " + dataSet.getName() + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return new Member(dataSet.getName(), file.getName(), this);
	}

	@Override
	public ByteArrayOutputStream getContents(DataEntry entry, FileType fileType)
			throws FileNotFoundException, PermissionDeniedException, ConnectionException {
		File file = entry instanceof Member ? find(library(new PartitionedDataSet(entry.getParentPath(), this)), entry.getName())
				: find(folder(), entry.getName());
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(entry.getPath() + " not found."); //$NON-NLS-1$
		}
		if (!file.canRead()) {
			throw new PermissionDeniedException("Reading " + entry.getPath() + " is not permitted."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		ByteArrayOutputStream contents = new ByteArrayOutputStream();
		try {
			Files.copy(file.toPath(), contents);
		} catch (AccessDeniedException e) {
			throw new PermissionDeniedException("Reading " + entry.getPath() + " is not permitted."); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			throw new ConnectionException("Reading " + entry.getPath() + " failed.", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return contents;
	}

	@Override
	public void save(Member member, InputStream contents) throws UpdateFailedException, PermissionDeniedException, ConnectionException {
		File library = find(folder(), member.getParentPath());
		if (library == null || !library.isDirectory()) {
			throw new UpdateFailedException("Partitioned data set " + member.getParentPath() + " not found.", null); //$NON-NLS-1$ //$NON-NLS-2$
		}
		File file = find(library, member.getName());
		if (file == null) {
			file = new File(library, member.getName());
		}
		if (file.exists() ? isReadOnly(file) : isReadOnly(library)) {
			throw new PermissionDeniedException("Writing " + member.getPath() + " is not permitted."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			Files.copy(contents, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (AccessDeniedException e) {
			throw new PermissionDeniedException("Writing " + member.getPath() + " is not permitted."); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			throw new UpdateFailedException("Writing " + member.getPath() + " failed: " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * A data set filter as a pattern: qualifiers are separated by dots, * stands for any characters
	 * within a qualifier, ** for any qualifiers, % for one character. A filter without wild cards
	 * also matches every data set whose name begins with it and a dot (so USER lists USER.*).
	 */
	public static Pattern toPattern(String filter) {
		String f = filter == null ? "" : filter.trim().toUpperCase(Locale.ROOT); //$NON-NLS-1$
		if (f.isEmpty()) {
			return Pattern.compile(".*"); //$NON-NLS-1$
		}
		if (f.indexOf('*') < 0 && f.indexOf('%') < 0) {
			return Pattern.compile(Pattern.quote(f) + "(\\..*)?"); //$NON-NLS-1$
		}
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < f.length(); i++) {
			char c = f.charAt(i);
			if (c == '*' && i + 1 < f.length() && f.charAt(i + 1) == '*') {
				regex.append(".*"); //$NON-NLS-1$
				i++;
			} else if (c == '*') {
				regex.append("[^.]*"); //$NON-NLS-1$
			} else if (c == '%') {
				regex.append("[^.]"); //$NON-NLS-1$
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return Pattern.compile(regex.toString());
	}

	private DataSet toDataSet(File file) {
		return file.isDirectory() ? new PartitionedDataSet(file.getName(), this) : new SequentialDataSet(file.getName(), this);
	}

	private File library(PartitionedDataSet dataSet) throws FileNotFoundException, ConnectionException {
		File library = find(folder(), dataSet.getName());
		if (library == null || !library.isDirectory()) {
			throw new FileNotFoundException("Partitioned data set " + dataSet.getName() + " not found."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return library;
	}

	private File folder() throws ConnectionException {
		IConnection connection = getConnection();
		if (!(connection instanceof ZOSConnection) || !connection.isConnected()) {
			throw new ConnectionException("No z/OS connection is connected."); //$NON-NLS-1$
		}
		return ((ZOSConnection) connection).getFolder();
	}

	/** The visible files of a folder, sorted by name. */
	private static List<File> list(File folder) throws PermissionDeniedException {
		File[] files = folder.canRead() ? folder.listFiles(file -> !file.isHidden()) : null;
		if (files == null) {
			throw new PermissionDeniedException("Listing " + folder.getName() + " is not permitted."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Arrays.sort(files, Comparator.comparing(File::getName, String.CASE_INSENSITIVE_ORDER));
		return Arrays.asList(files);
	}

	/** The child of the folder with the given name, whatever its case; null when there is none. */
	private static File find(File folder, String name) {
		if (name == null || name.isEmpty() || name.contains("/") || name.contains(File.separator)) { //$NON-NLS-1$
			return null;
		}
		File exact = new File(folder, name);
		if (exact.exists()) {
			return exact;
		}
		File[] files = folder.listFiles((dir, child) -> child.equalsIgnoreCase(name));
		return files == null || files.length == 0 ? null : files[0];
	}

	/** Marked read-only (checked on the file's permission bits, so that it holds for every user). */
	private static boolean isReadOnly(File file) {
		Path path = file.toPath();
		if (!file.canWrite()) {
			return true;
		}
		try {
			if (path.getFileSystem().supportedFileAttributeViews().contains("posix")) { //$NON-NLS-1$
				return !Files.getPosixFilePermissions(path).contains(PosixFilePermission.OWNER_WRITE);
			}
			return Files.readAttributes(path, DosFileAttributes.class).isReadOnly();
		} catch (IOException e) {
			return !file.canWrite();
		}
	}
}
