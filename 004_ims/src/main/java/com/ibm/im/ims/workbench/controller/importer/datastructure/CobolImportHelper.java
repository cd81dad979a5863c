/*
 * Loads a COBOL source into an EMF resource through the factory registered for its file URI. If a
 * copybook fails with the one compiler message treated as recoverable, it writes a wrapper
 * copybook with a 01 level around a COPY of the original and loads that wrapper instead. All state
 * lives on one lazily created shared instance. The project name set through setProjectName locates
 * the project where temp files are made and later deleted. The wrapper and copied-original paths
 * stay set after an import, and a non-null wrapper path makes the next load failure fatal, with no
 * retry.
 */
package com.ibm.im.ims.workbench.controller.importer.datastructure;

import com.ibm.etools.cobol.importer.CobolException;
import com.ibm.etools.cobol.importer.CobolSourceResource;
import com.ibm.etools.cobol.importer.ErrorMessageInfo;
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

public class CobolImportHelper {
  public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$

  private static CobolImportHelper fieldInstance;

  /**
   * OS path of the wrapper copybook; non-null switches importCobol to its one-pass error branch.
   */
  private String wrapperFilePath;
  /**
   * OS path of the original copied into the project; set only when the original lay outside the
   * project directory.
   */
  private String tempOrigFilePath;
  private String projectName;

  public static synchronized CobolImportHelper getInstance() {
    if (fieldInstance == null) {
      fieldInstance = new CobolImportHelper();
    }

    return fieldInstance;
  }

  /**
   * Returns the loaded resource or throws ParseException with the collected messages. It recurses
   * at most once per wrapper, because the recursive call already sees wrapperFilePath set.
   */
  public Resource importCobol(String fullPath) throws IOException, ParseException {
    boolean fullProgram = false;
    String fileType = ImportDsToDbdController.getFileType(fullPath);

    // Full programs take the one-pass branch on any load error, so no wrapper is ever made for
    // them.
    if (fileType.equals(ImportDsToDbdController.COBOL_PROG)||
        fileType.equals(ImportDsToDbdController.PLI_PROG)) {
      fullProgram = true;
    }

    Resource.Factory rf = Resource.Factory.Registry.INSTANCE.getFactory(URI.createFileURI(fullPath));
    Resource importerResource = rf.createResource(URI.createFileURI(fullPath));

    try {
      importerResource.load(null);

    } catch (CobolException e) {
      // The exception's note, if any, heads the text, followed by one line per error message.
      String errorMessages = e.getMessageNote();
      if (errorMessages == null) {
        errorMessages = "";
      }
      String currentErrorMessage;
      boolean wrapperFileNeeded = false;

      for (Iterator iter = e.getErrorMessagesVector().iterator(); iter.hasNext();) {

        currentErrorMessage = ((ErrorMessageInfo) iter.next()).getMessageString();

        // One-pass branch: delete temp files from an earlier retry, then append this message and
        // every remaining one, and throw; a failed load of the wrapper itself lands here.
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

        } else { // retry once with a wrapper that adds a 01 level when it is missing
          errorMessages += (currentErrorMessage + '\n');
          // Only a message containing this code triggers the wrapper; messages gathered before it
          // are dropped if the wrapped load succeeds, and if it throws, its own messages are
          // reported instead.
          if (currentErrorMessage.indexOf("IGYDS1176-E") >= 0) { //$NON-NLS-1$
            wrapperFileNeeded = true;
            create01WrapperFile(fullPath);
            // The recursive load either returns the wrapper's resource, which replaces the failed
            // one, or throws its ParseException out of this catch block.
            importerResource = importCobol(wrapperFilePath);
            break;
          }
        }
      }
      // Reached when no message carried the code, including an empty message list; the note plus
      // every message is reported.
      if (!wrapperFileNeeded) {
        throw new ParseException(errorMessages);
      }

    }
    // A resource that loaded, directly or through the wrapper, can still hold errors, and any one
    // of them fails the import.
    if (importerResource instanceof CobolSourceResource) {
      CobolSourceResource csr = (CobolSourceResource) importerResource;

      if (csr.getErrors().size() > 0) {
        throw new ParseException("CobolImporterHelper#importCobol() UnsupportedTypes: "
            + csr.getErrors().toString()); //$NON-NLS-1$
      }
    }
    return importerResource;
  }

  /**
   * Keeps only the last path segment and resolves it directly under the project root; for example,
   * C:\ws\proj\01_EMP.cpy on Windows becomes 01_EMP.cpy in the project.
   */
  private IFile getFile( String filePath ) {
    IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
    IProject project = wsRoot.getProject(projectName);
    // A missing separator gives -1 + 1 = 0, which triggers the forward-slash fallback; a path with
    // neither separator is used whole.
    int index = filePath.lastIndexOf(File.separator) + 1;
    if (index == 0) {
      index = filePath.lastIndexOf("/") + 1; //$NON-NLS-1$
    }
    String fileName = filePath.substring(index);
    return project.getFile(new Path(fileName));
  }

  /**
   * Any failure, including a file name shorter than four characters, surfaces as a ParseException
   * carrying only the cause's message.
   */
  private void create01WrapperFile(String fileName) throws ParseException {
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

      // Drops the last four characters, assuming a dot and a three-letter extension: EMPREC.cpy
      // gives EMPREC, so 01_EMPREC.cpy holds a 01 EMPREC record whose body is COPY EMPREC.
      String newFileName = originalFileName.substring(0, originalFileName.length()-4);
      String addTopLevel = "         01 " + newFileName + ".\n           COPY " + newFileName + //$NON-NLS-1$ //$NON-NLS-2$
              ".\n"; //$NON-NLS-1$
      String wrapperFileName = "01_"+newFileName+".cpy"; //$NON-NLS-1$ //$NON-NLS-2$
      IFile wrapperFile = ImportDsToDbdController.getTempFile(projectName, wrapperFileName);

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      baos.write(addTopLevel.getBytes());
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
    if (tempOrigFilePath != null ) {
    return true;
    }
    return false;
  }

  public boolean is01WrapperFileCreated() {
    if (wrapperFilePath != null) {
      return true;
    }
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
