/*
 * Undoable move of a segment node in the diagram. setModel and setLocation must both run before
 * execute, which remembers the node's current location and then moves the node. redo moves it to
 * the new point again, and undo returns it to the remembered location.
 */
package com.ibm.im.ims.workbench.editors.commands;

import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * This is a constraint command that when executed on the graphEditor effects the actual drag of the element.
 */
public class SetConstraintCommand extends Command {

    public static final String COPYRIGHT = "Licensed Material - Property of Acme. " +   //$NON-NLS-1$
        "5655-TDA (C) Copyright Acme Ltd. 2010, 2014. " +   //$NON-NLS-1$
        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$
        "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";    //$NON-NLS-1$
    
    private Point m_newPos;
    private Point m_oldPos;

    private SegmentGEFModel m_model;

    public void setLocation(Rectangle r) {
        // Only the rectangle's top-left point is kept; its width and height are dropped.
        m_newPos = r.getLocation();

    }

    public void setModel(SegmentGEFModel iModel) {
        m_model = iModel;
    }

    public void execute() {
        // This is read before the move, so undo depends on execute having run first.
        m_oldPos = m_model.getNodeLocation();
        m_model.setNodeLocation(m_newPos);
    }

    public void redo() {
        m_model.setNodeLocation(m_newPos);
    }

    public void undo() {
        m_model.setNodeLocation(m_oldPos);
    }
}
