/*
 * A tree node that pairs a display name with a segment's metadata. The name is passed in
 * separately rather than read from the SegmentType, so the label shown can differ from the
 * segment's own name.
 */
package com.ibm.im.ims.workbench.transaction.testcase.model;

import com.ibm.im.ims.metadata.transaction.SegmentType;

/**
 * This treenode holds information about a specific segment in an IO message.
 *
 */
public class SegmentNode extends TestCaseNode {

    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. 5655-TDA (C) Copyright Northwind Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$
    
    private SegmentType segmentType;
    
    /**
     * The segment type may be swapped later through setSegmentType without changing the node's
     * name.
     */
    public SegmentNode(SegmentType segmentType, String name, TestCaseNode parentNode) {
        super(name, parentNode);
        this.segmentType = segmentType;
    }
    
    public SegmentType getSegmentType() {
        return this.segmentType;
    }
    
    public void setSegmentType(SegmentType segmentType) {
        this.segmentType = segmentType;
    }
    
}
