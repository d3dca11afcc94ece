/*
 * Turns a photo passed in through the launching intent into a square picture, padded with a
 * blurred copy of itself or a solid color. The user can add sticker, text and picked-photo
 * overlays, draw on top, and rotate or mirror the photo, then save or share the result as a PNG.
 * The static helpers loadScaledBitmap, addBlurredBackground and addColorBackground read static
 * fields that onCreate must fill first: imageUri, windowManager, contentResolver, backgroundColor
 * and the display size. The AsyncTask classes call these helpers off the main thread and then post
 * the composite to photoView. Saving and sharing snapshot the fill_sticker layout on the main
 * thread and write it in the background. Results from the sticker list, background list, text
 * editor and gallery picker return through onActivityResult under request codes 1 to 4.
 */
package com.talrovan.nocrop.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talrovan.nocrop.R;
import com.talrovan.nocrop.adapter.ColorGridAdapter;
import com.talrovan.nocrop.dialog.BackgroundDialog;
import com.talrovan.nocrop.dialog.ListDialog;
import com.talrovan.nocrop.fonts.FontFamilies;
import com.talrovan.nocrop.images.BackgroundImages;
import com.talrovan.nocrop.images.StickerImages;
import com.talrovan.nocrop.imagesticker.ImageSticker;
import com.talrovan.nocrop.imaging.ImageBlur;
import com.talrovan.nocrop.imaging.ImageScaler;
import com.talrovan.nocrop.sticker.StickerView;
import com.talrovan.nocrop.squarelayout.SquareLayout;
import com.talrovan.nocrop.textsticker.TextSticker;
import com.rm.freedrawview.FreeDrawView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SquareActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Row chosen in the background list (request code 2), used to index BackgroundImages.images;
     * -1 means the result carried no index.
     */
    int selectedBackgroundIndex;

    /**
     * Last index returned by the sticker list, stored even when it is the -1 value that signals a
     * missing index.
     */
    int stickerIndex;
    /**
     * True while the composite in photoView has the blurred fill; the blur button checks it, and
     * the reset and background-list actions clear it.
     */
    boolean blurred;
    /**
     * Shared by both background tasks, rotateBitmap, the flip button and the save tasks, so it
     * holds whichever bitmap was produced last, including a drawing-cache snapshot after a save.
     */
    Bitmap currentBitmap;
    Bitmap selectedBitmap;
    /**
     * Static so the static addColorBackground can read it; the reset button, the color grid and
     * the background list (which uses Color.TRANSPARENT) set it before starting a
     * ColorBackgroundTask.
     */
    static int backgroundColor = Color.WHITE;

    /**
     * Rotation in degrees applied to photoView only; the rotate button cycles it through 0, 90,
     * 180 and 270.
     */
    float rotation= 0f;

    private FreeDrawView drawView;


    /**
     * File written by the last successful ShareSaveTask; the share buttons turn it into a content
     * URI.
     */
    File savedFile;

    InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedAd;

    ImageView facebookButton,instagramButton,whatsappButton,noThanksButton;
    ImageView backDrawButton,resetButton,saveButton,shareButton;
    ImageView fontButton;
    ImageView pickImageButton;
    ImageView drawModeButton;
    ImageView backgroundImage;
    Button clearButton,redoButton,undoButton;

    ImageView rotateButton;
    ImageView flipButton;

    /**
     * Static so the static image helpers can reach them without an activity reference; onCreate
     * assigns both before the first decode.
     */
    static WindowManager windowManager;
    static ContentResolver contentResolver;

    ImageView photoView;
    /**
     * photoPath is the file path read for EXIF orientation, and photoUri is the string form of the
     * URI the photo is decoded from; picking a sticker image can overwrite photoPath.
     */
    public static String photoPath,photoUri;
    static Uri imageUri;
    ImageView stickerListButton;
    SquareLayout stickerLayout;

    ImageView customBackgroundImage;
    static int orientation;
    ImageView backgroundButton;
    ImageView blurButton;

    LinearLayout toolbar;
    ProgressBar progressBar;

    ImageView backgroundBackButton;
    /**
     * Display size in pixels, set in onCreate; loadScaledBitmap fits every decoded image to the
     * shorter of these two sides.
     */
    private static int displayWidth;
    private static int displayHeight;

    PackageManager packageManager;
    Button pickColorButton;
    SeekBar strokeSeekBar;

    /**
     * Wires every button, then starts the first blurred composite; the steps that fill static
     * fields come before anything that decodes the photo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square);



        // The listener is attached before the first load, so onRewarded, which performs the save,
        // is connected whenever the ad is shown.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);

        loadRewardedAd();




        //load interstitial
        interstitialAd = new InterstitialAd(this);
        // A request is made right away and again each time the ad closes, so showInterstitial
        // usually finds an ad ready.
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });


        // Kept for isPackageInstalled, which each share button uses to test for its target app
        // before sharing.
        packageManager = getPackageManager();

        customBackgroundImage = findViewById(R.id.customBackgroudImageView);
        backgroundImage = findViewById(R.id.backgroundSquare);

        Glide.with(this).load(R.drawable.guru).into(backgroundImage);

        toolbar = findViewById(R.id.newtoolbar);
        progressBar = findViewById(R.id.progressBar1);

        //get display size
        DisplayMetrics metrics = new DisplayMetrics();
        // Must run before any loadScaledBitmap call, because that method's final resize reads
        // displayWidth and displayHeight.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        displayHeight = metrics.heightPixels;
        displayWidth = metrics.widthPixels;

        // These statics are set before the decode a few lines below and before any background
        // task, since the static helpers dereference them.
        windowManager = getWindowManager();
        contentResolver = getContentResolver();

        //get the current bitmap
        Intent intent = getIntent();
        // photoUri goes straight into Uri.parse, so the launching intent has to supply both
        // extras.
        photoPath = intent.getExtras().getString("photoPath");
        photoUri = intent.getExtras().getString("uri");
        imageUri = Uri.parse(photoUri);
        // This load only gives currentBitmap a first value; BlurBackgroundTask decodes the photo
        // again and replaces it.
        currentBitmap = loadScaledBitmap(imageUri,  windowManager,  contentResolver,  0);

        photoView = findViewById(R.id.imageView7);

        //pick another photo to add as a sticker
        pickImageButton = findViewById(R.id.ImageView207de);
        pickImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });



        //orientation
        readOrientation();

        //auto blur
        new BlurBackgroundTask().execute();
        // readOrientation runs before the task starts because the task's onPostExecute reads the
        // orientation it sets. The flag is set as soon as the task starts, so tapping blur while
        // the first blur is still running shows the information dialog instead of starting a
        // second task.
        blurred = true;


        blurButton = findViewById(R.id.ImageView01);
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the composite is already blurred, only an information dialog appears;
                // otherwise the flag is set first and the photo is reloaded and recomposed with
                // the blurred fill.
                if (blurred) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SquareActivity.this);
                    builder.setTitle("Already blured");
                    builder.setMessage("Your photo is already blured. This action will not change anything");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                } else {
                    blurred = true;
                    new BlurBackgroundTask().execute();
                }
            }
        });

        backgroundButton = findViewById(R.id.ImageView06);
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SquareActivity.this, BackgroundDialog.class);
                // Request code 2; the chosen background returns in onActivityResult under the
                // "getItem2" extra.
                startActivityForResult(intent, 2);
            }
        });

        stickerLayout = findViewById(R.id.fill_sticker);

        stickerListButton = findViewById(R.id.ImageView000);
        stickerListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SquareActivity.this, ListDialog.class);
                // Request code 1; the chosen sticker index returns under the "getItem" extra.
                startActivityForResult(intent, 1);
            }
        });


        // Rotating Button
        rotateButton = findViewById(R.id.ImageView07);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding 90 and wrapping at 360 gives the cycle 0, 90, 180, 270, 0; only the view
                // turns, and currentBitmap keeps its pixels.
                rotation = rotation + 90f;
                if (rotation >= 360f ) {
                    rotation = 0f;
                }
                photoView.setRotation(rotation);
            }
        });


        // Fliping Button
        flipButton = findViewById(R.id.ImageView04);
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawing cache is rebuilt so the flip works on what photoView renders now,
                // not on a stale cached bitmap.
                photoView.invalidate();
                photoView.destroyDrawingCache();
                photoView.setDrawingCacheEnabled(true);
                currentBitmap = photoView.getDrawingCache();

                Matrix matrix = new Matrix();
                // A scale of -1 on x mirrors the image left to right and leaves the height
                // unchanged.
                matrix.preScale(-1.0f, 1.0f);

                // With a non-identity matrix, createBitmap returns a new bitmap, so the mirrored
                // copy survives when the cache is destroyed below.
                currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, true);

                photoView.setImageBitmap(currentBitmap);
                photoView.setDrawingCacheEnabled(false);
                photoView.destroyDrawingCache();
            }
        });



        // drawView has to be found before showStickerTools and setupDrawControls, which both use
        // it; starting in sticker mode keeps the drawing surface from taking touches.
        drawView = findViewById(R.id.free_draw_view);
        showStickerTools();
        setupDrawControls();

        drawModeButton = findViewById(R.id.ImageView05);
        drawModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDrawTools();
            }
        });

        setupColorGrid();


        //Reset Button
        resetButton = findViewById(R.id.ImageView111);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset shows the color panel, restores a white fill and clears the blur flag so
                // the blur button can apply blur again.
                showBackgroundPanel();
                backgroundColor = Color.WHITE;
                new ColorBackgroundTask().execute();
                blurred = false;
            }
        });


        //save image btn
        saveButton = findViewById(R.id.ImageView02);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });

        fontButton = findViewById(R.id.ImageView08);
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), FontActivity.class);
                // Request code 3; the text, font index and color return from FontActivity in
                // onActivityResult.
                startActivityForResult(intent, 3);
            }
        });


        //share button
        shareButton = findViewById(R.id.ImageView03);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //show share options after the image is saved
                confirmShare();
            }
        });

        // The share buttons are wired now but only act on a file once a ShareSaveTask has set
        // savedFile and shown the share bar.
        setupShareButtons();


    }

    /**
     * Only the three pure rotations are handled; every other EXIF value, including the mirrored
     * ones and ORIENTATION_NORMAL, returns the bitmap unchanged. Because the callers pass a square
     * composite, for example 1080 by 1080, a quarter turn keeps its size.
     */
    public Bitmap rotateBitmap(int orientation, Bitmap bitmap){
        if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),matrix, true);
        }

        if(orientation == ExifInterface.ORIENTATION_ROTATE_270){
            Matrix matrix = new Matrix();
            matrix.postRotate(270);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),matrix, true);
        }

        if(orientation == ExifInterface.ORIENTATION_ROTATE_180){
            Matrix matrix = new Matrix();
            matrix.postRotate(180);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),matrix, true);
        }

        return bitmap;
    }

    public void pickImage(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 4; the picked image returns as a URI in onActivityResult and becomes an
        // ImageSticker.
        startActivityForResult(intent,4);
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * The save starts here, after the reward is granted, so closing the video before the reward
     * triggers no save.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        Toast.makeText(SquareActivity.this, "Reward Complete: saving image...", Toast.LENGTH_SHORT).show();
        new SaveImageTask().execute();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    /**
     * doInBackground runs off the main thread, while onPreExecute and onPostExecute run on it,
     * which is why the progress bar and photoView are touched only in those two.
     */
    public class BlurBackgroundTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... params) {
            // Decodes at the full display target (half = 0) before composing the blurred square.
            currentBitmap = loadScaledBitmap(imageUri,  windowManager,  contentResolver,  0);
            currentBitmap = addBlurredBackground(currentBitmap);
            return currentBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            progressBar.setVisibility(View.INVISIBLE);
            currentBitmap = result;
            // Orientation is applied after composing, so the whole square, fill included, is
            // turned.
            currentBitmap = rotateBitmap(orientation, result);
            photoView.setImageBitmap(currentBitmap);

            // Each finished blur, including the automatic one from onCreate, shows an interstitial
            // if one has loaded.
            showInterstitial();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as BlurBackgroundTask, but it fills the square with backgroundColor as it stands
     * when doInBackground runs, and shows no interstitial.
     */
    public class ColorBackgroundTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... params) {
            currentBitmap = loadScaledBitmap(imageUri,  windowManager,  contentResolver,  0);
            currentBitmap = addColorBackground(currentBitmap);
            return currentBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            progressBar.setVisibility(View.INVISIBLE);
            currentBitmap = result;
            currentBitmap = rotateBitmap(orientation, result);
            photoView.setImageBitmap(currentBitmap);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the EXIF orientation from the file at photoPath. If there is no path or the file cannot
     * be read, it falls back to ORIENTATION_NORMAL, which rotateBitmap leaves unrotated.
     */
    public void readOrientation(){
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(photoPath);

        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();

        }
        if (exif != null) {
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        }else{
            orientation = ExifInterface.ORIENTATION_NORMAL;
        }


    }
    /**
     * Each block handles one request code: 1 sticker list, 2 background list, 3 text editor, 4
     * gallery pick; the first three ignore results other than RESULT_OK with data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode ==1 && resultCode == Activity.RESULT_OK && data != null){
            int selectedIndex = data.getIntExtra("getItem",-1);
            stickerIndex = selectedIndex;
            // -1 is the default given to getIntExtra, so it means the list returned no index.
            if(selectedIndex == -1){
                Toast.makeText(getBaseContext(),"Error",Toast.LENGTH_LONG).show();
            }else{
                addSticker(selectedIndex);
            }
        }


        if(requestCode == 2 && resultCode == Activity.RESULT_OK && data != null){
            selectedBackgroundIndex = data.getIntExtra("getItem2",-1);

            if(selectedBackgroundIndex == -1){
                Toast.makeText(getBaseContext(),"Error",Toast.LENGTH_LONG).show();
            }else{
                Integer[] backgrounds = new BackgroundImages().images;
                // A transparent fill leaves the square's margins transparent, and
                // customBackgroundImage receives the chosen resource; the recompose task and this
                // decode run independently of each other.
                backgroundColor = Color.TRANSPARENT;
                new ColorBackgroundTask().execute();
                // The returned index is used directly, so it must lie within
                // BackgroundImages.images.
                Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        backgrounds[selectedBackgroundIndex]);
                customBackgroundImage.setImageBitmap(backgroundBitmap);
                blurred = false;

            }

        }


        if(requestCode == 3 && resultCode == Activity.RESULT_OK && data != null){


            String text = data.getStringExtra("Text");
            final TextSticker textSticker = new TextSticker(getApplicationContext());

            // The editor marks a cancel by putting the marker string into the text extra; when it
            // is present, no sticker is added.
            if(text.contains("!!@@!!error@@!!@@")){
                Toast.makeText(getApplicationContext(),"Canceled",Toast.LENGTH_LONG).show();
            }else{
                textSticker.setText(text);

                int fontIndex = data.getIntExtra("Font",-1);
                String[] fontFamilies = new FontFamilies().families;
                // -1 means no font extra was sent, and setTextFamily is not called.
                if(fontIndex != -1){
                    textSticker.setTextFamily(fontFamilies[fontIndex]);
                }

                // White is used when the result carries no color extra.
                int clr = data.getIntExtra("Color",Color.WHITE);
                textSticker.setTextColor(clr);

                // The controls show for 1500 ms after the sticker appears and for 1500 ms after
                // each tap, then a posted Runnable hides them.
                textSticker.setControlItemsHidden(false);
                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {
                    public void run() { textSticker.setControlItemsHidden(true); }
                }, 1500);
                textSticker.setOnStickerClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textSticker.setControlItemsHidden(false);
                        android.os.Handler handler = new android.os.Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                textSticker.setControlItemsHidden(true);
                            }
                        }, 1500);

                    }
                });

                stickerLayout.addView(textSticker);

            }


        }

        if(requestCode ==4 && resultCode==Activity.RESULT_OK){

            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            // Only photoPath is updated from this lookup; orientation is not read again, so the
            // main photo keeps the rotation read in onCreate.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // This replaces the static photoPath with the picked image's path, when the
                // provider gives one.
                if (cursor.moveToFirst() && columnIndex != -1) {
                    photoPath = cursor.getString(columnIndex);
                }
                cursor.close();
            }

            // half = 1 halves the sampling target, so a large picked image is sampled down more
            // coarsely; the final resize still fits it to the display's shorter side.
            selectedBitmap = loadScaledBitmap(selectedImage,  windowManager,  contentResolver,  1);
            final ImageSticker sticker = new ImageSticker(this);

            sticker.setBitmapResource(selectedBitmap);




            // The sticker starts with its controls hidden, and each tap shows them for 1500 ms.
            sticker.setControlItemsHidden(true);
            sticker.setOnStickerClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sticker.setControlItemsHidden(false);
                    android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sticker.setControlItemsHidden(true);
                        }
                    }, 1500);

                }
            });


            stickerLayout.addView(sticker);


        }
    }

    //method to add the sticker
    void addSticker(int position){
        // position is the value the sticker list returned and must be a valid index into
        // StickerImages.images.
        final StickerView sticker = new StickerView(this);
        sticker.setImageResource(new StickerImages().images[position]);
        sticker.setControlItemsHidden(true);


        sticker.setOnStickerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sticker.setControlItemsHidden(false);
                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sticker.setControlItemsHidden(true);
                    }
                }, 1500);

            }
        });


        stickerLayout.addView(sticker);
    }


    //method for background add
    private static Bitmap addBlurredBackground(Bitmap frame){
        // The square's side is the frame's longer side; for example, a 1080 by 810 frame gives
        // size 1080 and is drawn at (0, 135), centered over the fill.
        int size = Math.max(frame.getWidth(),frame.getHeight());

        Bitmap background = Bitmap.createBitmap(size,size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(background);

        //get and add blurred image
        Bitmap original = loadScaledBitmap(imageUri,  windowManager,  contentResolver,  0);
        // The blur source is the photo decoded again from the static imageUri, not the passed
        // frame. It is blurred with ImageBlur.blur at 50 and stretched to size by size, so its
        // aspect ratio is not kept.
        Bitmap blurred = ImageBlur.blur(original, 50);
        Bitmap scaled = ImageScaler.scale(blurred,size,size);


        Rect destRect1 = new Rect(0,0,size,size);
        // The cyan fill ends up covered, because the stretched blur drawn next fills the same size
        // by size rectangle.
        canvas.drawColor(Color.CYAN);
        canvas.drawBitmap(scaled, null,  destRect1,null);

        canvas.drawBitmap(frame, (size-frame.getWidth())/2, (size-frame.getHeight())/2, null);
        return background;
    }

    /**
     * Same centering as addBlurredBackground; for example, an 810 by 1080 frame lands at (135, 0),
     * with the margins painted in the static backgroundColor.
     */
    private static Bitmap addColorBackground(Bitmap frame){
        int size = Math.max(frame.getWidth(),frame.getHeight());
        int color = backgroundColor;
        Bitmap background = Bitmap.createBitmap(size,size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);
        canvas.drawColor(color);
        canvas.drawBitmap(frame, (size-frame.getWidth())/2, (size-frame.getHeight())/2, null);
        return background;
    }

    //method to load scaled image
    private static Bitmap loadScaledBitmap(Uri uri, WindowManager windowManager,
                                           ContentResolver contentResolver, int half){
        // half == 1 halves both target sides with integer division before sampling; the final fit
        // below uses the full displayWidth and displayHeight either way.
        Display display = windowManager.getDefaultDisplay();
        float screenWidth;
        float screenHeight;
        if (half == 1){
            screenWidth = display.getWidth() / 2;
            screenHeight = display.getHeight() / 2;
        }else{
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        // Returned only if opening the stream throws before the first decode replaces newBitmap.
        Bitmap newBitmap = Bitmap.createBitmap((int) screenWidth, (int) screenHeight, Bitmap.Config.ARGB_4444);
        try{
            InputStream is = contentResolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size into options; with inJustDecodeBounds set,
            // decodeStream returns no pixels, so newBitmap is null until the second decode.
            options.inJustDecodeBounds=true;
            newBitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
            float sourceHeight = options.outHeight;
            float sourceWidth = options.outWidth;
            int scale = 1;
            // Each ratio is rounded up; for example, a 4000 by 3000 source on a 1080 by 1920
            // target gives widthScale 4 and heightScale 2, and the larger value, 4, is used.
            int heightScale = (int) Math.ceil(sourceHeight / screenHeight);
            int widthScale = (int) Math.ceil(sourceWidth / screenWidth);

            // The sample size rises only when both sides exceed the target; a 2000 by 1000 source
            // on the same 1080 by 1920 target has heightScale 1, so scale stays 1 and the whole
            // image is decoded.
            if (heightScale > 1 && widthScale > 1){
                scale = widthScale;
                if (heightScale > widthScale){
                    scale = heightScale;
                }
            }
            options.inSampleSize = scale;
            options.inJustDecodeBounds=false;
            is = contentResolver.openInputStream(uri);
            // The stream was consumed by the bounds pass, so it is opened again for the pixel
            // decode.
            newBitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();

            // fit the shorter screen side, keeping the aspect ratio
            int tempW;
            // When height is at least width, the bitmap is set to the display width and its height
            // follows the aspect ratio; for example, 1000 by 750 on a 1080-wide display becomes
            // 1080 by 810. In landscape, the height is fixed to displayHeight instead.
            int tempH;
            if (displayHeight < displayWidth){
                tempW = (int) (newBitmap.getWidth() / (double) newBitmap.getHeight()
                        * displayHeight);
                tempH = displayHeight;
                newBitmap = Bitmap.createScaledBitmap(newBitmap, tempW, tempH, false);
            }else{
                tempH = (int) (newBitmap.getHeight() / (double) newBitmap.getWidth()
                        * displayWidth);
                tempW = displayWidth;
                newBitmap = Bitmap.createScaledBitmap(newBitmap, tempW, tempH, false);
            }
        }catch (IOException e) {
            // On a read failure, whatever newBitmap holds at that moment is returned, which after
            // the bounds pass is null.
            return newBitmap;
        }
        return newBitmap;
    }

    /**
     * The snapshot is taken in onPreExecute on the main thread, where view drawing caches are
     * built; only the PNG write runs in the background.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, File> {
        SquareLayout stickerLayout;
        Bitmap snapshot;

        @Override
        protected File doInBackground(Void... params) {


            // Files go to a NoCropImage folder at the root of external storage; if the folder
            // cannot be made, opening the stream throws and the task returns null.
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            File myDir = new File(root + "/NoCropImage");
            if(!myDir.exists()){
                myDir.mkdirs();
            }

            // The name is the local time from year down to seconds with no separators, followed by
            // .png.
            SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String date = s.format(new Date());

            String fileName= date+".png";

            File file = new File(myDir,fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // A false return from compress counts as a failure; the quality value has no
                // effect for PNG, which is lossless.
                if (!snapshot.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    return null;
                }
                fos.flush();

            }catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return file;
        }



        @Override
        protected void onPostExecute(File result) {
            // The cache is released only now, after the write, because snapshot is that cache's
            // bitmap and destroying it earlier would leave nothing to compress.
            stickerLayout.setDrawingCacheEnabled(false);
            stickerLayout.destroyDrawingCache();
            progressBar.setVisibility(View.INVISIBLE);
            if (result == null) {
                Toast.makeText(SquareActivity.this, "Error", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(SquareActivity.this,"Saved at " + result.getPath(), Toast.LENGTH_LONG).show();
            // Scanning the new file lets the media index, and so gallery apps, list it.
            MediaScannerConnection.scanFile(SquareActivity.this,
                    new String[] { result.getPath() }, new String[] { "image/png" }, null);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            drawView.invalidate();
            customBackgroundImage.invalidate();
            photoView.invalidate();
            // The layout is looked up here because this task's own stickerLayout field shadows the
            // activity's field.
            stickerLayout = findViewById(R.id.fill_sticker);

            // The old cache is destroyed and rebuilt so the snapshot reflects the latest stickers,
            // strokes and background after the invalidate calls above.
            stickerLayout.destroyDrawingCache();
            stickerLayout.setDrawingCacheEnabled(true);
            stickerLayout.buildDrawingCache(true);
            currentBitmap = stickerLayout.getDrawingCache();
            snapshot = currentBitmap;

        }
    }

    /**
     * Same capture and write as SaveImageTask; on success it also switches to the share bar and
     * stores the file for the share buttons.
     */
    public class ShareSaveTask extends AsyncTask<Void, Void, File> {
        SquareLayout stickerLayout;
        Bitmap snapshot;

        @Override
        protected File doInBackground(Void... params) {

            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            File myDir = new File(root + "/NoCropImage");
            if(!myDir.exists()){
                myDir.mkdirs();
            }

            SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String date = s.format(new Date());

            String fileName= date+".png";

            File file = new File(myDir,fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                if (!snapshot.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    return null;
                }
                fos.flush();

            }catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return file;
        }



        @Override
        protected void onPostExecute(File result) {
            stickerLayout.setDrawingCacheEnabled(false);
            stickerLayout.destroyDrawingCache();
            progressBar.setVisibility(View.INVISIBLE);
            if (result == null) {
                Toast.makeText(SquareActivity.this, "Error", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(SquareActivity.this,"Saved at " + result.getPath(), Toast.LENGTH_LONG).show();
            MediaScannerConnection.scanFile(SquareActivity.this,
                    new String[] { result.getPath() }, new String[] { "image/png" }, null);

            // savedFile is set and the share bar shown only after a successful write, so the share
            // buttons act on a file that exists.
            showShareBar();
            savedFile = result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            drawView.invalidate();
            customBackgroundImage.invalidate();
            photoView.invalidate();
            stickerLayout = findViewById(R.id.fill_sticker);

            stickerLayout.destroyDrawingCache();
            stickerLayout.setDrawingCacheEnabled(true);
            stickerLayout.buildDrawingCache(true);
            currentBitmap = stickerLayout.getDrawingCache();
            snapshot = currentBitmap;

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.square_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the store listing through the market scheme and falls back to the web page when no
        // app handles that scheme; every item returns true.
        if (id == R.id.disableAds) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.talrovan.nocropproo")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.talrovan.nocropproo")));
            }

        }

        return true;
    }


    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which maps to false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * ACTION_SEND with setPackage limits the chooser to that one app; the stream has to be a
     * content URI such as the FileProvider URI built in setupShareButtons.
     */
    private void shareToInstagram(String type, Uri fileUri, String extraText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Made with #"+getResources().getString(R.string.app_name)+".");
        shareIntent.setPackage("com.instagram.android");
        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    private void shareToFacebook(String type, Uri fileUri, String extraText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Made with #"+getResources().getString(R.string.app_name)+".");
        shareIntent.setPackage("com.facebook.katana");
        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    private void shareToWhatsapp(String type, Uri fileUri, String extraText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);
        shareIntent.setPackage("com.whatsapp");
        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    /**
     * The dialog's text and positive button depend on whether a rewarded ad is loaded when the
     * dialog is built.
     */
    public void saveImage(){
        String message;
        String button;
        final boolean showAd;

        if (rewardedAd.isLoaded()) {
            message = "Image will be saved after watching a video ad.";
            button = "WATCH VIDEO";
            showAd = true;
        }else{
            message = "Your image will be saved after watching a video ad.";
            button = "SAVE";
            showAd = false;
        }

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Save image");
        alertDialog.setMessage(message);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, button,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Ad state is checked again on click because it can change while the
                        // dialog is open; without a loaded ad, the image is saved directly.
                        if (showAd && rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        } else {
                            new SaveImageTask().execute();
                        }
                        dialog.dismiss();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // The dialog is skipped while the activity is finishing, since it could not attach to a
        // window that is going away.
        if (!isFinishing()){
            alertDialog.show();
        }


    }

    public void confirmShare(){
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Please Confirm");
        alertDialog.setMessage("Share photo. Options will be shown after pressing share");


        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "SHARE",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Sharing always saves first; the share options appear only after
                        // ShareSaveTask has written the file.
                        new ShareSaveTask().execute();
                        dialog.dismiss();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        if (!isFinishing()){
            alertDialog.show();
        }


    }

    /**
     * Restores the two main toolbar rows and hides the background and sticker panels; the draw
     * panel and drawView's touch state are left as they are.
     */
    void showToolbarLines(){
        TableLayout line1 = findViewById(R.id.newtoolbarline1);
        TableLayout line2 = findViewById(R.id.newtoolbarline2);
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);

        RelativeLayout bLayout = findViewById(R.id.bgndLayout);
        bLayout.setVisibility(View.GONE);

        RelativeLayout stickerL = findViewById(R.id.stickerL);
        stickerL.setVisibility(View.GONE);

    }

    /**
     * Turns on drawView's touch handling and shows only the draw panel; showStickerTools reverses
     * both.
     */
    void showDrawTools(){
        drawView.setFocusableInTouchMode(true);
        drawView.setFocusable(true);
        drawView.setClickable(true);
        drawView.setEnabled(true);

        RelativeLayout drawLayout = findViewById(R.id.drawL);
        drawLayout.setVisibility(View.VISIBLE);
        TableLayout line1 = findViewById(R.id.newtoolbarline1);
        TableLayout line2 = findViewById(R.id.newtoolbarline2);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);

        RelativeLayout bLayout = findViewById(R.id.bgndLayout);
        bLayout.setVisibility(View.GONE);

        RelativeLayout stickerL = findViewById(R.id.stickerL);
        stickerL.setVisibility(View.GONE);

    }

    /**
     * Shows the color grid panel; unlike the draw and sticker modes, it leaves drawView's touch
     * settings untouched.
     */
    void showBackgroundPanel(){
        RelativeLayout bLayout = findViewById(R.id.bgndLayout);
        bLayout.setVisibility(View.VISIBLE);
        TableLayout line1 = findViewById(R.id.newtoolbarline1);
        TableLayout line2 = findViewById(R.id.newtoolbarline2);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);

        RelativeLayout stickerL = findViewById(R.id.stickerL);
        stickerL.setVisibility(View.GONE);

    }

    /**
     * Turns off drawView's touch handling so it stops taking touches, hides the draw panel and
     * restores the main toolbar rows.
     */
    void showStickerTools(){
        drawView.setFocusableInTouchMode(false);
        drawView.setFocusable(false);
        drawView.setClickable(false);
        drawView.setEnabled(false);

        RelativeLayout drawLayout = findViewById(R.id.drawL);
        drawLayout.setVisibility(View.GONE);
        TableLayout line1 = findViewById(R.id.newtoolbarline1);
        TableLayout line2 = findViewById(R.id.newtoolbarline2);
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);

        RelativeLayout bLayout = findViewById(R.id.bgndLayout);
        bLayout.setVisibility(View.GONE);

        RelativeLayout stickerL = findViewById(R.id.stickerL);
        stickerL.setVisibility(View.GONE);

    }

    void showMainToolbar(){
        LinearLayout mainToolbarLayout = findViewById(R.id.newtoolbar);
        mainToolbarLayout.setVisibility(View.VISIBLE);
        LinearLayout shareToolbarLayout = findViewById(R.id.shareLinearLayout);
        shareToolbarLayout.setVisibility(View.GONE);
    }

    /**
     * Swaps the main toolbar for the share bar; showMainToolbar swaps them back.
     */
    void showShareBar(){
        LinearLayout mainToolbarLayout = findViewById(R.id.newtoolbar);
        mainToolbarLayout.setVisibility(View.GONE);
        LinearLayout shareToolbarLayout = findViewById(R.id.shareLinearLayout);
        shareToolbarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The list holds 11 named colors followed by 729 generated ones, 740 entries in all, so a grid
     * position maps straight into it.
     */
    void setupColorGrid(){
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.RED);
        colors.add(Color.GRAY);
        colors.add(Color.BLACK);
        colors.add(Color.WHITE);
        colors.add(Color.BLUE);
        colors.add(Color.CYAN);
        colors.add(Color.DKGRAY);
        colors.add(Color.LTGRAY);
        colors.add(Color.MAGENTA);
        colors.add(Color.YELLOW);
        colors.add(Color.GREEN);

        // Each channel steps through 25, 50, up to 225, giving 9 times 9 times 9 shades; position
        // 11 is rgb(25, 25, 25) and position 12 is rgb(25, 25, 50).
        for (int r = 1; r < 10; r++){
            for (int g = 1; g < 10; g++){
                for (int b = 1; b < 10; b++){
                    colors.add(Color.rgb(r * 25, g * 25, b * 25));
                }
            }
        }


        ColorGridAdapter adapter = new ColorGridAdapter(this, colors);
        GridView gridView = findViewById(R.id.gridViewbckgrnd);
        gridView.setAdapter(adapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The chosen color becomes the fill and the photo is recomposed; the blur flag is
                // not changed here.
                backgroundColor = colors.get(position);
                new ColorBackgroundTask().execute();

            }
        });

        backgroundBackButton = findViewById(R.id.bgndBack);
        backgroundBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToolbarLines();
            }
        });
    }

    void setupDrawControls(){
        strokeSeekBar = findViewById(R.id.strokeSeekBar);
        // Progress 0 to 32 maps to stroke widths of 15 plus twice the progress, so 15 to 79
        // pixels.
        strokeSeekBar.setMax(32);
        // The starting progress inverts that mapping with truncation; a paint width of 20 gives
        // progress 2, which the listener would turn into 19 once moved.
        int seekerProgress = (int) ((drawView.getPaintWidth() - 15) / 2);
        strokeSeekBar.setProgress(seekerProgress);
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                drawView.setPaintWidthPx(15+(progress*2));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        undoButton = findViewById(R.id.undoButton);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.undoLast();
            }
        });

        redoButton = findViewById(R.id.redoButton);
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.redoLast();
            }
        });

        clearButton = findViewById(R.id.clearalldra);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is done by undoing every stroke through undoAll.
                drawView.undoAll();
            }
        });



        backDrawButton = findViewById(R.id.backDrawImageView);
        backDrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving draw mode goes through showStickerTools, which also turns off drawView's
                // touch handling.
                showStickerTools();
            }
        });



        pickColorButton = findViewById(R.id.pickcolordra);
        pickColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(SquareActivity.this);
                builder.setTitle("CHOOCE COLOR");
                builder.initialColor(Color.WHITE);
                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                builder.density(12);
                builder.setPositiveButton("OK", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Only a color confirmed with OK changes the paint; the picker starts at
                        // white each time, not at the current paint color.
                        drawView.setPaintColor(selectedColor);

                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.build().show();
            }
        });
    }

    void setupShareButtons(){
        facebookButton = findViewById(R.id.facebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share button checks for the target package, then wraps savedFile in a
                // content URI under the authority packageName + ".provider", which has to match a
                // FileProvider the app declares.
                if(isPackageInstalled("com.facebook.katana", packageManager)){

                    Uri fileUri = FileProvider.getUriForFile(SquareActivity.this,
                            getApplicationContext().getPackageName() + ".provider", savedFile);
                    String text = "#" + getResources().getString(R.string.app_name);
                    shareToFacebook("image/*", fileUri, text);

                }else{
                    Toast.makeText(SquareActivity.this,"Facebook not installed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        instagramButton = findViewById(R.id.instagram);
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPackageInstalled("com.instagram.android", packageManager)){

                    Uri fileUri = FileProvider.getUriForFile(SquareActivity.this,
                            getApplicationContext().getPackageName() + ".provider", savedFile);
                    String text = "Made with #"+
                            getResources().getString(R.string.app_name)+".";
                    shareToInstagram("image/*", fileUri, text);

                }else{
                    Toast.makeText(SquareActivity.this,"Instagram not installed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        whatsappButton = findViewById(R.id.whatsapp);
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPackageInstalled("com.whatsapp", packageManager)){

                    Uri fileUri = FileProvider.getUriForFile(SquareActivity.this,
                            getApplicationContext().getPackageName() + ".provider", savedFile);
                    String text = "Made with #"+
                            getResources().getString(R.string.app_name)+".";
                    shareToWhatsapp("image/*", fileUri, text);

                }else{
                    Toast.makeText(SquareActivity.this,"Whatsapp not installed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        noThanksButton = findViewById(R.id.nothanksImageView);
        noThanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only returns to the main toolbar; the saved file stays on disk.
                showMainToolbar();
            }
        });
    }

    void showInterstitial(){
        // Nothing is shown when no interstitial has finished loading.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void loadRewardedAd() {
        // Called only from onCreate in this class.
        rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }
}
