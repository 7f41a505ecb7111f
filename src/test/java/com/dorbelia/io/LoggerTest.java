/*
 * Tests Logger in child JVMs whose working folder is a temporary directory, where the logger's
 * config and log files are created. Caller logs rounds of info, warn and debug, then reports how
 * many .txt files its process has open by reading /proc/self/fd, which Linux provides. run starts
 * a child, reads stdout and then stderr to the end, and checks the exit code.
 */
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
        /** args: rounds, then any second word turns debug off; prints how many .txt files it holds open. */
        public static void main(String[] args) throws Exception {
            Logger.getDefaultLogger().setDebugEnabled(args.length < 2);
            for (int i = 0; i < Integer.parseInt(args[0]); i++) {
                Logger.getDefaultLogger().info("info" + i);
                Logger.getDefaultLogger().warn("warn" + i);
                Logger.getDefaultLogger().debug("debug" + i);
            }
            try (var fds = Files.list(Path.of("/proc/self/fd"))) {
                System.out.println("open logs: " + fds.filter(fd -> {
                    try {
                        return Files.readSymbolicLink(fd).toString().endsWith(".txt");
                    } catch (Exception e) {
                        return false;
                    }
                }).count());
            }
        }
    }

    /** Runs the main class in a fresh JVM working in dir, expecting exit; gives its stdout and stderr. */
    private static String[] run(Path dir, int exit, Class<?> main, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), main.getName()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).start();
        String[] out = {new String(p.getInputStream().readAllBytes()), new String(p.getErrorStream().readAllBytes())};
        // stderr becomes the assertion message, so a failed child shows its own error output.
        assertEquals(exit, p.waitFor(), out[1]);
        return out;
    }

    @Test
    void mainWritesDefaultsAndLaterRunsAppendInfoAndWarn(@TempDir Path tmp) throws Exception {
        // toRealPath resolves symbolic links in the temporary path, so the expected path matches
        // the resolved form the child sees as its working folder.
        Path dir = tmp.toRealPath();
        // Running Logger's own main with no config file makes it write logConfig.properties with
        // the defaults checked next.
        String[] out = run(dir, 0, Logger.class);
        List<String> config = Files.readAllLines(dir.resolve("config/logConfig.properties"));
        assertTrue(config.containsAll(List.of("path=" + dir.resolve("log/log.txt"), "append=true", "file_size=512")));
        // Init Logger appears on stdout, while 12222 appears on stderr.
        assertTrue(out[0].contains("Init Logger") && out[1].contains("12222"), out[0] + out[1]);
        // The second run reuses that config. It prints info and warn to stdout and adds them to
        // the file after the first run's lines.
        out = run(dir, 0, Caller.class, "1", "debug off");
        assertTrue(out[0].contains("[Info]") && out[0].contains("info0") && out[0].contains("[Warn]") && out[0].contains("warn0"));
        String log = Files.readString(dir.resolve("log/log.txt"));
        assertTrue(log.contains("Init Logger") && log.contains("12222") && log.contains("info0") && log.contains("warn0"), log);
        // With debug off, the debug line reaches neither the log file nor stderr.
        assertFalse(log.contains("debug0") || out[1].contains("debug0"), log + out[1]);
    }

    @Test
    void unusableLogPathStopsTheStartWithItsCause(@TempDir Path dir) throws Exception {
        // A plain file named log blocks the log folder from being created, so the child must exit
        // with 1 and report the system's Not a directory cause.
        Files.createFile(dir.resolve("log"));
        String err = run(dir, 1, Caller.class, "1")[1];
        assertTrue(err.contains("Logger can't start") && err.contains("Not a directory"), err);
    }

    @Test
    void appendFalseEmptiesLogAndSmallSizeRollsOverWithEachLineWholeInOneFile(@TempDir Path dir) throws Exception {
        Path log = dir.resolve("log/log.txt");
        Files.createDirectories(log.getParent());
        Files.writeString(log, "old line\r\n");
        Files.createDirectories(dir.resolve("config"));
        // Backslashes are doubled because Properties reads a backslash as an escape, and Windows
        // paths contain them.
        Files.write(dir.resolve("config/logConfig.properties"),
                List.of("path=" + log.toString().replace("\\", "\\\\"), "append=false", "file_size=1"));
        String[] out = run(dir, 0, Caller.class, "10");
        String first = Files.readString(log);
        // append=false empties the old file, so the file now starts with the Init Logger info
        // line.
        assertTrue(first.startsWith("[Info]") && first.contains("Init Logger") && !first.contains("old line"), first);
        // Rolled files take the log's base name plus a number and stay in the log's own folder,
        // not the working folder.
        assertTrue(Files.exists(dir.resolve("log/log1.txt")));
        assertFalse(Files.exists(dir.resolve("log1.txt")));
        // With a single argument debug stays on, and the debug lines go to stderr.
        assertTrue(out[1].contains("debug0") && out[1].contains("debug9"), out[1]);
        // Only one .txt file is open at the end, so each roll-over released the file it left.
        assertTrue(out[0].contains("open logs: 1"), out[0]);
        List<String> lines = new ArrayList<>();
        try (var logs = Files.list(log.getParent())) {
            for (Path p : logs.toList()) {
                // Each file may pass 1024 bytes only by the line that crosses the limit, bounded
                // here by 200 extra bytes.
                assertTrue(Files.size(p) < 1024 + 200, p.toString());
                lines.addAll(Files.readAllLines(p));
            }
        }
        // Every line starts with a level tag, and each message occurs in exactly one line across
        // all files, so roll-over neither splits nor repeats a line.
        for (String line : lines) {
            assertTrue(line.matches("\\[(Info|Warn|Debug)\\] .*"), line);
        }
        for (int i = 0; i < 10; i++) {
            for (String word : List.of("info", "warn", "debug")) {
                String end = " " + word + i;
                assertEquals(1, lines.stream().filter(l -> l.endsWith(end)).count(), end);
            }
        }
    }
}
