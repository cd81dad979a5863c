// Stand-in for outside code (the PL/I importer model): a declared item.
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.PLIClassifier;
import com.ibm.ccl.pli.PLIComposedType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.etools.tdlang.impl.TDLangElementImpl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class PLIElementImpl extends TDLangElementImpl implements PLIElement {
   private PLIClassifier sharedType;
   private final EList<Object> array = new BasicEList<Object>();
   private PLIComposedType group;

   @Override
   public PLIClassifier getSharedType() {
      return sharedType;
   }

   public void setSharedType(PLIClassifier sharedType) {
      this.sharedType = sharedType;
   }

   @Override
   public EList<Object> getArray() {
      return array;
   }

   @Override
   public PLIComposedType getGroup() {
      return group;
   }

   void setGroup(PLIComposedType group) {
      this.group = group;
   }
}
