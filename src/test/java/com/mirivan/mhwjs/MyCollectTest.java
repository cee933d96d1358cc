/*
 * Checks the collection screen for a freshly registered user. Two favourites added through
 * DataServer show as two rows; a left swipe on the first row shows its delete button, and deleting
 * removes that favourite on the server. Tapping the row that is left opens its detail, and both
 * page buttons report the bounds of a single page. A second test checks that a user with no
 * favourites sees the empty text and no list.
 */
package com.mirivan.mhwjs;

import static com.mirivan.mhwjs.Ui.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mirivan.mhwjs.activity.DetailActivity;
import com.mirivan.mhwjs.activity.MyCollectActivity;
import com.mirivan.mhwjs.utils.DataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My collection with its page bounds, and the empty state. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {
    /**
     * Sends one touch at (x, y) with down time 0 and no meta state straight to the view's
     * dispatchTouchEvent, so the list's swipe handling runs as it would for a finger.
     */
    private static void touch(View v, int action, int x, int y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void listsDeletesBySwipeAndOpens() throws Exception {
        String uid = newUser();
        for (String sid : new String[]{"11", "12"}) {
            // The server count is read before each request, so each call must add exactly one
            // favourite for this user.
            int n = AppServer.server.favaCount(uid);
            Ui.call(cb -> DataServer.requestFava(host(), sid, "374", cb));
            assertEquals(n + 1, AppServer.server.favaCount(uid));
        }
        MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_myCollect);
        AppServer.waitFor(() -> list.getChildCount() == 2);
        // Pauses 200 ms and then passes an always-true condition to waitFor, so the work waitFor
        // does between checks runs once more before the first row is read.
        Thread.sleep(200);
        AppServer.waitFor(() -> true);
        View row = list.getChildAt(0);
        assertEquals("新春快乐", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        // Touches at the row's vertical middle; moving from x 300 to x 100 is a 200-pixel move to
        // the left, well past the touch slop, so the list opens that row's menu.
        int y = row.getTop() + row.getHeight() / 2;
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        touch(list, MotionEvent.ACTION_MOVE, 100, y);
        touch(list, MotionEvent.ACTION_UP, 100, y);
        // Child 1 of a swipe row is the menu laid out beside the app's own view, and its first
        // child is the delete button.
        TextView del = (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
        assertEquals("删除", del.getText().toString());
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        AppServer.waitFor(() -> AppServer.server.favaCount(uid) == 1 && "删除成功".equals(toast()));
        assertEquals(1, list.getChildCount());
        // Row 0 was post 11 and has just been deleted, so the row now at index 0 is post 12.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent d = next();
        assertEquals(DetailActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("12", d.getStringExtra("id"));
        // Both rows fit on one page, so the up button gives the first-page toast and the down
        // button gives the last-page toast.
        tap(a, R.id.up_pages);
        assertEquals("已经是第一页了", toast());
        tap(a, R.id.down_pages);
        assertEquals("已经是最后一页了", toast());
    }

    @Test
    public void emptyCollectionShowsText() throws Exception {
        newUser();
        MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // With no favourites the empty text becomes visible and the list is hidden.
        AppServer.waitFor(() -> a.findViewById(R.id.tv_myCollect_neirong).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.list_myCollect).getVisibility());
    }
}
