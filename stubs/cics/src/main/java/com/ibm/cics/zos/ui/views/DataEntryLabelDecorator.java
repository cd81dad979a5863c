// Stand-in for the outside com.ibm.cics.zos.ui.views library (z/OS data set UI), written from its callers.
package com.ibm.cics.zos.ui.views;

import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.cics.zos.model.SequentialDataSet;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Adds the kind of a data set to its label: [PDS] for a partitioned one, [SEQ] for a sequential one.
 */
public class DataEntryLabelDecorator extends LabelProvider implements ILabelDecorator {

	@Override
	public String decorateText(String text, Object element) {
		if (element instanceof PartitionedDataSet) {
			return text + "  [PDS]"; //$NON-NLS-1$
		}
		if (element instanceof SequentialDataSet) {
			return text + "  [SEQ]"; //$NON-NLS-1$
		}
		return text;
	}

	@Override
	public Image decorateImage(Image image, Object element) {
		return image;
	}
}
