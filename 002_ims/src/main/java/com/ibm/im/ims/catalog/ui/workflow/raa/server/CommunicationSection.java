/*
 * Builds the expandable editor section that holds the RAA port and user id fields, and turns valid
 * edits into server commands. createSection looks up the RaaServer for the editor's server, then
 * gives it and this section to CommunicationComposite. The composite calls setPort and setUserid
 * back once its input passes validation. dispose removes the composite's listeners from the server
 * working copy.
 */
package com.ibm.im.ims.catalog.ui.workflow.raa.server;

import com.ibm.im.ims.workbench.WorkbenchPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.wst.server.ui.editor.ServerEditorSection;

/**
 * Server editor section for the RAA connection settings.
 */
public class CommunicationSection extends ServerEditorSection {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA " 
			+ "(C) Copyright Example Corp. 2010, 2014. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted " 
			+ "by GSA ADP Schedule Contract with Example Corp.";

	private CommunicationComposite commComposite;

	private RaaServer raaServer;

	@Override
	public void createSection(Composite parent) {

		super.createSection(parent);
		FormToolkit toolkit = getFormToolkit(parent.getDisplay());

		Section section = toolkit.createSection(parent,
				ExpandableComposite.TWISTIE | ExpandableComposite.FOCUS_TITLE
						| ExpandableComposite.EXPANDED | Section.DESCRIPTION
						| ExpandableComposite.TITLE_BAR);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		// Sets a preferred width of 500 pixels for the section.
		gd.widthHint = 500;
		section.setLayoutData(gd);
		section.setText(WorkbenchPlugin.labels.getString("RAA_SECTION_TITLE"));

		section.setDescription(WorkbenchPlugin.descriptions.getString("RAA_CONN_DESC"));

		// The RaaServer must be looked up before the composite is built, because the composite
		// reads the current port and user id from it.
		raaServer = RaaServerUtil.getRaaServer(server);

		Composite container = toolkit.createComposite(section);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 8;
		layout.marginWidth = 8;
		container.setLayout(layout);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		container.setLayoutData(gd);
		toolkit.paintBordersFor(container);

		section.setClient(container);
		commComposite = new CommunicationComposite(raaServer, this);
		commComposite.createComposite(container);
	}

	/**
	 * Issue the update port value in server command
	 * 
	 * @param port - new port number
	 */
	public void setPort(int port) {

		// Only called once the composite has checked that the text is a port from 1 to 65535. The
		// change goes through execute rather than straight to the server.
		execute(new SetPortCommand(server, port));

	}

	/**
	 * Issue the update userid value in server command
	 * 
	 * @param userid
	 *            - new user userid
	 */
	public void setUserid(String userid) {
		execute(new SetUseridCommand(server, userid));
	}

	/**
	 * Removes the server listeners when the section is disposed.
	 */
	@Override
	public void dispose() {
		super.dispose();
		// commComposite is set only in createSection, so this relies on createSection having run
		// first.
		commComposite.removeServerListeners();
	}

}
