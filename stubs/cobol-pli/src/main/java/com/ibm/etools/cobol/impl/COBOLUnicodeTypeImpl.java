// Stand-in for outside code (the COBOL importer model): a national item.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLUnicodeType;

public class COBOLUnicodeTypeImpl extends COBOLSimpleTypeImpl implements COBOLUnicodeType {
}
