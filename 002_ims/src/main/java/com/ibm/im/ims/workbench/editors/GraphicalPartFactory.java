/*
 * Maps each model object of the DBD diagram to a new edit part by the model's type and binds the
 * model to it with setModel. GEF calls it for the diagram contents and their children and
 * connections.
 */
package com.ibm.im.ims.workbench.editors;

import com.ibm.im.ims.workbench.editors.model.ConnectionGEFModel;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.DbdBorderModel;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.DbEditPart;
import com.ibm.im.ims.workbench.editors.parts.DbdBorderEditPart;
import com.ibm.im.ims.workbench.editors.parts.FieldEditPart;
import com.ibm.im.ims.workbench.editors.parts.NodeConnectionEditPart;
import com.ibm.im.ims.workbench.editors.parts.SegmentEditPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Creates the edit part of each model object of the DBD diagram.
 */
public class GraphicalPartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		// A model of any other type gets no part and null is returned, so setModel is only called
		// on a created part.
		EditPart part = null;
		if (model instanceof DbGEFModel) {
			part = new DbEditPart();
		} else if (model instanceof SegmentGEFModel) {
			part = new SegmentEditPart();
		} else if (model instanceof FieldGEFModel) {
			part = new FieldEditPart();
		} else if (model instanceof ConnectionGEFModel) {
			part = new NodeConnectionEditPart();
		} else if (model instanceof DbdBorderModel) {
			part = new DbdBorderEditPart();
		}
		if (part != null) {
			part.setModel(model);
		}
		return part;
	}
}
