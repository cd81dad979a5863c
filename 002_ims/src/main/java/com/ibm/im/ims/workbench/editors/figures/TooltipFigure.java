/*
 * Builds the hover figure for a segment: a label holding the text and an optional icon, with
 * 6-pixel margins on both sides. The label is placed at the left of a BorderLayout inside a
 * one-pixel top and bottom margin. The background colour comes from FigureConstants and the font
 * from the field-font preference.
 */
package com.ibm.im.ims.workbench.editors.figures;

import com.ibm.im.ims.workbench.editors.preferences.GetNodePreferences;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.swt.graphics.Image;

public class TooltipFigure extends Figure {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Software. 5655-TDA (C) "
			+ "Copyright Example Software 2010, 2014. All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with Example Software.";

	public TooltipFigure(String tooltipText, Image image) {
		Label label = new Label(tooltipText);
		if (image != null) {
			label.setIcon(image);
		}
		label.setBorder(new MarginBorder(0, 6, 0, 6));
		add(label);
		// The constraint is set on the layout object itself, so it applies even though the label
		// was added before the layout was installed.
		init(label);
	}

	private void init(Label label) {
		// Set the layout to use BorderLayout
		BorderLayout layout = new BorderLayout();

		// Place the label at the left.
		layout.setConstraint(label, BorderLayout.LEFT);
		setLayoutManager(layout);

		// Set the border and background.
		setBorder(new MarginBorder(1, 0, 1, 0));
		setBackgroundColor(FigureConstants.TOOLTIP_BACKGROUND_COLOR);

		// Use the field font for tool tips
		setFont(GetNodePreferences.fetchPreferenceFont("explorer_field_font"));
	}
}
