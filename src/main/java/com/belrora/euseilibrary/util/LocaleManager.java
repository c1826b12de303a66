/*
 * Chooses the app language and applies it. setNewLanguage picks the saved language, else the
 * term_language string resource, else English, then makes it the process default locale and saves
 * it. updateConfig then overrides the activity configuration with that locale. The two share the
 * static currentLocale, so setNewLanguage must run first.
 */
package com.belrora.euseilibrary.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.ContextThemeWrapper;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;

public class LocaleManager {

    // Vars
    private static String TAG = "MyLocale";
    /**
     * Null until setNewLanguage runs; updateConfig does nothing while it is null.
     */
    private static Locale currentLocale = null;

    public static void setNewLanguage(Context context)
    {
        String newLanguage = "";
        String savedLanguage = Cocos2dxHelper.getStringForKey("currentLanguage", "");

        if (savedLanguage.equals("")) {
            String packageName = context.getPackageName();
            int resId = context.getResources().getIdentifier("term_language", "string", packageName);
            if (resId!=0) {
                newLanguage = context.getString(resId);
            } else {
                newLanguage = "en";
            }
        } else {
            newLanguage = savedLanguage;
        }

        Log.d(TAG, "setNewLanguage: savedLanguage: " + savedLanguage + " -> newLanguage:" + newLanguage);

        // A hyphen after the first character splits language from country, so "pt-BR" gives
        // Locale("pt", "BR"); any parts past the second are dropped.
        if (newLanguage.indexOf("-") > 0) {
            String[] langParts = newLanguage.split("-");
            String country = langParts[1];

            Log.d(TAG, "setNewLanguage: newLanguage: " + langParts[0] + " withCountry:" + country);
            currentLocale = new Locale(langParts[0], country);
        } else {
            Log.d(TAG, "setNewLanguage: newLanguage: " + newLanguage);
            currentLocale = new Locale(newLanguage);
        }

        if (currentLocale != null) {
            Locale.setDefault(currentLocale);
            // Saving the choice means later launches reuse it instead of looking up the resource.
            Cocos2dxHelper.setStringForKey("currentLanguage", newLanguage);
        }
    }

    public static void updateConfig(ContextThemeWrapper wrapper) {
        Log.v(TAG, "updateConfig from activity");
        // Configuration.setLocale needs API 17, so older devices keep only the default locale set
        // earlier.
        if (currentLocale != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Configuration configuration = new Configuration();
                configuration.setLocale(currentLocale);
                wrapper.applyOverrideConfiguration(configuration);
            } catch (RuntimeException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }
}
