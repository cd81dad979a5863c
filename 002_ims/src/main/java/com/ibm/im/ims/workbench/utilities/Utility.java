package com.ibm.im.ims.workbench.utilities;

import com.ibm.im.ims.catalog.ui.workflow.FieldImportWorkflowXViewer;
import com.ibm.im.ims.catalog.ui.workflow.MultiPageEditor;
import com.ibm.im.ims.catalog.ui.workflow.WorkflowManager;
import com.ibm.im.ims.catalog.ui.workflow.actions.AddOrEditFieldAction;
import com.ibm.im.ims.catalog.ui.workflow.actions.EditSEGMAction;
import com.ibm.im.ims.catalog.ui.workflow.actions.FieldImportWorkflowImportDSAction;
import com.ibm.im.ims.catalog.ui.workflow.actions.ManageMapCaseAction;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowModelUtil;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.ISetSelectionTarget;

/**
 * The <code>Utility</code> class is a helper containing simple general operations.
 * Deals with Strings, images, etc.
 */
public class Utility {

	public static final String
	COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	// logger instance
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private static final String ICON_PATH =  "icons/";
	private static final int COMBO_HISTORY_LENGTH = 8;

	/**
	 * Prepares string to be displayed and saved
	 * as PSBDS
	 * @param file
	 * @return
	 */
	public static String preparePSBds(String file){
		// With no separator present lastIndexOf returns -1, so the whole string is returned
		// unchanged.
		int index = file.lastIndexOf(File.separator);
		return file.substring(index + 1);
	}

	/**
	 * Removes the .dbd, .psb and .seg extension from
	 * file name
	 * @param name the panels name
	 * @return the Panels name minus the extension
 	 */
	public static String removeFileExt(String name) {
		int dotIndex = 0;

		// Cuts at the first dot, not the last, so "A.B.dbd" becomes "A"; a name with no dot comes
		// back unchanged.
		if ( (dotIndex = name.indexOf(".")) > -1 )
			return name.substring(0, dotIndex);
		return name;
	}
	

	/**
	 * Tests to make sure that all attributes contained in a string array
	 * are contained on a set of panels
	 * @param errorAttrs The attributes to be checked
	 * @param pageAttrs The attributes of the panel
	 * @return Whether the panel contains all of the attributes
	 */
	public static boolean allAttrsOnPage(String[] errorAttrs, String[] pageAttrs) {
		boolean retVal = true; // by default all attributes on page
		// An empty errorAttrs array yields true; any attribute missing from pageAttrs ends the
		// scan with false.
		for (int i = 0; i < errorAttrs.length; i++) {
			String currErrorAttr = errorAttrs[i];

			boolean currErrorAttrExistsOnPage = false;
			for (int j = 0; j < pageAttrs.length; j++) {
				String currPageAttr = pageAttrs[j];
				if (currErrorAttr.equals(currPageAttr) ) {
					currErrorAttrExistsOnPage = true;
					break;
				}
			}

			if (!currErrorAttrExistsOnPage) {
				retVal = false; // if we did not find current attribute on page, return false
				break;

			}
		}

		return retVal;
	}

	/**
	 * Return invalid characters used in the input parameter.
	 *
	 * @param remarks remarks text
	 * @return Invalid characters
	 */
	public static String getInvalidRemarksCharacter(String remarks) {
		String retVal = null;
		// Checks run in a fixed order and only the first match is reported, so "a>b<c" reports
		// "<".
		if (remarks.indexOf("<") >= 0)
			retVal = "<";
		else if (remarks.indexOf(">") >= 0)
			retVal = ">";
		else if (remarks.indexOf("&") >= 0)
			retVal = "&";
		else if (remarks.indexOf(34) >= 0)	//	34 char is "
			retVal = "\"";
		else if (remarks.indexOf("'") >= 0)
			retVal = "'";
		return retVal;
	}

	/**
	 * Characters not allowed in names
	 */
	public static char[] specialChar = {'<','>','&','\\','!','%','(',')','*','|','+','-',',','.',':',';','=','?','[',']','{','}','^','`','~',' ','"','\''};

