package com.ibm.im.ims.workbench.editors.policies;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A custom ConnectionAnchor implementation for connection anchors. 
 */
public class NodeAnchorConnection extends AbstractConnectionAnchor
{
	/** Copyright notice for license */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " //$NON-NLS-1$
		+ "5655-TDA (C) Copyright Example Corp. 2010, 2014. " //$NON-NLS-1$
		+ "All Rights Reserved. US Government Users Restricted Rights - "//$NON-NLS-1$
		+ "Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
		+ "Schedule Contract with Example Corp."; //$NON-NLS-1$

	/** Horizontal offset */
	private int m_offsetH;

	/** Vertical offset */
	private int m_offsetV;

	/**
	 * constructor.
	 * @param iOwner The owner of the connection anchor
	 */
	public NodeAnchorConnection(IFigure iOwner)
	{
		super(iOwner);
	}

	/**
	 * Override the getLocation method so we can able to set the anchor location dynamically.
	 * @param iReference The reference point
	 * @return The location of the anchor point
	 */
	public Point getLocation(Point iReference)
	{
		Point p;
		int y, x;

		// The offsets are added to the owner's bounds origin in the owner's local coordinates, so
		// with bounds at (10, 20) and offsets 5 and 8 the anchor sits at (15, 28) before
		// translation.
		Rectangle r = getOwner().getBounds();		
		y = r.y + m_offsetV;
		x = r.x + m_offsetH;
		p = new Point(x, y);

		// Translation to absolute coordinates is needed because connection routing works in
		// absolute coordinates; without it the anchor drifts when the owner is nested or the view
		// scrolls or zooms.
		getOwner().translateToAbsolute(p);
		return p;
	}

	/**
	 * Gets the horizontal offset.
	 * @return The horizontal offset
	 */
	public int getOffsetH() {
		return m_offsetH;
	}

	/**
	 * Sets the horizontal offset.
	 * @param m_offseth The horizontal offset
	 */
	public void setOffsetH(int m_offseth) {
		this.m_offsetH = m_offseth;
	}

	/**
	 * Gets the vertical offset.
	 * @return The vertical offset
	 */
	public int getOffsetV() {
		return m_offsetV;
	}

	/**
	 * Sets the vertical offset.
	 * @param m_offsetv The vertical offset
	 */
	public void setOffsetV(int m_offsetv) {
		this.m_offsetV = m_offsetv;
	}
	
	
}
