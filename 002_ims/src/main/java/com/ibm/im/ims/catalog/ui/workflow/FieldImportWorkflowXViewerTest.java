/*
 * Opens the field import workflow tree in its own shell as a standalone program for manual
 * trying-out. It builds the shell and a top bar with server and site combos and a button. It
 * creates the viewer with its content provider, label provider, hover listener and edit adapter,
 * then runs the SWT event loop until the shell closes. No input is set on the viewer, and the top
 * bar widgets have no listeners.
 */
package com.ibm.im.ims.catalog.ui.workflow;

import org.eclipse.nebula.widgets.xviewer.edit.DefaultXViewerControlFactory;
import org.eclipse.nebula.widgets.xviewer.edit.XViewerControlFactory;
import org.eclipse.nebula.widgets.xviewer.edit.XViewerConverter;
import org.eclipse.nebula.widgets.xviewer.edit.XViewerMultiEditAdapter;
import org.eclipse.nebula.widgets.xviewer.util.XViewerUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class FieldImportWorkflowXViewerTest {

	private static FieldImportWorkflowXViewer xViewer;

	public static void main(String args[]) {
		Shell fieldImportWorkflowShell;

		// Display.getCurrent returns null when this thread has no display; getDefault then creates
		// one, and isDisposed records that this method must dispose it after the loop.
		Display display = org.eclipse.swt.widgets.Display.getCurrent();
		boolean isDisposed = false;
		if (display == null) {
			display = org.eclipse.swt.widgets.Display.getDefault();
			isDisposed = true;
		} else
			display = org.eclipse.swt.widgets.Display.getDefault();
		// A 1000 by 500 pixel window with a title bar, close, minimize and maximize buttons, and a
		// resizable border.
		fieldImportWorkflowShell = new Shell(display, SWT.CLOSE | SWT.MIN
				| SWT.MAX | SWT.RESIZE | SWT.TITLE);
		fieldImportWorkflowShell.setText("FieldImportWorkflowXViewer Test");
		fieldImportWorkflowShell.setBounds(0, 0, 1000, 500);
		fieldImportWorkflowShell.setLayout(new GridLayout());
		fieldImportWorkflowShell.setLayoutData(new GridData(GridData.FILL_BOTH
				| GridData.HORIZONTAL_ALIGN_BEGINNING));

		Composite toolBarComposite = new Composite(fieldImportWorkflowShell,
				SWT.NONE);
		toolBarComposite.setLayout(new GridLayout(2, false));
		toolBarComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Standalone mode is set before the viewer below is constructed.
		XViewerUtil.setStandaloneXViewer(true, display);

		// Create x-viewer with columns and filters

		xViewer = new FieldImportWorkflowXViewer(fieldImportWorkflowShell,
				SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);

		xViewer
				.setContentProvider(new FieldImportWorkflowXViewerContentProvider());
		xViewer.setLabelProvider(new FieldImportWorkflowXViewerLabelProvider(
				xViewer));

		// The hover listener created just below reads the viewer's workflow controller in its
		// constructor, so the viewer must already exist at that point.
		xViewer.getTree().setLayoutData(
				new GridData(GridData.FILL_BOTH));

		// Add Mouse control over xViewer
		xViewer.getTree().addMouseMoveListener(
				new FieldImportWorkflowXViewerMouseListener(xViewer));

		// Add custom support to xViewer
		XViewerControlFactory cFactory = new DefaultXViewerControlFactory();
		// Cell editing combines the library's default control factory with this workflow's own
		// converter.
		XViewerConverter converter = new FieldImportWorkflowXViewerConverter();
		xViewer.setXViewerEditAdapter(new XViewerMultiEditAdapter(cFactory,
				converter));

		createTopBar(toolBarComposite);

		fieldImportWorkflowShell.open();

		// Standard SWT loop: dispatch pending events, sleep when the queue is empty, and stop once
		// the shell is disposed.
		while (!fieldImportWorkflowShell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		// Only a display created above is disposed; one that already existed is left to its owner.
		if (isDisposed)
			display.dispose();

	}

	/**
	 * Fills the top bar with three cells spaced 20 pixels apart: a label with a read-only combo
	 * for the server, the same pair for the site, and a push button. The strip takes the spare
	 * horizontal space.
	 */
	private static void createTopBar(Composite parent) {

		Composite topComp = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(3, false);
		gl.horizontalSpacing = 20;
		topComp.setLayout(gl);
		GridData gd = new GridData(GridData.END);
		gd.grabExcessHorizontalSpace = true;
		topComp.setLayoutData(gd);

		Composite serverComp = new Composite(topComp, SWT.NONE);
		gl = new GridLayout(2, false);
		gl.horizontalSpacing = 5;
		serverComp.setLayout(gl);

		Label serverLabel = new Label(serverComp, SWT.NONE);
		serverLabel.setText("RAA Server:");

		new Combo(serverComp, SWT.READ_ONLY);

		Composite siteComp = new Composite(topComp, SWT.NONE);
		gl = new GridLayout(2, false);
		gl.horizontalSpacing = 5;
		siteComp.setLayout(gl);

		Label siteLabel = new Label(siteComp, SWT.NONE);
		siteLabel.setText("Site ID:");

		new Combo(siteComp, SWT.READ_ONLY);

		Button importButton = new Button(topComp, SWT.PUSH);
		importButton.setText("Start Discover");

	}

}
