/*
 * Loads the membership privileges, starts the download and music services, then shows DaKaFragment
 * in home_content.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solvito.newer.tiku.test_fragment.DaKaFragment;
import com.solvito.tiku.service.LiveDownloadService;
import com.solvito.tiku.service.MusicPlayService;
import com.solvito.tiku.util.VipUtils;
import com.solvito.wantiku.R;

/** The main screen. */
public class HomeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VipUtils.loadVipPrivilege(this);
        startService(new Intent(this, LiveDownloadService.class));
        startService(new Intent(this, MusicPlayService.class));
        setContentView(R.layout.activity_home);
        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_content, new DaKaFragment()).commit();
        }
    }
}
