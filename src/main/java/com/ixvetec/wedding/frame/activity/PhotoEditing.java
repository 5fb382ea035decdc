/*
 * Lets the user put a photo, held in Glob.bitmap, under a frame image, add sticker and text
 * bitmaps as StickerViews on the main layout, and save main as a JPEG before moving on to
 * ShareActivity. Frames come from files already in the Glob.folder_name_frame folder on external
 * storage, or from a remote list that GetFrameList fetches and onScrollLoadMore pages through.
 * MyAsyncTask also writes each listed frame into that folder. Sticker, gallery and ok taps call
 * insertAds with a tag, and the OnClickAdsListner callbacks switch on that same tag and on
 * Glob.interstitial_priority to run the action. The static fields main, mViews, currentSticker,
 * dialogFragment and sticker_boolean let the static addStickerView and the sticker dialog act on
 * the screen currently open.
 */
package com.ixvetec.wedding.frame.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixvetec.wedding.frame.R;
import com.ixvetec.wedding.frame.adapter.CustomAdapter;
import com.ixvetec.wedding.frame.adapter.EndlessRecyclerViewScrollListener;
import com.ixvetec.wedding.frame.adapter.HorizontalListAdapter;
import com.ixvetec.wedding.frame.adapter.NewAdapter;
import com.ixvetec.wedding.frame.adapter.TextAdapter;
import com.ixvetec.wedding.frame.fragments.BirthdayFragment;
import com.ixvetec.wedding.frame.fragments.CakeFragment;
import com.ixvetec.wedding.frame.fragments.FragmentTab;
import com.ixvetec.wedding.frame.fragments.NumberFragment;
import com.ixvetec.wedding.frame.fragments.TextFragment;
import com.ixvetec.wedding.frame.interfaces.OnClickAdsListner;
import com.ixvetec.wedding.frame.interfaces.OnItemClickListner;
import com.ixvetec.wedding.frame.model.Datum;
import com.ixvetec.wedding.frame.model.FrameModel;
import com.ixvetec.wedding.frame.model.StickerList;
import com.ixvetec.wedding.frame.utils.AppController;
import com.ixvetec.wedding.frame.utils.ConnectionDetector;
import com.ixvetec.wedding.frame.utils.Glob;
import com.ixvetec.wedding.frame.utils.JSONParser;
import com.ixvetec.wedding.frame.utils.MultiTouchListener;
import com.ixvetec.wedding.frame.view.StickerView;
import com.ixvetec.wedding.frame.webservice.WebCallType;
import com.ixvetec.wedding.frame.webservice.WebRequest;
import com.ixvetec.wedding.frame.webservice.WebResponseListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements OnClickAdsListner so the ad gate can hand control back with the tapped tool's tag.
 * WebResponseListener receives WebRequest replies for the sticker list and for frame pages.
 * OnItemClickListner receives taps in the horizontal frame list.
 */
@SuppressWarnings("All")
public class PhotoEditing extends BaseActivity implements OnClickAdsListner, WebResponseListener, OnItemClickListner {
    
    /**
     * Colour of the text preview in textDialog. It starts black and changes only through the
     * colour picker's onOk. Because it is a field, the last colour chosen carries over into the
     * next text dialog.
     */
    int color = Color.BLACK;
    private ImageView img_back;
    private ImageView img;
    /**
     * Frame drawn over img inside main. Every frame load replaces it, whether it comes from
     * Picasso, from Glide or from a local file.
     */
    private ImageView frameimg;
    /**
     * Horizontal frame list. The frame button shows it and the sticker, text, gallery and ok
     * buttons hide it. Its adapter is NewAdapter over the local paths or HorizontalListAdapter
     * over the server frames.
     */
    private RecyclerView listview;
    private LinearLayout gallery, frame, sticker, text;
    /**
     * Filled only by parseFrameList; static, so it outlives this activity.
     */
    public static ArrayList<FrameModel> arrayFrameList = new ArrayList<>();
    /**
     * Set just before the sticker dialog is shown, and read and cleared by addStickerView. As a
     * result, only the first sticker added after opening the dialog dismisses it.
     */
    static boolean sticker_boolean = false;

    private AppCompatImageView ok;

    /**
     * Static so that the static addStickerView can add stickers to it. It holds the photo, the
     * frame and the stickers, and saveimage captures it.
     */
    private static RelativeLayout main;

    public static Bitmap stickerbit;

    /**
     * Request code for the gallery pick. onActivityResult handles only results with this code.
     */
    private static final int SELECTED_PIC = 1;

    /**
     * Set by saveimage to the file URI of the JPEG it just wrote.
     */
    private Uri To_Share_Image;

    protected static final String TAG = PhotoEditing.class.getSimpleName();
    /**
     * Gets one entry per file that getFromSdcard finds. Only its size is read here: onCreate and
     * OnClickRecycle compare it with Glob.frame_size to decide whether the local frames are
     * complete.
     */
    private ArrayList<FrameModel> image_saveframe = new ArrayList<>();
    /**
     * Frames from the server, in the order received. GetFrameList clears it and fills it with the
     * first page, and each GET_FRAME page appends to it, so an online frame tap at position n
     * loads the nth frame received. Being static, it keeps its contents for the next PhotoEditing.
     */
    public static ArrayList<FrameModel> dataFrameList = new ArrayList<>();
    /**
     * File names in the same order as saveframe. onCreate splits the entry at Glob.frame_pos to
     * build a frame image path, and MyAsyncTask checks this list to skip frames that are already
     * on disk.
     */
    public ArrayList<String> image_saveframename = new ArrayList<>();
    /**
     * Absolute paths of the local frame files, given to NewAdapter. An offline frame tap loads
     * saveframe.get(position), so positions from that adapter index this list.
     */
    private ArrayList<String> saveframe = new ArrayList<>();
    /**
     * SharedPreferences key, in the mypreference file, for the server's frame count. GetFrameList
     * stores the reply's length string under it, and onCreate parses it back into Glob.frame_size.
     */
    public static final String FrameSize = "frameSize";
    /**
     * Colours for the Facebook native banner. createAndLoadFBSmallNativeAd copies them into the
     * colour fields, and reloadAdContainer applies those to the NativeAdViewAttributes.
     */
    private static final int COLOR_LIGHT_GRAY = 0xFF90949C;
    private static final int COLOR_DARK_GRAY = 0xFF4E5665;
    private static final int COLOR_CTA_BLUE_BG = 0xFF4080FF;
    private int mTitleColor;
    private int mContentColor;
    private int mCtaBgColor;
    private int mLinkColor;
    private int mAdBackgroundColor;
    private String str;
    public static final String mypreference = "mypref";
    SharedPreferences sharedpreferences;
    private AdView adView;
    private LinearLayout adView_gads;
    NativeBannerAd mNativeBannerAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd mFBInterstitialAd;
    private ViewGroup mNativeAdContainer, mNativeAdContainer_fads;
    /**
     * Size template passed to NativeBannerAdView.render.
     */
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_120;

