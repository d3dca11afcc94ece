/*
 * Drives MainActivity under Robolectric: each test gets a fresh, fully started activity from open,
 * clicks real views and reads what the shadows record, such as started intents, permission
 * requests and toasts. PhotoProvider supplies the content URI that the pick result carries.
 */
package com.talrovan.nocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.talrovan.nocrop.activities.SquareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void open() {
        // setup runs create, start and resume and makes the activity visible, so the views are
        // laid out before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void opensWithBackgroundImageAndAdArea() throws InterruptedException {
        LinearLayout ads = activity.findViewById(R.id.linear_ad);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        ImageView background = activity.findViewById(R.id.endedbackgroundImageView);
        // The background loads off the main thread: up to 250 rounds of 20 ms, 5 s in all, each
        // running what was posted to the main looper and stopping once a drawable is set.
        for (int i = 0; i < 250 && background.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(background.getDrawable());
    }

    @Test
    public void pickPhotoAsksForPermissionThenPicksAndOpensTheEditor() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.prosthikieikonas).performClick();
        // Without the permission, the click only asks for it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity; nothing follows it, so
        // the picker did not open.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please enable"));

        // Granted at the application level, the permission lets the next click go straight to the
        // picker.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.prosthikieikonas).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Request code 1 is what the pick result gets matched against.
        assertEquals(1, pick.requestCode);

        // Orientation 0 gives a PNG with no EXIF; the URI's path is the file path, which the
        // provider also returns in its _data column.
        Uri photo = PhotoProvider.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 0);
        shadow.receiveResult(pick.intent, MainActivity.RESULT_OK, new Intent().setData(photo));
        Intent editor = shadow.getNextStartedActivity();
        // The editor receives the path read from _data and the URI string, both for the same
        // photo.
        assertEquals(SquareActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.getPath(), editor.getStringExtra("photoPath"));
        assertEquals(photo.toString(), editor.getStringExtra("uri"));

        // A provider with no cursor or no "_data" column: the editor gets the URI alone.
        for (Uri pathless : new Uri[]{photo.buildUpon().encodedQuery("nopath").build(), Uri.parse("content://nowhere/1")}) {
            shadow.receiveResult(pick.intent, MainActivity.RESULT_OK, new Intent().setData(pathless));
            editor = shadow.getNextStartedActivity();
            assertNull(editor.getStringExtra("photoPath"));
            assertEquals(pathless.toString(), editor.getStringExtra("uri"));
        }
    }

    @Test
    public void rateOpensTheStorePageOrTheWebPage() {
        activity.findViewById(R.id.kanerate).performClick();
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // From here on, starting an intent that no activity resolves fails, so the market: intent
        // fails and the https store page is expected instead; a browser registered for exactly
        // that URL makes it resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talrovan.nocropproo"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        activity.findViewById(R.id.kanerate).performClick();
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }
}
