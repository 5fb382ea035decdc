/*
 * Callback that receives the position and view of a clicked creation item.
 */
package com.ixvetec.wedding.frame.interfaces;

import android.view.View;

public interface OnItemClickListnerPhotoCreation {

    void OnClickRecycleCreation(int position, View arg0);
}
