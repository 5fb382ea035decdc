/*
 * Reuses FrameMainAdapter's binding, tap handling and updateFrames, and changes only the cell
 * layout through the itemLayout hook.
 */
package com.ixvetec.wedding.frame.adapter;

import android.content.Context;

import com.ixvetec.wedding.frame.R;
import com.ixvetec.wedding.frame.interfaces.OnItemClickListner;
import com.ixvetec.wedding.frame.model.FrameModel;

import java.util.ArrayList;

/**
 * The editor's horizontal frame list: the frame grid's adapter in list-sized cells.
 */
public class HorizontalListAdapter extends FrameMainAdapter {

    public HorizontalListAdapter(Context context, ArrayList<FrameModel> frameList, OnItemClickListner listener) {
        super(context, frameList, listener);
    }

    @Override
    protected int itemLayout() {
        // onCreateViewHolder calls this for every new cell.
        return R.layout.item_frame_list;
    }
}
