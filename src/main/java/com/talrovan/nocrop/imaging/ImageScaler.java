/*
 * Scales a bitmap to an exact width and height with bilinear filtering, without keeping the aspect
 * ratio.
 */
package com.talrovan.nocrop.imaging;

import android.graphics.Bitmap;

public class ImageScaler {
    /**
     * Returns the bitmap scaled, with filtering, to the given size.
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
