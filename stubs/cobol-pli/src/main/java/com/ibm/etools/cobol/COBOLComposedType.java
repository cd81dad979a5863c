// Stand-in for outside code (the COBOL importer model): the type of a group item; its contents are the subordinate items.
package com.ibm.etools.cobol;

import org.eclipse.emf.common.util.EList;

public interface COBOLComposedType extends COBOLClassifier {
   EList<COBOLElement> getElement();

   /** The group item(s) of this type. */
   EList<COBOLElement> getTypedElement();
}
