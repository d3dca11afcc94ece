/*
 * Three drawable ids in an instance array; valid positions are 0 to 2, and reordering changes
 * which image a returned position picks.
 */
package com.talrovan.nocrop.images;

import com.talrovan.nocrop.R;

/**
 * The background images, in the order BackgroundDialog shows them. SquareActivity indexes the same
 * list with the position the dialog returns.
 */
public class BackgroundImages {
    public Integer[] images = {R.drawable.background_1, R.drawable.background_2, R.drawable.background_3};
}
