/*
 * Adds nothing to BackgroundAdapter: same 96 dp cells and the same position-as-id rule, under a
 * separate type.
 */
package com.talrovan.nocrop.dialog;

import android.content.Context;

/**
 * The sticker grid's items: the same image grid as the backgrounds'.
 */
public class StickerAdapter extends BackgroundAdapter {
    public StickerAdapter(Context context, Integer[] images) {
        super(context, images);
    }
}
