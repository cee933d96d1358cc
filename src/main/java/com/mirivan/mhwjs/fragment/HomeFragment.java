/*
 * Home screen that shows article categories as tabbed pages, the current city's weather and
 * shortcut buttons. Category JSON read in initVariables is parsed in initViews; if it is empty or
 * fails to parse, initData downloads it and on success rebuilds mDatas and fragmentList and
 * notifies the tab strip and adapter. The adapter takes titles and count from mDatas but pages
 * from fragmentList, so the two lists have to stay the same length. A location lookup posts to
 * handler, whose message 1 offers to switch city and, if accepted, saves it and calls sz to fetch
 * weather again.
 */
package com.mirivan.mhwjs.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.base.BaseFragment;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.NetworkStateUtil;
import com.mirivan.mhwjs.R;
import com.mirivan.mhwjs.activity.BlessingActivity;
import com.mirivan.mhwjs.activity.ExerciseActivity;
import com.mirivan.mhwjs.beans.FenLeiBean;
import com.mirivan.mhwjs.beans.FenLeiHttpBean;
import com.mirivan.mhwjs.beans.TianQiBean;
import com.mirivan.mhwjs.utils.CallBack;
import com.mirivan.mhwjs.utils.DataServer;
import com.mirivan.mhwjs.utils.LocationUtils;
import com.mirivan.mhwjs.utils.RequestPermissions;
import com.mirivan.mhwjs.utils.SharedPreferencesUtil;
import com.mirivan.mhwjs.utils.SharedPreferencesUtils;
import com.mirivan.mhwjs.view.PagerSlidingTabStrip_2;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Status text for the category download; hidden once a list is ready.
     */
    private TextView loadTv;
    /**
     * Kept between calls so initViews inflates and wires everything only the first time and
     * afterwards returns the same view.
     */
    private View view;

    private PagerSlidingTabStrip_2 tabs;
    MyPageAdapter myPageAdapter;
    private TextView tv_city, tv_tq;
    private String json;

    /**
     * One WenZhangFragment per entry of mDatas, in the same order, each made from that category's
     * classid.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Index of the selected tab, updated by the page-change listener.
     */
    int pos = 0;

    @Override
    protected void initVariables() {
        // This is the cached category JSON; an empty string means nothing is cached, and initViews
        // then downloads the list, as it does when the cached JSON does not parse.
        json = SharedPreferencesUtils.getPrefString(getContext(), "373lrsmj", "");
    }

    /**
     * Categories in tab order; the adapter reads titles and the page count from here.
     */
    List<FenLeiBean.FLBean> mDatas = new ArrayList<>();

    /**
     * Downloads the category list, caches the raw response once it parses, and rebuilds the pages;
     * it runs only when no usable cached JSON exists.
     */
    private void initData() {
        // Only the status text depends on the network state; the request is sent either way.
        if (!NetworkStateUtil.checkNetworkState(getContext())) {
            loadTv.setText("当前无网络,请检查网络");
        } else {
            loadTv.setText("正在加载数据。。。。。");
        }
        loadTv.setVisibility(View.VISIBLE);
        DataServer.requestTypeList(new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                String data = new String(responseBody);
                Log.e("首页栏目下载", data);
                try {
                    // Malformed JSON throws inside fromJson, before mDatas is cleared, so the old
                    // list stays and only the failure text shows.
                    FenLeiHttpBean fenLeiHttpBean = GsonUtil.buildGson().fromJson(data, FenLeiHttpBean.class);
                    mDatas.clear();
                    mDatas.addAll(fenLeiHttpBean.info.list);
                } catch (Exception e) {
                    loadTv.setText("加载失败");
                    return;
                }
                // Only a response that parses is cached, so later launches read it instead of
                // downloading again.
                SharedPreferencesUtils.setPrefString(getActivity(), "373lrsmj", data);
                loadTv.setVisibility(View.GONE);
                // initData can be called from initViews before tabs and myPageAdapter are
                // assigned, hence these null checks.
                if (tabs != null)
                    tabs.notifyDataSetChanged();
                Log.e("首页mDatas", "=" + mDatas.size());

                // Pages are rebuilt from scratch so fragmentList matches mDatas index for index.
                fragmentList.clear();
                for (FenLeiBean.FLBean flBean : mDatas) {
                    fragmentList.add(WenZhangFragment.newInstance(flBean.classid));
                }

                if (myPageAdapter != null)
                    myPageAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                // A failed request is only logged; the status text keeps its loading or no-network
                // message.
                Log.e("HomeFragment有误", error.getMessage() + "");
            }
        });
    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            loadTv = (TextView) view.findViewById(R.id.load_tv);

            // The five shortcuts tv00 to tv04 open ExerciseActivity with the indexes 0 to 4 in
            // onClick.
            view.findViewById(R.id.tv00).setOnClickListener(this);
            view.findViewById(R.id.tv01).setOnClickListener(this);
            view.findViewById(R.id.tv02).setOnClickListener(this);
            view.findViewById(R.id.tv03).setOnClickListener(this);
            view.findViewById(R.id.tv04).setOnClickListener(this);

            view.findViewById(R.id.tv_blessing).setOnClickListener(this);

        // A cached list is used as it is, with no refresh; only an empty cache, or one that does
        // not parse, triggers a download.
        if (TextUtils.isEmpty(json)) {
            initData();
        } else {
            loadTv.setVisibility(View.GONE);
            // mDatas is filled before the pager and tabs are built below, so a cached list shows
            // at once without any notify calls.
            try {
                FenLeiHttpBean fenLeiHttpBean = GsonUtil.buildGson().fromJson(json, FenLeiHttpBean.class);
                mDatas.clear();
                mDatas.addAll(fenLeiHttpBean.info.list);
            } catch (Exception e) {
                // The pages built below then start empty and are filled by initData's success
                // callback.
                initData();
            }
        }
            tv_city = (TextView) view.findViewById(R.id.tv_city);
            tv_tq = (TextView) view.findViewById(R.id.tv_tq);
            // A false result leads to RequestPermissions.openPre; the location lookup further down
            // starts whatever the result is.
            RequestPermissions.diweiExternalStorage(getActivity(), new RequestPermissions.PermissionCallBack() {
                @Override
                public void setOnPermissionListener(Boolean bo) {
                    if (!bo) {
                        RequestPermissions.openPre(getActivity());
                    }
                }
            }, 3);

            // Built from mDatas as it stands now; on the download path it may still be empty here.
            fragmentList.clear();
            for (FenLeiBean.FLBean flBean : mDatas) {
                fragmentList.add(WenZhangFragment.newInstance(flBean.classid));
            }
            ViewPager pager = (ViewPager) view.findViewById(R.id.vp_1);

            // The child fragment manager is used, so the pages belong to this fragment and go
            // with it.
            FragmentManager fm = getChildFragmentManager();
            myPageAdapter = new MyPageAdapter(fm);
            pager.setAdapter(myPageAdapter);

            tabs = (PagerSlidingTabStrip_2) view.findViewById(R.id.tabs_1);

            tabs.setTextColor(0xff939594);
            tabs.setSelectedTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tabs.setIndicatorColor(getActivity().getResources().getColor(R.color.colorPrimary));
            tabs.setTextSize(16);

            tabs.setTabPaddingBottom(10);//设置标题距离底部的距离
            tabs.setTabPaddingTop(5);//设置标题距离顶部的距离
            tabs.setViewPager(pager);

            // The listener is given to the strip rather than the pager and does nothing but record
            // the selected index in pos.
            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    pos = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Weather is fetched for the saved city first; the location result may later prompt a
            // switch and a second fetch.
            sz();
            // Results come back through handler, where message 1 opens the switch-city dialog.
            LocationUtils.getCNBylocation(getActivity(), handler);
        }
        return view;
    }

    /**
     * Made with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates this fragment.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Only what == 1 is handled; every message still reaches the default handling below.
            switch (msg.what) {
                case 1:
                    //弹出对话框的显示
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    // adminArea and cityName are static fields of LocationUtils, read when the
                    // message arrives.
                    builder.setTitle("提示").setMessage("系统定位您现在" + LocationUtils.adminArea + LocationUtils.cityName + ",是否切换到" + LocationUtils.cityName)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // City and province are saved before sz runs, because sz
                                        // reads the city back from preferences.
                                        SharedPreferencesUtil.putValue(SharedPreferencesUtil.KEY_city, LocationUtils.cityName);
                                        SharedPreferencesUtil.putValue(SharedPreferencesUtil.KEY_sheng, LocationUtils.adminArea);
                                        sz();

                                    } catch (Exception e) {
                                    }
                                }
                            })
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    // Not cancelable, so the dialog closes only through one of its two buttons.
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private void initAD() {
    }

    @Override
    public void loadData() {
        initAD();
    }

    /**
     * Shows the saved city and requests its weather; the reply sets tv_tq and, for status 200,
     * stores the raw JSON.
     */
    public void sz() {
        // The default applies until a city has been saved.
        String city = (String) SharedPreferencesUtil.getValue(SharedPreferencesUtil.KEY_city, "厦门市");
        tv_city.setText(city);

        // The city name is appended directly to DataServer.URL_tq to form the request URL.
        AsyncHttpClientUtil.getInstance().get(DataServer.URL_tq + city, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // This local json hides the field json, so the cached category text is not
                // touched.
                String json = new String(responseBody);

                Log.e("ssssssssssssssssss", json);
                try {
                    TianQiBean baseBean = GsonUtil.buildGson().fromJson(json, TianQiBean.class);
                    // Status 200 is taken to mean data.forecast has a first entry; a null or empty
                    // list throws and the catch shows 天气:未知.
                    if (baseBean.status == 200) {
                        tv_tq.setText("天气:" + baseBean.data.forecast.get(0).type);
                        // Only a reply with a forecast is stored, as WearthActivity lists it.
                        SharedPreferencesUtil.putValue(SharedPreferencesUtil.KEY_Wearth, json);
                    } else {
                        // Other statuses are appended to the text, so a status of 500 shows
                        // 天气:未知500.
                        tv_tq.setText("天气:未知" + baseBean.status);
                    }

                } catch (Exception e1) {
                    tv_tq.setText("天气:未知");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // The HTTP status is appended the same way as an unexpected reply status.
                tv_tq.setText("天气:未知" + statusCode);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each shortcut passes a fixed index to ExerciseActivity.start; tv_blessing opens
        // BlessingActivity instead.
        switch (v.getId()) {
            case R.id.tv00:
                ExerciseActivity.start(getContext(), 0);
                break;
            case R.id.tv01:
                ExerciseActivity.start(getContext(), 1);
                break;
            case R.id.tv02:
                ExerciseActivity.start(getContext(), 2);
                break;
            case R.id.tv03:
                ExerciseActivity.start(getContext(), 3);
                break;
            case R.id.tv04:
                ExerciseActivity.start(getContext(), 4);
                break;
            case R.id.tv_blessing:
                startActivity(new Intent(getContext(),BlessingActivity.class));
                break;
        }

    }

    /**
     * FragmentPagerAdapter keeps the fragments it has already created in the manager and calls
     * getItem only for positions it has not yet added, so a rebuilt fragmentList does not replace
     * pages already shown.
     */
    private class MyPageAdapter extends FragmentPagerAdapter {

        private MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and the count both come from mDatas, so every position asked for here lies
            // within it.
            return mDatas.get(position).classname;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Fragment getItem(int position) {
            Log.e("cxsssssssssss", "sss");
            // Positions index fragmentList directly, so it must hold at least getCount() entries.
            return fragmentList.get(position);
        }
    }


}