	/**
	 * Reserved names
	 */
	private static final String[] reservedNames = {
		"BASICEDT","DBCDM","DBRC","ISCEDT","MSDB","SDB","WTOR"
	};
	
	/**
	 * Reserved IMS routine names
	 */
	private static final String[] reservedIMSRoutines = {
		"DFS","DBF","DSP","DXR","BPE","CQS","CSL"
	};

	/**
	 * Tests whether the text is a reserved name
	 * @param text
	 * @return
	 */
	public static boolean hasReservedName(String text){
		for (int i = 0; i < reservedNames.length; i++) {
			if (text.toUpperCase().equals(reservedNames[i])) return true;
		}
		return false;
	}
	/**
	 * Tests whether the text resulting from the edit is a reserved name
	 * @param datasetName
	 * @param event
	 * @return
	 */
	public static boolean hasReservedName(String datasetName, VerifyEvent event){
		// Rebuilds the text as it will read after the edit before testing it; only backspace and
		// delete remove the selected range, other keys just append event.text.
		if (event.character == SWT.BS){
			datasetName = datasetName.substring(0, event.start) + datasetName.substring(event.end);
		} else if (event.character == SWT.DEL){
			// Bounds guards keep substring inside the string when the edit range touches either
			// end.
			String prefix = (event.start > 0) ? datasetName.substring(0, event.start) : "";
			String suffix = (event.end < datasetName.length()) ? datasetName.substring(event.end) : "";
			datasetName = prefix + suffix;
		}
		// The reserved check is a whole-name, case-insensitive match, so "dbrc" matches but
		// "DBRC1" does not.
		return hasReservedName(datasetName + event.text);

	}

	/**
	 * Tests whether the text is a reserved IMS routine name
	 * @param text
	 * @return
	 */
	public static boolean hasReservedIMSRoutines(String text){
		for (int i = 0; i < reservedIMSRoutines.length; i++) {
			// Whole-name comparison, so only the bare prefix itself matches, not a longer name
			// starting with it.
			if (text.toUpperCase().equals(reservedIMSRoutines[i])) return true;
		}
		return false;
	}

	/**
	 * Tests whether the text resulting from the edit is a reserved IMS routine name
	 * @param datasetName
	 * @param event
	 * @return
	 */
	public static boolean hasReservedIMSRoutines(String datasetName, VerifyEvent event){
		// Same edit reconstruction as the reserved-name check, applied before the routine-name
		// test.
		if (event.character == SWT.BS){
			datasetName = datasetName.substring(0, event.start) + datasetName.substring(event.end);
		} else if (event.character == SWT.DEL){
			String prefix = (event.start > 0) ? datasetName.substring(0, event.start) : "";
			String suffix = (event.end < datasetName.length()) ? datasetName.substring(event.end) : "";
			datasetName = prefix + suffix;
		}
		return hasReservedIMSRoutines(datasetName + event.text);

	}

	/**
	 * Test if string is a number.
	 * @param value the input string.
	 * @return whether the string is a valid number.
	 */
	public static boolean isStringNumeric(String value) {
	  try
	  {
	    // An empty string skips parsing and counts as numeric, so a cleared field passes; values
	    // beyond int range fail.
	    if (value.length() > 0)
	    	Integer.parseInt(value);
	    return true;
	  } catch( NumberFormatException e ) {
	    return false;
	  }
	}

	/**
	 * utility method to test if a string containing an upcoming string is numeric.
	 * @param string The original string
	 * @param event The character just added to the string
	 * @return Whether the resultant string will be numeric
	 */
	public static boolean isStringNumeric(String string,  VerifyEvent event){
		// getCurrentString already appends event.text for backspace, delete and printable keys;
		// the inserted text is also checked on its own, which covers other input.
		return isStringNumeric(getCurrentString(string, event)) && isStringNumeric(event.text);
	}

