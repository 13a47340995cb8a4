/*
 * Stand-in for the StartApp ad SDK's StartAppAd, an ad service that is not rebuilt here: it shows
 * no ad.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void onResume() {
    }

    /**
     * No ad appears here, while the SDK would show one.
     */
    public static void showAd(Context context) {
    }

    public static void disableSplash() {
    }
}
