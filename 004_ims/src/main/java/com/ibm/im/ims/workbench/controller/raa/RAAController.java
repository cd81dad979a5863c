/*
 * Base for controllers that talk to a server over REST through Jersey. Construction attaches a
 * Jersey client to the given connection if it has none, configuring TLS, the connection's
 * timeouts, Jackson JSON support and optional basic authentication. Callers get a web target from
 * getJerseyWebTarget, whose URI joins the protocol prefix, host, port and the path from
 * getJerseyWebTargetPath, then wrap it with getJerseyInvocationBuilder to set accepted media
 * types. The client lives on the connection, so controllers sharing one connection share one
 * client.
 */
package com.ibm.im.ims.workbench.controller.raa;

import com.fasterxml.jackson.jaxrs.json.JacksonJaxbJsonProvider;

import java.net.Authenticator;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.ClientProperties;
import org.glassfish.jersey.client.JerseyClient;
import org.glassfish.jersey.client.JerseyClientBuilder;
import org.glassfish.jersey.client.JerseyInvocation;
import org.glassfish.jersey.client.JerseyWebTarget;
import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;

public abstract class RAAController implements IRAAController
{
    public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Tag value that identifies servers of this kind - RAAServerCoreServerTypeID
	 */
	public final static String RAAServerCoreServerTypeID = "com.ibm.im.ims.catalog.ui.workflow.raa.server.RaaServer";
	
	/**
	 * Public and held per instance, but every RAAControllerLogger writes to the same static
	 * logger, so a level set through one controller applies to all.
	 */
	public RAAControllerLogger log = new RAAControllerLogger();

	private String protocolPrefix = "http://";
	private RAAConnection connection;
	/**
	 * Nothing in this class assigns it, so getLastResponse returns null unless a subclass stores a
	 * response here.
	 */
	protected Response lastResponse;
	
	/**
	 * The connection is assigned before createClient runs because that method reads its timeouts;
	 * a null connection fails here with a NullPointerException. If the connection already has a
	 * client, it is kept and the given credentials are not used.
	 */
	public RAAController(RAAConnection connection, String adminUser, String adminPwd) {
		this.connection = connection;
		if (this.connection.getClient() == null) {
			this.connection.setClient(createClient(adminUser, adminPwd));
		}
	}

	/**
	 * Same as the other constructor, but uses fixed built-in credentials when a new client has to
	 * be created.
	 */
	public RAAController(RAAConnection connection) {
		this.connection = connection;
		if (this.connection.getClient() == null) {
			this.connection.setClient(createClient("admin", "admin"));
		}
	}
    
	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.raa.IRAAController#getProtocolPrefix()
	 */
	@Override
	public String getProtocolPrefix() {
		return protocolPrefix;
	}

	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.raa.IRAAController#setProtocolPrefix(java.lang.String)
	 */
	@Override
	public void setProtocolPrefix(String protocolPrefix) {
		this.protocolPrefix = protocolPrefix;
	}

	/*
	 * Get connection
	 */
	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.raa.IRAAController#getConnection()
	 */
	@Override
	public RAAConnection getConnection()
	{
		return this.connection;
	}

	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.raa.IRAAController#setConnection(com.ibm.im.ims.workbench.controller.raa.RAAConnection)
	 */
	@Override
	public void setConnection(RAAConnection connection)
	{
		// Only replaces the reference; unlike the constructors it creates no client, so
		// getJerseyWebTarget needs the new connection to carry one already.
		this.connection = connection;
	}

	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.raa.IRAAController#getJerseyWebTargetBaseURI()
	 */
	@Override
	public String getJerseyWebTargetBaseURI() {
		return 	getProtocolPrefix() + 
				getConnection().getHost()  + ":" + 
				getConnection().getPort() + 
				getJerseyWebTargetPath();
	}

	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.raa.IRAAController#getJerseyWebTarget()
	 */
	@Override
	public JerseyWebTarget getJerseyWebTarget() {
		log.entering(this.getClass().getSimpleName(), "getJerseyWebTarget()");
		if (this.connection == null) {
			throw new IllegalStateException("connection is null");
		}		
		// Builds a fresh target on each call from the connection's shared client; the null check
		// above turns a missing connection into an IllegalStateException.
		JerseyWebTarget resource = this.connection.getClient().target(getJerseyWebTargetBaseURI());
		log.exiting(this.getClass().getSimpleName(), "getJerseyWebTarget()");
		return resource;
	}

	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.raa.IRAAController#getJerseyInvocationBuilder(org.glassfish.jersey.client.JerseyWebTarget, boolean)
	 */
	@Override
	public JerseyInvocation.Builder getJerseyInvocationBuilder(JerseyWebTarget resource, boolean useJSON) {
        log.entering(this.getClass().getSimpleName(), "getJerseyInvocationBuilder(resource={0},useJSON={1})", resource, useJSON);
		if (this.connection == null) {
			throw new IllegalStateException("connection is null");
		}		
		// Each accept call adds to the accepted media types rather than replacing them, so the
		// request lists JSON or XML, plus HTML.
		JerseyInvocation.Builder builder = resource.request();
		if (useJSON){
            builder = builder.accept("application/json");
		} else {
            builder = builder.accept("application/xml");
		}
		builder = builder.accept("text/html");
        // Sets the JVM-wide default authenticator, which affects every URL connection in the
        // process, not just this controller. A connection without an authenticator passes null,
        // which clears any default set earlier.
        Authenticator.setDefault(this.connection.getAuthenticator());
        log.exiting(this.getClass().getSimpleName(), "getJerseyInvocationBuilder(WebResource)");

		return builder;
	}
	
