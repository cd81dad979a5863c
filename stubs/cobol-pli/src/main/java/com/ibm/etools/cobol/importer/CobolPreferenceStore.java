// Stand-in for outside code (the COBOL importer): the COBOL import preferences, defaults and the values
// set in this session.
package com.ibm.etools.cobol.importer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CobolPreferenceStore implements ICobolPreferenceConstants {
   private static final Map<String, Object> DEFAULTS =
      Collections.<String, Object>singletonMap(COBOL_RIGHT_MARGIN, Integer.valueOf(72));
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
