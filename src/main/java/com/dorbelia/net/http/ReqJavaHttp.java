/*
 * Sends HTTP requests with HttpURLConnection for a ReqContext. req appends the query string to the
 * URL and applies the timeouts. It then lets initBody pick one body writer by BodyType to set
 * headers, method and payload. Finally it either streams the response to the context's consumer in
 * blank-line-separated pieces or collects the whole body into a ByteWraps. joinParams builds both
 * the query string and urlencoded bodies. A TLS context helper and a trust manager that defers to
 * the platform's default trust store sit alongside.
 */
package com.dorbelia.net.http;

import com.alibaba.fastjson.JSON;
import com.dorbelia.degist.DegistTool;
import com.dorbelia.degist.Validate;
import com.dorbelia.net.ByteWraps;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

public class ReqJavaHttp implements Req {

    /**
     * Opens a connection for the context's URL, writes the request, and then reads the response
     * either as a stream of events or as one byte array.
     */
    @Override
    @SuppressWarnings("all")
    public ByteWraps req(ReqMethod requestMethod, ReqContext rest) throws IOException {
        // Query parameters are encoded and appended first, because the URL is fixed once
        // openConnection is called.
        String url = initQueryParams(rest);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The long millisecond values are cast to int as HttpURLConnection requires; 0 means wait
        // without limit.
        conn.setConnectTimeout((int) rest.getConnectTimeout());
        conn.setReadTimeout((int) rest.getReadTimeout());

        // Must run before any response is read: it sets headers and method and, for types with a
        // body, writes the payload, which opens the connection.
        initBody(conn, requestMethod, rest);

        int size = -1;
        byte[] buf = new byte[1024];
        // A non-null consumer, set by steam, selects streaming mode: the response is split into
        // blank-line-separated pieces and the method returns null instead of a ByteWraps.
        if (rest.getSteamConsumer() != null) {

            BufferedReader reader;
            try {
                // getInputStream throws IOException for an error status; the catch then reads the
                // error body and rethrows it as the RuntimeException message, or rethrows the
                // IOException itself when no response came. The reader decodes UTF-8.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                if (conn.getErrorStream() == null) {
                    throw e;
                }
                String readErrorStream = null;
                try {
                    readErrorStream = readErrorStream(conn);
                } catch (Exception e1) {
                    throw new RuntimeException(e1);
                }
                throw new RuntimeException(readErrorStream);

            }

            StringBuilder buffer = new StringBuilder();
            String line;
            // Each line is added back with its newline, so a blank line appears in the buffer as
            // two newlines in a row. The reader, and with it the connection, closes on every path.
            try (reader) {
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n"); // 追加行并添加换行符
                    // 在每个完整数据块结束后回调
                    String[] parts = buffer.toString().split("\\n\\n"); // 根据空行分割
                    // A piece is finished only when the buffer ends with a blank line. Example: after
                    // line "data: a" the buffer is "data: a\n", with no "\n\n", so nothing is sent and
                    // that text is kept. After the empty line the buffer is "data: a\n\n"; split drops
                    // trailing empty strings and gives ["data: a"]. hasIncomplete is false, so "data:
                    // a" is sent and the buffer is cleared.
                    boolean hasIncomplete = buffer.indexOf("\n\n") == -1 || !buffer.toString().endsWith("\n\n");
                    int endIndex = hasIncomplete ? parts.length - 1 : parts.length;
                    for (int i = 0; i < endIndex; i++) {
                        String part = parts[i].trim();
                        // Empty pieces and pieces that Validate.isNumber accepts are dropped, so they
                        // never reach the consumer.
                        if (!part.isEmpty() && !Validate.isNumber(part)) {
                            rest.getSteamConsumer().accept(part);
                        }
                    }
                    // The unfinished last piece becomes the new buffer content so the next lines
                    // extend it; when every piece was finished the buffer is simply emptied.
                    if (hasIncomplete && parts.length > 0) {
                        buffer.setLength(0); // 清空缓冲区
                        buffer.append(parts[parts.length - 1]);
                    } else {
                        buffer.setLength(0);
                    }
                }
            }
            return null;
        }

        // A status below 400 reads the normal stream; an error status reads the error stream, so
        // the returned ByteWraps can hold an error body without an exception.
        InputStream inputStream = conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
        // Copies the body into memory 1024 bytes at a time; both streams are closed when the copy
        // ends.
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
                BufferedInputStream bis = new BufferedInputStream(inputStream)) {
            // 写入字节流
            while ((size = bis.read(buf)) != -1) {
                bos.write(buf, 0, size);
            }
            return new ByteWraps(bos.toByteArray());
        }

    }

    /**
     * Reads the whole error body as UTF-8 text, ending each line with the system line separator;
     * used only to build the streaming-mode exception message.
     */
    private String readErrorStream(HttpURLConnection conn) throws Exception {
        // 获取错误流
        try (InputStream errorStream = conn.getErrorStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream, "UTF-8"))) {
            // 读取错误响应内容
            StringBuilder errorMessage = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                errorMessage.append(line).append(System.lineSeparator());
            }
            return errorMessage.toString();
        }
    }

    private String initQueryParams(ReqContext rest) {
        String params = joinParams(rest.getQueryParams());
        if (!params.isEmpty()) {
            return rest.getUrl() + (rest.getUrl().contains("?") ? "&" + params : "?" + params);
        } else {
            return rest.getUrl();
        }
    }

    /**
     * Dispatches on BodyType to exactly one writer. Each writer copies the context headers onto
     * the connection and sets the method before any output stream is opened, since
     * HttpURLConnection rejects header and method changes once connected.
     */
    private void initBody(HttpURLConnection connection, ReqMethod requestMethod, ReqContext rest) throws IOException {
        if (rest.getBodyType() == BodyType.NONE) {
            none(connection, requestMethod, rest);
        } else if (rest.getBodyType() == BodyType.FORM_DATA) {
            formData(connection, requestMethod, rest);
        } else if (rest.getBodyType() == BodyType.X_WWW_FORM_URLENCODED) {
            x_www_form_urlencoded(connection, requestMethod, rest);
        } else if (rest.getBodyType() == BodyType.JSON) {
            json(connection, requestMethod, rest);
        } else if (rest.getBodyType() == BodyType.RAW) {
            raw(connection, requestMethod, rest);
        }
    }

    /**
     * Sends getBodyText as a text/plain body.
     */
    private void raw(HttpURLConnection connection, ReqMethod requestMethod, ReqContext rest) throws IOException {
        connection.setUseCaches(false); // 必须在open()之前
        connection.setInstanceFollowRedirects(true);
        for (Map.Entry<String, Object> entry : rest.getHeaders().entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue().toString());
        }
        connection.setRequestMethod(requestMethod.name());
        connection.setDoOutput(true);
        // Set after the copied headers, so it replaces any Content-Type the caller supplied.
        connection.setRequestProperty("Content-Type", "text/plain");
        String rawText = rest.getBodyText();
        try (DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream())) {
            // The text goes out as UTF-8.
            outputStream.write(rawText.getBytes(StandardCharsets.UTF_8));
        }

    }

    /**
     * Sends a JSON body encoded as UTF-8: the raw text when present, otherwise the body map
     * serialized by fastjson.
     */
    private void json(HttpURLConnection connection, ReqMethod requestMethod, ReqContext rest) throws IOException {
        connection.setUseCaches(false); // 必须在open()之前
        connection.setInstanceFollowRedirects(true);
        for (Map.Entry<String, Object> entry : rest.getHeaders().entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue().toString());
        }
        connection.setRequestMethod(requestMethod.name());
        connection.setDoOutput(true);
        // Unlike raw, a Content-Type already in the headers map is kept and this default is added
        // only when that key is absent.
        if (!rest.getHeaders().containsKey("Content-Type"))
            connection.setRequestProperty("Content-Type", "application/json; utf-8");
        String json = null;
        // Text set through body(String) wins; the map is serialized only when the text is null or
        // empty.
        if (Validate.isNullOrEmpty(rest.getBodyText()))
            json = JSON.toJSONString(rest.getBody());
        else
            json = rest.getBodyText();
        try (OutputStream os = connection.getOutputStream()) {
            byte[] input = json.getBytes(StandardCharsets.UTF_8);
            os.write(input, 0, input.length);
        }

    }

    /**
     * Writes a multipart/form-data body: one part per body-map entry, then one part per file, then
     * the closing boundary.
     */
    private void formData(HttpURLConnection connection, ReqMethod requestMethod, ReqContext rest) throws IOException {
        connection.setUseCaches(false); // 必须在open()之前
        connection.setInstanceFollowRedirects(true);
        for (Map.Entry<String, Object> entry : rest.getHeaders().entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue().toString());
        }
        connection.setRequestMethod(requestMethod.name());
        connection.setDoOutput(true);
        // 请求头与正文必须使用同一个分隔符
        String boundary = randomWebKitFormBoundary();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream())) {

            // Each part is "--" plus boundary and CRLF, its header lines, a blank line, then the
            // content and CRLF; the body ends with "--" boundary "--" and CRLF.
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            // getBody() is dereferenced here, so this type needs a body map, though it may be
            // empty. Values are written in their string form, and a null value becomes the text
            // null. Names, values and file names go out as UTF-8.
            for (String key : rest.getBody().keySet()) {
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                outputStream.write(("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd).getBytes(StandardCharsets.UTF_8));
                outputStream.writeBytes(lineEnd);
                outputStream.write((rest.getBody().get(key) + lineEnd).getBytes(StandardCharsets.UTF_8));
            }

            for (String fileName : rest.getFiles().keySet()) {
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                // Every file part uses the field name file1 with the map key as filename, and is
                // labeled text/plain whatever its content.
                outputStream.write(("Content-Disposition: form-data; name=\"file1\"; filename=\"" + fileName + "\""
                        + lineEnd).getBytes(StandardCharsets.UTF_8));
                outputStream.writeBytes("Content-Type: text/plain" + lineEnd);
                outputStream.writeBytes(lineEnd);

                // The file stream is closed after it is copied in 4096-byte chunks, so the files
                // of a context can be sent only once.
                try (InputStream is = rest.getFiles().get(fileName)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = is.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                }
                outputStream.writeBytes(lineEnd);
            }
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
        }

    }

    /**
     * Sets only headers and method and writes nothing, so the connection opens when the response
     * is first read.
     */
    private void none(HttpURLConnection connection, ReqMethod requestMethod, ReqContext rest) throws IOException {
        connection.setUseCaches(false); // 必须在open()之前
        connection.setInstanceFollowRedirects(true);
        for (Map.Entry<String, Object> entry : rest.getHeaders().entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue().toString());
        }
        connection.setRequestMethod(requestMethod.name());
    }

    /**
     * Sends the body map as URL-encoded key=value pairs built by joinParams.
     */
    private void x_www_form_urlencoded(HttpURLConnection connection, ReqMethod requestMethod, ReqContext rest)
            throws IOException {
        connection.setUseCaches(false); // 必须在open()之前
        connection.setInstanceFollowRedirects(true);
        for (Map.Entry<String, Object> entry : rest.getHeaders().entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue().toString());
        }
        connection.setRequestMethod(requestMethod.name());
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // For GET the body map is not written at all; only the Content-Type header is set.
        if (requestMethod != ReqMethod.GET) {
            connection.setDoOutput(true);
            String params = joinParams(rest.getBody());
            try (DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream())) {
                outputStream.writeBytes(params);

            }
        }

    }

    /**
     * Builds a boundary from four hyphens followed by DegistTool.randomUUID with its hyphens
     * removed; a new one is made for each request.
     */
    private String randomWebKitFormBoundary() {
        return "----" + DegistTool.randomUUID().replace("-", "");
    }

    /**
     * Joins a map into key=value pairs separated by '&', in the map's iteration order. Both key
     * and value are URL-encoded in UTF-8, so a space becomes '+'. A null or empty map gives "".
     * Values that Validate.isBaseType rejects are first turned into JSON text: if a list [1,2]
     * under key b is rejected, it becomes b=%5B1%2C2%5D.
     */
    String joinParams(Map<String, Object> data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            try {
                // A null value throws NullPointerException on toString, which the catch rethrows
                // as IllegalArgumentException naming the key.
                String value = entry.getValue().toString();
                if (!Validate.isBaseType(entry.getValue())) {
                    value = JSON.toJSONString(entry.getValue());
                }
                sb.append(URLEncoder.encode(entry.getKey(), "utf-8")).append("=")
                        .append(URLEncoder.encode(value, "utf-8")).append("&");

            } catch (NullPointerException | UnsupportedEncodingException e) {
                throw new IllegalArgumentException("The parameter value is null:" + entry.getKey(), e);
            }

        }
        // Drops the '&' written after the last pair; the map is non-empty here, so at least one
        // pair exists.
        return sb.substring(0, sb.length() - 1);

    }

    /**
     * Builds a TLS SSLContext whose only trust manager is MyX509TrustManager; null key managers
     * and a null random source let the provider use its defaults.
     */
    static SSLContext MyX509TrustManagerUtils() throws NoSuchAlgorithmException, KeyManagementException {
        TrustManager[] tm = { new MyX509TrustManager() };// 使用平台默认的证书校验
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tm, null);
        return ctx;
    }

    /**
     * 
     * 证书管理
     * 
     *
     */
    static class MyX509TrustManager extends X509ExtendedTrustManager {

        /**
         * The platform's default trust manager, looked up on first use and reused afterwards.
         */
        private X509ExtendedTrustManager delegate;

        /**
         * Synchronized so concurrent handshakes run the lookup only once. tmf.init with a null
         * KeyStore loads the default trust store, and the first X509ExtendedTrustManager it offers
         * is kept. A failed lookup or an empty result raises CertificateException, so the
         * handshake fails.
         */
        private synchronized X509ExtendedTrustManager delegate() throws CertificateException {
            if (delegate == null) {
                try {
                    TrustManagerFactory tmf = TrustManagerFactory
                            .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init((KeyStore) null);
                    for (TrustManager t : tmf.getTrustManagers()) {
                        if (t instanceof X509ExtendedTrustManager) {
                            delegate = (X509ExtendedTrustManager) t;
                            break;
                        }
                    }
                } catch (NoSuchAlgorithmException | KeyStoreException e) {
                    throw new CertificateException(e);
                }
                if (delegate == null) {
                    throw new CertificateException("No default X509ExtendedTrustManager available");
                }
            }
            return delegate;
        }

        /**
         * Every check method forwards its arguments unchanged to the default trust manager.
         */
        public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
            delegate().checkClientTrusted(arg0, arg1);
        }

        public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
            delegate().checkServerTrusted(arg0, arg1);
        }

        /**
         * Returns an empty array when no default trust manager can be found, because this method
         * cannot throw CertificateException.
         */
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return delegate().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }

        public void checkClientTrusted(X509Certificate[] xcs, String string, Socket socket)
                throws CertificateException {
            delegate().checkClientTrusted(xcs, string, socket);
        }

        public void checkClientTrusted(X509Certificate[] xcs, String string, SSLEngine ssle)
                throws CertificateException {
            delegate().checkClientTrusted(xcs, string, ssle);
        }

        public void checkServerTrusted(X509Certificate[] xcs, String string, Socket socket)
                throws CertificateException {
            delegate().checkServerTrusted(xcs, string, socket);
        }

        public void checkServerTrusted(X509Certificate[] xcs, String string, SSLEngine ssle)
                throws CertificateException {
            delegate().checkServerTrusted(xcs, string, ssle);
        }

    }
}
