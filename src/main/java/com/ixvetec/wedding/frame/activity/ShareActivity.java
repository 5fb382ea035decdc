/*
 * Shows the bitmap held in Glob.shareBitmap and lets the user share it, set it as the wallpaper,
 * or go on to the creations screen, while filling one native ad slot. onCreate picks the ad
 * network from Glob.inner_native and then wires every button. The share row goes through the
 * debounced onClick, and the floating menu buttons go through clickListener. Both paths end in
 * shareToApp or OnClickShare, which write the same cache file, social.jpg, and then send it. The
 * first back press opens a rating dialog; a later back press returns to MainActivity.
 */
package com.ixvetec.wedding.frame.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixvetec.wedding.frame.R;
import com.ixvetec.wedding.frame.utils.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Handles the share row and the two header icons itself through onClick; the floating menu buttons
 * use the separate clickListener field.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Holds the Google native ad; it is visible only for the "2" and "3" ad modes.
     */
    private LinearLayout adView_gads;
    /**
     * Holds the rendered Facebook native banner; reloadAdContainer empties it before each render.
     */
    private ViewGroup mNativeAdContainer_fads;
    private FloatingActionButton fab1, fab2, fab3;
    private FloatingActionMenu menuRed;
    /**
     * Created in onCreate and dismissed in onDestroy only if it is showing at that point.
     */
    private ProgressDialog progress;
    /**
     * The most recent Facebook banner request; the load listener compares against it so that a
     * superseded request cannot render.
     */
    NativeBannerAd mNativeBannerAd;
    private ImageView img, img_home, img_mycreation;
    /**
     * The request code passed by requestPermission and matched again in
     * onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 1;
    private LinearLayout fb, wa, twit, insta, more;
    private WallpaperManager wallpaperManager;
    private String mImageFilePath;
    private RelativeLayout layout_btn;
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds. Starting at 0 lets the
     * first click through as long as the device has been up for at least 3 s.
     */
    private long mLastClickTime = 0;
    /**
     * rating decides whether the dialog's rate button opens the store; showRating records that the
     * dialog was already offered, so the next back press leaves the screen.
     */
    boolean rating=true, showRating = false;

    /**
     * The banner height template passed to NativeBannerAdView.render.
     */
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_120;
    /**
     * These colour fields are set in createAndLoadFBSmallNativeAd before the load and read later
     * by reloadAdContainer once the ad arrives.
     */
    private int mAdBackgroundColor;
    private int mTitleColor;
    private int mContentColor;
    private int mCtaBgColor;
    private int mLinkColor;

    /**
     * Opaque ARGB colours, with alpha 0xff, used for the Facebook banner text and button.
     */
    private static final int COLOR_DARK_GRAY = 0xff4E5665;
    private static final int COLOR_LIGHT_GRAY = 0xff90949C;
    private static final int COLOR_CTA_BLUE_BG = 0xff4080FF;

    protected static final String TAG = ShareActivity.class.getSimpleName();


    /**
     * Builds the screen in order: it relaxes the VM policy, chooses the ad, binds the views, shows
     * the bitmap, and then attaches the listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.activity_share);

        layout_btn = findViewById(R.id.layout_btn);

        progress = new ProgressDialog(getApplicationContext());
        mNativeAdContainer_fads = findViewById(R.id.adView_fads);
        adView_gads = findViewById(R.id.adView_gads);

        // An ad loads only when the device is online and inner_native is "1", "2" or "3". A null
        // or any other value leaves both containers as the layout defines them, and "2" and "3"
        // take the same Google path.
        if (Glob.isOnline(ShareActivity.this)) {
            if (Glob.inner_native != null) {
                switch (Glob.inner_native) {
                    case "1":
                        //inner Native Fb
                        mNativeAdContainer_fads.setVisibility(View.VISIBLE);
                        adView_gads.setVisibility(View.GONE);
                        if (Glob.isOnline(ShareActivity.this)) {
                            createAndLoadFBSmallNativeAd();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case "2":
                        //inner Native Google
                        mNativeAdContainer_fads.setVisibility(View.GONE);
                        adView_gads.setVisibility(View.VISIBLE);
                        if (Glob.isOnline(ShareActivity.this)) {
                            google_native_banner();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case "3":

                        mNativeAdContainer_fads.setVisibility(View.GONE);
                        adView_gads.setVisibility(View.VISIBLE);

                        if (Glob.isOnline(ShareActivity.this)) {
                            google_native_banner();

                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }

        menuRed = findViewById(R.id.menu_red);
        fab1 = findViewById(R.id.fab1);
        fab2 = findViewById(R.id.fab2);
        fab3 = findViewById(R.id.fab3);
        img = findViewById(R.id.img);
        fb = findViewById(R.id.fb);
        wa = findViewById(R.id.wa);
        twit = findViewById(R.id.twit);
        insta = findViewById(R.id.insta);
        more = findViewById(R.id.more);
        img_home = findViewById(R.id.img_home);
        img_mycreation = findViewById(R.id.img_my_creation);
        img_home.setOnClickListener(this);
        img_mycreation.setOnClickListener(this);

        // Adds CENTER_IN_PARENT to the existing layout params and sets them back, so the preview
        // stays centred whatever the layout file says.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)img.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        img.setLayoutParams(layoutParams);
        // Every share and wallpaper path reads this same static bitmap, so it must be set before
        // this activity starts.
        img.setImageBitmap(Glob.shareBitmap);
        layout_btn.setVisibility(View.VISIBLE);

        // These five rows all go through onClick, which applies the 3-second debounce.
        fb.setOnClickListener(this);
        wa.setOnClickListener(this);
        twit.setOnClickListener(this);
        insta.setOnClickListener(this);
        more.setOnClickListener(this);

        // Tapping the menu button toggles the floating menu open or closed, with animation.
        menuRed.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuRed.isOpened()) {

                }
                menuRed.toggle(true);
            }
        });

        // The three floating buttons use clickListener, which has no debounce.
        fab1.setOnClickListener(clickListener);
        fab2.setOnClickListener(clickListener);
        fab3.setOnClickListener(clickListener);
    }

    /**
     * Sets Glob.shareBitmap as the wallpaper and passes MainActivity.width and MainActivity.height
     * as the desired size. Returns false, after logging it, on an IOException.
     */
    public boolean setwallpaper() {
        // The wallpaper is set from Glob.shareBitmap, not from the ImageView, so the drawing-cache
        // calls around the copy do not change what is applied.
        wallpaperManager = WallpaperManager.getInstance(getApplicationContext());

        img.setDrawingCacheEnabled(true);
        Bitmap bm = Bitmap.createBitmap(Glob.shareBitmap);
        img.setDrawingCacheEnabled(false);

        try {
            // setBitmap comes first. Only an IOException from it or from the size hint is caught,
            // and that turns into a false result.
            wallpaperManager.setBitmap(bm);
            wallpaperManager.suggestDesiredDimensions(MainActivity.width, MainActivity.height);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Assigns the banner colours, chooses a placement ID from the rotating list, creates the ad
     * with the application context, attaches a listener, and starts the load. Rendering happens
     * later, in reloadAdContainer, when onAdLoaded fires.
     */
    private void createAndLoadFBSmallNativeAd() {

        mAdBackgroundColor = Color.WHITE;
        mTitleColor = COLOR_DARK_GRAY;
        mLinkColor = Color.WHITE;
        mContentColor = COLOR_LIGHT_GRAY;
        mCtaBgColor = COLOR_CTA_BLUE_BG;

        // Glob.counter_fb_Native_Banner rotates through the placement IDs. It wraps to 0 once it
        // reaches 16 or the list's size, reads the entry at that index, then increments. For
        // example, a counter of 15 loads entry 15 and leaves 16, so the next load uses entry 0.
        // An empty list loads no ad.
        if (Glob.counter_fb_Native_Banner >= 16 || Glob.counter_fb_Native_Banner >= Glob.fb_Native_Banner_list.size()) {
            Glob.counter_fb_Native_Banner = 0;
        }

        if (Glob.fb_Native_Banner_list.size() > 0) {

            Log.d("TAG", "FBSmallNativeAdCount: " + Glob.counter_fb_Native_Banner);
            Log.d("TAG", "FBSmallNativeAdID: " + Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));

            // The counter is read before the increment below, so this request uses the entry that
            // the wrap check just checked.
            mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));
            Glob.counter_fb_Native_Banner++;
            mNativeBannerAd.setAdListener(new NativeAdListener() {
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
                    // Ignores a callback for any ad other than the current field value. For
                    // example, a callback from an older request that a later call replaced will
                    // not render.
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
            });
            mNativeBannerAd.loadAd();
        }
    }

    /**
     * Renders the loaded banner into the Facebook container. It does nothing unless an ad exists
     * and reports itself as loaded.
     */
    private void reloadAdContainer() {
        if (mNativeBannerAd == null || !mNativeBannerAd.isAdLoaded()) {
            return;
        }
        // Clearing the container first means a second render replaces the banner instead of
        // stacking a second one.
        mNativeAdContainer_fads.removeAllViews();

        // The call-to-action button uses mCtaBgColor for both its fill and its border, and
        // mLinkColor for its text.
        NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                .setBackgroundColor(mAdBackgroundColor)
                .setTitleTextColor(mTitleColor)
                .setDescriptionTextColor(mContentColor)
                .setButtonBorderColor(mCtaBgColor)
                .setButtonTextColor(mLinkColor)
                .setButtonColor(mCtaBgColor);
        // The activity is the render context because the returned view is added to this activity's
        // layout.
        View adView = NativeBannerAdView.render(this, mNativeBannerAd, mViewType, attributes);
        mNativeAdContainer_fads.addView(adView, 0);
        mNativeAdContainer_fads.setBackgroundColor(Color.TRANSPARENT);
    }

    //Google Native Banner

    private void google_native_banner() {

        // Same rotation as the Facebook counter: it wraps to 0 at 16 or the list's size and
        // advances once per load attempt, whether or not the ad fills.
        if (Glob.counter_google_Native_Large >= 16 || Glob.counter_google_Native_Large >= Glob.google_native_list.size()) {
            Glob.counter_google_Native_Large = 0;
        }

        if (Glob.google_native_list.size() > 0) {

            Log.d("TAG", "google_native_LargeAdCount: " + Glob.counter_google_Native_Large);
            Log.d("TAG", "google_native_LargeAdID: " + Glob.google_native_list.get(Glob.counter_google_Native_Large));
            // The activity context is used because the loaded ad is inflated into this activity's
            // views.
            AdLoader.Builder builder = new AdLoader.Builder(ShareActivity.this, Glob.google_native_list.get(Glob.counter_google_Native_Large));
            Glob.counter_google_Native_Large++;

            // Each successful load inflates a new banner layout, fills it, and then swaps it in
            // for whatever the container held before.
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.google_native_banner, null);
                    // The asset views must be bound and filled before the view is attached, so the
                    // banner never shows unfilled text.
                    populateAppInstallAdView(unifiedNativeAd, adView);
                    adView_gads.removeAllViews();
                    adView_gads.addView(adView);
                }
            });

            // Load failures are ignored, so the Google container stays visible with whatever it
            // already holds.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Registers the headline, body, button and icon views with the ad view, fills them from the
     * ad, and then attaches the ad.
     */
    @SuppressWarnings("deprecation")
    private void populateAppInstallAdView(UnifiedNativeAd nativeAd,
                                          UnifiedNativeAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.tvHeader));
        adView.setBodyView(adView.findViewById(R.id.tvDescription));
        adView.setCallToActionView(adView.findViewById(R.id.btnAction));
        adView.setIconView(adView.findViewById(R.id.ivLogo));

        // Each asset is set in order inside one try block. If an asset such as the icon is missing
        // and throws, the steps after it are skipped and only a stack trace is printed.
        try {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not filling succeeded, so the ad is always attached to the view.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onClick(View view) {

        // Drops any click less than 3000 ms after the last accepted one. For example, after an
        // accepted click at 10,000 ms, a click at 12,500 ms is ignored and one at 13,000 ms is
        // accepted. Dropped clicks do not move the timer.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {


            case R.id.fb:
                // The button row is hidden first, and the share runs 300 ms later on the main
                // thread; the row shows again once the share has been started.
                layout_btn.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareToApp("com.facebook.katana", Glob.shareBitmap);
                        layout_btn.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;

            // Same delayed hide, share and show sequence as Facebook, aimed at the WhatsApp
            // package.
            case R.id.wa:
                layout_btn.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareToApp("com.whatsapp", Glob.shareBitmap);
                        layout_btn.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;

            // Same sequence, aimed at the Twitter package.
            case R.id.twit:
                layout_btn.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareToApp("com.twitter.android", Glob.shareBitmap);
                        layout_btn.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;

            // Same sequence, aimed at the Instagram package.
            case R.id.insta:
                layout_btn.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareToApp("com.instagram.android", Glob.shareBitmap);
                        layout_btn.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;

            // Same sequence, but it opens the general chooser with no target package.
            case R.id.more:
                layout_btn.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OnClickShare(view);
                        layout_btn.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;
            // Goes through onBackPressed, so the first tap shows the rating dialog instead of
            // leaving the screen.
            case R.id.img_home:
                onBackPressed();
                break;
            // Opens the creations screen and finishes this one, so back from there does not return
            // here.
            case R.id.img_my_creation:
                startActivity(new Intent(ShareActivity.this, MyCreation.class));
                finish();
                break;
        }
    }


    /**
     * Writes the bitmap as a quality-100 JPEG to social.jpg in the app's external cache and sends
     * it with ACTION_SEND through a system chooser, with the app's store link as text. Each call
     * overwrites the file from any earlier share.
     */
    public void OnClickShare(View view) {
        try {
            img.setDrawingCacheEnabled(true);
            Bitmap bm1 = Bitmap.createBitmap(Glob.shareBitmap);
            img.setDrawingCacheEnabled(false);
            //file object of your app's specific external cache directory
            File imageFile = new File(getExternalCacheDir(), "social.jpg");
            //convert bitmap into file using FileOutputStream class
            FileOutputStream out = new FileOutputStream(imageFile);
            // The stream is flushed and closed before the intent is built, so the receiving app
            // reads a complete file.
            bm1.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            imageFile.setReadable(true, false);
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
            //converting that file into Uri so we can set the imageUri in intent object
            Uri sharedFileUri = Uri.fromFile(imageFile);
            intent.putExtra(Intent.EXTRA_STREAM, sharedFileUri);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Any exception from writing the file or starting the chooser is only printed, so the
            // user sees no message.
            startActivity(Intent.createChooser(intent, "Share image via"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes mBitmap to the shared social.jpg file, checks that packName is installed, and sends
     * the image with ACTION_SEND limited to that package. The file is written before the check, so
     * it is overwritten even when the target app is missing.
     */
    public void shareToApp(String packName, Bitmap mBitmap) {
        PackageManager packageManager = getPackageManager();
        try {

            File imageFile = new File(getExternalCacheDir(), "social.jpg");
            //convert mBitmap into file using FileOutputStream class
            FileOutputStream out = new FileOutputStream(imageFile);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            imageFile.setReadable(true, false);

            // throws if the target app is not installed
            packageManager.getPackageInfo(packName, PackageManager.GET_META_DATA);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.setType("image/*");
            // Restricting the intent to one package means the chooser lists only that app, or its
            // share targets.
            shareIntent.setPackage(packName);
            Uri sharedFileUri = Uri.fromFile(imageFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, sharedFileUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share with"));


        } catch (Exception e) {
            // Every exception reaches this branch, including a failed file write, and each one
            // shows the same "App not Installed" toast.
            Log.e("Error on sharing", e + " ");
            Toast.makeText(getApplicationContext(), "App not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The first call sets showRating and opens the star dialog. Any later call, or the dialog's
     * later button, starts MainActivity and finishes this activity.
     */
    @Override
    public void onBackPressed() {

        if (showRating) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } else {
            // The flag is set before the dialog is built, so the next back press leaves the screen
            // however the dialog was closed.
            showRating = true;
            final Dialog dialog = new Dialog(ShareActivity.this);
            dialog.setContentView(R.layout.dialog_rating);
            final ImageView img_top = dialog.findViewById(R.id.img_top);
            final ImageView img_emotion = dialog.findViewById(R.id.img_emotion);
            final TextView tv_status = dialog.findViewById(R.id.tv_status);
            final TextView tv_title = dialog.findViewById(R.id.tv_title);
            final TextView tv_content1 = dialog.findViewById(R.id.tv_content1);
            final ImageView star_1 = dialog.findViewById(R.id.star_1);
            final ImageView star_2 = dialog.findViewById(R.id.star_2);
            final ImageView star_3 = dialog.findViewById(R.id.star_3);
            final ImageView star_4 = dialog.findViewById(R.id.star_4);
            final ImageView star_5 = dialog.findViewById(R.id.star_5);
            // One or two stars set rating to false and show low-score feedback. Pressing the rate
            // button then shows a thank-you instead of opening the store.
            star_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = false;
                    img_top.setImageDrawable(getResources().getDrawable(R.drawable.top_2));
                    img_emotion.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_1));
                    tv_status.setText(R.string.app_review_1star);
                    tv_title.setText("Rate us");
                    img_emotion.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.VISIBLE);
                    tv_content1.setVisibility(View.GONE);
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                }
            });
            // Behaves like star_1 except for its message and two lit stars; it reuses the one-star
            // emotion image.
            star_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = false;
                    img_top.setImageDrawable(getResources().getDrawable(R.drawable.top_2));
                    img_emotion.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_1));
                    tv_status.setText(R.string.app_review_2star);
                    tv_title.setText("Rate us");
                    img_emotion.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.VISIBLE);
                    tv_content1.setVisibility(View.GONE);
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                }
            });
            // Three stars still count as low: rating becomes false, and three stars are lit.
            star_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = false;
                    img_top.setImageDrawable(getResources().getDrawable(R.drawable.top_2));
                    img_emotion.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_3));
                    tv_status.setText(R.string.app_review_3star);
                    tv_title.setText("Rate us");
                    img_emotion.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.VISIBLE);
                    tv_content1.setVisibility(View.GONE);
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                }
            });
            // Four or five stars set rating to true and open the store at once through getRating,
            // without waiting for the rate button.
            star_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = true;
                    img_top.setImageDrawable(getResources().getDrawable(R.drawable.top_2));
                    img_emotion.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_4));
                    tv_status.setText(R.string.app_review_4star);
                    tv_title.setText("Rate us");
                    img_emotion.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.VISIBLE);
                    tv_content1.setVisibility(View.GONE);
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                    getRating();
                }
            });
            // Same as star_4, but all five stars are lit and the five-star message and image are
            // shown.
            star_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = true;
                    img_top.setImageDrawable(getResources().getDrawable(R.drawable.top_2));
                    img_emotion.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_5));
                    tv_status.setText(R.string.app_review_5star);
                    tv_title.setText("Rate us");
                    img_emotion.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.VISIBLE);
                    tv_content1.setVisibility(View.GONE);
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                    getRating();
                }
            });
            TextView btnLater = dialog.findViewById(R.id.btn_later);
            TextView btnRating = dialog.findViewById(R.id.btn_rating);
            // Dismisses the dialog and leaves for MainActivity straight away, whatever star was
            // chosen.
            btnLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            // With rating true, including its starting value when no star was tapped, this opens
            // the store. Otherwise it thanks the user and resets rating to true. In both cases the
            // dialog closes and the activity stays open.
            btnRating.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rating) {
                        getRating();
                        dialog.dismiss();
                    } else {
                        rating = true;
                        Toast.makeText(getApplicationContext(), "Thank You!", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
            });
            // The header starts with top_1, and any star tap switches it to top_2.
            img_top.setImageResource(R.drawable.top_1);
            dialog.show();

        }
    }

    /**
     * When online, opens this app's store page through a market: URI, falling back to the web page
     * if no app handles that scheme. When offline, it only shows a toast.
     */
    private void getRating() {

        if (Glob.isOnline(ShareActivity.this)) {

            rating = true;
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store activity out of the back stack. NEW_DOCUMENT with
            // MULTIPLE_TASK opens it in a separate task, so back returns to this app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // The fallback is reached only when no activity resolves the market: URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + ShareActivity.this.getPackageName())));
            }

        } else {
            Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when both read and write storage access are granted. fab1 uses it as the
     * gate before setting the wallpaper.
     */
    public boolean checkPermission() {
        int READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return READ_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED &&
                WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for both storage permissions under RequestPermissionCode. The answer comes back in
     * onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case RequestPermissionCode:

                // Only the first result, which is for the read permission, is checked. Granting
                // does not set the wallpaper, so the user has to tap fab1 again.
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    if (!StoragePermission) {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed only if it is showing, and this happens before super.onDestroy.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Handles the three floating buttons: fab1 sets the wallpaper, fab2 opens the chooser at once,
     * and fab3 shares to WhatsApp. None of them uses onClick's 3-second debounce.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fab1:
                    // Without both storage permissions, the wallpaper step is replaced by a
                    // permission request and nothing else happens on this tap.
                    if (checkPermission()) {
                        layout_btn.setVisibility(View.GONE);
                        // As with the share row, the buttons hide for 300 ms, the wallpaper is set
                        // on the main thread, and the buttons return whether or not it worked.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The toast is shown only when setBitmap succeeded.
                                if (setwallpaper()) {
                                    Toast.makeText(ShareActivity.this, "Set Wallpaper successfully", Toast.LENGTH_SHORT).show();
                                }
                                layout_btn.setVisibility(View.VISIBLE);

                            }
                        }, 300);
                    } else {
                        requestPermission();
                    }
                    break;

                case R.id.fab2:
                    // Unlike the share row, this runs at once, with no delay and no hiding of the
                    // buttons.
                    OnClickShare(v);
                    break;

                case R.id.fab3:

                    layout_btn.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The bitmap sent is built from Glob.shareBitmap; the drawing cache
                            // enabled on the ImageView is not read.
                            img.setDrawingCacheEnabled(true);
                            img.buildDrawingCache();
                            Bitmap bm1 = Bitmap.createBitmap(Glob.shareBitmap);
                            img.setDrawingCacheEnabled(false);
                            shareToApp("com.whatsapp", bm1);
                            layout_btn.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                    break;
            }
        }
    };

}
