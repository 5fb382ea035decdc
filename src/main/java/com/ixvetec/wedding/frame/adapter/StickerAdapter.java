/*
 * Adapts a StickerModel list to grid cells, loading each sticker's url with Glide over the logo
 * placeholder. getItem returns the StickerModel itself, so the grid's item click listener can read
 * the tapped sticker from the adapter.
 */
package com.ixvetec.wedding.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvetec.wedding.frame.R;
import com.ixvetec.wedding.frame.model.StickerModel;

import java.util.ArrayList;

/**
 * A sticker fragment's grid cells. Taps are left to the grid's item click listener.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list passed in, not a copy; its size is the number of cells.
     */
    private final ArrayList<StickerModel> stickers;

    public StickerAdapter(Context context, ArrayList<StickerModel> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles the old cell when one is given, and otherwise inflates item_sticker_view_store.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_sticker_view_store, parent, false);
        // The logo shows until the sticker's url has loaded.
        Glide.with(context).load(stickers.get(position).getUrl()).placeholder(R.drawable.logo)
                .into((ImageView) view.findViewById(R.id.img_stick));
        return view;
    }
}
