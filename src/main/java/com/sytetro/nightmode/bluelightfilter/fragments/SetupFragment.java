/*
 * Builds the setup screen: it loads a banner ad, fills a horizontal color strip from a resource
 * array, and wires two sliders. A color tap stores the chosen ARGB value under PREF_OVERLAY_COLOR
 * and calls Application.refreshServices. The screen slider sets this activity window's brightness
 * directly and saves its position in a private "screen" preferences file, which is read back each
 * time the view is created. The intensity slider only has its stored PREF_DIM_LEVEL value restored
 * here. Last, the host, cast to MainActivity, is told to show or hide the scheduler controls
 * according to SchedulerService.isEnabled.
 */
package com.sytetro.nightmode.bluelightfilter.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sytetro.nightmode.bluelightfilter.R;
import com.sytetro.nightmode.bluelightfilter.activities.MainActivity;
import com.sytetro.nightmode.bluelightfilter.adpter.ColorAdapter;
import com.sytetro.nightmode.bluelightfilter.base.Application;
import com.sytetro.nightmode.bluelightfilter.base.Constants;
import com.sytetro.nightmode.bluelightfilter.base.Prefs;
import com.sytetro.nightmode.bluelightfilter.custom_views.CustomSeekBar;
import com.sytetro.nightmode.bluelightfilter.services.SchedulerService;

import java.util.ArrayList;
import java.util.List;

public class SetupFragment extends Fragment implements ColorAdapter.OnColorItemClick {

    /**
     * Color ints built from the mdcolor_500 array; onColorClick indexes this list with the clicked
     * position.
     */
    private List<Integer> mList = new ArrayList<>();
    private RecyclerView recyclerViewColor;
    private ColorAdapter mAdapter;
    private SeekBar seekBarScreen;
    private int seekBarProgress;
    private CustomSeekBar seekBarIntensity;
    private AdView mAdView;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdView = view.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        TypedArray typedArray = getResources().obtainTypedArray(R.array.mdcolor_500);
        // mList is a field, kept when the view is recreated, so it is filled afresh each time.
        mList.clear();
        for (int i = 0; i < typedArray.length(); i++) {
            // Each entry must be a string Color.parseColor accepts, such as a hex color; otherwise
            // it throws IllegalArgumentException and view creation fails.
            mList.add(Color.parseColor(typedArray.getString(i)));
        }
        // Returns the TypedArray to the shared pool, so it must not be read after this.
        typedArray.recycle();
        seekBarScreen = view.findViewById(R.id.seekBarScreen);
        recyclerViewColor = view.findViewById(R.id.rcColor);
        recyclerViewColor.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (mList != null) {
            mAdapter = new ColorAdapter(getActivity(), mList, this);
            recyclerViewColor.setAdapter(mAdapter);
        }
        refreshUI();

        // screen brightness
        screenDim();

        seekBarIntensity = view.findViewById(R.id.sbDarkenIntensity);
        // Falls back to 20 when no level has been saved; the value goes to the slider unchanged,
        // as a percentage.
        int intensityPercent = Prefs.get(getContext()).getInt(Constants.PREF_DIM_LEVEL, 20);
        Log.d(getClass().toString(), "Restoring darkening intensity to " + intensityPercent + " from preferences");
        seekBarIntensity.setProgress(intensityPercent);

        // getActivity() is cast to MainActivity, so hosting this fragment in any other activity
        // throws ClassCastException.
        if (SchedulerService.isEnabled(getContext())) {
            ((MainActivity) getActivity()).showOrHideSchedulerUI(true);
        } else {
            ((MainActivity) getActivity()).showOrHideSchedulerUI(false);
        }
    }


    private void refreshUI() {

        Prefs.get(getContext()).getInt(Constants.PREF_OVERLAY_COLOR, Color.BLACK);
    }

    @Override
    public void onColorClick(int position, View view) {
        // Saves the color int itself rather than the position, so reordering the resource array
        // does not change an already saved color.
        Prefs.get(view.getContext()).edit().putInt(Constants.PREF_OVERLAY_COLOR, mList.get(position)).apply();
        Application.refreshServices(view.getContext());
    }

    private void screenDim() {

        // Set before restoring because setProgress clamps to the current max. With SeekBar's
        // default max of 100, a saved 200 would come back as 100.
        seekBarScreen.setMax(255);
        restorePosSeekBarScreen();

        seekBarScreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                // Held as a float so the division below is floating point. For example, progress
                // 128 gives 128/255 ≈ 0.50, whereas integer division would give 0 for every value
                // below 255.
                float curBrightnessValue = progress;
                // Changes only this activity's window, in the 0 to 1 range WindowManager uses; the
                // system brightness setting is not touched.
                layoutParams.screenBrightness = curBrightnessValue / 255;
                getActivity().getWindow().setAttributes(layoutParams);

                // Runs on every progress change, including the restore in
                // restorePosSeekBarScreen, so each drag step writes to the "screen" preferences
                // file.
                savePosSeekBarScreen();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void savePosSeekBarScreen() {
        SharedPreferences pref = getActivity().getSharedPreferences("screen", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // Reads the slider's current value rather than the listener's progress argument; both
        // agree when this is called from onProgressChanged.
        editor.putInt("progress", seekBarScreen.getProgress());
        editor.apply();
    }

    public void restorePosSeekBarScreen() {
        SharedPreferences settings = getActivity().getSharedPreferences("screen", Context.MODE_PRIVATE);
        // Defaults to 15 on first run. screenDim calls this before it attaches the listener, so
        // the restored position does not reach the window until the slider next changes.
        seekBarProgress = settings.getInt("progress", 15);
        seekBarScreen.setProgress(seekBarProgress);
    }
}
