// Stand-in for outside code (the COBOL importer model): an external floating-point item of USAGE NATIONAL.
package com.ibm.etools.cobol;

public interface COBOLNationalExternalFloatType extends COBOLExternalFloatType {
}
