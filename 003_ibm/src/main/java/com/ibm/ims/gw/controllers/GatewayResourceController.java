/*
 * Provides the shared machinery for controllers that call the gateway's REST endpoints. It builds
 * and caches one HTTPS Jersey client per connection and forms target URIs from protocol prefix,
 * host, port and a per-controller path. A static flag chooses which server flavour is targeted and
 * with it which path table is used. Paths are looked up by the subclass's simple class name in
 * static tables that are filled once at class load. Request methods reset and then record the last
 * response on the instance so callers and error reports can inspect it. A single static Jackson
 * mapper, also configured at class load, serves the JSON conversion helpers.
 */
package com.ibm.ims.gw.controllers;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.jaxrs.json.JacksonJaxbJsonProvider;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;
import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gw.controllers.bundle.GatewayControllerLogger;
import com.ibm.ims.gw.controllers.impl.ConnectionProfileController;
import com.ibm.ims.gw.controllers.impl.GatewayPingController;
import com.ibm.ims.gw.controllers.impl.PropertiesController;
import com.ibm.ims.gw.controllers.impl.ServiceController;
import com.ibm.ims.gw.controllers.impl.TransactionController;
import com.ibm.ims.gw.controllers.impl.TransactionMessageController;
import com.ibm.ims.gw.metadata.connection.AdminConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Authenticator;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.JerseyClient;
import org.glassfish.jersey.client.JerseyClientBuilder;
import org.glassfish.jersey.client.JerseyInvocation;
import org.glassfish.jersey.client.JerseyWebTarget;
import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;
import org.glassfish.jersey.uri.UriComponent;

/**
 * Subclasses get their endpoint path by being listed under their simple class name in the tables
 * below, or by overriding getJerseyWebTargetPath.
 */
public abstract class GatewayResourceController implements IGatewayResourceController {


	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //
      + "5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " //
      + "US Government Users Restricted Rights - Use, duplication or disclosure " //
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private static final Logger logger = Logger
		.getLogger(GatewayResourceController.class.getName());
	
	/**
	 * Process-wide and mutable: it decides which path table getJerseyWebTargetPath uses, and in
	 * GatewayInvokeController whether PUT or POST is sent, for every controller at once.
	 */
	public static boolean iszConnectClient = true;
	public static final String ZCONNECT_QP_resouceName = "resourceName";
	/**
	 * Name of the query parameter cacheAction adds to its GET request.
	 */
	public static final String ACTION = "action";
	
	/**
	 * Keys are simple class names, so classes with the same simple name in different packages
	 * share an entry; an unlisted class gets null, which the URI builder appends as the text
	 * "null".
	 */
	public static HashMap<String, String> jaxrs_clients = new HashMap<>();
	public static HashMap<String, String> zconnect_clients;
	public static HashMap<String, String> zconnect_ActionURIClients;
	
	/**
	 * Logger for controller messages
	 */
	public GatewayControllerLogger log = new GatewayControllerLogger();

	/*--------------------------------------------*/
	/* Field Summary                              */
	/*--------------------------------------------*/

	private String protocolPrefix = "https://";
	private AdminConnection connection;
	/**
	 * Overwritten by each request method on this instance and cleared to null at its start, so
	 * after a failure it holds the failed call's response, or null if no reply arrived.
	 */
	protected Response lastResponse;
	protected GatewayResponse<?> lastGatewayResponse;
	/**
	 * Static and configured once in the static block below, so every controller and both JSON
	 * helpers share its features.
	 */
	protected static ObjectMapper objectMapper;

	/*--------------------------------------------*/
	/* Method Summary                             */
	/*--------------------------------------------*/

