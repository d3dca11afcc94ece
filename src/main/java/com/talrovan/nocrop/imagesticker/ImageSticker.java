/*
 * Reuses StickerView's default ImageView content and its gesture handling, adding only a way to
 * show a bitmap.
 */
package com.talrovan.nocrop.imagesticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.talrovan.nocrop.sticker.StickerView;

/**
 * A sticker that shows a bitmap, such as another photo.
 */
public class ImageSticker extends StickerView {
    public ImageSticker(Context context) {
        super(context);
    }

    /**
     * The cast holds because the one-argument StickerView constructor makes the content an
     * ImageView.
     */
    public void setBitmapResource(Bitmap bitmap) {
        ((ImageView) content).setImageBitmap(bitmap);
    }
}
