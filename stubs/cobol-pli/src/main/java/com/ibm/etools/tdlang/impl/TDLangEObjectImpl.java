// Stand-in for outside code (the COBOL/PL-I importer model): the EMF object base of the model's objects,
// whose contained objects eContents() answers.
package com.ibm.etools.tdlang.impl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public abstract class TDLangEObjectImpl extends MinimalEObjectImpl.Container {
   protected final EList<EObject> contents = new BasicEList<EObject>();

   @Override
   public EList<EObject> eContents() {
      return ECollections.unmodifiableEList(contents);
   }
}
