// Stand-in for the outside WTP server UI (org.eclipse.wst.server.ui): the first page of the new-server wizard.
package org.eclipse.wst.server.ui.internal.wizard;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.TaskModel;

/**
 * Picks a registered server type and asks the server's name and host. Choosing a type makes the server working
 * copy (and, when the type needs a runtime and none exists yet, a runtime working copy) that the next pages edit.
 */
class ServerTypePage extends WizardPage {

	private final TaskModel taskModel;
	private IServerType serverType;
	private Text nameText;
	private Text hostText;
	private String defaultName = ""; //$NON-NLS-1$

	ServerTypePage(TaskModel taskModel) {
		super("serverType"); //$NON-NLS-1$
		this.taskModel = taskModel;
		setTitle("Define a New Server"); //$NON-NLS-1$
		setDescription("Choose the type of server, and its name and host."); //$NON-NLS-1$
		setPageComplete(false);
	}

	IServerType getServerType() {
		return serverType;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));

		Label typeLabel = new Label(composite, SWT.NONE);
		typeLabel.setText("Server type:"); //$NON-NLS-1$
		typeLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		TableViewer types = new TableViewer(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		types.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		types.setContentProvider(ArrayContentProvider.getInstance());
		types.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((IServerType) element).getName();
			}
		});
		IServerType[] all = ServerCore.getServerTypes();
		Arrays.sort(all, Comparator.comparing(IServerType::getName, Comparator.nullsFirst(String::compareTo)));
		types.setInput(all);

		new Label(composite, SWT.NONE).setText("Server name:"); //$NON-NLS-1$
		nameText = new Text(composite, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(composite, SWT.NONE).setText("Host name:"); //$NON-NLS-1$
		hostText = new Text(composite, SWT.BORDER);
		hostText.setText("localhost"); //$NON-NLS-1$
		hostText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		types.addSelectionChangedListener(e -> typeChosen((IServerType) ((IStructuredSelection) e.getSelection()).getFirstElement()));
		nameText.addModifyListener(e -> validate());
		hostText.addModifyListener(e -> {
			if (nameText.getText().equals(defaultName)) {
				nameText.setText(defaultName = defaultName());
			}
			validate();
		});
		setControl(composite);
	}

	private String defaultName() {
		return serverType == null ? "" : serverType.getName() + " at " + hostText.getText().trim(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void typeChosen(IServerType type) {
		serverType = type;
		taskModel.putObject(TaskModel.TASK_SERVER, null);
		taskModel.putObject(TaskModel.TASK_RUNTIME, null);
		if (type != null) {
			try {
				IRuntime runtime = null;
				if (type.hasRuntime() && type.getRuntimeType() != null) {
					runtime = findRuntime(type.getRuntimeType());
					if (runtime == null) {
						runtime = type.getRuntimeType().createRuntime(null, new NullProgressMonitor());
					}
					taskModel.putObject(TaskModel.TASK_RUNTIME, runtime);
				}
				IServerWorkingCopy server = type.createServer(null, null, runtime, new NullProgressMonitor());
				taskModel.putObject(TaskModel.TASK_SERVER, server);
			} catch (CoreException e) {
				setErrorMessage(e.getStatus().getMessage());
			}
		}
		if (nameText.getText().isEmpty() || nameText.getText().equals(defaultName)) {
			nameText.setText(defaultName = defaultName());
		}
		validate();
	}

	private static IRuntime findRuntime(IRuntimeType runtimeType) {
		for (IRuntime runtime : ServerCore.getRuntimes()) {
			if (runtime.getRuntimeType() != null && runtimeType.getId().equals(runtime.getRuntimeType().getId())) {
				return runtime;
			}
		}
		return null;
	}

	private void validate() {
		IServerWorkingCopy server = (IServerWorkingCopy) taskModel.getObject(TaskModel.TASK_SERVER);
		String name = nameText.getText().trim();
		String host = hostText.getText().trim();
		if (server != null) {
			server.setName(name);
			server.setHost(host);
		}
		String error = null;
		if (serverType == null) {
			error = "Choose a server type."; //$NON-NLS-1$
		} else if (server == null) {
			error = "A server of this type cannot be made."; //$NON-NLS-1$
		} else if (name.isEmpty()) {
			error = "Enter a server name."; //$NON-NLS-1$
		} else if (host.isEmpty()) {
			error = "Enter a host name."; //$NON-NLS-1$
		} else {
			for (IServer other : ServerCore.getServers()) {
				if (name.equals(other.getName())) {
					error = "A server with this name exists already."; //$NON-NLS-1$
				}
			}
		}
		setErrorMessage(error);
		setPageComplete(error == null);
	}
}
