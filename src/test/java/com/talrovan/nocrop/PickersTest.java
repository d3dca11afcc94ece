/*
 * Checks the three picker screens by their results. The sticker and background grids return the
 * tapped position under their own extra key or cancel, and FontActivity returns text, colour and
 * font position, or a marker string on back. Each check builds a fresh activity and reads the
 * result its shadow records.
 */
package com.talrovan.nocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.talrovan.nocrop.activities.FontActivity;
import com.talrovan.nocrop.dialog.BackgroundDialog;
import com.talrovan.nocrop.dialog.ListDialog;
import com.talrovan.nocrop.images.BackgroundImages;
import com.talrovan.nocrop.images.StickerImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * Position 2 is tapped with id 2, the last entry of the three-item image lists.
     */
    private static void pickOrClose(Class<? extends Activity> picker, int gridId, int closeId, int listLength, String key) {
        Activity activity = Robolectric.buildActivity(picker).setup().get();
        GridView grid = activity.findViewById(gridId);
        assertEquals(listLength, grid.getAdapter().getCount());
        // A null view is accepted; only the position and id reach the click listener.
        grid.performItemClick(null, 2, 2);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // -1 as the default makes a missing extra fail rather than read as 0.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra(key, -1));

        activity = Robolectric.buildActivity(picker).setup().get();
        // The close button finishes without setting RESULT_OK, so the result is RESULT_CANCELED.
        activity.findViewById(closeId).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void stickerAndBackgroundPickersReturnTheTappedPositionOrNothing() {
        // These keys are the ones SquareActivityTest sends back: getItem for stickers, getItem2
        // for backgrounds.
        pickOrClose(ListDialog.class, R.id.stickerListView, R.id.closestkImageView, new StickerImages().images.length, "getItem");
        pickOrClose(BackgroundDialog.class, R.id.backgroundListView, R.id.closeBackgroundImageView, new BackgroundImages().images.length, "getItem2");
    }

    @Test
    public void textScreenReturnsTextColourAndFontOrTheMarkerOnBack() {
        FontActivity activity = Robolectric.buildActivity(FontActivity.class).setup().get();
        activity.findViewById(R.id.TextFontImageView).performClick();
        AlertDialog fonts = (AlertDialog) ShadowDialog.getLatestDialog();
        // The font list is the first child of the dialog's custom view container.
        ListView list = (ListView) ((android.view.ViewGroup) fonts.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        // Nine, the length of FontFamilies.families.
        assertEquals(9, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(8, null, list);
        assertEquals("font_abc_24.ttf", row.getText().toString());
        // A reference comparison: the row's typeface is an object loaded from the asset, not the
        // default TextView typeface.
        assertTrue(row.getTypeface() != new TextView(activity).getTypeface());
        // Tapping position 3 closes the dialog; that position comes back later as the Font extra.
        list.performItemClick(null, 3, 3);
        assertFalse(fonts.isShowing());

        activity.findViewById(R.id.TextColorImageView).performClick();
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView colors = (ColorPickerView) shadowOf(picker).getView();
        // A touch at one third of the width and half the height selects a colour other than white.
        colors.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, colors.getWidth() / 3f, colors.getHeight() / 2f, 0));
        int touched = colors.getSelectedColor();
        assertTrue(touched != Color.WHITE);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the button's click posted, so the colour is applied before the menu
        // item is clicked.
        ShadowLooper.shadowMainLooper().idle();

        ((EditText) activity.findViewById(R.id.getTextEditText)).setText("Hello");
        // The action_prop menu item returns the result.
        shadowOf(activity).clickMenuItem(R.id.action_prop);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Hello", shadowOf(activity).getResultIntent().getStringExtra("Text"));
        assertEquals(touched, shadowOf(activity).getResultIntent().getIntExtra("Color", 0));
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("Font", -1));

        activity = Robolectric.buildActivity(FontActivity.class).setup().get();
        // Back returns RESULT_OK with the marker string as Text, which SquareActivity treats as
        // canceled.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("!!@@!!error@@!!@@", shadowOf(activity).getResultIntent().getStringExtra("Text"));
    }
}
