package com.ibm.im.ims.cam.walkers.pli;

import com.ibm.ccl.pli.BaseValues;
import com.ibm.ccl.pli.LengthType;
import com.ibm.ccl.pli.ModeValues;
import com.ibm.ccl.pli.PLIComposedType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.PLIFixedLengthString;
import com.ibm.ccl.pli.PLIFloatType;
import com.ibm.ccl.pli.PLIIntegerType;
import com.ibm.ccl.pli.PLIPackedType;
import com.ibm.ccl.pli.PLIPictureStringType;
import com.ibm.ccl.pli.PLIPictureType;
import com.ibm.ccl.pli.PLIPointerType;
import com.ibm.ccl.pli.PLISimpleType;
import com.ibm.ccl.pli.PLIVariableLengthString;
import com.ibm.ccl.pli.StringTypeValues;
import com.ibm.im.ims.cam.walkers.pli.util.IPliImportPreferencesWrapper;
import com.ibm.im.ims.cam.walkers.pli.util.PliImportPreferencesWrapper;
import com.ibm.im.ims.cam.walkers.util.DataStructureContainer;
import com.ibm.im.ims.cam.walkers.util.FieldPath;
import com.ibm.im.ims.cam.walkers.util.WrappingOutputStream;
import com.ibm.im.ims.metadata.raa.LanguageType;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * Visits each field in the PL/I resource and serializes the source for PL/I
 * complex structures into a string.  The implementation of this class is
 * NOT thread safe, do not share instances of this class across threads!
 */
public class PLIModelSerializer extends SimplePLIVisitor implements IPLIModelConstants
{
	// holds the preferences for this import. The wrapper is
	// created with a null settings object because the actual
	// settings are not available when this class is created.
	private IPliImportPreferencesWrapper m_importPrefs =
		new PliImportPreferencesWrapper(null);
	
	// collection of serialized structures
	private List<DataStructureContainer> m_allStructs =
		new ArrayList<DataStructureContainer>();
	
	// the current structure being serialized
	private WrappingOutputStream m_currStruct;
	
	@Override
	public Object startOfImportResource(Resource importResource, Object state) 
	throws PLIModelWalkerException 
	{
		return state;
	}

	@Override
	public Object endOfImportResource(Resource importResource, Object state) 
	throws PLIModelWalkerException 
	{
		return state;
	}

	@Override
	/**
	 * Writes a string representation of the simple PL/I field to m_currStruct.
	 *  
	 * @param field the field being processed
	 * @param fieldType the data type of the field
	 * @param fieldPath the path of names from the top-level structure
	 * 		down to and including field
	 * @param fieldParents a stack of the parent field elements that have 
	 * 		already been visited.  When creating a field's path value in 
	 * 		a multi-node walking algorithm, this stack can be iterated 
	 * 		to generate the fully qualified name path for the field.
	 * @param state if a previous visit operation component returned a 
	 * 		non-null result object, that value is available via this 
	 * 		parameter.
	 */
	public Object leafField(PLIElement field, PLISimpleType fieldType,
			FieldPath fieldPath, Stack<PLIElement> fieldParents,
			Object state) throws PLIModelWalkerException 
	{
		// A field whose parent stack is empty is the first item after the DCL header, so it takes
		// no leading comma; every later sibling or nested field is separated by ", " on a new
		// line.
		if (!fieldParents.isEmpty()) {
			// not immediately contained by the top-level DCL::structure
			m_currStruct.write(", ", 0, 1);
		}
		
		// Filler fields are written as "*" by getFieldName, so a field named FILL_1 at level 3
		// comes out as "3 *".
		m_currStruct.write(field.getLevel() + " " + PLIModelWalker.getFieldName(field), 0, 0);
		
		writeSimpleTypeSpecification(fieldType);
		
		return state;
	}

