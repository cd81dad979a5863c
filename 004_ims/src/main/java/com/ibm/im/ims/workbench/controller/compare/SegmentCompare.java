package com.ibm.im.ims.workbench.controller.compare;

import com.ibm.im.ims.metadata.dbd.AlteredCaseType;
import com.ibm.im.ims.metadata.dbd.AlteredFieldType;
import com.ibm.im.ims.metadata.dbd.AlteredMapType;
import com.ibm.im.ims.metadata.dbd.FieldType;
import com.ibm.im.ims.metadata.dbd.MappingCaseType;
import com.ibm.im.ims.metadata.dbd.MappingType;
import com.ibm.im.ims.metadata.dbd.RemovedCaseType;
import com.ibm.im.ims.metadata.dbd.RemovedFieldType;
import com.ibm.im.ims.metadata.dbd.RemovedMapType;
import com.ibm.im.ims.metadata.dbd.SegmentDifferences;
import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.model.AlteredRemarksMappingModel;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.MappingCaseModel;
import com.ibm.im.ims.workbench.model.MappingModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.DatabaseDDLGenerator;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

public class SegmentCompare {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2015-2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	private final static IExplorerLogger logger = ExplorerLogger.instance();

	// Original segment model
	private SegmentModel oldSegment;

	// Model that we want to compare against oldSegment
	private SegmentModel newSegment;

	// list of all the mappingCompare and fieldCompare for this segment
	private List<MappingCompare> mappingCompareList = new ArrayList<MappingCompare>();
	private List<FieldCompare> fieldCompareList = new ArrayList<FieldCompare>();

	// segment
	private LinkedHashMap<String,String> alteredAttributes = new LinkedHashMap<String,String>();

	// Mapping lists, all models
	private List<MappingModel> createdMapsModel = new ArrayList<MappingModel>();
	private List<MappingModel> droppedMapsModel = new ArrayList<MappingModel>();
	private List<MappingModel> alteredMapsModelNew = new ArrayList<MappingModel>();
	private List<MappingModel> alteredMapsModelOld = new ArrayList<MappingModel>();

	// Fields lists, all models
	private List<FieldModel> createdFieldsModel = new ArrayList<FieldModel>();
	private List<FieldModel> droppedFieldsModel = new ArrayList<FieldModel>();
	private List<FieldModel> alteredFieldsModelNew = new ArrayList<FieldModel>();
	private List<FieldModel> alteredFieldsModelOld = new ArrayList<FieldModel>();

	// Differences between the two segments
	private SegmentDifferences segmentDifferences = new SegmentDifferences();

	// Mappings types for the segments differences structure
	private List<MappingType> createdMapsType = segmentDifferences.getCreatedMaps();
	private List<RemovedMapType> removedMapsType = segmentDifferences.getRemovedMaps();
	private List<AlteredMapType> alteredMapsType = segmentDifferences.getAlteredMaps();

	// Fields types for the segments differences structure
	private List<FieldType> createdFieldsType = segmentDifferences.getCreatedFields();
	private List<RemovedFieldType> removedFieldsType = segmentDifferences.getRemovedFields();
	private List<AlteredFieldType> alteredFieldsType = segmentDifferences.getAlteredFields();

	// used when we compare mapping maps and field.
	private boolean sameFields = false;
	private boolean sameMappings = false;
	private boolean sameSegments = false;

	// Used for remarks
	private ArrayList<MappingType> createdMapswRemarks;
	/**
	 * These remark lists are created on first use and stay null when there is nothing to record.
	 */
	private ArrayList <AlteredRemarksMappingModel> alteredMapswRemarks; //segment, altered map and remarks.
	private ArrayList<FieldType> unmappedFieldswRemarks; //segment, field.

	private String segmentRemarks;  //new remark

	/**
	 * newSegment must not be null, since its name is read here. The differences are named after
	 * the new segment.
	 */
	public SegmentCompare(SegmentModel oldSegment, SegmentModel newSegment) {
		this.oldSegment = oldSegment;
		this.newSegment = newSegment;
		this.segmentDifferences.setSegmentName(newSegment.getName());
	}

