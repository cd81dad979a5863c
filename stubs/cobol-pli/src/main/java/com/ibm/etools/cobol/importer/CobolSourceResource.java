// Stand-in for outside code (the COBOL importer): a COBOL copybook or program loaded as an EMF resource
// whose contents are its records (levels 01 and 77), COBOLElement each.
package com.ibm.etools.cobol.importer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Map;

import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

public class CobolSourceResource extends ResourceImpl {
   public CobolSourceResource(URI uri) {
      super(uri);
   }

   @Override
   protected void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
      String text = new String(inputStream.readAllBytes(), Charset.defaultCharset());
      URI fileUri = getURI().isFile() ? getURI() : CommonPlugin.resolve(getURI());
      File dir = fileUri.isFile() ? new File(fileUri.toFileString()).getAbsoluteFile().getParentFile() : null;
      CobolParser parser = new CobolParser(dir, CobolPreferenceStore.getInt(ICobolPreferenceConstants.COBOL_RIGHT_MARGIN));
      getContents().addAll(parser.parse(text));
      if (!parser.getErrors().isEmpty()) {
         throw new CobolException("COBOL errors in " + getURI().lastSegment() + ":\n", parser.getErrors()); //$NON-NLS-1$
      }
   }
}
