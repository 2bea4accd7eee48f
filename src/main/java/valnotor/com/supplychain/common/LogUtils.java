/*
 * Sends debug messages to the Android log under one shared tag.
 */
package valnotor.com.supplychain.common;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "supplychain";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
