/*
 * Sets up two things through chained setters: a GridLayout for the new composite's own children,
 * and a GridData for the composite's cell in its parent. build then creates the composite and
 * applies both. Each setter only writes one field, so the setters may be called in any order
 * before build. By default the composite fills its cell and grabs spare space in both directions;
 * the two grab setters turn that off one direction at a time.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Builds a composite with a grid layout, laid out in a parent that has a grid layout.
 */
public class CompositeBuilder {

    /**
     * Keeps GridLayout's defaults, one column and SWT's standard margins, until the setters change
     * them.
     */
    private final GridLayout layout = new GridLayout();
    private final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);

    public CompositeBuilder numColumns(int numColumns) {
        layout.numColumns = numColumns;
        return this;
    }

    public CompositeBuilder marginHeight(int marginHeight) {
        layout.marginHeight = marginHeight;
        return this;
    }

    public CompositeBuilder marginWidth(int marginWidth) {
        layout.marginWidth = marginWidth;
        return this;
    }

    public CompositeBuilder verticalIndent(int verticalIndent) {
        data.verticalIndent = verticalIndent;
        return this;
    }

    public CompositeBuilder grabExcessVerticalSpace(boolean grab) {
        data.grabExcessVerticalSpace = grab;
        return this;
    }

    public CompositeBuilder grabExcessHorizontalSpace(boolean grab) {
        data.grabExcessHorizontalSpace = grab;
        return this;
    }

    public Composite build(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        // The layout and the data are the builder's own objects, so composites built twice from
        // one builder share them.
        composite.setLayoutData(data);
        return composite;
    }
}
