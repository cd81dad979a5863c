// Stand-in for outside code (the COBOL importer model): a national item (PICTURE N, USAGE NATIONAL).
package com.ibm.etools.cobol;

public interface COBOLUnicodeType extends COBOLSimpleType {
}
