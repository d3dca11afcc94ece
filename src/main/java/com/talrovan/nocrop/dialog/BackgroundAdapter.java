/*
 * Feeds a grid with square thumbnails of drawable resource ids, reusing the cells the grid hands
 * back. The item is the array entry and its id is the position, so a tapped position indexes the
 * array directly; StickerAdapter inherits all of it.
 */
package com.talrovan.nocrop.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid items showing each drawable of the list in order, so a grid position indexes the list.
 */
public class BackgroundAdapter extends BaseAdapter {
    private final Context context;
    private final Integer[] images;

    public BackgroundAdapter(Context context, Integer[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells come only from this method, so a reused view is always an ImageView.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // A 96 dp square, e.g. 288 px at density 3.0.
            int size = (int) (96 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            // Fits the whole drawable inside the square, keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
