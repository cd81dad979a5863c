package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.psb.IndicesType;
import com.ibm.im.ims.metadata.psb.SenfldType;
import com.ibm.im.ims.metadata.psb.SensegType;
import com.ibm.im.ims.metadata.psb.SsptrSensitivityType;
import com.ibm.im.ims.metadata.psb.SsptrType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Senseg JAXB object is mirrored by the Java model Senseg class.  It represents
 * a Senseg element built as part of a PSB (Program Specification Block).
 *
 * Each SensegModel holds its child SensegModel objects and its SenfieldModel
 * objects, and can be associated with the corresponding DBD SegmentModel.
 * Recursive algorithms are used to walk the segment hierarchy.
 *	
 */
public class SensegModel
{
	public static final String COPYRIGHT = 		 
		"Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	private SensegType jaxbSenseg;
	private SensegModel parent;
	private ArrayList<SensegModel> childSensegs = null;		
	private ArrayList<SenfieldModel> senfields = new ArrayList<SenfieldModel>();
	private SegmentModel segModel;
	
	
	/**
	 * Constructor.
	 * 
	 * @param segmentModel
	 * 
	 * @throws ModelException
	 */
	public SensegModel(SegmentModel segmentModel) throws ModelException
	{
		childSensegs = new ArrayList<SensegModel>();
		jaxbSenseg = new SensegType();
		// Only the name is copied; segModel and parent stay null and must be set before
		// getDefaultSenflds or allSenfldsAreDefault are called.
		jaxbSenseg.setName(segmentModel.getImsName());
	}

	
	/**
	 * @param another
	 */
	public SensegModel(SensegModel another) 
	{			
		// The copy gets new name and senfld elements, but no children, parent, procopt, indices or
		// ssptrs, and its own childSensegs starts empty.
		this.childSensegs = new ArrayList<SensegModel>();
		this.segModel = another.getSegModel();
		this.jaxbSenseg = cloneJaxbSenseg(another.getJaxbSenseg());
	}
	

	/**
	 * @param senSeg
	 * @param parent
	 * 
	 * @throws ModelException
	 */
	public SensegModel(SensegType senSeg, SensegModel parent) throws ModelException 
	{
		// Children are built recursively through init, each with this object as parent.
		init(senSeg, parent, null);
	}
	
	
	/**
	 * @param fromSensegType
	 * @return
	 */
	private SensegType cloneJaxbSenseg(SensegType fromSensegType) 
	{
		SensegType toSensegType = new SensegType();
		toSensegType.setName(fromSensegType.getName());
		
		cloneSenfldList(fromSensegType, toSensegType);
		return toSensegType;
	}
	
	
	/**
	 * @param fromSegmentType
	 * @param toSegmentType
	 */
	private void cloneSenfldList(SensegType fromSegmentType,
			SensegType toSegmentType) 
	{
		List<SenfldType> list = fromSegmentType.getSenfld();
		for (int i = 0; i < list.size(); i++)
		{
			SenfldType item = list.get(i);
			toSegmentType.getSenfld().add(cloneSenfldType(item));
		}
	}
	
	
	/**
	 * Static accessor to clone an SenfldType.	This is a utility used in 
	 * cloning.	
	 * 
	 * @param fromSenfldType
	 * @return toSenfldType
	 */
	public static SenfldType cloneSenfldType(SenfldType fromSenfldType) 
	{
		SenfldType toSenfldType = new SenfldType();
		toSenfldType.setName(fromSenfldType.getName());
		toSenfldType.setRemarks(fromSenfldType.getRemarks());
		// Copies each attribute value into a new SenfldType, so later edits to the copy do not
		// reach the source element.
		toSenfldType.setReplace(fromSenfldType.getReplace());
		toSenfldType.setStart(fromSenfldType.getStart());
		return toSenfldType;
	}
	

