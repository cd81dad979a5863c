package com.ibm.im.ims.cam.walkers.cobol;

import com.ibm.etools.cobol.COBOLComposedType;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLSimpleType;
import com.ibm.im.ims.cam.walkers.util.FieldPath;

import java.util.List;
import java.util.Stack;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * Default visitor implementation that prints a trace line
 * for each visited element when tracing is on.
 * 
 * @see ICOBOLModelVisitor
 */
public class SimpleCOBOLVisitor implements ICOBOLModelVisitor
{

	/* COPYRIGHT */
	public final static String COPYRIGHT = 
		"Licensed Material - Property of ExampleVendor. " +
		"5655-TDA (C) Copyright ExampleVendor 2010, 2014. All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with ExampleVendor."; //$NON-NLS-1$

	/**
	 * Tracing is on by default; subclasses can turn it off through this protected field.
	 */
	protected boolean trace = true;

	/**
	 * visits at the start of the import file
	 * @param importResource resource data for the COBOL imported file
	 * @param state state object being passed from one visitor to another
	 * @return state object being passed from one visitor to another
	 * @throws COBOLModelWalkerException
	 */
        @Override
	public Object startOfImportResource(Resource importResource, Object state) throws COBOLModelWalkerException
	{
		// Every method returns the incoming state unchanged, so this visitor only traces and never
		// alters the walk's state.
		if (trace) System.out.println
			("startOfImportResource: [importResource.URI=" + importResource.getURI() + ",state=" + state + "]");
        return state;
	}

	/**
	 * visits at the end of the import file
	 * @param importResource resource data for the COBOL imported file
	 * @param state state object being passed from one visitor to another
	 * @return state object being passed from one visitor to another
	 * @throws COBOLModelWalkerException
	 */
        @Override
	public Object endOfImportResource(Resource importResource, Object state) throws COBOLModelWalkerException
	{
		if (trace) System.out.println
			("endOfImportResource: [importResource.URI=" + importResource.getURI() + ",state=" + state + "]");
        return state;
	}

	/**
	 * visits a leaf field
	 * @return state object being passed from one visitor to another
	 * @throws COBOLModelWalkerException
	 */
        @Override
	public Object leafField(
		COBOLElement field, 
		COBOLSimpleType fieldType,
		FieldPath fieldPath,
		Stack<COBOLElement> fieldParents,
		boolean redefines,
		Object state) throws COBOLModelWalkerException
	{
		if (trace) System.out.println
			("leafField: [field.name=" + 
			         field.getName() + 
			         ", fieldType=" + fieldType + 
			         ", fieldPath=" + fieldPath.getValue() + 
			         ", fieldParents.size=" + fieldParents.size() + 
			         ", redefines=" + redefines + 
			         ", state=" + state + "]");
        return state;
	}

	/**
	 * visits a leaf array field
	 * @return state object being passed from one visitor to another
	 * @throws COBOLModelWalkerException
	 */
        @Override
	public Object leafArrayField(
		COBOLElement field, 
		COBOLSimpleType fieldType,
		FieldPath fieldPath,
		Stack<COBOLElement> fieldParents,
		boolean redefines,
		Object state) throws COBOLModelWalkerException
	{
		// The redefines label has no leading comma separator, unlike the other trace lines.
		if (trace) System.out.println
			("leafArrayField: [field.name=" + 
			           field.getName() + 
			           ", fieldType=" + fieldType + 
			           ", field.minOccurs=" + COBOLModelWalker.getMinOccurs(field) +
			           ", field.maxOccurs=" + COBOLModelWalker.getMaxOccurs(field) +
			           ", fieldPath=" + fieldPath.getValue() + 
			           ", fieldParents.size=" + fieldParents.size() + 
					   "redefines=" + redefines +
			           ", state=" + state + "]");
        return state;
	}

