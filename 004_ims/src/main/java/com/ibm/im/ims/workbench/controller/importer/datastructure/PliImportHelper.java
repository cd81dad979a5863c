/*
 * Loads a PL/I source into an EMF resource through the factory registered for its file URI. If an
 * include file fails with one of three recognised messages, it writes a wrapper procedure that
 * includes the original, optionally behind a DCL 1 header, and loads that wrapper instead. All
 * state lives on one lazily created shared instance. The project name locates where temp files are
 * made and deleted. A non-null wrapper path makes the next load failure fatal, with no retry.
 */
package com.ibm.im.ims.workbench.controller.importer.datastructure;

import com.ibm.ccl.pli.importer.ErrorMessageInfo;
import com.ibm.ccl.pli.importer.PliException;
import com.ibm.ccl.pli.importer.PliSourceResourceWin;
import com.ibm.im.ims.workbench.model.utilities.ParseException;
import com.ibm.im.ims.workbench.model.utilities.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

public class PliImportHelper {
  public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$

  private static PliImportHelper fieldInstance;

  /**
   * OS path of the wrapper procedure; non-null switches importPLI to its one-pass error branch.
   */
  private String wrapperFilePath;
  private String tempOrigFilePath;
  private String projectName;

  public static synchronized PliImportHelper getInstance() {
    if (fieldInstance == null) {
      fieldInstance = new PliImportHelper();
    }

    return fieldInstance;
  }

  /**
   * Returns the loaded resource or throws ParseException. The recursive call on the wrapper sees
   * wrapperFilePath set, so it never builds a second wrapper.
   */
  public Resource importPLI(String fullPath) throws IOException, ParseException {
    boolean fullProgram = false;
    String fileType = ImportDsToDbdController.getFileType(fullPath);

    if (fileType.equals(ImportDsToDbdController.COBOL_PROG)||
        fileType.equals(ImportDsToDbdController.PLI_PROG)) {
      fullProgram = true;
    }

    Resource.Factory rf = Resource.Factory.Registry.INSTANCE.getFactory(URI.createFileURI(fullPath));
    Resource importerResource = rf.createResource(URI.createFileURI(fullPath));

    try {
      importerResource.load(null);

    } catch (PliException e) {
      // Unlike the COBOL path, no exception note heads the message text.
      String errorMessages = "";
      String currentErrorMessage;
      boolean isMissing01, isMissingDeclare, isMissingInclude;
      boolean wrapperFileNeeded = false;

      for (Iterator iter = e.getErrorMessagesVector().iterator(); iter.hasNext();) {
        currentErrorMessage = ((ErrorMessageInfo) iter.next()).getMessageString();
        // All three checks run on every message, but they only matter in the retry branch.
        isMissing01 = isMissing01Error(currentErrorMessage, fullPath);
        isMissingDeclare = isMissingDeclareError(currentErrorMessage);
        isMissingInclude = isMissingIncludeError(currentErrorMessage);

        // One-pass branch: delete temp files from an earlier retry, then append this message and
        // every remaining one, and throw.
        if (fullProgram || (wrapperFilePath != null)) { // only one pass in this case.
          if (wrapperFilePath != null) {
            Utility.deleteTempFile(getFile(wrapperFilePath));
            if (tempOrigFilePath != null) {
              Utility.deleteTempFile(getFile(tempOrigFilePath));
            }
          }
          errorMessages += (currentErrorMessage + '\n');
          // add the rest of the errors messages
          while (iter.hasNext()) {
            currentErrorMessage = ((ErrorMessageInfo) iter.next()).getMessageString();
            errorMessages += (currentErrorMessage + '\n');
          }
          throw new ParseException(errorMessages);

        } else { // retry once with a wrapper procedure when the include file is not a full program
          errorMessages += (currentErrorMessage + '\n');
          // The first message matching any check triggers the wrapper, and a missing declare also
          // adds a DCL header to it.
          if (isMissing01 || isMissingDeclare || isMissingInclude) {
            wrapperFileNeeded = true;
            create01WrapperFile(fullPath, isMissingDeclare);
            importerResource = importPLI(wrapperFilePath);
            break;
          }
          // Here wrapperFileNeeded is still false, so the first message that matches no check ends
          // the import with only the messages gathered so far.
          if (!wrapperFileNeeded) {
            throw new ParseException(errorMessages);
          }

        }
      }
    }
    // A resource that loaded, directly or through the wrapper, can still hold errors, and any one
    // of them fails the import.
    if (importerResource instanceof PliSourceResourceWin) {
      PliSourceResourceWin psr = (PliSourceResourceWin) importerResource;

      if (psr.getErrors().size() > 0) {
        throw new ParseException("PLIImporterHelper#importPLI() UnsupportedTypes: "
            + psr.getErrors().toString()); //$NON-NLS-1$
      }
    }
    return importerResource;
  }

