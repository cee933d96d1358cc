/*
 * Shows a collapsing-toolbar screen whose view pager holds one TestFragment per title, with a
 * sliding tab strip labelling the pages. onCreate fills the title list mDatas with eleven entries
 * and builds fragmentList in a loop over it, so index i in both lists refers to the same page;
 * only then are the toolbar and pager set up. The inner adapter reads both lists directly, so they
 * must stay the same length: getCount uses mDatas while getItem indexes fragmentList.
 */
package com.mirivan.mhwjs.activity;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mirivan.mhwjs.R;
import com.mirivan.mhwjs.fragment.TestFragment;
import com.mirivan.mhwjs.view.PagerSlidingTabStrip_2;

import java.util.ArrayList;
import java.util.List;

public class BlessingActivity extends AppCompatActivity {
    /**
     * Pages in tab order, filled once in onCreate, so each adapter position always hands back the
     * same fragment instance.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    List<String> mDatas = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blessing);
        mDatas.add("春节");
        mDatas.add("情人节");
        mDatas.add("元宵节");
        mDatas.add("生日");
        mDatas.add("结婚");
        mDatas.add("圣诞节");
        mDatas.add("劳动节");
        mDatas.add("母亲节");
        mDatas.add("父亲节");
        mDatas.add("端午节");
        mDatas.add("中秋节");

        // Each fragment receives its own tab index, so position 3 gets a fragment built with 3
        // that matches the fourth title.
        for (int i = 0; i < mDatas.size(); i++) {
            fragmentList.add(TestFragment.newInstance(i));
        }
        initToolBar();
        initUI();
    }

    private void initUI() {
        CollapsingToolbarLayout mCollapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mCollapsingToolbar.setTitle("送祝福语");


        ViewPager pager_single = (ViewPager) findViewById(R.id.vp_1);
        FragmentManager fm = getSupportFragmentManager();
        /** 创建TestPageAdapter的实例*/
        TestPageAdapter myPageAdapter = new TestPageAdapter(fm);
        /** 绑定适配器 */
        pager_single.setAdapter(myPageAdapter);


        PagerSlidingTabStrip_2 tabs = (PagerSlidingTabStrip_2) findViewById(R.id.tabs_1);

        //字体颜色
        tabs.setTextColor(getResources().getColor(R.color.black));
        //下方滑动条颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        //选中文字的颜色
        tabs.setSelectedTextColor(getResources().getColor(R.color.colorPrimary));

        // 标签的字体大小
        tabs.setTextSize(16);


        // 配置滑动条和标签的高度（高度在其四边预留的空间）
        tabs.setTabPaddingBottom(6);
        tabs.setTabPaddingTop(6);


        // Bound last, once the pager has its adapter and the strip's colours, text size and
        // padding are configured.
        tabs.setViewPager(pager_single);

    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; the listener below makes tapping it behave like the back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Adapter over the outer activity's two lists; getPageTitle gives each tab the title at the
     * same position as its fragment.
     */
    class TestPageAdapter extends FragmentPagerAdapter {


        public TestPageAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mDatas.get(position);
        }
    }
}
