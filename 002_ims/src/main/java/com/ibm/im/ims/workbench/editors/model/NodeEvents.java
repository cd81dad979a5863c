/*
 * Carries one editor change notification: an integer type code plus the single model object it
 * concerns, chosen by which constructor is used. FieldGEFModel, for example, builds EDIT_FIELD and
 * EDIT_SENFLD events around itself and passes them to DbGEFModel.fireEvent, and
 * NodeEventListener.handleEvent receives such events.
 */
package com.ibm.im.ims.workbench.editors.model;

/**
 * This class is the placeholder for all IMS GEFModel events
 */
public class NodeEvents {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Type codes run from 1 through 15, each distinct; nothing here ties a code to a particular
	 * payload kind.
	 */
	public static final int ADD_NEW_FIELD = 1;
	public static final int EDIT_FIELD = 2;
	public static final int DELETE_FIELD = 3;
	public static final int EDIT_SEGMENT = 4;
	public static final int EDIT_PCB = 5;
	public static final int EDIT_PSB = 6;
	public static final int ADD_SEGMENT = 7;
	public static final int REMOVE_SEGMENT = 8;
	public static final int TOGGLE_REL_DBDS = 9;
	public static final int TOGGLE_LOGICAL_VIEW = 10;
	public static final int TOGGLE_CONCATENATE = 11;
	public static final int MANAGE_SECONDARY_IX = 12;
	public static final int EDIT_SENSEG = 13;
	public static final int EDIT_SENFLD = 14;
	public static final int TOGGLE_APP_VIEW = 15;

	/**
	 * Every constructor overwrites the initial -1, so a constructed event always carries the code
	 * it was given.
	 */
	private int eventType = -1;

	private PsbGEFModel psbModel = null;

	private DbGEFModel dbGEFModel = null;

	private SegmentGEFModel dliSegmentModel = null;

	private FieldGEFModel dliFieldModel = null;
	
	/**
	 * Ctor
	 * @param eventType
	 * @param psbModel
	 */
	public NodeEvents(int eventType, PsbGEFModel psbModel) {
		this.eventType = eventType;
		this.psbModel = psbModel;
	}

	/**
	 * Ctor
	 * @param eventType
	 * @param dbGEFModel
	 */
	public NodeEvents(int eventType, DbGEFModel dbGEFModel) {
		this.eventType = eventType;
		this.dbGEFModel = dbGEFModel;
	}
	
	/**
	 * Ctor
	 * @param eventType
	 * @param dliSegmentModel
	 */
	public NodeEvents(int eventType, SegmentGEFModel dliSegmentModel) {
		this.eventType = eventType;
		this.dliSegmentModel = dliSegmentModel;
	}

	/**
	 * Each constructor fills exactly one payload and leaves the other three null, so a listener
	 * must read the getter that matches the kind of object the event was built with.
	 */
	public NodeEvents(int eventType, FieldGEFModel dliFieldModel) {
		this.eventType = eventType;
		this.dliFieldModel = dliFieldModel;
	}

	public PsbGEFModel getDliPsbModel() {
		return psbModel;
	}

	public DbGEFModel getDliRootModel() {
		return dbGEFModel;
	}

	public SegmentGEFModel getDliNodeModel() {
		return dliSegmentModel;
	}

	public FieldGEFModel getDliNodeFieldModel() {
		return dliFieldModel;
	}

	public int getEventType() {
		return eventType;
	}
}
