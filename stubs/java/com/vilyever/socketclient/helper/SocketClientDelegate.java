package com.vilyever.socketclient.helper;

import com.vilyever.socketclient.SocketClient;

/**
 * Part of the stand-in for the vilyever SocketClient library (see SocketClient). Every callback
 * comes on the main thread.
 */
public interface SocketClientDelegate {
    void onConnected(SocketClient client);

    void onDisconnected(SocketClient client);

    void onResponse(SocketClient client, SocketResponsePacket responsePacket);
}
