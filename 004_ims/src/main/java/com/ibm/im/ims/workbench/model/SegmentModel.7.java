package com.ibm.im.ims.workbench.model;
import com.ibm.im.ims.metadata.dbd.DataCaptureExitRoutineType;
import com.ibm.im.ims.metadata.dbd.ExitContainerType;
import com.ibm.im.ims.metadata.dbd.FieldType;
import com.ibm.im.ims.metadata.dbd.SegmentType;
import com.ibm.im.ims.metadata.dbd.SysRelFieldType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Wraps one JAXB SegmentType and keeps model lists (common fields, system-related fields, logical
 * children, data capture exits) built from its mixed getFieldOrMappingOrLchild list. The cached
 * lists are rebuilt from that list, so edits go to the JAXB list and the matching cache is
 * cleared.
 */
public class SegmentModel implements IFieldContainer
{
   private SegmentType jaxbSegment;
   private Vector<FieldModel> sysRelFieldList = null;
   private ArrayList<LogicalChildModel> lChildList = null;
   private ArrayList<DataExitRoutine> dataCaptureExitRoutines = null;

   /**
    * List of common fields
    */
   private Vector<FieldModel> commonFieldList = null;

   DbdModel dbdModel;

   /**
    * Puts newField in the segment's top-level list. With no resolvable start-after, it takes
    * origField's slot, matched by identity. With a start-after, it goes right after that field. If
    * neither spot is found, it is appended at the end.
    */
   public void replaceTopLevelField(FieldModel origField, FieldModel newField) throws ModelException
   {
      // Both cached lists are cleared first so later reads rebuild them from the edited JAXB list.
      clearFieldList();
      clearSysRelFieldList();

      String startAfter = newField.getStartAfter();
      FieldModel startAfterModel = null;
      FieldType startAfterJaxbField = null;

      // The start-after name is resolved through its alias. An unknown name leaves
      // startAfterJaxbField null, so the call falls back to replacing in place.
      if ((startAfter != null) && (!startAfter.isEmpty()))
      {
         startAfterModel = getFieldWithAlias(startAfter, null);
         if (startAfterModel != null)
         {
            startAfterJaxbField = startAfterModel.getFieldType();
         }
      }

      boolean origFieldFound = false;

      List<Object> objects = jaxbSegment.getFieldOrMappingOrLchild();
      Object currObj;
      for (int i = 0; i < objects.size(); i++)
      {
         currObj = objects.get(i);

         if (currObj instanceof FieldType)
         {
            // Identity comparison: only the exact FieldType instance held by origField matches,
            // not an equal copy.
            if ((currObj == origField.getFieldType())
                  && (startAfterJaxbField == null))
            {
               // Remove then add at the same index keeps the slot, so lchild and mapping objects
               // around it keep their order.
               objects.remove(i);
               objects.add(i,
                     newField.isSysRelField() ? newField.getSysRelFieldType()
                           : newField.getFieldType());
               origFieldFound = true;
               break;
            }
            else if ( (startAfterJaxbField != null)
                     && (startAfterJaxbField == currObj) )
            {
               // Inserted after the start-after field. Nothing is removed on this path, and the
               // loop stops at whichever comes first, origField or the start-after field.
               objects.add(i + 1,
                  newField.isSysRelField() ? newField.getSysRelFieldType()
                     : newField.getFieldType());
                origFieldFound = true;
               break;
            }
         }
         else if ((currObj instanceof SysRelFieldType)
                        && (currObj == origField.getSysRelFieldType()))
         {
            objects.remove(i);
            objects.add(i, newField.getSysRelFieldType());
            origFieldFound = true;
            break;
         }
      }

      if (!origFieldFound)
      {
         // Fallback append always uses getFieldType, even for a system-related newField.
         objects.add(newField.getFieldType());
      }
   }

