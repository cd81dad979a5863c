/*
 * Describes one logical relationship between a logical parent, a real logical child and a virtual
 * logical child. Each role is given either as a linked SegmentGEFModel or as plain DBD and segment
 * name strings. Every name getter prefers the linked segment when one is set and falls back to the
 * stored string otherwise, so linking a segment hides the strings for that role without clearing
 * them. The virtual child has a segment name only, with no DBD name.
 */
package com.ibm.im.ims.workbench.editors.model;

/**
 * This class encapsulates data pertaining to logical relationships defined in a DBD.
 */

public class LogicalRelationshipGEFModel {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Parent information
	 */
	private SegmentGEFModel gefLogicalParent;
	/**
	 * Child information
	 */
	private SegmentGEFModel gefRealLogicalChild;
	/**
	 * Virtual Child information
	 */
	private SegmentGEFModel gefVirtualLogicalChild;
	/**
	 * strings representing Parents/Childs names, used when the
	 * corresponding segment models are not set.
	 */
	private String logicalParentDbdStr;
	private String logicalParentSegmentStr;
	private String realLogicalChildDbdStr;
	private String realLogicalChildSegmentStr;
	private String virtualLogicalChildSegmentStr;

	public SegmentGEFModel getGefLogicalParent() {
		return gefLogicalParent;
	}

	public SegmentGEFModel getGefRealLogicalChild() {
		return gefRealLogicalChild;
	}

	public SegmentGEFModel getGefVirtualLogicalChild() {
		return gefVirtualLogicalChild;
	}

	/**
	 * With a parent segment linked, the DBD name is read through its DbGEFModel and DBD model, so
	 * that chain must be populated. For example, a string PARDBD set earlier is ignored while the
	 * segment is linked and returned again once the segment is set back to null.
	 */
	public String getLogicalParentDbd() {
		if (gefLogicalParent == null) {
			return logicalParentDbdStr;
		} else {
			return gefLogicalParent.getDbGEFModel().getDbdModel().getDbd().getDbdName();
		}
	}

	public String getLogicalParentSegment() {
		if (gefLogicalParent == null) {
			return logicalParentSegmentStr;
		} else {
			return gefLogicalParent.getSegmentName();
		}
	}

	public String getRealLogicalChildDbd() {
		if (gefRealLogicalChild == null) {
			return realLogicalChildDbdStr;
		} else {
			return gefRealLogicalChild.getDbGEFModel().getDbdModel().getDbd().getDbdName();
		}
	}

	public String getRealLogicalChildSegment() {
		if (gefRealLogicalChild == null) {
			return realLogicalChildSegmentStr;
		} else {
			return gefRealLogicalChild.getSegmentName();
		}
	}

	public String getVirtualLogicalChildSegment() {
		if (gefVirtualLogicalChild == null) {
			return virtualLogicalChildSegmentStr;
		} else {
			return gefVirtualLogicalChild.getSegmentName();
		}
	}
	
	
	public void setLogicalParentDbd(String logicalParentDbd) {
		this.logicalParentDbdStr = logicalParentDbd;
	}

	public void setVirtualLogicalChildSegment(String virtualLogicalChildSegment) {
		this.virtualLogicalChildSegmentStr = virtualLogicalChildSegment;
	}

	public void setRealLogicalChildSegment(String realLogicalChildSegment) {
		this.realLogicalChildSegmentStr = realLogicalChildSegment;
	}

	public void setRealLogicalChildDbd(String realLogicalChildDbd) {
		this.realLogicalChildDbdStr = realLogicalChildDbd;
	}

	public void setLogicalParentSegment(String logicalParentSegment) {
		this.logicalParentSegmentStr = logicalParentSegment;
	}
	
	/**
	 * Passing null restores the string fallbacks for the parent's DBD and segment names; the same
	 * holds for the two child setters below.
	 */
	public void setGefLogicalParent(SegmentGEFModel gefLogicalParent) {
		this.gefLogicalParent = gefLogicalParent;
	}

	public void setGefRealLogicalChild(SegmentGEFModel gefRealLogicalChild) {
		this.gefRealLogicalChild = gefRealLogicalChild;
	}

	public void setGefVirtualLogicalChild(SegmentGEFModel gefVirtualLogicalChild) {
		this.gefVirtualLogicalChild = gefVirtualLogicalChild;
	}
}