	/**
	 * Returns current string
	 * @param string The original string
	 * @param event the character just added to the string
	 * @return the string
	 */
	public static String getCurrentString(String string, VerifyEvent event){
		// Backspace removes the selected range before event.text is added.
		if (event.character == SWT.BS){
			return string.substring(0, event.start) + string.substring(event.end) + event.text;
		} else if (event.character == SWT.DEL || String.valueOf(event.character).trim().length() > 0){
			String prefix = (event.start > 0) ? string.substring(0, event.start) : "";
			String suffix = (event.end < string.length()) ? string.substring(event.end) : "";
			return prefix + suffix + event.text;
		} else {
			return string;
		}
	}

	/**
	 * Test whether a segment, field, database(s) or psb contained special char/
	 * @param text The text to check
	 * @return Whether the text has a special character
	 */
	public static boolean hasSpecialChar(String text){
		for (int i = 0; i < specialChar.length; i++) {
			// The length test means names longer than 8 characters are never reported as having a
			// special character.
			if (text.length() <= 8 && text.indexOf(specialChar[i]) >= 0) return true;
		}
		return false;
	}
	/**
	 * Test whether a segment, field, database(s) or psb contained special char/
	 * @param datasetName The text to check
	 * @param event the character just added to the string
	 * @return Whether the text has a special character
	 */
	public static boolean hasSpecialChar(String datasetName, VerifyEvent event){
		// Builds the post-edit text the same way as the reserved-name checks before scanning it.
		if (event.character == SWT.BS){
			datasetName = datasetName.substring(0, event.start) + datasetName.substring(event.end);
		} else if (event.character == SWT.DEL){
			String prefix = (event.start > 0) ? datasetName.substring(0, event.start) : "";
			String suffix = (event.end < datasetName.length()) ? datasetName.substring(event.end) : "";
			datasetName = prefix + suffix;
		}
		return hasSpecialChar(datasetName + event.text);
	}

	/**
	 * Gets the URL Path of a given String
	 *
	 * @param path the String path
	 * @return the URL path
	 */
	public static URL getURL(String path) {
		try {
			 WorkbenchPlugin workbenchPlugin = WorkbenchPlugin.getDefault();
			 // Resolves the plugin's install root so the relative path is resolved against the
			 // bundle location.
			 URL installURL = workbenchPlugin.getBundle().getEntry("/");
			 URL url = FileLocator.resolve(installURL);
			 return new URL(url, path);
		} catch (Exception e) {
			logger.throwing(Utility.class.getName(), "getURL(String path)", e);
			logger.error(e);
			return null;
		}
	}

	/**
	 * Check to see if a path exists.
	 *
	 * @param relativePath String path
	 * @return true if exists, false otherwise.
	 */
	public static boolean foundFile(String relativePath) {
		try {
			// A null URL from getURL throws here and is caught, giving false.
			URL url = getURL(relativePath);
			File file = new File(url.getFile());
			return file.exists();
		} catch (Exception e) {
			logger.throwing(Utility.class.getName(), "foundFile(String relativePath)", e);
			logger.error(e);
			return false;
		}
	}

	/**
	 * Utility to get the image descriptor (.gif) for the given <code>fileName</code>
	 * icon file.
	 *
	 * @param  fileName The icon file name.
	 * @return  The ImageDescriptor for <code>fileName</code>
	 */
	private static Map imageCache = null;
	/**
	 * The cache is created lazily and never evicted; a descriptor is built once per file name and
	 * reused afterwards.
	 */
	public static ImageDescriptor getImageDescriptor(String fileName) {

		if (imageCache == null)
			imageCache = new HashMap();

		ImageDescriptor img = (ImageDescriptor)imageCache.get(fileName);
		if (img == null) {

			// Icons are looked up under the "icons/" folder of the plugin.
			URL url = getURL(ICON_PATH + fileName);
			img = ImageDescriptor.createFromURL(url);
			imageCache.put(fileName, img);
		}
		return img;
	}
	
