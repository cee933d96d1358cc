/*
 * A title-less dialog holding only a ProgressBar. It is not cancelable, so back presses and
 * outside taps leave it up until a caller calls dismiss.
 */
package com.mirivan.mhwjs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A modal loading dialog.
 */
public class LoadingView extends Dialog {

    public LoadingView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
