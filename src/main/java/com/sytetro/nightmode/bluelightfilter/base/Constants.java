/*
 * Keys for values stored in the preferences returned by Prefs.get; the quoted strings, not the
 * constant names, are what gets written to storage.
 */
package com.sytetro.nightmode.bluelightfilter.base;

public class Constants {
    public static final String PREF_EYEREST_ENABLED = "filter_enabled";
    public static final String PREF_DIM_LEVEL = "opacity_percent";
    public static final String PREF_SCHEDULER_ENABLED = "scheduler_enabled";
    public static final String PREF_OVERLAY_COLOR = "overlay_color";
    // Scheduler times, in minutes after midnight.
    public static final String PREF_SCHEDULER_START = "scheduler_start";
    public static final String PREF_SCHEDULER_END = "scheduler_end";

}
