package com.dorbelia.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggerTest {

    public static class Caller {
        public static void main(String[] args) {
            for (int i = 0; i < Integer.parseInt(args[0]); i++) {
                Logger.getDefaultLogger().info("info" + i);
                Logger.getDefaultLogger().warn("warn" + i);
            }
        }
    }

    /** Runs the main class in a fresh JVM working in dir; gives its stdout and stderr. */
    private static String[] run(Path dir, Class<?> main, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), main.getName()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).start();
        String[] out = {new String(p.getInputStream().readAllBytes()), new String(p.getErrorStream().readAllBytes())};
        assertEquals(0, p.waitFor(), out[1]);
        return out;
    }

    @Test
    void mainWritesDefaultsAndLaterRunsAppendInfoAndWarn(@TempDir Path tmp) throws Exception {
        Path dir = tmp.toRealPath();
        String[] out = run(dir, Logger.class);
        List<String> config = Files.readAllLines(dir.resolve("config/logConfig.properties"));
        assertTrue(config.containsAll(List.of("path=" + dir.resolve("log/log.txt"), "append=true", "file_size=512")));
        assertTrue(out[0].contains("Init Logger") && out[1].contains("12222"), out[0] + out[1]);
        out = run(dir, Caller.class, "1");
        assertTrue(out[0].contains("[Info]") && out[0].contains("info0") && out[0].contains("[Warn]") && out[0].contains("warn0"));
        String log = Files.readString(dir.resolve("log/log.txt"));
        assertTrue(log.contains("Init Logger") && log.contains("12222") && log.contains("info0") && log.contains("warn0"), log);
    }

    @Test
    void appendFalseEmptiesLogAndSmallSizeRollsOverBesideIt(@TempDir Path dir) throws Exception {
        Path log = dir.resolve("log/log.txt");
        Files.createDirectories(log.getParent());
        Files.writeString(log, "old line\r\n");
        Files.createDirectories(dir.resolve("config"));
        Files.write(dir.resolve("config/logConfig.properties"),
                List.of("path=" + log.toString().replace("\\", "\\\\"), "append=false", "file_size=1"));
        run(dir, Caller.class, "10");
        String first = Files.readString(log);
        assertTrue(first.contains("Init Logger") && !first.contains("old line"), first);
        assertTrue(Files.readString(dir.resolve("log/log1.txt")).contains("warn9"));
        assertFalse(Files.exists(dir.resolve("log1.txt")));
    }
}
