/*
 * Shows the screen for when the scheduler is off. Its one button turns the scheduler on through
 * SchedulerService, then asks the host activity to show the scheduler controls. The host is
 * captured in onAttach, which runs before onCreateView, so the click listener always finds it set.
 */
package com.sytetro.nightmode.bluelightfilter.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.sytetro.nightmode.bluelightfilter.R;
import com.sytetro.nightmode.bluelightfilter.controls.IShowHideScheduler;
import com.sytetro.nightmode.bluelightfilter.services.SchedulerService;

public class DisabledFragment extends Fragment {
    private Button scheduleButton;
    private IShowHideScheduler showHideScheduler;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_disabled, container, false);
        scheduleButton = v.findViewById(R.id.bSchedule);
        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchedulerService.enable(getContext());
                showHideScheduler.showOrHideSchedulerUI(true);
            }
        });
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // IShowHideScheduler. The host is known here because super.onAttach has run.
        showHideScheduler = (IShowHideScheduler) getActivity();

    }


}
