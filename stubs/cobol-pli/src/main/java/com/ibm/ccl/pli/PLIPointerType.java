// Stand-in for outside code (the PL/I importer model): POINTER.
package com.ibm.ccl.pli;

public interface PLIPointerType extends PLISimpleType {
}
