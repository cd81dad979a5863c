/*
 * Shows a question dialog with a question icon, a wrapping message and Yes, Yes To All and No
 * buttons, and open() returns the id of the button that was pressed. The title given to the
 * constructor is a key that is looked up in the workbench label bundle when the shell is
 * configured, while the message is shown exactly as passed in. Each overridden hook catches any
 * Throwable and only logs it, so a failure while building the dialog leaves it partly built
 * instead of reaching the caller.
 */
package com.ibm.im.ims.workbench.dialogs;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ConfirmationDialog extends Dialog 
{
	
	public static final String COPYRIGHT = 
										"Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. " +
										"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 
	

	private String messageStr;
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	/**
	 * Holds a resource key, not display text; configureShell resolves it through
	 * WorkbenchPlugin.labels.
	 */
	private String title;
	
	public ConfirmationDialog(Shell parentShell, String message, String title)
	{
		super(parentShell);		
		messageStr = message;
		this.title = title;
	
	}

	protected void configureShell(Shell newShell) 
	{
		try
		{
			super.configureShell(newShell);
			
			// If the key lookup throws, the catch below logs it and the shell keeps whatever text
			// the superclass gave it.
			newShell.setText(WorkbenchPlugin.labels.getString(title));
		}
		catch (Throwable e)
		{
		    logger.throwing(this.getClass().getName(), "configureShell(Shell shell)", e); //$NON-NLS-1$
			logger.error(e);
		}	
	}
	
	protected void createButtonsForButtonBar(Composite parent) 
	{
		// Yes is created as the default button, so pressing Enter answers Yes.
		try 
		{                  
			// Create Yes button
			createButton(parent, IDialogConstants.YES_ID, IDialogConstants.YES_LABEL, true); 
			// Create YesToAll button
			createButton(parent, IDialogConstants.YES_TO_ALL_ID, IDialogConstants.YES_TO_ALL_LABEL, false);
			// Create No button
			createButton(parent, IDialogConstants.NO_ID, IDialogConstants.NO_LABEL, false);
		}
		catch (Throwable e)
		{
		    logger.throwing(this.getClass().getName(), "createButtonsForButtonBar(Composite parent)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}
	  
	protected Control createDialogArea(Composite parent) 
	{

		 // Created outside the try so that a composite is still returned even when laying out its
		 // children fails.
		 Composite composite = new Composite(parent, SWT.NONE);

		try 
		{                  
	         		    
		    GridLayout layout = new GridLayout();
	        // Two columns: the question icon goes in the first and the message in the second.
	        layout.numColumns = 2;
	        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
	        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
	        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
	        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
	        composite.setLayout(layout);
	        GridData data = new GridData(GridData.FILL_BOTH
	                | GridData.VERTICAL_ALIGN_FILL
	                | GridData.HORIZONTAL_ALIGN_FILL);
	        composite.setLayoutData(data);
	        
	        applyDialogFont(composite);

	        // getSystemImage can return null, in which case no icon label is made and the message
	        // label falls into the first column instead.
	        Image image = Display.getCurrent().getSystemImage(SWT.ICON_QUESTION);
	        
	       
	        
	        if (image != null) {
	            Label imageLabel = new Label(composite, SWT.NULL);
	            // Giving the icon the label's background keeps its transparent areas from showing
	            // a different colour.
	            image.setBackground(imageLabel.getBackground());
	            imageLabel.setImage(image);
	     
	            GridDataFactory
	                .fillDefaults()
	                .align(SWT.CENTER, SWT.BEGINNING)
	                .applyTo(imageLabel);  
	        }
	      
	        // SWT.WRAP together with the minimum message-area width hint makes a long message wrap
	        // onto more lines instead of widening the dialog.
	        Label messageLabel = new Label(composite, SWT.WRAP);
	        messageLabel.setText(messageStr);
	        GridDataFactory.fillDefaults()
	          .align(SWT.FILL, SWT.BEGINNING).grab(true, false).hint(
	                    convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH),
	                    SWT.DEFAULT).applyTo(messageLabel);
		}
		catch (Throwable e)
		{
		    logger.throwing(this.getClass().getName(), "createDialogArea(Composite parent)", e); //$NON-NLS-1$
			logger.error(e);
		}	

		return composite;
	}

	
	
	protected void buttonPressed(int buttonId) 
	{
		try 
		{                  
			// Every button id is handled the same way, so a caller compares open() with YES_ID,
			// YES_TO_ALL_ID or NO_ID to learn the answer.
			setReturnCode(buttonId);
			close();	
		}
		catch (Throwable e)
		{
		    logger.throwing(this.getClass().getName(), "buttonPressed(int buttonId)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}
}
