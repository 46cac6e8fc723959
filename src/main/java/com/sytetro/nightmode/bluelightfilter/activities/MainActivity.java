/*
 * Hosts the main screen: on a fresh start it puts SetupFragment into the setup container, and each
 * showOrHideSchedulerUI call swaps the scheduler container between SchedulerFragment and
 * DisabledFragment. It also opens the system settings screen for drawing over other apps when that
 * permission is not granted.
 */
package com.sytetro.nightmode.bluelightfilter.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.sytetro.nightmode.bluelightfilter.R;
import com.sytetro.nightmode.bluelightfilter.controls.IShowHideScheduler;
import com.sytetro.nightmode.bluelightfilter.fragments.DisabledFragment;
import com.sytetro.nightmode.bluelightfilter.fragments.SchedulerFragment;
import com.sytetro.nightmode.bluelightfilter.fragments.SetupFragment;

/**
 * The filter's controls (SetupFragment) above the scheduler area, which SetupFragment fills.
 */
public class MainActivity extends AppCompatActivity implements IShowHideScheduler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start, because after recreation the fragment manager restores
        // SetupFragment itself and replacing it again would swap in a new instance without its
        // state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.setup, new SetupFragment()).commit();
        }
        // The overlay can only be drawn once the user allows drawing over other apps.
        if (!Settings.canDrawOverlays(this)) {
            // This runs on every onCreate while the permission is missing, recreations included,
            // and the activity does not wait for a result.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
        }
    }

    @Override
    public void showOrHideSchedulerUI(boolean shouldShow) {
        // Fragments call this through IShowHideScheduler; SchedulerFragment's stop button passes
        // false. Each call builds a new fragment, so the replaced one's state is not kept.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.scheduler, shouldShow ? new SchedulerFragment() : new DisabledFragment())
                .commit();
    }
}
