// Stand-in for the ad SDK's banner AdView, which no registry here serves: a plain view that keeps
// the last request it was given and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the request; the SDK fetches an ad here.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
