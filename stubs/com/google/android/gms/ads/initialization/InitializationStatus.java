// Stand-in for the Mobile Ads SDK's InitializationStatus: a type only.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus { }
