// Stand-in for outside code (the COBOL importer model): an alphabetic item.
package com.ibm.etools.cobol;

public interface COBOLAlphabeticType extends COBOLSimpleType {
}
