package com.torvatec;

import android.app.Application;

/**
 * The application class named in the manifest; getInstance gives the running application.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