	/**
	 * Numbers should not be allowed in the name string.
	 * Replace number(s) with the character %.
	 * For example, replace 'abc12def' with 'abc%%def'.
	 *
	 * @param strIn the input string
	 * @return the translated string
	 */
	public static String doReplace(String strIn)
	{
	    StringBuffer finalStr = new StringBuffer();
	    String digit = "0123456789";

	    char ch;
	    for (int i = 0; i < strIn.length(); i++)
	    {
	        ch = strIn.charAt(i);
	        // Each digit becomes one '%', so the length is kept: "abc12def" gives "abc%%def".
	        if (digit.indexOf(ch) != -1)
	        	ch = '%';
	        finalStr.append(ch);
	    }
	    return finalStr.toString();
	}
	


	/**
	 * Checks if any other segments have the same alias as the new given alias
	 *
	 * @param segment Segment whose alias is being checked
	 * @param newAlias The new alias
	 * @return Whether any other segments have the new alias
	 */
	public static boolean isDuplicateSegmentAlias(SegmentGEFModel segment, String newAlias){
		// Keeping the current alias is never a duplicate, which avoids matching the segment
		// against itself.
		if (!segment.getSegmentAlias().equals(newAlias)){
			//	Get all of the segments except for the one we are updating
			Vector segmentList = segment.getDbGEFModel().getNonSelectedSegments(segment.getSegmentAlias());
			for (int i = 0; i < segmentList.size(); i++) {
				SegmentGEFModel dliSegmentModel = (SegmentGEFModel)segmentList.get(i);
				//	Any one of the other segments has the same alias our segment wants
				//	to be changed to, then we have a duplicate and must stop the change
				if (dliSegmentModel.getSegmentAlias().equals(newAlias)){
					return true;
				}
			}
			//	This alias has not been used by any other segment
			return false;
		} else {
			//	We are not changing our segment alias at all, we are just putting the same one back
			return false;
		}
	}

