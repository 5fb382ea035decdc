/*
 * Binds a list of image file paths to grid cells: each cell loads its file with Glide and passes
 * taps, with the cell's position, to the listener.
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
import com.ixvetec.wedding.frame.interfaces.OnItemClickListnerPhotoCreation;

import java.io.File;
import java.util.ArrayList;

/**
 * My Creation's grid of saved pictures. A tap hands its position in paths to the listener.
 */
public class CreationImageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference, so the owner's changes to the list show here after notifyDataSetChanged.
     */
    private final ArrayList<String> paths;
    private final OnItemClickListnerPhotoCreation listener;

    public CreationImageAdapter(Context context, ArrayList<String> paths, OnItemClickListnerPhotoCreation listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; item_frame is inflated only when there is nothing to
        // recycle.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_frame, parent, false);
        Glide.with(context).load(new File(paths.get(position))).into((ImageView) view.findViewById(R.id.img_frame));
        // The listener is set again on every call, so a recycled cell reports its new position,
        // not the one it was first created for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnClickRecycleCreation(position, v);
            }
        });
        return view;
    }
}
