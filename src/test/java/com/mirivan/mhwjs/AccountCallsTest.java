package com.mirivan.mhwjs;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.mirivan.mhwjs.utils.CallBack;
import com.mirivan.mhwjs.utils.DataServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/** Job 18: the account calls send the saved user fields and hand the reply to their CallBack. */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {
    private static JSONObject call(Consumer<CallBack> request) throws Exception {
        String[] reply = new String[1];
        request.accept(new CallBack() {
            @Override
            public void onSuccess(byte[] body) {
                reply[0] = new String(body);
            }

            @Override
            public void onFailure(byte[] body, Throwable error) {
                reply[0] = "{}";
            }
        });
        AppServer.waitFor(() -> reply[0] != null);
        return new JSONObject(reply[0]);
    }

    @Test
    public void callsUseSavedUserUntilSignOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = "acc" + System.nanoTime() % 1000000000L;
        AppServer.start();
        call(cb -> DataServer.regist0(name, "pass111", "pass111", "", cb));
        Ui.login(name, "pass111");
        assertEquals(1, call(cb -> DataServer.changeInfo(app, "Tom", "138", "hi", cb)).getInt("zt"));
        assertEquals(1, call(cb -> DataServer.changePassWord(app, "pass111", "pass222", "pass222", cb)).getInt("zt"));
        assertEquals(1, call(cb -> DataServer.login0(name, "pass222", cb)).getInt("zt"));
        assertEquals("http://example.invalid/share", call(DataServer::getUpdataAndShare).getString("sharelink"));
        assertEquals(1, call(cb -> DataServer.signOut0(app, cb)).getInt("zt"));
        assertEquals(0, call(cb -> DataServer.changeInfo(app, "Tom", "138", "hi", cb)).getInt("zt"));
    }
}
