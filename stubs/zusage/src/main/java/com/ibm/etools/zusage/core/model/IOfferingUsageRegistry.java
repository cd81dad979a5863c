// Stand-in for the outside usage registry (com.ibm.etools.zusage.core.model), written from its callers.
package com.ibm.etools.zusage.core.model;

/**
 * The offerings (products) that plug-ins report as in use.
 */
public interface IOfferingUsageRegistry {

	/**
	 * Registers the offering with this id and name unless it is registered already, and records that it is in use.
	 */
	void findOrRegisterOffering(String offeringId, String offeringName);
}
