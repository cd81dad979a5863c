// Stand-in for outside code (the COBOL importer model): the type of an elementary item: PICTURE, USAGE, SYNCHRONIZED.
package com.ibm.etools.cobol;

public interface COBOLSimpleType extends COBOLClassifier {
   String getPictureString();

   COBOLUsageValues getUsage();

   Boolean getSynchronized();
}
