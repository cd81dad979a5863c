// Stand-in for outside code (the COBOL importer model): a condition name (level 88) and its values.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOL88Element;
import com.ibm.etools.cobol.COBOL88ElementValue;
import com.ibm.etools.tdlang.impl.TDLangEObjectImpl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class COBOL88ElementImpl extends TDLangEObjectImpl implements COBOL88Element {
   private final String name;
   private final EList<COBOL88ElementValue> has = new BasicEList<COBOL88ElementValue>();

   public COBOL88ElementImpl(String name) {
      this.name = name;
   }

   @Override
   public String getName() {
      return name;
   }

   @Override
   public EList<COBOL88ElementValue> getHas() {
      return has;
   }
}
