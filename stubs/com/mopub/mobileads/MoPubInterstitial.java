// Stand-in for MoPub's full-screen ad: load makes it ready, show uses it up; no network, no ad.
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

public class MoPubInterstitial {
    private static final String TAG = "MoPubInterstitial";

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This stub marks the ad ready and calls onInterstitialLoaded at once, inside load, unlike
     * MoPub, which fetches an ad over the network and reports later.
     */
    public void load() {
        if (destroyed) {
            return;
        }
        ready = true;
        Log.i(TAG, "loaded " + adUnitId);
        if (listener != null) {
            listener.onInterstitialLoaded(this);
        }
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        Log.i(TAG, "shown " + adUnitId);
        if (listener != null) {
            listener.onInterstitialShown(this);
        }
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
        Log.i(TAG, "destroyed " + adUnitId);
    }
}
