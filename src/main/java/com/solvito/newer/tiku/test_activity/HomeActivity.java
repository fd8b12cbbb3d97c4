package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solvito.wantiku.R;

/** The main screen. */
public class HomeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.solvito.tiku.util.VipUtils.loadVipPrivilege(this);
        setContentView(R.layout.activity_home);
    }
}
