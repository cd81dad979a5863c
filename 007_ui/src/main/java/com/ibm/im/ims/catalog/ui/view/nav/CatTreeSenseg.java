package com.ibm.im.ims.catalog.ui.view.nav;

import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;

/**
 * A sensitive segment of a DB PCB; its children are the fields of its segment in the DBD (none
 * when the DBD could not be read).
 */
public class CatTreeSenseg extends CatalogTreeParent {

	private final SensegModel sensegModel;

	public CatTreeSenseg(SensegModel sensegModel, CatalogTreeConnection treeConn) {
		super(sensegModel.getName(), CatalogTreeObject.TYPE_SENSEG, treeConn);
		this.sensegModel = sensegModel;
		SegmentModel segModel = sensegModel.getSegModel();
		if (segModel != null) {
			try {
				for (FieldModel field : segModel.getIMSFields()) {
					addChild(new CatTreeField(field, segModel, sensegModel));
				}
			} catch (ModelException e) {
				// no fields shown
			}
		}
	}

	/** The name of the parent sensitive segment, or null for the root segment. */
	public String getParentSegmentName() {
		SensegModel parent = sensegModel.getParent();
		return parent == null ? null : parent.getName();
	}

	public SensegModel getSensegModel() {
		return sensegModel;
	}
}
