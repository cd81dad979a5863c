/*
 * Lists the DBD or PSB names of an IMS catalog and reports the ones the user checked. Picking a
 * profile in the read-only combo connects it through ImsDbUtils, refills the table and makes the
 * page incomplete again. Checking items then makes the page complete only while at least one is
 * checked. The name of the profile last loaded is kept, so a wizard can preset it with
 * setConnProfileNameUsed before createControl runs, and read it back after the user picks.
 */
package com.ibm.im.ims.workbench.wizard.importsrc;

import com.ibm.im.ims.workbench.imsdb.connections.types.IImsDbConnection;
import com.ibm.im.ims.workbench.imsdb.connections.utils.ImsDbUtils;
import com.ibm.im.ims.workbench.imsdb.connections.utils.JDBCHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;
import java.util.Vector;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * The page of the catalog import wizard: the user picks an IMS catalog connection profile, and checks
 * the DBDs (or PSBs) of that catalog to import.
 */
public class CatalogImportWizardPage1 extends WizardPage {

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private Combo profileCombo;
	private Table resourceTable;
	private String connProfileNameUsed;

	public CatalogImportWizardPage1(String pageName) {
		super(pageName);
		// The page stays incomplete until a profile is loaded and at least one resource is
		// checked.
		setPageComplete(false);
	}

	private boolean isImportDbd() {
		// True means DBDs, false means PSBs; the page only works inside a CatalogImportWizard,
		// since getWizard is cast to it.
		return ((CatalogImportWizard) getWizard()).getImportSourceType();
	}

	@Override
	public void createControl(Composite parent) {
		setTitle(isImportDbd() ? "Import DBDs from the IMS catalog" : "Import PSBs from the IMS catalog"); //$NON-NLS-1$ //$NON-NLS-2$
		setDescription("Select a connection profile, then the resources to import."); //$NON-NLS-1$
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));

		new Label(composite, SWT.NONE).setText("Connection profile:"); //$NON-NLS-1$
		profileCombo = new Combo(composite, SWT.READ_ONLY);
		profileCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		for (String profileName : JDBCHelper.getIMSConnectionProfiles()) {
			profileCombo.add(profileName);
		}

		resourceTable = new Table(composite, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
		GridData tableData = new GridData(GridData.FILL_BOTH);
		tableData.horizontalSpan = 2;
		tableData.heightHint = 250;
		resourceTable.setLayoutData(tableData);
		// On a check table, ticking a box also fires Selection. The state is recomputed from all
		// items, so unchecking the last one makes the page incomplete again.
		resourceTable.addListener(SWT.Selection, e -> setPageComplete(!getSelectedFiles().isEmpty()));

		profileCombo.addListener(SWT.Selection, e -> loadResources());
		// A name preset before the controls exist is selected and loaded at once, but only while
		// that profile is still listed; otherwise the combo starts empty.
		if (connProfileNameUsed != null && profileCombo.indexOf(connProfileNameUsed) >= 0) {
			profileCombo.select(profileCombo.indexOf(connProfileNameUsed));
			loadResources();
		}
		setControl(composite);
	}

	/**
	 * Lists the catalog's DBD or PSB names of the selected profile, connecting it first.
	 */
	private void loadResources() {
		// Old names and any earlier error are cleared first, so a failed load never shows the
		// previous profile's resources.
		resourceTable.removeAll();
		setErrorMessage(null);
		connProfileNameUsed = profileCombo.getText();
		try {
			IImsDbConnection connection = ImsDbUtils.getConnectionByName(connProfileNameUsed, true);
			// A null connection ends the load with a message and leaves the table empty.
			if (connection == null) {
				setErrorMessage("The connection profile " + connProfileNameUsed + " could not be connected."); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				List<String> names = isImportDbd() ? connection.getDbdList() : connection.getPsbList();
				for (String name : names) {
					// Names are trimmed here, so getSelectedFiles returns them without surrounding
					// blanks.
					new TableItem(resourceTable, SWT.NONE).setText(name.trim());
				}
			}
		} catch (Exception e) {
			logger.error(e);
			setErrorMessage(e.getMessage());
		}
		// After any reload, whether it succeeded or not, nothing is checked, so the page must be
		// incomplete.
		setPageComplete(false);
	}

	/**
	 * @return the checked resource names
	 */
	public Vector<String> getSelectedFiles() {
		Vector<String> retVal = new Vector<String>();
		// Names come back in table order. The list is empty when nothing is checked, and the table
		// must already exist.
		for (TableItem item : resourceTable.getItems()) {
			if (item.getChecked()) {
				retVal.add(item.getText());
			}
		}
		return retVal;
	}

	public String getConnProfileNameUsed() {
		return connProfileNameUsed;
	}

	public void setConnProfileNameUsed(String connProfileNameUsed) {
		this.connProfileNameUsed = connProfileNameUsed;
	}
}
