/*
 * Builds a StickerView whose content is a TextView it also keeps as a typed field, so the setters
 * reach the text without casting. Fonts are loaded from the assets by file name.
 */
package com.talrovan.nocrop.textsticker;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.talrovan.nocrop.sticker.StickerView;

/**
 * A sticker that shows a text in a colour and a font of the assets.
 */
public class TextSticker extends StickerView {
    private final TextView textView;

    public TextSticker(Context context) {
        // The private constructor lets the same TextView be both the StickerView content and this
        // class's field.
        this(context, new TextView(context));
    }

    private TextSticker(Context context, TextView textView) {
        super(context, textView);
        this.textView = textView;
        // 32 in scaled pixels, the unit setTextSize(float) uses.
        textView.setTextSize(32);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Takes a font file name of the assets, as listed in FontFamilies.
     */
    public void setTextFamily(String family) {
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), family));
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
