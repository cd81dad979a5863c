/*
 * Collects a button's text, tool tip, style and grid cell settings through chained setters, each
 * of which returns the builder. The build method then creates the button in the parent and applies
 * all of them at once. build passes the builder's own GridData object, so several buttons built
 * from one builder share a single layout data object.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Builds a button (push, check, radio: the style) in a parent that has a grid layout.
 */
public class ButtonBuilder {

    private String text = "";
    private String toolTipText;
    private int style = SWT.PUSH;
    /**
     * The button sits at the start of its cell, vertically centred, and takes no spare space.
     * horizontalSpan changes only the number of columns it spans.
     */
    private final GridData data = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);

    public ButtonBuilder text(String text) {
        this.text = text;
        return this;
    }

    public ButtonBuilder toolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
        return this;
    }

    public ButtonBuilder style(int style) {
        this.style = style;
        return this;
    }

    public ButtonBuilder horizontalSpan(int span) {
        data.horizontalSpan = span;
        return this;
    }

    public Button build(Composite parent) {
        Button button = new Button(parent, style);
        button.setText(text);
        // A null tool tip, which is the default, shows no tool tip.
        button.setToolTipText(toolTipText);
        button.setLayoutData(data);
        return button;
    }
}
