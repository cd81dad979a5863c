package com.ibm.im.ims.cam.walkers.cobol;

import com.ibm.etools.cobol.COBOLClassifier;
import com.ibm.etools.cobol.COBOLComposedType;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLFixedLengthArray;
import com.ibm.etools.cobol.COBOLRedefiningElement;
import com.ibm.etools.cobol.COBOLSimpleType;
import com.ibm.etools.cobol.COBOLVariableLengthArray;
import com.ibm.im.ims.cam.walkers.util.FieldPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.Stack;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Utility walker for traversing the definition of a COBOL structure.
 * 
 */
public class COBOLModelWalker
{

	/* COPYRIGHT */
	public final static String COPYRIGHT = 
		"Licensed Material - Property of ExampleVendor. " +
		"5655-TDA (C) Copyright ExampleVendor 2010, 2014. All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with ExampleVendor."; //$NON-NLS-1$

	/**
	 * Walks a COBOL import file.
	 * @param visitor model visitor
	 * @param importResource resource data for the COBOL imported file
	 * @throws COBOLModelWalkerException
	 */
	public Object accept(ICOBOLModelVisitor visitor, Resource importResource) throws COBOLModelWalkerException
	{
		// The visitor's start method always receives a null state here; use the three-argument
		// overload to seed one.
		Object state = visitor.startOfImportResource(importResource, null);
        
        // Only top-level COBOLElement contents are walked; any other EObject in the resource is
        // ignored.
        for (EObject node : importResource.getContents())
        {
            if (node instanceof COBOLElement)
            {
                // The state returned by each element walk is passed to the next top-level element.
                state = this.accept(visitor, (COBOLElement)node, state);
            }
        }		
		// call visitor's end method
        state = visitor.endOfImportResource(importResource, state);
		return state;
	}

	/**
	 * Walks a COBOL import file.
	 * @param visitor model visitor
	 * @param importResource resource data for the COBOL imported file
	 * @param state state object being passed to the visitor
	 * @throws COBOLModelWalkerException
	 */
	public Object accept(ICOBOLModelVisitor visitor, Resource importResource, Object state) 
	  throws COBOLModelWalkerException
	{
		// convenient traversal of fields
		state = visitor.startOfImportResource(importResource, state);
        
        for (EObject node : importResource.getContents())
        {
            if (node instanceof COBOLElement)
            {
                // As in the two-argument overload, per-element state is carried from one
                // top-level element to the next.
                state = this.accept(visitor, (COBOLElement)node, state);
            }
        }		
		// call visitor's end method
        state = visitor.endOfImportResource(importResource, state);
		return state;
	}

	/**
	 * Walks a COBOLElement.
	 * @param visitor model visitor
	 * @param field COBOLElement to walk
	 * @throws COBOLModelWalkerException
	 */
	public void accept(ICOBOLModelVisitor visitor, COBOLElement field) throws COBOLModelWalkerException
	{
		// Walks with a null initial state and discards whatever state the visitor returns.
		accept(visitor, field, null);
		return;
	}

	/**
	 * Walks a COBOLElement.
	 * @param visitor model visitor
	 * @param field COBOLElement to walk
	 * @param state state object being passed to the visitor
	 * @throws COBOLModelWalkerException
	 */
	public Object accept(ICOBOLModelVisitor visitor, COBOLElement field, Object state) throws COBOLModelWalkerException
	{
		// A fresh parent stack and path per call keep separate walks from sharing open composites.
		Stack<COBOLElement> fieldParents = new Stack<COBOLElement>();
		FieldPath fieldPath = new FieldPath();
		state = walkField(field, visitor, fieldPath, fieldParents, state);
		// Composites still open after the last field are closed here, innermost first, so every
		// start call gets a matching end call.
		state = emptyFieldParentStack(visitor, fieldPath, fieldParents, state);
		return state;
	}

