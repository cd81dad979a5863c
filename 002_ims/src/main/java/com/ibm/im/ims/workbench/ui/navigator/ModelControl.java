package com.ibm.im.ims.workbench.ui.navigator;

import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PsbModel;

import java.util.ArrayList;
import java.util.List;

/***
 * Holds a model together with the tree objects that use it.
 */
class ModelControl {
	
	/**
	 * Holds either a DbdModel or a PsbModel. setModel accepts any object.
	 */
	Object model;
	List<IMSExplorerTreeObject> clientObjects;
	
	public ModelControl (DbdModel model) {
		clientObjects = new ArrayList<IMSExplorerTreeObject>();
		this.model = model;
	}
	
	public ModelControl (PsbModel model) {
		clientObjects = new ArrayList<IMSExplorerTreeObject>();
		this.model = model;
	}
	
	public Object getModel() {
		return model;
	}
	
	public void setModel(Object model) {
		this.model = model;
	}
	
	public int getClientCount() {
		return clientObjects.size();
	}
	
	public List<IMSExplorerTreeObject> getClients() {
		return clientObjects;
	}
	
	/**
	 * Adding the same client twice keeps one entry, decided by equals.
	 */
	public void addClientTreeObject(IMSExplorerTreeObject to) {
		if (clientObjects.contains(to)) {
			// Do nothing
		}
		else {
			clientObjects.add(to);
		}
	}
	
	/**
	 * Removing a client that is not registered does nothing.
	 */
	public void removeClientTreeObject(IMSExplorerTreeObject to) {
		if (clientObjects.contains(to)) {
			clientObjects.remove(to);
		}
		// Do nothing else if the client is not registered
	}
}
