// Stand-in for the Mobile Ads SDK's AdListener: the callbacks that AdView calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() { }

    public void onAdFailedToLoad(LoadAdError loadAdError) { }
}
