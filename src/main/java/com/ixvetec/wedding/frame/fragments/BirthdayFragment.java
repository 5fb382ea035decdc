/*
 * Shows one category of stickers in a grid and adds a tapped sticker to the photo being edited.
 * Online, the grid uses the list already held in MainActivity.dataBSListexit. Offline, it reads
 * the copy stored under MainActivity.STORE_BSLIST_Exit and shows the no-internet text if that copy
 * is null or empty. A tap in either mode reads the stored copy, takes the item at the tapped
 * position, fetches its bitmap through PhotoEditing and adds it as a sticker view. So a tap only
 * picks the shown sticker when the stored list's order matches the grid's.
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

public class BirthdayFragment extends Fragment {

    public BirthdayFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sticker_birthday, container,
                false);
        GridView gridView = rootView.findViewById(R.id.grid);
        TextView txt_no_internet = rootView.findViewById(R.id.txt_no_internet);

        // Online, an adapter is set only when the in-memory list is non-null and has items;
        // otherwise the grid gets no adapter.
        if (Glob.isOnline(getContext())){
            try {
                if (MainActivity.dataBSListexit!=null && MainActivity.dataBSListexit.size()> 0){
                    StickerAdapter stickerAdapter = new StickerAdapter(getContext(),MainActivity.dataBSListexit);
                    gridView.setAdapter(stickerAdapter);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }else {
            // Offline, the toast comes first, then the stored copy is tried as the fallback
            // source.
            Toast.makeText(getContext(),"No Intenet Available",Toast.LENGTH_SHORT).show();
            try {
                ArrayList<StickerModel> dataBSList = MainActivity.GetBSData(getContext(), MainActivity.STORE_BSLIST_Exit);
                if (dataBSList!=null && dataBSList.size()>0){
                    StickerAdapter stickerAdapter = new StickerAdapter(getContext(),dataBSList);
                    gridView.setAdapter(stickerAdapter);
                }else {
                    // Reached only offline, when the stored list is null or empty.
                    txt_no_internet.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The listener is attached in both branches, even when no adapter was set.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Read again on each tap rather than kept from creation, so the tap uses
                    // whatever is stored at that moment.
                    ArrayList<StickerModel> dataBSList = MainActivity.GetBSData(getContext(),MainActivity.STORE_BSLIST_Exit);
                    if (dataBSList!=null && dataBSList.size()> 0){
                        // The bitmap goes into the shared PhotoEditing.stickerbit field before it
                        // is passed on; any exception, such as a position past the stored list's
                        // end, is caught and printed.
                        PhotoEditing.stickerbit = PhotoEditing.getBitmapFromURL(dataBSList.get(position).getUrl());
                        PhotoEditing.addStickerView(getContext(),PhotoEditing.stickerbit);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        return rootView;
    }
}
