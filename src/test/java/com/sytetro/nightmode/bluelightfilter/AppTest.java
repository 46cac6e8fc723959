/*
 * Shared base for the Robolectric tests. It opens MainActivity the way a user does, through the
 * start screen, taps seek bars, reads saved ints and finds the overlay window. Robolectric only
 * records service starts and stops, so runServices replays them on ServiceControllers kept per
 * class name, and one controller serves every start, as a single running service would. Tests call
 * runServices after each action that may start or stop services, before checking overlay().
 */
package com.sytetro.nightmode.bluelightfilter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.sytetro.nightmode.bluelightfilter.activities.MainActivity;
import com.sytetro.nightmode.bluelightfilter.activities.MainStartActivity;
import com.sytetro.nightmode.bluelightfilter.base.Prefs;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.Map;

/** Opens the app from its launcher as a user would, and plays the system's part for services. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Maps each class name to its running controller. An entry lives from its first replayed start
     * until a stop for that class is replayed.
     */
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected MainActivity openMain() {
        // Taps imgOn on the start screen, then builds MainActivity from the exact intent that the
        // tap started.
        MainStartActivity start = Robolectric.buildActivity(MainStartActivity.class).setup().get();
        start.findViewById(R.id.imgOn).performClick();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    protected void drag(SeekBar bar, int value) {
        // Maps the value to an x position inside the padded track. For example, a 1000 px bar with
        // 20 px padding on each side and a max of 100 gives, for value 60, 20 + 960 × 60 / 100 =
        // 596.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / (float) bar.getMax();
        long time = SystemClock.uptimeMillis();
        // A down and then an up at one point move the thumb there as a single tap, and the
        // listener sees tracking start and stop.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, bar.getHeight() / 2f, 0));
        }
    }

    protected int prefInt(String key) {
        return Prefs.get(context()).getInt(key, -1);
    }

    /** Runs the services that the app started or stopped since the last call, and those they start or stop. */
    protected void runServices() throws Exception {
        boolean started = false;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Stops are replayed before starts, so a service that was stopped and started again since
        // the last call comes back as a fresh instance.
        for (Intent i; (i = app.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> controller = running.remove(i.getComponent().getClassName());
            if (controller != null) controller.destroy();
        }
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            if (!running.containsKey(name)) {
                // create runs once per instance; each further start only delivers onStartCommand
                // with its new intent.
                running.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create());
            }
            running.get(name).withIntent(i).startCommand(0, 0);
            started = true;
        }
        // Services started just now may start or stop others, as SchedulerService does with
        // OverlayService through refreshServices, so the queues are drained again until a pass
        // starts nothing.
        if (started) runServices();
    }

    /** The filter overlay on screen, or null. */
    protected View overlay() {
        // Scans the views held by the shadow window manager and returns the first one added with
        // the overlay window type; activity windows use other types.
        WindowManager wm = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return view;
            }
        }
        return null;
    }
}
