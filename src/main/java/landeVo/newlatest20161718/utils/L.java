/*
 * Both methods share TAG, so filtering logcat on it shows all of these messages, and in release
 * builds the Log call is skipped entirely.
 */
package landeVo.newlatest20161718.utils;

import android.util.Log;

import landeVo.newlatest20161718.BuildConfig;

/**
 * Logs under one tag, in debug builds only.
 */
public class L {

    private static final String TAG = "newlatest20161718";

    public static void e(String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, msg);
        }
    }
}
