/*
 * Models one field as a tree node, labelled by the field model's alias and typed "FIELD". It also
 * keeps the SegmentModel and SensegModel it was given. It reports no children and counts as a key
 * field when its model has a sequence type.
 */
package com.ibm.im.ims.catalog.ui.view.nav;

import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.SensegModel;

public class CatTreeField extends CatalogTreeObject
{
	public static final String COPYRIGHT =
		"Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2010, 2014." +
		" All Rights Reserved. US Government Users Restricted Rights - Use, duplication or" +
		" disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

	FieldModel fieldModel;
	SegmentModel segmentModel;
	SensegModel sensegModel;
	
	/**
	 * fieldModel must be non-null, because its alias is read before anything else is stored.
	 */
	public CatTreeField(FieldModel fieldModel,SegmentModel segModel,SensegModel senSegModel){
		super(fieldModel.getAlias(),"FIELD");
		segmentModel=segModel;
		sensegModel = senSegModel;
		this.fieldModel = fieldModel;
	}

	@Override
	public CatalogTreeObject[] getChildren() {
		// Returning null rather than an empty array makes this node a leaf.
		return null;
	}

	// A field counts as a key field when it has a sequence type.
	public boolean isKeyField(){
		boolean retVal=false;
		DBDConstants seqType = fieldModel.getSeqType();
		// Any non-null DBDConstants value counts, whatever the constant is.
		if(seqType!=null){
			retVal = true;
		}
		return retVal;
	}
}
