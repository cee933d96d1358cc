/*
 * Holds update and sharing data as a bean, with one lazily created shared instance kept in a
 * public static field.
 */
package com.mirivan.mhwjs.utils.download;

import android.content.Context;

import com.torvatec.beans.BaseBean;
import com.mirivan.mhwjs.R;

public class UpdateInfo extends BaseBean {
    public String qrcode;//二维码地址


    public boolean hasUpdate = false;
    public int vo;
    public int ioson;
    public String feature;
    public int filelen;
    public String sharelink;
    public String sharetext;
    public String qrurl;

    public boolean isSilent = false;
    public boolean isForce = false;
    public boolean isAutoInstall = true;
    public boolean isIgnorable = true;
    public boolean isWifiOnly = true;
    public String fileName ="app";


    /**
     * Replaces the shared instance no matter which object this is called on. It then sets that
     * instance's fileName to app_name plus vo, so vo 12 gives the app name followed by 12.
     */
    public void setUpgrade(Context context,UpdateInfo upgrade) {
        UpdateInfo.upgrade =upgrade;
        UpdateInfo.upgrade.fileName = context.getString(R.string.app_name) + UpdateInfo.upgrade.vo;
    }

    public static UpdateInfo getInstanst() {
        return upgrade == null ? upgrade = new UpdateInfo() : upgrade;
    }

    public static UpdateInfo upgrade=null;
}
