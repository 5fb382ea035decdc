/*
 * Makes one cell per font file name, each showing the text "Abc" drawn in that font, which is
 * loaded from the app's assets under fonts/.
 */
package com.ixvetec.wedding.frame.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvetec.wedding.frame.R;

/**
 * The text dialog's font cells: a sample in each font of assets/fonts/.
 */
public class TextAdapter extends BaseAdapter {
    private final Context context;
    /**
     * File names relative to fonts/; a name like "a.ttf" loads "fonts/a.ttf".
     */
    private final String[] fonts;

    public TextAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txt_font = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
        txt_font.setText("Abc");
        // A new Typeface is built from assets on every bind; a name that is not under fonts/ makes
        // createFromAsset throw.
        txt_font.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts[position]));
        return txt_font;
    }
}
