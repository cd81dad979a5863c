package com.ibm.im.ims.workbench.transaction.utilities;

import com.ibm.im.ims.workbench.transaction.Activator;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.osgi.framework.Bundle;

/***************************************************************************************************************
 * Provides functionality commonly used by other IMS TM Resource classes.
 **************************************************************************************************************/

public class Utility {
	
	public static final String COPYRIGHT = 
		"Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved." +
		" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 
	
	/**
	 * Raw, lazily created cache with no synchronization. It is meant for use on the UI thread
	 * only.
	 */
	private static Map imageCache;

	/***************************************************************************************************************
	 * The number of elements to include in a combo's history
	 **************************************************************************************************************/
	private static final int COMBO_HISTORY_LENGTH = 8;

	/**
	 * Images stored in this registry are owned by the registry and are disposed with it, so
	 * callers must not dispose what getImage returns.
	 */
	private static final ImageRegistry imageRegistry = new ImageRegistry();
	
	// Characters that are not allowed in names.
	private static char [] specialChar = {'<','>', '&' ,'\\','/','!', '%','(',')','*','|','+','-',',','.',':',';','=','?','[',']','{','}','^','`','~',' ','"','\''};
	/**
	 * "AND" appears twice, which doesn't change the result of the lookup.
	 */
	private static final String [] reservedSQLKeywords = {"ABORT","ANALYZE","AND","ALL","ALLOCATE","ALTER","AND","ANY","ARE","AS","ASC","ASSERTION","AT","AVG","BEGIN","BETWEEN","BINARY","BIT","BOOLEAN","BOTH","BY","CASCADE","CAST","CHAR","CHARACTER","CHECK","CLOSE","CLUSTER","COLLATE","COLUMN","COMMIT","CONSTRAINT","COPY","COUNT","CREATE","CROSS","CURRENT","CURSOR","DECIMAL","DECLARE","DEFAULT","DELETE","DESC","DISTINCT","DO","DOUBLE","DROP","END","EXECUTE","EXISTS","EXPLAIN","EXTRACT","EXTEND","FALSE","FETCH","FIRST","FLOAT","FOR","FOREIGN","FROM","FULL","GRANT","GROUP","HAVING","IN","INNER","INSERT","INT","INTEGER","INTERVAL","INTO","IS","JOIN","LAST","LEADING","LEFT","LIKE","LISTEN","LOAD","LOCAL","LOCK","MAX","MIN","MOVE","NAMES","NATIONAL","NATURAL","NCHAR","NEW","NO","NONE","NOT","NOTIFY","NULL","NUMERIC","ON","ONLY","OR","ORDER","OUTER","PARTIAL","POSITION","PRECISION","PRIMARY","PRIVILEGES","PROCEDURE","PUBLIC","REAL","REFERENCES","RESET","REVOKE","RIGHT","ROLLBACK","ROW","ROWS","SELECT","SET","SETOF","SHOW","SMALLINT","SUBSTRING","SUM","TABLE","TO","TRAILING","TRANSACTION","TRIM","TRUE","UNION","UNIQUE","UNLISTEN","UNTIL","UPDATE","USER","USING","VACUUM","VALUES","VARCHAR","VARYING","VERBOSE","VIEW","WHERE","WITH","WORK"};
	
	/***************************************************************************************************************
	 * Get the image descriptor for the given unqualified file name
	 * @param fileName
	 * @return an image descriptor for the given unqualified file name
	 **************************************************************************************************************/
	public static ImageDescriptor getImageDescriptor(String fileName) {
		// A descriptor is cached per file name, including names that FileLocator.find could not
		// resolve (null URL). Those repeat the same missing-image result on every call.
		if (imageCache == null) {
			imageCache = new HashMap();
		}
		
		ImageDescriptor img = (ImageDescriptor)imageCache.get(fileName);
		if (img == null) {
			Activator plugin = Activator.getDefault();
			Bundle bundle = plugin.getBundle();
			Path iconPath = new Path("icons/" + fileName);
			URL url = FileLocator.find(bundle,iconPath,null);
			img = ImageDescriptor.createFromURL(url);
			imageCache.put(fileName, img);
		}
		return img;
	}
	
