/*
 * Opens a TCP connection, sends one request buffer, then reads replies in 1024-byte chunks and
 * passes each gathered response to the SocketProcess callback given to start. The loop runs until
 * the server closes its side. The socket is closed afterward even if reading fails.
 */
package com.dorbelia.net.socket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketClient {

    Socket socket;
    SocketProcess process;

    public void start(String ip, int port, byte[] data, SocketProcess process) throws UnknownHostException, IOException {
        this.process = process;
        socket = new Socket(ip, port);
        System.out.println("Connected to server " + ip+"："+port);
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();

            out.write(data);
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int len;
            while ((len = in.read(temp)) != -1) {
                received.write(temp, 0, len);
                // a read shorter than the buffer is taken as the end of a response, and the next
                // response starts anew
                if (len < temp.length) {
                    handle(received.toByteArray());
                    received.reset();
                }
            }
        } finally {
            socket.close();
        }
    }

    /**
     * The bytes the callback returns are dropped, so nothing is ever written back to the server.
     */
    private void handle(byte[] byteArray) {
        process.process(byteArray);
    }

}
