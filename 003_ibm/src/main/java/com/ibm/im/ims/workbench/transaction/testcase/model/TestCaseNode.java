/*
 * The base tree node, holding a name, a parent link and an ordered list of children. Each add
 * method sets the child's parent before inserting it, so an added node points back to the node
 * whose list holds it. Subclasses may override getChildren: leaf nodes return null, and the pair
 * node returns a new two-element list instead.
 */
package com.ibm.im.ims.workbench.transaction.testcase.model;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the base class for all the treenodes in the testcase treeviewer.
 *
 */
public class TestCaseNode {
    
    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. 5655-TDA (C) Copyright Northwind Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$

    protected String name;
    protected TestCaseNode parentNode;
    protected List<TestCaseNode> children;
    
    public TestCaseNode(String name, TestCaseNode parentNode) {
        this.name = name;
        this.parentNode = parentNode;
        children = new ArrayList<TestCaseNode>();
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public TestCaseNode getParentNode() {
        return parentNode;
    }
    public void setParentNode(TestCaseNode parent) {
        this.parentNode = parent;
    }
    /**
     * Returns the live list, so callers that change it change this node's children.
     */
    public List<TestCaseNode> getChildren() {
        return children;
    }
    public void addChild(TestCaseNode child) {
        child.setParentNode(this);
        children.add(child);
    }

    public void addChildAfter(TestCaseNode afterThisChild, TestCaseNode child) {
    	child.setParentNode(this);
    	// If afterThisChild is not a child, indexOf returns -1 and the new child goes to index 0,
    	// the front of the list.
    	int indexToAddAfter = children.indexOf(afterThisChild);
        children.add(indexToAddAfter+1, child);
    }

    public void addChildren(List<TestCaseNode> newChildren) {
        for (TestCaseNode tcn: newChildren) {
            addChild(tcn);
        }
    }
    public void removeChildNode(TestCaseNode child) {
        // If the child was not in the list, the list is unchanged but its parent link is still set
        // to null.
        children.remove(child);
        child.setParentNode(null);
    }
    /**
     * Clears out the entire children list for this node.
     */
    public void clearChildren() {
        // The removed children keep their parent links to this node.
        children.clear();
    }
    @Override
    public String toString() {
        return getName();
    }
}
