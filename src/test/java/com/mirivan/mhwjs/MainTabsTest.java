/*
 * Drives the step and mine tabs of MainActivity against AppServer. tab builds a fresh
 * MainActivity, clicks one item of the bottom bar, idles the main looper and clears the started
 * intents, so later checks see only what the test's own clicks start. opened clicks a view and
 * returns the class name of the activity that click starts. The tests cover the step count from a
 * step-counter sensor, the mine tab's user name, collection, share and logout with the fallback to
 * login, and the update check with its saved settings, upgrade dialog and downloaded package.
 */
package com.mirivan.mhwjs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mirivan.mhwjs.activity.LoginActivity;
import com.mirivan.mhwjs.activity.MyCollectActivity;
import com.mirivan.mhwjs.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The 走路计步 and 我的 tabs of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static MainActivity tab(int position) throws Exception {
        AppServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing here drops what the activity started during setup, such as the battery request,
        // so opened and the share check read the intent of their own click.
        shadowOf(app()).clearNextStartedActivities();
        return main;
    }

    private static String opened(MainActivity main, int id) throws Exception {
        main.findViewById(id).performClick();
        // Peeking lets the wait see a queued intent without consuming it; getNextStartedActivity
        // then takes that same intent.
        AppServer.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void stepsShowLatestReadingLessTheDaysFirst() throws Exception {
        // With no step-counter sensor registered, the step tab shows the text saying this device
        // cannot count steps.
        assertEquals("当前设备不支持计步", ((TextView) tab(1).findViewById(R.id.tv_steps)).getText().toString());
        SensorManager sm = app().getSystemService(SensorManager.class);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sm).addSensor(sensor);
        // A new activity is built after the sensor is added, so the one built first, which found
        // no sensor, plays no part in the count.
        TextView steps = tab(1).findViewById(R.id.tv_steps);
        // Step-counter readings are running totals and the first one is taken as the base: after
        // 500, 512 and 530 the screen shows 530 − 500 = 30.
        for (float total : new float[]{500, 512, 530}) {
            shadowOf(sm).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{total}).build());
        }
        assertEquals("30", steps.getText().toString());
    }

    @Test
    public void mineShowsUserOpensCollectionSharesAndLogsOut() throws Exception {
        AppServer.start();
        Ui.login("tester", "secret1");
        String rnd = Ui.pref("rnd");
        MainActivity main = tab(2);
        // The rnd value saved by the login is recorded first; the mine tab logs in again and gives
        // it a new value, so the wait ends only once that reply is handled and the user name can
        // be checked.
        AppServer.waitFor(() -> !rnd.equals(Ui.pref("rnd")));
        TextView user = main.findViewById(R.id.tv_user);
        assertEquals("tester", user.getText().toString());
        assertEquals(MyCollectActivity.class.getName(), opened(main, R.id.tv_collect));
        main.findViewById(R.id.tv_share).performClick();
        AppServer.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // The share click starts a chooser; the text to share is in the wrapped intent under
        // EXTRA_INTENT, the saved share text followed by the share link.
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("送上一份祝福，快来看看吧 http://example.invalid/share", share.getStringExtra(Intent.EXTRA_TEXT));
        main.findViewById(R.id.tv_logout).performClick();
        // After logout the user label goes back to the login/register text and rnd is emptied, so
        // both the user label and the collection entry lead to LoginActivity.
        AppServer.waitFor(() -> "登录/注册".equals(user.getText().toString()));
        assertEquals("", Ui.pref("rnd"));
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.tv_user));
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.tv_collect));
    }

    @Test
    public void checkUpdateSavesSettingsAndOffersNewerVersion() throws Exception {
        MainActivity main = tab(2);
        main.findViewById(R.id.tv_update).performClick();
        // The first check, with the server at its normal version, ends in the already-latest toast
        // and stores the share link, share text, QR code path and the server's version code 1 from
        // the same reply.
        AppServer.waitFor(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("http://example.invalid/share", SharedPreferencesUtil.getValue("sharelink", ""));
        assertEquals("送上一份祝福，快来看看吧", SharedPreferencesUtil.getValue("sharetext", ""));
        assertEquals("/d/file/qr.png", SharedPreferencesUtil.getValue("qrcode", ""));
        assertEquals(1, SharedPreferencesUtil.getValue("fwq_versionCode", 0));
        int vo = AppServer.server.vo;
        // Raising the server's version to 2 makes the next check find a newer version; the finally
        // block puts the old value back, so later tests see the usual version even when this one
        // fails.
        AppServer.server.vo = 2;
        String action;
        try {
            main.findViewById(R.id.tv_update).performClick();
            AppServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            Button upgrade = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
            // The positive button of the dialog is the upgrade button, and clicking it downloads
            // the package and then starts the install view.
            assertEquals("升級", upgrade.getText().toString());
            upgrade.performClick();
            AppServer.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        } finally {
            AppServer.server.vo = vo;
        }
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name is the app name joined with the new version 2, and a length of 4096 bytes
        // checks that the whole downloaded body was on disk once the install intent had started.
        assertEquals(4096, new File(app().getExternalCacheDir(), "每日祝福2.apk").length());
    }
}
