// Stand-in for outside code (the COBOL importer model): the type of a group item, holding its
// subordinate items.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLComposedType;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.tdlang.impl.TDLangEObjectImpl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class COBOLComposedTypeImpl extends TDLangEObjectImpl implements COBOLComposedType {
   private final EList<COBOLElement> element = new BasicEList<COBOLElement>();
   private final EList<COBOLElement> typedElement = new BasicEList<COBOLElement>();

   public COBOLComposedTypeImpl(COBOLElementImpl group) {
      typedElement.add(group);
   }

   @Override
   public EList<COBOLElement> getElement() {
      return element;
   }

   @Override
   public EList<COBOLElement> getTypedElement() {
      return typedElement;
   }

   public void addElement(COBOLElementImpl child) {
      element.add(child);
      contents.add(child);
      child.setGroup(this);
   }

   @Override
   public String toString() {
      return "COBOLComposedType[" + element.size() + " items]";
   }
}
