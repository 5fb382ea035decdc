/*
 * Sets up the home screen and, when online, sends five Volley GETs whose replies fill shared state
 * that other screens read. The ad-settings reply fills Glob's fields and ID lists and then starts
 * the first Google and Facebook interstitial loads. Each sticker reply is saved in the
 * SelectFrame.mypreference store and parsed back into one of the four static lists. Replies can
 * arrive in any order, and no request waits on another.
 */
package com.ixvetec.wedding.frame.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvetec.wedding.frame.R;
import com.ixvetec.wedding.frame.model.StickerModel;
import com.ixvetec.wedding.frame.utils.AppController;
import com.ixvetec.wedding.frame.utils.Glob;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Home screen. On start it keeps the screen size, asks for the storage permissions, and when
 * online loads the ad settings into Glob and the four sticker lists, each also stored for
 * offline use.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each key names both the JSON stored in preferences and, in storeStickers, the static list
     * that a reply replaces; a key outside these four would be stored but assigned to no list.
     */
    public static final String STORE_BSLIST_Exit = "STORE_BSLIST_Exit";
    public static final String STORE_CSLIST_Exit = "STORE_CSLIST_Exit";
    public static final String STORE_NSLIST_Exit = "STORE_NSLIST_Exit";
    public static final String STORE_TSLIST_Exit = "STORE_TSLIST_Exit";
    /**
     * Request code attached to the storage permission request in onCreate.
     */
    private static final int RequestPermissionCode = 1;

    /**
     * Screen size in pixels, set in onCreate from the default display; it is static so other
     * screens can read it, and it stays 0 until a MainActivity has been created.
     */
    public static int width;
    public static int height;
    /**
     * These start empty and are replaced whole, not filled in place, by storeStickers, so anyone
     * holding an earlier reference keeps the old list.
     */
    public static ArrayList<StickerModel> dataBSListexit = new ArrayList<>();
    public static ArrayList<StickerModel> dataCSListexit = new ArrayList<>();
    public static ArrayList<StickerModel> dataNSListexit = new ArrayList<>();
    public static ArrayList<StickerModel> dataTSListexit = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        findViewById(R.id.btn_frame).setOnClickListener(this);
        findViewById(R.id.btn_creation).setOnClickListener(this);

        // The permission dialog is asynchronous, so the network requests below start without
        // waiting for the user's answer.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, RequestPermissionCode);

        // Offline, nothing is fetched: the sticker lists keep what they held, and if
        // Glob.interstitial_priority is still null, insertAds takes the no-internet path.
        if (Glob.isOnline(this)) {
            get(Glob._Start, null);
            get(Glob.Sticker_Birthday, STORE_BSLIST_Exit);
            get(Glob.Sticker_Cakes, STORE_CSLIST_Exit);
            get(Glob.Sticker_Number, STORE_NSLIST_Exit);
            get(Glob.Sticker_Text, STORE_TSLIST_Exit);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_frame:
                startActivity(new Intent(this, SelectFrame.class));
                break;
            case R.id.btn_creation:
                startActivity(new Intent(this, MyCreation.class));
                break;
        }
    }

    /**
     * GETs url; a reply with status "1" is the ad settings when storeKey is null, otherwise the
     * sticker list kept under storeKey.
     */
    private void get(String url, final String storeKey) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject rootObj = new JSONObject(response);
                    // A reply without "status" or "data" throws JSONException and is dropped in
                    // the catch below; a status other than "1" is ignored without a log.
                    if (rootObj.getString("status").equals("1")) {
                        if (storeKey == null) {
                            parseAdSettings(rootObj.getJSONObject("data"));
                        } else {
                            // The "data" array is stored back as text, then read through the same
                            // GetData path used offline.
                            storeStickers(storeKey, rootObj.getJSONArray("data").toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and Glob and the lists keep whatever they held before.
                Log.e("MainActivity", url + ": " + error);
            }
        });
        // AppController creates its queue on the first request.
        AppController.getInstance().addToRequestQueue(request);
    }

    private void parseAdSettings(JSONObject data) throws JSONException {
        // Each lookup throws if its key is missing. If "fb_native_banner" is absent, for example,
        // the priority, inner_native and Facebook interstitial IDs are already replaced, the
        // Google lists stay as they were, and neither ad load starts.
        Glob.interstitial_priority = data.getString("interstitial_priority");
        Glob.inner_native = data.getString("inner_native");
        fill(Glob.fb_Interstitial_list, data.getJSONArray("fb_interstitial"));
        fill(Glob.fb_Native_Banner_list, data.getJSONArray("fb_native_banner"));
        fill(Glob.google_interstial_list, data.getJSONArray("google_interstitial"));
        fill(Glob.google_native_list, data.getJSONArray("google_native"));
        // The ad loads run only after the ID lists are filled, because they pick their unit IDs
        // from them; the application context keeps the ad objects from holding this activity.
        GoogleAd(getApplicationContext());
        FacebookAd(getApplicationContext());
    }

    /**
     * Replaces the contents in place, so Glob keeps the same list object; an empty array leaves
     * the list empty, and GoogleAd and FacebookAd then load nothing.
     */
    private static void fill(ArrayList<String> list, JSONArray ids) throws JSONException {
        list.clear();
        for (int i = 0; i < ids.length(); i++) {
            list.add(ids.getString(i));
        }
    }

    private void storeStickers(String storeKey, String json) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the GetData call on the next line already sees the new string.
        getSharedPreferences(SelectFrame.mypreference, MODE_PRIVATE).edit().putString(storeKey, json).apply();
        ArrayList<StickerModel> list = GetData(this, storeKey);
        switch (storeKey) {
            case STORE_BSLIST_Exit:
                dataBSListexit = list;
                break;
            case STORE_CSLIST_Exit:
                dataCSListexit = list;
                break;
            case STORE_NSLIST_Exit:
                dataNSListexit = list;
                break;
            case STORE_TSLIST_Exit:
                dataTSListexit = list;
                break;
        }
    }

    /**
     * The sticker list stored under key, or null when none is stored.
     */
    private static ArrayList<StickerModel> GetData(Context context, String key) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SelectFrame.mypreference, MODE_PRIVATE);
        String json = sharedpreferences.getString(key, null);
        // Gson maps each array element onto StickerModel's "url" field and ignores other keys;
        // text that is not a JSON array makes Gson throw.
        return json == null ? null : new Gson().<ArrayList<StickerModel>>fromJson(json, new TypeToken<ArrayList<StickerModel>>() {
        }.getType());
    }

    /**
     * The four getters are the same lookup, so the list returned depends only on key, not on which
     * getter is called.
     */
    public static ArrayList<StickerModel> GetBSData(Context context, String key) {
        return GetData(context, key);
    }

    public static ArrayList<StickerModel> GetCSData(Context context, String key) {
        return GetData(context, key);
    }

    public static ArrayList<StickerModel> GetNSData(Context context, String key) {
        return GetData(context, key);
    }

    public static ArrayList<StickerModel> GetTSData(Context context, String key) {
        return GetData(context, key);
    }
}