	/**
	 * @param senSeg
	 * @param parent
	 * @param segModel
	 * @throws ModelException
	 */
	private void init(SensegType senSeg, SensegModel parent, SegmentModel segModel) throws ModelException 
	{
		this.parent = parent;
		this.jaxbSenseg = senSeg;
		childSensegs = new ArrayList<SensegModel>();
		this.segModel = segModel;
		
		List<SensegType> childJaxbSensegs = senSeg.getSenseg();		
		if (childJaxbSensegs != null) 
		{
			Iterator<SensegType> jaxbSensegIter = childJaxbSensegs.iterator();

			while (jaxbSensegIter.hasNext()) 
			{
				 SensegType childJaxbSenseg = jaxbSensegIter.next();
				 childSensegs.add(new SensegModel(childJaxbSenseg, this));
			}
		}
	}


	/**
	 * Sets the Segment for this senseg and its senfields.  
	 * 
	 * @param segModel
	 */
	public void setSegmentModel(SegmentModel segModel) 
	{	
		this.segModel = segModel;
		
		if (this.senfields != null)
		{
			for (int i = 0; i < senfields.size(); i++)
			{
				SenfieldModel currSenfieldModel = this.senfields.get(i);
				currSenfieldModel.setSegmentModel(segModel);
			}
		}
	}
	
	
	/**
	 * Adds the senseg as a child.
	 * 
	 * @param child
	 */
	public void addChild(SensegModel child) 
	{
		childSensegs.add(child);
		// The model list and the JAXB list are updated together so the two stay in step; remove
		// and add methods below keep the same pairing.
		this.jaxbSenseg.getSenseg().add(child.getJaxbSenseg());
	}


	/**
	 * Adds the field to the senfield list.
	 * 
	 * @param field
	 */
	public void addField(SenfieldModel field) 
	{
		this.senfields.add(field);
		this.jaxbSenseg.getSenfld().add(field.getJaxbSenfield());
	}
	
	
	/**
	 * Removes all senflds associated with this SensegModel. 
	 */
	private void clearSenfldList() 
	{
		if (this.senfields != null)
			this.senfields.clear();
		// The list is replaced with a new one, so a list obtained earlier from getSenfields no
		// longer reflects this senseg.
		this.senfields = new ArrayList<SenfieldModel>();
	}	


	/**
	 * Replaces the senflds of this senseg with those of another senseg. 
	 * 
	 * @param another
	 * @throws ModelException 
	 */
	public void replaceSenflds(SensegModel another) throws ModelException 
	{
		this.removeAllSenflds();
		// The other senseg's model and JAXB objects are shared, not copied, so later edits through
		// either senseg affect both.
		this.senfields.addAll(another.getSenfields());
		jaxbSenseg.getSenfld().addAll(another.getJaxbSenflds());
	}
	
	
	/**
	 * Gets the underlying JAXB senfld list.
	 * 
	 * @return
	 */
	public List<SenfldType> getJaxbSenflds()
	{
		return this.jaxbSenseg.getSenfld();
	}
	
	
	/**
	 * Removes all senflds.
	 */
	public void removeAllSenflds() 
	{		
		this.clearSenfldList();
		this.jaxbSenseg.getSenfld().clear();
	}
	
	
	/**
	 * Removes an child senseg.
	 * 
	 * @param child
	 */
	public void removeChild(SensegModel child) 
	{
		childSensegs.remove(child);
		this.jaxbSenseg.getSenseg().remove(child.getJaxbSenseg());
	}


	/**
	 * Removes a senfield.
	 * 
	 * @param senfldModel
	 */
	public void removeField(SenfieldModel senfldModel) 
	{
		senfields.remove(senfldModel);
		this.jaxbSenseg.getSenfld().remove(senfldModel.getJaxbSenfield());
	}


	/**
	 * Gets the underlying JAXB object.
	 * 
	 * @return
	 */
	public SensegType getJaxbSenseg() 
	{
		return jaxbSenseg;
	}
	

	/**
	 * Gets a list of child senseg model objects.
	 * 
	 * @return
	 */
	public ArrayList<SensegModel> getChildren() 
	{
		return childSensegs;
	}


	/**
	 * Gets a list of child senfield model objects.
	 * 
	 * @return
	 */
	public ArrayList<SenfieldModel> getSenfields()
	{
        // An empty list is rebuilt from JAXB on every call, so fields added straight to the JAXB
        // list show up here, but a list left empty by the JAXB side is rebuilt each time.
        if (senfields == null || senfields.isEmpty())
        {
        	buildSenfldList();
        }
		if (this.senfields == null)
			this.senfields = new ArrayList<SenfieldModel>();
		return senfields;
	}


