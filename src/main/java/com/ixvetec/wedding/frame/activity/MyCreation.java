/*
 * Shows the images saved in a folder on external storage as a grid, newest first, and may show one
 * native ad, picked by the shared Glob.inner_native setting and by connectivity. Tapping an image
 * decodes it into Glob.shareBitmap and starts a Facebook interstitial. When the ad is dismissed,
 * fails, or no ad ID exists, ShareActivity opens and this screen finishes. Each ad request takes
 * its unit ID from a list in Glob, chosen by a counter in Glob that every request advances and
 * that wraps at 16 or at the list's end. Back and the home icon both go to MainActivity.
 */
package com.ixvetec.wedding.frame.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixvetec.wedding.frame.R;
import com.ixvetec.wedding.frame.adapter.CreationImageAdapter;
import com.ixvetec.wedding.frame.interfaces.OnItemClickListnerPhotoCreation;
import com.ixvetec.wedding.frame.utils.Glob;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * The adapter gets this activity as its click listener, so a tap on a grid cell arrives in
 * OnClickRecycleCreation with that cell's position.
 */
public class MyCreation extends AppCompatActivity implements OnItemClickListnerPhotoCreation {

    protected static final String TAG = MyCreation.class.getSimpleName();
    private TextView txt_no_image;
    private ImageView img_home;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private ProgressDialog progress;
    /**
     * Static, so the sorted file array is held by the class and not by one screen instance.
     */
    static File[] listFile;
    private GridView grid;
    private int      number;
    private Random   random;
    /**
     * Absolute paths in newest-first order, filled once by getFromSdcard and handed to the adapter
     * as the same list instance.
     */
    ArrayList<String> image_creation = new ArrayList();
    /**
     * Time of the last accepted tap, in milliseconds of SystemClock.elapsedRealtime; zero means no
     * tap has been accepted yet.
     */
    private long mLastClickTime = 0;
    private InterstitialAd mFBInterstitialAd;

    private LinearLayout adView_gads;
    private NativeAd nativeAd;

    private ViewGroup mNativeAdContainer_fads;
    NativeBannerAd mNativeBannerAd;
    private NativeAdLayout nativeAdContainer;

    /**
     * ARGB colors with full alpha, used only to style the Facebook native banner.
     */
    private static final int COLOR_CTA_BLUE_BG = 0xff4080ff;
    private static final int COLOR_DARK_GRAY = 0xff4E5665;
    private static final int COLOR_LIGHT_GRAY = 0xff90949c;

    /**
     * HEIGHT_120 sets the layout and height that NativeBannerAdView.render uses.
     */
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_120;

    /**
     * These five colors are set in createAndLoadFBSmallNativeAd before the ad is requested, so
     * they are already set when reloadAdContainer reads them on load.
     */
    private int mAdBackgroundColor;
    private int mTitleColor;
    private int mLinkColor;
    private int mContentColor;
    private int mCtaBgColor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        random = new Random();
        progress = new ProgressDialog(MyCreation.this);

        grid = findViewById(R.id.grid);
        txt_no_image = findViewById(R.id.txt_no_image);

        // The list must be filled before the empty check below and before the adapter is built
        // from it.
        getFromSdcard();

        // With no saved files, the grid is hidden and the no-image text is shown in its place.
        if(image_creation.size()==0){
            txt_no_image.setVisibility(View.VISIBLE);
            grid.setVisibility(View.GONE);
        }
        else{
            txt_no_image.setVisibility(View.GONE);
            grid.setVisibility(View.VISIBLE);
        }

        grid.setAdapter(new CreationImageAdapter(getApplicationContext(), image_creation, this));

        img_home = findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mNativeAdContainer_fads = findViewById(R.id.adView_fads);
        adView_gads = findViewById(R.id.adView_gads);

