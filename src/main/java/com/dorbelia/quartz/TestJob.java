/*
 * Minimal Quartz job that prints DateUtility.getNow to standard output each time its trigger
 * fires.
 */
package com.dorbelia.quartz;

import com.dorbelia.toolkit.DateUtility;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class TestJob implements Job {

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        System.out.println(DateUtility.getNow());
    }
}
