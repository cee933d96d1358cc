/*
 * update shows a LoadingView and downloads info.qrurl with the shared async client straight into a
 * file named after info.fileName. The dialog is dismissed on either outcome. On success the file
 * goes to UpdateUtil.install with info.isForce; on failure a toast reports the status code.
 */
package com.mirivan.mhwjs.utils.download;

import android.content.Context;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.mirivan.mhwjs.view.LoadingView;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * Downloads the update package to the external cache, where DataServer.getSz looks for it, then
 * installs it.
 */
public class UpdateAgent {
    private Context context;
    private UpdateInfo info;

    public UpdateAgent(Context context, UpdateInfo info) {
        this.context = context;
        this.info = info;
    }

    public void update() {
        final LoadingView loadingView = new LoadingView(context);
        loadingView.show();
        // The path depends only on fileName. For example, "app" always maps to app.apk in the
        // external cache directory.
        File target = new File(context.getExternalCacheDir(), info.fileName + ".apk");
        AsyncHttpClientUtil.getInstance().get(info.qrurl, new FileAsyncHttpResponseHandler(target) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                loadingView.dismiss();
                UpdateUtil.install(context, file, info.isForce);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                loadingView.dismiss();
                ToastUtil.onFailure(context, statusCode);
            }
        });
    }
}
