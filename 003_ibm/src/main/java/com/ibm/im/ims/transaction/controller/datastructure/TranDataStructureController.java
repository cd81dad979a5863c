package com.ibm.im.ims.transaction.controller.datastructure;

import com.ibm.cics.zos.comm.IZOSConstants.FileType;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.im.ims.metadata.transaction.AlignmentType;
import com.ibm.im.ims.metadata.transaction.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MarshallerType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.PhysicalDatatypeType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.metadata.transaction.YesnoType;
import com.ibm.im.ims.transaction.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ParseException;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Controller of the wizard that imports message data structures from a COBOL copybook or program
 * or a PL/I include or program, from a local file or a z/OS partitioned data set member. The
 * parsed data structures are associated with segments of the transaction's messages; the editor
 * applies the associations when the wizard finishes.
 * <p>
 * Files whose extension does not match the chosen source type, and data set members, are parsed
 * from a temporary copy in the project.
 */
public class TranDataStructureController {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static final String COBOL_DS = TranMessages.getLabel().getString("WB496T1"); //$NON-NLS-1$
	public static final String COBOL_PROG = TranMessages.getLabel().getString("WB496T2"); //$NON-NLS-1$
	public static final String PLI_DS = TranMessages.getLabel().getString("WB496T3"); //$NON-NLS-1$
	public static final String PLI_PROG = TranMessages.getLabel().getString("WB496T4"); //$NON-NLS-1$

	/** The source types offered, in this order. */
	public static final String[] sourceLanguages = { COBOL_DS, COBOL_PROG, PLI_DS, PLI_PROG };

	private final Transaction tran;
	private final String projectName;
	private boolean isLocalImport;
	private String importLanguage;
	private String lastDirectory;
	private final String selectedMessageName;
	private final String selectedSegmentName;

	private final HashMap<String, ArrayList<FieldType>> fileNameToDataStructures = new HashMap<String, ArrayList<FieldType>>();
	private String currentFileKey;
	private final Vector<DataStructureSegmentAssociation> associations = new Vector<DataStructureSegmentAssociation>();
	private final Vector<PartitionedDataSet> pdsList = new Vector<PartitionedDataSet>();
	private final HashMap<PartitionedDataSet, Vector<Member>> allPdsMembers = new HashMap<PartitionedDataSet, Vector<Member>>();
	private IFile tempFile;
	private String tempFileName;
	private ImportParseException importParseException;

	public TranDataStructureController(Transaction tran, String projectName, boolean isLocalImport, String importLanguage, String lastDirectory,
			String selectedMessageName, String selectedSegmentName) {
		this.tran = tran;
		this.projectName = projectName;
		this.isLocalImport = isLocalImport;
		this.importLanguage = importLanguage;
		this.lastDirectory = lastDirectory;
		this.selectedMessageName = selectedMessageName;
		this.selectedSegmentName = selectedSegmentName;
	}

	// ------------------------------------------------------------------ wizard state

	public boolean isLocalImport() {
		return isLocalImport;
	}

	public void setLocalImport(boolean isLocalImport) {
		this.isLocalImport = isLocalImport;
	}

	public String getImportLanguage() {
		return importLanguage;
	}

	public void setImportLanguage(String importLanguage) {
		this.importLanguage = importLanguage;
	}

	/**
	 * @return true if the source type is COBOL (no type chosen counts as COBOL)
	 */
	public boolean isCOBOLLanguage() {
		return importLanguage == null || importLanguage.equals(COBOL_DS) || importLanguage.equals(COBOL_PROG);
	}

	public String getLastDirectory() {
		return lastDirectory;
	}