	/***************************************************************************************************************
	 * Get an image for the given unqualified file name
	 * @param fileName
	 * @return an image for the given unqualified file name
	 **************************************************************************************************************/
	public static Image getImage(String fileName) {
		// The image is created once per name and then shared by all callers.
		Image retVal = imageRegistry.get(fileName);
		if (retVal == null) {
			retVal = getImageDescriptor(fileName).createImage();
			imageRegistry.put(fileName, retVal);
		}
		return retVal;
	}
	/******************************************************************************************************************
	 * Retrieve URL from local file at help location
	 * @param path
	 * @return
	 ******************************************************************************************************************/
	public static URL getURL(String path) {
		try {
			Activator plugin = Activator.getDefault();
			// The plugin's install root is resolved to a file URL, and path is taken relative to
			// it. Any failure returns null, so callers must check for it.
			URL installURL = plugin.getBundle().getEntry("/");
			URL url = FileLocator.resolve(installURL);
			return new URL(url, path);
		} catch (Exception e) {
			return null;
		}
	}

	/**************************************************************************************************************
	 * Finds and appropriate width for the provided text.
	 * @param composite
	 * @param style
	 * @param label
	 * @return the width.
	 **************************************************************************************************************/
	public static int getTextWidth(Composite composite, int style, String label){
		Text text = new Text(composite, style);
		int retVal = 0;
		//Temporarily change text of the labels to Text objects
		text.setText(label);
		text.setFont(composite.getFont());

		retVal = text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		text.dispose();

		return retVal;
	}

	/**************************************************************************************************************
	 * Returns the dialog settings to be applied to a given dialog.
	 * @param sectionID
	 * @return
	 **************************************************************************************************************/
	public static IDialogSettings getDialogSettings(String sectionID){
		// The method returns the named section, creating it on first use, so it never returns null
		// while the plugin's settings are available.
		IDialogSettings settings;

		settings = Activator.getDefault().getDialogSettings();

		if(settings == null)
			settings = Activator.getDefault().getDialogSettings().addNewSection(sectionID);
		else {
			settings = Activator.getDefault().getDialogSettings().getSection(sectionID);
			if(settings == null)
				settings = Activator.getDefault().getDialogSettings().addNewSection(sectionID);
		}

		return settings;
	}

	/**************************************************************************************************************
	 * Gets the maximim size from an integer array.
	 * @param labelSize
	 * @return
	 **************************************************************************************************************/
	public static int getMaxSize(int[] labelSize){
		Arrays.sort(labelSize);

		return labelSize[labelSize.length-1];
	}

	/**************************************************************************************************************
	 * Adds a new entry to a set of history items.
	 * @param history
	 * @param newEntry
	 * @return an array of history items.
	 **************************************************************************************************************/
	public static String[] addToHistory(String[] history, String newEntry) {
		// History is copied into a mutable list because Arrays.asList has a fixed size and can't
		// take add or remove.
		ArrayList<String> l = new ArrayList<String>(Arrays.asList(history));
		addToHistory(l, newEntry);
		String[] r = new String[l.size()]; l.toArray(r); return r;
	}

	/**************************************************************************************************************
	 * Adds a new entry to a set of history items.
	 * @param history
	 * @param newEntry
	 **************************************************************************************************************/
	private static void addToHistory(List<String> history, String newEntry) {
		//Remove the first occurrence of the new entry
		history.remove(newEntry);
		if(!newEntry.isEmpty()) {
			//Add the new history entry at the beginning
			history.add(0, newEntry);
			//Remove any history item past the maximim length
			if (history.size() > COMBO_HISTORY_LENGTH)
				history.remove(COMBO_HISTORY_LENGTH);
		}
	}

