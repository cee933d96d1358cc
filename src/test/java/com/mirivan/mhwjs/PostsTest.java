/*
 * Exercises the post list, post detail and report screens against AppServer. list calls
 * WenZhangActivity's own start method from a plain host activity, takes the intent it queued and
 * builds the activity from it, so the extras are the ones the app itself writes. fragment finds
 * the list fragment, whose onRefresh the tests call directly for top and bottom pulls. report
 * fills the three fields, taps send and returns the same activity, so a test can then check its
 * toast or whether it is finishing.
 */
package com.mirivan.mhwjs;

import static com.mirivan.mhwjs.Ui.*;
import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirivan.mhwjs.activity.DetailActivity;
import com.mirivan.mhwjs.activity.JuBaoActivity;
import com.mirivan.mhwjs.activity.WearthActivity;
import com.mirivan.mhwjs.activity.WenZhangActivity;
import com.mirivan.mhwjs.fragment.WenZhangFragment;
import com.mirivan.mhwjs.utils.DataServer;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The post list, the post detail and the report, with their failure and validation rules. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {
    private AppCompatActivity list(String classid) throws Exception {
        AppServer.start();
        WenZhangActivity.start(host(), classid, "t");
        return Robolectric.buildActivity(WenZhangActivity.class, next()).setup().get();
    }

    private WenZhangFragment fragment(AppCompatActivity a) {
        return (WenZhangFragment) a.getSupportFragmentManager().findFragmentById(R.id.lv_fragment_container);
    }

    @Test
    public void postListShowsReloadsAndOpens() throws Exception {
        AppCompatActivity a = list("374");
        RecyclerView rv = a.findViewById(R.id.recycle_view);
        // Class 374 holds three posts on the server; they show in a two-column grid with 新春快乐
        // first.
        AppServer.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals("新春快乐", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // A top pull empties the adapter at once, before the reload reply arrives, so the count is
        // 0 right away and 3 again after the wait.
        fragment(a).onRefresh(SwipyRefreshLayoutDirection.TOP);
        assertEquals(0, rv.getAdapter().getItemCount());
        AppServer.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // With 3 posts and 20 per page everything is already loaded, so a bottom pull only shows
        // the no-more-data toast.
        fragment(a).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("没有更多数据了", toast());
        tap(a, R.id.wenzhang_floatingActionButton0);
        assertEquals(WearthActivity.class.getName(), next().getComponent().getClassName());
        // Position 1 is post 12, and the detail intent carries its id and title as extras.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent d = next();
        assertEquals(DetailActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("12", d.getStringExtra("id"));
        assertEquals("岁岁平安", d.getStringExtra("title"));
    }

    @Test
    public void pullFromBottomLoadsNextPage() throws Exception {
        // With 2 posts per page the first load holds 2 of the 3 posts, the first bottom pull
        // fetches a second page with the last one, and the next pull finds nothing more; the
        // finally block restores 20 because later tests share the server.
        AppServer.start().postsPerPage = 2;
        try {
            AppCompatActivity a = list("374");
            RecyclerView rv = a.findViewById(R.id.recycle_view);
            AppServer.waitFor(() -> rv.getAdapter().getItemCount() == 2);
            fragment(a).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
            AppServer.waitFor(() -> rv.getAdapter().getItemCount() == 3);
            fragment(a).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
            assertEquals("没有更多数据了", toast());
        } finally {
            AppServer.server.postsPerPage = 20;
        }
    }

    @Test
    public void postListEmptyAndFailureTexts() throws Exception {
        // Class 999 has no posts, which gives the no-data text.
        AppCompatActivity a = list("999");
        TextView ts = a.findViewById(R.id.tv_ts);
        AppServer.waitFor(() -> "没数据".contentEquals(ts.getText()));
        // Pointing URL_BASE under /gone makes the next request fail with 404; the text then stacks
        // the status message, the load-failed line and the pull-to-reload hint, one per line.
        DataServer.URL_BASE = AppServer.server.url() + "/gone";
        fragment(a).onRefresh(SwipyRefreshLayoutDirection.TOP);
        AppServer.waitFor(() -> ts.getText().toString().contains("失败"));
        assertEquals("请求的地址不存在(404)\n加载失败\n下拉重新加载", ts.getText().toString());
        assertEquals(View.VISIBLE, ts.getVisibility());
    }

    @Test
    public void postDetailShowsCopiesSharesCollectsReports() throws Exception {
        String uid = newUser();
        DetailActivity.start(host(), "新春快乐", "/d/file/p1.png", "374", "11");
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, next()).setup().get();
        TextView content = a.findViewById(R.id.tvContent);
        AppServer.waitFor(() -> content.getText().length() > 0);
        assertEquals("祝你新春快乐，万事如意！", content.getText().toString().trim());
        // The time shows as the date and hour:minute of 1700000000000 ms in the default time zone,
        // the form %tF %<tR gives, yyyy-MM-dd HH:mm.
        assertEquals(String.format("%tF %<tR", 1700000000000L), ((TextView) a.findViewById(R.id.tvTime)).getText());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivPic).getVisibility());
        // Copy puts the post text on the clipboard, and share starts a chooser whose wrapped
        // intent carries the same text.
        tap(a, R.id.tvCopy);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(content.getText().toString(), cm.getPrimaryClip().getItemAt(0).getText().toString());
        tap(a, R.id.tvShare);
        Intent share = next();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(content.getText().toString(),
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // Collecting adds exactly one favourite for the new user, and the report button opens
        // JuBaoActivity.
        tap(a, R.id.tvcollect);
        AppServer.waitFor(() -> "收藏成功".equals(toast()));
        assertEquals(1, AppServer.server.favaCount(uid));
        tap(a, R.id.tvjubao);
        assertEquals(JuBaoActivity.class.getName(), next().getComponent().getClassName());
    }

    private JuBaoActivity report(JuBaoActivity a, String name, String cname, String content) {
        type(a, R.id.met_1, name);
        type(a, R.id.met_2, cname);
        type(a, R.id.metContent, content);
        tap(a, R.id.btnSend);
        return a;
    }

    @Test
    public void reportReachesServer() throws Exception {
        AppServer.start();
        // The nanosecond clock makes the name unique, so the last entry of the server's report
        // list can be matched to this report.
        String name = "r" + System.nanoTime();
        JuBaoActivity a = report(Robolectric.buildActivity(JuBaoActivity.class).setup().get(), name, "某人", "恶意广告！");
        // The activity finishes only after a successful report, so waiting for isFinishing waits
        // for the server's reply.
        AppServer.waitFor(a::isFinishing);
        assertEquals("举报成功", toast());
        Map<String, String> r = AppServer.server.reports.get(AppServer.server.reports.size() - 1);
        assertEquals(name + "|某人|恶意广告！", r.get("name") + "|" + r.get("cname") + "|" + r.get("text"));
    }

    @Test
    public void reportValidationInOrder() throws Exception {
        AppServer.start();
        // Each case breaks one rule and passes every rule checked before it, so the toasts prove
        // the order: reporter, reported person, blank content, then content length; a lone space
        // counts as empty, and 4 and 201 characters both fail the length rule.
        String[][] cases = {{" ", "b", "12345", "举报人不能为空"}, {"a", "", "12345", "被举报人不能为空"},
                {"a", "b", " ", "举报内容不能为空"}, {"a", "b", "1234", "举报内容长度不符合"},
                {"a", "b", "x".repeat(201), "举报内容长度不符合"}};
        JuBaoActivity a = Robolectric.buildActivity(JuBaoActivity.class).setup().get();
        for (String[] c : cases) {
            report(a, c[0], c[1], c[2]);
            assertEquals(c[3], toast());
        }
        // No rejected input finishes the activity; the 200-character content is then accepted and
        // adds one report.
        assertFalse(a.isFinishing());
        int before = AppServer.server.reports.size();
        report(a, "a", "b", "x".repeat(200));
        AppServer.waitFor(a::isFinishing);
        assertEquals(before + 1, AppServer.server.reports.size());
    }
}
