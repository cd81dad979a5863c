package com.ibm.im.ims.transaction.controller.datastructure;

import com.ibm.ccl.pli.importer.ErrorMessageInfo;
import com.ibm.ccl.pli.importer.PliException;
import com.ibm.ccl.pli.importer.PliSourceResourceWin;
import com.ibm.im.ims.workbench.model.utilities.ParseException;
import com.ibm.im.ims.transaction.model.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * The PL/I twin of the COBOL helper, with the same shared state that persists across calls.
 */
public class PliImportHelper {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private static PliImportHelper fieldInstance = null;

	private String wrapperFilePath = null;

	// This is the name for an original .cpy file that needed to be a wrapped
	// with 01-level
	private String tempOrigFilePath = null;

	private String projectName = null;

	public static synchronized PliImportHelper getInstance() {

		if (fieldInstance == null) {
			fieldInstance = new PliImportHelper();
		}

		return fieldInstance;

	}

	/**
	 * Loads a PL/I Importer resource into execution memory.
	 * 
	 * @return the loaded importer resource if the parsing is accomplished.
	 * 
	 * @throws ParseException
	 *             exception thrown with the importer error messages in case
	 *             of parsing issue.
	 */
	public Resource importPLI(String fullPath) throws IOException,
			ParseException {

		boolean fullProgram = false;

		String fileType = TranDataStructureController
				.getFileType(fullPath);

		if (fileType.equals(TranDataStructureController.COBOL_PROG)
				|| fileType.equals(TranDataStructureController.PLI_PROG)) {

			fullProgram = true;
		}

		Resource.Factory rf = Resource.Factory.Registry.INSTANCE
				.getFactory(URI.createFileURI(fullPath));
		Resource importerResource = rf.createResource(URI
				.createFileURI(fullPath));

		try {
			importerResource.load(null);
		} catch (PliException e) {

			String errorMessages = "";
			boolean wrapperFileNeeded = false;

			for (Iterator iter = e.getErrorMessagesVector().iterator(); iter
					.hasNext();) {

				String currentErrorMessage = ((ErrorMessageInfo) iter.next())
						.getMessageString();
				// All three checks run on every message, but they matter only in the wrapping
				// branch.
				boolean isMissing01 = isMissing01Error(currentErrorMessage,
						fullPath);
				boolean isMissingDeclare = isMissingDeclareError(currentErrorMessage);
				boolean isMissingInclude = isMissingIncludeError(currentErrorMessage);

				if (fullProgram || wrapperFilePath != null) {

					/*
					 * Calculate all errors and stop.
					 */
					if (wrapperFilePath != null) {

						Utility.deleteTempFile(getFile(wrapperFilePath));

						if (tempOrigFilePath != null) {

							Utility.deleteTempFile(getFile(tempOrigFilePath));
						}

					}

					errorMessages += currentErrorMessage + "\n";
					while (iter.hasNext()) {
						currentErrorMessage = ((ErrorMessageInfo) iter.next())
								.getMessageString();
						errorMessages += currentErrorMessage + "\n";

					}
					throw new ParseException(errorMessages);

				} else {

					errorMessages += currentErrorMessage + "\n";
					/*
					 * Missing level 1, declare or include: wrap the structure
					 * and import the wrapper instead.
					 */
					if (isMissing01 || isMissingDeclare || isMissingInclude) {

						wrapperFileNeeded = true;
						create01WrapperFile(fullPath, isMissingDeclare);
						importerResource = importPLI(wrapperFilePath);
						break;
					}
				}
			}

			if (!wrapperFileNeeded) {
				throw new ParseException(errorMessages);
			}
		}

		catch (Throwable t) {

			// Pass the error to the logger.
			logger.error(t);
			if (t instanceof IOException) {
				throw (IOException) t;
			}
			throw new IOException(t);

		}

		// If there were any error associated with the PL1
		// definition being processed.
		if (importerResource instanceof PliSourceResourceWin) {

			PliSourceResourceWin psr = (PliSourceResourceWin) importerResource;

			if (psr.getErrors().size() > 0) {
				throw new ParseException(
						"PLIImporterHelper#importPLI() UnsupportedTypes: "
								+ psr.getErrors().toString());
			}
		}

		return importerResource;
	}

