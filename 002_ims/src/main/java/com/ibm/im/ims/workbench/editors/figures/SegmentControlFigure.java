package com.ibm.im.ims.workbench.editors.figures;

import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.preferences.GetNodePreferences;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Expand/collapse toggle shown below a segment: a small icon with a line along the top and a
 * gradient fill.
 */
public class SegmentControlFigure extends Figure {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	private IFigure m_controlFigure = null;



	public SegmentControlFigure(boolean isExpanded) {

		init();

		m_controlFigure = new Label(FigureConstants.CONTROL_OFF_IMAGE) {
			protected Dimension calculateLabelSize(Dimension txtSize) {
				// The height is fixed at 10 and the width matches the icon, so the strip stays
				// small whatever the icon height.
				return new Dimension(getIcon().getBounds().width, 10);
			}//calculateLabelSize
		};

		// Sets the right icon at once; the Label above starts with the "off" image.
		setIcon(isExpanded);

		add(m_controlFigure);
	}//SegmentControlFigure

	protected void init() {
		ToolbarLayout layout = new ToolbarLayout();
		layout.setMinorAlignment(ToolbarLayout.ALIGN_CENTER);
		layout.setStretchMinorAxis(false);
		layout.setSpacing(0);
		setLayoutManager(layout);
		setBorder(new ControlFigureBorder());
		setOpaque(true);
	}//init    

	/**
	 * This private class describes the border of the SegmentControlFigure.
	 * It is only a line at the top of the control figure.
	 */
	private class ControlFigureBorder extends AbstractBorder {
		public Insets getInsets(IFigure figure) {
			// One pixel at the top leaves room for the line drawn in paint.
			return new Insets(1, 0, 0, 0);
		}//getInsets

		public void paint(IFigure figure, Graphics graphics, Insets insets) {
			Rectangle tempRect = getPaintRectangle(figure, insets);
			// Paint a line at the top of my figure.
			Point p1 = tempRect.getTopLeft();
			Point p2 = tempRect.getTopRight();
			graphics.drawLine(p1.x, p1.y, p2.x, p2.y);
		}//paint
	}//ControlFigureBorder



	/**
	 * Set the image of the control figure based on the boolean:
	 * the collapsed image if true, the expanded image if false.
	 */
	public void setIcon(boolean m_bExpand) {
		// True shows CONTROL_OFF_IMAGE and false shows CONTROL_ON_IMAGE.
		if (m_bExpand)
			((Label) m_controlFigure).setIcon(FigureConstants.CONTROL_OFF_IMAGE);
		else
			((Label) m_controlFigure).setIcon(FigureConstants.CONTROL_ON_IMAGE);
	}//setIcon

	/**
	 * @return True if the given Point is contained by the icon
	 */
	public boolean pointOnIcon(Point p) {
		// p must be in the same coordinate system as the control label's bounds.
		return m_controlFigure.containsPoint(p);
	}


	protected void paintFigure(Graphics graphics) {

		// Graphics is shared with later painting, so the colours are put back at the end.
		Color savedBg = graphics.getBackgroundColor();
		Color savedFg = graphics.getForegroundColor();

		//		Gradient effect
		//STEP 1. gradient fill bckgrd for definition only
		Color m_bgColor = GetNodePreferences.fetchPreferenceColor("explorer_segment_color");
		// The parent must be a SegmentFigure, or this throws ClassCastException.
		SegmentGEFModel segmentGEFModel = ((SegmentFigure) getParent()).getLabelFigure().getSegmentGEFModel();
		// Segments that are not sensitive use the field colour, unless their database model is an
		// application view or there is no database model.
		if((!segmentGEFModel.isSenseg()) && segmentGEFModel.getDbGEFModel()!=null && !segmentGEFModel.getDbGEFModel().isApplicationView()){
			m_bgColor = GetNodePreferences.fetchPreferenceColor("explorer_field_color");
		}
		
		int red = m_bgColor.getRed() - FigureConstants.CONTROL_FIGURE_COLOR;
		int green = m_bgColor.getGreen() - FigureConstants.CONTROL_FIGURE_COLOR;
		int blue = m_bgColor.getBlue() -FigureConstants.CONTROL_FIGURE_COLOR;

		// If any part would go below 0 the base colour is used unchanged. For example
		// (180,200,120) becomes (80,100,20), but (90,200,200) stays as it is.
		Color darkColor = null;
		if(red< 0 || green<0 || blue<0){
			graphics.setBackgroundColor(m_bgColor);
		}
		else{
			// A new Color is made on every paint and disposed once the gradient is drawn.
			darkColor = new Color(Display.getCurrent(), red,green,blue);
			graphics.setBackgroundColor(darkColor);
		}

		//		STEP 2. center colored stripe
		Color m_fgColor = GetNodePreferences.fetchPreferenceColor("explorer_field_color");


		graphics.setForegroundColor(m_fgColor);
		// Vertical gradient from the darkened background colour at the top to the field colour at
		// the bottom.
		graphics.fillGradient(getBounds(),true);//draws a gradient fill using the background and foreground colors.

		graphics.setBackgroundColor(savedBg);
		graphics.setForegroundColor(savedFg);
		if (darkColor != null)
			darkColor.dispose();
	}//paintFigure

}
