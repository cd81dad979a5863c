/*
 * Turns a walked COBOL data model back into COBOL data-description source, producing one text
 * block per outermost structure. A walker calls the visitor callbacks in document order.
 * startOfCompositeField opens a fresh WrappingOutputStream when it meets an 01 group with an empty
 * parent stack. Leaf and array callbacks then append entries with REDEFINES, PICTURE, USAGE, SIGN,
 * SYNCHRONIZED and OCCURS clauses. When endOfCompositeField sees the parent stack empty again, it
 * wraps the accumulated text in a DataStructureContainer. The writing callbacks share currStruct,
 * so a top-level 01 start must come before them; static helpers render usages, figurative
 * constants, name qualification and level-88 conditions.
 */
package com.ibm.im.ims.cam.walkers.cobol;

import com.ibm.etools.cobol.COBOL88Element;
import com.ibm.etools.cobol.COBOL88ElementValue;
import com.ibm.etools.cobol.COBOLAlphaNumericEditedType;
import com.ibm.etools.cobol.COBOLAlphaNumericType;
import com.ibm.etools.cobol.COBOLAlphabeticType;
import com.ibm.etools.cobol.COBOLClassifier;
import com.ibm.etools.cobol.COBOLComposedType;
import com.ibm.etools.cobol.COBOLDBCSType;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLExternalFloatType;
import com.ibm.etools.cobol.COBOLFixedLengthArray;
import com.ibm.etools.cobol.COBOLInitialValueKind;
import com.ibm.etools.cobol.COBOLNumericEditedType;
import com.ibm.etools.cobol.COBOLNumericType;
import com.ibm.etools.cobol.COBOLRedefiningElement;
import com.ibm.etools.cobol.COBOLSimpleType;
import com.ibm.etools.cobol.COBOLUnicodeType;
import com.ibm.etools.cobol.COBOLUsageValues;
import com.ibm.etools.cobol.COBOLVariableLengthArray;
import com.ibm.im.ims.cam.walkers.cobol.util.COBOLStringDeclaration;
import com.ibm.im.ims.cam.walkers.cobol.util.COBOLValueClauseBuilder;
import com.ibm.im.ims.cam.walkers.util.DataStructureContainer;
import com.ibm.im.ims.cam.walkers.util.FieldPath;
import com.ibm.im.ims.cam.walkers.util.IValueClauseBuilder;
import com.ibm.im.ims.cam.walkers.util.WrappingOutputStream;
import com.ibm.im.ims.metadata.raa.LanguageType;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.resource.Resource;

