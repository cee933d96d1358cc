package com.mirivan.mhwjs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mirivan.mhwjs.utils.DataServer;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stand-in server once on 127.0.0.1, points the app's URL fields at it, and waits on
 * the main looper for replies.
 */
public final class AppServer {
    public static StubServer server;

    public static StubServer start() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        String url = server.url();
        DataServer.URL_BASE = url;
        DataServer.ShouCan = url + "/e/extend/newjson/allfava.php";
        DataServer.URL_jibao = url + "/jibao.php";
        DataServer.URL_SZ = url + "/data.json";
        DataServer.URL_tq = url + "/open/api/weather/json.shtml?city=";
        return server;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