	/**
	 *
	 * @return true if they are same Segments
	 */
	public boolean doCompare() {
		// If a ModelException stops a step, the later steps are skipped. sameFields or
		// sameMappings then stays false, so the segments are reported as different.
		try {
			compareAttributes();
			compareFields(oldSegment.getFieldList(false, false), newSegment.getFieldList(false, false));
			compareMapping(oldSegment.getMapList(), newSegment.getMapList());
		} catch (ModelException e) {
			e.printStackTrace();
		}

		// Attribute changes in alteredAttributes do not count here: a segment whose attributes
		// changed but whose fields and maps did not is still reported as the same.
		sameSegments = (sameFields && sameMappings);
		return sameSegments;
	}

	private void compareAttributes()
  {
      // Used as working storage for value comparisons between newSegment and oldSegment
      String newStringValue = newSegment.getEncoding();
      String oldStringValue = oldSegment.getEncoding();
      // Compare current and old segment's CCSID
      if ((oldStringValue == null && newStringValue != null) || (oldStringValue != null && newStringValue == null)
              || (oldStringValue != null && newStringValue != null && !oldStringValue.equals(newStringValue)))
      {
          // A missing or empty new encoding is reported as Cp1047. The value is wrapped in single
          // quotes, so Cp037 becomes 'Cp037'.
          if (newStringValue == null || newStringValue.isEmpty())
          {
              newStringValue = "Cp1047";
          }
          alteredAttributes.put("CCSID", "'" + newStringValue + "'");
      }

      newStringValue = newSegment.getDsgroup();
      oldStringValue = oldSegment.getDsgroup();
      // compare Z/OS dataset group
      if ((oldStringValue == null && newStringValue != null) || (oldStringValue != null && newStringValue == null)
              || (oldStringValue != null && newStringValue != null && !oldStringValue.equals(newStringValue)))
      {
          // A removed DSGROUP is reported as an empty string, without quotes.
          if (newStringValue == null)
          {
              newStringValue = "";
          }
          alteredAttributes.put("DSGROUP", newStringValue);
      }

      newStringValue = newSegment.getInsertionRule();
      oldStringValue = oldSegment.getInsertionRule();
      // A missing insert rule is reported as logical
      if ((oldStringValue == null && newStringValue != null) || (oldStringValue != null && newStringValue == null)
              || (oldStringValue != null && newStringValue != null && !oldStringValue.equals(newStringValue)))
      {
          // A missing or empty rule is reported as "L". getLongName turns it into the LOGICAL
          // value, and an unknown code becomes "".
          if (newStringValue == null || newStringValue.isEmpty())
          {
              newStringValue = "L";
          }
          alteredAttributes.put("INSERT", getLongName(newStringValue));
      }

      newStringValue = newSegment.getDeletionRule();
      oldStringValue = oldSegment.getDeletionRule();
      // A missing delete rule is reported as logical
      if ((oldStringValue == null && newStringValue != null) || (oldStringValue != null && newStringValue == null)
              || (oldStringValue != null && newStringValue != null && !oldStringValue.equals(newStringValue)))
      {
          if (newStringValue == null || newStringValue.isEmpty())
          {
              newStringValue = "L";
          }
          alteredAttributes.put("DELETE", getLongName(newStringValue));
      }

      newStringValue = newSegment.getReplacementRule();
      oldStringValue = oldSegment.getReplacementRule();
      // A missing replace rule is reported as logical
      if ((oldStringValue == null && newStringValue != null) || (oldStringValue != null && newStringValue == null)
              || (oldStringValue != null && newStringValue != null && !oldStringValue.equals(newStringValue)))
      {
          if (newStringValue == null || newStringValue.isEmpty())
          {
              newStringValue = "L";
          }
          alteredAttributes.put("REPLACE", getLongName(newStringValue));
      }

      newStringValue = newSegment.getInsertionLocation();
      oldStringValue = oldSegment.getInsertionLocation();
      // A missing ambiguous insert value is reported as LAST
      if ((oldStringValue == null && newStringValue != null) || (oldStringValue != null && newStringValue == null)
              || (oldStringValue != null && newStringValue != null && !oldStringValue.equals(newStringValue)))
      {
          if (newStringValue == null || newStringValue.isEmpty())
          {
              newStringValue = "LAST";
          }
          // Label to use for ambiguous insert is the value itself
          alteredAttributes.put("AMBIGUOUS INSERT", newStringValue);
      }

      // Working Storage Integer value for comparisons
      int newIntValue = newSegment.getMaxBytes();
      if (oldSegment.getMaxBytes() != newIntValue)
      {
          alteredAttributes.put("MAXBYTES", String.valueOf(newIntValue));
      }

      newIntValue = newSegment.getMinBytes();
      if (oldSegment.getMinBytes() != newIntValue)
      {
          alteredAttributes.put("MINBYTES", String.valueOf(newIntValue));
      }

      newIntValue = newSegment.getSsptr();
      // ssptr value may not be present.
      if (newIntValue > -1 && oldSegment.getSsptr() != newIntValue)
      {
          alteredAttributes.put("SSPTR", String.valueOf(newIntValue));
      }

      // Working storage BigDecimal value for comparisons
      BigDecimal newBigDecimalValue = newSegment.getFreq();
      BigDecimal oldBigDecimalValue = oldSegment.getFreq();
      // compareTo ignores scale, so 1.0 and 1.00 are equal. A removed FREQ is reported as the text
      // "null".
      if (oldBigDecimalValue == null ? newBigDecimalValue != null
              : newBigDecimalValue == null || oldBigDecimalValue.compareTo(newBigDecimalValue) != 0)
      {
          alteredAttributes.put("FREQ", String.valueOf(newBigDecimalValue));
      }

      // Support for Logical Relationships
      String source2 = "";
      String source1 = "";
      // Working constants used for comparisons
      DBDConstants newConstValue;
      // Which source pair is checked depends on whether the old segment has a logical child
      // source. The database and segment names come from the old segment, and DATA or KEY comes
      // from the new value, left out when it is unset. Example: "(DB1.SEGA DATA,DB2.SEGB KEY)".
      if (oldSegment.getLogicalChildSourceSegName() == null)
      {
          newConstValue = newSegment.getSegmentSourceData();
          if (newConstValue != null && !newConstValue.equals(oldSegment.getSegmentSourceData()))
          {
              source1 = oldSegment.getSegmentSourceDBName() + "." + oldSegment.getSegmentSourceSegName() + " "
                      + (newConstValue.value() == YesnoType.Y.value() ? "DATA" : "KEY");
          }
      }
      else
      {
          newConstValue = newSegment.getLogicalChildSourceData();
          DBDConstants newConstValue1 = newSegment.getTargetParentSourceData();
          if ((newConstValue != null && !newConstValue.equals(oldSegment.getLogicalChildSourceData()))
                  || (newConstValue1 != null && !newConstValue1.equals(oldSegment.getTargetParentSourceData())))
          {
              source1 = oldSegment.getLogicalChildSourceDBName() + "." + oldSegment.getLogicalChildSourceSegName() + " "
                      + (newConstValue == null ? "" : newConstValue.value() == YesnoType.Y.value() ? "DATA" : "KEY");
              source2 = "," + oldSegment.getTargetParentSourceDBName() + "." + oldSegment.getTargetParentSourceSegName()
                      + " " + (newConstValue1 == null ? "" : newConstValue1.value() == YesnoType.Y.value() ? "DATA" : "KEY");
          }
      }
      // source2 is only set together with source1, so checking source1 is enough.
      if (!source1.isEmpty())
      {
          alteredAttributes.put("SOURCE", "(" + source1 + source2 + ")");
      }

      // EDITPROC text starts with the routine name only when the name itself changed. Otherwise
      // the first changed option writes the current name plus " WITH ". Example: name unchanged
      // and DEDB DATA and INIT both turned on gives "(NAME WITH DATA INIT)".
      String comprtn = "";
      newStringValue = newSegment.getComprtnRoutineName();
      oldStringValue = oldSegment.getComprtnRoutineName();
      // Edit Routine name presence (optional and may be null), compare them
      if ((oldStringValue == null && newStringValue != null) || (oldStringValue != null && newStringValue == null)
              || (oldStringValue != null && newStringValue != null && !oldStringValue.equals(newStringValue)))
      {
          String quote = "";
          if (Utility.isQuoteNeeded(newStringValue))
          {
              quote = "\"";
          }
          comprtn += quote + newStringValue + quote;
      }

      // Tells whether " WITH " still has to be added before the next option
      boolean withNeeded = true;
      // DEDB or not is decided by the new segment's access type.
      if (getDBDAccessType() == DBDConstants.DEDB)
      {
          // DEDBs add up DATA and INIT parameters indicator
          newConstValue = newSegment.getDedbComprtnData();
          // DBDConstants are compared by identity, so null against a set value counts as a change.
          if (newConstValue != oldSegment.getDedbComprtnData())
          {
              // DATA value has changed
              withNeeded = false;
              // Is this the first ?
              if (comprtn.isEmpty())
              {
                  // The name added here is never quoted. Quotes are only applied above, when the
                  // name itself changed.
                  comprtn = newSegment.getComprtnRoutineName() + " WITH ";
              }
              else
              {
                  comprtn += " WITH ";
              }
              comprtn += newConstValue != null && newConstValue.value().equals(YesnoType.Y.value()) ? "DATA" : "";
          }

          newConstValue = newSegment.getDedbComprtnInit();
          if (newConstValue != oldSegment.getDedbComprtnInit())
          {
              // INIT value has changed
              if (comprtn.isEmpty())
              {
                  comprtn = newSegment.getComprtnRoutineName() + " WITH ";
              }
              else if (withNeeded)
              {
                  comprtn += " WITH ";
              }
              else
              {
                  comprtn += " ";
              }
              comprtn += newConstValue != null && newConstValue.value().equals(YesnoType.Y.value()) ? "INIT" : "";
          }
      }
      else
      {
          // Non DEDBs
          newStringValue = newSegment.getComprtnModify();
          oldStringValue = oldSegment.getComprtnModify();
          // Compare the modify option of the edit routine
          if ((oldStringValue == null && newStringValue != null) || (oldStringValue != null && newStringValue == null)
                  || (oldStringValue != null && newStringValue != null && !oldStringValue.equals(newStringValue)))
          {
              if (comprtn.isEmpty())
              {
                  comprtn = newSegment.getComprtnRoutineName() + " WITH ";
              }
              else
              {
                  comprtn += " WITH ";
              }
              comprtn += newStringValue;
              withNeeded = false;
          }

          newConstValue = newSegment.getComprtnInit();
          if (newConstValue != oldSegment.getComprtnInit())
          {
              // INIT value has changed
              if (comprtn.isEmpty())
              {
                  comprtn = newSegment.getComprtnRoutineName() + " WITH ";
              }
              else if (withNeeded)
              {
                  comprtn += " WITH ";
              }
              else
              {
                  comprtn += " ";
              }
              comprtn += newConstValue != null && newConstValue.value().equals(YesnoType.Y.value()) ? "INIT" : "";
              withNeeded = false;
          }

          newStringValue = newSegment.getComprtnMaxBytesNumber();
          oldStringValue = oldSegment.getComprtnMaxBytesNumber();
          // Has the max bytes number been added, removed or changed
          if ((oldStringValue == null && newStringValue != null) || (oldStringValue != null && newStringValue == null)
                  || (oldStringValue != null && newStringValue != null && !oldStringValue.equals(newStringValue)))
          {
              if (comprtn.isEmpty())
              {
                  comprtn = newSegment.getComprtnRoutineName() + " WITH ";
              }
              else if (withNeeded)
              {
                  comprtn += " WITH ";
              }
              else
              {
                  comprtn += " ";
              }

              comprtn += newStringValue;
              withNeeded = false;
          }

          newConstValue = newSegment.getComprtnMaxBytesPad();
          if (newConstValue != oldSegment.getComprtnMaxBytesPad())
          {
              // PAD value has changed; it follows the max bytes number
              if (comprtn.isEmpty())
              {
                  // PAD follows the max bytes number. If nothing was written yet, the current
                  // number is included even though it did not change.
                  comprtn = newSegment.getComprtnRoutineName() + " WITH " + newSegment.getComprtnMaxBytesNumber() + " ";
              }
              else if (withNeeded)
              {
                  comprtn += " WITH ";
              }
              else
              {
                  comprtn += " ";
              }

              comprtn += newConstValue != null && newConstValue.value().equals(YesnoType.Y.value()) ? "PAD" : "";
          }
      }

      if (!comprtn.isEmpty())
      {
          alteredAttributes.put("EDITPROC", "(" + comprtn + ")");
      }

      String exit = "";
      // check for changes in the Segment Exit value.
      // These need to be generated per DDL generation rules.
      // Therefore string compares are necessary.
      newStringValue = DatabaseDDLGenerator.getSEGMEXITString(newSegment);
      oldStringValue = DatabaseDDLGenerator.getSEGMEXITString(oldSegment);
      // SEGMEXIT values are compared as generated DDL text. A change to an empty string is not
      // reported, because exit stays empty.
      if (!newStringValue.equals(oldStringValue))
      {
          exit = newStringValue;
      }
      if (!exit.isEmpty())
      {
          alteredAttributes.put("DATA CAPTURE", exit);
      }

      // Segment remarks check.
      // If they are new or changed, put them out
      newStringValue = newSegment.getRemarks();
      oldStringValue = oldSegment.getRemarks();

      // Check for changes and presence of remarks
      if ((oldStringValue == null && newStringValue != null) || (oldStringValue != null && newStringValue == null)
              || (oldStringValue != null && newStringValue != null && !oldStringValue.equals(newStringValue)))
      {
          // A removed remark is reported as an empty string
          if (newStringValue == null)
          {
              newStringValue = "";
          }
          segmentRemarks = newStringValue;
      }
  }