@SuppressWarnings("restriction")
public class COBOLModelSerializer extends SimpleCOBOLVisitor implements
		ICOBOLModelConstants {
	public static final String COPYRIGHT = 
	        "Licensed Material - Property of Northwind. "
	        + "5655-TDA (C) Copyright Northwind 2010, 2014. All Rights Reserved. "
	        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA "
	        + "ADP Schedule Contract with Northwind";
	
    /**
     * Holds one container per finished outermost structure, in the order the walker closed them.
     */
    private List<DataStructureContainer> allStructs = new ArrayList<DataStructureContainer>();
    /**
     * Text of the structure currently being built; it is replaced at each new top-level 01, and
     * every entry written until then lands in it.
     */
    private WrappingOutputStream currStruct;
    
    /**
     * Resource boundaries produce no output; the state object passes through unchanged.
     */
    @Override
	public Object startOfImportResource(Resource importResource, Object state)
			throws COBOLModelWalkerException {
		return state;
	}

	@Override
	public Object endOfImportResource(Resource importResource, Object state)
			throws COBOLModelWalkerException {
		return state;
	}
    
	/**
	 * Writes one elementary item as a single entry ending in a period, for example "05 AMT PICTURE
	 * S9(5) USAGE COMP-3." for a packed numeric type with usage value 8.
	 */
	@Override
	public Object leafField(COBOLElement field, COBOLSimpleType fieldType,
			FieldPath fieldPath, Stack<COBOLElement> fieldParents,
			boolean redefines, Object state) throws COBOLModelWalkerException {
	    
        // Margins are reset to the Area A start because an earlier array entry may have narrowed
        // them to Area B.
        currStruct.updateMargins(AREA_A_BGN_COL, AREA_B_END_COL);
        currStruct.write(field.getLevel() + " " + getFieldName(field), 1, 0);
        
        if (redefines) {
	        // The cast relies on the walker passing redefines as true only for
	        // COBOLRedefiningElement instances.
	        COBOLElement redefined = ((COBOLRedefiningElement) field).getRedefines();
            currStruct.write(" REDEFINES " + getFieldName(redefined), 0, 0);
        }
        
        String pictureString = fieldType.getPictureString();
        //Picture String is optional
        if (pictureString != null && !pictureString.isEmpty()){ 
            currStruct.write(" PICTURE " + pictureString, 0, 0);
        }
        
        // USAGE is written even when it resolves to the default DISPLAY, so every leaf entry
        // carries an explicit usage.
        currStruct.write(" USAGE " + getCOBOLUsageAsString(fieldType), 0, 0);
        
        if ( (fieldType instanceof COBOLNumericType) ) {
           COBOLNumericType numericType = (COBOLNumericType)fieldType;
           // Only a separate sign needs a clause; an embedded sign emits nothing.
           if (numericType.getSignSeparate()) {
               if (numericType.getSignLeading()) {
                currStruct.write(" SIGN IS LEADING SEPARATE", 0, 0);
               } else {
                currStruct.write(" SIGN IS TRAILING SEPARATE", 0, 0);
               }
           }
        }
        // SYNCHRONIZED is checked on every simple type, not just numeric ones.
        if (fieldType.getSynchronized()) {
            currStruct.write(" SYNCHRONIZED", 0, 0);
        }
        currStruct.write(".", 0, 0);
        return state;
	}

	/**
	 * Writes the same clauses as leafField and then the OCCURS clause for the element's array. For
	 * example, a fixed array with max upper 12 adds "OCCURS 12 TIMES".
	 */
	@Override
	public Object leafArrayField(COBOLElement field, COBOLSimpleType fieldType,
			FieldPath fieldPath, Stack<COBOLElement> fieldParents,
			boolean redefines, Object state) throws COBOLModelWalkerException {
	    currStruct.updateMargins(AREA_A_BGN_COL, AREA_B_END_COL);
        currStruct.write(field.getLevel() + " " + getFieldName(field), 1, 0);
        
        if (redefines) {
            COBOLElement redefined = ((COBOLRedefiningElement) field).getRedefines();
            currStruct.write(" REDEFINES " + getFieldName(redefined), 0, 0);
        }
        
        String pictureString = fieldType.getPictureString();
        //Picture String is optional
        if (pictureString != null && !pictureString.isEmpty()){ 
            currStruct.write(" PICTURE " + pictureString, 0, 0);
        }
        
        currStruct.write(" USAGE " + getCOBOLUsageAsString(fieldType), 0, 0);
        
        if ( (fieldType instanceof COBOLNumericType) ) {
           COBOLNumericType numericType = (COBOLNumericType)fieldType;
           if (numericType.getSignSeparate()) {
               if (numericType.getSignLeading()) {
                currStruct.write(" SIGN IS LEADING SEPARATE", 0, 0);
               } else {
                currStruct.write(" SIGN IS TRAILING SEPARATE", 0, 0);
               }
           }
        }
        if (fieldType.getSynchronized()) {
            currStruct.write(" SYNCHRONIZED", 0, 0);
        }
        
        Object array = field.getArray();
        if (array instanceof COBOLVariableLengthArray) {
            COBOLVariableLengthArray cvla = (COBOLVariableLengthArray) array;
            
            // OCCURS and DEPENDING ON go to Area B, below the level-and-name line.
            currStruct.updateMargins(AREA_B_BGN_COL, AREA_B_END_COL);
            currStruct.write("OCCURS " + cvla.getMinUpper()
                    + " TO " + cvla.getMaxUpper() + " TIMES", 1, 0);
            // The counter name is followed by its OF chain so that it resolves even when the name
            // repeats. For example, CNT inside HDR inside REC yields "DEPENDING ON CNT OF HDR OF
            // REC".
            currStruct.write("DEPENDING ON " + cvla.getDependingOn().getName(), 1, 0);
            writeFieldQualification(cvla.getDependingOn(), currStruct);
        } else {
            // Any array that is not variable-length is treated as fixed-length, and only its max
            // upper bound is written.
            COBOLFixedLengthArray cfla = (COBOLFixedLengthArray) array;
            currStruct.updateMargins(AREA_B_BGN_COL, AREA_B_END_COL);
            currStruct.write("OCCURS " + cfla.getMaxUpper() + " TIMES", 1, 0);
        }
        
        currStruct.write(".", 0, 0);
        return state;
	}

	@Override
	public Object startOfCompositeField(COBOLElement field,
			COBOLComposedType fieldType, FieldPath fieldPath,
			List<COBOLElement> fieldChildren,
			Stack<COBOLElement> fieldParents, boolean redefines,
			Object state) throws COBOLModelWalkerException {
	    
	    // A redefined 01 walked inside the 01 that redefines it gets no header of its own
        if (!field.getRedefined() || !field.getLevel().equals("01") || fieldParents.isEmpty()) {
            // Only an 01 with no parents starts a new stream; nested groups, and an 01
            // redefinition walked inside its parent, append to the current one.
            if (fieldParents.isEmpty() && field.getLevel().equals("01")) {
                // New struct
                currStruct = new WrappingOutputStream(AREA_A_BGN_COL,AREA_B_END_COL);
                currStruct.updateWrappingStyle(WrappingOutputStream.WrappingStyle.COBOL);
            }

            // Margins go back to Area A even on a new stream, because nested groups follow array
            // entries that narrowed them.
            currStruct.updateMargins(AREA_A_BGN_COL, AREA_B_END_COL);
            currStruct.write(field.getLevel() + " " + getFieldName(field), 1, 0);
            
            // The REDEFINES is only written if the element is not top-level
            if (redefines && !field.getLevel().equals("01")) {
                COBOLElement redefined = ((COBOLRedefiningElement) field).getRedefines();
                currStruct.write(" REDEFINES " + getFieldName(redefined), 0, 0);
            }

            // A group entry ends right after its name and optional REDEFINES; its children supply
            // the content.
            currStruct.write(".", 0, 0);
        }
        
        return state;
	}

	/**
	 * Writes a group header with REDEFINES and OCCURS. Unlike startOfCompositeField, it writes
	 * REDEFINES at any level and never opens a new stream, so it assumes a top-level group is
	 * already open.
	 */
	@Override
	public Object startOfCompositeArrayField(COBOLElement field,
			COBOLComposedType fieldType, FieldPath fieldPath,
			List<COBOLElement> fieldChildren,
			Stack<COBOLElement> fieldParents, boolean redefines,
			Object state) throws COBOLModelWalkerException {
	    currStruct.updateMargins(AREA_A_BGN_COL, AREA_B_END_COL);
        currStruct.write(field.getLevel() + " " + getFieldName(field), 1, 0);
        // The array is fetched early, but it is used only after the REDEFINES clause, keeping
        // REDEFINES ahead of OCCURS in the entry.
        Object array = field.getArray();
        
        if (redefines) {
            COBOLElement redefined = ((COBOLRedefiningElement) field).getRedefines();
            currStruct.write(" REDEFINES " + getFieldName(redefined), 0, 0);
        }
        
        if (array instanceof COBOLVariableLengthArray) {
            COBOLVariableLengthArray cvla = (COBOLVariableLengthArray) array;
            
            currStruct.updateMargins(AREA_B_BGN_COL, AREA_B_END_COL);
            currStruct.write("OCCURS " + cvla.getMinUpper()
                    + " TO " + cvla.getMaxUpper() + " TIMES", 1, 0);
            currStruct.write("DEPENDING ON " + cvla.getDependingOn().getName(), 1, 0);
            writeFieldQualification(cvla.getDependingOn(), currStruct);
        } else {
            COBOLFixedLengthArray cfla = (COBOLFixedLengthArray) array;
            currStruct.updateMargins(AREA_B_BGN_COL, AREA_B_END_COL);
            currStruct.write("OCCURS " + cfla.getMaxUpper() + " TIMES", 1, 0);
        }        
        currStruct.write(".", 0, 0);
        return state;
	}

	@Override
	public Object endOfCompositeField(COBOLElement field,
			COBOLComposedType fieldType, FieldPath fieldPath,
			List<COBOLElement> fieldChildren,
			Stack<COBOLElement> fieldParents, boolean redefines,
			Object state) throws COBOLModelWalkerException {
	    // An empty parent stack at group end means the outermost structure is complete. Nested
	    // group ends, including a redefining 01 walked inside its parent, add nothing.
	    if (fieldParents.isEmpty()) {
	        // We've popped back our outer-most structure, so we're done with it.
	        DataStructureContainer newStruct = new DataStructureContainer();
	        newStruct.setName(field.getName());
	        // The source is a snapshot of the stream's text at this moment; the next top-level 01
	        // creates a new stream rather than clearing this one.
	        newStruct.setSource(currStruct.toString());
	        newStruct.setModel(field);
	        newStruct.setLanguage(LanguageType.COBOL);
	        // Integer.valueOf turns "01" into 1, so this flag is true for 01 groups; a non-numeric
	        // level string would throw NumberFormatException here.
	        newStruct.setTopLevel(Integer.valueOf(field.getLevel()) == 1);
	        allStructs.add(newStruct);
	    }
		return state;
	}
	
	@Override
	public Object endOfCompositeArrayField(COBOLElement field,
			COBOLComposedType fieldType, FieldPath fieldPath,
			List<COBOLElement> fieldChildren,
			Stack<COBOLElement> fieldParents, boolean redefines,
			Object state) throws COBOLModelWalkerException {
		// Closing an array group needs no COBOL syntax, so nothing is written.
		return state;
	}
    /**
     * Get the name of a field for output. Fillers are mapped to COBOL's
     * special name "FILLER".
     */
    public static String getFieldName(COBOLElement field) {
        return (field.getIsFiller() ? "FILLER" : field.getName());
    }
    
    /**
     * Get a String representation of the given COBOLSimpleType's usage.
     */
	public static String getCOBOLUsageAsString(COBOLSimpleType cst) {
		// A usage value of 0 yields COMP-5 only for a numeric type whose trunc value is 2, and
		// COMP for other numeric types. For any other type, value 0 falls through to the DISPLAY
		// default, as do all values not listed. Value 3 depends on the class: DISPLAY-1 for DBCS,
		// NATIONAL for Unicode, DISPLAY otherwise.
		COBOLUsageValues cuv = cst.getUsage();
		if (cuv.getValue() == 0) {
			if (cst instanceof COBOLNumericType) {
				COBOLNumericType cnt = (COBOLNumericType) cst;
				if (cnt.getTrunc().getValue() == 2) {
					return "COMP-5";
				} else {
					return "COMP";
				}
			}
		} else {
			if (cuv.getValue() == 2) {
				return "COMP-2";
			} else if (cuv.getValue() == 3) {
				if (cst instanceof COBOLDBCSType) {
					return "DISPLAY-1";
				} else if (cst instanceof COBOLUnicodeType) {
					return "NATIONAL";
				} else {
					return "DISPLAY";
				}
			} else if (cuv.getValue() == 4) {
				return "COMP-1";
			} else if (cuv.getValue() == 5) {
				return "INDEX";
			} else if (cuv.getValue() == 7) {
				return "OBJECT REFERENCE";
			} else if (cuv.getValue() == 8) {
				return "COMP-3";
			} else if (cuv.getValue() == 9) {
				return "POINTER";
			} else if (cuv.getValue() == 10) {
				return "PROCEDURE-POINTER";
			} else if (cuv.getValue() == 11) {
				return "FUNCTION-POINTER";
			} else if (cuv.getValue() == 6) {
				return "NATIONAL";
			} else if (cuv.getValue() == 1) {
				return "DISPLAY-1";
			}
		}
		
		// Default case.
		return "DISPLAY";
	}

	/**
	 * Maps an initial-value kind to a figurative constant. Any other kind returns the empty
	 * string, which callers treat as a sign to write the literal value instead.
	 */
	public static String getInitialValueKindString(COBOLInitialValueKind iKind){
		String sLimit = "";
		if (iKind.getValue() == 2){
			sLimit = "HIGH-VALUES";
		}
		else if (iKind.getValue() == 1){
			sLimit = "LOW-VALUES";
		}
		else if (iKind.getValue() == 5){
			sLimit = "NULLS";
		}
		else if (iKind.getValue() == 4){
			sLimit = "QUOTES";
		}
		else if (iKind.getValue() == 7){
			sLimit = "SPACES";
		}
		else if (iKind.getValue() == 3){
			sLimit = "ZEROS";
		}
		return sLimit;
	}


    /**
     * Returns the serializer's own list, so callers see later additions and can change it.
     */
    public List<DataStructureContainer> getAllStructs() {
        return allStructs;
    }
    
    /**
     * Write out the field qualification with reference to the parents, i.e.
     * OF ZONE OF MATRIX
     * For all parents until the top-most parent, which is the field "01" level.
     */
    public static void writeFieldQualification(COBOLElement field, WrappingOutputStream w) {
       // Climbs the group chain and takes the first typed element of each group as the parent. It
       // stops at the element that has no group, which is the top-level 01. FILLER parents are
       // skipped because they have no name that can qualify a reference.
       COBOLElement parentElement = null;
       COBOLElement childElement = field;
       while (childElement.getGroup() != null) {
           parentElement = (COBOLElement) childElement.getGroup().getTypedElement().get(0);
           if (!parentElement.getIsFiller()) 
           w.write("OF " + parentElement.getName(), 1, 0);
           childElement = parentElement;
       }
    }
    
    /**
     * Write out the COBOL 88 element
     */
    public static void writeCOBOL88Element(COBOLElement field, COBOL88Element cobol88, WrappingOutputStream w) 
    throws Exception {
	// Writes "88 NAME VALUE" and then each value, separated by commas. For example, on a numeric
	// field with values 1 THRU 9 and 20, the output is "88 NAME VALUE 1 THRU 9, 20."
	EList<?> cobol88Values = cobol88.getHas();
	String level88Name = cobol88.getName();

	w.updateMargins(AREA_A_BGN_COL, AREA_B_END_COL);

	w.write("88 " + level88Name, 1, 0);
	for (int i = 0; i < cobol88Values.size(); i++) {
	    COBOL88ElementValue cobol88Val = (COBOL88ElementValue) cobol88Values
		    .get(i);
	    // Only the first value is preceded by the VALUE keyword; later values are preceded by a
	    // comma.
	    if (i == 0) {
		w.write(" VALUE", 0, 0);
	    } else {
		w.write(",", 0, 0);
	    }
	    String lowerLimit = cobol88Val.getLowerLimit();
	    if (lowerLimit != null) {
		// Get the lower limit value
		COBOLInitialValueKind llKind = cobol88Val.getLowerValueKind();
		String sLimit = getInitialValueKindString(llKind);
		// An empty result means no figurative constant applies, so the raw limit is formatted by
		// getValue according to the field's type.
		if(sLimit.equals("")){
		    w.write(" "+ getValue(field, lowerLimit), 0, 0);
		}
		else{
		    w.write(" " + sLimit, 0, 0);
		}
	    }
	    // Write THRU if the value is a range
	    if (cobol88Val.getRange() != null && cobol88Val.getRange()) {
		w.write(" THRU", 0, 0);
	    }

	    if (cobol88Val.getUpperLimit() != null) {
		// Get upper limit value
		String upperLimit = cobol88Val.getUpperLimit();
		if (upperLimit != null) {
		    // Get the upper limit value
		    COBOLInitialValueKind uvKind = cobol88Val.getUpperValueKind();
		    String sLimit = getInitialValueKindString(uvKind);
		    if(sLimit.equals("")){
			w.write(" "+ getValue(field, upperLimit), 0, 0);
		    }
		    else{
			w.write(" " + sLimit, 0, 0);
		    }
		} else {
		    w.write(" " + getValue(field, upperLimit), 0, 0);
		}
	    }
	}
	w.write(".", 0, 0);
    }

    /**
     * Only alphabetic, alphanumeric, edited, DBCS, Unicode and external-float types are converted;
     * numeric and other types return the model value unchanged.
     */
    public static String getValue(COBOLElement item, String modelValue) throws Exception {
        COBOLClassifier classifier =  item.getSharedType();
        if (classifier instanceof COBOLAlphabeticType 
                || classifier instanceof COBOLAlphaNumericType
                || classifier instanceof COBOLNumericEditedType
                || classifier instanceof COBOLAlphaNumericEditedType
                || classifier instanceof COBOLDBCSType 
                || classifier instanceof COBOLUnicodeType
                || classifier instanceof COBOLExternalFloatType)
        {
            boolean unicode = false;
            boolean dbcs = false;
            
            // COBOL treats empty space as spaces
            if (modelValue.equals("") || modelValue.equals(" ")) { 
                return "SPACES";
            }
            
            // Apostrophes are left single: COBOLStringDeclaration.create doubles them.
            modelValue = modelValue.replaceAll("&apos;", "'");
            modelValue = modelValue.replaceAll("&quot;", "\"");
            modelValue = modelValue.replaceAll("&lt;", "<");   
            modelValue = modelValue.replaceAll("&gt;", ">");   
            modelValue = modelValue.replaceAll("&amp;", "&");
            
            // The Unicode and DBCS flags are passed to COBOLStringDeclaration.create together with
            // the text and its length, and the value it returns replaces modelValue.
            if (classifier instanceof COBOLUnicodeType)
            {
                unicode = true;
            }
            
            if (classifier instanceof COBOLDBCSType)
            {
                dbcs = true;
            }
            
            IValueClauseBuilder vb = new COBOLValueClauseBuilder();
        
            modelValue = COBOLStringDeclaration.create(modelValue,
                   88, modelValue.length(), unicode,
                   dbcs, false, vb, null);
    
        } 
        return modelValue;
    }
}
