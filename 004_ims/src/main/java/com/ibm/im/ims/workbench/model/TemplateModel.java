package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.imsresourcetemplates.ReplacementStringType;
import com.ibm.im.ims.metadata.imsresourcetemplates.TemplateType;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a JAXB TemplateType holding a name, a variable string and a list of replacement strings.
 */
public class TemplateModel {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems. " + //$NON-NLS-1$
			"5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. " +  //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " +  //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Acme Systems.";  //$NON-NLS-1$
	private TemplateType jaxbTemplate = null;
	
	/**
	 * Empty constructor - sets Template Model JAXB object to a new TemplateType.
	 */
	public TemplateModel()
	{
		jaxbTemplate = new TemplateType();
	}

	/**
	 * Constructor accepting TemplateType method
	 * @param jaxbTemplate
	 */
	public TemplateModel(TemplateType jaxbTemplate) {
		// Keeps the given object, so changes made through this model show up in the caller's
		// TemplateType and the reverse.
		this.jaxbTemplate = jaxbTemplate;
	}
	
	/**
	 * Constructor to accept a Template Name only.
	 * @param templateName
	 */
	public TemplateModel(String templateName) {
		jaxbTemplate = new TemplateType();
		jaxbTemplate.setName(templateName);
	}
	
	/**
	 * Constructor to accept a Template name, variable string, and replacement string list
	 * @param templateName
	 * @param varString
	 * @param repStrings
	 */
	public TemplateModel(String templateName, String varString, List<ReplacementStringType> repStrings ) {
		jaxbTemplate = new TemplateType();
		jaxbTemplate.setName(templateName);
		jaxbTemplate.setVariableString(varString);
		// The replacement objects are added by reference, and a null list throws
		// NullPointerException.
		jaxbTemplate.getReplacementString().addAll(repStrings);
	}

	/**
	 * Copy constructor - copies the name, variable string and replacement strings of a template model
	 * @param originalTemplate
	 */
	public TemplateModel(TemplateModel originalTemplate)
	{
		// The copy has its own list, but its elements are the same ReplacementStringType objects
		// as the original's, so editing one value affects both templates. A null source
		// TemplateType gives an empty template.
		jaxbTemplate = new TemplateType();
		
		TemplateType originalJaxbTemplate = originalTemplate.getTemplateType(); 
		
		if( originalJaxbTemplate != null )
		{
			jaxbTemplate.setName(originalJaxbTemplate.getName());
			jaxbTemplate.setVariableString(originalJaxbTemplate.getVariableString());
			jaxbTemplate.getReplacementString().addAll(originalJaxbTemplate.getReplacementString());
		}
	}
	
	/**
	 * return Template Model's JAXB object
	 * @return
	 */
	public TemplateType getTemplateType() {
		return (jaxbTemplate);
	}

	/**
	 * return template name
	 * @return
	 */
	public String getTemplateName() {
		// A missing name is returned as "" but is not stored.
		String retVal = jaxbTemplate.getName();

		if (retVal == null) {
			retVal = "";
		}

		return (retVal);
	}

	/**
	 * set template name
	 * @param templateName
	 */
	public void setTemplateName(String templateName) {
		jaxbTemplate.setName(templateName);
	}

	/**
	 * return variable string
	 * @return
	 */
	public String getVarString() {
		String retVal = jaxbTemplate.getVariableString();

		if (retVal == null) {
			retVal = "";
		}

		return (retVal);
	}

	/**
	 * set variable string
	 * @param varString
	 */
	public void setVarString(String varString) {
		jaxbTemplate.setVariableString(varString);
	}

	/**
	 * return ArrayList of replacement strings
	 * @return
	 */
	public ArrayList<String> getRepStrings() {
		// Returns a new list of the string values. Changes to it do not reach the template; use
		// addReplacementString or removeReplacementString.
		List<ReplacementStringType> jaxbReplacementStrings = jaxbTemplate.getReplacementString();
		ArrayList<String> replacementStrings = null;
		
		if( jaxbReplacementStrings != null )
		{
			replacementStrings = new ArrayList<String>();
			//loop through the jaxb list of replacement strings and create a String based version as an ArrayList
			for( int i=0; i < jaxbReplacementStrings.size(); i++ )
			{
				replacementStrings.add(jaxbReplacementStrings.get(i).getValue());
			}
			
			return (replacementStrings);
		}
		
		return( replacementStrings);
	}

	/**
	 * Add replacement string to JAXB object
	 * @param replacementString
	 */
	public void addReplacementString(String replacementString) {
		ReplacementStringType jaxbReplacementString = new ReplacementStringType();
		jaxbReplacementString.setValue(replacementString);
		jaxbTemplate.getReplacementString().add(jaxbReplacementString);	
		
	}
	

	/**
	 * return result of the object comparison of the super
	 * @param obj
	 * @return
	 */
	@Override
	public boolean equals(Object obj) {
		// Identity comparison, the same as Object.equals. Two templates with equal contents are
		// not equal.
		return (super.equals(obj));
	}
	
    /**
     * Removes only the first entry whose value equals replStr. A stored null value throws
     * NullPointerException here.
     */
    public void removeReplacementString(String replStr) {
    	
    	List<ReplacementStringType> jaxbReplacementStrings = jaxbTemplate.getReplacementString();
    	for( int i=0; i < jaxbReplacementStrings.size(); i++ )
    	{
    		String currentReplString = jaxbReplacementStrings.get(i).getValue();
    		if( currentReplString.equals(replStr))
    		{
    			jaxbReplacementStrings.remove(i);
    			break;
    		}
    		
    	}
    	
    }

}
