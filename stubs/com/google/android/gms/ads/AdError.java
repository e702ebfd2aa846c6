// Stand-in for play-services-ads (com.google.android.gms.ads.AdError): an ad that could not be shown.
package com.google.android.gms.ads;

public class AdError {
}
