// Stand-in for outside code (the COBOL importer model): a DBCS item (PICTURE G, USAGE DISPLAY-1).
package com.ibm.etools.cobol;

public interface COBOLDBCSType extends COBOLSimpleType {
}
