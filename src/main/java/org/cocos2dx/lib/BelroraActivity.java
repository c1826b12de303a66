/*
 * Adds ads to the engine's activity: a banner view made lazily on the UI thread and an
 * InterstitialManager made by initInterstitial. showBanner and hideBanner post their work through
 * runOnUiThread, so the game may call them from any thread. The interstitial methods run on the
 * caller's thread and do nothing until initInterstitial has run. onDestroy releases both ads
 * before the engine's own teardown.
 */
package org.cocos2dx.lib;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.InterstitialManager;

import com.mopub.mobileads.MoPubView;

/**
 * The game's activity on top of the engine's: the banner and the interstitials, which live and
 * end with it.
 */
public class BelroraActivity extends Cocos2dxActivity {

    // Ads
    private MoPubView bannerView;
    private InterstitialManager interstitialManager;

    // Banner, made on the first show and kept at the bottom of the screen
    public void showBanner() {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (bannerView == null) {
                    // The string resource mopub_banner must exist: an unknown name gives 0, and
                    // getString(0) throws.
                    int resId = getResources().getIdentifier("mopub_banner", "string", getPackageName());
                    bannerView = new MoPubView(BelroraActivity.this);
                    bannerView.setAdUnitId(getString(resId));
                    addContentView(bannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                    bannerView.loadAd();
                }
                // Runs on every call, so a banner that hideBanner turned GONE comes back without
                // being made or loaded again.
                bannerView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideBanner() {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A hideBanner before any showBanner has nothing to hide and does nothing.
                if (bannerView != null) {
                    bannerView.setVisibility(View.GONE);
                }
            }
        });
    }

    // Interstitials
    public void initInterstitial(int interval) {
        interstitialManager = new InterstitialManager(this, interval);
    }

    public void tryToShowInterstitial() {
        if (interstitialManager != null) {
            // Whether an ad actually shows on this call is decided inside refresh; before
            // initInterstitial the call is dropped.
            interstitialManager.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        if (interstitialManager != null) {
            interstitialManager.destroy();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        // Called last, so the ads are released while the activity is still alive.
        super.onDestroy();
    }
}
