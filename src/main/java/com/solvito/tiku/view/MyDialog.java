package com.solvito.tiku.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.solvito.wantiku.R;

/** A loading dialog with a line of text under its spinner. */
public class MyDialog extends Dialog {
    private TextView mTip;

    public MyDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        setContentView(R.layout.dialog_my_loading);
        // When cancelable is false, neither back nor a touch outside closes it.
        setCancelable(cancelable);
        // The tip view can be found only after setContentView.
        mTip = findViewById(R.id.loading_tip);
    }

    public void setTextTip(String tip) {
        mTip.setText(tip);
    }
}
