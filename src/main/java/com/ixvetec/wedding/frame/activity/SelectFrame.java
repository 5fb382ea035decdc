/*
 * Shows a two-column grid of frame images loaded from a remote JSON list, adds more pages as the
 * grid is scrolled, and lets the user pick a frame and then a gallery photo to edit. onCreate
 * starts the first load through the GetFrameList task, which fills the static dataFrameList. Later
 * pages come back through onResponse after onScrollLoadMore sends them through WebRequest. Tapping
 * a frame stores its data in Glob, shows a wait dialog and calls insertAds; the OnClickAdsListner
 * callbacks then close that dialog and, for routes they match, open the gallery picker.
 * onActivityResult decodes the chosen image into Glob.bitmap and moves on to PhotoEditing, while a
 * native banner from one of two ad SDKs is picked by Glob.inner_native and rotates through ID
 * lists held in Glob.
 */
package com.ixvetec.wedding.frame.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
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
import com.google.gson.Gson;
import com.ixvetec.wedding.frame.R;
import com.ixvetec.wedding.frame.adapter.EndlessRecyclerViewScrollListener;
import com.ixvetec.wedding.frame.adapter.FrameMainAdapter;
import com.ixvetec.wedding.frame.interfaces.OnClickAdsListner;
import com.ixvetec.wedding.frame.interfaces.OnItemClickListner;
import com.ixvetec.wedding.frame.interfaces.OnItemClickListnerPhotoCreation;
import com.ixvetec.wedding.frame.model.FrameModel;
import com.ixvetec.wedding.frame.utils.AppController;
import com.ixvetec.wedding.frame.utils.ConnectionDetector;
import com.ixvetec.wedding.frame.utils.Glob;
import com.ixvetec.wedding.frame.utils.JSONParser;
import com.ixvetec.wedding.frame.webservice.WebCallType;
import com.ixvetec.wedding.frame.webservice.WebRequest;
import com.ixvetec.wedding.frame.webservice.WebResponseListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements five listener interfaces, so it receives its own clicks, the adapter's item taps, ad
 * outcome callbacks and web replies. The two lists are static, so they outlive the activity;
 * onCreate clears dataFrameList only when it starts a fresh load.
 */
