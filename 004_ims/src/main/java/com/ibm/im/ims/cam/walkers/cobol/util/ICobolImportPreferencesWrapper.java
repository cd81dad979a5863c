/*
 * Combines the generic import-preferences contract with the COBOL importer's preference constants
 * and adds no members of its own.
 */
package com.ibm.im.ims.cam.walkers.cobol.util;

import com.ibm.etools.cobol.importer.ICobolPreferenceConstants;
import com.ibm.im.ims.cam.walkers.util.IImportPreferencesWrapper;

@SuppressWarnings({"restriction"})


public interface ICobolImportPreferencesWrapper extends IImportPreferencesWrapper , ICobolPreferenceConstants{
	
}
