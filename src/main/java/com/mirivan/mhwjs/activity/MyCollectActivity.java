/*
 * Shows favourites as a paged list. initData asks DataServer.requestFavaList for one page,
 * replaces mColletList with its entries, derives the page count from the reported total and
 * refreshes CollectAdapter, which draws rows straight from mColletList. The previous and next
 * buttons step p within 1..page and reload. Tapping a row opens DetailActivity, and swiping a row
 * reveals a delete action that calls DataServer.delFava and drops the entry on success. onStart
 * and onResume both load page 1, and onResume also resets p.
 */
package com.mirivan.mhwjs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.mirivan.mhwjs.R;
import com.mirivan.mhwjs.beans.FavaEntity;
import com.mirivan.mhwjs.utils.CallBack;
import com.mirivan.mhwjs.utils.DataServer;
import com.mirivan.mhwjs.utils.ImageLoader;
import com.mirivan.mhwjs.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends AppCompatActivity implements View.OnClickListener {

    private SwipeMenuListView mSwipeMenuListView;
    private CollectAdapter mAdapter;

    private LoadingView mLoadingView;
    private View mNotData;

    /**
     * Deletion from the swipe menu runs only while this is 0, the value it starts with.
     */
    private int showType = 0;

    /**
     * Backing list for the adapter; it is replaced on every successful load and shrunk by deletes.
     */
    List<FavaEntity.InfoBean.ListBean> mColletList = new ArrayList<>();
    /**
     * p is the page currently shown, starting at 1; page is the total page count, which is 0 until
     * the first reply sets it.
     */
    private int p = 1;
    private int page;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);

        initToolbar();

        mLoadingView = new LoadingView(this);

        mNotData = findViewById(R.id.tv_myCollect_neirong);

        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.list_myCollect);
        mAdapter = new CollectAdapter();
        mSwipeMenuListView.setAdapter(mAdapter);

        // 点击单个条目，跳转
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the entry straight from mColletList because the adapter's getItem returns
                // null.
                FavaEntity.InfoBean.ListBean entity = mColletList.get(position);
                DetailActivity.start(MyCollectActivity.this, entity.getTitle(),entity.getTitlepic(), entity.getClassid(),entity.getAid());
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title color and fontsize
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(22);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        mSwipeMenuListView.setMenuCreator(creator);

        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the action's position within the swipe menu; the creator adds only the
                // delete item, so that item is 0.
                switch (index) {
                    case 0:
                        if (showType == 0) {
                            delete(position);
                        }
                        break;
                }

                // false : close the menu; true : not close the menu
                return false;
            }
        });
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MyCollectActivity.class);
        context.startActivity(starter);
    }

    @Override            //        启动页面就加载数据
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible the first page is reloaded, although p is reset
        // only in onResume.
        initData("1");
    }

    private void initToolbar() {

        Button btnUp = (Button) findViewById(R.id.up_pages);
        btnUp.setOnClickListener(this);
        Button btnDown = (Button) findViewById(R.id.down_pages);
        btnDown.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tool_bar_title);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle.setText("我 的 收 藏");
    }

    /**
     * index is the page number as a string; the loading view stays up until either callback
     * dismisses it.
     */
    private void initData(String index) {
        mLoadingView.show();

        DataServer.requestFavaList(this, index, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();

                String jsonString = new String(responseBody);
                Log.e("收藏列表", jsonString.toString());

                if (!TextUtils.isEmpty(jsonString)) {
                    // Clearing happens before parsing, so a reply with no info leaves the list
                    // empty and shows the no-data view in place of the list.
                    mColletList.clear();//先将集合清空
                    FavaEntity collectBean = GsonUtil.buildGson().fromJson(jsonString, FavaEntity.class);
                    FavaEntity.InfoBean infoBean = collectBean.getInfo();
                    if (infoBean == null) {
                        if (mNotData.getVisibility() != View.VISIBLE) {
                            mNotData.setVisibility(View.VISIBLE);
                            mSwipeMenuListView.setVisibility(View.GONE);
                        }
                    } else {
                        String num = infoBean.getNum();
                        int number = Integer.parseInt(num);
                        //计算页数
                        int fy = number % 20;
                        int fen = number / 20;
                        if (fen > 0) {
                            if (fy > 0) {
                                page = fen + 1;
                            } else {
                                page = fen;
                            }
                        } else {
                            page = 1;
                        }

                        // Shown after every load that returns info, as a reminder that rows can be
                        // swiped to delete.
                        Snackbar.make(mNotData, "向左滑动删除收藏~", Snackbar.LENGTH_SHORT).show();

                        List<FavaEntity.InfoBean.ListBean> list = infoBean.getList();
                        mColletList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
                Log.e("收藏列表加载失败", "收藏列表失败" + error.getMessage());
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up_pages:
                // Previous is refused at page 1 and next at or beyond page; since page is 0 before
                // the first reply, next is refused until a count has arrived.
                if (p <= 1) {
                    ToastUtil.toastShow(this, "已经是第一页了");
                } else if (p > 1) {
                    p--;
                    // p is changed before the request, so it already names the new page while that
                    // page loads, even if the request then fails.
                    initData(p + "");
                }
                break;
            case R.id.down_pages:
                if (p >= page) {
                    ToastUtil.toastShow(this, "已经是最后一页了");
                } else {
                    p++;
                    initData(p + "");
                }
                break;

            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 删除单个的收藏
     *
     * @param position 删除的是第几个
     */
    private void delete(int position) {
        mLoadingView.show();
        // The entry is captured before the request, so the callback removes that object rather
        // than whatever sits at position when the reply arrives.
        final FavaEntity.InfoBean.ListBean listBean = mColletList.get(position);
        DataServer.delFava(this, listBean.getFavaid(), new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                String result = new String(responseBody);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String text = object.getString("text");
                        int zt = object.getInt("zt");
                        // Only a reply with zt equal to 1 removes the row; any other zt leaves the
                        // list unchanged, and the server's text is shown only on success.
                        if (zt == 1) {
                            Toast.makeText(MyCollectActivity.this, text + "", Toast.LENGTH_SHORT).show();
                            mColletList.remove(listBean);
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("删除收藏数据:", "" + result);
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
                Log.e("删除收藏失败==", "" + error.getMessage());

            }
        });
    }

    @Override
    protected void onResume() {
        // Resetting p keeps the page counter in step with the first page that is reloaded here.
        p = 1;
        initData("1");
        super.onResume();
    }

    // 转换dp为px
    private int dp2px(int dp) {
        // applyDimension multiplies by the display density and the cast truncates: 90 dp at
        // density 2.0 gives 180 px, and at 1.5 gives 135 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Only getCount and getView carry data; getItem and getItemId return fixed values.
     */
    class CollectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mColletList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolader vHolader = null;
            // Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                vHolader = new ViewHolader();
                convertView = getLayoutInflater().inflate(R.layout.item_detail, null);
                vHolader.tv = (TextView) convertView.findViewById(R.id.tvContent);
                vHolader.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
                convertView.setTag(vHolader);
            } else {
                vHolader = (ViewHolader) convertView.getTag();
            }
            vHolader.tv.setText(mColletList.get(position).getTitle());
            String titlepic = mColletList.get(position).getTitlepic();
            // Visibility is set in both branches because a recycled row may carry the state of the
            // item it showed before.
            if (TextUtils.isEmpty(titlepic)) {
                vHolader.ivImg.setVisibility(View.GONE);
            } else {
                vHolader.ivImg.setVisibility(View.VISIBLE);
                ImageLoader.LoaderNet(MyCollectActivity.this, titlepic, vHolader.ivImg);
            }


            return convertView;
        }

        class ViewHolader {
            TextView tv;
            ImageView ivImg;
        }
    }
}
