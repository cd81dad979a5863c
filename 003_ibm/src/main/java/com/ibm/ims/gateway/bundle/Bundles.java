package com.ibm.ims.gateway.bundle;

/**
 * The message codes of the IMS gateway's replies that the client recognises, one enum per message
 * group (connection profiles, properties profiles, services, transaction messages).
 */
public class Bundles {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** Connection profile messages. */
	public enum GMOCR {
		GMOCR0213I
	}

	/** Properties profile messages. */
	public enum GMOPR {
		GMOPR0213I
	}

	/** Service messages. */
	public enum GMOSR {
		GMOSR0213I
	}

	/** Transaction message messages. */
	public enum GMOTM {
		GMOTM0214I
	}
}