	/**
	 * Pops every remaining parent, sending the end event that matches how it was started (array or
	 * plain composite) and trimming its name from the path.
	 */
	private Object emptyFieldParentStack(ICOBOLModelVisitor visitor, FieldPath fieldPath,
                                                  Stack<COBOLElement> fieldParents, Object state) 
	               throws COBOLModelWalkerException
	{
		while (!fieldParents.isEmpty())
		{

			COBOLElement parent = fieldParents.pop();
			
			if (isArray(parent))
			{
				// The cast to COBOLComposedType holds because only composite fields are ever
				// pushed onto the parent stack.
				state = visitor.endOfCompositeArrayField(
						parent,
						(COBOLComposedType)parent.getSharedType(),
						fieldPath,
						getImmediateChildren(parent),
						fieldParents,
						isRedefiningField(parent),
						state);
			}
			else
			{
				state = visitor.endOfCompositeField(
						parent,
						(COBOLComposedType)parent.getSharedType(),
						fieldPath,
						getImmediateChildren(parent),
						fieldParents,
						isRedefiningField(parent),
						state);
			}
			
			// Each pushed parent had its name pushed on the path, so the path is popped once per
			// parent to stay aligned.
			fieldPath.pop();
		}
		return state;
	}

	/**
	 * Recursive step: closes parents that do not own this field, then reports the field and walks
	 * its children; the state returned by each visitor call feeds the next.
	 */
	private Object walkField(
            COBOLElement field,
            ICOBOLModelVisitor visitor,
            FieldPath fieldPath,
            Stack<COBOLElement> fieldParents,
            Object state) throws COBOLModelWalkerException
	{
		/*
		 * Close all current parents that do not contain this field before
		 * walking it. A redefined 01 level record is skipped here, since it
		 * is walked from within its redefining record.
		 */
	    if(!field.getRedefined() || !field.getLevel().equals("01")){ //$NON-NLS-1$
		    
            // Parents are closed innermost first until one directly contains this field; if none
            // does, the stack empties and the field is treated as a new top-level item.
            while (!fieldParents.isEmpty()
                && !getImmediateChildren(fieldParents.peek()).contains(field)) 
            {
	
    			COBOLElement parent = fieldParents.pop();
    			
    			if (isArray(parent))
    			{
    				state = visitor.endOfCompositeArrayField(
    						parent,
    						(COBOLComposedType)parent.getSharedType(),
    						fieldPath,
    						getImmediateChildren(parent),
    						fieldParents,
    						isRedefiningField(parent),
    						state);
    			}
    			else
    			{
    				state = visitor.endOfCompositeField(
    						parent,
    						(COBOLComposedType)parent.getSharedType(),
    						fieldPath,
    						getImmediateChildren(parent),
    						fieldParents,
    						isRedefiningField(parent),
    						state);
    			}
    			
    			// Keeps the path in step with the parent stack after each close.
    			fieldPath.pop();
		    }
		}
        
		/* When field is an array of composite item or just a composite item */
		if (isCompositeField(field))
		{
			if (isArray(field))
			{
		        // The name is pushed before the start event so the visitor sees a path ending in
		        // this field.
		        fieldPath.push(field.getName());

				state = visitor.startOfCompositeArrayField(
						field,
						(COBOLComposedType)field.getSharedType(),
						fieldPath,
						getImmediateChildren(field),
						fieldParents,
						isRedefiningField(field),
						state);
	
				// Pushed after the start event, so the visitor's parent stack excludes the field
				// itself.
				fieldParents.push(field);
	            
				for (COBOLElement cField : getImmediateChildren(field))
				{
						state = this.walkField(cField, visitor, fieldPath, fieldParents, state);
				}
			}
			else
			{
		        fieldPath.push(field.getName());

				state = visitor.startOfCompositeField(
						field,
						(COBOLComposedType)field.getSharedType(),
						fieldPath,
						getImmediateChildren(field),
						fieldParents,
						isRedefiningField(field),
						state);
	
				fieldParents.push(field);
	            
				// A redefining 01 record walks the record it redefines first, inside itself, which
				// is why the redefined 01 record is not closed against existing parents above.
				if (field.getLevel().equals("01") && isRedefiningField(field)){
				    COBOLElement redefined = ((COBOLRedefiningElement)field).getRedefines();
				    state = this.walkField(redefined, visitor, fieldPath, fieldParents, state);
				}
				
			    //TODO: should also handle case where redefines is not the first field
			    List<COBOLElement> redefinedChildren = new ArrayList<COBOLElement>();
			    redefinedChildren = getImmediateChildren(field);        
			    Map<COBOLElement, String> savedLevels = null;
			    // Throws IndexOutOfBoundsException when the record has no children, since get(0)
			    // runs before the size check.
			    if ((field instanceof COBOLRedefiningElement ||  field.getRedefined()) && 
     		       !(redefinedChildren.get(0).getName().equals(field.getName())
				        && redefinedChildren.size() == 1) && field.getLevel().equals("01")){
				    // visit the record again one level deeper, then restore its 01 level
				    savedLevels = new HashMap<COBOLElement, String>();
				    saveFieldLevels(field, savedLevels);
				    incrementFieldLevel(field);

				    // The second start event is sent while the level is temporarily one higher;
				    // its children are also raised and stay raised while they are walked.
				    state = visitor.startOfCompositeField(
						field,
						(COBOLComposedType)field.getSharedType(),
						fieldPath,
						getImmediateChildren(field),
						fieldParents,
						isRedefiningField(field),
						state);

				    // Only this field's level is restored here; descendants are restored after
				    // their walk.
				    field.setLevel("01");
				}
			    
				for (COBOLElement cField : getImmediateChildren(field))
				{
					state = this.walkField(cField, visitor, fieldPath, fieldParents, state);
				}
				if (savedLevels != null)
				{
					for (Map.Entry<COBOLElement, String> saved : savedLevels.entrySet())
					{
						saved.getKey().setLevel(saved.getValue());
					}
				}
			}

		}
		else  /* When field is an array of simple item or just a simple item */
		{

	        // Leaf fields are pushed and popped immediately; they never enter the parent stack, so
	        // no end event is sent for them.
	        fieldPath.push(field.getName());
			if (isArray(field))
			{
	            state = visitor.leafArrayField( 
	            	field, 
	                (COBOLSimpleType)field.getSharedType(),
	                fieldPath,
	                fieldParents,
	                isRedefiningField(field),
	                state);
			}
			else
			{
	            state = visitor.leafField( 
	            	field, 
	                (COBOLSimpleType)field.getSharedType(),
	                fieldPath,
	                fieldParents,
	                isRedefiningField(field),
	                state);
			}
			fieldPath.pop();
		}	
		
		return state;
	}	
    //Records the level number of a field and of all its descendants
    private void saveFieldLevels(COBOLElement field, Map<COBOLElement, String> levels){
        levels.put(field, field.getLevel());
        for (COBOLElement child : getImmediateChildren(field)){
            saveFieldLevels(child, levels);
        }
    }

