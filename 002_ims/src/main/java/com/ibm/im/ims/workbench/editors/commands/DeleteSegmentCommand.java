/*
 * Undoable editor command that removes a segment together with every segment below it and restores
 * them parent first. redo collects the subtree on one stack by walking child connections depth
 * first. It then pops that stack, removing each segment and recording it on a second stack. undo
 * pops the second stack and adds each segment back under the parent it reports. The two stacks are
 * the command's only state between calls.
 */
package com.ibm.im.ims.workbench.editors.commands;

import com.ibm.im.ims.workbench.editors.model.ConnectionGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;

import java.util.Stack;
import java.util.Vector;

import org.eclipse.gef.commands.Command;

/**
 * This is a command to delete a segment and its child segments from the editor.
 * To undo the deletion the removed segments are re-added under their
 * parent segments.
 */

public class DeleteSegmentCommand extends Command {

    public static final String COPYRIGHT = "Licensed Material - Property of Acme. " +   //$NON-NLS-1$
        "5655-TDA (C) Copyright Acme Ltd. 2010, 2014. " +   //$NON-NLS-1$
        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$
        "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";    //$NON-NLS-1$
    
    private SegmentGEFModel gefSegment;
    /**
     * This work list is filled and emptied within a single redo.
     */
    private Stack<SegmentGEFModel> sChildrenSegmentsForDelete = new Stack<SegmentGEFModel>();
    /**
     * This is the removal record that undo reads; the segment popped last in redo ends up on top.
     */
    private Stack<SegmentGEFModel> sChildrenSegmentsForAdd = new Stack<SegmentGEFModel>();
    

    public DeleteSegmentCommand(SegmentGEFModel segment, String taskName) {
        super(taskName);
        this.gefSegment = segment;

    }

    @Override
    public void execute() {        
        redo();
    }
    
    @Override
    public void redo() {

        SegmentGEFModel aGEFModel;
        sChildrenSegmentsForDelete.push(gefSegment);
        findChildrenSegments(gefSegment);
        // Example: for A with children B (whose child is C) and D, the segments are pushed as A,
        // B, C, D and removed as D, C, B, A. undo then pops A, B, C, D, so each parent is back
        // before its children.
        while (!sChildrenSegmentsForDelete.isEmpty()) {
            aGEFModel = sChildrenSegmentsForDelete.pop();
            // A segment reached through more than one connection is recorded once, so undo adds it
            // only once.
            if (!sChildrenSegmentsForAdd.contains(aGEFModel))
                sChildrenSegmentsForAdd.push(aGEFModel);
            gefSegment.getDbGEFModel().removeSegment(aGEFModel, true);
        }
    }

    
    /**
     * This recurses before anything is removed, while the child connections still exist; each
     * child is pushed before its own descendants.
     */
    public void findChildrenSegments(SegmentGEFModel segment) {
        Vector<ConnectionGEFModel> tgtConnModels = segment.getChildConnections();
        int size = tgtConnModels.size();
        for (int i = 0; i < size; i++) {
            ConnectionGEFModel connModel = tgtConnModels.elementAt(i);
            SegmentGEFModel childSeg = connModel.getChild();
            if (childSeg != null) {
                sChildrenSegmentsForDelete.push(childSeg);
                findChildrenSegments(childSeg);
            }
        }
    }

    @Override
    public boolean canUndo() {
        // This returns true for any command built with a non-null segment, even before redo has
        // recorded anything.
        if (gefSegment != null)
            return true;
        return false;
    }

    @Override
    public void undo() {
        SegmentGEFModel aGEFModel;
        while (!sChildrenSegmentsForAdd.isEmpty()) {
            aGEFModel = sChildrenSegmentsForAdd.pop();
            // This relies on each removed model still returning its parent from getParent.
            gefSegment.getDbGEFModel().addNewSegment(aGEFModel.getParent(), aGEFModel);
        }
    }
}