	/**Compare two lists of fields and call compare for same fields on each list */
	private void compareFields(List<FieldModel> oldFieldList, List<FieldModel> newFieldList) throws ModelException {

		//First off all assume all fields are dropped and new. Then we remove those
		// old and new ones that are the same field. What is left are the dropped new fields and the created new fields.
		droppedFieldsModel.addAll(oldFieldList);
		createdFieldsModel.addAll(newFieldList);

		for(FieldModel oldField : oldFieldList){
			for(FieldModel newField : newFieldList){
				// After a match the inner loop breaks. A second new field with the same name is
				// left in the created list.
				if (oldField.getName().equals(newField.getName())){
					//field found in both lists, now we want to compare them.
					// remove them from dropped and new list anyways, because now we know the are common field.
					droppedFieldsModel.remove(oldField);
					createdFieldsModel.remove(newField);
					FieldCompare fieldCompare = new FieldCompare(oldField, newField);
					fieldCompare.doCompare();
					//if remarks are altered add FieldModel to alteredRemarksFields.
					if(fieldCompare.isAlteredRemarks()){
						if (unmappedFieldswRemarks == null) {
							unmappedFieldswRemarks = new ArrayList<FieldType>();
						}
						unmappedFieldswRemarks.add(newField.getFieldType());
					}
					if (!fieldCompare.isSameFields()){
						alteredFieldsModelNew.add(newField);
						alteredFieldsModelOld.add(oldField);
						this.fieldCompareList.add(fieldCompare);
					}
					// only the first field with the same name is compared
					break;
				}
			}
		}

		// The copy steps run after matching, so the dropped and created lists hold only unmatched
		// fields.
		copyCreatedFieldsXFieldRemarks();
		copyDroppedFields();
		copyAlteredFields();

		//if all mappings lists are empty then we have same fields.
		sameFields = droppedFieldsModel.isEmpty() && createdFieldsModel.isEmpty() && alteredFieldsModelNew.isEmpty();


	}

