/*
 * Compares an old and a new DBD model by running a DbdCompare over them.
 */
package com.ibm.im.ims.workbench.controller.compare;

import com.ibm.im.ims.workbench.model.DbdModel;

public class ObjectCompare {

	
	public void compareDbdModels(DbdModel oldDBD, DbdModel newDBD) {
		
		DbdCompare dc = new DbdCompare(oldDBD,newDBD);
		
		dc.doCompare();
	}	
}
