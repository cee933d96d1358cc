/*
 * Registers a fresh user, logs in through the UI, then drives the DataServer account calls in
 * order and checks each JSON reply's zt field. After the password change and the new login it
 * checks the last query string holds no "pass" text, and after signOut0 the same changeInfo call
 * must return zt 0.
 */
package com.mirivan.mhwjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.mirivan.mhwjs.utils.DataServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account calls send the saved user fields and hand the reply to their CallBack. */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {
    @Test
    public void callsUseSavedUserUntilSignOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // nanoTime modulo 10^9 gives a name that differs between runs, so registration does not
        // clash with a user left by an earlier run.
        String name = "acc" + System.nanoTime() % 1000000000L;
        AppServer.start();
        Ui.call(cb -> DataServer.regist0(name, "pass111", "pass111", "", cb));
        Ui.login(name, "pass111");
        JSONObject info = Ui.call(cb -> DataServer.changeInfo(app, "Tom", "138", "hi", cb));
        assertEquals("1|hi", info.getInt("zt") + "|" + info.getString("saytext"));
        assertEquals(1, Ui.call(cb -> DataServer.changePassWord(app, "pass111", "pass222", "pass222", cb)).getInt("zt"));
        assertFalse(String.valueOf(AppServer.server.lastQuery).contains("pass"));
        assertEquals(1, Ui.call(cb -> DataServer.login0(name, "pass222", cb)).getInt("zt"));
        assertFalse(String.valueOf(AppServer.server.lastQuery).contains("pass"));
        assertEquals("http://example.invalid/share", Ui.call(DataServer::getUpdataAndShare).getString("sharelink"));
        assertEquals(1, Ui.call(cb -> DataServer.signOut0(app, cb)).getInt("zt"));
        assertEquals(0, Ui.call(cb -> DataServer.changeInfo(app, "Tom", "138", "hi", cb)).getInt("zt"));
    }
}
