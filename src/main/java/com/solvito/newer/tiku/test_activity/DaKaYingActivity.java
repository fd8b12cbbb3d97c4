package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.wantiku.R;

/** A joined free (提分) circle: shows the circle it was opened for and whether the user has checked in today. */
public class DaKaYingActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提分打卡");
        setContentLayout(R.layout.activity_daka_circle);
        // 0 when the opener passed no CircleID. A missing isCheckIn shows as not checked in.
        int circleId = getIntent().getIntExtra("CircleID", 0);
        boolean isCheckIn = getIntent().getBooleanExtra("isCheckIn", false);
        ((TextView) findViewById(R.id.daka_circle_info)).setText("打卡圈 " + circleId + (isCheckIn ? "：今日已打卡" : "：今日未打卡"));
    }
}
