/*
 * Command handler that asks the Catalog navigator view, reached through its static singleton, to
 * import a connection. Anything thrown is logged and swallowed rather than passed to the command
 * framework, and the handler always returns null.
 */
package com.ibm.im.ims.catalog.ui.view.nav.actions;

import com.ibm.im.ims.catalog.ui.view.nav.CatalogNav;
import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class ImportDSEConnection extends AbstractHandler {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			CatalogNav view = CatalogNav.getSingletonInstance();
			view.importDSEConnection();
		} catch (Throwable e) {
			EclipseLogger.logError(e);
		}
		return null;
	}
}
