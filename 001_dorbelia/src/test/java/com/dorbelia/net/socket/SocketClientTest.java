package com.dorbelia.net.socket;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class SocketClientTest {

    @Test
    void sendsDataAndHandsReplyToProcess() throws Exception {
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            CompletableFuture<String> request = CompletableFuture.supplyAsync(() -> {
                try (Socket s = ss.accept()) {
                    String got = new String(s.getInputStream().readNBytes(4), UTF_8);
                    s.getOutputStream().write("pong".getBytes(UTF_8));
                    return got;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            StringBuilder reply = new StringBuilder();
            new SocketClient().start("127.0.0.1", ss.getLocalPort(), "ping".getBytes(UTF_8),
                    data -> {
                        reply.append(new String(data, UTF_8));
                        return data;
                    });
            assertEquals("ping", request.get());
            assertEquals("pong", reply.toString());
        }
    }
}
