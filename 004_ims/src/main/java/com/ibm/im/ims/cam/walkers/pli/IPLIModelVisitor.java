package com.ibm.im.ims.cam.walkers.pli;

import com.ibm.ccl.pli.PLIComposedType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.PLISimpleType;
import com.ibm.im.ims.cam.walkers.util.FieldPath;

import java.util.List;
import java.util.Stack;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * This interface defines a double call back constnat parsing.<BR>
 * <BR>
 */
public interface IPLIModelVisitor {

	/**
	 * Every callback receives the current state object and returns the state passed to the next
	 * callback, so implementations must return a value rather than drop it.
	 */
	public static final String	COPYRIGHT				= "__COPYRIGHT__";	//$NON-NLS-1$

	/**
	 * This function is called once at the begining of a resource menaing called only one time.<BR>
	 * 
	 * @param resource The resource being processed
	 * @param state The state of the calling function.
	 * @return The state of the <code>IPLIModelVisitor</code> interface implementation function.
	 * @throws PLIModelWalkerException if there is an error abuot the state being bad. 
	 */
	public Object startOfImportResource (
										  Resource resource,
										  Object state)
			throws PLIModelWalkerException;

	/**
	 * This function is called once at the end of a resource menaing called only one time.<BR>
	 * 
	 * @param resource The resource being processed
	 * @param state The state of the calling function.
	 * @return The state of the <code>IPLIModelVisitor</code> interface implementation function.
	 * @throws PLIModelWalkerException if there is an error abuot the state being bad. 
	 */

	public Object endOfImportResource (
										Resource resource,
										Object state)
			throws PLIModelWalkerException;

	/**
	 * This function is called once each time a constant is being envoked.<BR>
	 * 
	 * @param pc_obj The current being processed currently being processed.
	 * @param simple The declaration 
	 * @param fieldPath Unique path in the structure of the given object.
	 * @param tree the stack of parent components.
	 * @param state The current state environment
	 * @return the new state.
	 * @throws PLIModelWalkerException if there is an error about the state being bad here. 
	 */
	public Object leafField (
							  PLIElement pc_obj,
							  PLISimpleType simple,
							  FieldPath fieldPath,
							  Stack<PLIElement> tree,
							  Object state)
			throws PLIModelWalkerException;

	/**
	 * This call back function is called once for each time an array is being invoked with a leaf being parsed.
	 * 
	 * @param pc_obj The current being processed currently being processed.
	 * @param simple The declaration 
	 * @param fieldPath Unique path in the structure of the given object.
	 * @param tree the stack of parent components.
	 * @param state The current state environment
	 * @return the new state after parsing an array of leaves with the simple element type retrieved.
	 * @throws PLIModelWalkerException if there is an error about the state being bad here.
	 */

	public Object leafArrayField (
								   PLIElement pc_obj,
								   PLISimpleType simple,
								   FieldPath fieldPath,
								   Stack<PLIElement> tree,
								   Object state)
			throws PLIModelWalkerException;

	/**
	 * This call back is called once each time an element is not a leaf being processed.
	 * 
	 * @param pc_obj The element currently being processed.
	 * @param ct The element container is currently on.
	 * @param fieldPath A path in the parsing.
	 * @param children a list of all the children of the element
	 * @param parents a list of all the parents of the element
	 * @param state The current state environment
	 * @return the new state after treating the item.
	 * @throws PLIModelWalkerException if there is a problem with the state being sent.
	 */

	public Object startOfCompositeField (
										  PLIElement pc_obj,
										  PLIComposedType ct,
										  FieldPath fieldPath,
										  List<PLIElement> children,
										  Stack<PLIElement> parents,
										  Object state)
			throws PLIModelWalkerException;

	/**
	 * Called after the children of a non-array composite have been visited. It is paired with
	 * startOfCompositeField and receives the same element, children and parents.
	 */
	public Object endOfCompositeField (
										PLIElement pc_obj,
										PLIComposedType ct,
										FieldPath fieldPath,
										List<PLIElement> children,
										Stack<PLIElement> parents,
										Object state)
			throws PLIModelWalkerException;

	/**
	 * Called for a composite that is an array, before its children are visited.
	 */
	public Object startOfCompositeArrayField (
											   PLIElement pc_obj,
											   PLIComposedType ct,
											   FieldPath fieldPath,
											   List<PLIElement> children,
											   Stack<PLIElement> parents,
											   Object state)
			throws PLIModelWalkerException;

	/**
	 * Closes startOfCompositeArrayField once the children of the array composite have been
	 * visited.
	 */
	public Object endOfCompositeArrayField (
											 PLIElement pc_obj,
											 PLIComposedType ct,
											 FieldPath fieldPath,
											 List<PLIElement> children,
											 Stack<PLIElement> parents,
											 Object state)
			throws PLIModelWalkerException;

}
