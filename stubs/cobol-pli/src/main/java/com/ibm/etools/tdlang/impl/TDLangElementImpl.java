// Stand-in for outside code (the COBOL/PL-I importer model): name, level and storage of a data item.
package com.ibm.etools.tdlang.impl;

import com.ibm.etools.tdlang.TDLangElement;
import com.ibm.etools.typedescriptor.InstanceTDBase;

public abstract class TDLangElementImpl extends TDLangEObjectImpl implements TDLangElement {
   protected String name;
   protected String level;
   protected final InstanceTDBase instanceTDBase = new InstanceTDBase();

   @Override
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   @Override
   public String getLevel() {
      return level;
   }

   public void setLevel(String level) {
      this.level = level;
   }

   @Override
   public InstanceTDBase getInstanceTDBase() {
      return instanceTDBase;
   }

   @Override
   public String toString() {
      return getClass().getSimpleName() + "[" + level + " " + name + " " + instanceTDBase + "]";
   }
}
