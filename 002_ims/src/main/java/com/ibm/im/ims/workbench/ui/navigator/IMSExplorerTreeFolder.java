/*
 * Groups the PCBs of one kind under a PSB file in the tree. The folder's display name doubles as
 * its kind: getChildren compares it with three labels read from the plugin's resource bundle and
 * wraps the matching PCB list of the PsbModel in IMSExplorerPCBTreeObject nodes. The parent object
 * must be the PsbModel, while parentFile holds the PSB file the folder came from.
 */
package com.ibm.im.ims.workbench.ui.navigator;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PcbGsamModel;
import com.ibm.im.ims.workbench.model.PcbTPModel;
import com.ibm.im.ims.workbench.model.PsbModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

public class IMSExplorerTreeFolder extends IMSExplorerTreeParent {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 

	/**
	 * Read once when the class loads and used both as folder captions and as kind keys; if two
	 * labels were equal, getChildren would always take the first matching branch, so the three
	 * must stay distinct.
	 */
	public static String PCB_TP = WorkbenchPlugin.labels.getString("PCB_TP");
	public static String PCB_DB = WorkbenchPlugin.labels.getString("PCB_DB");
	public static String PCB_GSAM = WorkbenchPlugin.labels.getString("PCB_GSAM");

	/**
	 * This private field is separate from the inherited protected parent; both get the constructor
	 * argument, but setParent from the base class updates only the inherited one while getParent
	 * here returns this one.
	 */
	private Object parent;
	
	// The PSB file this folder belongs to; the parent object itself is the PsbModel
	// used for populating the tree below.
	private IFile parentFile;
	
	public IMSExplorerTreeFolder(Object parent, String name) {
		super(parent, name);
		this.parent = parent;
	}
	@Override
	public Object getParent(){
		return parent;
	}
	@Override
	public List<IMSExplorerTreeObject> getChildren(){

		// name must be non-null here; a folder named with PCB_DB, for example, lists getDBPcbList
		// from the PsbModel.
		if (name.equals(PCB_TP)) {
			// The cast needs the parent to be a PsbModel, which IMSExplorerContentProvider
			// supplies when it builds the folders.
			List<PcbTPModel> childTPs = ((PsbModel)parent).getTPPcbList();
			if (childTPs != null) {
				List<IMSExplorerTreeObject> childTP_treeObjects = new ArrayList<IMSExplorerTreeObject>();
				for (PcbTPModel tpModel : childTPs) {
					childTP_treeObjects.add(new IMSExplorerPCBTreeObject(this, tpModel));
				}
				return childTP_treeObjects;
			}
		} else if (name.equals(PCB_DB)) {
			List<PcbDBModel> childDBs = ((PsbModel)parent).getDBPcbList();
			if (childDBs != null) {
				List<IMSExplorerTreeObject> childDB_treeObjects = new ArrayList<IMSExplorerTreeObject>();
				for (PcbDBModel dbModel : childDBs) {
					childDB_treeObjects.add(new IMSExplorerPCBTreeObject(this, dbModel));
				}
				return childDB_treeObjects;
			}
		} else if (name.equals(PCB_GSAM)) {
			List<PcbGsamModel> childGSAMs = ((PsbModel)parent).getGsamPcbList();
			if (childGSAMs != null) {
				List<IMSExplorerTreeObject> childGSAM_treeObjects = new ArrayList<IMSExplorerTreeObject>();
				for (PcbGsamModel gsamModel : childGSAMs) {
					childGSAM_treeObjects.add(new IMSExplorerPCBTreeObject(this, gsamModel));
				}
				return childGSAM_treeObjects;
			}
		}
		// An unrecognised name or a null PCB list yields an empty folder.
		return new ArrayList<IMSExplorerTreeObject>();
	}
	
	/**
	 * @return the parentFile
	 */
	public IFile getParentFile() {
		return parentFile;
	}
	/**
	 * @param parentFile the parentFile to set
	 */
	public void setParentFile(IFile parentFile) {
		this.parentFile = parentFile;
	}
}
