// Stand-in for outside code (the COBOL importer): the keys of the COBOL import preferences.
package com.ibm.etools.cobol.importer;

public interface ICobolPreferenceConstants {
   /** The last column of a source line that the importer reads (columns 73-80 hold the program name). */
   String COBOL_RIGHT_MARGIN = "com.ibm.etools.cobol.COBOL_RIGHT_MARGIN"; //$NON-NLS-1$
}
