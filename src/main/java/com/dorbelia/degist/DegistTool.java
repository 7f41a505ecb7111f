/*
 * Returns a new random UUID each call, in its 36-character text form.
 */
package com.dorbelia.degist;

import java.util.UUID;

public class DegistTool {

    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }
}
