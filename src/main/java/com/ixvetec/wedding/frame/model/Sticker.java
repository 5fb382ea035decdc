/*
 * Carries one sticker image URL. Gson reads it from JSON under the key sticker_img_url, and
 * Android moves it between components as a Parcel through CREATOR and writeToParcel.
 */
package com.ixvetec.wedding.frame.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sticker implements Parcelable {
    @Expose
    @SerializedName("sticker_img_url")
    private String stickerImgUrl;

    /**
     * Reads the single string in the same order writeToParcel writes it. Any new field must be
     * read and written in matching order.
     */
    protected Sticker(Parcel in) {
        stickerImgUrl = in.readString();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    public String getStickerImgUrl() {
        return stickerImgUrl;
    }

    public void setStickerImgUrl(String stickerImgUrl) {
        this.stickerImgUrl = stickerImgUrl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(stickerImgUrl);
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }

}
