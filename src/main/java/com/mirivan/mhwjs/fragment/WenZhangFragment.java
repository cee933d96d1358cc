/*
 * Shows a two-column grid of posts for one class id, loaded page by page from the server with a
 * POST. mDatas is the same list the adapter renders, and page and num track how far loading has
 * got. A pull from the top, and the first build of the view, clears the list and loads page 1. A
 * pull from the bottom loads the next page only while fewer posts are held than the last reported
 * num. tv_ts shows loading, empty and failure messages. Tapping a card opens DetailActivity, and
 * the floating button opens WearthActivity.
 */
package com.mirivan.mhwjs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.base.BaseFragment;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.RecyclerViewDecoration;
import com.torvatec.utils.StausCodeUtil;
import com.torvatec.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.mirivan.mhwjs.R;
import com.mirivan.mhwjs.activity.DetailActivity;
import com.mirivan.mhwjs.activity.WearthActivity;
import com.mirivan.mhwjs.adapter.WenZhangAdapter;
import com.mirivan.mhwjs.beans.MyPostEntity;
import com.mirivan.mhwjs.utils.DataServer;
import com.mirivan.mhwjs.utils.ParamsKey;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class WenZhangFragment extends BaseFragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Cached root view: initViews inflates and wires it only once, and returns the same instance
     * on later calls, so initUI and the first load are not repeated.
     */
    private View view;
    SwipyRefreshLayout mSwipyRefreshLayout;
    WenZhangAdapter mAdapter;
    RecyclerView mRecyclerView;
    TextView tv_ts;
    /**
     * Handed to the adapter as the same instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    List<MyPostEntity.InfoBean.ListBean> mDatas = new ArrayList<>();
    /**
     * Next page to request. It goes back to 1 on a top refresh and rises only after a successful
     * response.
     */
    int page = 1;
    /**
     * Total reported by the last response. It is 0 before any success, so a bottom pull then finds
     * nothing to load.
     */
    int num = 0;
    private final static String KEY_Classid = "Classid";
    String classid ;
    public static WenZhangFragment newInstance(String classid) {
        Bundle args = new Bundle();
        args.putString(KEY_Classid,classid);
        WenZhangFragment fragment = new WenZhangFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariables() {
        // classid is sent as the class parameter with every page request.
        classid = getArguments().getString(KEY_Classid);
    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_wenzhang, container, false);
            initUI();
        }
        return view;
    }

    private void initUI() {
        view.findViewById(R.id.wenzhang_floatingActionButton0).setOnClickListener(this);
        tv_ts = view.findViewById(R.id.tv_ts);
        mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.srl_refresh);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        // The tapped position indexes mDatas, the same list the adapter draws, so the card's
        // title, picture, class id and sid reach DetailActivity.
        mAdapter = new WenZhangAdapter(getActivity(), mDatas, new WenZhangAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                MyPostEntity.InfoBean.ListBean bean = mDatas.get(postion);
                DetailActivity.start(getContext(),bean.getTitle(),bean.getTitlepic(),bean.getClassid(),bean.getSid());
            }
        });
        // Two spans give two cards per row, scrolling vertically.
        final GridLayoutManager lm = new GridLayoutManager(getActivity(), 2);
        lm.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.addItemDecoration(new RecyclerViewDecoration(getActivity(), LinearLayoutManager.VERTICAL,2, 0xffebebeb));
        mRecyclerView.setAdapter(mAdapter);
        // Starts the first load as a top refresh, with the spinner showing.
        autoRefresh(true);
    }


    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wenzhang_floatingActionButton0:
              startActivity(new Intent(getContext(), WearthActivity.class));
                break;

        }

    }


    /**
     * Shows the loading hint, then posts enews, classid and the current page to URL_BASE +
     * URL_HOME. On success the parsed list is appended.
     */
    public void initData() {
        tv_ts.setVisibility(View.VISIBLE);
        tv_ts.setText("正在加载。。。");

        RequestParams params = new RequestParams();
        params.put(ParamsKey.KEY_ENEWS, DataServer.ENEWS_CONTENT);
        params.put(ParamsKey.KEY_CLASSID, classid);
        params.put(ParamsKey.KEY_PAGE, page);
        Log.e("文章列表接口地址 : ", DataServer.URL_BASE + DataServer.URL_HOME+"?"+params.toString());
        AsyncHttpClientUtil.getInstance().post((DataServer.URL_BASE + DataServer.URL_HOME), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Stops the spinner through post, so the change runs on the layout's own message
                // queue.
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                String json = new String(responseBody);
                Log.e("文章列表", json);
                // If a response does not parse or carries no list, mDatas stays unchanged and the
                // hint says the load failed.
                try {
                    MyPostEntity.InfoBean baseBean = GsonUtil.buildGson().fromJson(json, MyPostEntity.InfoBean.class);
                    List<MyPostEntity.InfoBean.ListBean> listBeen = baseBean.getList();

                    // Appends rather than replaces. A top refresh has already cleared the list, so
                    // page 1 starts fresh and later pages extend it.
                    mDatas.addAll(listBeen);
                    mAdapter.notifyDataSetChanged();
                    // num is the post count of the class; page becomes the next page to ask for.
                    num = baseBean.getNum();
                    page++;
                    // Checked after the append, so the hint says empty only when no page has given
                    // any items.
                    if (mDatas.size() == 0) {
                        tv_ts.setVisibility(View.VISIBLE);
                        tv_ts.setText("没数据");
                    } else {
                        tv_ts.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    tv_ts.setText("加载失败\n下拉重新加载");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                // page is still 1 only when no page has loaded since the last top refresh. That
                // failure fills the hint with the status text, while a failed later page only
                // shows a toast and leaves the grid as it is.
                if (page == 1) {
                    tv_ts.setVisibility(View.VISIBLE);
                    tv_ts.setText(StausCodeUtil.getStausCode(statusCode)+"\n加载失败\n下拉重新加载");
                } else {
                    ToastUtil.onFailure(getActivity(), statusCode);
                }
            }

        });
    }

    /**
     * Shows the spinner, then calls onRefresh directly, as if the user had pulled from the chosen
     * edge.
     */
    private void autoRefresh(final boolean isTop) {
        mSwipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(true);
            }
        });
        if (isTop) {
            onRefresh(SwipyRefreshLayoutDirection.TOP);
        } else {
            onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Clearing and notifying before the request removes stale posts from the grid at once, and
        // resetting page makes the request ask for page 1.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            initData();
        } else {
            // Example: num is 25 and 10 posts are held, so 10 < 25 and the next page is requested.
            // With 25 held, no request is made.
            if (mDatas.size() < num) {
                initData();
            } else {
                // No request will follow to stop the spinner, so it is stopped here.
                ToastUtil.toastShow(getActivity(), "没有更多数据了");
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
            }

        }
    }


}
