package com.ixvetec.wedding.frame.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ixvetec.wedding.frame.interfaces.OnClickAdsListner;
import com.ixvetec.wedding.frame.utils.Glob;

import java.util.Random;

/**
 * The ad step shared by the screens. insertAds shows the interstitial that GoogleAd or
 * FacebookAd loaded before, and the listener then carries on with the action named by its tag.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Offline, or before the ad settings have loaded, OnClickNoInternet(tag). Otherwise the network
     * comes from Glob.interstitial_priority: "1" fb, "2" google, "3" startapp, and "0", "4", "5"
     * and "6" one of the networks their callbacks accept. A loaded interstitial of that network is
     * shown and its closing reports OnClickInterstitialDismissed(tag, network); with none loaded
     * OnClickAdsUnload(tag, network) follows at once.
     */
    public void insertAds(Context context, final OnClickAdsListner listener, final String tag) {
        if (!Glob.isOnline(context) || Glob.interstitial_priority == null) {
            listener.OnClickNoInternet(tag);
            return;
        }
        final String network;
        switch (Glob.interstitial_priority) {
            case "1":
                network = "fb";
                break;
            case "2":
                network = "google";
                break;
            case "3":
                network = "startapp";
                break;
            case "4":
                network = pick("fb", "google");
                break;
            case "5":
                network = pick("google", "startapp");
                break;
            case "6":
                network = pick("fb", "startapp");
                break;
            default:
                network = pick("fb", "google", "startapp");
                break;
        }
        if (network.equals("google") && Glob.mInterstitialAd != null && Glob.mInterstitialAd.isLoaded()) {
            Glob.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    listener.OnClickInterstitialDismissed(tag, network);
                }
            });
            Glob.mInterstitialAd.show();
        } else if (network.equals("fb") && Glob.FbinterstitialAd != null && Glob.FbinterstitialAd.isAdLoaded()) {
            Glob.FbinterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    listener.OnClickInterstitialDismissed(tag, network);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    listener.OnClickAdsUnload(tag, network);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            Glob.FbinterstitialAd.show();
        } else {
            listener.OnClickAdsUnload(tag, network);
        }
    }

    private static String pick(String... networks) {
        return networks[new Random().nextInt(networks.length)];
    }

    /**
     * Loads the next Google interstitial into Glob.mInterstitialAd, taking the IDs of
     * Glob.google_interstial_list in turn; the counter wraps at 16 or at the list's end.
     */
    public void GoogleAd(Context context) {
        if (Glob.counter_google_interstitial >= 16 || Glob.counter_google_interstitial >= Glob.google_interstial_list.size()) {
            Glob.counter_google_interstitial = 0;
        }
        if (Glob.google_interstial_list.size() > 0) {
            Glob.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            Glob.mInterstitialAd.setAdUnitId(Glob.google_interstial_list.get(Glob.counter_google_interstitial));
            Glob.counter_google_interstitial++;
            Glob.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Loads the next Facebook interstitial into Glob.FbinterstitialAd, taking the IDs of
     * Glob.fb_Interstitial_list in turn; the counter wraps at 16 or at the list's end.
     */
    public void FacebookAd(Context context) {
        if (Glob.counter_fb_Intestitial >= 16 || Glob.counter_fb_Intestitial >= Glob.fb_Interstitial_list.size()) {
            Glob.counter_fb_Intestitial = 0;
        }
        if (Glob.fb_Interstitial_list.size() > 0) {
            Glob.FbinterstitialAd = new InterstitialAd(context, Glob.fb_Interstitial_list.get(Glob.counter_fb_Intestitial));
            Glob.counter_fb_Intestitial++;
            Glob.FbinterstitialAd.loadAd();
        }
    }
}
