/*
 * Anchors connections to a fixed point on an owner figure, measured inward from one corner of its
 * bounds. The two constructor flags choose the corner. The horizontal and vertical offsets start
 * at 0 and are set afterward. The terminal name and anchor name are plain labels returned by
 * getTerminalName and toString.
 */
package com.ibm.im.ims.workbench.editors.figures;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class FigureConnectionAnchor  extends AbstractConnectionAnchor
{
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";
    
    private boolean m_bLeftToRight = true;
    /**
     * Pixel distances inward from the chosen vertical and horizontal edges.
     */
    private int m_offsetH, m_offsetV;
    private boolean m_bTopDown = true;
    private String m_terminalName = "Anonymous terminal";
    private String m_name = "Anonymous Anchor";

    public FigureConnectionAnchor(IFigure iOwner, boolean bLeftToRight, boolean bTopDown)
    {
        super(iOwner);
        m_bLeftToRight = bLeftToRight;
        m_bTopDown = bTopDown;
    }   //  FigureConnectionAnchor
        
    /**
     * The reference point is not used, so the anchor stays put wherever the other end lies. For
     * example, with bounds (10,20,100,50), offsets 5 and 3, right-to-left and top-down, x =
     * 10+100-5 = 105 and y = 20+3 = 23.
     */
    public Point getLocation(Point iReference)
    {
        Rectangle r = getOwner().getBounds();

        //  if left to right, points at left edge of container.
        //  if right to left, points at right edge of container.
                
        // if top down, points to top of container
        // if bottom up, points to bottom of container

        int y;
        if (m_bTopDown)
        {
            y = r.y + m_offsetV;
        }
        else
        {
            y = r.y + r.height - m_offsetV;
        }

        int x;
        if (m_bLeftToRight)
        {
            x = r.x + m_offsetH;
        }
        else
        {
            x = r.x + r.width - m_offsetH;
        }

        Point p = new Point(x,y);

        // Converts the point from the owner's coordinates to absolute ones, the space in which
        // connections are routed.
        getOwner().translateToAbsolute(p);

        return p;
    }   //  getLocation
        
    public void setTerminalName(String iName)
    {
        m_terminalName = iName;
    }   //  setTerminalName
        
    public String getTerminalName()
    {
        return m_terminalName;
    }   //  getTerminalName
        
    public void setName(String iName)
    {
        m_name = iName;
    }   //  setName
        
    public String toString()
    {
        return m_name;
    }   //  toString

	public int getOffsetH() {
		return m_offsetH;
	}

	public void setOffsetH(int m_offseth) {
		m_offsetH = m_offseth;
	}

	public int getOffsetV() {
		return m_offsetV;
	}

	public void setOffsetV(int m_offsetv) {
		m_offsetV = m_offsetv;
	}
}
