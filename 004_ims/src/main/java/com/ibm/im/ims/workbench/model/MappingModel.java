/*
 * Wraps a MappingType and keeps a LinkedHashMap of MappingCaseModels, keyed by case name, beside
 * the type's own case list. Each constructor builds the map from the type's cases in list order.
 * The add, replace and remove methods edit both the list and the map, which keeps the two in step.
 * Callers reach cases by name, through an iterator, or as a copied list.
 */
package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.dbd.MappingCaseType;
import com.ibm.im.ims.metadata.dbd.MappingType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class MappingModel {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Software. 5655-TDA (C) Copyright Example Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software."; 

	private MappingType mapping;
	 // Holds ordered list of MappingCaseModels for this mapping, keyed by case name
	private LinkedHashMap<String,MappingCaseModel> allMappingCases;

	public MappingModel() {
		this.mapping = new MappingType();
		buildMappingCaseList();
	}
	
	public MappingModel(MappingType mapping) {
		this.mapping = mapping;
		buildMappingCaseList();
	}
	
	/**
	 * Wraps the MappingType returned by SegmentModel.cloneMappingType and builds fresh case models
	 * around that copy's cases.
	 */
	public MappingModel(MappingModel fromMappingModel) {
		this.mapping = SegmentModel.cloneMappingType(fromMappingModel.getMappingType());
		buildMappingCaseList();
	}

	public String getRemarks() {
		String retVal = mapping.getRemarks();
		if (retVal == null) {
			retVal = "";
			mapping.setRemarks(retVal);
		}

		return retVal;
	}

	public void setRemarks(String value) {
		mapping.setRemarks(value);
	}
	
	public String getControlSegmentName() {
		return mapping.getControlSegmentName();
	}

	public String getDependingOnField() {
		return mapping.getDependingOnField();
	}

	public void setControlSegmentName(String value) {
		mapping.setControlSegmentName(value);
	}
	
	public void setDependingOnField(String value) {
		mapping.setDependingOnField(value);
	}

	public String getName() {
		return mapping.getName();
	}

	public void setName(String value) {
		mapping.setName(value);
	}
	
	public MappingCaseModel getMappingCaseModel(String caseName) {
		return allMappingCases.get(caseName);
	}
	
	public Iterator<MappingCaseModel> getMappingCases() {
		return allMappingCases.values().iterator();
	}

	/**
	 * Each MappingCaseType gets a new MappingCaseModel in list order; a later case with the same
	 * name replaces the earlier map entry but keeps the earlier position.
	 */
	private void buildMappingCaseList() {
		allMappingCases = new LinkedHashMap<String,MappingCaseModel>();
		
		for (MappingCaseType mct : mapping.getCase()) {
			MappingCaseModel mcm = new MappingCaseModel(mct);
			allMappingCases.put(mcm.getName(), mcm);
		}
	}
	
	/**
	 * The case type is found by name, not by identity. The clone's type is appended to the list
	 * and its model is put in the map under the clone's name, so the case moves to last place in
	 * both. Removing through the list is followed at once by break, so the iterator is not used
	 * again.
	 */
	public void replaceOrigCaseWithClone(MappingCaseModel origCaseModel, MappingCaseModel clonedCaseModel) {
		List<MappingCaseType> caseList = mapping.getCase();
		Iterator<MappingCaseType> caseIter = caseList.iterator();
		while (caseIter.hasNext()) {
			MappingCaseType currCaseType = caseIter.next();
			if (currCaseType.getName().equals(origCaseModel.getName())) {
				caseList.remove(currCaseType);
				caseList.add(clonedCaseModel.getMappingCaseType());
				break;
			}
		}
		 // Remove old entry and replace it with the new map case
		allMappingCases.remove(origCaseModel.getName());
		allMappingCases.put(clonedCaseModel.getName(), clonedCaseModel);
	}

	/**
	 * No name check is made here; a duplicate name would replace the map entry while the list
	 * keeps both types, so isCaseNameTaken is the test to run first.
	 */
	public void addNewCaseModel(MappingCaseModel newCaseModel) {
		List<MappingCaseType> caseList = mapping.getCase();
		caseList.add(newCaseModel.getMappingCaseType());
		allMappingCases.put(newCaseModel.getName(), newCaseModel);
	}

	public MappingType getMappingType() {
		return mapping;
	}

	/**
	 * True only when a model is stored under this name and its current name still equals it; for
	 * example, a model added as A and later renamed B still sits under key A and makes this return
	 * false.
	 */
	public boolean isCaseNameTaken(String caseName) {
		MappingCaseModel caseModel = allMappingCases.get(caseName);
		if (caseModel == null) {
			return false;
		}

		if (caseName.equals(caseModel.getName())) {
			return true;
		}

		return false;
	}

	/**
	 * Removes the first case type with this name from the list, then the map entry under the same
	 * name.
	 */
	public void removeCase(String caseName) {
		List<MappingCaseType> caseList = mapping.getCase();
		Iterator<MappingCaseType> caseIter = caseList.iterator();
		while (caseIter.hasNext()) {
			MappingCaseType currCase = caseIter.next();
			if (currCase.getName().equals(caseName)) {
				caseList.remove(currCase);
				break;
			}
		}
		
		allMappingCases.remove(caseName);
	}
	
	/**
	 * Returns a new list in map order, so adding to or removing from it does not change the map.
	 */
	public List<MappingCaseModel> getMapCaseList() 
	{
		ArrayList<MappingCaseModel> mapcases = new ArrayList<MappingCaseModel>();
		
		int size = allMappingCases.size();
		Iterator<MappingCaseModel> tempIterator = allMappingCases.values().iterator();
		for (int i = 0; i < size; i++) {
			mapcases.add(tempIterator.next());
		}
		
		return mapcases;
		
	}
}
