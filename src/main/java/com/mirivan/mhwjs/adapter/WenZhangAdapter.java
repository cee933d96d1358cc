/*
 * Binds posts from the caller's list into RecyclerView rows. Each row inflates item_wenzhang and
 * shows the post's title. The title picture is loaded through ImageLoader only when the post has
 * one. Taps go to the listener with the holder's position at click time, so the index stays
 * correct after rows move.
 */
package com.mirivan.mhwjs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirivan.mhwjs.R;
import com.mirivan.mhwjs.beans.MyPostEntity;
import com.mirivan.mhwjs.utils.ImageLoader;

import java.util.List;

/**
 * Shows the caller's list of posts, which it keeps by reference, as picture-and-title cells.
 */
public class WenZhangAdapter extends RecyclerView.Adapter<WenZhangAdapter.MyHolder> {
    private Context context;
    private List<MyPostEntity.InfoBean.ListBean> mDatas;
    private MyItemClickListener listener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public WenZhangAdapter(Context context, List<MyPostEntity.InfoBean.ListBean> mDatas, MyItemClickListener listener) {
        this.context = context;
        this.mDatas = mDatas;
        this.listener = listener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row gets matching layout params.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_wenzhang, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        MyPostEntity.InfoBean.ListBean bean = mDatas.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // A null or empty titlepic hides the image, so text-only posts leave no blank slot.
        // Visibility is set in both branches because holders are recycled and may still carry the
        // last post's state.
        if (TextUtils.isEmpty(bean.getTitlepic())) {
            holder.ivPic.setVisibility(View.GONE);
        } else {
            holder.ivPic.setVisibility(View.VISIBLE);
            ImageLoader.LoaderNet(context, bean.getTitlepic(), holder.ivPic);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens instead of capturing the bind-time
                // position, which goes stale after inserts or removals. It can be
                // RecyclerView.NO_POSITION (-1) while a layout is pending.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private ImageView ivPic;
        private TextView tvTitle;

        MyHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
