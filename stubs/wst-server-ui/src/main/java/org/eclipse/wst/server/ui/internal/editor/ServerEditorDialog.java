// Stand-in for the outside WTP server editor (org.eclipse.wst.server.ui), written from the callers of its sections.
package org.eclipse.wst.server.ui.internal.editor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.ui.editor.ServerEditorSection;
import org.eclipse.wst.server.ui.internal.command.ServerCommand;

/**
 * The server editor: the server's name and host, then the sections that its server type contributes, all editing
 * one working copy; Save writes it, Cancel drops it, Undo takes back the sections' commands one by one.
 */
public class ServerEditorDialog extends TitleAreaDialog {

	private static final String SECTIONS_POINT = "org.eclipse.wst.server.ui.editorPageSections"; //$NON-NLS-1$
	private static final int UNDO_ID = IDialogConstants.CLIENT_ID + 1;

	private final IServer original;
	private IServerWorkingCopy server;
	private FormToolkit toolkit;
	private final List<ServerEditorSection> sections = new ArrayList<>();
	private final Deque<ServerCommand> commands = new ArrayDeque<>();
	private final Map<Object, String> errors = new LinkedHashMap<>();
	private Button undoButton;

	public ServerEditorDialog(Shell parentShell, IServer server) {
		super(parentShell);
		this.original = server;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Server Editor"); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		server = original.createWorkingCopy();
		setTitle(original.getName());
		setMessage(original.getServerType() == null ? "" : original.getServerType().getName()); //$NON-NLS-1$

		Composite body = new Composite(area, SWT.NONE);
		body.setLayout(new GridLayout(1, false));
		body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite general = new Composite(body, SWT.NONE);
		general.setLayout(new GridLayout(2, false));
		general.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		Text name = field(general, "Server name:", server.getName()); //$NON-NLS-1$
		name.addModifyListener(e -> {
			server.setName(name.getText().trim());
			setSectionError(name, name.getText().trim().isEmpty() ? "Enter a server name." : null); //$NON-NLS-1$
		});
		Text host = field(general, "Host name:", server.getHost()); //$NON-NLS-1$
		host.addModifyListener(e -> {
			server.setHost(host.getText().trim());
			setSectionError(host, host.getText().trim().isEmpty() ? "Enter a host name." : null); //$NON-NLS-1$
		});

		String typeId = original.getServerType() == null ? null : original.getServerType().getId();
		for (IConfigurationElement element : sectionElements(typeId)) {
			try {
				ServerEditorSection section = (ServerEditorSection) element.createExecutableExtension("class"); //$NON-NLS-1$
				section.init(server, this);
				section.createSection(body);
				sections.add(section);
			} catch (CoreException e) {
				Platform.getLog(ServerEditorDialog.class).log(e.getStatus());
			} catch (RuntimeException e) {
				Platform.getLog(ServerEditorDialog.class).error("Server editor section " + element.getAttribute("id"), e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return area;
	}

	private static Text field(Composite parent, String label, String value) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER);
		text.setText(value == null ? "" : value); //$NON-NLS-1$
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return text;
	}

	/** The sections registered for this server type (or for all types, "*"), in their order. */
	static List<IConfigurationElement> sectionElements(String typeId) {
		List<IConfigurationElement> result = new ArrayList<>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(SECTIONS_POINT)) {
			if (matchesType(element.getAttribute("typeIds"), typeId)) { //$NON-NLS-1$
				result.add(element);
			}
		}
		result.sort(Comparator.comparingInt(ServerEditorDialog::order));
		return result;
	}

	private static int order(IConfigurationElement element) {
		try {
			return Integer.parseInt(element.getAttribute("order")); //$NON-NLS-1$
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Whether a comma-separated list of server type ids names the type; an entry ending in "*" names every type
	 * whose id starts with what precedes it.
	 */
	public static boolean matchesType(String typeIds, String typeId) {
		if (typeIds == null || typeId == null) {
			return false;
		}
		return Arrays.stream(typeIds.split(",")).map(String::trim) //$NON-NLS-1$
				.anyMatch(id -> id.endsWith("*") ? typeId.startsWith(id.substring(0, id.length() - 1)) : id.equals(typeId)); //$NON-NLS-1$
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		undoButton = createButton(parent, UNDO_ID, "Undo", false); //$NON-NLS-1$
		undoButton.setEnabled(false);
		createButton(parent, IDialogConstants.OK_ID, "Save", true); //$NON-NLS-1$
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == UNDO_ID) {
			if (!commands.isEmpty()) {
				commands.pop().undo();
			}
			updateButtons();
		} else {
			super.buttonPressed(buttonId);
		}
	}

	@Override
	protected void okPressed() {
		try {
			if (server.isDirty()) {
				server.save(false, new NullProgressMonitor());
			}
			super.okPressed();
		} catch (CoreException e) {
			setErrorMessage(e.getStatus().getMessage());
		}
	}

	@Override
	public boolean close() {
		for (ServerEditorSection section : sections) {
			section.dispose();
		}
		sections.clear();
		if (toolkit != null) {
			toolkit.dispose();
			toolkit = null;
		}
		return super.close();
	}

	/** The toolkit that the sections build their controls with. */
	public FormToolkit getFormToolkit(Display display) {
		if (toolkit == null) {
			toolkit = new FormToolkit(display);
		}
		return toolkit;
	}

	/** Runs a section's command on the working copy and keeps it for Undo. */
	public void execute(ServerCommand command) {
		command.execute();
		commands.push(command);
		updateButtons();
	}

	/** Shows the first error that a section or field has, and allows saving only when there is none. */
	public void setSectionError(Object source, String message) {
		if (message == null || message.isEmpty()) {
			errors.remove(source);
		} else {
			errors.put(source, message);
		}
		setErrorMessage(errors.isEmpty() ? null : errors.values().iterator().next());
		updateButtons();
	}

	private void updateButtons() {
		if (undoButton != null && !undoButton.isDisposed()) {
			undoButton.setEnabled(!commands.isEmpty());
			undoButton.setToolTipText(commands.isEmpty() ? null : "Undo " + commands.peek().getName()); //$NON-NLS-1$
		}
		Button ok = getButton(IDialogConstants.OK_ID);
		if (ok != null && !ok.isDisposed()) {
			ok.setEnabled(errors.isEmpty());
		}
	}
}
