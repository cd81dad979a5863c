// Stand-in for outside code (the PL/I importer model): the type of a structure or union; its contents are the items one level down.
package com.ibm.ccl.pli;

import org.eclipse.emf.common.util.EList;

public interface PLIComposedType extends PLIClassifier {
   EList<PLIElement> getElements();

   Boolean getUnion();

   /** The structure item(s) of this type. */
   EList<PLIElement> getTypedElement();
}
