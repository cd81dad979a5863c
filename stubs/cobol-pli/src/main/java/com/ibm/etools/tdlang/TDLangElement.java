// Stand-in for outside code (the COBOL/PL-I importer model): a declared data item of either language.
package com.ibm.etools.tdlang;

import com.ibm.etools.typedescriptor.InstanceTDBase;

import org.eclipse.emf.ecore.EObject;

public interface TDLangElement extends EObject {
   String getName();

   String getLevel();

   InstanceTDBase getInstanceTDBase();
}
