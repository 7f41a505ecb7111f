/*
 * Callback that gets each response gathered by SocketClient and returns bytes, which that client
 * ignores.
 */
package com.dorbelia.net.socket;

public interface SocketProcess {

    byte[] process(byte[] data);

}
