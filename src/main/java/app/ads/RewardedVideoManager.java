/*
 * Static lifecycle forwarding for a shared rewarded video ad, plus handing the back press to
 * Chartboost. destroy, pause and resume pass the activity on only when both the static instance
 * and the ad are set, and do nothing otherwise.
 */
package app.ads;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public abstract class RewardedVideoManager implements RewardedVideoAdListener {
    private static RewardedVideoManager instance;
    private static RewardedVideoAd rewardedVideoAd;

    public static void destroy(Activity activity) {
        if (instance != null && rewardedVideoAd != null) {
            rewardedVideoAd.destroy(activity);
        }
    }

    public static void pause(Activity activity) {
        if (instance != null && rewardedVideoAd != null) {
            rewardedVideoAd.pause(activity);
        }
    }

    public static void resume(Activity activity) {
        if (instance != null && rewardedVideoAd != null) {
            rewardedVideoAd.resume(activity);
        }
    }

    public static boolean handleBackPress() {
        // Returns Chartboost's answer to whether it consumed the back press.
        return Chartboost.onBackPressed();
    }
}
