package com.vilyever.socketclient.helper;

/**
 * Part of the stand-in for the vilyever SocketClient library (see SocketClient): where to connect.
 */
public class SocketClientAddress {
    private final String remoteIP;
    private final int remotePort;
    private final int connectionTimeout;

    /**
     * @param connectionTimeout connect timeout in ms
     */
    public SocketClientAddress(String remoteIP, int remotePort, int connectionTimeout) {
        this.remoteIP = remoteIP;
        this.remotePort = remotePort;
        this.connectionTimeout = connectionTimeout;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }
}