	/**
	 * Checks if any other fields have the same alias as the new given alias
	 *
	 * @param field Field whose alias is being checked
	 * @param newAlias The new alias
	 * @return Whether any other fields have the new alias
	 */
	public static boolean isDuplicateFieldAlias(FieldGEFModel field, String newAlias){
		if (!field.getAlias().equals(newAlias)){
			Vector fieldList = field.getSegmentGEFModel().getNonSelectedFields(field.getAlias());
			for (int i = 0; i < fieldList.size(); i++) {
				FieldGEFModel dliFieldModel = (FieldGEFModel)fieldList.get(i);
				// A new alias also clashes with another field's IMS name, not only with its alias.
				if (dliFieldModel.getAlias().equals(newAlias)
				||  dliFieldModel.getIMSName().equals(newAlias)){
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Utility method to determine whether a field's alias is already in use in a segment
	 * @param dliSegmentModel
	 * @param newAlias
	 * @return
	 */
	public static boolean isDuplicateFieldAlias(SegmentGEFModel dliSegmentModel, String  newAlias) {
		// Checks every field of the segment with no exclusion, so it fits a new field that is not
		// yet in the list.
		Vector fieldList = dliSegmentModel.getFieldsList();
		for (int i = 0; i < fieldList.size(); i++) {
			FieldGEFModel dliFieldModel = (FieldGEFModel)fieldList.get(i);
			if (dliFieldModel.getAlias().equals(newAlias)
			||  dliFieldModel.getIMSName().equals(newAlias)){
				return true;
			}
		}
		return  false;
	}

	/**
	 * Checks if any other PCBs have the same alias as the new given alias
	 *
	 * @param pcb PCB whose alias is being checked
	 * @param newAlias The new alias
	 * @return Whether any other PCBs have the new alias
	 */
	public static boolean isDuplicatePcbAlias(DbGEFModel pcb, String newAlias){
		// Returns false when the alias is unchanged; otherwise the PCB model decides.
		if (!pcb.getPcbAlias().equals(newAlias)){
			//	This evaluates all of the aliases of the other pcb segments to
			//	see if we have a duplicate
			return pcb.isDuplicateAlias(newAlias);
		} else {
			//	We are not changing our alias, must be the same as old one
			return false;
		}
	}


	/**
	 * Determines whether a field will fit inside a segment based
	 * on a given starting position and length.
	 * @param startInput The start position of the field
	 * @param lengthInput The length of the field
	 * @param segment The DLI segment model that the field is to be inserted into
	 * @return The segmentLength.
	 */
	public static int fieldFitsInSegment(String startInput, String lengthInput, SegmentGEFModel segment){
		int start = 0;
		int length = 0;

		// An empty input counts as 0, marking that value as not yet entered; non-numeric input
		// throws NumberFormatException.
		if (startInput.length() > 0){
			start = Integer.parseInt(startInput);
		}
		if (lengthInput.length() > 0){
			length = Integer.parseInt(lengthInput);
		}
		int segLen = segment.getSegLen();
		// Returns segLen when the field does not fit and 0 when it does. With both values set the
		// last byte is start+length-1, so start 5, length 4 in an 8-byte segment ends at byte 8
		// and fits.
		if (
				//	This condition checks for the case where both the start
				//	position and the length are set
				(start > 0 && length > 0) &&
				//	The following logic says that we put a redefined field on
				//	top of the parent and check if it fits
				segLen < start + length - 1
			){
			return segLen;
		} else
			if (
					//	Either the start pos is 0, or the length is
					//	This means that we have only used tab to advance, and have
					//	not set one of the values yet
					(start == 0 || length == 0) &&
					//	The following is the logic that determines whether the
					//	user can add a field or not.  If the start position plus
					//	the length is larger than the size of the segment, we
					//	cannot add the field due to a lack of usable space
					(segLen < (start + length))
				)
			return segLen;
		else return 0;
	}

	/**
	 * Returns a timestamp in the format yyyy-MM-dd HH:mm:ss z
	 * @return the formatted timestamp
	 */
	public static String getTimeStamp(){
		Date date = new Date();
		// A new formatter per call; SimpleDateFormat is not thread safe, so it is not shared.
		String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss z";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		return sdf.format(date);
	}

    /**
     * Utility method for put affected project in problem view
     *
     * @param projectName - Name of the affected project
     * @param message - Deatiled information
     * @param severity - Type of problem
     * @throws CoreException - Throw exception
     */
    public static void displayMessageforProject(String projectName, String message, int severity) throws CoreException {
    	IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
    	IProject project = wsRoot.getProject(projectName);
    	// The marker is placed on line 1 of the project with the time stamp prefixed to the
    	// message.
    	IMarker marker = project.createMarker(IMarker.PROBLEM);
    	marker.setAttribute(IMarker.LINE_NUMBER, 1);
   		marker.setAttribute(IMarker.SEVERITY, severity);
    	marker.setAttribute(IMarker.MESSAGE, "[" + getTimeStamp() + "] " + message);
        marker.setAttribute(IMarker.LOCATION,ProjectTreeFileHelper.getProjectPathStr(projectName));
    }

	/**
	 *  Returns boolean whether the field can be fit in the current
	 *  segments remaining free space.
	 * @return isFit
	 */
	public static boolean isFieldFit (SegmentModel segmentModel, FieldModel fieldModel) {
		boolean isFit;
 		/* start position cannot be larger than the segment size */
		isFit = (fieldModel.getStartPos() <= segmentModel.getMaxBytes());

		if(isFit) {
			/* length cannot be larger than the segment size */
			isFit = (fieldModel.getBytes() <= segmentModel.getMaxBytes());
		}

		if(isFit) {
			/* start position + length - 1 cannot be larger than the segment size */
			isFit = (fieldModel.getStartPos() + fieldModel.getBytes() - 1 <= segmentModel.getMaxBytes());
 		}

		return isFit;
	}

    /**
     * Utility method to calculate the width of a given text in its composite
     *
	 * @param composite containing the field
     * @param style for the text
     * @param label to be displayed
     * @return the width
     */
    public static int getTextWidth(Composite composite, int style, String label) {
       	// A temporary widget is sized with the composite's font and then disposed, so the measure
       	// matches how the label would render.
       	Text text = new Text(composite, style);
    	text.setText(label);
    	text.setFont(composite.getFont());
    	int retVal = text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
    	text.dispose();
    	return retVal;
    }

    /**
     * Utility method to calculate the height of a given text in a composite
     *
	 * @param composite
     * @param style of text
     * @param margin around text
     * @return the height
     */
    public static int getTextHeight(Composite composite, int style, int margin) {
     	Text text = new Text(composite, style);
    	// The GC must be disposed before the widget it was created on.
    	GC gc = new GC(text);
		FontMetrics fm = gc.getFontMetrics();
		int charHeight = fm.getHeight();
		int charWidth = fm.getAverageCharWidth();
		gc.dispose();
    	int retVal = text.computeSize(charWidth, charHeight).y;
    	text.dispose();
    	// The margin is added once for the top and once for the bottom.
    	retVal += (margin * 2); // add top and bottom margins
    	return retVal;
    }

    /**
     * Utility to determine the maximum size
     *
     * @param labelSize array of sizes
     * @return max size
     */
    public static int getMaxSize(int[] labelSize) {
    	// Sorts the caller's array in place; an empty array throws ArrayIndexOutOfBoundsException.
    	Arrays.sort(labelSize);
    	return(labelSize[labelSize.length-1]);
    }

    /**
     * Format an input message into lines of about 37 characters each.
     *
     * @param inputMessage  the original message
     * @return the formatted message
     */
    public static String formatMessage(String inputMessage) {
		String retVal = "";
		int index;
		// 37 is a soft limit; a single word longer than it is kept whole and followed by a line
		// break.
		int maxLength = 37;

		if (inputMessage != null) {
			while (inputMessage.length() > 0) {
				index = inputMessage.indexOf(" ");

				//	Don't forget the last word of the string
				if (index < 0) {
					retVal += inputMessage;
					return retVal;
				}
				//	Temp number for length of a line
				int currentLineLength = retVal.length() % maxLength;
				//	Take the word, and add it to the new string
				String tempString = inputMessage.substring(0, index + 1);
				retVal += tempString;

				//	If we have a space and not an \n, then add an \n after it
				if (tempString.indexOf("\n") < 0) {
					//	This is to catch the case of something like a naming convention message that does not have spaces
					if (tempString.length() >= maxLength) {
						retVal += "\n";
					} else if (retVal.length() % maxLength < currentLineLength){
						retVal += "\n";
					}
				}
				//	Take next word
				inputMessage = inputMessage.substring(index + 1);
			}
		}
		return retVal;
    }

	/**
       * Returns an updated history list
	 * @param history
	 * @param newEntry
	 * @return updated history list
	 */
    public static String[] addToHistory(String[] history, String newEntry) {

		ArrayList<String> l = new ArrayList<>(Arrays.asList(history));

		addToHistory(l, newEntry);

		String[] result = new String[l.size()];
		l.toArray(result);

		return result;
	}

    /**
	 * Updates a history list with a new entry
     * @param history
     * @param newEntry
     */
    private static void addToHistory(List<String> history, String newEntry) {
		// Removing first moves a repeated entry to the top instead of storing it twice.
		history.remove(newEntry);
		// An empty entry only removes an existing empty item and adds nothing.
		if (!newEntry.isEmpty()) {
			history.add(0, newEntry);
			//	Restrict history length
			if (history.size() > COMBO_HISTORY_LENGTH) {
				history.remove(COMBO_HISTORY_LENGTH);
			}
		}
	}

	/**
	 * Utility method to locate dialog settings for expanding dialogs
	 *
	 * @param sectionID is the id of the given settings
	 * @return dialogSettings
	 */
	public static IDialogSettings getDialogSettings(String sectionID) {
		IDialogSettings settings = WorkbenchPlugin.getDefault().getDialogSettings();

		if (settings == null){
			// When the settings are null this call dereferences null again and throws.
			settings = WorkbenchPlugin.getDefault().getDialogSettings().addNewSection(sectionID);
		} else {
			settings = WorkbenchPlugin.getDefault().getDialogSettings().getSection(sectionID);
			if (settings == null){
				settings = WorkbenchPlugin.getDefault().getDialogSettings().addNewSection(sectionID);
			}
		}
		return settings;
	}


	/**
	 * Utility method to delete a temp file created during workflow
	 * @param tempFile
	 */
	public static void deleteTempFile (IFile tempFile){
		try {
			if (tempFile != null && tempFile.exists()){
				// Refreshing first syncs the workspace with the file system so the delete sees the
				// current state.
				tempFile.refreshLocal(IResource.DEPTH_ONE, null);
				tempFile.delete(true, null);
			}
		} catch (CoreException e){
			//	Since the file is closed, we need to make sure
			//	that the garbage collector has
			//	had a chance to dispose of any references to
			//	the file, then we retry deleting the file after
			//	the locks have been deleted
			System.gc();
			File file = new File(tempFile.getLocation().toOSString());
			// A single attempt is made, so a file that can't be deleted is left in place.
			if(file.exists()){
				file.delete();
			}
		}
	}

	/**
	 * Check the JDBC check in preference to determine whether
	 * to connect IMS via JDBC postion api
	 *
	 * @return if JDBC enable
	 */
	public static boolean isJDBCEnable() {
		boolean retVal = false;
		IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
		if(store != null && (store.getBoolean("explorer_enable_ims_jdbc"))) {
			retVal = true;
		}

		return retVal;
	}

	/**
	 * Open an SWT dialog.
	 *
	 * @param kind The kind of the dialog
	 * @param title  The tile of the dialog
	 * @param message The message displays in the dialog
	 */
	public static void openMessageDialog(final int kind, final String title, final String message) {

		// Runs later on the UI thread, so it can be called from any thread and returns before the
		// dialog shows.
		Display.getDefault().asyncExec(new Runnable() {
			   public void run() {
					Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					MessageDialog.open(kind, activeShell, title, message, SWT.NONE);
			   }
			});
	}

	/**
	 * Utility method to open a WFM for an DLI import - DLI segment or database
	 *
	 * @param projectName The name of the project
	 * @param dbdName The name of the DBD, might be an empty string for segment import
	 * @param segmentName The name of the segment, might be an empty string for dbd import
	 * @return the opened editor
	 * @throws PartInitException
	 */
	public static MultiPageEditor launchWfmEditor(String projectName, String dbdName, String segmentName)
			throws PartInitException {
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		final IWorkbenchPage page = window.getActivePage();
		// view is null when the Project Explorer is not open; the workflow file is then not revealed.
		IViewPart view = page.findView("org.eclipse.ui.navigator.ProjectExplorer");

		//	Open the workflow file
    	IFile wfFile = FieldImportWorkflowModelUtil.getFieldImportWorkflowFile(projectName);

		// Opens the project's workflow file in the workflow editor by its editor id.
		MultiPageEditor editor = (MultiPageEditor)page.openEditor(new FileEditorInput(wfFile), "com.ibm.im.ims.catalog.ui.workflow.WorkflowManager");

		if (view != null) ((ISetSelectionTarget)view).selectReveal(new StructuredSelection(wfFile));

		return editor;
	}

	/**
	 * Utility method to select a segment and run an action on it.
	 *
	 * @param editor
	 * @param dbdName
	 * @param segmentName
	 * @param actionId
	 */
	public static void selectSegmentInWfmEditor(MultiPageEditor editor, String dbdName, String segmentName, String actionId) {
		WorkflowManager wfm = editor.getWorkflowManager();
		FieldImportWorkflowXViewer  workflowXViewer = wfm.getXviewer();
		// The returned controller is not used.
		workflowXViewer.getWorkflowController();
		Tree workflowTree = workflowXViewer.getTree();

		TreeItem[] treeItems = workflowTree.getItems();

		//	The root of the tree is just the "Workflow", we need to dig deeper to get the
		//	individual elements for our operations
		for(int i = 0; i< treeItems.length; i++){

			TreeItem currentDbd = treeItems[i];
			if (currentDbd.getText().equals(dbdName)){

				Object workflowObject = currentDbd.getData();
				if (workflowObject instanceof WorkflowDBD){
					WorkflowDBD workflowDbd = (WorkflowDBD) workflowObject;
					// The DBD is expanded and refreshed before its children are read, so the
					// segment items exist.
					workflowXViewer.dbdChanged(workflowDbd);
					currentDbd.setExpanded(true);
					workflowXViewer.refresh(workflowDbd, true);
					TreeItem[] segmItems = currentDbd.getItems();

					for (int j= 0; j<segmItems.length;j++){
						TreeItem currentSegm = segmItems[j];
						if(currentSegm.getText().equals(segmentName)){
							workflowObject = currentSegm.getData();
							if (workflowObject instanceof WorkflowSegmentType){
								workflowTree.setSelection(currentSegm);
								// Unknown action ids select the segment without running anything.
								if (actionId.equals("com.ibm.im.ims.workbench.popup.actions.ImportCobolAction")){
									FieldImportWorkflowImportDSAction action = new FieldImportWorkflowImportDSAction(workflowXViewer, currentSegm);
									action.run();
								} else
								if (actionId.equals("com.ibm.im.ims.workbench.popup.actions.ManageMappingAction")){
									ManageMapCaseAction  action = new ManageMapCaseAction (workflowXViewer, currentSegm);
									action.run();
								} else
								if (actionId.equals("com.ibm.im.ims.workbench.popup.actions.ManageSegmentAction")){
									AddOrEditFieldAction action = new AddOrEditFieldAction(workflowXViewer, currentSegm);
									action.run();
								} else
								if (actionId.equals("com.ibm.im.ims.workbench.editEncoding")){
									EditSEGMAction action = new EditSEGMAction(workflowXViewer, currentSegm);
									action.run();
								}
								// Stops after the first matching segment, even when no action id
								// matched.
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Check a DBD is GSAM or not.
	 *
	 * @param workflowDbd the DBD should be check
	 * @param workflowController controller
	 * @return if or not a GSAM db
	 */
    private static boolean isNotGSAM(WorkflowDBD workflowDbd, FieldImportWorkflowController workflowController) {
    	boolean retVal = true;
    	String dbdName = workflowDbd.getName();
    	String projectName = workflowController.getProjectName();
    	try {
			IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
			DbdModel dbd = new DbdModel(dbdFile.getContents());
			// Returns false only for a GSAM DBD; a read or parse failure is logged and treated as
			// not GSAM.
			if(dbd.getAccessType() == DBDConstants.GSAM) {
				retVal = false;
			}
		} catch (Throwable e){
			logger.error(e);
		}

    	return retVal;
    }

    /**
	 * Get the corresponding WorkflowDBD for a given WorkflowTree item.
	 *
	 * @param item TreeItem
     * @return WorkflowDBD
	 */
	public WorkflowDBD getWorkflowDBD(TreeItem item){
		WorkflowDBD retVal = null;
		// A mapping case sits two levels below its DBD, so getParent is called twice; other item
		// types give null.
		if (item.getData() instanceof WorkflowDBD){
			retVal = (WorkflowDBD) item.getData();
		} else if (item.getData() instanceof WorkflowSegmentType){
			retVal = ((WorkflowSegmentType) item.getData()).getParent();
		} else if (item.getData() instanceof WorkflowMapCaseType){
			retVal = ((WorkflowMapCaseType) item.getData()).getParent().getParent();
		}
		return retVal;
	}

	/**
	 * Open the info dialog.
	 *
	 * @param msg The message text appended to the warning
	 * @param inserts The text inserts
	 */
    public static void openInformationDialog(String msg, Object[] inserts){
    	InfoDialog dialog = new InfoDialog(
    			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
    			WorkbenchPlugin.labels.getString("WDT_DIALOG_TITLE"),
    			null,
    			WorkbenchModelBundle.getNoXlatLabel().getString("EAWC_WFM_DS_IMPORT_WARNING") + " - " + msg,
    			MessageDialog.INFORMATION, new String[]
				{IDialogConstants.OK_LABEL}, 0);
    	// The warning type is set before open.
    	dialog.setWarningType("WFM_DS_IMPORT_WARNING");
    	dialog.open();
    }
}
