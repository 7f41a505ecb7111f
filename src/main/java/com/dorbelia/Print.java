/*
 * Prints messages through Console in the colour that com.dorbelia.log.Level pairs with their level.
 */
package com.dorbelia;

import com.dorbelia.log.Level;

public class Print {

    public static void error(Object message) {
        Console.wrap().append(Console.Color.valueOf(Level.ERROR.getColor().toUpperCase()), String.valueOf(message)).println();
    }
}
