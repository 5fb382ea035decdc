/*
 * Callback that receives a clicked list item's position and its view.
 */
package com.ixvetec.wedding.frame.interfaces;

import android.view.View;

public interface OnItemClickListner {

    void OnClickRecycle(int position, View arg0);
}
