/*
 * getInstance returns the Application object stored in onCreate, and addToRequestQueue creates one
 * Volley queue on first use and adds each request to it.
 */
package com.ixvetec.wedding.frame.utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The Application. It holds the app's one Volley request queue.
 */
public class AppController extends Application {
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity's onCreate, so activities can rely on
        // getInstance being set.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The queue is built from the application context, so it is not tied to any activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(request);
    }
}
