// Stand-in for the DTP UI class org.eclipse.datatools.connectivity.sqm.core.internal.ui.explorer.providers.decorators.impl.AbstractDecorationService (not published on Maven Central), written from its callers.
package org.eclipse.datatools.connectivity.sqm.core.internal.ui.explorer.providers.decorators.impl;

import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;

/**
 * Base of the lightweight decorators of database objects; subclasses implement decorate.
 */
public abstract class AbstractDecorationService extends LabelProvider implements ILightweightLabelDecorator {

	/**
	 * Asks the viewers that show these elements to decorate them again.
	 */
	public void refreshDecoration(Object[] elements) {
		fireLabelProviderChanged(new LabelProviderChangedEvent(this, elements));
	}
}
