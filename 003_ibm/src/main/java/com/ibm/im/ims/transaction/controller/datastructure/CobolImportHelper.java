/*
 * Loads a COBOL program or copybook through the EMF resource registry and returns the parsed
 * importer resource, throwing ParseException with the importer's messages if parsing fails. When a
 * copybook fails with IGYDS1176-E, it writes a temporary wrapper that declares a 01 level and
 * COPYs the original, then imports that wrapper instead. One shared instance keeps the project
 * name and the wrapper and temp paths between calls. setProjectName must come before any wrapping,
 * because getFile and create01WrapperFile look the project up by that name. wrapperFilePath stays
 * set after a wrap until a setter clears it, so a later import treats any error as final.
 */
package com.ibm.im.ims.transaction.controller.datastructure;

import com.ibm.etools.cobol.importer.CobolException;
import com.ibm.etools.cobol.importer.CobolSourceResource;
import com.ibm.etools.cobol.importer.ErrorMessageInfo;
import com.ibm.im.ims.workbench.model.utilities.ParseException;
import com.ibm.im.ims.transaction.model.utilities.Utility;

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

public class CobolImportHelper {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * The one shared instance returned by getInstance; its path fields carry state from one
	 * importCobol call to the next.
	 */
	private static CobolImportHelper fieldInstance = null;

	/**
	 * OS path of the generated wrapper; while it is non-null, importer errors are reported at once
	 * instead of triggering another wrap.
	 */
	private String wrapperFilePath = null;

	// This is the name for an original .cpy file that needed to be a wrapped
	// with 01-level
	private String tempOrigFilePath = null;

	private String projectName = null;

	/**
	 * Synchronized so concurrent first calls cannot each create their own instance.
	 */
	public static synchronized CobolImportHelper getInstance() {
		if (fieldInstance == null) {
			fieldInstance = new CobolImportHelper();
		}
		return fieldInstance;
	}

	/**
	 * Loads a Cobol01 Importer resource into execution memory.
	 * 
	 * @return the loaded importer resource if the parsing is accomplished.
	 * 
	 * @throws ParseException
	 *             exception thrown with the importer error messages in case
	 *             of parsing issue.
	 */
	public Resource importCobol(String fullPath) throws IOException,
			ParseException {

		// Whole COBOL or PL/I programs are never wrapped; any importer error for them is final.
		boolean fullProgram = false;

		String fileType = TranDataStructureController
				.getFileType(fullPath);

		if (fileType.equals(TranDataStructureController.COBOL_PROG)
				|| fileType.equals(TranDataStructureController.PLI_PROG)) {

			fullProgram = true;
		}

		// The registry picks the resource factory from the file URI, so the file's extension
		// decides which importer parses it.
		Resource.Factory rf = Resource.Factory.Registry.INSTANCE
				.getFactory(URI.createFileURI(fullPath));
		Resource importerResource = rf.createResource(URI
				.createFileURI(fullPath));
		try {
			importerResource.load(null);

		} catch (CobolException e) {

			String errorMessages = "";
			boolean wrapperFileNeeded = false;

			for (Iterator iter = e.getErrorMessagesVector().iterator(); iter
					.hasNext();) {
				String currentErrorMessage = ((ErrorMessageInfo) iter.next())
						.getMessageString();

				// Final-error branch: it deletes temp files left by an earlier wrap, gathers this
				// message and every remaining one, and throws.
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

					// Copybook branch: messages accumulate until one contains IGYDS1176-E.
					errorMessages += currentErrorMessage + "\n";
					/*
					 * IGYDS1176-E: wrap the copybook in a 01 level and import
					 * the wrapper instead.
					 */
					if (currentErrorMessage.indexOf("IGYDS1176-E") >= 0) {

						wrapperFileNeeded = true;
						create01WrapperFile(fullPath);
						// The recursive call sees wrapperFilePath set, so its errors take the
						// final branch and the copybook is wrapped at most once; break skips the
						// remaining messages.
						importerResource = importCobol(wrapperFilePath);
						break;
					}
				}
			}

			// No IGYDS1176-E message was found, so every collected message is reported.
			if (!wrapperFileNeeded) {
				throw new ParseException(errorMessages);
			}
		}

		// If there were any error associated with the COBOL
		// definition being processed.
		if (importerResource instanceof CobolSourceResource) {

			CobolSourceResource csr = (CobolSourceResource) importerResource;

			// A load that threw nothing can still record unsupported types in the resource's error
			// list.
			if (csr.getErrors().size() > 0) {
				throw new ParseException(
						"CobolImporterHelper#importCobol() UnsupportedTypes: "
								+ csr.getErrors().toString());
			}
		}

		return importerResource;
	}

	/**
	 * Resolves a path to a file at the top level of the project, using only the last path segment;
	 * for example, "C:\tmp\01_ABC.cpy" becomes "01_ABC.cpy".
	 */
	private IFile getFile(String filePath) {

		IWorkspaceRoot wsRoot = ResourcesPlugin
				.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);
		int index = filePath.lastIndexOf(File.separator) + 1;
		// lastIndexOf returns -1 when the separator is absent, making index 0, so '/' is tried
		// next; if neither is present, the whole string is used.
		if (index == 0) {

			index = filePath.lastIndexOf("/") + 1;
		}
		String fileName = filePath.substring(index);
		return project.getFile(new Path(fileName));

	}

	private void create01WrapperFile(String fileName) throws ParseException {

		try {

			// figure out the file name of the selected file
			int index = fileName.lastIndexOf(File.separator) + 1;
			if (index == 0) {

				index = fileName.lastIndexOf("/") + 1;
			}
			String originalFileName = fileName.substring(index);

			IFile origIFile = null;
			// The original is copied into a project temp file of the same name only when it is not
			// already in the project directory.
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

			// Drops the last four characters, for example "ABC.cpy" becomes "ABC"; a name shorter
			// than four characters throws, and the catch below turns that into a ParseException.
			String newFileName = originalFileName.substring(0,
					originalFileName.length() - 4);
			// The leading spaces put 01 at column 10 and COPY at column 12, clear of the COBOL
			// sequence and indicator columns.
			String addTopLevel = "         01 " + newFileName + ".\n"
					+ "           COPY " + newFileName + ".\n";

			String wrapperFileName = "01_" + newFileName + ".cpy";

			IFile wrapperFile = TranDataStructureController.getTempFile(
					projectName, wrapperFileName);

			// Store into the file the contents of the wrapper
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(addTopLevel.getBytes());
			TranDataStructureController.putContentsInTempFile(wrapperFile, baos);

			// Setting this path makes is01WrapperFileCreated return true and sends importCobol's
			// next errors to the final branch.
			wrapperFilePath = wrapperFile.getRawLocation().toOSString();

			if (origIFile != null) {

				tempOrigFilePath = origIFile.getRawLocation().toOSString();

			}

		} catch (Exception ex) {

			// Every failure, I/O or string index alike, is reported as a ParseException carrying
			// only its message.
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

	/**
	 * Sets wrapperFilePath directly; passing null lets the next import wrap a copybook again.
	 */
	public void setWrapperFileName(String wrapperFileName) {

		this.wrapperFilePath = wrapperFileName;

	}

	/**
	 * importCobol deletes this path along with the wrapper when a later import fails.
	 */
	public void setTempOrigFilePath(String tempOrigFilePath) {

		this.tempOrigFilePath = tempOrigFilePath;

	}

}
