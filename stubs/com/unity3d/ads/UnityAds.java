// Stand-in for the Unity Ads SDK (not served by any registry): no ad is ever ready or shown.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import com.unity3d.services.core.properties.ClientProperties;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INTERNAL_ERROR }

    public static void initialize(Context context, String gameId, boolean testMode) {
        ClientProperties.setApplicationContext(context.getApplicationContext());
    }

    public static void setListener(IUnityAdsListener listener) {
        // No ad ever gets ready, starts or finishes, so the listener is never called.
    }

    public static void load(String placementId) {
    }

    /**
     * Always false here, unlike Unity Ads once an ad loads.
     */
    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity) {
    }
}
