/*
 * Starts MainActivity with a saved name and password and checks three results on the same
 * activity: it asks the system to exempt the app's own package from battery optimisation, its
 * bottom bar swaps which fragment fills the tb container, and a login in the background fills the
 * stored user fields. The shown helper idles the main looper before it reads the fragment manager,
 * so the transaction from each tab click has been committed when each check runs.
 */
package com.mirivan.mhwjs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.mirivan.mhwjs.fragment.HomeFragment;
import com.mirivan.mhwjs.fragment.MineFragment;
import com.mirivan.mhwjs.fragment.StepFragment;
import com.mirivan.mhwjs.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's tabs, auto-login and battery-optimisation request. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsAutoLoginAndBatteryRequest() throws Exception {
        AppServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The credentials are stored before the activity is built, so they are already in place
        // when it starts and logs in on its own.
        SharedPreferencesUtils.setPrefString(app, "truename", "tester");
        SharedPreferencesUtils.setPrefString(app, "password", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent battery = null;
        // Drains every queued started intent and keeps the battery request, so it is found even
        // when other activities were started before or after it.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(i.getAction())) battery = i;
        }
        assertEquals("package:com.mirivan.mhwjs", battery.getDataString());

        assertSame(HomeFragment.class, shown(main));
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar_item_container);
        // Children 0, 1 and 2 of the item container are the home, step and mine tabs in that
        // order; clicking 0 at the end checks that home comes back after a switch.
        tabs.getChildAt(1).performClick();
        assertSame(StepFragment.class, shown(main));
        tabs.getChildAt(2).performClick();
        assertSame(MineFragment.class, shown(main));
        tabs.getChildAt(0).performClick();
        assertSame(HomeFragment.class, shown(main));

        // A non-empty rnd marks that the login reply has been handled, so the other user fields
        // are read only after that.
        AppServer.waitFor(() -> !SharedPreferencesUtils.getPrefString(app, "rnd", "").isEmpty());
        assertEquals("1", SharedPreferencesUtils.getPrefString(app, "userid", ""));
        assertEquals("tester", SharedPreferencesUtils.getPrefString(app, "username", ""));
        assertEquals("tester@example.invalid", SharedPreferencesUtils.getPrefString(app, "email", ""));
        assertEquals("13800000000", SharedPreferencesUtils.getPrefString(app, "phone", ""));
    }

    /**
     * Returns the class of the one visible fragment in the tb container, or null if there is none;
     * hidden tab fragments left in the manager are skipped, and assertNull fails if two are
     * visible at once.
     */
    private static Class<?> shown(MainActivity main) {
        // Runs pending main-thread work first, so a fragment transaction posted by a tab click is
        // committed before the manager is read.
        ShadowLooper.idleMainLooper();
        Class<?> c = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.tb && f.isVisible()) {
                assertNull(c);
                c = f.getClass();
            }
        }
        return c;
    }
}
