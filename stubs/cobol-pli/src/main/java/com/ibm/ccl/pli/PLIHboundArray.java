// Stand-in for outside code (the PL/I importer model): a dimension known by its upper bound only (the parser makes none).
package com.ibm.ccl.pli;

public interface PLIHboundArray {
}
