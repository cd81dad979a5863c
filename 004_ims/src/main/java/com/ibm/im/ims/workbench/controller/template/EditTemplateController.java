package com.ibm.im.ims.workbench.controller.template;

import com.ibm.im.ims.workbench.model.TemplateModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.Utility;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is the controller for the Edit Template wizard page
 * to use.
 */
public class EditTemplateController
{
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
		+ "5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " //$NON-NLS-1$
		+ "US Government Users Restricted Rights - Use, duplication or disclosure " //$NON-NLS-1$
		+ "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	private ManageTemplateController manageTemplateController;
	private TemplateModel templateModel;
	private String originalTemplateName;
	private String originalVariableString;
	private String actionType; //can be "EDIT" or "ADD"
	
	public static final String EDIT = "EDIT"; //$NON-NLS-1$
	public static final String ADD = "ADD"; //$NON-NLS-1$
	public static final String ALL = "ALL"; //$NON-NLS-1$
	public static final String TEMPLATE_NAME = "TEMPLATE_NAME"; //$NON-NLS-1$
	public static final String VARIABLE_STRING = "VARIABLE_STRING"; //$NON-NLS-1$
	public static final String REPLACEMENT_STRING = "REPLACEMENT_STRING"; //$NON-NLS-1$
	
	private boolean hasBeenEdited = false;
	
	/**
	 * Builds the working model from the action type: ADD gets a fresh model (throwing if the name
	 * already exists), anything else gets a clone of the named template so edits stay off the
	 * stored one until performFinish.
	 */
	public EditTemplateController(ManageTemplateController mtc, String origName, String actionType) throws InvalidInputException
	{
		super();
		
		manageTemplateController = mtc;
		originalTemplateName = origName;
		this.actionType = actionType;
		
		// Any actionType other than ADD is handled as an edit; a null actionType throws
		// NullPointerException here.
		if(actionType.equals(ADD))
		{
			templateModel = mtc.createTemplateModelForAdd(origName);
			// An added template has no original variable string, so any non-empty value counts as
			// changed and is checked for duplicates.
			originalVariableString = ""; //$NON-NLS-1$
		}
		else
		{
			templateModel = mtc.getClonedTemplateForEdit(origName);
			// Recorded before any edits so later checks can skip the duplicate test when the
			// variable string is unchanged.
			originalVariableString = templateModel.getVarString();
		}
	}
	
	/**
	 * ADD appends the model; otherwise the clone replaces the template still stored under the
	 * original name, which the name change itself does not affect.
	 */
	public void performFinish() throws ModelException
	{
		if(actionType.equals(ADD))
		{
			manageTemplateController.addTemplateModel(templateModel);
		}
		else
		{
			manageTemplateController.replaceOrigTemplateModel(templateModel, originalTemplateName);
		}
	}
	
	public TemplateModel getTemplateModel()
	{
		return this.templateModel;
	}
	
	/**
	 * Swapping the whole model marks the wizard dirty even if the new model matches the old one.
	 */
	public void setTemplateModel(TemplateModel tm)
	{
		templateModel = tm;
		hasBeenEdited = true;
	}
	
	/**
	 * Throws NullPointerException on a null name. The page is marked edited even when the name
	 * matches the original.
	 */
	public void setTemplateName(String tName) throws InvalidInputException
	{
		String currTemplateName = tName;
		
		/*
		 * Only call on the model if the name has changed.
		 */
		if(!currTemplateName.equals(templateModel.getTemplateName()))
		{
			templateModel.setTemplateName(currTemplateName);
		}
		hasBeenEdited = true;
	}
	
	public String getTemplateName()
	{
		return templateModel.getTemplateName();
	}
	
	public void setVarString(String varStrVal) throws InvalidInputException
	{
		templateModel.setVarString(varStrVal);
		hasBeenEdited = true;
	}
	
	public String getVarString()
	{
		return templateModel.getVarString();
	}
	
	/**
	 * Replacement strings are stored in upper case, so "abc" and "ABC" are the same entry.
	 */
	public void addReplacementString(String replStr) throws InvalidInputException
	{
		templateModel.addReplacementString(replStr.toUpperCase());
		hasBeenEdited = true;
	}
	
	public ArrayList<String> getReplacementStrings()
	{
		return templateModel.getRepStrings();
	}
	
	/**
	 * The lookup upper-cases its argument to match the stored form; for example "sys1" finds a
	 * stored "SYS1".
	 */
	public boolean containsReplacementString(String str)
	{
		boolean containsStr = false;
		if(templateModel.getRepStrings() != null && templateModel.getRepStrings().contains(str.toUpperCase()))
		{
			containsStr = true;
		}
		return containsStr;
	}
	
	
	private boolean isInputHasSpaces(String inputString) throws InvalidInputException {
		boolean hasSpaces = false;
		
		if (inputString.contains(" ")) { //$NON-NLS-1$
			hasSpaces = true;
		}
		
		return hasSpaces;
	}
	