	private void compareMapping(List<MappingModel> oldList, List<MappingModel> newList) throws ModelException {

		//First off all assume all mappings are dropped and created.
		// Then we remove those that are the same mapping. What is left are the dropped and the created mappings.
		droppedMapsModel.addAll(oldList);
		createdMapsModel.addAll(newList);

		for(MappingModel oldMap : oldList){
			for(MappingModel newMap : newList){
				// Maps are matched by name. Only the first new map with that name is paired.
				if (oldMap.getName().equals(newMap.getName())){
					//Map found in both lists, now we want to compare them.
					// remove them from dropped and created list anyways, because now we know the are common maps.
					droppedMapsModel.remove(oldMap);
					createdMapsModel.remove(newMap);

					MappingCompare mappingCompare = new  MappingCompare(oldMap, newMap);
					mappingCompare.doCompare();

					// A remark change is recorded whether or not the map counts as altered.
					AlteredRemarksMappingModel alteredRemarksMapping = mappingCompare.getAlteredRemarksMappingModel();
					if(alteredRemarksMapping != null){
						if (alteredMapswRemarks == null) {
							alteredMapswRemarks = new ArrayList <AlteredRemarksMappingModel> ();
						}
						alteredMapswRemarks.add(alteredRemarksMapping);
					}

					// A map is altered if either its cases or its own attributes differ.
					if(!mappingCompare.isMapsSame() || !mappingCompare.isSameMappingAttributes()){
						alteredMapsModelNew.add(newMap);
						alteredMapsModelOld.add(oldMap);
						this.mappingCompareList.add(mappingCompare);
					}
					// only the first map with the same name is compared
					break;
				}
			}
		}

		// The copy steps run after matching, so only unmatched maps are written as created or
		// dropped.
		copyCreatedMapsXMapRemarks();
		copyDroppedMaps();
		copyAlteredMaps();

		//if all mappings lists are empty then we have same mappings.
		sameMappings = droppedMapsModel.isEmpty() && createdMapsModel.isEmpty() && alteredMapsModelNew.isEmpty();
	}

