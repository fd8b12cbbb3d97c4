/*
 * Reads the cached start-page ad reply, shows the title of its Ad object, and finishes when either
 * the title or the submit button is tapped.
 */
package com.solvito.newer.tiku.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.wantiku.R;

import org.json.JSONObject;

/**
 * Stand-in for the start-page ad, which is not rebuilt: it shows the cached ad's title and
 * closes on a tap.
 */
public class AdStartPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_stand_in);
        TextView title = findViewById(R.id.title);
        JSONObject ad = null;
        // A cache that isn't valid JSON throws into the catch, and a reply with no Ad object gives
        // null; both leave ad null and the title empty.
        try {
            ad = new JSONObject(ExamApplication.getStartPageAd()).optJSONObject("Ad");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // optString gives an empty string when ADTitle is missing.
        title.setText(ad == null ? "" : ad.optString("ADTitle"));
        // One listener serves both views.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        title.setOnClickListener(close);
        findViewById(R.id.submit_btn).setOnClickListener(close);
    }
}
