package com.belrora.euseilibrary.util;

import android.content.Intent;
import android.net.Uri;

import app.ads.RateMeDialog;

import com.belrora.euseilibrary.activities.AppActivity;

public class MyCallbacks {

    // Vars
    public static MyCallbacks instance = null;
    /**
     * Holds the activity passed to the latest init call, so a recreated activity takes over.
     */
    public static AppActivity context;

    // Init
    private MyCallbacks(AppActivity activity) {
        // Context
        context = activity;
    }

    /**
     * The first call makes the instance; every call points the callbacks at its activity.
     */
    public static void init(AppActivity activity) {
        if (instance == null) {
            instance = new MyCallbacks(activity);
        }
        context = activity;
    }

    // Change colors event
    // > Bg colors and force show ads
    public static void changeBgColors(float bgColor0_r, float bgColor0_g, float bgColor0_b, float bgColor1_r, float bgColor1_g, float bgColor1_b) {
        // Every entry point returns silently before init, so early calls are dropped rather than
        // failing.
        if (instance == null) {
            return;
        }

        // Bg changed
        context.tryToShowInterstitial();

        // Show dialog
        context.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                RateMeDialog dialog = new RateMeDialog(context);
                dialog.show();
            }
        });
    }

    // Show/hide banner
    public static void hideBanner() {
        if (instance == null) {
            return;
        }
        context.hideBanner();
    }
    public static void showBanner() {
        if (instance == null) {
            return;
        }
        context.showBanner();
    }

    public static void requestReview() {
        if (instance == null) {
            return;
        }

        // Google Play
        String appPackageName = context.getPackageName();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
    }

    public static void scheduleNotificationTimeoutExpired(double time) {
        if (instance == null) {
            return;
        }
        NotificationScheduler.scheduleTimeoutNotification(context, time);
    }

    public static void scheduleNotificationHeartsFull(double time) {
        if (instance == null) {
            return;
        }
        NotificationScheduler.scheduleHeartsFullNotification(context, time);
    }

    public static void scheduleNotificationCredits(double time) {
        if (instance == null) {
            return;
        }
        NotificationScheduler.scheduleCreditsNotification(context, time);
    }
}
