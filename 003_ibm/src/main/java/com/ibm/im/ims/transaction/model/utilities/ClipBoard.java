package com.ibm.im.ims.transaction.model.utilities;

import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.ims.transaction.model.FieldValue;

import java.util.HashMap;
import java.util.List;

/**
 * singleton class to store values for copying/pasting in different views 
 */
public class ClipBoard {
	public final static String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; 
	/**
	 * Created lazily by getSingletonInstance; the constructor is public, so further instances can
	 * still be made.
	 */
	private static ClipBoard clipBoard = null;
	private HashMap<String, String> fieldValues; //fieldName, fieldValue
	private InteractionType interaction;
	private boolean canPasteFieldValues =false;
	private boolean canPasteInteraction = false;
	
	/**
	 * Create empty field value map
	 */
	public ClipBoard(){
		fieldValues = new HashMap<String, String>();
	}
	
	/**
	 * Copy FieldValues to clipboard from the given List of FieldValues,
	 * replacing previously copied field values.
	 * @param fieldValueList
	 */
	public void setFieldValues (List<FieldValue> fieldValueList){
		// A paste always replaces the previous field values, so values are never merged across
		// copies.
		fieldValues.clear();
		FieldValue currFieldValue;
		for(int i=0 ; i<fieldValueList.size(); i++){
			currFieldValue = fieldValueList.get(i);
			// Duplicate field names keep the last value in the list.
			fieldValues.put(currFieldValue.getFieldName(), currFieldValue.getFieldValue());
		}
		// The flag stays true for good once set; nothing in this class resets it.
		canPasteFieldValues = true;
	}
	
	/**
	 * Copy Interaction to clipboard
	 * @param interaction
	 */
	public void setInteraction(InteractionType interaction){
		this.interaction = interaction;
		canPasteInteraction = true;
	}
	
	public boolean canPasteFieldValues(){
		return canPasteFieldValues;
	}
	
	public boolean canPasteInteraction(){
		return canPasteInteraction;
	}
	
	/**
	 * The internal map itself is returned, so changes made by a caller change the clipboard.
	 */
	public HashMap<String, String> getCopiedFieldValues(){
		return fieldValues;
	}
	
	public InteractionType getInteraction(){
		return interaction;
	}
	
	
	/**
	 * ensure only one copy of this class is created
	 * @return ClipBoard
	 */
	public static synchronized ClipBoard getSingletonInstance(){
		if(clipBoard==null)
			clipBoard= new ClipBoard();
		
		return clipBoard;
	}
}
