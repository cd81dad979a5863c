/*
 * Keeps one TrantocMap per project name in a shared instance created on first request. The static
 * helpers turn a transaction id into a file name, loading and caching the project's trantoc the
 * first time that project is asked for through addTrantocMap. getTransaction then loads the
 * transaction using that file name without its ".trn" suffix. clearAllMaps drops every cached map,
 * so the next lookup reloads from the project.
 */
package com.ibm.im.ims.transaction.model.utilities;

import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.metadata.trantoc.Trantoc;

import java.math.BigInteger;
import java.util.HashMap;

import javax.xml.bind.JAXBException;

import org.eclipse.core.runtime.CoreException;

public class TrantocMapManager {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Systems. 5655-TDA (C) Copyright Example Systems Inc. 2010, 2014."
		+ " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems Inc.";
	
	private static TrantocMapManager tocManager = null;
	
	private HashMap<String, TrantocMap> tocs = new HashMap<String, TrantocMap>();
	
	public TrantocMap getTrantocMap(String projectName)
	{		
		return this.tocs.get(projectName);
	}
	
	public void putTrantocMap(String projectName, TrantocMap newTOC)
	{
		this.tocs.put(projectName, newTOC);
	}
	
	public static TrantocMapManager getSingletonInstance()
	{
		// The instance is created on the first call and reused by every later call.
		if(tocManager == null)
		{
			tocManager = new TrantocMapManager();
		}
		return tocManager;
	}

	public void clearAllMaps()
	{
		tocs.clear();
	}

	public static Transaction getTransaction(String projectName, BigInteger tranId) throws JAXBException, CoreException
	{
		String fileName = getTransactionFileName(projectName, tranId);
		// For "ORDER1.trn", indexOf gives 6 and the name is "ORDER1". A file name without ".trn"
		// gives -1, and substring throws StringIndexOutOfBoundsException.
		String tranName = fileName.substring(0, fileName.indexOf(".trn"));
		
		return ProjectTreeFileHelper.unmarshallTran(projectName, tranName);
	}
	
	public static String getTransactionFileName(String projectName, BigInteger tranId) throws JAXBException, CoreException
	{
		TrantocMapManager tmm = TrantocMapManager.getSingletonInstance();
		TrantocMap map = tmm.getTrantocMap(projectName);
		// On a cache miss the project's trantoc is loaded and cached before the lookup.
		if(map == null)
		{
			map = TrantocMapManager.addTrantocMap(projectName);
		}
		return map.getTranFileName(tranId);
	}
	
	public static TrantocMap addTrantocMap(String projectName) throws JAXBException, CoreException
	{
		TrantocMapManager mapMgr = TrantocMapManager.getSingletonInstance();
		// Always reloads from the project and replaces any map already cached for this project
		// name.
		Trantoc trantoc = ProjectTreeFileHelper.unmarshallTrantoc(projectName);
		TrantocMap map = new TrantocMap(trantoc);
		
		mapMgr.putTrantocMap(projectName, map);
	
		return map;
	}
}
