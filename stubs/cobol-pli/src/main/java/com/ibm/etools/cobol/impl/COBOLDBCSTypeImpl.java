// Stand-in for outside code (the COBOL importer model): a DBCS item.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLDBCSType;

public class COBOLDBCSTypeImpl extends COBOLSimpleTypeImpl implements COBOLDBCSType {
}