	@Override
	/**
	 * Writes a string representation of the simple PL/I array field to 
	 * 		m_currStruct.
	 *  
	 * @param field the field being processed
	 * @param fieldType the data type of the field
	 * @param fieldPath the path of names from the top-level structure
	 * 		down to and including field
	 * @param fieldParents a stack of the parent field elements that have 
	 * 		already been visited.  When creating a field's path value in 
	 * 		a multi-node walking algorithm, this stack can be iterated 
	 * 		to generate the fully qualified name path for the field.
	 * @param state if a previous visit operation component returned a 
	 * 		non-null result object, that value is available via this 
	 * 		parameter.
	 */
	public Object leafArrayField(PLIElement field, PLISimpleType fieldType,
			FieldPath fieldPath, Stack<PLIElement> fieldParents,
			Object state) throws PLIModelWalkerException 
	{
		// Same separator rule as leafField: only a field directly under the top-level structure
		// header skips the comma.
		if (!fieldParents.isEmpty()) {
			// not immediately contained by the top-level DCL::structure
			m_currStruct.write(", ", 0, 1);
		}
		
		m_currStruct.write(field.getLevel() + " " + PLIModelWalker.getFieldName(field), 0, 0);
		
		// The dimension must follow the name and precede the type attributes, e.g. "5 ITEMS (10)
		// FIXED BINARY(31)".
		writeArraySpecification(field);
		
		writeSimpleTypeSpecification(fieldType);
		
		return state;
	}

	@Override
	/**
	 * If the serialization of the PL/I structure is at the top-level, a new
	 * 		pl/i structure is started.
	 * 		the top-level header of the data structure: 
	 * 		header : TOKEN_DCL ID 
	 * 				TOKEN_STRUCT
	 * 				(nonprocedure_option_list TOKEN_COMMA*)? ;
	 *  
	 * @param field the field being processed
	 * @param fieldType the data type of the field
	 * @param fieldPath the path of names from the top-level structure
	 * 		down to and including field
	 * @param fieldChildren the list of children fields contained 
	 * 		immediately below field.
	 * @param fieldParents a stack of the parent field elements that have 
	 * 		already been visited.  When creating a field's path value in 
	 * 		a multi-node walking algorithm, this stack can be iterated 
	 * 		to generate the fully qualified name path for the field.
	 * @param state if a previous visit operation component returned a 
	 * 		non-null result object, that value is available via this 
	 * 		parameter.
	 */
	public Object startOfCompositeField(PLIElement field,
			PLIComposedType fieldType, FieldPath fieldPath,
			List<PLIElement> fieldChildren, Stack<PLIElement> fieldParents,
			Object state) throws PLIModelWalkerException 
	{
		// The buffer is replaced only for a structure with no parents, so nested composites keep
		// appending to the structure already open; a nested call before any top-level one would
		// find m_currStruct still null.
		if (fieldParents.isEmpty()) {
			// only reset if we are dealing with a new structure
			m_currStruct = new WrappingOutputStream(
				m_importPrefs.leftMargin(), m_importPrefs.rightMargin());
		}
		
		if (DataStructureContainer.isTopLevel(field)) {
			boolean makeBased = false;
			
			try {
				// The parsed value is discarded; the call only tests whether the content size is
				// numeric.
				Integer.parseInt(field.getInstanceTDBase().getContentSize());
				
			} catch (NumberFormatException nfe) {
				// occurs when the size of the structure is specified as an *
				// example: DCL 1 ST CHAR(*);
				// this happens because there is no reference value that can
				// be used to set the size of this structure
				makeBased = true;
			}
			
			if (!makeBased) {
				m_currStruct.write("DCL " + field.getLevel() + " " + 
					PLIModelWalker.getFieldName(field), 1, 0);
				
			} else {
				// A star-sized structure has no length to allocate from, so it is declared BASED
				// and gets its storage through a pointer.
				m_currStruct.write("DCL " + field.getLevel() + " " + 
					PLIModelWalker.getFieldName(field) + " BASED", 1, 0);
			}
			
		} else {
			// add to current structure
			m_currStruct.write(", ", 0, 1);
			// A nested composite needs the same comma separator as a leaf, since it is never the
			// first item after the DCL header in this branch.
			m_currStruct.write(field.getLevel() + " " + PLIModelWalker.getFieldName(field), 0, 0);
			
		}
		
		return state;
	}

