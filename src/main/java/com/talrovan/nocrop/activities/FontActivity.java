/*
 * Screen where the user types text and chooses a font and a colour, which are sent back to the
 * caller as the extras Text, Color and Font. The font list dialog and the colour picker only store
 * the choice in selectedFont or selectedColor. Nothing is returned until the action_prop menu item
 * confirms with the typed text, or Back sends the marker text. Both paths use RESULT_OK, so the
 * caller can tell them apart only by the Text extra.
 */
package com.talrovan.nocrop.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.talrovan.nocrop.R;
import com.talrovan.nocrop.adapter.FontAdapter;
import com.talrovan.nocrop.fonts.FontFamilies;

public class FontActivity extends AppCompatActivity {

    AlertDialog.Builder fontDialogBuilder;
    AlertDialog fontDialog = null;
    ImageView backgroundFontImageView;
    EditText textEditText;
    ImageView textFontImageView, textColorImageView;
    ListView fontListView;
    /**
     * Index into FontFamilies.families of the chosen font, sent as the Font extra; -1 means no
     * font was picked.
     */
    int selectedFont = -1;
    /**
     * Colour from the picker as an ARGB int. It starts at -1, which is the same int as
     * Color.WHITE, so an unpicked colour and a picked white send the same Color extra.
     */
    int selectedColor = -1;

    @Override
    public void onBackPressed() {

        // Back also returns RESULT_OK, but with a marker string instead of the typed text.
        // This lets the caller tell a back press from a confirm.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("Text","!!@@!!error@@!!@@");
        // Choices made before leaving are still returned on Back, together with the marker text.
        resultIntent.putExtra("Color", selectedColor);
        resultIntent.putExtra("Font", selectedFont);
        setResult(RESULT_OK,resultIntent);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.font_layout);

        backgroundFontImageView = findViewById(R.id.setBackgroundFontImageview);
        Glide.with(this).load(R.drawable.cool_background).into(backgroundFontImageView);

        fontDialogBuilder = new AlertDialog.Builder(FontActivity.this);
        textFontImageView = findViewById(R.id.TextFontImageView);
        textFontImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap builds a fresh builder, list and dialog, so the item listener always
                // dismisses the dialog that this tap showed.
                fontDialogBuilder = null;
                fontDialog = null;
                fontDialogBuilder = new AlertDialog.Builder(FontActivity.this);
                fontDialogBuilder.setCancelable(true);
                fontListView = new ListView(FontActivity.this);
                // The adapter gets the same families array, so a clicked position i is a valid
                // index into it.
                String[] items = new FontFamilies().families;
                FontAdapter itemsAdapter = new FontAdapter(getApplicationContext(),items);
                fontListView.setAdapter(itemsAdapter);
                fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        selectedFont = i;
                        // fontDialog is assigned before show(), so by the time an item can be
                        // clicked it already refers to this dialog.
                        if(fontDialog != null) {
                            fontDialog.dismiss();
                        }
                    }
                });
                fontDialogBuilder.setView(fontListView);
                fontDialog = fontDialogBuilder.create();
                fontDialog.show();
            }
        });

        textEditText = findViewById(R.id.getTextEditText);
        textColorImageView = findViewById(R.id.TextColorImageView);
        textColorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerDialogBuilder colorDialog = ColorPickerDialogBuilder.with(FontActivity.this);
                colorDialog.setTitle("CHOOCE COLOR");
                // The wheel opens on white each time and does not start from the colour chosen
                // before.
                colorDialog.initialColor(Color.WHITE);
                colorDialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                colorDialog.density(12);
                colorDialog.setPositiveButton("OK", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor1, Integer[] allColors) {
                        // Only OK stores the colour. The cancel listener does nothing, so
                        // selectedColor keeps its value.
                        selectedColor = selectedColor1;
                    }
                });
                colorDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                colorDialog.build().show();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.textpr, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Confirm sends the typed text as it is, and this text may be empty.
        if (id == R.id.action_prop) {

            Intent resultIntent = new Intent();
            resultIntent.putExtra("Text",textEditText.getText().toString());
            resultIntent.putExtra("Color", selectedColor);
            resultIntent.putExtra("Font", selectedFont);
            setResult(RESULT_OK,resultIntent);
            finish();

        }

        // Every item, including action_prop after finish(), is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
