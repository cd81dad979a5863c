/*
 * Copies field remarks from an XML document into the given DbdModel as SAX element events arrive.
 * A segment element records its imsName. A later field element that has both remarks and name
 * attributes is applied to that segment via setFieldRemarks, starting from the root segment.
 * Fields are matched to the most recently started segment, so document order matters.
 */
package com.ibm.im.ims.workbench.utilities;

import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.SegmentModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxHandler extends DefaultHandler {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; 
	
	private DbdModel dbdModel;
	/**
	 * Holds the imsName of the last segment started. It is null until a segment is seen, or if
	 * that segment lacks imsName.
	 */
	private String currSegmentImsName;
	

	public SaxHandler(DbdModel dbdModel){
		super();
		this.dbdModel = dbdModel;
	}
	
	@Override
	public void startElement(String namespaceURI,
			                   String sName, // simple name    	                 
			                   String qName, // qualified name
			                   Attributes attrs) throws SAXException {
	    String eName = sName; // element name
	    // Falls back to the qualified name when the parser is not namespace-aware and passes an
	    // empty local name.
	    if ("".equals(eName)) eName = qName; // namespaceAware = false	    	    
	   
	    if ("segment".equals(eName)){
	    	currSegmentImsName = getValueForAttr(attrs, "imsName");
	    } else if ("field".equals(eName)){
	    	String remarksValue = getValueForAttr(attrs, "remarks");
	    	String currFieldName = getValueForAttr(attrs, "name");
	    	if ( (remarksValue != null) && (currFieldName != null) ){
	    		SegmentModel rootSegment = dbdModel.getRootSegment();
	    		dbdModel.setFieldRemarks(remarksValue, currSegmentImsName, currFieldName, rootSegment);
	    	}
	    }	    
	}
	
	/**
	 * Returns the value of the first attribute whose local name (or qualified name, when the local
	 * name is empty) equals attrName. Returns null if there is no match.
	 */
	private String getValueForAttr(Attributes attrs, String attrName){
	    String retVal = null;
	    for (int i = 0; i < attrs.getLength(); i++) {
	        String aName = attrs.getLocalName(i); // Attr name 
	        if ("".equals(aName)) aName = attrs.getQName(i);
	        if (attrName.equals(aName)){
	        	retVal = attrs.getValue(i);
	        	break;
	        }	       
	    }
	    return retVal;
	}
}
