/*
 * Starts PromotionActivity under Robolectric with an intent of file paths and a bundle id. It then
 * checks the video path, that each image view got the bitmap from its own file, and that tapping
 * play starts a view intent for the store page.
 */
package com.veldanix.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {

    @Test
    public void playsTheVideoShowsTheImagesAndPlayOpensTheStorePage() throws IOException {
        // The video file is never written; only the path handed to the VideoView is compared.
        File folder = RuntimeEnvironment.getApplication().getCacheDir();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionActivity.class)
                .putExtra("videoFilePath", new File(folder, "a.mp4").getPath())
                .putExtra("headerFilePath", image(folder, "header", 3))
                .putExtra("logoFilePath", image(folder, "logo", 4))
                .putExtra("playFilePath", image(folder, "play", 5))
                .putExtra("bundleId", "com.example.promoted");

        PromotionActivity activity = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();

        assertEquals(intent.getStringExtra("videoFilePath"), shadowOf((VideoView) activity.findViewById(R.id.video)).getVideoPath());
        int[] ids = {R.id.header, R.id.logo, R.id.play};
        for (int i = 0; i < ids.length; i++) {
            ImageView view = activity.findViewById(ids[i]);
            // The images are 3, 4 and 5 pixels wide, so a mix-up shows as a wrong width: for i = 0
            // the header must be 3 wide, and for i = 2 the play image must be 5 wide.
            assertEquals(3 + i, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        }
        activity.findViewById(R.id.play).performClick();
        // Robolectric records the started activity instead of launching it, so the store intent
        // can be read back here.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.promoted"), store.getData());
    }

    private static String image(File folder, String name, int width) throws IOException {
        File file = new File(folder, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // Writes a real PNG, the given width and 4 pixels high, so that
            // BitmapFactory.decodeFile in the activity has something to decode.
            Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
