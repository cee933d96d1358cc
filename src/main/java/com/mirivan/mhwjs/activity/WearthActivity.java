/*
 * Shows a cached weather forecast as a vertical list. initVariables reads the forecast JSON from
 * SharedPreferencesUtil under KEY_Wearth, parses it with Gson into TianQiBean and copies
 * data.forecast into mList, the same list the adapter holds. initViews builds the toolbar, whose
 * title uses the parsed city, and the RecyclerView. loadData parses the cached string again and
 * either refreshes the list or, when nothing is cached, hides the list and shows tv_check. Because
 * loadData uses mRecyclerView and tv_check, it needs initViews to have run first.
 */
package com.mirivan.mhwjs.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.base.BaseActivity;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.RecyclerViewDecoration;
import com.mirivan.mhwjs.R;
import com.mirivan.mhwjs.beans.TianQiBean;
import com.mirivan.mhwjs.beans.TianQiDataBean;
import com.mirivan.mhwjs.utils.SharedPreferencesUtil;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WearthActivity extends BaseActivity {
    private TextView title;
    /**
     * MyAdapter keeps this exact list instance, so clearing and refilling it and then calling
     * notifyDataSetChanged updates the rows without building a new adapter.
     */
    private List<TianQiDataBean.TQBean> mList = new ArrayList<>();

    @Override
    protected void initVariables() {
        // With the "" default, a missing preference is treated the same as an empty one and leaves
        // baseBean null.
        datajson = (String) SharedPreferencesUtil.getValue(SharedPreferencesUtil.KEY_Wearth, "");
        if (TextUtils.isEmpty(datajson)){
            baseBean=null;
        }else {
            baseBean=GsonUtil.buildGson().fromJson(datajson, TianQiBean.class);
            // The parsed bean is used directly, so data and forecast are expected to be present in
            // the cached JSON.
            List<TianQiDataBean.TQBean> forecast = baseBean.data.forecast;
            mList.clear();
            mList.addAll(forecast);
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_wearth);
        initAD();
        initToolBar();
        initView();
    }

    private RecyclerView mRecyclerView;

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        // The adapter receives mList itself rather than a copy, which is what lets loadData
        // refresh it in place.
        mAdapter = new MyAdapter(mList);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        //设置item之间的间隔
        RecyclerViewDecoration itemDecoration = new RecyclerViewDecoration(this, LinearLayoutManager.VERTICAL, 2, 0xffEBEBEB);
        mRecyclerView.addItemDecoration(itemDecoration);


        mRecyclerView.setAdapter(mAdapter);
    }

    private void initAD() {

    }

    private void initToolBar() {
        // tv_check is looked up here rather than in initView, and loadData depends on this lookup
        // having happened.
        tv_check = (TextView) findViewById(R.id.tv_checkdata);
        title = (TextView) findViewById(R.id.tool_bar_title);
        // When nothing is cached there is no city, so the title falls back to the label alone.
        if (baseBean==null){
            title.setText("未来5天天气预报");
        }else {
            title.setText(baseBean.city + "未来5天天气预报");
        }


        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData() {
        Log.e("天气预报00", datajson + "");
        // datajson is only assigned in initVariables, so this branch parses the same cached text
        // again rather than reading the preference afresh.
        if (TextUtils.isEmpty(datajson)) {
            mRecyclerView.setVisibility(View.GONE);
            tv_check.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            tv_check.setVisibility(View.GONE);
            baseBean = GsonUtil.buildGson().fromJson(datajson, TianQiBean.class);
            List<TianQiDataBean.TQBean> forecast = baseBean.data.forecast;
            mList.clear();
            mList.addAll(forecast);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<TianQiDataBean.TQBean> mList;

        public MyAdapter(List<TianQiDataBean.TQBean> mList) {
            this.mList = mList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflating with the parent and attachToRoot false applies the parent's layout params
            // while leaving the RecyclerView to attach the row itself.
            View view = getLayoutInflater().inflate(R.layout.item_wearth, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Each row shows nine forecast fields behind fixed labels; string concatenation prints
            // "null" for any field that is missing.
            TianQiDataBean.TQBean tqBean = mList.get(position);
            holder.tvdate.setText("日期：" + tqBean.date);
            holder.tvhigh.setText("最高温度：" + tqBean.high);
            holder.tvfengli.setText("风力：" + tqBean.fl);
            holder.tvlow.setText("最低温度：" + tqBean.low);
            holder.tvfengxiang.setText("风向" + tqBean.fx);
            holder.tvtype.setText("天气" + tqBean.type);
            holder.tvsunrise.setText("早上：" + tqBean.sunrise);
            holder.tvsunset.setText("晚上：" + tqBean.sunset);
            holder.tvnotice.setText("温馨语：" + tqBean.notice);

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Finds the nine TextViews once per inflated row, so onBindViewHolder only sets text on
     * recycled rows.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvdate;
        private TextView tvsunrise;
        private TextView tvsunset;
        private TextView tvhigh;
        private TextView tvfengli;
        private TextView tvlow;
        private TextView tvfengxiang;
        private TextView tvtype;
        private TextView tvnotice;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvdate = (TextView) itemView.findViewById(R.id.tvdate);
            tvsunrise = (TextView) itemView.findViewById(R.id.tvsunrise);
            tvsunset = (TextView) itemView.findViewById(R.id.tvsunset);
            tvhigh = (TextView) itemView.findViewById(R.id.tvhigh);
            tvfengli = (TextView) itemView.findViewById(R.id.tvfengli);
            tvlow = (TextView) itemView.findViewById(R.id.tvlow);
            tvfengxiang = (TextView) itemView.findViewById(R.id.tvfengxiang);
            tvtype = (TextView) itemView.findViewById(R.id.tvtype);
            tvnotice = (TextView) itemView.findViewById(R.id.tvnotice);
        }
    }

    private MyAdapter mAdapter;
    private String datajson;
    /**
     * Null when nothing is cached; initToolBar checks for this before reading the city.
     */
    private TianQiBean baseBean;
    private TextView tv_check;
}
