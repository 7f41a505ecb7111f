/*
 * Checks the output of Console's log, tag and wrap by launching this class's main in a child JVM
 * and comparing its stdout, line by line, with the ANSI codes stripped.
 */
package com.dorbelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertLinesMatch;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConsoleTest {

    // Console writes to the System.out seen when Jansi loads, so it runs in a child JVM whose stdout is read.
    public static void main(String[] args) {
        // The logged number is this statement's own source line. The expected pattern's
        // backreference \1 therefore requires the location prefix to show the same line as the
        // logged value.
        Console.log("a", new Throwable().getStackTrace()[0].getLineNumber(), null);
        Console.tag(Console.Type.SUCCESS, "OK", "x", null);
        Console.wrap().append(Console.Color.RED, "r").append(5).println();
    }

    @Test
    void logTagAndWrapPrintTheirLines() throws Exception {
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), ConsoleTest.class.getName())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Strips SGR escape sequences such as ESC[31m, so only the visible text is compared.
        String out = new String(p.getInputStream().readAllBytes()).replaceAll("\u001B\\[[\\d;]*m", "");
        assertEquals(0, p.waitFor());
        assertLinesMatch(List.of("at main\\.\\(ConsoleTest\\.java:(\\d+)\\) a \\1 null ", " OK  xnull", "r5"),
                out.lines().toList());
    }
}
