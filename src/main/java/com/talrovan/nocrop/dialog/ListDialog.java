/*
 * Sticker picker that fills a grid with the images from StickerImages. A tap returns the position
 * as the getItem extra with RESULT_OK and then closes. Closing through the icon sets no result, so
 * the caller receives RESULT_CANCELED.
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
import com.talrovan.nocrop.images.StickerImages;

public class ListDialog extends AppCompatActivity {
    ImageView closeImageView;
    GridView stickerGrid;
    StickerAdapter stickerAdapter;
    Intent resultIntent;
    Integer[] stickers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);

        closeImageView = findViewById(R.id.closestkImageView);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        resultIntent = new Intent();

        StickerImages stickerImages = new StickerImages();
        stickers = stickerImages.images;

        stickerGrid = findViewById(R.id.stickerListView);
        stickerAdapter = new StickerAdapter(this, stickers);
        stickerGrid.setAdapter(stickerAdapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes StickerImages.images, the same array given to the adapter.
                // The key getItem differs from the background picker's getItem2, so a caller can
                // tell the two results apart by key.
                resultIntent.putExtra("getItem", i);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }
}
