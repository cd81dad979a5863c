// Stand-in for the IMS Connect client API (com.ibm.ims.connect), written from its callers in 003, 014 and 015.
package com.ibm.ims.connect;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import stubs.imsconnect.Wire;

/**
 * Stand-in for the IMS Connect client API: one TCP (or TLS) socket to IMS Connect. Interactions
 * made by it send their message over this socket and wait for the answer.
 */
public class Connection {

    static final byte SOCKET_TYPE_TRANSACTION = 0;
    static final byte SOCKET_TYPE_PERSISTENT = 16;

    private static final AtomicInteger CLIENT_IDS = new AtomicInteger();

    private final String hostName;
    private final int portNumber;
    private final byte socketType;
    private final boolean useSsl;
    private final int connectTimeout;
    private final String clientId;
    private SSLContext customSslContext;
    private Socket socket;

    Connection(String hostName, int portNumber, byte socketType, boolean useSsl, int connectTimeout) {
        this.hostName = hostName;
        this.portNumber = portNumber;
        this.socketType = socketType;
        this.useSsl = useSsl;
        this.connectTimeout = connectTimeout;
        this.clientId = String.format("CLNT%04d", CLIENT_IDS.incrementAndGet() % 10000);
    }

    /** The SSL context whose trust and key managers the TLS handshake uses. */
    public void setCustomSslContext(SSLContext sslContext) {
        this.customSslContext = sslContext;
    }

    /** Opens the socket (and runs the TLS handshake for an SSL connection). */
    public synchronized void connect() throws ImsConnectCommunicationException {
        if (isConnected()) {
            return;
        }
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(hostName, portNumber), Math.max(connectTimeout, 0));
            if (useSsl) {
                SSLContext context = customSslContext != null ? customSslContext : SSLContext.getDefault();
                SSLSocket ssl = (SSLSocket) context.getSocketFactory().createSocket(s, hostName, portNumber, true);
                ssl.startHandshake();
                s = ssl;
            }
            socket = s;
            ApiLoggingConfiguration.LOGGER.fine("Connected client " + clientId + " to " + hostName + ":" + portNumber);
        } catch (IOException | NoSuchAlgorithmException e) {
            closeQuietly(s);
            throw new ImsConnectCommunicationException("Cannot open a socket to IMS Connect at " + hostName + ":"
                    + portNumber + ": " + e, e);
        }
    }

    public synchronized void disconnect() throws ImsConnectApiException {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                throw new ImsConnectCommunicationException("Error closing the socket to " + hostName + ":" + portNumber, e);
            } finally {
                socket = null;
            }
        }
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public TmInteraction createInteraction() {
        return new TmInteraction(this, null);
    }

    /** An interaction that starts with the given attributes. */
    public TmInteraction createInteraction(TmInteractionAttributes attributes) {
        return new TmInteraction(this, attributes);
    }

    String getClientId() {
        return clientId;
    }

    /**
     * Sends one request and waits up to timeoutMillis (0: no limit) for its answer. Any socket
     * failure closes the socket, since the answer may still arrive later.
     */
    synchronized Wire.Response exchange(Wire.Request request, int timeoutMillis) throws ImsConnectCommunicationException {
        if (!isConnected()) {
            throw new ImsConnectCommunicationException("The socket to IMS Connect at " + hostName + ":" + portNumber
                    + " is not connected", null);
        }
        try {
            socket.setSoTimeout(Math.max(timeoutMillis, 0));
            Wire.writeRequest(socket.getOutputStream(), request);
            Wire.Response response = Wire.readResponse(socket.getInputStream());
            if (socketType == SOCKET_TYPE_TRANSACTION) {
                closeQuietly(socket);
                socket = null;
            }
            return response;
        } catch (IOException e) {
            closeQuietly(socket);
            socket = null;
            String what = e instanceof SocketTimeoutException ? "The socket read timed out after " + timeoutMillis + " ms"
                    : e instanceof EOFException ? "EOFException: IMS Connect closed the socket"
                    : "The socket failed";
            ApiLoggingConfiguration.LOGGER.log(Level.FINE, what, e);
            throw new ImsConnectCommunicationException(what + " (" + hostName + ":" + portNumber + ")", e);
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // already broken
        }
    }
}