	private void copyCreatedMapsXMapRemarks() throws ModelException {

		if (createdMapsModel.isEmpty()) {
			return;
		}

		MappingModel currentMapModel;
		Vector<FieldModel> fldMdls;

		for (int i = 0; i < createdMapsModel.size(); i++) {
			currentMapModel = createdMapsModel.get(i);
			createdMapsType.add( currentMapModel.getMappingType());

			// Load the field list of the first case of the current map; a ModelException stops the
			// compare of the maps
			fldMdls = currentMapModel.getMapCaseList().get(0).getFieldList(false);
			fldMdls.size();

			//if the map has remarks add its type to createdMapswRemarks.
			if(currentMapModel.getRemarks() != null && !currentMapModel.getRemarks().isEmpty()){
				if (createdMapswRemarks == null) {
					createdMapswRemarks = new ArrayList <MappingType> ();
				}
				createdMapswRemarks.add( currentMapModel.getMappingType());
			}
		}
	}

	private void copyDroppedMaps ( ) {

		if (droppedMapsModel.isEmpty()){
			return;
		}

		for (int i = 0; i < droppedMapsModel.size(); i++) {
			RemovedMapType newType = new RemovedMapType();
			newType.setMapName( droppedMapsModel.get(i).getMappingType().getName());
			removedMapsType.add(newType);
		}
	}

