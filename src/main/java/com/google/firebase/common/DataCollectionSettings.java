package com.google.firebase.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads whether data collection is enabled by default, from the stored preference
 * or else from the app's manifest metadata.
 */
public class DataCollectionSettings {

  private static final String DATA_COLLECTION_PREFERENCES = "com.google.firebase.common.prefs:";

  private static final String DATA_COLLECTION_DEFAULT_ENABLED = "firebase_data_collection_default_enabled";
  
  private final Context appContext;

  private final SharedPreferences prefs;

  private final AtomicBoolean enabled;

  public DataCollectionSettings(
      Context application,
      String persistenceKey,
      Publisher dataDeliverer) {
    appContext = getStorageContext(application);
    // The file name is the prefix plus persistenceKey, so key "abc" uses
    // "com.google.firebase.common.prefs:abc", opened on appContext's storage.
    prefs = appContext.getSharedPreferences(DATA_COLLECTION_PREFERENCES + persistenceKey, Context.MODE_PRIVATE);
    // Evaluated once at construction; later changes to the preference or manifest are not seen by
    // isEnabled.
    enabled = new AtomicBoolean(readDefaultEnabled());
  }


  /**
   * From API 24 this uses device-protected storage, which can be read before the user unlocks the
   * device. Older versions have no such storage, so the context is returned unchanged.
   */
  private static Context getStorageContext(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !ContextCompat.isDeviceProtectedStorage(context)) {
      return ContextCompat.createDeviceProtectedStorageContext(context);
    } else {
      return context;
    }
  }

  /**
   * Precedence is the stored preference, then the manifest meta-data flag, then true. A missing
   * package manager, app info or meta-data bundle falls through to true.
   */
  private boolean readDefaultEnabled() {
    if (prefs.contains(DATA_COLLECTION_DEFAULT_ENABLED)) {
      return prefs.getBoolean(DATA_COLLECTION_DEFAULT_ENABLED, true);
    } else {
      try {
        PackageManager packageManager = appContext.getPackageManager();
        if (packageManager != null) {
          ApplicationInfo appInfo = packageManager.getApplicationInfo(appContext.getPackageName(),
              PackageManager.GET_META_DATA);
          if (appInfo != null && appInfo.metaData != null) {
            String key = DATA_COLLECTION_DEFAULT_ENABLED;
            if (appInfo.metaData.containsKey(key)) {
              return appInfo.metaData.getBoolean(key);
            }
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
        // This shouldn't happen since it's this app's package, but fall through to default if so.
      }
      return true;
    }
  }

  public boolean isEnabled() {
    return enabled.get();
  }

}
