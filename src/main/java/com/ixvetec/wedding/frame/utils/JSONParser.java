package com.ixvetec.wedding.frame.utils;

import android.util.Log;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking JSON download, for use off the main thread.
 */
public class JSONParser {

    /**
     * GETs url and parses the body as a JSONObject. Any failure gives null.
     */
    public JSONObject getJSONFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(IOUtils.toString(in, StandardCharsets.UTF_8));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("JSONParser", "getJSONFromUrl: " + e);
            return null;
        }
    }
}
