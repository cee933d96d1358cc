/*
 * Handler bound to the constructing thread's looper that keeps a Context and adds no message
 * handling.
 */
package com.mirivan.mhwjs.adcycle;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
    Context context;

    public CycleViewPagerHandler(Context context) {
        super();
        this.context = context;
    }
}
