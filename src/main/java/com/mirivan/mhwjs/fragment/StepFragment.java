/*
 * Computes today's step count from the cumulative total of the step-counter sensor. It keeps three
 * values in SharedPreferencesUtil: the stored day, that day's base total and the latest total.
 * Each sensor event resets the day and base when the stored day is not today, saves the latest
 * total, and then loadData displays latest minus base. The listener is registered in initViews
 * only when a step counter exists and is unregistered in onDestroyView.
 */
package com.mirivan.mhwjs.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.base.BaseFragment;
import com.mirivan.mhwjs.R;
import com.mirivan.mhwjs.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's steps from the step-counter sensor: the first reading of a day is kept as that day's
 * base, and the latest reading less the base is shown.
 */
public class StepFragment extends BaseFragment implements SensorEventListener {
    private static final String KEY_STEP_DAY = "step_day";
    private static final String KEY_STEP_BASE = "step_base";
    private static final String KEY_STEP_LAST = "step_last";

    private SensorManager sensorManager;
    private Sensor stepSensor;
    private TextView tvSteps;

    @Override
    protected void initVariables() {
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // This is null on devices without a step counter. initViews and loadData check it before
        // any use.
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_step, container, false);
        tvSteps = (TextView) view.findViewById(R.id.tv_steps);
        if (stepSensor == null) {
            tvSteps.setText("当前设备不支持计步");
        } else {
            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        return view;
    }

    @Override
    public void loadData() {
        if (stepSensor != null && tvSteps != null) {
            int steps = 0;
            // Shows 0 until the first event of the current day has stored today's date, for
            // example just after midnight with no new reading yet.
            if (today().equals(SharedPreferencesUtil.getValue(KEY_STEP_DAY, ""))) {
                // Example: a base of 10000 saved at the day's first event and a latest total of
                // 10350 display 350.
                steps = (Integer) SharedPreferencesUtil.getValue(KEY_STEP_LAST, 0)
                        - (Integer) SharedPreferencesUtil.getValue(KEY_STEP_BASE, 0);
            }
            tvSteps.setText(String.valueOf(steps));
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // TYPE_STEP_COUNTER reports the total since the device booted as a float in values[0]. The
        // cast drops any fraction.
        int total = (int) event.values[0];
        // A new day makes this event's total the base, so today's count starts at 0 and rises with
        // later events.
        if (!today().equals(SharedPreferencesUtil.getValue(KEY_STEP_DAY, ""))) {
            SharedPreferencesUtil.putValue(KEY_STEP_DAY, today());
            SharedPreferencesUtil.putValue(KEY_STEP_BASE, total);
        }
        SharedPreferencesUtil.putValue(KEY_STEP_LAST, total);
        loadData();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initViews, so the sensor stops delivering events once the
        // view is gone.
        sensorManager.unregisterListener(this);
    }

    private String today() {
        // Locale.CHINA fixes the digits used in the stored day string. The device's default time
        // zone decides when the day rolls over.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
