package com.ibm.im.ims.workbench.dtp;

import org.eclipse.datatools.connectivity.IConnection;
import org.eclipse.datatools.connectivity.IConnectionProfile;

/**
 * Default connection factory for JDBC based connection.
 */
public class JDBCConnectionFactory extends
		org.eclipse.datatools.connectivity.drivers.jdbc.JDBCConnectionFactory {

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems. 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
	
	/**
	 * Default Constructor.
	 */
	public JDBCConnectionFactory() {
		super();
	}

	/**
	 * <p>
	 * Creates a JDBC connection for the given profile and opens it.
	 */
	public IConnection createConnection(IConnectionProfile profile) {
		// getClass() yields the runtime class, so a subclass of this factory passes its own class
		// rather than JDBCConnectionFactory.
		JDBCConnection c = new JDBCConnection(profile, this.getClass());
		// The connection is opened here, so every caller gets an already opened connection. The
		// credential overload relies on this by delegating to this method.
		c.open();
		
		return c;
	}

	/** 
	 * <p>
	 * Creates a connection for the given profile; the passed
	 * authentication info is ignored.
	 */
	public IConnection createConnection(IConnectionProfile profile, String uid, String pwd) {
		// take credentials from the profile
		return createConnection(profile);
	}	
}
