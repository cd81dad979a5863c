// Stand-in for outside code (the PL/I importer): the EMF resource factory that plugin.xml registers for
// the PL/I file extensions.
package com.ibm.ccl.pli.importer;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

public class PliSourceResourceFactory implements Resource.Factory {
   @Override
   public Resource createResource(URI uri) {
      return new PliSourceResourceWin(uri);
   }
}
