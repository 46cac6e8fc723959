package com.sytetro.nightmode.bluelightfilter.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sytetro.nightmode.bluelightfilter.base.Application;
import com.sytetro.nightmode.bluelightfilter.base.Constants;
import com.sytetro.nightmode.bluelightfilter.base.Prefs;

import java.util.Calendar;

/**
 * Turns the filter on at the start time and off at the end time each day while the scheduler is
 * enabled. One alarm, set for the next change, starts this service again.
 */
public class SchedulerService extends Service {
    public static final int DEFAULT_START = 22 * 60;
    public static final int DEFAULT_END = 7 * 60;

    public static boolean isEnabled(Context context) {
        return Prefs.get(context).getBoolean(Constants.PREF_SCHEDULER_ENABLED, false);
    }

    public static void enable(Context context) {
        Prefs.get(context).edit().putBoolean(Constants.PREF_SCHEDULER_ENABLED, true).apply();
        update(context);
    }

    public static void disable(Context context) {
        Prefs.get(context).edit().putBoolean(Constants.PREF_SCHEDULER_ENABLED, false).apply();
        getAlarmManager(context).cancel(alarmIntent(context));
    }

    /** Whether minute of day now lies in the span from start to end, which may cross midnight. */
    public static boolean inSpan(int start, int end, int now) {
        return start <= end ? now >= start && now < end : now >= start || now < end;
    }

    /** Sets the filter for the current time and the alarm for the next change. */
    public static void update(Context context) {
        if (!isEnabled(context)) {
            return;
        }
        int start = Prefs.get(context).getInt(Constants.PREF_SCHEDULER_START, DEFAULT_START);
        int end = Prefs.get(context).getInt(Constants.PREF_SCHEDULER_END, DEFAULT_END);
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        boolean on = inSpan(start, end, calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
        Prefs.get(context).edit().putBoolean(Constants.PREF_EYEREST_ENABLED, on).apply();
        Application.refreshServices(context);

        int next = on ? end : start;
        calendar.set(Calendar.HOUR_OF_DAY, next / 60);
        calendar.set(Calendar.MINUTE, next % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent(context));
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent alarmIntent(Context context) {
        return PendingIntent.getService(context, 0, new Intent(context, SchedulerService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        update(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