	public void setLastDirectory(String lastDirectory) {
		this.lastDirectory = lastDirectory;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getSelectedMessageName() {
		return selectedMessageName;
	}

	public String getSelectedSegmentName() {
		return selectedSegmentName;
	}

	/**
	 * @return the problems the last parse reported without failing, or null
	 */
	public ImportParseException getImportParseException() {
		return importParseException;
	}

	// ------------------------------------------------------------------ messages and segments

	public List<String> getInputMessageNames() {
		return messageNames(tran.getInputMessage());
	}

	public List<String> getOutputMessageNames() {
		return messageNames(tran.getOutputMessage());
	}

	private static List<String> messageNames(List<MessageType> messages) {
		List<String> names = new ArrayList<String>();
		for (MessageType m : messages) {
			names.add(m.getName());
		}
		return names;
	}

	/**
	 * @return the input or output message with this name, or null
	 */
	public MessageType getMessageType(String messageName) {
		for (MessageType m : tran.getInputMessage()) {
			if (m.getName().equals(messageName)) {
				return m;
			}
		}
		for (MessageType m : tran.getOutputMessage()) {
			if (m.getName().equals(messageName)) {
				return m;
			}
		}
		return null;
	}

	/**
	 * @return the names of the message's segments as the editor shows them: Segment 1, Segment 2...
	 */
	public List<String> getSegmentNames(MessageType message) {
		List<String> names = new ArrayList<String>();
		for (int i = 1; i <= message.getSegment().size(); i++) {
			names.add(segmentName(i));
		}
		return names;
	}

	private static String segmentName(int number) {
		return TranMessages.getLabel().getString("TMME_SEGMENT") + " " + number; //$NON-NLS-1$ //$NON-NLS-2$
	}

	// ------------------------------------------------------------------ z/OS data sets

	public void addPds(PartitionedDataSet pds) {
		pdsList.add(pds);
	}

	public boolean pdsAlreadyInList(PartitionedDataSet pds) {
		for (PartitionedDataSet known : pdsList) {
			if (known.getPath().equals(pds.getPath())) {
				return true;
			}
		}
		return false;
	}

	public void addToAllPdsMembers(PartitionedDataSet pds, Vector<Member> members) {
		allPdsMembers.put(pds, members);
	}

	private Member getMember(String pdsName, String memberName) {
		for (PartitionedDataSet pds : pdsList) {
			if (pds.getPath().equals(pdsName) && allPdsMembers.get(pds) != null) {
				for (Member m : allPdsMembers.get(pds)) {
					if (m.getName().equals(memberName)) {
						return m;
					}
				}
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ parsing

	/**
	 * Parses the local file (folder, file) or the member (data set, member) as the given source
	 * type and keeps its data structures for association.
	 */
	public void parseApplicationSourceFile(String folderName, String fileName, String fileType) throws ParseException {
		importParseException = null;
		importLanguage = fileType;
		currentFileKey = isLocalImport ? folderName + File.separator + fileName : folderName + "(" + fileName + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		try {
			String parsePath;
			if (isLocalImport) {
				parsePath = folderName + File.separator + fileName;
				if (!fileType.equals(getFileType(fileName))) {
					tempFile = createTempFile(projectName, fileType, parsePath, fileName);
					parsePath = tempFile.getLocation().toOSString();
				}
			} else {
				Member member = getMember(folderName, fileName);
				if (member == null) {
					throw new ParseException(TranMessages.getError().getString("IDSW_ERR_MEM", new Object[] { fileName })); //$NON-NLS-1$
				}
				ByteArrayOutputStream contents = member.getZOSConnectable().getContents(member, FileType.ASCII);
				tempFile = getFreeTempFile(projectName, fileType, massageFileName(fileName));
				putContentsInTempFile(tempFile, contents);
				parsePath = tempFile.getLocation().toOSString();
			}
			tempFileName = parsePath;
			TranDataStructureParser parser = new TranDataStructureParser(this);
			ArrayList<FieldType> dataStructures = isCOBOLFile(parsePath) ? handleCOBOLFile(parsePath, parser, projectName)
					: handlePLIFile(parsePath, parser, projectName);
			updateFileNameToSegmentModelsTable(dataStructures);
		} catch (ParseException e) {
			throw e;
		} catch (ImportParseException e) {
			importParseException = e;
		} catch (Exception e) {
			throw new ParseException(e.getMessage());
		}
	}

	/**
	 * Keeps the data structures parsed from the current file.
	 */
	public void updateFileNameToSegmentModelsTable(ArrayList<FieldType> dataStructures) {
		fileNameToDataStructures.put(currentFileKey, dataStructures);
	}

	/**
	 * @return the names of the data structures parsed from the current file, or null
	 */
	public String[] getDataStructureNames() {
		ArrayList<FieldType> dataStructures = fileNameToDataStructures.get(currentFileKey);
		if (dataStructures == null) {
			return null;
		}
		String[] names = new String[dataStructures.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = dataStructures.get(i).getName();
		}
		return names;
	}

	/**
	 * @return the full path of the file being parsed (the temporary copy if one was made)
	 */
	public String getTempFileName() {
		return tempFileName;
	}

	public void deleteTempFile() {
		try {
			if (tempFile != null && tempFile.exists()) {
				tempFile.delete(true, null);
			}
		} catch (CoreException e) {
			// the temporary copy stays in the project
		}
		tempFile = null;
	}

	public String readFileToString(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			return ""; //$NON-NLS-1$
		}
	}

	public static ArrayList<FieldType> handleCOBOLFile(String fileName, TranDataStructureParser parser, String projectName)
			throws IOException, ParseException, ImportParseException, ModelException {
		CobolImportHelper importer = CobolImportHelper.getInstance();
		importer.setProjectName(projectName);
		importer.setWrapperFileName(null);
		importer.setTempOrigFilePath(null);
		Resource resource = importer.importCobol(fileName);
		return parser.parseCobolCopyBookModel(resource);
	}

	public static ArrayList<FieldType> handlePLIFile(String fileName, TranDataStructureParser parser, String projectName)
			throws IOException, ParseException, ImportParseException, ModelException {
		PliImportHelper importer = PliImportHelper.getInstance();
		importer.setProjectName(projectName);
		importer.setWrapperFileName(null);
		importer.setTempOrigFilePath(null);
		Resource resource = importer.importPLI(fileName);
		return parser.parsePliIncludeModel(resource);
	}

	// ------------------------------------------------------------------ associations

	/**
	 * Associates a data structure of the current file with a segment of a message.
	 *
	 * @return null, or why the association was not made
	 */
	public String addAssociation(String dsName, String messageName, String segmentName, String importFile) {
		ArrayList<FieldType> dataStructures = fileNameToDataStructures.get(currentFileKey);
		FieldType ds = null;
		if (dataStructures != null) {
			for (FieldType f : dataStructures) {
				if (f.getName().equals(dsName)) {
					ds = f;
				}
			}
		}
		MessageType message = getMessageType(messageName);
		int segmentIx = (message == null) ? -1 : getSegmentNames(message).indexOf(segmentName);
		if (ds == null || segmentIx < 0) {
			return TranMessages.getError().getString("IDSW_ERR_03"); //$NON-NLS-1$
		}
		for (DataStructureSegmentAssociation a : associations) {
			if (a.dataStructure.getName().equals(dsName) && a.messageName.equals(messageName) && a.segmentName.equals(segmentName)) {
				return TranMessages.getError().getString("IDSW_ERR_01"); //$NON-NLS-1$
			}
		}
		SegmentType segment = message.getSegment().get(segmentIx);
		DataStructureSegmentAssociation dssa = new DataStructureSegmentAssociation(message.getId(), BigInteger.valueOf(segmentIx + 1),
				new FieldType(ds), importFile);
		dssa.messageName = messageName;
		dssa.segmentName = segmentName;
		for (FieldType existing : segment.getField()) {
			if (existing.getName().equals(dsName)) {
				dssa.nameCollision = true;
			}
		}
		associations.add(dssa);
		return null;
	}

	public void removeAssociation(String dsName, String messageName, String segmentName, String importFile) {
		for (int i = associations.size() - 1; i >= 0; i--) {
			DataStructureSegmentAssociation a = associations.get(i);
			if (a.dataStructure.getName().equals(dsName) && a.messageName.equals(messageName) && a.segmentName.equals(segmentName)
					&& a.importFile.equals(importFile)) {
				associations.remove(i);
			}
		}
	}

	public Vector<DataStructureSegmentAssociation> getAssociations() {
		return associations;
	}

	/**
	 * Readies the associated data structures for the editor: their start positions counted from
	 * the start of the segment.
	 */
	public void doFinishModel() {
		List<FieldType> dataStructures = new ArrayList<FieldType>();
		for (DataStructureSegmentAssociation a : associations) {
			dataStructures.add(a.dataStructure);
		}
		preconditionTopLevelFieldStartInfo(dataStructures);
	}

	/**
	 * Makes the start positions of the fields relative to their top-level field, so that each
	 * starts at 1.
	 */
	public void preconditionTopLevelFieldStartInfo(List<FieldType> topLevelFields) {
		for (FieldType top : topLevelFields) {
			Integer start = top.getStartPos();
			if (start != null && start != 1) {
				shiftStart(top, start - 1);
			}
		}
	}

	private static void shiftStart(FieldType field, int delta) {
		if (field.getStartPos() != null) {
			field.setStartPos(field.getStartPos() - delta);
		}
		for (FieldType child : field.getField()) {
			shiftStart(child, delta);
		}
	}

	// ------------------------------------------------------------------ field settings used by the parser

	private static MarshallerType marshaller(FieldType field) {
		if (field.getMarshaller() == null) {
			field.setMarshaller(new MarshallerType());
		}
		return field.getMarshaller();
	}

	private static ApplicationDatatypeType appDatatype(FieldType field) {
		if (field.getApplicationDatatype() == null) {
			field.setApplicationDatatype(new ApplicationDatatypeType());
		}
		return field.getApplicationDatatype();
	}

	private static YesnoType yesNo(String value) {
		return (value != null && value.length() > 0 && Character.toUpperCase(value.charAt(0)) == 'Y') ? YesnoType.Y : YesnoType.N;
	}

	public void setAlignment(FieldType field, AlignmentType alignment) {
		marshaller(field).setAlignment(alignment);
	}

	public void setAppDatatype(FieldType field, DBDConstants type) {
		appDatatype(field).setDatatype(type == null ? null : DatatypeType.valueOf(type.name()));
	}

	/**
	 * @return the application data type of the field, or null
	 */
	public DBDConstants getAppDatatype(FieldType field) {
		DatatypeType type = (field.getApplicationDatatype() == null) ? null : field.getApplicationDatatype().getDatatype();
		return (type == null) ? null : DBDConstants.valueOf(type.name());
	}

	public void setPhysicalDataType(FieldType field, DBDConstants type) {
		marshaller(field).setTypeConverter((type == null || type == DBDConstants.USER) ? null : PhysicalDatatypeType.fromValue(type.name()));
	}

	public void setEncoding(FieldType field, String encoding) {
		marshaller(field).setEncoding(encoding);
	}

	public void setIsSigned(FieldType field, String value) {
		marshaller(field).setIsSigned(yesNo(value));
	}

	public void setPrecision(FieldType field, String value) {
		appDatatype(field).setPrecision(Integer.valueOf(value.trim()));
	}

	public void setScale(FieldType field, String value) {
		appDatatype(field).setScale(Integer.valueOf(value.trim()));
	}

	public void setBytes(FieldType field, int bytes) {
		field.setBytes(bytes);
	}

	public void setMaxBytes(FieldType field, Integer maxBytes) {
		field.setMaxBytes(maxBytes);
	}

	public void setMinOccurs(FieldType field, int minOccurs) {
		field.setMinOccurs(minOccurs);
	}

	public void setMaxOccurs(FieldType field, int maxOccurs) {
		field.setMaxOccurs(maxOccurs);
	}

	public void setDependsOn(FieldType field, String dependsOn) {
		field.setDependsOn(dependsOn);
	}

	public void setDependsOnPath(FieldType field, String dependsOnPath) {
		field.setDependsOnPath(dependsOnPath);
	}

	/**
	 * The settings that have no element of their own are kept in the marshaller's pattern as
	 * NAME=value pairs separated by semicolons.
	 */
	private static void setProperty(FieldType field, String name, String value) {
		MarshallerType m = marshaller(field);
		StringBuilder sb = new StringBuilder();
		if (m.getPattern() != null) {
			for (String pair : m.getPattern().split(";")) { //$NON-NLS-1$
				if (!pair.isEmpty() && !pair.startsWith(name + "=")) { //$NON-NLS-1$
					sb.append(pair).append(';');
				}
			}
		}
		sb.append(name).append('=').append(value);
		m.setPattern(sb.toString());
	}

	public void setIsNativeInteger(FieldType field, String value) {
		setProperty(field, "isNativeInteger", yesNo(value).value()); //$NON-NLS-1$
	}

	public void setIsDBCSOnly(FieldType field, String value) {
		setProperty(field, "isDBCSOnly", yesNo(value).value()); //$NON-NLS-1$
	}

	public void setIsWCHAROnly(FieldType field, String value) {
		setProperty(field, "isWCHAROnly", yesNo(value).value()); //$NON-NLS-1$
	}

	public void setSignLeading(FieldType field, String value) {
		setProperty(field, "signLeading", yesNo(value).value()); //$NON-NLS-1$
	}

	public void setSignSeparate(FieldType field, String value) {
		setProperty(field, "signSeparate", yesNo(value).value()); //$NON-NLS-1$
	}

	/**
	 * Sets signed, precision and scale of a packed decimal field from its PICTURE string, e.g.
	 * S9(5)V99 is signed with precision 7 and scale 2.
	 */
	public void setPackeddecimalSubparms(FieldType field, String picture) {
		setDecimalSubparms(field, picture);
	}

	/**
	 * Sets signed, precision and scale of a zoned decimal field from its PICTURE string.
	 */
	public void setZoneddecimalSubparms(FieldType field, String picture) {
		setDecimalSubparms(field, picture);
	}

	private void setDecimalSubparms(FieldType field, String picture) {
		String pic = picture.trim();
		boolean signed = pic.startsWith("S") || pic.startsWith("s"); //$NON-NLS-1$ //$NON-NLS-2$
		if (signed) {
			pic = pic.substring(1);
		}
		StringBuilder expanded = new StringBuilder();
		for (int i = 0; i < pic.length(); i++) {
			char c = pic.charAt(i);
			if (c == '(') {
				int close = pic.indexOf(')', i);
				int count = Integer.parseInt(pic.substring(i + 1, close));
				char repeated = expanded.charAt(expanded.length() - 1);
				for (int n = 1; n < count; n++) {
					expanded.append(repeated);
				}
				i = close;
			} else {
				expanded.append(c);
			}
		}
		String digits = expanded.toString().toUpperCase();
		int v = digits.indexOf('V');
		int precision = 0;
		for (char c : digits.toCharArray()) {
			if (c == '9') {
				precision++;
			}
		}
		int scale = (v < 0) ? 0 : digits.substring(v + 1).replaceAll("[^9]", "").length(); //$NON-NLS-1$ //$NON-NLS-2$
		marshaller(field).setIsSigned(signed ? YesnoType.Y : YesnoType.N);
		appDatatype(field).setPrecision(precision);
		appDatatype(field).setScale(scale);
	}

	// ------------------------------------------------------------------ files

	/**
	 * @return the source type that the file's extension tells (.cbl, .cpy, .pli, .inc), or null
	 */
	public static String getFileType(String fileName) {
		String name = getShortFileName(fileName).toLowerCase();
		if (name.indexOf(".cbl") > 0 || name.indexOf(".cob") > 0) { //$NON-NLS-1$ //$NON-NLS-2$
			return COBOL_PROG;
		} else if (name.indexOf(".cpy") > 0 || name.indexOf(".ccp") > 0) { //$NON-NLS-1$ //$NON-NLS-2$
			return COBOL_DS;
		} else if (name.indexOf(".pli") > 0) { //$NON-NLS-1$
			return PLI_PROG;
		} else if (name.indexOf(".inc") > 0 || name.indexOf(".mac") > 0) { //$NON-NLS-1$ //$NON-NLS-2$
			return PLI_DS;
		}
		return null;
	}

	public static boolean isCOBOLFile(String fileName) {
		String type = getFileType(fileName);
		return COBOL_DS.equals(type) || COBOL_PROG.equals(type);
	}

	private static String extensionOf(String fileType) {
		if (COBOL_PROG.equals(fileType)) {
			return ".cbl"; //$NON-NLS-1$
		} else if (PLI_DS.equals(fileType)) {
			return ".inc"; //$NON-NLS-1$
		} else if (PLI_PROG.equals(fileType)) {
			return ".pli"; //$NON-NLS-1$
		}
		return ".cpy"; //$NON-NLS-1$
	}

	/**
	 * @return the file name without its folder
	 */
	public static String getShortFileName(String fileName) {
		int index = Math.max(fileName.lastIndexOf(File.separatorChar), fileName.lastIndexOf('/'));
		return fileName.substring(index + 1);
	}

	/**
	 * @return the file name without its extension, with the characters other than letters, digits
	 *         and _ - replaced by _
	 */
	public static String massageFileName(String shortFileName) {
		int dot = shortFileName.lastIndexOf('.');
		String base = (dot > 0) ? shortFileName.substring(0, dot) : shortFileName;
		return base.replaceAll("[^A-Za-z0-9_-]", "_"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the name of a temporary copy of a file of the source type
	 */
	public static String getTempFileName(String fileType, String baseName) {
		return baseName + extensionOf(fileType);
	}

	public static boolean isFileInProjectDir(String projectName, String fileName) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(projectName).getFile(fileName).exists();
	}

	/**
	 * @return the file of that name at the top of the project
	 */
	public static IFile getTempFile(String projectName, String tempFileName) {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		return project.getFile(tempFileName);
	}

	/**
	 * @return a file at the top of the project, named for the source type, that does not exist yet
	 */
	public static IFile getFreeTempFile(String projectName, String fileType, String baseName) {
		IFile file = getTempFile(projectName, getTempFileName(fileType, baseName));
		for (int n = 1; file.exists(); n++) {
			file = getTempFile(projectName, getTempFileName(fileType, baseName + "_" + n)); //$NON-NLS-1$
		}
		return file;
	}

	public static void putContentsInTempFile(IFile file, ByteArrayOutputStream out) throws CoreException, IOException {
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		if (file.exists()) {
			file.setContents(in, true, false, null);
		} else {
			file.create(in, true, null);
		}
	}

	/**
	 * Copies the local file into the project, named for the source type.
	 */
	public static IFile createTempFile(String projectName, String fileType, String fileName, String shortFileName) throws CoreException, IOException {
		IFile file = getFreeTempFile(projectName, fileType, massageFileName(shortFileName));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(Files.readAllBytes(new File(fileName).toPath()));
		putContentsInTempFile(file, out);
		return file;
	}

	/**
	 * Copies the project file into the target and deletes it.
	 */
	public static void moveFile(String projectName, IFile srcFile, IFile targetFile) throws IOException, CoreException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = srcFile.getContents()) {
			out.write(in.readAllBytes());
		}
		putContentsInTempFile(targetFile, out);
		srcFile.delete(true, null);
	}

}
