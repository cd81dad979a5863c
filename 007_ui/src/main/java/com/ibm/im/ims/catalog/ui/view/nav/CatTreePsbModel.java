package com.ibm.im.ims.catalog.ui.view.nav;

import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;
import com.ibm.im.ims.workbench.imsdb.connections.types.IImsDbConnection;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PcbGsamModel;
import com.ibm.im.ims.workbench.model.PcbTPModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * A PSB node of a connection (its user PSB or the catalog PSB) whose PCBs are shown below it: the
 * PSB is read from the catalog in the background, then its TP, DB and GSAM PCB folders are filled;
 * a DB PCB holds its sensitive segments and they hold the fields of the DBD.
 */
public class CatTreePsbModel extends CatalogTreeParent {

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private PsbModel psbModel;

	/** Set once a read was started, so that each request for children does not start another. */
	private boolean populating = false;

	public CatTreePsbModel(String psbName, CatalogTreeConnection treeConn) {
		super(psbName, CatalogTreeObject.TYPE_PSB, treeConn);
	}

	/** The PSB read from the catalog, or null until it has been read. */
	public PsbModel getPsbModel() {
		return psbModel;
	}

	/** Reads the PSB in a job and refreshes the node in the navigator; a failure is shown there. */
	public synchronized void populatePsbModelFromCatalogAsync() {
		if (populating) {
			return;
		}
		populating = true;
		Job job = new Job(CatNavMessages.getLabel().getString("CN_RETRIEVE_RESOURCE_LIST", new Object[] { getName() })) { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					populatePsbModelFromCatalog();
					Display.getDefault().asyncExec(() -> CatalogNav.getSingletonInstance().refresh(CatTreePsbModel.this));
				} catch (final Exception e) {
					Display.getDefault().asyncExec(() -> CatalogNav.getSingletonInstance().processException(e));
				}
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}

	/** Reads the PSB, and the DBD of each DB PCB, and builds the PCB folders and their nodes. */
	public void populatePsbModelFromCatalog() throws Exception {
		IImsDbConnection conn = getConnection();
		PsbModel model = new PsbModel(new ByteArrayInputStream(conn.getPsbXml(getName())));
		CatalogViewContentProvider.populatePcbFolders(this);
		CatalogTreeObject[] folders = getChildren();
		CatalogTreeConnection connNode = getTreeConnectionNode();
		// A PSB without PCBs of a kind has no list of them.
		for (PcbTPModel tpPcb : listOrEmpty(model.getTPPcbList())) {
			((CatalogTreeParent) folders[0]).addChild(new CatalogTreeParent(
					PcbDBModel.createName(tpPcb.getPcbNameOrLabel(), tpPcb.getPcbNum()), CatalogTreeObject.TYPE_PCB_TP, connNode));
		}
		Map<String, DbdModel> dbds = new HashMap<String, DbdModel>();
		for (PcbDBModel dbPcb : listOrEmpty(model.getDBPcbList())) {
			String dbdName = dbPcb.getDbdName();
			try {
				if (!dbds.containsKey(dbdName)) {
					dbds.put(dbdName, new DbdModel(new ByteArrayInputStream(conn.getDbdXml(dbdName))));
				}
				dbPcb.setDbdModel(dbds.get(dbdName));
			} catch (Exception e) {
				// The PCB is still shown, its segments without fields.
				logger.error(e);
			}
			((CatalogTreeParent) folders[1]).addChild(new CatTreeDbPcb(dbPcb, model, connNode));
		}
		for (PcbGsamModel gsamPcb : listOrEmpty(model.getGsamPcbList())) {
			((CatalogTreeParent) folders[2]).addChild(new CatalogTreeParent(
					PcbDBModel.createName(gsamPcb.getPcbNameOrLabel(), gsamPcb.getPcbNum()), CatalogTreeObject.TYPE_PCB_GSAM, connNode));
		}
		psbModel = model;
	}

	private static <T> List<T> listOrEmpty(List<T> list) {
		return (list != null) ? list : Collections.<T>emptyList();
	}
}