   /**
    * Finds the top-level field named like newField's parent, searching deeper levels when needed,
    * and adds newField to its children. Parents are matched by name, and the first match in list
    * order wins.
    */
   private void addSubField(FieldModel newField)
   {
      FieldModel parentField = newField.getParentField();

      List<Object> topLevelObjects = jaxbSegment.getFieldOrMappingOrLchild();

      for (int i = 0; i < topLevelObjects.size(); i++)
      {
         if (topLevelObjects.get(i) instanceof FieldType)
         {
            FieldType currFieldType = (FieldType) topLevelObjects.get(i);

            if (parentField.getName().equals(currFieldType.getName()))
            {
               List<FieldType> peerFields = currFieldType.getField();
               String startAfterField = newField.getStartAfter();

               if ( (startAfterField == null) || (startAfterField.isEmpty()) )
               {
                  // With no start-after, the field is appended to the end of the peer group and
                  // its position data is zeroed, so order alone places it.
                  newField.setStartAfter("");
                  newField.setStartPos(0);
                  newField.setRelativeStart(0);
                  peerFields.add(newField.getFieldType());
               }
               else
               {
                  addStartAfterFieldToPeerGroup(peerFields, newField);
                  // After an ordered insert, every peer's position data is cleared so the whole
                  // group is placed by list order.
                  resetPeerGroupStartPositions(peerFields);
               }

               return;
            }
            else
            {
               boolean parentFound = addSubField(currFieldType.getField(),
                     newField);
               if (parentFound)
               {
                  return;
               }
            }
         }
      }
   }

   /**
    * Depth-first search of subFields for newField's parent. Returns true once the field has been
    * added, so callers stop searching.
    */
   public static boolean addSubField(List<FieldType> subFields,
         FieldModel newField)
   {
      boolean parentFound = false;

      FieldModel parentField = newField.getParentField();

      FieldType currFieldType;
      for (int i = 0; i < subFields.size(); i++)
      {
         currFieldType = subFields.get(i);

         if (parentField.getName().equals(currFieldType.getName()))
         {
            parentFound = true;

            List<FieldType> peerFields = currFieldType.getField();
            String startAfterField = newField.getStartAfter();

            if ( (startAfterField == null) || (startAfterField.isEmpty()) )
            {
               newField.setStartAfter("");
               newField.setStartPos(0);
               newField.setRelativeStart(0);
               peerFields.add(newField.getFieldType());
            }
            else
            {
               addStartAfterFieldToPeerGroup(peerFields, newField);
               resetPeerGroupStartPositions(peerFields);
            }

            break;
         }
         else
         {
            parentFound = addSubField(currFieldType.getField(), newField);
            if (parentFound)
            {
               break;
            }
         }
      }

      return parentFound;
   }

