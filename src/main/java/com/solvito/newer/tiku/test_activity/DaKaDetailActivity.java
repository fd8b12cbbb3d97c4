package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.wantiku.R;

/** A circle the user has not joined yet: shows the circle it was opened for. */
public class DaKaDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first: setTitle and setContentLayout need the title bar and frame it creates.
        super.onCreate(savedInstanceState);
        setTitle("打卡详情");
        setContentLayout(R.layout.activity_daka_circle);
        // 0 when the opener passed no CircleID. ShowPrice picks the label.
        int circleId = getIntent().getIntExtra("CircleID", 0);
        boolean showPrice = getIntent().getBooleanExtra("ShowPrice", false);
        ((TextView) findViewById(R.id.daka_circle_info)).setText("打卡圈 " + circleId + (showPrice ? "（精品）" : "（提分）"));
    }
}
