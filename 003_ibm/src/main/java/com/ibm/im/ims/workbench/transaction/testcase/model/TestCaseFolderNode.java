package com.ibm.im.ims.workbench.transaction.testcase.model;

/**
 * This is a simple treenode used to group together a selection of 
 * input/output message sets (IOMessagePairNodes).
 *
 */
public class TestCaseFolderNode extends TestCaseNode {

    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. 5655-TDA (C) Copyright Northwind Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$
    
    public TestCaseFolderNode(String name, TestCaseNode parentNode) {
        // Adds no state; it only groups message pair nodes under one name.
        super(name, parentNode);
    }
}