	static {
		jaxrs_clients.put(ConnectionProfileController.class.getSimpleName(),
				"/imweb/ims/connections");
		jaxrs_clients.put(PropertiesController.class.getSimpleName(),
				"/imweb/ims/properties");
		jaxrs_clients.put(ServiceController.class.getSimpleName(),
				"/imweb/ims/services");
		jaxrs_clients.put(TransactionMessageController.class.getSimpleName(),
				"/imweb/ims/transactionMessages");
		jaxrs_clients.put(TransactionController.class.getSimpleName(),
				"/imweb/ims/transactions");
		jaxrs_clients.put(GatewayInvokeController.class.getSimpleName(), "/imweb/ims/services");
		jaxrs_clients.put(GatewayPingController.class.getSimpleName(), "/imweb/ims/ping");
		
		zconnect_clients = new HashMap<>();
		zconnect_clients.put(ConnectionProfileController.class.getSimpleName(),
				"/imsmobile/admin/connections");
		zconnect_clients.put(PropertiesController.class.getSimpleName(),
				"/imsmobile/admin/properties");
		zconnect_clients.put(ServiceController.class.getSimpleName(),
				"/imsmobile/admin/services");
		zconnect_clients.put(TransactionMessageController.class.getSimpleName(),
				"/imsmobile/admin/transactionMessages");
		zconnect_clients.put(TransactionController.class.getSimpleName(),
				"/imsmobile/admin/transactions");
		zconnect_clients.put(GatewayInvokeController.class.getSimpleName(), "/imsmobile/services");
		zconnect_clients.put(GatewayPingController.class.getSimpleName(), "/imsmobile/ping");

		zconnect_ActionURIClients = new HashMap<>();
		zconnect_ActionURIClients.put(ConnectionProfileController.class.getSimpleName(),
				"/imsmobile/admin/connections");
		zconnect_ActionURIClients.put(PropertiesController.class.getSimpleName(),
				"/imsmobile/admin/properties");
		zconnect_ActionURIClients.put(ServiceController.class.getSimpleName(),
				"/imsmobile/admin/services");
		zconnect_ActionURIClients.put(TransactionMessageController.class.getSimpleName(),
				"/imsmobile/admin/transactionMessages");
		zconnect_ActionURIClients.put(TransactionController.class.getSimpleName(),
				"/imsmobile/admin/transactions");
		zconnect_ActionURIClients.put(GatewayInvokeController.class.getSimpleName(), "/imsmobile/services");


		// static objectMapper
		objectMapper = new ObjectMapper();
		// Makes the mapper reject JSON properties that a typed target class does not declare.
		objectMapper
			.enable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		objectMapper.enable(DeserializationFeature.WRAP_EXCEPTIONS);
		// When reading into untyped values such as map entries, 1.5 becomes a BigDecimal and 7 a
		// BigInteger instead of Double and Integer.
		objectMapper.enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);
		objectMapper.enable(DeserializationFeature.USE_BIG_INTEGER_FOR_INTS);
		// Properties whose value is null are left out when objects are serialized.
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		// Lets JAXB annotations on model classes control property names and mapping.
		objectMapper.registerModule(new JaxbAnnotationModule());
	}

	/**
	 * Only 200 counts as OK, so 201 or 204 give false; unlike isStatusCreated, a null response is
	 * dereferenced directly.
	 */
	public static boolean isStatusOK(Response response) {
		boolean retVal = false;
		int statusCode = response.getStatusInfo().getStatusCode();
		if (statusCode == Response.Status.OK.getStatusCode()) {
			retVal = true;
		}
		return retVal;
	}

	/**
	 * A null response gives false rather than an exception.
	 */
	public static boolean isStatusCreated(Response response) {
		boolean retVal = false;
		if (response != null
			&& response.getStatusInfo().getStatusCode() == Response.Status.CREATED.getStatusCode()) {
			retVal = true;
		}
		return retVal;
	}

	/**
	 * Looks up this instance's runtime simple class name in the table for the current client mode.
	 */
	@Override
	public String getJerseyWebTargetPath() {
		if (iszConnectClient) {
			return zconnect_clients.get(this.getClass().getSimpleName());			
		} else {
			return jaxrs_clients.get(this.getClass().getSimpleName());
		}
	}

	/**
	 * Only creates a client if the connection has none, so these credentials are ignored when the
	 * connection already carries a client. The new client is stored on the connection, where later
	 * controllers sharing it will reuse it.
	 */
	public GatewayResourceController(AdminConnection ivTestConnection, String username, String password) {

		// Must be assigned before createClient, which reads the SSL protocol and timeouts from
		// this.connection.
		this.connection = ivTestConnection;
		
		if (this.connection.getClient() == null) {
			this.connection.setClient(createClient(username, password));
		}
	}

	public GatewayResourceController(AdminConnection ivTestConnection) {
		this.connection = ivTestConnection;
		
		if (this.connection.getClient() == null) {
			// Uses the credentials stored on the connection itself.
			this.connection.setClient(createClient(ivTestConnection.getUserId(), ivTestConnection.getPassword()));
		}

	}

	@Override
	public String getProtocolPrefix() {
		return protocolPrefix;
	}

	@Override
	public void setProtocolPrefix(String protocolPrefix) {
		this.protocolPrefix = protocolPrefix;
	}

	@Override
	public AdminConnection getConnection() {
		return connection;
	}

	@Override
	public void setConnection(AdminConnection connection) {
		this.connection = connection;
	}


 
	
	@Override
	public String getJerseyWebTargetURI() {
		// Concatenates prefix, host, a colon, port and path with no separator added, so each path
		// must begin with a slash.
		return new StringBuilder()
			.append(getProtocolPrefix())
			.append(getConnection().getHost())
			.append(":")
			.append(getConnection().getPort())
			.append(getJerseyWebTargetPath())
			.toString();
	}

	
	@Override
	public JerseyWebTarget getJerseyWebTarget() {
		log.entering(this.getClass().getSimpleName(), "getBaseResource()");
		// Only reachable after setConnection(null), since both constructors dereference the
		// connection.
		if (connection == null) {
			throw new IllegalStateException("connection is null");
		}
		
		// Uses the client cached on the connection, so all controllers sharing that connection
		// share its SSL setup, timeouts and credentials.
		JerseyWebTarget resource = connection.getClient().target(getJerseyWebTargetURI());

		log.exiting(this.getClass().getSimpleName(), "getBaseResource()");
		return resource;
	}

	@Override
	public JerseyInvocation.Builder getJerseyInvocationBuilder(JerseyWebTarget resource) {
		log.entering(this.getClass().getSimpleName(),
			"getRequestBuilder(resource={0})", resource);
		if (connection == null) {
			throw new IllegalStateException("connection is null");
		}
		JerseyInvocation.Builder builder = resource.request();
		// Each accept call adds a media type, so the request lists JSON, HTML and zip as
		// acceptable responses.
		builder = builder.accept("application/json");
		builder = builder.accept("text/html");
		builder = builder.accept("application/zip");
		// Authenticator.setDefault is JVM-wide, so building any request replaces the default
		// authenticator for every URL connection in the process.
		Authenticator.setDefault(connection.getAuthenticator());
		log.exiting(this.getClass().getSimpleName(),
			"getRequestBuilder(JerseyWebTarget)");
		return builder;
	}

	/**
	 * Creates a {@link JerseyClient} that verifies the server certificate and
	 * host name, with HTTP Basic authentication if both username and password
	 * are given.
	 * 
	 * @return a configured {@link JerseyClient}
	 */
	private JerseyClient createClient(String username, String password) {
		log.entering(this.getClass().getSimpleName(), "createClient()");
		TrustManager[] trustManagers = null;
		SSLContext sslContext = null;
		JerseyClient client = null;

		// x509 trustmanager that checks server certificates against the
		// default trust store
		final X509TrustManager x509TrustManager = new GatewayTrustManager();
		// The only trust manager given to the SSL context, so server certificates are judged
		// solely by GatewayTrustManager.
		trustManagers = new TrustManager[] { x509TrustManager };

		String protocol = this.connection.getSSLContextProtocol();
		// An unset or empty protocol on the connection falls back to the generic "TLS" context.
		if (protocol == null || protocol.isEmpty()) {
			try {
				sslContext = SSLContext.getInstance("TLS");
			} catch (NoSuchAlgorithmException e1) {
				log.error(e1.getMessage(), e1);
			}
		}
		else {
			try {
				sslContext = SSLContext.getInstance(protocol);
			} catch (NoSuchAlgorithmException e2) {
				log.error(e2.getMessage(), e2);
				// A protocol name the JVM does not support is logged and replaced by "TLS" rather
				// than failing client creation.
				try {
					sslContext = SSLContext.getInstance("TLS");
				} catch (NoSuchAlgorithmException e) {
					log.error(e2.getMessage(), e);
				}
			} 
			
		}

		try {
			// Passing null key managers means no client certificate is offered; SecureRandom seeds
			// the handshake.
			sslContext.init(null, trustManagers, new SecureRandom());
		} catch (KeyManagementException e) {
			log.error(e.getMessage(), e);
		}

		// Configure the client
		client = (JerseyClient) JerseyClientBuilder
			.newBuilder() //
			.sslContext(sslContext) //
			.hostnameVerifier(new GatewayHostnameVerifier()) //
			.build();

		// Timeout values are read from the connection once, when the client is built; later
		// changes on the connection do not reach an existing client.
		client.getConfiguration().property(
			"jersey.config.client.connectTimeout",
			this.connection.getConnectTimeout());
		client.getConfiguration().property("jersey.config.client.readTimeout",
			this.connection.getReadTimeout());

		// Register the Jackson JSON provider
		client.register(JacksonJaxbJsonProvider.class);
		
		
		// Basic authentication is registered only when both values are non-null; otherwise
		// requests go out without credentials.
		if(username != null  &&  password != null) {
		// create the authentication feature
		HttpAuthenticationFeature feature = HttpAuthenticationFeature
			.basicBuilder() //
			.credentials(username, password) //
			.build();
		// register the authentication feature with the client
		client.register(feature);
		}


		log.exiting(this.getClass().getSimpleName(), "createClient()");
		return client;
	}


	/*--------------------------------------------*/
	/* class definitions                          */
	/*--------------------------------------------*/

	/**
	 * A {@link javax.net.ssl.HostnameVerifier HostnameVerifier} that
	 * delegates to the default host name verifier.
	 */
	private class GatewayHostnameVerifier implements HostnameVerifier {
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * javax.net.ssl.HostnameVerifier#verify(java.lang.String,
		 * javax.net.ssl.SSLSession)
		 */
		@Override
		public boolean verify(String hostname, SSLSession session) {
			log.entering(this.getClass().getSimpleName(),
				"verify(hostname={0},session={1})", hostname, session);
			log.exiting(this.getClass().getSimpleName(),
				"verify(String,SSLSession)");
			// Looks up the JVM's default verifier on every call, so a change made through
			// HttpsURLConnection.setDefaultHostnameVerifier applies to later handshakes.
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	}

	/**
	 * A {@link javax.net.ssl.TrustManager TrustManager} that checks server
	 * certificates with the default trust manager.
	 */
	private class GatewayTrustManager implements TrustManager,
			X509TrustManager {
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * javax.net.ssl.X509TrustManager#checkClientTrusted(java
		 * .security.cert.X509Certificate[], java.lang.String)
		 */
		@Override
		public void checkClientTrusted(X509Certificate[] certificates,
			String authType) throws CertificateException {
			log.entering(this.getClass().getSimpleName(),
				"checkClientTrusted(certificates={0},authType={1})",
				certificates, authType);
			log.exiting(this.getClass().getSimpleName(),
				"checkClientTrusted(X509Certificate[],String)");

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * javax.net.ssl.X509TrustManager#checkServerTrusted(java
		 * .security.cert.X509Certificate[], java.lang.String)
		 */
		@Override
		public void checkServerTrusted(X509Certificate[] certificates,
			String authType) throws CertificateException {
			log.entering(this.getClass().getSimpleName(),
				"checkServerTrusted(certificates={0},authType={1})",
				certificates, authType);
			// The decision is delegated entirely to the JVM's default X.509 trust manager; a
			// rejected chain throws CertificateException and aborts the handshake.
			defaultTrustManager().checkServerTrusted(certificates, authType);
			log.exiting(this.getClass().getSimpleName(),
				"checkServerTrusted(X509Certificate[],String)");
		}

		/**
		 * Builds a fresh default trust manager on every check, so changes to the default trust
		 * store are picked up without rebuilding the client.
		 */
		private X509TrustManager defaultTrustManager() throws CertificateException {
			try {
				TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null KeyStore makes the factory load the JVM's default trust store.
				tmf.init((KeyStore) null);
				for (TrustManager tm : tmf.getTrustManagers()) {
					if (tm instanceof X509TrustManager) {
						return (X509TrustManager) tm;
					}
				}
			} catch (NoSuchAlgorithmException | KeyStoreException e) {
				// Factory failures are rethrown as CertificateException so the handshake fails
				// instead of continuing.
				throw new CertificateException(e);
			}
			// Reached when the factory yields no X509TrustManager at all.
			throw new CertificateException("No default X509TrustManager");
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
		 */
		@Override
		public X509Certificate[] getAcceptedIssuers() {
			log.entering(this.getClass().getSimpleName(), "getAcceptedIssuers()");
			log.exiting(this.getClass().getSimpleName(), "getAcceptedIssuers()");
			return new X509Certificate[0];
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ims.gw.controllers.
	 * IGatewayResourceController#getLog()
	 */
	@Override
	public GatewayControllerLogger getLog() {
		return log;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ims.gw.controllers.
	 * IGatewayResourceController#getLastResponse()
	 */
	@Override
	public Response getLastResponse() {
		return lastResponse;
	}

	/**
	 * @return the last response's payload as text for an error report, or null when it cannot be
	 *         read again (the failure came before the payload was buffered)
	 */
	protected String readLastResponsePayload() {
		try {
			// Repeatable only when the entity was buffered; a second unbuffered read, or a closed
			// stream, throws and is turned into null below.
			return lastResponse.readEntity(String.class);
		} catch (ProcessingException | IllegalStateException e) {
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ims.gw.controllers.
	 * IGatewayResourceController#getLastGatewayResponse()
	 */
	@Override
	public GatewayResponse<?> getLastGatewayResponse() {
		return lastGatewayResponse;
	}

	/**
	 * Sends a GET to this controller's path with action set to ivAction, e.g. "refresh" gives
	 * action=refresh. It returns true only on a 200; every other outcome ends in an exception.
	 */
	@Override
	public boolean cacheAction(String ivAction) throws GatewayResourceException {
		log.entering(this.getClass().getSimpleName(),
			"cacheAction(action={0})", ivAction);

		boolean actionCompleted = false;
		JerseyWebTarget resource = getJerseyWebTarget();
		resource = resource.queryParam(ACTION, ivAction);
		GatewayResponse<?> responseEntity = null;
		Response response = null;

		// Cleared first so that getters never report a previous call's data after this one fails.
		lastResponse = null;
		lastGatewayResponse = null;

		try {
			JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
			
			if (logger.isLoggable(Level.FINER)) {
				String restCallStr  = resource.toString();
				logger.finer(new StringBuilder()
				.append("restCallStr: ")
				.append(restCallStr)
				.toString());
				}
			
			response = builder.get();
			lastResponse = response;
	
			// buffer the entity so it can be read more than once
			response.bufferEntity();
			// Read before the status is checked, so error replies also supply their message code
			// and message.
			responseEntity = response
					.readEntity(new GenericType<GatewayResponse<?>>() {
					});
			lastGatewayResponse = responseEntity;
			
			// A non-200 status is turned into an exception carrying the server's own message code
			// and text.
			if (!isStatusOK(response)) {
				GatewayResourceException gre = GatewayResourceException
						.builder()
						.messageCode(responseEntity.getMessageCode())
						.message(responseEntity.getMessage())
						.response(lastResponse)
						.gatewayResponse(lastGatewayResponse)
						.build();
					throw gre;

			}
		} catch (ProcessingException|WebApplicationException|IllegalStateException e) {
			// Client-side failures are wrapped with the original cause, logged here, then
			// rethrown.
			GatewayResourceException gre = GatewayResourceException
						.builder()
						.cause(e)
						.message(e.getMessage())
						.response(lastResponse)
						.gatewayResponse(lastGatewayResponse)
						.build();
					log.error(gre.getMessage(), gre);
					throw gre;
		}
		actionCompleted = true;
		log.exiting(this.getClass().getSimpleName(), "cacheAction(String)");
		
		return actionCompleted;
	}

	/**
	 * Converts a HashMap to a JSON string
	 * 
	 * @param ivNVMap
	 *            a <code>java.util.HashMap</code>
	 * 
	 * @return the JSON string
	 * 
	 * @throws IOException
	 */
	public static String convertToJson(HashMap<String, Object> ivNVMap,
			boolean ivPretty) throws IOException {

		/* convert the transaction name value pairs into a JsonNode */
		final JsonNode resultNode = objectMapper.convertValue(ivNVMap,
				JsonNode.class);

		// A new factory per call, separate from the shared mapper, so the custom character escapes
		// apply only to this output.
		MappingJsonFactory factory = new MappingJsonFactory();

		// JSONCharacterEscapes decides which characters are written as escape sequences in the
		// generated text.
		factory.setCharacterEscapes( new JSONCharacterEscapes() );
		
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        
        
       
        // Writes UTF-8 bytes into the in-memory buffer rather than into a character writer.
        JsonGenerator generator = factory.createGenerator(bytes, JsonEncoding.UTF8);
        
        if(ivPretty) {
           // The pretty form adds the default indentation and line breaks; the compact form writes
           // the tree on one line.
           generator.useDefaultPrettyPrinter().writeTree(resultNode);
        }
        else
        {
            generator.writeTree(resultNode);
        }
        
		// Decodes with the same UTF-8 charset used for encoding.
		return new String(bytes.toByteArray(), Charset.forName("UTF-8"));

	}

	/**
	 * Reads a JSON file into a HashMap
	 * 
	 * @param ivInputJson
	 *            a <code>java.io.File</code>
	 * 
	 * @return a <code>java.util.HashMap</code>
	 * 
	 * @throws IOException
	 */
	public static HashMap<String, Object> convertFromJson(final File ivInputJson)
			throws IOException {

		// The JSON top level must be an object. Nested objects and arrays come back as untyped
		// maps and lists, and numbers as BigInteger or BigDecimal because of the mapper's
		// features.
		HashMap<String, Object> nvMap = objectMapper.readValue(ivInputJson,
				HashMap.class);

		return nvMap;
	}

	/**
	 * Exposes the shared, already configured mapper; changing its features affects every
	 * controller.
	 */
	public static ObjectMapper getObjectMapper() {
		return objectMapper;
	}
	
	public static String encodeQPVal(String value) {
		// Encodes a value for use in a query string with spaces as %20 rather than +, e.g. "a b"
		// becomes "a%20b".
		String retVal = UriComponent.encode(value, UriComponent.Type.QUERY_PARAM_SPACE_ENCODED);
		return retVal;
	}
}
