/*
 * One page of stickers, shown as a four-column grid whose taps add the sticker to the photo being
 * edited. The list passed to the constructor is copied into the fragment's arguments and read back
 * in onCreateView. StickerAdapterNew reports each tap through onStickerItemClick. That callback
 * fetches the bitmap into PhotoEditing.stickerbit and adds it as a sticker view. It then passes
 * the same URL and position to the optional Stickerinterface listener.
 */
package com.ixvetec.wedding.frame.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetec.wedding.frame.R;
import com.ixvetec.wedding.frame.activity.PhotoEditing;
import com.ixvetec.wedding.frame.model.Sticker;

import java.util.ArrayList;
import java.util.List;

public class FragmentTab extends Fragment implements StickerAdapterNew.StickerClick {

    RecyclerView mRecyclerView;
    List<Sticker> stickerList;

    /**
     * Optional; with no listener set, taps still add the sticker but notify no one.
     */
    public void setStickerinterface(Stickerinterface stickerinterface) {
        this.stickerinterface = stickerinterface;
    }

    Stickerinterface stickerinterface;

    public interface Stickerinterface {

        public void onStickerClk(String imgUrl, int position);
    }

    /**
     * Used when the system makes the page anew; the list then comes from the saved arguments.
     */
    public FragmentTab() {
    }

    public FragmentTab(List<Sticker> stickerList) {
        this.stickerList = stickerList;
        // Kept in the arguments, so the system can make the page anew through the empty
        // constructor.
        Bundle args = new Bundle();
        // A copy is stored, so adding to or removing from the passed list later does not change
        // what the page shows.
        args.putParcelableArrayList("stickers", new ArrayList<>(stickerList));
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        // Replaces the field set by the constructor with the list from the arguments, so the page
        // needs those arguments to be present.
        stickerList = getArguments().getParcelableArrayList("stickers");
        mRecyclerView = view.findViewById(R.id.recycler_view);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        final StickerAdapterNew adapter = new StickerAdapterNew(getContext(), this, stickerList);
        mRecyclerView.setAdapter(adapter);


        return view;
    }

    @Override
    public void onStickerItemClick(String imgUrl, int position) {
        PhotoEditing.stickerbit = PhotoEditing.getBitmapFromURL(imgUrl);
        PhotoEditing.addStickerView(getContext(), PhotoEditing.stickerbit);

        // Called only after addStickerView has returned.
        if (stickerinterface != null) {
            stickerinterface.onStickerClk(imgUrl, position);
        }
    }

}
