/*
 * Holds a label's text, tool tip and horizontal indent through chained setters, and build creates
 * the label with them. The label sits at the start of its grid cell, vertically centred, and takes
 * no spare space.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Builds a label in a parent that has a grid layout.
 */
public class LabelBuilder {

    /**
     * Empty by default, so a label built without calling text never passes null to setText.
     */
    private String text = "";
    private String toolTipText;
    private final GridData data = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);

    public LabelBuilder text(String text) {
        this.text = text;
        return this;
    }

    public LabelBuilder toolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
        return this;
    }

    /**
     * Pixels added to the left of the label inside its cell.
     */
    public LabelBuilder horizontalIndent(int indent) {
        data.horizontalIndent = indent;
        return this;
    }

    public Label build(Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        label.setToolTipText(toolTipText);
        label.setLayoutData(data);
        return label;
    }
}
