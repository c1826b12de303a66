/*
 * Rotates full-screen ads between two slots whose ad unit ids come from string resources, and
 * shows one on every showInterval-th counted call. Each maybeShowInterstitial call raises a
 * counter and recreates a slot's interstitial when its resource id has changed. It then asks both
 * slots to load, and once the counter reaches the interval it shows the current slot's ad or,
 * failing that, the other one. SDK work is posted through runOnUiThread, while the counter, slot
 * and id fields are updated on the calling thread. destroy releases both instances.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class InterstitialManager {
    private MoPubInterstitial firstInterstitial;
    private MoPubInterstitial secondInterstitial;

    private Activity activity;

    private String firstAdId;
    private String secondAdId;

    /**
     * Number of counted calls needed before a show is tried; showCounter goes back to 0 only when
     * an ad is actually shown.
     */
    private int showInterval;
    private int showCounter = 0;

    private static String TAG = "MyInterstitial";
    private static String FIRST_SLOT = "first";
    private static String SECOND_SLOT = "second";
    /**
     * Slot whose ad is tried first at the next show; it is flipped each time an ad is shown.
     */
    private String currentSlot = FIRST_SLOT;

    public InterstitialManager(Activity act, int interval) {
        activity = act;
        showInterval = interval;
    }

    public void refresh() {
        // Uses the class's own listener, whose callbacks only log each ad event.
        maybeShowInterstitial(interstitialListener);
    }

    private MoPubInterstitial.InterstitialAdListener interstitialListener
            = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialClicked(MoPubInterstitial adInterstitial) {
            Log.v(TAG, "onInterstitialClicked");
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial adInterstitial) {
            Log.v(TAG, "onInterstitialDismissed");
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial adInterstitial, MoPubErrorCode errorCode) {
            Log.v(TAG, "onInterstitialFailed code: " + errorCode.toString());
        }

        @Override
        public void onInterstitialLoaded(MoPubInterstitial adInterstitial) {
            Log.v(TAG, "onInterstitialLoaded");
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial adInterstitial) {
            Log.v(TAG, "onInterstitialShown");
        }
    };

    private void loadInterstitial(final MoPubInterstitial interstitial) {
        // Skips an empty slot and an ad that is already loaded, so repeated calls do not reload a
        // ready ad.
        if (interstitial != null && !interstitial.isReady()) {
            interstitial.load();
        }
    }

    // Reads the ad unit id from the string resource "mopub_fullscreen_<slot>"
    private String getAdUnitId(String slot) {
        String resIdName = "mopub_fullscreen_" + slot;
        String packageName = activity.getPackageName();
        // getIdentifier returns 0 when no such string resource exists, and getString then throws
        // Resources.NotFoundException.
        int resId = activity.getResources().getIdentifier(resIdName, "string", packageName);
        return activity.getString(resId);
    }

    private MoPubInterstitial getInterstitial(String slot) {
        // Any slot name other than FIRST_SLOT maps to the second instance.
        return slot.equals(FIRST_SLOT) ? firstInterstitial : secondInterstitial;
    }

    public boolean maybeShowInterstitial(final MoPubInterstitial.InterstitialAdListener interstitialListener) {
        // Calls rejected here return before the counter is raised, so they do not count toward the
        // interval.
        if (!DeviceUtils.hasEnoughMemory(activity) || DeviceUtils.isExcluded(activity)) {
            return false;
        }

        showCounter++;
        final String firstAdUnitId = getAdUnitId(FIRST_SLOT);
        // Both stored ids start null, so the first call creates both interstitials; later calls
        // recreate a slot only when its resource value differs from the stored id.
        if (!firstAdUnitId.equals(firstAdId)) {
            firstAdId = firstAdUnitId;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Setup must come first, because getInterstitial reads the slot field that
                    // setupInterstitial assigns.
                    setupInterstitial(FIRST_SLOT, firstAdUnitId, interstitialListener);
                    loadInterstitial(getInterstitial(FIRST_SLOT));
                }
            });
        }

        final String secondAdUnitId = getAdUnitId(SECOND_SLOT);
        if (!secondAdUnitId.equals(secondAdId)) {
            secondAdId = secondAdUnitId;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupInterstitial(SECOND_SLOT, secondAdUnitId, interstitialListener);
                    loadInterstitial(getInterstitial(SECOND_SLOT));
                }
            });
        }

        // When the caller is on the UI thread, runOnUiThread runs the setups above at once and
        // this sees the new instance; from another thread, the posted setup may not have run yet.
        final MoPubInterstitial currentInterstitial = getInterstitial(currentSlot);
        if (currentInterstitial != null && !currentInterstitial.isReady()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadInterstitial(currentInterstitial);
                }
            });
        }

        final MoPubInterstitial otherInterstitial = getOtherInterstitial(currentSlot);
        if (otherInterstitial != null && !otherInterstitial.isReady()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadInterstitial(otherInterstitial);
                }
            });
        }

        // Example with showInterval 3: the first two calls return false. The third shows the
        // current ad if it is ready, else the other one. If neither is ready, the counter stays at
        // 3 or more, so each later call tries again.
        if (showCounter >= showInterval) {
            if (currentInterstitial != null && currentInterstitial.isReady()) {
                showCounter = 0;
                // The slot is flipped before the show is posted, so the next round starts from the
                // other slot.
                currentSlot = currentSlot.equals(FIRST_SLOT) ? SECOND_SLOT : FIRST_SLOT;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitial(currentInterstitial);
                    }
                });

                return true;
            } else if (otherInterstitial != null && otherInterstitial.isReady()) {
                showCounter = 0;
                // Flips from the slot that was current, in the same way as the branch above.
                currentSlot = currentSlot.equals(FIRST_SLOT) ? SECOND_SLOT : FIRST_SLOT;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitial(otherInterstitial);
                    }
                });

                return true;
            }
        }

        // Reached when the interval is not yet met or when neither ad is ready.
        return false;
    }

    private void setupInterstitial(String slot, String adUnitId,
                                   MoPubInterstitial.InterstitialAdListener listener) {
        MoPubInterstitial interstitial = getInterstitial(slot);
        // An existing instance has the old ad unit id, so a new one replaces it.
        if (interstitial != null) {
            interstitial.destroy();
        }
        interstitial = new MoPubInterstitial(activity, adUnitId);

        // Every instance created here gets the listener handed down from maybeShowInterstitial.
        interstitial.setInterstitialAdListener(listener);
        if (slot.equals(FIRST_SLOT)) {
            firstInterstitial = interstitial;
        } else {
            secondInterstitial = interstitial;
        }
    }

    public void showInterstitial(MoPubInterstitial interstitial) {
        // Also guards direct callers; an ad that is not ready is silently skipped.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        }
    }

    /**
     * The stored ad unit ids are kept, so a later maybeShowInterstitial recreates a slot only if
     * its resource id differs from the stored one.
     */
    public void destroy() {
        if (firstInterstitial != null) {
            firstInterstitial.destroy();
            firstInterstitial = null;
        }
        if (secondInterstitial != null) {
            secondInterstitial.destroy();
            secondInterstitial = null;
        }
    }

    // Returns the interstitial of the slot other than the given one
    private MoPubInterstitial getOtherInterstitial(String slot) {
        return slot.equals(SECOND_SLOT) ? firstInterstitial : secondInterstitial;
    }
}
