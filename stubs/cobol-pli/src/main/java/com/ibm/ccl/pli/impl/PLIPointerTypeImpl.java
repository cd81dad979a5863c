// Stand-in for outside code (the PL/I importer model): POINTER.
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.PLIPointerType;

public class PLIPointerTypeImpl extends PLISimpleTypeImpl implements PLIPointerType {
}
