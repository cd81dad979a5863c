// Stand-in for the IMS Connect client API (com.ibm.ims.connect), written from its callers in 003, 014 and 015.
package com.ibm.ims.connect;

/**
 * Stand-in for the IMS Connect client API: holds the host, port and socket settings of the
 * connections it makes.
 */
public class ConnectionFactory {

    private String hostName = "localhost";
    private int portNumber = 9999;
    private byte socketType = Connection.SOCKET_TYPE_PERSISTENT;
    private boolean useSslConnection;
    private int socketConnectTimeout;

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    /**
     * Persistent (16): the socket stays open across interactions; transaction (0): it is closed
     * after each interaction.
     */
    public void setSocketType(byte socketType) {
        this.socketType = socketType;
    }

    public void setUseSslConnection(boolean useSslConnection) {
        this.useSslConnection = useSslConnection;
    }

    /** Milliseconds to wait for the socket to connect; 0 or less waits as long as the system does. */
    public void setSocketConnectTimeout(int socketConnectTimeout) {
        this.socketConnectTimeout = socketConnectTimeout;
    }

    /** A new, not yet connected connection with this factory's settings. */
    public Connection getConnection() {
        return new Connection(hostName, portNumber, socketType, useSslConnection, socketConnectTimeout);
    }
}
