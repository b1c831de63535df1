/*
 * Shared helpers for the screens: a connectivity check, compact formatting of view counts, opening
 * a story behind an occasional interstitial, and loading banner ads. The interstitial path keeps
 * its tap count in the static Constant.AD_COUNT, so every caller shares one counter. On an ad
 * turn, the story is opened only from the ad callbacks. Both the banner and the AdMob interstitial
 * use the same request builder, which applies the non-personalized flag.
 */
package com.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.application.musicstories.R;
import com.facebook.ads.Ad;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ixidev.gdpr.GDPRChecker;
import com.valravel.cursodemecanografia.ActivityStoryDetail;

import java.text.DecimalFormat;

public class JsonUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, and the method answers false.
        return info != null && info.isConnected();
    }

    /**
     * Compact view counts: 999 stays "999", 1500 gives "1.5K", 2300000 gives "2.3M". A count that
     * would round to 1000 of one unit is shown in the next, so 999999 gives "1M".
     */
    public static String Format(int number) {
        String[] suffix = {"", "K", "M", "B"};
        double value = number;
        int i = 0;
        // Using 999.95 rather than 1000 as the threshold moves a value that "0.#" would round up
        // to 1000 into the next unit. For example, 999949 becomes 999.949, which stays in K and
        // shows as "999.9K". The i bound stops at "B", so Integer.MAX_VALUE gives 2.147483647 and
        // shows as "2.1B". A negative number never enters the loop and is printed whole.
        while (value >= 999.95 && i < suffix.length - 1) {
            value /= 1000;
            i++;
        }
        return new DecimalFormat("0.#").format(value) + suffix[i];
    }

    /**
     * Opens the story with this id. As in CategoryAdapter, when interstitials are on every
     * stringAdsClick-th tap (AD_COUNT) shows an ad first and opens the story when it closes or fails.
     */
    public static void ShowInterstitialAds(final Context context, final String id) {
        // The count only advances while interstitials are on, so taps made while they are off do
        // not bring the next ad closer.
        if (Constant.stringInterAdsOn.equals("true")) {
            Constant.AD_COUNT++;
            // The counter is reset before the ad loads. With stringAdsClick "3", taps 1 and 2 open
            // the story directly, tap 3 shows the ad, and tap 4 starts a new cycle.
            // Integer.parseInt throws if the setting is not integer text.
            if (Constant.AD_COUNT == Integer.parseInt(Constant.stringAdsClick)) {
                Constant.AD_COUNT = 0;
                final ProgressDialog pDialog = new ProgressDialog(context);
                pDialog.setMessage(context.getString(R.string.loading_msg));
                // The dialog cannot be cancelled, so the user waits until a load callback
                // dismisses it.
                pDialog.setCancelable(false);
                pDialog.show();
                // Any type other than "admob" takes the Facebook branch.
                if (Constant.stringInterAdsType.equals("admob")) {
                    InterstitialAd.load(context, Constant.stringAdMobInterId, adRequest(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The callback is set before show, so closing the ad or failing to
                            // show it still opens the story.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    openStory(context, id);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    openStory(context, id);
                                }
                            });
                            pDialog.dismiss();
                            // The AdMob show call needs an Activity, so this path only works when
                            // the context passed in is one.
                            interstitialAd.show((Activity) context);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            pDialog.dismiss();
                            openStory(context, id);
                        }
                    });
                } else {
                    final com.facebook.ads.InterstitialAd mInterstitialfb = new com.facebook.ads.InterstitialAd(context, Constant.stringFbInterId);
                    InterstitialAdListener listener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            openStory(context, id);
                        }

                        @Override
                        public void onError(Ad ad, com.facebook.ads.AdError adError) {
                            pDialog.dismiss();
                            openStory(context, id);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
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
                    mInterstitialfb.loadAd(mInterstitialfb.buildLoadAdConfig()
                            .withAdListener(listener)
                            .withCacheFlags(CacheFlag.ALL)
                            .build());
                }
                // Returning here leaves opening the story to the ad callbacks, so the story is not
                // also started directly.
                return;
            }
        }
        // Reached when interstitials are off or this tap is not the ad turn.
        openStory(context, id);
    }

    private static void openStory(Context context, String id) {
        Intent intent = new Intent(context, ActivityStoryDetail.class);
        // ActivityStoryDetail reads this "Id" extra to fetch the story.
        intent.putExtra("Id", id);
        context.startActivity(intent);
    }

    /**
     * An AdMob request, asking for non-personalized ads when GDPRChecker says so.
     */
    private static AdRequest adRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (GDPRChecker.getRequest() == GDPRChecker.Request.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            // "npa" set to "1" is AdMob's extra that asks for non-personalized ads.
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    public static void showBannerAds(Context context, LinearLayout layout) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(Constant.stringAdMobBannerId);
        adView.setAdSize(AdSize.BANNER);
        // A new AdView is appended on each call, so calling this twice on one layout adds two
        // banners.
        layout.addView(adView);
        adView.loadAd(adRequest());
    }
}
