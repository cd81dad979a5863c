package com.ibm.im.ims.workbench.utilities;

import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PsbModel;

import java.io.File;
import java.io.IOException;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Carries the attributes that a DL/I Model Utility project keeps in its model (.mdl) document, and that
 * the IMS source does not hold, over to the models migrated from that source: the remarks of the fields
 * (read as SaxHandler reads them) and of the PSBs.
 */
public class DmuToWbMigration {

	/**
	 * @return the first .mdl document directly in the DMU project's folder, or null when it has none
	 */
	public static Document parseMDLFile(String workspace, String project)
			throws ParserConfigurationException, SAXException, IOException {
		File[] mdlFiles = new File(workspace + File.separator + project).listFiles(new MdlFileFilter());
		if (mdlFiles == null || mdlFiles.length == 0) {
			return null;
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// As in MigrateHelper: no outside files or URLs named in the document are fetched.
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		return factory.newDocumentBuilder().parse(mdlFiles[0]);
	}

	/**
	 * Sets the remarks of each field of a segment element (by its imsName) that the DBD holds.
	 */
	public static void augmentDbdWithMDLAttrs(DbdModel dbd, Document mdlDoc) {
		if (mdlDoc == null) {
			return;
		}
		NodeList segments = mdlDoc.getElementsByTagName("segment"); //$NON-NLS-1$
		for (int i = 0; i < segments.getLength(); i++) {
			Element segment = (Element) segments.item(i);
			NodeList fields = segment.getElementsByTagName("field"); //$NON-NLS-1$
			for (int j = 0; j < fields.getLength(); j++) {
				Element field = (Element) fields.item(j);
				if (field.hasAttribute("remarks") && field.hasAttribute("name")) { //$NON-NLS-1$ //$NON-NLS-2$
					dbd.setFieldRemarks(field.getAttribute("remarks"), segment.getAttribute("imsName"), //$NON-NLS-1$ //$NON-NLS-2$
							field.getAttribute("name"), dbd.getRootSegment()); //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * Sets the PSB's remarks from the psb element of the same imsName, if it has any.
	 */
	public static void augmentPsbWithMDLAttrs(PsbModel psb, Document mdlDoc) {
		if (mdlDoc == null) {
			return;
		}
		NodeList psbs = mdlDoc.getElementsByTagName("psb"); //$NON-NLS-1$
		for (int i = 0; i < psbs.getLength(); i++) {
			Element element = (Element) psbs.item(i);
			if (psb.getPsbName().equals(element.getAttribute("imsName")) && element.hasAttribute("remarks")) { //$NON-NLS-1$ //$NON-NLS-2$
				psb.setPsbRemarks(element.getAttribute("remarks")); //$NON-NLS-1$
			}
		}
	}
}
