/*
 * Gson fills both fields by their JSON names, and Parcelable lets a Datum be written into a
 * Parcel, for example inside a Bundle, and read back.
 */
package com.ixvetec.wedding.frame.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One sticker category of the sticker material, read by Gson and kept in the sticker dialog's
 * arguments as a Parcel.
 */
public class Datum implements Parcelable {
    @Expose
    @SerializedName("category_name")
    private String categoryName;

    @Expose
    @SerializedName("stickers")
    private List<Sticker> stickers;

    /**
     * Reads the fields in the same order writeToParcel writes them, name first and then the
     * sticker list; changing one order without the other misreads the data.
     */
    protected Datum(Parcel in) {
        categoryName = in.readString();
        // Sticker.CREATOR rebuilds each element, matching the writeTypedList call in
        // writeToParcel.
        stickers = in.createTypedArrayList(Sticker.CREATOR);
    }

    public static final Creator<Datum> CREATOR = new Creator<Datum>() {
        @Override
        public Datum createFromParcel(Parcel in) {
            return new Datum(in);
        }

        @Override
        public Datum[] newArray(int size) {
            return new Datum[size];
        }
    };

    public String getCategoryName() {
        return categoryName;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(categoryName);
        parcel.writeTypedList(stickers);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
