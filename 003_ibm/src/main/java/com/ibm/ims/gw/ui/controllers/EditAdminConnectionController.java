package com.ibm.ims.gw.ui.controllers;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.metadata.connection.AdminConnection;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is the controller class for the Edit Admin Connection Wizard. It handles the core
 * functionality of the wizard.
 * 
 * 
 */

@SuppressWarnings("nls")
public class EditAdminConnectionController {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Company."                                    //$NON-NLS-1$
			+ " 5655-TDA (C) Copyright Example Company 2010, 2014. All Rights Reserved." //$NON-NLS-1$
			+ " US Government Users Restricted Rights - Use, duplication or"         //$NON-NLS-1$
			+ " disclosure restricted by GSA ADP Schedule Contract with Example Company.";   //$NON-NLS-1$

	private boolean editingExisting;
	private AdminConnection origAdminConn;
	private AdminConnection adminConn;
	private String portStr;
	// For validating that editing a new connection wil not use existing names.
	private List<String> existingConnNames = new ArrayList<String>();
	
	/**
	 * Constructor for the Edit Admin Connection Controller class.
	 */
	public EditAdminConnectionController() {
		GwNavController gwController = GwNavController.getSingletonInstance();
		List<AdminConnection> retrievedConns = gwController.getImsgwAdminConns().getConnection();
		for(AdminConnection retrievedConn:retrievedConns) {
			existingConnNames.add(retrievedConn.getName());
		}		
	}
	
	/**
	 * Returns whether an admin connection exists with the specified name.
	 * 
	 * @param connName The admin connection name
	 * @return whether an admin connection exists with the specified name
	 */
	private boolean connExists(String connName) {
		boolean retVal = false;
		for (int i = 0; i < existingConnNames.size(); i++) {
			// The comparison is exact and case-sensitive. A null connName would throw here, so
			// validateName checks for null first.
			if (connName.equals(existingConnNames.get(i))) {
				retVal = true;
				break;
			}
		}
		return retVal;
	}
	
	/**
	 * Sets the specified admin connection to be edited. The connection is edited on a copy.
	 * 
	 * @param existingAdminConn The admin connection to edit
	 */
	public void editAdminConn(AdminConnection existingAdminConn) {
		origAdminConn = existingAdminConn;
		// All edits go to a copy. The original is left unchanged until the caller takes the result
		// from getAdminConn.
		adminConn = new AdminConnection(origAdminConn);
		editingExisting = true;
		BigInteger portInt = adminConn.getPort();
		if(portInt != null) {
			// portStr keeps its previous value when the copy has no port. That only matters if
			// this controller is reused.
			portStr = portInt.toString();
		}
	}
	
	/**
	 * Creates a new admin connection definition.
	 */
	public void createNewAdminConn() {
		editingExisting = false;
		adminConn = new AdminConnection();
		BigInteger portInt = adminConn.getPort();
		if(portInt != null) {
			portStr = portInt.toString();
		}

	}
	
	/**
	 * Returns whether an existing admin connection is being edited. 
	 * 
	 * @return whether an existing admin connection is being edited
	 */
	public boolean editingExisting() {
		return editingExisting;
	}
	
	/**
	 * Sets the admin connection name.
	 * 
	 * @param name The admin connection name to set
	 * @throws Exception if the editing an existing admin connection
	 */
	public void setName(String name) throws Exception {
		if(editingExisting) {
			// Renaming is blocked because the name identifies the connection, and the duplicate
			// check is skipped for existing connections.
			throw new Exception("Connection name is not an editable field");
		}
		adminConn.setName(name);
	}
	
	/**
	 * Returns the admin connection name.
	 * 
	 * @return the admin connection name
	 */
	public String getName() {
		return adminConn.getName();
	}
	
	/**
	 * Sets the admin connection host name.
	 * 
	 * @param host The admin connection host name
	 */
	public void setHost(String host) {
		adminConn.setHost(host);
	}
	
	/**
	 * Returns the admin connection host name.
	 * 
	 * @return The admin connection host name
	 */
	public String getHost() {
		return adminConn.getHost();
	}
	
	/**
	 * Sets the admin connection port number. The port is only stored on the connection if it is
	 * valid; validation errors are reported by {@link #validateInput()}.
	 * 
	 * @param portStr The admin connection port number
	 * @throws Exception Declared for callers of this method
	 */
	public void setPort(String portStr) throws Exception {
		this.portStr = portStr;
		// The validation result is discarded here. A bad port leaves the connection's previous
		// port in place, and the error surfaces only through validateInput.
		validatePort();
	}
	
	/**
	 * Validates the user input in the Admin Connection wizard.
	 * 
	 * @return null if no errors are detected else an error message is returned
	 */
	public String validateInput() {
		String errorMessage = validateName();
		if(errorMessage == null) {
			errorMessage = validateHost();
			if(errorMessage == null) {
				// The checks run in the order name, host, port, and stop at the first error. Only
				// one message is reported per call.
				errorMessage = validatePort();
			}
		}
		return errorMessage;
	}
	
	/**
	 * Returns an error message if an invalid Host name was supplied by the user. Otherwise null is
	 * returned.
	 * 
	 * @return An error message if an invalid Host name was supplied by the user. Otherwise null is
	 *         returned.
	 */
	private String validateHost() {
		String retVal = null;
		String hostStr = adminConn.getHost();
        if (hostStr != null && !hostStr.isEmpty()) {
            // Only inner spaces are rejected, because the trim removes leading and trailing ones.
            // For example, " a b " fails, but " ab " passes, and the untrimmed value stays stored.
            if (hostStr.trim().indexOf(" ") >= 0) {
            	retVal = GwMessages.getError().getString("GCW_SPACE_IN_HOST");
            }
        } else {
        	retVal = GwMessages.getError().getString("GCW_MISSING_HOST");
        }
		
		return retVal;
	}
	
