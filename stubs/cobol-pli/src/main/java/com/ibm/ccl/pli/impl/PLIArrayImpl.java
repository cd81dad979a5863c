// Stand-in for outside code (the PL/I importer model): one dimension of an array.
package com.ibm.ccl.pli.impl;

public abstract class PLIArrayImpl {
}
