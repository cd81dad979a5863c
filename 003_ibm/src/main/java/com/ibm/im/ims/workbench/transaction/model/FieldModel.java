package com.ibm.im.ims.workbench.transaction.model;

import com.ibm.im.ims.metadata.transaction.AlignmentType;
import com.ibm.im.ims.metadata.transaction.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MarshallerType;
import com.ibm.im.ims.metadata.transaction.PhysicalDatatypeType;
import com.ibm.im.ims.metadata.transaction.YesnoType;
import com.ibm.im.ims.transaction.controller.datastructure.DBDConstants;
import com.ibm.im.ims.transaction.model.utilities.ModelException;

import java.util.List;
import java.util.Vector;

/**
 * Defines a data structure node in the tree that represents a field in the DBD data structure.
 * Maintains a type that is used to build the resulting DBD xml document
 * 
 */
public class FieldModel extends TranTreeObject
{

  /** Copyright */
  public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  // Parent of this field
  private FieldModel parentField;

  // type associated with this node
  private FieldType fieldType;

  // Child fields
  private Vector<FieldModel> childFields;

  /**
   * FieldModel Constructor. Allow this to construct from an existing fieldType.
   * 
   * @param field
   *          FieldType
   * @param parentField
   *          TranTreeParent
   */
  public FieldModel(FieldType field, TranTreeParent parentField)
  {
    // The tree node name is taken from the FieldType at construction, but getName and setName read
    // and write the FieldType, not the node.
    super(field.getName(), parentField);
    this.fieldType = field;
  }

  /**
   * FieldModel Constructor. Use this to quickly construct a node that needs a field
   * 
   * @param fieldType
   *          FieldType
   */
  public FieldModel(FieldType fieldType)
  {
    this(fieldType, null);
  }

  /**
   * FieldModel Constructor.
   * 
   * @param name
   *          String
   * @param parent
   *          TranTreeParent
   */
  public FieldModel(String name, TranTreeParent parent)
  {
    super(name, parent);
    this.fieldType = new FieldType();
  }

  /**
   * FieldModel Constructor. Deep copy.
   * 
   * @param another
   *          FieldModel
   */
  public FieldModel(FieldModel another)
  {
    super(another, true);
    // The FieldType is copied, so edits to this model do not reach the original's FieldType; the
    // parent field reference is shared, not copied.
    fieldType = new FieldType(another.getFieldType());
    setParentField(another.getParentField());
  }

  /**
   * Removes the specified field.
   * 
   * @param selectedField
   *          String
   */
  public void removeField(String selectedField)
  {
    fieldType.removeField(selectedField);
  }

  /**
   * Returns the value of 'name'.
   * 
   * @return String
   */
  @Override
  public String getName()
  {
    return fieldType.getName();
  }

  /**
   * Adds the specified new field.
   * 
   * @param newField
   *          FieldModel
   * @throws ModelException
   */
  public void addField(FieldModel newField) throws ModelException
  {
    fieldType.getField().add(newField.getFieldType());
    // Drops the cached child list so it is rebuilt with the new field next time.
    clearFieldList();
  }

  /**
   * Clear out the field list so it will be refreshed next call
   */
  public void clearFieldList()
  {
    if (childFields != null)
    {
      childFields.removeAllElements();
    }
    childFields = null;
  }

  /**
   * Returns the value of 'originalName', or 'name' if there is no original name.
   * 
   * @return String
   */
  public String getOriginalNameOrAlias()
  {
    String retVal = null;
    retVal = fieldType.getOriginalName();
    // An empty original name counts as absent, so the name is used instead.
    if (retVal == null || retVal.isEmpty())
    {
      retVal = fieldType.getName();
    }
    return retVal;
  }

  /**
   * Set the value of 'name'.
   * 
   * @param value
   *          String
   */
  @Override
  public void setName(String value)
  {
    fieldType.setName(value);
  }

  /**
   * Returns the value of 'originalName'.
   * 
   * @return String
   */
  public String getOriginalName()
  {
    String retVal = fieldType.getOriginalName();

    if (retVal == null)
    {
      retVal = "";
      // Reading has a side effect: a null original name is stored back as an empty string.
      fieldType.setOriginalName(retVal);
    }
    return retVal;
  }

  /**
   * Set the value of 'originalName'.
   * 
   * @param value
   *          String
   */
  public void setOriginalName(String value)
  {
    fieldType.setOriginalName(value);
  }

