// Stand-in for outside code (the PL/I importer): a PL/I program or include file loaded as an EMF
// resource whose contents are its declared level-1 items, PLIElement each. Declarations whose storage
// cannot be mapped (AREA, OFFSET, LIKE, ...) are listed in getErrors().
package com.ibm.ccl.pli.importer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Map;

import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

public class PliSourceResourceWin extends ResourceImpl {
   public PliSourceResourceWin(URI uri) {
      super(uri);
   }

   @Override
   protected void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
      String text = new String(inputStream.readAllBytes(), Charset.defaultCharset());
      URI fileUri = getURI().isFile() ? getURI() : CommonPlugin.resolve(getURI());
      File dir = fileUri.isFile() ? new File(fileUri.toFileString()).getAbsoluteFile().getParentFile() : null;
      PliParser parser = new PliParser(dir, PliPreferenceStore.getInt(IPliPreferenceConstants.PLI_MARGIN_LEFT),
         PliPreferenceStore.getInt(IPliPreferenceConstants.PLI_MARGIN_RIGHT));
      getContents().addAll(parser.parse(text));
      getErrors().addAll(parser.getUnsupported());
      if (!parser.getErrors().isEmpty()) {
         throw new PliException("PL/I errors in " + getURI().lastSegment() + ": ", parser.getErrors()); //$NON-NLS-1$
      }
   }
}
