/*
 * Runtime delegate that adds no behavior of its own; every runtime operation is inherited from
 * RuntimeDelegate, and the class only carries a text constant and a no-argument constructor.
 */
package com.ibm.im.ims.catalog.ui.workflow.raa.server;

import org.eclipse.wst.server.core.model.RuntimeDelegate;

/**
 * Server runtime implementation
 */
public class RaaRuntime extends RuntimeDelegate {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA "
	    + "(C) Copyright Example Corp. 2010, 2014. All Rights Reserved. "
	    + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
	    + "by GSA ADP Schedule Contract with Example Corp.";

    public RaaRuntime() {
	super();
    }
}
