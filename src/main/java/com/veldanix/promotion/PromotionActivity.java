package com.veldanix.promotion;

import android.app.Activity;

import com.veldanix.promotion.Unity3d.EventResultCallback;

public class PromotionActivity extends Activity {

    /** What the game handed in for the current load; CallbackHandler keeps the one instance. */
    public static class PromotionActivityCallbacks {
        public EventResultCallback onEventResultCallbackCallback;
    }
}
