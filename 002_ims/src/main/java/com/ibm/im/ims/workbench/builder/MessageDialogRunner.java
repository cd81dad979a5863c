package com.ibm.im.ims.workbench.builder;

import com.ibm.im.ims.workbench.WorkbenchPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Builds and shows one warning dialog for a warning type, then updates PopupMessageTester. It uses
 * the active workbench window's shell, so run it on the UI thread, for example through
 * Display.asyncExec or syncExec.
 */
public class MessageDialogRunner implements Runnable 
{
	public static final String COPYRIGHT = 
		"Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 

	
	private Warnings _warnings;
	private String _dynamicMessage;
	private String _warningType;
	

	private static final String PPEW_PREFIX = "PPEW_";						//$NON-NLS-1$
	private static final String BFDM_PREFIX = "BFDM_";						//$NON-NLS-1$
	private static final String EAWC = "EAWC_";                             //$NON-NLS-1$

	/**
	 * The constructor will store the message string and type of warning.
	 * @param warningType Type of warning.
	 * @param messageStr Message String.
	 */
	public MessageDialogRunner(String warningType, String messageStr)
	{
		_dynamicMessage = messageStr;
	    _warningType = warningType;
	}

	/**
	 * The run method will display a message dialog with a warning message, an explanation of the message and an explanation of the action required
	 */
	public void run()
	{
		String fullDialogWarningMsg;

        int severity = MessageDialog.WARNING;     //Warning by default
        Object[] inserts = new Object[1];
        inserts[0] = new String(Character.toChars(0x2122));

		// The warning type selects three bundle entries: a label from EAWC_, a short text from
		// PPEW_, and a detail text from BFDM_. The detail text gets the single insert built above.
		// A new warning type needs all three keys, or the lookups will not find their text.
		fullDialogWarningMsg =
                WorkbenchPlugin.noxlatlabels.getString(EAWC + _warningType) + " - " +        //$NON-NLS-1$
                WorkbenchPlugin.errors.getString(PPEW_PREFIX + _warningType) + ".\n\n" +     //$NON-NLS-1$
                WorkbenchPlugin.errors.getString(BFDM_PREFIX + _warningType, inserts);	
		// Only these four types change the severity. FIELDS_DO_NOT_FIT, NO_PCBS_HAVE_NAMES and
		// ALL_DBDS_MISSING become ERROR, GSAM_NO_SEGM becomes INFORMATION, and every other type
		// stays WARNING.
		if(_warningType.equals("FIELDS_DO_NOT_FIT"))				//$NON-NLS-1$
		{
			severity = MessageDialog.ERROR;
		}
		else
			if(_warningType.equals("NO_PCBS_HAVE_NAMES"))			//$NON-NLS-1$
			{
				severity = MessageDialog.ERROR;
			}
			else
				if(_warningType.equals("ALL_DBDS_MISSING"))		    //$NON-NLS-1$
				{
					severity = MessageDialog.ERROR;
				}
			else if(_warningType.equals("GSAM_NO_SEGM"))            //$NON-NLS-1$
				{
					severity = MessageDialog.INFORMATION;			
				}
		
		_warnings = 
			new Warnings(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				WorkbenchPlugin.labels.getString("WDT_DIALOG_TITLE"), //$NON-NLS-1$
				null,
				fullDialogWarningMsg,
				severity,
				new String[] { IDialogConstants.OK_LABEL },
				0);

		// The dynamic message and the type are given to the dialog after it is constructed and
		// before open(). They are not part of fullDialogWarningMsg.
		_warnings.setWarnings(_dynamicMessage); 
		_warnings.setWarningType(_warningType);
		_warnings.open();
		   
		// This runs only after open() returns and records false for this warning type.
		PopupMessageTester msgTester = PopupMessageTester.getSingletonInstance();
		msgTester.testAndSetMessageDisplayed(_warningType, false);  
	} 
}
