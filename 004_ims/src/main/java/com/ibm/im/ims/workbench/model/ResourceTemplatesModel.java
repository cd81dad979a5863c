package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.imsresourcetemplates.ImsResourceTemplates;
import com.ibm.im.ims.metadata.imsresourcetemplates.TemplateType;

import java.util.ArrayList;
import java.util.List;

/**
 * ResourceTemplatesModel is the Java model wrapping the JAXB class
 * ImsResourceTemplates.
 */
public class ResourceTemplatesModel 
{	
	public static final String COPYRIGHT = 		 
		"Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private ImsResourceTemplates imsResourceTemplates = null;
	private ArrayList<TemplateModel> templateModels = null;
	private ArrayList<TemplateModel> originalTemplateModels = null; // copies of the template models, for restoring the originals as needed.
	
	
	/**
	 * Constructor.
	 */
	public ResourceTemplatesModel()
	{
		templateModels = new ArrayList<TemplateModel>();
		originalTemplateModels = new ArrayList<TemplateModel>();
		imsResourceTemplates = new ImsResourceTemplates();
	}
	
	
	/**
	 * Constructor.
	 * 
	 * @param imsResourceTemplates
	 * 
	 */
	public ResourceTemplatesModel(ImsResourceTemplates imsResourceTemplates)
	{
		this.imsResourceTemplates = imsResourceTemplates;
		// A null template list leaves templateModels null, so the copy loop below throws; callers
		// must pass an object whose template list is not null.
		List<TemplateType> templateTypes = imsResourceTemplates.getTemplate();
		if (templateTypes != null)
		{
			templateModels = new ArrayList<TemplateModel>();
			for (int i = 0; i < templateTypes.size(); i++)
			{
				TemplateType jaxbTemplate = templateTypes.get(i);
				templateModels.add(new TemplateModel(jaxbTemplate));
			}			
		}
		
		// Keep a copy of the templateModels so the originals can be restored.
		originalTemplateModels = new ArrayList<TemplateModel>();
		// The originals are separate copies, so edits to templateModels never change what
		// getOriginalTemplateModel returns.
		for (int i = 0; i < templateModels.size(); i++)
		{			
			// Create a clone of the template, so the original values are not modified. 
			TemplateModel tmCopy = new TemplateModel(templateModels.get(i));
			originalTemplateModels.add(tmCopy);
		}
	}
	
		

	/**
	 * Gets the "original" template models, used for restoring the template models to original.
	 * 
	 * @return
	 */
	public ArrayList<TemplateModel> getOriginalTemplateModels() 
	{
		return originalTemplateModels;
	}
	
	
	/**
	 * Gets the "original" TemplateModel with the given name.
	 * 
	 * @param templateName
	 * @return
	 */
	public TemplateModel getOriginalTemplateModel(String templateName) 
	{	
		for (int i =0; i < originalTemplateModels.size(); i++)
		{
			// Throws if an original has a null name; a null templateName simply never matches.
			if (originalTemplateModels.get(i).getTemplateName().equals(templateName))
			{
				return originalTemplateModels.get(i);
			}
		}
		return null;
	}
	
	
	/**
	 * Gets the list of template models.
	 * 
	 * @return
	 */
	public ArrayList<TemplateModel> getTemplateModels() 
	{
		return templateModels;
	}	
	
	
	/**
	 * Finds a template model based on a template name.
	 * 
	 * @param templateName
	 * @return
	 */
	public TemplateModel getTemplateModel(String templateName)
	{
		// Unlike the lookup of originals, this guards against a null list and a null name,
		// returning null for both.
		if (templateModels == null) return null;
		if (templateName == null) return null;
	        
		for (int i = 0; i < templateModels.size(); i++)
		{
			TemplateModel template = templateModels.get(i);
			if (template.getTemplateName().equals(templateName))
			{
				return template;
			}
		}
				
		return null;
	}
		
	
	/**
	 * Clones the list of resource templates.
	 * 
	 * @return
	 */
	public ResourceTemplatesModel cloneResourceTemplatesModels()
	{
		// The clone has its own ImsResourceTemplates object, so JAXB changes made through
		// either model do not show in the other.
		ResourceTemplatesModel clonedResourceTemplatesModel = new ResourceTemplatesModel();
		
		// Each template is copied and added to both the clone's model list and its JAXB list.
		if (templateModels != null)
		{
			for (int i = 0; i < templateModels.size(); i++)
			{
				clonedResourceTemplatesModel.addTemplateModel(new TemplateModel(templateModels.get(i)));
			}
		}

		return clonedResourceTemplatesModel;
	}
			
	
	/**
	 * Sets the imsResourceTemplates object.
	 * 
	 * @param imsResourceTemplates
	 */
	private void setImsResourceTemplates(ImsResourceTemplates imsResourceTemplates) 
	{
		this.imsResourceTemplates = imsResourceTemplates;	
	}
	
	
	/**
	 * Builds a new list of template models from the given ImsResourceTemplates object.
	 * 
	 * @param imsResourceTemplates
	 */
	public ArrayList<TemplateModel> buildTemplateModels(ImsResourceTemplates imsResourceTemplates) 
	{	
		// Returns null, not an empty list, when the JAXB template list is null.
		List<TemplateType> templateTypes = imsResourceTemplates.getTemplate();
		ArrayList<TemplateModel> clonedTemplateModels = null;
		
		if (templateTypes != null)
		{
			clonedTemplateModels = new ArrayList<TemplateModel>();
			for (int i = 0; i < templateTypes.size(); i++)
			{
				clonedTemplateModels.add(new TemplateModel(templateTypes.get(i)));
			}			
		}
		
		return clonedTemplateModels;
	}