   /**
    * Places newField among peerFields after its start-after peer. The value DBDConstants.NONE puts
    * it first. A name matching no peer adds nothing and leaves newField's position data as it was.
    */
   public static void addStartAfterFieldToPeerGroup(List<FieldType> peerFields,
         FieldModel newField)
   {
      String startAfterField = newField.getStartAfter();

      if (!startAfterField.equals(DBDConstants.NONE.toString()))
      {
         FieldType currFieldType;

         for (int i = 0; i < peerFields.size(); i++)
         {
            currFieldType = peerFields.get(i);

            if (startAfterField.equals(currFieldType.getName()))
            {
               // If the start-after peer is last, the new field simply goes to the end.
               if ( (i + 1) == peerFields.size() )
               {
                  peerFields.add(i + 1, newField.getFieldType());
               }
               else
               {
                  String redefinesFieldName = newField.getRedefines();
                  if ((redefinesFieldName == null) || (redefinesFieldName.isEmpty())  )
                  {
                     FieldType peekedNextPeerField = peerFields.get(i+1);
                     String nextFieldRedefinesField = peekedNextPeerField.getRedefines();

                     // The next peer redefines nothing, so the new field goes directly after the
                     // start-after peer.
                     if ( (nextFieldRedefinesField == null) || (nextFieldRedefinesField.isEmpty()) )
                     {
                        peerFields.add(i + 1, newField.getFieldType());
                     }
                     else
                     {
                        // next field is a group field that redefines some other field.
                        // We need to insert the new group field prior to this group whose
                        // redefines field is null or empty.
                        for (int j = i+1; j < peerFields.size(); j++)
                        {
                           // Skips over the run of peers that redefine something and inserts
                           // before the first one that doesn't, or at the end if the run reaches
                           // the last peer. Example: [A, B(redef X), C(redef X), D] with
                           // start-after A gives [A, B, C, new, D].
                           if (peerFields.get(j) instanceof FieldType)
                           {
                              FieldType potentialRedefinesGroupFieldType = (FieldType) peerFields.get(j);
                              String potentialRefinedName = potentialRedefinesGroupFieldType.getRedefines();

                              if ((potentialRefinedName == null) || (potentialRefinedName.isEmpty()))
                              {
                                 peerFields.add(j, newField.getFieldType());
                                 break;
                              }
                              else if ((j) == (peerFields.size() - 1))
                              {
                                 peerFields.add(j + 1, newField.getFieldType());
                                 break;
                              }
                           }
                        }
                     }
                  }
                  else
                  {
                     // insert the group field subsequent to the field that this new group redefines.
                     // (advance through all such fields.
                     for (int j = i; j < peerFields.size(); j++)
                     {
                        currFieldType = peerFields.get(j);
                        if ( (j+1) == peerFields.size() )
                        {
                           // first see if one of the group(s) that you iterated over
                           // was the last field. If so, then add your field at the bottom.
                           peerFields.add(j + 1, newField.getFieldType());
                           break;
                        }
                        else if (redefinesFieldName.equals(currFieldType.getName()))
                        {
                           peerFields.add(j + 1, newField.getFieldType());
                           break;
                        }
                     }
                  }
               }

               // Once placed, newField's own position data is zeroed, so list order decides where
               // it sits.
               newField.setStartAfter("");
               newField.setStartPos(0);
               newField.setRelativeStart(0);

               return;
            }
         }
      }
      else
      {
         newField.setStartAfter("");
         newField.setStartPos(0);
         newField.setRelativeStart(0);
         // NONE puts the field at index 0 of the group.
         peerFields.add(0, newField.getFieldType());
      }
   }

   /**
    * Sets every peer to start position 0, relative start 0 and an empty start-after.
    */
   public static void resetPeerGroupStartPositions(List<FieldType> peerFields)
   {
      FieldType currFieldType;

      for (int i = 0; i < peerFields.size(); i++)
      {
         currFieldType = peerFields.get(i);
         currFieldType.setStartPos(0);
         currFieldType.setStartAfter("");
         currFieldType.setRelativeStart(0);
      }
   }

   /**
    * True when no FieldType follows index. Lchild and mapping objects after it are ignored.
    * Example: [F, lchild] at index 0 gives true.
    */
   public static boolean objectAtIxIsLastFieldType(int index,
         List<Object> jaxbFields)
   {
      boolean retVal = true;
      Object currObj;

      if ((index + 1) < jaxbFields.size())
      {

         for (int i = index + 1; i < jaxbFields.size(); i++)
         {
            currObj = jaxbFields.get(i);
            if (currObj instanceof FieldType)
            {
               retVal = false;
               break;
            }
         }
      }

      return retVal;
   }

