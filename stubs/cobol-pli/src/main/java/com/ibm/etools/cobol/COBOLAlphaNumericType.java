// Stand-in for outside code (the COBOL importer model): an alphanumeric item.
package com.ibm.etools.cobol;

public interface COBOLAlphaNumericType extends COBOLSimpleType {
}
