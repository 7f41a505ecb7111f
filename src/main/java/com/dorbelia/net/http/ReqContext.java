/*
 * Describes one HTTP request as a fluent builder. Headers, query parameters, a body with its
 * BodyType, files and timeouts are set by chained calls. Then get, post, put, delete or steam
 * sends the request, and the Req implementation reads everything back through the getters.
 */
package com.dorbelia.net.http;

import com.dorbelia.net.ByteWraps;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.function.Consumer;

public interface ReqContext {

    ReqContext addHeader(String key, Object value);

    ReqContext addHeader(Map<String, Object> headers);

    Map<String, Object> getHeaders();

    ReqContext addQueryParam(String key, Object value);

    ReqContext addQueryParam(Map<String, Object> queryParams);

    <T extends Map<String, Object>> T getQueryParams();

    ReqContext body(Map<String, Object> data);

    ReqContext body(String text);

    /**
     * The two-argument body forms also set the BodyType, which decides how the sender encodes the
     * body.
     */
    ReqContext body(Map<String, Object> data, BodyType type);

    ReqContext body(String text, BodyType type);

    Map<String, Object> getBody();

    String getBodyText();

    ReqContext addFile(String fileName, InputStream inputStream);

    ReqContext addFile(File file) throws IOException;

    Map<String, InputStream> getFiles();

    ByteWraps get() throws IOException;

    ByteWraps post() throws IOException;

    ByteWraps delete() throws IOException;

    /**
     * Hands the response to the callback piece by piece instead of returning it.
     */
    void steam(ReqMethod reqMethod, Consumer<String> streamCallback) throws IOException;

    ByteWraps put() throws IOException;

    ReqContext setConnectTimeout(long ms);

    ReqContext setReadTimeout(long readtimeout);

    ReqContext setWriteTimeout(long writetimeout);

    long getConnectTimeout();

    long getReadTimeout();

    long getWriteTimeout();

    BodyType getBodyType();

    String getUrl();

    Consumer<String> getSteamConsumer();
}
