// Stand-in for outside code (the COBOL importer model): an alphabetic item.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLAlphabeticType;

public class COBOLAlphabeticTypeImpl extends COBOLSimpleTypeImpl implements COBOLAlphabeticType {
}
