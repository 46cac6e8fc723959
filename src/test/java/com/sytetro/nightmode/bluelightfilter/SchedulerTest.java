/*
 * Tests the scheduler from the schedule button through to its alarms. Spans are set relative to
 * the current time, so the tests pass at any hour, and alarms are read and fired through
 * Robolectric's shadow alarm manager. Firing an alarm sends its PendingIntent, which queues a
 * start of SchedulerService. runServices then runs that start, and its update sets the filter and
 * the next alarm. One test checks inSpan directly, including spans that cross midnight.
 */
package com.sytetro.nightmode.bluelightfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.sytetro.nightmode.bluelightfilter.activities.MainActivity;
import com.sytetro.nightmode.bluelightfilter.base.Constants;
import com.sytetro.nightmode.bluelightfilter.base.Prefs;
import com.sytetro.nightmode.bluelightfilter.services.SchedulerService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class SchedulerTest extends AppTest {

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    }

    /** Sets a span from `from` to `to` minutes away from now. */
    private void setSpan(int from, int to) {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Adding 1440 before the modulo keeps negative offsets in range: at 00:30, minute 30, a
        // from of -60 gives (30 - 60 + 1440) % 1440 = 1410, which is 23:30.
        Prefs.get(context()).edit().putInt(Constants.PREF_SCHEDULER_START, (minute + from + 1440) % 1440)
                .putInt(Constants.PREF_SCHEDULER_END, (minute + to + 1440) % 1440).apply();
    }

    private MainActivity openAndSchedule() {
        MainActivity main = openMain();
        main.findViewById(R.id.bSchedule).performClick();
        // Idling runs the fragment transaction that swaps in the scheduler panel, because commit
        // does not run it at once.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void scheduleButtonTurnsSchedulerOn() throws Exception {
        setSpan(-60, 60);
        MainActivity main = openAndSchedule();
        // The schedule button must be gone and the time labels shown.
        assertNull(main.findViewById(R.id.bSchedule));
        assertNotNull(main.findViewById(R.id.tvStart));
        assertTrue(SchedulerService.isEnabled(main));
        runServices();
        assertNotNull(overlay());
        // Now lies inside the span, so the next alarm is set for the end time.
        assertNotNull(alarms().peekNextScheduledAlarm());
        // A newly opened main screen must show the scheduler panel again while the scheduler stays
        // enabled.
        assertNotNull(openMain().findViewById(R.id.tvStart));
    }

    @Test
    public void alarmSwitchesFilterAndSetsNextAlarm() throws Exception {
        // A span that starts an hour from now leaves the filter off.
        setSpan(60, 120);
        openAndSchedule();
        runServices();
        assertNull(overlay());

        setSpan(-60, 60);
        // The span is moved before the alarm fires, so this run finds now inside it, as if the
        // start time had been reached.
        alarms().peekNextScheduledAlarm().operation.send();
        runServices();
        assertNotNull(overlay());
        // The next alarm is aimed at the end, 60 minutes away. One minute of slack is allowed
        // because the alarm time keeps only the hour and minute, with seconds set to zero.
        long end = System.currentTimeMillis() + 60 * 60_000;
        assertEquals(end, alarms().peekNextScheduledAlarm().triggerAtTime, 60_000.0);

        // Now outside the span again, update turns the filter off and aims at the start, which is
        // an hour away like the previous end, so the alarm time stays the same.
        setSpan(60, 120);
        alarms().peekNextScheduledAlarm().operation.send();
        runServices();
        assertNull(overlay());
        assertEquals(end, alarms().peekNextScheduledAlarm().triggerAtTime, 60_000.0);
    }

    @Test
    public void spanAcrossMidnightCountsBothSides() {
        // 22:00 to 07:00 crosses midnight, so 23:00 and 03:00 are inside and 12:00 is outside.
        // 07:00 itself is outside because the end is exclusive. 08:00 to 18:00 does not cross
        // midnight, so 03:00 is outside.
        assertTrue(SchedulerService.inSpan(22 * 60, 7 * 60, 23 * 60));
        assertTrue(SchedulerService.inSpan(22 * 60, 7 * 60, 3 * 60));
        assertFalse(SchedulerService.inSpan(22 * 60, 7 * 60, 12 * 60));
        assertFalse(SchedulerService.inSpan(22 * 60, 7 * 60, 7 * 60));
        assertFalse(SchedulerService.inSpan(8 * 60, 18 * 60, 3 * 60));
    }

    @Test
    public void newStartTimeIsShownSavedAndReArmed() {
        TextView start = openAndSchedule().findViewById(R.id.tvStart);
        // 22:00 is DEFAULT_START, shown because no start time was saved.
        assertEquals("Start 22:00", start.getText().toString());
        // The alarms set while scheduling are cleared, so the check below sees only an alarm set
        // after the new time.
        alarms().getScheduledAlarms().clear();
        start.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by the positive button calls onTimeSet with 21 and 30, which is
        // saved as 21 * 60 + 30 = 1290.
        dialog.updateTime(21, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Start 21:30", start.getText().toString());
        assertEquals(21 * 60 + 30, prefInt(Constants.PREF_SCHEDULER_START));
        // Saving the time called SchedulerService.update, which set a new alarm.
        assertNotNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void turnOffCancelsAlarmAndBringsBackScheduleButton() {
        MainActivity main = openAndSchedule();
        main.findViewById(R.id.bStop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SchedulerService.isEnabled(main));
        // disable cancelled the alarm, so none remains scheduled.
        assertNull(alarms().peekNextScheduledAlarm());
        assertNotNull(main.findViewById(R.id.bSchedule));
    }
}
