package com.solvito.newer.tiku.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.wantiku.R;

/**
 * Stand-in for the sign-in screen, which is not rebuilt: its one button records the user as
 * signed in and opens the main screen.
 */
public class LoginPreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_stand_in);
        ((TextView) findViewById(R.id.title)).setText(R.string.login_pre_title);
        TextView button = findViewById(R.id.submit_btn);
        button.setText(R.string.login_pre_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    /** Records the user as signed in (what getLogined() and getAccountInfo() read), then opens the main screen. */
    private void signIn() {
        MySharedPreferences prefs = MySharedPreferences.getMySharedPreferences(this);
        // getAccountInfo derives isTourist from this flag.
        prefs.setbooleanValue("logined", true);
        // Cleared so that getLogoutTourist reads false after sign-in.
        prefs.setbooleanValue("logoutTourist", false);
        // 0 means no id is stored. A stored id is kept; otherwise 1 is written so the account id
        // is never 0.
        if (prefs.getIntValue("userId", 0) == 0) {
            prefs.setIntValue("userId", 1);
        }
        IntentUtil.startMainActivity(this);
        // Finishes, so Back from the main screen does not return here.
        finish();
    }
}
