/*
 * Draws one segment node of a Draw2d diagram as a rectangle whose children are stacked vertically:
 * a label, a middle figure and, for every type except logical-source, a control figure. The
 * segment type from the SegmentGEFModel picks the middle figure: SourceSegmentsFigure for
 * concatenated and logical segments, FieldListFigure for physical and logical-source ones. The
 * type also decides at paint time whether a stepped drop shadow is drawn and whether room for it
 * is kept in the insets. The constructor registers the figure with its model, and
 * updateLabelFigure rebuilds the label from that model in place.
 */
package com.ibm.im.ims.workbench.editors.figures;

import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.preferences.GetNodePreferences;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;
import java.util.logging.Level;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class SegmentFigure extends RectangleFigure {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Software. 5655-TDA (C) "
			+ "Copyright Example Software 2010, 2014. All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with Example Software.";

	/**
	 * One logger shared by all instances; every entry and exit trace is guarded at FINER.
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private SegmentGEFModel gefSegment = null;

	private static final int SPACING = 0;

	/**
	 * Stays null for logical-source segments, so getNodeControlFigure returns null for them.
	 */
	private SegmentControlFigure m_controlFigure;

	/**
	 * Its concrete class follows the segment type, and setFieldSelectionColor relies on that when
	 * it casts.
	 */
	private Figure m_middleFigure;

	private SegmentLabelFigure m_labelFigure;

	/**
	 * Constructor
	 * 
	 * @param theModel
	 */
	public SegmentFigure(SegmentGEFModel theModel) {
		// Method entry logging.
		if (logger.isLoggable(Level.FINER)) {
			// The guard means the argument array and the name lookup are built only when FINER
			// tracing is on.
			logger.entering(getClass().getName(), "SegmentFigure(SegmentGEFModel theModel)",
					new Object[] { theModel.getSegmentModel().getImsName() });
		}
		theModel.setFigure(this);

		// A default ToolbarLayout stacks children vertically; zero spacing lets label, middle and
		// control figures touch.
		ToolbarLayout layout = new ToolbarLayout();
		layout.setSpacing(SPACING);
		this.setLayoutManager(layout);
		this.setOpaque(true);
		this.gefSegment = theModel;
		this.setBackgroundColor(GetNodePreferences.fetchPreferenceColor("explorer_field_color"));
		// Label
		this.m_labelFigure = new SegmentLabelFigure(theModel);
		// Middle Figure
		int segType = gefSegment.getSegmentType();
		if (segType == SegmentGEFModel.CONCATENATED || segType == SegmentGEFModel.LOGICAL) {
			this.m_middleFigure = new SourceSegmentsFigure();
		} else if (segType == SegmentGEFModel.PHYSICAL || segType == SegmentGEFModel.LOGICAL_SOURCE) {
			this.m_middleFigure = new FieldListFigure();
		}

		// Insertion order fixes the vertical order: label on top, middle figure below it, control
		// figure at the bottom.
		this.add(m_labelFigure);
		this.add(m_middleFigure);

		// Control Figure - property fetched from model.
		if (segType != SegmentGEFModel.LOGICAL_SOURCE) {
			// The control figure starts in the model's current expand state.
			this.m_controlFigure = new SegmentControlFigure(theModel.isExpand());
			this.m_controlFigure.setBackgroundColor(GetNodePreferences
					.fetchPreferenceColor("explorer_segment_color"));
			this.add(m_controlFigure);
		}
		// Method exit logging.
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "SegmentFigure(SegmentGEFModel theModel)", new Object[0]);
		}
	}

	/**
	 * @see org.eclipse.draw2d.Figure#getChildren()
	 */
	public List getChildren() {
		List retVal = super.getChildren();
		return retVal;
	}

	/**
	 * @param wHint
	 *            width hint
	 * @param hHint
	 *            height hint
	 * @see IFigure#getPreferredSize(int wHint, int hHint)
	 */
	public Dimension getPreferredSize(int wHint, int hHint) {
		// Method entry logging.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPreferredSize(int wHint, int hHint)",
					new Object[] { gefSegment.getSegmentModel().getImsName(), wHint, hHint });
		}

		// The size comes wholly from the layout over the children plus getInsets, so the shadow
		// margin is included.
		Dimension retVal = getLayoutManager().getPreferredSize(this, wHint, hHint);

		// Method exit logging.
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPreferredSize(int wHint, int hHint)", new Object[] { retVal });
		}

		return retVal;
	}

	/**
	 * Exposes the segment control figure.
	 */
	public SegmentControlFigure getNodeControlFigure() {
		return this.m_controlFigure;
	}

	public void setFieldSelectionColor(Color color) {
		// Repeats the constructor's type test, so each cast matches the class that was built for
		// this type.
		int segType = gefSegment.getSegmentType();
		if (segType == SegmentGEFModel.CONCATENATED || segType == SegmentGEFModel.LOGICAL) {
			((SourceSegmentsFigure) m_middleFigure).setHighLightColor(color);
		} else if (segType == SegmentGEFModel.PHYSICAL || segType == SegmentGEFModel.LOGICAL_SOURCE)
			((FieldListFigure) m_middleFigure).setHighLightColor(color);
	}

	/**
	 * Exposes the middle figure holding the fields or source segments.
	 */
	public IFigure getFieldListFigure() {
		return this.m_middleFigure;
	}

	/**
	 * Exposes the segment label figure.
	 */
	public SegmentLabelFigure getLabelFigure() {
		return this.m_labelFigure;
	}

	/**
	 * Builds the label again from the model: name, length, tool tip and the index and relationship
	 * labels.
	 */
	public void updateLabelFigure() {
		remove(m_labelFigure);
		m_labelFigure = new SegmentLabelFigure(gefSegment);
		// Index 0 keeps the new label above the middle and control figures in the vertical layout.
		add(m_labelFigure, 0);
	}

	/*
	 * @see org.eclipse.draw2d.Shape#fillShape(org.eclipse.draw2d.Graphics)
	 */
	protected void fillShape(Graphics graphics) {
		// Rectangle.SINGLETON is a shared scratch rectangle; it is filled from the bounds and used
		// only within this call.
		Rectangle rect = Rectangle.SINGLETON.setBounds(getBounds());

		if (gefSegment.getSegmentType() != SegmentGEFModel.LOGICAL_SOURCE) {
			// Trims the shadow strip off the right and bottom so the body is filled only in the
			// area left above the shadow.
			Insets shadowInset = new Insets(0, 0, FigureConstants.SHADOW_INSET, FigureConstants.SHADOW_INSET);
			rect.crop(shadowInset);
			drawShadow(rect, graphics);
		}

		// Painted after the shadow, so the body covers the shadow layers where they overlap it and
		// leaves only their right and bottom edges showing.
		graphics.fillRectangle(rect);
	}

	/*
	 * @see org.eclipse.draw2d.Figure#getInsets()
	 */
	public Insets getInsets() {
		if (gefSegment.getSegmentType() != SegmentGEFModel.LOGICAL_SOURCE) {
			// The extra right and bottom inset keeps children out of the shadow strip;
			// logical-source segments keep only the one-pixel top and left inset.
			return new Insets(1, 1, FigureConstants.SHADOW_INSET, FigureConstants.SHADOW_INSET);
		} else {
			return new Insets(1, 1, 0, 0);
		}

	}

	/*
	 * @see org.eclipse.draw2d.Shape#outlineShape(org.eclipse.draw2d.Graphics)
	 */
	protected void outlineShape(Graphics graphics) {
		Rectangle rect = Rectangle.SINGLETON.setBounds(getBounds());

		if (gefSegment.getSegmentType() != SegmentGEFModel.LOGICAL_SOURCE) {
			// With a line width of 1 this crops 0 on top and left and SHADOW_INSET on the right
			// and bottom, so the stroke lines up with the filled body.
			Insets shadowInset = new Insets(lineWidth / 2, lineWidth / 2, lineWidth
					+ FigureConstants.SHADOW_INSET - 1, lineWidth + FigureConstants.SHADOW_INSET
					- 1);
			rect.crop(shadowInset);
		}

		// Segments without a length are drawn filled instead of outlined.
		if (gefSegment.getSegLen() > 0) {
			// A positive segment length gets an outline; a length of zero or less paints the
			// cropped area as a solid block in the foreground colour.
			graphics.drawRectangle(rect);
		} else {
			graphics.fillRectangle(rect);
		}

	}

	/*
	 * Draws the shadow of the figure
	 * 
	 * @param rectangle
	 * 
	 * @param graphics
	 */
	private void drawShadow(Rectangle rectangle, Graphics graphics) {

		// bottom layer
		drawShadowLayer(rectangle, graphics, 6,
				FigureConstants.BORDER_SHADOW_COLOR_6);
		// Layers go from the farthest offset to the nearest, so each nearer layer paints over part
		// of the one before and leaves a stepped edge.
		drawShadowLayer(rectangle, graphics, 5,
				FigureConstants.BORDER_SHADOW_COLOR_5);
		drawShadowLayer(rectangle, graphics, 4,
				FigureConstants.BORDER_SHADOW_COLOR_4);
		drawShadowLayer(rectangle, graphics, 3,
				FigureConstants.BORDER_SHADOW_COLOR_3);
		drawShadowLayer(rectangle, graphics, 2,
				FigureConstants.BORDER_SHADOW_COLOR_2);
		drawShadowLayer(rectangle, graphics, 1,
				FigureConstants.BORDER_SHADOW_COLOR_1);
		// top layer
		drawShadowLayer(rectangle, graphics, 0,
				FigureConstants.BORDER_COLOR);
	}

	/*
	 * Draw one shadow
	 * 
	 * @param rectangle
	 * 
	 * @param graphics
	 * 
	 * @param offset
	 * 
	 * @param color
	 */
	private void drawShadowLayer(Rectangle rectangle, Graphics graphics, int offset, Color color) {
		// Saving and restoring the state keeps the line width and background colour changed here
		// from leaking into the later body fill.
		graphics.pushState();
		graphics.setLineWidth(0);
		graphics.setBackgroundColor(color);

		// The rectangle is copied, so moving this layer leaves the caller's shared rectangle
		// unchanged for the next layer and for the body fill.
		Rectangle shadowLayer = new Rectangle(rectangle);
		shadowLayer.x = shadowLayer.x + offset;
		shadowLayer.y = shadowLayer.y + offset;
		graphics.fillRectangle(shadowLayer);

		graphics.popState();
	}
}
