/*
 * Loads a project's resource templates once, at construction, and records changes to them (add,
 * remove, replace), setting hasBeenEdited as it goes. An edit session takes a clone from
 * getClonedTemplateForEdit and later hands it to replaceOrigTemplateModel, which swaps it in for
 * the template held under the original name. performFinish runs last: it deletes the PSB metadata
 * files tied to the templates' variable and replacement strings, then writes the whole template
 * set back to the project. deletedPsbNames is cleared on each deletion pass and then holds the
 * names whose delete call returned true.
 */
package com.ibm.im.ims.workbench.controller.template;

import com.ibm.im.ims.workbench.model.ResourceTemplatesModel;
import com.ibm.im.ims.workbench.model.TemplateModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBException;

import org.eclipse.core.runtime.CoreException;

/**
 * This is the controller for managing the templates of a project.
 */
public class ManageTemplateController {
    
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
		+ "5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " //$NON-NLS-1$
		+ "US Government Users Restricted Rights - Use, duplication or disclosure " //$NON-NLS-1$
		+ "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	
	private String projectName;
	/**
	 * Set only by the constructor; if reading the templates fails, the constructor throws, so no
	 * instance exists without this model.
	 */
	private ResourceTemplatesModel resourceTemplatesModel;
	
	/*
	 * Names of the PSBs whose metadata files were deleted.
	 */
	private List<String> deletedPsbNames = new ArrayList<String>();
	
	/**
	 * Set to true by add, remove and replace; only setHasBeenEdited can clear it, and
	 * performFinish leaves it as it is.
	 */
	private boolean hasBeenEdited = false;
	
    private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	public ManageTemplateController(String pName) throws ModelException {
		super();
		
		setProjectName(pName);
		
		try {
			// Any exception thrown while reading is wrapped in a ModelException, logged as thrown,
			// and rethrown to the caller.
			resourceTemplatesModel = ProjectTreeFileHelper.unmarshallTemplate(pName);
		}
		//	something unexpected happened while reading the templates
		catch(Exception e) {
			ModelException me = new ModelException(e);
			logger.throwing(getClass().getName(), "TemplateModel(String name)", me); //$NON-NLS-1$
			throw me;
		}
	}
	
	public List<TemplateModel> getTemplates() {
		// EditTemplateController scans this list to find template name and variable string
		// clashes.
		return this.resourceTemplatesModel.getTemplateModels();
	}
	
	public boolean hasBeenEdited() {
		return hasBeenEdited;
	}
	
	public void setHasBeenEdited(boolean he) {
		hasBeenEdited = he;
	}
	
	public TemplateModel cloneTemplate(TemplateModel original) {
		return new TemplateModel(original);
	}
	
	/**
	 * Each name goes to the single-name overload, which skips null entries; a null array throws
	 * NullPointerException in the loop.
	 */
	public void removeTemplate(String[] templateNames) {
		for (String tName : templateNames) {
			removeTemplate(tName);
		}
	}
	
	public void removeTemplate(String templateName) {
		// A null name removes nothing and leaves hasBeenEdited unchanged.
		if (templateName != null) {
			resourceTemplatesModel.removeTemplateModel(templateName);
			hasBeenEdited = true;
		}
	}
	
	/**
	 * Creates a new template model with the given name.
	 * @param templateName
	 * @return The new TemplateModel.
	 * @throws InvalidInputException - thrown if you try to add a template model with
	 * a name that already exists
	 */
	public TemplateModel createTemplateModelForAdd(String templateName) throws InvalidInputException {
		TemplateModel newTemplateModel = null;
		
		// A null name skips the duplicate check, so a model is created with a null name.
		if(templateName != null && templateExists(templateName)) {
			String[] inserts = {templateName};
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EDIT_TEMPLATE_WIZ_3", inserts)); //$NON-NLS-1$
		}
		
		newTemplateModel = new TemplateModel(templateName);
		return newTemplateModel;
	}
	
	public boolean templateExists(String templateName) {
		boolean tExists = false;
		
		// A template exists exactly when the model returns a non-null entry for the name.
		TemplateModel tm = resourceTemplatesModel.getTemplateModel(templateName);
		if(tm != null) {
			tExists = true;
		}
		
		return tExists;
	}
	
	public TemplateModel createTemplateModelForAdd() {
		return new TemplateModel();
	}
	
