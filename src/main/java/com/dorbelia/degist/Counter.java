/*
 * Contract for a counter that is increased, read and reset.
 */
package com.dorbelia.degist;

public interface Counter {

    void increaseWithDay();

    void increaseWithDay(int value);

    int getLastIncreaseTime();

    int getValue();

    void reset();

}
