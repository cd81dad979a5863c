package com.ibm.im.ims.workbench.perspective;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PerspectiveAdapter;

/**
 * Perspective listener that is notified when a perspective is opened in the
 * workbench and traces the IMS Workbench perspective events.
 * 
 * see the class PerspectiveAdapter
 */

public class IMSPerspectiveAdapter extends PerspectiveAdapter
{
	public static final String COPYRIGHT =
		"Licensed Material - Property of IBM. " +		//$NON-NLS-1$
		"5655-TDA (C) Copyright IBM Corp. 2010, 2014. " +	//$NON-NLS-1$
		"All Rights Reserved. " +		//$NON-NLS-1$
		"US Government Users Restricted Rights - " +		//$NON-NLS-1$
		"Use, duplication or disclosure restricted " +	//$NON-NLS-1$
		"by GSA ADP Schedule Contract with IBM Corp.";

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * The page that this perspective was opened in has opened.
	 * 
	 * @param page The WorkbenchPage that this event happened in.
	 * @param perspective The IPerspectiveDescriptor opened.
	 */
	@Override
	public void perspectiveOpened(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
		// The isLoggable check avoids building the argument array and calling getId for tracing
		// when FINER is off.
		if (IMSPerspectiveAdapter.logger.isLoggable(Level.FINER))
			IMSPerspectiveAdapter.logger.entering(getClass().getName(), "perspectiveOpened(IWorkbenchPage page, IPerspectiveDescriptor perspective)", new Object[]{perspective.getId()});
		super.perspectiveOpened(page, perspective);
		// Compares against the workbench perspective id; perspective must not be null here, since
		// getId is called on it unconditionally.
		if (perspective.getId().equals("com.ibm.im.ims.workbench.IMSWorkbenchPerspective"))
		{
		}
		// Exit is traced at FINER only, so it is written just when the entry trace above was also
		// eligible.
		if (IMSPerspectiveAdapter.logger.isLoggable(Level.FINER))
			IMSPerspectiveAdapter.logger.exiting(getClass().getName(), "perspectiveOpened(IWorkbenchPage page, IPerspectiveDescriptor perspective)", new Object[0]);
	}
}