	   //Increments the level number of a field and of all its descendants
    private void incrementFieldLevel(COBOLElement field){
        // Throws NumberFormatException if the level is not numeric.
        int level = Integer.parseInt(field.getLevel());
        level++;
        // Two-digit zero padding, e.g. "05" becomes "06" and "09" becomes "10".
        String slevel = String.format("%02d",level); //$NON-NLS-1$
        field.setLevel(slevel);
        // Recurses through composite children so the whole subtree shifts down one level.
        if (field.getSharedType() instanceof COBOLComposedType ){            
            List<COBOLElement> children = new ArrayList<COBOLElement>();
            children = getImmediateChildren(field);
            for (COBOLElement child : children){
                incrementFieldLevel(child);
            }
        }
        return;
    }
    
   /**
    * Answer a boolean indicating whether the a COBOLElement is an array.
    * @param field COBOLElement to check
    * @return boolean indicating whether the COBOLElement is an array.
    */
    public static boolean isArray(COBOLElement field) 
    {
        if (isFixedLengthArrayField(field)) 
        {
            return true;
        }
        if (isVariableLengthArray(field)) 
        {
            return true;
        }
        return false;
    }

    /**
    * Answer a boolean indicating whether the a COBOLElement is a composite field.
    * @param field COBOLElement to check
    * @return boolean indicating whether the COBOLElement is a composite field.
    */
    public static boolean isCompositeField(COBOLElement field) 
    {
        if (field.getSharedType() instanceof COBOLComposedType) 
        {
            return true;
        }
        return false;
    }

