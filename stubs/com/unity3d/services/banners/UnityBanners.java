// Stand-in for the Unity Ads SDK's banners (not served by any registry): no banner ever loads.
package com.unity3d.services.banners;

import android.app.Activity;

import com.unity3d.services.banners.view.BannerPosition;

public class UnityBanners {

    public static void setBannerListener(IUnityBannerListener listener) {
        // No banner ever loads, shows or unloads, so the listener is never called.
    }

    public static void setBannerPosition(BannerPosition position) {
    }

    public static void loadBanner(Activity activity, String placementId) {
    }

    public static void destroy() {
    }
}
