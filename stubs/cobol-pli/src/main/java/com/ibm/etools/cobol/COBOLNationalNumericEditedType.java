// Stand-in for outside code (the COBOL importer model): a numeric-edited item of USAGE NATIONAL.
package com.ibm.etools.cobol;

public interface COBOLNationalNumericEditedType extends COBOLNumericEditedType {
}
