package com.vilyever.socketclient.helper;

/**
 * Part of the stand-in for the vilyever SocketClient library (see SocketClient): the heartbeat
 * settings. While connected, sendString goes out every heartBeatInterval ms (none when the
 * interval or the string is unset); with remoteNoReplyAliveTimeout above 0 the client disconnects
 * after that many ms without a received frame, -1 never.
 */
public class SocketHeartBeatHelper {
    private long heartBeatInterval;
    private long remoteNoReplyAliveTimeout = -1;
    private String sendString;

    public long getHeartBeatInterval() {
        return heartBeatInterval;
    }

    public void setHeartBeatInterval(long heartBeatInterval) {
        this.heartBeatInterval = heartBeatInterval;
    }

    public long getRemoteNoReplyAliveTimeout() {
        return remoteNoReplyAliveTimeout;
    }

    public void setRemoteNoReplyAliveTimeout(long remoteNoReplyAliveTimeout) {
        this.remoteNoReplyAliveTimeout = remoteNoReplyAliveTimeout;
    }

    public String getSendString() {
        return sendString;
    }

    public void setSendString(String sendString) {
        this.sendString = sendString;
    }
}
