package com.ixvetec.wedding.frame.utils;

import android.content.Context;

/**
 * Kept by the screens that check the connection; the check itself is Glob.isOnline.
 */
public class ConnectionDetector {
    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }
}
