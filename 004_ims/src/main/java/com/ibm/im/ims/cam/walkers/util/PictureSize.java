package com.ibm.im.ims.cam.walkers.util;

/**
 *  This simple class exists so that a single Integer object can be passed as an object
 *  from the walker methods to the caller and then back in again, without the caller having
 *  to know anything about it except that once it is passed into the method the method can
 *  use it to store the integer.
 *
 *  The class has 3-methods:
 *  <ul>
 *
 *  <li>the constructor,</li>
 *
 *  <li>the addTo method,</li>
 *
 *  <li>the toString method.</li>
 *  </ul>
 *
 */
public class PictureSize {
   /**
    *  This simple class exists so that a single integer object can be passed as an object from the walker methods
    *  to the caller and then back in again, without the caller having to know anything about it, other that once
    *  the caller has created a new instance of the class, the method can use it to store or read the integer.
    */

   /**
    *  The copyright notice.
    */
   public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

   /**
    * The total starts at zero, so toString gives "0" before any addTo call.
    */
   private Integer size = 0;

   /**
    *  Converts the internal integer to a string for output.
    *
    *  @return       the internal integer as a string
    */
   @Override
   public String toString() {
      return this.size.toString();
   }

   /**
    *  Adds the given value to the internal integer.
    *
    *  @param addend  the integer to add to the current value
    */
   public void addTo(int addend) {
      // The sum uses int arithmetic, so a total past Integer.MAX_VALUE wraps to a negative number.
      // Negative addends decrease the total.
      this.size = this.size + addend;
   }
}
