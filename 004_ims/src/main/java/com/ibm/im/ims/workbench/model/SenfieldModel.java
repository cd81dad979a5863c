package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.psb.SenfldType;
import com.ibm.im.ims.metadata.psb.YesnoType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;

import org.eclipse.core.runtime.CoreException;

/**
 * Senfield is Java model implementation of the JAXB class SenfldType.
 */
public class SenfieldModel 
{
	public static final String COPYRIGHT = 		 
		"Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private SenfldType jaxbSenfield;
	private SegmentModel segModel;
	private FieldModel fieldModel;

	public SegmentModel getSegmentModel() {
		return segModel;
	}

	
	public SenfieldModel(SenfldType senfield, SegmentModel segModel) 
	{
		jaxbSenfield = senfield;
		
		this.segModel = segModel;
		
		// With no segment the field model stays null until setFieldModel or getFieldModel fills it
		// in.
		if (this.segModel != null)
			fieldModel = this.segModel.getFieldWithImsNameOrAlias(senfield.getName());		
	}
	
	public SenfieldModel(FieldModel field, SegmentModel segModel) 
	{
		// A new senfield takes the field's IMS name and start position and sets REPLACE to Y.
		jaxbSenfield = new SenfldType();
		fieldModel = field;
		jaxbSenfield.setName(field.getImsName());
		jaxbSenfield.setStart(field.getStartPos());
		jaxbSenfield.setReplace(YesnoType.Y);
		this.segModel = segModel;
	}

	
	/**
	 * @param another
	 */
	public SenfieldModel(SenfieldModel another)
	{
		// The field model is not copied; getFieldModel looks it up again from the segment when
		// needed.
		jaxbSenfield = SensegModel.cloneSenfldType(another.getJaxbSenfield());
		segModel = another.getSegmentModel();
	}

	/**
	 * Constructor taking only the field name. 
	 * 
	 * @param value
	 */
	public SenfieldModel(String value)
	{
		jaxbSenfield = new SenfldType();
		jaxbSenfield.setName(value);
	}

	
	/**
	 * Gets the name of the field as defined by IMS.
	 * 
	 * @return
	 */
	public String getName()
	{
		return jaxbSenfield.getName();
	}

	
	/**
	 * Sets the name of the field as defined by IMS.
	 * 
	 * @param value
	 */
	public void setName(String value) 
	{
		jaxbSenfield.setName(value);
	}

	
	/**
	 * Gets the offset of the field as defined by IMS.
	 * 
	 * @return
	 */
	public int getStart() 
	{
		return jaxbSenfield.getStart();
	}
	
	
	/**
	 * Sets the offset of the field as defined by IMS.
	 * 
	 * @param value
	 */
	public void setStart(int value) 
	{
		jaxbSenfield.setStart(value);
	}

	/**
	 * Gets the replace flag as defined by IMS.
	 * 
	 * @return
	 */
	public DBDConstants getReplace() 
	{
		// A missing replace attribute is read as Y, matching the value the field constructor
		// writes.
		if (jaxbSenfield.getReplace() == null)
			return DBDConstants.Y;
		else
			return DBDConstants.fromValue(jaxbSenfield.getReplace().value());
	}

	
	/**
	 * Sets the replace flag as defined by IMS.
	 * 
	 * @param value
	 */
	public void setReplace(DBDConstants value)
	{
		// The constant's name must match a YesnoType constant name, or valueOf throws
		// IllegalArgumentException.
		jaxbSenfield.setReplace(YesnoType.valueOf(value.toString()));	
		
	}	
	
	/**
	 * Gets the underlying JAXB Senfield object.
	 *
	 * @return JAXB Senfield type
	 */
	public SenfldType getJaxbSenfield()
	{
		return jaxbSenfield;
	}


	public boolean isLogicalChild() 
	{
		if ((segModel != null) ? ((segModel.isRealLogicalChild() || segModel.isVirtualLogicalChild())) : false ) 
			return true;
		
		return false;
	}


	public void setSegmentModel(SegmentModel segModel) 
	{
		this.segModel = segModel;
	}
	
	
	/**
	 * Sets the user entered remarks for the field.
	 * 
	 * @param remarks
	 */
	public void setRemarks(String remarks)
	{
		jaxbSenfield.setRemarks(remarks);
	}


	/** Access the FieldModel for computed offset calculations for lengths and non-standard types,
	 * such as packed or zoned, etc., as well as flags to display other indicators *
	 */
	public FieldModel getFieldModel() throws ModelException, CoreException 
	{
		// Cached field is reused only while its IMS name still matches this senfield's name, so a
		// rename triggers a fresh lookup. Throws if segModel is null and a lookup is needed.
		if (fieldModel == null || !fieldModel.getImsName().equals(getName()))
		{
			// For logical segments the field lives in a source segment: the single segment source,
			// or for concatenated sources first the logical child source, then the target parent
			// source.
			if (segModel.getDBDAccessType() == DBDConstants.LOGICAL)
			{
				if (segModel.hasSegmentSource() )
				{  
					fieldModel = segModel.getLogicalSourceSegment().getFieldWithImsNameOrAlias(getName());						
				}
				else if (segModel.hasConcatenatedSegmentSource() )
				{  
					fieldModel = segModel.getLChildSourceSegment().getFieldWithImsNameOrAlias(getName());
					if (fieldModel == null)
					{
						fieldModel = segModel.getTargetParentSourceSegment().getFieldWithImsNameOrAlias(getName());
					}
				}
			}
			else
			{
				fieldModel = segModel.getFieldWithImsNameOrAlias(getName());
			}
		}
		return fieldModel;
	}


	public void setFieldModel(FieldModel newFieldModel) 
	{
		fieldModel = newFieldModel;		
	}


	/**
	 * Gets the user entered remarks for the field.
	 * 
	 * @return
	 */
	public String getRemarks()
	{
		return jaxbSenfield.getRemarks();
	}
	
	
	@Override
	public int hashCode()
	{
		// Uses the same name, start and replace values that equals compares.
		int result = (getName() == null) ? 0 : getName().hashCode();
		result = 31 * result + getStart();
		DBDConstants replace = getReplace();
		result = 31 * result + ((replace == null) ? 0 : replace.hashCode());
		return result;
	}
	
	
	@Override
	public String toString()
	{
		String retVal = getName();
		if (fieldModel != null) retVal += " aka " + fieldModel.getName();
		return retVal;
	}
	
	
	@Override
	public boolean equals(Object aThat) 
	{
		boolean retVal = false;
		if (aThat instanceof SenfieldModel)
		{
			SenfieldModel otherSenfld = (SenfieldModel) aThat;
			// Compares name, start and replace only; remarks and field model are ignored. hashCode
			// uses the same values.
			if ((otherSenfld.getName().equals(getName())) &&
					(otherSenfld.getStart() == getStart())  &&
					(otherSenfld.getReplace() == getReplace()) )
			{
				retVal = true;
			}
		}
		return retVal;		
	}
	
}
