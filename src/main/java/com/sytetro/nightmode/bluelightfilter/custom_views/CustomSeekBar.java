/*
 * A DiscreteSeekBar that saves the dim level the user picks, with a 300 ms debounce. Every
 * constructor attaches the same kind of listener. On each user change its handler reposts a single
 * save task, so only the last value of a quick drag is written. The save task stores the level,
 * turns the filter on for values above 0 and off at 0, then refreshes the services.
 */
package com.sytetro.nightmode.bluelightfilter.custom_views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

import com.sytetro.nightmode.bluelightfilter.base.Application;
import com.sytetro.nightmode.bluelightfilter.base.Constants;
import com.sytetro.nightmode.bluelightfilter.base.Prefs;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class CustomSeekBar extends DiscreteSeekBar {

    private void attachListener() {
        setOnProgressChangeListener(new OnProgressChangeListener() {


            // This holds the latest user value, which saveLevel reads only when it finally runs.
            int currentProgress;
            // sp and context are captured once, when attachListener runs during construction.
            final SharedPreferences sp = Prefs.get(getContext());
            final Context context = getContext();
            // Created on the constructing thread's looper, so saveLevel runs on that same thread,
            // where currentProgress is also written.
            final Handler handler = new Handler();
            final Runnable saveLevel = new Runnable() {
                @Override
                public void run() {
                    SharedPreferences.Editor e = sp.edit();
                    e.putInt(Constants.PREF_DIM_LEVEL, currentProgress);
                    // A level of 0 also disables the filter, so dragging fully to 0 turns it off.
                    if (currentProgress > 0)
                        e.putBoolean(Constants.PREF_EYEREST_ENABLED, true);
                    else
                        e.putBoolean(Constants.PREF_EYEREST_ENABLED, false);
                    e.apply();
                    Application.refreshServices(context);
                }
            };

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Changes made in code are ignored, so setting the bar programmatically never
                // triggers a save.
                if (!fromUser)
                    return;
                Log.d(getClass().toString(), "onProgressChanged");
                currentProgress = value;
                // Removing before posting restarts the 300 ms wait. Changes at 0, 100 and 250 ms
                // produce one save at about 550 ms, holding the last value.
                handler.removeCallbacks(saveLevel);
                handler.postDelayed(saveLevel, 300); // save after 300ms
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });

    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attachListener();
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachListener();
    }

    public CustomSeekBar(Context context) {
        super(context);
        attachListener();
    }

}
