// Stand-in for outside code (the COBOL importer model): a numeric item of USAGE NATIONAL.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLNationalNumericType;

public class COBOLNationalNumericTypeImpl extends COBOLNumericTypeImpl implements COBOLNationalNumericType {
}
