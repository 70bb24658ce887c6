/*
 * Keeps only the Activity. refreshAd finds R.id.adView in that activity's current layout and loads
 * a new request into it. Call it after setContentView has set a layout holding adView, or the
 * lookup gives null and loadAd throws.
 */
package com.galmetra.voicechangereffects;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads the banner ad of the activity it was made for, whose layout holds R.id.adView.
 */
public class nativeset {
    Activity activity;

    public nativeset(Context context, Activity activity) {
        this.activity = activity;
    }

    public void refreshAd() {
        AdView adView = (AdView) activity.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
