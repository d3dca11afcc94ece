/*
 * Picker activity that shows the images from BackgroundImages in a grid. It returns the tapped
 * position as the getItem2 extra with RESULT_OK and then closes. The close icon finishes without
 * setting a result, so the caller receives RESULT_CANCELED and no extra.
 */
package com.talrovan.nocrop.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrovan.nocrop.R;
import com.talrovan.nocrop.images.BackgroundImages;

public class BackgroundDialog extends AppCompatActivity {

    ImageView closeImageView;
    GridView backgroundGrid;
    BackgroundAdapter backgroundAdapter;
    Intent resultIntent;
    Integer[] backgrounds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_background_layout);

        closeImageView = findViewById(R.id.closeBackgroundImageView);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // One result intent is made for each screen and is filled only when an item is tapped.
        resultIntent = new Intent();

        BackgroundImages backgroundImages = new BackgroundImages();
        backgrounds = backgroundImages.images;

        backgroundGrid = findViewById(R.id.backgroundListView);
        backgroundAdapter = new BackgroundAdapter(this, backgrounds);
        backgroundGrid.setAdapter(backgroundAdapter);
        backgroundGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The extra is the grid position. It indexes the same images array the adapter
                // draws from, so the caller must read it against BackgroundImages.images.
                resultIntent.putExtra("getItem2", i);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

}