    /**
     * The open sticker dialog. onStickerClick and OnClickNoInternet set it when they show a
     * dialog, TabbedDialog.onCreateView sets it to itself, and addStickerView dismisses it.
     */
    static TabbedDialog dialogFragment;
    /**
     * Sticker categories for TabbedDialog. It stays empty until a GET_STICKER_LIST reply with
     * status "1" replaces it, so a dialog opened before that shows only the four fixed tabs.
     */
    List<Datum> datumList = new ArrayList<>();
    Gson gson;
    WebRequest webRequest;
    private Random random;
    private Dialog dialog;
    private Dialog dialogtxt;
    ConnectionDetector connectionDetector;
    HorizontalListAdapter frameMainAdapter;
    /**
     * The sticker currently in edit mode. setCurrentEdit and onEdit move edit mode from the
     * previous sticker to the new one, and saveimage turns it off before the capture.
     */
    private static StickerView currentSticker;
    /**
     * Stickers on main, in the order kept by onTop. addStickerView adds to it, the delete callback
     * removes from it, and each onCreate resets it to an empty list.
     */
    private static ArrayList<View> mViews;
    /**
     * Shared by the sticker, text, gallery and ok buttons, so a tap on any of them within 3000 ms
     * of the last accepted tap on any of them is ignored. For example, gallery at 10000 ms and
     * then sticker at 12000 ms gives 2000 < 3000, so the sticker tap is dropped; a tap at 13000 ms
     * gives 3000, which is not < 3000, so it goes through.
     */
    private long mLastClickTime = 0;
    /**
     * Address that init queries for the sticker categories.
     */
    String weburl = "http://services.example/collage_maker_pictmix/sticker_pictmix_material";

    private ProgressDialog progress;
    /**
     * Refresh thread of the most recent text dialog. Each textDialog call replaces it, and the
     * dialog's dismiss listener interrupts it.
     */
    private Thread thread;
    private int number;
    private int transperent;
    private ProgressBar progressBar_cyclic;

