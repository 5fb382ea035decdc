/*
 * Shows one category of stickers in a grid and adds a tapped sticker to the photo being edited.
 * Online, the grid uses the list held in MainActivity.dataTSListexit. Offline, it reads the copy
 * stored under MainActivity.STORE_TSLIST_Exit and shows the no-internet text when that copy is
 * null or empty. A tap in either mode reloads the stored copy, takes the item at the tapped
 * position, fetches its bitmap through PhotoEditing and adds it as a sticker view. So the tapped
 * sticker matches the shown one only when both lists share the same order.
 */
package com.ixvetec.wedding.frame.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixvetec.wedding.frame.R;
import com.ixvetec.wedding.frame.activity.MainActivity;
import com.ixvetec.wedding.frame.activity.PhotoEditing;
import com.ixvetec.wedding.frame.adapter.StickerAdapter;
import com.ixvetec.wedding.frame.model.StickerModel;
import com.ixvetec.wedding.frame.utils.Glob;

import java.util.ArrayList;

public class TextFragment extends Fragment {

    public TextFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sticker_text, container, false);
        GridView gridView = rootView.findViewById(R.id.grid_text);
        TextView txt_no_internet = rootView.findViewById(R.id.txt_no_internet);


        // Online, an adapter is set only for a non-null, non-empty in-memory list; otherwise the
        // grid stays without one.
        if (Glob.isOnline(getContext())) {
            try {
                if (MainActivity.dataTSListexit != null && MainActivity.dataTSListexit.size() > 0) {
                    StickerAdapter stickerAdapter = new StickerAdapter(getContext(), MainActivity.dataTSListexit);
                    gridView.setAdapter(stickerAdapter);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline, this toast is shown before the stored list is read.
            Toast.makeText(getContext(), "No Intenet Available", Toast.LENGTH_SHORT).show();
            try {
                ArrayList<StickerModel> dataTSList = MainActivity.GetTSData(getContext(), MainActivity.STORE_TSLIST_Exit);
                if (dataTSList != null && dataTSList.size() > 0) {
                    StickerAdapter stickerAdapter = new StickerAdapter(getContext(), dataTSList);
                    gridView.setAdapter(stickerAdapter);
                } else {
                    txt_no_internet.setVisibility(View.VISIBLE);
                    // With nothing stored, the same toast as above appears a second time, next to
                    // the now-visible no-internet text.
                    Toast.makeText(getContext(), "No Intenet Available", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Attached in both branches, even when the grid has no adapter.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Read again on each tap, so the tap uses what is stored at that moment.
                    ArrayList<StickerModel> dataTSList = MainActivity.GetTSData(getContext(), MainActivity.STORE_TSLIST_Exit);
                    if (dataTSList!=null && dataTSList.size() > 0){

                        // The bitmap is kept in the shared PhotoEditing.stickerbit field before it
                        // is added; an exception, such as a position past the stored list's end,
                        // is caught and printed.
                        PhotoEditing.stickerbit = PhotoEditing.getBitmapFromURL(dataTSList.get(position).getUrl());
                        PhotoEditing.addStickerView(getContext(),PhotoEditing.stickerbit);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        return rootView;
    }
}
