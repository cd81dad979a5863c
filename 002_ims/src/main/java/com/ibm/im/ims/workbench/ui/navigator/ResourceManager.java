package com.ibm.im.ims.workbench.ui.navigator;

import com.ibm.im.ims.workbench.controller.editor.ResourceEditorController;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Static cache of model controllers keyed by "project.model", shared by every caller; the HashMap
 * has no synchronization, so all access is expected from one thread.
 */
public class ResourceManager {

	private static HashMap<String, ModelControl> resourcesCache = new HashMap<String, ModelControl>();
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication "
			+ "or disclosure restricted by GSA ADP Schedule Contract "
			+ "with Example Vendor.";

	/**
	 * Puts a model into the cache
	 * @param projectName
	 * @param model
	 */
	public static void putDbdModel(String projectName, DbdModel model){
		// Only the first model stored under a key is kept; a later put with the same project and
		// DBD name is ignored, so replacing a model must go through refresh.
		String key = getKey(projectName, model.getDBDName());
		if (!resourcesCache.containsKey(key)) {
			ModelControl modelResource = new ModelControl(model);
			resourcesCache.put(key, modelResource);
		}
	}
	
	/**
	 * Puts a model into the cache
	 * @param projectName
	 */
	private static void  putPsbModel(String projectName, PsbModel psbModel){
		String key = getKey(projectName, psbModel.getPsbName());
		if (!resourcesCache.containsKey(key)) {
			ModelControl modelResource = new ModelControl(psbModel);
			resourcesCache.put(key, modelResource);
		}
	}

	/**
	 * Retrieves from the cache a model for the specified data base
	 * 
	 * @param dbdName the data base name
	 * @param to IMSExplorerTreeObject
	 * @return	the data base model located in the cache.
	 */
	public static DbdModel getDbdModel(String projectName, String dbdName, IMSExplorerTreeObject to) {
		// A miss returns null and registers nothing; the tree object becomes a client only when
		// the model is already cached.
		String key = getKey(projectName, dbdName);
		ModelControl modelCtrl = resourcesCache.get(key);
		if (modelCtrl != null) {
			DbdModel dbdModel = (DbdModel) modelCtrl.getModel();
			// registers the tree object as a client of the model controller
			modelCtrl.addClientTreeObject(to);
			return dbdModel;
		}
		return null;
	}
	
	/**
	 * Retrieves from the cache a model for the specified data base
	 * @param dbdFile
	 * @return	the data base model located in the cache.
	 * @throws CoreException 
	 * @throws ModelException 
	 */
	public static DbdModel getDbdModel(IFile dbdFile) throws ModelException, CoreException {
		// look for the dbd model in the cache
		String projectName = dbdFile.getProject().getName();
		String dbdFileName = dbdFile.getName();
		// The extension is stripped so the key matches the DBD name used by putDbdModel, e.g.
		// project "P" and "CUST.dbd" give key "P.CUST". A name without a dot makes lastIndexOf
		// return -1 and substring throw.
		String dbdFileNameNoExt = dbdFileName.substring(0, dbdFileName.lastIndexOf('.'));
		String key = getKey(projectName, dbdFileNameNoExt);
		// On a miss the parsed model is returned but not cached, unlike getPsbModel, so each call
		// for an uncached DBD parses the file again.
		if (resourcesCache.containsKey(key)) {
			return (DbdModel) (resourcesCache.get(key)).getModel();
		}
		
		// model not found in cache, therefore it is created from
		// the given resource without being placed into the cache
		ResourceEditorController reController = 
			new ResourceEditorController(dbdFile.getContents(), false, projectName);
		return reController.getDbdModel();
	}
	

	/**
	 * Retrieves from the cache a model for the specified program specification block
	 * 
	 * @param psbFile
	 * @return	the program specification block model located in the cache.
	 * @throws CoreException 
	 * @throws ModelException 
	 */
	public static PsbModel getPsbModel(IFile psbFile) throws ModelException, CoreException {

		// look for the psb model in the cache
		String projectName = psbFile.getProject().getName();
		
		String psbFileName = psbFile.getName();
		// Same stripping as for DBDs, with the same exception when the file name has no dot.
		String psbFileNameNoExt = psbFileName.substring(0, psbFileName.lastIndexOf('.'));
				
		String key = getKey(projectName, psbFileNameNoExt);
		
		if (resourcesCache.containsKey(key)) {
			return (PsbModel) resourcesCache.get(key).getModel();
		}
		
		// model not found in cache, therefore needs to be created from
		// the given resource and placed into the cache
		PsbModel psbModel = (PsbModel)loadModel(psbFile);
		// Caching the PSB makes later calls for the same file return this same instance until
		// refresh or removal.
		putPsbModel(projectName, psbModel);
		return psbModel;
	}
	
	/**
	 * Returns the corresponding key for the site in the cache.
	 * @param projectName
	 * @param modelName the model name
	 * @return	The key made up of the 2 strings appended with a dot (.) between them
	 */
	private static String getKey(String projectName, String modelName){
		// A dot inside either part can make two different pairs produce the same key, e.g.
		// ("A.B","C") and ("A","B.C") both give "A.B.C".
		return (projectName + "." + modelName);
	}
	
	/**
	 * Refreshes the model associated with the specified resource
	 * @param<IFile> resource the resource
	 */
	public static void refresh(IFile resource){
		String projName = resource.getProject().getName();
		String fileName = resource.getName();
		String strippedName = fileName.substring(0, fileName.lastIndexOf('.'));
		
		// Only resources already cached are reloaded; uncached files are left for the getters to
		// load on demand.
		if( !resourcesCache.containsKey(getKey(projName, strippedName)))
			return;
	
		Object model = null;
		
		try {
			// If loading fails the exception is only printed and the cached controller keeps its
			// previous model.
			model = loadModel(resource);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		ModelControl modelCtrl = resourcesCache.get(getKey(projName, strippedName));
		modelCtrl.setModel(model);
	}

	/**
	 * Removes from the cache the specified File
	 * @param<File> modelFile the target File
	 */
	public static void removeResourceFromCache(IFile modelFile) {
		String projName = modelFile.getProject().getName();
		String fileName = modelFile.getName();
		// A name without a dot yields key "project." rather than throwing, unlike the other
		// methods that strip the extension.
		String strippedName = "";
		if(fileName.contains("."))
			strippedName = fileName.substring(0, fileName.lastIndexOf('.'));
		
		resourcesCache.remove(getKey(projName,strippedName));
		
	}

	/**
	 * Loads the IMS model for the specified resource
	 * @param<IFile>	resource the target resource
	 * @return			the model 
	 * @throws ModelException 
	 * @throws CoreException
	 */
	private static Object loadModel(IFile resource) throws ModelException, CoreException {
		String projectName = resource.getProject().getName();
		// Files that are neither DBD nor PSB give null; the boolean passed to the controller
		// selects PSB parsing when true.
		if (IMSExplorerTreeObject.isDBDFile(resource)) {
			ResourceEditorController reController = 
				new ResourceEditorController(resource.getContents(), false, projectName);
			return reController.getDbdModel();
		} else if (IMSExplorerTreeObject.isPSBFile(resource)) {
			ResourceEditorController reController = 
				new ResourceEditorController(resource.getContents(), true, projectName);
			return reController.getPsbModel();
		}
		return null;
	}


}
