package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gw.controllers.GatewayResourceController;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.metadata.connection.AdminConnection;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.JerseyInvocation;
import org.glassfish.jersey.client.JerseyWebTarget;

/*
 * This ping controller will try to verify if can reach the server and if this is indeed a server with a compatible version
 */
public class GatewayPingController extends GatewayResourceController implements IGatewayPingController {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private static final Logger logger = Logger.getLogger(GatewayPingController.class.getName());
	
	private boolean doHandshaking = true;

	/**
	 * The connection is handed to the base controller, which supplies the web target and builder
	 * used by ping.
	 */
	public GatewayPingController(AdminConnection connection) {
		super(connection);
	}

	/**
	 * Sends an empty JSON PUT, treats a non-OK status as an error, and then runs the version
	 * handshake unless it is turned off.
	 */
	@Override
	public boolean ping() throws GatewayResourceException {
		log.entering(this.getClass().getSimpleName(), "ping()"); //$NON-NLS-1$
		// 1 - Cursory check of service availability
		boolean result = false;
		// set up the rest call
		JerseyWebTarget resource = getJerseyWebTarget();
		Response response = null;
		GatewayResponse<?> gatewayResponse = null;
		// Cleared first so a failure in this call never leaves the previous call's response
		// visible through getVersionNumber or the exception.
		lastResponse = null;
		lastGatewayResponse = null;

		try {
			JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
			if (logger.isLoggable(Level.FINER)) {
				String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr); //$NON-NLS-1$
			}
			response = builder.put(Entity.json(""));
			lastResponse = response;
			// Buffering lets the entity be read more than once: once as a GatewayResponse, again
			// as a String for logging or error text.
			response.bufferEntity();//buffers the raw entity data
			
			gatewayResponse = response.readEntity(new GenericType<GatewayResponse<?>>() {
			}); // will cause the entity to be fully read.
			lastGatewayResponse = gatewayResponse;
			
			if (logger.isLoggable(Level.FINER)) {
				String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload); //$NON-NLS-1$
			}
			if (isStatusOK(response)) {
				result = true;
			} else {
				// Prefers the server's own message code and text; falls back to the HTTP status
				// code and reason phrase when no body could be parsed.
				if (gatewayResponse != null) {
					GatewayResourceException gre = GatewayResourceException.builder().connection(getConnection()).messageCode(gatewayResponse.getMessageCode())
							.message(gatewayResponse.getMessage()).response(response).gatewayResponse(gatewayResponse).build();
					throw gre;
				} else {
					GatewayResourceException gre = GatewayResourceException.builder().connection(getConnection()).messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
							.message(response.getStatusInfo().getReasonPhrase()).response(response).build();
					throw gre;
				}
			}
		} catch (ProcessingException | WebApplicationException | IllegalStateException e) {
			// The raw payload is logged only when a response was received; a failure before the
			// PUT returns leaves lastResponse null.
			if (lastResponse != null) {
				String responseJson = readLastResponsePayload();

				String msg = e.getMessage() + " - JSON payload: " + responseJson; //$NON-NLS-1$
				log.error(msg);
				EclipseLogger.logError(msg, e);
			}
			// Wraps transport and state errors so callers only ever see GatewayResourceException
			// from ping.
			GatewayResourceException gre = GatewayResourceException.builder().connection(getConnection()).cause(e).message(e.getMessage()).response(lastResponse)
					.gatewayResponse(lastGatewayResponse).build();
			throw gre;
		}
		
		
		
		//If we get this far, we should do some version validation
		if (doHandshaking) {
			// Reached only on an OK status, so gatewayResponse has been read; a null body here
			// would fail inside the check.
			checkServerVersion(gatewayResponse);
		}
		
		log.exiting(this.getClass().getSimpleName(), "ping()"); //$NON-NLS-1$
		return result;
	}
	
	//check that the server's build number and model version are compatible with this client
	private void checkServerVersion(GatewayResponse<?> gatewayResponse) throws GatewayResourceException {
		String serverBuildNum = gatewayResponse.getBuildNumber();
		String serverModelVer = gatewayResponse.getModelVersion();
		//A server without a build number is not a compliant server
		if (serverBuildNum == null || serverBuildNum.isEmpty()) {
			GatewayResourceException gre = GatewayResourceException.builder().connection(getConnection()).message(GwMessages.getError().getString("HANDSHAKE_ERROR")).cause(new Exception(GwMessages.getError().getString("DOWN_LEVEL_MOBILE"))).build(); //$NON-NLS-1$//$NON-NLS-2$
			throw gre;
		}
		//Build numbers containing a "-" are accepted without further checks
		if (serverBuildNum.contains("-")) { //$NON-NLS-1$
			return;
		}
		//Look up the server builds known to be compatible with this client version
		HashMap<String, Vector<MobileServerBuildModelVersion>> compatMapt = E4DMobileCompatibilityMap.getCompatMap();
		// Only the current client version is looked up; the other map entries are not read here.
		String e4dVer = E4DMobileCompatibilityMap.CURRENT_E4D_VERSION;
		
		Vector<MobileServerBuildModelVersion> compatibleServerVersions = compatMapt.get(e4dVer);
		//Walk the compatible builds, remembering the last one with a matching model version
 		Iterator<MobileServerBuildModelVersion> iter = compatibleServerVersions.iterator();
 		// Holds the last listed build whose model version matched, used in the mismatch warning.
 		String latestKnownCompatServerBuildForE4d = null;
 		
 		boolean shouldUpgradeE4D = false;
 		boolean shouldUpgradeMFP = false;
 		String mfPExternalVersion =""; //$NON-NLS-1$
		while (iter.hasNext()) {
			MobileServerBuildModelVersion currCompatibleServerBuildModel = iter.next();
			String currServerBuildNum = currCompatibleServerBuildModel.getBuildNumber();
			//check if we have the exact match
			int serverModelVerNum;
			try {
				serverModelVerNum = Integer.valueOf(serverModelVer);
			} catch (NumberFormatException e) {
				GatewayResourceException gre = GatewayResourceException.builder().connection(getConnection()).message(GwMessages.getError().getString("HANDSHAKE_ERROR")).cause(e).build(); //$NON-NLS-1$
				throw gre;
			}
			int e4dModelVerNum = Integer.valueOf(currCompatibleServerBuildModel.getModelVersion());
			if (serverModelVerNum == e4dModelVerNum) {
				if (serverBuildNum.equals(currServerBuildNum)) {
					return;
				}
				latestKnownCompatServerBuildForE4d = currServerBuildNum;
				// A model-version match clears upgrade flags set by earlier entries, so a later
				// match outweighs an earlier mismatch.
				shouldUpgradeE4D = false;
				shouldUpgradeMFP = false;
				continue;
			}
			//If we have gotten this far, we will need to assume that e4d and/or mfp needs to be upgraded
			//If the model version is higher than expected we go to Upgrade E4D, and if its lower we go to upgrade MFP
			if (serverModelVerNum > e4dModelVerNum) {
				shouldUpgradeE4D = true;
			} else {
				shouldUpgradeMFP = true;
				mfPExternalVersion = currCompatibleServerBuildModel.getMfpExternalVersion(); 
			}
		}
		//If we have gotten this far, no compatible build number matched exactly
		if (shouldUpgradeE4D) {
			GatewayResourceException gre = GatewayResourceException.builder().connection(getConnection()).message(GwMessages.getError().getString("HANDSHAKE_ERROR")).cause(new Exception(GwMessages.getError().getString("DOWN_LEVEL_E4D", new Object[]{serverBuildNum, serverModelVer}))).build(); //$NON-NLS-1$ //$NON-NLS-2$
			throw gre;
		}
		if (shouldUpgradeMFP) {
			GatewayResourceException gre = GatewayResourceException.builder().connection(getConnection()).message(GwMessages.getError().getString("HANDSHAKE_ERROR")).cause(new Exception(GwMessages.getError().getString("DOWN_LEVEL_MOBILE", new Object[]{serverBuildNum, serverModelVer, mfPExternalVersion}))).build(); //$NON-NLS-1$ //$NON-NLS-2$
			throw gre;
		}

		EclipseLogger.logWarning(GwMessages.getError().getString("BUILDNUM_MISMATCH_WARNING", new Object[]{serverBuildNum, latestKnownCompatServerBuildForE4d}), null); //$NON-NLS-1$
	}
	
	/**
	 * Returns the build number from the last ping, or null if no response was parsed.
	 */
	public String getVersionNumber() {
		log.entering(this.getClass().getSimpleName(), "getVersionNumber()"); //$NON-NLS-1$
		String retVal = null;
		if (lastGatewayResponse != null) {
			retVal = lastGatewayResponse.getBuildNumber();
		}
		log.exiting(this.getClass().getSimpleName(), "getVersionNumber()"); //$NON-NLS-1$
		return retVal;
	}

}
