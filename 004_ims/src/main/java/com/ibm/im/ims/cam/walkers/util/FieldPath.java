package com.ibm.im.ims.cam.walkers.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 *  This class is used as a stack to store individual segment names in a path.
 */
public class FieldPath implements Cloneable {
   /**
    *  FieldPath is a multi-segment symbolic name used to represent a field reference.
    *  <ul>
    *
    *  <li>
    *  This is a very simple class because it does not need to be efficient, it is a multi-segment
    *  sequence of text elements, which are used to subscript into a set of fields.
    *  </li>
    *
    *  <li>
    *  This class, therefore is primarily used as a stack to store individual segment names in a path.
    *  </li>
    *
    *  <li>
    *  Two sets of accessor methods are provided, one that returns the segments as a list and another
    *  that returns the path as a formatted string in dotted notation.  They accomplish the same
    *  thing, they are provided in case a caller finds one more useful than the other.
    *  </li>
    *
    *  </ul>
    */

   /**
    *  The copyright notice.
    */
   public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

   private Stack<String> segmentStack;

   /**
    *  Creates a new FieldPath object that contains an empty stack.
    */
   public FieldPath() {
      this.segmentStack = new Stack<String>();
   }

   /**
    *  Constructs a field path by tokenizing the given dotted path string and pushing them onto the stack.
    *
    *  @param        path The dotted string, whose top-level elements are separated by dots, that is used to create the
    *                segment stack.
    */
   public FieldPath(String path) {
      this.segmentStack = new Stack<String>();
      // split drops trailing empty strings, but an empty input still produces one empty segment,
      // giving depth 1, not 0.
      for (String segment: path.split("\\.")) { //$NON-NLS-1$
         this.push(segment);
      }
   }

   /**
    *  Creates a FieldPath instance for the given stack of strings.
    *
    *  @param        segmentStack The stack of segments that defines the field path.
    */
   private FieldPath(Stack<String> segmentStack) {
      this.segmentStack = segmentStack;
   }

   /**
    *  Returns the list of segments that defines the field path. Note that the order of the segments in the returned
    *  list is reversed when compared with the order implied from the dotted notation.
    *
    *  @return       a List of String containing the segments that make up this field path
    */
   public List<String> getSegments() {
      List<String> result = new ArrayList<String>();
      for (String s: this.segmentStack) {
         // Each element is inserted at the front, so the result runs from the top of the stack to
         // the bottom. For example, "A.B.C" gives [C, B, A].
         result.add(0, s);
      }
      return result;
   }

   /**
    *  Returns the string representation of this field path in dotted notation.
    *
    *  @return       the string representation of this field path in dotted notation
    */
   public String getValue() {
      StringBuilder result = new StringBuilder();
      int i = 0;
      // Iteration goes from the bottom of the stack, giving dotted order with no trailing dot. An
      // empty path yields the empty string.
      while (i < this.segmentStack.size()) {
         String segment = this.segmentStack.get(i);
         result.append(segment);
         i++;
         if (i < this.segmentStack.size()) {
            result.append("."); //$NON-NLS-1$
         }
      }
      return result.toString();
   }

   /**
    *  Returns the string representation of this field path in dotted notation.
    *
    *  @return       the string representation of this field path in dotted notation
    */
   @Override
   public String toString() {
      return this.getValue();
   }

   /**
    *  Pushes the given segment on the stack.
    *
    *  @param segment the field segment to push
    */
   public void push(String segment) {
      this.segmentStack.push(segment);
   }

   /**
    *  Pops a segment from the stack and returns it.
    *
    *  @return       the segment popped from the stack, or <TT>null</TT> if the stack is empty
    */
   public String pop() {
      // An empty path returns null here instead of throwing EmptyStackException.
      return (!this.segmentStack.isEmpty()) ? this.segmentStack.pop() : null;
   }

   /**
    *  Peeks at the top segment on the stack and returns it, without removing it from the stack.
    *
    *  @return       the field segment on the top of the stack, or <TT>null</TT> if the stack is empty
    */
   public String peek() {
      return (!this.segmentStack.isEmpty() ? this.segmentStack.peek() : null);
   }

   /**
    *  Peeks at the bottom segment on the stack.
    *
    *  @return       the field segment on the bottom of the stack or <TT>null</TT> if the stack is empty
    */
   public String bottom() {
      // The bottom element is the first, outermost segment of the dotted path.
      return (!this.segmentStack.isEmpty() ? this.segmentStack.firstElement() : null);
   }

   /**
    *  Returns the number of elements currently stored in this field path.
    *
    *  @return       the number of elements currently stored in this field path
    */
   public int getDepth() {
      return this.segmentStack.size();
   }

   /**
    *  Clones this field path.
    *
    *  @return       the cloned object
    */
   @Override
   public FieldPath clone() {
      // The clone gets a new stack, so pushing onto or popping from the clone does not change this
      // path.
      Stack<String> cloneStack = new Stack<String>();
      for (String segment: this.segmentStack) {
         cloneStack.push(new String(segment));
      }
      return new FieldPath(cloneStack);
   }

   /**
    *  For internal use only. Returns the internal stack of string objects.
    *
    *  @return       this field path's internal stack of string objects
    */
   public Stack<String> getSegmentStack() {
      // The returned stack is the live internal one, and changes made through it change this path.
      return this.segmentStack;
   }
}
