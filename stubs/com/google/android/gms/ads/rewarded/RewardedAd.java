// Stand-in for the Mobile Ads SDK's RewardedAd: a type only, since no rewarded ad is served.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAd { }
