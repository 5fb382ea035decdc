package com.ixvetec.wedding.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvetec.wedding.frame.R;
import com.ixvetec.wedding.frame.interfaces.OnItemClickListner;
import com.ixvetec.wedding.frame.model.FrameModel;

import java.util.ArrayList;

/**
 * Frame thumbnails of the frame grid. A tap hands its position to the listener, and position i
 * is frameList.get(i), the list the adapter was made with.
 */
public class FrameMainAdapter extends RecyclerView.Adapter<FrameMainAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<FrameModel> frameList;
    private final OnItemClickListner listener;

    public FrameMainAdapter(Context context, ArrayList<FrameModel> frameList, OnItemClickListner listener) {
        this.context = context;
        this.frameList = frameList;
        this.listener = listener;
    }

    /**
     * Appends a page. Frames the list already holds (callers add the page to the shared list
     * first) are not added twice.
     */
    public void updateFrames(ArrayList<FrameModel> frames) {
        for (FrameModel frame : frames) {
            if (!frameList.contains(frame)) {
                frameList.add(frame);
            }
        }
    }

    protected int itemLayout() {
        return R.layout.item_frame;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(itemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Glide.with(context).load(frameList.get(position).getimg_url()).placeholder(R.drawable.logo).into(holder.img_frame);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.OnClickRecycle(holder.getAdapterPosition(), view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frameList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_frame;

        ViewHolder(View itemView) {
            super(itemView);
            img_frame = itemView.findViewById(R.id.img_frame);
        }
    }
}
