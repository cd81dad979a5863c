/*
 * Stand-in for the IMS Universal DL/I driver's PSB (stubs/ims-udb). Every PSB of a catalog-enabled
 * system gets the catalog PCB DFSCAT00, whose calls read the stand-in catalog's tables.
 */
package com.ibm.ims.dli;

import java.sql.Connection;

public class PSB {

	/** The PCB of a catalog PSB that reads the IMS catalog. */
	public static final String CATALOG_PCB = "DFSCAT00";

	private final Connection catalog;
	private final String name;

	public PSB(Connection catalog, String name) {
		this.catalog = catalog;
		this.name = name;
	}

	/** A catalog PSB (DFSCP000, ...): one that the catalog itself need not hold. */
	public static boolean isCatalogPsb(String psbName) {
		return psbName != null && psbName.toUpperCase().startsWith("DFSCP");
	}

	public String getName() {
		return name;
	}

	public PCB getPCB(String pcbName) throws DLIException {
		if (CATALOG_PCB.equalsIgnoreCase(pcbName)) {
			return new PCB(catalog, CATALOG_PCB);
		}
		throw new DLIException("PCB " + pcbName + " is not defined in PSB " + name + ".");
	}
}
