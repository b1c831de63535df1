/*
 * Shows one row per category with its name and image, and opens ActivityCategoryList for the
 * tapped category. Before opening it, a tap may first show a full-screen interstitial ad. Ads are
 * shown only when Constant's flags enable them and the shared static click counter
 * Constant.AD_COUNT reaches Constant.stringAdsClick. The ad comes from AdMob or from the Facebook
 * Audience Network, chosen by Constant.stringInterAdsType. Loading() creates the progress dialog
 * held in pDialog just before an ad request, and the ad callbacks dismiss it and then start the
 * category screen. On every route the category screen gets the same "Id" and "name" extras.
 */
package com.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valravel.cursodemecanografia.ActivityCategoryList;
import com.application.musicstories.R;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.item.ItemCategory;
import com.ixidev.gdpr.GDPRChecker;
import com.jackandphantom.circularimageview.CircleImage;
import com.util.Constant;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemRowHolder> {

    /**
     * Used for Glide, for building and starting intents and for the dialog; the AdMob path casts
     * it to Activity to show the ad, so it must be an Activity there.
     */
    private Context mContext;
    private ArrayList<ItemCategory> dataList;
    /**
     * Set by Loading() just before each ad request and dismissed from that request's callbacks; a
     * later ad click replaces the reference.
     */
    private ProgressDialog pDialog;

    /**
     * Keeps the caller's list object itself, so later changes to that list show up when rows are
     * bound again.
     */
    public CategoryAdapter(Context context, ArrayList<ItemCategory> dataList) {
        this.dataList = dataList;
        mContext = context;
    }

    @Override
    public CategoryAdapter.ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; parent is still
        // passed so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_category, parent, false);
        return new CategoryAdapter.ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.ItemRowHolder holder, final int position) {
        // position indexes dataList directly, so the list must not shrink between a notify and
        // this bind.
        final ItemCategory singleItem = dataList.get(position);

        holder.text.setText(singleItem.getCategoryName());

        // An empty image path loads only the placeholder drawable; otherwise the URL is loaded,
        // with the placeholder shown until it arrives. A null path would throw here.
        if (singleItem.getCategoryImage().isEmpty()){
            Glide.with(mContext)
                    .load(R.drawable.place_holder_cat)
                    .into(holder.image);
        } else {
            Glide.with(mContext)
                    .load(singleItem.getCategoryImage())
                    .placeholder(R.drawable.place_holder_cat)
                    .into(holder.image);
        }
        // A new listener is made on every bind and captures singleItem, so a recycled row always
        // opens the item it currently shows.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact string "true" turns ads on; any other value skips the counter and
                // opens the list at once.
                if (Constant.stringInterAdsOn.equals("true")){
                    // Only "admob" selects AdMob; every other type value goes to the Facebook
                    // branch below.
                    if (Constant.stringInterAdsType.equals("admob")){
                        // The counter is static and survives adapter instances. Example with
                        // stringAdsClick "3": taps one and two open the list directly, and tap
                        // three resets it to 0 and loads an ad. parseInt throws if the setting is
                        // not an integer string.
                        Constant.AD_COUNT++;
                        if (Constant.AD_COUNT == Integer.parseInt(Constant.stringAdsClick)) {
                            Constant.AD_COUNT = 0;
                            // The dialog must exist before the load starts, because every callback
                            // below dismisses pDialog.
                            Loading(mContext);
                            GDPRChecker.Request request = GDPRChecker.getRequest();
                            AdRequest.Builder builder = new AdRequest.Builder();
                            // When GDPR consent is non-personalized, the AdMob extra "npa" = "1"
                            // is added so the request asks for non-personalized ads.
                            if (request == GDPRChecker.Request.NON_PERSONALIZED) {
                                Bundle extras = new Bundle();
                                extras.putString("npa", "1");
                                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                            }
                            // The load is asynchronous; the category screen opens only from a
                            // callback, once the ad is closed or has failed, never directly here.
                            InterstitialAd.load(mContext, Constant.stringAdMobInterId, builder.build(),
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {
                                            super.onAdLoaded(interstitialAd);
                                            // The ad is shown before the dialog is dismissed, so
                                            // the dialog stays up until the ad covers the screen.
                                            interstitialAd.show((Activity) mContext);
                                            pDialog.dismiss();
                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    super.onAdDismissedFullScreenContent();
                                                    // Closing the ad is the normal route to the category
                                                    // screen after a successful show.
                                                    Intent ii = new Intent(mContext, ActivityCategoryList.class);
                                                    ii.putExtra("Id", singleItem.getCategoryId());
                                                    ii.putExtra("name", singleItem.getCategoryName());
                                                    mContext.startActivity(ii);
                                                }
                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    super.onAdFailedToShowFullScreenContent(adError);
                                                    // A show failure still opens the category screen, so
                                                    // the tap is never lost.
                                                    pDialog.dismiss();
                                                    Intent ii = new Intent(mContext, ActivityCategoryList.class);
                                                    ii.putExtra("Id", singleItem.getCategoryId());
                                                    ii.putExtra("name", singleItem.getCategoryName());
                                                    mContext.startActivity(ii);
                                                }
                                            });
                                        }
                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            super.onAdFailedToLoad(loadAdError);
                                            // A load failure closes the dialog and opens the
                                            // category screen without an ad.
                                            pDialog.dismiss();
                                            Intent ii = new Intent(mContext, ActivityCategoryList.class);
                                            ii.putExtra("Id", singleItem.getCategoryId());
                                            ii.putExtra("name", singleItem.getCategoryName());
                                            mContext.startActivity(ii);
                                        }
                                    });
                        } else {
                            // Taps below the threshold open the category screen with no ad.
                            Intent ii = new Intent(mContext, ActivityCategoryList.class);
                            ii.putExtra("Id", singleItem.getCategoryId());
                            ii.putExtra("name", singleItem.getCategoryName());
                            mContext.startActivity(ii);
                        }
                    } else {
                        // Same counter rule as the AdMob branch, shared through the same
                        // Constant.AD_COUNT.
                        Constant.AD_COUNT++;
                        if (Constant.AD_COUNT == Integer.parseInt(Constant.stringAdsClick)) {
                            Constant.AD_COUNT = 0;
                            Loading(mContext);
                            // A fresh Facebook interstitial is built for each ad tap with the
                            // configured placement id; it is final so the listener can show it.
                            final com.facebook.ads.InterstitialAd mInterstitialfb = new com.facebook.ads.InterstitialAd(mContext, Constant.stringFbInterId);
                            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // The dialog was already dismissed in onAdLoaded, so closing
                                    // the ad only opens the category screen.
                                    Intent ii = new Intent(mContext, ActivityCategoryList.class);
                                    ii.putExtra("Id", singleItem.getCategoryId());
                                    ii.putExtra("name", singleItem.getCategoryName());
                                    mContext.startActivity(ii);
                                }

                                @Override
                                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                    // A load or show error closes the dialog and opens the
                                    // category screen without an ad.
                                    pDialog.dismiss();
                                    Intent ii = new Intent(mContext, ActivityCategoryList.class);
                                    ii.putExtra("Id", singleItem.getCategoryId());
                                    ii.putExtra("name", singleItem.getCategoryName());
                                    mContext.startActivity(ii);
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // The dialog is dismissed first, then the loaded ad is shown;
                                    // the list opens later from onInterstitialDismissed.
                                    pDialog.dismiss();
                                    mInterstitialfb.show();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            };
                            // CacheFlag.ALL asks the SDK to cache all of the ad's assets before
                            // onAdLoaded fires.
                            mInterstitialfb.loadAd(
                                    mInterstitialfb.buildLoadAdConfig()
                                            .withAdListener(interstitialAdListener)
                                            .withCacheFlags(CacheFlag.ALL)
                                            .build());
                        } else {
                            Intent ii = new Intent(mContext, ActivityCategoryList.class);
                            ii.putExtra("Id", singleItem.getCategoryId());
                            ii.putExtra("name", singleItem.getCategoryName());
                            mContext.startActivity(ii);
                        }
                    }
                } else {
                    // With interstitials off, every tap opens the category screen directly and the
                    // counter is left unchanged.
                    Intent ii = new Intent(mContext, ActivityCategoryList.class);
                    ii.putExtra("Id", singleItem.getCategoryId());
                    ii.putExtra("name", singleItem.getCategoryName());
                    mContext.startActivity(ii);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than an exception.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Looks up the row's views once, so binds reuse them instead of searching the view tree each
     * time.
     */
    class ItemRowHolder extends RecyclerView.ViewHolder {

        CircleImage image;
        TextView text;
        LinearLayout lyt_parent;

        ItemRowHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.circleImage);
            text = itemView.findViewById(R.id.text);
            lyt_parent = itemView.findViewById(R.id.rootLayout);

        }
    }

    /**
     * The dialog is not cancelable, so back cannot dismiss it while an ad is loading; the
     * callbacks are the only thing that closes it.
     */
    private void Loading(Context cnt) {
        pDialog = new ProgressDialog(cnt);
        pDialog.setMessage(cnt.getResources().getString(R.string.loading_msg));
        pDialog.setCancelable(false);
        pDialog.show();
    }
}
