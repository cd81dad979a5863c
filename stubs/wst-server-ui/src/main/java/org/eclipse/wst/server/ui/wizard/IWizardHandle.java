// Stand-in for the outside WTP server UI interface org.eclipse.wst.server.ui.wizard.IWizardHandle, written from its callers.
package org.eclipse.wst.server.ui.wizard;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * The wizard page that shows a wizard fragment: the fragment sets the page's title, description, image and
 * message through it, and asks it to re-read the fragment's state.
 */
public interface IWizardHandle {

	void setTitle(String title);

	void setDescription(String description);

	void setImageDescriptor(ImageDescriptor image);

	/**
	 * Shows a message of a type of {@link org.eclipse.jface.dialogs.IMessageProvider}; an empty or null message
	 * clears it.
	 */
	void setMessage(String message, int type);

	/** Re-reads whether the fragment is complete and shows the message last set. */
	void update();
}
