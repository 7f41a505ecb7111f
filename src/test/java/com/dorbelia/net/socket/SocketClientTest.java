/*
 * Checks that SocketClient sends its bytes to a loopback server and passes each reply to the
 * process callback. The server thread reads exactly the 4 request bytes and answers pong. It then
 * waits on a semaphore that the callback releases, answers ok, and closes the socket.
 */
package com.dorbelia.net.socket;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Semaphore;

import org.junit.jupiter.api.Test;

class SocketClientTest {

    @Test
    void sendsDataAndHandsReplyToProcess() throws Exception {
        Semaphore handled = new Semaphore(0);
        // A backlog of 1 is enough for the single client connection.
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            CompletableFuture<String> request = CompletableFuture.supplyAsync(() -> {
                try (Socket s = ss.accept()) {
                    String got = new String(s.getInputStream().readNBytes(4), UTF_8);
                    s.getOutputStream().write("pong".getBytes(UTF_8));
                    handled.acquire();
                    s.getOutputStream().write("ok".getBytes(UTF_8));
                    return got;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            // the second reply is sent once the first is handled, so each reaches process alone
            StringBuilder reply = new StringBuilder();
            // The assertions that follow read reply without waiting, so start must return only
            // after the server has closed and both replies have been processed.
            new SocketClient().start("127.0.0.1", ss.getLocalPort(), "ping".getBytes(UTF_8),
                    data -> {
                        reply.append(new String(data, UTF_8)).append('|');
                        handled.release();
                        return data;
                    });
            assertEquals("ping", request.get());
            assertEquals("pong|ok|", reply.toString());
        }
    }
}