	@Override
	/**
	 * Ends a composite PL/I structure if fieldParents is empty.  Does not 
	 * do anything if fieldParents is not empty.
	 *  
	 * @param field the field being processed
	 * @param fieldType the data type of the field
	 * @param fieldPath the path of names from the top-level structure
	 * 		down to and including field
	 * @param fieldChildren the list of children fields contained 
	 * 		immediately below field.
	 * @param fieldParents a stack of the parent field elements that have 
	 * 		already been visited.  When creating a field's path value in 
	 * 		a multi-node walking algorithm, this stack can be iterated 
	 * 		to generate the fully qualified name path for the field.
	 * @param state if a previous visit operation component returned a 
	 * 		non-null result object, that value is available via this 
	 * 		parameter.
	 */
	public Object endOfCompositeField(PLIElement field,
			PLIComposedType fieldType, FieldPath fieldPath,
			List<PLIElement> fieldChildren, Stack<PLIElement> fieldParents,
			Object state) throws PLIModelWalkerException 
	{
		// Only the outermost composite closes the statement and is recorded; nested composites end
		// silently because their text already lives in the shared buffer.
		if (fieldParents.isEmpty()) {
			// final set of the end of the structure:
			// [;] \n
			m_currStruct.write(";", 0, 1);
			
			DataStructureContainer newStruct = new DataStructureContainer();
			newStruct.setName(field.getName());
			// The buffer is read here after the closing ";" is written, so the stored source is
			// the complete declaration.
			newStruct.setSource(m_currStruct.toString());
			newStruct.setModel(field);
			newStruct.setLanguage(LanguageType.PL_I);
			// Level 1 marks a top-level structure; any other level is kept but flagged as not
			// top-level.
			newStruct.setTopLevel(Integer.valueOf(field.getLevel()) == 1);
			
			m_allStructs.add(newStruct);
		}
		
		return state;
	}

	@Override
	/**
	 * Writes a string representation of the PL/I composite array field 
	 * to m_currStruct.
	 *  
	 * @param field the field being processed
	 * @param fieldType the data type of the field
	 * @param fieldPath the path of names from the top-level structure
	 * 		down to and including field
	 * @param fieldChildren the list of children fields contained 
	 * 		immediately below field.
	 * @param fieldParents a stack of the parent field elements that have 
	 * 		already been visited.  When creating a field's path value in 
	 * 		a multi-node walking algorithm, this stack can be iterated 
	 * 		to generate the fully qualified name path for the field.
	 * @param state if a previous visit operation component returned a 
	 * 		non-null result object, that value is available via this 
	 * 		parameter.
	 */
	public Object startOfCompositeArrayField(PLIElement field,
			PLIComposedType fieldType, FieldPath fieldPath,
			List<PLIElement> fieldChildren, Stack<PLIElement> fieldParents,
			Object state) throws PLIModelWalkerException 
	{
		// A composite array starts like a leaf array, with name and dimension, and its children
		// follow in the same buffer; nothing is written at its end.
		if (!fieldParents.isEmpty()) {
			// not immediately contained by the top-level DCL::structure
			m_currStruct.write(", ", 0, 1);
		}
		
		m_currStruct.write(field.getLevel() + " " + PLIModelWalker.getFieldName(field), 0, 0);
		
		writeArraySpecification(field);
		
		return state;
	}

	@Override
	/**
	 * Does nothing
	 *  
	 * @param field the field being processed
	 * @param fieldType the data type of the field
	 * @param fieldPath the path of names from the top-level structure
	 * 		down to and including field
	 * @param fieldChildren the list of children fields contained 
	 * 		immediately below field.
	 * @param fieldParents a stack of the parent field elements that have 
	 * 		already been visited.  When creating a field's path value in 
	 * 		a multi-node walking algorithm, this stack can be iterated 
	 * 		to generate the fully qualified name path for the field.
	 * @param state if a previous visit operation component returned a 
	 * 		non-null result object, that value is available via this 
	 * 		parameter.
	 */
	public Object endOfCompositeArrayField(PLIElement field,
			PLIComposedType fieldType, FieldPath fieldPath,
			List<PLIElement> fieldChildren, Stack<PLIElement> fieldParents,
			Object state) throws PLIModelWalkerException 
	{
		// Composite arrays need no closing text, so the state passes through unchanged.
		return state;
	}

