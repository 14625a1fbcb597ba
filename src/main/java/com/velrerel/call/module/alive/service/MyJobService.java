/*
 * Schedules a persisted one-shot JobScheduler job that, when it runs, sends the app's autostart
 * broadcast, schedules itself again and registers a receiver for call and boot intents.
 * scheduleJob uses the fixed JOB_ID, scheduleJobIfSupported adds the API 21 check and logs any
 * exception, and scheduleJobWithId does the work. Because a minimum-latency job runs only once,
 * calling scheduleJobIfSupported from inside onStartJob is what keeps a roughly hourly chain
 * going. The receiver lives in a field so onDestroy can unregister it.
 */
package com.velrerel.call.module.alive.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.velrerel.call.broadcast.PhoneStateReceiver;

import app.call.core.util.Logger;

/**
 * JobScheduler方式启动服务
 */

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {

    public static final int JOB_ID = 100888;
    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 ms, one hour, computed in int and widened to long; the job
     * cannot start sooner than this after each schedule call.
     */
    public static final long MINIMUM_LATENCY = 1 * 60 * 60 * 1000;// 1小时

    public static void scheduleJob(Context context) {
        scheduleJobIfSupported(context, JOB_ID);
    }

    /**
     * Returns without doing anything below API 21, and any exception thrown while scheduling is
     * logged rather than rethrown to the caller.
     */
    public static void scheduleJobIfSupported(Context context, int jobId) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                scheduleJobWithId(context, jobId);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void scheduleJobWithId(Context context, int jobId) {
        Logger.debug("JobScheduler scheduleSystemJobService");
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Cancelling first drops any pending job with this id, so the one-hour delay always counts
        // from this call.
        jobScheduler.cancel(jobId);
        JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(context, MyJobService.class));
        builder.setMinimumLatency(MINIMUM_LATENCY);
        // A persisted job survives a reboot; the system requires the RECEIVE_BOOT_COMPLETED
        // permission for this, and the resulting exception would be caught by
        // scheduleJobIfSupported.
        builder.setPersisted(true);
        // schedule returns 1 for success and 0 for failure; the result is only logged, and nothing
        // retries on failure.
        Logger.debug("JobScheduler", "schedule result:" + jobScheduler.schedule(builder.build()));
    }

    /**
     * Stays null until onStartJob runs, and is replaced by a new receiver on each start.
     */
    public PhoneStateReceiver phoneStateReceiver;

    /**
     * 当JobScheduler销毁服务的时候回调
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a service destroyed before onStartJob ever ran, where
        // unregistering would throw.
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }
    }

    /**
     * 当达到你设定的条件,JobScheduler会启动此服务
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Logger.debug("JobScheduler", getPackageName() + ":onStartJob");
        //启动加固的服务
        sendBroadcast(new Intent("com.velrerel.call.autostart_action"));
        //刷新JobScheduler设置
        scheduleJobIfSupported(this, JOB_ID);
        Logger.debug("JobScheduler", getPackageName() + ":onStartJob finish");

        //注册广播
        phoneStateReceiver = new PhoneStateReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(phoneStateReceiver, filter);

        // Returning false tells JobScheduler the work is already finished, so the job ends at
        // once; if the service is then destroyed, onDestroy unregisters the receiver registered
        // above.
        return false;
    }

    /**
     * 当资源被占用的时候JobScheduler会调用
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Logger.debug("JobScheduler", getPackageName() + ":onStopJob");
        // Returning false asks for no retry; the next run depends on the reschedule already made
        // in onStartJob.
        return false;
    }

}
