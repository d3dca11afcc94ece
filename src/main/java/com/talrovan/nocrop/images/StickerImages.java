/*
 * Three sticker drawable ids; positions 0 to 2 are valid, and their order ties a picked cell to
 * its image.
 */
package com.talrovan.nocrop.images;

import com.talrovan.nocrop.R;

/**
 * The sticker images, in the order ListDialog shows them. SquareActivity indexes the same list
 * with the position the dialog returns.
 */
public class StickerImages {
    public Integer[] images = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3};
}
