// Stand-in for outside code (the importer's type descriptors): one dimension of an array, with the
// distance between its elements.
package com.ibm.etools.typedescriptor;

public class ArrayTD {
   private final String stride;

   public ArrayTD(String stride) {
      this.stride = stride;
   }

   public String getStride() {
      return stride;
   }
}
