package com.ibm.im.ims.workbench.editors.model;

import java.util.Vector;

/**
 * Common view of an editor's contents as a list of DbGEFModel entries, whether from DBDs or PCBs.
 */
public interface DbdOrPcbList {
	
	String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Returns a Vector of DBD and/or PCB objects
	 * 
	 * @return a Vector of DBD and/or PCB objects
	 */
	Vector<DbGEFModel> getList();

}
