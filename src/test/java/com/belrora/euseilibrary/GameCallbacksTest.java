/*
 * Drives MyCallbacks against a fully set-up AppActivity under Robolectric and checks what the
 * calls visibly do. Interstitial shows are read back from the MoPubInterstitial stub's log; the
 * tests also check the RateMeDialog, started store intents, banner visibility and a saved
 * preference. Each test starts from a fresh activity with MyCallbacks.instance cleared, because
 * that static field outlives a single test. changeBg stands in for the game reporting background
 * changes, and the tests count each one as a try.
 */
package com.belrora.euseilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import app.ads.RateMeDialog;

import com.belrora.dueletrando.R;
import com.belrora.euseilibrary.activities.AppActivity;
import com.belrora.euseilibrary.util.MyCallbacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameCallbacksTest {
    private static final String STORE_PAGE = "market://details?id=com.belrora.dueletrando";

    private ActivityController<AppActivity> controller;
    private AppActivity game;

    @Before
    public void launch() {
        // Static fields keep their values between tests in the same run, so the field is cleared
        // first.
        MyCallbacks.instance = null;
        // setup runs create, start and resume and makes the activity visible before each test
        // body.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        game = controller.get();
    }

    private static void changeBg(int times) {
        for (int i = 0; i < times; i++) {
            MyCallbacks.changeBgColors(0, 0, 0, 1, 1, 1);
        }
    }

    /**
     * Collects, in log order, the ad unit ids from stub lines of the form "event id"; for "shown
     * fullscreen-first" and event shown it returns fullscreen-first. The prefix includes the
     * space, so one event name cannot match a longer one.
     */
    private static List<String> ads(String event) {
        List<String> ads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MoPubInterstitial")) {
            if (item.msg.startsWith(event + " ")) {
                ads.add(item.msg.substring(event.length() + 1));
            }
        }
        return ads;
    }

    @Test
    public void everyThirdBackgroundChangeShowsAnInterstitialAlternatingSlots() {
        // After two tries both slots have loaded and nothing has been shown yet.
        changeBg(2);
        assertEquals(List.of("fullscreen-first", "fullscreen-second"), ads("loaded"));
        assertTrue(ads("shown").isEmpty());
        // The third try shows the first slot; tries 6 and 9 add the second and then the first
        // again, so shows fall on multiples of 3 and alternate between the slots.
        changeBg(1);
        assertEquals(List.of("fullscreen-first"), ads("shown"));
        changeBg(3);
        assertEquals(List.of("fullscreen-first", "fullscreen-second"), ads("shown"));
        changeBg(3);
        assertEquals(List.of("fullscreen-first", "fullscreen-second", "fullscreen-first"), ads("shown"));

        // Full teardown must destroy each slot exactly once, in slot order.
        controller.pause().stop().destroy();
        assertEquals(List.of("fullscreen-first", "fullscreen-second"), ads("destroyed"));
    }

    @Test
    public void rateMeShowsOnTheEleventhTryOnlyOnceAndNoDismisses() {
        // Ten tries leave no dialog; the eleventh opens a showing RateMeDialog.
        changeBg(10);
        assertNull(ShadowDialog.getLatestDialog());
        changeBg(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateMeDialog && dialog.isShowing());

        // No closes the dialog without starting any activity.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(game).getNextStartedActivity());

        // 22 more tries bring the count to 33, passing 22 and 33, yet the latest dialog is still
        // the same object, so no second dialog was made.
        changeBg(22);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateMeYesSavesRatedAndOpensTheStore() {
        changeBg(11);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yes must close the dialog, start a view of the market page and record
        // rate_me_already_rated as true.
        dialog.findViewById(R.id.btn_yes).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse(STORE_PAGE), shadowOf(game).getNextStartedActivity().getData());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(game).getBoolean("rate_me_already_rated", false));
    }

    @Test
    public void rateMeYesFallsBackToTheWebStoreWithoutAStoreApp() {
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.belrora.dueletrando");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the https page has a handler, and checkActivities(true) makes startActivity throw
        // for an intent nothing resolves, so the market intent fails and the web URL must be the
        // one started.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(game.getApplication()).checkActivities(true);

        changeBg(11);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        assertEquals(web, shadowOf(game).getNextStartedActivity().getData());
    }

    @Test
    public void bannerHidesAndShowsOnTheLatestActivity() {
        // The banner is the first child of the content frame; hide and show take effect at once
        // because runOnUiThread runs inline on the main thread the test runs on.
        View banner = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        MyCallbacks.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        MyCallbacks.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // After recreate, the calls must reach the new activity's banner, not the destroyed one's.
        controller.recreate();
        banner = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        MyCallbacks.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void requestReviewOpensTheAppsStorePage() {
        MyCallbacks.requestReview();
        assertEquals(Uri.parse(STORE_PAGE), shadowOf(game).getNextStartedActivity().getData());
    }

    @Test
    public void callsBeforeInitAreDropped() {
        // Clearing both static fields simulates calls that arrive before any activity has
        // registered; each call must return without throwing, and even the eleventh try opens no
        // dialog.
        MyCallbacks.instance = null;
        MyCallbacks.context = null;
        changeBg(11);
        MyCallbacks.hideBanner();
        MyCallbacks.showBanner();
        MyCallbacks.requestReview();
        MyCallbacks.scheduleNotificationCredits(1);
        MyCallbacks.scheduleNotificationHeartsFull(1);
        MyCallbacks.scheduleNotificationTimeoutExpired(1);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
