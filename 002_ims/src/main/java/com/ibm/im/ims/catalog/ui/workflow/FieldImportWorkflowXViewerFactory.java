package com.ibm.im.ims.catalog.ui.workflow;

import java.util.Arrays;
import java.util.List;

import org.eclipse.nebula.widgets.xviewer.IXViewerFactory;
import org.eclipse.nebula.widgets.xviewer.XViewerColumn;
import org.eclipse.nebula.widgets.xviewer.customize.XViewerCustomizations;
import org.eclipse.swt.SWT;

/**
 * The columns of the field import workflow viewer: DBD/segment, state, map case and data structure,
 * in the order that the mouse listener's column indexes follow.
 */
public class FieldImportWorkflowXViewerFactory implements IXViewerFactory {

	public static final XViewerColumn DBDSegment_Col = new XViewerColumn(
			"wfm.dbdsegment", "DBD / Segment", 220, SWT.LEFT, true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final XViewerColumn State_Col = new XViewerColumn(
			"wfm.state", "State", 260, SWT.LEFT, true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final XViewerColumn MapCase_Col = new XViewerColumn(
			"wfm.mapcase", "Map Case", 180, SWT.LEFT, true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final XViewerColumn DataStructure_Col = new XViewerColumn(
			"wfm.datastructure", "Data Structure", 260, SWT.LEFT, true); //$NON-NLS-1$ //$NON-NLS-2$

	@Override
	public List<XViewerColumn> getColumns() {
		return Arrays.asList(DBDSegment_Col, State_Col, MapCase_Col, DataStructure_Col);
	}

	@Override
	public XViewerCustomizations getXViewerCustomizations() {
		return new FieldImportWorkflowXViewerCustomizations();
	}
}
