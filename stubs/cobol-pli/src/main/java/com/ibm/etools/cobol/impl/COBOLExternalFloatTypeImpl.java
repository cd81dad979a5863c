// Stand-in for outside code (the COBOL importer model): an external floating-point item.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLExternalFloatType;

public class COBOLExternalFloatTypeImpl extends COBOLSimpleTypeImpl implements COBOLExternalFloatType {
}