  /**
   * Returns the value of 'bytes'.
   * 
   * @return int
   */
  public int getBytes()
  {
    Integer bytes = fieldType.getBytes();
    if (bytes == null)
    {
      bytes = 0;
      // Reading stores 0 back into the FieldType when bytes was unset, so the serialized model
      // gains an explicit value.
      fieldType.setBytes(bytes);
    }
    return bytes;
  }

  /**
   * Returns the value of 'maxBytes'.
   * 
   * @return int
   */
  public int getMaxBytes()
  {
    Integer maxBytes = fieldType.getMaxBytes();
    if (maxBytes == null)
    {
      maxBytes = 0;
      // Like getBytes, an unset maxBytes is written back as 0.
      fieldType.setMaxBytes(maxBytes);
    }
    return maxBytes;
  }

  /**
   * Set the value of 'bytes'.
   * 
   * @param value
   *          int
   */
  public void setBytes(int value)
  {
    fieldType.setBytes(value);
  }

  /**
   * Returns the value of 'startPos'.
   * 
   * @return int
   */
  public int getStartPos()
  {
    int retVal = 0;

    Integer startPos = fieldType.getStartPos();
    if (startPos != null)
    {
      retVal = startPos;
    }
    return retVal;
  }

  /**
   * Returns the start position, or the relative start if the start position is 0.
   * 
   * @return int
   * @throws ModelException
   */
  public int getStartOrRelstart() throws ModelException
  {
    int retVal = getStartPos();
    // A start position of 0 is treated as unset, so the relative start is used instead.
    if (retVal == 0)
    {
      retVal = getRelativeStart();
    }
    return retVal;
  }

  /**
   * Set the value of 'startPos'.
   * 
   * @param value
   *          int
   */
  public void setStartPos(int value)
  {
    fieldType.setStartPos(value);
  }