  /**
   * Keeps only the last path segment and resolves it directly under the project root; a missing
   * separator gives index 0 and falls back to a forward slash.
   */
  private IFile getFile( String filePath ) {
    IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
    IProject project = wsRoot.getProject(projectName);
    int index = filePath.lastIndexOf(File.separator) + 1;
    if (index == 0) {
      index = filePath.lastIndexOf("/") + 1; //$NON-NLS-1$
    }
    String fileName = filePath.substring(index);
    return project.getFile(new Path(fileName));
  }

  private boolean isMissing01Error(String errorMessage, String fullPath) {
    boolean retVal = false;

    // Matches only when the path lacks .pli and the message starts with this text. The wrapper
    // itself is named .pli, so its own failure could never match, but it goes to the one-pass
    // branch anyway.
    if ((fullPath.indexOf(".pli") < 0) && (errorMessage.indexOf("IBM1345I E Initial level number in a structure is not 1.") == 0)) { //$NON-NLS-1$ //$NON-NLS-2$
      retVal = true;
    }

    return retVal;
  }

  private boolean isMissingDeclareError(String errorMessage) {
    boolean retVal = false;

    // The prefix must start the message; its length is 33, so the substring below begins right
    // after it.
    if (errorMessage.indexOf("IBM1352I E The statement element ") == 0) { //$NON-NLS-1$
      // For example, a message with element 5 followed by more text gives "5 ..."; the token up to
      // the next space, 5, is numeric, so the check returns true. Without a following space it
      // returns false.
      errorMessage = errorMessage.substring(33);
      int index = errorMessage.indexOf(" "); //$NON-NLS-1$
      if (index >= 0) {
        retVal = Utility.isStringNumeric(errorMessage.substring(0, index));
      }
    }

    return retVal;
  }

  private boolean isMissingIncludeError(String errorMessage) {
    boolean retVal = false;

    if (errorMessage.indexOf("IBM1618I S Syntax of the %INCLUDE statement is incorrect.") == 0) { //$NON-NLS-1$
      retVal = true;
    }

    return retVal;
  }

  /**
   * Any failure, including a file name shorter than four characters, surfaces as a ParseException
   * carrying only the cause's message.
   */
  private void create01WrapperFile(String fileName, boolean isDCLNeeded) throws ParseException {
    try {
      int index = fileName.lastIndexOf(File.separator) + 1;
      if (index == 0) {
        index = fileName.lastIndexOf("/") + 1; //$NON-NLS-1$
      }
      String originalFileName = fileName.substring(index);
      IFile origIFile = null;

      // An original outside the project directory is copied in through getTempFile, the same call
      // that places the wrapper, overwriting a copy already there.
      if (!ImportDsToDbdController.isFileInProjectDir(projectName, originalFileName)) {
        File origFile = new File(fileName);
        FileInputStream fis = new FileInputStream(origFile);
        origIFile = ImportDsToDbdController.getTempFile(projectName, originalFileName);
        if (origIFile.exists()) {
          origIFile.setContents(fis, IResource.FORCE, null);
        }
        else {
          origIFile.create(fis, true, null);
        }
      }

      // Drops the last four characters, assuming a dot and a three-letter extension: EMPREC.inc
      // gives EMPREC.
      String newFileName = originalFileName.substring(0, originalFileName.length()-4);
      String declareString = "";
      if (isDCLNeeded) {
        declareString = " DCL 1 " + newFileName + ",";
      }
      // With a declare this builds " dummy: proc;\n DCL 1 EMPREC, %INCLUDE EMPREC;\n end;\n";
      // without one, the DCL part is absent.
      String wrapper = " dummy: proc;\n" + declareString + " %INCLUDE " + newFileName + ";"
          + "\n end;\n";
      String wrapperFileName = "01_"+newFileName+".pli"; //$NON-NLS-1$ //$NON-NLS-2$
      IFile wrapperFile = ImportDsToDbdController.getTempFile(projectName, wrapperFileName);

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      baos.write(wrapper.getBytes());
      ImportDsToDbdController.putContentsInTempFile(wrapperFile, baos);

      // Assigned last, so the recorded paths keep their previous values if any earlier step
      // throws.
      wrapperFilePath = wrapperFile.getRawLocation().toOSString();
      if (origIFile != null) {
        tempOrigFilePath = origIFile.getRawLocation().toOSString();
      }
    } catch (Exception ex) {
      throw new ParseException(ex.getMessage());
    }
  }

  /**
   * Both checks reflect the last create01WrapperFile run or setter call; only the setters clear
   * these paths.
   */
  public boolean isTempFileCreated() {
    if (tempOrigFilePath != null )
    return true;
    return false;
  }

  public boolean is01WrapperFileCreated() {
    if (wrapperFilePath != null)
      return true;
    return false;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public void setWrapperFileName(String wrapperFilePath) {
    this.wrapperFilePath = wrapperFilePath;
  }

  public void setTempOrigFilePath(String tempOrigFilePath) {
    this.tempOrigFilePath = tempOrigFilePath;
  }

  public String getTempOrigFilePath() {
    return tempOrigFilePath;
  }

}
