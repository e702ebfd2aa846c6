/*
 * Feeds a mixed list of frame thumbnails, banner ads and loading placeholders, choosing the row
 * kind from each item's runtime type. String items are image locations that Glide loads into a
 * tappable cell whose lock icon is hidden once the reward or in-app purchase flag is set; AdView
 * items are moved into a container row; Integer items show a loading layout that a timer hides.
 * Purchase state has two sources: a reward flag read once in the constructor and an in-app flag
 * read from SharedPreferences on each bind.
 */
package com.mivitra.army.photosuit.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdView;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.activities.SharedPrefs;

import java.util.List;

public class new_adapter_frame extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Strings are frames, AdView objects are banners and Integers are loading rows; the list
     * reference is kept as given, so callers must notify the adapter after changing it.
     */
    private final List<Object> recyclerViewItems;
    private final boolean freead_rew;
    public static final int BANNER_AD_VIEW_TYPE = 1;
    public static final int LOADING_AD_VIEW_TYPE = 2;
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    private new_ItemClickListener mClickListener;

    public new_adapter_frame(new_ItemClickListener itemClickListener, Context context, List<Object> recyclerViewItems) {
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
        mClickListener = itemClickListener;
        // Read once, so a reward earned later unlocks cells only in a newly built adapter.
        freead_rew = SharedPrefs.getBoolean(context, SharedPrefs.adfree_rew_adapter);

    }

    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = recyclerViewItems.get(position);


        if (recyclerViewItem instanceof AdView) {
            return BANNER_AD_VIEW_TYPE;
        } else if (recyclerViewItem instanceof Integer) {
            return LOADING_AD_VIEW_TYPE;
        } else if (recyclerViewItem instanceof String) {
            return MENU_ITEM_VIEW_TYPE;
        } else {
            // Any other item gets its own position as view type, which onCreateViewHolder and
            // onBindViewHolder route to their default banner branches; an item of another type at
            // position 5 yields 5.
            return position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Each view type gets its own holder class; the casts in onBindViewHolder depend on this
        // mapping agreeing with getItemViewType.
        switch (viewType)
        {

            case MENU_ITEM_VIEW_TYPE:

                view = LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.card_layout_frame, parent, false);
                viewHolder = new MenuItemViewHolder(view);
                break;

                case LOADING_AD_VIEW_TYPE:

                  view = LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.loading, parent, false);


                viewHolder = new ProgressTypeViewHolder(view);
                break;


            case BANNER_AD_VIEW_TYPE:
            default:
                View bannerLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.banner_ad_container, parent, false);
                viewHolder = new AdViewHolder(bannerLayoutView);
                break;

        }


        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        try {
            switch (viewType) {
                case MENU_ITEM_VIEW_TYPE:

                    final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                    final String uri = (String) recyclerViewItems.get(position);


                    // override(240,340) requests the image at that size, and encodeQuality(50)
                    // sets the quality Glide uses when writing the resized image to its disk
                    // cache.
                    Glide.with(context)
                            .load(uri) // image url
                            .apply(new RequestOptions().encodeQuality(50).override(240,340)) // resizing
                            // A target bound to the view, so binding the cell again cancels its
                            // earlier load before that load can set the wrong frame.
                            .into(new CustomViewTarget<ImageView, Drawable>(menuItemHolder._imageview) {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    // Set as the background rather than the image source, so the
                                    // drawable stretches to fill the cell's bounds.
                                    menuItemHolder._imageview.setBackground(resource);

                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                }

                                @Override
                                protected void onResourceCleared(Drawable placeholder) {
                                    // Clearing the background when Glide releases the resource
                                    // keeps the view from holding a drawable Glide may reuse.
                                    menuItemHolder._imageview.setBackground(null);
                                }
                            });

                    // The in-app flag is reread on each bind, so a purchase takes effect as rows
                    // rebind, while the reward flag stays as read at construction.
                    if(freead_rew ||getPrefForInAPPPurchase("inApp"))
                    {
                        menuItemHolder._lockimage.setVisibility(View.INVISIBLE);

                    }

                    menuItemHolder._imageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (mClickListener != null) {
                                // Reports the position and uri as they were when this row was
                                // bound.
                                mClickListener.onItemClick(position, uri);

                            }
                        }
                    });

                    break;
                case BANNER_AD_VIEW_TYPE:
                default:
                    AdViewHolder bannerHolder = (AdViewHolder) holder;
                    AdView adView = (AdView) recyclerViewItems.get(position);
                    ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;
                    adCardView.setVisibility(View.VISIBLE);
                    // Empties the container and detaches the ad from any earlier parent, since a
                    // View can have only one parent and addView on an attached view throws
                    // IllegalStateException.
                    if (adCardView.getChildCount() > 0) {
                        adCardView.removeAllViews();
                    }
                    if (adView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) adView.getParent();
                        parent.removeView(adView);
                    }

                    adCardView.addView(adView);
                    break;

                // Reached only for type 2; Java matches case labels before default whatever their
                // order, so the default above never captures it.
                case LOADING_AD_VIEW_TYPE:

                    final ProgressTypeViewHolder holderItem = (ProgressTypeViewHolder)holder;

                    if (!getPrefForInAPPPurchase("inApp")) {

                        // Without the in-app purchase the placeholder stays 10 seconds (10000 ms,
                        // ticking every 1000 ms with no work per tick) and then hides; purchasers
                        // see it hidden at once.
                        new CountDownTimer(10000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {

                                holderItem.loadingLayout.setVisibility(View.GONE);

                            }
                        }.start();

                    }else{

                        holderItem.loadingLayout.setVisibility(View.GONE);

                    }

                    break;
            }
        }
        catch (Exception e)
        {
            // Any failure while binding, such as a cast that does not match the item, is printed
            // and the row is left as it was.
            e.printStackTrace();
        }
    }

    public interface new_ItemClickListener {
        void onItemClick(int position, String uri);
    }

    public void setClickListener(new_ItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View v) {
            super(v);
        }
    }



    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView _imageview ,_lockimage;
        private View ad_card_view;


        MenuItemViewHolder(View v) {
            super(v);
            itemView = v;

            _imageview = v.findViewById(R.id.imageview_2);
            _lockimage = v.findViewById(R.id.addfree);
            ad_card_view = v.findViewById(R.id.ad_card_view);


        }
    }


    public class ProgressTypeViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout loadingLayout;


        ProgressTypeViewHolder(View v) {
            super(v);
            loadingLayout = v.findViewById(R.id.progress_layout);


        }
    }


    private boolean getPrefForInAPPPurchase(String purchase) {
        // Mode 0 is Context.MODE_PRIVATE; a missing key reads as false, so with no stored flag the
        // item counts as not purchased.
        SharedPreferences prefs = context.getSharedPreferences("inAppPurchase", 0);
        boolean restoredText = prefs.getBoolean(purchase, false);
        return restoredText;
    }

}
