/*
 * Shows one list of titled entries taken from the bundled "newyears" data, with a copy button and
 * a share button on each row. newInstance stores a tab index in the arguments. onCreateView reads
 * and parses the asset into testBean, then hands that index to a MyTAdapter. The adapter uses the
 * index to pick one of eleven lists in testBean, both to count rows and to bind them. Each row's
 * buttons pass its title to copy or shareMsg.
 */
package com.mirivan.mhwjs.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.mirivan.mhwjs.R;
import com.mirivan.mhwjs.beans.TestBean;
import com.mirivan.mhwjs.utils.AssetsHelper;

public class TestFragment extends Fragment{
    /**
     * Set in onCreateView before the adapter is attached, and then read by every adapter call; the
     * adapter has nothing to show until the view has been created.
     */
    private TestBean testBean;
    /**
     * Argument key shared by newInstance, which writes the tab index, and onCreateView, which
     * reads it back.
     */
    public static String POS = "POS";

    /**
     * Keeping pos in the arguments Bundle, not a field, lets the framework restore it when it
     * recreates the fragment.
     */
    public static TestFragment newInstance(int pos) {
        Bundle args = new Bundle();
        args.putInt(POS, pos);
        TestFragment fragment = new TestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the primary clip with stext as plain text, then shows a toast; getContext() means
     * this only works while the fragment is attached.
     */
    public void copy(String stext)
    {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", stext);
        cm.setPrimaryClip(mClipData);
        ToastUtil.toastShow(getContext(),"内容已复制到剪切板");
    }

    /**
     * Wraps a plain-text ACTION_SEND, carrying msgTitle as subject and msgText as body, in a
     * system chooser titled activityTitle, so the user picks the receiving app.
     */
    public static void shareMsg(Context context, String activityTitle, String msgTitle, String msgText) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, activityTitle));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        // The asset is read and parsed again each time the view is created, so testBean always
        // matches the current asset.
        String  newyears = AssetsHelper.readData(getContext(), "newyears");
        testBean = GsonUtil.buildGson().fromJson(newyears,TestBean.class);
        int pos = getArguments().getInt(POS);
        RecyclerView mRecyler = view.findViewById(R.id.recycle_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyler.setLayoutManager(manager);
        // The adapter is built after testBean is assigned, because its count and bind calls read
        // testBean at once.
        mRecyler.setAdapter(new MyTAdapter(pos));
        return view;
    }

    /**
     * pos picks the list: 0 years, 1 qrj, 2 yjj and so on up to 10 zqj. The same mapping must
     * appear in onBindViewHolder and getItemCount, or rows would be bound from a list other than
     * the one counted. For example, pos 3 counts getSr() and binds getSr().get(position).
     */
    class MyTAdapter extends RecyclerView.Adapter<MyHolder> {
        private int pos;

        public MyTAdapter(int pos) {
            this.pos = pos;
        }
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_test, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, int position) {
            // Fallback for an unmatched pos. With such a pos getItemCount returns 0, so no row is
            // ever bound with it.
            String mtitle = "空";
            switch (pos) {
                case 0:
                    mtitle = testBean.getYears().get(position).getTitle();
                    break;
                case 1:
                    mtitle = testBean.getQrj().get(position).getTitle();
                    break;
                case 2:
                    mtitle = testBean.getYjj().get(position).getTitle();
                    break;
                case 3:
                    mtitle = testBean.getSr().get(position).getTitle();
                    break;
                case 4:
                    mtitle = testBean.getJh().get(position).getTitle();
                    break;
                case 5:
                    mtitle = testBean.getSdj().get(position).getTitle();
                    break;
                case 6:
                    mtitle = testBean.getLdj().get(position).getTitle();
                    break;
                case 7:
                    mtitle = testBean.getMqj().get(position).getTitle();
                    break;
                case 8:
                    mtitle = testBean.getFqj().get(position).getTitle();
                    break;
                case 9:
                    mtitle = testBean.getDwj().get(position).getTitle();
                    break;
                case 10:
                    mtitle = testBean.getZqj().get(position).getTitle();
                    break;
            }
            holder.tv_1.setText(mtitle);
            // mtitle is reassigned in the switch, so the anonymous listeners need this final copy
            // to capture it.
            final String finalMtitle = mtitle;
            // Recycled holders get fresh listeners on every bind, so a click always uses the title
            // of the row now shown, not a row bound earlier.
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareMsg(getContext(),"分享好友","分享祝福", finalMtitle);
                }
            });

            holder.copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy(finalMtitle);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Stays 0 for a pos outside 0 to 10, giving an empty list.
            int p = 0;
            switch (pos) {
                case 0:
                    p = testBean.getYears().size();
                    break;
                case 1:
                    p = testBean.getQrj().size();
                    break;
                case 2:
                    p = testBean.getYjj().size();
                    break;
                case 3:
                    p = testBean.getSr().size();
                    break;
                case 4:
                    p = testBean.getJh().size();
                    break;
                case 5:
                    p = testBean.getSdj().size();
                    break;
                case 6:
                    p = testBean.getLdj().size();
                    break;
                case 7:
                    p = testBean.getMqj().size();
                    break;
                case 8:
                    p = testBean.getFqj().size();
                    break;
                case 9:
                    p = testBean.getDwj().size();
                    break;
                case 10:
                    p = testBean.getZqj().size();
                    break;
            }
            return p;
        }
    }


    /**
     * Looks up the text view and both buttons once per inflated item_test view, so binding only
     * sets text and listeners.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tv_1;
        private Button copy ,share;
        public MyHolder(View itemView) {
            super(itemView);
            tv_1 = itemView.findViewById(R.id.tvContent);
            copy = itemView.findViewById(R.id.btn_copy);
            share = itemView.findViewById(R.id.btn_share);
        }
    }
}
