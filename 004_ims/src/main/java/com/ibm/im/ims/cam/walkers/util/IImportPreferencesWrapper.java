package com.ibm.im.ims.cam.walkers.util;

import java.util.Map;

/**
 *  This interface defines a set of methods needed in a class that can be used to abstract working with Workbench
 *  import preferences to a generic set of methods to obtain whatever preference information they require.
 *
 */
public interface IImportPreferencesWrapper {

   /**
    *  Returns the preference override values.
    *
    *  @return       the preference override values
    */
   public Map<String, Object> getOverrideValues();

   /**
    *  Returns the workbench preference values.
    *
    *  @return       the workbench preference values
    */
   public Map<String, Object> getWorkspaceValues();

   /**
    *  Returns the default preference values.
    *
    *  @return       the default preference values
    */
   public Map<String, Object> getDefaultValues();

   /**
    *  Set the override values. If <em>overrideValues</em> is <TT>null</TT>, then the overrideValues will be set to an empty map.
    *
    *  @param overrideValues the override values
    */
   public void setOverrideValues(Map<String, Object> overrideValues);

}
