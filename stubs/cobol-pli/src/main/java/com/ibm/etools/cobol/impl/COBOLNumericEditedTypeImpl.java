// Stand-in for outside code (the COBOL importer model): a numeric-edited item.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLNumericEditedType;

public class COBOLNumericEditedTypeImpl extends COBOLSimpleTypeImpl implements COBOLNumericEditedType {
}
