/*
 * Static device checks used to decide whether ads run: free memory, screen size class and an
 * exclusion check.
 */
package app.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtils {
    public static boolean hasEnoughMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // If the activity service is unavailable, the MemoryInfo keeps its default lowMemory of
        // false, so the method reports enough memory.
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }

        return !memoryInfo.lowMemory;
    }

    public static boolean isLargeScreen(Context context) {
        // Masking keeps only the size bits, so both large and xlarge layouts compare at or above
        // SCREENLAYOUT_SIZE_LARGE.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isExcluded(Context context) {
        // Returns false for every context, so this check never blocks an ad.
        return false;
    }
}
