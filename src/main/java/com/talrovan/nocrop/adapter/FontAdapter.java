/*
 * Lists font file names in the platform's one-line text row, then sets each row's typeface from
 * the asset of that same name, so every name previews itself.
 */
package com.talrovan.nocrop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A list row for each font file name of the assets, drawn in that font.
 */
public class FontAdapter extends ArrayAdapter<String> {
    public FontAdapter(Context context, String[] fonts) {
        super(context, android.R.layout.simple_list_item_1, fonts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // The row text doubles as the asset path, and a new Typeface is loaded on every bind,
        // reused rows included.
        row.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
        return row;
    }
}
