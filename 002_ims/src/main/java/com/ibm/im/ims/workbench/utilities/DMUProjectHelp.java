package com.ibm.im.ims.workbench.utilities;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

/**
 * Helper class for a DMU project.
 */
public class DMUProjectHelp {
	/**
	 * Copyright
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Co. 5655-TDA " + "(C) Copyright Example Co. 2010, 2014. All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Co.";

	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	private File projectDir = null;
	private final String PROJECT_FILE = ".project";
	private final String DMU_NATURE_ID = "com.ibm.ims.dlimodel.ui.DLIModelNature";

	/**
	 * Provide the project directory
	 * 
	 * @param projectDir
	 */
	public DMUProjectHelp(File projectDir) {
		this.projectDir = projectDir;
	}

	/**
	 * Checks to see if the project is a DMU project
	 * 
	 * @return true if the project file declares the DMU nature
	 */
	public boolean isDMUProject() {

		if (projectDir != null && projectDir.exists() && projectDir.isDirectory()) {
			// Only the .project file directly inside the given directory is examined; a missing
			// directory or file gives false.
			File pFile = new File(projectDir.getAbsolutePath() + File.separator + PROJECT_FILE);

			if (pFile != null && pFile.exists() && pFile.isFile()) {

				try {
					return checkProjectNature(pFile);
				} catch (IOException ioe) {
					// unreadable project file: not a DMU project
				} catch (Throwable t) {
					logger.error(t);
				}
			}
		}
		return false;
	}

	/**
	 * Search for the DMU project nature
	 * 
	 * @param projectFile
	 *            - project file to check
	 */
	private boolean checkProjectNature(File projectFile) throws IOException {
		String strContent = "";
		FileInputStream fis = new FileInputStream(projectFile);

		try {
			FileChannel fc = fis.getChannel();
			// Maps the whole file read-only and decodes it with the platform default charset, so
			// an ID containing non-ASCII text could fail to match under another encoding.
			MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0L, fc.size());

			strContent = Charset.defaultCharset().decode(bb).toString();
		} finally {
			fis.close();
		}

		// A plain substring search: the nature ID anywhere in the file, even in a comment or
		// another element, counts as a match.
		if (strContent.lastIndexOf(DMU_NATURE_ID) != -1) {
			return true;
		} else {
			return false;
		}
	}
}
