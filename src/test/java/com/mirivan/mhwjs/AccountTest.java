/*
 * Tests the login and registration screens against the local server: a good login stores user
 * fields in preferences and closes the screen, a bad one stays open; the account and password
 * format checks accept and reject given strings; and each screen's empty and format checks fire in
 * a fixed order, each with its own toast.
 */
package com.mirivan.mhwjs;

import static com.mirivan.mhwjs.Ui.*;
import static org.junit.Assert.*;

import com.mirivan.mhwjs.activity.LoginActivity;
import com.mirivan.mhwjs.activity.RegistActivity;
import com.mirivan.mhwjs.utils.RegexValidateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging in and registering, with the input rules they check first. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Test
    public void logInSavesUserAndCloses() throws Exception {
        AppServer.start();
        assertTrue(login("tester", "secret1").isFinishing());
        assertEquals("登录成功", toast());
        assertEquals("tester|1|secret1", pref("username") + "|" + pref("userid") + "|" + pref("password"));
        // rnd only has to be non-empty; its value is not fixed.
        assertFalse(pref("rnd").isEmpty());
        // The same account with a wrong password must leave the screen open and toast a failure.
        assertFalse(login("tester", "secret2").isFinishing());
        assertEquals("登录失败！！！", toast());
    }

    @Test
    public void accountAndPasswordFormats() {
        assertTrue(RegexValidateUtil.checkAccount("a_1"));
        assertTrue(RegexValidateUtil.checkAccount("A".repeat(20)));
        // Accounts may hold letters, digits and underscores, 3 to 20 long: null, 2 characters, 21
        // characters, a hyphen and a space are all rejected.
        for (String bad : new String[]{null, "ab", "A".repeat(21), "ab-c", "ab c"}) {
            assertFalse(bad, RegexValidateUtil.checkAccount(bad));
        }
        assertTrue(RegexValidateUtil.checkPassWord("!@#$%^"));
        assertTrue(RegexValidateUtil.checkPassWord("p".repeat(20)));
        // Passwords must be 6 to 20 characters with no spaces; punctuation such as !@#$%^ is
        // allowed, while 5 and 21 characters fail.
        for (String bad : new String[]{null, "12345", "p".repeat(21), "abc def"}) {
            assertFalse(bad, RegexValidateUtil.checkPassWord(bad));
        }
    }

    @Test
    public void logInChecksInOrder() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row is account, password, expected toast and breaks only the first rule not yet
        // passed, so the toasts show the check order; a single space counts as empty.
        String[][] cases = {{" ", "secret1", "账号不能为空"}, {"ab", " ", "密码不能为空"},
                {"ab", "secret1", "账号格式错误"}, {"tester", "12345", "密码格式错误"}};
        for (String[] c : cases) {
            type(a, R.id.metAccount, c[0]);
            type(a, R.id.metPassword, c[1]);
            tap(a, R.id.btnLogin);
            assertEquals(c[2], toast());
        }
    }

    /**
     * Fills all four fields with a fixed phone number, taps register and returns the same
     * activity.
     */
    private RegistActivity regist(RegistActivity a, String name, String pw, String re) {
        type(a, R.id.metAccount, name);
        type(a, R.id.metPassword, pw);
        type(a, R.id.metRePassword, re);
        type(a, R.id.metPhone, "13900000000");
        tap(a, R.id.btnRegist);
        return a;
    }

    @Test
    public void registerCreatesUserAndCloses() throws Exception {
        AppServer.start();
        String name = "n" + System.nanoTime();
        RegistActivity a = regist(Robolectric.buildActivity(RegistActivity.class).setup().get(), name, "secret9", "secret9");
        // The reply arrives asynchronously, so the main looper is run until the screen closes.
        AppServer.waitFor(a::isFinishing);
        assertEquals("注册成功", toast());
        assertTrue(AppServer.server.hasUser(name));
    }

    @Test
    public void registerChecksInOrderAndKeepsOpenOnRefusal() throws Exception {
        AppServer.start();
        // Rows are account, password, repeat, expected toast; the order is empty account, empty
        // password, empty repeat, account format, password format, repeat format.
        String[][] cases = {{"", "secret1", "secret1", "账号不能为空"}, {"abc", " ", "secret1", "密码不能为空"},
                {"abc", "secret1", "", "请再次输入密码"}, {"a-c", "secret1", "secret1", "账号格式错误"},
                {"abc", "12345", "secret1", "密码格式错误"}, {"abc", "secret1", "a b c d", "确认密码格式错误"}};
        RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
        for (String[] c : cases) {
            regist(a, c[0], c[1], c[2]);
            assertEquals(c[3], toast());
        }
        // tester already exists on the server, so registration is refused and the screen must stay
        // open.
        regist(a, "tester", "secret1", "secret1");
        AppServer.waitFor(() -> "此用户名已被注册".equals(toast()));
        assertFalse(a.isFinishing());
    }
}
