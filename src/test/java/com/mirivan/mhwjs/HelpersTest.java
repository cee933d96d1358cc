/*
 * Covers small helpers: AppUpdateInfo yields a url only for an accepted reply,
 * DataServer.getBaseUrl resolves links, ImageLoader loads an image from the local server,
 * ViewFactory picks scale types, SharedPreferencesUtil round-trips six value types, and the
 * singleton and bean helpers behave as asserted.
 */
package com.mirivan.mhwjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.mirivan.mhwjs.adcycle.ViewFactory;
import com.mirivan.mhwjs.beans.FenLeiBean;
import com.mirivan.mhwjs.beans.SousuoBean;
import com.mirivan.mhwjs.beans.Upgrade;
import com.mirivan.mhwjs.utils.DataServer;
import com.mirivan.mhwjs.utils.ImageLoader;
import com.mirivan.mhwjs.utils.SharedPreferencesUtil;
import com.mirivan.mhwjs.utils.download.UpdateInfo;

import ddd.eee.fff.update.AppUpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** The update-info parser and the small helpers. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void updateInfoOnlyForNewerVersionWithUrl() {
        // The reply uses unquoted keys and single-quoted strings, and the parser must accept that
        // form.
        AppUpdateInfo info = new AppUpdateInfo(app, "{c:0,d:{url:'http://h/a.apk',vc:2,vn:'2.0',tips:'new'}}");
        assertEquals("http://h/a.apk", info.getUrl());
        assertEquals(2, info.getVersionCode());
        assertEquals("2.0", info.getVersionName());
        assertEquals("new", info.getUpdateTips());
        // Each must give a null url: c is 1, vc is 1 while 2 passes above, c is missing, and the
        // text is cut off.
        for (String json : new String[]{"{c:1,d:{url:'u',vc:2}}", "{c:0,d:{url:'u',vc:1}}", "{d:{vc:2}}", "{c:0,d:"}) {
            assertNull(json, new AppUpdateInfo(app, json).getUrl());
        }
    }

    @Test
    public void urlsViewsPreferencesAndBeans() throws Exception {
        String base = AppServer.start().url();
        // Absolute links pass through unchanged; a relative one resolves against the page's
        // directory with the fragment dropped, so base/e/a.php plus b.png#top gives base/e/b.png;
        // null gives null.
        assertEquals("http://x/a.png", DataServer.getBaseUrl(base, "http://x/a.png"));
        assertEquals(base + "/e/b.png", DataServer.getBaseUrl(base + "/e/a.php", "b.png#top"));
        assertNull(DataServer.getBaseUrl(base, null));
        ImageView image = new ImageView(app);
        image.setLayoutParams(new ViewGroup.LayoutParams(64, 64));
        ImageLoader.LoaderNet(app, "/d/file/p1.png", image);
        // Loading is asynchronous, so the main looper is run until the drawable becomes a
        // GlideBitmapDrawable.
        AppServer.waitFor(() -> image.getDrawable() instanceof GlideBitmapDrawable);
        // The int argument picks the scale: 1 gives FIT_XY, 0 gives CENTER_CROP.
        assertEquals(ImageView.ScaleType.FIT_XY, ViewFactory.getImageView(app, "", 1).getScaleType());
        assertEquals(ImageView.ScaleType.CENTER_CROP, ViewFactory.getImageView(app, "", 0).getScaleType());

        // One value per type: int, long, float, boolean, string set and string; each default has
        // the same type as its value.
        Object[] values = {7, 8L, 1.5f, true, Set.of("a"), "s"};
        Object[] defaults = {0, 0L, 0f, false, new HashSet<String>(), ""};
        for (int i = 0; i < values.length; i++) {
            SharedPreferencesUtil.putValue("k" + i, values[i]);
            assertEquals(values[i], SharedPreferencesUtil.getValue("k" + i, defaults[i]));
        }
        UpdateInfo info = new UpdateInfo();
        info.vo = 7;
        // Passing a new info must make it the shared instance and set fileName from vo, so vo 7
        // gives 每日祝福7.
        UpdateInfo.getInstanst().setUpgrade(app, info);
        assertSame(info, UpdateInfo.getInstanst());
        assertEquals("每日祝福7", info.fileName);
        Upgrade.getInstanst().setUpgrade("q", "u", 5, "f", 1, "t", "l", 6);
        assertEquals(5, Upgrade.getInstanst().getIoson());
        FenLeiBean.setBean(null);
        // After setting null, getBean must still hand back one object, the same on each call.
        assertSame(FenLeiBean.getBean(), FenLeiBean.getBean());
        SousuoBean bean = new SousuoBean();
        bean.text = "ok";
        bean.zt = 1;
        // zt 1 toasts the text alone; any other zt, here 3, appends the status code in brackets.
        bean.toZtString(app);
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        bean.zt = 3;
        bean.toZtString(app);
        assertEquals("ok[状态码:3]", ShadowToast.getTextOfLatestToast());
    }
}
