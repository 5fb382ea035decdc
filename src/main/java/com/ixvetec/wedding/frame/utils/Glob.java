/*
 * Shared static state for the app: held bitmaps, the selected frame and list positions, ad unit
 * identifiers and counters for two ad networks, service URLs, font asset names, and a connectivity
 * check. Every field is public, static and mutable, so any code can read or overwrite it. Values
 * last only as long as the process.
 */
package com.ixvetec.wedding.frame.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;

public class Glob {
    /**
     * Being static, a bitmap stays referenced in memory until it is replaced or set to null.
     */
    public static Bitmap bitmap;
    public static Bitmap shareBitmap;

    public static String selected_frame;
    public static String txt_name = "Wedding Photo Frame";
    public static String folder_name_frame = "SocialPhotoFrame";
    public static String folder_name = "SocialPhoto";

    public static int frame_pos;
    public static int cat_pos;
    public static int sticker_pos;
    public static int frame_size;

    /**
     * Fully qualified because the imported InterstitialAd name already refers to the Facebook
     * class on the next line.
     */
    public static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public static InterstitialAd FbinterstitialAd;


    public static ArrayList<String> fb_Native_list = new ArrayList();
    public static ArrayList<String> fb_Banner_list = new ArrayList();
    public static ArrayList<String> fb_Native_Banner_list = new ArrayList();
    public static ArrayList<String> fb_Interstitial_list = new ArrayList();

    public static ArrayList<String> google_banner_list = new ArrayList();
    public static ArrayList<String> google_interstial_list = new ArrayList();
    public static ArrayList<String> google_native_list = new ArrayList();


    public static String mLoadAds = "fb";
    //Ad-Settings
    public static String fb_Native;
    public static String fb_Banner;
    public static String fb_Native_Banner;
    public static String fb_Intestitial;
    public static String fb_Rewarded_Video;
    public static String fb_Medium_Rectangle;
    /**
     * These counters, like the other static ints here, start at zero.
     */
    public static int counter_fb_Native;
    public static int counter_fb_Banner;
    public static int counter_fb_Native_Banner;
    public static int counter_fb_Intestitial;

    public static String StartAppID = "YOUR_STARTAPP_APP_ID";
    public static String Service_Link = "http://services.photoapp.example/GetData/get_app_list";
    public static String Frame_Link = "http://services.photoapp.example/Photo_frame_app/getdata/7/0";
    /**
     * Private base URL for stickers. Each category URL below appends a digit to it, for example
     * _Main + "1" for Sticker_Birthday.
     */
    private static String _Main = "http://services.photoapp.example/stickers/getdata/";
    public static String _Image = "http://services.photoapp.example/public/img/photo_frame_app/frames/";
    public static String _Start = "http://services.photoapp.example/app_add_id/get_real_ad_data/34";
    /**
     * Built once when the class loads, so these category URLs do not follow any later change to
     * _Main.
     */
    public static String Sticker_Birthday = (_Main + "1");
    public static String Sticker_Cakes = (_Main + "2");
    public static String Sticker_Number = (_Main + "3");
    public static String Sticker_Text = (_Main + "4");

    public static String link = "http://services.photoapp.example/privacy";

    //Ad-Settings
    public static String interstitial_priority;
    public static String Banner;
    public static String Interstitial;
    public static String front_native;
    public static String inner_native;
    public static String Native_Large;
    public static String Rewarded_Video;
    public static String Timer;

    public static int counter_google_Banner;
    public static int counter_google_interstitial;
    public static int counter;
    public static int counter_google_Native_Large;

    /**
     * A boxed Boolean that starts as false, so it is null only if null is assigned.
     */
    public static Boolean mGoogleShow = false;



    /**
     * Font asset names in a fixed order. The extension case differs between entries (.TTF or
     * .ttf), so any lookup must use the exact name.
     */
    public static String[] fonts = new String[]{
            "font1.TTF",
            "font2.TTF",
            "font3.ttf",
            "font4.ttf",
            "font5.ttf",
            "font6.ttf",
            "font7.TTF",
            "font8.ttf",
            "font9.ttf",
            "font10.ttf",
            "font11.ttf",
            "font12.ttf",
            "font13.ttf",
            "font14.ttf",
            "font15.ttf",
            "font16.ttf",
            "font17.ttf",
            "font18.ttf",
            "font19.ttf",
            "font20.ttf"};



    /**
     * Asks the system connectivity service for the active network. It returns false when there is
     * none and otherwise reports whether that network is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The null check comes first, so isConnected is never called when there is no active
        // network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
