/*
 * Exercises SquareActivity through its views, with AsyncTask work held in a paused executor so
 * that every test decides when loading and saving finish. The helpers click, confirm dialogs,
 * deliver activity results and read pixels, each followed by runTasks so the screen has settled
 * before anything is asserted. The tests cover opening and padding, blur, colour and image
 * backgrounds, rotation and flip, saving and sharing, drawing, the three sticker kinds and their
 * gestures, and two helpers reached directly.
 */
package com.talrovan.nocrop.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;

import com.flask.colorpicker.ColorPickerView;
import com.rm.freedrawview.FreeDrawView;
import com.talrovan.nocrop.PhotoProvider;
import com.talrovan.nocrop.R;
import com.talrovan.nocrop.dialog.BackgroundDialog;
import com.talrovan.nocrop.dialog.ListDialog;
import com.talrovan.nocrop.imagesticker.ImageSticker;
import com.talrovan.nocrop.sticker.StickerView;
import com.talrovan.nocrop.textsticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

/**
 * The editor, opened as MainActivity opens it on a 60x30 photo with EXIF orientation 90: its top
 * half red on the left and blue on the right, its bottom half green. Shown turned to the right, the
 * square has the green half on the left, red above blue on the right, and the padding left and right.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareActivityTest {
    /**
     * Collects AsyncTask work instead of running it; nothing runs in the background until runAll.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();
    private SquareActivity activity;
    private ShadowActivity shadow;
    private ViewGroup square;

    @Before
    public void open() throws Exception {
        // Set before the activity is built, so the load started during setup lands in this
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // A non-zero orientation writes a JPEG, so colours come back approximate and are checked
        // with is.
        Uri photo = PhotoProvider.add(photo(60, 30), ExifInterface.ORIENTATION_ROTATE_90);
        // The same two extras MainActivity sends: the file path, which carries the EXIF, and the
        // content URI.
        Intent intent = new Intent().putExtra("photoPath", photo.getPath()).putExtra("uri", photo.toString());
        activity = Robolectric.buildActivity(SquareActivity.class, intent).setup().get();
        shadow = shadowOf(activity);
        square = activity.findViewById(R.id.fill_sticker);
        // Runs the load, then lets its results reach the views.
        runTasks();
    }

    /**
     * For 60 by 30: rows 15 to 29 are green, and above them x 0 to 29 is red and x 30 to 59 blue.
     */
    private static Bitmap photo(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                photo.setPixel(x, y, y >= height / 2 ? Color.GREEN : x < width / 2 ? Color.RED : Color.BLUE);
            }
        }
        return photo;
    }

    /**
     * Idles, runs all queued background work, then idles again: the first idle lets main-thread
     * steps that start tasks run, and the second delivers what the finished tasks post back.
     */
    private void runTasks() {
        ShadowLooper.shadowMainLooper().idle();
        tasks.runAll();
        ShadowLooper.shadowMainLooper().idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        runTasks();
    }

    /**
     * Presses the positive button of the latest appcompat dialog and lets its work finish.
     */
    private void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runTasks();
    }

    /**
     * Taps the save or share button and confirms while NoCropImage is a file, so no PNG can be
     * written there; the folder's place is cleared again afterwards.
     */
    private void confirmWithNoFolderToSaveIn(int button) throws Exception {
        // A plain file under that name blocks a folder of the same name, so the save fails.
        File folder = new File(Environment.getExternalStorageDirectory(), "NoCropImage");
        assertTrue(folder.createNewFile());
        click(button);
        confirmDialog();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        // Deleting it lets later saves in the same test create the folder.
        assertTrue(folder.delete());
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView7)).getDrawable()).getBitmap();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Within 60 per channel, since JPEG, scaling and blur give near colours; 128, 0, 128 is the
     * half-and-half mix of red and blue.
     */
    private static boolean is(int color, int red, int green, int blue) {
        return Math.abs(Color.red(color) - red) < 60 && Math.abs(Color.green(color) - green) < 60
                && Math.abs(Color.blue(color) - blue) < 60;
    }

    /**
     * Down time and event time are both now; x and y are in the view's coordinates, with meta
     * state 0.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void stroke(View view, float fromX, float toX, float y) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, y);
        touch(view, MotionEvent.ACTION_UP, toX, y);
    }

    /**
     * Renders the view into a fresh bitmap of its size; with NATIVE graphics the pixel is what a
     * screen would show.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture.getPixel(x, y);
    }

    /**
     * New stickers are appended, so the last child is the newest.
     */
    private View lastOnSquare() {
        return square.getChildAt(square.getChildCount() - 1);
    }

    /**
     * Takes the next intent started for a result, checks its request code and answers it with
     * RESULT_OK and the data.
     */
    private void receive(int requestCode, Intent data) {
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadow.receiveResult(started.intent, Activity.RESULT_OK, data);
        runTasks();
    }

    @Test
    public void opensOnTheRotatedPhotoSquaredWithABlurredPadding() {
        Bitmap shown = shown();
        // Turned right, the 60 by 30 photo is 30 by 60, so padded to a square it spans a quarter
        // to three quarters of the width.
        assertEquals(shown.getWidth(), shown.getHeight());
        int size = shown.getWidth();
        // In units of the side s: the photo spans s/4 to 3s/4, its right half from s/2 is red
        // above blue and its left half green, so 5s/8 and 3s/8 sample each half.
        assertTrue(is(shown.getPixel(size * 5 / 8, size / 8), 255, 0, 0));
        assertTrue(is(shown.getPixel(size * 5 / 8, size * 7 / 8), 0, 0, 255));
        assertTrue(is(shown.getPixel(size * 3 / 8, size / 2), 0, 255, 0));
        // The right padding is the photo's red and blue half blurred: red above, a mix in between.
        assertTrue(is(shown.getPixel(size - 10, 10), 255, 0, 0));
        assertTrue(is(shown.getPixel(size - 10, size / 2), 128, 0, 128));
        // Hidden once the load has finished.
        assertEquals(View.INVISIBLE, visibility(R.id.progressBar1));

        // Picked from a provider that gives no file path: no EXIF to read, the photo opens as stored.
        Intent pathless = new Intent().putExtra("uri", activity.getIntent().getStringExtra("uri"));
        // A fresh activity with only the uri extra.
        activity = Robolectric.buildActivity(SquareActivity.class, pathless).setup().get();
        runTasks();
        // Stored as 60 by 30, it fills the width and spans s/4 to 3s/4 in height; its top half,
        // down to s/2, is red left of blue, and 3s/8 falls in it.
        assertTrue(is(shown().getPixel(size / 4, size * 3 / 8), 255, 0, 0));
        assertTrue(is(shown().getPixel(size * 3 / 4, size * 3 / 8), 0, 0, 255));
    }

    @Test
    public void blurSaysAlreadyBluredOrBlursAgainAfterAColour() {
        // The padding is blurred from the start, so blurring again only shows a dialog.
        click(R.id.ImageView01);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Already blured", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // After the colour panel, blur runs again without a new dialog, and the padding is the red
        // and blue mix once more.
        click(R.id.ImageView111);
        click(R.id.ImageView01);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(is(shown().getPixel(shown().getWidth() - 10, shown().getHeight() / 2), 128, 0, 128));
    }

    @Test
    public void backgroundColourPanelRendersThePaddingInTheTappedColour() {
        // Opening the colour panel swaps the toolbar for it and turns the padding white at once.
        click(R.id.ImageView111);
        assertEquals(View.VISIBLE, visibility(R.id.bgndLayout));
        assertEquals(View.GONE, visibility(R.id.newtoolbarline1));
        assertEquals(Color.WHITE, shown().getPixel(shown().getWidth() - 10, shown().getHeight() / 2));

        GridView grid = activity.findViewById(R.id.gridViewbckgrnd);
        // 740 cells; position 659, that is 11 + 9 * 9 * 8, is expected to paint exactly rgb(225,
        // 25, 25).
        assertEquals(740, grid.getAdapter().getCount());
        grid.performItemClick(null, 11 + 9 * 9 * 8, 0);
        runTasks();
        assertEquals(Color.rgb(225, 25, 25), shown().getPixel(shown().getWidth() - 10, shown().getHeight() / 2));

        // Back swaps the two panels round again.
        click(R.id.bgndBack);
        assertEquals(View.VISIBLE, visibility(R.id.newtoolbarline1));
        assertEquals(View.GONE, visibility(R.id.bgndLayout));
    }

    @Test
    public void rotateStepsTheViewAndFlipMirrorsWhatIsShown() {
        View photoView = activity.findViewById(R.id.imageView7);
        for (int step = 1; step <= 4; step++) {
            click(R.id.ImageView07);
            // Each click adds 90 degrees to the view's rotation, wrapping to 0 on the fourth.
            assertEquals(step * 90 % 360, photoView.getRotation(), 0);
        }

        // After four steps the view is upright again, so only the flip changes what the bitmap
        // shows.
        int width = photoView.getWidth();
        click(R.id.ImageView04);
        // Mirrored left to right, red moves from 5/8 to 3/8 of the side and green from 3/8 to 5/8.
        assertTrue(is(shown().getPixel(width * 3 / 8, width / 8), 255, 0, 0));
        assertTrue(is(shown().getPixel(width * 5 / 8, width / 2), 0, 255, 0));
    }

    @Test
    public void saveWritesThePngOfTheSquareWithoutAnAdAndOnReward() throws Exception {
        // A blocked folder makes the save fail with an Error toast.
        confirmWithNoFolderToSaveIn(R.id.ImageView02);

        click(R.id.ImageView02);
        // Saving asks for confirmation, and the positive button reads SAVE.
        assertEquals("SAVE", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirmDialog();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast.startsWith("Saved at ") && toast.endsWith(".png") && toast.contains("/NoCropImage/"));
        // After its prefix, the toast carries the saved file's absolute path.
        Bitmap saved = BitmapFactory.decodeFile(toast.substring("Saved at ".length()));
        // The PNG is the square view at its pixel size, with the photo's red where the screen
        // shows it.
        assertEquals(square.getWidth(), saved.getWidth());
        assertEquals(saved.getWidth(), saved.getHeight());
        assertTrue(is(saved.getPixel(saved.getWidth() * 5 / 8, saved.getWidth() / 8), 255, 0, 0));

        ShadowToast.reset();
        // The rewarded-ad callback saves as well; a null reward item is enough to trigger it.
        activity.onRewarded(null);
        runTasks();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved at "));
    }

    @Test
    public void shareSavesThenSendsToAnInstalledAppOrSaysItIsNotInstalled() throws Exception {
        // A failed save leaves the share panel closed.
        confirmWithNoFolderToSaveIn(R.id.ImageView03);
        assertEquals(View.GONE, visibility(R.id.shareLinearLayout));

        click(R.id.ImageView03);
        confirmDialog();
        // After a save, the share panel replaces the toolbar.
        assertEquals(View.VISIBLE, visibility(R.id.shareLinearLayout));
        assertEquals(View.GONE, visibility(R.id.newtoolbar));

        // Installing a package under the name the R.id.facebook button targets makes that app
        // count as installed.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        click(R.id.facebook);
        // Sharing goes through a chooser that wraps ACTION_SEND addressed to that package, with
        // the PNG as a content URI of the app's own provider.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.katana", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ContentResolver.SCHEME_CONTENT + "://com.talrovan.nocrop.provider", stream.getScheme() + "://" + stream.getAuthority());

        // No package is installed for this button, so it only shows a toast.
        click(R.id.whatsapp);
        assertEquals("Whatsapp not installed", ShadowToast.getTextOfLatestToast());

        // Declining closes the share panel and brings the toolbar back.
        click(R.id.nothanksImageView);
        assertEquals(View.VISIBLE, visibility(R.id.newtoolbar));
        assertEquals(View.GONE, visibility(R.id.shareLinearLayout));
    }

    @Test
    public void disableAdsOpensTheStorePage() {
        shadow.clickMenuItem(R.id.disableAds);
        // The store page opens as a market: URI.
        assertEquals("market", shadow.getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void theSquareIsAsTallAsItIsWide() {
        // A non-zero width shows the square was laid out before its height is compared.
        assertTrue(square.getWidth() > 0);
        assertEquals(square.getWidth(), square.getHeight());
    }

    @Test
    public void drawModeDrawsUndoesRedoesClearsAndTakesWidthAndColour() {
        FreeDrawView drawView = activity.findViewById(R.id.free_draw_view);
        // Draw mode replaces the main toolbar with the drawing tools.
        click(R.id.ImageView05);
        assertEquals(View.VISIBLE, visibility(R.id.drawL));
        assertEquals(View.GONE, visibility(R.id.newtoolbarline1));

        // A horizontal line at y 50 from x 20 to 120; x 70 lies in its middle and is black by
        // default.
        stroke(drawView, 20, 120, 50);
        assertEquals(Color.BLACK, pixel(drawView, 70, 50));
        click(R.id.undoButton);
        assertEquals(Color.TRANSPARENT, pixel(drawView, 70, 50));
        click(R.id.redoButton);
        assertEquals(Color.BLACK, pixel(drawView, 70, 50));
        click(R.id.clearalldra);
        assertEquals(Color.TRANSPARENT, pixel(drawView, 70, 50));

        SeekBar strokeBar = activity.findViewById(R.id.strokeSeekBar);
        // The bar maps to width as 15 + 2 * progress, so progress 32 gives 79.
        assertEquals((int) (drawView.getPaintWidth() - 15) / 2, strokeBar.getProgress());
        strokeBar.setProgress(32);
        assertEquals(79, drawView.getPaintWidth(), 0);

        click(R.id.pickcolordra);
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView colors = (ColorPickerView) shadowOf(picker).getView();
        // A touch at the middle of the width and a quarter of the way down selects a colour other
        // than white.
        touch(colors, MotionEvent.ACTION_DOWN, colors.getWidth() / 2f, colors.getHeight() / 4f);
        int touched = colors.getSelectedColor();
        assertNotEquals(Color.WHITE, touched);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runTasks();
        stroke(drawView, 20, 120, 150);
        assertEquals(touched, pixel(drawView, 70, 150));

        // Leaving draw mode disables the view, so the stroke at y 250 draws nothing.
        click(R.id.backDrawImageView);
        assertEquals(View.VISIBLE, visibility(R.id.newtoolbarline1));
        assertFalse(drawView.isEnabled());
        stroke(drawView, 20, 120, 250);
        assertEquals(Color.TRANSPARENT, pixel(drawView, 70, 250));
    }

    @Test
    public void backgroundImageGoesBehindThePhotoWithATransparentPadding() {
        click(R.id.ImageView06);
        assertEquals(BackgroundDialog.class.getName(), shadow.peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // Request code 2 is the background picker; getItem2 = 1 is the second entry of
        // BackgroundImages.
        receive(2, new Intent().putExtra("getItem2", 1));
        ImageView background = activity.findViewById(R.id.customBackgroudImageView);
        // Pixel (0, 0) of the loaded image is expected to be exactly 0xFF2E7D32, and the padding
        // turns transparent so the image shows through.
        assertEquals(0xFF2E7D32, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, shown().getPixel(shown().getWidth() - 10, shown().getHeight() / 2));
    }

    @Test
    public void stickerResultAddsThatStickerOrSaysError() {
        click(R.id.ImageView000);
        assertEquals(ListDialog.class.getName(), shadow.peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // Request code 1 is the sticker picker; getItem = 2 is the third entry of StickerImages,
        // whose centre pixel is expected to be exactly 0xFFFDD835.
        receive(1, new Intent().putExtra("getItem", 2));
        StickerView sticker = (StickerView) lastOnSquare();
        Bitmap image = ((BitmapDrawable) ((ImageView) sticker.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(0xFFFDD835, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));

        int children = square.getChildCount();
        click(R.id.ImageView000);
        // -1 lies outside the list, so it gives an Error toast and adds nothing.
        receive(1, new Intent().putExtra("getItem", -1));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals(children, square.getChildCount());
    }

    @Test
    public void pickedImageBecomesAnImageSticker() throws Exception {
        click(R.id.ImageView207de);
        assertEquals(Intent.ACTION_PICK, shadow.peekNextStartedActivityForResult().intent.getAction());
        // Request code 4 is the image picker; orientation NORMAL writes a JPEG with an EXIF tag.
        receive(4, new Intent().setData(PhotoProvider.add(photo(40, 40), ExifInterface.ORIENTATION_NORMAL)));
        ImageSticker sticker = (ImageSticker) lastOnSquare();
        assertNotNull(((ImageView) sticker.getChildAt(0)).getDrawable());

        click(R.id.ImageView207de);
        // A provider without a _data column still yields a new sticker.
        receive(4, new Intent().setData(PhotoProvider.add(photo(40, 40), ExifInterface.ORIENTATION_NORMAL).buildUpon().encodedQuery("nopath").build()));
        assertNotSame(sticker, lastOnSquare());
    }

    @Test
    public void textResultAddsATextStickerUnlessCanceled() {
        click(R.id.ImageView08);
        assertEquals(FontActivity.class.getName(), shadow.peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // Request code 3 is the text screen; font position 2 loads a font other than the default.
        receive(3, new Intent().putExtra("Text", "Hello").putExtra("Color", Color.RED).putExtra("Font", 2));
        TextView text = (TextView) ((TextSticker) lastOnSquare()).getChildAt(0);
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertNotEquals(new TextView(activity).getTypeface(), text.getTypeface());

        click(R.id.ImageView08);
        // With no colour extra and font -1, the default typeface stays.
        receive(3, new Intent().putExtra("Text", "Plain").putExtra("Font", -1));
        text = (TextView) ((TextSticker) lastOnSquare()).getChildAt(0);
        assertEquals(new TextView(activity).getTypeface(), text.getTypeface());

        int children = square.getChildCount();
        click(R.id.ImageView08);
        // The marker string FontActivity returns on back means canceled: a toast and no sticker.
        receive(3, new Intent().putExtra("Text", "!!@@!!error@@!!@@"));
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
        assertEquals(children, square.getChildCount());
    }

    @Test
    public void stickerTapShowsControlsDragMovesHandleScalesAndRotatesDeleteRemoves() {
        click(R.id.ImageView000);
        receive(1, new Intent().putExtra("getItem", 0));
        StickerView sticker = (StickerView) lastOnSquare();
        // Child 1 is the delete control and child 2 the handle, in the order StickerView adds
        // them; both start hidden.
        View delete = sticker.getChildAt(1);
        assertEquals(View.INVISIBLE, delete.getVisibility());

        // A tap: down and up at the same point with no move between.
        touch(sticker, MotionEvent.ACTION_DOWN, 40, 40);
        touch(sticker, MotionEvent.ACTION_UP, 40, 40);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The controls are expected to hide again once 1.5 s of looper time has passed.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, delete.getVisibility());

        touch(sticker, MotionEvent.ACTION_DOWN, 40, 40);
        touch(sticker, MotionEvent.ACTION_MOVE, 90, 70);
        touch(sticker, MotionEvent.ACTION_UP, 90, 70);
        // The (50, 30) move passes the slop, so the translation follows it exactly, and the
        // controls stay hidden because it was no tap.
        assertEquals(50, sticker.getTranslationX(), 0);
        assertEquals(30, sticker.getTranslationY(), 0);
        assertEquals(View.INVISIBLE, delete.getVisibility());

        int[] squareOnScreen = new int[2];
        square.getLocationOnScreen(squareOnScreen);
        // The same centre formula as StickerView.scaleAndRotate, in screen coordinates.
        float centreX = squareOnScreen[0] + sticker.getLeft() + sticker.getWidth() / 2f + sticker.getTranslationX();
        float centreY = squareOnScreen[1] + sticker.getTop() + sticker.getHeight() / 2f + sticker.getTranslationY();
        View handle = sticker.getChildAt(2);
        // Down 50 px right of the centre, then 100 px below it: the distance doubles and the angle
        // goes from 0 to 90 degrees.
        touch(handle, MotionEvent.ACTION_DOWN, centreX + 50, centreY);
        touch(handle, MotionEvent.ACTION_MOVE, centreX, centreY + 100);
        assertEquals(2, sticker.getScaleX(), 0.01);
        assertEquals(90, sticker.getRotation(), 0.01);

        delete.performClick();
        // The delete control removes the sticker from the square.
        assertEquals(-1, square.indexOfChild(sticker));
    }

    @Test
    public void loadScaledBitmapSamplesOnlyASourceLargerOnBothSides() throws Exception {
        // The method is private and static, hence setAccessible and the null receiver in the calls
        // below.
        Method load = SquareActivity.class.getDeclaredMethod("loadScaledBitmap", Uri.class, WindowManager.class, ContentResolver.class, int.class);
        load.setAccessible(true);
        // A 1-pixel checkerboard: sampled, it comes out of one colour; decoded whole, in both.
        Bitmap large = (Bitmap) load.invoke(null, PhotoProvider.add(checkerboard(1000), 0), activity.getWindowManager(), activity.getContentResolver(), 0);
        Bitmap small = (Bitmap) load.invoke(null, PhotoProvider.add(checkerboard(300), 0), activity.getWindowManager(), activity.getContentResolver(), 0);
        // One colour on the middle row means the board was sampled; two mean it was decoded at
        // full size.
        assertEquals(1, colours(large));
        assertEquals(2, colours(small));
    }

    private static Bitmap checkerboard(int size) {
        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++) {
            // The colour follows the parity of x + y, with x = i % size and y = i / size; for size
            // 3, i = 1 is white and i = 4 (x 1, y 1) is black.
            pixels[i] = (i % size + i / size) % 2 == 0 ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    /**
     * Counts distinct colours along the middle row only, which is enough to tell a full board from
     * a sampled one.
     */
    private static int colours(Bitmap bitmap) {
        java.util.HashSet<Integer> seen = new java.util.HashSet<>();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            seen.add(bitmap.getPixel(x, bitmap.getHeight() / 2));
        }
        return seen.size();
    }

    @Test
    public void rotateBitmapTurnsOnlyForTheThreeRotations() {
        Bitmap redLeftBlueRight = Bitmap.createBitmap(new int[]{Color.RED, Color.RED, Color.BLUE, Color.BLUE}, 4, 1, Bitmap.Config.ARGB_8888);
        // Turned right, the 4 by 1 strip becomes 1 by 4 with its left end, red, at the top.
        Bitmap turned = activity.rotateBitmap(ExifInterface.ORIENTATION_ROTATE_90, redLeftBlueRight);
        assertEquals(1, turned.getWidth());
        assertEquals(Color.RED, turned.getPixel(0, 0));
        turned = activity.rotateBitmap(ExifInterface.ORIENTATION_ROTATE_180, redLeftBlueRight);
        // Turned half round, blue comes first.
        assertEquals(Color.BLUE, turned.getPixel(0, 0));
        turned = activity.rotateBitmap(ExifInterface.ORIENTATION_ROTATE_270, redLeftBlueRight);
        // Turned left, the right end, blue, goes to the top.
        assertEquals(1, turned.getWidth());
        assertEquals(Color.BLUE, turned.getPixel(0, 0));
        // Flips and transposes are not turned: the same Bitmap object comes back.
        for (int unturned : new int[]{ExifInterface.ORIENTATION_NORMAL, ExifInterface.ORIENTATION_FLIP_HORIZONTAL, ExifInterface.ORIENTATION_TRANSPOSE}) {
            assertSame(redLeftBlueRight, activity.rotateBitmap(unturned, redLeftBlueRight));
        }
    }
}
