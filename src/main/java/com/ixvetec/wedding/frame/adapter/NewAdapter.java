/*
 * Shows frame images from local file paths in item_frame_list cells, reusing
 * FrameMainAdapter.ViewHolder for its image view and passing taps to the listener.
 */
package com.ixvetec.wedding.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvetec.wedding.frame.R;
import com.ixvetec.wedding.frame.interfaces.OnItemClickListner;

import java.io.File;
import java.util.ArrayList;

/**
 * The editor's frame list built from the frame files saved on the device. A tap hands its
 * position in paths to the listener.
 */
public class NewAdapter extends RecyclerView.Adapter<FrameMainAdapter.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference; the item count follows this list's size.
     */
    private final ArrayList<String> paths;
    private final OnItemClickListner listener;

    public NewAdapter(Context context, ArrayList<String> paths, OnItemClickListner listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public FrameMainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameMainAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_frame_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final FrameMainAdapter.ViewHolder holder, int position) {
        // Loaded straight from the local file, with no placeholder while it loads.
        Glide.with(context).load(new File(paths.get(position))).into(holder.img_frame);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, so after inserts or removals it
                // reflects the current layout; it can be RecyclerView.NO_POSITION (-1) if the item
                // was removed and not yet rebound.
                listener.OnClickRecycle(holder.getAdapterPosition(), view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
