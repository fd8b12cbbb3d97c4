package com.solvito.newer.tiku.login;

import android.os.Bundle;
import android.widget.TextView;

import com.solvito.wantiku.R;

/**
 * Stand-in for the registration screen, which is not rebuilt: the sign-in stand-in under its own
 * title, whose one button records the user as signed in and opens the main screen.
 */
public class RegistActivity extends LoginPreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super sets the layout and the button handler. Only the two texts are replaced after it.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.regist_title);
        ((TextView) findViewById(R.id.submit_btn)).setText(R.string.regist_button);
    }
}
