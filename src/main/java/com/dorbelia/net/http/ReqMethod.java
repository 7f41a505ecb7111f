/*
 * HTTP methods; the sender passes each name as the request method.
 */
package com.dorbelia.net.http;

public enum ReqMethod {
	POST,DELETE,PUT,GET;

}
