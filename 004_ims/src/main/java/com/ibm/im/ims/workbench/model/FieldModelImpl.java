/*
 * Wraps one FieldType metadata object and exposes its properties as get and set pairs, converting
 * between the metadata enums and DBDConstants by constant name. Optional sub-objects, the
 * marshaller and the application datatype, are created on demand by most setters, and several
 * getters write defaults back into the wrapped object. Picture strings such as S9(5)V99 are
 * expanded to derive precision, scale and the signed flag for decimal fields. Changes to bytes,
 * start position or subfields clear the cached field lists of the owning segment and mapping-case
 * models. Subfields are exposed by wrapping each child FieldType in a new instance.
 */
package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.dbd.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.dbd.DatatypeType;
import com.ibm.im.ims.metadata.dbd.FieldType;
import com.ibm.im.ims.metadata.dbd.ImsDatatypeType;
import com.ibm.im.ims.metadata.dbd.MarshallerType;
import com.ibm.im.ims.metadata.dbd.PhysicalDatatypeType;
import com.ibm.im.ims.metadata.dbd.PropertyType;
import com.ibm.im.ims.metadata.dbd.SeqTypeType;
import com.ibm.im.ims.metadata.dbd.SysRelFieldType;
import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.Utility;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FieldModelImpl implements FieldModel
{
  public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. 5655-TDA (C) Copyright Northwind Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$
  
  private static final IExplorerLogger logger = ExplorerLogger.instance();
	/**
	 * Backing metadata object; every getter and setter reads or writes it directly, so several
	 * wrappers over the same FieldType see each other's changes.
	 */
	protected FieldType fieldType;
  /**
   * Owner whose cached field list is cleared when this field's layout changes; null when the field
   * is not attached to a segment.
   */
  private SegmentModel segmentModel;
  private MappingCaseModel caseModel;
  private FieldModel     parentField;
  /**
   * Cached child wrappers; null means not built, and clearFieldList resets it to null.
   */
  private Vector<FieldModel> childFields;

  /**
   * The three selection flags are kept only on this wrapper and are never written into fieldType,
   * so a fresh wrapper from getFieldList starts with all of them false.
   */
  private boolean        isIMSFieldSelected;
  private boolean        isStartAfterSelected;
  private boolean        isUserSelected;
	
  public FieldModelImpl(FieldType fieldType)
  {
  	this.fieldType = fieldType;
  }

	/**
	 * Deep-copies the metadata through SegmentModel.cloneFieldType but shares the parent reference
	 * and the same childFields Vector; segment and case models are not copied and stay null.
	 */
	public FieldModelImpl(FieldModelImpl origField) throws ModelException
	{
    this.fieldType   = SegmentModel.cloneFieldType(origField.getFieldType());
    this.parentField = origField.getParentField();
    this.childFields = origField.getChildFields();
	}

	public FieldModelImpl( )
  {
  	fieldType = new FieldType();
  }
  public String getName()
  {
  	// Falls back to the ims name when no name is set and stores it back, so later getAlias calls
  	// see the same value.
  	String retVal = fieldType.getName();
  	if (retVal == null || (retVal != null && retVal.length() == 0)) 
  	{
    	retVal = fieldType.getImsName();
      fieldType.setName(retVal);
  	}
  	// avoid names that collide with reserved SQL keywords
  	if(Utility.hasReservedSQLKeywords(retVal))
	  {
	    retVal=retVal + "1";  //$NON-NLS-1$
	    fieldType.setName(retVal);	    
	  }
	  return retVal;
  }

  /**
   * Returns the stored name as is, without getName's fallback to the ims name or its SQL keyword
   * suffix.
   */
  public String getAlias()
  {
    return fieldType.getName();	  
  }
  
  public void addField(FieldModel newField) throws ModelException
  {
    // Appends the child's own FieldType object, not a copy, so later edits through newField change
    // this field's subfield list too.
    this.fieldType.getField().add(newField.getFieldType());

    // Owners and this field drop their cached lists so the next list build includes the new
    // subfield.
    if (segmentModel != null)
    {
      segmentModel.clearFieldList();
    }

    if (caseModel != null)
    {
      caseModel.clearFieldList();
    }

    clearFieldList();
  }



  public void clearFieldList()
  {
    if (childFields != null)
    {
      // Emptying the Vector before dropping it also empties it for any other holder of the same
      // instance, such as a copy made by the copy constructor.
      childFields.removeAllElements();
    }
    this.childFields = null;
  }
  
	public String getImsNameOrAlias()
	{
    String retVal = null;

    // Blank is judged after trim, so "  " counts as missing; unlike getName, nothing is written
    // back and null is returned when both names are blank.
    retVal = fieldType.getImsName();
    if (retVal == null || retVal.trim().length() == 0)
    {
      retVal = fieldType.getName();
      if (retVal == null || retVal.trim().length() == 0)
      {
        retVal = null;
      }
    }
		return retVal;
	}
	  
	public void setName(String value)
	{
  	fieldType.setName(value);	  		
	}
	
	public String getImsName()
	{
  	String retVal = fieldType.getImsName();
  	// Null is replaced by "" and stored, so after any read the ims name is never null.
  	if (retVal == null)
    {
    	retVal = "";  //$NON-NLS-1$
    	this.fieldType.setImsName(retVal);
    }
	  return retVal;
	}

	public void setImsName(String value)
	{
  	fieldType.setImsName(value);	  		
	}
	
	public int getBytes()
	{
  	// A missing byte count is stored as 0, so callers always get an int and the metadata gains an
  	// explicit 0.
  	Integer bytes = fieldType.getBytes();
  	if (bytes == null)
    {
    	bytes = 0;
    	this.fieldType.setBytes(bytes);
    }
	    
	  return bytes;
	}

	public int getMaxBytes()
  {
    Integer maxBytes = fieldType.getMaxBytes();
    if (maxBytes == null)
    {
      maxBytes = 0;
      this.fieldType.setMaxBytes(maxBytes);
    }
  
    return maxBytes;
  }
	
	public void setBytes(int value)
	{
	  fieldType.setBytes(value);
    
    // Start position and length feed field ordering, so the owners' cached lists are cleared; this
    // field's own childFields cache is left alone.
    if (segmentModel != null)
    {
      segmentModel.clearFieldList();
    }
    
    if (caseModel != null)
    {
      caseModel.clearFieldList();
    }
    
		
	}
	public int getStartPos()
	{
    // Unlike getBytes, a missing start position is reported as 0 without storing anything.
    int retVal = 0;
    Integer startPos = fieldType.getStartPos(); 
    if (startPos != null)
    {
      retVal = startPos;
    }
	  return retVal;
	}
	
	/**
	 * A start position of 0 means unset, so the relative start is tried next; when both are 0 a
	 * ModelException naming this field is thrown, except for XML fields, which may return 0.
	 */
	public int getStartOrRelstart() throws ModelException
	{
    int retVal = getStartPos();
    if (retVal == 0)
    {
      retVal = getRelativeStart();
      if (retVal == 0 && !SegmentModel.isXMLField(this.fieldType))
      {
        Object inserts[] = new Object[1];
        inserts[0] = this.toString();
        throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1611", inserts)); //$NON-NLS-1$
      }
    }
    return retVal;
  }

	public void setStartPos(int value)
	{
		fieldType.setStartPos(value);
    if (segmentModel != null)
    {
      segmentModel.clearFieldList();
    }
    if (caseModel != null)
    {
      caseModel.clearFieldList();
    }
	}
	
	
	public DBDConstants getSeqType()
	{
	  if (this.fieldType.getSeqType() == null)
	  {
	    return null;
	  }
		// Converts by enum constant name, so SeqTypeType and DBDConstants must share constant
		// names; a name missing from DBDConstants makes valueOf throw IllegalArgumentException.
		return DBDConstants.valueOf(this.fieldType.getSeqType().toString());
	}

	public boolean isSeq()
  {
    if (this.getSeqType() == null)
    {
      return false;
    }
    return true;
  }

	public void setSeqType(DBDConstants value)
	{
	  if (value == null)
	  {
	    this.fieldType.setSeqType(null);
	  }
	  else
	  {
	    this.fieldType.setSeqType(SeqTypeType.valueOf(value.toString()));
	  }
	}
	
	public DBDConstants getImsDatatype()
	{
    if (this.fieldType.getImsDatatype() == null)
    {
      return null;
    }
    return DBDConstants.valueOf(this.fieldType.getImsDatatype().toString());
	}
	
	public void setImsDatatype(DBDConstants value)
	{

    if (value == null)
    {
      this.fieldType.setImsDatatype(null);
    }
    else
    {
      this.fieldType.setImsDatatype(ImsDatatypeType.valueOf(value.toString()));
    }
	}

	public void setEncoding(String value)
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      this.fieldType.setMarshaller(marshaller);
    }
    marshaller.setEncoding(value);
	}
	
	public void setPhysicalDataType(DBDConstants value)
	{
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      this.fieldType.setMarshaller(marshaller);
    }
    // USER and null both clear the built-in type converter; any other value is looked up through
    // PhysicalDatatypeType.fromValue using the constant's string form.
    if (value == DBDConstants.USER)
    {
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

	public DBDConstants getPhysicalDataType()
  {
	  DBDConstants retVal = null;
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller != null)
    {
      PhysicalDatatypeType physDatatype = marshaller.getTypeConverter();
      if (physDatatype != null)
      {
        // Maps back through DBDConstants.fromValue, the reverse of the lookup in
        // setPhysicalDataType.
        retVal = DBDConstants.fromValue(physDatatype.toString());
      }
    }
    return retVal;
  }
	
	public String getEncoding()
	{
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller != null)
    {
      return marshaller.getEncoding();
    }
    return null;
	}

	
	
	public String getUrl()
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller != null)
    {
      return marshaller.getUrl();
    }
    return null;
  }

  public void setUrl(String value)
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      this.fieldType.setMarshaller(marshaller);
    }
    marshaller.setUrl(value);
  }
  
  public String getOverflow()
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller != null)
    {
      return marshaller.getOverflow();
    }
    return null;
  }
  
  public void setOverflow(String value)
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      this.fieldType.setMarshaller(marshaller);
    }
    marshaller.setOverflow(value);
  }
	
	public String getPattern()
	{
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller != null)
    {
      return marshaller.getPattern();
    }
    return null;
	}
	
	public String getDecimalPattern()
	{
    // Calling getImsName here for the log entry may store "" as the ims name when none was set.
    logger.entering(this.getClass().getName(), "getDecimalPattern()", new Object[]{"field name: "+getImsName()});
    String retVal = null;
		ApplicationDatatypeType adt = this.fieldType.getApplicationDatatype();
		if (adt == null)
		{
			return null;
		}
		MarshallerType marshaller = this.fieldType.getMarshaller();
		if (marshaller == null)
		{
			return null;
		}
		PhysicalDatatypeType physDataType = marshaller.getTypeConverter();
		// A pattern is built only for packed decimal, zoned decimal and binary converters; any
		// other converter, or none, yields null.
		if (physDataType != PhysicalDatatypeType.PACKEDDECIMAL
			  && physDataType != PhysicalDatatypeType.ZONEDDECIMAL
			  && physDataType != PhysicalDatatypeType.BINARY)
		{
			return null;
		}
		
		
    if (marshaller.getIsSigned() == YesnoType.Y)
    {
      retVal = "S"; //$NON-NLS-1$
    }
    else
    {
      retVal = "";  //$NON-NLS-1$
    }
		Integer precision = adt.getPrecision();
    Integer scale = adt.getScale();  
    if (precision == null || scale == null)
    {
    	return null;
    }
		// Digits before the marker are precision minus scale; for precision 7, scale 2 and signed
		// Y the result is S99999V99. When scale exceeds precision the first loop runs zero times.
		int numDigitsBeforeDecimal = precision - scale;
		for (int i = 0; i < numDigitsBeforeDecimal; i++)
		{
		  retVal += "9"; //$NON-NLS-1$
		}
		retVal += "V";   //$NON-NLS-1$
		for (int i = 0; i < scale; i++)
    {
      retVal += "9"; //$NON-NLS-1$
    }
		logger.exiting(this.getClass().getName(), "getDecimalPattern()",new Object[]{retVal});
		return retVal;
	}
	
	public void setPattern(String value)
	{
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      this.fieldType.setMarshaller(marshaller);
    }
    marshaller.setPattern(value);
	}
	
  public void setPrecision(String value)
  {
    ApplicationDatatypeType adt = this.fieldType.getApplicationDatatype();
    if (adt == null)
    {
      adt = new ApplicationDatatypeType();
      this.fieldType.setApplicationDatatype(adt);
    }
    // The application datatype is created even when clearing; a non-numeric value makes
    // Integer.valueOf throw NumberFormatException.
    if (value == null)
    {
      adt.setPrecision(null);
    }
    else
    {
      adt.setPrecision(Integer.valueOf(value));
    }
  }
  
  public Integer getPrecision()
	{
		ApplicationDatatypeType adt = this.fieldType.getApplicationDatatype();
		if (adt == null)
		{
			return null;
		}
		return adt.getPrecision();
	}

	public Integer getScale()
	{
		ApplicationDatatypeType adt = this.fieldType.getApplicationDatatype();
		if (adt == null)
		{
			return null;
		}
		return adt.getScale();
	}

	public void setScale(String value)
  {
    ApplicationDatatypeType adt = this.fieldType.getApplicationDatatype();
    if (adt == null)
    {
      adt = new ApplicationDatatypeType();
      this.fieldType.setApplicationDatatype(adt);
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
	

  public void setIsSigned(String value)
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      this.fieldType.setMarshaller(marshaller);
    }
    if (value == null)
    {
      marshaller.setIsSigned(null);
    }
    else
    {
      // Only YES and NO are folded, ignoring case; any other value, including lowercase y or n, is
      // passed to YesnoType.fromValue unchanged.
      if (value.equalsIgnoreCase("YES"))
      {
        value = "Y";
      }
      else if (value.equalsIgnoreCase("NO"))
      {
        value = "N";
      }
      
      marshaller.setIsSigned(YesnoType.fromValue(value));
    }
  }

  public void setIsDbcs(String value)
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      this.fieldType.setMarshaller(marshaller);
    }
    if (value == null)
    {
      marshaller.setIsPuredDBCS(null);
    } else {
      // Only the first character counts: "yes" or "Y" gives Y, while "", "true" or "no" give N.
      if (value.length() >= 1 && value.substring(0, 1).equalsIgnoreCase("Y"))
      {
        value = "Y";  //$NON-NLS-1$
      } else {
        value = "N";  //$NON-NLS-1$
      }
      marshaller.setIsPuredDBCS(YesnoType.fromValue(value));
    }
  }  
  
  public DBDConstants getIsDbcs()
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    YesnoType ynType;
    if (marshaller != null)
    {
      ynType = marshaller.getIsPuredDBCS();
      if (ynType == null)
      {
        return null;
      }
      return DBDConstants.valueOf(ynType.toString());
    }
    return null;
  }  

	/**
	 * Drops the marshaller only when every optional setting, including the type converter and
	 * remarks, is null or empty.
	 */
	public void removeMarshallerIfEmpty()
	{
    // Setters and some getters create an empty marshaller on demand, so this is how a marshaller
    // left with nothing set gets dropped again.
    MarshallerType marshaller = this.fieldType.getMarshaller();
    YesnoType      ynType, ynType1;
    if (marshaller != null)
    {
      ynType = marshaller.getIsSigned();
      ynType1 = marshaller.getIsPuredDBCS();
      String userTypeConverterStr = marshaller.getUserTypeConverter();
      List<PropertyType> properties = marshaller.getProperty();
      String overFlowStr = marshaller.getOverflow();
      String urlStr = marshaller.getUrl();
      String pattern = marshaller.getPattern();
      String charEncoding = marshaller.getEncoding();
      String marshallerRemarks = marshaller.getRemarks();
      if( (ynType == null && ynType1 == null) &&
          marshaller.getTypeConverter() == null &&
          (marshallerRemarks == null || marshallerRemarks.isEmpty()) &&
          (userTypeConverterStr == null || userTypeConverterStr.isEmpty()) &&
          (properties == null || properties.isEmpty()) &&
          (overFlowStr == null || overFlowStr.isEmpty()) &&
          (urlStr== null || urlStr.isEmpty()) &&
          (pattern == null || pattern.isEmpty()) &&
          (charEncoding == null || charEncoding.isEmpty()) )
      {
        this.fieldType.setMarshaller(null);
      }
    }
	}

	
	public DBDConstants getIsSigned()
	{ 
    MarshallerType marshaller = this.fieldType.getMarshaller();
    YesnoType ynType;
    if (marshaller != null)
    {
      ynType = marshaller.getIsSigned();
      if (ynType == null)
      {
        return null;
      }
      return DBDConstants.valueOf(ynType.toString());
    }
    return null;
  }
	
	
  public void setPackeddecimalSubparms(String picString)
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      this.fieldType.setMarshaller(marshaller);
    }
    
    int scale = 0;
    int index = -1;
    
    // Expansion also sets precision to the count of 9 digits and the signed flag, so this method
    // fills three properties, not just scale.
    String expandedString = expandStringAndGetNumDigits(picString);
    
    // determining the scale
    index = expandedString.indexOf('V');
    // if index is -1 look for 'v'
    if(index == -1){
      index = expandedString.indexOf('v');
    }
    if(index != -1)
    {
      // Scale counts every character after the V marker, for example 99999V99 has V at index 5 and
      // length 8, giving 8 - 5 - 1 = 2; without V or v the scale is 0.
      scale = expandedString.length() - index -1;
    } 
    
    ApplicationDatatypeType adt = this.fieldType.getApplicationDatatype();
    if (adt == null)
    {
      adt = new ApplicationDatatypeType();
      this.fieldType.setApplicationDatatype(adt);
    }
    adt.setScale(scale);
  }
  
  /**
   * Same scale rule as setPackeddecimalSubparms, and it too sets precision and the signed flag
   * through expandStringAndGetNumDigits.
   */
  private int determineScale(String picString)
  {
    int scale = 0;
    int index = -1;
    
    String expandedString = expandStringAndGetNumDigits(picString);
    
    // determining the scale
    index = expandedString.indexOf('V');
    // if index is -1 look for 'v'
    if(index == -1){
      index = expandedString.indexOf('v');
    }
    if(index != -1)
    {
      scale = expandedString.length() - index -1;
    } 
    return scale;
  }
  
  /**
   * Given an editPicture string with compressions like "X(3)", return back an 
   * expanded string like "XXX".  Also update the precision with the number of '9' in the string
   * and the signed flag from a leading 'S'.
   * @param pictureString     string that may have compression of characters
   * @return     expanded string with digits and characters uncompressed, in other words, "X(3)YZ" would become "XXXYZ"
   */
  private String expandStringAndGetNumDigits(String pictureString)
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      this.fieldType.setMarshaller(marshaller);
    }
    StringBuffer expandedString = new StringBuffer();
    int startingIndex = -1;
    int index = 0;

    int expandCount = 0;
    char expandChar = 0;
    
    // Each call overwrites the signed flag: Y when the picture starts with S or s, else N.
    if(pictureString.startsWith("S") || pictureString.startsWith("s")) //$NON-NLS-1$ //$NON-NLS-2$
    {
      pictureString = pictureString.substring(1);
      marshaller.setIsSigned(YesnoType.Y);
    }
    else
      marshaller.setIsSigned(YesnoType.N);
    
    // startingIndex starts at -1 so the first substring begins at 0; indexOf treats the negative
    // start as 0. Each '(' must follow a character and enclose a decimal count, otherwise charAt
    // or parseInt throws.
    while( (index = pictureString.indexOf( '(',startingIndex )) != -1)
    {
      // append all of the characters up to the '(' - the not-expanded characters
      expandedString.append(pictureString.substring(startingIndex+1, index));
      // startingIndex is the position of ')' - To get the number of iterations & character to repeat
      startingIndex = pictureString.indexOf(')', index);
      // char to repeat
      expandChar = pictureString.charAt(index-1);
      // number of time
      expandCount = Integer.parseInt(pictureString.substring(index+1, startingIndex));
      // The repeated character was already appended with the prefix, so only count minus one more
      // copies are added: for 9(5)V99 the prefix 9 plus four more give 99999, then V99 follows,
      // giving 99999V99.
      for(int i=0;i< expandCount -1;i++){
        expandedString.append(expandChar);
      }      
    }
    // append what ever is left.
    expandedString.append(pictureString.substring(startingIndex+1, pictureString.length()));
    
    int count=0;
    int length = expandedString.length();
    for(int i=0;i<length;i++){
      if(String.valueOf(expandedString.charAt(i)).equals("9"))
        count++;
    }
    
    ApplicationDatatypeType adt = this.fieldType.getApplicationDatatype();
    if(adt == null)
    {
       adt = new ApplicationDatatypeType();
       this.fieldType.setApplicationDatatype(adt);
    }
    // Precision is the number of 9 characters, 7 in the example above; a picture with no 9 sets
    // precision to 0.
    adt.setPrecision(count);
    
    return expandedString.toString();
  }  
  
  public void setZoneddecimalSubparms(String picString)
  {
    int scale = determineScale(picString);
    ApplicationDatatypeType adt = this.fieldType.getApplicationDatatype();
    if (adt == null)
    {
      adt = new ApplicationDatatypeType();
      this.fieldType.setApplicationDatatype(adt);
    }
    adt.setScale(scale);
  }
  
  
  private ArrayList<PropertyType> getPropertyList()
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      this.fieldType.setMarshaller(marshaller);
    }
    // Returns the live list cast to ArrayList, so clear and add act on the marshaller directly; a
    // list of another class would fail the cast with ClassCastException.
    return (ArrayList<PropertyType>) this.fieldType.getMarshaller().getProperty();
  }
  
  public int getPropertyListSize()
  {
    ArrayList<PropertyType> pv = getPropertyList();
    return pv.size();
  }
  
  public void clearProperties()
  {
    ArrayList<PropertyType> pv=getPropertyList();
    if(!pv.isEmpty()){
      pv.clear();
    }
  }
  
  public void addNewProperty(String name, String value)
  {
    ArrayList<PropertyType> pv = getPropertyList();
    PropertyType p = new PropertyType();
    p.setName(name);
    p.setValue(value);
    pv.add(p);
        
  }
  
  public void removeAllProperties()
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      this.fieldType.setMarshaller(marshaller);
    }
    ArrayList<PropertyType> pv = (ArrayList<PropertyType>) this.fieldType.getMarshaller().getProperty();
    pv.clear();        
  }
  
  
  public String getPropertyName(int pos)
  {
    PropertyType p = null;
    ArrayList<PropertyType> pv = getPropertyList();
    if (pv.isEmpty())
    {
      return null;
    }
    // Any position outside 0 to size minus one yields null instead of an exception.
    if (pos >= 0 && pos < pv.size())
    {
      p = pv.get(pos);
      return p.getName();
    }
    else
    {
      return null;
    }
  }
  
  public String getPropertyValue(int pos)
  {
    PropertyType p = null;
    ArrayList<PropertyType> pv = getPropertyList();
    if (pv.isEmpty())
    {
      return null;
    }
    if (pos >= 0 && pos < pv.size())
    {
      p = pv.get(pos);
      return p.getValue();
    }
    else
    {
      return null;
    }
  }
  
  public void setUserTypeConverer(String value)
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      this.fieldType.setMarshaller(marshaller);
    }
    // The marshaller is created if missing, so even setting null leaves an attached marshaller
    // until removeMarshallerIfEmpty runs.
    this.fieldType.getMarshaller().setUserTypeConverter(value);
  }
  
  public String getUserTypeConverter()
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller == null)
    {
      // Unlike most getters, this read attaches a new marshaller to the field type when none
      // exists.
      marshaller = new MarshallerType();
      this.fieldType.setMarshaller(marshaller);
    }
    return marshaller.getUserTypeConverter();
  }
  
  public String toString()
  {
    // Both calls can write defaults into fieldType, so building this string may set the ims name
    // to "" or copy it into the name.
    return getImsName() + " aka " + getName(); //$NON-NLS-1$
  }

  public void setAppDatatype(DBDConstants value)
  {
    ApplicationDatatypeType adt = this.fieldType.getApplicationDatatype();
    if (adt == null)
    {
      adt = new ApplicationDatatypeType();
      this.fieldType.setApplicationDatatype(adt);
    }
    // Conversion is by constant name, so value must be non-null and named the same in
    // DatatypeType.
    adt.setDatatype(DatatypeType.valueOf(value.toString()));
  }
  
  public DBDConstants getAppDatatype()
  {
    ApplicationDatatypeType adt = this.fieldType.getApplicationDatatype();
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

  public void setMarshallerRemarks(String value)
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller == null)
    {
      marshaller = new MarshallerType();
      this.fieldType.setMarshaller(marshaller);
    }
    marshaller.setRemarks(value);
  }
  
  public String getMarshallerRemarks()
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if (marshaller == null)
    {
      // The temporary marshaller is not stored, so this read leaves the field type unchanged.
      marshaller = new MarshallerType();
    }
    return marshaller.getRemarks();
  }
  

  public void setRemarks(String remarks)
  {
    fieldType.setRemarks( remarks);
  }
  

  public String getRemarks()
  {
    String retVal = fieldType.getRemarks();
    if( retVal == null)
    {
      retVal = "";   //$NON-NLS-1$
      fieldType.setRemarks(retVal);
    }
    return retVal;
  }

  public FieldType getFieldType()
  {
    return this.fieldType;
  }
  
  public MarshallerType getMarshaller()
  {
    return this.fieldType.getMarshaller();
  }
  
  /**
   * True only when an ims name is present and non-empty; whitespace counts as present here, unlike
   * in getImsNameOrAlias.
   */
  public boolean isIMSField()
  {
    boolean retVal = true;
    String fieldNameStr = this.fieldType.getImsName();
    if( fieldNameStr == null || fieldNameStr.isEmpty())
      retVal = false;
    
    return retVal;
  }
  
  public PhysicalDatatypeType getTypeConverter()
  {
    MarshallerType marshaller = this.fieldType.getMarshaller();
    if(marshaller != null)
      return marshaller.getTypeConverter();
   
    return null;
  }

  public void setRedefines(String redefines)
  {
    this.fieldType.setRedefines(redefines);
  }
  
  public String getRedefines()
  {
    return this.fieldType.getRedefines();
  }
  
  public void setMaxOccurs(Integer maxOccurs)
  {
    this.fieldType.setMaxOccurs(maxOccurs);
  }
  
  public Integer getMaxOccurs()
  {
    return this.fieldType.getMaxOccurs();
  }
  
  public void setMinOccurs(Integer minOccurs)
  {
    this.fieldType.setMinOccurs(minOccurs);
  }
  
  public Integer getMinOccurs()
  {
    return this.fieldType.getMinOccurs();
  }

  
  public void setDependsOn(String dependsOn)
  {
    this.fieldType.setDependsOn(dependsOn);
  }
  
  public String getDependsOn()
  {
    return this.fieldType.getDependsOn();
  }

  public void setRelativeStart(int relStart)
  {
    this.fieldType.setRelativeStart(relStart);
  }
  
  public int getRelativeStart()
  {
    int retVal = 0;
    Integer relStart = this.fieldType.getRelativeStart();
    if (relStart != null)
    {
      retVal = relStart;
    }
    return retVal;
    
  }

  public void setStartAfter(String startAfter)
  {
    this.fieldType.setStartAfter(startAfter);
  }
  
  public String getStartAfter()
  {
    return this.fieldType.getStartAfter();
  }

  public void setMaxBytes(int maxBytes)
  {
    this.fieldType.setMaxBytes(maxBytes);
  }

  public boolean hasSubFields()
  {
    boolean retVal = false;
    List<FieldType> fields = this.fieldType.getField();
    if (fields != null && !fields.isEmpty())
    {
      retVal = true;
    }
    return retVal;
  }
  
  public Vector<FieldModel> getFieldList() throws ModelException
  {
    FieldType currFieldType; 
    FieldModel newFieldModel;
    Vector<FieldModel> retVal = new Vector<FieldModel>();
    List<FieldType> fields = this.fieldType.getField();
    for (int i = 0; i < fields.size(); i++)
    {
      currFieldType = fields.get(i);
      // Each call builds new wrappers with no segment, case or parent set, and
      // SegmentModel.addFieldInOrder places each one in the result.
      newFieldModel = new FieldModelImpl(currFieldType);
      SegmentModel.addFieldInOrder(retVal, newFieldModel);
    }
    return retVal;	  
  }
  
  public Vector<FieldModel> getFieldListUnOrdered() throws ModelException
  {
    FieldType currFieldType; 
    FieldModel newFieldModel;
    Vector<FieldModel> retVal = new Vector<FieldModel>();
    List<FieldType> fields = this.fieldType.getField();
    for (int i = 0; i < fields.size(); i++)
    {
      currFieldType = fields.get(i);
      newFieldModel = new FieldModelImpl(currFieldType);
      retVal.add(newFieldModel);
    }
    return retVal;    
  }

  /**
   * A plain field is never a system relationship field; this and getSysRelFieldType return fixed
   * answers.
   */
  public boolean isSysRelField()
  {
    return false;
  }

  public void setSegmentModel(SegmentModel segmentModel)
  {
    this.segmentModel = segmentModel;
  }
  
	public MappingCaseModel getMappingCaseModel() {
		return this.caseModel;
	}
	
	/**
	 * Sets the same field as setMappingCaseModel.
	 */
	public void setCaseModel(MappingCaseModel caseModel) {
		this.caseModel = caseModel;
	}

  public SegmentModel getSegmentModel()
  {
    return segmentModel;
  }

  public void setParentField(FieldModel parentField)
  {
    this.parentField = parentField;
  }

  public FieldModel getParentField()
  {
    return parentField;
  }

  public Vector<FieldModel> getChildFields()
  {
    return childFields;
  }
  
  public void setChildFields(Vector<FieldModel> childFields)
  {
    this.childFields = childFields;
  }

  public void removeAllSubFields()
  {
    // Clears the cache first, then removes the child FieldType entries, so no stale wrappers
    // remain for the emptied list.
    this.clearFieldList();
    this.fieldType.getField().clear();
  }

  public SysRelFieldType getSysRelFieldType()
  {
    return null;
  }

  public void setMappingCaseModel(MappingCaseModel caseModel)
  {
    this.caseModel = caseModel;
  }

  public void setIMSFieldSelected(boolean isIMSField)
  {
    this.isIMSFieldSelected = isIMSField;
  }
  
  public boolean isIMSFieldSelected()
  {
    return this.isIMSFieldSelected;
  }

  public void setStartAfterSelected(boolean isStartAfter)
  {
    this.isStartAfterSelected = isStartAfter;
  }
  
  public boolean isStartAfterSelected()
  {
    return this.isStartAfterSelected;
  }

  public void setUserSelected(boolean isUser)
  {
    this.isUserSelected = isUser;
  }
  public boolean isUserSelected()
  {
    return this.isUserSelected;
  }
	
  public DBDConstants getPhysicalOrAppDataType()
  {
    DBDConstants retVal = null;
    // The physical type wins when set; the application datatype is used only when no type
    // converter exists, and null results when neither is set.
    DBDConstants physDT = this.getPhysicalDataType();
    if (physDT != null)
    {
      retVal = physDT;
    }
    else
    {
      DBDConstants appDT = this.getAppDatatype();
      if (appDT != null)
      {
        retVal = appDT;
      }
    }
    return retVal;
  }
}
