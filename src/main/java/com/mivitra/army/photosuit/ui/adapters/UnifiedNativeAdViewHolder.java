package com.mivitra.army.photosuit.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mivitra.army.photosuit.R;

/**
 * The {@link UnifiedNativeAdViewHolder} class represents the view of a unified App install ad in a
 * {@link UnifiedNativeAdView}Add this view into xml layout
 */
public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

    /**
     * Wraps a native ad layout and registers each asset view with the ad view so the SDK can fill
     * it and track clicks.
     */
    private UnifiedNativeAdView adView;

    public UnifiedNativeAdView getAdView() {
        return adView;
    }

    /**
     * The layout must contain every id looked up here; a missing ad_view crashes on the first
     * call.
     */
    public UnifiedNativeAdViewHolder(View view) {
        super(view);

        // The MediaView will display a video asset if one is present in the ad, and the
        // first image asset otherwise.
        adView = view.findViewById(R.id.ad_view);

        // Set other ad assets.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


    }

}
