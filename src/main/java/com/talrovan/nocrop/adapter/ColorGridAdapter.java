/*
 * Turns a list of colour ints into square grid cells, one per list entry, and reuses cells the
 * grid hands back. Position and item id are the same number, so a click's position or id picks the
 * colour straight from the list.
 */
package com.talrovan.nocrop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * One plain swatch of each colour, in list order, so a grid position indexes the list.
 */
public class ColorGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> colors;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show once the grid
     * is told its data changed.
     */
    public ColorGridAdapter(Context context, ArrayList<Integer> colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View swatch = convertView;
        if (swatch == null) {
            swatch = new View(context);
            // 32 dp in pixels, truncated: at density 2.0 a cell is 64 by 64.
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            swatch.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        // Set on every call, since a reused cell still carries the colour of the position it
        // showed before.
        swatch.setBackgroundColor(colors.get(position));
        return swatch;
    }
}
