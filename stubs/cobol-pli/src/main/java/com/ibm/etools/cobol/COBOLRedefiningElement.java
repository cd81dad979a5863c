// Stand-in for outside code (the COBOL importer model): an entry with a REDEFINES clause.
package com.ibm.etools.cobol;

public interface COBOLRedefiningElement extends COBOLElement {
   COBOLElement getRedefines();
}