   /**
    * Adds newField to the segment's top-level list. The start-after rules are the same as for peer
    * groups, but they skip the non-field objects mixed into that list. A start-after name that
    * matches no field adds nothing.
    */
   private void addTopLevelField(FieldModel newField)
   {
      List<Object> peerFields = jaxbSegment.getFieldOrMappingOrLchild();

      FieldType currFieldType;
      String startAfterField = newField.getStartAfter();
      int startPosInt = newField.getStartPos();

      // check if we have a start after
      if ((startAfterField != null) && (!startAfterField.isEmpty()))
      {
         for (int i = 0; i < peerFields.size(); i++)
         {
            // is this a field type object? We get lchild objects here
            // mixed in with fields.
            if (peerFields.get(i) instanceof FieldType)
            {
               currFieldType = (FieldType) peerFields.get(i);

               if (startAfterField.equals(currFieldType.getName()))
               {
                  // Uses the field-only test, so a trailing lchild still counts as "last" and the
                  // field is inserted directly after its start-after field.
                  if (objectAtIxIsLastFieldType(i, peerFields))
                  {
                     peerFields.add(i + 1, newField.getFieldType());
                  }
                  else
                  {
                     String redefinesFieldName = newField.getRedefines();
                     if ((redefinesFieldName == null) || (redefinesFieldName.isEmpty())  )
                     {
                        // Peek at the next field. If it starts with a redefines, then we don't
                        // add the new field until we are 'AFTER' all the field that redefine the
                        // same field that this current field redefines.
                        Object nextPeerField = peerFields.get(i+1);
                        // If the object after the start-after field is not a FieldType, nothing is
                        // inserted on this path.
                        if (nextPeerField instanceof FieldType)
                        {
                           FieldType peekedNextPeerField = (FieldType) peerFields.get(i+1);
                           String nextFieldRedefinesField = peekedNextPeerField.getRedefines();

                           if ( (nextFieldRedefinesField == null) || (nextFieldRedefinesField.isEmpty()) )
                           {
                              peerFields.add(i + 1, newField.getFieldType());
                           }
                           else
                           {
                              // next field is a group field that redefines some other field.
                              // We need to insert the new group field prior to this group whose
                              // redefines field is null or empty.
                              for (int j = i+1; j < peerFields.size(); j++)
                              {
                                 if (peerFields.get(j) instanceof FieldType)
                                 {
                                    FieldType potentialRedefinesGroupFieldType = (FieldType) peerFields.get(j);
                                    String potentialRefinedName = potentialRedefinesGroupFieldType.getRedefines();

                                    if ((potentialRefinedName == null) || (potentialRefinedName.isEmpty()))
                                    {
                                       peerFields.add(j, newField.getFieldType());
                                       break;
                                    }
                                    else if (objectAtIxIsLastFieldType(j, peerFields))
                                    {
                                       peerFields.add(j + 1, newField.getFieldType());
                                       break;
                                    }
                                 }
                              }
                           }
                        }
                     }
                     else
                     {
                        // insert the group field subsequent to the field that this new group redefines.
                        // (advance through all such fields.
                        for (int j = i; j < peerFields.size(); j++)
                        {
                           // The cast assumes every object from i onward is a FieldType. A
                           // non-field object reached before a match throws ClassCastException.
                           currFieldType = (FieldType) peerFields.get(j);
                           if (objectAtIxIsLastFieldType(j, peerFields))
                           {
                              // first see if one of the group(s) that you iterated over
                              // was the last field. If so, then add your field at the bottom.
                              peerFields.add(j + 1, newField.getFieldType());
                              break;
                           }
                           else if (redefinesFieldName.equals(currFieldType.getName()))
                           {
                              peerFields.add(j + 1, newField.getFieldType());
                              break;
                           }
                        }
                     }
                  }


                  newField.setStartAfter("");
                  newField.setStartPos(0);
                  newField.setRelativeStart(0);

                  return;
               }
            }
         }
      }
      else
      {
         // a non-XML field without a start position starts at 1
         if ((newField.getAppDatatype() != null)
               && (!newField.getAppDatatype().equals(DBDConstants.XML)))
         {
            if (startPosInt == 0)
            {
               newField.setStartPos(1);
            }
         }

         newField.setStartAfter("");
         newField.setRelativeStart(0);
         peerFields.add(newField.getFieldType());
      }
   }

