/*
 * The bytes of a response; toString gives them as UTF-8 text.
 */
package com.dorbelia.net;

import java.nio.charset.StandardCharsets;

public class ByteWraps {

    private final byte[] bytes;

    public ByteWraps(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
