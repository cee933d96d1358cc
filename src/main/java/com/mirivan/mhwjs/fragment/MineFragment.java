/*
 * Settings tab. The user counts as logged in when the truename stored in preferences is non-empty.
 * onResume refreshes the user line on every return to this tab. Clicks open login, open the
 * collection screen, run DataServer's update check, share the server's share text with its link,
 * or sign out. A confirmed sign-out blanks every stored user field and refreshes the line at once.
 */
package com.mirivan.mhwjs.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.base.BaseFragment;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.mirivan.mhwjs.R;
import com.mirivan.mhwjs.activity.LoginActivity;
import com.mirivan.mhwjs.activity.MyCollectActivity;
import com.mirivan.mhwjs.utils.CallBack;
import com.mirivan.mhwjs.utils.DataServer;
import com.mirivan.mhwjs.utils.SharedPreferencesUtils;
import com.mirivan.mhwjs.utils.download.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings tab: the user line, my collection, update check, sharing the app and logging out.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Keys that are blanked on a confirmed sign-out. Once truename is empty, isLogin reports
     * logged out. A user field stored elsewhere but left off this list survives the sign-out.
     */
    private static final String[] USER_FIELDS = {"userid", "username", "truename", "rnd", "password",
            "pass", "phone", "groupname", "email", "saytext"};
    private TextView tvUser;

    @Override
    protected void initVariables() {

    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        tvUser = (TextView) view.findViewById(R.id.tv_user);
        tvUser.setOnClickListener(this);
        view.findViewById(R.id.tv_collect).setOnClickListener(this);
        view.findViewById(R.id.tv_update).setOnClickListener(this);
        view.findViewById(R.id.tv_share).setOnClickListener(this);
        view.findViewById(R.id.tv_logout).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so the line picks up preference changes made while another
        // screen was on top.
        loadData();
    }

    @Override
    public void loadData() {
        // tvUser is null until initViews has inflated the layout, so an earlier call does nothing.
        if (tvUser != null) {
            tvUser.setText(isLogin() ? SharedPreferencesUtils.getPrefString(getContext(), "truename", "") : "登录/注册");
        }
    }

    private boolean isLogin() {
        return !TextUtils.isEmpty(SharedPreferencesUtils.getPrefString(getContext(), "truename", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When the user is already logged in, tapping the user line does nothing.
            case R.id.tv_user:
                if (!isLogin()) {
                    LoginActivity.start(getContext());
                }
                break;
            case R.id.tv_collect:
                if (isLogin()) {
                    MyCollectActivity.start(getContext());
                } else {
                    LoginActivity.start(getContext());
                }
                break;
            case R.id.tv_update:
                // Both callbacks are empty, so this fragment ignores the result. The true flag and
                // any reaction are handled inside DataServer.getSz.
                DataServer.getSz(getActivity(), true, new CallBack() {
                    @Override
                    public void onSuccess(byte[] responseBody) {
                    }

                    @Override
                    public void onFailure(byte[] responseBody, Throwable error) {
                    }
                });
                break;
            case R.id.tv_share:
                DataServer.getUpdataAndShare(new CallBack() {
                    @Override
                    public void onSuccess(byte[] responseBody) {
                        // The reply is parsed as UpdateInfo, and its sharetext and sharelink are
                        // joined with one space. For example, text "Try it" and link "L" give "Try
                        // it L".
                        UpdateInfo info = GsonUtil.buildGson().fromJson(new String(responseBody), UpdateInfo.class);
                        TestFragment.shareMsg(getContext(), "分享好友", getString(R.string.app_name),
                                info.sharetext + " " + info.sharelink);
                    }

                    @Override
                    public void onFailure(byte[] responseBody, Throwable error) {
                        ToastUtil.toastShow(getContext(), "分享失败");
                    }
                });
                break;
            case R.id.tv_logout:
                DataServer.signOut0(getContext(), new CallBack() {
                    @Override
                    public void onSuccess(byte[] responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody));
                            // Only zt == 1 clears the session. optInt gives 0 when zt is missing,
                            // so such a reply keeps the user logged in, and its text (empty if
                            // missing) is still shown as a toast.
                            if (object.optInt("zt") == 1) {
                                for (String field : USER_FIELDS) {
                                    SharedPreferencesUtils.setPrefString(getContext(), field, "");
                                }
                                // Refreshes directly, so the line switches to the login prompt
                                // without waiting for the next resume.
                                loadData();
                            }
                            ToastUtil.toastShow(getContext(), object.optString("text"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(byte[] responseBody, Throwable error) {
                    }
                });
                break;
        }
    }
}
