/*
 * Wraps one scheduler, taken once from a default StdSchedulerFactory in a static initializer.
 * Static helpers schedule, pause, resume, interrupt and delete jobs by JobKey. register builds a
 * durable job that requests recovery, plus a trigger with the job's name and group; both carry the
 * same argument map. Jobs may be scheduled before start is called, but they fire only after start.
 * shutdown stops the shared scheduler for every caller.
 */
package com.dorbelia.quartz;

import com.dorbelia.degist.Validate;
import com.dorbelia.toolkit.DateUtility;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.UnableToInterruptJobException;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

public class QuartzUtility {

    static SchedulerFactory schedulerFactory = new StdSchedulerFactory();
    static Scheduler scheduler;

    static {
        try {
            scheduler = schedulerFactory.getScheduler();
        } catch (SchedulerException e) {
            // If the scheduler cannot be obtained, loading the class fails, and any later use of
            // this class throws NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    public static <T extends Job> Date register(JobKey jobKey, Class<T> jobClass, String cron,
                                                Map<String, ?> args) throws SchedulerException, ParseException {
        // Passes no start or end bound, so the trigger starts at once and has no end time.
        return register(jobKey, jobClass, cron, args, null, null);
    }

    public static <T extends Job> Date register(JobKey jobKey, Class<T> jobClass,
                                                String cron) throws SchedulerException, ParseException {
        return register(jobKey, jobClass, cron, null, null, null);
    }

    public static <T extends Job> Date register(JobKey jobKey, Class<T> jobClass, String cron, Map<String, ?> args,
                                                String startTime, String endTime) throws SchedulerException, ParseException {
        // A null map becomes an empty JobDataMap, so the builders below never receive null.
        JobDataMap jobDataMap = args == null ? new JobDataMap() : new JobDataMap(args);
        JobDetail jobDetail = JobBuilder.newJob(jobClass).withIdentity(jobKey).setJobData(jobDataMap)
                .usingJobData(jobDataMap)
                .requestRecovery().storeDurably().build();
        TriggerBuilder<Trigger> triggerBuilder = TriggerBuilder.newTrigger()
                .withIdentity(jobKey.getName(), jobKey.getGroup())
                .usingJobData(jobDataMap);
        // Without a cron expression the job runs once: a simple schedule with repeat count 0 fires
        // a single time, and the one-second interval never comes into play.
        if (Validate.isNullOrEmpty(cron)) {
            triggerBuilder.withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInSeconds(1).withRepeatCount(0));
        } else {
            triggerBuilder.withSchedule(CronScheduleBuilder.cronSchedule(cron));
        }
        // A null or empty bound leaves the Quartz default: start now, or no end.
        if (!Validate.isNullOrEmpty(startTime)) {
            triggerBuilder.startAt(DateUtility.stringToDate(startTime));
        }
        if (!Validate.isNullOrEmpty(endTime)) {
            triggerBuilder.endAt(DateUtility.stringToDate(endTime));
        }
        // scheduleJob fails if a job with this key already exists, so re-registering a key needs
        // deleteJob first. The returned Date is the first fire time.
        return scheduler.scheduleJob(jobDetail, triggerBuilder.build());
    }

    public static void deleteJob(JobKey jobKey) throws SchedulerException {
        scheduler.deleteJob(jobKey);
    }

    public static void deleteByGroup(String group) throws SchedulerException {
        // Each key in the group is deleted in turn. Deleting a job also removes its triggers.
        for (JobKey job : jobKeys(group)) {
            deleteJob(job);
        }
    }

    public static void pauseJob(JobKey jobKey) throws SchedulerException {
        scheduler.pauseJob(jobKey);
    }

    public static void resumeJob(JobKey jobKey) throws SchedulerException {
        scheduler.resumeJob(jobKey);
    }

    /**
     * getJobDetail and triggers are instance methods, so they need an object of this class even
     * though they read the same static scheduler.
     */
    public JobDetail getJobDetail(JobKey jobKey) throws SchedulerException {
        return scheduler.getJobDetail(jobKey);
    }

    public static Set<JobKey> jobKeys(String group) throws SchedulerException {
        return scheduler.getJobKeys(GroupMatcher.jobGroupEquals(group));
    }

    public List<? extends Trigger> triggers(JobKey jobKey) throws SchedulerException {
        return scheduler.getTriggersOfJob(jobKey);
    }

    public static void interrupt(JobKey jobKey) throws UnableToInterruptJobException {
        scheduler.interrupt(jobKey);
    }

    /**
     * A Quartz scheduler that has been shut down cannot be started again, so calling start
     * afterwards fails.
     */
    public static void shutdown() throws SchedulerException {
        scheduler.shutdown();
    }

    public static void start() throws SchedulerException {
        scheduler.start();
    }

}