	/**
	 * Builds a list of SenfieldModel objects within this SensegModel based on all segment field names and offsets and uses
	 * the default for the replace value.
	 * 
	 * @return List
	 * @throws ModelException 
	 */
	public ArrayList<SenfieldModel> getDefaultSenflds() throws ModelException 
	{
		List<FieldModel> imsFields = this.segModel.getIMSFields();
		ArrayList<SenfieldModel> retVal = new ArrayList<SenfieldModel>(imsFields.size());
		for (int i = 0; i < imsFields.size(); i++)
		{
			FieldModel currField = imsFields.get(i);
			retVal.add(new SenfieldModel(currField, this.segModel));
		}
		return retVal;
	}


	/**
	 * Checks to see if all senflds associated with this SensegModel are default senflds.
	 * 
	 * @return
	 * @throws ModelException 
	 */
	public boolean allSenfldsAreDefault() throws ModelException
	{
		boolean retVal = true;
		List<FieldModel> fieldModels = this.segModel.getIMSFields();
		ArrayList<SenfieldModel> senflds = this.getSenfields();
		
		// A count mismatch alone means non-default. Each IMS field must then have a senfield of
		// the same name with the same start, REPLACE Y and no remarks.
		if (fieldModels.size() == senflds.size())
		{
			for (int i = 0; i < fieldModels.size(); i++)
			{
				FieldModel currFieldModel = fieldModels.get(i);
				
				SenfieldModel currSenfld = getSenfldWithName(currFieldModel.getImsName(), senflds);
				
				if (currSenfld == null)
				{
					retVal = false;
					break;  // no senfield with a matching name
				}
				
				if (currFieldModel.getStartPos() != currSenfld.getStart())
				{
					retVal = false;
					break;
				}
				
				if (currSenfld.getReplace() != DBDConstants.Y) 
				{
					retVal = false;
					break;
				}
				
				String remarks = currSenfld.getRemarks();
				if (remarks != null)
				{
					if (!remarks.isEmpty()) 
					{
						retVal = false;
						break;
					}
				}
			}
		}
		else
		{
			retVal = false;
		}
		return retVal;
	}


	/**
	 * Gets the senfld in the given list with the given name.
	 * 
	 * @param imsName
	 * @param senfldModels
	 * @return SenfldModel
	 */
	private SenfieldModel getSenfldWithName(String imsName, List<SenfieldModel> senfldModels)
	{
		SenfieldModel retVal = null;
		for (int i = 0; i < senfldModels.size(); i++)
		{
			SenfieldModel currSenfld = senfldModels.get(i);
			if (imsName.equals( currSenfld.getName()) )
			{
				retVal = currSenfld;  
				break;
			}
		}
		return retVal;
	}


	/**
	 * Writes the default senflds for this SensegModel to the JAXB model.
	 * 
	 * @throws ModelException 
	 */
	public void writeDefaultSenfldsToJaxbForEdit() throws ModelException 
	{
		List<SenfieldModel> senfldModels = this.getDefaultSenflds();
		for (int i = 0; i < senfldModels.size(); i++)
		{
			SenfieldModel currSenfldModel = senfldModels.get(i);
			List<SenfldType> jaxbSenflds = this.jaxbSenseg.getSenfld();
			// Only the JAXB list is written; the model senfield list is left unchanged until
			// getSenfields rebuilds it.
			jaxbSenflds.add(currSenfldModel.getJaxbSenfield());
		}
	}


