/*
 * Builds the scheduler panel from the saved start and end minutes of day, falling back to
 * SchedulerService's defaults. A picked time is saved as minutes, SchedulerService.update
 * reapplies the filter and the alarm, and the label is bound again. The stop button disables the
 * scheduler, then asks the host activity, which must implement IShowHideScheduler, to swap in the
 * disabled panel.
 */
package com.sytetro.nightmode.bluelightfilter.fragments;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.sytetro.nightmode.bluelightfilter.R;
import com.sytetro.nightmode.bluelightfilter.base.Constants;
import com.sytetro.nightmode.bluelightfilter.base.Prefs;
import com.sytetro.nightmode.bluelightfilter.controls.IShowHideScheduler;
import com.sytetro.nightmode.bluelightfilter.services.SchedulerService;

/**
 * Shown while the scheduler is on: its start and end times, each changed with a time picker, and a
 * button that turns the scheduler off.
 */
public class SchedulerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_scheduler, container, false);
        bindTime(v.findViewById(R.id.tvStart), Constants.PREF_SCHEDULER_START,
                SchedulerService.DEFAULT_START, R.string.start_time);
        bindTime(v.findViewById(R.id.tvEnd), Constants.PREF_SCHEDULER_END,
                SchedulerService.DEFAULT_END, R.string.end_time);
        v.findViewById(R.id.bStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enabled flag is cleared and the alarm cancelled before the panel is swapped,
                // so no scheduled alarm remains afterwards.
                SchedulerService.disable(getContext());
                ((IShowHideScheduler) getActivity()).showOrHideSchedulerUI(false);
            }
        });
        return v;
    }

    private void bindTime(final TextView view, final String key, final int defaultMinutes, final int format) {
        // Minutes of day run from 0 to 1439; for example, 1290 gives hour 21 and minute 30 as the
        // arguments of the format string.
        final int minutes = Prefs.get(getContext()).getInt(key, defaultMinutes);
        view.setText(getString(format, minutes / 60, minutes % 60));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens in 24-hour mode at the time read when the label was last bound.
                new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker picker, int hour, int minute) {
                        // apply writes to disk asynchronously but updates the in-memory
                        // preferences at once, so update and the rebind below already read the new
                        // value.
                        Prefs.get(getContext()).edit().putInt(key, hour * 60 + minute).apply();
                        SchedulerService.update(getContext());
                        // Rebinding refreshes both the text and the click listener; otherwise the
                        // listener's captured minutes would still open the picker at the old time.
                        bindTime(view, key, defaultMinutes, format);
                    }
                }, minutes / 60, minutes % 60, true).show();
            }
        });
    }
}
