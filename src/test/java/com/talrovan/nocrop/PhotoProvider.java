/*
 * A ContentProvider registered for the tests under AUTHORITY, serving files that add writes to
 * temporary storage. A URI's path is the file's own path, so query returns it as its only row and
 * openFile opens it directly, with no table behind them. The write methods do nothing; only query,
 * openFile and getType give answers.
 */
package com.talrovan.nocrop;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.exifinterface.media.ExifInterface;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Serves test photos as a gallery does: content URIs whose "_data" column gives the file's path.
 * A URI with a query stands for a provider that gives no such column.
 */
public class PhotoProvider extends ContentProvider {
    static final String AUTHORITY = "com.talrovan.nocrop.test.photos";

    /**
     * Writes the bitmap to a file, a JPEG with that EXIF orientation, or a PNG when it is 0.
     */
    public static Uri add(Bitmap bitmap, int orientation) throws IOException {
        // Registers the provider on every call, so add works before anything else has touched the
        // authority.
        Robolectric.buildContentProvider(PhotoProvider.class).create(AUTHORITY);
        // The file suffix follows the format written.
        File file = File.createTempFile("photo", orientation == 0 ? ".png" : ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps pixels exact; JPEG at quality 100 is still lossy, so JPEG photos come back
            // only close to their colours.
            bitmap.compress(orientation == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Orientation 0 writes no EXIF tag; any other value goes into the JPEG's orientation tag.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return new Uri.Builder().scheme("content").authority(AUTHORITY).path(file.getPath()).build();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // A URI with a query gets a _display_name column instead of _data, so a caller looking for
        // the path finds no such column; the row holds the file path either way.
        MatrixCursor cursor = new MatrixCursor(new String[]{uri.getQuery() == null ? "_data" : "_display_name"});
        cursor.addRow(new Object[]{uri.getPath()});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // The mode is ignored: files are always opened read-only.
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
