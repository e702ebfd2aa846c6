// Stand-in for play-services-ads (com.google.android.gms.ads.LoadAdError): an ad that could not be loaded.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
