package com.vilyever.socketclient.helper;

/**
 * Part of the stand-in for the vilyever SocketClient library (see SocketClient): the framing.
 * Every sent string is followed by the send trailer; the received bytes are cut into frames at
 * each receive trailer. Both are CRLF until set.
 */
public class SocketPacketHelper {
    private String sendTrailerString = "\r\n";
    private String receiveTrailerString = "\r\n";

    public String getSendTrailerString() {
        return sendTrailerString;
    }

    public void setSendTrailerString(String sendTrailerString) {
        this.sendTrailerString = sendTrailerString;
    }

    public String getReceiveTrailerString() {
        return receiveTrailerString;
    }

    public void setReceiveTrailerString(String receiveTrailerString) {
        this.receiveTrailerString = receiveTrailerString;
    }
}