	private JerseyClient createClient(String user, String pwd) 
	{
	    log.entering(this.getClass().getSimpleName(), "createClient()");
        TrustManager[] trustManagers = null;
	    
	    SSLContext sslContext = null;
        try
        {
            trustManagers = new TrustManager[]{new GatewayTrustManager()};
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
        }
        catch (NoSuchAlgorithmException | KeyManagementException e)
        {
            // On failure the error is only logged, and sslContext stays null when it is handed to
            // the client builder below.
            log.error(e.getMessage(), e);
        }
        
        
	    JerseyClient client = (JerseyClient) JerseyClientBuilder.newBuilder()
                .sslContext(sslContext)
                .hostnameVerifier(new GatewayHostnameVerifier()) 
                .build();
		
		// Timeouts come from the connection, which is why it must be set first; the connection's
		// own timeout setters later keep these properties in step.
		client.getConfiguration().property(ClientProperties.CONNECT_TIMEOUT,connection.getConnectTimeout());
		client.getConfiguration().property(ClientProperties.READ_TIMEOUT,connection.getReadTimeout());
		client.register(JacksonJaxbJsonProvider.class);
        // Basic authentication is registered only when both user and password are non-null;
        // otherwise no credentials are added by this client.
        if (user != null && pwd != null)
        {
            HttpAuthenticationFeature feature = HttpAuthenticationFeature.basicBuilder()
                                                                            .credentials(user, pwd)
                                                                            .build();

            client.register(feature);
        }
		
		log.exiting(this.getClass().getSimpleName(), "createClient()");		
		return client;
	}
    private class GatewayTrustManager implements TrustManager, X509TrustManager
    {
        /**
         * Validate the client certificate chain
         * @param certificates
         * @param authType
         * @throws CertificateException
         */
        public void checkClientTrusted (X509Certificate[] certificates, String authType) throws CertificateException
        {
            log.entering(this.getClass().getSimpleName(), "checkClientTrusted(certificates={0},authType={1})", certificates, authType);
            log.exiting(this.getClass().getSimpleName(), "checkClientTrusted(X509Certificate[],String)");
        }
        /**
         * Validate the server certificate chain
         * @param certificates
         * @param authType
         * @throws CertificateException
         */
        public void checkServerTrusted (X509Certificate[] certificates, String authType) throws CertificateException
        {
            log.entering(this.getClass().getSimpleName(), "checkServerTrusted(certificates={0},authType={1})", certificates, authType);
            X509TrustManager defaultTrustManager = null;
            try
            {
                // Initialising the factory with a null KeyStore loads the platform's default trust
                // store, and this is repeated for every server check.
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                // The first X509TrustManager found is used. If none exists, or the factory cannot
                // be created, the check throws CertificateException and the handshake is refused.
                for (TrustManager tm : tmf.getTrustManagers())
                {
                    if (tm instanceof X509TrustManager)
                    {
                        defaultTrustManager = (X509TrustManager) tm;
                        break;
                    }
                }
            }
            catch (NoSuchAlgorithmException | KeyStoreException e)
            {
                throw new CertificateException(e);
            }
            if (defaultTrustManager == null)
            {
                throw new CertificateException("No default X509TrustManager available");
            }
            // An untrusted chain throws here, so the exiting entry is logged only for accepted
            // chains.
            defaultTrustManager.checkServerTrusted(certificates, authType);
            log.exiting(this.getClass().getSimpleName(), "checkServerTrusted(X509Certificate[],String)");
        }
        /**
         * @return accepted certificates
         */
        public X509Certificate[] getAcceptedIssuers ()
        {
            log.entering(this.getClass().getSimpleName(), "getAcceptedIssuers()");
            log.exiting(this.getClass().getSimpleName(), "getAcceptedIssuers()");
            return null;
        }
    }
    
    private class GatewayHostnameVerifier implements HostnameVerifier
    {
        /**
         * Delegates hostname verification to the platform default verifier.
         * @param hostname
         * @param session
         * @return
         */
        public boolean verify (String hostname, SSLSession session)
        {
            log.entering(this.getClass().getSimpleName(), "verify(hostname={0},session={1})", hostname, session);
            log.exiting(this.getClass().getSimpleName(), "verify(String,SSLSession)");
            // Returns whatever the process-wide default HttpsURLConnection verifier decides, so
            // replacing that default elsewhere changes this client's checks too; the exit is
            // logged before this call, so the log does not show the result.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }


	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.raa.IRAAController#getLog()
	 */
	@Override
	public RAAControllerLogger getLog() {
		return log;
	}

	/* (non-Javadoc)
	 * @see com.ibm.im.ims.workbench.controller.raa.IRAAController#getLastResponse()
	 */
	@Override
	public Response getLastResponse() {
		return lastResponse;
	}
	
}
