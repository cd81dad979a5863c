package com.ibm.im.ims.transaction.controller.datastructure;

import com.ibm.im.ims.metadata.transaction.FieldType;

import java.math.BigInteger;

/**
 * Container class utilized to associate message segments with its user
 * datastructure.
 */
public class DataStructureSegmentAssociation {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Public mutable fields with no accessors, so any holder may change the association.
	 */
	public BigInteger messageId = null;
	public String messageName = null;
	public BigInteger segmentId = null;
	public String segmentName = null;
	public FieldType dataStructure = null;
	public String importFile = null;
	public boolean nameCollision = false;
	public boolean replace = false;

	/**
	 * The constructor for the single segment association to a data structure.
	 * The collision is always defaulted to false as well as replace.
	 * 
	 * @param messageId
	 *            : The segment messageId
	 * @param segmentId
	 *            : The segment unique ID
	 * @param dataStructure
	 *            : The segment associated data structure
	 * @param importFile
	 *            : The import file from which the segment was originally
	 *            imported
	 */
	public DataStructureSegmentAssociation(BigInteger messageId, BigInteger segmentId, FieldType dataStructure, String importFile) {

		// The name fields and the two flags start unset; callers fill messageName and segmentName
		// and set the flags later.
		super();
		this.messageId = messageId;
		this.segmentId = segmentId;
		this.dataStructure = dataStructure;
		this.importFile = importFile;
		nameCollision = false;
		replace = false;
	}

}
