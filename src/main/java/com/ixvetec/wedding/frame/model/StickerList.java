package com.ixvetec.wedding.frame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The sticker material reply: its categories, read by Gson.
 */
public class StickerList {
    @Expose
    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
