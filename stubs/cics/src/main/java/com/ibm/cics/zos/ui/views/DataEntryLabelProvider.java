// Stand-in for the outside com.ibm.cics.zos.ui.views library (z/OS data set UI), written from its callers.
package com.ibm.cics.zos.ui.views;

import com.ibm.cics.zos.model.DataEntry;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.cics.zos.ui.ZOSCoreUIMessages;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.PendingUpdateAdapter;

/**
 * Labels of data sets and members: the name, with a folder image for a partitioned data set and a
 * file image otherwise.
 */
public class DataEntryLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		if (element instanceof DataEntry) {
			return ((DataEntry) element).getName();
		}
		if (element instanceof PendingUpdateAdapter) {
			return ZOSCoreUIMessages.DataSetsExplorer_pending;
		}
		return String.valueOf(element);
	}

	@Override
	public Image getImage(Object element) {
		if (!(element instanceof DataEntry)) {
			return null;
		}
		String image = element instanceof PartitionedDataSet ? ISharedImages.IMG_OBJ_FOLDER : ISharedImages.IMG_OBJ_FILE;
		return PlatformUI.getWorkbench().getSharedImages().getImage(image);
	}
}