    /**
     * Builds the screen in order: native ad slot, views, frame source (local files or a remote
     * fetch), a delayed sizing pass, button listeners, then the sticker list request and the load
     * of Glob.selected_frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editing);

        // Replaces the main thread's StrictMode policy with one that permits everything, so disk
        // and network work done on this thread is not flagged by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Wait dialog shown while an ad tap is pending. OnClickAdsUnload can set it back to null,
        // so every later use checks for null first.
        progress = new ProgressDialog(PhotoEditing.this);

        webRequest = new WebRequest(this);
        gson = new Gson();
        random = new Random();
        connectionDetector = new ConnectionDetector(this);

        mNativeAdContainer_fads = findViewById(R.id.adView_fads);
        adView_gads = findViewById(R.id.adView_gads);
        // Glob.inner_native picks the native ad slot. "1" shows the Facebook container, hides the
        // Google one and loads a Facebook banner. "2" and "3" do the opposite and load a Google
        // banner. Null, any other value or no connection leaves both containers as the layout set
        // them.
        if (Glob.isOnline(PhotoEditing.this) && Glob.inner_native != null) {
            switch (Glob.inner_native) {
                case "1":
                    mNativeAdContainer_fads.setVisibility(View.VISIBLE);
                    adView_gads.setVisibility(View.GONE);
                    if (Glob.isOnline(PhotoEditing.this)) {
                        createAndLoadFBSmallNativeAd();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "2":
                    mNativeAdContainer_fads.setVisibility(View.GONE);
                    adView_gads.setVisibility(View.VISIBLE);
                    if (Glob.isOnline(PhotoEditing.this)) {
                        google_native_banner();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "3":
                    mNativeAdContainer_fads.setVisibility(View.GONE);
                    adView_gads.setVisibility(View.VISIBLE);
                    if (Glob.isOnline(PhotoEditing.this)) {
                        google_native_banner();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        // Full screen size in pixels, kept as finals for the delayed sizing runnable below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int height = displayMetrics.heightPixels;
        final int width = displayMetrics.widthPixels;

        // Since the list is static, every new screen starts with no tracked stickers, even though
        // stickers from an earlier screen may still be referenced by currentSticker.
        mViews = new ArrayList<>();

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoEditing.this.onBackPressed();
            }
        });

        progressBar_cyclic = findViewById(R.id.progressBar_cyclic);
        progressBar_cyclic.setVisibility(View.GONE);

        img = findViewById(R.id.imgimage);
        frameimg = findViewById(R.id.frameimg);

        listview = findViewById(R.id.listview);
        gallery = findViewById(R.id.gallery);

        frame = findViewById(R.id.frame);
        text = findViewById(R.id.text);
        sticker = findViewById(R.id.sticker);

        ok = findViewById(R.id.ok);

        main = findViewById(R.id.main);

        listview.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        listview.setLayoutManager(layoutManager);
        // count is the skip offset sent to onScrollLoadMore. Each callback adds 10 and requests
        // that offset while it stays below length. With length "35", callbacks request skip 10, 20
        // and 30; the fourth makes count 40, which is not < 35, so it requests nothing. While
        // length is still "" nothing is requested, but count keeps growing.
        listview.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                isload = true;
                count = count + 10;
                if (!length.equals("")) {
                    if (count < Integer.parseInt(length)) {
                        if (Glob.isOnline(PhotoEditing.this)) {
                            onScrollLoadMore(String.valueOf(count));
                        }
                    } else {
                        isload = false;
                    }
                }
            }
        });

        // Must run before the Glob.frame_size comparison below, which depends on the lists it
        // fills.
        getFromSdcard();

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // A stored count overrides Glob.frame_size. Without a stored value, Glob.frame_size keeps
        // whatever Glob already holds.
        if (sharedpreferences.contains(FrameSize)) {
            Glob.frame_size = Integer.parseInt(sharedpreferences.getString(FrameSize, ""));
        }
        // The local set counts as complete when it is non-empty and its size equals the stored
        // server count. For example, 24 files and a stored "24" use the local list with no fetch,
        // while 20 files and "24" fall through to the online or offline branch.
        if (image_saveframe.size() != 0 && Glob.frame_size == image_saveframe.size()) {

            listview.setAdapter(new NewAdapter(getApplicationContext(), saveframe, PhotoEditing.this));
            // Only the part of the name before the first dot is kept, and ".png" is appended to
            // Glob._Image. For example, "frame3.jpg" becomes Glob._Image + "frame3.png".
            // Glob.frame_pos must be a valid index into image_saveframename here.
            String[] S_img = image_saveframename.get(Glob.frame_pos).split("\\.");
            Picasso.get().load(Glob._Image + S_img[0] + ".png")
                    .into(frameimg, new Callback() {
                        @Override
                        public void onSuccess() {
                            if (progressBar_cyclic != null) {
                                progressBar_cyclic.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            if (progressBar_cyclic != null) {
                                progressBar_cyclic.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            if (Glob.isOnline(PhotoEditing.this)) {
                // Online without READ_EXTERNAL_STORAGE, only a toast appears and listview gets no
                // adapter. With the permission, GetFrameList fetches the first page and sets the
                // adapter when the reply arrives.
                if (ActivityCompat.checkSelfPermission(PhotoEditing.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "No Permission", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        new GetFrameList(Glob.Frame_Link, PhotoEditing.this).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Offline falls back to local files even when the set is incomplete; the
                // chosen frame is shown only when Glob.frame_pos is within the saved names.
                Toast.makeText(getApplicationContext(), "Internet not available ", Toast.LENGTH_SHORT).show();
                listview.setAdapter(new NewAdapter(getApplicationContext(), saveframe, PhotoEditing.this));
                if (Glob.frame_pos < image_saveframename.size()) {
                    String[] S_img = image_saveframename.get(Glob.frame_pos).split("\\.");
                    Picasso.get().load(Glob._Image + S_img[0] + ".png")
                            .into(frameimg, new Callback() {
                                @Override
                                public void onSuccess() {
                                    if (progressBar_cyclic != null) {
                                        progressBar_cyclic.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    e.printStackTrace();
                                    if (progressBar_cyclic != null) {
                                        progressBar_cyclic.setVisibility(View.GONE);
                                    }
                                }
                            });
                }
            }
        }

        final RelativeLayout header = findViewById(R.id.header);
        final LinearLayout option = findViewById(R.id.option);


        // The runnable is posted once and runs 200 ms later.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // main, frameimg and img get the screen height minus the header and Facebook ad
                // container heights, and the screen width. For example, with a 1920 px screen, a
                // 150 px header and a 300 px container, tempHeight is 1920 - (150 + 300) = 1470.
                // The Facebook container's height is used even when the Google container is the
                // one shown.
                int heightHeader = header.getLayoutParams().height;
                int heightRecy = listview.getLayoutParams().height;
                int heightOption = option.getLayoutParams().height;
                int BannerDimension = mNativeAdContainer_fads.getLayoutParams().height;
                int tempHeight = (height - (heightHeader + BannerDimension));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) main.getLayoutParams();
                params.height = tempHeight;

                main.setLayoutParams(params);

                frameimg.getLayoutParams().height = tempHeight;
                frameimg.getLayoutParams().width = width;
                Log.e("height---frameimg--", frameimg.getLayoutParams().height + "----------" + frameimg.getLayoutParams().width);
                RelativeLayout.LayoutParams params_img = (RelativeLayout.LayoutParams) img.getLayoutParams();
                params_img.height = tempHeight;
                params_img.width = width;
                img.setLayoutParams(params_img);
                Log.e("height---img--", img.getLayoutParams().height + "----------" + img.getLayoutParams().width);
            }
        };
        handler.postDelayed(runnable, 200);

        // onResume sets the same bitmap again, which picks up a photo that onActivityResult
        // decoded from the gallery.
        img.setImageBitmap(Glob.bitmap);
        img.setOnTouchListener(new MultiTouchListener());

        // Shows the frame list with no debounce and no ad gate.
        frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listview.setVisibility(View.VISIBLE);
            }
        });

        sticker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is hidden even when the debounce check below drops the tap.
                listview.setVisibility(View.GONE);
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // progress can be null here, because OnClickAdsUnload clears it when it is not
                // showing. A dialog needs the activity's window, not the application context.
                if (progress == null) {
                    progress = new ProgressDialog(PhotoEditing.this);
                }
                progress.setMessage("Please Wait...");
                progress.show();
                // The dialog itself opens later, from whichever OnClickAdsListner callback
                // receives the "sticker" tag.
                insertAds(getApplicationContext(), PhotoEditing.this, "sticker");
            }
        });

        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listview.setVisibility(View.GONE);
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Text goes straight to its dialog, with no wait dialog and no ad gate, but it
                // shares the debounce with the other buttons.
                textDialog();
            }
        });

        gallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listview.setVisibility(View.GONE);
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // If OnClickAdsUnload has set progress to null, the gallery flow continues without
                // any wait dialog.
                if (progress != null) {
                    progress.setMessage("Please Wait...");
                    progress.show();
                }
                insertAds(getApplicationContext(), PhotoEditing.this, "gallery");
            }
        });

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bars are hidden at once, even for a tap that the debounce check then drops.
                // Nothing in this class shows them again, because the accepted path ends in
                // saveimage, which finishes the activity.
                header.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
                option.setVisibility(View.GONE);
                final Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                    }
                };
                handler.postDelayed(runnable, 300);
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The wait dialog and the "ok" ad request start 1000 ms after an accepted tap. The
                // callback for that tag then calls onCreationClick.
                final Handler handlerok = new Handler();
                Runnable runnableok = new Runnable() {
                    public void run() {
                        if (progress != null) {
                            progress.setMessage("Please Wait...");
                            progress.show();
                        }
                        insertAds(getApplicationContext(), PhotoEditing.this, "ok");
                    }
                };
                handlerok.postDelayed(runnableok, 1000);

            }
        });

        // Requests the sticker categories so that datumList is filled before the sticker dialog is
        // opened.
        init();
        // This load is issued last, and Picasso drops an unfinished earlier request for the same
        // ImageView, so frameimg ends up showing Glob.selected_frame whenever that load succeeds.
        Picasso.get().load(Glob.selected_frame)
                .into(frameimg, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (progressBar_cyclic != null) {
                            progressBar_cyclic.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        if (progressBar_cyclic != null) {
                            progressBar_cyclic.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Closes the wait dialog, then runs the action for the source tag and afterwards the ad helper
     * for Glob.interstitial_priority. "1", "2" and "3" ignore network and always use FacebookAd,
     * GoogleAd and StartAppAd.showAd respectively. "0" follows network across all three. "4"
     * accepts google or fb, "5" google or startapp, and "6" fb or startapp. Any other pair runs
     * neither the action nor an ad: priority "5" with network "fb" opens no sticker dialog.
     */
    @Override
    public void OnClickInterstitialDismissed(String source, String network) {

        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        if (source.equals("sticker")) {
            switch (Glob.interstitial_priority) {
                case "0":
                    switch (network) {
                        case "google":
                            onStickerClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "fb":
                            onStickerClick();
                            FacebookAd(getApplicationContext());
                            break;
                        case "startapp":
                            onStickerClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
                case "1":
                    onStickerClick();
                    FacebookAd(getApplicationContext());
                    break;
                case "2":
                    onStickerClick();
                    GoogleAd(getApplicationContext());
                    break;
                case "3":
                    onStickerClick();
                    StartAppAd.showAd(this);
                    break;
                case "4":
                    switch (network) {
                        case "google":
                            onStickerClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "fb":
                            onStickerClick();
                            FacebookAd(getApplicationContext());
                            break;
                    }
                    break;
                case "5":
                    switch (network) {
                        case "google":
                            onStickerClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "startapp":
                            onStickerClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
                case "6":
                    switch (network) {
                        case "fb":
                            onStickerClick();
                            FacebookAd(getApplicationContext());
                            break;
                        case "startapp":
                            onStickerClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
            }
        } else if (source.equals("ok")) {
            switch (Glob.interstitial_priority) {
                case "0":
                    switch (network) {
                        case "google":
                            onCreationClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "fb":
                            onCreationClick();
                            FacebookAd(getApplicationContext());
                            break;
                        case "startapp":
                            onCreationClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
                case "1":
                    onCreationClick();
                    FacebookAd(getApplicationContext());
                    break;
                case "2":
                    onCreationClick();
                    GoogleAd(getApplicationContext());
                    break;
                case "3":
                    onCreationClick();
                    StartAppAd.showAd(this);
                    break;
                case "4":
                    switch (network) {
                        case "google":
                            onCreationClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "fb":
                            onCreationClick();
                            FacebookAd(getApplicationContext());
                            break;
                    }
                    break;
                case "5":
                    switch (network) {
                        case "google":
                            onCreationClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "startapp":
                            onCreationClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
                case "6":
                    switch (network) {
                        case "fb":
                            onCreationClick();
                            FacebookAd(getApplicationContext());
                            break;
                        case "startapp":
                            onCreationClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
            }
        } else if (source.equals("gallery")) {
            switch (Glob.interstitial_priority) {
                case "0":
                    switch (network) {
                        case "google":
                            onGalleryClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "fb":
                            onGalleryClick();
                            FacebookAd(getApplicationContext());
                            break;
                        case "startapp":
                            onGalleryClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
                case "1":
                    onGalleryClick();
                    FacebookAd(getApplicationContext());
                    break;
                case "2":
                    onGalleryClick();
                    GoogleAd(getApplicationContext());
                    break;
                case "3":
                    onGalleryClick();
                    StartAppAd.showAd(this);
                    break;
                case "4":
                    switch (network) {
                        case "google":
                            onGalleryClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "fb":
                            onGalleryClick();
                            FacebookAd(getApplicationContext());
                            break;
                    }
                    break;
                case "5":
                    switch (network) {
                        case "google":
                            onGalleryClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "startapp":
                            onGalleryClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
                case "6":
                    switch (network) {
                        case "fb":
                            onGalleryClick();
                            FacebookAd(getApplicationContext());
                            break;
                        case "startapp":
                            onGalleryClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
            }
        } else {
            switch (Glob.interstitial_priority) {
                case "0":
                    switch (network) {
                        case "google":
                            GoogleAd(getApplicationContext());
                            break;
                        case "fb":
                            FacebookAd(getApplicationContext());
                            break;
                        case "startapp":
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
                case "1":
                    FacebookAd(getApplicationContext());
                    break;
                case "2":
                    GoogleAd(getApplicationContext());
                    break;
                case "3":
                    StartAppAd.showAd(this);
                    break;
                case "4":
                    switch (network) {
                        case "google":
                            GoogleAd(getApplicationContext());
                            break;
                        case "fb":
                            FacebookAd(getApplicationContext());
                            break;
                    }
                    break;
                case "5":
                    switch (network) {
                        case "google":
                            GoogleAd(getApplicationContext());
                            break;
                        case "startapp":
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
                case "6":
                    switch (network) {
                        case "fb":
                            FacebookAd(getApplicationContext());
                            break;
                        case "startapp":
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * The picked image's URI comes back to onActivityResult under SELECTED_PIC.
     */
    private void onGalleryClick() {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pick, SELECTED_PIC);
    }

    /**
     * Hides the list, then saves main. saveimage starts ShareActivity and finishes this screen.
     */
    private void onCreationClick() {
        listview.setVisibility(View.GONE);
        saveimage();
    }

    /**
     * Opens the sticker picker. sticker_boolean makes the next addStickerView call dismiss it.
     */
    private void onStickerClick() {
        listview.setVisibility(View.GONE);
        sticker_boolean = true;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A picker already shown under "dialog" is removed in the same transaction, so at most one
        // of them is kept.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Putting the transaction on the back stack lets back close the dialog before it reaches
        // onBackPressed.
        ft.addToBackStack(null);
        // Built from datumList as it is at this moment; an empty list gives only the Birthday,
        // Cakes, Number and Text tabs.
        dialogFragment = new TabbedDialog(datumList);
        dialogFragment.show(ft, "dialog");
    }

    /**
     * Routing matches OnClickInterstitialDismissed case for case, so any change to one table needs
     * the same change here.
     */
    @Override
    public void OnClickAdsUnload(String source, String network) {

        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        } else {
            progress = null;
        }
        if (source.equals("sticker")) {
            switch (Glob.interstitial_priority) {
                case "0":
                    switch (network) {
                        case "google":
                            onStickerClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "fb":
                            onStickerClick();
                            FacebookAd(getApplicationContext());
                            break;
                        case "startapp":
                            onStickerClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
                case "1":
                    onStickerClick();
                    FacebookAd(getApplicationContext());
                    break;
                case "2":
                    onStickerClick();
                    GoogleAd(getApplicationContext());
                    break;
                case "3":
                    onStickerClick();
                    StartAppAd.showAd(this);
                    break;
                case "4":
                    switch (network) {
                        case "google":
                            onStickerClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "fb":
                            onStickerClick();
                            FacebookAd(getApplicationContext());
                            break;
                    }
                    break;
                case "5":
                    switch (network) {
                        case "google":
                            onStickerClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "startapp":
                            onStickerClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
                case "6":
                    switch (network) {
                        case "fb":
                            onStickerClick();
                            FacebookAd(getApplicationContext());
                            break;
                        case "startapp":
                            onStickerClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
            }
        } else if (source.equals("ok")) {
            switch (Glob.interstitial_priority) {
                case "0":
                    switch (network) {
                        case "google":
                            onCreationClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "fb":
                            onCreationClick();
                            FacebookAd(getApplicationContext());
                            break;
                        case "startapp":
                            onCreationClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
                case "1":
                    onCreationClick();
                    FacebookAd(getApplicationContext());
                    break;
                case "2":
                    onCreationClick();
                    GoogleAd(getApplicationContext());
                    break;
                case "3":
                    onCreationClick();
                    StartAppAd.showAd(this);
                    break;
                case "4":
                    switch (network) {
                        case "google":
                            onCreationClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "fb":
                            onCreationClick();
                            FacebookAd(getApplicationContext());
                            break;
                    }
                    break;
                case "5":
                    switch (network) {
                        case "google":
                            onCreationClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "startapp":
                            onCreationClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
                case "6":
                    switch (network) {
                        case "fb":
                            onCreationClick();
                            FacebookAd(getApplicationContext());
                            break;
                        case "startapp":
                            onCreationClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
            }
        } else if (source.equals("gallery")) {
            switch (Glob.interstitial_priority) {
                case "0":
                    switch (network) {
                        case "google":
                            onGalleryClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "fb":
                            onGalleryClick();
                            FacebookAd(getApplicationContext());
                            break;
                        case "startapp":
                            onGalleryClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
                case "1":
                    onGalleryClick();
                    FacebookAd(getApplicationContext());
                    break;
                case "2":
                    onGalleryClick();
                    GoogleAd(getApplicationContext());
                    break;
                case "3":
                    onGalleryClick();
                    StartAppAd.showAd(this);
                    break;
                case "4":
                    switch (network) {
                        case "google":
                            onGalleryClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "fb":
                            onGalleryClick();
                            FacebookAd(getApplicationContext());
                            break;
                    }
                    break;
                case "5":
                    switch (network) {
                        case "google":
                            onGalleryClick();
                            GoogleAd(getApplicationContext());
                            break;
                        case "startapp":
                            onGalleryClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
                case "6":
                    switch (network) {
                        case "fb":
                            onGalleryClick();
                            FacebookAd(getApplicationContext());
                            break;
                        case "startapp":
                            onGalleryClick();
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
            }
        } else {
            switch (Glob.interstitial_priority) {
                case "0":
                    switch (network) {
                        case "google":
                            GoogleAd(getApplicationContext());
                            break;
                        case "fb":
                            FacebookAd(getApplicationContext());
                            break;
                        case "startapp":
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
                case "1":
                    FacebookAd(getApplicationContext());
                    break;
                case "2":
                    GoogleAd(getApplicationContext());
                    break;
                case "3":
                    StartAppAd.showAd(this);
                    break;
                case "4":
                    switch (network) {
                        case "google":
                            GoogleAd(getApplicationContext());
                            break;
                        case "fb":
                            FacebookAd(getApplicationContext());
                            break;
                    }
                    break;
                case "5":
                    switch (network) {
                        case "google":
                            GoogleAd(getApplicationContext());
                            break;
                        case "startapp":
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
                case "6":
                    switch (network) {
                        case "fb":
                            FacebookAd(getApplicationContext());
                            break;
                        case "startapp":
                            StartAppAd.showAd(this);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Runs the action for the tag directly, with no network call. The three bodies repeat
     * onStickerClick, onCreationClick and onGalleryClick and must stay in step with them. An unknown
     * tag does nothing beyond closing the wait dialog.
     */
    @Override
    public void OnClickNoInternet(String source) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (source.equals("sticker")) {
            listview.setVisibility(View.GONE);
            sticker_boolean = true;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            dialogFragment = new TabbedDialog(datumList);
            dialogFragment.show(ft, "dialog");
        } else if (source.equals("ok")) {
            listview.setVisibility(View.GONE);
            saveimage();
        } else if (source.equals("gallery")) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pick, SELECTED_PIC);
        }
    }

    /**
     * Collects the frames already saved in Glob.folder_name_frame. If the folder is missing or is
     * not a directory, all three lists stay empty.
     */
    private void getFromSdcard() {
        FrameModel fileModel = new FrameModel();
        File file = new File(Environment.getExternalStorageDirectory(), Glob.folder_name_frame);
        if (file.isDirectory()) {
            File[] listFile = file.listFiles();
            // saveframe, image_saveframename and image_saveframe are filled in the order listFiles
            // returns, which the File API does not sort. That order is what the frame list
            // positions refer to.
            for (File frameFile : listFile) {
                saveframe.add(frameFile.getAbsolutePath());
                image_saveframename.add(frameFile.getName());
                fileModel.setimg_url(frameFile.getAbsolutePath());
                image_saveframe.add(fileModel);
            }
        }
    }

    /**
     * Handles the two reply types from WebRequest; a null response is ignored.
     */
    @Override
    public void onResponse(Object response, WebCallType type) {
        if (response != null) {
            if (type == WebCallType.GET_STICKER_LIST) {
                JSONObject rootObj = null;
                try {
                    rootObj = new JSONObject(response.toString());
                    String status = rootObj.getString("status");
                    // A status other than "1" keeps the previous datumList. A JSON error is
                    // printed and changes nothing.
                    if (status.equals("1")) {
                        StickerList responseObject = gson.fromJson(response.toString(), StickerList.class);
                        datumList = responseObject.getData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Frame pages requested by onScrollLoadMore.
            if (type == WebCallType.GET_FRAME) {
                JSONObject jsonobject = null;
                try {
                    jsonobject = new JSONObject(response.toString());
                    String status = jsonobject.getString("status");
                    // length is refreshed from every page, even one whose status is not "1", so
                    // the paging bound follows the latest reply.
                    length = jsonobject.getString("length");

                    if (status.equals("1")) {
                        // Holds only this page. It shadows the static arrayFrameList, which this
                        // method leaves untouched.
                        ArrayList<FrameModel> arrayFrameList = new ArrayList<>();
                        app_JSONArray1 = jsonobject.getJSONArray(TAG_DATA);
                        for (int i = 0; i < app_JSONArray1.length(); i++) {
                            FrameModel frameModel = new FrameModel();
                            JSONObject frameObj = app_JSONArray1.getJSONObject(i);
                            ImgUrl1 = frameObj.getString(TAG_URL);
                            ImgUrlJPG1 = frameObj.getString(TAG_URL_JPG);
                            ImgName1 = frameObj.getString(TAG_NAME);
                            frameModel.setimg_url(ImgUrl1);
                            frameModel.setImg_url_jpg(ImgUrlJPG1);
                            frameModel.setimg_name(ImgName1);
                            arrayFrameList.add(frameModel);
                            // Each frame is written to disk by its own task, and the index passed
                            // is the position within this page, not the position in dataFrameList.
                            new MyAsyncTask(i, ImgUrl1, ImgName1).execute();
                            dataFrameList.add(frameModel);
                        }
                        listview.setVisibility(View.VISIBLE);
                        // The adapter receives only this page's frames, while dataFrameList has
                        // grown by the same items. frameMainAdapter exists only after GetFrameList
                        // has received at least one frame.
                        frameMainAdapter.updateFrames(arrayFrameList);
                        frameMainAdapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * JSON keys of a frame reply and of each item in its data array.
     */
    String TAG_DATA = "data";
    String TAG_LENGTH = "length";
    String TAG_ID = "id";
    String TAG_URL = "img_url";
    String TAG_URL_JPG = "img_url_jpg";
    String TAG_NAME = "img_name";
    String TAG_CATEGORY_ID = "category_id";
    /**
     * Scratch fields that onResponse overwrites for each frame item.
     */
    String ImgUrl1, ImgUrlJPG1, ImgName1;

    /**
     * The server's total frame count as text. It is "" until the first frame reply, and while it
     * is "" the scroll listener requests no further page.
     */
    String length = "";

    JSONArray app_JSONArray1 = new JSONArray();

    /**
     * Skip offset of the last page requested; it grows by 10 per scroll callback.
     */
    int count = 0;
    boolean isload = false;

    /**
     * Appends skip to the page URL. The reply reaches onResponse as GET_FRAME. Offline, nothing is
     * sent.
     */
    public void onScrollLoadMore(String skip) {
        if (Glob.isOnline(this)) {
            String url = "http://services.example/Photo_frame_app/getdata/2/" + skip;
            webRequest.GET_METHOD(url, PhotoEditing.this, null, WebCallType.GET_FRAME, false);
        }
    }


    /**
     * Loads the frame at the tapped position. Online, every branch loads
     * dataFrameList.get(position) with Glide, except that an incomplete local set without
     * READ_EXTERNAL_STORAGE only shows a toast. While dataFrameList is empty, for example when the
     * local set was complete and no fetch ran, a tap changes nothing. Index errors are caught and
     * printed.
     */
    @Override
    public void OnClickRecycle(int position, View view) {
        if (Glob.isOnline(PhotoEditing.this)) {
            if (image_saveframe.size() != 0 && Glob.frame_size == image_saveframe.size()) {
                try {
                    if (dataFrameList != null && dataFrameList.size() > 0) {
                        Glide.with(getApplicationContext()).load(dataFrameList.get(position).getimg_url()).into(frameimg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (Glob.isOnline(PhotoEditing.this)) {
                    if (ActivityCompat.checkSelfPermission(PhotoEditing.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getApplicationContext(), "No Permission", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (dataFrameList != null && dataFrameList.size() > 0) {
                                Glide.with(getApplicationContext()).load(dataFrameList.get(position).getimg_url()).into(frameimg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        if (dataFrameList != null && dataFrameList.size() > 0) {
                            Glide.with(getApplicationContext()).load(dataFrameList.get(position).getimg_url()).into(frameimg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Offline, the position indexes saveframe, which matches the NewAdapter that onCreate
            // sets when offline.
            Picasso.get().load(new File(saveframe.get(position))).into(frameimg, new Callback() {
                @Override
                public void onSuccess() {
                    if (progressBar_cyclic != null) {
                        progressBar_cyclic.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    if (progressBar_cyclic != null) {
                        progressBar_cyclic.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Posts to url with a 5000 ms timeout and Volley's default retry count and backoff. The reply
     * goes to parseFrameList on the main thread.
     */
    private void makeJsonObjectRequest(String url) {
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("RESPONSE", response);
                parseFrameList(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Rebuilds the static arrayFrameList from the data array of response and shows the entry at
     * Glob.frame_pos. Glob.frame_pos must be below the item count, since only JSONException is
     * caught.
     */
    private void parseFrameList(String response) {
        try {
            // Cleared first, so a reply that fails partway leaves only the items parsed before the
            // failure.
            arrayFrameList.clear();
            JSONObject jsonObj = new JSONObject(response);
            JSONArray albums = jsonObj.getJSONArray("data");
            for (int i = 0; i < albums.length(); i++) {
                JSONObject album = albums.getJSONObject(i);
                String id = album.getString("id");
                String img_name = album.getString("img_name");
                String img_url = album.getString("img_url");
                String imgid = album.getString("id");
                // The value is discarded, but getString still requires the key, so an item without
                // is_active ends parsing with a JSONException.
                album.getString("is_active");

                FrameModel frameModel = new FrameModel();

                frameModel.setId(id);
                frameModel.setimg_name(img_name);
                frameModel.setimg_url(img_url);
                frameModel.setId(imgid);
                arrayFrameList.add(frameModel);
            }

            Glide.with(getApplicationContext()).load(arrayFrameList.get(Glob.frame_pos).getimg_url()).into(frameimg);

        } catch (JSONException e) {
            Log.e("tagg", "Json parsing error: " + e.getMessage());
            PhotoEditing.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PhotoEditing.this,
                            "Json parsing error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Captures main with the photo, frame and stickers as they are on screen, writes it as a JPEG,
     * adds it to the media store and hands the file to ShareActivity.
     */
    public void saveimage() {

        // Edit mode is turned off first, so the current sticker is captured in its non-edit state.
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }

        Log.e("height---main--", main.getLayoutParams().height + "---------" + "width---" + main.getLayoutParams().width);
        Log.e("height---frame--", frameimg.getLayoutParams().height + "---------" + "width---" + frameimg.getLayoutParams().width);
        Log.e("height---img--", img.getLayoutParams().height + "---------" + "width---" + img.getLayoutParams().width);

        // The drawing cache is enabled only for this capture. The bitmap is taken from it before
        // caching is disabled again.
        main.setDrawingCacheEnabled(true);
        Glob.shareBitmap = Bitmap.createBitmap(main.getDrawingCache());
        main.setDrawingCacheEnabled(false);

        File extDirectory = Environment.getExternalStorageDirectory();
        File saveDirectory = new File(extDirectory + "/" + Glob.folder_name);
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }

        // Names carry the save time in milliseconds, "<folder_name>_1700000000000.jpg", so a
        // later save does not replace an earlier image.
        long v = System.currentTimeMillis();
        File file = new File(saveDirectory, String.format("%s_%d.jpg", Glob.folder_name, v));
        // An existing file with that name is deleted and recreated empty before being written.
        if (file.exists() && file.delete()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
                Log.e("path", String.valueOf(file));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 100. The JPEG format has no alpha, so transparent areas of main are
            // not kept as transparency.
            Glob.shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Once written, the picture is registered with the media store's images.
            final ContentValues values = new ContentValues(3);
            values.put("temp", Glob.folder_name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());

            // Any failure while writing or inserting is caught and printed, and the code still
            // goes on to the toast and ShareActivity with the same File.
            To_Share_Image = Uri.fromFile(file.getAbsoluteFile());

            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            System.out.println("imageFile" + file);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Toast.makeText(PhotoEditing.this, "Save Image to : " + file, Toast.LENGTH_SHORT).show();
        // File is Serializable, so the File object itself is passed as the extra. finish() then
        // closes this screen, so back from ShareActivity does not return here.
        Intent mIntent = new Intent(getApplicationContext(), ShareActivity.class);
        mIntent.putExtra("imageFile", file);
        startActivity(mIntent);
        finish();
    }

    /**
     * Reads the gallery choice back as a file path through the media store's DATA column and
     * decodes it into Glob.bitmap. onResume runs after this and puts the new bitmap into img.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SELECTED_PIC && resultCode == RESULT_OK) {
            final Uri imageUri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
            // No row or no data column leaves the path null.
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;

            cursor.close();

            // If the file cannot be decoded, decodeFile returns null and onResume then shows no
            // photo.
            Glob.bitmap = BitmapFactory.decodeFile(picturePath);
        }
    }

    /**
     * Runs on first start and again after the gallery picker returns, so img always shows the
     * latest Glob.bitmap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        img.setImageBitmap(Glob.bitmap);
    }

    /**
     * Builds a full-screen dialog in which the user types text, picks a font and a colour, and
     * turns the preview into a sticker on main.
     */
    public void textDialog() {

        dialogtxt = new Dialog(this, android.R.style.Theme_Light);
        dialogtxt.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogtxt.setCancelable(true);
        dialogtxt.setContentView(R.layout.text_dialog);

        GridView gridView = dialogtxt.findViewById(R.id.gridView);
        final TextView preview = dialogtxt.findViewById(R.id.preview);
        final EditText edittext = dialogtxt.findViewById(R.id.text_enter);
        ImageButton colorPickerForText = dialogtxt.findViewById(R.id.colorPickerForText);
        AppCompatImageView ok = dialogtxt.findViewById(R.id.ok);

        // The preview starts from whatever text the layout gives the edit field; after that the
        // refresh thread keeps it updated.
        str = String.valueOf(edittext.getText());
        preview.setText(str);

        gridView.setAdapter(new TextAdapter(this, Glob.fonts));

        gridView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Grid position n loads the font file named by Glob.fonts[n] from the assets
                // "fonts" folder, so the TextAdapter order must match Glob.fonts.
                Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + Glob.fonts[position]);
                preview.setTypeface(myTypeface);
            }
        });

        colorPickerForText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens at the current colour. onOk stores the pick in the field and
                // applies it to the preview, and the refresh thread then re-applies it every
                // cycle.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(PhotoEditing.this, color, true,
                        new AmbilWarnaDialog.OnAmbilWarnaListener() {
                            @Override
                            public void onOk(AmbilWarnaDialog dialog, int color1) {
                                color = color1;
                                preview.setTextColor(color);
                            }

                            @Override
                            public void onCancel(AmbilWarnaDialog dialog) {
                                Toast.makeText(getApplicationContext(), "cancel", Toast.LENGTH_SHORT).show();
                            }
                        });

                dialog.show();
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setBackgroundColor gives the preview a background drawable, so getBitmapFromView
                // draws that transparent colour instead of its white fill, and the text sticker
                // keeps a see-through background.
                preview.setBackgroundColor(Color.TRANSPARENT);

                // A preview not yet laid out has zero width or height, and Bitmap.createBitmap
                // rejects that size, so such a tap only closes the dialog.
                if (preview.getHeight() > 0 && preview.getWidth() > 0) {
                    Bitmap bitmap = getBitmapFromView(preview);
                    // If a sticker dialog was opened and closed without a pick, sticker_boolean is
                    // still true and this call also dismisses dialogFragment.
                    addStickerView(getApplicationContext(), bitmap);
                    dialogtxt.dismiss();
                } else {
                    dialogtxt.dismiss();
                }
            }
        });

        // Keeps the preview in sync with the typed text and chosen colour.
        thread = new Thread() {

            @Override
            public void run() {
                try {
                    while (!thread.isInterrupted()) {
                        // About every 10 ms the thread posts a runnable that copies the typed text
                        // and the current colour into the preview. When dismiss interrupts the
                        // thread, the sleep throws and the loop ends.
                        Thread.sleep(10);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                str = String.valueOf(edittext.getText());

                                preview.setText(str);
                                preview.setTextColor(color);
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
        // Closing the dialog, by ok or back, stops the thread.
        dialogtxt.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                thread.interrupt();
            }
        });

        dialogtxt.show();
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap. The view must already have a
     * non-zero width and height.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // A view with no background gets a white fill under its content.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Downloads src and decodes it on the calling thread, returning null on any IOException. A
     * stream that BitmapFactory cannot decode also gives null.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // The finally block closes the stream and disconnects whether or not decoding
            // succeeds.
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns a BitmapDrawable's own bitmap when it has one; any other drawable is drawn into a
     * new ARGB_8888 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        // Drawables that report no intrinsic size, such as a ColorDrawable that reports -1, get a
        // 1x1 bitmap.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable's own bounds to the new bitmap's size, and that change
        // stays on the drawable after this call.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Adds a bitmap as a full-size StickerView on main, makes it the one being edited, and returns
     * the same bitmap. The method is static and works on the static main, mViews and
     * currentSticker, so it acts on the layout of the PhotoEditing whose onCreate ran last. When
     * sticker_boolean is set, the call came from the sticker dialog, which is dismissed first;
     * dialogFragment must be non-null then.
     */
    public static Bitmap addStickerView(final Context con, Bitmap img) {

        if (sticker_boolean) {
            dialogFragment.dismiss();
            sticker_boolean = false;
        }

        final StickerView stickerView = new StickerView(con);

        stickerView.setBitmap(img);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // A deleted sticker leaves both mViews and main. currentSticker can still point to
                // it afterwards.
                mViews.remove(stickerView);
                main.removeView(stickerView);
            }

            // currentSticker is non-null here, since every sticker is made current when added.
            public void onEdit(StickerView stickerView) {
                currentSticker.setInEdit(false);
                currentSticker = stickerView;
                currentSticker.setInEdit(true);
            }

            // Moves the sticker to the end of mViews. Only the list order changes; the child order
            // inside main is left as it was.
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position != mViews.size() - 1) {
                    mViews.add(mViews.remove(position));
                }
            }
        });
        // MATCH_PARENT makes each StickerView cover all of main; a later sticker sits above
        // earlier ones in main.
        main.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mViews.add(stickerView);
        // The new sticker becomes the one in edit mode, and the previous one leaves edit mode.
        setCurrentEdit(stickerView);
        return img;
    }

    /**
     * Leaves edit mode on the previous sticker, if any, before marking the new one, so two
     * stickers are never shown in edit mode together through this path.
     */
    private static void setCurrentEdit(StickerView stickerView) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Requests the sticker list only when online. Offline, datumList stays empty and the sticker
     * dialog shows only its fixed tabs.
     */
    public void init() {
        if (Glob.isOnline(PhotoEditing.this)) {
            webRequest.GET_METHOD(weburl, PhotoEditing.this, "", WebCallType.GET_STICKER_LIST, true);
        }
    }

    /**
     * WebRequest failures are dropped here, so datumList, dataFrameList and length keep their
     * previous values.
     */
    @Override
    public void onError(String error) {

    }

    /**
     * Sticker picker with one tab and one FragmentTab page per Datum, then the Birthday, Cakes,
     * Number and Text pages. Both are added in the same order, so tab index equals page index, and
     * the two listeners keep tab and page in step both ways. dalist is empty until the sticker
     * list has loaded. It is kept in the arguments, so the system can make the dialog anew through
     * the empty constructor.
     */
    public static class TabbedDialog extends DialogFragment {
        TabLayout tabLayout;
        ViewPager viewPager;
        List<Datum> dalist;

        /**
         * Used when the system recreates the dialog; onCreateView then reads dalist back from the
         * arguments.
         */
        public TabbedDialog() {
        }

        public TabbedDialog(List<Datum> dalist) {
            this.dalist = dalist;
            Bundle args = new Bundle();
            // The list is copied into an ArrayList because putParcelableArrayList takes one, which
            // requires Datum to be Parcelable.
            args.putParcelableArrayList("dalist", new ArrayList<>(dalist));
            setArguments(args);
        }

        List<Fragment> fragmentList = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.activity_sticker, container,
                    false);
            // Always read from the arguments, so a dialog from either constructor builds the same
            // tabs.
            dalist = getArguments().getParcelableArrayList("dalist");
            // A dialog made anew by the system is the one that a sticker tap closes.
            dialogFragment = this;


            tabLayout = view.findViewById(R.id.tabLayout);
            viewPager = view.findViewById(R.id.masterViewPager);

            // Category tabs use the name as given, while their pages below are titled with the
            // trimmed name.
            for (int i = 0; i < dalist.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(dalist.get(i).getCategoryName()));
            }
            tabLayout.addTab(tabLayout.newTab().setText("Birthday"));
            tabLayout.addTab(tabLayout.newTab().setText("Cakes"));
            tabLayout.addTab(tabLayout.newTab().setText("Number"));
            tabLayout.addTab(tabLayout.newTab().setText("Text"));

            CustomAdapter customAdapter = new CustomAdapter(getChildFragmentManager());
            for (int i = 0; i < dalist.size(); i++) {
                customAdapter.addFragment(dalist.get(i).getCategoryName().trim(), new FragmentTab(dalist.get(i).getStickers()));
            }
            customAdapter.addFragment("Birthday", new BirthdayFragment());
            customAdapter.addFragment("Cakes", new CakeFragment());
            customAdapter.addFragment("Number", new NumberFragment());
            customAdapter.addFragment("Text", new TextFragment());
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            viewPager.setAdapter(customAdapter);

            // Swiping a page selects the matching tab, and selecting a tab moves the pager. This
            // depends on tab n and page n being added for the same item.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            return view;
        }
    }

    /**
     * Back, and the header's back image that calls this method, always go to MainActivity and
     * finish this screen rather than returning to whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PhotoEditing.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Loads a Facebook native banner, taking ad IDs round-robin from Glob.fb_Native_Banner_list
     * with a counter kept in Glob across screens. The counter wraps at 16, or at the list's end, so
     * indices 0 to 15 are used. With counter 16 the call resets it, uses ID 0 and leaves it at 1.
     * An empty list loads nothing.
     */
    private void createAndLoadFBSmallNativeAd() {
        // These colours are applied later in reloadAdContainer, once the ad has loaded.
        mAdBackgroundColor = Color.WHITE;
        mTitleColor = COLOR_DARK_GRAY;
        mLinkColor = Color.WHITE;
        mContentColor = COLOR_LIGHT_GRAY;
        mCtaBgColor = COLOR_CTA_BLUE_BG;

        // For example, with 5 IDs and a counter of 5, the counter resets to 0, ID 0 is used and
        // the counter is left at 1.
        if (Glob.counter_fb_Native_Banner >= 16 || Glob.counter_fb_Native_Banner >= Glob.fb_Native_Banner_list.size()) {
            Glob.counter_fb_Native_Banner = 0;
        }
        if (Glob.fb_Native_Banner_list.size() > 0) {
            Log.d("TAG", "FBSmallNativeAdCount: " + Glob.counter_fb_Native_Banner);
            Log.d("TAG", "FBSmallNativeAdID: " + Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));
            mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));
            // The counter advances as soon as the ad object is created, before the load result is
            // known, so a failed load still moves on to the next ID.
            Glob.counter_fb_Native_Banner++;

            mNativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.d(TAG, "onMediaDownloaded");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.d(TAG, "onError");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native-Ad is loaded and ready to be displayed
                    if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                        // Ignore callbacks for an ad other than the current one
                        return;
                    }

                    reloadAdContainer();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(TAG, "onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(TAG, "onLoggingImpression");
                }
            });

            // load the ad
            mNativeBannerAd.loadAd();
        }
    }

    /**
     * Puts the loaded banner into the Facebook container. It does nothing while no ad has loaded.
     */
    private void reloadAdContainer() {
        if (mNativeBannerAd == null || !mNativeBannerAd.isAdLoaded()) {
            return;
        }

        // Clear the ad container.
        mNativeAdContainer_fads.removeAllViews();

        // Build attributes for the Ad view
        NativeAdViewAttributes attributes = new NativeAdViewAttributes();
        // Background, title, description and button colours come from the fields set in
        // createAndLoadFBSmallNativeAd.
        attributes.setBackgroundColor(mAdBackgroundColor);
        attributes.setTitleTextColor(mTitleColor);
        attributes.setDescriptionTextColor(mContentColor);
        attributes.setButtonBorderColor(mCtaBgColor);
        attributes.setButtonTextColor(mLinkColor);
        attributes.setButtonColor(mCtaBgColor);

        // Create native UI using the ad metadata.
        View adView = NativeBannerAdView.render(this, mNativeBannerAd, mViewType, attributes);

        // Add the Ad view into the ad container.
        mNativeAdContainer_fads.addView(adView, 0);
        // The banner is inserted at index 0 of the cleared container, and the container background
        // is then made transparent.
        mNativeAdContainer_fads.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Same round-robin as the Facebook banner, over Glob.google_native_list with its own counter
     * wrapping at 16 or at the list's end. A failed load is ignored, leaving whatever adView_gads
     * showed before.
     */
    private void google_native_banner() {
        if (Glob.counter_google_Native_Large >= 16 || Glob.counter_google_Native_Large >= Glob.google_native_list.size()) {
            Glob.counter_google_Native_Large = 0;
        }
        if (Glob.google_native_list.size() > 0) {
            Log.d("TAG", "google_native_LargeAdCount: " + Glob.counter_google_Native_Large);
            Log.d("TAG", "google_native_LargeAdID: " + Glob.google_native_list.get(Glob.counter_google_Native_Large));
            // Built with this activity as context. The counter advances before the load result is
            // known, as in the Facebook banner.
            AdLoader.Builder builder = new AdLoader.Builder(this, Glob.google_native_list.get(Glob.counter_google_Native_Large));
            Glob.counter_google_Native_Large++;

            builder.forUnifiedNativeAd(
                    new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Inflated with no parent, then put in place of anything adView_gads
                            // held, so each loaded ad replaces the previous one.
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.google_native_banner, null);
                            populateAppInstallAdView(unifiedNativeAd, adView);
                            adView_gads.removeAllViews();
                            adView_gads.addView(adView);
                        }
                    });
            AdLoader adLoader = builder.withAdListener(
                    new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                        }
                    }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Binds the headline, body, call-to-action and icon views, then fills them from the ad.
     */
    private void populateAppInstallAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.tvHeader));
        adView.setBodyView(adView.findViewById(R.id.tvDescription));
        adView.setCallToActionView(adView.findViewById(R.id.btnAction));
        adView.setIconView(adView.findViewById(R.id.ivLogo));

        try {
            ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try block, so the ad is registered with the view even when filling one of
        // the assets failed.
        adView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Saves one frame image into Glob.folder_name_frame under its server name. Each task is
     * started with execute(), so these tasks run one after another on AsyncTask's serial executor.
     */
    class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        String imageUrl, imageName, mPos;

        MyAsyncTask(int pos, String img_url, String img_name) {
            imageUrl = img_url;
            imageName = img_name;
            mPos = String.valueOf(pos);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The connection is opened before the checks below, so a request is made even for
                // a frame that is then skipped.
                URL url = new URL(imageUrl);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(true);
                c.connect();
                File extDirectory = Environment.getExternalStorageDirectory();
                File saveDirectory = new File(extDirectory + "/" + Glob.folder_name_frame);
                if (!saveDirectory.exists()) {
                    saveDirectory.mkdirs();
                }
                // The file name comes straight from the server's img_name field.
                File file = new File(saveDirectory, imageName);
                // A name that resolves outside the frame folder, such as "../a.png", is not
                // written and the connection is closed.
                if (!isInsideDirectory(saveDirectory, file)) {
                    c.disconnect();
                    return null;
                }
                Log.e("image_name", imageName + "_________" + image_saveframename);
                // Skips frames already on disk or listed by getFromSdcard, so an existing file is
                // never overwritten.
                if (!file.exists() && !(image_saveframename.contains(imageName))) {
                    Log.e("image_name 1", imageName + "_________" + image_saveframename);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    InputStream inputStream = c.getInputStream();
                    byte[] buffer = new byte[1024];
                    int bufferLength;

                    // Copies in 1 KB chunks until read returns -1 at the end of the stream. An
                    // exception at any step is printed and leaves a partly written file.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, bufferLength);
                    }
                    fileOutputStream.close();
                    inputStream.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        /**
         * Compares canonical paths so that "." and ".." segments are resolved before the prefix
         * test.
         */
        private boolean isInsideDirectory(File directory, File file) throws IOException {
            String base = directory.getCanonicalPath();
            // The trailing separator stops a sibling folder from matching. With base
            // "/storage/f/", the path "/storage/fx/a.png" fails, while "/storage/f/a.png" passes.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }

    }

    /**
     * Loads the first frame page from the given URL off the main thread. onPostExecute clears and
     * refills the shared dataFrameList, sets length for paging and keeps it as FrameSize, and saves
     * each listed frame through MyAsyncTask. The adapter is created only
     * when at least one frame came back. A null result leaves everything as it was.
     */
    private class GetFrameList extends AsyncTask<String, String, JSONObject> {

        /**
         * AppUrl is the first-page address, and the remaining fields are scratch for each item in
         * onPostExecute.
         */
        String AppUrl;
        JSONArray app_JSONArray = new JSONArray();
        Context context;
        String ImgUrl, ImgUrlJPG, ImgName;

        GetFrameList(String url, Context con) {
            AppUrl = url;
            context = con;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs on a background thread. A null from getJSONFromUrl reaches onPostExecute, which
         * then does nothing.
         */
        protected JSONObject doInBackground(String... args) {

            JSONParser jParser = new JSONParser();
            return jParser.getJSONFromUrl(AppUrl);


        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if (json != null) {
                try {
                    // Cleared first, so the first page replaces any frames left from an earlier
                    // screen instead of being appended to them.
                    dataFrameList.clear();
                    length = json.getString(TAG_LENGTH);
                    // The count is stored so that the next onCreate can compare it with the number
                    // of local files and skip the fetch when they match.
                    sharedpreferences.edit().putString(FrameSize, length).apply();
                    app_JSONArray = json.getJSONArray(TAG_DATA);
                    for (int i = 0; i < app_JSONArray.length(); i++) {
                        FrameModel frameModel = new FrameModel();
                        final JSONObject frameObj = app_JSONArray.getJSONObject(i);
                        ImgUrl = frameObj.getString(TAG_URL);
                        ImgUrlJPG = frameObj.getString(TAG_URL_JPG);
                        ImgName = frameObj.getString(TAG_NAME);
                        frameModel.setimg_url(ImgUrl);
                        frameModel.setImg_url_jpg(ImgUrlJPG);
                        frameModel.setimg_name(ImgName);
                        dataFrameList.add(frameModel);
                        // Each frame also gets a MyAsyncTask, which fills the local folder used by
                        // later launches and offline use.
                        new MyAsyncTask(i, ImgUrl, ImgName).execute();
                    }

                    // With an empty page no adapter is created, frameMainAdapter stays unset, and
                    // later GET_FRAME pages cannot reach an adapter.
                    if (dataFrameList != null && dataFrameList.size() > 0) {
                        frameMainAdapter = new HorizontalListAdapter(PhotoEditing.this, dataFrameList, PhotoEditing.this);
                        listview.setAdapter(frameMainAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
