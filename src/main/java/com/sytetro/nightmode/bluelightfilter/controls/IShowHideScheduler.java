/*
 * Callback that shows or hides the scheduler controls, depending on the passed flag.
 */
package com.sytetro.nightmode.bluelightfilter.controls;

public interface IShowHideScheduler {
    void showOrHideSchedulerUI(boolean shouldShow);
}
