/*
 * A plain HashMap from header names to values that adds no behavior.
 */
package com.dorbelia.net.http;

import java.util.HashMap;

public class ReqHeader extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

}
