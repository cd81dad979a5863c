// Stand-in for outside code (the COBOL importer model): a numeric item of USAGE NATIONAL.
package com.ibm.etools.cobol;

public interface COBOLNationalNumericType extends COBOLNumericType {
}
