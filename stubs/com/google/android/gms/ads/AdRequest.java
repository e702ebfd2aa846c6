// Stand-in for play-services-ads (com.google.android.gms.ads.AdRequest): an ad request; no network is contacted.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
