/*
 * Wraps a Trantoc model object and indexes its transaction mappings by transaction id, so a file
 * name can be found without scanning the list. The Trantoc's mapping list and the tocById index
 * are shared state that the add and remove paths keep in step. newTranFileAdded and
 * tranFileRemoved change both, then write the whole trantoc back through
 * ProjectTreeFileHelper.marshallTrantoc.
 */
package com.ibm.im.ims.transaction.model.utilities;

import com.ibm.im.ims.metadata.trantoc.TranMappingType;
import com.ibm.im.ims.metadata.trantoc.Trantoc;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.eclipse.core.runtime.CoreException;

public class TrantocMap
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Systems. 5655-TDA (C) Copyright Example Systems Inc. 2010, 2014." +
            " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems Inc.";

	private Trantoc trantoc;
	/**
	 * Holds one entry per transaction id, each pointing at the same TranMappingType object that is
	 * in the trantoc's list.
	 */
	private HashMap<BigInteger, TranMappingType> tocById = new HashMap<BigInteger, TranMappingType>();

	public TrantocMap(Trantoc trantoc)
	{
		this.trantoc = trantoc;
		List<TranMappingType> mappings = trantoc.getTranMapping();
		for(int i =0; i < mappings.size(); i++)
		{
			TranMappingType currMapping = mappings.get(i);
			// If two mappings share a tran id, the later one in list order replaces the earlier
			// one in the index.
			tocById.put(currMapping.getTranId(), currMapping);
		}
	}

	/**
	 * Only should be called when we know that a mapping doesn't already exist. The mapping is added to the trantoc data model object,
	 * but not to the trantoc xml file.
	 * @param projectName
	 * @param tranId
	 * @param tranFileName
	 * @throws JAXBException 
	 */
	private void addMapping(String projectName, BigInteger tranId, String tranFileName) throws JAXBException, CoreException
	{
		TranMappingType newMapping = new TranMappingType();
		newMapping.setTranId(tranId);
		newMapping.setFileName(tranFileName);
		// The new mapping goes into the list and the index, and its id also becomes the trantoc's
		// last used id.
		this.trantoc.getTranMapping().add(newMapping);
		this.trantoc.setLastUsedTranId(tranId);
		this.tocById.put(tranId, newMapping);
	}
	
	public String getTranFileName(BigInteger tranId)
	{
		// An id with no mapping makes get return null, so this throws NullPointerException.
		return this.tocById.get(tranId).getFileName();
	}
	
	public void newTranFileAdded(String projectName, BigInteger tranId, String newFileName) throws JAXBException, CoreException
	{
		TranMappingType mapping = this.tocById.get(tranId);
		// A known id only has its file name changed in place; an unknown id gets a new mapping.
		// Either way the trantoc is written out afterwards.
		if(mapping != null)
		{
			mapping.setFileName(newFileName);
		}
		else
		{
			addMapping(projectName, tranId, newFileName);
		}
		ProjectTreeFileHelper.marshallTrantoc(projectName, this.trantoc);
	}

	public void tranFileRemoved(String projectName, String newFileName) throws JAXBException, CoreException
	{
		List<TranMappingType> mappings = trantoc.getTranMapping();
		// Only the first mapping with a matching file name is removed; the break stops iterating
		// once the list has shrunk. With no match, the unchanged trantoc is still written.
		for(int i =0; i < mappings.size(); i++)
		{
			TranMappingType currMapping = mappings.get(i);
			if(currMapping.getFileName().equals(newFileName)) 
			{
				mappings.remove(currMapping);
				tocById.remove(currMapping.getTranId());
				break;
			}
		}
		ProjectTreeFileHelper.marshallTrantoc(projectName, trantoc);
	}

	public Trantoc getTrantoc()
	{
		return trantoc;
	}
	
}
