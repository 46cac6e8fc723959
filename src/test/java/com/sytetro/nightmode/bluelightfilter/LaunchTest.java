/*
 * Tests the start screen reached through the package's launch intent. It must be full screen with
 * its spinner visible, and it opens MainActivity once, either on a tap on imgOn or after six
 * seconds, and not at all if the screen is left first. Time only moves when a test idles the main
 * looper for a set duration.
 */
package com.sytetro.nightmode.bluelightfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.sytetro.nightmode.bluelightfilter.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launch job, from the manifest's launcher activity; `mvn test -Dtest=LaunchTest` starts the app. */
public class LaunchTest extends AppTest {
    /**
     * Set by launch; only leavingCancelsTheTimer uses it, to drive the activity through pause,
     * stop and destroy.
     */
    private ActivityController<? extends Activity> controller;

    private Activity launch() throws Exception {
        // Resolves the launcher activity from the manifest instead of naming a class, so the test
        // follows whatever activity the launcher entry points to.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(launcher, intent).setup();
        Activity activity = controller.get();
        // Before anything is tapped, the start screen must already have requested full screen and
        // be showing its spinner.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spin_kit).getVisibility());
        return activity;
    }

    private void assertOpensMain(Activity activity) {
        // getNextStartedActivity consumes the intent it returns, so a later null check sees only
        // starts made after this one.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The spinner must be hidden once the main screen has been opened.
        assertEquals(View.GONE, activity.findViewById(R.id.spin_kit).getVisibility());
    }

    @Test
    public void tapOnOpensMainActivity() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.imgOn).performClick();
        assertOpensMain(activity);
        // The tap cancels the 6 s timer, so the main screen opens once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sixSecondsOpenMainActivity() throws Exception {
        Activity activity = launch();
        // Idling 5 s and then 1 s checks the boundary: nothing may start by five seconds, and
        // exactly one start must happen by six.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertOpensMain(activity);
    }

    @Test
    public void leavingCancelsTheTimer() throws Exception {
        Activity activity = launch();
        // Ending the activity before the timer fires must drop its pending callback, so nothing
        // starts when the six seconds pass.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
