/*
 * Runs the app's main screen: a bottom bar with three tabs, each showing a fragment in the R.id.tb
 * container. Only one fragment is visible at a time; the others stay hidden, not removed. On
 * creation it first shows the home fragment. If a user name and password are stored, it logs in
 * again and, on success, writes the returned profile fields back to preferences. On Android M and
 * later it also asks the system to exempt the app from battery optimizations. The static
 * mainActivity reference is set in initViews and cleared in onDestroy.
 */
package com.mirivan.mhwjs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.torvatec.base.BaseFragment;
import com.torvatec.utils.ToastUtil;
import com.mirivan.mhwjs.fragment.HomeFragment;
import com.mirivan.mhwjs.fragment.MineFragment;
import com.mirivan.mhwjs.fragment.StepFragment;
import com.mirivan.mhwjs.utils.CallBack;
import com.mirivan.mhwjs.utils.DataServer;
import com.mirivan.mhwjs.utils.SharedPreferencesUtils;

import ddd.eee.fff.nm.sp.SpotManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends com.torvatec.base.BaseActivity implements BottomNavigationBar.OnTabSelectedListener {
    public BottomNavigationBar bottomNavigationBar;
    /**
     * Points to the live instance from initViews until onDestroy; null before that and after.
     */
    public static MainActivity mainActivity;

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void setBarTin() {
        super.setBarTin();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before findViewById, or the bar lookup finds nothing.
        setContentView(R.layout.activity_main);
        mainActivity = this;

        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);

        bottomNavigationBar.setBarBackgroundColor("#FFF5F7F6");

        bottomNavigationBar.setActiveColor(R.color.colorPrimary);
        bottomNavigationBar.setInActiveColor("#FF888888");

        // The order of items fixes the tab positions 0, 1 and 2 that onTabSelected switches on.
        // initialise() is called only after all items are added.
        bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.main_1, "首页"))
                .addItem(new BottomNavigationItem(R.mipmap.main_4, "走路计步"))
                .addItem(new BottomNavigationItem(R.mipmap.main_5, "我的"))
                .initialise();
        bottomNavigationBar.setTabSelectedListener(this);
        // Shows the home fragment directly instead of through onTabSelected, so oldFragment is
        // non-null before onTabSelected first hides it.
        setDefaultFragment();


        // Auto-login reads the "truename" key as the account. A successful login overwrites
        // "truename" with the returned "hym", so later launches log in with that value.
        final String account = SharedPreferencesUtils.getPrefString(this, "truename", "");
        final String passWord = SharedPreferencesUtils.getPrefString(this, "password", "");
        //自动登录
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(passWord)) {

            DataServer.login0(account, passWord, new CallBack() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onSuccess(byte[] responseBody) {
                    try {

                        // Decodes the body with the platform default charset.
                        String response = new String(responseBody);
                        Log.e("onSuccess : ", "" + response);
                        JSONObject jsonObject1 = new JSONObject(response);
                        // optInt returns 0 when "zt" is missing or not a number, so that case is
                        // treated as a failed login.
                        int zt = jsonObject1.optInt("zt");
                        jsonObject1.optString("ts");
                        if (zt == 1) {
                            // Each getString throws JSONException if its key is missing. The catch
                            // below then shows the failure toast. Because every read happens
                            // before any write, a missing field leaves the stored profile
                            // unchanged.
                            String username = jsonObject1.getString("name");
                            Log.e("用户名", username);
                            String hym = jsonObject1.getString("hym");
                            Log.e("会员名", hym);
                            String dj = jsonObject1.getString("dj");
                            Log.e("用户等级", dj);
                            String rnd = jsonObject1.getString("rnd");
                            Log.e("登录rnd", rnd);
                            String userid = jsonObject1.getString("uid");
                            Log.e("用户ID", userid);
                            String email = jsonObject1.getString("email");
                            Log.e("email", "email:" + email);
                            String phone  = jsonObject1.getString("phone");

                            // The password is stored under both "password" and "pass"; "dj" goes
                            // to "groupname" and "hym" to "truename".
                            SharedPreferencesUtils.setPrefString(MainActivity.this, "password", passWord);
                            SharedPreferencesUtils.setPrefString(MainActivity.this, "userid", userid);
                            SharedPreferencesUtils.setPrefString(MainActivity.this, "username", username);
                            SharedPreferencesUtils.setPrefString(MainActivity.this, "truename", hym);
                            SharedPreferencesUtils.setPrefString(MainActivity.this, "rnd", rnd);
                            SharedPreferencesUtils.setPrefString(MainActivity.this, "pass", passWord);
                            SharedPreferencesUtils.setPrefString(MainActivity.this, "phone", phone);
                            SharedPreferencesUtils.setPrefString(MainActivity.this, "groupname", dj);
                            SharedPreferencesUtils.setPrefString(MainActivity.this, "email", email);
                        } else {
                            ToastUtil.toastShow(MainActivity.this, "自动登录失败，请重新登录");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.toastShow(MainActivity.this, "自动登录失败，请重新登录");
                    }
                }

                // A network failure is silent: no toast, and the stored values stay as they were.
                @Override
                public void onFailure(byte[] responseBody, Throwable error) {
                }
            });

        }

        // isIgnoringBatteryOptimizations exists only from API 23, hence the version check. If the
        // app is not yet exempt, the system exemption request for this package opens. Any
        // exception from launching it is swallowed, so a device without that screen simply skips
        // the request.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            String p = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(p))
            {
                try
                {
                    Intent intent = new Intent() ;
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + p));
                    startActivity(intent);
                }
                catch (Exception e){}
            }
        }
    }


    @Override
    protected void loadData() {

    }


    /**
     * Set by setDefaultFragment and onTabSelected to the index of the tab last shown.
     */
    private int lastSelectedPosition = 0;
    /**
     * One fragment per tab, created lazily on first selection and reused after that.
     */
    private BaseFragment mFragment1;
    private BaseFragment mFragment2;
    private BaseFragment mFragment3;
    /**
     * The fragment currently shown; onTabSelected hides it first, so it must be set before the
     * first tab change.
     */
    private BaseFragment oldFragment;

    /**
     * In one transaction, hides the current fragment and then shows or adds the fragment for the
     * new position. A fragment that is already added is shown and asked to reload its data; a
     * newly added one is not. For example, going from tab 0 to tab 2 for the first time hides
     * HomeFragment and adds a new MineFragment. Going back to tab 0 shows HomeFragment again and
     * calls its loadData.
     */
    @Override
    public void onTabSelected(int position) {
        bottomNavigationBar.selectTab(position);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.hide(oldFragment);
        switch (position) {
            case 0:
                if (mFragment1 == null) {
                    mFragment1 = new HomeFragment();
                }
                if (mFragment1.isAdded()) {
                    transaction.show(mFragment1);
                    mFragment1.loadData();
                } else {
                    transaction.add(R.id.tb, mFragment1);
                }
                lastSelectedPosition = position;
                oldFragment = mFragment1;
                break;
            case 1:
                if (mFragment2 == null) {
                    mFragment2 = new StepFragment();
                }
                if (mFragment2.isAdded()) {
                    transaction.show(mFragment2);
                    mFragment2.loadData();
                } else {
                    transaction.add(R.id.tb, mFragment2);
                }
                lastSelectedPosition = position;
                oldFragment = mFragment2;
                break;
            case 2:
                if (mFragment3 == null) {
                    mFragment3 = new MineFragment();
                }
                if (mFragment3.isAdded()) {
                    transaction.show(mFragment3);
                    mFragment3.loadData();
                } else {
                    transaction.add(R.id.tb, mFragment3);
                }
                lastSelectedPosition = position;
                oldFragment = mFragment3;

                break;
        }
        // Commits even if the activity's state was already saved, at the cost of the change
        // possibly not being restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {
    }

    /**
     * replace clears whatever is in R.id.tb and puts a new HomeFragment there. Each call creates a
     * fresh mFragment1 and makes it oldFragment.
     */
    public void setDefaultFragment() {
        lastSelectedPosition = 0;
        bottomNavigationBar.setFirstSelectedPosition(lastSelectedPosition);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mFragment1 = new HomeFragment();
        transaction.replace(R.id.tb, mFragment1);
        transaction.commit();
        oldFragment = mFragment1;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainActivity = null;
        // Clears the static reference so it does not outlive the activity, then calls
        // SpotManager's onDestroy for this context.
        SpotManager.getInstance(this).onDestroy();
    }
}
