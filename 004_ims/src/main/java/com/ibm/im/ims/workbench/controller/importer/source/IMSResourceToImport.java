/*
 * Pairs one parsed IMS resource model with the path it came from, and answers name and DBD/PSB
 * questions from the model when one is set, otherwise from the stored name and a remembered kind
 * flag. Callers may also attach a byte stream of the source contents for later marshalling.
 */
package com.ibm.im.ims.workbench.controller.importer.source;

import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.IImsResourceModel;
import com.ibm.im.ims.workbench.model.PsbModel;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * A simple class to hold an Imported resource name and its file path.
 *
 */
public class IMSResourceToImport {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public String filePath;
    /**
     * Read as the name only while model is null.
     */
    public String resourceName;
    public IImsResourceModel model;
    
    
    public ArrayList<String> referencerList;
    
    /**
     * Starts false, so a resource built with a null model reports isPSB() true until a model is
     * set.
     */
    private boolean isDBD;  // Remembers whether this is a DBD, used when no model is set.
											
	private ByteArrayInputStream hostInputStreamForMarshall; //Input stream kept for later marshalling.

    public IMSResourceToImport(IImsResourceModel model, String filePath) {
	    	this.model = model;
	        this.filePath = filePath;
	        // A null model leaves isDBD at its default of false.
	        if(model != null)
	        {
	        	if(model.isDBD()){
	        		isDBD = true;
	        	}
	        	else{
	        		isDBD = false; 
	        	}
	        }
    }
    
    public String getPath() {
	    	return this.filePath;
	}
    
	@Override
	public String toString() {
	    	// Returns the resource name when no model is set, like the name getters.
	    	if (model == null) {
	    		return this.resourceName;
	    	} else if (model.isDBD()) {
	    		return ((DbdModel)model).getDBDName();
	    	} else {
	    		return ((PsbModel)model).getPsbName();
	    	}
	}
	
	/**
	 * If a model is set, it must be a DbdModel, or the cast throws ClassCastException; a PSB
	 * should use getPsbName.
	 */
	public String getDbdName() {
		if (model != null) {
			return ((DbdModel)model).getDBDName();
		} else {
			return this.resourceName;
		}
	}

	/**
	 * If a model is set, it must be a PsbModel, or the cast throws ClassCastException.
	 */
	public String getPsbName() {
		if (model != null) {
			return ((PsbModel)model).getPsbName();
		} else {
			return this.resourceName;
		}
	}
	
	public boolean isPSB() {
		if (model != null) {
			return model.isPSB();
		} else {
			return !isDBD;
		}
	}
	
	public boolean isDBD() {
		if (model != null) {
			return model.isDBD();
		} else {
			return isDBD;
		}
	}

	public IImsResourceModel getModel() {
		return model;
	}
	
	public void setModel(IImsResourceModel model) {
		this.model = model;
		// setModel(null) keeps the kind recorded from the last non-null model, so isDBD() and
		// isPSB() still answer as before.
		if(model != null)
        {
        	if(model.isDBD()){
        		isDBD = true;
        	}
        	else{
        		isDBD = false; 
        	}
        }
	}
	
	public void setHostInputStream(ByteArrayInputStream is) {
		hostInputStreamForMarshall = is;
	}
	
	public ByteArrayInputStream getHostInputStream() {
		return hostInputStreamForMarshall;
	}
}
