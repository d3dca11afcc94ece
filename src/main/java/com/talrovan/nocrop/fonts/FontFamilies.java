/*
 * Nine asset file names in one instance array; a position into it is what gets passed around, so
 * reordering changes which font an earlier pick loads.
 */
package com.talrovan.nocrop.fonts;

/**
 * The font assets that FontActivity lists and TextSticker.setTextFamily loads. SquareActivity
 * indexes this list with the position FontActivity returns.
 */
public class FontFamilies {
    public String[] families = {"font_abc_1.ttf", "font_abc_4.ttf", "font_abc_8.ttf", "font_abc_10.ttf", "font_abc_13.ttf", "font_abc_21.ttf", "font_abc_22.ttf", "font_abc_23.ttf", "font_abc_24.ttf"};
}