	/**
	 * Checks to see if the field is an array, fixed-length or 
	 * 		variable-length, and adds the proper syntax for the array to 
	 * 		m_currStruct.
	 * 
	 * @param field the array field being processed
	 */
	private void writeArraySpecification(PLIElement field)
	{
		// Equal bounds greater than one give a fixed array; with minOccurs equal to maxOccurs, the
		// range branch below cannot be taken from this test alone.
		if (PLIModelWalker.isFixedLengthArrayField(field)) {
			// [(> number_of_element_occurrences:> <
			//     number_of_element_occurrences] 
			
			Integer lowerbound = PLIModelWalker.getMinOccursAsInt(field);
			Integer upperbound = PLIModelWalker.getMaxOccursAsInt(field);
			
			// For example bounds 1 and 10 give " (1 : 10)", while bounds 10 and 10 give " (10)".
			if (!lowerbound.equals(upperbound)) {
				// the specified array size is a range...
				m_currStruct.write(" (" + lowerbound + " : " + upperbound + ")", 0, 0);
				
			} else {
				// a single value was specified
				m_currStruct.write(" (" + upperbound + ")", 0, 0);
			
			}
			
		} else if (PLIModelWalker.isVariableLengthArray(field)) {
			// [(> [lower-bound0 :] upper-bound0 [REFER(identifier)] [, [lower-bound1 
			//    :] upper-bound1 [REFER(identifier)],...] <]
			
			Object lowerbound = PLIModelWalker.getMinOccursObject(field);
			// The upper bound object is either a controlling field name or an allocation value,
			// depending on how the array was declared.
			Object upperbound = PLIModelWalker.getMaxOccursObject(field);
			
			// -1 marks an upper bound given by a controlling field
			boolean isUnbounded = 
				(PLIModelWalker.getMaxOccursAsInt(field) == -1);
			
			// When the upper bound is a field name, getMaxOccursAsInt yields -1, and the name goes
			// inside REFER so the size is read from that field.
			if (isUnbounded) {
				m_currStruct.write(" (" + lowerbound + " REFER(" + upperbound + "))", 
					0, 0);
			
			} else {
				m_currStruct.write(" (" + lowerbound + " : " + upperbound + ")", 
					0, 0);
				
			}
			
		}

	}
	
