/*
 * RecyclerView adapter that shows each Sticker's image as a grid cell and reports taps to a
 * StickerClick listener. Each cell loads its URL with Glide, showing the logo drawable until the
 * image arrives. The click handler set at bind time passes that item's URL and position back.
 */
package com.ixvetec.wedding.frame.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvetec.wedding.frame.R;
import com.ixvetec.wedding.frame.model.Sticker;

import java.util.List;

public class StickerAdapterNew extends RecyclerView.Adapter<StickerAdapterNew.ViewHolder> {

    Context context;
    List<Sticker> stickerList;
    StickerClick stickerClick;
    /**
     * Holds only the most recently inflated item view; each onCreateViewHolder call replaces it.
     */
    View view;

    public StickerAdapterNew(Context context, StickerClick stickerClick, List<Sticker> stickerList) {
        this.context = context;
        this.stickerClick = stickerClick;
        this.stickerList = stickerList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        view = LayoutInflater.from(context).inflate(R.layout.item_sticker_view_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(stickerList.get(position).getStickerImgUrl()).
                placeholder(R.drawable.logo).into(holder.img_stick);

        // Set anew on every bind, so a recycled row reports the position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, taps are ignored.
                if (stickerClick != null) {
                    stickerClick.onStickerItemClick(stickerList.get(position).getStickerImgUrl(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return stickerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_stick;

        public ViewHolder(View itemView) {
            super(itemView);
            img_stick = itemView.findViewById(R.id.img_stick);
        }
    }

    /**
     * Implemented by FragmentTab, which adds the sticker and forwards the tap.
     */
    public interface StickerClick {
        public void onStickerItemClick(String imgUrl, int position);
    }
}
