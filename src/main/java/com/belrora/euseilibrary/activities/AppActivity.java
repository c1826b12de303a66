/*
 * Sets up the game activity: on creation it starts crash reporting, points the static callbacks at
 * this instance, cancels any notifications already shown, applies the saved or default language,
 * then shows the banner and prepares interstitial ads. On pause it resets the flags that fired
 * reminder alarms set.
 */
package com.belrora.euseilibrary.activities;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.belrora.euseilibrary.util.LocaleManager;
import com.belrora.euseilibrary.util.MyCallbacks;
import com.belrora.euseilibrary.util.NotificationScheduler;

import io.fabric.sdk.android.Fabric;

import org.cocos2dx.lib.BelroraActivity;

public class AppActivity extends BelroraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Init Crashlytics
        Fabric.with(this, new Crashlytics());

        // Init me callbacks
        MyCallbacks.init(this);

        // Clear local notifications
        NotificationScheduler.cancelAllNotifications(this);

        // Setup locale manager
        LocaleManager.setNewLanguage(this);
        // Must follow setNewLanguage, which sets the locale this call applies.
        LocaleManager.updateConfig(this);

        // Ads
        showBanner();
        initInterstitial(3);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Reset notification flags
        NotificationScheduler.clearNotificationFlags(this);
    }
}