	/**
	 * Clears any child templateModels.
	 */
	public void clearTemplateModels() 
	{
		// Only the model list is cleared; the JAXB template list keeps its entries.
		templateModels.clear();
	}

	
	/**
	 * Replaces the original template with the cloned one if both are given.
	 * 
	 * @param clonedTemplateModel
	 * @param originalTemplateModel
	 */
	public void replaceOrigTemplateWithClone(TemplateModel clonedTemplateModel, TemplateModel originalTemplateModel) 
	{	
		// Does nothing when either argument is null.
		if (clonedTemplateModel != null && originalTemplateModel != null)
		{
			replaceTemplate(clonedTemplateModel, originalTemplateModel);
		}
	}

	
	/**
	 * Assumptions: clonedTemplateModel is an already cloned template model.
	 * 
	 * @param clonedTemplateModel
	 * @param originalTemplateModel
	 */
	private void replaceTemplate(TemplateModel clonedTemplateModel, TemplateModel originalTemplateModel)   
	{
		// Both lists are matched by the original's name and the first match is swapped in place,
		// so template order is kept; a name missing from one list leaves that list unchanged.
		List<TemplateType> jaxbTemplates =  imsResourceTemplates.getTemplate();
		for (int i = 0; i < jaxbTemplates.size(); i++)
		{
			TemplateType curJaxbTemplate = jaxbTemplates.get(i);
			if (curJaxbTemplate.getName().equals(originalTemplateModel.getTemplateName()))
			{
				jaxbTemplates.remove(i);
				jaxbTemplates.add(i, clonedTemplateModel.getTemplateType());
				break;
			}
		}	
		for (int i = 0; i < templateModels.size(); i++)
		{		
			TemplateModel currentTemplateModel = templateModels.get(i);
			if (currentTemplateModel.getTemplateName().equals(originalTemplateModel.getTemplateName()))
			{
				templateModels.remove(i);
				templateModels.add(i, clonedTemplateModel);
				break;
			}
		}
	}


	/**
	 * Removes a template based on the name of the template.
	 * 
	 * @param templateName
	 */
	public void removeTemplateModel(String templateName) 
	{		
		// The JAXB list and the model list are searched separately, so a name present in only one
		// of them is removed from that one alone.
		List<TemplateType> jaxbTemplates =  imsResourceTemplates.getTemplate();
		for (int i = 0; i < jaxbTemplates.size(); i++)
		{
			TemplateType curJaxbTemplate = jaxbTemplates.get(i);
			if (curJaxbTemplate.getName().equals(templateName))
			{
				jaxbTemplates.remove(i);
				break;
			}
		}	
		// Remove the template from the template model list.
		for (int i = 0; i < templateModels.size(); i++)
		{
			TemplateModel templateModel = templateModels.get(i);
			if (templateModel.getTemplateName().equals(templateName))
			{
				templateModels.remove(i);
				break;
			}
		}
		
	}


	/**
	 * Adds a template model to the collection of ims resource templates.
	 * 
	 * @param templateModel
	 */
	public void addTemplateModel(TemplateModel templateModel) 
	{
		// Add template to the template model list.
		templateModels.add(templateModel);
		// Add template to the JAXB model.
		imsResourceTemplates.getTemplate().add(templateModel.getTemplateType());
	}
	
	
	/**
	 * Finds a template and if it exists, creates a clone for editing purposes.
	 * 
	 * @param originalTemplateName
	 * @return TemplateModel
	 */
	public TemplateModel createTemplateModelForEdit(String originalTemplateName) 
	{
		TemplateModel retVal = null;
		
		if (templateModels != null)
		{
			for (int i = 0; i < templateModels.size(); i++)
			{
				TemplateModel currentTemplateModel = templateModels.get(i);
				// The copy is not added to any list; pass it to replaceOrigTemplateWithClone to
				// commit edits. Returns null if no template has that name.
				if (currentTemplateModel.getTemplateName().equals(originalTemplateName))
				{
					//This is the template model to be cloned.
					retVal = new TemplateModel(currentTemplateModel);
					return retVal;
				}
			}
		}
		return retVal;
	}
	
	
	/**
	 * @return the imsResourceTemplates
	 */
	public ImsResourceTemplates getImsResourceTemplates()
	{
		return imsResourceTemplates;
	}

}
