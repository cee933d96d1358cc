/*
 * Registration screen that collects account, password, confirmation password and phone, checks
 * them locally, then submits them through DataServer.regist0 while a LoadingView is shown.
 * onCreate inflates the layout before ButterKnife.bind so the bound fields can find their views,
 * then sets up the toolbar title and back button. A button click runs the checks in order and
 * stops at the first failure with a toast. The server reply is parsed as JSON: its "text" value is
 * always toasted, and a "zt" of 1 closes the screen.
 */
package com.mirivan.mhwjs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvatec.utils.ToastUtil;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.mirivan.mhwjs.R;
import com.mirivan.mhwjs.utils.CallBack;
import com.mirivan.mhwjs.utils.DataServer;
import com.mirivan.mhwjs.utils.RegexValidateUtil;
import com.mirivan.mhwjs.view.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends AppCompatActivity {

    /**
     * Opens the screen without extras, so nothing is prefilled from the caller.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RegistActivity.class);
        context.startActivity(starter);
    }

    @Bind(R.id.metAccount)
    MaterialEditText mMetAccount;
    @Bind(R.id.metPassword)
    MaterialEditText mMetPassword;
    @Bind(R.id.metRePassword)
    MaterialEditText mMetRePassword;
    @Bind(R.id.btnRegist)
    Button mBtnRegist;
    @Bind(R.id.metPhone)
    MaterialEditText mMetPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binder's findRequiredView
        // calls need the views to already exist.
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        initToolBar();
    }

    private void initToolBar() {
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        // The toolbar title is set to the registration label, and the back icon finishes this
        // activity.
        title.setText("注册");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.btnRegist})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRegist:
                // All four inputs are trimmed, so a field holding only spaces counts as empty; the
                // phone is sent as entered, with no emptiness or format check.
                String account = mMetAccount.getText().toString().trim();
                String password = mMetPassword.getText().toString().trim();
                String rePassWord = mMetRePassword.getText().toString().trim();
                String Phone = mMetPhone.getText().toString().trim();
                // Checks run in a fixed order, first emptiness of account, password and
                // confirmation, then the format of each, and only the first failure is toasted;
                // the two passwords are both passed to the server as entered.
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.toastShow(this, "账号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.toastShow(this, "密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(rePassWord)) {
                    ToastUtil.toastShow(this, "请再次输入密码");
                    return;
                }
                if (!RegexValidateUtil.checkAccount(account)) {
                    ToastUtil.toastShow(this, "账号格式错误");
                    return;
                }
                if (!RegexValidateUtil.checkPassWord(password)) {
                    ToastUtil.toastShow(this, "密码格式错误");
                    return;
                }
                if (!RegexValidateUtil.checkPassWord(rePassWord)) {
                    ToastUtil.toastShow(this, "确认密码格式错误");
                    return;
                }
                // A new LoadingView is created for each submit and dismissed in both callbacks, so
                // every path out of the request closes it.
                final LoadingView mLoadingView = new LoadingView(this);
                mLoadingView.show();
                DataServer.regist0(account, password, rePassWord,Phone, new CallBack() {
                    @Override
                    public void onSuccess(byte[] responseBody) {
                        mLoadingView.dismiss();
                        JSONObject jobj = null;
                        try {
                            // The bytes are decoded with the platform default charset before JSON
                            // parsing.
                            String data = new String(responseBody);
                            Log.e("ssssssssss", data);
                            jobj = new JSONObject(data);
                            String text = jobj.optString("text");
                            ToastUtil.toastShow(RegistActivity.this, text);
                            // optInt returns 0 when "zt" is missing or not numeric, so in that
                            // case the screen stays open; a missing "text" toasts an empty string.
                            if (jobj.optInt("zt") == 1) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("ssssssssss", "sss", e);
                            ToastUtil.toastShow(RegistActivity.this, "注册失败");
                        }
                    }

                    @Override
                    public void onFailure(byte[] responseBody, Throwable error) {
                        // On a transport failure the loader is closed and no message is shown.
                        mLoadingView.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
