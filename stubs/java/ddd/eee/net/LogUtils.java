// Stand-in for the ad SDK's logger: writes the error to the Android log.
package ddd.eee.net;

import android.util.Log;

public class LogUtils {

    public static void log(Throwable e) {
        Log.e("LogUtils", String.valueOf(e.getMessage()), e);
    }
}
