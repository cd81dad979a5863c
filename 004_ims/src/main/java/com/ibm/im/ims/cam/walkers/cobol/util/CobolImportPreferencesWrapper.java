/*
 * Supplies COBOL importer preferences to the shared wrapper base: the constructor stores the
 * caller's override map through the base class, and the two overridden hooks return
 * CobolPreferenceStore's default and workspace maps.
 */
package com.ibm.im.ims.cam.walkers.cobol.util;

import com.ibm.etools.cobol.importer.CobolPreferenceStore;
import com.ibm.im.ims.cam.walkers.util.ImportPreferencesWrapper;

import java.util.Map;

@SuppressWarnings("restriction")
public class CobolImportPreferencesWrapper extends ImportPreferencesWrapper implements ICobolImportPreferencesWrapper{


	public CobolImportPreferencesWrapper(Map<String, Object> overrideValues){
		setOverrideValues(overrideValues);
	}
	

	@Override
	protected Map<String, Object> getDefaultValuesImpl() {
		return CobolPreferenceStore.getDefaultValues();
	}


	@Override
	protected Map<String, Object> getWorkspaceValuesImpl() {
		return CobolPreferenceStore.getValues();
	}

}
