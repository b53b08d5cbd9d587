// Stand-in for SafeDK's logger, which its maker's build plugin injects and no registry serves:
// it only writes each message to android.util.Log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
