package com.ibm.im.ims.cam.walkers.pli;

import com.ibm.ccl.pli.PLIClassifier;
import com.ibm.ccl.pli.PLIComposedType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.PLIFixedBoundArray;
import com.ibm.ccl.pli.PLIFixedLboundArray;
import com.ibm.ccl.pli.PLIHboundArray;
import com.ibm.ccl.pli.PLISimpleType;
import com.ibm.ccl.pli.PLIVariableBoundArray;
import com.ibm.im.ims.cam.walkers.util.FieldPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

public class PLIModelWalker implements IPLIModelConstants
{
	public PLIModelWalker()
	{
		super();
	}

	/**
	 * walks the elements in the resource and invokes visitor pattern events
	 * @param visitor the visit implementation to call for each node
	 * @param importResource the resource to walk for structure definitions
	 * @return the final result of the walk
	 * @throws PLIModelWalkerException
	 * @see com.ibm.im.ims.cam.walkers.pli.IPLIModelVisitor
	 */
	public Object accept(IPLIModelVisitor visitor, Resource importResource) 
	throws PLIModelWalkerException
	{
		// Each top-level element is walked in turn; state returned from one element is passed to
		// the next.
		Object state = visitor.startOfImportResource(importResource, null);

		for (EObject node: importResource.getContents()) {
			if (node instanceof PLIElement) {

				// the state returned by the walk of each element is
				// carried over to the next element
				state = accept(visitor, (PLIElement) node, state);
			}
		}

		state = visitor.endOfImportResource(importResource, state);

		return state;
	}

	public Object accept(IPLIModelVisitor visitor, Resource importResource, Object state) 
	throws PLIModelWalkerException 
	{
		state = visitor.startOfImportResource(importResource, state);

		for (EObject node: importResource.getContents()) {
			if (node instanceof PLIElement) {
				state = accept(visitor, (PLIElement) node, state);
			}
		}

		state = visitor.endOfImportResource(importResource, state);

		return state;
	}

	/**
	 * walks the structure of an Element invoking the visitor by type.
	 * @param visitor the visit implementation to call for each node
	 * @param field a field in the structure to walk
	 * @throws PLIModelWalkerException
	 * @see com.ibm.im.ims.cam.walkers.pli.IPLIModelVisitor
	 */
	public void accept(IPLIModelVisitor visitor, PLIElement field) 
	throws PLIModelWalkerException 
	{
		accept(visitor, field, null);
	}

	/**
	 * walks the structure of an Element invoking the visitor by type.
	 * @param visitor the visit implementation to call for each node
	 * @param field a field in the structure to walk
	 * @param state a starting state to pass to the visitor
	 * @return the final result of the walk
	 * @throws PLIModelWalkerException
	 * @see com.ibm.im.ims.cam.walkers.pli.IPLIModelVisitor
	 */
	public Object accept(IPLIModelVisitor visitor, PLIElement field, Object state) 
	throws PLIModelWalkerException
	{
		Stack<PLIElement> fieldParents = new Stack<PLIElement>();

		FieldPath fieldPath = new FieldPath();

		// Parents still open after the walk are closed next, so every start event gets its
		// matching end event.
		state = walkField(field, visitor, fieldPath, fieldParents, state);

		state = emptyFieldParentStack(visitor, fieldPath, fieldParents, state);
		
		return state;
	}

