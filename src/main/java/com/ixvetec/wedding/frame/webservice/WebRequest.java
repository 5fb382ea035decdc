package com.ixvetec.wedding.frame.webservice;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixvetec.wedding.frame.utils.AppController;

/**
 * HTTP requests through the app's one Volley queue. Replies and errors reach the listener on the
 * main thread.
 */
public class WebRequest {
    private final Context context;

    public WebRequest(Context context) {
        this.context = context;
    }

    /**
     * GETs url, with params appended as the query string when not empty. The body goes to
     * onResponse(body, type) and a failure to onError(message). With showProgress a wait dialog
     * shows until either arrives.
     */
    public void GET_METHOD(String url, final WebResponseListener listener, String params, final WebCallType type, boolean showProgress) {
        if (params != null && !params.isEmpty()) {
            url = url + "?" + params;
        }
        final ProgressDialog progress = showProgress ? ProgressDialog.show(context, null, "Please Wait...") : null;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                listener.onResponse(response, type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                listener.onError(String.valueOf(error.getMessage()));
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }
}
