/*
 * Reads and writes the output and input data-conversion options straight on the GatewayService
 * passed in, keeping no copy of its own. Each setter passes its value on and each getter reads it
 * back. The omit-by-value byte is the only option reshaped: it is stored with a "0x" prefix and
 * shown without one.
 */
package com.ibm.ims.gw.ui.controllers;

import com.ibm.ims.gateway.rest.models.GatewayService;

public class SelectAdvancedMobileDataConversionOptionsController
{
    public static final String COPYRIGHT =
        "Licensed Material - Property of IBM. 5655-TDA " +
        "(C) Copyright IBM Corp. 2010, 2014." +
        " All Rights Reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";
    /**
     * The object every option call goes to, returned as it is by getGatewayService.
     */
    private GatewayService gwService;
    
    public SelectAdvancedMobileDataConversionOptionsController(GatewayService gwService)
    {
        this.gwService = gwService;
    }
    
    public void setTrimOutputLeadingWhitespace(boolean bool)
    {
        gwService.setTrimOutputLeadingWhitespace(bool);
    }
    
    public void setTrimOutputTrailingWhitespace(boolean bool)
    {
        gwService.setTrimOutputTrailingWhitespace(bool);
    }
    
    public void setEscapeControlCharacters(boolean bool)
    {
        gwService.setEscapeOutputControlCharacters(bool);
    }
    
    public void setInitializeInputField(boolean bool)
    {
        gwService.setInitializeInputFields(bool);
    }
    
    public void setEnforceMinArrayOccurrence(boolean bool)
    {
        gwService.setEnforceMinArrayOccurrence(bool);
    }
    
    public void setOmitFieldsByValue(boolean bool)
    {
        gwService.setOmitOutputFieldsByValue(bool);
    }
    
    public void setOmitFieldsByValueByte(String value)
    {	
    	String prefixedValue;
    	// The check is case-sensitive, and value must not be null. For example, "41" becomes
    	// "0x41" and "0x41" stays as it is, but "0X41" becomes "0x0X41".
    	if (value.startsWith("0x")) {
    		prefixedValue = value;
    	} else {
    		prefixedValue = "0x" + value;
    	}
    	
        gwService.setOmitOutputFieldsByValueByte(prefixedValue);
    }
    
    public void setOmitOutputEmptyTags(boolean bool)
    {
        gwService.setOmitOutputEmptyTags(bool);
    }
    
    public boolean getTrimOutputLeadingWhitespace()
    {
        return gwService.isTrimOutputLeadingWhitespace();
    }
    
    public boolean getTrimOutputTrailingWhitespace()
    {
        return gwService.isTrimOutputTrailingWhitespace();
    }
    
    public boolean getEscapeControlCharacters()
    {
        return gwService.isEscapeOutputControlCharacters();
    }
    
    public boolean getInitializeInputField()
    {
        return gwService.isInitializeInputFields();
    }
    
    public boolean getEnforceMinArrayOccurrence()
    {
        return gwService.isEnforceMinArrayOccurrence();
    }
    
    public boolean getOmitFieldsByValue()
    {
        return gwService.isOmitOutputFieldsByValue();
    }
    
    public String getOmitFieldsByValueByte()
    {
    	String retVal = gwService.getOmitOutputFieldsByValueByte();
		// Strips one leading "0x", so a stored "0x41" comes back as "41". A value without the
		// prefix is returned unchanged, and a null from the service would throw here.
		if(retVal.startsWith("0x"))
		{
		    retVal = retVal.substring(2);
		}
		
        return retVal;
    }
    
    public boolean getOmitOutputEmptyTags()
    {
        return gwService.isOmitOutputEmptyTags();
    }
    
    public GatewayService getGatewayService()
    {
        return gwService;
    }
}
