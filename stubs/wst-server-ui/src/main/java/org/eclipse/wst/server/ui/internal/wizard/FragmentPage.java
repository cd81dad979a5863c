// Stand-in for the outside WTP server UI (org.eclipse.wst.server.ui): the wizard page that shows one wizard fragment.
package org.eclipse.wst.server.ui.internal.wizard;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.server.ui.wizard.IWizardHandle;
import org.eclipse.wst.server.ui.wizard.WizardFragment;

/**
 * Shows a wizard fragment's composite; the fragment sets the page's title, description, image and messages
 * through it (as its {@link IWizardHandle}).
 */
class FragmentPage extends WizardPage implements IWizardHandle {

	private final WizardFragment fragment;

	FragmentPage(WizardFragment fragment) {
		super(fragment.getClass().getName());
		this.fragment = fragment;
	}

	@Override
	public void createControl(Composite parent) {
		Composite control = fragment.createComposite(parent, this);
		setControl(control != null ? control : new Composite(parent, SWT.NONE));
	}

	/** Complete once the fragment's page was built and the fragment says so. */
	@Override
	public boolean isPageComplete() {
		return getControl() != null && fragment.isComplete();
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			fragment.enter();
		}
		super.setVisible(visible);
	}

	@Override
	public void setMessage(String message, int type) {
		boolean empty = message == null || message.isEmpty();
		if (type == IMessageProvider.ERROR) {
			setErrorMessage(empty ? null : message);
		} else {
			setErrorMessage(null);
			super.setMessage(empty ? null : message, type);
		}
	}

	@Override
	public void update() {
		if (getContainer() != null && getContainer().getCurrentPage() != null) {
			getContainer().updateButtons();
			getContainer().updateMessage();
		}
	}
}
