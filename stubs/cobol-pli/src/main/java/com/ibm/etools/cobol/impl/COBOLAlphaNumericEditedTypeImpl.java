// Stand-in for outside code (the COBOL importer model): an alphanumeric-edited item.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLAlphaNumericEditedType;

public class COBOLAlphaNumericEditedTypeImpl extends COBOLSimpleTypeImpl implements COBOLAlphaNumericEditedType {
}
