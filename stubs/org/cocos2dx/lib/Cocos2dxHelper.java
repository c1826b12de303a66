// Stand-in for the Cocos2d-x engine's helper: its key-value store, kept in SharedPreferences.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Cocos2dxHelper {
    private static SharedPreferences prefs;

    /**
     * Here init only opens a preferences file; Cocos2d-x's init does far more.
     */
    public static void init(Activity activity) {
        prefs = activity.getSharedPreferences("Cocos2dxHelper", Context.MODE_PRIVATE);
    }

    public static String getStringForKey(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        Log.d("Cocos2dxHelper", "set " + key + " = " + value);
        prefs.edit().putString(key, value).apply();
    }
}
