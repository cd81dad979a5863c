// Stand-in for outside code (the COBOL importer model): a condition name (level 88) of the item that holds it in its eContents().
package com.ibm.etools.cobol;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface COBOL88Element extends EObject {
   String getName();

   /** The values, COBOL88ElementValue each. */
   EList<COBOL88ElementValue> getHas();
}
