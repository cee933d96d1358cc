/*
 * Checks connectivity and, when there is none, offers a dialog that sends the user to the system
 * wireless settings or, on cancel, hands control back through the OnClickListener callback.
 */
package com.torvatec.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

public class NetworkStateUtil {

    /**
     * True when a network is connected.
     */
    public static boolean checkNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check has to
        // come before isConnected.
        return info != null && info.isConnected();
    }

    /**
     * Offers the system's network settings; the cancel button calls the listener.
     */
    public static void setNetwork(final Context context, final OnClickListener listener) {
        // The dialog is made non-cancelable, so back or outside taps cannot dismiss it and one of
        // the two buttons must be chosen.
        new AlertDialog.Builder(context)
                .setTitle("网络提示")
                .setMessage("当前网络不可用，是否设置网络？")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is called without a null check, so callers must pass one.
                        listener.setNegativeButtonClickListener();
                    }
                })
                .setCancelable(false)
                .show();
    }

    public interface OnClickListener {
        void setNegativeButtonClickListener();
    }
}
