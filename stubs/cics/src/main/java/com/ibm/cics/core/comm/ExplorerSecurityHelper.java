// Stand-in for the outside com.ibm.cics.core.comm library (host-connection framework), written from its callers.
package com.ibm.cics.core.comm;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * SSL set-up for secure connections. The trust store and key store are the ones the Java runtime
 * is told about with the system properties javax.net.ssl.trustStore, javax.net.ssl.trustStorePassword,
 * javax.net.ssl.keyStore and javax.net.ssl.keyStorePassword (for example as -D lines in eclipse.ini);
 * without a trust store the runtime's default trust is used.
 */
public final class ExplorerSecurityHelper {

	private ExplorerSecurityHelper() {
	}

	public static String getCurrentTrustStore() {
		return System.getProperty("javax.net.ssl.trustStore", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static char[] getCurrentTrustStorePassphraseAsCharArray() {
		return System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getCurrentKeyStore() {
		return System.getProperty("javax.net.ssl.keyStore", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static char[] getCurrentKeyStorePassphraseAsCharArray() {
		return System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return { the SSLContext, Boolean whether extra TLS protocols are enabled (always false) }
	 */
	public static Object[] getSSLContext(String connectionName, String host) throws IOException {
		return getSSLContext(connectionName, host, null);
	}

	/**
	 * @param certificateDetails alias of the client certificate in the key store; null for none
	 */
	public static Object[] getSSLContext(String connectionName, String host, String certificateDetails) throws IOException {
		try {
			KeyManager[] keyManagers = null;
			if (certificateDetails != null && !getCurrentKeyStore().isEmpty()) {
				KeyStore keyStore = load(getCurrentKeyStore(), getCurrentKeyStorePassphraseAsCharArray());
				if (!keyStore.containsAlias(certificateDetails)) {
					throw new IOException("Client certificate " + certificateDetails + " of connection " + connectionName //$NON-NLS-1$ //$NON-NLS-2$
							+ " is not in the key store " + getCurrentKeyStore()); //$NON-NLS-1$
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(keyStore, getCurrentKeyStorePassphraseAsCharArray());
				keyManagers = kmf.getKeyManagers();
			}
			TrustManager[] trustManagers = null;
			if (!getCurrentTrustStore().isEmpty()) {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(load(getCurrentTrustStore(), getCurrentTrustStorePassphraseAsCharArray()));
				trustManagers = tmf.getTrustManagers();
			}
			SSLContext context = SSLContext.getInstance("TLS"); //$NON-NLS-1$
			context.init(keyManagers, trustManagers, null);
			return new Object[] { context, Boolean.FALSE };
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public static SSLSocketFactory getSSLSocketFactory(String connectionName, String host) throws IOException {
		return getSSLSocketFactory(connectionName, host, null);
	}

	public static SSLSocketFactory getSSLSocketFactory(String connectionName, String host, String certificateDetails) throws IOException {
		return ((SSLContext) getSSLContext(connectionName, host, certificateDetails)[0]).getSocketFactory();
	}

	private static KeyStore load(String file, char[] passphrase) throws IOException, GeneralSecurityException {
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		try (InputStream in = new FileInputStream(file)) {
			store.load(in, passphrase);
		}
		return store;
	}
}
