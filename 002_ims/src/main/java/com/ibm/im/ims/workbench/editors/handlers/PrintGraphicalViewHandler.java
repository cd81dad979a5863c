/*
 * Prints the diagram shown in the active editor. execute finds the editor's current graphical
 * viewer, asks the user for a printer through the SWT print dialog, and runs a GEF print operation
 * named after the editor's title. The handler reports itself as always enabled and handled, and
 * its listener methods do nothing, so the command framework simply calls execute. Any failure is
 * logged and rethrown as ExecutionException.
 */
package com.ibm.im.ims.workbench.editors.handlers;

import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.print.PrintGraphicalViewerOperation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class PrintGraphicalViewHandler implements IHandler {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Shared by every instance; entry and exit traces are written only when FINER is loggable.
	 */
	private static final  IExplorerLogger logger = ExplorerLogger.instance();

	@Override
	public void addHandlerListener(IHandlerListener handlerListener) {

	}

	@Override
	public void dispose() {

	}

	@Override
	public Object execute(ExecutionEvent evt) throws ExecutionException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(),
					"execute(ExecutionEvent event)", new Object[0]); //$NON-NLS-1$
		try {
			GraphicalViewer viewer = null;
			ResourceMultiPageEditor rmpEditor;

			// When there is no active editor, or it is of another type, the instanceof test fails
			// and the command does nothing.
			IEditorPart editor = HandlerUtil.getActiveEditor( evt );

			if (editor instanceof ResourceMultiPageEditor) {
				rmpEditor = (ResourceMultiPageEditor)editor;
				// Null when the current page has no graphical viewer; no dialog opens in that
				// case.
				viewer = rmpEditor.getCurrentViewer();
				if (viewer != null) {
					// The dialog is parented to the shell that holds the viewer's control.
					PrintDialog dialog = new PrintDialog(viewer.getControl().getShell(), SWT.NULL);
					// A null result means the user cancelled, so no Printer is created.
					PrinterData d = dialog.open();
					if (d != null) {
						Printer printer = new Printer(d);
						try {
							PrintGraphicalViewerOperation op =
								new PrintGraphicalViewerOperation(printer, viewer);
							// The editor title is passed as the print job name.
							op.run(rmpEditor.getTitle());
						} finally {
							// Printer holds native resources, and the finally block disposes it
							// even when the print operation throws.
							printer.dispose();
						}
					}
				}
			}
		} catch (Throwable e) {
			// Catching Throwable means runtime errors are also traced and logged before being
			// wrapped; the exit trace below is skipped on this path.
			logger.throwing(this.getClass().getName(), "execute(ExecutionEvent event)", e); //$NON-NLS-1$
			logger.error(e);
			throw new ExecutionException(e.getMessage(),e);
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "execute(ExecutionEvent event)", new Object[0]); //$NON-NLS-1$
		return null;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isHandled() {
		return true;
	}

	@Override
	public void removeHandlerListener(IHandlerListener handlerListener) {

	}
}