	/**
	 * Builds the list of senfield models from the JAXB senflds of this Senseg.
	 */
	private void buildSenfldList()
	{
		List<SenfldType> jaxbSenflds = this.jaxbSenseg.getSenfld();

		int numSenflds = jaxbSenflds.size();
		if (numSenflds > 0)
		{
			senfields =  new ArrayList<SenfieldModel> (numSenflds);
			for (int i = 0; i < numSenflds; i++)
			{
				SenfldType currJaxbSenfld = jaxbSenflds.get(i);
				SenfieldModel newSenfld = new SenfieldModel(currJaxbSenfld, segModel);
				
				// Insertion sort by start offset. Equal starts go after the existing ones, so for
				// starts 5, 1, 5 the order is 1, 5 (first), 5 (second).
				if (!senfields.isEmpty())
				{
					// add to the ArrayList in start offset order. 
					boolean senfldAdded = false;
					int startPos = newSenfld.getStart();
					for (int j = 0; j < senfields.size(); j++)
					{
						SenfieldModel currSenfld = senfields.get(j);
						int currStart = currSenfld.getStart();
						if (startPos < currStart)
						{
							senfields.add(j, newSenfld);
							senfldAdded = true;
							break;
						}
					}
					if (!senfldAdded) senfields.add(newSenfld);
				}
				else {
					senfields.add(newSenfld);
				}
	   		 }
		}		
	}


	/**
	 * Gets a Senfield with the given name from the Senseg models with the same offset and replace attribute
	 * values.
	 * 
	 * @param fieldName
	 * @param startStr
	 * @param replaceStr
	 * @return
	 * @throws ModelException 
	 */
	public SenfieldModel getSenfield(String fieldName, String startStr, String replaceStr) throws ModelException 
	{
		SenfieldModel retVal = null;
		
		if (this.senfields == null || this.senfields.isEmpty())
			this.buildSenfldList();
		
		if (this.senfields != null)
		{
			for (int i = 0; i < this.senfields.size(); i++)
			{
				SenfieldModel currField = this.senfields.get(i);
				// Names match case-insensitively. startStr must parse as an integer and replaceStr
				// must name a DBDConstants constant, or this throws on the first name match.
				if (currField.getName().equalsIgnoreCase(fieldName))
				{ // checks to see if Senfld has the same start and replace attributes
					int startInt = Integer.parseInt(startStr);
					if (currField.getStart() == startInt)
					{
						DBDConstants replace = DBDConstants.valueOf(replaceStr);
						if (currField.getReplace() == replace)
						{
							retVal = currField;
							break;
						}
					}
				}
			}
		}
		
		return retVal;
	}


	/**
	 * Gets the name of the Senseg.
	 * 
	 * @return
	 */
	public String getName() 
	{
		return jaxbSenseg.getName();
	}

	
	/**
	 * Gets the index list of the Senseg, creating the IndicesType if needed.
	 * 
	 * @return
	 */
	public List<String> getIndices() 
	{
		IndicesType inType = jaxbSenseg.getIndices();
		
		if (inType == null ) 
		{
			inType = new IndicesType ();
			jaxbSenseg.setIndices(inType);
		}
		// Creates and stores an empty IndicesType on first use, so reading here can add an indices
		// element to the JAXB object.
		return inType.getIndex();
	}
	

	/**
	 * Gets the processing options of the Senseg.
	 * 
	 * @return
	 */
	public String getProcopt() 
	{
		return jaxbSenseg.getProcopt();
	}

	
	/**
	 * Gets the parent senseg.
	 * 
	 * @return
	 */
	public SensegModel getParent() 
	{
		return parent;
	}
	
	
	private int hierLevel = 0;
	private int parentSeqNo = 0;
	private int seqNo = 0;
	
	
	/**
	 * Change Senseg name.
	 * 
	 * @param name
	 */
	public void setName(String name) 
	{
		jaxbSenseg.setName(name);
	}
	
	
	/**
	 * Sets the processing options.
	 * 
	 * @param value
	 */
	public void setProcopt(String value) 
	{
		jaxbSenseg.setProcopt(value);
	}


	public void setSeqNo(int n) 
	{
		seqNo = n;
	}


	public int getSeqNo() 
	{
		return seqNo;
	}


	public void setParentSeqNo(int parent) 
	{
		parentSeqNo = parent;
	}


	public int getParentSeqNo() 
	{
		return parentSeqNo;
	}


	public int getHierLevel() 
	{
		return hierLevel;
	}


	public void setHierLevel(int n) 
	{
		hierLevel = n;
	}