	/***************************************************************************************************************
	 * Safely delete provided temp file
	 * 
	 * @param tempFile
	 **************************************************************************************************************/
	public static void deleteTempFile(IFile tempFile){
		// refreshLocal syncs the workspace with the file system before delete, so an out-of-sync
		// file doesn't make delete fail.
		try {
			if(tempFile != null && tempFile.exists()){
				tempFile.refreshLocal(IResource.DEPTH_ONE, null);
				tempFile.delete(true, null);
			}
		}
		catch (CoreException e1) {
			// As a fallback, gc is meant to release lingering handles to the file, and then the
			// file is deleted straight from disk. A single attempt is made, so a file that can't be
			// removed is left in place.
			System.gc();
			File file = new File(tempFile.getLocation().toOSString());
			if(file.exists())
				file.delete();
		}
	}

	/***************************************************************************************************************
	 * Get fileName file extension
	 * 
	 * @param fileName
	 * @return file extension
	 * 
	 * 
	 **************************************************************************************************************/
	public static String getFileExt(String fileName){
		// The extension starts at the first dot and includes it. For example, "a.b.txt" gives
		// ".b.txt". A name with no dot is returned whole.
		int marker;

		if((marker = fileName.indexOf(".")) > -1)
			return fileName.substring(marker, fileName.length());

		return fileName;
	}

	/***************************************************************************************************************
	 * 
	 * @param text
	 * @return true if provided text contains a reserved SQL keyword
	 **************************************************************************************************************/
	public static boolean hasReservedSQLKeywords(String text){
		// This is a whole-word, case-insensitive match: "select" matches, but "selected" does not.
		for (int i = 0; i < reservedSQLKeywords.length; i++) {
			if(text.toUpperCase().equals(reservedSQLKeywords[i])){
				return true;
			}
		}	
		return false;
	}

	/***************************************************************************************************************
	 * 
	 * @param name
	 * @return true if provided name contains no special characters
	 **************************************************************************************************************/
	public static boolean isValidName(String name){
		String invalidChars = "";

		for(char c: specialChar)
			invalidChars += c;

		// An empty name is valid. Unlike UIHelper.specialChar, this list allows '_'.
		for(int i = 0; i < name.length(); i++)
			if(invalidChars.contains(String.valueOf(name.charAt(i))))
				return false;

		return true;
	}

	/***************************************************************************************************************
	 * Remove file extension from fileName
	 * 
	 * @param name
	 * @return fileName without file extension
	 **************************************************************************************************************/
	public static String removeFileExt(String name){
		// Cuts at the first dot. For example, "a.b.txt" gives "a".
		int marker;

		if((marker = name.indexOf(".")) > -1)
			return name.substring(0, marker);

		return name;
	}

	/***************************************************************************************************************
	 * Checks if String contains only numeric characters
	 * @param text
	 * @return true if String text contains only numeric characters
	 **************************************************************************************************************/
	public static boolean isStringNumeric(String text) {
		// An empty string counts as numeric. A leading "-" is accepted, so "-5" passes. Values
		// outside the int range fail.
		try {
			if(text.length() > 0)
				Integer.parseInt(text);

			return true;
		}
		catch(NumberFormatException e) {}

		return false;
	}

	public static boolean isStringNumeric(String text, VerifyEvent event) {
		// Checks the text as it would be after the edit (getCurrentString adds event.text for
		// backspace, delete and printable keys); the inserted text is also checked on its own.
		return isStringNumeric(getCurrentString(text, event)) && isStringNumeric(event.text);
	}