  /**
   * Sets the encoding
   * 
   * @param value
   *          String
   */
  public void setEncoding(String value)
  {
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      fieldType.setMarshaller(marshaller);
    }
    marshaller.setEncoding(value);
  }

  /**
   * Set the value of 'physicalDataType'.
   * 
   * @param value
   *          DBDConstants
   */
  public void setPhysicalDataType(DBDConstants value)
  {
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      fieldType.setMarshaller(marshaller);
    }
    if (value == DBDConstants.USER)
    {
      // USER and null both clear the type converter; other values must name a PhysicalDatatypeType
      // or fromValue fails.
      marshaller.setTypeConverter(null);
    }
    else if (value != null)
    {
      marshaller.setTypeConverter(PhysicalDatatypeType.fromValue(value.toString()));
    }
    else
    {
      marshaller.setTypeConverter(null);
    }
  }

  /**
   * Returns the value of 'physicalDataType'.
   * 
   * @return DBDConstants
   */
  public DBDConstants getPhysicalDataType()
  {
    DBDConstants retVal = null;
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller != null)
    {
      PhysicalDatatypeType physDatatype = marshaller.getTypeConverter();
      if (physDatatype != null)
      {
        retVal = DBDConstants.fromValue(physDatatype.toString());
      }
    }
    return retVal;
  }

  /**
   * Returns the value of 'encoding'.
   * 
   * @return String
   */
  public String getEncoding()
  {
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller != null)
    {
      return marshaller.getEncoding();
    }
    return null;
  }

  /**
   * Returns the value of 'pattern'.
   * 
   * @return String
   */
  public String getPattern()
  {
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller != null)
    {
      return marshaller.getPattern();
    }
    return null;
  }

  /**
   * For decimal types, this returns the pattern based on the precision, scale, and signed values.
   * 
   * @return String
   */
  public String getDecimalPattern()
  {
    String retVal = null;
    ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
    if (adt == null)
    {
      return null;
    }
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller == null)
    {
      return null;
    }
    PhysicalDatatypeType physDataType = marshaller.getTypeConverter();
    // Only packed decimal, zoned decimal and binary converters get a pattern; any other or null
    // converter returns null.
    if (physDataType != PhysicalDatatypeType.PACKEDDECIMAL && physDataType != PhysicalDatatypeType.ZONEDDECIMAL && physDataType != PhysicalDatatypeType.BINARY)
    {
      return null;
    }
    if (marshaller.getIsSigned() == YesnoType.Y)
    {
      retVal = "S";
    }
    else
    {
      retVal = "";
    }
    Integer precision = adt.getPrecision();
    Integer scale = adt.getScale();
    if (precision != null && scale != null)
    {
      // Example: precision 7, scale 2, signed gives "S99999V99". A scale above precision gives no
      // digits before the V.
      int numDigitsBeforeDecimal = precision - scale;
      for (int i = 0; i < numDigitsBeforeDecimal; i++)
      {
        retVal += "9";
      }
      retVal += "V";
      for (int i = 0; i < scale; i++)
      {
        retVal += "9";
      }
    }
    else
    {
      // Both precision and scale must be set; otherwise no pattern is produced.
      return null;
    }
    return retVal;
  }

  /**
   * Set the value of 'pattern'.
   * 
   * @param value
   *          String
   */
  public void setPattern(String value)
  {
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      fieldType.setMarshaller(marshaller);
    }
    marshaller.setPattern(value);
  }

  /**
   * Set the value of 'precision'.
   * 
   * @param value
   *          String
   */
  public void setPrecision(String value)
  {
    ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
    if (adt == null)
    {
      adt = new ApplicationDatatypeType();
      fieldType.setApplicationDatatype(adt);
    }
    if (value == null)
    {
      adt.setPrecision(null);
    }
    else
    {
      // Non-numeric text throws NumberFormatException; the application datatype is still created
      // first.
      adt.setPrecision(Integer.valueOf(value));
    }
  }

  /**
   * Returns the value of 'precision'.
   * 
   * @return Integer
   */
  public Integer getPrecision()
  {
    ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
    if (adt == null)
    {
      return null;
    }
    return adt.getPrecision();
  }

  /**
   * Returns the value of 'scale'.
   * 
   * @return Integer
   */
  public Integer getScale()
  {
    ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
    if (adt == null)
    {
      return null;
    }
    return adt.getScale();
  }

  /**
   * Set the value of 'scale'.
   * 
   * @param value
   *          String
   */
  public void setScale(String value)
  {
    ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
    if (adt == null)
    {
      adt = new ApplicationDatatypeType();
      fieldType.setApplicationDatatype(adt);
    }
    if (value == null)
    {
      adt.setScale(null);
    }
    else
    {
      adt.setScale(Integer.valueOf(value));
    }
  }

  /**
   * Set the value of 'isSigned'.
   * 
   * @param value
   *          String
   */
  public void setIsSigned(String value)
  {
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      fieldType.setMarshaller(marshaller);
    }
    if (value == null)
    {
      marshaller.setIsSigned(null);
    }
    else
    {
      if (value.equalsIgnoreCase("YES"))
      {
        // YES and NO in any case map to Y and N; other text goes straight to YesnoType.fromValue.
        value = "Y";
      }
      else if (value.equalsIgnoreCase("NO"))
      {
        value = "N";
      }
      marshaller.setIsSigned(YesnoType.fromValue(value));
    }
  }

  /**
   * Remove the marshaller from the model if all values of the marshaller are blank
   */
  public void removeMarshallerIfEmpty()
  {
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller != null)
    {
      YesnoType ynType = marshaller.getIsSigned();
      String userTypeConverterStr = marshaller.getUserTypeConverter();
      String pattern = marshaller.getPattern();
      String charEncoding = marshaller.getEncoding();
      AlignmentType alignment = marshaller.getAlignment();
	  // The type converter and remarks are checked too, so a marshaller holding only those is
	  // kept.
	  if((ynType == null) &&((userTypeConverterStr == null) || (userTypeConverterStr.isEmpty())) &&
	     ((pattern == null) || (pattern.isEmpty())) && ((charEncoding == null) || (charEncoding.isEmpty())) && (alignment == null) &&
	     (marshaller.getTypeConverter() == null) && ((marshaller.getRemarks() == null) || (marshaller.getRemarks().isEmpty())))
      {
        fieldType.setMarshaller(null);
      }   
    }
  }

  /**
   * Returns the value of 'isSigned'.
   * 
   * @return DBDConstants
   */
  public DBDConstants getIsSigned()
  {
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller != null)
    {
      YesnoType ynType = marshaller.getIsSigned();
      if (ynType == null)
      {
        return null;
      }
      // Relies on DBDConstants having constants named like the YesnoType values.
      return DBDConstants.valueOf(ynType.toString());
    }
    return null;
  }

  /**
   * Set the value of packeddecimal subparms: the signed flag, the precision and the scale are taken
   * from the pic string.
   * 
   * @param picString
   *          String
   */
  public void setPackeddecimalSubparms(String picString)
  {
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      fieldType.setMarshaller(marshaller);
    }
    int scale = 0;
    int index = -1;
    // Expanding the picture also sets isSigned and the precision as side effects before the scale
    // is worked out.
    String expandedString = expandStringAndGetNumDigits(picString);
    index = expandedString.indexOf('V');
    if (index == -1)
    {
      index = expandedString.indexOf('v');
    }
    if (index != -1)
    {
      // The scale is the count of characters after the V. Example: "9(5)V99" expands to
      // "99999V99", so the scale is 2.
      scale = expandedString.length() - index - 1;
    }
    ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
    if (adt == null)
    {
      adt = new ApplicationDatatypeType();
      fieldType.setApplicationDatatype(adt);
    }
    adt.setScale(scale);
  }

  /**
   * Determines the scale based on the pic string passed in.
   * 
   * @param picString
   *          String
   * @return int
   */
  private int determineScale(String picString)
  {
    int scale = 0;
    int index = -1;
    // This also updates isSigned and precision, and needs a marshaller to already exist or it
    // fails with a null pointer.
    String expandedString = expandStringAndGetNumDigits(picString);
    index = expandedString.indexOf('V');
    if (index == -1)
    {
      index = expandedString.indexOf('v');
    }
    if (index != -1)
    {
      scale = expandedString.length() - index - 1;
    }
    else
    {
      return scale;
    }
    return scale;
  }

  /**
   * Returns the expanded pic string to contain the explicit number of digits. For example if the
   * pic string was S9(10), this function would return 9999999999, mark the field as signed and set
   * the precision to 10.
   * 
   * @param pictureString
   *          String
   * @return num String
   */
  private String expandStringAndGetNumDigits(String pictureString)
  {
    // The marshaller is not created here, so callers must ensure it exists before the signed flag
    // is set.
    MarshallerType marshaller = fieldType.getMarshaller();
    StringBuffer expandedString = new StringBuffer();
    int count = 0;
    int startingIndex = -1;
    int index = 0;
    int expandCount = 0;
    int length = 0;
    char expandChar = 0;
    if (pictureString.startsWith("S") || pictureString.startsWith("s"))
    {
      pictureString = pictureString.substring(1);
      marshaller.setIsSigned(YesnoType.Y);
    }
    else
    {
      marshaller.setIsSigned(YesnoType.N);
    }
    // Each "(n)" repeats the character before it n-1 more times, because that character was
    // already appended. Example: "S9(3)V9(2)" becomes "999V99", precision 5.
    while ((index = pictureString.indexOf('(', startingIndex)) != -1)
    {
      expandedString.append(pictureString.substring(startingIndex+1, index));
      startingIndex = pictureString.indexOf(')', index);
      expandChar = pictureString.charAt(index - 1);
      expandCount = Integer.parseInt(pictureString.substring(index + 1, startingIndex));
      for (int i = 0; i < expandCount-1; i++)
      {
        expandedString.append(expandChar);
      }
    }
    expandedString.append(pictureString.substring(startingIndex+1, pictureString.length()));
    length = expandedString.length();
    for (int i = 0; i < length; i++)
    {
      // Only '9' digits count toward the precision, so V and other symbols are excluded.
      if(String.valueOf(expandedString.charAt(i)).equals("9"))
      {
    	  count++;
      }
    }

    // Ok we now have the expanded string. Set the precision.
    ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
    if (adt == null)
    {
      adt = new ApplicationDatatypeType();
      fieldType.setApplicationDatatype(adt);
    }
    adt.setPrecision(count);
    return expandedString.toString();
  }

  /**
   * Set the scale based on a pic string for zoneddecimal.
   * 
   * @param picString
   *          String
   */
  public void setZoneddecimalSubparms(String picString)
  {
    // As in the packed decimal variant, a marshaller is created first so the signed flag can be
    // set when the picture is expanded.
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      fieldType.setMarshaller(marshaller);
    }
    int scale = determineScale(picString);
    ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
    if (adt == null)
    {
      adt = new ApplicationDatatypeType();
      fieldType.setApplicationDatatype(adt);
    }
    adt.setScale(scale);
  }

  /**
   * Set the value of 'userTypeConverer'.
   * 
   * @param value
   *          String
   */
  public void setUserTypeConverer(String value)
  {
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      fieldType.setMarshaller(marshaller);
    }
    // The marshaller created above has just been stored, so reading it back returns the same
    // instance.
    fieldType.getMarshaller().setUserTypeConverter(value);
  }

  /**
   * Returns the value of 'userTypeConverer'.
   * 
   * @return String
   */
  public String getUserTypeConverter()
  {
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller == null)
    {
      // The temporary marshaller is not stored, so the read does not change the model and returns
      // its default.
      marshaller = new MarshallerType();
    }
    return marshaller.getUserTypeConverter();
  }

  /**
   * Displays the original name and the name of the field.
   * 
   * @return String
   */
  @Override
  public String toString()
  {
    return getOriginalName() + " aka " + getName();
  }

  /**
   * Set the value of 'appDatatype'.
   * 
   * @param value
   *          DBDConstants
   */
  public void setAppDatatype(DBDConstants value)
  {
    ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
    if (adt == null)
    {
      adt = new ApplicationDatatypeType();
      fieldType.setApplicationDatatype(adt);
    }
    // A null value throws here; the name must match a DatatypeType constant.
    adt.setDatatype(DatatypeType.valueOf(value.toString()));
  }

  /**
   * Returns the value of 'AppDatatype'.
   * 
   * @return DBDConstants
   */
  public DBDConstants getAppDatatype()
  {
    ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
    if (adt == null)
    {
      return null;
    }
    DatatypeType dt = adt.getDatatype();
    if (dt == null)
    {
      return null;
    }
    return DBDConstants.valueOf(dt.toString());
  }

  /**
   * Set the value of 'marshallerRemarks'.
   * 
   * @param value
   *          String
   */
  public void setMarshallerRemarks(String value)
  {
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      fieldType.setMarshaller(marshaller);
    }
    marshaller.setRemarks(value);
  }

  /**
   * Returns the value of 'marshallerRemarks'.
   * 
   * @return String
   */
  public String getMarshallerRemarks()
  {
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
    }
    return marshaller.getRemarks();
  }

  /**
   * Set the value of 'remarks'.
   * 
   * @param remarks
   *          String
   */
  public void setRemarks(String remarks)
  {
    // An empty string is ignored and leaves any earlier remarks in place; null is stored and
    // clears them.
    if (!"".equals(remarks))
    {
      fieldType.setRemarks(remarks);
    }
  }

  /**
   * Returns the value of 'remarks'.
   * 
   * @return String
   */
  public String getRemarks()
  {
    String retVal = fieldType.getRemarks();
    if (retVal == null)
    {
      retVal = "";
    }
    return retVal;
  }

  /**
   * Returns the value of 'fieldType'.
   * 
   * @return FieldType
   */
  public FieldType getFieldType()
  {
    return fieldType;
  }

  /**
   * Returns the marshaller object from the fieldType.
   * 
   * @return MarshallerType
   */
  public MarshallerType getMarshaller()
  {
    return fieldType.getMarshaller();
  }

  /**
   * Do we have an IMS name in this field ? (i.e originalName should not be empty)
   * 
   * @return boolean
   */
  public boolean isIMSField()
  {
    boolean retVal = true;

    String fieldNameStr = fieldType.getOriginalName();
    if (fieldNameStr == null || fieldNameStr.isEmpty())
    {
      retVal = false;
    }
    return retVal;
  }

  /**
   * Returns the type Convertor for the field, or null if the field has no marshaller.
   * 
   * @return PhysicalDatatypeType
   */
  public PhysicalDatatypeType getTypeConverter()
  {
    MarshallerType marshaller = fieldType.getMarshaller();
    if (marshaller != null)
    {
      return marshaller.getTypeConverter();
    }
    return null;
  }

  /**
   * Set redefines
   * 
   * @param redefines
   *          String
   */
  public void setRedefines(String redefines)
  {
    fieldType.setRedefines(redefines);
  }

  /**
   * Returns redefines
   * 
   * @return String
   */
  public String getRedefines()
  {
    return fieldType.getRedefines();
  }

  /**
   * Set max occurs
   * 
   * @param maxOccurs
   *          Integer
   */
  public void setMaxOccurs(Integer maxOccurs)
  {
    fieldType.setMaxOccurs(maxOccurs);
  }

  /**
   * Returns the value of 'maxOccurs'.
   * 
   * @return Integer
   */
  public Integer getMaxOccurs()
  {
    return fieldType.getMaxOccurs();
  }

  /**
   * Set Min occurs
   * 
   * @param minOccurs
   *          Integer
   */
  public void setMinOccurs(Integer minOccurs)
  {
    fieldType.setMinOccurs(minOccurs);
  }

  /**
   * Returns the value of 'minOccurs'.
   * 
   * @return Integer
   */
  public Integer getMinOccurs()
  {
    return fieldType.getMinOccurs();
  }

  /**
   * Set DependsOn
   * 
   * @param dependsOn
   *          String
   */
  public void setDependsOn(String dependsOn)
  {
    fieldType.setDependsOn(dependsOn);
  }

  /**
   * Returns the value of 'dependsOn'.
   * 
   * @return String
   */
  public String getDependsOn()
  {
    return fieldType.getDependsOn();
  }

  /**
   * Set RelativeStart
   * 
   * @param relStart
   *          int
   */
  public void setRelativeStart(int relStart)
  {
    fieldType.setRelativeStart(relStart);
  }

  /**
   * Returns the value of 'relativeStart'.
   * 
   * @return int
   */
  public int getRelativeStart()
  {
    int retVal = 0;
    Integer relStart = fieldType.getRelativeStart();
    if (relStart != null)
    {
      retVal = relStart;
    }
    return retVal;
  }

  /**
   * Set StartAfter
   * 
   * @param startAfter
   *          String
   */
  public void setStartAfter(String startAfter)
  {
    fieldType.setStartAfter(startAfter);
  }

  /**
   * Returns the value of 'startAfter'.
   * 
   * @return String
   */
  public String getStartAfter()
  {
    return fieldType.getStartAfter();
  }

  /**
   * Set MaxBytes
   * 
   * @param maxBytes
   *          int
   */
  public void setMaxBytes(int maxBytes)
  {
    fieldType.setMaxBytes(maxBytes);
  }

  /**
   * Checks to see whether this field has subfields.
   * 
   * @return boolean True = there are subfields. False = no subfields.
   */
  public boolean hasSubFields()
  {
    boolean retVal = false;
    List<FieldType> fields = fieldType.getField();
    if (fields != null && !fields.isEmpty())
    {
      retVal = true;
    }
    return retVal;
  }

  /**
   * Returns a vector of the fields of this fieldtype.
   * 
   * @return Vector<FieldModel>
   * @throws ModelException
   */
  public Vector<FieldModel> getFieldList() throws ModelException
  {
    Vector<FieldModel> retVal = new Vector<FieldModel>();

    List<FieldType> fields = fieldType.getField();
    // A new FieldModel wrapper is built on every call, with no parent field set, and the children
    // are kept in FieldType order; the cached childFields are not used.
    for (int i = 0; i < fields.size(); i++)
    {
      FieldType currFieldType = fields.get(i);
      FieldModel newTranFieldModel = new FieldModel(currFieldType);
      retVal.add(newTranFieldModel);
    }

    return retVal;
  }

  /**
   * Convenience method to return field children. Should only be used in places where the fields
   * don't need to be ordered.
   * 
   * @return Vector<FieldModel>
   * @throws ModelException
   */
  public Vector<FieldModel> getFieldListUnOrdered() throws ModelException
  {
    Vector<FieldModel> retVal = new Vector<FieldModel>();

    List<FieldType> fields = fieldType.getField();
    for (int i = 0; i < fields.size(); i++)
    {
      FieldType currFieldType = fields.get(i);
      FieldModel newTranFieldModel = new FieldModel(currFieldType);
      retVal.add(newTranFieldModel);
    }
    return retVal;
  }

  /**
   * Sets the parent field.
   * 
   * @param parentField
   *          FieldModel
   */
  public void setParentField(FieldModel parentField)
  {
    this.parentField = parentField;
  }

  /**
   * Returns the parent field.
   * 
   * @return FieldModel
   */
  public FieldModel getParentField()
  {
    return parentField;
  }

  /**
   * Child fields accessor
   * 
   * @return Vector<FieldModel>
   */
  public Vector<FieldModel> getChildFields()
  {
    return childFields;
  }

  /**
   * Child fields mutator
   * 
   * @param childFields
   *          Vector<FieldModel>
   */
  public void setChildFields(Vector<FieldModel> childFields)
  {
    this.childFields = childFields;
  }

  /**
   * Call down to the fieldType level to remove all sub-fields
   */
  public void removeAllSubFields()
  {
    clearFieldList();
    // The cache is cleared before the underlying list so no stale child models remain.
    fieldType.getField().clear();
  }
}