	public void buildModelLayer() throws ModelException 
	{
		List<SensegType> jaxbChildren = jaxbSenseg.getSenseg();
		// Replaces any children built earlier; each child is built by the constructor and then
		// again by its own buildModelLayer call.
		childSensegs = new ArrayList<SensegModel> (jaxbChildren.size());
		for (int i = 0; i < jaxbChildren.size(); i++)
		{
			SensegType jaxbChild = jaxbChildren.get(i);
			SensegModel newChild = new SensegModel(jaxbChild, this);
			childSensegs.add(newChild);
			newChild.buildModelLayer();
		}		
	}


	public void setParent(SensegModel parent) 
	{
		this.parent = parent;
	}


	/**
	 * Removes all the ssptr items from the JAXB object.
	 */
	public void clearAllSsptrs() 
	{
		jaxbSenseg.getSsptr().clear();
	}

	
	/**
	 * Gets the ssptr number at the given position, or 0 if there is none.
	 * 
	 * @param index
	 * @return
	 */
	public int getSsptrNum(int index)
	{
		int retVal = 0;
		List<SsptrType> ssptrList = jaxbSenseg.getSsptr();
		// Only an index past the end is checked; a negative index throws.
		if (index < ssptrList.size())
		{
			retVal = ssptrList.get(index).getSsptrNum();
		}
		return retVal;
	}


	/**
	 * Gets the ssptr sensitivity at the given position, or an empty string if there is none.
	 * 
	 * @param index
	 * @return
	 */
	public String getSsptrSensitivity(int index)
	{
		String retVal = "";
		List<SsptrType> ssptrList = jaxbSenseg.getSsptr();
		if (index < ssptrList.size())
		{
			// Throws if the item at that index has no sensitivity set.
			retVal = ssptrList.get(index).getSsptrSensitivity().toString();
		}
		return retVal;
	}


	/**
	 * Adds an ssptr item with the given sensitivity value and number.
	 * 
	 * @param value
	 * @param i
	 */
	public void addSsptrSensitivity(String value, int i) 
	{
		List<SsptrType> ssptrList = jaxbSenseg.getSsptr();
		SsptrType newSsptr = new SsptrType();
		// fromValue throws if the value is not a valid sensitivity.
		newSsptr.setSsptrSensitivity(SsptrSensitivityType.fromValue(value));
		newSsptr.setSsptrNum(i);
		ssptrList.add(newSsptr);		
	}


	/**
	 * Gets the number of items in the SSPTR list for the segment. 
	 * 
	 * @return
	 */

	public int getSsptrListSize() 
	{
		return jaxbSenseg.getSsptr().size();
	}


	/**
	 * Populates each SenfieldModel object with the real SegmentModel object.
	 * 
	 * @param segModel
	 */

	public void populateSenfieldsWithSegmentModels(SegmentModel segModel)
	{
		this.setSegmentModel(segModel);
		for (int i = 0; i < this.childSensegs.size(); i++)
		{
			SensegModel currSenseg = childSensegs.get(i);
			String currSensegName = currSenseg.getName();
			// Children are matched to DBD segments by name; an unmatched child and its subtree
			// keep their old segment models and are only logged.
			SegmentModel currChildSegModel = segModel.getChildSegment(currSensegName);
			if (currChildSegModel != null)
			{
				currSenseg.populateSenfieldsWithSegmentModels(currChildSegModel);
	}
			else
			{
				logger.finer( "Source problem: There is no matching segment for senseg name: " + currSensegName + " parent segment name: " + 
						segModel.getImsName() + " in DBD: " + segModel.getDbdName() );
			}				
		}		
	}


	/**
	 * @return
	 */
	public SegmentModel getSegModel() 
	{
		return segModel;
	}


	/**
	 * Stores the user entered remarks for the segment.
	 * 
	 * @param remarks
	 */
	public void setRemarks(String remarks)
	{
		this.jaxbSenseg.setRemarks(remarks);		
	}
	
	
	/**
	 * Gets the user entered remarks for the segment.
	 * 
	 * @return
	 */
	public String getRemarks()
	{
		return this.jaxbSenseg.getRemarks();		
	}
	
	
	@Override
	public String toString()
	{
		String retVal;
		if (segModel != null) 
			retVal =  getName() + " aka " + segModel.getName();
		else
			retVal = getName();
		
		return retVal;
	}
	
}
