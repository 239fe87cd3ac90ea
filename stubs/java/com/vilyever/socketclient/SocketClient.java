package com.vilyever.socketclient;

import android.os.Handler;
import android.os.Looper;

import com.vilyever.socketclient.helper.SocketClientAddress;
import com.vilyever.socketclient.helper.SocketClientDelegate;
import com.vilyever.socketclient.helper.SocketHeartBeatHelper;
import com.vilyever.socketclient.helper.SocketPacketHelper;
import com.vilyever.socketclient.helper.SocketResponsePacket;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the vilyever SocketClient library (com.vilyever:SocketClient), which no registry
 * serves: a small working TCP text client with the members the app calls.
 * <ul>
 * <li>connect() returns at once and connects on its own thread; it does nothing while connecting
 * or connected.</li>
 * <li>sendString writes the string and the send trailer in the charset, queued on one background
 * thread; while not connected the string is dropped.</li>
 * <li>The received bytes are cut at the receive trailer; each non-empty frame is decoded and
 * delivered as a SocketResponsePacket.</li>
 * <li>While connected the heartbeat string is sent every heartbeat interval.</li>
 * <li>disconnect() closes the connection and reports it like a drop.</li>
 * <li>Every delegate callback comes on the main thread.</li>
 * </ul>
 */
public class SocketClient {
    private final SocketClientAddress address;
    private final List<SocketClientDelegate> delegates = new ArrayList<>();
    private final SocketHeartBeatHelper heartBeatHelper = new SocketHeartBeatHelper();
    private final SocketPacketHelper socketPacketHelper = new SocketPacketHelper();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService writer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "SocketClient-writer");
            thread.setDaemon(true);
            return thread;
        }
    });
    private Charset charset = Charset.forName("UTF-8");
    /** Null while disconnected. */
    private Socket socket;
    private boolean connecting;
    private ScheduledFuture<?> heartBeat;
    private volatile long lastReceiveTime;

    public SocketClient(SocketClientAddress address) {
        this.address = address;
    }

    public void registerSocketClientDelegate(SocketClientDelegate delegate) {
        delegates.add(delegate);
    }

    public void setCharsetName(String charsetName) {
        charset = Charset.forName(charsetName);
    }

    public SocketHeartBeatHelper getHeartBeatHelper() {
        return heartBeatHelper;
    }

    public SocketPacketHelper getSocketPacketHelper() {
        return socketPacketHelper;
    }

    public synchronized void connect() {
        if (connecting || socket != null) {
            return;
        }
        connecting = true;
        Thread reader = new Thread("SocketClient-reader") {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(address.getRemoteIP(), address.getRemotePort()),
                            address.getConnectionTimeout());
                } catch (IOException e) {
                    closeQuietly(s);
                    synchronized (SocketClient.this) {
                        connecting = false;
                    }
                    deliverDisconnected();
                    return;
                }
                onSocketConnected(s);
                receive(s);
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    /** Closes the connection, if there is one; the delegates then hear onDisconnected. */
    public void disconnect() {
        Socket s;
        synchronized (this) {
            s = socket;
        }
        disconnect(s);
    }

    public void sendString(final String message) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                write(message);
            }
        });
    }

    private synchronized void onSocketConnected(final Socket s) {
        socket = s;
        connecting = false;
        lastReceiveTime = System.currentTimeMillis();
        long interval = heartBeatHelper.getHeartBeatInterval();
        if (interval > 0) {
            heartBeat = writer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    long timeout = heartBeatHelper.getRemoteNoReplyAliveTimeout();
                    if (timeout > 0 && System.currentTimeMillis() - lastReceiveTime > timeout) {
                        disconnect(s);
                    } else if (heartBeatHelper.getSendString() != null) {
                        write(heartBeatHelper.getSendString());
                    }
                }
            }, interval, interval, TimeUnit.MILLISECONDS);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketClientDelegate delegate : new ArrayList<>(delegates)) {
                    delegate.onConnected(SocketClient.this);
                }
            }
        });
    }

    /** Reads frames until the connection ends, then disconnects. */
    private void receive(Socket s) {
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            byte[] trailer = socketPacketHelper.getReceiveTrailerString().getBytes(charset);
            byte[] frame = new byte[1024];
            int length = 0;
            int b;
            while ((b = in.read()) != -1) {
                if (length == frame.length) {
                    frame = Arrays.copyOf(frame, length * 2);
                }
                frame[length++] = (byte) b;
                if (endsWith(frame, length, trailer)) {
                    int size = length - trailer.length;
                    length = 0;
                    lastReceiveTime = System.currentTimeMillis();
                    if (size > 0) {
                        deliverResponse(new SocketResponsePacket(new String(frame, 0, size, charset)));
                    }
                }
            }
        } catch (IOException e) {
            // Closed by either side: handled below like the end of the stream.
        }
        disconnect(s);
    }

    private void write(String message) {
        Socket s;
        synchronized (this) {
            s = socket;
        }
        if (s == null) {
            return;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write((message + socketPacketHelper.getSendTrailerString()).getBytes(charset));
            out.flush();
        } catch (IOException e) {
            disconnect(s);
        }
    }

    /** Closes s if it is still the current socket and reports the disconnection once. */
    private void disconnect(Socket s) {
        synchronized (this) {
            if (s == null || socket != s) {
                return;
            }
            socket = null;
            if (heartBeat != null) {
                heartBeat.cancel(false);
                heartBeat = null;
            }
        }
        closeQuietly(s);
        deliverDisconnected();
    }

    private void deliverDisconnected() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketClientDelegate delegate : new ArrayList<>(delegates)) {
                    delegate.onDisconnected(SocketClient.this);
                }
            }
        });
    }

    private void deliverResponse(final SocketResponsePacket packet) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketClientDelegate delegate : new ArrayList<>(delegates)) {
                    delegate.onResponse(SocketClient.this, packet);
                }
            }
        });
    }

    private static boolean endsWith(byte[] bytes, int length, byte[] suffix) {
        if (suffix.length == 0 || length < suffix.length) {
            return false;
        }
        for (int i = 0; i < suffix.length; i++) {
            if (bytes[length - suffix.length + i] != suffix[i]) {
                return false;
            }
        }
        return true;
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // Already closed.
        }
    }
}
