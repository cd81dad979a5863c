// Stand-in for outside code (the COBOL importer model): a numeric-edited item of USAGE NATIONAL.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLNationalNumericEditedType;

public class COBOLNationalNumericEditedTypeImpl extends COBOLNumericEditedTypeImpl implements COBOLNationalNumericEditedType {
}
