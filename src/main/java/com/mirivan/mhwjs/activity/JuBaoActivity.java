/*
 * Collects a report made of a reporter name, a reported name and a content text, checks them in
 * that order, and posts them through DataServer.jibao. The field bindings come from
 * ButterKnife.bind in onCreate. The first failing check shows its own toast and stops; a passing
 * form shows the loading view until the server replies, and a reply whose zt is 1 closes the
 * screen.
 */
package com.mirivan.mhwjs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvatec.utils.ToastUtil;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.mirivan.mhwjs.R;
import com.mirivan.mhwjs.utils.CallBack;
import com.mirivan.mhwjs.utils.DataServer;
import com.mirivan.mhwjs.view.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class JuBaoActivity extends AppCompatActivity {

    @Bind(R.id.met_1)
    MaterialEditText mMet_1;
    @Bind(R.id.met_2)
    MaterialEditText mMet_2;
    @Bind(R.id.metContent)
    MaterialEditText mMetContent;
    @Bind(R.id.btnSend)
    Button mBtnSend;
    /**
     * Created in onCreate after binding; shown before the request and dismissed in both callbacks.
     */
    private LoadingView mLoadingView;
    public static void start(Context context) {
        Intent starter = new Intent(context, JuBaoActivity.class);
        context.startActivity(starter);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jubao);
        // Must follow setContentView, since the generated binder looks each field up in the
        // inflated layout.
        ButterKnife.bind(this);
        initAD();
        initToolBar();
        mLoadingView = new LoadingView(this);
    }

    private void initAD() {

    }

    private void initToolBar() {
        Toolbar toolBar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.btnSend)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSend:
                // Inputs are trimmed first, so a field holding only spaces counts as empty.
                String name = mMet_1.getText().toString().trim();
                String cname = mMet_2.getText().toString().trim();
                String content = mMetContent.getText().toString().trim();
                if(TextUtils.isEmpty(name)){
                    ToastUtil.toastShow(this,"举报人不能为空");

                }else if (TextUtils.isEmpty(cname)){
                    ToastUtil.toastShow(this,"被举报人不能为空");

                }else if(TextUtils.isEmpty(content)){
                    ToastUtil.toastShow(this,"举报内容不能为空");

                }else if(content.length()<=mMetContent.getMaxCharacters() && content.length()>=mMetContent.getMinCharacters()){
                    mLoadingView.show();
                    DataServer.jibao(this, name, cname, content, new CallBack() {
                        @Override
                        public void onSuccess(byte[] responseBody) {
                            mLoadingView.dismiss();
                            try {
                                String data = new String(responseBody);
                                JSONObject jobj = new JSONObject(data);
                                // The server's text is shown whether or not the report was
                                // accepted; only zt equal to 1 finishes the activity, and optInt
                                // yields 0 when zt is missing, which keeps the form open.
                                ToastUtil.toastShow(JuBaoActivity.this,jobj.optString("text"));
                                if (jobj.optInt("zt") == 1) {
                                    finish();
                                }
                            } catch (JSONException e) {
                                // Malformed JSON leaves the form open with a generic data-error
                                // toast.
                                e.printStackTrace();
                                ToastUtil.toastShow(JuBaoActivity.this,"数据错误");
                            }
                        }

                        @Override
                        public void onFailure(byte[] responseBody, Throwable error) {
                            // A network failure only hides the loading view, leaving the inputs in
                            // place for another try.
                            mLoadingView.dismiss();
                        }
                    });
                }else {
                    ToastUtil.toastShow(this,"举报内容长度不符合");
                }
                break;
        }
    }
}