	private Object walkField(PLIElement field, IPLIModelVisitor visitor, 
		FieldPath fieldPath, Stack<PLIElement> fieldParents, Object state) 
	throws PLIModelWalkerException
	{
		PLIElement parent;

		// Before a field is handled, any open parents that do not directly contain it are closed
		// innermost first; this is how end events are raised for siblings that follow a nested
		// group.
		while (!fieldParents.isEmpty() && 
			!getImmediateChildren(fieldParents.peek()).contains(field)) 
		{
			// we are reaching the end of a previous composite structure
			parent = fieldParents.pop();

			// The end event kind must match the start event kind, which was also chosen by
			// isArray.
			if (PLIModelWalker.isArray(parent)) {
				state = visitor.endOfCompositeArrayField(parent, 
					(PLIComposedType) parent.getSharedType(), fieldPath,
					getImmediateChildren(parent), fieldParents, state);
			
			} else {
				state = visitor.endOfCompositeField(parent, 
					(PLIComposedType) parent.getSharedType(), fieldPath,
					getImmediateChildren(parent), fieldParents, state);
			
			}

			// The path is popped after the end event, so the visitor still sees the parent's name
			// in the path.
			fieldPath.pop();
			
		}

		if (PLIModelWalker.isCompositeField(field)) {
			// introduction of a new data structure

			if (PLIModelWalker.isArray(field)) {
				fieldPath.push(field.getName());

				state = visitor.startOfCompositeArrayField(field, 
					(PLIComposedType) field.getSharedType(), fieldPath,
					getImmediateChildren(field), fieldParents, state);
				
				// The parent is pushed only after its start event, so in that event fieldParents
				// holds only its ancestors and is empty for an outermost structure.
				fieldParents.push(field);

				// Children are walked in declared order and are not popped here; closing happens
				// in the loop above or in emptyFieldParentStack.
				for (PLIElement cField: getImmediateChildren(field)) {
					state = walkField(cField, visitor, fieldPath,
						fieldParents, state);
					
				}
				
			} else {
				fieldPath.push(field.getName());

				state = visitor.startOfCompositeField(field, 
					(PLIComposedType) field.getSharedType(), fieldPath,
					getImmediateChildren(field), fieldParents, state);
				
				fieldParents.push(field);

				for (PLIElement cField: getImmediateChildren(field)) {
					state = walkField(cField, visitor, fieldPath,
						fieldParents, state);
					
				}
			}

		} else {
			// handle single-leaf field (non-V-Bound arrays have this too)
			fieldPath.push(field.getName());

			if (PLIModelWalker.isArray(field)) {
				state = visitor.leafArrayField(field, (PLISimpleType) 
					field.getSharedType(), fieldPath, fieldParents, state);
				
			} else {
				state = visitor.leafField(field, (PLISimpleType) 
					field.getSharedType(), fieldPath, fieldParents, state);
				
			}

			// Leaf names are popped right after the visit, so the path never holds more than one
			// leaf name.
			fieldPath.pop();

		}

		return state;
	}
	
	private Object emptyFieldParentStack(IPLIModelVisitor visitor, 
		FieldPath fieldPath, Stack<PLIElement> fieldParents, Object state) 
	throws PLIModelWalkerException
	{
		PLIElement parent;
		
		// Closes all remaining open composites from innermost to outermost after the last field.
		while (!fieldParents.isEmpty()) {
			parent = fieldParents.pop();
			
			if (PLIModelWalker.isArray(parent)) {
				state = visitor.endOfCompositeArrayField(parent, 
					(PLIComposedType) parent.getSharedType(), fieldPath,
					getImmediateChildren(parent), fieldParents, state);
			
			} else {
				state = visitor.endOfCompositeField(parent, 
					(PLIComposedType) parent.getSharedType(), fieldPath,
					getImmediateChildren(parent), fieldParents, state);
			
			}
			
			fieldPath.pop();
			
		}
		
		return state;
		
	}
	
	/**
	 * Checks to see whether the field can be interpreted as an array
	 * 
	 * @param field the element to be tested 
	 * @return <code>boolean</code> indicating whether the field is an array; 
	 * 		<code>true</code> iff field is an array, <code>false</code> 
	 * 		otherwise
	 */
	public static boolean isArray(PLIElement field)
	{
		// A field is an array when its first dimension gives fixed bounds above one or bounds that
		// differ; a single-element dimension like (1) is not an array.
		if (isFixedLengthArrayField(field)) {
			return true;
			
		} else if (isVariableLengthArray(field)) {
			return true;
			
		}
		
		return false;
	}
	
