/*
 * Finds which PSBs refer to a given set of DBD names through their database PCBs.
 * findRelatedPsbNames loads each named PSB through ProjectTreeFileHelper and returns the names of
 * matching PSBs. findRelatedPsbs works on PSB models already in memory: it first builds a table
 * that maps DBD names to PSBs, then joins the entries for the requested DBDs. That table also maps
 * a logical DBD's source DBDs to the PSB that uses the logical DBD. The project name given to the
 * constructor selects where PSB and DBD definitions are loaded from.
 */
package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PsbModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class FindRelatedPsbHelper
{
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Maps a DBD name to the PSBs that use it, keyed by PSB name; it is rebuilt on each
	 * findRelatedPsbs call and must exist before addEntryForDbd runs.
	 */
	private Hashtable<String,HashMap<String,PsbModel>> dbdToPsbList;

	private String projectName = null;

	public FindRelatedPsbHelper(String projectName)
	{
		this.projectName = projectName;
	}

	/**
	 * Checks every PCB of every listed PSB against a set of the new DBD names and returns each
	 * matching PSB name once; the monitor gets one work unit per PSB, so its total should be
	 * allProjectPsbList.size().
	 */
	public List<String> findRelatedPsbNames(List<String> allProjectPsbList, List<String> newImportedDbds,
			IProgressMonitor monitor) throws CoreException, ModelException
	{
		List<String> resultPsbList = new ArrayList<String>();
		
		HashSet<String> resultPsbTable = new HashSet<String>();

		HashSet<String> dbdTable = new HashSet<String>();
		for(int i=0;i<newImportedDbds.size();i++)
		{
			dbdTable.add(newImportedDbds.get(i));
		}
		
		PsbModel psbModel = null;
				
		for(int i=0; i<allProjectPsbList.size(); i++)
		{
			// Each PSB is loaded by name for the current project rather than taken from a cache of
			// models.
			psbModel = ProjectTreeFileHelper.unmarshalPsb(allProjectPsbList.get(i), projectName);
			
			String psbName = psbModel.getPsbName();

			// get the list of DB PCBs
			List<PcbDBModel> pcbList = psbModel.getDBPcbList();
			
			if (pcbList != null)
			{
				for(int j=0; j<pcbList.size(); j++)
				{
					PcbDBModel currPcb = pcbList.get(j); 
					
					String currDbdName = currPcb.getDbdName();
					
					if(dbdTable.contains(currDbdName))	
					{
						// A PSB with several PCBs on the new DBDs is still recorded only once.
						if(!resultPsbTable.contains(psbName))
						{
							resultPsbTable.add(psbName);
						}
					}
				}
			}
			
			monitor.subTask("Calculating Database Views for:"+psbName);
			monitor.worked(1);
		}

		// The names come from a HashSet, so the order of the returned list is unspecified.
		Iterator<String> iter = resultPsbTable.iterator();
		while(iter.hasNext())
			resultPsbList.add(iter.next());
		
		psbModel = null;
		return resultPsbList;
	}

	/**
	 * Returns the union of the PSBs mapped to each requested DBD, one per PSB name. Example: PSB
	 * P1 has a PCB on logical DBD L whose sources are D1 and D2, so the table holds L, D1 and D2
	 * each mapped to {P1}, and listDbd [D2] yields [P1]. The result is the values view of a
	 * HashMap, in no set order.
	 */
	public Collection<PsbModel> findRelatedPsbs(List<PsbModel> psbList, List<String> listDbd) throws CoreException, ModelException
	{
		HashMap<String,PsbModel> resultPsbList = new HashMap<String,PsbModel>();

		// build the table that given a dbd name 
		// will return back a list of all PSBs that contain that DBD name
		buildDbdToPsbTable(psbList);

		for(int i=0; i<listDbd.size(); i++)
		{
			String currDbdName = listDbd.get(i);
			
			HashMap<String,PsbModel> currPsbList = dbdToPsbList.get(currDbdName);
			if (currPsbList != null)
			{
				Iterator<String> psbNameIter = currPsbList.keySet().iterator();
				while(psbNameIter.hasNext())
				{
					String currPsbName = psbNameIter.next();
					if (!resultPsbList.containsKey(currPsbName))
					{
						resultPsbList.put(currPsbName,currPsbList.get(currPsbName));
					}
				}
			}
			
		}
		return resultPsbList.values();
	}

	/**
	 * Each DBD named by a PCB is loaded at most once per build, the first time it enters the
	 * table, and is then reused for later PSBs. A DBD whose name first entered the table only as a
	 * logical source is never loaded here, so its own sources are not added.
	 */
	private void buildDbdToPsbTable(List<PsbModel> psbList) throws CoreException, ModelException
	{
		dbdToPsbList = new Hashtable<String,HashMap<String,PsbModel>>();
		HashMap<String,DbdModel> loadedDbds = new HashMap<String,DbdModel>();

		for(int i=0; i<psbList.size(); i++)
		{
			PsbModel psb = psbList.get(i);

			// get the list of DB PCBs
			List<PcbDBModel> pcbList = psb.getDBPcbList();

			if (pcbList != null)
			{
				for(int j=0; j<pcbList.size(); j++)
				{
					PcbDBModel currPcb = pcbList.get(j); 
					
					String currDbdName = currPcb.getDbdName();
					
					boolean currDbdAlreadyProcessed = addEntryForDbd(psb,currDbdName);
					
					// If the DBD name was already in the table, the model loaded then is reused
					// so its logical sources are also added for this PSB.
					if (!currDbdAlreadyProcessed)
					{
						// The return value of addEntryForDbd tells whether the name is new, so
						// this load happens only on first sight.
						loadedDbds.put(currDbdName, ProjectTreeFileHelper.unmarshalDbd(currDbdName, projectName));
					}
					{
						// if current DBD represents a logical model, than also add entries in the dbdToPsbList table
						DbdModel tempDbd = loadedDbds.get(currDbdName);
						if (tempDbd != null)
						{
							// For a logical DBD, the PSB is also recorded under every physical
							// source DBD, so a search by a physical DBD finds PSBs that reach it
							// only through the logical view.
							if (tempDbd.getAccessType() == DBDConstants.LOGICAL)
							{
								Iterator<String> physicalDdbNames = tempDbd.getLogicalSourceDbds().iterator();
								while(physicalDdbNames.hasNext())
								{
									String dbName = physicalDdbNames.next();
									
									addEntryForDbd(psb,dbName);
								}
							}
						}
						
					}
				}
			}
		}
	}
	
	/**
	 * Records psb under the DBD name and returns true if the name was already a key. A PSB name
	 * already listed for that DBD keeps its first model and is not replaced.
	 */
	private boolean addEntryForDbd(PsbModel psb, String currDbdName)
	{
		boolean retVal = false;
		
		if (!dbdToPsbList.containsKey(currDbdName))
		{
			HashMap<String,PsbModel> newEntry = new HashMap<String,PsbModel>();
			
			newEntry.put(psb.getPsbName(), psb);
			
			dbdToPsbList.put(currDbdName, newEntry);
		}
		else
		{
			retVal = true;  // already exist
			HashMap<String,PsbModel> currEntry = dbdToPsbList.get(currDbdName);
			if (!currEntry.containsKey(psb.getPsbName()))
			{
				currEntry.put(psb.getPsbName(), psb);
			}
		}
		
		return retVal;
	}
	
}