	/**
	 * Builds a string representation of the fieldType
	 * 
	 * @param fieldType
	 */
	private void writeSimpleTypeSpecification(PLISimpleType fieldType)
	{
		if (fieldType instanceof PLIIntegerType) {
			PLIIntegerType integerType = (PLIIntegerType) fieldType;
			
			int precision = integerType.getPrecision();
			int scale = integerType.getScale();
			
			// A zero scale is left out, giving FIXED BINARY(31) rather than FIXED BINARY(31,0).
			if (scale == 0) {
				m_currStruct.write(" FIXED BINARY(" + precision + ")", 0, 0);
			
			} else {
				m_currStruct.write(" FIXED BINARY(" + precision + "," + scale + ")", 
					0, 0);
			
			}
			
			if (!integerType.isSigned()) {
				m_currStruct.write(" UNSIGNED", 0, 0);
			
			}
			
			if (integerType.getMode() == ModeValues.COMPLEX_LITERAL) {
				m_currStruct.write(" COMPLEX", 0, 0);
			
			}
				
		} else if (fieldType instanceof PLIPackedType) {
			PLIPackedType packedType = (PLIPackedType) fieldType;
			
			int precision = packedType.getPrecision();
			int scale = packedType.getScale();
			
			if (scale == 0) {
				m_currStruct.write(" FIXED DECIMAL(" + precision + ")", 0, 0);
			
			} else {
				m_currStruct.write(" FIXED DECIMAL(" + precision + "," + scale + ")", 
					0, 0);
			
			}
			
			if (packedType.getMode() == ModeValues.COMPLEX_LITERAL) {
				m_currStruct.write(" COMPLEX", 0, 0);
			
			}
			
		} else if (fieldType instanceof PLIFloatType) {
			PLIFloatType floatType = (PLIFloatType) fieldType;
			
			int precision = floatType.getPrecision();
			BaseValues base = floatType.getBase();
			
			// Any base other than binary is written as decimal.
			if (base.equals(BaseValues.BINARY_LITERAL)) {
				m_currStruct.write(" FLOAT BINARY(" + precision + ")", 0, 0);
			
			} else {
				m_currStruct.write(" FLOAT DECIMAL(" + precision + ")", 0, 0);
			
			}
			
			if (floatType.getMode() == ModeValues.COMPLEX_LITERAL) {
				m_currStruct.write(" COMPLEX", 0, 0);
			
			}
			
			// An IEEE float gets the " IEEE" attribute appended after the base and precision.
			if (floatType.isIeee()) {
				m_currStruct.write(" IEEE", 0, 0);
			
			}
				
		} else if (fieldType instanceof PLIPictureType) {
			PLIPictureType pictureType = (PLIPictureType) fieldType;
			
			String picture = pictureType.getPictureString();
			
			m_currStruct.write(" PICTURE '" + picture + "'", 0, 0);
			
			if (pictureType.getMode() == ModeValues.COMPLEX_LITERAL) {
				m_currStruct.write(" COMPLEX", 0, 0);
			
			}
				
		} else if (fieldType instanceof PLIPictureStringType) {
			PLIPictureStringType pictureStringType = (PLIPictureStringType) fieldType;
			
			String picture = pictureStringType.getPictureString();
			
			m_currStruct.write(" PICTURE '" + picture + "'", 0, 0);
						
		} else if (fieldType instanceof PLIFixedLengthString) {
			PLIFixedLengthString fixedLengthStringType = (PLIFixedLengthString) 
				fieldType;
			//   (BIT | CHARACTER | GRAPHIC | WIDECHAR) (LENGTH | (CHAR LENGTH))
			//		(BIT | CHARACTER)* (VARYING | VAR | (VARYING BIGENDIAN) |
			//			(VARYING LITTLE ENDIAN) | VARYINGZ))
			//TODO handle pli character type info bit, character, graphic, widechar, byte

			int length = fixedLengthStringType.getLength();
			
			StringTypeValues type = fixedLengthStringType.getType();
			
			LengthType lengthType = fixedLengthStringType.getVarying();
			
			if (type.equals(StringTypeValues.BIT_LITERAL)) {
				m_currStruct.write(" BIT(" + length + ")", 0, 0);

			} else if (type.equals(StringTypeValues.CHARACTER_LITERAL)) {
				m_currStruct.write(" CHARACTER(" + length + ")", 0, 0);

			} else if (type.equals(StringTypeValues.GRAPHIC_LITERAL)) {
				m_currStruct.write(" GRAPHIC(" + length + ")", 0, 0);

			} else if (type.equals(StringTypeValues.WIDECHAR_LITERAL)) {
				m_currStruct.write(" WIDECHAR(" + length + ")", 0, 0);
				
			}
			
			// Both endian varying forms are written as plain VARYING; a fixed-length string with
			// no varying form gets no suffix.
			if (lengthType.equals(LengthType.VARYING_Z_LITERAL)) {
				m_currStruct.write(" VARYINGZ", 0, 0);

			} else if (lengthType.equals(LengthType.VARYING_BIG_ENDIAN_LITERAL) ||
				lengthType.equals(LengthType.VARYING_LITTLE_ENDIAN_LITERAL)) {
				
				m_currStruct.write(" VARYING", 0, 0);
				
			}
			
		} else if (fieldType instanceof PLIVariableLengthString) {
			PLIVariableLengthString variableLengthStringType = 
				(PLIVariableLengthString) fieldType;
			//   ((BIT[LBOUND upper-bound TO lower-bound)*] |
			//		CHARACTER[LBOUND upper-bound TO lower-bound ]*] |
			//		GRAPHIC[LBOUND upper-bound TO lower-bound ]*] |
			//		WIDECHAR[LBOUND upper-bound TO lower-bound ]*]
			//	) | (VARYING [BIGENDIAN|LITTLE ENDIAN] | VARYINGZ)
			
			String length = variableLengthStringType.getLengthToAllocate();
			// A missing allocation length is written as empty parentheses, e.g. " CHARACTER()".
			if (length == null) {
				length = "";
			}
			
			StringTypeValues stringType = variableLengthStringType.getType();
			
			LengthType lengthType = variableLengthStringType.getVarying();
			
			// An empty referred-to name selects the non-REFER branch; a null referred-to element
			// is not handled here.
			String refers = variableLengthStringType.getReferredTo().getName();
			
			if (refers.length() > 0) {
				// The REFER target is written fully qualified from its outermost group down, e.g.
				// "REC.LEN".
				refers = PLIModelWalker.generateFieldQualification(
					variableLengthStringType.getReferredTo());
				
				if (stringType.equals(StringTypeValues.BIT_LITERAL)) {
					m_currStruct.write(" BIT(" + length + " REFER(" + 
						refers + "))", 0, 0);

				} else if (stringType.equals(StringTypeValues.CHARACTER_LITERAL)) {
					// This branch writes "REFER (" with a space, unlike the other string kinds.
					m_currStruct.write(" CHARACTER(" + length + " REFER (" + 
						refers  + "))", 0, 0);

				} else if (stringType.equals(StringTypeValues.GRAPHIC_LITERAL)) {
					m_currStruct.write(" GRAPHIC(" + length + " REFER(" + 
						refers + "))", 0, 0);

				} else if (stringType.equals(StringTypeValues.WIDECHAR_LITERAL)) {
					m_currStruct.write(" WIDECHAR(" + length + " REFER(" + 
						refers + "))", 0, 0);
					
				}
				
			} else {
				if (stringType.equals(StringTypeValues.BIT_LITERAL)) {
					m_currStruct.write(" BIT(" + length + ")", 0, 0);

				} else if (stringType.equals(StringTypeValues.CHARACTER_LITERAL)) {
					m_currStruct.write(" CHARACTER(" + length + ")", 0, 0);

				} else if (stringType.equals(StringTypeValues.GRAPHIC_LITERAL)) {
					m_currStruct.write(" GRAPHIC(" + length + ")", 0, 0);

				} else if (stringType.equals(StringTypeValues.WIDECHAR_LITERAL)) {
					m_currStruct.write(" WIDECHAR(" + length + ")", 0, 0);
					
				}
				
			}
			
			
			if (lengthType.equals(LengthType.VARYING_Z_LITERAL)) {
				m_currStruct.write(" VARYINGZ", 0, 0);

			} else if (lengthType.equals(LengthType.VARYING_BIG_ENDIAN_LITERAL) ||
				lengthType.equals(LengthType.VARYING_LITTLE_ENDIAN_LITERAL)) {
				
				// Unlike the fixed-length case, this write passes 1 as its last argument.
				m_currStruct.write(" VARYING", 0, 1);

			}
					
		} else if (fieldType instanceof PLIPointerType) {
			// pointer field
			m_currStruct.write(" POINTER", 0, 0);
		
		}
		
		// Every simple type ends with exactly one alignment attribute, written last.
		if (fieldType.isAligned()) {
			m_currStruct.write(" ALIGNED", 0, 0);
			
		} else {
			m_currStruct.write(" UNALIGNED", 0, 0);
			
		}
		
	}

	/**
	 * @return the allStructs
	 */
	public List<DataStructureContainer> getAllStructs() {
		// The live list is returned, so callers see structures added by later walks with this
		// instance.
		return m_allStructs;
	}

}
