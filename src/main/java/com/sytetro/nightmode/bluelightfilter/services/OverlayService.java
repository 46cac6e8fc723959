/*
 * Keeps one overlay view in the window manager and reapplies the saved dim level and color on each
 * start command; Application.refreshServices starts the service again whenever the settings
 * change. The overlay field is the only state. Null means nothing has been added, a value means
 * the view is on screen, and onDestroy removes the view and clears the field.
 */
package com.sytetro.nightmode.bluelightfilter.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.sytetro.nightmode.bluelightfilter.base.Constants;
import com.sytetro.nightmode.bluelightfilter.base.Prefs;

/**
 * The filter: one full-screen overlay that takes no touches, in the saved color at the saved dim
 * level. Each start updates it; stopping the service removes it.
 */
public class OverlayService extends Service {
    private View overlay;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences sp = Prefs.get(this);
        // TYPE_APPLICATION_OVERLAY needs the draw-over-apps permission that MainActivity asks for.
        // The not-touchable and not-focusable flags let input pass through to the apps below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // The window alpha comes from a 0 to 100 level with a default of 20; for example, a level
        // of 60 gives 0.6.
        params.alpha = sp.getInt(Constants.PREF_DIM_LEVEL, 20) / 100f;
        // A repeated start must update the view that is already added, because the window manager
        // rejects adding the same view twice.
        boolean added = overlay != null;
        if (!added) {
            overlay = new View(this);
        }
        // The color is set on the view itself, so it takes effect on both paths below without
        // needing a layout change.
        overlay.setBackgroundColor(sp.getInt(Constants.PREF_OVERLAY_COLOR, Color.BLACK));
        if (added) {
            getWindowManager().updateViewLayout(overlay, params);
        } else {
            getWindowManager().addView(overlay, params);
        }
        // START_STICKY asks the system to recreate the service if it is killed. The new instance
        // starts with a null overlay and adds a fresh view.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Guards against a destroy that had no start, when nothing was added.
        if (overlay != null) {
            getWindowManager().removeView(overlay);
            overlay = null;
        }
        super.onDestroy();
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
