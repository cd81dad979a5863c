package com.ibm.im.ims.workbench.utilities;

import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class MigrateHelper {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	
	/**
	 * This method migrates the XML from version 0 to version 1.
	 * <p>
	 * The field remarks are read from the mdl document, then the fields 
	 * of all segments are converted to SYSREL fields.
	 * 
	 * @param is the inputStream containing the mdl document
	 * @param dbdModel the dbdModel created from reading the mdl
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public static void mig0to1(InputStream is, DbdModel dbdModel) 
	throws ParserConfigurationException, SAXException, IOException{				
		// The handler writes the field remarks straight into dbdModel while parsing, so the model
		// must already hold every segment named in the document.
		SaxHandler saxHandler = new SaxHandler(dbdModel); 
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Secure processing and the two external-entity switches stop the parser from fetching
		// outside files or URLs named in the mdl document.
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING,
		        true);
		// do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = factory.newSAXParser();
		// Parsing must finish before the conversion below, because the conversion works on fields
		// that already carry their user-defined remarks.
		saxParser.parse(is,  saxHandler);
		
		// now that we have all the user-defined remarks in place, convert 
		// the fields to SYSREL fields
		changeFieldsToSysRelFields(dbdModel);
		
		// now change their version indicator to '1'
		dbdModel.setXMLSchemaVersion("1");
		
	}

	private static void changeFieldsToSysRelFields(DbdModel dbdModel) {
		SegmentModel rootSegment = dbdModel.getRootSegment();
		// drill down the tree
		try {
			// A ModelException in any segment stops the walk there; segments not yet visited keep
			// their old fields, and the error is only logged.
			recursiveUpdateFields(rootSegment);
		} catch (ModelException e) {
			logger.error(e);
		}
	}

	/**
	 * Depth first: a segment is converted before its children, recursing once per tree level.
	 */
	private static void recursiveUpdateFields(SegmentModel segment) throws ModelException {
		segment.changeFieldsToSysRelFields();
		
		Iterator <SegmentModel> segIter = segment.getChildSegments().iterator();
		while (segIter.hasNext()){
			SegmentModel currSegment = segIter.next();
			recursiveUpdateFields(currSegment);
		}
	}
	
}
