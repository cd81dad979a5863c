package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.gw.controllers.GatewayResourceController;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.metadata.connection.AdminConnection;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.JerseyInvocation;
import org.glassfish.jersey.client.JerseyWebTarget;

/**
 * Controller to retrieve the SAR file of a gateway server.
 */
public class SarController extends GatewayResourceController {

	/**
	 * Constant representing the Copyright.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "  //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final Logger logger = Logger.getLogger(SarController.class.getName());
	private static final String sourceClass = SarController.class.getSimpleName();

	/**
	 * Builds a Controller object.
	 * 
	 * @param adminConnection
	 *            the AdminConnection to use
	 */
	public SarController(AdminConnection adminConnection) {
		super(adminConnection);
	}

	/**
	 * Builds a Controller object.
	 * 
	 * @param adminConnection
	 *            the AdminConnection to use
	 * @param user
	 *            Basic authentication user name
	 * @param passwd
	 *            Basic authentication password
	 */
	public SarController(AdminConnection adminConnection, String user, String passwd) {
		super(adminConnection, user, passwd);
	}
	
	/**
	 * Get the SAR file.
	 * 
	 * @return InputStream The SAR file of a gateway server.
	 */
	public InputStream getSarFile() throws GatewayResourceException {
		// The method name logged here is "getProperties()", so the entry and exit trace lines for
		// this method appear under that name.
		final String methodName = "getProperties()"; //$NON-NLS-1$
		log.entering(sourceClass, methodName);
		InputStream responsePayload = null;

		JerseyWebTarget resource = getJerseyWebTarget();
		Response response = null;
		lastResponse = null;
		lastGatewayResponse = null;
		try {
			JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
			if (logger.isLoggable(Level.FINER)) { 
				String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr); //$NON-NLS-1$
			}
			lastResponse = response = builder.get();
			// The entity is buffered before being read as an InputStream, so the returned stream
			// reads from the buffered copy of the body.
			response.bufferEntity();

			/* Process the REST response */
			responsePayload = response.readEntity(InputStream.class);
			// The body is read before the status check, but on a non-OK status the exception
			// carries only the connection and the response, with no message code or message.
			if (!isStatusOK(response)) {
				GatewayResourceException gre = GatewayResourceException.builder()
						.connection(this.getConnection())
						.response(response)
						.build();
				throw gre;
			}
		} catch (ProcessingException | WebApplicationException | IllegalStateException e) {
			GatewayResourceException gre = GatewayResourceException.builder()
					.connection(this.getConnection())
					.cause(e)
					.message(e.getMessage())
					.build();
			// This catch logs the wrapped exception itself rather than the response payload, so no
			// body content reaches the log here.
			log.error(gre.getMessage(), gre);
			throw gre;
		}
		log.exiting(sourceClass, methodName);
		return responsePayload;
	}
}
