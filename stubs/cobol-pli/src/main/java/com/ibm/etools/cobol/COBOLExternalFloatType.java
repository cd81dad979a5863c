// Stand-in for outside code (the COBOL importer model): an external floating-point item (PICTURE with E).
package com.ibm.etools.cobol;

public interface COBOLExternalFloatType extends COBOLSimpleType {
}
