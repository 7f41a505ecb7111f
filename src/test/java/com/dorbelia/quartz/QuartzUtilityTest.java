/*
 * Drives QuartzUtility's static scheduler calls with real time: each test instance registers jobs
 * under its own group, counts firings through a static map keyed by that group, and deletes the
 * group afterwards. The checks depend on sleeps that span whole seconds, so a cron firing every
 * second must run at least twice within 2.1 s.
 */
package com.dorbelia.quartz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorbelia.toolkit.DateUtility;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.ParseException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;

class QuartzUtilityTest {

    /**
     * Static because the scheduler builds Counter itself and Counter cannot reach the test
     * instance, so firings are counted here per job group.
     */
    static final ConcurrentHashMap<String, Integer> RUNS = new ConcurrentHashMap<>();

    public static class Counter implements Job {
        @Override
        public void execute(JobExecutionContext context) {
            RUNS.merge(context.getJobDetail().getKey().getGroup(), 1, Integer::sum);
        }
    }

    /**
     * The nanoTime suffix keeps jobs left over by one test out of another test's runs() count.
     */
    private final String group = "g" + System.nanoTime();

    private int runs() {
        return RUNS.getOrDefault(group, 0);
    }

    @AfterEach
    void deleteGroup() throws Exception {
        QuartzUtility.deleteByGroup(group);
        // Confirms deleteByGroup left no job keys behind, so later tests start from an empty
        // group.
        assertEquals(Set.of(), QuartzUtility.jobKeys(group));
    }

    @Test
    void jobWithoutCronRunsOnce() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Job output is captured from stdout because its only visible effect is the printed line.
        System.setOut(new PrintStream(out, true));
        try {
            QuartzUtility.start();
            QuartzUtility.register(new JobKey("t", group), TestJob.class, null);
            // A null cron must fire exactly once, and 1.3 s is long enough for a second run to add
            // another line, which the single-line pattern below would then reject.
            Thread.sleep(1300);
        } finally {
            System.setOut(old);
        }
        assertTrue(out.toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\R"), out.toString());
    }

    @Test
    void cronJobRepeatsPausesResumesAndIsDeleted() throws Exception {
        JobKey key = new JobKey("c", group);
        QuartzUtility.start();
        QuartzUtility.register(key, Counter.class, "* * * * * ?");
        assertEquals(Set.of(key), QuartzUtility.jobKeys(group));
        Thread.sleep(2100);
        assertTrue(runs() >= 2);
        QuartzUtility.pauseJob(key);
        // Lets any firing already under way finish before the paused count is taken.
        Thread.sleep(100);
        int paused = runs();
        Thread.sleep(1100);
        assertEquals(paused, runs());
        QuartzUtility.resumeJob(key);
        Thread.sleep(1100);
        assertTrue(runs() > paused);
        QuartzUtility.deleteJob(key);
        assertEquals(Set.of(), QuartzUtility.jobKeys(group));
    }

    @Test
    void startAndEndTimesAreParsed() throws Exception {
        // The hourly cron fires on the hour, so a start at half past nine gives a first fire time
        // of ten o'clock that day, which register returns.
        assertEquals(DateUtility.stringToDate("2099-01-01 10:00:00"), QuartzUtility.register(new JobKey("a", group),
                Counter.class, "0 0 * * * ?", null, "2099-01-01 09:30:00", "2099-01-02 00:00:00"));
        // Start text that cannot be parsed as a date surfaces as ParseException.
        assertThrows(ParseException.class, () -> QuartzUtility.register(new JobKey("b", group), Counter.class,
                null, null, "tomorrow", null));
    }
}
