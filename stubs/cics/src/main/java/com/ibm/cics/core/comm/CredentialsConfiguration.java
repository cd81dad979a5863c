// Stand-in for the outside com.ibm.cics.core.comm library (host-connection framework), written from its callers.
package com.ibm.cics.core.comm;

/**
 * A stored user ID and password, referred to by connection configurations through its ID.
 */
public class CredentialsConfiguration {

	private final String id;
	private final String name;
	private final String userID;
	private final char[] password;

	public CredentialsConfiguration(String id, String name, String userID, char[] password) {
		this.id = id;
		this.name = name;
		this.userID = userID;
		this.password = password == null ? new char[0] : password.clone();
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUserID() {
		return userID;
	}

	public char[] getPasswordAsCharArray() {
		return password.clone();
	}

	@Override
	public String toString() {
		return name + " (" + userID + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
