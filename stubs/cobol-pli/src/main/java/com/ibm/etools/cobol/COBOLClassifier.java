// Stand-in for outside code (the COBOL importer model): the type of a data item, a group (composed) or an elementary (simple) type.
package com.ibm.etools.cobol;

import org.eclipse.emf.ecore.EObject;

public interface COBOLClassifier extends EObject {
}
