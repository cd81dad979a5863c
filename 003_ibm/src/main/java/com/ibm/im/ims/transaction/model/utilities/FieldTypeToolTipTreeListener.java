package com.ibm.im.ims.transaction.model.utilities;

import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.workbench.transaction.model.FieldModel;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;

public class FieldTypeToolTipTreeListener extends MouseTrackAdapter implements MouseMoveListener {

	private Tree tree = null;
	private FieldTypeToolTip tooltip = null;
	
	public FieldTypeToolTipTreeListener(Tree tree){
		this.tree = tree;
		tooltip = new FieldTypeToolTip(tree);
	}
	
	@Override
	public void mouseMove(MouseEvent me) {
		//check if mouse pointer is on the Tree item and if that is FieldType
		Item item = tree.getItem(new Point(me.x, me.y));
		FieldType field = null;
		// Both FieldModel wrappers and plain FieldType data are accepted; anything else turns the
		// tooltip off.
		if(item != null && item.getData() instanceof FieldModel) {
			field = ((FieldModel)item.getData()).getFieldType();
		}
		else if(item != null && item.getData() instanceof FieldType) {
			field = (FieldType)item.getData();
		}
		
		//if yes, then activate tool tip
		if(field != null) {
			tooltip.setData(FieldType.class.getCanonicalName(), field);
			tooltip.activate();
		}
		else {
		//if no, deactivate tool tip
			tooltip.deactivate();
		}
	}
}
