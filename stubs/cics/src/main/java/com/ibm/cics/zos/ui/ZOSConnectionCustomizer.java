// Stand-in for the outside com.ibm.cics.zos.ui library (z/OS data set UI), written from its callers.
package com.ibm.cics.zos.ui;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.AbstractConnectionCustomizer;
import com.ibm.cics.core.connections.IConnectionCustomizerListener;
import com.ibm.cics.zos.comm.ZOSConnection;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The setting of a z/OS connection of this stand-in: the local folder that holds its data sets.
 */
public class ZOSConnectionCustomizer extends AbstractConnectionCustomizer {

	private ConnectionConfiguration configuration;
	private Text folder;

	@Override
	public void createControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		c.setLayout(new GridLayout(3, false));
		new Label(c, SWT.NONE).setText("Data set folder:"); //$NON-NLS-1$
		folder = new Text(c, SWT.BORDER);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		folder.setToolTipText("A folder in it is a partitioned data set (its files are the members); a file is a sequential data set."); //$NON-NLS-1$
		folder.addListener(SWT.Modify, e -> {
			for (IConnectionCustomizerListener listener : getListeners()) {
				listener.propertyChanged(ZOSConnection.FOLDER, folder.getText());
			}
		});
		Button browse = new Button(c, SWT.PUSH);
		browse.setText("Browse..."); //$NON-NLS-1$
		browse.addListener(SWT.Selection, e -> {
			DirectoryDialog dialog = new DirectoryDialog(folder.getShell());
			dialog.setFilterPath(folder.getText());
			String chosen = dialog.open();
			if (chosen != null) {
				folder.setText(chosen);
			}
		});
	}

	@Override
	public void setConfiguration(ConnectionConfiguration configuration) {
		this.configuration = configuration;
		String value = configuration.getExtendedAttribute(ZOSConnection.FOLDER);
		folder.setText(value == null ? "" : value); //$NON-NLS-1$
	}

	@Override
	public void updateCurrentConfiguration() {
		configuration.setExtendedAttribute(ZOSConnection.FOLDER, folder.getText().trim());
	}

	@Override
	public String validateEnteredData() {
		String value = folder.getText().trim();
		if (value.isEmpty()) {
			return "Enter the folder that holds the data sets."; //$NON-NLS-1$
		}
		return new File(value).isDirectory() ? null : "The folder " + value + " does not exist."; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void performDefaults() {
		folder.setText(""); //$NON-NLS-1$
	}

	@Override
	public void clear() {
		configuration = null;
	}
}
