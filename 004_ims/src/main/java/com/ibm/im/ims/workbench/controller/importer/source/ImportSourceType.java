package com.ibm.im.ims.workbench.controller.importer.source;

/**
 * The source enumeration types that IMS source can be imported from.
 *
 */
public enum ImportSourceType {
	/**
	 * Where import sources can come from.
	 */
	LOCAL, ZOS, CATALOG 
}
