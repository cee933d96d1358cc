/*
 * Shows one of five fixed string resources, chosen by the integer passed through start and read
 * back in initVariables under the DESCRIBE key.
 */
package com.mirivan.mhwjs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.base.BaseActivity;
import com.mirivan.mhwjs.R;

public class ExerciseActivity extends BaseActivity {
    private int num=0;
    /**
     * Indexed by num, so num must be 0 to 4; start(context, 2) sets num to 2 and shows
     * R.string.tvmc.
     */
    private int[] tarray={R.string.tvma,R.string.tvmb,R.string.tvmc,R.string.tvmd,R.string.tvme};

    public static String DESCRIBE = "Edescribe";

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which shows the first string.
        num = intent.getIntExtra(DESCRIBE, 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exercise);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv=(TextView) findViewById(R.id.exercise_tv);
       tv.setText(getResources().getString(tarray[num]));
    }

    @Override
    protected void loadData() {

    }
    public static void start(Context context, int n) {
        Intent intent = new Intent(context, ExerciseActivity.class);
        intent.putExtra(DESCRIBE, n);
        context.startActivity(intent);
    }
}
