/*
 * Lets a user sign in. After ButterKnife binds the account, password, login and register views, a
 * login tap validates the input and sends it through DataServer.login0 while a LoadingView shows.
 * On a reply whose zt is 1, it copies the returned user fields and the password into
 * SharedPreferences and closes the screen. Tapping the register text opens RegistActivity instead.
 * A new loading view is created for each attempt and dismissed in both callbacks.
 */
package com.mirivan.mhwjs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import com.mirivan.mhwjs.utils.SharedPreferencesUtils;
import com.mirivan.mhwjs.view.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    @Bind(R.id.metAccount)
    MaterialEditText mMetAccount;
    @Bind(R.id.metPassword)
    MaterialEditText mMetPassword;
    @Bind(R.id.btnLogin)
    Button mBtnLogin;

    @Bind(R.id.tvRegist)
    TextView mTvRegist;

    /**
     * Static entry point, so callers need only a Context; no extras are passed.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound ids up in it.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initToolBar();
    }

    private void initToolBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tool_bar_title);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText("登录");
        // The back arrow just finishes this activity, returning to whatever started it.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.btnLogin, R.id.tvRegist})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:

                final String account = mMetAccount.getText().toString().trim();
                final String passWord = mMetPassword.getText().toString().trim();

                // The checks run in this order, and only the first failing one shows a toast; the
                // format checks are reached only when both trimmed fields are non-empty.
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.toastShow(this, "账号不能为空");
                } else if (TextUtils.isEmpty(passWord)) {
                    ToastUtil.toastShow(this, "密码不能为空");
                } else if (!RegexValidateUtil.checkAccount(account)) {
                    ToastUtil.toastShow(this, "账号格式错误");
                } else if (!RegexValidateUtil.checkPassWord(passWord)) {
                    ToastUtil.toastShow(this, "密码格式错误");
                } else {
                    final LoadingView loadingView = new LoadingView(this);
                    loadingView.show();
                    // The network call is made only after all four checks pass; account and
                    // passWord are final so the callback can store the password.
                    DataServer.login0(account, passWord, new CallBack() {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onSuccess(byte[] responseBody) {
                            loadingView.dismiss();
                            try {
                                // The body is decoded with the platform default charset before
                                // JSON parsing.
                                String dataOnSuccess = new String(responseBody);

                                JSONObject object = new JSONObject(dataOnSuccess);

                                // optInt yields 0 when zt is missing or not a number, so such a
                                // reply takes the failure branch.
                                if (object.optInt("zt") == 1) {
                                    ToastUtil.toastShow(LoginActivity.this, "登录成功");
                                    // getString throws JSONException if any of these keys is
                                    // missing, which skips the remaining saves and the finish; the
                                    // catch only prints the trace, and the screen stays open with
                                    // no message.
                                    String username = object.getString("name");
                                    Log.e("用户名", username);

                                    String hym = object.getString("hym");
                                    Log.e("会员名", hym);

                                    String dj = object.getString("dj");
                                    Log.e("用户等级", dj);

                                    String rnd = object.getString("rnd");

                                    String userid = object.getString("uid");
                                    Log.e("用户ID", userid);

                                    String email = object.getString("email");
                                    Log.e("email", "email:" + email);
                                    String phone = object.getString("phone");

                                    // The password the user typed, not a value from the reply, is
                                    // written under both "password" and "pass"; "saytext" gets a
                                    // fixed value.
                                    SharedPreferencesUtils.setPrefString(LoginActivity.this, "password", passWord);

                                    SharedPreferencesUtils.setPrefString(LoginActivity.this, "userid", userid);
                                    SharedPreferencesUtils.setPrefString(LoginActivity.this, "username", username);
                                    SharedPreferencesUtils.setPrefString(LoginActivity.this, "truename", hym);
                                    SharedPreferencesUtils.setPrefString(LoginActivity.this, "rnd", rnd);
                                    SharedPreferencesUtils.setPrefString(LoginActivity.this, "pass", passWord);
                                    SharedPreferencesUtils.setPrefString(LoginActivity.this, "phone", phone);
                                    SharedPreferencesUtils.setPrefString(LoginActivity.this, "groupname", dj);
                                    SharedPreferencesUtils.setPrefString(LoginActivity.this, "email", email);
                                    SharedPreferencesUtils.setPrefString(LoginActivity.this, "saytext", "加油，加油");

                                    loadingView.dismiss();
                                    // Finishing after the saves returns to the screen that started
                                    // the login.
                                    finish();

                                } else {
                                    ToastUtil.toastShow(LoginActivity.this, "登录失败！！！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(byte[] responseBody, Throwable error) {
                            loadingView.dismiss();
                        }
                    });
                }
                break;
            case R.id.tvRegist:
                // LoginActivity is not finished here, so it stays beneath the registration screen.
                RegistActivity.start(this);
                break;
        }
    }
}
