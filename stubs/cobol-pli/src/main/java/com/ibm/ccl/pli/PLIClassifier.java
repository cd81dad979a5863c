// Stand-in for outside code (the PL/I importer model): the type of a declared item, a structure (composed) or a scalar (simple) type.
package com.ibm.ccl.pli;

import org.eclipse.emf.ecore.EObject;

public interface PLIClassifier extends EObject {
}
