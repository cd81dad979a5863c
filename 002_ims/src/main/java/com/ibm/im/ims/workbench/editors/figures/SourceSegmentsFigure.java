/*
 * Lays out the source segments of a concatenated or logical segment side by side in one row with
 * no gaps, stretching each to the row's height. Highlighting sets the same background colour on
 * every child. The negative top and left insets pull the children one pixel outward so they
 * overlap the enclosing figure's edge.
 */
package com.ibm.im.ims.workbench.editors.figures;

import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.Color;

public class SourceSegmentsFigure extends Figure {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Software. 5655-TDA (C) "
			+ "Copyright Example Software 2010, 2014. All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with Example Software.";

	private static final int SPACING = 0;

	public SourceSegmentsFigure() {

		// The true argument makes the layout horizontal, giving one column per source segment.
		ToolbarLayout lm = new ToolbarLayout(true);
		lm.setStretchMinorAxis(true);
		lm.setMinorAlignment(0);
		lm.setSpacing(SPACING);
		this.setLayoutManager(lm);

	}

	/**
	 * Spacing exposure for tool bar layout. Override to change the spacing
	 * between individual fields.
	 */
	public int getSpacing() {
		return SPACING;
	}

	public void setHighLightColor(Color m_color) {
		// Every child is cast to FieldFigure, so any other kind of child would throw a
		// ClassCastException here.
		List figureList = getChildren();
		for (int i = 0; i < figureList.size(); i++) {
			((FieldFigure) figureList.get(i)).setBackgroundColor(m_color);
		}
	}

	/*
	 * @see org.eclipse.draw2d.IFigure#getInsets()
	 */
	public Insets getInsets() {
		return new Insets(-1, -1, 0, 0);
	}

}
