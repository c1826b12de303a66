/*
 * Follows a cold start from SplashActivity into AppActivity. The game is built from the exact
 * intent the splash started, so the launch goes the same way as on a device. The test then checks
 * what start-up leaves behind: Crashlytics started through Fabric, MyCallbacks pointing at the
 * game, a visible banner and a saved language.
 */
package com.belrora.euseilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belrora.euseilibrary.activities.AppActivity;
import com.belrora.euseilibrary.activities.SplashActivity;
import com.belrora.euseilibrary.util.MyCallbacks;
import com.mopub.mobileads.MoPubView;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void resetCallbacks() {
        // Static state would otherwise carry over from other test classes in the same run.
        MyCallbacks.instance = null;
    }

    @Test
    public void splashOpensTheGameWhichStartsItsServices() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();

        // The Fabric stub logs one line per kit, so index 0 means Crashlytics was the first kit
        // started.
        assertTrue(ShadowLog.getLogsForTag("Fabric").get(0).msg.startsWith("started Crashlytics"));
        assertSame(game, MyCallbacks.context);
        View banner = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(banner instanceof MoPubView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Start-up must have stored the language code in the engine's key-value store.
        assertEquals("en", Cocos2dxHelper.getStringForKey("currentLanguage", ""));
    }
}
