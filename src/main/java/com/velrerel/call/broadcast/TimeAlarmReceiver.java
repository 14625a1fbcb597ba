/*
 * On each alarm broadcast, decides whether to open one reminder window. onReceive goes on only
 * when a day has passed since both the first call day and the last call. showRemindWindow then
 * tries the reminder checks in a fixed priority and reserves a TransparentWindowActivity for the
 * first one that matches, logging a backwindow event. Each check reads counters, timestamps and
 * flags from AppConfig and the video path from UserManager. Two static helpers give a time-of-day
 * range test in GMT+08 and the list of home-screen packages.
 */
package com.velrerel.call.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.velrerel.call.service.TimeAlarmService;
import com.velrerel.call.view.activity.TransparentWindowActivity;
import com.quatatec.ailaidian.BaseApp;

import shared.call.common.config.GlobalState;
import app.shared.core.config.store.AppConfig;
import app.call.core.stats.event.EventTracker;
import app.call.common.permission.repair.check.PermissionChecker2;
import app.call.core.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import app.call.core.config.UserManager;

public class TimeAlarmReceiver extends BroadcastReceiver {

    /**
     * The priority is first, second, fourth, date, third, and at most one window opens per alarm.
     * The logged count runs 1 to 5 in that order, and each branch passes its own pair of numbers
     * to reserved.
     */
    private void showRemindWindow() {
        if (isFirstRemindDue()) {
            logWindowStat(0,1);
            TransparentWindowActivity.reserved(BaseApp.getContext(),3,1);
        } else if (isSecondRemindDue()) {
            logWindowStat(0,2);
            TransparentWindowActivity.reserved(BaseApp.getContext(),0,2);
        } else if (isFourthRemindDue()) {
            logWindowStat(0,3);
            TransparentWindowActivity.reserved(BaseApp.getContext(),1,3);
        } else if (isDateRemindDue()) {
            //窗口生日等节日提醒
            logWindowStat(0,4);
            TransparentWindowActivity.reserved(BaseApp.getContext(),2,4);
        } else if (isThirdRemindDue()) {
            //主页提醒
            logWindowStat(0,5);
            TransparentWindowActivity.reserved(BaseApp.getContext(),4,5);
        }
    }

    /**
     * Due when a day has passed since first launch, no video is chosen yet, and the first-remind
     * counter is below 3.
     */
    private boolean isFirstRemindDue() {
        if (CommonUtil.isDaysPassed(AppConfig.getFirstLaunchTime(), 1)
                && TextUtils.isEmpty(UserManager.getInstance().getVideoPath())
                && AppConfig.getFirstRemindCount() < 3) {
            return true;
        }
        return false;
    }

    private boolean isSecondRemindDue() {
        long lastCallPhoneTime = AppConfig.getPermissionTime();
        // Days since the permission time, found by truncated division by milliseconds per day: 36
        // hours gives 1.
        int day = (int) ((System.currentTimeMillis()
                - lastCallPhoneTime) / (60 * 60 * 24 * 1000));

        // Below API 24 this reminder is never due. Above it, the reminder also needs call show on,
        // a video chosen, the app not set as the default dialer, and no earlier second reminder.
        if (Build.VERSION.SDK_INT >= 24) {
            if (AppConfig.isCallShowEnabled() && day >= 1) {
                return !TextUtils.isEmpty(UserManager.getInstance().getVideoPath())
                        && !PermissionChecker2.isDefaultDialer(BaseApp.getContext())
                        && AppConfig.getSecondRemindCount() < 1;
            }
        }
        return false;
    }

    private boolean isThirdRemindDue() {
        long lastCallPhoneTime = AppConfig.getLastCallTime();
        // Needs a day since first launch, three days since the last call, a video chosen, and a
        // third-remind counter still at 0.
        return CommonUtil.isDaysPassed(AppConfig.getFirstLaunchTime(), 1)
                && CommonUtil.isDaysPassed(lastCallPhoneTime, 3)
                && !TextUtils.isEmpty(UserManager.getInstance().getVideoPath())
                && AppConfig.getThirdRemindCount() < 1;
    }