public class SelectFrame extends BaseActivity implements View.OnClickListener, OnItemClickListner, OnItemClickListnerPhotoCreation, OnClickAdsListner, WebResponseListener {
    public static final String mypreference = "mypref";
    public static final String FrameSize = "frameSize";
    /**
     * Filled only by parseFrameList, which clears it before each parse.
     */
    public static ArrayList<FrameModel> arrayCategoryList = new ArrayList<>();
    /**
     * Backs the grid and is indexed by adapter position in OnClickRecycle; the first page and
     * every later page are appended here in the order they arrive.
     */
    public static ArrayList<FrameModel> dataFrameList = new ArrayList<>();
    protected static final String TAG = SelectFrame.class.getSimpleName();
    /**
     * Request code used for each gallery launch; onActivityResult acts only on results that carry
     * it.
     */
    private static final int SELECTED_PIC = 1;
    /**
     * ARGB colors that createAndLoadFBSmallNativeAd copies into fields for reloadAdContainer to
     * apply to the rendered banner.
     */
    private static final int COLOR_DARK_GRAY = 0xff4E5665;
    private static final int COLOR_LIGHT_GRAY = 0xff90949C;
    private static final int COLOR_CTA_BLUE_BG = 0xff4080FF;
    /**
     * Holds the directory listing taken by the most recent getFromSdcard call.
     */
    private static File[] listSaveFile;
    private final ArrayList<FrameModel> image_saveframe = new ArrayList<>();
    private final ArrayList<String> image_saveframename = new ArrayList<>();
    private final ArrayList<String> saveframe = new ArrayList<>();
    ProgressBar progressBar_center;
    /**
     * Scratch fields that onResponse overwrites for each item it parses.
     */
    String ImgUrl1, ImgUrlJPG1, ImgName1;
    String TAG_DATA = "data";
    /**
     * Total frame count, as a string, from the latest reply. While it is still empty, onLoadMore
     * requests nothing.
     */
    String length = "";
    /**
     * Offset of the next page. It starts at 0 for the first load and grows by 10 on each
     * onLoadMore call, including calls that then send no request.
     */
    int count = 0;
    /**
     * Set true when scrolling asks for a page and false once the offset reaches the total.
     */
    boolean isload = false;
    GridLayoutManager gridLayoutManager;
    Gson gson;
    SharedPreferences sharedpreferences;
    /**
     * JSON keys used when reading the first-page reply in GetFrameList and each page item in
     * onResponse.
     */
    String TAG_LENGTH = "length", TAG_ID = "id", TAG_URL = "img_url", TAG_URL_JPG = "img_url_jpg", TAG_NAME = "img_name", TAG_CATEGORY_ID = "category_id";
    ConnectionDetector connectionDetector;
    JSONArray app_JSONArray1 = new JSONArray();
    private RecyclerView mRecyclerView;
    private ImageView img_back;
    private TextView txt_name, txt_no_image;
    private int mAdBackgroundColor;
    private int mTitleColor;
    private int mLinkColor;
    private int mContentColor;
    private int mCtaBgColor;
    private NativeBannerAd mNativeBannerAd;
    private ViewGroup mNativeAdContainer_fads;
    private AdView adView;
    /**
     * Layout type passed to NativeBannerAdView.render in reloadAdContainer.
     */
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_120;
    private Random random;
    private FrameMainAdapter frameMainAdapter;
    /**
     * Elapsed-realtime stamp of the last accepted tap. Both item tap handlers share it, so a tap
     * of either kind blocks the other for 3 seconds.
     */
    private long mLastClickTime = 0;
    /**
     * Replaced by a new dialog on each accepted tap; the ad callbacks dismiss whichever instance
     * is current.
     */
    private ProgressDialog progress;
    private InterstitialAd mFBInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Sends the paged requests, with this activity passed as the listener so replies reach
     * onResponse.
     */
    WebRequest webRequest;
    private LinearLayout adView_gads;
    private int number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_frame);

        gson = new Gson();
        webRequest = new WebRequest(this);
        progress = new ProgressDialog(this);

        mNativeAdContainer_fads = findViewById(R.id.adView_fads);
        adView_gads = findViewById(R.id.adView_gads);

        // Glob.inner_native selects the banner SDK: "1" uses the Facebook container, "2" or "3"
        // the Google one. Null or any other value leaves both containers as laid out and loads
        // nothing.
        if (Glob.isOnline(this)) {
            if (Glob.inner_native != null) {
                switch (Glob.inner_native) {
                    case "1": {
                        //fb
                        mNativeAdContainer_fads.setVisibility(View.VISIBLE);
                        // Hiding the other container leaves only the chosen ad slot visible.
                        adView_gads.setVisibility(View.GONE);

                        // The connectivity check runs again here, so its toast shows only if the
                        // device goes offline between the two checks.
                        if (Glob.isOnline(this)) {
                            createAndLoadFBSmallNativeAd();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    }
                    case "2": {
                        //gads
                        mNativeAdContainer_fads.setVisibility(View.GONE);
                        adView_gads.setVisibility(View.VISIBLE);

                        if (Glob.isOnline(this)) {
                            google_native_banner();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case "3": {
                        //gads
                        mNativeAdContainer_fads.setVisibility(View.GONE);
                        adView_gads.setVisibility(View.VISIBLE);

                        if (Glob.isOnline(this)) {
                            google_native_banner();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        txt_name = findViewById(R.id.txt_name);
        // The title text is read from Glob.txt_name.
        txt_name.setText(Glob.txt_name);

        txt_no_image = findViewById(R.id.txt_no_image);

        random = new Random();

        progressBar_center = findViewById(R.id.progressBar_center);
        mRecyclerView = findViewById(R.id.recyclerView);
        // The grid stays hidden behind the spinner until a page arrives; GetFrameList and
        // onResponse make it visible.
        mRecyclerView.setVisibility(View.GONE);
        progressBar_center.setVisibility(View.VISIBLE);

        // Two columns, scrolling vertically.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Tells RecyclerView that adapter changes never resize the RecyclerView itself, so it can
        // skip a full relayout of it.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // The page and totalItemsCount arguments go unused; paging rests only on the count and
        // length fields.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                isload = true;
                // With length "25", the first call makes count 10 and asks for offset 10, and the
                // second makes it 20 and asks for 20. The third makes it 30, which is not below
                // 25, so nothing is sent and isload goes false.
                count = count + 10;
                if (!length.equals("")) {
                    // length must hold a decimal integer here, since Integer.parseInt throws
                    // NumberFormatException otherwise.
                    if (count < Integer.parseInt(length)) {
                        // An offline call still advances count, so that offset is passed over
                        // rather than asked for again.
                        if (Glob.isOnline(SelectFrame.this)) {
                            onScrollLoadMore(String.valueOf(count));
                        }
                    } else {
                        isload = false;
                    }
                }
            }
        });

        mRecyclerView.setOnClickListener(this);
        // Not attached to the grid here. GetFrameList later replaces this field with the adapter
        // it attaches, and onResponse feeds whichever instance the field then holds.
        frameMainAdapter = new FrameMainAdapter(getApplicationContext(), dataFrameList, this);

        if (Glob.isOnline(this)) {
            // The first load needs both a connection and write-storage permission. Without the
            // permission only a toast shows, and the spinner stays up with the grid hidden.
            int checkStoragePer = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkStoragePer != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "No Permission", Toast.LENGTH_SHORT).show();
            } else {
                // Clearing the static list first stops frames from an earlier visit appearing
                // twice.
                dataFrameList.clear();
                // Glob.Frame_Link is fetched off the main thread, and the result lands in
                // GetFrameList.onPostExecute.
                new GetFrameList(Glob.Frame_Link, this).execute();
            }
        } else {
            // Offline, the empty-state text replaces the spinner and no request is made. length
            // stays empty, so scrolling also requests nothing.
            txt_no_image.setVisibility(View.VISIBLE);
            progressBar_center.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "No Internet Available", Toast.LENGTH_SHORT).show();
        }
        connectionDetector = new ConnectionDetector(this);
    }

    /**
     * This requests the page at offset skip, and the reply comes back through onResponse as
     * GET_FRAME. When offline it does nothing.
     */
    public void onScrollLoadMore(final String skip) {
        if (Glob.isOnline(this)) {
            String url = "http://services.frames.example/Photo_frame_app/getdata/2/" + skip;
            // skip becomes the last path segment, so skip "20" gives a URL ending in /2/20.
            webRequest.GET_METHOD(url, this, null, WebCallType.GET_FRAME, false);
        }
    }

    /**
     * Records the absolute path and name of each file in the Glob.folder_name_frame folder under
     * external storage. Its three lists are never cleared, so repeated calls append the same files
     * again.
     */
    private void getFromSdcard() {
        FrameModel fileModel = new FrameModel();
        File file = new File(Environment.
                getExternalStorageDirectory(), Glob.folder_name_frame);

        // If the folder is missing or is a plain file, nothing is added.
        if (file.isDirectory()) {
            listSaveFile = file.listFiles();
            for (File value : listSaveFile) {

                saveframe.add(value.getAbsolutePath());

                fileModel.setimg_url(value.getAbsolutePath());
                image_saveframe.add(fileModel);
                image_saveframename.add(value.getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; any other view registered with this listener, such as
        // the grid, falls through with no action.
        switch (v.getId()) {
            case R.id.img_back:
                // Routing through onBackPressed makes the back arrow reopen MainActivity as well.
                onBackPressed();
                break;
        }
    }

    /**
     * After an interstitial closes, Glob.interstitial_priority picks the route. "1" to "3" ignore
     * network, while "0" and "4" to "6" switch on the network that served the ad. Each route
     * opens the picker first and then calls GoogleAd, FacebookAd or StartAppAd.showAd for that
     * network. A priority outside "0" to "6", a network that route does not list, or a null
     * priority never reaches the picker.
     */
    @Override
    public void OnClickInterstitialDismissed(String source, String network) {
        // The wait dialog from the tap handlers is closed first so it does not remain over the
        // picker.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        switch (Glob.interstitial_priority) {
            case "0":
                // A String switch throws NullPointerException on a null value, so a null network
                // fails in every route that switches on it.
                switch (network) {
                    case "google":
                        // The picker is launched before the follow-up ad call in every route, and
                        // its result still reaches onActivityResult under SELECTED_PIC.
                        onGalleryClick();
                        GoogleAd(getApplicationContext());
                        break;
                    case "fb":
                        onGalleryClick();
                        FacebookAd(getApplicationContext());
                        break;
                    case "startapp":
                        onGalleryClick();
                        StartAppAd.showAd(SelectFrame.this);
                        break;
                }
                break;
            case "1":
                //facebook
                onGalleryClick();
                FacebookAd(getApplicationContext());
                break;
            case "2":
                //google
                onGalleryClick();
                GoogleAd(getApplicationContext());
                break;
            case "3":
                //startapp
                onGalleryClick();
                StartAppAd.showAd(SelectFrame.this);
                break;
            case "4":
                //custom - fb, google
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
                //custom - startapp, google
                switch (network) {
                    case "google":
                        onGalleryClick();
                        GoogleAd(getApplicationContext());
                        break;
                    case "startapp":
                        onGalleryClick();
                        StartAppAd.showAd(SelectFrame.this);
                        break;
                }
                break;
            case "6":
                //custom - fb, startapp
                switch (network) {
                    case "fb":
                        onGalleryClick();
                        FacebookAd(getApplicationContext());
                        break;
                    case "startapp":
                        onGalleryClick();
                        StartAppAd.showAd(SelectFrame.this);
                        break;
                }
                break;
        }
    }

    /**
     * Asks a gallery app to return one image from external media, and the reply reaches
     * onActivityResult under SELECTED_PIC.
     */
    private void onGalleryClick() {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickPhoto, SELECTED_PIC);
    }

    @Override
    public void OnClickAdsUnload(String source, String network) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        // For example, priority "5" with network "fb" matches no inner case: the dialog closes,
        // but no picker opens and no ad is requested.
        switch (Glob.interstitial_priority){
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
                        StartAppAd.showAd(SelectFrame.this);
                        break;
                }
                break;
            case "1":
                //facebook
                onGalleryClick();
                FacebookAd(getApplicationContext());
                break;
            case "2":
                //google
                onGalleryClick();
                GoogleAd(getApplicationContext());
                break;
            case "3":
                //startapp
                onGalleryClick();
                StartAppAd.showAd(SelectFrame.this);
                break;
            case "4":
                //custom - fb, google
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
                //custom - startapp, google
                switch (network) {
                    case "google":
                        onGalleryClick();
                        GoogleAd(getApplicationContext());
                        break;
                    case "startapp":
                        onGalleryClick();
                        StartAppAd.showAd(SelectFrame.this);
                        break;
                }
                break;
            case "6":
                //custom - fb, startapp
                switch (network) {
                    case "fb":
                        onGalleryClick();
                        FacebookAd(getApplicationContext());
                        break;
                    case "startapp":
                        onGalleryClick();
                        StartAppAd.showAd(SelectFrame.this);
                        break;
                }
                break;
        }
    }

    @Override
    public void OnClickNoInternet(String source) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, SELECTED_PIC);
    }

    @Override
    public void onError(String from) {

    }

    @Override
    public void onResponse(Object resObj, WebCallType webcallType) {
        if (resObj != null) {
            if (webcallType == WebCallType.GET_FRAME) {
                try {
                    // The reply is read through toString, so any object whose string form is the
                    // JSON body will parse.
                    JSONObject rootObj = new JSONObject(resObj.toString());
                    String status = rootObj.getString("status");
                    // length is taken from every page before the status check, so onLoadMore
                    // compares against the newest total even when status is not "1". A missing key
                    // throws, and the catch below skips the whole page.
                    length = rootObj.getString("length");

                    // Any status other than "1" adds nothing and leaves the grid as it is.
                    if (status.equals("1")) {
                        // Each item goes into two lists: loadList is passed to the adapter's
                        // updateFrames as the new page, and dataFrameList keeps the full set that
                        // OnClickRecycle indexes.
                        ArrayList<FrameModel> loadList = new ArrayList<>();
                        app_JSONArray1 = rootObj.getJSONArray(TAG_DATA);
                        for (int i = 0; i < app_JSONArray1.length(); i++) {
                            FrameModel frameModel = new FrameModel();
                            JSONObject app_DataObject;

                            app_DataObject = app_JSONArray1.getJSONObject(i);

                            // getString throws on a missing key, which stops the loop at that
                            // item. Items already added to dataFrameList stay, but the adapter
                            // update below is skipped.
                            ImgUrl1 = app_DataObject.getString(TAG_URL);
                            ImgUrlJPG1 = app_DataObject.getString(TAG_URL_JPG);
                            ImgName1 = app_DataObject.getString(TAG_NAME);

                            frameModel.setimg_url(ImgUrl1);
                            frameModel.setImg_url_jpg(ImgUrlJPG1);
                            frameModel.setimg_name(ImgName1);
                            loadList.add(frameModel);
                            dataFrameList.add(frameModel);
                        }
                        mRecyclerView.setVisibility(View.VISIBLE);
                        frameMainAdapter.updateFrames(loadList);
                        frameMainAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the user sees no message.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void OnClickRecycle(int pos, View mContainerView) {

        // Taps within 3000 ms of the last accepted one are dropped. For example, after a tap at
        // 10000 ms elapsed, a tap at 12500 is ignored and one at 13000 is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // pos must be a valid index into dataFrameList, or get throws IndexOutOfBoundsException.
        // The frame's URL and position are stored in the shared Glob fields.
        Glob.selected_frame = dataFrameList.get(pos).getimg_url();
        Glob.frame_pos = pos;
        // A new dialog is made for each accepted tap; the ad callbacks dismiss it.
        progress = new ProgressDialog(SelectFrame.this);
        progress.setMessage("Please Wait...");
        progress.show();
        // The picker does not open here; it opens only from the OnClickAdsListner callbacks.
        insertAds(getApplicationContext(), SelectFrame.this, "start");
    }

    @Override
    public void OnClickRecycleCreation(int pos, View mContainerView) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        Glob.frame_pos = pos;
        progress = new ProgressDialog(SelectFrame.this);
        progress.setMessage("Please Wait...");
        progress.show();
        insertAds(getApplicationContext(), SelectFrame.this, "start");
    }

    /**
     * This is a Volley POST whose body is parsed by parseFrameList into arrayCategoryList.
     */
    private void makeJsonObjectRequest(String getJasonURL) {
        // Under Volley's default delivery, both listeners run on the main thread.
        StringRequest request = new StringRequest(
                Request.Method.POST,
                getJasonURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RESPONSE", response);
                        parseFrameList(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged, and arrayCategoryList keeps its previous
                        // contents.
                        VolleyLog.e("tagg", "Error: " + error.getMessage());
                    }
                }
        );
        // 5000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request is queued on the app-wide queue that AppController holds.
        AppController.getInstance().addToRequestQueue(request);
    }

    private void parseFrameList(String response) {
        try {
            // The list is cleared before parsing, so a failure partway through leaves only the
            // items read so far.
            arrayCategoryList.clear();
            JSONObject mainObject = new JSONObject(response);
            JSONArray dataArray = mainObject.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataObj = dataArray.getJSONObject(i);

                String id = dataObj.getString("id");
                String img_name = dataObj.getString("img_name");
                String img_url = dataObj.getString("img_url");
                String imgid = dataObj.getString("id");
                // The value is not kept, but the key must be present, because getString throws
                // when it is missing and that ends the parse.
                dataObj.getString("is_active");

                FrameModel frameModel = new FrameModel();
                frameModel.setId(id);
                frameModel.setimg_name(img_name);
                frameModel.setimg_url(img_url);
                frameModel.setId(imgid);

                arrayCategoryList.add(frameModel);
            }
        } catch (JSONException e) {
            Log.e("tagg", "Json parsing error: " + e.getMessage());
            // runOnUiThread lets the toast show whichever thread runs the parse.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SelectFrame.this, "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SELECTED_PIC results with RESULT_OK go on; a cancelled pick leaves this screen
        // open.
        if (requestCode == SELECTED_PIC) {
            if (resultCode == RESULT_OK) {
                // The content URI is resolved through MediaStore's DATA column to get a file path
                // that BitmapFactory can read.
                Uri picUri = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(picUri, filePath, null, null, null);
                // No row or no data column leaves the path null.
                int columnIndex = cursor.getColumnIndex(filePath[0]);
                String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();

                // decodeFile returns null for a null path or an undecodable file, so Glob.bitmap
                // may be null when PhotoEditing starts.
                Bitmap selectedImage = BitmapFactory.decodeFile(picturePath);
                Glob.bitmap = selectedImage;

                Intent i_frame = new Intent(getApplicationContext(), PhotoEditing.class);
                startActivity(i_frame);
                // Finishing here removes this screen, so going back from PhotoEditing does not
                // return to it.
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity and finishes this screen, instead of popping to whatever screen
        // came before.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void createAndLoadFBSmallNativeAd() {

        // Colors are kept in fields because reloadAdContainer, called later from onAdLoaded, reads
        // them.
        mAdBackgroundColor = Color.WHITE;
        mTitleColor = COLOR_DARK_GRAY;
        mLinkColor = Color.WHITE;
        mContentColor = COLOR_LIGHT_GRAY;
        mCtaBgColor = COLOR_CTA_BLUE_BG;

        // The counter lives in Glob and is shared across screens. It wraps at 16, so after index
        // 15 the next call uses index 0, and at the list's end when the list holds fewer IDs.
        if (Glob.counter_fb_Native_Banner >= 16 || Glob.counter_fb_Native_Banner >= Glob.fb_Native_Banner_list.size()) {
            Glob.counter_fb_Native_Banner = 0;
        }

        // An empty ID list skips the load and leaves the container empty.
        if (Glob.fb_Native_Banner_list.size() > 0) {
            Log.d("TAG", "FBSmallNativeAdCount: " + Glob.counter_fb_Native_Banner);
            Log.d("TAG", "FBSmallNativeAdID: " + Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));

            mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));
            // The counter advances as soon as the ID is taken, so the next load asks for the next
            // ID even if this one fails. With three IDs and the counter at 2, index 2 is used and
            // the counter becomes 3, which the next call resets to 0.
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
                    // Ignores callbacks for any ad other than the one held in mNativeBannerAd.
                    if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                        return;
                    }
                    // Inflate Native Banner Ad into Container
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

    private void reloadAdContainer() {
        // Returns early unless the held ad has finished loading.
        if (mNativeBannerAd == null || !mNativeBannerAd.isAdLoaded()) {
            return;
        }

        // Add the Ad view into the ad container.
        mNativeAdContainer_fads.removeAllViews();

        // The call-to-action button's background and border share one color.
        NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                .setBackgroundColor(mAdBackgroundColor)
                .setTitleTextColor(mTitleColor)
                .setDescriptionTextColor(mContentColor)
                .setButtonBorderColor(mCtaBgColor)
                .setButtonTextColor(mLinkColor)
                .setButtonColor(mCtaBgColor);

        // The view is inserted at index 0, ahead of anything else in the container, and the
        // container's own background is then cleared so only the ad's background shows.
        View adView = NativeBannerAdView.render(this, mNativeBannerAd, mViewType, viewAttributes);
        mNativeAdContainer_fads.addView(adView, 0);
        mNativeAdContainer_fads.setBackgroundColor(Color.TRANSPARENT);
    }

    private void google_native_banner() {
        // This wraps at 16, or at the list's end, in the same way as the Facebook counter.
        if (Glob.counter_google_Native_Large >= 16 || Glob.counter_google_Native_Large >= Glob.google_native_list.size()) {
            Glob.counter_google_Native_Large = 0;
        }

        if (Glob.google_native_list.size() > 0) {
            Log.d("TAG", "google_native_LargeAdCount: " + Glob.counter_google_Native_Large);
            Log.d("TAG", "google_native_LargeAdID: " + Glob.google_native_list.get(Glob.counter_google_Native_Large));

            AdLoader.Builder builder = new AdLoader.Builder(this, Glob.google_native_list.get(Glob.counter_google_Native_Large));
            // Advanced before the load result is known, as with the Facebook counter.
            Glob.counter_google_Native_Large++;
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Each loaded ad is inflated from google_native_banner and replaces any view
                    // already in adView_gads.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.google_native_banner, null);
                    populateAppInstallAdView(unifiedNativeAd, adView);
                    adView_gads.removeAllViews();
                    adView_gads.addView(adView);
                }
            });

            // Load failures leave the container as it was.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build();

            AdRequest request = new AdRequest.Builder().build();
            adLoader.loadAd(request);
        }
    }

    private void populateAppInstallAdView(UnifiedNativeAd nativeAd,
                                          UnifiedNativeAdView adView) {

        // Binds each asset view by ID so the SDK can tie clicks and impressions to them.
        adView.setHeadlineView(adView.findViewById(R.id.tvHeader));
        adView.setBodyView(adView.findViewById(R.id.tvDescription));
        adView.setCallToActionView(adView.findViewById(R.id.btnAction));
        adView.setIconView(adView.findViewById(R.id.ivLogo));

        // A missing asset, such as a null icon, throws inside this block. The exception is logged
        // and setNativeAd still runs, so the ad is registered with whatever text was already
        // filled in.
        try {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Comes after the asset views are assigned so that they are registered with the ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Fetches the first page from AppUrl off the main thread and appends it to dataFrameList.
     * onPostExecute runs on the main thread, so it can touch the views.
     */
    private class GetFrameList extends AsyncTask<String, String, JSONObject> {
        Context context;
        String AppUrl;
        JSONArray app_JSONArray = new JSONArray();
        String ImgUrl, ImgUrlJPG, ImgName;

        GetFrameList(String url, Context context) {
            this.AppUrl = url;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... f_url) {
            // The network fetch and JSON parse happen here, on the background thread.
            JSONParser jParser = new JSONParser();
            // getting JSON from URL
            return jParser.getJSONFromUrl(AppUrl);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                // A null result shows nothing, and the spinner stays up.
                if (json != null) {
                    Log.e("data_res", json.toString());
                    // Sets the total that onLoadMore pages against. A missing key throws, and the
                    // catch leaves this page out.
                    length = json.getString(TAG_LENGTH);
                    // Getting JSON Array
                    app_JSONArray = json.getJSONArray(TAG_DATA);
                    // looping through all frames
                    for (int i = 0; i < app_JSONArray.length(); i++) {
                        FrameModel frameModel = new FrameModel();
                        JSONObject app_DataObject;

                        app_DataObject = app_JSONArray.getJSONObject(i);

                        ImgUrl = app_DataObject.getString(TAG_URL);
                        ImgUrlJPG = app_DataObject.getString(TAG_URL_JPG);
                        ImgName = app_DataObject.getString(TAG_NAME);

                        frameModel.setimg_url(ImgUrl);
                        frameModel.setImg_url_jpg(ImgUrlJPG);
                        frameModel.setimg_name(ImgName);
                        dataFrameList.add(frameModel);
                        // An empty data array never enters the loop, so the spinner stays up and
                        // the grid stays hidden.
                        progressBar_center.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);

                        // Reassigning the field means later pages from onResponse update this
                        // attached adapter.
                        frameMainAdapter = new FrameMainAdapter(getApplicationContext(), dataFrameList, SelectFrame.this);
                        mRecyclerView.setAdapter(frameMainAdapter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
