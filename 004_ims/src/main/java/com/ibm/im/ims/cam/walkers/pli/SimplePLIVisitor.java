/*
 * Prints a trace line for each callback of the PL/I model visitor interface and hands the incoming
 * state object back unchanged. Each callback builds its message from the field name, its type, the
 * dotted field path and the parent-stack size, and composite callbacks add the child count. Array
 * callbacks also print the minimum and maximum occurrence values that PLIModelWalker reads from
 * the field. All output is gated by the shared trace flag, so a subclass can silence it or
 * override single callbacks and inherit the pass-through behavior for the rest.
 */
package com.ibm.im.ims.cam.walkers.pli;

import com.ibm.ccl.pli.PLIComposedType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.PLISimpleType;
import com.ibm.im.ims.cam.walkers.util.FieldPath;

import java.util.List;
import java.util.Stack;

import org.eclipse.emf.ecore.resource.Resource;

/**
 *  This is a simple implementation of the visitor interface {@link com.ibm.im.ims.cam.walkers.pli.IPLIModelVisitor} that
 *  can be used as a base class for developing more sophisticated and complex visitor implementations.
 */
public class SimplePLIVisitor implements IPLIModelVisitor {
   /**
    *  The copyright notice.
    */
   public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

   /**
    * Defaults to true, so a plain instance writes every callback to standard output; subclasses
    * can set it to false to keep the pass-through behavior without the console output.
    */
   protected boolean trace = true;

   /* (non-Javadoc).
    *  @see
    *  com.ibm.im.ims.cam.walkers.pli.IPLIModelVisitor#startOfImportResource(
    *  org.eclipse.emf.ecore.resource.Resource, java.lang.Object).
    */
   @Override
   public Object startOfImportResource(Resource importResource, Object state) throws PLIModelWalkerException {
      // The import resource must be non-null because getURI is called on it, and String.valueOf
      // turns a null URI into the text "null".
      if (trace) {
         System.out.println(
            "startOfImportResource: [importResource.URI=" + String.valueOf(importResource.getURI())
            + "," + "state=" + state + "]");
      }
      // Passing the state through untouched lets a subclass that only overrides some callbacks
      // keep whatever state its own callbacks produce.
      return state;
   }

   /* (non-Javadoc).
    *  @see
    *  com.ibm.im.ims.cam.walkers.pli.IPLIModelVisitor#endOfImportResource(org.eclipse.emf.ecore.resource.Resource
    *  , java.lang.Object).
    */
   @Override
   public Object endOfImportResource(Resource importResource, Object state) throws PLIModelWalkerException {
      // Mirrors the start-of-resource message, so a trace shows each resource as a bracketed start
      // and end pair.
      if (trace) {
         System.out.println("endOfImportResource: [importResource.URI=" + String.valueOf(importResource.getURI())
                            + "," + "state=" + state + "]");
      }
      // The state is returned as received; nothing is collected at the end of a resource.
      return state;
   }

   /* (non-Javadoc).
    *  @see com.ibm.im.ims.cam.walkers.pli.IPLIModelVisitor#leafField(com.ibm.ccl.pli.PLIElement,
    *  com.ibm.ccl.pli.PLISimpleType, com.ibm.im.ims.cam.walkers.util.FieldPath, java.util.Stack, java.lang.Object).
    */
   @Override
   public Object leafField(
      PLIElement field, PLISimpleType fieldType, FieldPath fieldPath, Stack<PLIElement> fieldParents, Object state)
   throws PLIModelWalkerException
   {
      // The field, its path and the parent stack must all be non-null, since each is dereferenced
      // while building the message; fieldParents.size gives the nesting depth of the leaf.
      if (trace) {
         System.out.println("leafField: [field.name=" + field.getName() + "," + " fieldType=" + fieldType
                            + ", fieldPath=" + fieldPath.getValue() + ","
                            + " fieldParents.size=" + fieldParents.size() + "," + " state=" + state + "]");
      }
      // A leaf has no children to descend into, so the state is simply handed back for the next
      // callback.
      return state;
   }

   /* (non-Javadoc).
    *  @see
    *  com.ibm.im.ims.cam.walkers.pli.IPLIModelVisitor#leafArrayField(com.ibm.ccl.pli.PLIElement, com.ibm.ccl.pli.PLISimpleType
    *  , com.ibm.im.ims.cam.walkers.util.FieldPath, java.util.Stack, java.lang.Object).
    */
   @Override
   public Object leafArrayField(
      PLIElement field, PLISimpleType fieldType, FieldPath fieldPath, Stack<PLIElement> fieldParents, Object state)
   throws PLIModelWalkerException
   {
      // The occurrence bounds come from PLIModelWalker helpers that take the field itself, not
      // from the simple type, so they reflect the array declaration on this element.
      if (trace) {
         System.out.println("leafArrayField: [field.name=" + field.getName() + "," + " fieldType=" + fieldType
                            + ", field.minOccurs=" + PLIModelWalker.getMinOccursObject(field)
                            + ", field.maxOccurs=" + PLIModelWalker.getMaxOccursObject(field)
                            + ", fieldPath=" + fieldPath.getValue() + ","
                            + " fieldParents.size=" + fieldParents.size() + "state=" + state + "]");
      }
      // Returns the state unchanged, the same as for a non-array leaf.
      return state;
   }