	private void copyAlteredMaps ( ) {

		if (alteredMapsModelNew.isEmpty()){
			return;
		}

		// The same index i is used in alteredMapsModelNew, alteredMapsModelOld and
		// mappingCompareList. compareMapping adds to all three together, and that lockstep order
		// must be kept.
		for (int i = 0; i < alteredMapsModelNew.size(); i++) {
			AlteredMapType alteredMapType = new AlteredMapType();
			alteredMapType.setMapName(alteredMapsModelNew.get(i).getName());
			// The control field is only set on the difference when the depending-on field changed.
			if (!alteredMapsModelNew.get(i).getDependingOnField().equals(alteredMapsModelOld.get(i).getDependingOnField())) {
				alteredMapType.setControlField(alteredMapsModelNew.get(i).getDependingOnField());
			};
			// if the new is not empty and the old is empty, or
			// if the new is empty and the old is not empty, or
			// if both are present and the new has changed
			String oldRemarks = alteredMapsModelOld.get(i).getRemarks();
			String newRemarks = alteredMapsModelNew.get(i).getRemarks();
			// For map remarks, null and empty are treated alike, so going from null to "" is not a
			// change. A removed remark is written as the new null or empty value.
			if ( (oldRemarks == null ||  oldRemarks.isEmpty() ) && newRemarks != null && ! newRemarks.isEmpty() ||
			     (newRemarks == null || newRemarks.isEmpty()) &&  oldRemarks != null && ! oldRemarks.isEmpty()  ||
				   (  newRemarks != null && ! newRemarks.isEmpty()) &&  (oldRemarks != null && ! oldRemarks.isEmpty()) && !oldRemarks.equals(newRemarks)) {
				alteredMapType.setRemark(newRemarks);
			};

			List<MappingCaseType> createdCases = alteredMapType.getCreatedCases();
			createdCases.addAll(
					mappingCompareList.get(i).getCreatedCasesTypeList());
			List<RemovedCaseType> removedCases = alteredMapType.getRemovedCases();
			removedCases.addAll(
					mappingCompareList.get(i).getRemovedCasesTypeList());
			List<AlteredCaseType> alteredCases = alteredMapType.getAlteredCases();
			alteredCases.addAll(
					mappingCompareList.get(i).getAlteredCasesTypeList());
			alteredMapsType.add(alteredMapType);

		}

	}


