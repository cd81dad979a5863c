package com.ibm.im.ims.cam.walkers.util;

import java.util.Collections;
import java.util.Map;

/**
 *  Abstract superclass for simplifying working with Workbench import preferences.
 */
public abstract class ImportPreferencesWrapper implements IImportPreferencesWrapper {
   /**
    *  The copyright notice.
    */
   public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

   /**
    * The field starts as an empty map, so lookups work before any override values are set.
    */
   private Map<String, Object> overrideValues = Collections.emptyMap();

   /**
    *  Gets the default values for the implementation specific preference store.
    *
    *  @return       the default values
    */
   protected abstract Map<String, Object> getDefaultValuesImpl();

   /**
    *  Gets the current values for the implementation specific preference store.
    *
    *  @return       the current workspace values
    */
   protected abstract Map<String, Object> getWorkspaceValuesImpl();

   /* (non-Javadoc).
    *  @see IImportPreferencesWrapper#getDefaultValues().
    */
   @Override
   public Map<String, Object> getDefaultValues() {
      return this.getDefaultValuesImpl();
   }

   /* (non-Javadoc).
    *  @see IImportPreferencesWrapper#getWorkspaceValues().
    */
   @Override
   public Map<String, Object> getWorkspaceValues() {
      return this.getWorkspaceValuesImpl();
   }

   /* (non-Javadoc).
    *  @see IImportPreferencesWrapper#getOverrideValues().
    */
   @Override
   public Map<String, Object> getOverrideValues() {
      return this.overrideValues;
   }

   /* (non-Javadoc).
    *  @see IImportPreferencesWrapper#setOverrideValues(java.util.Map).
    */
   @Override
   public void setOverrideValues(Map<String, Object> overrideValues) {
      if (overrideValues == null) {
         this.overrideValues = Collections.emptyMap();
      } else {
         this.overrideValues = overrideValues;
      }
   }

   /**
    *  Returns the string preference value for the given preference key.
    *
    *  @param prefKey the preference key
    *  @param defVal the default value to use if <B>prefKey</B> is not found or its value is empty
    *  @return         the preference value
    */
   protected String getPrefStrVal(String prefKey, String defVal) {
      String prefVal = null;
      // Precedence runs override, then workspace, then store default, then the caller's defVal. A
      // key present with a null value still stops the search at that level.
      if (this.overrideValues.containsKey(prefKey)) {
         // The cast throws ClassCastException if the stored value is not a String.
         prefVal = (String) this.overrideValues.get(prefKey);
      } else if (this.getWorkspaceValuesImpl().containsKey(prefKey)) {
         // The workspace values are fetched again for the get call, so the store is read twice for
         // each lookup.
         prefVal = (String) this.getWorkspaceValuesImpl().get(prefKey);
      } else if (this.getDefaultValues().containsKey(prefKey)) {
         prefVal = (String) this.getDefaultValues().get(prefKey);
      }
      // Both null and empty values fall back to defVal, so this method returns null only when
      // defVal is null.
      if ((prefVal == null) || (prefVal.isEmpty())) {
         prefVal = defVal;
      }
      return prefVal;
   }

   /**
    *  Returns the integer preference value for the given preference key.
    *
    *  @param prefKey the preference key
    *  @param defVal the default value to use if <B>prefKey</B> is not found
    *  @return         the preference value
    */
   protected Integer getPrefIntVal(String prefKey, Integer defVal) {
      Integer prefVal = null;
      if (this.overrideValues.containsKey(prefKey)) {
         // The cast throws ClassCastException if the stored value is not an Integer.
         prefVal = (Integer) this.overrideValues.get(prefKey);
      } else if (this.getWorkspaceValuesImpl().containsKey(prefKey)) {
         prefVal = (Integer) this.getWorkspaceValuesImpl().get(prefKey);
      } else if (this.getDefaultValues().containsKey(prefKey)) {
         prefVal = (Integer) this.getDefaultValues().get(prefKey);
      }
      // Only null falls back to defVal. A stored value of 0 is returned as it is.
      if (prefVal == null) {
         prefVal = defVal;
      }
      return prefVal;
   }

}