    private boolean isFourthRemindDue() {
        long lastCallPhoneTime = AppConfig.getPermissionTime();
        int day = (int) ((System.currentTimeMillis()
                - lastCallPhoneTime) / (60 * 60 * 24 * 1000));
        // Uses the same permission-time day count as the second reminder but without the API level
        // and default-dialer conditions, and keeps its own counter.
        return !TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) && AppConfig.isCallShowEnabled() && day >= 1
                && AppConfig.getFourthRemindCount() < 1;
    }

    private boolean isRepeatRemindDue() {

        long lastCallPhoneTime = AppConfig.getRepeatRemindTime();
        int day = (int) ((System.currentTimeMillis()
                - lastCallPhoneTime) / (60 * 60 * 24 * 1000));
        // Combines the done flag, both isDaysPassed and the truncated day count on the
        // repeat-remind time, and a cap of 3 on the repeat-remind counter.
        return !AppConfig.isRepeatRemindDone()
                && CommonUtil.isDaysPassed(AppConfig.getRepeatRemindTime(), 1)
                && day >= 1 && AppConfig.getRepeatRemindCount() < 3;
    }

    /**
     * 第6或第29天提醒
     *
     * @return 是否需要提醒
     */
    private boolean isDateRemindDue() {

        Calendar cal = Calendar.getInstance();
        // Field 1 is Calendar.YEAR.
        int curYear = cal.get(1);
        int curDay = cal.get(Calendar.DAY_OF_YEAR);
        String durationStr = AppConfig.getTimingDay();
        // The timing-day string holds a four-digit year followed by a day-of-year. Strings shorter
        // than 5 characters are never due.
        if (!TextUtils.isEmpty(durationStr) && durationStr.length() >= 5) {
            String duration = durationStr.substring(0, 4);
            String dayStr = durationStr.substring(4, durationStr.length());
            int betweenYear = curYear - Integer.valueOf(duration);
            int betweedDay = 0;
            // Each full year since the stored year adds 366 days when that year is divisible by 4,
            // otherwise 365. Example: stored day 360 in a year not divisible by 4, today day 5 of
            // the next year: 365 + (5 − 360) = 10.
            for (int i = 0; i < betweenYear; i++) {
                if ((Integer.valueOf(duration) + i) % 4 == 0) {
                    //闰年
                    betweedDay = betweedDay + 366;
                } else {
                    betweedDay = betweedDay + 365;
                }
            }
            betweedDay = betweedDay + (curDay - Integer.valueOf(dayStr)) ;

            // Due only when exactly 6 or 29 days have passed since the stored day and a video is
            // chosen.
            return !TextUtils.isEmpty(UserManager.getInstance().getVideoPath())
                    && (betweedDay == 6 || betweedDay == 29);
        }
        return false;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        long firstCallLocDay = AppConfig.getFirstCallDay();
        long preCallTime = AppConfig.getLastCallTime();

        // Both the first call day and the last call must be at least a day old before any reminder
        // is considered.
        if (CommonUtil.isDaysPassed(firstCallLocDay, 1)
                && CommonUtil.isDaysPassed(preCallTime, 1)) {
            showRemindWindow();
        }

        if (TimeAlarmService.userPresent && CommonUtil.isDaysPassed(AppConfig.getFirstLaunchTime(), 1)) {
            // userPresent is a static flag on TimeAlarmService. It is cleared here only once a day
            // has passed since first launch.
            TimeAlarmService.userPresent = false;
            if (!GlobalState.remindShowing && GlobalState.remindEnabled) {
            }
        }
    }

    public static void logWindowStat(int type,int count) {
        // The last field is "1-" plus the count, so the date reminder logs "1-4". The first field
        // is the type as text.
        EventTracker.trackEvent("backwindow",String.valueOf(type), "",  "", "","1-"+count);
    }

    /**
     * Compares minutes since midnight in GMT+08, with both ends inclusive. An end before the start
     * means a range across midnight: for 22 to 6, 23:30 (1410 ≥ 1320) and 06:00 (360 ≤ 360) are in
     * range, but 06:01 is not.
     */
    public boolean isInTimeRange(int startHour, int endHour){
        SimpleDateFormat sdf_hour = new SimpleDateFormat("HH", Locale.CHINA);
        SimpleDateFormat sdf_minute = new SimpleDateFormat("mm", Locale.CHINA);
        sdf_hour.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        sdf_minute.setTimeZone(TimeZone.getTimeZone("GMT+08"));

        Date tmp = new Date();
        String hour = sdf_hour.format(tmp);
        String minute = sdf_minute.format(tmp);
        int l_start = startHour * 60;
        int l_end = endHour * 60;
        int l_now = (Integer.parseInt(hour)) * 60 + Integer.parseInt(minute);
        if (l_end < l_start) {
            if (l_now >= l_start){
                return true;
            }
            if (l_end >= l_now){
                return true;
            }
        } else if (l_now >= l_start && l_now <= l_end){
            return true;
        }
        return false;
    }

    public  static List<String> getHomePackages(Context context) {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // One entry is added per resolved home activity, so a package with two matching activities
        // appears twice.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resolveInfo) {
            names.add(info.activityInfo.packageName);
        }
        return names;
    }
}
