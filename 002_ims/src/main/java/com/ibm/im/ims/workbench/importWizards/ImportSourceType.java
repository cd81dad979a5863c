package com.ibm.im.ims.workbench.importWizards;

/**
 * Enumeration of Import types.
 */
public enum ImportSourceType {
	/**
	 * Where to import files from -- local filesystem.
	 */
	LOCAL,
	/**
	 * Where to import files from -- the z/OS host.
	 */
	ZOS,
	/**
	 * Where to import files from -- the Catalog.
	 */
	CATALOG;
}
