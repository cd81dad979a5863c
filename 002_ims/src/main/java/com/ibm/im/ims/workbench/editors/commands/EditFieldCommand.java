/*
 * Undoable editor command that records a field's attributes before and after an edit so the edit
 * can be reverted and re-applied. setFieldModel snapshots the alias, IMS name, byte count and
 * start position while the field is still unchanged. The caller then edits the field, and execute
 * reads the same four attributes back as the new values. undo writes the snapshot back to the
 * field model and redo writes the captured new values, so setFieldModel must run before the edit
 * and execute after it.
 */
package com.ibm.im.ims.workbench.editors.commands;

import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

/**
 * This is a command to edit the attributes of a field.
 */
public class EditFieldCommand extends Command {

    public static final String COPYRIGHT = "Licensed Material - Property of Acme. " +   //$NON-NLS-1$
        "5655-TDA (C) Copyright Acme Ltd. 2010, 2014. " +   //$NON-NLS-1$
        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$
        "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";    //$NON-NLS-1$

	private EditPart part = null;
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	/**
	 * This is set by setSegmentGEFModel and cleared by dispose; undo and redo work on the field
	 * model alone.
	 */
	private SegmentGEFModel dliSegmentModel;
	private FieldGEFModel fieldGEFModel;
	
    /**
     * These are filled by setFieldModel from the field as it was before the edit, and undo
     * restores them.
     */
    private String oldFieldImsName;
    private String oldFieldAliasName;  
    private int oldFieldBytes;
    private int oldFieldStartPos;   
    private String oldFieldDatatype;
    private String oldFieldLogicalDatatype;
    
    /**
     * These are filled by execute from the already edited field, and redo re-applies them.
     */
    private String newFieldImsName;
    private String newFieldAliasName;  
    private int newFieldBytes;
    private int newFieldStartPos;     
    private String newFieldDatatype;
    private String newFieldLogicalDatatype;
	
	public EditFieldCommand(EditPart part,String taskName)
    {
		super(taskName);
		this.part = part;
	}
	
	public void setSegmentGEFModel(SegmentGEFModel dliSegmentModel)
    {
		this.dliSegmentModel = dliSegmentModel;
	}
	
	/**
	 * This must receive the field before it is edited, because every value read here is treated as
	 * the pre-edit state.
	 */
	public void setFieldModel(FieldGEFModel fieldModel)
	{	    
	    fieldGEFModel = fieldModel;
	    setOldFieldAliasName(fieldModel.getAlias());
	    setOldFieldImsName(fieldModel.getIMSName());
	    setOldFieldBytes(fieldModel.getBytes()) ;
	    setOldFieldDatatype("");  
	    setOldFieldLogicalDatatype("");
	    setOldFieldStartPos(fieldModel.getStartPos());
	}
    /**
     * @return the oldFieldAliasName
     */
    public String getOldFieldAliasName() {
        return oldFieldAliasName;
    }

    /**
     * @param oldFieldAliasName the oldFieldAliasName to set
     */
    public void setOldFieldAliasName(String oldFieldAliasName) {
        this.oldFieldAliasName = oldFieldAliasName;
    }

    /**
     * @return the oldFieldBytes
     */
    public int getOldFieldBytes() {
        return oldFieldBytes;
    }

    /**
     * @param oldFieldBytes the oldFieldBytes to set
     */
    public void setOldFieldBytes(int oldFieldBytes) {
        this.oldFieldBytes = oldFieldBytes;
    }

    /**
     * @return the startPos
     */
    public int getOldFieldStartPos() {
        return oldFieldStartPos;
    }

    /**
     * @param startPos the startPos to set
     */
    public void setOldFieldStartPos(int startPos) {
        this.oldFieldStartPos = startPos;
    }

    /**
     * @return the oldFieldDatatype
     */
    public String getOldFieldDatatype() {
        return oldFieldDatatype;
    }

    /**
     * @param oldFieldDatatype the oldFieldDatatype to set
     */
    public void setOldFieldDatatype(String oldFieldDatatype) {
        this.oldFieldDatatype = oldFieldDatatype;
    }

    /**
     * @return the oldFieldLogicalDatatype
     */
    public String getOldFieldLogicalDatatype() {
        return oldFieldLogicalDatatype;
    }

