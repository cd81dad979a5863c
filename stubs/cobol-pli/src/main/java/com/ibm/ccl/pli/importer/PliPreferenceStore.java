// Stand-in for outside code (the PL/I importer): the PL/I import preferences, defaults (source margins
// 2 and 72) and the values set in this session.
package com.ibm.ccl.pli.importer;

import java.util.HashMap;
import java.util.Map;

public class PliPreferenceStore implements IPliPreferenceConstants {
   private static final Map<String, Object> DEFAULTS = Map.<String, Object>of(PLI_MARGIN_LEFT, Integer.valueOf(2),
      PLI_MARGIN_RIGHT, Integer.valueOf(72));
   private static final Map<String, Object> VALUES = new HashMap<String, Object>();

   public static Map<String, Object> getDefaultValues() {
      return DEFAULTS;
   }

   /** The values set in this session; changes to the map take effect on the next import. */
   public static Map<String, Object> getValues() {
      return VALUES;
   }

   static int getInt(String key) {
      Object value = VALUES.containsKey(key) ? VALUES.get(key) : DEFAULTS.get(key);
      return ((Integer) value).intValue();
   }
}
