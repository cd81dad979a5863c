// Stand-in for outside code (the importer's type descriptors): where a data item lies in its record,
// as the parser computed it. Offsets and sizes are in bytes, or in bits when getAttributeInBit().
package com.ibm.etools.typedescriptor;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class InstanceTDBase {
   private String offset = "0";
   private String size = "0";
   private String contentSize = "0";
   private boolean attributeInBit;
   private final EList<ArrayTD> arrayDescr = new BasicEList<ArrayTD>();

   public String getOffset() {
      return offset;
   }

   public String getSize() {
      return size;
   }

   public String getContentSize() {
      return contentSize;
   }

   public boolean getAttributeInBit() {
      return attributeInBit;
   }

   public EList<ArrayTD> getArrayDescr() {
      return arrayDescr;
   }

   public void set(String offset, String size, boolean inBit) {
      this.offset = offset;
      this.size = size;
      this.contentSize = size;
      this.attributeInBit = inBit;
   }

   @Override
   public String toString() {
      return "offset=" + offset + ",size=" + size + (attributeInBit ? " bits" : "");
   }
}