	private void copyCreatedFieldsXFieldRemarks() {

		if (createdFieldsModel.isEmpty()) {
			return;
		}

		FieldType newFieldType;
		FieldModel currentFieldModel;

		for (int i = 0; i < createdFieldsModel.size(); i++) {
			currentFieldModel = createdFieldsModel.get(i);
			newFieldType = currentFieldModel.getFieldType();
			// The parent field name is set on the FieldType, so the difference entry names its
			// parent.
			if (createdFieldsModel.get(i).getParentField() != null) {
				newFieldType.setParentField(currentFieldModel.getParentField().getName());
			}
			createdFieldsType.add(newFieldType);

			// check if there are remarks and save it only then
			if (newFieldType.getRemarks() != null && !newFieldType.getRemarks().isEmpty()) {

				if (unmappedFieldswRemarks == null) {
					unmappedFieldswRemarks = new ArrayList<FieldType>();
				}
				unmappedFieldswRemarks.add(newFieldType);
			}
		}
	}


	private void copyDroppedFields ( ) {

		if (droppedFieldsModel.isEmpty()){
			return;
		}

		for (int i = 0; i < droppedFieldsModel.size(); i++) {

			RemovedFieldType removedFieldType = new RemovedFieldType();
		  // Dropped fields are identified by alias, not by the name used for matching.
		  removedFieldType.setExternalName(droppedFieldsModel.get(i).getAlias());
			removedFieldsType.add(removedFieldType);
		}

	}

	private void copyAlteredFields ( ) {

		if (alteredFieldsModelNew.isEmpty()){
			return;
		}

		FieldType newFieldType;
		FieldType oldFieldType;

		// The same index i pairs alteredFieldsModelNew with alteredFieldsModelOld. compareFields
		// adds to both together.
		for (int i = 0; i < alteredFieldsModelNew.size(); i++) {
			AlteredFieldType alteredFieldType = new AlteredFieldType();
			newFieldType = alteredFieldsModelNew.get(i).getFieldType();
			if (alteredFieldsModelNew.get(i).getParentField() != null) {
				newFieldType.setParentField(alteredFieldsModelNew.get(i).getParentField().getName());
			}
			oldFieldType = alteredFieldsModelOld.get(i).getFieldType();
			if (alteredFieldsModelOld.get(i).getParentField() != null) {
				oldFieldType.setParentField(alteredFieldsModelOld.get(i).getParentField().getName());
			}
			// The altered entry takes the alias of the new field.
			alteredFieldType.setExternalName(alteredFieldsModelNew.get(i).getAlias());
			alteredFieldType.setNewField(newFieldType);
			alteredFieldType.setOldField(oldFieldType);
			alteredFieldsType.add(alteredFieldType);
		}
	}

