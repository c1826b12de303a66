/*
 * Covers three settings: the app language, kept in the engine's store and applied as the default
 * Locale at start; whether Firebase data collection is on and which source decides it; and the
 * version string that VersionUtils returns.
 */
package com.belrora.euseilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import com.belrora.euseilibrary.activities.AppActivity;
import com.belrora.euseilibrary.util.MyCallbacks;
import com.google.firebase.common.DataCollectionSettings;
import com.google.firebase.useragent.VersionUtils;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String DATA_COLLECTION = "firebase_data_collection_default_enabled";

    private static void launch() {
        MyCallbacks.instance = null;
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void savedLanguageWinsOverTheResourceAndSetsTheDefaultLocale() {
        launch();
        assertEquals(new Locale("en"), Locale.getDefault());
        // The activity's resources exist by then: updateConfig logs, and the start goes on.
        assertTrue(ShadowLog.getLogsForTag("MyLocale").stream().anyMatch(item -> item.type == Log.ERROR));

        // Written only after the first launch, because the Cocos2dxHelper stub has no store until
        // an engine activity has been created.
        Cocos2dxHelper.setStringForKey("currentLanguage", "pt-BR");
        launch();
        // A saved tag with a region, pt-BR, becomes Locale pt_BR, and the saved value stays as it
        // was written.
        assertEquals(new Locale("pt", "BR"), Locale.getDefault());
        assertEquals("pt-BR", Cocos2dxHelper.getStringForKey("currentLanguage", ""));
    }

    @Test
    public void dataCollectionIsThePreferenceElseTheManifestElseTrue() {
        Application app = RuntimeEnvironment.getApplication();
        // With no stored preference and no manifest entry, data collection defaults to true.
        assertTrue(new DataCollectionSettings(app, "key", null).isEnabled());

        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // Manifest metadata set to false is used when no preference is stored.
        info.metaData = new Bundle();
        info.metaData.putBoolean(DATA_COLLECTION, false);
        assertFalse(new DataCollectionSettings(app, "key", null).isEnabled());

        // A value in the device-protected preferences file named after the key wins over the
        // manifest; commit writes it synchronously, before the new settings object reads it.
        app.createDeviceProtectedStorageContext()
                .getSharedPreferences("com.google.firebase.common.prefs:key", Context.MODE_PRIVATE)
                .edit().putBoolean(DATA_COLLECTION, true).commit();
        assertTrue(new DataCollectionSettings(app, "key", null).isEnabled());
    }

    @Test
    public void versionIsTheKotlinRuntimes() {
        // Only three dot-separated numbers match, so a version with a suffix such as -RC would
        // fail.
        assertTrue(VersionUtils.getVersion().matches("\\d+\\.\\d+\\.\\d+"));
    }
}