	/**
	 * Checks to see if the field has declared its type as a composite structure
	 * 
	 * @param field the element to be tested
	 * @return <code>boolean</code> indicating whether the field is a composite 
	 * 		field or a leaf field; <code>true</code> iff field is a composite 
	 * 		field, <code>false</code> otherwise.
	 */
	public static boolean isCompositeField(PLIElement field)
	{
		// Only the shared type decides; any other classifier, or a null one, is treated as a leaf.
		if (field.getSharedType() instanceof PLIComposedType) {
			// a composed shared type => is a composite field
			return true;
			
		}
		
		return false;
	}
	
	/**
	 * Gets the minOccurs bounds represented by field as an integer
	 * 
	 * @param field
	 * @return the minOccurs of field
	 */
	public static int getMinOccursAsInt(PLIElement field)
	{
		int minOccurs = 0;
		
		Object minOccursObj = PLIModelWalker.getMinOccursObject(field);
		
		if (minOccursObj instanceof Integer) {
			minOccurs = (Integer) minOccursObj;
			
		} else if (minOccursObj instanceof String) {
			try {
				minOccurs = Integer.parseInt((String) minOccursObj);
				
			} catch (NumberFormatException nbe) {
				// A non-numeric lower bound, and any other object type, falls back to 0.
				minOccurs = 0;
			}
			
		}
		
		return minOccurs;
	}
	
	/**
	 * Gets the maxOccurs bounds represented by field as an integer
	 *  
	 * @param field
	 * @return the maxOccurs of field
	 */
	public static int getMaxOccursAsInt(PLIElement field)
	{
		int maxOccurs = 1;
		
		Object maxOccursObj = PLIModelWalker.getMaxOccursObject(field); 
		
		if (maxOccursObj instanceof Integer) {
			// Integer values come only from getMaxOccursObject's default of 1; the bound branches
			// return strings or allocation values.
			maxOccurs = (Integer) maxOccursObj;
			
		} else if (maxOccursObj instanceof String) {
			try {
				maxOccurs = Integer.parseInt((String) maxOccursObj);
				
			} catch (NumberFormatException nbe) {
				// if we get here, then the max-occurs specified a 
				// controlling field, which is encoded as -1 (unbounded)
				maxOccurs = -1;
			}
			
		}
		
		return maxOccurs;
	}
	
	/**
	 * determines whether the field is a fixed length array structure object 
	 * by checking the min and max occurs values from field's arrays.
	 * 
	 * @param field to be examined for array-like syntax
	 * @return <code>boolean</code> value indicating whether the field 
	 * 		represents a fixed-length array structure.
	 */
	public static boolean isFixedLengthArrayField(PLIElement field) 
	{
		int minOccurs = PLIModelWalker.getMinOccursAsInt(field);
		int maxOccurs = PLIModelWalker.getMaxOccursAsInt(field);
		
		if (minOccurs == maxOccurs && maxOccurs > 1) {
			return true;
			
		}
		
		return false;
	}
	
	/**
	 * determines whether the field is a variable length array structure object 
	 * by checking the min and max occurs values from field's arrays.
	 * 
	 * @param field to be examined for array-like syntax
	 * @return <code>boolean</code> value indicating whether the field 
	 * 		represents a variable-length array structure.
	 */
	public static boolean isVariableLengthArray(PLIElement field)
	{
		int minOccurs = PLIModelWalker.getMinOccursAsInt(field);
		int maxOccurs = PLIModelWalker.getMaxOccursAsInt(field);
		
		// The -1 case counts as variable even though its lower bound was never compared
		// numerically with a real upper bound.
		if (minOccurs != maxOccurs && 
			(maxOccurs > 1 || maxOccurs == -1)) {
			
			// FIXME maybe add in check for PLIHboundArray
			return true;
			
		}
		
		return false;
	}
	
	/**
	 * Gets the minOccurs bounds represented by field
	 *  
	 * @param field
	 * @return minOccurs of field
	 */
	public static Object getMinOccursObject(PLIElement field)
	{
		// Defaults of 0 and 1 describe a non-array field; only the first dimension of the field is
		// ever read.
		Object minOccurs = 0;
		
		List<?> array = (List<?>) field.getArray();
		if (array != null && !array.isEmpty()) {
			Object arrayType = array.get(0);
			if (arrayType instanceof PLIFixedBoundArray) {
				minOccurs = ((PLIFixedBoundArray) arrayType).getLBound();
			} else if (arrayType instanceof PLIVariableBoundArray) {
				minOccurs = ((PLIVariableBoundArray) arrayType).getLboundToAllocate();
			} else if (arrayType instanceof PLIHboundArray) {
				//TODO handle pli hbound array
			} else if (arrayType instanceof PLIFixedLboundArray) {				
				minOccurs = ((PLIFixedLboundArray) arrayType).getLBound();
			}
		}
		return minOccurs;		
	}
	
