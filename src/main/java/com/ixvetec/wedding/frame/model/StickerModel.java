package com.ixvetec.wedding.frame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sticker of the birthday, cakes, number and text lists, read by Gson.
 */
public class StickerModel {
    @Expose
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
