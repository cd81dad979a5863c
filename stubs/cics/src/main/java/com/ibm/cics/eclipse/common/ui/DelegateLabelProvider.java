// Stand-in for the outside com.ibm.cics.eclipse.common.ui library (UI helpers), written from its callers.
package com.ibm.cics.eclipse.common.ui;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

/**
 * Makes a plain label provider usable where a styled one is wanted: the text comes unstyled.
 */
public class DelegateLabelProvider implements IStyledLabelProvider, ILabelProvider {

	private final ILabelProvider delegate;

	public DelegateLabelProvider(ILabelProvider delegate) {
		this.delegate = delegate;
	}

	@Override
	public StyledString getStyledText(Object element) {
		String text = delegate.getText(element);
		return new StyledString(text == null ? "" : text); //$NON-NLS-1$
	}

	@Override
	public String getText(Object element) {
		return delegate.getText(element);
	}

	@Override
	public Image getImage(Object element) {
		return delegate.getImage(element);
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
		delegate.addListener(listener);
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
		delegate.removeListener(listener);
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return delegate.isLabelProperty(element, property);
	}

	@Override
	public void dispose() {
		delegate.dispose();
	}
}
