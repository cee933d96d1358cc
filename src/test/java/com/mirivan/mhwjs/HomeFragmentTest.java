/*
 * Builds MainActivity against the local server and checks its home tab: category tabs fetched or
 * taken from the cached 373lrsmj preference, the offline message, pages coming back after
 * recreation, city and weather lookup including a located-city switch through a shadowed Geocoder,
 * the five quick-entry buttons, and the blessings screen's copy and share actions. Small helpers
 * build the activity, read text views, reach the tab strip and wait for the weather text.
 */
package com.mirivan.mhwjs;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirivan.mhwjs.activity.BlessingActivity;
import com.mirivan.mhwjs.activity.ExerciseActivity;
import com.mirivan.mhwjs.activity.WearthActivity;
import com.mirivan.mhwjs.fragment.WenZhangFragment;
import com.mirivan.mhwjs.utils.DataServer;
import com.mirivan.mhwjs.utils.SharedPreferencesUtil;
import com.mirivan.mhwjs.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** HomeFragment on MainActivity's default tab, and its weather rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the server, builds and resumes MainActivity, then drains every activity start it
     * queued so later checks see only starts caused by their own clicks.
     */
    private MainActivity main() throws Exception {
        AppServer.start();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return m;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ViewGroup tabs(android.app.Activity a) {
        // The tab views sit inside tabs_1's first child, so that child's count equals the number
        // of tabs.
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs_1)).getChildAt(0);
    }

    private static String weather(MainActivity m) throws Exception {
        // The weather label is filled asynchronously; the wait ends once it starts with the 天气:
        // prefix.
        AppServer.waitFor(() -> text(m, R.id.tv_tq).startsWith("天气:"));
        return text(m, R.id.tv_tq);
    }

    @Test
    public void categoriesDownloaded() throws Exception {
        MainActivity m = main();
        // The server lists three categories, the third being 本地新闻 shown as a WenZhangFragment
        // page; the loading label hides once they arrive and the reply is cached under 373lrsmj.
        AppServer.waitFor(() -> tabs(m).getChildCount() == 3);
        assertEquals("本地新闻", ((TextView) tabs(m).getChildAt(2)).getText());
        assertEquals(View.GONE, m.findViewById(R.id.load_tv).getVisibility());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) m.findViewById(R.id.vp_1)).getAdapter();
        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(2) instanceof WenZhangFragment);
        assertTrue(SharedPreferencesUtils.getPrefString(app, "373lrsmj", "").contains("生日祝福"));
    }

    @Test
    public void cachedListAndOffline() throws Exception {
        // A cached list with one category is shown right away, before any reply.
        String cached = "{\"zt\":1,\"info\":{\"list\":[{\"classid\":\"375\",\"classname\":\"缓存栏目\"}]}}";
        SharedPreferencesUtils.setPrefString(app, "373lrsmj", cached);
        MainActivity m = main();
        assertEquals("缓存栏目", ((TextView) tabs(m).getChildAt(0)).getText());
        // Waiting for the weather gives the network time to answer; one tab and an unchanged cache
        // show a usable cached list is not replaced by a download.
        weather(m);
        assertEquals(1, tabs(m).getChildCount());
        assertEquals(cached, SharedPreferencesUtils.getPrefString(app, "373lrsmj", ""));

        // Cached text that is not JSON is ignored, so the list is downloaded and the cache
        // overwritten.
        SharedPreferencesUtils.setPrefString(app, "373lrsmj", "<html>502</html>");
        MainActivity fresh = main();
        AppServer.waitFor(() -> tabs(fresh).getChildCount() == 3);
        assertTrue(SharedPreferencesUtils.getPrefString(app, "373lrsmj", "").contains("生日祝福"));

        SharedPreferencesUtils.setPrefString(app, "373lrsmj", "");
        // With no cache and no active network the loading label shows the no-network text instead.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("当前无网络,请检查网络", text(main(), R.id.load_tv));
    }

    @Test
    public void pagesShownAgainAfterRecreation() throws Exception {
        AppServer.start();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The pager must hold a page both before and after recreate, so pages come back after the
        // activity is rebuilt.
        AppServer.waitFor(() -> ((ViewGroup) c.get().findViewById(R.id.vp_1)).getChildCount() > 0);
        c.recreate();
        AppServer.waitFor(() -> ((ViewGroup) c.get().findViewById(R.id.vp_1)).getChildCount() > 0);
    }

    @Test
    public void cityWeather() throws Exception {
        MainActivity m = main();
        // With no saved city the screen shows 厦门市, and the weather reply for that city is cached
        // under key_wearth00.
        assertEquals("厦门市", text(m, R.id.tv_city));
        assertEquals("天气:晴", weather(m));
        assertTrue(((String) SharedPreferencesUtil.getValue("key_wearth00", "")).contains("\"city\":\"厦门市\""));
    }

    @Test
    public void weatherUnknownCityAndFailedRequest() throws Exception {
        SharedPreferencesUtil.putValue(SharedPreferencesUtil.KEY_city, "火星市");
        // An unknown city gives 天气:未知404 and leaves key_wearth00 empty; WearthActivity must also
        // open with no cached weather.
        assertEquals("天气:未知404", weather(main()));
        assertEquals("", SharedPreferencesUtil.getValue("key_wearth00", ""));
        Robolectric.buildActivity(WearthActivity.class).setup();

        String url = DataServer.URL_tq;
        // URL_tq is a static field that other tests read, so the broken address is undone in
        // finally.
        DataServer.URL_tq = AppServer.server.url() + "/missing?city=";
        try {
            MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals("天气:未知404", weather(m));
        } finally {
            DataServer.URL_tq = url;
        }
        assertEquals("", SharedPreferencesUtil.getValue("key_wearth00", ""));
    }

    /**
     * Shadow that makes Geocoder.getFromLocation resolve any position to 福州市 in 福建省.
     */
    @Implements(Geocoder.class)
    public static class FuzhouGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setLocality("福州市");
            a.setAdminArea("福建省");
            return List.of(a);
        }
    }

    @Test
    @Config(shadows = FuzhouGeocoder.class)
    public void locatedCitySwitch() throws Exception {
        // Granted permissions, an enabled GPS provider and a last known location let the screen
        // locate itself.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(26.07);
        here.setLongitude(119.3);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity m = main();
        assertEquals("天气:晴", weather(m));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The located city differs from the shown one, so the screen asks whether to switch;
        // confirming saves city and province, updates the label and fetches that city's weather,
        // 多云 on the server.
        assertEquals("系统定位您现在福建省福州市,是否切换到福州市", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("福州市", SharedPreferencesUtil.getValue(SharedPreferencesUtil.KEY_city, ""));
        assertEquals("福建省", SharedPreferencesUtil.getValue(SharedPreferencesUtil.KEY_sheng, ""));
        assertEquals("福州市", text(m, R.id.tv_city));
        AppServer.waitFor(() -> text(m, R.id.tv_tq).equals("天气:多云"));
    }

    @Test
    public void quickEntries() throws Exception {
        MainActivity m = main();
        // tvs and texts run in parallel: clicking each entry must start ExerciseActivity whose
        // title shows the matching string resource.
        int[] tvs = {R.id.tv00, R.id.tv01, R.id.tv02, R.id.tv03, R.id.tv04};
        int[] texts = {R.string.tvma, R.string.tvmb, R.string.tvmc, R.string.tvmd, R.string.tvme};
        for (int i = 0; i < 5; i++) {
            m.findViewById(tvs[i]).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            ExerciseActivity e = Robolectric.buildActivity(ExerciseActivity.class, next).setup().get();
            assertEquals(app.getString(texts[i]), text(e, R.id.exercise_tv));
        }
    }

    @Test
    public void blessings() throws Exception {
        main().findViewById(R.id.tv_blessing).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        BlessingActivity b = Robolectric.buildActivity(BlessingActivity.class, next).setup().get();
        // Idling the main looper lets the blessing lists load before the tabs are counted: 11
        // tabs, the last being 中秋节.
        ShadowLooper.idleMainLooper();
        assertEquals(11, tabs(b).getChildCount());
        assertEquals("中秋节", ((TextView) tabs(b).getChildAt(10)).getText());
        View row = ((ViewGroup) b.findViewById(R.id.recycle_view)).getChildAt(0);
        String first = "新春快乐！愿你新的一年万事顺意，阖家安康。";
        assertEquals(first, ((TextView) row.findViewById(R.id.tvContent)).getText());
        // Copy must put the first row's text on the clipboard and toast; share must start a
        // chooser wrapping an intent whose EXTRA_TEXT is that text.
        row.findViewById(R.id.btn_copy).performClick();
        ClipboardManager cm = app.getSystemService(ClipboardManager.class);
        assertEquals(first, cm.getPrimaryClip().getItemAt(0).getText());
        assertEquals("内容已复制到剪切板", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(first, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
