package com.solvito.newer.tiku.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvito.wantiku.R;

/**
 * Stand-in for the registration screen, which is not rebuilt: its one button records the user
 * as signed in and opens the main screen, as the sign-in stand-in does.
 */
public class RegistActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_stand_in);
        ((TextView) findViewById(R.id.title)).setText(R.string.regist_title);
        TextView button = findViewById(R.id.submit_btn);
        button.setText(R.string.regist_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPreActivity.signIn(RegistActivity.this);
            }
        });
    }
}
