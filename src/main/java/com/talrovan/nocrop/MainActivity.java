/*
 * Start screen that shows a background image and a banner ad, opens the gallery picker, and links
 * to a store listing for rating. A tap on the pick area first checks the storage write permission
 * on API 23 and up. It then sends an ACTION_PICK intent with request code 1. onActivityResult
 * turns the returned content URI into a file path where the provider offers one, and passes both
 * the path and the URI to SquareActivity.
 */
package com.talrovan.nocrop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.talrovan.nocrop.activities.SquareActivity;

public class MainActivity extends AppCompatActivity {
    ImageView backgroundImageView;
    RelativeLayout pickPhotoLayout;
    RelativeLayout rateLayout;
    /**
     * Drawable resource for the background, which Glide loads into the image view in onCreate.
     */
    Integer guruDrawableId = R.drawable.guru;
    /**
     * Path from the last successful pick; it is null when the provider returned no row or had no
     * such column.
     */
    public String photoPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Cursor cursor;
        // Only request code 1 with RESULT_OK is handled, so a cancelled pick returns without doing
        // anything and photoPath keeps its previous value.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            String filePath;
            // The "_data" column is queried for a file path. Both that path and the content URI
            // string are handed on, so the next screen gets both forms. A provider with no cursor
            // or no such column leaves the path null.
            String[] projection = {"_data"};
            cursor = getContentResolver().query(imageUri, projection, null, null, null);
            filePath = null;
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(projection[0]);
                // moveToFirst is false for an empty cursor, and getColumnIndex gives -1 when the
                // column is absent; in either case filePath stays null.
                if (cursor.moveToFirst() && columnIndex != -1) {
                    filePath = cursor.getString(columnIndex);
                }
                // The cursor is closed whether or not a path was found.
                cursor.close();
            }
            this.photoPath = filePath;
	        if (requestCode == 1) {
	            startSquareActivity(this.photoPath, imageUri.toString());
	        } else {
	            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
	        }
            return;
        }
    }

    /**
     * Opens SquareActivity with the extras photoPath and uri. The path may be null, and the uri is
     * the string form of the content URI.
     */
    void startSquareActivity(String path,String uri) {

        Intent intent = new Intent(this, SquareActivity.class);
        intent.putExtra("photoPath", path);
        intent.putExtra("uri",uri);
        startActivity(intent);

    }

    /**
     * Asks for any image type. Request code 1 is the value onActivityResult matches, so the two
     * numbers must stay the same.
     */
    public void pickImage() {
        Intent pickIntent = new Intent("android.intent.action.PICK");
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, 1);
    }


	/**
	 * The banner is created in code in onCreate and is not declared in the layout.
	 */
	AdView adView;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_main);

		// Ads are initialized before the banner is built and before a request is loaded into it.
		MobileAds.initialize(this,"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdSize(AdSize.BANNER);
		// The banner is added to the linear_ad container, so that view must exist in
		// activity_main.
		LinearLayout ads = findViewById(R.id.linear_ad);
		ads.addView(adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);

        backgroundImageView = findViewById(R.id.endedbackgroundImageView);
        Glide.with(this).load(guruDrawableId).into(backgroundImageView);

        pickPhotoLayout = findViewById(R.id.prosthikieikonas);
        pickPhotoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // From API 23 the write permission has to be granted at runtime. Without it, this tap
                // only requests the permission, and the user has to tap again to pick.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MainActivity.this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                	// Permission request codes are kept apart from activity result codes, so
                	// reusing 1 here does not clash with the pick request.
                	ActivityCompat.requestPermissions(MainActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                    Toast.makeText(MainActivity.this, "Please enable write external storage permision to continue", Toast.LENGTH_LONG).show();
                    return;
                }
                MainActivity.this.pickImage();
            }
        });

       rateLayout = findViewById(R.id.kanerate);
       rateLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The market scheme opens the store app. If no activity can handle it,
               // ActivityNotFoundException leads to the same listing as a web URL.
               try {
                   startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.talrovan.nocropproo")));
               } catch (ActivityNotFoundException anfe) {
                   startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.talrovan.nocropproo")));
               }
           }
       });

	}
}