	public boolean hasBeenEdited() {
		return hasBeenEdited;
	}
	
	public void setHasBeenEdited(boolean he) {
		hasBeenEdited = he;
	}
	
	/**
	 * The string is passed through unchanged, so it must already be in the stored upper-case form
	 * to match.
	 */
	public void removeReplacementString(String replStr)
	{
		templateModel.removeReplacementString(replStr);

		setHasBeenEdited(true);
	}
	
	public String getActionType()
	{
		return actionType;
	}
	
	/**
	 * This method performs what's called "backend" validation.
	 * @param attrsToCheck - a list of attribute strings that should have
	 * their value checked.
	 * @throws ModelException - thrown if something unexpected happens,
	 * like invalid input (like invalid characters).
	 * @throws InvalidInputException - thrown if the prescribed content validation fails.
	 */
	public void validateRequiredFields(String[] attrsToCheck) throws ModelException, InvalidInputException
	{
		// Checks run in this order and stop at the first failure, so the caller gets one error,
		// naming one attribute, at a time.
		for(int i = 0; i < attrsToCheck.length; i++)
		{
			String currAttr = attrsToCheck[i];
			
			// A TEMPLATE_NAME request stops after the name check; only ALL falls through to the
			// later checks.
			if(currAttr.equals(ALL) || currAttr.equals(TEMPLATE_NAME))
			{
				String tName = getTemplateName();
				
				//	nothing entered
				if(tName == null || tName.isEmpty() || 
					//	contains invalid characters
					!Utility.isValidName(tName) || isInputHasSpaces(tName))
				{
					String[] inserts = {WorkbenchModelBundle.getLabel().getString("EDIT_TEMPLATE_WIZARD_LOCATION")}; //$NON-NLS-1$
					String[] attrs = {TEMPLATE_NAME};
					throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDIT_TEMPLATE_WIZ_4", inserts), attrs); //$NON-NLS-1$
				}
				else
				{
					/*
					 * No need to carry through validation pass
					 * if not validating all.
					 */
					if(currAttr.equals(TEMPLATE_NAME))
					{
						continue;
					}
				}
			}
			if(currAttr.equals(ALL) || currAttr.equals(VARIABLE_STRING))
			{
				String variableString = getVarString();
				if(variableString == null || variableString.isEmpty())
				{
					String[] inserts = {WorkbenchModelBundle.getLabel().getString("EDIT_TEMPLATE_WIZ_10")}; //$NON-NLS-1$
					String[] attrs = {VARIABLE_STRING};
					throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDIT_TEMPLATE_WIZ_4", inserts), attrs); //$NON-NLS-1$
				}
				else
				{
					if(currAttr.equals(VARIABLE_STRING))
					{
						continue;
					}
				}
			}
			if(currAttr.equals(ALL) || currAttr.equals(REPLACEMENT_STRING))
			{
				List<String> replacementStrs = getReplacementStrings();
				// At least one replacement string is required; a null list counts as empty.
				if(replacementStrs == null || replacementStrs.isEmpty())
				{
					String[] inserts = {WorkbenchModelBundle.getLabel().getString("EDIT_TEMPLATE_WIZ_4")}; //$NON-NLS-1$
					String[] attrs = {REPLACEMENT_STRING};
					throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDIT_TEMPLATE_WIZ_4", inserts), attrs); //$NON-NLS-1$
				}
			}
		}
	}
	
	/**
	 * This method performs what's called "backend" validation.
	 * It will check all required fields and raise a ModelException
	 * for unexpected errors, and an InvalidInputException for content validation
	 * errors.
	 * @throws ModelException - thrown if something unexpected happens,
	 * like invalid input (like invalid characters).
	 * @throws InvalidInputException - thrown if the prescribed content validation fails.
	 */
	public void validateAllRequiredFields () throws ModelException, InvalidInputException
	{
		validateRequiredFields(new String[]{ALL});
	}
		
	/**
	 * Performs a semantic test of every field in an object.
	 */
	public void semanticCheck() throws InvalidInputException, ModelException {
		String newTemplateName = templateModel.getTemplateName();
		validateEditedTemplateName(newTemplateName);
		
		String newVariableString = templateModel.getVarString();
		validateEditedVariableString(newVariableString);
		
		ValidateEditedReplacementStrings();
	}
	
	private void ValidateEditedReplacementStrings() throws InvalidInputException {
		// Assumes getRepStrings is not null here, unlike containsReplacementString, which checks
		// for null.
		for (int i = 0; i < templateModel.getRepStrings().size(); i++) {
			String currReplString = templateModel.getRepStrings().get(i);
			
			/*
			 * currReplString can't contain spaces
			 */
			
			if (currReplString.contains(" ")) { //$NON-NLS-1$
				Object[] inserts = {currReplString};
				String[] attrs = {REPLACEMENT_STRING};
				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDIT_TEMPLATE_WIZ_8", inserts), attrs); //$NON-NLS-1$
			}
		}
	}
	
