package com.ibm.im.ims.cam.walkers.cobol;

import com.ibm.etools.cobol.COBOLComposedType;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLSimpleType;
import com.ibm.im.ims.cam.walkers.util.FieldPath;

import java.util.List;
import java.util.Stack;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * An interface definition to visit the COBOL import file.
 *
 */
public interface ICOBOLModelVisitor 
{

	/* COPYRIGHT */
	public final static String COPYRIGHT = 
		"Licensed Material - Property of ExampleVendor. " +
		"5655-TDA (C) Copyright ExampleVendor 2010, 2014. All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with ExampleVendor."; //$NON-NLS-1$

	/**
	 * visits at the start of the import file
	 * @param importResource resource data for the COBOL imported file
	 * @param state state object being passed from one visitor to another
	 * @return state object being passed from one visitor to another
	 * @throws COBOLModelWalkerException
	 */
	Object startOfImportResource(Resource importResource, Object state) 
	  throws COBOLModelWalkerException;

	/**
	 * visits at the end of the import file
	 * @param importResource resource data for the COBOL imported file
	 * @param state state object being passed from one visitor to another
	 * @return state object being passed from one visitor to another
	 * @throws COBOLModelWalkerException
	 */
	Object endOfImportResource(Resource importResource, Object state) 
	  throws COBOLModelWalkerException;

	/**
	 * visits a COBOLElement
	 * @param field COBOLElement of interest
	 * @param fieldType COBOLSimpleType of interest
	 * @param fieldPath path to the field value (x.y.z.. format)
	 * @param fieldParents stack of parents for the field
	 * @param redefines true if field redefines another field
	 * @param state state object being passed from one visitor to another
	 * @return state object being passed from one visitor to another
	 * @throws COBOLModelWalkerException
	 */
    Object leafField(
		COBOLElement field, 
		COBOLSimpleType fieldType,
		FieldPath fieldPath,
		Stack<COBOLElement> fieldParents,
		boolean redefines,
		Object state) throws COBOLModelWalkerException;

	/**
	 * visits a COBOLElement that is an array
	 * @param field COBOLElement of interest
	 * @param fieldType COBOLSimpleType of interest (array type)
	 * @param fieldPath path to the field value (x.y.z.. format)
	 * @param fieldParents stack of parents for the field
	 * @param redefines true if field redefines another field
	 * @param state state object being passed from one visitor to another
	 * @return state object being passed from one visitor to another
	 * @throws COBOLModelWalkerException
	 */
	Object leafArrayField(
		COBOLElement field, 
		COBOLSimpleType fieldType,
		FieldPath fieldPath,
		Stack<COBOLElement> fieldParents,
		boolean redefines,
		Object state) throws COBOLModelWalkerException;

	/**
	 * visits at the start of a composite field
	 * @param field COBOLElement of interest
	 * @param fieldType COBOLComposedType of interest
	 * @param fieldPath path to the field value (x.y.z.. format)
	 * @param fieldChildren immediate children of the field
	 * @param fieldParents stack of parents for the field
	 * @param redefines true if field redefines another field
	 * @param state state object being passed from one visitor to another
	 * @return state object being passed from one visitor to another
	 * @throws COBOLModelWalkerException
	 */
	Object startOfCompositeField(
		COBOLElement field, 
		COBOLComposedType fieldType,
		FieldPath fieldPath,
		List<COBOLElement> fieldChildren,
		Stack<COBOLElement> fieldParents,
		boolean redefines,
		Object state) throws COBOLModelWalkerException;

	/**
	 * visits at the end of a composite field
	 * @param field COBOLElement of interest
	 * @param fieldType COBOLComposedType of interest
	 * @param fieldPath path to the field value (x.y.z.. format)
	 * @param fieldChildren immediate children of the field
	 * @param fieldParents stack of parents for the field
	 * @param redefines true if field redefines another field
	 * @param state state object being passed from one visitor to another
	 * @return state object being passed from one visitor to another
	 * @throws COBOLModelWalkerException
	 */
	Object endOfCompositeField(
		COBOLElement field, 
		COBOLComposedType fieldType,
		FieldPath fieldPath,
		List<COBOLElement> fieldChildren,
		Stack<COBOLElement> fieldParents,
		boolean redefines,
		Object state) throws COBOLModelWalkerException;

	/**
	 * visits at the start of a composite array field
	 * @param field COBOLElement of interest
	 * @param fieldType COBOLComposedType of interest
	 * @param fieldPath path to the field value (x.y.z.. format)
	 * @param fieldChildren immediate children of the field
	 * @param fieldParents stack of parents for the field
	 * @param redefines true if field redefines another field
	 * @param state state object being passed from one visitor to another
	 * @return state object being passed from one visitor to another
	 * @throws COBOLModelWalkerException
	 */
	Object startOfCompositeArrayField(
		COBOLElement field, 
		COBOLComposedType fieldType,
		FieldPath fieldPath,
		List<COBOLElement> fieldChildren,
		Stack<COBOLElement> fieldParents,
		boolean redefines,
		Object state) throws COBOLModelWalkerException;

	/**
	 * visits at the end of a composite array field
	 * @param field COBOLElement of interest
	 * @param fieldType COBOLComposedType of interest
	 * @param fieldPath path to the field value (x.y.z.. format)
	 * @param fieldChildren immediate children of the field
	 * @param fieldParents stack of parents for the field
	 * @param redefines true if field redefines another field
	 * @param state state object being passed from one visitor to another
	 * @return state object being passed from one visitor to another
	 * @throws COBOLModelWalkerException
	 */
	Object endOfCompositeArrayField(
		COBOLElement field, 
		COBOLComposedType fieldType,
		FieldPath fieldPath,
		List<COBOLElement> fieldChildren,
		Stack<COBOLElement> fieldParents,
		boolean redefines,
		Object state) throws COBOLModelWalkerException;

}
