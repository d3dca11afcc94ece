package com.talrovan.nocrop.fonts;

/**
 * The font assets that TextSticker.setTextFamily loads, in the order of FontActivity's list, so the
 * index FontActivity returns picks the same font here.
 */
public class FontFamilies {
    public String[] families = {"font_abc_1.ttf", "font_abc_4.ttf", "font_abc_8.ttf", "font_abc_10.ttf", "font_abc_13.ttf", "font_abc_21.ttf", "font_abc_22.ttf", "font_abc_23.ttf", "font_abc_24.ttf"};
}
