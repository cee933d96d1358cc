// Stand-in for the ad SDK's spot-ad manager: the ad service can't be had here, so it shows no ads.
package ddd.eee.fff.nm.sp;

import android.content.Context;

public class SpotManager {
    private static SpotManager instance;

    public static synchronized SpotManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpotManager();
        }
        return instance;
    }

    /**
     * Releases the ad resources; the stand-in holds none.
     */
    public void onDestroy() {
    }
}
