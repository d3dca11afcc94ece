// Stand-in for the Google Mobile Ads SDK's rewarded video: it never loads, so it never shows.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false, unlike the SDK.
        return false;
    }

    public void show() {
    }
}