   /* (non-Javadoc).
    *  @see
    *  com.ibm.im.ims.cam.walkers.pli.IPLIModelVisitor#startOfCompositeField(com.ibm.ccl.pli.PLIElement,
    *  com.ibm.ccl.pli.PLIComposedType, com.ibm.im.ims.cam.walkers.util.FieldPath, java.util.List, java.util.Stack,
    *  java.lang.Object).
    */
   @Override
   public Object startOfCompositeField(
      PLIElement field, PLIComposedType fieldType, FieldPath fieldPath,
      List<PLIElement> fieldChildren, Stack<PLIElement> fieldParents,
      Object state) throws PLIModelWalkerException
   {
      // Printed before the children are visited; fieldChildren.size shows how many child elements
      // the composite declares.
      if (trace) {
         System.out.println("startOfCompositeField: [field.name=" + field.getName() + "," + " fieldType=" + fieldType
                            + ", fieldPath=" + fieldPath.getValue() + ","
                            + " fieldChildren.size=" + fieldChildren.size() + "," + " fieldParents.size=" + fieldParents.size()
                            + "," + " state=" + state + "]");
      }
      // Whatever is returned here is the state a subclass would pass down toward the children.
      return state;
   }

   /* (non-Javadoc).
    *  @see
    *  com.ibm.im.ims.cam.walkers.pli.IPLIModelVisitor#startOfCompositeArrayField(com.ibm.ccl.pli.PLIElement,
    *  com.ibm.ccl.pli.PLIComposedType, com.ibm.im.ims.cam.walkers.util.FieldPath, java.util.List, java.util.Stack,
    *  java.lang.Object).
    */
   @Override
   public Object startOfCompositeArrayField(
      PLIElement field, PLIComposedType fieldType, FieldPath fieldPath,
      List<PLIElement> fieldChildren, Stack<PLIElement> fieldParents,
      Object state) throws PLIModelWalkerException
   {
      // Combines the composite details with the array occurrence bounds read through
      // PLIModelWalker, followed by the child count and the parent depth.
      if (trace) {
         System.out.println("startOfCompositeArrayField: [field.name=" + field.getName() + "," + " fieldType=" + fieldType
                            + ", fieldPath=" + fieldPath.getValue() + "," + " field.minOccurs="
                            + PLIModelWalker.getMinOccursObject(field) + "," + " field.maxOccurs="
                            + PLIModelWalker.getMaxOccursObject(field) + "," + " fieldChildren.size=" + fieldChildren.size()
                            + ", fieldParents.size=" + fieldParents.size() + ", ]");
      }
      // The array composite is treated like a plain composite, with the state passed through.
      return state;
   }

   /* (non-Javadoc).
    *  @see
    *  com.ibm.im.ims.cam.walkers.pli.IPLIModelVisitor#endOfCompositeField(com.ibm.ccl.pli.PLIElement,
    *  com.ibm.ccl.pli.PLIComposedType, com.ibm.im.ims.cam.walkers.util.FieldPath, java.util.List, java.util.Stack,
    *  java.lang.Object).
    */
   @Override
   public Object endOfCompositeField(
      PLIElement field, PLIComposedType fieldType, FieldPath fieldPath,
      List<PLIElement> fieldChildren, Stack<PLIElement> fieldParents,
      Object state) throws PLIModelWalkerException
   {
      // The end message carries the same path and sizes as the start message, so matching lines in
      // a trace can be paired by path.
      if (trace) {
         System.out.println("endOfCompositeField: [field.name=" + field.getName() + "," + " fieldType=" + fieldType
                            + ", fieldPath=" + fieldPath.getValue() + ","
                            + " fieldChildren.size=" + fieldChildren.size() + "," + " fieldParents.size=" + fieldParents.size()
                            + ", ]");
      }
      // Returns the state unchanged after the composite's children are done.
      return state;
   }

   /* (non-Javadoc).
    *  @see
    *  com.ibm.im.ims.cam.walkers.pli.IPLIModelVisitor#endOfCompositeArrayField(com.ibm.ccl.pli.PLIElement,
    *  com.ibm.ccl.pli.PLIComposedType, com.ibm.im.ims.cam.walkers.util.FieldPath, java.util.List, java.util.Stack,
    *  java.lang.Object).
    */
   @Override
   public Object endOfCompositeArrayField(
      PLIElement field, PLIComposedType fieldType, FieldPath fieldPath,
      List<PLIElement> fieldChildren, Stack<PLIElement> fieldParents,
      Object state) throws PLIModelWalkerException
   {
      // Repeats the occurrence bounds so the end line of an array composite matches its start
      // line.
      if (trace) {
         System.out.println("endOfCompositeArrayField: [field.name=" + field.getName() + "," + " fieldType=" + fieldType
                            + ", fieldPath=" + fieldPath.getValue() + "," + " field.minOccurs="
                            + PLIModelWalker.getMinOccursObject(field) + "," + " field.maxOccurs="
                            + PLIModelWalker.getMaxOccursObject(field) + "," + " fieldChildren.size=" + fieldChildren.size()
                            + ", fieldParents.size=" + fieldParents.size() + ", ]");
      }
      // Returns the state unchanged, closing the pass-through pattern that every callback follows.
      return state;
   }
}
