/*
 * Starts one JDK HttpServer on a free loopback port for the whole class. Each test checks the
 * request that SimpleReqContext built by the echo the handler sends back, and checks how status
 * codes and an event stream are handled on the client side.
 */
package com.dorbelia.net.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

class SimpleReqContextTest {

    static HttpServer server;
    static String url;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when url is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // echoes "METHOD rawQuery Content-Type X-A\nbody"; /err answers 500, /201 201, /sse an event stream
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            Headers h = ex.getRequestHeaders();
            String path = ex.getRequestURI().getPath();
            // The event stream holds three blocks separated by blank lines; the middle block, 42,
            // has no field name.
            String out = path.equals("/sse") ? "data: a\n\n42\n\ndata: bé\nid: 2\n\n"
                    : ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
                            + h.getFirst("Content-Type") + " " + h.getFirst("X-A") + "\n" + body;
            byte[] bytes = out.getBytes(UTF_8);
            // A positive length sends a fixed Content-Length; bytes is never empty because every
            // echo contains a newline.
            ex.sendResponseHeaders(path.equals("/err") ? 500 : path.equals("/201") ? 201 : 200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    static SimpleReqContext ctx(String path) {
        return new SimpleReqContext(url + path);
    }

    @Test
    void getSendsHeadersAndEncodedQuery() throws Exception {
        String got = ctx("/").addHeader("X-A", "h").addQueryParam("a", "x y").addQueryParam("b", List.of(1, 2))
                .get().toString();
        // The space is form-encoded as +, and the list arrives as the text [1,2], percent-encoded.
        // A GET carries no Content-Type.
        assertEquals("GET a=x+y&b=%5B1%2C2%5D null h\n", got);
    }

    @Test
    void postEncodesBodyByType() throws Exception {
        // A JSON body is labelled application/json; utf-8 whether it is given as a map or as ready
        // text, and ready text is sent unchanged.
        assertEquals("POST null application/json; utf-8 null\n{\"k\":\"v\"}",
                ctx("/").body(Map.of("k", "v"), BodyType.JSON).post().toString());
        assertEquals("POST null application/json; utf-8 null\n[1]",
                ctx("/").body("[1]", BodyType.JSON).post().toString());
        assertEquals("POST null application/x-www-form-urlencoded null\na=1+2",
                ctx("/").body(Map.of("a", "1 2"), BodyType.X_WWW_FORM_URLENCODED).post().toString());
        // RAW text goes out as UTF-8 bytes; the handler decodes UTF-8, so é and 中 survive only if
        // that encoding is used.
        assertEquals("POST null text/plain null\ntxt é中", ctx("/").body("txt é中", BodyType.RAW).post().toString());
    }

    @Test
    void formDataSendsFieldsAndFile(@TempDir File dir) throws Exception {
        File f = new File(dir, "fé.txt");
        Files.writeString(f.toPath(), "hello");
        // FORM_DATA with addFile sends a multipart body. Non-ASCII field and file names appear as
        // UTF-8 in the part headers, and the .txt file is labelled text/plain.
        String got = ctx("/").body(Map.of("名", "vé"), BodyType.FORM_DATA).addFile(f).post().toString();
        assertTrue(got.startsWith("POST null multipart/form-data; boundary="), got);
        assertTrue(got.contains("name=\"名\"\r\n\r\nvé\r\n"), got);
        assertTrue(got.contains("filename=\"fé.txt\"\r\nContent-Type: text/plain\r\n\r\nhello\r\n"), got);
    }

    @Test
    void putDeleteReachServerAndErrorBodyIsReturned() throws Exception {
        assertEquals("PUT null null null\n", ctx("/").put().toString());
        assertEquals("DELETE null null null\n", ctx("/").delete().toString());
        // Statuses 500 and 201 both still return the response body rather than throwing.
        assertEquals("GET null null null\n", ctx("/err").get().toString());
        assertEquals("GET null null null\n", ctx("/201").get().toString());
    }

    @Test
    void steamSplitsOnBlankLinesAndThrowsOnError() throws Exception {
        List<String> parts = new ArrayList<>();
        // steam passes each block separated by a blank line to the consumer as UTF-8 text. The 42
        // block is not passed on, and the id line stays with its data line.
        ctx("/sse").steam(ReqMethod.GET, parts::add);
        assertEquals(List.of("data: a", "data: bé\nid: 2"), parts);
        // A null method falls back to POST, and an error status throws with the response body as
        // the message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> ctx("/err").steam(null, parts::add));
        assertTrue(e.getMessage().startsWith("POST null"), e.getMessage());
    }

    @Test
    void nullQueryValueNamesKey() {
        Exception e = assertThrows(IllegalArgumentException.class, () -> ctx("/").addQueryParam("k", null).get());
        // The rejection message ends with the key whose value was null.
        assertTrue(e.getMessage().endsWith(":k"), e.getMessage());
    }
}