	/**
	 * Returns an error message if an invalid Port number was supplied by the user. Otherwise null is
	 * returned.
	 * 
	 * @return An error message if an invalid Port number was supplied by the user. Otherwise null is
	 *         returned.
	 */
	private String validatePort() {
		String retVal = null;
		try {
	        if (portStr != null && !portStr.isEmpty()) {
	        	// BigInteger accepts numbers of any length. The range check below compares
	        	// the full BigInteger value against 0..65535.
	        	BigInteger port = new BigInteger(portStr);
	        	if(port.signum() < 0 || port.compareTo(BigInteger.valueOf(65535L)) > 0) {
	        		// The range error is thrown as NumberFormatException on purpose, so it shares
	        		// the invalid-port message with text that does not parse.
	        		throw new NumberFormatException("Valid port numbers are 0..65535.");
	        	}
	            // The port is stored only after it passes validation. An invalid value never
	            // replaces the stored port.
	            adminConn.setPort(port);
	        } else {
	        	retVal = GwMessages.getError().getString("GCW_MISSING_PORT");
	        }
        } catch (NumberFormatException e) {
        	retVal = GwMessages.getError().getString("GCW_INVALID_PORT");
        }
		return retVal;
	}
	
	/**
	 * Checks to see if the admin connection name is does not contain any illegal special characters
	 * and sets the error string otherwise.
	 * 
	 * @return An error string or null if name is valid.
	 */
	private String validateName() {
		String retVal = null;
		// Black list used for admin connection names
		String blackListRegex = "[/<>:\"|?*]";

		String connName = adminConn.getName();
		if(connName == null || connName.isEmpty()) {
			retVal = GwMessages.getError().getString("GCW_MISSING_NAME");
		} else {
			// Duplicate names are only checked when a new connection is being created.
			if(!editingExisting() && connExists(connName)) {
				retVal = GwMessages.getError().getString("GCW_DUPLICATE_NAME");
			} else {
				Pattern p = Pattern.compile(blackListRegex);
		        Matcher m = p.matcher(connName);
		        // The backslash is tested separately because it is not in the character class. The
		        // error key names hosts, but this check applies to the connection name.
		        if (m.find() || connName.contains("\\")) {
		        	retVal = GwMessages.getError().getString("GCW_FWD_SLASH_IN_HOST");
		        }
			}
		}
		return retVal;
	}
	
	/**
	 * Returns the port number for the admin connection definition.
	 * 
	 * @return The port number for the admin connection definition
	 */
	public String getPort() {
		String retVal = null;
		BigInteger port = adminConn.getPort();
		if(port != null) {
			// This reports the last valid stored port, which can differ from the text last passed
			// to setPort.
			retVal = port.toString();
		}
		return retVal;
	}
	
	/**
	 * Sets the userid for the admin connection definition.
	 * 
	 * @param userId The userid for the admin connection definition
	 */
	public void setUserId(String userId) {
		adminConn.setUserId(userId);
	}
	
	/**
	 * Returns the userid for the admin connection definition.
	 * 
	 * @return The userid for the admin connection definition
	 */
	public String getUserId() {
		return adminConn.getUserId();
	}

	/**
	 * Sets the SSL context protocol for the admin connection definition.
	 * 
	 * @param protocol The SSL context protocol
	 */
	public void setSSLContextProtocol(String protocol) {
		adminConn.setSSLContextProtocol(protocol);
	}
	
	/**
	 * Returns the SSL context protocol for the admin connection definition.
	 * 
	 * @return The SSL context protocol for the admin connection definition
	 */
	public String getSSLContextProtocol() {
		return adminConn.getSSLContextProtocol();
	}
	
	/**
	 * Sets the password for the admin connection definition.
	 * 
	 * @param password The password for the admin connection definition
	 */
	public void setPassword(String password) {
		adminConn.setPassword(password);
	}
	
	/**
	 * Returns the password for the admin connection definition.
	 * 
	 * @return The password for the admin connection definition
	 */
	public String getPassword() {
		return adminConn.getPassword();
	}
	
	/**
	 * Sets the connect timeout for the admin connection definition.
	 * 
	 * @param connectTimeout The connect timeout for the admin connection definition
	 */
	public void setConnectTimeout(int connectTimeout) {
		adminConn.setConnectTimeout(connectTimeout);
	}
	
	/**
	 * Returns the connect timeout for the admin connection definition.
	 * 
	 * @return The connect timeout for the admin connection definition
	 */
	public int getConnectTimeout() {
		return adminConn.getConnectTimeout();
	}
	
	/**
	 * Sets the read timeout for the admin connection definition.
	 * 
	 * @param readTimeout The read timeout for the admin connection definition
	 */
	public void setReadTimeout(int readTimeout) {
		adminConn.setReadTimeout(readTimeout);
	}
	
	/**
	 * Returns the read timeout for the admin connection definition.
	 * 
	 * @return The read timeout for the admin connection definition
	 */
	public int getReadTimeout() {
		return adminConn.getReadTimeout();
	}
	
	/**
	 * Returns the admin connection definition that is being edited.
	 * 
	 * @return The admin connection definition that is being edited
	 */
	public AdminConnection getAdminConn() {
		return adminConn;
	}
}
