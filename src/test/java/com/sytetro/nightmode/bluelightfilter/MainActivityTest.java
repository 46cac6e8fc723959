/*
 * Checks the main screen, opened through the start screen. It looks for the ad frame, nineteen
 * color swatches, the dim and brightness bars and the schedule button, and checks that the setup
 * fragment rebuilds its view after a detach and attach. The dim, swatch and brightness tests
 * change a control, replay services, read the overlay window or saved prefs, and then reopen the
 * screen to check that the saved choice comes back.
 */
package com.sytetro.nightmode.bluelightfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetro.nightmode.bluelightfilter.activities.MainActivity;
import com.sytetro.nightmode.bluelightfilter.base.Constants;
import com.sytetro.nightmode.bluelightfilter.base.Prefs;

import org.junit.Test;

import java.time.Duration;

public class MainActivityTest extends AppTest {

    @Test
    public void mainScreenShowsControlsAndSchedulerArea() {
        MainActivity main = openMain();
        assertNotNull(main.findViewById(R.id.adView));
        // Robolectric clears preferences between tests, so these are the values a fresh install
        // shows; a level of 20 also matches OverlayService's default.
        assertEquals(19, ((RecyclerView) main.findViewById(R.id.rcColor)).getAdapter().getItemCount());
        assertEquals(20, ((SeekBar) main.findViewById(R.id.sbDarkenIntensity)).getProgress());
        assertNotNull(main.findViewById(R.id.bSchedule));

        // The view is made again while the fragment is kept, as on a return from the back stack.
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment setup = fragments.findFragmentById(R.id.setup);
        // detach destroys the fragment's view but keeps the fragment, and attach builds a new
        // view. The count check below therefore fails if the color list is filled only when the
        // fragment is first created.
        fragments.beginTransaction().detach(setup).commitNow();
        fragments.beginTransaction().attach(setup).commitNow();
        assertEquals(19, ((RecyclerView) main.findViewById(R.id.rcColor)).getAdapter().getItemCount());
    }

    @Test
    public void intensityDragSetsOverlayLevelAndZeroRemovesIt() throws Exception {
        SeekBar bar = openMain().findViewById(R.id.sbDarkenIntensity);
        drag(bar, 60);
        runServices();
        // Right after the drag nothing is on screen yet; the level only takes effect once the main
        // looper has run for 300 ms.
        assertNull(overlay());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        runServices();
        assertEquals(60, prefInt(Constants.PREF_DIM_LEVEL));
        // A level of 60 on the 0 to 100 bar becomes a window alpha of 60 / 100 = 0.6 in
        // OverlayService.
        assertEquals(0.6f, ((WindowManager.LayoutParams) overlay().getLayoutParams()).alpha, 0.001f);

        // A newly opened MainActivity must read the saved level back into the bar.
        bar = openMain().findViewById(R.id.sbDarkenIntensity);
        assertEquals(60, bar.getProgress());
        // A drag to zero must clear the enabled flag, so refreshServices stops OverlayService and
        // its onDestroy removes the view.
        drag(bar, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        runServices();
        assertNull(overlay());
        // The default of true makes this check fail when the key is missing, and not only when it
        // is set to true.
        assertFalse(Prefs.get(context()).getBoolean(Constants.PREF_EYEREST_ENABLED, true));
    }

    @Test
    public void swatchTapRecolorsOverlayAndStaysSelected() throws Exception {
        // The filter is marked enabled first, so that picking a color starts OverlayService rather
        // than stopping it.
        Prefs.get(context()).edit().putBoolean(Constants.PREF_EYEREST_ENABLED, true).apply();
        RecyclerView colors = openMain().findViewById(R.id.rcColor);
        // Position 3 is the fourth swatch, and its color is the one the overlay must take.
        colors.findViewHolderForAdapterPosition(3).itemView.performClick();
        runServices();
        assertEquals(Color.parseColor("#673AB7"), ((ColorDrawable) overlay().getBackground()).getColor());

        colors = openMain().findViewById(R.id.rcColor);
        // On reopening, the saved swatch carries the highlight background, while the others, such
        // as position 0, stay white.
        int highlight = context().getColor(R.color.colorPrimaryDark);
        assertEquals(highlight, ((ColorDrawable) colors.findViewHolderForAdapterPosition(3).itemView.getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) colors.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor());
    }

    @Test
    public void brightnessIsAppliedAndSurvivesReopen() {
        MainActivity main = openMain();
        SeekBar bar = main.findViewById(R.id.seekBarScreen);
        // The default brightness progress is 15. The window brightness is progress / 255, here 200
        // / 255 ≈ 0.784.
        assertEquals(15, bar.getProgress());
        drag(bar, 200);
        assertEquals(200, bar.getProgress());
        assertEquals(200 / 255f, main.getWindow().getAttributes().screenBrightness, 0.001f);

        bar = openMain().findViewById(R.id.seekBarScreen);
        assertEquals(200, bar.getProgress());
        // The progress is kept in its own preferences file, apart from Prefs.
        assertEquals(200, context().getSharedPreferences("screen", Context.MODE_PRIVATE).getInt("progress", -1));
    }
}
