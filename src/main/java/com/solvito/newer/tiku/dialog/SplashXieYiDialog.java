/*
 * Builds the agreement dialog in its constructor, at full width and sized to its content, and
 * routes both buttons to onClick, which dismisses the dialog first and then tells the Listener
 * which button was pressed.
 */
package com.solvito.newer.tiku.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solvito.wantiku.R;

/**
 * The user agreement shown before the first start: agree calls submit(), disagree calls back().
 * It cannot be dismissed any other way.
 */
public class SplashXieYiDialog extends Dialog implements View.OnClickListener {
    private Listener mListener;

    public SplashXieYiDialog(Context context, Listener listener) {
        super(context, R.style.upgrade_dialog);
        mListener = listener;
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_splash_xieyi);
        // With both of these off, the back key and outside taps do nothing, so the Listener always
        // hears one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window widow = getWindow();
        widow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.submit_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so a listener that finishes the activity or opens another
        // screen leaves no dialog behind.
        dismiss();
        switch (v.getId()) {
            case R.id.submit_btn:
                mListener.submit();
                break;
            case R.id.back_btn:
                mListener.back();
                break;
        }
    }

    public interface Listener {
        void submit();

        void back();
    }
}