   /**
    * Depth-first search of the whole tree for a field named startAfterField. newField is inserted
    * after the first match, and that sibling list's positions are reset. Returns false if no name
    * matches.
    */
   public static boolean addStartAfterFieldInList(List<FieldType> fieldList,
         String startAfterField, FieldModel newField)
   {
      for (int i = 0; i < fieldList.size(); i++)
      {
         FieldType currFieldType = fieldList.get(i);
         if (startAfterField.equals(currFieldType.getName()))
         {
            fieldList.add(i + 1, newField.getFieldType());
            resetStartPostions(fieldList);

            return true;
         }

         List<FieldType> childFields = currFieldType.getField();
         if (addStartAfterFieldInList(childFields, startAfterField, newField))
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Unlike resetPeerGroupStartPositions, this sets start-after to null rather than "".
    */
   private static void resetStartPostions(List<FieldType> fieldList)
   {
      for (int i = 0; i < fieldList.size(); i++)
      {
         FieldType currFieldType = fieldList.get(i);

         currFieldType.setStartPos(0);
         currFieldType.setRelativeStart(0);
         currFieldType.setStartAfter(null);
      }
   }

   /**
    * Appends newField under the first field named like its parent, found depth-first. Returns
    * false when no such name exists, and then nothing is added.
    */
   public static boolean addFieldUnderParent(FieldModel newField,
         List<FieldType> subFieldList)
   {
      boolean retVal = false;
      String parentName = newField.getParentField().getName();

      FieldType currField;
      List<FieldType> nextSubFieldList;

      for (int i = 0; i < subFieldList.size(); i++)
      {
         currField = subFieldList.get(i);

         if (currField.getName().equals(parentName))
         {
            retVal = true;
            currField.getField().add(newField.getFieldType());

            break;
         }
         else
         {
            nextSubFieldList = currField.getField();
            if (!nextSubFieldList.isEmpty())
            {
               if (addFieldUnderParent(newField, nextSubFieldList))
               {
                  retVal = true;
                  break;
               }
            }
         }
      }

      return retVal;
   }

   /**
    * The model list and the JAXB list are kept in step. The lchild is appended after all existing
    * fields and mappings.
    */
   public void addLogicalChild(LogicalChildModel newChild)
   {
      lChildList.add(newChild);
      jaxbSegment.getFieldOrMappingOrLchild().add(newChild.logicalChild);
   }

   public void removeLogicalChild(LogicalChildModel lChild)
   {
      jaxbSegment.getFieldOrMappingOrLchild().remove(lChild.logicalChild);

      lChildList.remove(lChild);
   }

   public void removeField(FieldModel fieldModel)
   {
      removeField(fieldModel, null, null);
   }

   /**
    * System-related fields live at top level. Fields with a case name live in that mapping case.
    * All others are removed from the field tree by identity. mappingName must name an existing
    * mapping whenever caseName is non-empty.
    */
   public void removeField(FieldModel fieldModel, String mappingName,
         String caseName)
   {
      if (fieldModel.isSysRelField())
      {
         jaxbSegment.getFieldOrMappingOrLchild()
               .remove(fieldModel.getSysRelFieldType());

         clearSysRelFieldList();
      }
      else if ( (caseName != null) && (!caseName.isEmpty()) )
      {
         MappingModel mappingModel = getMapping(mappingName);

         MappingCaseModel caseModel = mappingModel
               .getMappingCaseModel(caseName);

         caseModel.removeField(fieldModel);
      }
      else
      {
         removeFieldType(fieldModel.getFieldType());
         clearFieldList();
      }
   }

   /**
    * A top-level match is removed directly. Otherwise the top-level fields are collected and their
    * subtrees are searched. A FieldType not present anywhere is left alone without error.
    */
   public void removeFieldType(FieldType fieldType)
   {
      List<FieldType> fieldList = new ArrayList<FieldType>();
      Object fieldObj;
      FieldType currField;

      Iterator<Object> objIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();

      while (objIter.hasNext())
      {
         fieldObj = objIter.next();

         if (fieldObj instanceof FieldType)
         {
            currField = (FieldType) fieldObj;
            if (currField == fieldType)
            {
               jaxbSegment.getFieldOrMappingOrLchild().remove(fieldType);
               return;
            }

            fieldList.add(currField);
         }
      }

      removeFieldType(fieldList, fieldType);
   }

   public static boolean removeFieldType(List<FieldType> fieldList,
         FieldType fieldType)
   {
      boolean fieldFound = false;

      FieldType currField;
      List<FieldType> subFields;

      for (int i = 0; i < fieldList.size(); i++)
      {
         currField = fieldList.get(i);

         if (currField == fieldType)
         {
            // Removal here is by object equality through List.remove, not by index.
            fieldList.remove(fieldType);
            fieldFound = true;
            break;
         }
         else
         {
            subFields = currField.getField();

            if (subFields != null && subFields.size() > 0)
            {
               fieldFound = removeFieldType(subFields, fieldType);

               if (fieldFound)
                  return fieldFound;
            }
         }
      }

      return fieldFound;
   }



   /**
    * For every field after the first with start position below 1, sets start-after to the previous
    * field. The vector must be non-empty, because get(0) throws on an empty one.
    */
   public static void preconditionTopLevelFieldStartInfo(
         Vector<FieldModel> fields)
   {
      FieldModel prevField = fields.get(0);
      FieldModel currField;
      int currStartPos;

      for (int i = 1; i < fields.size(); i++)
      {
         currField = fields.get(i);
         currStartPos = currField.getStartPos();

         if (currStartPos < 1)
         {
            currField.setStartAfter(prevField.getName());
            currField.setStartAfterSelected(true);
         }

         prevField = currField;
      }
   }

   /**
    * The cache is built first so the loop below has every top-level field to remove from the JAXB
    * list. Afterwards the cache is emptied rather than set to null.
    */
   public void removeAllFields() throws ModelException
   {
      getFieldList(false, true);

      Iterator<FieldModel> iter;

      if (commonFieldList != null)
      {
         iter = commonFieldList.iterator();
         FieldModel fieldModel;

         while (iter.hasNext())
         {
            fieldModel = iter.next();
            jaxbSegment.getFieldOrMappingOrLchild().remove(fieldModel.getFieldType());
         }

         commonFieldList.removeAllElements();
      }

      // Called for its side effect of building sysRelFieldList when it is null.
      getSysRelFieldList();
      if (sysRelFieldList != null)
      {
         iter = sysRelFieldList.iterator();
         FieldModel fieldModel;

         while (iter.hasNext())
         {
            fieldModel = iter.next();
            jaxbSegment.getFieldOrMappingOrLchild().remove(fieldModel.getSysRelFieldType());
         }

         sysRelFieldList.removeAllElements();
      }
   }

   private void buildFieldList() throws ModelException
   {
      // build field list
      Vector<FieldType> fieldTypeList = getTopLevelFieldTypes();
      commonFieldList = buildOrderedFieldList(fieldTypeList, null, this, null);
   }

   public Vector<FieldType> getTopLevelFieldTypes()
   {
      Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();

      Object fieldObj;
      Vector<FieldType> fieldTypeList = new Vector<FieldType>();

      while (fieldIter.hasNext())
      {
         fieldObj = fieldIter.next();

         if (fieldObj instanceof FieldType)
         {
            fieldTypeList.addElement((FieldType) fieldObj);
         }
      }

      return fieldTypeList;
   }

   /**
    * Returns the fields in display order, with each field followed directly by its whole subtree.
    * Example: [A(B, C(D)), E] gives [A, B, C, D, E]. Each parent's child list is set to its direct
    * children only.
    */
   public static Vector<FieldModel> buildOrderedFieldList(
         List<FieldType> fieldList, FieldModel parentField,
         SegmentModel segmentModel, MappingCaseModel caseModel)
         throws ModelException
   {
      Vector<FieldModel> retVal = new Vector<FieldModel>();
      Vector<FieldModel> firstLevelSubFields = new Vector<FieldModel>();

      // add non-subfields to list, sort
      // build top level list
      FieldModel field;

      Iterator<FieldType> fieldIter = fieldList.iterator();
      FieldType fieldType;
      while (fieldIter.hasNext())
      {
         fieldType = fieldIter.next();

         field = new FieldModelImpl(fieldType);
         field.setSegmentModel(segmentModel);
         field.setMappingCaseModel(caseModel);
         field.setParentField(parentField);

         // set the parent name here if one is defined so that
         // we don't need to deal with it again in the model
         // when we need the info
         if (parentField != null)
         {
            // The parent name is written into the JAXB FieldType itself, so the change persists in
            // the underlying model.
            fieldType.setParentField(parentField.getName());
         }


         // add to the ordered result list
         addFieldInOrder(retVal, field);

         // build current list of the current field's
         // direct subfields
         addFieldInOrder(firstLevelSubFields, field);
      }

      // set sublist
      if (parentField != null)
      {
         parentField.setChildFields(firstLevelSubFields);
      }

      // insert required subfields
      FieldModel currField, subField;
      Vector<FieldModel> subFields;

      for (int i = 0; i < retVal.size(); i++)
      {
         currField = retVal.get(i);
         if (currField.hasSubFields())
         {
            subFields = buildOrderedFieldList(
                  currField.getFieldType().getField(), currField,
                  segmentModel, caseModel);

            // insert all required field types directly under current field type
            for (int j = 0; j < subFields.size(); j++)
            {
               subField = subFields.get(j);
               // splice subfields into main list.
               i++;
               retVal.insertElementAt(subField, i);
            }
         }
      }

      return retVal;
   }

   private void buildSysRelFieldList() throws ModelException
   {
      Object currObj;
      FieldModel field;

      Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild()
            .iterator();

      // sysRelFieldList stays null when the segment holds no objects at all, and becomes an empty
      // vector when it holds objects but no system-related fields.
      if (fieldIter.hasNext())
      {
         sysRelFieldList = new Vector<FieldModel>();

         while (fieldIter.hasNext())
         {
            currObj = fieldIter.next();
            if (currObj instanceof SysRelFieldType)
            {
               field = new SysRelFieldModel((SysRelFieldType) currObj);

               sysRelFieldList.add(field);
            }
         }
      }
   }


   /**
    * Only the listed access types are read. Any other type, or a null container, gives an empty
    * routine list, never null.
    */
   private void buildExitList()
   {
      dataCaptureExitRoutines = new ArrayList<DataExitRoutine>();

      ExitContainerType jaxbExitContainer = null;
      DBDConstants dbdAccessType = dbdModel.getAccessType();

      if (dbdAccessType == DBDConstants.HDAM)
         jaxbExitContainer = jaxbSegment.getHdam().getExitContainer();
      else if (dbdAccessType == DBDConstants.PHDAM)
         jaxbExitContainer = jaxbSegment.getPhdam().getExitContainer();
      else if (dbdAccessType == DBDConstants.HIDAM)
         jaxbExitContainer = jaxbSegment.getHidam().getExitContainer();
      else if (dbdAccessType == DBDConstants.PHIDAM)
         jaxbExitContainer = jaxbSegment.getPhidam().getExitContainer();
      else if (dbdAccessType == DBDConstants.HISAM)
         jaxbExitContainer = jaxbSegment.getHisam().getExitContainer();
      else if (dbdAccessType == DBDConstants.SHISAM)
         jaxbExitContainer = jaxbSegment.getShisam().getExitContainer();
       else if (dbdAccessType == DBDConstants.DEDB)
         jaxbExitContainer = jaxbSegment.getDedb().getExitContainer();

      if (jaxbExitContainer != null)
      {

         Iterator<DataCaptureExitRoutineType> jaxbExitRoutineIter = jaxbExitContainer
               .getDataCaptureExitRoutine().iterator();

         while (jaxbExitRoutineIter.hasNext())
         {
            dataCaptureExitRoutines
                  .add(new DataExitRoutine(jaxbExitRoutineIter.next()));
         }
      }
   }

   /**
    * Only HDAM and HIDAM carry a label here. Every other access type returns null.
    */
   public String getDatasetLabel()
   {
      DBDConstants dbdAccessType = dbdModel.getAccessType();

      if (dbdAccessType == DBDConstants.HDAM)
         return jaxbSegment.getHdam().getLabel();
      else if (dbdAccessType == DBDConstants.HIDAM)
         return jaxbSegment.getHidam().getLabel();
      else
         return null;

   }

   /**
    * For access types other than HDAM and HIDAM, the call does nothing.
    */
   public void setDatasetLabel(String datasetLabel) throws ModelException
   {
      DBDConstants dbdAccessType = dbdModel.getAccessType();

      if (dbdAccessType == DBDConstants.HDAM)
         jaxbSegment.getHdam().setLabel(datasetLabel);
      else if (dbdAccessType == DBDConstants.HIDAM)
         jaxbSegment.getHidam().setLabel(datasetLabel);
   }
}
