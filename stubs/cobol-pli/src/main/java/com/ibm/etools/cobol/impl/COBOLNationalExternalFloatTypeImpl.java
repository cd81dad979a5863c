// Stand-in for outside code (the COBOL importer model): an external floating-point item of USAGE NATIONAL.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLNationalExternalFloatType;

public class COBOLNationalExternalFloatTypeImpl extends COBOLExternalFloatTypeImpl implements COBOLNationalExternalFloatType {
}
