// Stand-in for outside code (the COBOL importer model): an alphanumeric item.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLAlphaNumericType;

public class COBOLAlphaNumericTypeImpl extends COBOLSimpleTypeImpl implements COBOLAlphaNumericType {
}
