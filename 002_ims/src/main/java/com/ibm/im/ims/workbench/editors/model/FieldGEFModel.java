/*
 * Adapts a DBD field, held as a FieldModel, together with an optional sensitive-field view
 * (SenfieldModel), for the graphical database editor. Most getters and setters pass straight
 * through to the FieldModel, converting type values between strings and DBDConstants. Alias and
 * XML type changes notify PropertyChange listeners and make the owning segment's DbGEFModel
 * recalculate its layout. Alias and sensitive-field changes also send a NodeEvents through that
 * DbGEFModel, so the parent segment must be set before those setters run. Child fields, the
 * virtual-key flag and the XML type are kept only in this wrapper.
 */
package com.ibm.im.ims.workbench.editors.model;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.SenfieldModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * This class acts as a wrapper class for FieldModel.
 */
public class FieldGEFModel implements IAdaptable
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * used for logging trace info
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	public static final int FIELD_NO_KEY            = 2200;
	public static final int FIELD_UNIQUE_KEY        = 2201;
	public static final int FIELD_NON_UNIQUE_KEY    = 2202;
	public static final int FIELD_TYPE_USER         = 2203;

	// Parent information
	private SegmentGEFModel segmentGEFModel;
    
    // Senfld (view) information
    private SenfieldModel senfldModel;

    /**
     * DBD Field information
     */
    private FieldModel fieldModel;
    
    /** 
     * Child fields of this field, if any
     */
    private Vector<FieldGEFModel> childFields;
    
    /**
     * If set to true, indicates that this field depicts a pseudo (virtual) key
     */
    private boolean isVirtualKey;
    
    /** 
     * XMLType
     */
    private String fieldXMLType;

	/** The <b>listeners</b> field stores listeners objects. */
	protected PropertyChangeSupport listeners = new PropertyChangeSupport(this);
 
    /**
     * Stores the three references as given without checking them; senfldModel may be null for a
     * field with no sensitive-field view, which is exactly what isSenfld tests.
     */
    public FieldGEFModel(SegmentGEFModel segmentGEFModel, FieldModel fieldModel, SenfieldModel senfldModel) {
		this.segmentGEFModel = segmentGEFModel;
		this.fieldModel = fieldModel;
		this.senfldModel = senfldModel;
	}

    public FieldModel getField()
    {
    	return fieldModel;
    }
    
    public String getIMSName()
    {
        return fieldModel.getImsName();
    }
    
    public void setIMSName(String newValue)
    {
    	fieldModel.setImsName(newValue);
        
        return;
    }

    /**
     * Falls back to the IMS name when the field has no name or an empty one, e.g. name "" and IMS
     * name ABC gives ABC; toString, by contrast, returns the raw name, which may be null.
     */
    public String getAlias()
    {
        String retVal = fieldModel.getName();

        if (retVal == null || retVal.equals(""))
        {
        	retVal = fieldModel.getImsName();
        }
        
        return retVal;
    }
    
    /**
     * When the field has no name yet, the value is stored silently with no events or relayout.
     * Later, a differing value replaces the name, and only when NotVirtualKeyFld is true does it
     * fire EDIT_FIELD, an "Alias" property change carrying old and new names, and a layout
     * recalculation; an equal value does nothing. Once a name exists, newValue must not be null
     * because equals is called on it.
     */
    public void setAlias(String newValue, boolean NotVirtualKeyFld)
    {
        if (fieldModel.getName() == null)
    	{
    		fieldModel.setName(newValue);
    	}
    	else if (!newValue.equals(fieldModel.getName()))
    	{
    		String oldValue = fieldModel.getName();
    		fieldModel.setName(newValue);
    		if (NotVirtualKeyFld) {
	    		setNodeAttribute(PsbGEFModel.ALIAS, newValue);
	    		firePropertyChange("Alias", oldValue, newValue);
	    		segmentGEFModel.getDbGEFModel().recalculateLayout();
    		}
    	}
        return;    
    }
    
    /**
     * Neither argument is read; the call only fires an EDIT_FIELD NodeEvents carrying this field
     * through the parent segment's DbGEFModel.
     */
    private void setNodeAttribute(String name, String value) {
    	segmentGEFModel.getDbGEFModel().fireEvent(new NodeEvents(NodeEvents.EDIT_FIELD, this));
	}

    public int getStartPos()
    {
        return fieldModel.getStartPos();
    }
    
    public void setStartPos(int newValue)
    {
        fieldModel.setStartPos(newValue);
    }    
    
    /**
     * Reports the fixed length when it is positive and otherwise the maximum length, e.g. bytes 0
     * with maxBytes 40 returns 40; setBytes changes only the fixed length.
     */
    public int getBytes()
    {
        return fieldModel.getBytes () > 0 ? fieldModel.getBytes() : fieldModel.getMaxBytes();
    }
    
    public void setBytes(int newValue)
    {
    	fieldModel.setBytes(newValue);
    }
    
    /**
     * Returns null rather than a string when no physical type is set; the app, IMS and sequence
     * type getters below follow the same rule.
     */
    public String getPhysicalDataType()
    {
		String dataType = null;
		if (fieldModel.getPhysicalDataType() != null) {
			dataType = fieldModel.getPhysicalDataType().toString();
		}
		return dataType;
    }
       
    /**
     * Converts the name through DBDConstants.valueOf before storing it as the physical data type;
     * getPhysicalDataType reads it back via toString.
     */
    public void setDataType(String newValue)
    {
    	fieldModel.setPhysicalDataType(DBDConstants.valueOf(newValue));
    }
    
    public void setAppDatatype(String value) {
    	fieldModel.setAppDatatype(DBDConstants.valueOf(value));
    }
    
    public String getAppDatatype() {
    	String appDatatype = null;
		DBDConstants adt = fieldModel.getAppDatatype();
		if (adt != null) {
			appDatatype = adt.toString();
		}
		return appDatatype;
    }
    
    public String getImsDatatype()
    {
    	if(fieldModel.getImsDatatype() == null) return null;
    	return fieldModel.getImsDatatype().toString();
    }
    
    public void setImsDatatype(String value)
    {
    	fieldModel.setImsDatatype(DBDConstants.valueOf(value.toString()));
    }
    
    /**
     * The type qualifier and the pattern share one FieldModel value, so getTypeQualifier and
     * getPattern return the same string.
     */
    public void setTypeQualifider(String newValue)
    {
    	fieldModel.setPattern(newValue);
    }
    
    public String getTypeQualifier()
    {
    	return fieldModel.getPattern();
    }
    
    
    public String getSeqType()
    {
    	if(fieldModel.getSeqType() == null) return null;
    	return fieldModel.getSeqType().toString();
    }    
    
    public void setSeqType(String value)
    {
    	fieldModel.setSeqType(DBDConstants.valueOf(value.toString()));
    }
    
    public String getOverflow()
    {
    	return fieldModel.getOverflow();
    }
    
    
    public String getPattern()
    {
    	return fieldModel.getPattern();
    }
    
    public String getEncoding()
    {
    	return fieldModel.getEncoding();
    }
    
    public String getUrl()
    {
    	return fieldModel.getUrl();
    }
    
    /**
     * The XML type lives only in this wrapper, not in the FieldModel, so it is null for every new
     * instance until setXMLType runs.
     */
    public String getXMLType() {
		return fieldXMLType;
	}
    
    public Integer getPrecision()
    {
    	return fieldModel.getPrecision();
    }
    
    public void setPrecision(String value)
    {
    	fieldModel.setPrecision(value);
    }
    
    public void setScale(String value)
    {
    	fieldModel.setScale(value);
    }
    
    public Integer getScale()
    {
    	return fieldModel.getScale();
    }
    
    public String getIsSigned()
    {
    	if(fieldModel.getIsSigned() == null) return null;
    	return fieldModel.getIsSigned().toString();
    }
    
    public void setIsSigned(String value)
    {
    	fieldModel.setIsSigned(value);
    }
    
    public void setUserTypeConverer(String value)
    {
    	fieldModel.setUserTypeConverer(value);
    }
    
    public String getUserTypeConverter()
    {
    	return fieldModel.getUserTypeConverter();
    }
    
    /**
     * Set the xmltype attribute for this field model
     * @param newValue
     */
	public void setXMLType(String newValue) {
		// The comparison ignores case, so changing only letter case (element to ELEMENT) stores
		// and fires nothing. The first value always differs from the initial null and fires with
		// an old value of null. newValue must be non-null.
		if (!newValue.equalsIgnoreCase(fieldXMLType))
		{
    		String oldValue = fieldXMLType;
    		fieldXMLType = newValue;
    		firePropertyChange("XMLType", oldValue, newValue);
    		segmentGEFModel.getDbGEFModel().recalculateLayout();
    	}

	}

    public int getFieldType()
    {
    	int fieldType = 0;
    	return fieldType;
    }

    /**
     * Only IPropertySource is served: the parent segment builds the property source for this
     * field, with a label chosen by whether a sensitive-field view is attached. Any other adapter
     * class yields null.
     */
    public Object getAdapter(Class adapter) {
        if ( adapter == IPropertySource.class ) {
        	if(isSenfld()){
        		return segmentGEFModel.getFieldProperty(this, 
            			WorkbenchPlugin.labels.getString("WB457") +  " (" + WorkbenchPlugin.noxlatlabels.getString("WB473") + ")" );
        	}
        	return segmentGEFModel.getFieldProperty(this, 
        			WorkbenchPlugin.labels.getString("WB458") +  " " + WorkbenchPlugin.noxlatlabels.getString("WB051") );
        }

        return null;
    }

	/**
	 * Adds a property change listener to this model.
	 *
	 * @param l the property change listener to be added
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}

	/**
	 * Removes a property change listener from this model.
	 *
	 * @param l the property change listener to be removed
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		listeners.removePropertyChangeListener(l);
	}

	/**
	 * PropertyChangeSupport skips an event only when old and new values are equal and non-null, so
	 * a call with two nulls still reaches listeners.
	 */
	protected void firePropertyChange(String prop, Object old, Object newValue) {
		listeners.firePropertyChange(prop, old, newValue);
	}
	
	public void setRemarks(String remarks) {
		fieldModel.setRemarks(remarks);
	}
	
	public String getRemarks() {
		return fieldModel.getRemarks();
	}
	
	public int getPropertyListSize() {
		return fieldModel.getPropertyListSize();
	}
	
	public String getPropertyName(int pos) {
		return fieldModel.getPropertyName(pos);
	}
	
	public String getPropertyValue(int pos) {
		return fieldModel.getPropertyValue(pos);
	}
	public void addNewProperty(String name, String value) {
		fieldModel.addNewProperty(name, value);
	}

	@Override
	public String toString() {
		return fieldModel.getName();
    }
	/**
	 * @return the segmentGEFModel
	 */
	public SegmentGEFModel getSegmentGEFModel() {
		return segmentGEFModel;
	}

	/**
	 * @param segmentGEFModel the segmentGEFModel to set
	 */
	public void setSegmentGEFModel(SegmentGEFModel segmentGEFModel) {
		this.segmentGEFModel = segmentGEFModel;
	}
	
	public boolean isSeq(){
		if(fieldModel.getSeqType() != null){
			return true;
		}
		return false;
	}

	public boolean isSenfld(){
		if(senfldModel != null){
			return true;
		}
		return false;
	}

	public SenfieldModel getSenfld() {
		return senfldModel;
	}

	/**
	 * The new view is stored before any notification, so it stays set even if firing fails. A
	 * "Senfld" change with null old and new values is still delivered, then EDIT_SENFLD goes to
	 * the DbGEFModel. Any exception, including one caused by a missing parent segment, is logged
	 * and not rethrown.
	 */
	public void setSenfld(SenfieldModel senfldModel) {
		try{
			this.senfldModel = senfldModel;
			firePropertyChange("Senfld",	null, null);
			segmentGEFModel.getDbGEFModel().fireEvent(new NodeEvents(NodeEvents.EDIT_SENFLD, this));
		}
		catch (Exception e) {
			logger.throwing(this.getClass().getName(), "setSenfld(SenfieldModel senfldType)", e);
			logger.error(e);
		}
	}

	public void setVirtualKey(boolean isVirtualKey) {
		this.isVirtualKey = isVirtualKey;
	}
	
	public boolean isVirtualKey() {
		return isVirtualKey;
	}

	/**
	 * add a child field
	 * @param childField
	 */
	public void addChildField(FieldGEFModel childField) {
		// The vector is created on the first add, so getChildFields returns null for a field that
		// never had children; duplicates and nulls are accepted.
		if (childFields == null) {
			childFields = new Vector<FieldGEFModel>();
		}
		childFields.add(childField);
		
	}

	/**
	 * Returns the live vector, not a copy, so changes made through it alter this field's children.
	 */
	public Vector<FieldGEFModel> getChildFields() {
		return childFields;
	}


}