        // Values "2" and "3" lead to the same Google native ad. A null or any other value leaves
        // both ad containers as the layout defines them, and no ad is loaded.
        if (Glob.isOnline(this)){
            if (Glob.inner_native!=null) {

                switch (Glob.inner_native) {
                    case "1":
                        mNativeAdContainer_fads.setVisibility(View.VISIBLE);
                        adView_gads.setVisibility(View.GONE);
                        if (Glob.isOnline(this)) {
                            createAndLoadFBSmallNativeAd();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case "2":
                        mNativeAdContainer_fads.setVisibility(View.GONE);
                        adView_gads.setVisibility(View.VISIBLE);
                        if (Glob.isOnline(this)) {
                            google_native_banner();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "3":
                        mNativeAdContainer_fads.setVisibility(View.GONE);
                        adView_gads.setVisibility(View.VISIBLE);
                        if (Glob.isOnline(this)) {
                            google_native_banner();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void OnClickRecycleCreation(int pos, View view) {
        // Taps less than 3000 ms after the last accepted one are ignored. Example: a tap at 10,000
        // ms is accepted, one at 12,500 ms is dropped (2,500 < 3000), and one at 13,100 ms is
        // accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The bitmap is set before fb_ad runs, so Glob.shareBitmap already holds this image
        // whenever fb_ad goes on to open ShareActivity.
        Glob.shareBitmap = BitmapFactory.decodeFile(image_creation.get(pos));
        number = random.nextInt(10) + 1;

        if((number % 2 == 0)){
            fb_ad(grid);
        }else {
            fb_ad(grid);
        }
    }

    public void getFromSdcard() {
        // If the folder is missing or is not a directory, or listFiles returns null, the list
        // stays empty and the no-image text is shown.
        File file = new File(Environment.getExternalStorageDirectory(), Glob.folder_name);
        if (file.isDirectory()) {
            listFile = file.listFiles();
            if (listFile != null) {
                // LASTMODIFIED_REVERSE sorts by modification time in descending order, so the
                // newest file comes first in the grid.
                Arrays.sort(listFile, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

                for (int i = 0; i < listFile.length; i++) {
                    File files = listFile[i];

                    // Every entry in the folder is added, with no filter on type. The list is
                    // never cleared here, so calling this again would add duplicates.
                    image_creation.add(files.getAbsolutePath());
                }
            }
        }
    }

    public void fb_ad(final View view){
        // The dialog stays up until the ad is dismissed or fails, or until the branch with no ID
        // closes it.
        if(progress != null){
            progress.setMessage("Please Wait...");
            progress.show();
        }
            // Glob.counter_fb_Intestitial is shared across screens and wraps after 16 requests,
            // or at the list's end. For example, the 17th request uses index 0 again.
            if(Glob.counter_fb_Intestitial >= 16 || Glob.counter_fb_Intestitial >= Glob.fb_Interstitial_list.size()){
                Glob.counter_fb_Intestitial = 0;
            }

            if(Glob.fb_Interstitial_list.size()>0){
                // The ID is read before the counter is bumped. Example: with three IDs and the
                // counter at 2, index 2 is used and the counter becomes 3, so the next request
                // wraps to 0.
                mFBInterstitialAd = new InterstitialAd(MyCreation.this,
                        Glob.fb_Interstitial_list.get(Glob.counter_fb_Intestitial));
                Glob.counter_fb_Intestitial++;

                final InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if(progress != null && progress.isShowing()){
                            progress.dismiss();
                        }

                        // The check compares by reference, and ShareActivity opens only for the
                        // grid. Every call in this class passes grid.
                        if(view == grid){
                            Intent i = new Intent(getApplicationContext(), ShareActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }

                    // A failed load ends the same way as a dismissed ad, so a tap still reaches
                    // the share screen without an ad.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        if(progress != null && progress.isShowing()){
                            progress.dismiss();
                        }

                        if(view == grid){
                            Intent i = new Intent(getApplicationContext(), ShareActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (mFBInterstitialAd.isAdLoaded() && mFBInterstitialAd != null) {
                            // The ad shows as soon as it loads, and the progress dialog stays
                            // behind it until the dismiss callback.
                            mFBInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                // The listener is attached before loadAd so that the load result reaches it.
                mFBInterstitialAd.setAdListener(interstitialAdListener);
                mFBInterstitialAd.loadAd();
            } else {
                // With no ID to ask for there is no ad: go on as when an ad fails.
                if(progress != null && progress.isShowing()){
                    progress.dismiss();
                }

                if(view == grid){
                    Intent i = new Intent(getApplicationContext(), ShareActivity.class);
                    startActivity(i);
                    finish();
                }
            }
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity explicitly and finishes this screen, so this screen is not left
        // in the back stack.
        Intent i=new Intent(MyCreation.this, MainActivity.class);
        startActivity(i);
        finish();
    }

//    ** Facebook Native Banner Ad **
    private void createAndLoadFBSmallNativeAd() {


        // Selecting the color scheme
        mAdBackgroundColor = Color.WHITE;
        mTitleColor = COLOR_DARK_GRAY;
        mLinkColor = Color.WHITE;
        mContentColor = COLOR_LIGHT_GRAY;
        mCtaBgColor = COLOR_CTA_BLUE_BG;
        
        // The same wrap as the interstitial counter, applied to the native banner IDs.
        if(Glob.counter_fb_Native_Banner >= 16 || Glob.counter_fb_Native_Banner >= Glob.fb_Native_Banner_list.size()){
            Glob.counter_fb_Native_Banner = 0;
        }

        if(Glob.fb_Native_Banner_list.size()>0){

            // Logs the counter and the ID before the counter is advanced, so both match the
            // request made just below.
            Log.d("TAG", "FBSmallNativeAdCount: "+ Glob.counter_fb_Native_Banner);
            Log.d("TAG", "FBSmallNativeAdID: "+ Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));
            // The counter moves on right after the ID is taken, whether or not the load later
            // succeeds.
            mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));
            Glob.counter_fb_Native_Banner++;

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.d(TAG, "onMediaDownloaded");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d(TAG, "onError");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Callbacks for any ad other than the one held in mNativeBannerAd are ignored,
                    // so a stale load cannot render into the container.
                    if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                        return;
                    }

                    reloadAdContainer();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(TAG, "onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(TAG, "onLoggingImpression");
                }
            };

            mNativeBannerAd.setAdListener(nativeAdListener);


            // Request an ad
            mNativeBannerAd.loadAd();
        }
    }

    private void reloadAdContainer() {
        // Nothing is rendered until the held ad reports itself loaded.
        if (mNativeBannerAd == null || !mNativeBannerAd.isAdLoaded()) {
            return;
        }
        // Remove previous ad if we have.
        mNativeAdContainer_fads.removeAllViews();

        NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                .setBackgroundColor(mAdBackgroundColor)
                .setTitleTextColor(mTitleColor)
                .setDescriptionTextColor(mContentColor)
                .setButtonBorderColor(mCtaBgColor)
                .setButtonTextColor(mLinkColor)
                .setButtonColor(mCtaBgColor);


        // The SDK builds the banner view from the ad, the height type and the colors chosen
        // earlier.
        View nativeBannerAdView = NativeBannerAdView.render(this, mNativeBannerAd, mViewType,
                attributes);

        mNativeAdContainer_fads.addView(nativeBannerAdView, 0);
        // The rendered banner's own background color (white) shows through the now transparent
        // container.
        mNativeAdContainer_fads.setBackgroundColor(Color.TRANSPARENT);

    }


    // ** Google Native Adv Banner **
    private void google_native_banner(){

        // Same wrap rule as the Facebook counters. Example: with three IDs and the counter at 3,
        // it resets to 0 before the ID is read.
        if(Glob.counter_google_Native_Large >= 16 || Glob.counter_google_Native_Large >= Glob.google_native_list.size()){
            Glob.counter_google_Native_Large = 0;
        }

        if(Glob.google_native_list.size()>0) {

            Log.d("TAG", "google_native_LargeAdCount: "+ Glob.counter_google_Native_Large);
            Log.d("TAG", "google_native_LargeAdID: "+ Glob.google_native_list.get(Glob.counter_google_Native_Large));
            AdLoader.Builder builder = new AdLoader.Builder(this,
                    Glob.google_native_list.get(Glob.counter_google_Native_Large));
            Glob.counter_google_Native_Large++;
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Inflated with no parent. It is attached to adView_gads only after its assets
                    // are bound.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.google_native_banner, null);
                    populateAppInstallAdView(unifiedNativeAd, adView);
                    // Replacing the container's children keeps at most one Google native ad on
                    // screen.
                    adView_gads.removeAllViews();
                    adView_gads.addView(adView);
                }
            });

            // A failed load does nothing, so the container keeps whatever it already held.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build();

            // A default request with no extra targeting.
            adLoader.loadAd(new AdRequest.Builder().build());

        }

    }

    /**
     * Binds the loaded ad's text, button and icon to the views of the google_native_banner layout.
     * Registering the asset views before setNativeAd lets the SDK link each asset to its view.
     */
    private void populateAppInstallAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView){
        // Set the asset views.
        adView.setHeadlineView(adView.findViewById(R.id.tvHeader));
        adView.setBodyView(adView.findViewById(R.id.tvDescription));
        adView.setCallToActionView(adView.findViewById(R.id.btnAction));
        adView.setIconView(adView.findViewById(R.id.ivLogo));

        // Populate the app install ad view with the app install ad assets.
        try {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

        } catch (Exception e) {
            // An exception on any asset (for example, an ad with no icon) stops the binding of the
            // remaining assets at that point, but the ad is still attached below.
            e.printStackTrace();
        }

        // Called after the assets are set, so the view is registered with its content already in
        // place.
        adView.setNativeAd(nativeAd);
    }

}
