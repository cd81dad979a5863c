package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.workbench.controller.editor.DatasetModel;
import com.ibm.im.ims.workbench.model.AreaStmt;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.HidamDataSetModel;
import com.ibm.im.ims.workbench.model.SegmentModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * This is the utility class
 *
 */
public class Utility {
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public static final String MARKER_CATEGORY = "com.ibm.im.ims.explorer.marker.category"; //$NON-NLS-1$
	
	
	public static final String DATA_CONV_INFO_MISSING = "DATA_CONV_INFO_MISSING"; //$NON-NLS-1$
	
	
	/**
	 * This method is used to trim the provided psbds to file name only
	 * 
	 * @param file
	 * 
	 * @return
	 */
	public static String preparePSBds(String file) {

		// If there is no separator, lastIndexOf gives -1 and the whole string is returned.
		int index = file.lastIndexOf(File.separator);

		return file.substring(index + 1);
	}

	/**
	 * This method is used to calculate maximum size
	 * 
	 * @param labelSize
	 * 
	 * @return
	 */
	public static int getMaxSize(int[] labelSize){
		// This sorts the caller's array in place, so its order is changed after the call. An empty
		// array throws ArrayIndexOutOfBoundsException.
		Arrays.sort(labelSize);		
		return labelSize[labelSize.length-1];
	}
	
	/**
	 * This method is the utility method to compute the width of a text widget holding the given text
	 */
	public static int getTextWidth(Composite comp,  int style, String text) {
		int retVal = 0;
		// A throwaway Text widget is created only to measure the text in the parent's font. It
		// must be disposed so that it does not stay in the composite.
		Text txt = new Text(comp, style);
		txt.setText(text);
		txt.setFont(comp.getFont());
		// -1 is SWT.DEFAULT for both hints, so this gives the preferred width with no constraint.
		retVal = txt.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		txt.dispose();
		return retVal;
	}
	
	/**
	 * This method is the utility method to get the rid of the File extension
	 * @param name This is the name eg Customer.dbd
	 * @return String This will return the file name with the extension removed eg <b>Customer</b>
	 */
	public static String removeFileExt(String name){
		int dotIndex;
		// This cuts at the first dot, so "Customer.v2.dbd" gives "Customer".
		if ((dotIndex = name.indexOf(".")) > -1){
			return name.substring(0, dotIndex);
		}
		return name;
	}
	
	public static void deleteTempFile(IFile tempFile) {
		try{
			if (tempFile != null&&tempFile.exists()) {
				// The resource is refreshed one level deep before deleting, so the workspace
				// matches the disk. force=true deletes even when out of sync.
				tempFile.refreshLocal(IResource.DEPTH_ONE, null);
				tempFile.delete(true,null);
			}
		}catch (CoreException ce) {
			// If the workspace delete fails, the file is deleted straight through java.io.File.
			System.gc();
			File file = new File(tempFile.getLocation().toOSString());
			// one attempt at deleting the file directly
			if(file.exists()){
				file.delete();
			}

		}
	}

		
	// given a folder, a file name and a new extension, find a file name that does not exist yet,
	// adding suffix "_#" if needed
		public static File createFileWithNewExtension(String folderName, String fileName, String newExt){

		String fileNameWithoutExt = null;
		 
		 // The extension is cut at the first dot, not the last, so "A.B.dbd" keeps only "A".
		 int extIx = fileName.indexOf(".");
		 if (extIx > -1)
			 fileNameWithoutExt = fileName.substring(0, extIx);
		 else
			 fileNameWithoutExt = fileName;

		 // replace - with _, and if the name starts with a digit, prepend the character "T"
		 fileNameWithoutExt = fileNameWithoutExt.replace('-', '_');
		 int counter = 1;
		 // A leading digit gets a "T" prefix, so "1ABC" becomes "T1ABC". An empty name without an
		 // extension makes substring(0,1) throw here.
		 if(Utility.isStringNumeric(fileNameWithoutExt.substring(0,1)))
		 {
			 fileNameWithoutExt="T"+fileNameWithoutExt;
		 }
		 File newFile = new File(folderName + File.separator + fileNameWithoutExt + newExt);
		   // The first candidate has no suffix. Later ones try "_1", "_2" and so on until an
		   // unused name is found, so "CUST.dbd" with ".xml" may become "CUST_2.xml".
		   while (newFile.exists()){
			   newFile = new File(folderName + File.separator + fileNameWithoutExt + "_" + counter + newExt);
			   counter++;
		   }
		   return newFile;
	}
	
