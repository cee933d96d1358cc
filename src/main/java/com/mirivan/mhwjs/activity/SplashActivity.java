/*
 * Splash screen that inflates its layout, then passes itself, MainActivity as a class and
 * DataServer.URL_SZ to KaiguanClients.load, which handles everything that happens after the
 * splash.
 */
package com.mirivan.mhwjs.activity;

import android.os.Bundle;

import com.torvatec.base.BaseActivity;
import com.torvatec.utils.KaiguanClients;
import com.mirivan.mhwjs.MainActivity;
import com.mirivan.mhwjs.R;
import com.mirivan.mhwjs.utils.DataServer;

/**
 * The launcher: the switch config decides which screen follows.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void loadData() {
        KaiguanClients.load(this, MainActivity.class, DataServer.URL_SZ);
    }
}
