// Stand-in for DTP's New Connection Profile wizard (DTP UI, not published on Maven Central): the smallest screen that
// defines a connection profile of a registered type on a driver template.
package org.eclipse.datatools.connectivity.sqm.core.internal.ui.explorer;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.datatools.connectivity.IConnectionProfileProvider;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.drivers.DriverInstance;
import org.eclipse.datatools.connectivity.drivers.DriverManager;
import org.eclipse.datatools.connectivity.drivers.IDriverValuesProvider;
import org.eclipse.datatools.connectivity.drivers.models.TemplateDescriptor;
import org.eclipse.datatools.connectivity.internal.ConnectionProfileManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Name, profile type, driver template, URL (the template's default to start with), user ID and password. OK makes a
 * driver definition from the template (its values provider gives the jar list) and a profile on it that keeps the
 * password.
 */
public class NewProfileDialog extends Dialog {

	private static final String DB = "org.eclipse.datatools.connectivity.db."; //$NON-NLS-1$

	private final List<IConnectionProfileProvider> providers = new ArrayList<>();
	private final TemplateDescriptor[] templates = TemplateDescriptor.getDriverTemplateDescriptors();
	private Text name, url, user, password;
	private Combo type, template;

	public NewProfileDialog(Shell shell) {
		super(shell);
		for (Object provider : ConnectionProfileManager.getInstance().getProviders().values()) {
			providers.add((IConnectionProfileProvider) provider);
		}
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("New Connection Profile"); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		name = text(area, "Name:", 0); //$NON-NLS-1$
		type = combo(area, "Profile type:"); //$NON-NLS-1$
		providers.forEach(p -> type.add(p.getName()));
		template = combo(area, "Driver template:"); //$NON-NLS-1$
		for (TemplateDescriptor t : templates) {
			template.add(t.getName());
		}
		url = text(area, "URL:", 0); //$NON-NLS-1$
		user = text(area, "User ID:", 0); //$NON-NLS-1$
		password = text(area, "Password:", SWT.PASSWORD); //$NON-NLS-1$
		template.addListener(SWT.Selection, e -> url.setText(String.valueOf(selectedTemplate().getPropertyValueFromId(DB + "URL")))); //$NON-NLS-1$
		if (type.getItemCount() > 0) {
			type.select(0);
		}
		return area;
	}

	private static Text text(Composite area, String label, int style) {
		new Label(area, SWT.NONE).setText(label);
		Text text = new Text(area, SWT.BORDER | style);
		text.setLayoutData(new GridData(400, SWT.DEFAULT));
		return text;
	}

	private static Combo combo(Composite area, String label) {
		new Label(area, SWT.NONE).setText(label);
		return new Combo(area, SWT.READ_ONLY);
	}

	private TemplateDescriptor selectedTemplate() {
		return templates[template.getSelectionIndex()];
	}

	@Override
	protected void okPressed() {
		try {
			if (name.getText().isBlank() || type.getSelectionIndex() < 0 || template.getSelectionIndex() < 0) {
				throw new IllegalArgumentException("Give a name, a profile type and a driver template."); //$NON-NLS-1$
			}
			TemplateDescriptor t = selectedTemplate();
			IDriverValuesProvider values = t.getValuesProviderClass();
			String jars = values != null ? values.createDefaultValue("jarList") : t.getJarList(); //$NON-NLS-1$
			DriverInstance driver = DriverManager.getInstance().createNewDriverInstance(t.getId(),
					name.getText().trim() + " driver", jars == null ? "" : jars); //$NON-NLS-1$ //$NON-NLS-2$
			Properties props = new Properties();
			props.setProperty("org.eclipse.datatools.connectivity.driverDefinitionID", driver.getId()); //$NON-NLS-1$
			for (String key : new String[] { "driverClass", "vendor", "version", "databaseName" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				String value = driver.getProperty(DB + key);
				props.setProperty(DB + key, value == null ? "" : value); //$NON-NLS-1$
			}
			props.setProperty(DB + "URL", url.getText().trim()); //$NON-NLS-1$
			props.setProperty(DB + "username", user.getText().trim()); //$NON-NLS-1$
			props.setProperty(DB + "password", password.getText()); //$NON-NLS-1$
			props.setProperty(DB + "savePWD", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			ProfileManager.getInstance().createProfile(name.getText().trim(), "", //$NON-NLS-1$
					providers.get(type.getSelectionIndex()).getId(), props);
			super.okPressed();
		} catch (Exception e) {
			MessageDialog.openError(getShell(), "New Connection Profile", String.valueOf(e.getMessage())); //$NON-NLS-1$
		}
	}
}
