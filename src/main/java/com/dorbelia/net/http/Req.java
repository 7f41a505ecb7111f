/*
 * Sends a request described by a ReqContext and returns the response bytes.
 */
package com.dorbelia.net.http;

import com.dorbelia.net.ByteWraps;

import java.io.IOException;

/**
 * http 普通请求与流水请求接口
 *
 */
public interface Req {
    ByteWraps req(ReqMethod requestMethod, ReqContext baseReq) throws IOException;
}