	/**
	 * gets the maxOccurs bounds represented by field
	 *  
	 * @param field
	 * @return maxOccurs of field
	 */
	public static Object getMaxOccursObject(PLIElement field)
	{
		Object maxOccurs = 1;
		
		List<?> array = (List<?>) field.getArray();
		if (array != null && !array.isEmpty()) {
			Object arrayType = array.get(0);
			
			if (arrayType instanceof PLIFixedBoundArray) {
				// The fixed upper bound is returned as a string, so getMaxOccursAsInt parses it
				// back.
				maxOccurs = ((PLIFixedBoundArray) arrayType).getUBound().toString();
			} else if (arrayType instanceof PLIVariableBoundArray) {
				PLIElement referredTo = ((PLIVariableBoundArray) arrayType).getReferredTo();
				// A controlling field name wins over an allocation value; the name is non-numeric,
				// so it turns into -1 later.
				if (referredTo != null)
					maxOccurs = referredTo.getName(); //controlling field
				else
					maxOccurs = ((PLIVariableBoundArray) arrayType).getHboundToAllocate(); // occurs value
			} else if (arrayType instanceof PLIHboundArray) {
				//TODO handle pli hbound array
			} else if (arrayType instanceof PLIFixedLboundArray) {				
				
				PLIElement referredTo = ((PLIFixedLboundArray) arrayType).getReferredTo();
				if (referredTo != null)
					maxOccurs = referredTo.getName(); //controlling field
				else
					maxOccurs = ((PLIFixedLboundArray) arrayType).getUBoundtoAllocate(); // occurs value
				
			}
			
		}
		
		return maxOccurs;
	}

	/**
	 * Returns a list of the direct children of element.
	 * 
	 * @param element the PLI element to find the direct children of
	 * @return a <code>List</code> of the immediate children of element
	 */
	public static List<PLIElement> getImmediateChildren(PLIElement element)
	{
		List<PLIElement> children = new ArrayList<PLIElement>();
		
		PLIClassifier type = element.getSharedType();
		
		if (type instanceof PLIComposedType) {
			PLIComposedType composedType = (PLIComposedType) element.getSharedType();
		
			// Only direct contents of the composed type are returned, in model order, and
			// non-element contents are skipped; a leaf yields an empty list.
			for (Object content: composedType.eContents()) {
				if (content instanceof PLIElement) {
					children.add((PLIElement) content);
				}
			}
		}
		
		return children;
	}
	
	public static boolean isFillerField(PLIElement field)
	{
		// Fields named with the FILL_ prefix are fillers and are printed as "*".
		if (field.getName().startsWith("FILL_")) {
			return true;
		}
		
		return false;
	}

	public static String getFieldName(PLIElement field)
	{
		if (PLIModelWalker.isFillerField(field)) {
			return "*";
			
		} else {
			return field.getName();
			
		}
		
	}
	
	public static String generateFieldQualification(PLIElement field)
	{
		PLIElement parentElement = null;
		StringBuilder retVal = new StringBuilder(PLIModelWalker.getFieldName(field));
		PLIElement childElement = field;
		// The path is built from the field upward, prepending each group's first typed element
		// until a node has no group.
		while (childElement.getGroup() != null) {
			parentElement = (PLIElement) childElement.getGroup().getTypedElement().get(0);
			// The test is on the starting field, so a filler field gets no qualification at all
			// and yields just "*".
			if (!PLIModelWalker.isFillerField(field)) {
				retVal.insert(0, PLIModelWalker.getFieldName(parentElement) + ".");
				
			}
			childElement = parentElement;
		}

		return retVal.toString();
	}
	
}
