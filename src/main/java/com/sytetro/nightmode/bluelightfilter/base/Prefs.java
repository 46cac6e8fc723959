/*
 * Returns the app's private "settings" SharedPreferences, where the Constants keys are read and
 * written.
 */
package com.sytetro.nightmode.bluelightfilter.base;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}