    /**
    * Answer a boolean indicating whether the a COBOLElement is a fixed length array field.
    * @param field COBOLElement to check
    * @return boolean indicating whether the COBOLElement is a fixed length array field.
    */
    public static boolean isFixedLengthArrayField(COBOLElement field) 
    {
        // The variable-length check is needed because a variable-length array also passes the
        // fixed-length instanceof test.
        if (field.getArray() instanceof COBOLFixedLengthArray && !(field.getArray() instanceof COBOLVariableLengthArray)) 
        {
            return true;
        }
        return false;
    }

    /**
    * Answer a boolean indicating whether the a COBOLElement is a variable length array.
    * @param field COBOLElement to check
    * @return boolean indicating whether the COBOLElement is a variable length array.
    */
    public static boolean isVariableLengthArray(COBOLElement field) 
    {
        if (field.getArray() instanceof COBOLVariableLengthArray) 
        {
            return true;
        }
        return false;
    }

    /**
    * Answer a boolean indicating whether the a COBOLElement is a redefining element.
    * @param field COBOLElement to check
    * @return boolean indicating whether the COBOLElement is a redefining element
    */
    public static boolean isRedefiningField(COBOLElement field) 
    {
        if (field instanceof COBOLRedefiningElement) 
        {
            return true;
        }
        return false;
    }

   /**
    * Get children of a COBOLElement.
    * @param element COBOLElement to check
    * @return List of COBOLElement instances.
    */
    public static List<COBOLElement> getImmediateChildren(COBOLElement element) 
    {
        // Returns a new list each call; empty for simple types, never null.
        List<COBOLElement> children = new ArrayList<COBOLElement>();
        COBOLClassifier type = element.getSharedType();
        if (type instanceof COBOLComposedType) 
        {
            COBOLComposedType composedType = (COBOLComposedType) element.getSharedType();
            // Only direct contents of the shared type are taken, not nested descendants.
            for (Object content : composedType.eContents())
            {
                if (content instanceof COBOLElement) 
                {
                    children.add((COBOLElement) content);
                }
            }
        }
        return children;
    }

   /**
    * Get the minimum occurs of a COBOLElement.
    * @param element COBOLElement to check
    * @return Minimum occurs.
    */
    public static int getMinOccurs(COBOLElement element)
    {
        // A non-array field counts as exactly one occurrence.
        int minOccurs = 1;
        COBOLFixedLengthArray array = element.getArray();
        
        if (array instanceof COBOLVariableLengthArray)
        {
            // For a variable-length array the minimum is its getMinUpper value.
            minOccurs = ((COBOLVariableLengthArray)array).getMinUpper();
        }
        else if (array != null)
        {
            // A fixed-length array has equal minimum and maximum, both taken from getMaxUpper.
            minOccurs = array.getMaxUpper();
        }
        return minOccurs;
    }

    /**
    * Get the maximum occurs of a COBOLElement.
    * @param element COBOLElement to check
    * @return maximum occurs by element.
    */
    public static int getMaxOccurs(COBOLElement element)
    {
        // A non-array field has a maximum of one occurrence.
        int maxUpper = 1;
        COBOLFixedLengthArray array = element.getArray();

        if (array instanceof COBOLVariableLengthArray)
        {
            maxUpper = ((COBOLVariableLengthArray)array).getMaxUpper();
        }
        else if (array != null)
        {
            maxUpper = array.getMaxUpper();
        }
        return maxUpper;
    }
}