	/**
	 * 
	 * @param source
	 * @param target
	 * @throws IOException
	 */
	public static void copy(File source, File target) throws IOException { 
		try (InputStream in = new FileInputStream(source);
				OutputStream out = new FileOutputStream(target)) {

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, so only positive counts are written.
			while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
			}
		}
	}
	
	/**
	 * renames a given file
	 * 
	 * @param source
	 *            File
	 * @param newFileExt
	 * @return
	 */
	public static File renameFile(File source, String newFileExt) {
		int counter = 1;

		String fullPath = source.getAbsolutePath();
		int lastSeparatorIx = fullPath.lastIndexOf(File.separator);
		String shortFileName = fullPath.substring(lastSeparatorIx + 1);
		String path = fullPath.substring(0, lastSeparatorIx);
		// The name is cut at the first dot, so every part after it is replaced by newFileExt. The
		// result of renameTo is not checked, so the returned File names the target whether or not
		// the rename succeeded.
		int extIx = shortFileName.indexOf(".");
		if (extIx > -1) {
			shortFileName = shortFileName.substring(0, extIx);
		}

		File target = new File(path + File.separator + shortFileName + newFileExt);
		// Same suffix scheme as createFileWithNewExtension: "_1", "_2", ... until no file of that
		// name exists.
		while (target.exists()) {
			target = new File(path + File.separator + shortFileName + "_" + counter
					+ newFileExt);
			counter++;
		}

		source.renameTo(target);
		return target;
	}
	
	/**
	 * Checks that a case or mapping name does not start with "DFS" and contains no special char
	 * @param name
	 * @return true if the name is valid
	 */
	public static boolean isValidCaseOrMappingName(String name){
		char[] chars = new char[name.length()];
		name.getChars(0, chars.length, chars, 0);
		// Names starting with "DFS" are rejected before any character is checked. The character
		// check uses the shared specialChar list, so it accepts the same characters as
		// isValidName.
		if(name.startsWith("DFS")){
			return false;
		}
		for(int i = 0; i < chars.length; i++){
			for(int x = 0; x < specialChar.length; x++){
				if(chars[i]==specialChar[x]){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Checks that a name contains no special char
	 * @param name
	 * @return true if the name is valid
	 */
	public static boolean isValidName(String name){
		String invalidChars = "";
		// The special characters are joined into one string so that each name character can be
		// tested with contains.
		for(char c : specialChar){
			invalidChars = invalidChars + c;
		}
		for(int i = 0; i < name.length(); i++){
			if(invalidChars.contains(String.valueOf(name.charAt(i)))){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Checks if the given char is in the special char list
	 * @param ch
	 * @return true if the char is a special char
	 */
	public static boolean isSpecialChar(char ch){
		for(char c : specialChar){
			if(ch==c){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first invalid character found in the remarks, or null if there is none
	 * @param remarks
	 * @return the invalid character as a String
	 */
	public static String getInvalidRemarksCharacter(String remarks){
		String retVal = null;
		// The order of the checks decides which character is reported when several are present:
		// '<', then '>', '&', double quote and single quote.
		if(remarks.indexOf("<")>=0){
			retVal = "<";
		}else if(remarks.indexOf(">")>=0){
			retVal = ">";
		}else if(remarks.indexOf("&")>=0){
			retVal = "&";
		}else if(remarks.indexOf('"')>=0){
			retVal = "\"";
		}else if(remarks.indexOf("'")>=0){
			retVal = "'";
		}
		return retVal;
	}
	
	/**
	 * A list of the special chars 
	 * 
	 */
	private static char[] specialChar = {'<', '>', '&', '\\', '/', '!', '%', 
			'(', ')', '*', '|', '+', '-', ',', '.', ':', ';', '=', '?',
			'[', ']', '{', '}', '^', '`', '~', ' ', '\"', '\''};
	
	/**
	 * Reserved names that can't be used for dbd or dataset names
	 */
	private static final String reservedNames[] = {
		"BASICEDT",
		"DBCDM",
		"DBRC",
		"ISCEDT",
		"MSDB",
		"SDB",
		"WTOR"
	};
	
	/**
	 * Reserved IMS routines that can't be used for dbd or dataset names
	 */
	private static final String reservedIMSRoutines[] = {
		"DFS",
		"DBF",
		"DSP",
		"DXR",
		"BPE",
		"CQS",
		"CSL"	
	};
	
	/**
	 * This is an array of keywords used by SQL that can't be used for case names, field names 
	 * and dataset names
	 */
	private static final String reservedSQLKeywords[] = {
		"ABORT",
		"ANALYZE",
		"AND",
		"ALL",
		"ALLOCATE",
		"ALTER",
		"AND",
		"ANY",
		"ARE",
		"AS",
		"ASC",
		"ASSERTION",
		"AT",
		"AVG",
		"BEGIN",
		"BETWEEN",
		"BINARY",
		"BIT",
		"BOOLEAN",
		"BOTH",
		"BY",
		"CASCADE",
		"CAST",
		"CHAR",
		"CHARACTER",
		"CHECK",
		"CLOSE",
		"CLUSTER",
		"COLLATE",
		"COLUMN",
		"COMMIT",
		"CONSTRAINT",
		"COPY",
		"COUNT",
		"CREATE",
		"CROSS",
		"CURRENT",
		"CURSOR",
		"DECIMAL",
		"DECLARE",
		"DEFAULT",
		"DELETE",
		"DESC",
		"DISTINCT",
		"DO",
		"DOUBLE",
		"DROP",
		"END",
		"EXECUTE",
		"EXISTS",
		"EXPLAIN",
		"EXTRACT",
		"EXTEND",
		"FALSE",
		"FETCH",
		"FIRST",
		"FLOAT",
		"FOR",
		"FOREIGN",
		"FROM",
		"FULL",
		"GRANT",
		"GROUP",
		"HAVING",
		"IN",
		"INNER",
		"INSERT",
		"INT",
		"INTEGER",
		"INTERVAL",
		"INTO",
		"IS",
		"JOIN",
		"LAST",
		"LEADING",
		"LEFT",
		"LIKE",
		"LISTEN",
		"LOAD",
		"LOCAL",
		"LOCK",
		"MAX",
		"MIN",
		"MOVE",
		"NAMES",
		"NATIONAL",
		"NATURAL",
		"NCHAR",
		"NEW",
		"NO",
		"NONE",
		"NOT",
		"NOTIFY",
		"NULL",
		"NUMERIC",
		"ON",
		"ONLY",
		"OR",
		"ORDER",
		"OUTER",
		"PARTIAL",
		"POSITION",
		"PRECISION",
		"PRIMARY",
		"PRIVILEGES",
		"PROCEDURE",
		"PUBLIC",
		"REAL",
		"REFERENCES",
		"RESET",
		"REVOKE",
		"RIGHT",
		"ROLLBACK",
		"ROW",
		"ROWS",
		"SELECT",
		"SET",
		"SETOF",
		"SHOW",
		"SMALLINT",
		"SUBSTRING",
		"SUM",
		"TABLE",
		"TO",
		"TRAILING",
		"TRANSACTION",
		"TRIM",
		"TRUE",
		"UNION",
		"UNIQUE",
		"UNLISTEN",
		"UNTIL",
		"UPDATE",
		"USER",
		"USING",
		"VACUUM",
		"VALUES",
		"VARCHAR",
		"VARYING",
		"VERBOSE",
		"VIEW",
		"WHERE",
		"WITH",
		"WORK"
	};
	
	public static boolean hasReservedSQLKeywords(String text){
		boolean retVal = false;
		if(text!=null){
			for(int i = 0; i < reservedSQLKeywords.length; i++){
				// The match is on the whole word, ignoring case, so "select" matches but
				// "SELECTED" does not. Null text returns false.
				if(text.toUpperCase().equals(reservedSQLKeywords[i])){
					retVal = true;
					break;
				}
			}
		}
		return retVal;
	}
	
	/**
	 * This method is used to check if a dbd name is a reserved name
	 * @param text String
	 * 
	 * @return checks Boolean
	 */
	public static boolean hasReservedName(String text){
		boolean retVal = false;
		
		for(int i = 0; i < reservedNames.length; i++){
			// This is a whole-name match that ignores case. Unlike hasReservedSQLKeywords, null
			// text throws here.
			if(text.toUpperCase().equals(reservedNames[i])){
				retVal = true;
				break;
			}
		}
		return retVal;
	}
	
	/**
	 * This method is used to check if a dbd name is a reserved name for IMS routines
	 * @param text String
	 * 
	 * @return checks Boolean
	 */
	public static boolean hasReservedIMSRoutines(String text){
		boolean retVal = false;
		
		for(int i = 0; i < reservedIMSRoutines.length; i++){
			// Only an exact match of a whole entry counts, ignoring case. A name such as "DFSABC"
			// is not caught here, even though isValidCaseOrMappingName rejects a "DFS" prefix.
			if(text.toUpperCase().equals(reservedIMSRoutines[i])){
				retVal = true;
				break;
			}
		}
		return retVal;
	}
	
	/**
	 * This method is used to check if a string parses as an integer; null or empty counts as numeric
	 * @param 
	 * @return
	 */
	public static boolean isStringNumeric(String parameter ) {
		boolean retVal = true;
	  try {
        // A null or empty string counts as numeric. Only text that Integer.parseInt rejects,
        // including values outside the int range, returns false.
        if (parameter != null && parameter.length() > 0) {
        Integer.parseInt(parameter);
        }            
	  } catch (NumberFormatException e) {
        return  false;
    }

	return retVal;
	}
	
	public static boolean isStringDecimal(String text){
		boolean retVal = true;
		 try {
		        // As with isStringNumeric, null or empty counts as valid. Otherwise the text must
		        // be accepted by the BigDecimal constructor, so "1.5E3" passes but " 1" does not.
		        if (text != null && text.length() > 0) {
				    new BigDecimal(text);
		        }            
			  } catch (NumberFormatException e) {
		        return  false;
		    }
		return retVal;
	} 
	
	/**
	 * This method is used to check if a text contains a special char in the SpecialChar
	 * List
	 * @param text String
	 * @param isExternalName if true, underscore is a valid char
	 * @return checks Boolean
	 */
	public static boolean hasSpecialChar(String text, boolean isExternalName){
		boolean retVal = false;
		
		for(int i = 0; i < specialChar.length;i++){
			// When isExternalName is false, any underscore marks the text as invalid on the first
			// pass. When it is true, only the specialChar list counts, so underscore is allowed.
			if((text.indexOf(specialChar[i])>=0)||
					(isExternalName==false&&(text.indexOf("_"))>=0))
					{
				retVal = true;
				break;
			}
		}
		return retVal;
	}

	/**
	 * This method is used to check if a field will fit on a segment
	 * @param segmentModel
	 * @param fieldModel
	 * @return result Boolean
	 */
	public static boolean isFieldFit(SegmentModel segmentModel, FieldModel fieldModel){
		boolean result = true;
		
		// A field fits only if it starts within the segment, is no longer than the segment and its
		// last byte (start plus length minus one) lies within it. Example: with a maximum of 100
		// bytes, start 91 and length 10 end at 100 and fit, while length 11 ends at 101 and does
		// not.
		if(fieldModel.getStartPos()>segmentModel.getMaxBytes()
				||fieldModel.getBytes()>segmentModel.getMaxBytes()||
				(fieldModel.getStartPos()+ fieldModel.getBytes()-1>segmentModel.getMaxBytes())){
			result = false;
		} 
		return result;
	}
	
	/**
	 * This method is used to replace every digit in the string with '%'
	 * @param strIn
	 * @return finalStr
	 */
	public static String doReplace(String strIn)
	{
		StringBuffer finalStr = new StringBuffer();
	    char ch;
	    String digit = "0123456789"; //$NON-NLS-1$
	    for (int i = 0; i < strIn.length(); i++)
	    {
	       ch = strIn.charAt(i);
	       // Only ASCII digits 0-9 are replaced. Example: "AB12" becomes "AB%%".
	       if (digit.indexOf(ch) != -1) {
	          ch = '%';
	       }
	       finalStr.append(ch);
	    }
	    return finalStr.toString();
	}
	
	public static String getTimeStamp(){
		Date date= new Date();
		// Example output: "2020-01-31 13:05:09 UTC"; z adds the local time zone name.
		String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss z";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		return sdf.format(date);
	}
	
	public static void displayMessageForDatabase(String projectName, String dbdName, 
			String errMsg, int severity) throws CoreException {
		IMarker marker = null;		
		
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		
		IProject project = wsRoot.getProject(projectName);
		
		// The marker is placed on the project's "DBD" folder, not on a file, and always has
		// warning severity.
		IFolder databaseFolder = project.getFolder("DBD");  //$NON-NLS-1$
		
		marker = databaseFolder.createMarker("org.eclipse.core.resources.problemmarker");  //$NON-NLS-1$
		
		marker.setAttribute("lineNumber", 1);  //$NON-NLS-1$
		marker.setAttribute("severity", IMarker.SEVERITY_WARNING);  //$NON-NLS-1$
		// Messages carry a bracketed timestamp prefix from getTimeStamp.
		marker.setAttribute("message", "[" + getTimeStamp() + "] " + errMsg);  //$NON-NLS-1$  //$NON-NLS-2$
		marker.setAttribute("location", ProjectTreeFileHelper.getProjectPathStr(projectName));  //$NON-NLS-1$
	}

    public static void reportProblem(IFile dbdFile, String errMsg, int severity) throws CoreException {
    	IMarker marker = null;
    
    	marker = dbdFile.createMarker("org.eclipse.core.resources.problemmarker");  //$NON-NLS-1$
    	
    	marker.setAttribute("lineNumber", 1);  //$NON-NLS-1$
    	marker.setAttribute("severity", severity);  //$NON-NLS-1$
    	marker.setAttribute("message", "[" + getTimeStamp() + "] " + errMsg);  //$NON-NLS-1$  //$NON-NLS-2$
    	marker.setAttribute("location", dbdFile.getFullPath().toString());  //$NON-NLS-1$
    	// This category lets markers made by reportProblem be told apart from other problem
    	// markers.
    	marker.setAttribute(MARKER_CATEGORY, DATA_CONV_INFO_MISSING);
    }
	
	/**
	 * A simple helper method for comparing strings; handles null values
	 * 
	 * @param s1
	 * @param s2
	 * @return
	 */
	public static boolean stringsDifferent(String s1, String s2) {
		// Two nulls are equal. A null and a non-null value differ.
		if (s1 == null) {
			if (s2 != null) {
				return true;
			}
		}
		else {
			if (!s1.equals(s2)) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean closeOpenedEditorForResourceFile(IFile resourceFile, String projectName) {
		boolean editorWasOpen = false;
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		
		IEditorReference[] openEditorRefs = page.getEditorReferences();
		
		for(int j=0; j<openEditorRefs.length; j++){
			IEditorPart currEditor = openEditorRefs[j].getEditor(false);
			
			if(currEditor!=null){
				IEditorInput input = currEditor.getEditorInput();
				// Only file-backed editors are checked. Editors that are not yet restored
				// (getEditor(false) returns null) are skipped and are not restored.
				if(input instanceof FileEditorInput){
					IFile file = ((IFileEditorInput)input).getFile();
					
					// Files match on project name and file name only, so a file of the same name
					// in another folder of the project also counts.
					if(file.getFullPath().segment(0).equals(projectName)){
						if(file.getFullPath().lastSegment().equals(resourceFile.getFullPath().lastSegment())){
							// The editor is closed without saving, so unsaved changes are lost.
							page.closeEditor(currEditor, false);
							editorWasOpen = true;
						} 
						
					}
				}
	
			}
		}
		return editorWasOpen;
	}
	
	
	public static IEditorPart[] getDirtyEditors(String projectName) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		
		// All dirty editors on the active page are returned; projectName is not used for
		// filtering.
		return page.getDirtyEditors();
	}
	
	public static IEditorPart getDirtyEditor(IFile dbdFile, String projectName) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		
		IEditorReference[] openEditorRefs = page.getEditorReferences();
		
		for(int j=0; j<openEditorRefs.length; j++){
			IEditorPart currEditor = openEditorRefs[j].getEditor(false);
			
			if(currEditor!=null){				
				IEditorInput input = currEditor.getEditorInput();
				if(input instanceof FileEditorInput){
					IFile file = ((IFileEditorInput)input).getFile();
					
					if(file.getFullPath().segment(0).equals(projectName)){
						// The same project and file-name match as
						// closeOpenedEditorForResourceFile. The first dirty match is returned, or
						// null if there is none.
						if(file.getFullPath().lastSegment().equals(dbdFile.getFullPath().lastSegment())){
							if(currEditor.isDirty()){
								return currEditor;
							}
						} 						
					}
				}
	
			}
		}
		return null;
	}
	
	// If an editor, which this dbd file is associated with, is open, and open editor is dirty.
	public static boolean isEditorDirty(IFile dbdFile, String projectName) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		
		IEditorReference[] openEditorRefs = page.getEditorReferences();
		
		for(int j=0; j<openEditorRefs.length; j++){
			IEditorPart currEditor = openEditorRefs[j].getEditor(false);
			
			if(currEditor!=null){				
				IEditorInput input = currEditor.getEditorInput();
				if(input instanceof FileEditorInput){
					IFile file = ((IFileEditorInput)input).getFile();
					
					if(file.getFullPath().segment(0).equals(projectName)){
						// Returns true for the first open, dirty editor whose file matches by
						// project and file name.
						if(file.getFullPath().lastSegment().equals(dbdFile.getFullPath().lastSegment())){
							if(currEditor.isDirty()){
								return true;
							}
						} 						
					}
				}
	
			}
		}
		return false;
	}


	public static boolean isQuoteNeeded(String name){
		boolean retVal = false;
		// A name needs quoting when its first character is a digit, or when it begins with "/SX"
		// or "/CK" in any case. An empty name never needs quoting, and the length check keeps
		// substring(0, 3) from throwing on names shorter than three characters. A name that is not
		// there (the source of a new segment that has no length yet) needs none either.
		if(name != null&&!name.isEmpty()&&(isStringNumeric(name.substring(0, 1))||(name.length()>=3&&(name.substring(0, 3).toUpperCase().equals("/SX")||
				name.substring(0, 3).toUpperCase().equals("/CK"))))){
			retVal = true;
		}
		return retVal;
	}
	
	/**
	 * Returns the EBCDIC hex value of a character, or the character itself if it has no mapping.
	 */
	public static String getEBCDICValue(char input){
		// Characters not listed below are returned unchanged as a one-character string.
		String retVal = String.valueOf(input);
		switch(input){
		case ('a'): retVal = "81"; break;
		case ('b'): retVal = "82"; break;
		case ('c'): retVal = "83"; break;
		case ('d'): retVal = "84"; break;
		case ('e'): retVal = "85"; break;
		case ('f'): retVal = "86"; break;
		case ('g'): retVal = "87"; break;
		case ('h'): retVal = "88"; break;
		case ('i'): retVal = "89"; break;
		case ('j'): retVal = "91"; break;
		case ('k'): retVal = "92"; break;
		case ('l'): retVal = "93"; break;
		case ('m'): retVal = "94"; break;
		case ('n'): retVal = "95"; break;
		case ('o'): retVal = "96"; break;
		case ('p'): retVal = "97"; break;
		case ('q'): retVal = "98"; break;
		case ('r'): retVal = "99"; break;
		case ('s'): retVal = "A2"; break;
		case ('t'): retVal = "A3"; break;
		case ('u'): retVal = "A4"; break;
		case ('v'): retVal = "A5"; break;
		case ('w'): retVal = "A6"; break;
		case ('x'): retVal = "A7"; break;
		case ('y'): retVal = "A8"; break;
		case ('z'): retVal = "A9"; break;
		
		case ('A'): retVal = "C1"; break;
		case ('B'): retVal = "C2"; break;
		case ('C'): retVal = "C3"; break;
		case ('D'): retVal = "C4"; break;
		case ('E'): retVal = "C5"; break;
		case ('F'): retVal = "C6"; break;
		case ('G'): retVal = "C7"; break;
		case ('H'): retVal = "C8"; break;
		case ('I'): retVal = "C9"; break;
		case ('J'): retVal = "D1"; break;
		case ('K'): retVal = "D2"; break;
		case ('L'): retVal = "D3"; break;
		case ('M'): retVal = "D4"; break;
		case ('N'): retVal = "D5"; break;
		case ('O'): retVal = "D6"; break;
		case ('P'): retVal = "D7"; break;
		case ('Q'): retVal = "D8"; break;
		case ('R'): retVal = "D9"; break;
		case ('S'): retVal = "E2"; break;
		case ('T'): retVal = "E3"; break;
		case ('U'): retVal = "E4"; break;
		case ('V'): retVal = "E5"; break;
		case ('W'): retVal = "E6"; break;
		case ('X'): retVal = "E7"; break;
		case ('Y'): retVal = "E8"; break;
		case ('Z'): retVal = "E9"; break;
		
		case ('0'): retVal = "F0"; break;
		case ('1'): retVal = "F1"; break;
		case ('2'): retVal = "F2"; break;
		case ('3'): retVal = "F3"; break;
		case ('4'): retVal = "F4"; break;
		case ('5'): retVal = "F5"; break;
		case ('6'): retVal = "F6"; break;
		case ('7'): retVal = "F7"; break;
		case ('8'): retVal = "F8"; break;
		case ('9'): retVal = "F9"; break;
		
		case (' '): retVal = "40"; break;
		case ('!'): retVal = "5A"; break;
		case ('"'): retVal = "7F"; break;
		case ('#'): retVal = "7B"; break;
		case ('$'): retVal = "5B"; break;
		case ('%'): retVal = "6C"; break;
		case ('\''): retVal = "7D"; break;
		case ('('): retVal = "4D"; break;
		case (')'): retVal = "5D"; break;
		case ('*'): retVal = "5C"; break;
		case ('+'): retVal = "4E"; break;
		case (','): retVal = "6B"; break;
		case ('-'): retVal = "60"; break;
		case ('.'): retVal = "4B"; break;
		case ('/'): retVal = "61"; break;
		case (':'): retVal = "7A"; break;
		case (';'): retVal = "5E"; break;
		case ('<'): retVal = "4C"; break;
		case ('='): retVal = "7E"; break;
		case ('>'): retVal = "6E"; break;
		case ('?'): retVal = "6F"; break;
		case ('@'): retVal = "7C"; break;
		case ('\\'): retVal = "E0"; break;
		case ('_'): retVal = "6D"; break;
		case ('`'): retVal = "79"; break;
		case ('{'): retVal = "C0"; break;
		case ('|'): retVal = "4F"; break;
		case ('}'): retVal = "D0"; break;
		case ('~'): retVal = "A1"; break;
		case ('\u00a2'):  retVal = "4A"; break;
		case ('\u00a6'):  retVal = "6A"; break;
		case ('\u00ac'):  retVal = "5F"; break;
		}
		
		return retVal;
	}
	
	/**
	 * Get dataset information from the dbd model.
	 */
	public static ArrayList<DatasetModel> getDatasetModels(DbdModel dbdModel){
		ArrayList<DatasetModel> retVal = new ArrayList<DatasetModel>();
		DBDConstants accessType = dbdModel.getAccessType();
		// DEDB gives one dataset per area statement, and HDAM or HIDAM give one per dataset
		// statement. Every other access type gives exactly one dataset built from the DBD-level
		// fields.
		if(accessType==DBDConstants.DEDB){
			ArrayList<AreaStmt> areas = dbdModel.getAreaList();
			for(int i = 0; i < areas.size(); i++){
				AreaStmt area = areas.get(i);
				DatasetModel ds = new DatasetModel(area.getDd1(), area.getDevice(), area.getRemarks());
				ds.setRootOrBlock1(area.getRootNumber2());
				ds.setRootOrBlock2(area.getRootOverflow2());
				ds.setUowOrRecord1(area.getUowNumber1());
				ds.setUowOrRecord2(area.getUowOverflow1());
				ds.setSize1(area.getSize());				
				retVal.add(ds);
			}			
		}else if(accessType==DBDConstants.HDAM||accessType==DBDConstants.HIDAM){
			ArrayList<HidamDataSetModel> hdamDatasets = dbdModel.getHidamDataset();
			for(int i = 0; i < hdamDatasets.size(); i++){
				HidamDataSetModel hdamDs = hdamDatasets.get(i);
				DatasetModel ds = new DatasetModel(hdamDs.getDdname1(), hdamDs.getDevice(), hdamDs.getRemarks());
				ds.setLabel(hdamDs.getLabel());
				ds.setRootOrBlock1(hdamDs.getSize0());
				ds.setSize1(hdamDs.getSize1());
				ds.setScan(hdamDs.getCyls());
				ds.setFreeBlock(hdamDs.getFbff());
				ds.setFreeSpace(hdamDs.getFspf());
				ds.setSearchAlgorithm(hdamDs.getSearcha());
				retVal.add(ds);
			}
			
		}else{
			DatasetModel ds = new DatasetModel(dbdModel.getDataSetDdname1(), dbdModel.getDevice(), dbdModel.getDatasetRemarks());
			// HISAM and INDEX take their second dataset name from the overflow value. Other types
			// take it from ddname2.
			if(accessType==DBDConstants.HISAM||accessType==DBDConstants.INDEX){
				ds.setOutPutOrOverflow(dbdModel.getOvflw());	
			}else{
				ds.setOutPutOrOverflow(dbdModel.getDdname2());
			}
			
			ds.setRootOrBlock1(dbdModel.getBLOCKBlkfact1());
			ds.setRootOrBlock2(dbdModel.getBLOCKBlkfact2());
			ds.setSize1(dbdModel.getSize1());
			ds.setSize2(dbdModel.getSize2());
			ds.setUowOrRecord1(dbdModel.getRECORDReclen1());
			ds.setUowOrRecord2(dbdModel.getRECORDReclen2());
			ds.setRecordFormat(dbdModel.getRecfm());		
			ds.setRelType(dbdModel.getRelType());
			ds.setRelName(dbdModel.getRelFldnm());
			retVal.add(ds);
		}
		
		return retVal;
	}
}
