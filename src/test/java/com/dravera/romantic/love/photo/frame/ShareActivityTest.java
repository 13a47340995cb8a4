/*
 * Opens the share screen on a saved JPEG, passed as an absolute path in the mImageUri extra, then
 * checks its preview, its share intent and its list of other apps. The share check reads the
 * shared Uri back through the content resolver, so it proves that the app's provider serves
 * exactly the bytes of the saved file.
 */
package com.dravera.romantic.love.photo.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The share screen shows the saved picture, shares it, and lists the other apps. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsSharesAndListsTheOtherApps() throws Exception {
        File saved = Fixtures.jpeg(new File(app.getFilesDir(), "image_"), 0);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class).putExtra("mImageUri", saved.getAbsolutePath())).setup().get();
        Fixtures.idle();

        // The preview is expected to hold the decoded picture at its full 200-pixel width.
        assertEquals(200, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.shareImage)).getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT. The read-grant flag lets the
        // receiving app open the content Uri.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dravera.romantic.love.photo.frame.provider", stream.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }

        GridView apps = (GridView) activity.findViewById(R.id.moreAppsGrid);
        // The adapter is expected to list 12 apps. Entries are checked by position, so reordering
        // the list breaks the two name checks.
        assertEquals(12, apps.getAdapter().getCount());
        assertEquals("Movie Maker", ((TextView) apps.getChildAt(0).findViewById(R.id.app_name_text)).getText().toString());
        assertEquals("One Photo Frame", ((TextView) apps.getChildAt(3).findViewById(R.id.app_name_text)).getText().toString());
    }
}