	public static String getCurrentString(String string,VerifyEvent event) {
		// Builds the text as it would read after the edit: the part before start, then the part
		// after end, then the inserted text. For example, "1234" with start=1, end=2 and text "9"
		// gives "134" followed by "9".
		if (event.character == SWT.BS)
			return string.substring(0, event.start) + string.substring(event.end) + event.text;
		// Other keys with no visible character, such as arrows or Ctrl combinations, leave the
		// string unchanged.
		if (event.character == SWT.DEL || String.valueOf(event.character).trim().length() > 0)
			return  (event.start > 0 ? string.substring(0, event.start) : "") + (event.end < string.length() ? string.substring(event.end) : "") + event.text;

		return string;
	}

	/**************************************************************************************************************
	 * Gets the invalid character in the remarks and sets it to retVal.
	 * @param remarks
	 * @return
	 **************************************************************************************************************/
	public static String getInvalidRemarksCharacter(String remarks){
		String retVal = null;

		// Only the first kind of character found in this order is reported, not the first one by
		// position.
		if(remarks.indexOf("<") >= 0)
			retVal = "<";
		else if(remarks.indexOf(">") >= 0)
			retVal = ">";
		else if(remarks.indexOf("&") >= 0)
			retVal = "&";
		else if(remarks.indexOf('"') >= 0)
			retVal = "\"";
		else if(remarks.indexOf("'") >= 0)
			retVal = "'";

		return retVal;
	}	

	/**************************************************************************************************************
	 * Formats the input message
	 * @param inputMessage
	 * @return
	 **************************************************************************************************************/
	public static String formatMessage(String inputMessage){
		// Wraps text at spaces into lines of about 37 characters. The line position is estimated
		// as the total length mod 37, so existing newlines are not counted.
		String retVal = "";  // Return value.
		int maxLength = 37, currentLineLength = 0, index;

		if(inputMessage != null){
			while(inputMessage.length() > 0){
				index = inputMessage.indexOf(" ");

				if(index < 0){
					retVal += inputMessage;
					break;
				}
				currentLineLength = retVal.length()%maxLength;

				// Stores a word into a string.
				String tempString = inputMessage.substring(0,index+1);

				// Adds this word to retVal.
				retVal += tempString;

				// Takes that word away from the input String.
				inputMessage = inputMessage.substring(index+1);

				// A newline goes in when a single word is 37 characters or longer, or when adding
				// the word made the modulo wrap around, which means the line would have passed 37.
				if(tempString.indexOf("\n") < 0){
					if(tempString.length() >= maxLength)
						retVal += "\n";	

					else if((retVal.length()%maxLength) < currentLineLength)
						retVal += "\n";
				}
			}			
		}

		return retVal;
	}

	public static boolean invalidHost(String text){
		return text.isEmpty();
	}
	
	public static boolean emptyPort(String text){
		return text.isEmpty();
	}	

	/**
	 * A port is invalid unless it is an integer from 1 to 65535. An empty port is also invalid
	 * here.
	 */
	public static boolean invalidPort(String text){
		boolean invalid = false;
		
		invalid = !isShort(text);
		
		return invalid;
	}
	
	public static boolean invalidClient(String text){
		if(!text.isEmpty() && !isValidName(text))
		  return true;
		
		return false;
	}
	
	/**
	 * Empty and a bare "-" (typed as the start of "-1") are allowed. Otherwise the value must be
	 * an int that is -1 or at least 1: 0 and anything below -1 are rejected.
	 */
	public static boolean invalidSocketTO(String text){		
		if(!text.isEmpty() && 
			!text.equals("-") &&
				(!isStringNumeric(text) || ((Integer.valueOf(text) < -1) || Integer.valueOf(text) == 0)))
			 	  
			return true;
		
	  return false;	
	}
	
	public static boolean isShort(String text){
		if(text.isEmpty())
			return false;

		boolean isShort = true;
		try{
			// The range is 1..65535. For example, "65536" and "0" are rejected, and so is any
			// non-integer.
			int port = Integer.parseInt(text);
			isShort = (port > 0 && port < 65536); 
		}catch(NumberFormatException e)
		{
			isShort = false;
		}
		return isShort;
	}
}
