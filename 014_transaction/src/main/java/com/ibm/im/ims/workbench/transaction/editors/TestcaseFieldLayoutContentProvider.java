package com.ibm.im.ims.workbench.transaction.editors;

import com.ibm.im.ims.workbench.transaction.testcase.model.IOMessageNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.IOMessagePairNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.TestCaseNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The Field Layout Content Provider simply returns the TestCaseNodes
 * as elements and children.
 *
 */
public class TestcaseFieldLayoutContentProvider implements
		ITreeContentProvider, IStructuredContentProvider {

	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. " +
		  "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Flag to indicate that the provider is used by the run wizard,
	 * which shows the input and the output segments in separate trees
	 */
	private boolean isRunWizard = false;
	
	/**
	 * Flag to know if is dealing with the left side of the FieldLayoutPage
	 */
	private boolean isInputTree = true;
	
	/**
	 * Constructor
	 */
	public TestcaseFieldLayoutContentProvider(boolean isRunWizard, boolean isInputTree) {
		// Both flags matter only for the run wizard; the no-argument constructor keeps the normal
		// single-tree view.
		this.isRunWizard = isRunWizard;
		this.isInputTree = isInputTree;
	}
	
	/**
	 * Constructor
	 */
	public TestcaseFieldLayoutContentProvider() {
	}
	
	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object parent) {
		return getChildren(parent);
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parent) {
		List<TestCaseNode> retVal = new ArrayList<TestCaseNode>();

		// If a top-level IO Message is passed in
		if (parent instanceof IOMessagePairNode) {
			IOMessagePairNode msgPairNode = (IOMessagePairNode)parent;
			IOMessageNode inputMsgNode = msgPairNode.getInputMessageNode();
			IOMessageNode outputMsgNode = msgPairNode.getOutputMessageNode();
			
			// Run wizard: show only the segments of the input or the output message
			if (isRunWizard) {

				// In the run wizard a message pair shows only one side's segments, chosen by
				// isInputTree.
				if (isInputTree) {
					if (inputMsgNode != null) {
						List<TestCaseNode> inputSegments = inputMsgNode.getChildren();
						for (int i = 0; i < inputSegments.size(); i++) {
							retVal.add(inputSegments.get(i));
						}
					}
				}
				
				else {
					if (outputMsgNode != null)  {
						List<TestCaseNode> outputSegments = outputMsgNode.getChildren();
						for (int i = 0; i < outputSegments.size(); i++) {
							retVal.add(outputSegments.get(i));
						}
					}
				}
			}
			else {
				// Keep the existing behavior.
			
				if (inputMsgNode != null && outputMsgNode != null) {
					retVal.add(0, inputMsgNode);
					retVal.add(1, outputMsgNode);

				}
				else if (inputMsgNode != null) {
					retVal.add(0, inputMsgNode);
				} else if (outputMsgNode != null) {
					retVal.add(0, outputMsgNode);
				}
			}
		}
		else if (parent instanceof TestCaseNode) {
			
			// Run wizard: show only the input or the output part
			if (isRunWizard) {

				// Depending on whether we have to do the input or the output part, find it
				if (isInputTree) {

					TestCaseNode currentNode = ((TestCaseNode)parent);

					// If this is an unnamed node pick the correct node
					if (currentNode.getName().isEmpty()) {
						// For an unnamed node the input tree uses its first child as the folder
						// whose children are shown.
						if (((TestCaseNode)parent).getChildren().size() > 0) {
							TestCaseNode tcFolderNode = currentNode.getChildren().get(0);
							retVal = tcFolderNode.getChildren();
						}
					} else {
						// Retrieve the children of the parent
						retVal = ((TestCaseNode)parent).getChildren();
					}		
				}

				else  {

					TestCaseNode currentNode = ((TestCaseNode)parent);

					// If this is an unnamed node pick the correct node
					if (currentNode.getName().isEmpty() && 
							currentNode.getChildren().size() > 1) {
						// The output tree uses the second child; with fewer than two children it
						// falls back to the node's own children.
						TestCaseNode tcFolderNode = currentNode.getChildren().get(1);
						retVal = tcFolderNode.getChildren();
					} else {
						// Retrieve the children of the parent
						retVal = ((TestCaseNode)parent).getChildren();
					}
				}
			} else {
				retVal = ((TestCaseNode)parent).getChildren();
			}
		} else {
			// Any other element type yields no children; the class name is only written to
			// standard error.
			System.err.println(parent.getClass());
		}
		
		// A null children list from a node becomes empty, so viewers never get null.
		if (retVal==null) {
			retVal = new ArrayList<TestCaseNode>();
		}
			
		return retVal.toArray();
	}

	/**
	 * @param child
	 * @return the parent node
	 */
	public Object getParent(Object child) {
		if (child instanceof TestCaseNode) {
			return ((TestCaseNode)child).getParentNode();
		}
		
		return null;
	}

	/**
	 * @param parent
	 * @return boolean indicating whether the parent has children
	 */
	public boolean hasChildren(Object parent) {
		// Computes all children to answer; any element with a non-empty list can be expanded.
		if (getChildren(parent).length > 0)
			return true;
		
		return false;
	}
}
