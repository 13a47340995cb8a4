/*
 * Stand-in for the StartApp ad SDK's StartAppSDK, an ad service that is not rebuilt here: it takes
 * the calls and serves nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    /**
     * This does nothing, while the SDK starts itself.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
