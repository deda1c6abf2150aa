/*
 * Stand-in for the ad service's banner view (com.google.ads.AdView), which cannot be had here.
 * It only reserves the banner's room on screen; no ad is requested or shown.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (adSize.height * activity.getResources().getDisplayMetrics().density)));
    }

    /**
     * Does nothing; the real view fetches and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
