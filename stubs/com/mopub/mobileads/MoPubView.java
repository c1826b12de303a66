// Stand-in for MoPub's banner: a plain grey strip at banner height; no network, no ad.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private static final String TAG = "MoPubView";

    private String adUnitId;

    public MoPubView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        Log.i(TAG, "banner loaded " + adUnitId);
    }

    public void destroy() {
        Log.i(TAG, "banner destroyed " + adUnitId);
    }
}
