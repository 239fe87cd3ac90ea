package com.vilyever.socketclient.helper;

/**
 * Part of the stand-in for the vilyever SocketClient library (see SocketClient): one received
 * frame, decoded, without its trailer.
 */
public class SocketResponsePacket {
    private final String message;

    public SocketResponsePacket(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
