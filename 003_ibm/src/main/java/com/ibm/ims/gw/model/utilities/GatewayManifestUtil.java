package com.ibm.ims.gw.model.utilities;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * Writes the manifest of a gateway service archive (manifest.json).
 */
public class GatewayManifestUtil {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * @return the manifest as pretty-printed UTF-8 JSON; members that are not set are left out
	 */
	public static byte[] generateManifestFileBytes(ServiceArchive manifest) throws JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		mapper.enable(SerializationFeature.INDENT_OUTPUT);
		return mapper.writeValueAsBytes(manifest);
	}
}
