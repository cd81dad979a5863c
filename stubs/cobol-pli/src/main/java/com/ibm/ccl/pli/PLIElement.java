// Stand-in for outside code (the PL/I importer model): a declared item of a DECLARE statement.
package com.ibm.ccl.pli;

import com.ibm.etools.tdlang.TDLangElement;

import org.eclipse.emf.common.util.EList;

public interface PLIElement extends TDLangElement {
   PLIClassifier getSharedType();

   /** The dimensions, one array object each (PLIFixedBoundArray, ...); empty for a scalar. */
   EList<Object> getArray();

   /** The type of the structure this item belongs to, or null at level 1. */
   PLIComposedType getGroup();
}
