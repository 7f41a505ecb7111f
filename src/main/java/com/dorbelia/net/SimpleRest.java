/*
 * Holds the settings for one HTTP request: URL, headers, parameters, a connection configurator, a
 * connect timeout and success and failure callbacks. The setters return this, so calls can be
 * chained, and the getters expose what was stored. Each verb method passes this object and its
 * request method to Urls.request and returns the resulting ByteWraps.
 */
package com.dorbelia.net;

import com.dorbelia.toolkit.Assert;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class SimpleRest implements Rest {
    Map<String, String> headers;
    Object paramers;
    String url;
    Consumer<HttpURLConnection> consumer;

    private Consumer<ByteWraps> successfulCallback;

    private Consumer<Exception> faildCallback;

    SimpleRest(final String url) {
        this.url = url;
    }

    @Override
    public Rest addHeader(String key, String value) {
        Assert.notNull(key, "The header key is null");
        Assert.notNull(value, "The header value is null");
        // The map is created on the first header, so getHeaders returns null while no header has
        // been added.
        if (headers == null)
            headers = new HashMap<>();
        headers.put(key, value);
        return this;
    }

    @Override
    public ByteWraps post() throws MalformedURLException, IOException {
        // The POST, DELETE, PUT and GET methods differ only in the RequestMethod they pass.
        return Urls.request(RequestMethod.POST, this);
    }

    @Override
    public ByteWraps delete() throws MalformedURLException, IOException {
        return Urls.request(RequestMethod.DELETE, this);
    }

    @Override
    public ByteWraps put() throws MalformedURLException, IOException {
        return Urls.request(RequestMethod.PUT, this);
    }

    @Override
    public ByteWraps get() throws MalformedURLException, IOException {
        return Urls.request(RequestMethod.GET, this);
    }

    @Override
    public Rest addParamer(Object paramers) {
        // This replaces any earlier parameters, including a map built by the key/value overload.
        this.paramers = paramers;
        return this;
    }

    @Override
    public Rest addParamer(String key, Object value) {
        // Assumes any previously set parameters are a map
        if (paramers == null)
            paramers = new HashMap<>();
        // If a non-map object was stored by the single-argument addParamer, this cast throws
        // ClassCastException.
        Map<String, Object> map = (Map<String, Object>) paramers;
        map.put(key, value);
        return this;
    }

    /**
     * This value of 10000 stays in effect until setConnectTimeout is called.
     */
    private int connectTimeout = 10000;

    @Override
    public Rest configureLink(Consumer<HttpURLConnection> consumer) {
        this.consumer = consumer;
        return this;
    }

    // Only stores the callbacks; no request is sent here
    @Override
    public void put(Consumer<ByteWraps> successfulCallback, Consumer<Exception> faildCallback)
            throws MalformedURLException, IOException {
        // A later call replaces both callbacks, and either may be null.
        this.successfulCallback = successfulCallback;
        this.faildCallback = faildCallback;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getHeaders() {
        // This returns the stored map itself, or null if no header was added.
        return headers;
    }

    @Override
    public java.util.function.Consumer<HttpURLConnection> getConfigureLinkConsumer() {
        return consumer;
    }

    @Override
    public Object getArgs() {
        return paramers;
    }

    @Override
    public Consumer<ByteWraps> getSuccessfulCallback() {
        return successfulCallback;
    }

    @Override
    public Consumer<Exception> getFaildCallback() {
        return faildCallback;
    }

    @Override
    public Rest setConnectTimeout(int time) {
        // Any int is accepted without a range check.
        connectTimeout = time;
        return this;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

}
