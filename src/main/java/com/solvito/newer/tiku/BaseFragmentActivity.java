package com.solvito.newer.tiku;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvito.wantiku.R;

/** A FragmentActivity with a title bar: setTitle shows the title in it, setContentLayout puts the page under it. */
public class BaseFragmentActivity extends FragmentActivity {
    private TextView mTitle;
    private FrameLayout mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the two lookups. setTitle and setContentLayout use those views, so
        // neither can be called before onCreate.
        setContentView(R.layout.base_fragment_activity);
        mTitle = findViewById(R.id.base_title);
        mContent = findViewById(R.id.base_content);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitle.setText(title);
    }

    public void setContentLayout(int layoutResID) {
        // Attaches the inflated page to the content frame. A second call adds another page next to
        // the first one instead of replacing it.
        getLayoutInflater().inflate(layoutResID, mContent);
    }
}
