// Stand-in for the Unity Ads SDK's banner position (not served by any registry).
package com.unity3d.services.banners.view;

public enum BannerPosition { BOTTOM_CENTER }