	public TemplateModel getClonedTemplateForEdit(String templateName) {
		// A null name returns null without consulting the model.
		if(templateName != null) {
			return resourceTemplatesModel.createTemplateModelForEdit(templateName);
		}
		return null;
	}
	
	public void replaceOrigTemplateModel(TemplateModel editedTemplateModel, TemplateModel origTemplateModel) {
		resourceTemplatesModel.replaceOrigTemplateWithClone(editedTemplateModel, origTemplateModel);
		hasBeenEdited = true;
	}
	
	public void replaceOrigTemplateModel(TemplateModel editedTemplateModel, String origTemplateModelName) {
		TemplateModel origTemplateModel = resourceTemplatesModel.getTemplateModel(origTemplateModelName);
		
		// If no template is held under the original name, nothing is replaced, but the edit flag
		// is still set below.
		if (origTemplateModel != null) {
			resourceTemplatesModel.replaceOrigTemplateWithClone(editedTemplateModel, origTemplateModel);
		}
		
		hasBeenEdited = true;
	}
	
	/**
	 * Removes the PSB metadata files affected by the template changes
	 * and saves the templates of the project.
	 */
	public void performFinish() throws JAXBException, IOException, CoreException, ModelException {
		//	identify the relevant PSB names that need to be deleted
		ArrayList<TemplateModel> originalTemplateModels = resourceTemplatesModel.getOriginalTemplateModels();
		// A non-empty list of original templates limits deletion to those; an empty list uses
		// every current template; null skips deletion, but the templates are still saved.
		if (originalTemplateModels != null) {
			if (originalTemplateModels.size() > 0) {
				removeMetadataFilesForTemplateChanges(originalTemplateModels);
				
			}
			else {
				removeMetadataFilesForTemplateChanges(resourceTemplatesModel.getTemplateModels());
			}
		}
		
		// Saving comes after deletion, so a CoreException from a delete stops the templates from
		// being written.
		ProjectTreeFileHelper.marshallTemplate(resourceTemplatesModel, projectName);
	}
	
	private void removeMetadataFilesForTemplateChanges(ArrayList<TemplateModel> originalTemplateModels) throws CoreException {
		deletedPsbNames.clear();
		
		Vector<String> psbNames = ProjectTreeFileHelper.getPSBNamesInProject(projectName);
		
		// The nested loops run PSBs times templates times replacement strings; for example, 3 PSBs
		// and 2 templates with 2 replacement strings each give 12 passes and 24 delete calls.
		for (int i = 0; i < psbNames.size(); i++) {
			String currentPsbName = psbNames.get(i);
			for (int j = 0; j < originalTemplateModels.size(); j++) {
				TemplateModel currentTemplateModel = originalTemplateModels.get(j);
				//	delete the metadata files of this PSB generated from the template
				removeMetadataFilesForPsbNameAndTemplate(currentPsbName, currentTemplateModel);
			}
		}
	}

	private void removeMetadataFilesForPsbNameAndTemplate(String psbName, TemplateModel templateModel) throws CoreException {
		String varString = templateModel.getVarString();
		// PSB names without '@' or '#' are skipped. For a name "AB@1" with variable string "@" and
		// replacement "X", the file for "ABX1" is deleted.
		if (psbName.contains("@") || psbName.contains("#")) { //$NON-NLS-1$ //$NON-NLS-2$
			ArrayList<String> replStrings = templateModel.getRepStrings();
			for (int k = 0; k < replStrings.size(); k++) {
				String replString = replStrings.get(k);
				
				String psbNameToBeDeleted = new String(psbName);
				
				// String.replace substitutes every occurrence of the variable string, not just the
				// first.
				psbNameToBeDeleted = psbNameToBeDeleted.replace(varString, replString);
				if (ProjectTreeFileHelper.deletePSBMetadataFile(projectName, psbNameToBeDeleted)) {
					deletedPsbNames.add(psbNameToBeDeleted);
				}
				// The unreplaced name is deleted inside the replacement loop, so a template with
				// no replacement strings deletes nothing for this PSB.
				if (ProjectTreeFileHelper.deletePSBMetadataFile(projectName, psbName)) {
					deletedPsbNames.add(psbName);
				}
			}
		}
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void addTemplateModel(TemplateModel templateModel) throws ModelException {
		// The template is added without a duplicate-name check here; createTemplateModelForAdd is
		// where names are checked.
		resourceTemplatesModel.addTemplateModel(templateModel);
		hasBeenEdited = true;
	}
	
}