    /**
     * @param oldFieldLogicalDatatype the oldFieldLogicalDatatype to set
     */
    public void setOldFieldLogicalDatatype(String oldFieldLogicalDatatype) {
        this.oldFieldLogicalDatatype = oldFieldLogicalDatatype;
    }

    /**
     * @return the newFieldImsName
     */
    public String getNewFieldImsName() {
        return newFieldImsName;
    }

    /**
     * @param newFieldImsName the newFieldImsName to set
     */
    public void setNewFieldImsName(String newFieldImsName) {
        // A value set through this or any other new-value setter before execute is overwritten
        // there, because execute reads every new value back from the field.
        this.newFieldImsName = newFieldImsName;
    }

    /**
     * @return the newFieldAliasName
     */
    public String getNewFieldAliasName() {
        return newFieldAliasName;
    }

    /**
     * @param newFieldAliasName the newFieldAliasName to set
     */
    public void setNewFieldAliasName(String newFieldAliasName) {
        this.newFieldAliasName = newFieldAliasName;
    }

    /**
     * @return the newFieldBytes
     */
    public int getNewFieldBytes() {
        return newFieldBytes;
    }

    /**
     * @param newFieldBytes the newFieldBytes to set
     */
    public void setNewFieldBytes(int newFieldBytes) {
        this.newFieldBytes = newFieldBytes;
    }

    /**
     * @return the newFieldStartPos
     */
    public int getNewFieldStartPos() {
        return newFieldStartPos;
    }

    /**
     * @param newFieldStartPos the newFieldStartPos to set
     */
    public void setNewFieldStartPos(int newFieldStartPos) {
        this.newFieldStartPos = newFieldStartPos;
    }

    /**
     * @return the newFieldDatatype
     */
    public String getNewFieldDatatype() {
        return newFieldDatatype;
    }

    /**
     * @param newFieldDatatype the newFieldDatatype to set
     */
    public void setNewFieldDatatype(String newFieldDatatype) {
        this.newFieldDatatype = newFieldDatatype;
    }

    /**
     * @return the newFieldLogicalDatatype
     */
    public String getNewFieldLogicalDatatype() {
        return newFieldLogicalDatatype;
    }

    /**
     * @param newFieldLogicalDatatype the newFieldLogicalDatatype to set
     */
    public void setNewFieldLogicalDatatype(String newFieldLogicalDatatype) {
        this.newFieldLogicalDatatype = newFieldLogicalDatatype;
    }

    /**
     * @return the oldFieldImsName
     */
    public String getOldFieldImsName() {
        return oldFieldImsName;
    }

    /**
     * @param oldFieldImsName the oldFieldImsName to set
     */
    public void setOldFieldImsName(String oldFieldImsName) {
        this.oldFieldImsName = oldFieldImsName;
    }

    public void undo()
    {
	    // With no field model, undo and redo do nothing, and after dispose both are no-ops.
	    if(fieldGEFModel != null)
	    {
	        // The alias is written with the same extra true argument in both directions, then the
	        // name, the byte count and the start position, in the same order as redo.
	        fieldGEFModel.setAlias(oldFieldAliasName, true);
	        fieldGEFModel.setIMSName(oldFieldImsName); 
	        fieldGEFModel.setBytes(oldFieldBytes);	        
	        fieldGEFModel.setStartPos(oldFieldStartPos);
	    }	    
	}

	public void redo()
	{
	    if(fieldGEFModel != null)
        {
            fieldGEFModel.setAlias(newFieldAliasName, true);
            fieldGEFModel.setIMSName(newFieldImsName);
            fieldGEFModel.setBytes(newFieldBytes);           
            fieldGEFModel.setStartPos(newFieldStartPos);
        }      
	}
	
	public void execute() {
	    // Example: if a field is edited from 4 bytes at position 1 to 8 bytes at position 5 before
	    // execute, 8 and 5 are stored here. redo then writes 8 and 5, and undo writes back the 4
	    // and 1 recorded by setFieldModel. fieldGEFModel is read with no null check, so
	    // setFieldModel must have run first.
	    setNewFieldAliasName(fieldGEFModel.getAlias());
        setNewFieldImsName(fieldGEFModel.getIMSName());
        setNewFieldBytes(fieldGEFModel.getBytes());        
        setNewFieldStartPos(fieldGEFModel.getStartPos());
	}
	
	public void dispose() {
		// Only the references are cleared; the recorded old and new values stay in place.
		dliSegmentModel = null;
		part = null;	
		fieldGEFModel = null;
	}
}
