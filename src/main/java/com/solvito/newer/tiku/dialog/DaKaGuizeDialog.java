/*
 * Shows dialog_daka_guize in a dialog styled by R.style.dialog, with one button that dismisses it.
 */
package com.solvito.newer.tiku.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solvito.wantiku.R;

/** The check-in rules; closes on its button. */
public class DaKaGuizeDialog extends Dialog {

    public DaKaGuizeDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set here, so the button lookup below only works once show() has created
        // the dialog.
        setContentView(R.layout.dialog_daka_guize);
        findViewById(R.id.daka_guize_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
