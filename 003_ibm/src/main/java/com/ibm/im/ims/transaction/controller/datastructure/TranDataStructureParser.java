/*
 * Turns a COBOL copybook model or a PL/I include model, held in an EMF Resource, into a tree of
 * FieldType objects, one tree for each top-level record. Each public parse method clears the
 * shared path map and depends-on list, then walks the top-level elements. parseElementModel,
 * parseComposedModel and parseSimpleModel recurse through groups, arrays and elementary items.
 * Offsets and sizes come from each element's type descriptor, and data types, alignment and
 * decimal settings go onto the field through the controller. Once every element is mapped, the
 * fields that a variable-size array depends on are flagged, so that flagging must come last.
 */
package com.ibm.im.ims.transaction.controller.datastructure;

import com.ibm.ccl.pli.BaseValues;
import com.ibm.ccl.pli.LengthType;
import com.ibm.ccl.pli.PLIClassifier;
import com.ibm.ccl.pli.PLIComposedType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.PLISimpleType;
import com.ibm.ccl.pli.StringTypeValues;
import com.ibm.ccl.pli.impl.PLIArrayImpl;
import com.ibm.ccl.pli.impl.PLICodedStringTypeImpl;
import com.ibm.ccl.pli.impl.PLIFixedBoundArrayImpl;
import com.ibm.ccl.pli.impl.PLIFixedLboundArrayImpl;
import com.ibm.ccl.pli.impl.PLIFloatTypeImpl;
import com.ibm.ccl.pli.impl.PLIIntegerTypeImpl;
import com.ibm.ccl.pli.impl.PLIPackedTypeImpl;
import com.ibm.ccl.pli.impl.PLIPictureTypeImpl;
import com.ibm.ccl.pli.impl.PLIVariableBoundArrayImpl;
import com.ibm.etools.cobol.COBOLAlphaNumericType;
import com.ibm.etools.cobol.COBOLAlphabeticType;
import com.ibm.etools.cobol.COBOLClassifier;
import com.ibm.etools.cobol.COBOLComposedType;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLFixedLengthArray;
import com.ibm.etools.cobol.COBOLNationalExternalFloatType;
import com.ibm.etools.cobol.COBOLNationalNumericEditedType;
import com.ibm.etools.cobol.COBOLNationalNumericType;
import com.ibm.etools.cobol.COBOLNumericEditedType;
import com.ibm.etools.cobol.COBOLNumericType;
import com.ibm.etools.cobol.COBOLRedefiningElement;
import com.ibm.etools.cobol.COBOLSimpleType;
import com.ibm.etools.cobol.COBOLUsageValues;
import com.ibm.etools.cobol.COBOLVariableLengthArray;
import com.ibm.etools.cobol.impl.COBOLNumericTypeImpl;
import com.ibm.etools.typedescriptor.InstanceTDBase;
import com.ibm.im.ims.metadata.transaction.AlignmentType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MarshallerType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.transaction.model.utilities.ModelException;
import com.ibm.im.ims.transaction.model.utilities.Utility;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.im.ims.cam.walkers.util.FieldPath;
import com.ibm.ims.transaction.messages.walkers.MessageWalker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

public class TranDataStructureParser {

    public static final String COPYRIGHT =
 	    "Licensed Material - Property of IBM." +
 	    " 5655-TDA" +
 	    " (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved." +
 	    " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	SegmentType seg;
	/**
	 * Created on the first informational message and null until then; neither parse method resets
	 * it, so messages from several parses on one instance accumulate here.
	 */
	Vector<InformationException> informationExceptionList;

	/**
	 * Receives the data type, occurrence, alignment and decimal settings for each field; it is
	 * also given each PL/I top-level child list before that record is added.
	 */
	TranDataStructureController controller;
    
	/**
	 * Maps the field path of every element parsed in the current run, nested ones included, to the
	 * FieldType built for it; the depends-on pass looks fields up by these keys.
	 */
	HashMap<String,FieldType> fieldPathToFieldType;

	/**
	 * Filled during recursion from the element each variable array refers to; resolved against
	 * fieldPathToFieldType only after the whole resource is parsed, because the referred-to field
	 * may be parsed after the array that names it.
	 */
	List<String> dependsOnFieldPaths; // each entry in this list is an esoteric field path
	
	/**
	 * Starts with an empty path map and depends-on list; both are cleared again at the start of
	 * each parse.
	 */
	public TranDataStructureParser(TranDataStructureController controller) {
		this.controller = controller;
		this.fieldPathToFieldType = new HashMap<String,FieldType>();
		this.dependsOnFieldPaths = new ArrayList<String>();
	}

