// Stand-in for outside code (the PL/I importer): the keys of the PL/I import preferences.
package com.ibm.ccl.pli.importer;

public interface IPliPreferenceConstants {
   /** The first column of a source line that is read (1-based). */
   String PLI_MARGIN_LEFT = "com.ibm.ccl.pli.PLI_MARGIN_LEFT"; //$NON-NLS-1$
   /** The last column of a source line that is read. */
   String PLI_MARGIN_RIGHT = "com.ibm.ccl.pli.PLI_MARGIN_RIGHT"; //$NON-NLS-1$
}
