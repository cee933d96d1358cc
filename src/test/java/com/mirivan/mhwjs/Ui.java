package com.mirivan.mhwjs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mirivan.mhwjs.activity.LoginActivity;
import com.mirivan.mhwjs.utils.CallBack;
import com.mirivan.mhwjs.utils.DataServer;
import com.mirivan.mhwjs.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared test steps: typing, tapping, the latest toast and started activity, logging in. */
final class Ui {
    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static String pref(String key) {
        return SharedPreferencesUtils.getPrefString(RuntimeEnvironment.getApplication(), key, "");
    }

    static LoginActivity login(String name, String pw) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.metAccount, name);
        type(a, R.id.metPassword, pw);
        tap(a, R.id.btnLogin);
        AppServer.waitFor(() -> a.isFinishing() || "登录失败！！！".equals(toast()));
        return a;
    }

    static String newUser() throws Exception {
        AppServer.start();
        String name = "u" + System.nanoTime();
        boolean[] done = {false};
        DataServer.regist0(name, "secret1", "secret1", "", new CallBack() {
            public void onSuccess(byte[] b) { done[0] = true; }
            public void onFailure(byte[] b, Throwable e) { }
        });
        AppServer.waitFor(() -> done[0]);
        assertTrue(login(name, "secret1").isFinishing());
        return pref("userid");
    }
}
