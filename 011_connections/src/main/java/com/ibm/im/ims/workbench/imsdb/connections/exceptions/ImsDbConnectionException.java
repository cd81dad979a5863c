/*
 * Checked exception for connection failures that can record the connection involved and inspects
 * its direct cause to classify the failure. Static helpers turn a throwable or a stack frame into
 * display text, and for a JAXBException the helper prefers the linked exception's message. The
 * security and unexpected-response checks always report false here.
 */
package com.ibm.im.ims.workbench.imsdb.connections.exceptions;

import com.ibm.cics.core.comm.IConnection;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;
import javax.xml.bind.JAXBException;

/**
 * Nested connection exception
 *
 */
public class ImsDbConnectionException extends Exception implements IImsDbConnectionException {

    private static final long serialVersionUID = 1L;

    /**
     * Set only by the constructors that take a connection; it stays null after the others.
     */
    private IConnection connection;

    public ImsDbConnectionException() {
        super();
    }

    public ImsDbConnectionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ImsDbConnectionException(String message, Throwable cause, IConnection connection) {
        super(message, cause);
        this.connection = connection;
    }

    public ImsDbConnectionException(Throwable throwable, IConnection connection) {
        super(throwable);
        this.connection = connection;
    }

    public ImsDbConnectionException(String message, IConnection connection) {
        super(message);
        this.connection = connection;
    }

    public ImsDbConnectionException(String message) {
        super(message);
    }

    public ImsDbConnectionException(Throwable cause) {
        super(cause);
    }

    @Override
    public Exception getExternalException() {
        // The exception handed outward is this object itself, not its cause.
        return this;
    }


    public String getExternalMessage() {
        // Calls the inherited instance getMessage(), not the static getMessage(Throwable) overload
        // below, so a JAXBException cause is not unwrapped here.
        return this.getMessage();
    }

    public static String getMessage(Throwable t){
        // Starts from the plain message and replaces it only when the JAXB branch yields non-null
        // text; t must not be null.
        String retVal = t.getMessage();
        if(t instanceof JAXBException){
            // The cast selects the private JAXBException overload rather than recursing into this
            // method.
            String msg = getMessage((JAXBException) t);
            if(msg != null){
                retVal = msg;
            }
        }
        return retVal;
    }

    private static String getMessage(JAXBException e){
        String retVal = e.getMessage();
        Throwable linked = e.getLinkedException();
        // Linked text wins only when it is present and non-empty: a JAXB message of null with
        // linked message "unexpected element" returns "unexpected element", while an empty linked
        // message keeps the JAXB one.
        if(linked != null && linked.getMessage() != null && !linked.getMessage().isEmpty()){
            retVal = linked.getMessage();
        }
        return retVal;
    }


    public boolean isCausedByConnectivityException() {
        boolean isConnectivityException = false;

        // Only the direct cause is tested, so a socket error wrapped inside another exception
        // yields false.
        Throwable cause = getCause();
        if(cause instanceof ConnectException
                || cause instanceof SocketException
                || cause instanceof UnknownHostException
                || cause instanceof SocketTimeoutException){
            isConnectivityException = true;
        }

        return isConnectivityException;
    }


    public boolean isCausedBySecurityException() {
        return false;
    }

    public boolean isCausedByUnexpectedResponse() {
        return false;
    }


    public boolean isCausedByCertificateException() {
        boolean result = false;

        Throwable cause = getCause();
        // Both levels are required: a handshake failure whose own cause is not a
        // CertificateException or subtype yields false.
        if((cause instanceof SSLHandshakeException)
                && (cause.getCause() instanceof CertificateException)){
            result = true;
        }

        return result;
    }

    /**
     * Get the external message for the given stack trace element.
     *
     * @param ele The stack trace element to get the external message for.
     * @return The external message for the given stack trace element.
     */
    public static String getExternalMessage(StackTraceElement ele) {
        StringBuilder msgBuf = new StringBuilder();
        msgBuf.append(ele.getClassName());
        msgBuf.append(".");
        msgBuf.append(ele.getMethodName());
        msgBuf.append("(");
        if (ele.isNativeMethod()) {
            msgBuf.append("Native Method");
        } else if (ele.getFileName() != null) {
            msgBuf.append(ele.getFileName());
            if (ele.getLineNumber() >= 0) {
                msgBuf.append(":");
                msgBuf.append(ele.getLineNumber());
            }
        } else {
            msgBuf.append("Unknown Source");
        }
        msgBuf.append(")");

        return msgBuf.toString();
    }


    public IConnection getConnection() {
        return connection;
    }
}
