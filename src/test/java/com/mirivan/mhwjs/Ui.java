/*
 * Test steps shared by the screen tests. tap idles the main looper after a click, so work the
 * click posted has run before the caller checks toasts or intents, and next takes the next started
 * activity from the application's queue, consuming it. login and newUser go through the real login
 * screen, so stored values such as userid are the ones the app saves from the server's reply.
 */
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

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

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

    /**
     * A plain activity, set up only to act as the context for the app's start methods and
     * requests.
     */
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
        // Ends on either a finishing login screen or the failure toast, so a wrong password
        // returns instead of waiting; callers check isFinishing to tell which.
        AppServer.waitFor(() -> a.isFinishing() || "登录失败！！！".equals(toast()));
        return a;
    }

    /** Sends a request and waits for its reply ("{}" on a failure). */
    static JSONObject call(Consumer<CallBack> request) throws Exception {
        // A one-slot array lets the anonymous callback store the reply that the waiting code then
        // reads.
        String[] reply = new String[1];
        request.accept(new CallBack() {
            public void onSuccess(byte[] body) { reply[0] = new String(body); }
            // A failure gives an empty object, so call returns "{}" rather than throwing.
            public void onFailure(byte[] body, Throwable error) { reply[0] = "{}"; }
        });
        AppServer.waitFor(() -> reply[0] != null);
        return new JSONObject(reply[0]);
    }

    static String newUser() throws Exception {
        AppServer.start();
        String name = "u" + System.nanoTime();
        // The nanosecond clock gives each call a new name, so each call registers a new user; the
        // login must then succeed, and the id the app saved is returned.
        call(cb -> DataServer.regist0(name, "secret1", "secret1", "", cb));
        assertTrue(login(name, "secret1").isFinishing());
        return pref("userid");
    }
}
