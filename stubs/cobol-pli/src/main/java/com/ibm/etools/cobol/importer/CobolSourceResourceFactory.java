// Stand-in for outside code (the COBOL importer): the EMF resource factory that plugin.xml registers
// for the COBOL file extensions.
package com.ibm.etools.cobol.importer;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

public class CobolSourceResourceFactory implements Resource.Factory {
   @Override
   public Resource createResource(URI uri) {
      return new CobolSourceResource(uri);
   }
}
