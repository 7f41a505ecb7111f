/*
 * Serves a temporary file through FileTransferUtility.transfer from a servlet in an embedded Jetty
 * server, then reads it back over HTTP to check the download headers and the exact bytes. A second
 * test checks the validation messages for a path that does not exist and for a directory.
 */
package com.dorbelia.spring.io;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorbelia.ValidateSupport.ValidateException;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileTransferUtilityTest {

    @TempDir
    File dir;

    @Test
    void fileIsSentAsADownload() throws Exception {
        // The zero and 255 bytes make any text decoding or trimming of the body show up as a
        // mismatch.
        byte[] data = {1, 2, 0, (byte) 255};
        File file = Files.write(dir.toPath().resolve("f"), data).toFile();
        // Port 0 lets the system pick a free port, and getURI later reports the one actually
        // bound.
        Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
        var context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                FileTransferUtility.transfer(resp, "报告.bin", file);
            }
        }), "/");
        server.setHandler(context);
        server.start();
        try {
            // The client reads header bytes as ISO-8859-1, so encoding the header back with
            // ISO-8859-1 recovers the raw bytes, which are then decoded as UTF-8.
            var c = server.getURI().toURL().openConnection();
            // the UTF-8 bytes of the name go out unchanged
            assertEquals("attachment; filename=报告.bin",
                    new String(c.getHeaderField("Content-Disposition").getBytes(ISO_8859_1), UTF_8));
            // startsWith allows a charset or other parameter after the media type.
            assertTrue(c.getContentType().startsWith("application/octet-stream"), c.getContentType());
            assertArrayEquals(data, c.getInputStream().readAllBytes());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running.
            server.stop();
        }
    }

    @Test
    void missingFileIsRejectedWithItsPath() {
        File missing = new File(dir, "none");
        // The file is checked before the response is used, so a null response is enough here, and
        // the message must carry the absolute path.
        assertEquals("File is not exists: " + missing.getAbsolutePath(), assertThrows(ValidateException.class,
                () -> FileTransferUtility.transfer(null, "n", missing)).getMessage());
        // A directory exists, so it fails the second check rather than the first.
        assertEquals("File is not a file: " + dir.getAbsolutePath(), assertThrows(ValidateException.class,
                () -> FileTransferUtility.transfer(null, "n", dir)).getMessage());
    }
}