	/**
	 * Returns one tree for each top-level COBOL element other than level 77, in resource order;
	 * throws ImportParseException when no such element exists.
	 */
	public ArrayList<FieldType> parseCobolCopyBookModel (Resource res) 
	throws ImportParseException, ModelException {
		
		ArrayList<FieldType> segments = new ArrayList<FieldType>();

		// Clearing here keeps paths and depends-on entries from an earlier resource parsed with
		// this instance from marking fields in this one.
		fieldPathToFieldType.clear();
		dependsOnFieldPaths.clear();
		
		Iterator<EObject> iter = res.getContents().iterator();
		while (iter.hasNext()) {
			EObject refObject = iter.next();
			// Level 77 items are skipped, so only record-level elements become top-level fields.
			if ((refObject instanceof COBOLElement) && !((COBOLElement)refObject).getLevel().equals("77")) {
				COBOLElement element = (COBOLElement) refObject;
				FieldType field = parseElementModel(element, false);
				segments.add(field);
				fieldPathToFieldType.put(fieldPathOf(element), field);
			}
		}
		// A resource with no usable elements is reported rather than returned as an empty list.
		if (segments.size() == 0 ) {
			ImportParseException e = new ImportParseException(TranMessages.getError().getString(
				"IDSW_ERR_APP_01"));
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
		// Runs after every element has been mapped, so a depends-on target is found wherever it
		// sits in the tree; a path with no entry in the map is ignored.
		for (String fieldPath : dependsOnFieldPaths) {
			FieldType fieldType = fieldPathToFieldType.get(fieldPath);
			if (fieldType != null) {
				fieldType.setDependedOn(true);
			}
		}
		return segments;
	}

	/**
	 * Same flow as the COBOL parse, but only top-level PL/I elements whose shared type is a
	 * structure become records; scalar top-level declarations are skipped.
	 */
	public ArrayList<FieldType> parsePliIncludeModel (Resource res) 
	throws ImportParseException, ModelException {
		
		ArrayList<FieldType> segments = new ArrayList<FieldType>();

		fieldPathToFieldType.clear();
		dependsOnFieldPaths.clear();
		
		Iterator<EObject> iter = res.getContents().iterator();
		while (iter.hasNext()) {
			EObject refObject = iter.next();
			if (refObject instanceof PLIElement){ 
				PLIElement element = (PLIElement) refObject;
				PLIClassifier classifier = element.getSharedType();
				if (classifier instanceof PLIComposedType) {
					FieldType field = parseElementModel(element, false);
					// Called on each record's child list after the whole subtree has been parsed,
					// before the record is added to the result.
					controller.preconditionTopLevelFieldStartInfo(field.getField());
					segments.add(field);
					fieldPathToFieldType.put(fieldPathOf(element), field);
				}
			}
		}
		if (segments.size() == 0 ) {
			ImportParseException e = new ImportParseException(TranMessages.getError().getString(
				"IDSW_ERR_APP_01"));
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
		for (String fieldPath : dependsOnFieldPaths) {
			FieldType fieldType = fieldPathToFieldType.get(fieldPath);
			if (fieldType != null) {
				fieldType.setDependedOn(true);
			}
		}
		return segments;
	}
		
	/**
	 * Normalizes a model name: hyphens become underscores, "1" is appended when Utility reports a
	 * reserved SQL keyword, and the result is uppercased; for example, "CUST-NAME" becomes
	 * "CUST_NAME". Path keys and redefines names both go through it, so they match.
	 */
	private String replaceHyphens(String value) {
		String retVal = value;
		if (retVal != null && !retVal.isEmpty()) {
			retVal = retVal.replace('-', '_');
		}
		// The keyword check runs on the name after hyphen replacement and before uppercasing.
		if (Utility.hasReservedSQLKeywords(retVal)) {
			retVal += "1"; // handle model names that are SQL keywords
		}
		retVal = retVal.toUpperCase();
		return retVal;
	}
	
	/**
	 * Builds a field for one COBOL element and recurses into groups. The type descriptor fills
	 * offset and sizes first, then array, redefines and type information are layered on top.
	 * thisIsUnderArray is true when any enclosing group repeats.
	 */
	private FieldType parseElementModel(COBOLElement element, boolean thisIsUnderArray) throws ImportParseException, ModelException {

		FieldType field = new FieldType();

		// The field is mapped before its children are parsed, so every element in the tree gets a
		// path entry.
		fieldPathToFieldType.put(fieldPathOf(element), field);
		field.setName(replaceHyphens(element.getName()));
		field.setOriginalName(field.getName());
		field.setPath(fieldPathOf(element));
		parseTDBaseModel(field, element.getInstanceTDBase());
		// Inside a repeating group the offset from the type descriptor is dropped and left
		// unspecified.
		if (thisIsUnderArray) {
			field.setStartPos(null); // unspecified
		}
		boolean thisFieldIsAnArray = false;
		COBOLFixedLengthArray array = element.getArray();

		// If we have an array, set it
		if (array != null) {
			thisFieldIsAnArray = true;
			controller.setAppDatatype(field, DBDConstants.ARRAY);
			int maxUpper = array.getMaxUpper();
			// For OCCURS DEPENDING ON, the minimum comes from the array's minimum bound, and the
			// depending-on element is recorded by name and path, with its path queued for the
			// depended-on pass.
			if (array instanceof COBOLVariableLengthArray) {
				COBOLVariableLengthArray varArray = (COBOLVariableLengthArray) array;
				controller.setMinOccurs(field, varArray.getMinUpper());
				COBOLElement dependingOn = varArray.getDependingOn();
				controller.setDependsOn(field, replaceHyphens(dependingOn.getName()));
				controller.setDependsOnPath(field, fieldPathOf(dependingOn));
				dependsOnFieldPaths.add(fieldPathOf(dependingOn));
				// field.getBytes() here still holds the size from the type descriptor; it is
				// passed as the maximum and the byte count is set to zero.
				controller.setMaxBytes(field, field.getBytes());
				controller.setBytes(field, 0); 
			} else {
				controller.setMinOccurs(field, maxUpper);
			}
			
			controller.setMaxOccurs(field, maxUpper);
		}
		
		// If this is a redefine, set it		
		if (element instanceof COBOLRedefiningElement) {
			COBOLElement redefines = ((COBOLRedefiningElement)element).getRedefines();
			String redefinedName = redefines.getName();
			if (redefinedName != null && !redefinedName.isEmpty()) {
				field.setRedefines(replaceHyphens(redefinedName));
			}
		}

		// Now set the underlying data structure
		COBOLClassifier classifier = element.getSharedType();
		// An array of an elementary item keeps ARRAY on the parent and gets one "_SUB" child that
		// carries the element type. Its byte count is computed from the picture; for example, PIC
		// S9(4) COMP gives 4 digits, hence 2 bytes.
		if ((classifier instanceof COBOLSimpleType) && (array!=null)) {
			FieldType subField = new FieldType();
			subField.setName(field.getName()+"_SUB");
			String pictureString = ((COBOLSimpleType)classifier).getPictureString();
			subField.setBytes(getFieldLength(pictureString, ((COBOLSimpleType)classifier).getUsage()));
			field.getField().add(subField);
			parseSimpleModel(subField, (COBOLSimpleType) classifier);
		}
		else if (classifier instanceof COBOLSimpleType) {
			parseSimpleModel(field, (COBOLSimpleType) classifier);
		} else if (classifier instanceof COBOLComposedType) {
			// A group that is itself an array stays ARRAY; only a non-repeating group becomes
			// STRUCT.
			if (controller.getAppDatatype(field) != DBDConstants.ARRAY) {
				controller.setAppDatatype(field, DBDConstants.STRUCT);
			}
			// Children inherit the under-array flag when this group or any ancestor repeats.
			parseComposedModel(field, (COBOLComposedType) classifier, thisIsUnderArray || thisFieldIsAnArray);
		} else {
			throw new RuntimeException("COBOLClassifier " + classifier + " not of known type");
		}

		logger.finer("Parsing complete for field: " + field.getName());
		
		return field;
	}

	/**
	 * Works out the byte size of one elementary item from its picture and usage value. A picture
	 * without X, A, G or N letters (either case) is sized as numeric digits; otherwise it is sized
	 * as a character string. Returns -1 when there is no picture and the usage is neither float
	 * case.
	 */
	private int getFieldLength(String pictureString, COBOLUsageValues usageValue)
			throws ImportParseException {
		
			int retVal = -1;
		
			if (pictureString != null) {
				// Pictures such as "S9(5)V99" land here; anything with a character letter goes to
				// the alphanumeric count instead.
				if (pictureString.indexOf('X') < 0 &&
					pictureString.indexOf('x')  < 0 &&
					pictureString.indexOf('A')  < 0 &&
					pictureString.indexOf('a')  < 0 &&
					pictureString.indexOf('G') < 0 && 
					pictureString.indexOf('g') < 0 &&
					pictureString.indexOf('N') < 0 &&
					pictureString.indexOf('n') < 0) {
					// COMPUTATIONAL PICTURE STRING
					retVal = getComputationalPictureStringLength(pictureString);
					// Binary storage by digit count: 1 to 4 digits take 2 bytes, 5 to 9 take 4,
					// and 10 to 18 take 8; any other count is returned unchanged as a digit count.
					if (usageValue.getValue() == 0) { // binary
						if (retVal>=1 && retVal<=4) {
							retVal = 2;
						} else if (retVal>=5 && retVal<=9) {
							retVal = 4;
						} else if (retVal>=10 && retVal<=18) {
							retVal = 8;
						}
					} else if (usageValue.getValue()==8) { // packed decimal
						// Two digits per byte plus a sign nibble, rounded up; for example, 5
						// digits gives (5+2)/2 = 3 bytes.
						retVal = (retVal+2)/2;
					}
				} else {
					// ALPHA NUMERIC PICTURE STRING
					retVal = getAlphaNumericPictureStringLength(pictureString);
				}
			} else {
				// Float usages carry no picture, so the size is fixed by the usage alone.
				if (usageValue.getValue()==4) { // single precision float
					return 4;
				} else if (usageValue.getValue()==2) { // double precision float
					return 8;
				}
			}
			return retVal;
	}

	/**
	 * PL/I counterpart of the COBOL element parse. Names are only uppercased here, while path keys
	 * still go through replaceHyphens. Only the first dimension in the element's array list is
	 * examined.
	 */
	private FieldType parseElementModel(PLIElement element, boolean thisIsUnderArray) throws ImportParseException, ModelException {

		FieldType field = new FieldType();
		
		fieldPathToFieldType.put(fieldPathOf(element), field);
		field.setName(element.getName().toUpperCase());
		field.setOriginalName(field.getName());
		field.setPath(fieldPathOf(element));
		parseTDBaseModel(field, element.getInstanceTDBase());
		if (thisIsUnderArray) {
			field.setStartPos(null); // unspecified
		}
	
		boolean thisFieldIsAnArray = false;
		EList elist = element.getArray();
		// An element with no dimensions skips all array handling and keeps the occurrence values
		// from the type descriptor.
		if (elist.size() > 0)  {
			// If we have an array, set it
			thisFieldIsAnArray = true;
			Object currArray = elist.get(0);
			if (currArray instanceof PLIArrayImpl) {
				controller.setAppDatatype(field, DBDConstants.ARRAY);
				if (currArray instanceof PLIFixedBoundArrayImpl) {
					// Fixed its easy
					Integer lBound = ((PLIFixedBoundArrayImpl)currArray).getLBound();
					Integer uBound = ((PLIFixedBoundArrayImpl)currArray).getUBound();			
					// There is a special case here, in that lowerBounds can be 0 or negative.
					//  This is equivalent to the lower bound being 1, but an increased upper
					//  bound.
					if (lBound.intValue() < 1) {
						// zero or negative value
						int addAmount = 1-lBound.intValue();
						// A lower bound of 1 or less is shifted to 1 and the upper bound grows by
						// the same amount; for example, (0:9) gives 9+1 = 10 elements and (-2:3)
						// gives 3+3 = 6.
						int numElements = uBound.intValue() + addAmount;
						field.setMinOccurs(numElements);
						field.setMaxOccurs(numElements);
					} else if (lBound.intValue() > 1) {
						// positive value
						int subAmount = lBound.intValue() - 1;
						// A lower bound above 1 shrinks the count by the same amount; for example,
						// (3:7) gives 7-2 = 5 elements.
						int numElements = uBound.intValue() - subAmount;
						field.setMinOccurs(numElements);
						field.setMaxOccurs(numElements);
					} else {
						// lBound is 1 so no special treatment
						field.setMinOccurs(uBound);
						// With a lower bound of exactly 1 the upper bound is the element count,
						// used for both minimum and maximum.
						field.setMaxOccurs(uBound);
					}
				} else if (currArray instanceof PLIFixedLboundArrayImpl) {
					// May not be so easy
					PLIElement referredTo = ((PLIFixedLboundArrayImpl)currArray).getReferredTo();
					// Bounds that refer to another element get a depends-on link to it, fixed
					// occurrences of 1 to 2, and an informational message grouped under
					// IMPORT_ERR_13.
					field.setDependsOn(replaceHyphens(referredTo.getName()));
					field.setDependsOnPath(fieldPathOf(referredTo));
					dependsOnFieldPaths.add(fieldPathOf(referredTo));
					// These occurrence values are set directly on the field instead of through the
					// controller, unlike the COBOL path.
					field.setMinOccurs(1);
					field.setMaxOccurs(2);
					informationExceptionHandling(field, "IMPORT_ERR_13");
				}
				else if (currArray instanceof PLIVariableBoundArrayImpl) {
					// May not be so easy
					PLIElement referredTo = ((PLIVariableBoundArrayImpl)currArray).getReferredTo();
					field.setDependsOn(replaceHyphens(referredTo.getName()));
					field.setDependsOnPath(fieldPathOf(referredTo));
					dependsOnFieldPaths.add(fieldPathOf(referredTo));
					field.setMinOccurs(1);
					field.setMaxOccurs(2);
					informationExceptionHandling(field, "IMPORT_ERR_13");
				}
			}
		}
		
		// Now set the underlying data structure
		PLIClassifier classifier = element.getSharedType();
		// Unlike COBOL, a PL/I array of scalars gets no "_SUB" child; the element type is written
		// onto the array field itself.
		if (classifier instanceof PLISimpleType) {
			parseSimpleModel(field, (PLISimpleType) classifier, element);
		} else if (classifier instanceof PLIComposedType) {
			if (controller.getAppDatatype(field) != DBDConstants.ARRAY) {
				controller.setAppDatatype(field, DBDConstants.STRUCT);
			}
			parseComposedModel(field, (PLIComposedType) classifier, thisIsUnderArray || thisFieldIsAnArray);
		} else {
			throw new RuntimeException("PLIClassifier not of known type");
		}

		logger.finer("Parsing complete for field: " + field.getName());
		
		return field;
	}
	
	/**
	 * Copies offset, size and content size from the type descriptor. Each value that does not
	 * parse as an integer is skipped or replaced, so one bad value never aborts the parse.
	 * Bit-level sizes are converted to whole bytes first.
	 */
	private void parseTDBaseModel(FieldType field, InstanceTDBase base) throws ImportParseException {

		String length = base.getSize();
		String contentLength = base.getContentSize();
		String startByte = base.getOffset();
		int lengthInt = 0;
		int startInt = 0;
		int contentLengthInt = 0;

		boolean lengthNotInt = false;
		boolean contentLengthNotInt = false;
		boolean startNotInt = false;

		// Each value is parsed on its own, so a non-numeric offset does not keep a valid length
		// from being used.
		try {
			startInt = Integer.parseInt(startByte);
		} catch (NumberFormatException e) {
			startNotInt = true;
		}
		try {
			lengthInt = Integer.parseInt(length);
		} catch (NumberFormatException e) {
			lengthNotInt = true;
		}
		try {
			contentLengthInt = Integer.parseInt(contentLength);
		} catch (NumberFormatException e) {
			contentLengthNotInt = true;
		}
		// Bit values are rounded up to whole bytes; for example, an offset of 13 bits becomes 2
		// bytes, and with the +1 below a start position of 3.
		if (base.getAttributeInBit()) {
			// Convert bits to bytes if they are bits, round up, integer division
			// to be conservative
			int mod = startInt % 8;
			startInt = startInt / 8;
			if (mod > 0)
				startInt++;
			mod = lengthInt % 8;
			lengthInt = lengthInt / 8;
			if (mod > 0)
				lengthInt++;

			mod = contentLengthInt % 8;
			contentLengthInt = contentLengthInt / 8;
			if (mod > 0)
				contentLengthInt++;
		}

		// Offsets in the descriptor count from 0, while start positions count from 1.
		if (!startNotInt) {
			field.setStartPos(startInt + 1); // base value is 0
		}
		
		// A non-numeric size leaves bytes untouched and sets a maximum of 2; the content-size step
		// below then sets maxBytes again.
		if (!lengthNotInt) { 
			field.setBytes(lengthInt);
		} else {
			field.setMaxBytes(2);
		}
		
		// Runs last, so maxBytes always ends as the parsed content size, or 2 when that value is
		// not numeric.
		if (!contentLengthNotInt) { 
			field.setMaxBytes(contentLengthInt);
		} else {
			field.setMaxBytes(2);
		}
	}
	
	/**
	 * Parses each member of a COBOL group in order and appends it to the parent. The parent's
	 * marshaller alignment is raised to the largest alignment found among its non-composite
	 * children.
	 */
	private void parseComposedModel(FieldType field, COBOLComposedType composed, boolean childFieldsUnderArray)
			throws ImportParseException, ModelException {

		Iterator<COBOLElement> iter = composed.getElement().iterator();

		while(iter.hasNext()) {
			FieldType subField = parseElementModel(iter.next(), childFieldsUnderArray);
			
			// Composite children are skipped here, so a nested group's alignment never rises into
			// its parent; only elementary members count.
			if (!MessageWalker.isCompositeField(subField)) {
				// for fields ONLY:  propagate alignment only if greater value from their child field's alignment values, except for lowest level
				MarshallerType subFieldMarshaller = subField.getMarshaller();
				if ((subFieldMarshaller != null) && (subFieldMarshaller.getAlignment() != null)) {
					MarshallerType fieldMarshaller = field.getMarshaller();
					// A parent without a marshaller gets one starting at NATURAL, which ranks
					// lowest (1) in alignmentTypeToInt.
					if (fieldMarshaller == null) {
						// no marshaller -- create one, init alignment to natural
						fieldMarshaller = new MarshallerType();
						fieldMarshaller.setAlignment(AlignmentType.NATURAL);
						field.setMarshaller(fieldMarshaller);
					}
					AlignmentType fieldAlignment = fieldMarshaller.getAlignment();
					AlignmentType subFieldAlignment = subFieldMarshaller.getAlignment();
					int fieldBoundary = alignmentTypeToInt(fieldAlignment);
					int subFieldBoundary = alignmentTypeToInt(subFieldAlignment);
					
					// propagate field value up to parent if the child value is greater
					if (subFieldBoundary > fieldBoundary) {
						// Alignment only ever rises; for example, a NATURAL parent with a FULLWORD
						// child becomes FULLWORD (4), and a later HALFWORD child (2) leaves it
						// unchanged.
						fieldMarshaller.setAlignment(subFieldAlignment);
					}		
				}
			}
			// Add the subField
			field.getField().add(subField);
		}
		
	}
	
	/**
	 * Ranks alignments by boundary size in bytes so they can be compared; NATURAL and any other
	 * value rank as 1.
	 */
	public static int alignmentTypeToInt(AlignmentType type) {
		switch (type) {
		case HALFWORD:
			return 2;
		case FULLWORD:
			return 4;
		case DOUBLEWORD:
			return 8;
		default:
			return 1; // default + natural
		}
	}
	
	/**
	 * Same alignment propagation as the COBOL group parse. For a PL/I union, each member after the
	 * first is also marked as redefining the member before it.
	 */
	private void parseComposedModel(FieldType field, PLIComposedType composed, boolean childFieldsUnderArray)
			throws ImportParseException, ModelException {

		FieldType currField = null, prevField = null;
		// getUnion() returns a Boolean that is unboxed in the loop test below.
		Boolean isUnion = composed.getUnion();
		Iterator<PLIElement> iter = composed.getElements().iterator();
		
		while(iter.hasNext()) {
			
			// Propagate alignment value
			currField = parseElementModel(iter.next(), childFieldsUnderArray);
			if (!MessageWalker.isCompositeField(currField)) {
				// for fields ONLY:  propagate alignment only if greater value from their child field's alignment values, except for lowest level
				MarshallerType subFieldMarshaller = currField.getMarshaller();
				if ((subFieldMarshaller != null) && (subFieldMarshaller.getAlignment() != null)) {
					MarshallerType fieldMarshaller = field.getMarshaller();
					if (fieldMarshaller == null) {
						// no marshaller -- create one, init alignment to natural
						fieldMarshaller = new MarshallerType();
						fieldMarshaller.setAlignment(AlignmentType.NATURAL);
						field.setMarshaller(fieldMarshaller);
					}
					AlignmentType fieldAlignment = fieldMarshaller.getAlignment();
					AlignmentType subFieldAlignment = subFieldMarshaller.getAlignment();
					int fieldBoundary = alignmentTypeToInt(fieldAlignment);
					int subFieldBoundary = alignmentTypeToInt(subFieldAlignment);
					
					// propagate field value up to parent if the child value is greater
					if (subFieldBoundary > fieldBoundary) {
						fieldMarshaller.setAlignment(subFieldAlignment);
					}		
				}
			}
			
			// Add the subField
			field.getField().add(currField);
			
			// Members are chained to their predecessor; for example, union members A, B, C give B
			// redefines A and C redefines B, with A redefining nothing.
			if (isUnion) { // Need redefines notation for PLS union 
				if (prevField != null) {
					currField.setRedefines(replaceHyphens(prevField.getName()));
				}
				prevField = currField;
			}
		}
	}
	
	/**
	 * Sets type and alignment for one PL/I scalar from its implementation class. Integer sizing
	 * relies on the byte count already set by parseTDBaseModel, so that call must come first.
	 * Scalar classes not listed here leave the field's type unset.
	 */
	private void parseSimpleModel(FieldType field, PLISimpleType simple, PLIElement element) throws ImportParseException {
		
		// Computational
		if (simple instanceof PLICodedStringTypeImpl) {
			StringTypeValues type = ((PLICodedStringTypeImpl)simple).getType();
			LengthType varying = ((PLICodedStringTypeImpl)simple).getVarying();
			// character string types
			if (type.getValue() == 1 
					|| type.getValue() == 3 
					|| type.getValue() == 2) {
				// String type values 1, 2 and 3 all map to CHAR; 2 also sets UTF-16BE encoding,
				// and 3 marks the field DBCS-only.
				controller.setAppDatatype(field, DBDConstants.CHAR);
				if (type.getValue()==2) {
					controller.setEncoding(field, "UTF-16BE");
				} else if (type.getValue() == 3) {
					controller.setIsDBCSOnly(field, "Y");
				}
				// Only an aligned varying string, which carries a length prefix, gets halfword
				// alignment; every other case is NATURAL.
				if (simple.isAligned()) {
					if (varying == LengthType.VARYING_BIG_ENDIAN_LITERAL	|| varying==LengthType.VARYING_LITTLE_ENDIAN_LITERAL) {
						controller.setAlignment(field, AlignmentType.HALFWORD);
					} else {
						controller.setAlignment(field, AlignmentType.NATURAL);
					}
				} else {
					controller.setAlignment(field, AlignmentType.NATURAL);
				}
			} else if (type.getValue() == 0) { // bit string
				// String type value 0 is handled as a bit string with the same alignment rule; any
				// other string type value sets no datatype.
				controller.setAppDatatype(field, DBDConstants.BIT);
				if (simple.isAligned()) {
					if (varying == LengthType.VARYING_BIG_ENDIAN_LITERAL	|| varying==LengthType.VARYING_LITTLE_ENDIAN_LITERAL) {
						controller.setAlignment(field, AlignmentType.HALFWORD);
					} else {
						controller.setAlignment(field, AlignmentType.NATURAL);
					}
				} else {
					controller.setAlignment(field, AlignmentType.NATURAL);
				}
			}
		} 
		
		else if (simple instanceof PLIPictureTypeImpl) {
			controller.setAppDatatype(field, DBDConstants.CHAR);
		} 
		
		else if (simple instanceof PLIPackedTypeImpl) {
			controller.setAppDatatype(field, DBDConstants.DECIMAL);
			controller.setPrecision(field, ((PLIPackedTypeImpl)simple).getPrecision().toString());
			controller.setScale(field, ((PLIPackedTypeImpl)simple).getScale().toString());
			controller.setPhysicalDataType(field, DBDConstants.PACKEDDECIMAL);
			controller.setIsSigned(field, "YES");
		} 
		
		else if (simple instanceof PLIIntegerTypeImpl) {
			// Integer fields must have scale 0; a nonzero scale raises IDSW_ERR_APP_01 with the
			// element name as insert.
			Integer scale = ((PLIIntegerTypeImpl)simple).getScale();
			Integer precision = ((PLIIntegerTypeImpl)simple).getPrecision();
			boolean signed = ((PLIIntegerTypeImpl)simple).isSigned();
			if (scale.intValue() != 0) {
				Object[] inserts = { element.getName() };
				ImportParseException e = new ImportParseException(TranMessages.getError()
						.getString("IDSW_ERR_APP_01", inserts));
				logger.throwing(this.getClass().getName(), "", e);
				logger.error(e);
				throw e;
			}
			controller.setIsNativeInteger(field, "Y");
			controller.setPrecision(field, String.valueOf(precision));
			// The width comes from the descriptor size: 1, 2, 4 or 8 bytes select byte, short, int
			// or long, with the unsigned variant when not signed. Other sizes set no datatype or
			// alignment.
			int bytes = field.getBytes();
			if (bytes == 1) {
				if (!signed) {
					controller.setAppDatatype(field, DBDConstants.UBYTE);
				} else {
					controller.setAppDatatype(field, DBDConstants.BYTE);
				}
				controller.setAlignment(field, AlignmentType.NATURAL);

			} else if (bytes == 2) {
				if (!signed) {
					controller.setAppDatatype(field, DBDConstants.USHORT);
				} else {
					controller.setAppDatatype(field, DBDConstants.SHORT);
				}
				if (simple.isAligned()) {
					controller.setAlignment(field, AlignmentType.HALFWORD);
				} else {
					controller.setAlignment(field, AlignmentType.NATURAL);
				}
			} else if (bytes == 4) {
				if (!signed) {
					controller.setAppDatatype(field, DBDConstants.UINT);
				} else {
					controller.setAppDatatype(field, DBDConstants.INT);
				}
				if (simple.isAligned()) {
					controller.setAlignment(field, AlignmentType.FULLWORD);
				} else {
					controller.setAlignment(field, AlignmentType.NATURAL);
				}
			} else if (bytes == 8) {
				if (!signed) {
					controller.setAppDatatype(field, DBDConstants.ULONG);
				} else {
					controller.setAppDatatype(field, DBDConstants.LONG);
				}
				if (simple.isAligned()) {
					controller.setAlignment(field, AlignmentType.FULLWORD);
				} else {
					controller.setAlignment(field, AlignmentType.NATURAL);
				}
			}
		} 
		
		else if (simple instanceof PLIFloatTypeImpl) {
			PLIFloatTypeImpl floatType = (PLIFloatTypeImpl)simple;
			BaseValues bv = floatType.getBase();
			// Binary floats up to precision 21 become FLOAT and larger ones DOUBLE; an aligned
			// DOUBLE gets doubleword alignment.
			if (bv == BaseValues.BINARY_LITERAL) {
				int p = floatType.getPrecision();
				if (1<=p && p<=21) { // single precision
					controller.setAppDatatype(field, DBDConstants.FLOAT);
					if (simple.isAligned()) {
						controller.setAlignment(field, AlignmentType.FULLWORD);
					} else {
						controller.setAlignment(field, AlignmentType.NATURAL);
					}
				} else  { // double precision
					controller.setAppDatatype(field, DBDConstants.DOUBLE);
					if (simple.isAligned()) {
						controller.setAlignment(field, AlignmentType.DOUBLEWORD);
					} else {
						controller.setAlignment(field, AlignmentType.NATURAL);
					}
				}
			} else { // bv == BaseValues.DECIMAL_LITERAL
				// Every non-binary base is handled with decimal cut-offs: precision 1 to 6 is
				// FLOAT, anything higher DOUBLE.
				int p = floatType.getPrecision();
				if (1<=p && p<=6) { // single precision
					controller.setAppDatatype(field, DBDConstants.FLOAT);
					if (simple.isAligned()) {
						controller.setAlignment(field, AlignmentType.FULLWORD);
					} else {
						controller.setAlignment(field, AlignmentType.NATURAL);
					}
				} else  { // double precision
					controller.setAppDatatype(field, DBDConstants.DOUBLE);
					if (simple.isAligned()) {
						controller.setAlignment(field, AlignmentType.DOUBLEWORD);
					} else {
						controller.setAlignment(field, AlignmentType.NATURAL);
					}
				}			
			}
		} 
	}
	
	/**
	 * Sets type, alignment and decimal details for one COBOL elementary item by usage value. The
	 * byte count already set from the type descriptor is checked against the size implied by the
	 * picture, and a mismatch throws ImportParseException. Usage values without a case are
	 * rejected.
	 */
	private void parseSimpleModel(FieldType field, COBOLSimpleType simple) throws ImportParseException {
		
		int fieldLength = field.getBytes();
		String qualifier = simple.getPictureString();
		int usageInt = simple.getUsage().getValue();
		boolean isSYNC = false;
		// A null synchronized flag counts as not SYNC, which gives NATURAL alignment in every case
		// below.
		if (simple.getSynchronized()!=null) {
			isSYNC =simple.getSynchronized().booleanValue();
		}
		
		switch(usageInt) {
		
		case 0: // binary
			if (simple instanceof COBOLNumericTypeImpl) {
				// Figure out the precision
				COBOLNumericTypeImpl numType = (COBOLNumericTypeImpl)simple;
				int scale = numType.getScale();
				boolean signed = numType.getSigned();
				int precision = numType.getPrecision();
				String isCOMP5 = "N";
				// The native-integer flag becomes "Y" only for usage 0 with a trunc value of 2.
				if (numType.getUsage().getValue()==0) {
					if (numType.getTrunc().getValue() == 2) {
						isCOMP5 = "Y";
					}
				}
				
				// Big decimals are stored like this
				if (scale > 0) {
					// A binary item with decimal places becomes DECIMAL with BINARY physical
					// storage. With SYNC, precision up to 9 gets fullword and up to 18 doubleword
					// alignment; above 18 it stays NATURAL.
					controller.setAppDatatype(field, DBDConstants.DECIMAL);
					controller.setPrecision(field, Integer.toString(precision));
					controller.setScale(field, Integer.toString(scale));
					controller.setPhysicalDataType(field, DBDConstants.BINARY);
					String isSigned;
					if (signed) {
						isSigned = "Y";
					} else {
						isSigned = "N";
					}
					controller.setIsSigned(field, isSigned);
					controller.setIsNativeInteger(field, isCOMP5);

					AlignmentType alignType;
					if (!isSYNC) {
						alignType = AlignmentType.NATURAL;
					} else {
						if (precision<=9) {
							alignType = AlignmentType.FULLWORD;
						}	else if (precision<=18){
							alignType = AlignmentType.DOUBLEWORD;
						}	else {
							alignType = AlignmentType.NATURAL;
						}
					}
					controller.setAlignment(field, alignType);
					
				} else {
					// Precision is recorded for binary integers only when the native-integer flag
					// is "N".
					if (!isCOMP5.equals("Y")) {
						controller.setPrecision(field, Integer.toString(precision));
					}
					// Whole binary numbers are sized by digit count: up to 4 digits must occupy 2
					// bytes, up to 9 digits 4 bytes, and up to 18 digits 8 bytes; more than 18
					// digits is rejected.
					if (precision <= 4) {
						DBDConstants fieldType;
						if (!signed) {
							fieldType = DBDConstants.USHORT;
						} else {
							fieldType = DBDConstants.SHORT;
						}
						controller.setAppDatatype(field, fieldType);
						controller.setIsNativeInteger(field, isCOMP5);
						AlignmentType alignType;
						if (!isSYNC) {
							alignType = AlignmentType.NATURAL;
						} else {
							alignType = AlignmentType.HALFWORD;
						}
						controller.setAlignment(field, alignType);
						// Checks the descriptor size against the integer width chosen; for
						// example, PIC S9(4) COMP sized at 4 bytes throws.
						if(fieldLength!=2){
				    		 ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + ".");
				    		 logger.throwing(this.getClass().getName(), "", ipe);
					    	 logger.error(ipe);
				    		 throw ipe;
				    	}
					} else if (precision <= 9) {
						DBDConstants fieldType;
						if (!signed) {
							fieldType = DBDConstants.UINT;
						} else {
							fieldType = DBDConstants.INT;
						}
						controller.setAppDatatype(field, fieldType);
						controller.setIsNativeInteger(field, isCOMP5);
						AlignmentType alignType;
						if (!isSYNC) {
							alignType = AlignmentType.NATURAL;
						} else {
							alignType = AlignmentType.FULLWORD;
						}
						controller.setAlignment(field, alignType);
						if(fieldLength!=4){
				    		 ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + ".");
				    		 logger.throwing(this.getClass().getName(), "", ipe);
					    	 logger.error(ipe);
				    		 throw ipe;
				    	}
					} else if (precision <= 18) {
						DBDConstants fieldType;
						if (!signed) {
							fieldType = DBDConstants.ULONG;
						} else {
							fieldType = DBDConstants.LONG;
						}
						controller.setAppDatatype(field, fieldType);
						controller.setIsNativeInteger(field, isCOMP5);
						AlignmentType alignType;
						if (!isSYNC) {
							alignType = AlignmentType.NATURAL;
						} else {
							alignType = AlignmentType.FULLWORD;
						}
						controller.setAlignment(field, alignType);
						if(fieldLength!=8){
				    		 ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + ".");
				    		 logger.throwing(this.getClass().getName(), "", ipe);
					    	 logger.error(ipe);
				    		 throw ipe;
				    	}
					} else {
						ImportParseException ipe = new ImportParseException("Binary numbers " + 
								"of length over 18 digits not supported");
						logger.throwing(this.getClass().getName(), "", ipe);
		    			logger.error(ipe);
						throw ipe;
					}
				}
			}
			break;
		
		case 1: {
			// Usage 1 becomes DBCS-only CHAR, and its size must equal the character picture
			// length.
			DBDConstants fieldType = DBDConstants.CHAR;
			controller.setAppDatatype(field, fieldType);
			controller.setIsDBCSOnly(field, "Y");
			if(fieldLength!=getAlphaNumericPictureStringLength(qualifier)){
	    		 ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + " with type qualifier " + qualifier + ".");
	    		 logger.throwing(this.getClass().getName(), "", ipe);
		    	 logger.error(ipe);
	    		 throw ipe;
	    	}
			break;
		}
		case 2 : {
			// Usage 2 is the double precision float case of getFieldLength, so it must be exactly
			// 8 bytes.
			DBDConstants fieldType = DBDConstants.DOUBLE;
			controller.setAppDatatype(field, fieldType);
			AlignmentType alignType;
			if (!isSYNC) {
				alignType = AlignmentType.NATURAL;
			} else {
				alignType = AlignmentType.DOUBLEWORD;
			}
			controller.setAlignment(field, alignType);
			if(fieldLength!=8){
	    		 ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + ".");
	    		 logger.throwing(this.getClass().getName(), "", ipe);
		    	 logger.error(ipe);
	    		 throw ipe;
	    	}	
			break;
		}
		case 3: // display
			// Alphanumeric and alphabetic display items are CHAR, one byte per picture position;
			// for example, X(10) must be 10 bytes.
			if (simple instanceof COBOLAlphaNumericType || simple instanceof COBOLAlphabeticType) {
				DBDConstants fieldType = DBDConstants.CHAR;
				controller.setAppDatatype(field, fieldType);
				if(fieldLength!=getAlphaNumericPictureStringLength(qualifier)){
		    		 ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + " with type qualifier " + qualifier + ".");
		    		 logger.throwing(this.getClass().getName(), "", ipe);
		    	     logger.error(ipe);
		    		 throw ipe;
		    	}
				
			} else if (simple instanceof COBOLNumericType) {
				controller.setAppDatatype(field, DBDConstants.DECIMAL);
				DBDConstants fieldType = DBDConstants.ZONEDDECIMAL;
				controller.setPhysicalDataType(field, fieldType);
				COBOLNumericType numericType = (COBOLNumericType)simple;
				// Zoned decimal uses one byte per digit, plus one when the sign is separate; for
				// example, S9(3) SIGN SEPARATE must be 4 bytes.
				int picStrLength = getNumericPictureStringLength(qualifier);
				if (numericType.getSigned() && numericType.getSignSeparate()) {
					picStrLength = picStrLength + 1;
				}

				String isSigned;
				if (numericType.getSigned()) {
					isSigned = "Y";
				} else {
					isSigned = "N";
				}
				controller.setIsSigned(field, isSigned);

				String isSignLeading;
				if (numericType.getSignLeading()) {
					isSignLeading = "Y";
				} else {
					isSignLeading = "N";
				}
				controller.setSignLeading(field, isSignLeading);

				String isSignSeparate;
				if (numericType.getSignSeparate()) {
					isSignSeparate = "Y";
				} else {
					isSignSeparate = "N";
				}
				controller.setSignSeparate(field, isSignSeparate);

				controller.setIsWCHAROnly(field, "N");
				// The sign flags are recorded before the size check, so they are already on the
				// field when the mismatch is thrown.
				if(fieldLength!=picStrLength){
		    		 ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + " with type qualifier " + qualifier + ".");
		    		 logger.throwing(this.getClass().getName(), "", ipe);
			    	 throw ipe;
		    	}
				// The picture is passed on unchanged so the controller can derive zoned decimal
				// details from it.
				controller.setZoneddecimalSubparms(field, qualifier);
			
			} else if (simple instanceof COBOLNumericEditedType) {
				DBDConstants fieldType = DBDConstants.CHAR;
				controller.setAppDatatype(field, fieldType);
				
			} else {
				ImportParseException e = new ImportParseException("Field \"" + field.getName()
						+ " is type \"" + simple.getClass().getSimpleName() + "\", which is an unsupported type for USAGE DISPLAY.");
				logger.throwing(this.getClass().getName(), "parseSimpleModel", e);
				logger.error(e);
				throw e;			
			}
			break;
			
		case 4 : {
			DBDConstants fieldType = DBDConstants.FLOAT;
			controller.setAppDatatype(field, fieldType);
			AlignmentType alignType;
			if (!isSYNC) {
				alignType = AlignmentType.NATURAL;
			} else {
				alignType = AlignmentType.FULLWORD;
			}
			controller.setAlignment(field, alignType);
			if(fieldLength!=4){
	    		 ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + ".");
	    		 logger.throwing(this.getClass().getName(), "", ipe);
		    	 logger.error(ipe);
	    		 throw ipe;
	    	}
			break;
		}
		
		case 6: // national
			// National external float and national numeric-edited items are rejected with the
			// field path in the message.
			if (simple instanceof COBOLNationalExternalFloatType) {
				ImportParseException ipe = 
				new ImportParseException("Numeric types with usage NATIONAL are not supported: " + field.getPath());
				logger.throwing(this.getClass().getName(), "", ipe);
	    		logger.error(ipe);
				throw ipe;
			} else if (simple instanceof COBOLNationalNumericEditedType) {
				ImportParseException ipe = 
				new ImportParseException("Numeric types with usage NATIONAL are not supported: " + field.getPath());
				logger.throwing(this.getClass().getName(), "", ipe);
	    		logger.error(ipe);
				throw ipe;			
			} else if (simple instanceof COBOLNationalNumericType) {
				controller.setAppDatatype(field, DBDConstants.DECIMAL);
				DBDConstants fieldType = DBDConstants.ZONEDDECIMAL;
				controller.setPhysicalDataType(field, fieldType);
				COBOLNumericType numericType = (COBOLNumericType)simple;
				// National digits take two bytes each, so the byte count is halved before
				// comparing; for example, 9(3) must be 6 bytes. The sign-separate position is
				// added to the digit count before that comparison.
				int picStrLength = getNumericPictureStringLength(qualifier);
				if (numericType.getSigned() && numericType.getSignSeparate()) {
					picStrLength = picStrLength + 1;
				}

				String isSigned;
				if (numericType.getSigned()) {
					isSigned = "Y";
				} else {
					isSigned = "N";
				}
				controller.setIsSigned(field, isSigned);

				String isSignLeading;
				if (numericType.getSignLeading()) {
					isSignLeading = "Y";
				} else {
					isSignLeading = "N";
				}
				controller.setSignLeading(field, isSignLeading);

				String isSignSeparate;
				if (numericType.getSignSeparate()) {
					isSignSeparate = "Y";
				} else {
					isSignSeparate = "N";
				}
				controller.setSignSeparate(field, isSignSeparate);

				controller.setIsWCHAROnly(field, "Y");
				controller.setEncoding(field, "UTF-16BE");
				// Integer division means an odd byte count is compared rounded down.
				if(fieldLength/2!=picStrLength){
		    		 ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + " with type qualifier " + qualifier + ".");
		    		 logger.throwing(this.getClass().getName(), "", ipe);
		    		 logger.error(ipe);
			    	 throw ipe;
		    	}
				controller.setZoneddecimalSubparms(field, qualifier);
			
			} else {
				
				// Any other national item becomes UTF-16BE CHAR. Its expected size comes from the
				// character picture count, which already doubles N and G positions.
				DBDConstants fieldType = DBDConstants.CHAR;
				controller.setAppDatatype(field, fieldType);
				controller.setEncoding(field, "UTF-16BE");
				if(fieldLength!=getAlphaNumericPictureStringLength(qualifier)){
		    		 ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + " with type qualifier " + qualifier + ".");
		    		 logger.throwing(this.getClass().getName(), "", ipe);
		    	     logger.error(ipe);
		    		 throw ipe;
		    	}
			}
			break;
			
		case 8: // packed decimal
			controller.setAppDatatype(field, DBDConstants.DECIMAL);
			DBDConstants fieldType = DBDConstants.PACKEDDECIMAL;
			controller.setPhysicalDataType(field, fieldType);
			// Packed size is (digits+2)/2; for example, S9(5)V99 has 7 digits and must be 4 bytes.
			if(fieldLength!=((getNumericPictureStringLength(qualifier)+2)/2)){
	    		 ImportParseException ipe = new ImportParseException("Length of " + fieldLength + " does not match type " + fieldType + " with type qualifier " + qualifier + ".");
	    		 logger.throwing(this.getClass().getName(), "", ipe);
		    	 logger.error(ipe);
	    		 throw ipe;
	    	}
			controller.setPackeddecimalSubparms(field, qualifier);
			break;
		default: {
				// The usage's own name is put in the message for any usage value without a case.
				ImportParseException ipe = new ImportParseException(simple.getUsage().getName().toUpperCase() + " not yet supported");
				logger.throwing(this.getClass().getName(), "", ipe);
			    logger.error(ipe);
				throw ipe;
		}
		}
	}
	
	/**
	 * Counts the digit positions of a numeric picture. Each '9' adds one, and "(n)" after a 9 adds
	 * n-1 more because that 9 was already counted. Other characters such as S or V add nothing.
	 */
	private int getComputationalPictureStringLength(String pictureString) throws ImportParseException {
		int length = 0;
		for (int i = 0; i<pictureString.length(); i++) {
			char charVal = pictureString.charAt(i);
			switch(charVal) {
			case '9' : 
				length++; 
				break;
			// Skips to the closing parenthesis; the digits between the parentheses are the repeat
			// count.
			case '(' :
				int starting = i;
				i++;
				while (pictureString.charAt(i)!=')') {
					// Do nothing
					i++;
				}
				// A repeat count may follow only a 9; for example, "9(5)" adds 5 in total, while
				// "X(5)" throws.
				if (pictureString.charAt(starting-1)=='9') {
					length = length + Integer.parseInt(pictureString.substring(starting+1, i)) - 1;
				} else {
					throw new ImportParseException("Computational Picture String not of 9's");
				}
				break;
			}
		}
		return length;
	}
	
	/**
	 * Counts the positions of a character picture: X and A count one each, G and N also mark the
	 * field as wide, and "(n)" repeats the previous symbol. Any other character throws.
	 */
	private int getAlphaNumericPictureStringLength(String pictureString) throws ImportParseException {		
		int length = 0;
		boolean isWideChar = false;
		for (int i = 0; i<pictureString.length(); i++) {
			char charVal = pictureString.charAt(i);
			switch(charVal) {
			case 'X' :
			case 'x' :
			case 'A' :
			case 'a' :
				length++; 
				break;
			case 'G':
			case 'g':
			case 'N':
			case 'n':
				length++;
				isWideChar = true;
				break;
			case '(' : 
				int starting = i;
				i++;
				while (pictureString.charAt(i)!=')') {
					// Just increment i
					i++;
				}
				// Unlike the numeric counters, the symbol before the parenthesis is not checked
				// here.
				length = length + Integer.parseInt(pictureString.substring(starting+1, i)) - 1;
				break;
			default:
				throw new ImportParseException("Unsupported Picture String character: " + pictureString.charAt(i));
			}
		}
		// A single G or N anywhere doubles the whole count; for example, N(5) gives 10 bytes.
		if (isWideChar) length = length * 2;
		return length;
	}
	
	/**
	 * Counts display positions for zoned and packed pictures. Z, 9 and '.' take one position each;
	 * V, S and P take none. A repeat count is accepted only after a 9; for example, "S9(3)V99"
	 * counts 1 + 2 + 2 = 5.
	 */
	private int getNumericPictureStringLength(String pictureString) throws ImportParseException {		
		int length = 0;
		for (int i = 0; i<pictureString.length(); i++) {
			switch(pictureString.charAt(i)) {
			case 'Z': 
			case 'z':
			case '9': 
			case '.':
				length++; 
				break;
			case 'V':
			case 'v':
			case 'S':
			case 's':
			case 'P':
			case 'p':
				break;
			case '(' : 
				int starting = i;
				i++;
				while (pictureString.charAt(i)!=')') i++; // Do nothing
				if (pictureString.charAt(starting-1) == '9') {
					length = length + Integer.parseInt(pictureString.substring(starting+1, i)) - 1;
				} else {
					throw new ImportParseException("Invalid Picture String");
				}
				break;
			default:
				throw new ImportParseException("Unsupported Picture String character: " + pictureString.charAt(i));
			}
		}
		return length;
	}
	
	/**
	 * Builds a picture of nines from precision and scale; for example, (5, 2) gives "999V.99" and
	 * (3, 0) gives "999".
	 */
	private String getFixedDecimalPictureString (int precision, int scale) {
		String picture = "";
		if (scale == 0) {
			for (int i  = 0; i < precision; i++) {
				picture = picture + "9";
			}
			return picture;
		} else {
			for (int i = 0; i < precision-scale; i++) {
				picture = picture + "9";
			}
			picture = picture + "V.";
			for (int i = 0; i < scale; i++) {
				picture = picture + "9";
			}
		}
		return picture;
	}
	
	/**
	 * Builds a label from base and precision; base 0 gives "BINARY" and any other base "DECIMAL",
	 * so (0, 21) gives "BINARY21".
	 */
	private String getFloatPictureString(int base, int precision) {
		String picture = "";
		if (base == 0) picture = "BINARY";
		else picture = "DECIMAL";
		picture = picture + Integer.toString(precision);
		return picture;
	}
	
	/**
	 * Groups informational messages by their resolved text: the first field reported for a message
	 * creates an entry, and later fields with the same text are appended to that entry's resource
	 * list.
	 */
	private void informationExceptionHandling (FieldType field, String message) {
		String fieldName = field.getName();
		// The first message also creates the list, which is why the getter returns null until a
		// message has been reported.
		if (informationExceptionList == null) {
			informationExceptionList = new  Vector<InformationException>();	
			InformationException e = new InformationException(TranMessages.getError().getString(message),fieldName);
			informationExceptionList.add(e);
		} else {
 			Iterator<InformationException> iter = informationExceptionList.iterator();
 			boolean found = false;
			while(iter.hasNext() && !found) {
				InformationException currException = iter.next();
				// The lookup stops at the first entry whose text matches, so each message text
				// appears at most once in the list.
				if (currException.getMessage().equals(TranMessages.getError().getString(message))) {
					found = true;
					currException.addToResourceList(fieldName);
				}
			}
			if (!found) {
				InformationException e = new InformationException(TranMessages.getError().getString(message),fieldName);
				informationExceptionList.add(e);
			}
		}
	}
	
	/**
	 * Returns the live list, or null when no informational message was reported.
	 */
	public Vector<InformationException> getInformationExceptionList() {
		return informationExceptionList;
	}
	
	/**
	 * Builds the path key for a COBOL element by walking up through the first typed element of
	 * each enclosing group to the root. Each name is normalized by replaceHyphens, so the key
	 * matches those stored in fieldPathToFieldType and in the depends-on list.
	 */
	public String fieldPathOf(COBOLElement element) {
		
		FieldPath fieldPath = new FieldPath();

		List<String> fieldNames = new ArrayList<String>();
		COBOLElement currentElement = element;
		COBOLElement parent = null;
		
		// The leaf is added first; for example, item B inside group A collects [B, A], which is
		// reversed to [A, B] before being pushed.
		fieldNames.add(replaceHyphens(element.getName()));
		while (currentElement.getGroup() != null) {
			// The enclosing group's first typed element is taken as the parent element.
			parent = (COBOLElement) currentElement.getGroup().getTypedElement().get(0);
			fieldNames.add(replaceHyphens(parent.getName()));
			currentElement = parent;
		}
		// Names are pushed root first, so the path reads from record down to leaf.
		Collections.reverse(fieldNames);
		for (String fieldName : fieldNames) {
			fieldPath.push(fieldName);
		}
		return fieldPath.getValue();
	}

	/**
	 * PL/I counterpart of the COBOL path builder. It uses the same upward walk and normalization,
	 * so PL/I depends-on paths resolve against the same map.
	 */
	public String fieldPathOf(PLIElement element) {
		
		FieldPath fieldPath = new FieldPath();

		List<String> fieldNames = new ArrayList<String>();
		PLIElement currentElement = element;
		PLIElement parent = null;
		
		fieldNames.add(replaceHyphens(element.getName()));
		while (currentElement.getGroup() != null) {
			// Parent names get the same hyphen and keyword handling as the leaf name, so a
			// parent is spelled here the same way as in its own field path.
			parent = (PLIElement) currentElement.getGroup().getTypedElement().get(0);
			fieldNames.add(replaceHyphens(parent.getName()));
			currentElement = parent;
		}
		Collections.reverse(fieldNames);
		for (String fieldName : fieldNames) {
			fieldPath.push(fieldName);
		}
		return fieldPath.getValue();
	}

}
