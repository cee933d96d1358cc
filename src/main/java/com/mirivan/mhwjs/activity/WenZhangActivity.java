/*
 * Hosts a WenZhangFragment for one class id under a toolbar title, and both values come in through
 * the start Intent. initVariables reads the two extras, then initViews inflates the layout, sets
 * the title and puts a fragment built from the id into lv_fragment_container; loadData does
 * nothing.
 */
package com.mirivan.mhwjs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.torvatec.base.BaseActivity;
import com.mirivan.mhwjs.R;
import com.mirivan.mhwjs.fragment.WenZhangFragment;

public class WenZhangActivity extends BaseActivity {
    private static final String KEY_Classid = "Classid";
    private static final String KEY_Title = "Title";

    /**
     * The extras go under private keys, so only this class reads them back in initVariables.
     */
    public static void start(Context context, String classid, String title) {
        Intent starter = new Intent(context, WenZhangActivity.class);
        starter.putExtra(KEY_Classid, classid);
        starter.putExtra(KEY_Title, title);
        context.startActivity(starter);
    }
    String classid;
    String title;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        classid = intent.getStringExtra(KEY_Classid);
        title = intent.getStringExtra(KEY_Title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wenzhang);
        setActionbar();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        WenZhangFragment fragment = WenZhangFragment.newInstance(classid);
        // replace removes any fragment already in the container, and commit schedules the
        // transaction rather than running it immediately.
        fragmentTransaction.replace(R.id.lv_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void loadData() {

    }
    private void setActionbar() {
        TextView toolBarTitle = (TextView)this.findViewById(R.id.tool_bar_title);
        // The title is set only when the layout contains the toolbar title view; otherwise it is
        // silently skipped.
        if (toolBarTitle != null) {
            toolBarTitle.setText(title);
        }
    }
}
