/*
 * Holds the state of one request and sends it through a ReqJavaHttp made in the constructor.
 * Setters store values and return this for chaining. get, post, put, delete and steam pass the
 * context itself to Req.req, which reads it back through the getters. Streaming state persists:
 * once steam sets a consumer, every later send on this context streams too.
 */
package com.dorbelia.net.http;

import com.dorbelia.net.ByteWraps;
import com.dorbelia.toolkit.Assert;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class SimpleReqContext implements ReqContext {
    Map<String, Object> headers = new HashMap<>();
    /**
     * LinkedHashMap, so query parameters appear in the URL in insertion order.
     */
    Map<String, Object> queryParams = new LinkedHashMap<>();
    /**
     * Files keyed by file name and sent in insertion order; adding a name again replaces the
     * earlier stream.
     */
    Map<String, InputStream> files = new LinkedHashMap<>();
    String url = "";
    Req req;
    /**
     * Starts as NONE, so a body set without a type is not sent until a type is given.
     */
    private BodyType bodyType = BodyType.NONE;
    private Map<String, Object> body;
    String text = "";
    /**
     * Set by steam and never cleared, so later sends also take the streaming path and return null.
     */
    Consumer<String> steamConsumer;
    private Consumer<ByteWraps> successfulCallback;
    private Consumer<Exception> faildCallback;

    public SimpleReqContext(String url) {
        this.url = url;
        this.req = new ReqJavaHttp();
    }

    @Override
    public ReqContext addHeader(String key, Object value) {
        // Both key and value are checked by Assert.notNull with these messages before being
        // stored.
        Assert.notNull(key, "The header key is null");
        Assert.notNull(value, "The header value is null");
        if (this.headers == null)
            this.headers = new HashMap<>();
        this.headers.put(key, value);
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return bodyType;
    }

    @Override
    public ByteWraps post() throws IOException {
        return req.req(ReqMethod.POST, this);
    }

    @Override
    public ByteWraps delete() throws IOException {
        return req.req(ReqMethod.DELETE, this);
    }

    @Override
    public void steam(ReqMethod reqMethod, Consumer<String> streamCallback) throws IOException {
        this.steamConsumer = streamCallback;
        // A null method falls back to POST; the consumer must be stored first because req checks
        // it to choose streaming mode.
        req.req(reqMethod != null ? reqMethod : ReqMethod.POST, this);

    }

    @Override
    public ByteWraps put() throws IOException {
        return req.req(ReqMethod.PUT, this);
    }

    @Override
    public ByteWraps get() throws MalformedURLException, IOException {
        return req.req(ReqMethod.GET, this);
    }

    @Override
    public ReqContext addFile(File file) throws IOException {
        // Opens the file stream at once; it stays open until a form-data send copies and closes
        // it.
        this.files.put(file.getName(), Files.newInputStream(file.toPath()));
        return this;
    }

    @Override
    public ReqContext addFile(String fileName, InputStream is) {
        this.files.put(fileName, is);
        return this;
    }

    @Override
    public Map<String, InputStream> getFiles() {
        return files;
    }

    @Override
    public ReqContext addQueryParam(String key, Object value) {
        if (this.queryParams == null)
            this.queryParams = new LinkedHashMap<>();
        this.queryParams.put(key, value);
        return this;
    }

    @Override
    public ReqContext addQueryParam(Map<String, Object> queryParams) {
        // Stores the caller's own map, so later single-entry calls write into it; if null is
        // passed, the next single add creates a fresh map.
        this.queryParams = queryParams;
        return this;
    }

    /**
     * Defaults in milliseconds: 10 s to connect and 30 s to read.
     */
    private long connectTimeout = 10000;
    private long readTimeout = 30000;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Consumer<String> getSteamConsumer() {
        return this.steamConsumer;
    }

    @Override
    public ReqContext addHeader(Map<String, Object> headers) {
        // Each entry goes through addHeader, so a null key or value in the map is rejected there.
        headers.forEach((k, v) -> addHeader(k, v));
        return this;
    }

    @Override
    public Map<String, Object> getHeaders() {
        return headers;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Map<String, Object>> T getQueryParams() {
        // Unchecked cast: the caller chooses T, and a mismatch shows up only where the result is
        // used as that type.
        return (T) queryParams;
    }

    @Override
    public ReqContext body(Map<String, Object> body) {
        // Leaves the current BodyType unchanged.
        this.body = body;
        return this;
    }

    @Override
    public ReqContext body(Map<String, Object> body, BodyType bodyType) {
        this.body = body;
        this.bodyType = bodyType;
        return this;
    }

    @Override
    public ReqContext body(String text) {
        // Leaves the current BodyType unchanged; json sends this text in preference to the body
        // map.
        this.text = text;
        return this;
    }

    @Override
    public ReqContext body(String body, BodyType bodyType) {
        this.text = body;
        this.bodyType = bodyType;
        return this;
    }

    @Override
    public Map<String, Object> getBody() {
        return body;
    }

    @Override
    public String getBodyText() {
        return text;
    }

    @Override
    public ReqContext setConnectTimeout(long time) {
        this.connectTimeout = time;
        return this;
    }

    @Override
    public long getConnectTimeout() {
        return this.connectTimeout;
    }

    @Override
    public ReqContext setReadTimeout(long time) {
        this.readTimeout = time;
        return this;
    }

    @Override
    public long getReadTimeout() {
        return this.readTimeout;
    }

    /**
     * Default write timeout of 3000 ms.
     */
    long writeTimeOut = 3000;

    @Override
    public long getWriteTimeout() {
        return writeTimeOut;
    }

    @Override
    public ReqContext setWriteTimeout(long time) {
        this.writeTimeOut = time;
        return this;
    }

}
