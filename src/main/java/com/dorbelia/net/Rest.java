/*
 * Declares an HTTP request builder whose setters for headers, parameters, connection settings and
 * timeout return a Rest, so calls can chain before post, put, delete or get returns the response
 * as ByteWraps.
 */
package com.dorbelia.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.function.Consumer;

public interface Rest {
    public Rest addHeader(String key, String headerValue);
    
    public Rest addParamer(String key, Object value);
    
    public Rest addParamer(Object json);
    
    public Rest configureLink(Consumer<HttpURLConnection> connectionConfig);
    
    public ByteWraps post() throws MalformedURLException, IOException;
    
    public ByteWraps delete() throws MalformedURLException, IOException;
    
    public ByteWraps put() throws MalformedURLException, IOException;
    
    public Rest setConnectTimeout(int timeout);
    
    public int getConnectTimeout();
    
    /**
     * Returns nothing, unlike put(); the outcome goes to the success or failure consumer.
     */
    public void put(Consumer<ByteWraps> successfulCallback, Consumer<Exception> faildCallback)
            throws MalformedURLException, IOException;
    
    public ByteWraps get() throws MalformedURLException, IOException;

    public String getUrl();

    public Map<String, String> getHeaders();

    public Consumer<HttpURLConnection> getConfigureLinkConsumer();

    /**
     * Typed as Object, so callers must cast whatever the addParamer overloads stored.
     */
    public Object getArgs();

    public Consumer<ByteWraps> getSuccessfulCallback();

    public Consumer<Exception> getFaildCallback();
}
