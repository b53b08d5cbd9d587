package com.veldanix.promotion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.VideoView;

import com.veldanix.promotion.Unity3d.EventResultCallback;

/**
 * The full-screen interstitial that PromotionManager starts: plays the downloaded video, shows the
 * header, logo and play images, and a tap on the play image opens the promoted app's store page.
 */
public class PromotionActivity extends Activity {

    /** What the game handed in for the current load; CallbackHandler keeps the one instance. */
    public static class PromotionActivityCallbacks {
        public EventResultCallback onEventResultCallbackCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        Intent intent = getIntent();

        VideoView video = findViewById(R.id.video);
        video.setVideoPath(intent.getStringExtra("videoFilePath"));
        video.start();

        showImage(R.id.header, intent.getStringExtra("headerFilePath"));
        showImage(R.id.logo, intent.getStringExtra("logoFilePath"));
        ImageView play = showImage(R.id.play, intent.getStringExtra("playFilePath"));
        Uri storePage = Uri.parse("market://details?id=" + intent.getStringExtra("bundleId"));
        // Only the play image opens the store; header and logo take no taps.
        play.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, storePage)));
    }

    private ImageView showImage(int id, String path) {
        ImageView view = findViewById(id);
        // decodeFile gives null for a missing or unreadable file, which leaves the view empty
        // instead of throwing.
        view.setImageBitmap(BitmapFactory.decodeFile(path));
        return view;
    }
}