	private void validateEditedVariableString(String newVariableString) throws InvalidInputException {
		// newVariableString can't :
		//	 - be empty
		//	 - contain spaces
		
		if (newVariableString == null || newVariableString.isEmpty()) {
			Object[] inserts = {newVariableString};
			String[] attrs = {VARIABLE_STRING};
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDIT_TEMPLATE_WIZ_4", inserts), attrs); //$NON-NLS-1$
		}
		
		// The duplicate check only runs on a change, so a template being edited is not flagged for
		// keeping its own variable string.
		if (!newVariableString.equals(originalVariableString)) {
			//	 - be the variable string of another template
			Iterator<TemplateModel> iterator = manageTemplateController.getTemplates().iterator();
			while (iterator.hasNext()) {
				TemplateModel tm = iterator.next();
				// The list still holds the original of the template being edited, so changing a
				// value and then changing it back is compared against the original string in
				// originalVariableString.
				if (tm.getVarString().equals(newVariableString)) {
					// the new variable string is already taken
					Object[] inserts = {newVariableString};
					String[] attrs = {VARIABLE_STRING};
					throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDIT_TEMPLATE_WIZ_9", inserts), attrs); //$NON-NLS-1$
				}
			}
		}
		
		if (newVariableString.contains(" ")) { //$NON-NLS-1$
			Object[] inserts = {WorkbenchModelBundle.getLabel().getString("EDIT_TEMPLATE_WIZ_2")}; //$NON-NLS-1$
			String[] attrs = {VARIABLE_STRING};
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDIT_TEMPLATE_WIZ_7", inserts), attrs); //$NON-NLS-1$
		}
	}
	
	private void validateEditedTemplateName(String newTemplateName) throws InvalidInputException {
		/*
		 * newTemplateName can't :
		 *	 - contain invalid characters
		 *	 - be the name of another template
		 *	 - contain spaces
		 */
		
		if (!Utility.isValidName(newTemplateName)) {
			Object[] inserts = {newTemplateName};
			String[] attrs = {TEMPLATE_NAME};
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDIT_TEMPLATE_WIZ_5", inserts), attrs); //$NON-NLS-1$
		}
		
		// On edit, the list still holds the stored template under the original name, so skipping
		// unchanged names keeps it from matching itself.
		if (!newTemplateName.equals(originalTemplateName)) {
			// the cloned template model name is changing, so it needs to be 
			// checked that it's not the same as another
			Iterator<TemplateModel> iterator = manageTemplateController.getTemplates().iterator();
			while (iterator.hasNext()) {
				TemplateModel tm = iterator.next();
				if (tm.getTemplateName().equals(newTemplateName)) {
					// the new template name is already taken
					Object[] inserts = {newTemplateName};
					String[] attrs = {TEMPLATE_NAME};
					throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDIT_TEMPLATE_WIZ_5", inserts), attrs); //$NON-NLS-1$
				}
			}
		}
		
		// The space error for the template name is reported against TEMPLATE_NAME, so the caller
		// flags that field.
		if (isInputHasSpaces(newTemplateName)) {
			Object[] inserts = {WorkbenchModelBundle.getLabel().getString("EDIT_TEMPLATE_WIZ_1")}; //$NON-NLS-1$
			String[] attrs = {TEMPLATE_NAME};
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDIT_TEMPLATE_WIZ_7", inserts), attrs); //$NON-NLS-1$
		}
	}
	
	/**
	 * Unlike the semantic check, this does not skip the template's own original name, so an
	 * unchanged name reports as taken.
	 */
	public boolean isNewTemplateNameTaken(String newTemplateName) {
		boolean templateAlreadyExists = false;
		
		for(int i = 0; i < manageTemplateController.getTemplates().size(); i++) {
			TemplateModel currentTemplateModel = manageTemplateController.getTemplates().get(i);
			if(currentTemplateModel.getTemplateName().equals(newTemplateName)) {
				templateAlreadyExists = true;
				break;
			}
		}
		
		return templateAlreadyExists;
	}
	
	public boolean isNewVariableStringTaken(String newVariableString) {
		boolean variableStringAlreadyExists = false;
		
		for(int i = 0; i < manageTemplateController.getTemplates().size(); i++) {
			TemplateModel currentTemplateModel = manageTemplateController.getTemplates().get(i);
			if(currentTemplateModel.getVarString().equals(newVariableString)) {
				variableStringAlreadyExists = true;
				break;
			}
		}
		
		return variableStringAlreadyExists;
	}
	
	public boolean isTemplateNameValid(String tname) {
		return Utility.isValidName(tname);
	}
	
	/**
	 * Compares against the name given at construction, so for ADD that is the proposed name.
	 */
	public boolean templateNameHasChanged(String templateNameStr) {
		return Utility.stringsDifferent(originalTemplateName, templateNameStr);
	}
	
	public boolean variableStringHasChanged(String variableStr) {
		return Utility.stringsDifferent(originalVariableString, variableStr);
	}
}
