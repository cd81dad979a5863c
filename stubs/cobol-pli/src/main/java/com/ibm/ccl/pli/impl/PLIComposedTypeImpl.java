// Stand-in for outside code (the PL/I importer model): the type of a structure or union, holding the
// items one level down.
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.PLIComposedType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.etools.tdlang.impl.TDLangEObjectImpl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class PLIComposedTypeImpl extends TDLangEObjectImpl implements PLIComposedType {
   private final EList<PLIElement> elements = new BasicEList<PLIElement>();
   private final EList<PLIElement> typedElement = new BasicEList<PLIElement>();
   private final boolean union;

   public PLIComposedTypeImpl(PLIElementImpl structure, boolean union) {
      typedElement.add(structure);
      this.union = union;
   }

   @Override
   public EList<PLIElement> getElements() {
      return elements;
   }

   @Override
   public Boolean getUnion() {
      return Boolean.valueOf(union);
   }

   @Override
   public EList<PLIElement> getTypedElement() {
      return typedElement;
   }

   public void addElement(PLIElementImpl child) {
      elements.add(child);
      contents.add(child);
      child.setGroup(this);
   }

   @Override
   public String toString() {
      return (union ? "PLIComposedType[UNION, " : "PLIComposedType[") + elements.size() + " items]";
   }
}
