/*
 * Stacks field rows in one vertical column, with no gap between them, each row stretched to the
 * column's width. Insets of 1 pixel and a 5-pixel left margin set the rows in from the edges.
 * setHighLightColor repaints every row's background in one color.
 */
package com.ibm.im.ims.workbench.editors.figures;

import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.Color;

public class FieldListFigure extends Figure {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	private static final int SPACING = 0;

	public FieldListFigure() {

		ToolbarLayout lm = new ToolbarLayout();
		lm.setStretchMinorAxis(true);
		lm.setMinorAlignment(ToolbarLayout.ALIGN_TOPLEFT);
		lm.setSpacing(SPACING);
		setLayoutManager(lm);
	}

	public Insets getInsets() {
		return new Insets( 1, 5 , 1, 1);
	}

	public int getSpacing() {
		return SPACING;
	}

	public void setHighLightColor(Color m_color)
	{
		// Every child must be a FieldFigure, or the cast throws ClassCastException.
		List figureList = getChildren();

		for(int i=0; i<figureList.size();i++)
		{
			((FieldFigure)figureList.get(i)).setBackgroundColor(m_color);
		}
	}
}
