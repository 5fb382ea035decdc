package com.ixvetec.wedding.frame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One sticker category of the sticker material, read by Gson.
 */
public class Datum {
    @Expose
    @SerializedName("category_name")
    private String categoryName;

    @Expose
    @SerializedName("stickers")
    private List<Sticker> stickers;

    public String getCategoryName() {
        return categoryName;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }
}
