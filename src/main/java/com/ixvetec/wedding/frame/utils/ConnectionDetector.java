package com.ixvetec.wedding.frame.utils;

import android.content.Context;

/**
 * Kept by the screens that check the connection; the check itself is Glob.isOnline.
 */
public class ConnectionDetector {
    public ConnectionDetector(Context context) {
    }
}
