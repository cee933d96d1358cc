/*
 * Tests the launch decision made by SplashActivity and KaiguanClients: the switch config fetched
 * from DataServer.URL_SZ is cached under sz, and launch goes to MainActivity unless the config
 * switches on, in which case WebActivity opens. It also covers deciding with no cached config, a
 * stale cache alongside a fresh load, the no-network dialog, and the contains and isopen rules.
 */
package com.mirivan.mhwjs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.mirivan.mhwjs.activity.SplashActivity;
import com.mirivan.mhwjs.utils.DataServer;
import com.mirivan.mhwjs.utils.SharedPreferencesUtil;
import com.torvatec.base.WebActivity;
import com.torvatec.beans.SzBean;
import com.torvatec.utils.KaiguanClients;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The launcher's switch, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the splash, waits until it finishes and returns the intent it started.
     */
    private Intent launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppServer.waitFor(splash::isFinishing);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void switchOffOpensMainAndCachesConfig() throws Exception {
        AppServer.start();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        // The server's default config lists channels 2 and 3, which keep the switch off, and the
        // raw reply is stored under sz.
        assertEquals("{\"arr\":[2,3]}", SharedPreferencesUtil.getValue("sz", ""));
    }

    @Test
    public void switchOnOpensWeb() throws Exception {
        int[] old = AppServer.start().arr;
        // A list holding 10 switches it on; the shared server field is restored in finally so
        // other tests see the default.
        AppServer.server.arr = new int[]{3, 10};
        try {
            assertEquals(WebActivity.class.getName(), launch().getComponent().getClassName());
        } finally {
            AppServer.server.arr = old;
        }
    }

    @Test
    public void decisionPassesWithoutConfigOrAfterFinish() throws Exception {
        AppServer.start();
        // With an empty cached config, sz must still start MainActivity once its own fetch
        // completes.
        SharedPreferencesUtil.putValue("sz", "");
        Activity host = Ui.host();
        KaiguanClients.sz(host, Calendar.getInstance(), MainActivity.class, DataServer.URL_SZ);
        AppServer.waitFor(host::isFinishing);
        assertEquals(MainActivity.class.getName(), Ui.next().getComponent().getClassName());

        // A stale closed config decides first; the fresh open one fetched by load comes second.
        int[] old = AppServer.server.arr;
        AppServer.server.arr = new int[]{10};
        try {
            SharedPreferencesUtil.putValue("sz", "{\"arr\":[2]}");
            Activity second = Ui.host();
            KaiguanClients.load(second, MainActivity.class, DataServer.URL_SZ);
            KaiguanClients.sz(second, Calendar.getInstance(), MainActivity.class, DataServer.URL_SZ);
            // The sleeps give delayed steps time to run; exactly one MainActivity start followed
            // by null shows the open config fetched later does not launch a second screen.
            Thread.sleep(2100);
            AppServer.waitFor(second::isFinishing);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(MainActivity.class.getName(), Ui.next().getComponent().getClassName());
            assertNull(Ui.next());
        } finally {
            AppServer.server.arr = old;
        }
    }

    @Test
    public void noNetworkShowsDialog() throws Exception {
        AppServer.start();
        // With no active network the splash shows the network settings dialog and starts nothing.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("当前网络不可用，是否设置网络？", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void containsAndIsopen() {
        // contains is a membership test that returns false for a null array.
        assertTrue(KaiguanClients.contains(new int[]{10, 2, 5}, 10));
        assertFalse(KaiguanClients.contains(new int[]{2, 3}, 10));
        assertFalse(KaiguanClients.contains(null, 10));
        SzBean on = new SzBean(), off = new SzBean();
        on.arr = new int[]{10};
        off.arr = new int[]{2, 3, 4, 5, 6, 7, 8, 9};
        // isopen is true when arr holds 10 and false for a list of 2 through 9 alone.
        assertTrue(KaiguanClients.isopen(app, on));
        assertFalse(KaiguanClients.isopen(app, off));
    }
}
