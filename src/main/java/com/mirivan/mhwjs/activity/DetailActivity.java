/*
 * Shows one article. start packs the title, picture path, class id and article id into the intent,
 * initVariables reads them back, and initViews builds the screen, loads the picture and requests
 * the text. The request callback parses the response into DetailEntity0 and fills the content and
 * time views, dismissing the loading view on both success and failure. The bottom buttons route
 * through onClick to favouriting on the server, copying the shown text, sharing it through a
 * chooser, or opening the report screen.
 */
package com.mirivan.mhwjs.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.base.BaseActivity;
import com.torvatec.utils.DateFormatUtils;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.mirivan.mhwjs.R;
import com.mirivan.mhwjs.beans.DetailEntity0;
import com.mirivan.mhwjs.utils.CallBack;
import com.mirivan.mhwjs.utils.DataServer;
import com.mirivan.mhwjs.utils.ImageLoader;
import com.mirivan.mhwjs.view.LoadingView;

import cz.msebera.android.httpclient.util.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity implements View.OnClickListener{

    private String mClassId;
    private String mAid;
    private String mTitle;
    private String picUrl;
    private ImageView mIvPic;
    private LoadingView mLoadingView;
    private TextView mTvContent;
    private TextView mTvTime;

    /**
     * The extra keys here must match those read in initVariables; the article id travels under the
     * key id.
     */
    public static void start(Context context, String title,String picurl, String classId,String aid) {
        Intent starter = new Intent(context, DetailActivity.class);
        starter.putExtra("classid", classId);
        starter.putExtra("titlepicfile", picurl);
        starter.putExtra("title", title);
        starter.putExtra("id", aid);

        context.startActivity(starter);
    }

    /**
     * The fields set here are read by initViews, setActionbar and both network requests; a missing
     * extra leaves its field null.
     */
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        mClassId = intent.getStringExtra("classid");
        mAid = intent.getStringExtra("id");
        mTitle = intent.getStringExtra("title");
        picUrl = intent.getStringExtra("titlepicfile");

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detail);
        setActionbar();
        initAD();

        mLoadingView = new LoadingView(this);
        mTvContent = (TextView) findViewById(R.id.tvContent);
        mTvTime = (TextView) findViewById(R.id.tvTime);

        TextView tvcollect = (TextView) findViewById(R.id.tvcollect);
        TextView tvShare = (TextView) findViewById(R.id.tvShare);
        TextView tvCopy = (TextView) findViewById(R.id.tvCopy);
        TextView tvjubao = (TextView) findViewById(R.id.tvjubao);
        tvjubao.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvcollect.setOnClickListener(this);

        mIvPic = (ImageView) findViewById(R.id.ivPic);

        // A null or empty picture path hides the image view instead of handing it to the loader.
        if(TextUtils.isEmpty(picUrl)){
            mIvPic.setVisibility(View.GONE);
        }else {
            ImageLoader.LoaderNet(this,picUrl,mIvPic);
        }

        // The loading view stays up until one of LoadPost's two callbacks dismisses it.
        mLoadingView.show();
        LoadPost();

    }

    private void initAD() {

    }

    /**
     * Builds an ACTION_SEND intent: with no image path it is typed as plain text; with a path to
     * an existing regular file that file is attached as a PNG stream. FLAG_ACTIVITY_NEW_TASK lets
     * a non-activity context start the chooser.
     */
    public static void shareMsg(Context context, String activityTitle, String msgTitle, String msgText,
                         String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imgPath);
            if (f != null && f.exists() && f.isFile()) {
                intent.setType("image/png");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, activityTitle));
    }

    @Override
    protected void loadData() {

    }
    private void LoadPost() {

        DataServer.requestHomeDetailText(this,mAid, mClassId, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                try {
                    // Decoded with the platform default charset.
                    String data = new String(responseBody);
                    Log.e("文章详情内容",data);
                    DetailEntity0 detailEntity = GsonUtil.buildGson().fromJson(data, DetailEntity0.class);
                    // A zt of 1 marks a usable article; any other value shows the placeholder text
                    // instead of the body.
                    if (detailEntity.getZt() == 1) {
                        //超文本Html
                        mTvContent.setText(Html.fromHtml(detailEntity.getNewstext()));
                        Log.e("ssssssss",detailEntity.getNewstext());
                        // A newstime of 13 or more characters is shown as it is; a shorter one is
                        // parsed as a long and passed to formatWithYMDHm, so 1500000000 gets
                        // formatted while a 13-character value is printed raw. A short non-numeric
                        // value throws NumberFormatException, caught below after the content text
                        // is already set.
                        mTvTime.setText(detailEntity.getNewstime().length()>=13?detailEntity.getNewstime():DateFormatUtils.formatWithYMDHm(Long.parseLong(detailEntity.getNewstime())));
                    } else {
                        mTvContent.setText("暂无内容");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
            }
        });
    }
    /**
     * The title is set only when the layout has a tool_bar_title view.
     */
    private void setActionbar() {
        // 获取导航栏
        TextView toolBarTitle = (TextView) findViewById(R.id.tool_bar_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        if (toolBarTitle != null) {
            toolBarTitle.setText(mTitle);
        }
    }

    /**
     * Asks the server to favourite this article and shows the server's text reply as a toast.
     */
    private void shoucan() {
        DataServer.requestFava(this,mAid, mClassId, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                String scdata = new String(responseBody);
                try{
                    JSONObject jsonObject = new JSONObject(scdata);

                    jsonObject.getInt("zt");
                    // getString throws JSONException when text is absent; the catch then logs and
                    // no toast appears.
                    String text = jsonObject.getString("text");
                    ToastUtil.toastShow(DetailActivity.this,text);

                }catch (JSONException e){
                    e.printStackTrace();
                    Log.e("解析失败==",e.getMessage());
                }

            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                Log.e("收藏失败==", "" + error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvcollect:
                shoucan();
                break;
            case R.id.tvCopy:
                // Copies whatever the content view currently shows, which is the placeholder or
                // layout text if loading has not succeeded.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData.newPlainText("Label", mTvContent.getText());
                cm.setPrimaryClip(mClipData);
                ToastUtil.toastShow(this,"内容已复制到剪切板");
                break;
            case R.id.tvShare:
                // Passes a null image path, so shareMsg always sends this as plain text.
                shareMsg(this, "分享好友", "标题", mTvContent.getText().toString(), null);
                break;
            case R.id.tvjubao:
                JuBaoActivity.start(this);
                break;
        }

    }
}