	private IFile getFile(String filePath) {

		IWorkspaceRoot wsRoot = ResourcesPlugin
				.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);
		int index = filePath.lastIndexOf(File.separator) + 1;
		if (index == 0) {

			index = filePath.lastIndexOf("/") + 1;
		}
		String fileName = filePath.substring(index);
		return project.getFile(new Path(fileName));

	}

	/**
	 * Checks if the error messages indicated a level number was missing
	 * 
	 * @param errorMessage
	 * @param fileName
	 * @return
	 */
	private boolean isMissing01Error(String errorMessage, String fileName) {
		boolean retVal = false;

		// Skips files whose path contains ".pli", since those are full programs where a missing
		// level 1 is a real error; the message must start with the text exactly.
		if ((fileName.indexOf(".pli") < 0)
				&& (errorMessage
						.indexOf("IBM1345I E Initial level number in a structure is not 1.") == 0)) {
			retVal = true;
		}
		return retVal;
	}
	/**
	 * Checks if the error messages indicated a missing declare
	 * 
	 * @param errorMessage
	 * @return
	 */
	private boolean isMissingDeclareError(String errorMessage) {
		boolean retVal = false;

		if (errorMessage.indexOf("IBM1352I E The statement element ") == 0) {
			// 33 is the length of the "IBM1352I E The statement element " prefix; the token after
			// it counts as a missing declare only when it is numeric, e.g. a leading level number
			// such as "2".
			errorMessage = errorMessage.substring(33);
			int index = errorMessage.indexOf(" ");
			if (index >= 0) {
				retVal = Utility.isStringNumeric(errorMessage.substring(0,
						index));
			}

		}
		return retVal;
	}
	/**
	 * Checks if the error messages indicated a missing include DD
	 * 
	 * @param errorMessage
	 * @return
	 */
	private boolean isMissingIncludeError(String errorMessage) {
		boolean retVal = false;

		// The message must start with this text; a wrapped %INCLUDE gives the statement a proper
		// context.
		if (errorMessage
				.indexOf("IBM1618I S Syntax of the %INCLUDE statement is incorrect.") == 0) {
			retVal = true;
		}
		return retVal;
	}

	/**
	 * Create a wrapper file for the provided sub (or sub sub) structure
	 * 
	 * @param fileName
	 * @throws ParseException
	 */
	private void create01WrapperFile(String fileName, boolean isDCLNeeded)
			throws ParseException {

		try {

			// figure out the file name of the selected file
			int index = fileName.lastIndexOf(File.separator) + 1;
			if (index == 0) {

				index = fileName.lastIndexOf("/") + 1;
			}
			String originalFileName = fileName.substring(index);

			IFile origIFile = null;
			if (!TranDataStructureController.isFileInProjectDir(projectName,
					originalFileName)) {

				File origFile = new File(fileName);
				FileInputStream fis = new FileInputStream(origFile);

				// Store into a temp file the contents of the original file
				origIFile = TranDataStructureController.getTempFile(projectName,
						originalFileName);

				if (origIFile.exists()) {
					origIFile.setContents(fis, IFile.FORCE, null);
				} else {

					origIFile.create(fis, true, null);
				}

			}

			// Strips a four-character extension, e.g. "CUST.inc" gives "CUST"; a shorter name
			// throws, and that becomes a ParseException.
			String newFileName = originalFileName.substring(0,
					originalFileName.length() - 4);
			String declareString = "";
			// Adds a level-1 DCL only when a declare was missing, so the included level-2 members
			// nest under it; for CUST the wrapper reads DCL 1 CUST, followed by %INCLUDE CUST;.
			if (isDCLNeeded){
				declareString = " DCL 1 " + newFileName + ",";
			}
			// The dummy procedure gives the fragment a compilable program context.
			String wrapper = " dummy: proc;\n" + declareString
					+ " %INCLUDE " + newFileName + ";\n"
					+ " end;\n";

			// The ".pli" suffix also stops isMissing01Error from matching on the retry.
			String wrapperFileName = "01_" + newFileName + ".pli";

			IFile wrapperFile = TranDataStructureController.getTempFile(
					projectName, wrapperFileName);

			// Store into the file the contents of the wrapper
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(wrapper.getBytes());
			TranDataStructureController.putContentsInTempFile(wrapperFile, baos);

			wrapperFilePath = wrapperFile.getRawLocation().toOSString();

			if (origIFile != null) {

				tempOrigFilePath = origIFile.getRawLocation().toOSString();

			}

		} catch (Exception ex) {

			throw new ParseException(ex.getMessage());
		}

		return;
	}

	public boolean is01WrapperFileCreated() {

		if (wrapperFilePath != null) {

			return true;
		} else {

			return false;

		}
	}

	public void setProjectName(String projectName) {

		this.projectName = projectName;

	}

	public void setWrapperFileName(String wrapperFileName) {

		this.wrapperFilePath = wrapperFileName;

	}

	public void setTempOrigFilePath(String tempOrigFilePath) {

		this.tempOrigFilePath = tempOrigFilePath;

	}

}
