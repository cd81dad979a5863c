// Stand-in for outside code (the COBOL importer model): an alphanumeric-edited item.
package com.ibm.etools.cobol;

public interface COBOLAlphaNumericEditedType extends COBOLSimpleType {
}