	/**
	 * visits at the start of a composite field
	 * @return state object being passed from one visitor to another
	 * @throws COBOLModelWalkerException
	 */
        @Override
	public Object startOfCompositeField(
		COBOLElement field, 
		COBOLComposedType fieldType,
		FieldPath fieldPath,
		List<COBOLElement> fieldChildren,
		Stack<COBOLElement> fieldParents,
		boolean redefines,
		Object state) throws COBOLModelWalkerException
	{
		if (trace) System.out.println
			("startOfCompositeField: [field.name=" + 
			        field.getName() + 
			        ", fieldType=" + fieldType +
			        ", fieldPath=" + fieldPath.getValue() +
			        ", fieldChildren.size=" + fieldChildren.size() +
			        ", fieldParents.size=" + fieldParents.size() + 
			        ", redefines=" + redefines + 
			        ", state=" + state + "]");
        return state;
	}

	/**
	 * visits at the start of a composite array field
	 * @return state object being passed from one visitor to another
	 * @throws COBOLModelWalkerException
	 */
        @Override
	public Object startOfCompositeArrayField(
		COBOLElement field, 
		COBOLComposedType fieldType,
		FieldPath fieldPath,
		List<COBOLElement> fieldChildren,
		Stack<COBOLElement> fieldParents,
		boolean redefines,
		Object state) throws COBOLModelWalkerException
	{
		// This trace line omits the state, unlike the leaf and start-of-composite lines.
		if (trace) System.out.println
			("startOfCompositeArrayField: [field.name=" + 
				   field.getName() + 
				   ", fieldType=" + fieldType + 
		           ", fieldPath=" + fieldPath.getValue() +
		           ", field.minOccurs=" + COBOLModelWalker.getMinOccurs(field) +
		           ", field.maxOccurs=" + COBOLModelWalker.getMaxOccurs(field) +
		           ", fieldChildren.size=" + fieldChildren.size() + 
		           ", fieldParents.size=" + fieldParents.size() + 
		           ", redefines=" + redefines + "]");
        return state;
	}

	/**
	 * visits at the end of a composite field
	 * @return state object being passed from one visitor to another
	 * @throws COBOLModelWalkerException
	 */
        @Override
	public Object endOfCompositeField(
		COBOLElement field, 
		COBOLComposedType fieldType,
		FieldPath fieldPath,
		List<COBOLElement> fieldChildren,
		Stack<COBOLElement> fieldParents,
		boolean redefines,
		Object state) throws COBOLModelWalkerException
	{
		// The end traces omit the state value.
		if (trace) System.out.println
			("endOfCompositeField: [field.name=" + 
			          field.getName() + 
			          ", fieldType=" + fieldType +
			          ", fieldPath=" + fieldPath.getValue() + 
			          ", fieldChildren.size=" + fieldChildren.size() +
			          ", fieldParents.size=" + fieldParents.size() + 
			          ", redefines=" + redefines + "]");
        return state;
	}

	/**
	 * visits at the end of a composite array field
	 * @return state object being passed from one visitor to another
	 * @throws COBOLModelWalkerException
	 */
        @Override
	public Object endOfCompositeArrayField(
		COBOLElement field, 
		COBOLComposedType fieldType,
		FieldPath fieldPath,
		List<COBOLElement> fieldChildren,
		Stack<COBOLElement> fieldParents,
		boolean redefines,
		Object state) throws COBOLModelWalkerException
	{
		// Min and max occurs come from the walker's static helpers, so a non-array field would
		// print 1 for both.
		if (trace) System.out.println
			("endOfCompositeArrayField: [field.name=" + 
			          field.getName() + 
			          ", fieldType=" + fieldType + 
			          ", fieldPath=" + fieldPath.getValue() +
			          ", field.minOccurs=" + COBOLModelWalker.getMinOccurs(field) +
			          ", field.maxOccurs=" + COBOLModelWalker.getMaxOccurs(field) +
			          ", fieldChildren.size=" + fieldChildren.size() +
			          ", fieldParents.size=" + fieldParents.size() + 
			          ", redefines=" + redefines + "]");
        return state;
	}

}
