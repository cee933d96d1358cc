/*
 * Search reply with message text, status code and info; toZtString toasts the text, appending the
 * code unless it is 1.
 */
package com.mirivan.mhwjs.beans;

import android.content.Context;

import com.torvatec.utils.ToastUtil;

import java.io.Serializable;

public class SousuoBean implements Serializable {
    public String text;
    public int zt;
    public SousuoInfoBean info;

    public void toZtString(Context context) {
        ToastUtil.toastShow(context, text + (zt == 1 ? "" : "[状态码:" + zt + "]"));
    }
}
