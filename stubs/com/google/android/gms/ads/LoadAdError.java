// Stand-in for the Mobile Ads SDK's LoadAdError: the stand-in AdView hands one to every listener,
// since it serves no ad.
package com.google.android.gms.ads;

public class LoadAdError { }
