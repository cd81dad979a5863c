package com.ibm.im.ims.workbench.model.utilities;

/**
 * Validates field names of a DBD.
 */
public class NameValidator
{
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    
    // validates DBD field name; a name containing '-' is rejected
    public static String validateName(String dbdName, String name) throws ImporterException
    {
       String retVal = name; //Do not change name passed in to lower case!!
       
       if (retVal.indexOf('-') != -1)
       {
    	   Object[] inserts = new Object[2];
    	   inserts[0] = dbdName;
    	   inserts[1] = name;
    	   // Message IMPORT_WIZ_007 gets the DBD name and field name as its inserts; the severity
    	   // defaults to WARNING.
    	   throw new ImporterException(WorkbenchModelBundle.getError().getString("IMPORT_WIZ_007", inserts));  
       }
       
       return retVal; 
    }
	  
}
