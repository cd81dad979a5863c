/*
 * Creates a bordered single-line text field with a tool tip and grid cell settings chosen
 * beforehand through chained setters. The field stretches across its cell but grabs no spare
 * space, so widthHint sets its preferred width. No initial text is set.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Builds a single-line text field in a parent that has a grid layout.
 */
public class TextBuilder {

    private String toolTipText;
    /**
     * FILL widens the field to its column's width. Without a widthHint, the column width comes
     * from the other cells and from the field's own content.
     */
    private final GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false);

    public TextBuilder toolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
        return this;
    }

    public TextBuilder horizontalIndent(int indent) {
        data.horizontalIndent = indent;
        return this;
    }

    public TextBuilder widthHint(int widthHint) {
        data.widthHint = widthHint;
        return this;
    }

    public Text build(Composite parent) {
        Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
        text.setToolTipText(toolTipText);
        text.setLayoutData(data);
        return text;
    }
}
