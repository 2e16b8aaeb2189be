// Stand-in for the ad service's InterstitialAd: the ad service is not rebuilt here. No ad ever
// loads by itself; markLoaded() stands for the service delivering one, failToLoad() for a load
// that fails, and show() for an ad that is opened and closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The ID is ignored here, whereas the library's loadAd throws unless an ad unit ID was set
     * first.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
    }

    public void markLoaded() {
        loaded = true;
        listener.onAdLoaded();
    }

    public void failToLoad(int errorCode) {
        loaded = false;
        listener.onAdFailedToLoad(errorCode);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
