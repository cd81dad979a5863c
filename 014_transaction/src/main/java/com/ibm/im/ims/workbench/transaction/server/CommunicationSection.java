/*
 * Builds the collapsible communication section of the server editor, resolves the IMS transaction
 * server adapter from the editor's working copy, and hands both the adapter and this section to
 * CommunicationComposite, which creates the actual fields. Each public setter wraps one value
 * change in its own server command and runs it through the inherited execute, so editor changes go
 * through the command framework instead of writing the model directly. dispose relies on
 * createSection having run first, because the composite is only created there.
 */
package com.ibm.im.ims.workbench.transaction.server;

import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.wst.server.ui.editor.ServerEditorSection;

/**
 * Shows the Overview tab form section.
 */
public class CommunicationSection extends ServerEditorSection {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " //$NON-NLS-1$
			+ "5655-TDA (C) Copyright Example Vendor Ltd. 2010, 2014. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd."; //$NON-NLS-1$

	/**
	 * Assigned only in createSection; dispose dereferences it to detach the composite's server
	 * listeners.
	 */
	private CommunicationComposite commComposite;
	private IMSTransactionServer imsTranServer;

	@Override
	public void createSection(Composite parent) {
		super.createSection(parent);
		FormToolkit toolkit = getFormToolkit(parent.getDisplay());
		Section section = toolkit.createSection(parent, ExpandableComposite.TITLE_BAR
				| Section.DESCRIPTION | ExpandableComposite.EXPANDED
				| ExpandableComposite.FOCUS_TITLE | ExpandableComposite.TWISTIE);
		GridData sectLabelData = new GridData(SWT.FILL, SWT.FILL, true, false);
		// A fixed 500-pixel width hint stops the section's preferred width from growing with its
		// contents.
		sectLabelData.widthHint = 500;
		section.setLayoutData(sectLabelData);
		section.setText(TranMessages.getLabel().getString("ITSO_SECTION")); //$NON-NLS-1$
		section.setDescription(TranMessages.getDescription().getString("ITSO_OVERVIEW_DESC")); //$NON-NLS-1$
		// server is the inherited working copy of the server being edited; the adapter is looked
		// up there first and loaded if absent.
		imsTranServer = IMSTransactionServerUtil.getIMSTransactionServer(server);
		Composite container = toolkit.createComposite(section);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 8;
		layout.marginWidth = 8;
		container.setLayout(layout);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		toolkit.paintBordersFor(container);
		section.setClient(container);
		// The composite receives this section so that field edits can come back through the
		// command-based setters below.
		commComposite = new CommunicationComposite(imsTranServer, this);
		commComposite.createComposite(container);
	}

	/*
	 * Command for setting the Port value.
	 */
	public void setPort(int port) {
		// Executing the command records the previous port so the editor can undo the change.
		execute(new SetPortCommand(server, port));
	}

	/*
	 * Command for setting the Client ID
	 */
	public void setClientId(String clientid) {
		execute(new SetClientIdCommand(server, clientid));
	}

	/*
	 * Command for setting the Timeout value.
	 */
	public void setTimeout(int timeout) {
		execute(new SetTimeoutCommand(server, timeout));
	}

	public void setSocketType(String socketType) {
		execute(new SetSocketTypeCommand(server, socketType));
	}

	/**
	 * 
	 * Method which is called when section is disposed. All listeners are removed.
	 * 
	 */
	@Override
	public void dispose() {
		super.dispose();
		// Listener removal follows the superclass disposal.
		commComposite.removeServerListeners();
	}
}