	public SegmentDifferences getSegmentDifferences() {
		return segmentDifferences;
	}

  /**
	 * Get a list MappingTypes for new added maps with remarks
	 *
	 * @return the created maps with remarks, or null if there are none
	 */
	public ArrayList<MappingType> getCreatedMapswRemarks() {
		return createdMapswRemarks;
	}

	/**
	 * Get a list of altered maps with new remarks
	 *
	 * @return the altered maps with remarks, or null if there are none
	 */
	public ArrayList <AlteredRemarksMappingModel> getAlteredMapswRemarks() {
		return alteredMapswRemarks;
	}

	/**
	 * Get a list FieldType for new unmapped fields with remarks
	 *
	 * @return the fields with remarks, or null if there are none
	 */
	public ArrayList <FieldType> getAlteredRemarksUFields() {
		return unmappedFieldswRemarks;
	}

	/**
	 * These getters return the internal lists themselves, so changes by a caller change this
	 * object's results.
	 */
	public List<FieldModel> getDroppedListFields(){
		return droppedFieldsModel;
	}

	public List<FieldModel> getCreatedListFields(){
		return createdFieldsModel;
	}

	public List<FieldModel> getAlteredListFields(){
		return alteredFieldsModelNew;
	}

	public List<MappingModel> getDroppedListMaps(){
		return droppedMapsModel;
	}

	public List<MappingModel> getCreatedListMaps(){
		return createdMapsModel;
	}

	public List<MappingModel> getAlteredListMaps(){
		return alteredMapsModelNew;
	}

	public List<MappingCompare> getMappingCompareList(){
		return mappingCompareList;
	}

	public List<FieldCompare> getFieldCompareList(){
		return fieldCompareList;
	}

	public boolean isSegmentsSame(){
		return sameSegments;
	}

	public DBDConstants getDBDAccessType() {
		return newSegment.getDBDAccessType();
	}

	/**
	 * Retrieve the LinkedHashMap of the changed attributes found by the
	 * SegmentCompare.  The keys (matched by the labels found in the DDL statement) are:
	 *
	 *   CCSID
	 *   DSGROUP
	 *   INSERT
	 *   DELETE
	 *   REPLACE
	 *   AMBIGUOUS INSERT
	 *   MAXBYTES
	 *   MINBYTES
	 *   SSPTR
	 *   FREQ
	 *   SOURCE
	 *   EDITPROC
	 *   DATA CAPTURE
	 *
	 * @return the altered attributes with their new values
	 */
	public LinkedHashMap<String,String> getAlteredAttributes() {
		return alteredAttributes;
	}

	/**
	 * Retrieve the text of any change in the remarks for the segment.  null indicates no
	 * change to the segment's remark, an empty string a removed remark
	 *
	 * @return String containing the new remark
	 */
	public String getSegmentRemarks() {
		return segmentRemarks;
	}

	/**
	 * Name of the segment that is compared
	 *
	 * @return the name of the new segment
	 */
	public String getSegmentName(){
		return newSegment.getName();
	}

	/**
	 * Convert the values retrieved from the segment model to their long form
	 *
	 * @param shortName
	 * @return the long form, or an empty string if unknown
	 */
	private String getLongName(String shortName)
  {
      String retVal = "";
      if (shortName != null)
      {
          if (shortName.equals("L"))
          {
              retVal = com.ibm.im.ims.workbench.model.DBDConstants.LOGICAL.value();
          }
          else if (shortName.equals("P"))
          {
              retVal = com.ibm.im.ims.workbench.model.DBDConstants.PHYSICAL.value();
          }
          else if (shortName.equals("V"))
          {
              retVal = com.ibm.im.ims.workbench.model.DBDConstants.VIRTUAL.value();
          }
          else if (shortName.equals("B"))
          {
              retVal = "BIDIRECTIONAL";
          }
      }
      return retVal;
  }
}
