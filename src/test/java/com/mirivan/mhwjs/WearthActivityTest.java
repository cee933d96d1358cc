/*
 * Checks the forecast screen before and after a forecast is cached. Before any weather is saved it
 * shows the no-data text. After MainActivity has fetched the forecast and saved it under
 * key_wearth00, the screen hides that text and lists five days under the city's title, and the
 * back arrow finishes it.
 */
package com.mirivan.mhwjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirivan.mhwjs.activity.WearthActivity;
import com.mirivan.mhwjs.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The forecast HomeFragment cached, or the no-data text; the back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class WearthActivityTest {
    @Test
    public void listsCachedForecastOrNoDataText() throws Exception {
        // Built before AppServer starts and before any MainActivity runs, so nothing is cached
        // yet.
        WearthActivity empty = Robolectric.buildActivity(WearthActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_checkdata).getVisibility());
        AppServer.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A non-empty key_wearth00 means the forecast has been saved, so the second WearthActivity
        // finds it during setup.
        AppServer.waitFor(() -> !"".equals(SharedPreferencesUtil.getValue("key_wearth00", "")));
        WearthActivity a = Robolectric.buildActivity(WearthActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycle_view);
        assertEquals(View.GONE, a.findViewById(R.id.tv_checkdata).getVisibility());
        assertEquals("厦门市未来5天天气预报", ((TextView) a.findViewById(R.id.tool_bar_title)).getText().toString());
        assertEquals(5, list.getAdapter().getItemCount());
        TextView date = list.getChildAt(0).findViewById(R.id.tvdate);
        assertEquals("日期：01日星期一", date.getText().toString());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }
}
